/*
 * Holds a rank and a score as plain ints. Both are zero until their setters run, and no range
 * checks apply.
 */
package com.alvevel.base.service.model;

public final class VoiceScoreResult {
    private int rank;
    private int score;

    public final int getRank() {
        return rank;
    }

    public final int getScore() {
        return score;
    }

    public final void setRank(int rank) {
        this.rank = rank;
    }

    public final void setScore(int value) {
        score = value;
    }
}
