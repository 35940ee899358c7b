/*
 * Fan statistics: the average fan age and, for each of day, week, month and year, the number
 * added, the number lost and an activity value. The counts are ints, but the activity values are
 * strings and are only read back as given. Nothing here computes one figure from another.
 */
package com.alvatro.business.bean;

public class FansTableBean {
    int fansAgeAvg;
    int dayAdd;
    int dayLoss;
    String dayActive;
    int weekAdd;
    int weekLoss;
    String weekActive;
    int monthAdd;
    int monthLoss;
    String monthActive;
    int yearAdd;
    int yearLoss;
    String yearActive;

    public int getFansAgeAvg() {
        return fansAgeAvg;
    }

    public int getDayAdd() {
        return dayAdd;
    }

    public int getDayLoss() {
        return dayLoss;
    }

    public String getDayActive() {
        return dayActive;
    }

    public int getWeekAdd() {
        return weekAdd;
    }

    public int getWeekLoss() {
        return weekLoss;
    }

    public String getWeekActive() {
        return weekActive;
    }

    public int getMonthAdd() {
        return monthAdd;
    }

    public int getMonthLoss() {
        return monthLoss;
    }

    public String getMonthActive() {
        return monthActive;
    }

    public int getYearAdd() {
        return yearAdd;
    }

    public int getYearLoss() {
        return yearLoss;
    }

    public String getYearActive() {
        return yearActive;
    }
}
