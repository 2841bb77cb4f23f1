/*
 * Plain holder for three score values kept as text, each read and written through its own getter
 * and setter with no parsing, range checks or defaults, so each starts null.
 */
package com.android.mgwaiter.bean;

public class ScoreDetail {
    private String scoreTime;	//评分时间
    private String scoreMod;
    private String scoreVal;

    public String getScoreTime() {
        return scoreTime;
    }

    public void setScoreTime(String scoreTime) {
        this.scoreTime = scoreTime;
    }

    public String getScoreMod() {
        return scoreMod;
    }

    public void setScoreMod(String scoreMod) {
        this.scoreMod = scoreMod;
    }

    public String getScoreVal() {
        return scoreVal;
    }

    public void setScoreVal(String scoreVal) {
        this.scoreVal = scoreVal;
    }
}
