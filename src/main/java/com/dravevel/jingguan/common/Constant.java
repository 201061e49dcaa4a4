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
     * 我的签到记录
     */
    public static final String MineSignListUrl = RxConstant.BASEURL + "signList";
    /**
     * 签到（时间以服务器为准）
     */
    public static final String MineSignUrl = RxConstant.BASEURL + "sign";
    /**
     * 我的值班
     */
    public static final String MineZhiBanUrl = RxConstant.BASEURL + "dutyList";
    /**
     * 投诉建议列表（按类型、处理状态、月份筛选）
     */
    public static final String IndexAdviceListUrl = RxConstant.BASEURL + "adviceList";
    /**
     * 投诉建议详情
     */
    public static final String IndexAdviceTotalXqUrl = RxConstant.BASEURL + "adviceDetail";
    /**
     * 提交投诉建议的处理意见
     */
    public static final String IndexAdviceTotalXqCommitUrl = RxConstant.BASEURL + "adviceHandle";
    /**
     * 投诉建议总数（按类型：day今天）
     */
    public static final String IndexAdviceTotalListUrl = RxConstant.BASEURL + "adviceTotal";
    /**
     * 越界报警列表
     */
    public static final String IndexPoliceUrl = RxConstant.BASEURL + "alarmList";
    /**
     * 我的消息各类（notice、inspection、complaints）的未读数量titalNum
     */
    public static final String MESSAGE_NO_NUM_URL = RxConstant.BASEURL + "messageNoNum";
}
