/*
 * Event payload sent on the bus, carrying only a type string.
 */
package com.dravevel.jingguan.entity;

/**
 * 功能：事件总线上发送的通知（如投诉建议处理后的类型）
 */
public class BaseBean {
    private String type;

    public BaseBean(String type) {
        this.type = type;
    }
}
