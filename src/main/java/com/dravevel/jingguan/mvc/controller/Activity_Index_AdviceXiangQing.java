/*
 * Shows one complaint or suggestion record fetched by its id and lets a user whose stored
 * "permission" is "1" submit a handling note for an unhandled record. onCreate sets the title,
 * wires the two buttons, reads the record id and type from the intent and the user id from SpFile,
 * then requests the detail. On response, parseData builds mXqBean and setData fills the views from
 * it, choosing a layout by handling state and permission. Confirming sends the trimmed note with
 * the current time, and a server state of "0" posts an "advice_commit" event carrying the type
 * before the screen closes.
 */
package com.dravevel.jingguan.mvc.controller;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dravevel.jingguan.R;
import com.dravevel.jingguan.base.BaseActivity;
import com.dravevel.jingguan.common.Constant;
import com.dravevel.jingguan.entity.AdviceXqBean;
import com.dravevel.jingguan.entity.BaseBean;
import com.dravevel.jingguan.http.MapUtils;
import com.dravevel.jingguan.http.XutilsHttp;
import com.dravevel.jingguan.utils.EmptyUtils;
import com.dravevel.jingguan.utils.LogUtils;
import com.dravevel.jingguan.utils.NetworkUtils;
import com.dravevel.jingguan.utils.SpFile;
import com.dravevel.jingguan.utils.TimeUtils;
import com.dravevel.jingguan.utils.ToastUtils;

import java.util.Map;

import org.simple.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 投诉建议详情
 */


@ContentView(R.layout.activity_index_xiangqing)
public class Activity_Index_AdviceXiangQing extends BaseActivity implements View.OnClickListener {

    //内容
    @ViewInject(R.id.advice_xq_tv_1)
    private TextView mTvContent;

    //从哪里来
    @ViewInject(R.id.advice_xq_tv_2)
    private TextView mTvFrom;

    //单位
    @ViewInject(R.id.advice_xq_tv_3)
    private TextView mTvDanWei;

    //类型
    @ViewInject(R.id.advice_xq_tv_4)
    private TextView mTvType;

    //电话
    @ViewInject(R.id.advice_xq_tv_5)
    private TextView mTvPhone;

    //意见
    @ViewInject(R.id.advice_xq_tv_6)
    private TextView mTvYijian;

    //处理状态 一个文字一个图片
    @ViewInject(R.id.y_chuiwei_tv)
    private TextView mTvchuli;
    @ViewInject(R.id.y_chuiwei)
    private ImageView mImgIcon;

    //处理意见输入框
    @ViewInject(R.id.y_advice_et_content)
    private EditText mEtTextContent;

    //取消和确定
    @ViewInject(R.id.yac_adavicexq_tv_cancle)
    private TextView mTvCancle;
    @ViewInject(R.id.yac_adavicexq_tv_queding)
    private TextView mTvQueDing;

    //取消和确定的容器

    @ViewInject(R.id.ll_quecancle)
    private LinearLayout mLLQC;

    //投诉建议详情bean
    private AdviceXqBean mXqBean;

    //传过来的id
    private String adviceId;
    private String pId;
    //传过来的类型 判断更新投诉建议数量
    private String mAdviceType;

    //输入的处理意见
    private String mStrcontent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        setListener();
        // initData must run before getData, because the request map is built from adviceId and
        // pId.
        initData();
        getData();

    }

    private void setListener() {
        mTvCancle.setOnClickListener(this);
        mTvQueDing.setOnClickListener(this);

    }

    /**
     * Picks one of three layouts. A handled record (1) shows the note read-only. An unhandled
     * record (0) shows the input box and buttons for permission "1", or the note read-only for
     * anyone else. Any other ishandle value matches no branch, so the views keep their layout
     * defaults.
     */
    private void setData() {
        if (EmptyUtils.isEmpty(mXqBean)) {
            // finish() only schedules the close, so the toast after it is still shown.
            finish();
            ToastUtils.showLongToast("数据获取失败");
        } else {
            if (mXqBean.getIshandle() == 1) {
                mTvYijian.setVisibility(View.VISIBLE);
                mImgIcon.setImageResource(R.mipmap.yichuli);
                mTvchuli.setText("已处理");
                mTvchuli.setTextColor(getResources().getColor(R.color.green));
                tongYidata();
                // Html.fromHtml(...).toString() turns stored markup into plain text before
                // display.
                mTvYijian.setText(Html.fromHtml(mXqBean.getHandleContent()).toString());
            } else if (mXqBean.getIshandle() == 0 && SpFile.getString("permission").equals("1")) {
                mLLQC.setVisibility(View.VISIBLE);
                mEtTextContent.setVisibility(View.VISIBLE);
                mImgIcon.setImageResource(R.mipmap.icon_weichuli);
                mTvchuli.setText("未处理");
                mTvchuli.setTextColor(getResources().getColor(R.color.orige));
                tongYidata();
            } else if (mXqBean.getIshandle() == 0 && !SpFile.getString("permission").equals("1")) {
                mTvYijian.setVisibility(View.VISIBLE);
                mImgIcon.setImageResource(R.mipmap.icon_weichuli);
                mTvchuli.setText("未处理");
                mTvchuli.setTextColor(getResources().getColor(R.color.orige));
                tongYidata();
                // Unlike the handled branch, the content passes through EmptyUtils.BackNotNullStr
                // before Html.fromHtml.
                mTvYijian.setText(Html.fromHtml(EmptyUtils.BackNotNullStr(mXqBean.getHandleContent())).toString());
            }

        }

    }

    /**
     * 赋值相同部分
     */
    private void tongYidata() {
        mTvContent.setText(mXqBean.getContent());
        StringBuffer beTime = new StringBuffer();
        // Builds createTime, two spaces, "来自", two spaces, then type, or "未知" when type is empty.
        beTime.append(mXqBean.getCreateTime()).append("  来自  ").append(EmptyUtils.isNotEmpty(mXqBean.getType()) ? mXqBean.getType() : "未知");
        mTvFrom.setText(beTime.toString());
        mTvDanWei.setText(mXqBean.getComplaintsname());
        mTvType.setText(mXqBean.getForm());
        mTvPhone.setText(mXqBean.getComplaintphone());

    }

    private void initData() {
        try {
            // The "adaviceId" and "advicetype" keys must match the bundle the list screen puts. On
            // an exception the fields keep their previous values, null on first launch.
            adviceId = getIntent().getStringExtra("adaviceId");
            pId = SpFile.getString("id");
            mAdviceType = getIntent().getStringExtra("advicetype");
        } catch (Exception e) {
            LogUtils.error(e.toString());
        }

    }

    private void getData() {
        // Offline, only a toast appears and the screen stays open with its unfilled views.
        if (NetworkUtils.isConnected()) {
            Map<String, String> map = MapUtils.getIndexAdviceTotalXqMap(adviceId, pId);
            XutilsHttp.getInstance().get(Constant.IndexAdviceTotalXqUrl, map, new XutilsHttp.XCallBack() {
                @Override
                public void onResponse(String result) {
                    parseData(result);
                    setData();
                }

                // A failed request closes the screen with a toast, as a failed parse does.
                @Override
                public void onFail(String result) {
                    finish();
                    ToastUtils.showLongToast("网络连接错误");
                }
            });
        } else {
            ToastUtils.showLongToast("请检查你的网络");
        }

    }

    /**
     * Reads datas.rows as a single object and replaces an empty "form" with "未知". getIntValue
     * yields 0 for a missing ishandle or id, so a missing ishandle reads as unhandled. Any
     * exception leaves mXqBean unchanged (null on first load), and setData then closes the screen.
     */
    private void parseData(String result) {

        try {
            JSONObject obj = JSONObject.parseObject(result);
            JSONObject jsonObject = obj.getJSONObject("datas").getJSONObject("rows");
            mXqBean = new AdviceXqBean(jsonObject.getString("complaintsname")
                    , jsonObject.getString("handleTime")
                    , EmptyUtils.isNotEmpty(jsonObject.getString("form")) ? jsonObject.getString("form") : "未知"
                    , jsonObject.getString("complaintphone")
                    , jsonObject.getString("createTime")
                    , jsonObject.getString("handleContent")
                    , jsonObject.getString("handlePersonnel"),
                    jsonObject.getIntValue("ishandle"),
                    jsonObject.getIntValue("id"),
                    jsonObject.getString("type"),
                    jsonObject.getString("content"));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initView() {
        initTitle(true, "投诉建议详情");
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yac_adavicexq_tv_cancle:
                // Cancel closes the screen without sending anything.
                finish();
                break;
            case R.id.yac_adavicexq_tv_queding:
                clickCommit();
                break;

        }
    }

    /**
     * 点击提交
     */
    private void clickCommit() {
        // The current time from TimeUtils is sent as the handling time.
        String time = TimeUtils.getNowTimeString();
        mStrcontent = mEtTextContent.getText().toString().trim();
        // Because of trim, input made only of spaces counts as empty and reaches the toast below.
        if (EmptyUtils.isNotEmpty(mStrcontent)) {
            if (NetworkUtils.isConnected()) {
                Map<String, String> map = MapUtils.getIndexAdviceTotalXqCommitMap(mStrcontent, adviceId, time);
                XutilsHttp.getInstance().get(Constant.IndexAdviceTotalXqCommitUrl, map, new XutilsHttp.XCallBack() {
                    @Override
                    public void onResponse(String result) {
                        // Only state "0" means the item was handled; otherwise the server's message
                        // is shown and the screen stays open.
                        JSONObject obj = JSONObject.parseObject(result);
                        if ("0".equals(obj.getString("state"))) {
                            ToastUtils.showLongToast("数据处理成功");
                            // The count-update event is posted once the server has handled the
                            // item. Only the type "-99" suppresses it. The list screen always
                            // passes "34".
                            if (!mAdviceType.equals("-99")) {
                                //类型不是-99时通知更新投诉建议数量
                                EventBus.getDefault().post(new BaseBean(mAdviceType), "advice_commit");
                            }
                            finish();
                        } else {
                            ToastUtils.showLongToast(obj.getString("message"));
                        }

                    }

                    @Override
                    public void onFail(String result) {
                        // The screen stays open on failure, so the typed note is kept for another
                        // attempt.
                        ToastUtils.showLongToast("网络连接错误");
                    }
                });
            } else {
                ToastUtils.showLongToast("网络错误");
            }
        } else if (EmptyUtils.isEmpty(mStrcontent)) {
            ToastUtils.showLongToast("处理意见不能为空");
        }


    }


}
