/*
 * Sign-in record with the person's name and time, filled by Gson.
 */
package com.dravevel.jingguan.entity;

/**
 * 功能：一条签到记录（签到人和签到时间）
 */
public class MySign {
    private String name;
    private String time;

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }
}
