/*
 * One entry of the filtered complaint list, built through its constructor and immutable
 * afterwards.
 */
package com.dravevel.jingguan.entity;

/**
 * 功能：投诉建议列表里的一条投诉建议
 */
public class AdviceListBean2 {
    private int id;
    private String complaintphone;
    private String complaintsname;
    private String content;
    private String createTime;
    private String handleContent;
    private int ishandle;
    private String form;
    private String type;

    /**
     * Arguments are positional, so callers must keep this exact order; the two ints come first and
     * seventh.
     */
    public AdviceListBean2(int id, String complaintphone, String complaintsname, String content, String createTime,
                           String handleContent, int ishandle, String form, String type) {
        this.id = id;
        this.complaintphone = complaintphone;
        this.complaintsname = complaintsname;
        this.content = content;
        this.createTime = createTime;
        this.handleContent = handleContent;
        this.ishandle = ishandle;
        this.form = form;
        this.type = type;
    }

    /**
     * Only id, content, createTime, ishandle and type can be read back through getters.
     */
    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getIshandle() {
        return ishandle;
    }

    public String getType() {
        return type;
    }
}
