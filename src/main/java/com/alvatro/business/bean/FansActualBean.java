package com.alvatro.business.bean;

/**
 * Fan counts: how many fans were added, how many were lost, and the total.
 */
public class FansActualBean {
    int add;
    int loss;
    int total;

    public int getAdd() {
        return add;
    }

    public int getLoss() {
        return loss;
    }

    public int getTotal() {
        return total;
    }
}
