/*
 * Holds one alarm record as public fields set once by the constructor.
 */
package com.dravevel.jingguan.mvc.callpolice.bean;

import java.util.ArrayList;

/**
 * 功能：一条越界报警
 */
public class Moment {
    public String alarmId;
    public String name;
    /** 报警类型 */
    public String alarmType;
    public String alarmTime;
    public String status;
    /** 报警照片的地址 */
    public ArrayList<String> photos;

    /**
     * Stores every argument as given, including the photo list reference itself.
     */
    public Moment(String alarmId, String name, String alarmType, String alarmTime, String status, ArrayList<String> photos) {
        this.alarmId = alarmId;
        this.name = name;
        this.alarmType = alarmType;
        this.alarmTime = alarmTime;
        this.status = status;
        this.photos = photos;
    }
}
