/*
 * One patrol message, either a daily task or a patrol event, with codes kept as strings.
 */
package com.dravevel.jingguan.entity;

/**
 * 功能：电子巡更的一条消息：今日任务（type "0"）或巡更事件（type "1"）
 */
public class EleMessage {
    /**
     * 任务的路线或事件的内容
     */
    private String content;
    /**
     * 计划时间或事件时间
     */
    private String time;
    /**
     * 今日任务为"1"；事件："0"未分配，"99"已处理，其他未处理
     */
    private String status;
    /**
     * "1"未读，"0"已读
     */
    private String read;
    /**
     * Identifier used when asking for this item's details.
     */
    private String id;
    /**
     * "0" marks a daily task and "1" marks a patrol event, which changes how status is read.
     */
    private String type;

    public EleMessage(String content, String time, String status, String read, String id, String type) {
        this.content = content;
        this.time = time;
        this.status = status;
        this.read = read;
        this.id = id;
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public String getStatus() {
        return status;
    }

    public String getRead() {
        return read;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }
}
