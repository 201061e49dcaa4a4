/*
 * Generic callback interface whose one method receives a value of type T.
 */
package com.dravevel.jingguan.http.retrofit;

public interface SubscriberOnNextListener<T> {
    void onNext(T t);

}
