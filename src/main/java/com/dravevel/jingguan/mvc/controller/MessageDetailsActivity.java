/*
 * Loads and shows one internal notice. It reads the notice id from the intent and the current user
 * id from SpFile, then switches a ViewAnimator between child 0 (the notice) and child 1 (the
 * failure view). The notice body is HTML, rendered with an image getter that reads images with
 * http sources from files on external storage. Each file is named by the MD5 of its URL plus a
 * fixed suffix. When an image file is missing, the getter returns null and starts a background
 * download. When the download ends, the body is rendered again from htmlContent through mTvHtml
 * and mImageGetter, which onSuccess sets up.
 */
package com.dravevel.jingguan.mvc.controller;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.dravevel.jingguan.R;
import com.dravevel.jingguan.base.BaseActivity;
import com.dravevel.jingguan.http.RequestData;
import com.dravevel.jingguan.utils.EmptyUtils;
import com.dravevel.jingguan.utils.LogUtils;
import com.dravevel.jingguan.utils.MD5Encrypt;
import com.dravevel.jingguan.utils.SpFile;
import com.dravevel.jingguan.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_message_details)
public class MessageDetailsActivity extends BaseActivity {
    @ViewInject(R.id.tv_message_details_title)
    private TextView tvMessageTitle;
    @ViewInject(R.id.tv_message_details_time)
    private TextView tvMessageTime;
    @ViewInject(R.id.tv_message_details_content)
    private TextView tvMessageContent;
    private String noticeId = "";
    private String dutypersonnelId = "";//当前账户的ID
    /**
     * Suffix added to the URL's MD5, so each image URL maps to one file, shared across notices.
     */
    private String picName = "networkPic.jpg";
    /**
     * Kept so that the download task can render the same HTML again once an image is saved.
     */
    private String htmlContent = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle(true, "内部通知详情");
        initData();
    }


    public void initData() {
        // A missing "noticeId" extra gives null, which fails the check below, so the screen shows
        // a toast and closes.
        noticeId = getIntent().getExtras().getString("noticeId");
        dutypersonnelId = SpFile.getString("id");
        if (EmptyUtils.isNotEmpty(noticeId) && EmptyUtils.isNotEmpty(dutypersonnelId)) {
            RequestData.noticeDetails(dutypersonnelId, noticeId, new Callback.CacheCallback<String>() {
                @Override
                public boolean onCache(String result) {
                    return false;
                }

                @Override
                public void onSuccess(String result) {
                    LogUtils.error(result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        JSONArray array = jsonObject.getJSONArray("datas");
                        // Needs state "0" and a non-empty "datas" array. Only the array's first
                        // element is shown, and any other reply shows child 1.
                        if (jsonObject.getString("state").equals("0") && EmptyUtils.isNotEmpty(array) && array.length() > 0) {
                            animatorMessage.setDisplayedChild(0);
                            JSONObject object = array.getJSONObject(0);
                            tvMessageTitle.setText(object.getString("title"));
                            tvMessageTime.setText(object.getString("dateTime"));
                            // These are set before fromHtml because the getter runs during parsing
                            // and the download task later reads all three fields.
                            mImageGetter = new NetworkImageGetter();
                            mTvHtml = tvMessageContent;
                            htmlContent = object.getString("content");
                            tvMessageContent.setText(Html.fromHtml(object.getString("content"), mImageGetter, null));
                        } else {
                            animatorMessage.setDisplayedChild(1);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A missing key or malformed JSON shows the failure view instead of a
                        // half-filled notice.
                        animatorMessage.setDisplayedChild(1);
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    LogUtils.error(ex.toString());
                    ToastUtils.showLongToast("网络连接错误");
                    animatorMessage.setDisplayedChild(1);
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        } else {
            ToastUtils.showLongToast("数据获取错误，请稍后重试！");
            finish();
        }
    }


    @ViewInject(R.id.animator_message_details)
    private ViewAnimator animatorMessage;//内部通知详情切换

    private NetworkImageGetter mImageGetter;
    private TextView mTvHtml;

    /**
     * 访问网络下载并显示图片
     */
    private final class NetworkImageGetter implements Html.ImageGetter {

        @Override
        public Drawable getDrawable(String source) {
            Drawable drawable = null;
            File file = new File(Environment.getExternalStorageDirectory(), MD5Encrypt.MD5LowerEncode(source) + picName);
            // Sources that do not start with "http" get no drawable and are never downloaded.
            if (source.startsWith("http")) {
                if (file.exists()) {
                    // createFromPath gives null for a file that cannot be decoded.
                    drawable = Drawable.createFromPath(file.getAbsolutePath());
                    // 文件无法解码时不设置边界
                    if (drawable != null) {
                        // Bounds are set to the image's own size. A drawable with no bounds is not
                        // drawn.
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    }
                } else {
                    // The image is null on this render pass. Each missing image starts its own
                    // task, and a later render picks up the saved file.
                    AsyncLoadNetworkPic networkPic = new AsyncLoadNetworkPic();
                    networkPic.execute(source);
                }
            }
            return drawable;
        }
    }

    /**
     * 子线程下载图片
     */
    private final class AsyncLoadNetworkPic extends AsyncTask<String, Integer, Void> {

        @Override
        protected Void doInBackground(String... params) {
            loadNetPic(params);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Renders again whether or not the download worked.
            if (mTvHtml != null) {
                mTvHtml.setText(Html.fromHtml(htmlContent, mImageGetter, null));
            }
        }

        //下载图片
        private void loadNetPic(String... params) {
            String path = params[0];
            File file = new File(Environment.getExternalStorageDirectory(), MD5Encrypt.MD5LowerEncode(path) + picName);

            InputStream inStream = null;
            FileOutputStream outStream = null;
            try {
                URL url = new URL(path);
                HttpURLConnection connUrl = (HttpURLConnection) url.openConnection();
                // Limits only the connect phase, to 5000 ms.
                connUrl.setConnectTimeout(5000);
                connUrl.setRequestMethod("GET");
                // Any status other than 200 is logged, and no file is created.
                if (connUrl.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    inStream = connUrl.getInputStream();
                    outStream = new FileOutputStream(file);
                    byte[] buffer = new byte[1024];
                    int len;
                    // Copies 1024-byte chunks until read returns -1 at the end of the stream.
                    while ((len = inStream.read(buffer)) != -1) {//循环写入流
                        outStream.write(buffer, 0, len);
                    }

                } else {
                    LogUtils.e(TAG, "-->" + connUrl.getResponseCode());
                }
            } catch (Exception e) {
                e.printStackTrace();
                // 下载中断时删掉不完整的文件，下次重新下载
                file.delete();
            } finally {
                // Each stream is closed in its own try, so a failed close does not skip the other
                // one.
                if (inStream != null) {
                    try {
                        inStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (outStream != null) {
                    try {
                        outStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

}
