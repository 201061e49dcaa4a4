/*
 * Gson fills these public fields from JSON keys state, message, time and datas; datas carries the
 * generic payload T.
 */
package com.dravevel.jingguan.http.retrofit.common;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 服务器返回的数据
 */
public class BaseResponse<T> implements Serializable {

    @SerializedName("state")
    public int state;
    @SerializedName("message")
    public String message;
    @SerializedName("time")
    public int time;
    @SerializedName("datas")
    public T datas;
}
