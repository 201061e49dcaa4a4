/*
 * Internal notice parsed by Gson, read-only after parsing.
 */
package com.dravevel.jingguan.entity;

/**
 * 功能：一条内部通知（Gson解析，read为是否已读）
 */
public class Message {
    private String id;
    private String title;
    private String dateTime;
    private String content;
    /**
     * Read state as a boolean; EleMessage uses the strings "1" and "0" instead.
     */
    private boolean read;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getContent() {
        return content;
    }

    public boolean isRead() {
        return read;
    }
}
