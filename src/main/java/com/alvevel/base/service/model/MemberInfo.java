/*
 * Models a member record for Gson: a numeric mid plus an Info object read from the member_info
 * key. Info in turn may hold a FullName. Every String field starts as "" and every String setter
 * rejects null through checkNotNullParameter. Gson assigns fields directly by reflection, not
 * through these setters, so those checks apply only to code that calls the setters. The toString
 * methods nest, so printing a MemberInfo also prints its Info and FullName, or "null" where a link
 * is absent.
 */
package com.alvevel.base.service.model;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

public final class MemberInfo {
    /**
     * This field binds to the JSON key member_info. It stays null when that key is missing, so
     * callers of getMemberInfo must handle null.
     */
    @SerializedName("member_info")
    private Info memberInfo;
    /**
     * This field has no annotation, so Gson reads it from the key mid; it defaults to 0.
     */
    private long mid;

    public final Info getMemberInfo() {
        return memberInfo;
    }

    public final long getMid() {
        return mid;
    }

    /**
     * Unlike the String setters, setMemberInfo does no null check, so passing null clears the
     * nested record.
     */
    public final void setMemberInfo(final Info info) {
        memberInfo = info;
    }

    public final void setMid(final long mid) {
        this.mid = mid;
    }

    @Override
    public String toString() {
        // String concatenation prints a null memberInfo as the text null, so toString never throws
        // on a partly filled record.
        return "MemberInfo(mid=" + mid + ", memberInfo=" + memberInfo + ")";
    }

    /**
     * Three name parts. Each starts as "" and each setter passes its value to Intrinsics.e before storing
     * it.
     */
    public static final class FullName {
        /**
         * All three name parts start as "". Because the class has an implicit no-argument
         * constructor, those defaults survive when Gson decodes JSON that omits a part.
         */
        private String firstname = "";

        public final String getFamilyname() {
            return familyname;
        }

        public final String getFirstname() {
            return firstname;
        }

        public final String getMiddlename() {
            return middlename;
        }

        /**
         * Like the other string setters here, this calls Intrinsics.e before assigning.
         */
        public final void setFamilyname(String familyname) {
            Intrinsics.checkNotNullParameter(familyname, "<set-?>");
            this.familyname = familyname;
        }

        public final void setFirstname(String firstname) {
            Intrinsics.checkNotNullParameter(firstname, "<set-?>");
            // checkNotNullParameter throws before the assignment, so a null argument leaves the
            // previous firstname in place.
            this.firstname = firstname;
        }

        public final void setMiddlename(String middlename) {
            Intrinsics.checkNotNullParameter(middlename, "<set-?>");
            this.middlename = middlename;
        }

        private String familyname = "";
        private String middlename = "";

        @Override
        public String toString() {
            // Each part is wrapped in single quotes, so a record with every part empty prints as
            // FullName(firstname='', familyname='', middlename='').
            return "FullName(firstname='" + firstname + "', familyname='" + familyname + "', middlename='" + middlename + "')";
        }
    }

    /**
     * Profile fields decoded by Gson under their own field names, since none of them carries a
     * SerializedName; for example, origavatar reads the key origavatar.
     */
    public static final class Info {
        /**
         * Numeric and boolean fields default to 0 or false, so a value the JSON omits cannot be
         * told apart from an explicit zero.
         */
        private long audiolength;
        private long birthday;
        private int cate;
        private long ct;
        private int gender;
        private int gov;
        private long id;
        private boolean iseligible;
        private int migovoldd;
        private int regtype;
        private long rt;
        private int source;
        private int state;
        /**
         * These String fields start as "", which means their getters return "" rather than null
         * for any key absent from the JSON.
         */
        private String name = "";
        private String avatar = "";
        private String sign = "";
        private String origavatar = "";
        private String audiobrief = "";
        private String country = "";
        private String rmk = "";
        private String title = "";
        private String juniortitle = "";
        private String enname = "";

        /**
         * Unlike the string fields, setFullname does not call Intrinsics.e, so null can be stored here.
         */
        private FullName fullname;

        public final String getAudiobrief() {
            return audiobrief;
        }

        public final long getAudiolength() {
            return audiolength;
        }

        public final String getAvatar() {
            return avatar;
        }

        public final long getBirthday() {
            return birthday;
        }

        public final int getCate() {
            return cate;
        }

        public final String getCountry() {
            return country;
        }

        public final long getCt() {
            return ct;
        }

        public final String getEnname() {
            return enname;
        }

        /**
         * This getter returns null unless Gson decoded a fullname object or setFullname was
         * called.
         */
        public final FullName getFullname() {
            return fullname;
        }

        public final int getGender() {
            return gender;
        }

        public final int getGov() {
            return gov;
        }

        public final long getId() {
            return id;
        }

        public final boolean getIseligible() {
            return iseligible;
        }

        public final String getJuniortitle() {
            return juniortitle;
        }

        public final int getMigovoldd() {
            return migovoldd;
        }

        public final String getName() {
            return name;
        }

        public final String getOrigavatar() {
            return origavatar;
        }

        public final int getRegtype() {
            return regtype;
        }

        public final String getRmk() {
            return rmk;
        }

        public final long getRt() {
            return rt;
        }

        public final String getSign() {
            return sign;
        }

        public final int getSource() {
            return source;
        }

        public final int getState() {
            return state;
        }

        public final String getTitle() {
            return title;
        }

        public final void setAudiobrief(String audiobrief) {
            // Calling setAudiobrief(null) throws and keeps the old value. Every other String
            // setter in Info behaves the same way.
            Intrinsics.checkNotNullParameter(audiobrief, "<set-?>");
            this.audiobrief = audiobrief;
        }

        public final void setAudiolength(long audiolength) {
            this.audiolength = audiolength;
        }

        public final void setAvatar(String avatar) {
            Intrinsics.checkNotNullParameter(avatar, "<set-?>");
            this.avatar = avatar;
        }

        public final void setBirthday(long birthday) {
            this.birthday = birthday;
        }

        public final void setCate(int cate) {
            this.cate = cate;
        }

        public final void setCountry(String country) {
            Intrinsics.checkNotNullParameter(country, "<set-?>");
            this.country = country;
        }

        public final void setCt(long ct) {
            this.ct = ct;
        }

        public final void setEnname(String enname) {
            Intrinsics.checkNotNullParameter(enname, "<set-?>");
            this.enname = enname;
        }

        /**
         * This is the only object setter in Info that skips Intrinsics.e, so it accepts null.
         */
        public final void setFullname(FullName fullName) {
            this.fullname = fullName;
        }

        public final void setGender(int gender) {
            this.gender = gender;
        }

        public final void setGov(int gov) {
            this.gov = gov;
        }

        public final void setId(long id) {
            this.id = id;
        }

        public final void setIseligible(boolean iseligible) {
            this.iseligible = iseligible;
        }

        public final void setJuniortitle(String juniortitle) {
            Intrinsics.checkNotNullParameter(juniortitle, "<set-?>");
            this.juniortitle = juniortitle;
        }

        public final void setMigovoldd(int migovoldd) {
            this.migovoldd = migovoldd;
        }

        public final void setName(String name) {
            Intrinsics.checkNotNullParameter(name, "<set-?>");
            this.name = name;
        }

        public final void setOrigavatar(String origavatar) {
            Intrinsics.checkNotNullParameter(origavatar, "<set-?>");
            this.origavatar = origavatar;
        }

        public final void setRegtype(int regtype) {
            this.regtype = regtype;
        }

        public final void setRmk(String rmk) {
            Intrinsics.checkNotNullParameter(rmk, "<set-?>");
            this.rmk = rmk;
        }

        public final void setRt(long rt) {
            this.rt = rt;
        }

        public final void setSign(String sign) {
            Intrinsics.checkNotNullParameter(sign, "<set-?>");
            this.sign = sign;
        }

        public final void setSource(int source) {
            this.source = source;
        }

        public final void setState(int state) {
            this.state = state;
        }

        public final void setTitle(String title) {
            Intrinsics.checkNotNullParameter(title, "<set-?>");
            this.title = title;
        }

        @Override
        public String toString() {
            // Every field is printed. Strings are wrapped in single quotes and numbers are printed
            // bare, so an empty name shows as name=''. A missing fullname shows as fullname=null.
            return "Info(id=" + id + ", name='" + name + '\'' + ", avatar='" + avatar + '\'' + ", gender=" + gender + ", sign='" + sign + '\'' + ", regtype=" + regtype + ", cate=" + cate + ", birthday=" + birthday + ", origavatar='" + origavatar + '\'' + ", audiobrief='" + audiobrief + '\'' + ", audiolength=" + audiolength + ", ct=" + ct + ", rt=" + rt + ", country='" + country + '\'' + ", migovoldd=" + migovoldd + ", rmk='" + rmk + '\'' + ", gov=" + gov + ", title='" + title + '\'' + ", source=" + source + ", juniortitle='" + juniortitle + '\'' + ", enname='" + enname + '\'' + ", iseligible=" + iseligible + ", state=" + state + ", fullname=" + fullname + ')';
        }
    }
}
