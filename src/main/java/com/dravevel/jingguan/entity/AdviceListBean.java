/*
 * One complaint entry within the complaint totals, immutable after construction.
 */
package com.dravevel.jingguan.entity;

/**
 * 功能：投诉建议总数里的一条投诉建议
 */
public class AdviceListBean {
    private int id;
    private String content;
    private String type;
    /**
     * Handling state kept as an int, unlike the string used in Complaint; the list filter in
     * MapUtils uses "0" for unhandled and "1" for handled.
     */
    private int ishandle;
    private String createTime;

    public AdviceListBean(int id, String content, String type, int ishandle, String createTime) {
        this.id = id;
        this.content = content;
        this.type = type;
        this.ishandle = ishandle;
        this.createTime = createTime;
    }

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getType() {
        return type;
    }

    public int getIshandle() {
        return ishandle;
    }

    public String getCreateTime() {
        return createTime;
    }
}
