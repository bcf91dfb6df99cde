/*
 * Serializable Gson model wrapping one Evaluation with the state around it: babyName, flags for
 * finished and can-evaluate, score, percent and wordNum. Missing keys leave empty strings for the
 * two string fields, false flags, zero numbers and a null evaluation.
 */
package com.alvevel.base.service.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class EvaluationItem implements Serializable {
    /**
     * babyName starts as an empty string when the key is missing.
     */
    @SerializedName("baby_name")
    private String babyName = "";

    /**
     * evaluation has no SerializedName, so Gson reads it from the key evaluation by field name.
     */
    private Evaluation evaluation;

    @SerializedName("has_finished")
    private boolean hasFinished;

    @SerializedName("can_evaluation")
    private boolean canEvaluation;

    /**
     * score and percent have no SerializedName and start at 0.
     */
    private int score;

    private int percent;

    /**
     * wordNum is a String, so Gson reads a numeric JSON value here as its text. Example: 120
     * arrives as "120".
     */
    @SerializedName("word_num")
    private String wordNum = "";

    public final String getBabyName() {
        return babyName;
    }

    public final boolean getCanEvaluation() {
        return canEvaluation;
    }

    public final Evaluation getEvaluation() {
        return evaluation;
    }

    public final boolean getHasFinished() {
        return hasFinished;
    }

    public final int getPercent() {
        return percent;
    }

    public final int getScore() {
        return score;
    }

    public final String getWordNum() {
        return wordNum;
    }

    public final void setBabyName(String babyName) {
        this.babyName = babyName;
    }

    public final void setCanEvaluation(boolean canEvaluation) {
        this.canEvaluation = canEvaluation;
    }

    public final void setEvaluation(Evaluation evaluation) {
        this.evaluation = evaluation;
    }

    public final void setHasFinished(boolean hasFinished) {
        this.hasFinished = hasFinished;
    }

    public final void setPercent(int percent) {
        this.percent = percent;
    }

    public final void setScore(int score) {
        this.score = score;
    }

    public final void setWordNum(String wordNum) {
        this.wordNum = wordNum;
    }

    @Override
    public String toString() {
        Evaluation evaluation = this.evaluation;
        boolean hasFinished = this.hasFinished;
        boolean canEvaluation = this.canEvaluation;
        int score = this.score;
        int percent = this.percent;
        String babyName = this.babyName;
        String wordNum = this.wordNum;
        return "EvaluationItem(evaluation=" + evaluation + ", hasFinished=" + hasFinished + ", canEvaluation=" + canEvaluation + ", score=" + score + ", percent=" + percent + ", babyName='" + babyName + "', wordNum='" + wordNum + "')";
    }
}
