package com.dravevel.jingguan.common;

import com.dravevel.jingguan.http.retrofit.common.RxConstant;

/**
 * 功能：各个请求的地址
 */
public class Constant {
    /**
     * 统计图表等网页（应用的assets）
     */
    public static final String WEB_URL = "file:///android_asset/";
    /**
     * 视频监控列表（地图和列表）
     */
    public static final String VideoUrl = RxConstant.BASEURL + "videoList";
    /**
     * 安保类型
     */
    public static final String ElectronAnBaoTypeUrl = RxConstant.BASEURL + "securityTypes";
    /**
     * 重点人员
     */
    public static final String ElectronManagePeopleListUrl = RxConstant.BASEURL + "keyPersons";
    /**
     * 我的消息各类（notice、inspection、complaints）的未读数量titalNum
     */
    public static final String MESSAGE_NO_NUM_URL = RxConstant.BASEURL + "messageNoNum";
}
