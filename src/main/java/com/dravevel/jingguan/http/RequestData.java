/*
 * GET requests to the app server through xUtils. Every public method calls get with a path under
 * RxConstant.BASEURL and its query keys given as alternating key and value strings. Numbers such
 * as the page are turned into strings first. Results arrive asynchronously through the xUtils
 * CacheCallback the caller passes in. The login and password-change methods send their passwords
 * already hashed, so callers hash them first.
 */
package com.dravevel.jingguan.http;

import com.dravevel.jingguan.http.retrofit.common.RxConstant;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 功能：带参数的接口请求
 */
public class RequestData {

    /**
     * GET请求 RxConstant.BASEURL + path，参数按 键, 值, 键, 值… 给出
     */
    public static void get(String path, Callback.CacheCallback<String> callback, String... keyValues) {
        // The path is appended directly; "login", for example, gives RxConstant.BASEURL + "login".
        RequestParams params = new RequestParams(RxConstant.BASEURL + path);
        // Each pair becomes one query parameter, and an odd trailing key with no value is skipped.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            params.addQueryStringParameter(keyValues[i], keyValues[i + 1]);
        }
        // The request runs asynchronously, so this method returns before the callback is called.
        x.http().get(params, callback);
    }

    /**
     * 登录
     *
     * @param pwd 密码的MD5
     */
    public static void login(String account, String pwd, Callback.CacheCallback<String> callback) {
        get("login", callback, "account", account, "password", pwd);
    }

    /**
     * 按姓名搜索联系人
     *
     * @param page 页码，从1开始
     */
    public static void queryContact(int page, String name, Callback.CacheCallback<String> callback) {
        get("queryContact", callback, "page", String.valueOf(page), "name", name);
    }

    /**
     * 按签到人的姓名搜索签到记录
     */
    public static void searchSign(String name, Callback.CacheCallback<String> callback) {
        get("searchSign", callback, "name", name);
    }

    /**
     * 内部通知列表（未读unRead、已读read）
     *
     * @param id 当前账户的ID
     */
    public static void noticeList(String id, Callback.CacheCallback<String> callback) {
        get("noticeList", callback, "dutypersonnelId", id);
    }

    /**
     * 内部通知详情，取过后该通知为已读
     */
    public static void noticeDetails(String id, String noticeId, Callback.CacheCallback<String> callback) {
        get("noticeDetails", callback, "dutypersonnelId", id, "noticeId", noticeId);
    }

    /**
     * 电子巡更今日任务（未读unRead、已读read）
     */
    public static void electToday(String id, Callback.CacheCallback<String> callback) {
        get("electToday", callback, "dutypersonnelId", id);
    }

    /**
     * 电子巡更事件列表（未读unRead、已读read）
     */
    public static void electList(String id, String permission, Callback.CacheCallback<String> callback) {
        get("electList", callback, "dutypersonnelId", id, "permission", permission);
    }

    /**
     * 我的投诉建议（未读nuRead、已读read）
     */
    public static void complaintList(String id, Callback.CacheCallback<String> callback) {
        get("complaintList", callback, "dutypersonnelId", id);
    }

    /**
     * 今日任务详情，取过后该任务为已读
     */
    public static void electTodayDetails(String id, String taskId, Callback.CacheCallback<String> callback) {
        get("electTodayDetails", callback, "dutypersonnelId", id, "taskId", taskId);
    }

    /**
     * 巡更事件详情，取过后该事件为已读
     */
    public static void electEventDetails(String id, String eventId, Callback.CacheCallback<String> callback) {
        get("electEventDetails", callback, "dutypersonnelId", id, "eventId", eventId);
    }

    /**
     * 发送修改手机号的短信验证码
     */
    public static void sendSMS(String id, String phone, Callback.CacheCallback<String> callback) {
        get("sendSMS", callback, "id", id, "phone", phone);
    }

    /**
     * 凭验证码保存新的手机号
     */
    public static void savePhone(String code, String id, String phone, Callback.CacheCallback<String> callback) {
        get("savePhone", callback, "code", code, "id", id, "phone", phone);
    }

    /**
     * 修改密码（三个密码都是MD5）
     */
    public static void updatePwd(String id, String oldPwd, String newPwd, String reNewPwd, Callback.CacheCallback<String> callback) {
        get("updatePwd", callback, "id", id, "oldPwd", oldPwd, "newPwd", newPwd, "reNewPwd", reNewPwd);
    }
}
