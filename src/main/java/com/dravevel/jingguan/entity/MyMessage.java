/*
 * Internal notice shown under My Messages, built through its constructor.
 */
package com.dravevel.jingguan.entity;

/**
 * 功能：我的消息中的一条内部通知（read为是否已读）
 */
public class MyMessage {
    private String dateTime;
    private String publisher;
    /**
     * The id is an int here but a String in Message, so the two types do not share ids directly.
     */
    private int id;
    private String title;
    private String content;
    private boolean read;

    /**
     * Positional arguments; the id is the third and read the last.
     */
    public MyMessage(String dateTime, String publisher, int id, String title, String content, boolean read) {
        this.dateTime = dateTime;
        this.publisher = publisher;
        this.id = id;
        this.title = title;
        this.content = content;
        this.read = read;
    }

    public String getDateTime() {
        return dateTime;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public boolean isRead() {
        return read;
    }
}
