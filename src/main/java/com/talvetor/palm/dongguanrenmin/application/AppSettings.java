package com.talvetor.palm.dongguanrenmin.application;

/**
 * 应用设置: how this build of the app behaves.
 */
public class AppSettings {

    private final int orderMode;

    /**
     * Read from the integer resource order_mode.
     */
    AppSettings(int orderMode) {
        this.orderMode = orderMode;
    }

    /**
     * How a shift is booked: 1 goes straight to the order form, any other value goes through
     * real-name verification first.
     */
    public int getOrderMode() {
        return orderMode;
    }
}
