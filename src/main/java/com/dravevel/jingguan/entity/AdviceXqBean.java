/*
 * Full detail of one complaint, including the handling fields shown on the detail screen.
 */
package com.dravevel.jingguan.entity;

/**
 * 功能：投诉建议详情
 */
public class AdviceXqBean {
    private String complaintsname;
    private String handleTime;
    private String form;
    private String complaintphone;
    private String createTime;
    private String handleContent;
    private String handlePersonnel;
    private int ishandle;
    private int id;
    private String type;
    private String content;

    /**
     * The two int arguments, ishandle and id, sit between the string arguments, so callers must
     * keep this exact order or the call fails to compile or silently swaps strings.
     */
    public AdviceXqBean(String complaintsname, String handleTime, String form, String complaintphone, String createTime,
                        String handleContent, String handlePersonnel, int ishandle, int id, String type, String content) {
        this.complaintsname = complaintsname;
        this.handleTime = handleTime;
        this.form = form;
        this.complaintphone = complaintphone;
        this.createTime = createTime;
        this.handleContent = handleContent;
        this.handlePersonnel = handlePersonnel;
        this.ishandle = ishandle;
        this.id = id;
        this.type = type;
        this.content = content;
    }

    /**
     * Getters cover the complainant, source, phone, times, contents and state.
     */
    public String getComplaintsname() {
        return complaintsname;
    }

    public String getForm() {
        return form;
    }

    public String getComplaintphone() {
        return complaintphone;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getHandleContent() {
        return handleContent;
    }

    public int getIshandle() {
        return ishandle;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }
}
