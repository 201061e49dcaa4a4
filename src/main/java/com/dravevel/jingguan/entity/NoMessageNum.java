/*
 * Unread count for one message category.
 */
package com.dravevel.jingguan.entity;

/**
 * 功能：一类消息的未读数量（type: notice / inspection / complaints）
 */
public class NoMessageNum {
    private String type;
    /**
     * The count arrives as a string and must be parsed before any arithmetic.
     */
    private String titalNum;

    public NoMessageNum(String type, String titalNum) {
        this.type = type;
        this.titalNum = titalNum;
    }

    public String getType() {
        return type;
    }

    public String getTitalNum() {
        return titalNum;
    }
}
