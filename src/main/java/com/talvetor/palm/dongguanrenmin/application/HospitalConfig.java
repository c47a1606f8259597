package com.talvetor.palm.dongguanrenmin.application;

/**
 * 医院配置: the hospital's own settings that the screens show.
 */
public class HospitalConfig {

    private final String openTime;

    /**
     * From the string resource hospital_open_time, kept as text.
     */
    HospitalConfig(String openTime) {
        this.openTime = openTime;
    }

    /**
     * The time of day at which bookings open, e.g. "8:00".
     */
    public String getOpenTime() {
        return openTime;
    }
}
