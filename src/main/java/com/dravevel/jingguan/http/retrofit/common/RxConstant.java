/*
 * Holds one public static, non-final string that any code may reassign.
 */
package com.dravevel.jingguan.http.retrofit.common;

public class RxConstant {
    /**
     * 整个请求链接的访问地址，BASEURL
     */
    public static String BASEURL = "https://appapi.example/sxhtams/rest/sxhAppData/";
}
