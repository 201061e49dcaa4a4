/*
 * Empty interface declaring no methods, so implementing it requires nothing.
 */
package com.dravevel.jingguan.http.retrofit.common;

public interface ApiService {
}
