/*
 * Carries fine money and fine score as text, a count and a query time string through plain getters
 * and setters, with no database mapping.
 */
package com.talvalio.model;

/**
 * 上次查询或处理的数据
 */

public class LastCanProcess {

    private String fine_money;
    private String fine_score;
    /**
     * Defaults to 0 when never set, while the string fields default to null.
     */
    private int canProcessCount;
    private String lastQueryTime;

    public String getFine_money() {
        return fine_money;
    }

    public void setFine_money(String fine_money) {
        this.fine_money = fine_money;
    }

    public String getFine_score() {
        return fine_score;
    }

    public void setFine_score(String fine_score) {
        this.fine_score = fine_score;
    }

    public int getCanProcessCount() {
        return canProcessCount;
    }

    public void setCanProcessCount(int canProcessCount) {
        this.canProcessCount = canProcessCount;
    }

    public String getLastQueryTime() {
        return lastQueryTime;
    }

    public void setLastQueryTime(String lastQueryTime) {
        this.lastQueryTime = lastQueryTime;
    }
}
