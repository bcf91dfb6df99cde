/*
 * Serializable Gson model of the activity info nested in CourseDetail under activity_info. It maps
 * rank_incr_exp to rankExp, plus issue_life_num and personal_win, with plain getters and setters.
 */
package com.alvevel.base.service.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class ActivityInfo implements Serializable {
    @SerializedName("rank_incr_exp")
    private int rankExp;

    @SerializedName("issue_life_num")
    private int issueLifeNum;

    @SerializedName("personal_win")
    private boolean personalWin;

    public final int getIssueLifeNum() {
        return issueLifeNum;
    }

    public final boolean getPersonalWin() {
        return personalWin;
    }

    public final int getRankExp() {
        return rankExp;
    }

    public final void setIssueLifeNum(int issueLifeNum) {
        this.issueLifeNum = issueLifeNum;
    }

    public final void setPersonalWin(boolean personalWin) {
        this.personalWin = personalWin;
    }

    public final void setRankExp(int rankExp) {
        this.rankExp = rankExp;
    }

    @Override
    public String toString() {
        return "ActivityInfo(rankExp=" + rankExp + ")";
    }
}
