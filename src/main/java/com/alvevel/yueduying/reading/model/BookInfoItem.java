/*
 * Describes one book as Gson maps it from JSON. Lowercase keys such as bookid or avescore are
 * renamed to camelCase fields through SerializedName, and two nested value types hold the cover
 * image and read-camp progress. Every member is a plain holder: getters return what was stored and
 * setters overwrite it with no checks, so any range or null rule must be kept by callers or by the
 * incoming data. Serializable lets an instance, together with its nested Cover and ReadCampInfo
 * objects, be written and restored through Java serialization.
 */
package com.alvevel.yueduying.reading.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape. Adding,
 * removing or retyping a field changes it, and previously serialized copies then fail to read back
 * with an InvalidClassException.
 */
public final class BookInfoItem implements Serializable {

    @SerializedName("avescore")
    private int aveScore;

    /**
     * String fields with an empty-string initializer stay empty when their key is absent, because
     * Gson builds the object through the implicit no-argument constructor and leaves untouched
     * fields alone. An explicit JSON null for the key still overwrites the field with null.
     */
    @SerializedName("bg_picture")
    private String bgPicture = "";

    /**
     * Fields without SerializedName, like this one, are matched to a JSON key spelled exactly as
     * the field name.
     */
    private String bgm = "";

    /**
     * Stored as long, so ids beyond int range fit. A non-integral number under this key makes Gson
     * throw rather than truncate.
     */
    @SerializedName("bookid")
    private long bookId;

    /**
     * Price arrives as text while rePrice is an int, so the two cannot be compared without parsing
     * this string first.
     */
    @SerializedName("bookprice")
    private String bookPrice = "";

    @SerializedName("booktype")
    private int bookType;

    /**
     * Null when the JSON has no cover object, since no empty Cover is created by default. Callers
     * must check it before reading origin or tiny.
     */
    private Cover cover;

    @SerializedName("createrid")
    private long createrId;

    /**
     * Read as a long from a key of the same name; stays 0 when absent.
     */
    private long ct;

    /**
     * Gson's boolean handling accepts JSON true or false, or those words as strings, but a numeric
     * 0 or 1 under this key fails to parse.
     */
    private boolean curReading;
    private int difficulty;

    @SerializedName("difficultyname")
    private String difficultyName = "";
    private String domain = "";
    private int downloads;
    /**
     * Each video string has a matching int state field; nothing in this class keeps the string and
     * its state consistent with each other.
     */
    @SerializedName("explainvideo")
    private String explainVideo = "";

    @SerializedName("explainvideostate")
    private int explainVideoState;

    /**
     * The first-level classify id is an int while the second-level one is a long. A value above
     * Integer.MAX_VALUE under this key makes parsing fail instead of wrapping around.
     */
    @SerializedName("firstclassifyid")
    private int firstClassifyId;
    private int flag;
    private String illustrator = "";
    private String introduction = "";
    /**
     * Because the field names carry an is prefix, the accessors are isStopRoll() and isVip() and
     * the setters are setStopRoll and setVip. The wire keys come only from SerializedName, so
     * renaming these fields leaves the JSON format unchanged.
     */
    @SerializedName("isstoproll")
    private boolean isStopRoll;
    @SerializedName("isvip")
    private boolean isVip;

    @SerializedName("lastupdateid")
    private long lastUpdateId;
    /**
     * List fields stay null, not empty, when the key is missing, so iterate only after a null
     * check. Elements are boxed, so a JSON null element arrives as a null Integer and fails if
     * unboxed.
     */
    @SerializedName("learnlink")
    private List<Integer> learnLink;
    private int level;
    @SerializedName("levellist")
    private List<String> levelList;
    @SerializedName("listenvideo")
    private String listenVideo = "";

    @SerializedName("listenvideostate")
    private int listenVideoState;

    private int lock;

    @SerializedName("notinpicgallery")
    private boolean notInPicGallery;

    @SerializedName("onlinetime")
    private int onlineTime;

    @SerializedName("pagecount")
    private int pageCount;

    @SerializedName("paytype")
    private int payType;

    @SerializedName("playcount")
    private int playCount;

    @SerializedName("pressid")
    private long pressId;

    /**
     * Unlike bookPrice this is numeric, so a JSON string value that is not a whole number fails to
     * parse here.
     */
    @SerializedName("reprice")
    private int rePrice;
    /**
     * Null when absent, like cover; no default ReadCampInfo is supplied.
     */
    @SerializedName("readcamp_info")
    private ReadCampInfo readCampInfo;
    /**
     * Kept as an int even though bookId is a long, so resource ids must stay within int range.
     */
    @SerializedName("resid")
    private int resId;
    private int score;
    private int screen;

    @SerializedName("secondclassifyid")
    private long secondClassifyId;
    private int sort;
    private int state;

    @SerializedName("topicid")
    private long topicId;

    @SerializedName("topicstate")
    private int topicState;
    /**
     * Same null-when-missing rule as learnLink and levelList.
     */
    private List<String> tags;

    private String title = "";
    private int top;

    @SerializedName("topicbookindex")
    private int topicBookIndex;
    private String translator = "";
    /**
     * Like ct, read from a key of the same name as a long and 0 when absent.
     */
    private long ut;
    private int version;

    @SerializedName("voicetype")
    private int voiceType;

    /**
     * Three of the bubble fields are booleans, but recordBubble below is an int. The JSON must
     * therefore send true or false for vipbubble, readbubble and newbubble, but a number for
     * recordbubble.
     */
    @SerializedName("vipbubble")
    private boolean vipBubble;

    @SerializedName("readbubble")
    private boolean readBubble;

    @SerializedName("newbubble")
    private boolean newBubble;

    @SerializedName("recordbubble")
    private int recordBubble;

    private int vocabulary;

    private String writer = "";

    @SerializedName("recordstate")
    private int recordState;



    /**
     * Getters return the stored reference. Lists and nested objects obtained here can be changed
     * by the caller, and the change shows up in this item.
     */
    public final int getAveScore() {
        return this.aveScore;
    }

    public final String getBgPicture() {
        return this.bgPicture;
    }

    public final String getBgm() {
        return this.bgm;
    }

    public final long getBookId() {
        return this.bookId;
    }

    public final String getBookPrice() {
        return this.bookPrice;
    }

    public final int getBookType() {
        return this.bookType;
    }

    public final Cover getCover() {
        return this.cover;
    }

    public final long getCreaterId() {
        return this.createrId;
    }

    public final long getCt() {
        return this.ct;
    }

    public final boolean getCurReading() {
        return this.curReading;
    }

    public final int getDifficulty() {
        return this.difficulty;
    }

    public final String getDifficultyName() {
        return this.difficultyName;
    }

    public final String getDomain() {
        return this.domain;
    }

    public final int getDownloads() {
        return this.downloads;
    }

    public final String getExplainVideo() {
        return this.explainVideo;
    }

    public final int getExplainVideoState() {
        return this.explainVideoState;
    }

    public final int getFirstClassifyId() {
        return this.firstClassifyId;
    }

    public final int getFlag() {
        return this.flag;
    }

    public final String getIllustrator() {
        return this.illustrator;
    }

    public final String getIntroduction() {
        return this.introduction;
    }

    public final long getLastUpdateId() {
        return this.lastUpdateId;
    }

    /**
     * May return null when the JSON had no learnlink key.
     */
    public final List<Integer> getLearnLink() {
        return this.learnLink;
    }

    public final int getLevel() {
        return this.level;
    }

    public final List<String> getLevelList() {
        return this.levelList;
    }

    public final String getListenVideo() {
        return this.listenVideo;
    }

    public final int getListenVideoState() {
        return this.listenVideoState;
    }

    public final int getLock() {
        return this.lock;
    }

    public final boolean getNewBubble() {
        return this.newBubble;
    }

    public final boolean getNotInPicGallery() {
        return this.notInPicGallery;
    }

    public final int getOnlineTime() {
        return this.onlineTime;
    }

    public final int getPageCount() {
        return this.pageCount;
    }

    public final int getPayType() {
        return this.payType;
    }

    public final int getPlayCount() {
        return this.playCount;
    }

    public final long getPressId() {
        return this.pressId;
    }

    public final int getRePrice() {
        return this.rePrice;
    }

    public final boolean getReadBubble() {
        return this.readBubble;
    }

    public final ReadCampInfo getReadCampInfo() {
        return this.readCampInfo;
    }

    public final int getRecordBubble() {
        return this.recordBubble;
    }

    public final int getRecordState() {
        return this.recordState;
    }

    public final int getResId() {
        return this.resId;
    }

    public final int getScore() {
        return this.score;
    }

    public final int getScreen() {
        return this.screen;
    }

    public final long getSecondClassifyId() {
        return this.secondClassifyId;
    }

    public final int getSort() {
        return this.sort;
    }

    public final int getState() {
        return this.state;
    }

    public final List<String> getTags() {
        return this.tags;
    }

    public final String getTitle() {
        return this.title;
    }

    public final int getTop() {
        return this.top;
    }

    public final int getTopicBookIndex() {
        return this.topicBookIndex;
    }

    public final long getTopicId() {
        return this.topicId;
    }

    public final int getTopicState() {
        return this.topicState;
    }

    public final String getTranslator() {
        return this.translator;
    }

    public final long getUt() {
        return this.ut;
    }

    public final int getVersion() {
        return this.version;
    }

    public final boolean getVipBubble() {
        return this.vipBubble;
    }

    public final int getVocabulary() {
        return this.vocabulary;
    }

    public final int getVoiceType() {
        return this.voiceType;
    }

    public final String getWriter() {
        return this.writer;
    }

    public final boolean isStopRoll() {
        return this.isStopRoll;
    }

    public final boolean isVip() {
        return this.isVip;
    }

    /**
     * Setters store the argument as given. Passing null to a String setter replaces the
     * empty-string default, after which the matching getter returns null.
     */
    public final void setAveScore(int aveScore) {
        this.aveScore = aveScore;
    }

    public final void setBgPicture(String bgPicture) {
        this.bgPicture = bgPicture;
    }

    public final void setBgm(String bgm) {
        this.bgm = bgm;
    }

    public final void setBookId(long bookId) {
        this.bookId = bookId;
    }

    public final void setBookPrice(String bookPrice) {
        this.bookPrice = bookPrice;
    }

    public final void setBookType(int bookType) {
        this.bookType = bookType;
    }

    /**
     * Only the reference is stored, so later edits made to the same Cover object through another
     * holder also show up here.
     */
    public final void setCover(Cover cover) {
        this.cover = cover;
    }

    public final void setCreaterId(long createrId) {
        this.createrId = createrId;
    }

    public final void setCt(long ct) {
        this.ct = ct;
    }

    public final void setCurReading(boolean curReading) {
        this.curReading = curReading;
    }

    public final void setDifficulty(int difficulty) {
        this.difficulty = difficulty;
    }

    public final void setDifficultyName(String difficultyName) {
        this.difficultyName = difficultyName;
    }

    public final void setDomain(String domain) {
        this.domain = domain;
    }

    public final void setDownloads(int downloads) {
        this.downloads = downloads;
    }

    public final void setExplainVideo(String explainVideo) {
        this.explainVideo = explainVideo;
    }

    public final void setExplainVideoState(int explainVideoState) {
        this.explainVideoState = explainVideoState;
    }

    public final void setFirstClassifyId(int firstClassifyId) {
        this.firstClassifyId = firstClassifyId;
    }

    public final void setFlag(int flag) {
        this.flag = flag;
    }

    public final void setIllustrator(String illustrator) {
        this.illustrator = illustrator;
    }

    public final void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public final void setLastUpdateId(long lastUpdateId) {
        this.lastUpdateId = lastUpdateId;
    }

    public final void setLearnLink(List<Integer> learnLink) {
        this.learnLink = learnLink;
    }

    public final void setLevel(int level) {
        this.level = level;
    }

    public final void setLevelList(List<String> levelList) {
        this.levelList = levelList;
    }

    public final void setListenVideo(String listenVideo) {
        this.listenVideo = listenVideo;
    }

    public final void setListenVideoState(int listenVideoState) {
        this.listenVideoState = listenVideoState;
    }

    public final void setLock(int lock) {
        this.lock = lock;
    }

    public final void setNewBubble(boolean newBubble) {
        this.newBubble = newBubble;
    }

    public final void setNotInPicGallery(boolean notInPicGallery) {
        this.notInPicGallery = notInPicGallery;
    }

    public final void setOnlineTime(int onlineTime) {
        this.onlineTime = onlineTime;
    }

    public final void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public final void setPayType(int payType) {
        this.payType = payType;
    }

    public final void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public final void setPressId(long pressId) {
        this.pressId = pressId;
    }

    public final void setRePrice(int rePrice) {
        this.rePrice = rePrice;
    }

    public final void setReadBubble(boolean readBubble) {
        this.readBubble = readBubble;
    }

    public final void setReadCampInfo(ReadCampInfo readCampInfo) {
        this.readCampInfo = readCampInfo;
    }

    public final void setRecordBubble(int recordBubble) {
        this.recordBubble = recordBubble;
    }

    public final void setRecordState(int recordState) {
        this.recordState = recordState;
    }

    public final void setResId(int resId) {
        this.resId = resId;
    }

    public final void setScore(int score) {
        this.score = score;
    }

    public final void setScreen(int screen) {
        this.screen = screen;
    }

    public final void setSecondClassifyId(long secondClassifyId) {
        this.secondClassifyId = secondClassifyId;
    }

    public final void setSort(int sort) {
        this.sort = sort;
    }

    public final void setState(int state) {
        this.state = state;
    }

    /**
     * Setter name drops the is prefix while the getter keeps it; both touch the same field.
     */
    public final void setStopRoll(boolean isStopRoll) {
        this.isStopRoll = isStopRoll;
    }

    public final void setTags(List<String> tags) {
        this.tags = tags;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setTop(int top) {
        this.top = top;
    }

    public final void setTopicBookIndex(int topicBookIndex) {
        this.topicBookIndex = topicBookIndex;
    }

    public final void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public final void setTopicState(int topicState) {
        this.topicState = topicState;
    }

    public final void setTranslator(String translator) {
        this.translator = translator;
    }

    public final void setUt(long ut) {
        this.ut = ut;
    }

    public final void setVersion(int version) {
        this.version = version;
    }

    /**
     * Paired with isVip(), following the same is-prefix naming as setStopRoll.
     */
    public final void setVip(boolean isVip) {
        this.isVip = isVip;
    }

    public final void setVipBubble(boolean vipBubble) {
        this.vipBubble = vipBubble;
    }

    public final void setVocabulary(int vocabulary) {
        this.vocabulary = vocabulary;
    }

    public final void setVoiceType(int voiceType) {
        this.voiceType = voiceType;
    }

    public final void setWriter(String writer) {
        this.writer = writer;
    }

    /**
     * Keep stops code shrinking from removing or renaming this class and its members. That matters
     * because these fields carry no SerializedName, so Gson matches the field names h, origin,
     * tiny and w directly to JSON keys.
     */
    @Keep
    public static final class Cover implements Serializable {

        /**
         * Width and height are 0 when missing, so an aspect ratio needs a zero guard: with w = 300
         * and h = 0, the int division w / h throws an ArithmeticException.
         */
        private int h;

        /**
         * Both image strings default to empty rather than null when their keys are absent.
         */
        private String origin = "";

        private String tiny = "";

        private int w;

        public final int getH() {
            return this.h;
        }

        public final String getOrigin() {
            return this.origin;
        }

        public final String getTiny() {
            return this.tiny;
        }

        public final int getW() {
            return this.w;
        }

        public final void setH(int h) {
            this.h = h;
        }

        public final void setOrigin(String origin) {
            this.origin = origin;
        }

        public final void setTiny(String tiny) {
            this.tiny = tiny;
        }

        public final void setW(int w) {
            this.w = w;
        }
    }


    /**
     * Kept from shrinking for the same reason as Cover, although here the JSON keys come from
     * SerializedName.
     */
    @Keep
    public static final class ReadCampInfo implements Serializable {
        /**
         * All three ints stay 0 when their keys are absent, so a real 0 cannot be told apart from
         * a missing value.
         */
        @SerializedName("read_book_num")
        private int readBookNum;
        @SerializedName("read_day_num")
        private int readDayNum;
        @SerializedName("study_state")
        private int studyState;

        public final int getReadBookNum() {
            return this.readBookNum;
        }

        public final int getReadDayNum() {
            return this.readDayNum;
        }

        public final int getStudyState() {
            return this.studyState;
        }

        /**
         * Setters overwrite the counters with no range check; negative values are stored as given.
         */
        public final void setReadBookNum(int readBookNum) {
            this.readBookNum = readBookNum;
        }

        public final void setReadDayNum(int readDayNum) {
            this.readDayNum = readDayNum;
        }

        public final void setStudyState(int studyState) {
            this.studyState = studyState;
        }
    }
}
