/*
 * One camera in the video list, with a preview image and a stream path.
 */
package com.dravevel.jingguan.entity;

/**
 * 功能：视频列表的一个摄像头
 */
public class VideoListBean {
    private String name;
    /** 预览图地址 */
    private String imgUrl;
    /** 视频地址 */
    private String videoPath;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }
}
