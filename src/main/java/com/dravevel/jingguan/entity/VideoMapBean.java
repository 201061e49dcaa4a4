/*
 * One camera placed on the map by coordinates.
 */
package com.dravevel.jingguan.entity;

/**
 * 功能：地图上的一个摄像头
 */
public class VideoMapBean {
    private String name;
    /** 纬度 */
    private String lan_x;
    /** 经度 */
    private String lan_y;
    /** 视频地址 */
    private String path;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The coordinates are stored as strings and must be parsed to numbers before use on a map.
     */
    public String getLan_x() {
        return lan_x;
    }

    public void setLan_x(String lan_x) {
        this.lan_x = lan_x;
    }

    public String getLan_y() {
        return lan_y;
    }

    public void setLan_y(String lan_y) {
        this.lan_y = lan_y;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
