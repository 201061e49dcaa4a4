/*
 * Complaint row filled by Gson from the server, plus a client-side read flag.
 */
package com.dravevel.jingguan.entity;

/**
 * 功能：我的消息中的一条投诉建议（Gson解析服务器的行，read由界面设置）
 */
public class Complaint {
    private String id;
    private String createTime;
    /**
     * "0"未处理
     */
    private String ishandle;
    private String content;
    /**
     * Starts false after parsing and changes only through setRead, which the screens call.
     */
    private boolean read;

    public String getId() {
        return id;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getIshandle() {
        return ishandle;
    }

    public String getContent() {
        return content;
    }

    public boolean getRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
