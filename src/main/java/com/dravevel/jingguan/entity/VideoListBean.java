package com.dravevel.jingguan.entity;

/**
 * 功能：视频列表的一个摄像头
 */
public class VideoListBean {
    private String name;
    /** 预览图地址 */
    private String imguRL;
    /** 视频地址 */
    private String videPath;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImguRL() {
        return imguRL;
    }

    public void setImguRL(String imguRL) {
        this.imguRL = imguRL;
    }

    public String getVidePath() {
        return videPath;
    }

    public void setVidePath(String videPath) {
        this.videPath = videPath;
    }
}
