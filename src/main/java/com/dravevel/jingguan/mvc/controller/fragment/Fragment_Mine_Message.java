/*
 * Shows one of three message lists in a pull-to-refresh RecyclerView, picked by the type argument:
 * notices, inspection tasks with their events, or complaints. All loading goes through
 * getDataList, which initData, onResume and the refresh delegate call after emptying elecList. It
 * sends the request for the current type, and that request's callback parses the JSON reply into
 * messageList, elecList or complaintList and installs a new CommonAdapter over it. The
 * ViewAnimator shows child 0 for the list and child 1 as the empty page. Every row uses
 * item_mine_message, shows 今天 in place of today's date and splits its content at "$$$" into text
 * and comma-separated image names.
 */
package com.dravevel.jingguan.mvc.controller.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.GridView;
import android.widget.ViewAnimator;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGAStickinessRefreshViewHolder;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dravevel.jingguan.R;
import com.dravevel.jingguan.base.BaseFragment;
import com.dravevel.jingguan.entity.BaseBean;
import com.dravevel.jingguan.entity.Complaint;
import com.dravevel.jingguan.entity.EleMessage;
import com.dravevel.jingguan.entity.MyMessage;
import com.dravevel.jingguan.http.RequestData;
import com.dravevel.jingguan.mvc.adapter.ElectMessageGridAdapter;
import com.dravevel.jingguan.mvc.controller.Activity_Electron_Management_Xq;
import com.dravevel.jingguan.mvc.controller.Activity_Electron_Total_Collect_Xq;
import com.dravevel.jingguan.mvc.controller.Activity_Index_AdviceXiangQing;
import com.dravevel.jingguan.mvc.controller.MessageDetailsActivity;
import com.dravevel.jingguan.mvc.controller.TodayTaskActivity;
import com.dravevel.jingguan.utils.ActivityUtils;
import com.dravevel.jingguan.utils.EmptyUtils;
import com.dravevel.jingguan.utils.LogUtils;
import com.dravevel.jingguan.utils.SpFile;
import com.dravevel.jingguan.utils.ToastUtils;
import com.dravevel.jingguan.weight.SuperTextView;
import com.google.gson.Gson;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.simple.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.fragment_mine_message)
public class Fragment_Mine_Message extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * Argument key for the list type. getDataList compares the value with "notice", "inspection"
     * and "complaints", and any other value sends no request.
     */
    public static final String ARGS_TYPE = "type";


    /**
     * getDataList branches on this value on every load and every refresh, so one fragment instance
     * keeps showing one list type.
     */
    private String type = "";

    private BGARefreshLayout mRefreshLayout;
    /**
     * Shared by all three list types: whichever reply is handled sets its own adapter on this
     * view.
     */
    private RecyclerView listMessage;
    private ViewAnimator animator;

    /**
     * Holds unread complaints first, then read ones, each with its read flag set after Gson
     * parsing.
     */
    private List<Complaint> complaintList = new ArrayList<>();
    /**
     * Filled by the notice reply with unread items first. It is cleared when a reply arrives, not
     * when the request starts.
     */
    private List<MyMessage> messageList = new ArrayList<>();

    /**
     * Replaced by a new adapter on every notice reply that holds at least one message.
     */
    private CommonAdapter<MyMessage> messageAdapter;


    /**
     * Stores the type in the arguments Bundle, which the platform keeps when it recreates the
     * fragment, so initData can read it back after a rebuild.
     */
    public static Fragment_Mine_Message newInstance(String type) {
        Bundle args = new Bundle();
        args.putString(ARGS_TYPE, type);
        Fragment_Mine_Message fragment = new Fragment_Mine_Message();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initStatus() {

    }

    /**
     * Null until setEleAdapter first runs, then set again on each inspection load. It is built
     * over elecList itself, so clearing that list and notifying empties the shown rows at once.
     */
    private CommonAdapter<EleMessage> eleAdapter;
    /**
     * Receives today's task entries and then the event entries of one inspection load. getDataList
     * never clears it, so each caller must clear it first; skipping that would append a second
     * copy of the entries.
     */
    private List<EleMessage> elecList = new ArrayList<>();

    @Override
    public void initData() {

        // type starts as "" and is set from the arguments here, before any request reads it.
        type = getArguments().getString(ARGS_TYPE);
        // The inspection parsers only append, so the list is emptied before each load. The notify
        // keeps the RecyclerView in step with the now empty list.
        elecList.clear();
        if (eleAdapter != null) {
            eleAdapter.notifyDataSetChanged();
        }
        // Before the fragment resumes, onResume loads the page, so only one request starts.
        if (isResumed()) {
            getDataList();
        }
        EventBus.getDefault().post(new BaseBean(""), "up_data");// 发送 刷新数量数据通知
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The request callbacks use these three views, so getDataList must not run before this
        // method has set them.
        mRefreshLayout = view.findViewById(R.id.ac_mine_message_refreshlist);
        listMessage = view.findViewById(R.id.ac_mine_message_recyview);
        animator = view.findViewById(R.id.ac_mine_message_animator);

        // 为BGARefreshLayout 设置代理
        BGAStickinessRefreshViewHolder stickinessRefreshViewHolder = new BGAStickinessRefreshViewHolder(getActivity(), false);
        stickinessRefreshViewHolder.setStickinessColor(R.color.main);
        stickinessRefreshViewHolder.setRotateImage(R.mipmap.bga_refresh_stickiness);


        // With the delegate set below, pulling the list down calls
        // onBGARefreshLayoutBeginRefreshing.
        mRefreshLayout.setRefreshViewHolder(stickinessRefreshViewHolder);
        listMessage.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRefreshLayout.setDelegate(this);

    }

    /**
     * 获取消息数据
     */
    public void getDataList() {
        // Without a stored user id no request is sent and the views keep what they show. The same
        // id is the first parameter of every request below.
        if (!EmptyUtils.isNotEmpty(SpFile.getString("id"))) {
            return;
        }

        if (type.equals("notice")) {// 公告
            // The dialog is closed in onSuccess, onError and onFinished, so a reply of any kind
            // removes it.
            showLoadingDialog();
            // Returning false from onCache means a cached text is not taken as the answer, so the
            // network reply is what reaches onSuccess.
            RequestData.noticeList(SpFile.getString("id"), new Callback.CacheCallback<String>() {
                @Override
                public boolean onCache(String result) {
                    return false;
                }

                @Override
                public void onSuccess(String result) {
                    dismissLoadingDialog();

                    // Cleared on each reply, so the parsed items replace the old rows instead of
                    // adding to them.
                    messageList.clear();
                    try {
                        // A reply without state or datas throws here or below and lands in the
                        // catch at the end, which shows the empty page.
                        JSONObject jsonObject = JSONObject.parseObject(result);

                        // state "0" is the only accepted reply. Any other state keeps messageList
                        // empty, so the size check after this block shows the empty page.
                        if (jsonObject.getString("state").equals("0")) {

                            JSONObject datasObject = jsonObject.getJSONObject("datas");
                            JSONArray arrayUnRead = datasObject.getJSONArray("unRead");

                            JSONArray arrayRead = datasObject.getJSONArray("read");

                            // The first element must also pass EmptyUtils.isNotEmpty; otherwise
                            // the whole array is skipped.
                            if (arrayUnRead.size() > 0 && EmptyUtils.isNotEmpty(arrayUnRead.getJSONObject(0))) {
                                for (int i = 0; i < arrayUnRead.size(); i++) {
                                    JSONObject object = arrayUnRead.getJSONObject(i);

                                    // Missing text fields become "", so convert can call contains
                                    // and replace on them. getIntValue gives 0 for an absent id.
                                    // The last argument false marks the item unread.
                                    MyMessage message = new MyMessage(
                                            EmptyUtils.isNotEmpty(object.getString("dateTime")) ? object.getString("dateTime") : "",
                                            EmptyUtils.isNotEmpty(object.getString("publisher")) ? object.getString("publisher") : "",
                                            object.getIntValue("id"),
                                            EmptyUtils.isNotEmpty(object.getString("title")) ? object.getString("title") : "",
                                            EmptyUtils.isNotEmpty(object.getString("content")) ? object.getString("content") : "",
                                            false
                                    );

                                    messageList.add(message);

                                }
                            }

                            // Read notices follow the unread ones, so unread rows sit at the top.
                            // Their last argument is true.
                            if (arrayRead.size() > 0 && EmptyUtils.isNotEmpty(arrayRead.getJSONObject(0))) {
                                for (int i = 0; i < arrayRead.size(); i++) {
                                    JSONObject objectRead = arrayRead.getJSONObject(i);
                                    MyMessage message = new MyMessage(
                                            EmptyUtils.isNotEmpty(objectRead.getString("dateTime")) ? objectRead.getString("dateTime") : "",
                                            EmptyUtils.isNotEmpty(objectRead.getString("publisher")) ? objectRead.getString("publisher") : "",
                                            objectRead.getIntValue("id"),
                                            EmptyUtils.isNotEmpty(objectRead.getString("title")) ? objectRead.getString("title") : "",
                                            EmptyUtils.isNotEmpty(objectRead.getString("content")) ? objectRead.getString("content") : "",
                                            true
                                    );

                                    messageList.add(message);

                                }

                            }

                            // The adapter is rebuilt and the list shown only when there is at
                            // least one message; else the empty view below shows.
                            if (messageList.size() > 0) {
                                // A fresh adapter is built on every reply instead of notifying the
                                // old one.
                                animator.setDisplayedChild(0);
                                messageAdapter = new CommonAdapter<MyMessage>(getActivity(), R.layout.item_mine_message, messageList) {
                                    @Override
                                    protected void convert(ViewHolder holder, MyMessage message, int position) {
                                        // Today's date as year-MM-dd, computed per row and used
                                        // below to swap today's date for 今天.
                                        String date = matchDate();
                                        // Unread rows show the dot with the main colour and the
                                        // more2_pre arrow; read rows hide the dot and turn gray.
                                        // Both branches set every property, because a recycled
                                        // holder keeps the previous row's look.
                                        if (!message.isRead()) {
                                            holder.setVisible(R.id.iv_mine_message_isRead, true);
                                            SuperTextView view = holder.getView(R.id.stv_mine_message_detail);
                                            view.setLeftTVColor(getResources().getColor(R.color.main));
                                            view.setRightIcon(getResources().getDrawable(R.mipmap.more2_pre));
                                        } else {
                                            holder.setVisible(R.id.iv_mine_message_isRead, false);
                                            SuperTextView view = holder.getView(R.id.stv_mine_message_detail);
                                            view.setLeftTVColor(getResources().getColor(R.color.gray_addr));
                                            view.setRightIcon(getResources().getDrawable(R.mipmap.more2));
                                        }


                                        // Example: if matchDate gives D and dateTime is "D 09:30",
                                        // the row shows "今天 09:30". Other dates are shown
                                        // unchanged.
                                        if (message.getDateTime().contains(date)) {
                                            holder.setText(R.id.tv_mine_message_time, message.getDateTime().replace(date, "今天"));
                                        } else {
                                            holder.setText(R.id.tv_mine_message_time, message.getDateTime());
                                        }
                                        String status = "【" + message.getTitle() + "】";
                                        holder.setText(R.id.tv_mine_message_status, status);

                                        // 内容格式：正文$$$图片地址(逗号分隔)
                                        String[] contents = new String[2];
                                        // Content has the form text$$$img1,img2. split takes a
                                        // regex, so each $ is put in a character class to match it
                                        // literally. Without "$$$", contents stays an array of two
                                        // nulls.
                                        if (message.getContent().contains("$$$")) {
                                            contents = message.getContent().split("[$][$][$]");
                                        }
                                        holder.setVisible(R.id.grid_mine_message, false);
                                        try {
                                            // When contents[0] is null, meaning the content has no
                                            // "$$$", the whole content is shown instead.
                                            // Html.fromHtml turns the tags into plain text for the
                                            // TextView.
                                            if (EmptyUtils.isNotEmpty(contents[0])) {

                                                holder.setText(R.id.tv_mine_message_content, Html.fromHtml(contents[0]).toString());
                                            } else {
                                                // Content with an image tag shows only the part
                                                // before the first <img, closed with </p>. For
                                                // example, "<p>Hi<img src=x>" gives "<p>Hi</p>",
                                                // which is shown as "Hi".
                                                if (message.getContent().contains("<img")) {
                                                    String arrStr = message.getContent().split("<img")[0];
                                                    StringBuffer buffer = new StringBuffer("");
                                                    buffer.append(arrStr);
                                                    buffer.append("</p>");
                                                    holder.setText(R.id.tv_mine_message_content, String.valueOf(Html.fromHtml(buffer.toString())));
                                                } else {
                                                    holder.setText(R.id.tv_mine_message_content, String.valueOf(Html.fromHtml(message.getContent())));
                                                }
                                            }
                                            // When contents[1] is null the grid stays hidden, also
                                            // on a recycled row that showed images.
                                            if (EmptyUtils.isNotEmpty(contents[1])) {
                                                String[] img = contents[1].split(",");
                                                // For example, contents[1] "a.png,b.png" gives two
                                                // names for the grid adapter.
                                                if (EmptyUtils.isNotEmpty(img) && img.length > 0) {
                                                    holder.setVisible(R.id.grid_mine_message, true);
                                                    GridView view = holder.getView(R.id.grid_mine_message);

                                                    ElectMessageGridAdapter adapter = new ElectMessageGridAdapter(getActivity(), img);
                                                    view.setAdapter(adapter);
                                                } else {
                                                    holder.setVisible(R.id.grid_mine_message, false);
                                                }
                                            }

                                        } catch (Exception e) {
                                            LogUtils.error(e.toString());
                                        }

                                        // The listener is set again on every bind, so a click
                                        // carries this row's id. The id travels as a string under
                                        // noticeId.
                                        holder.setOnClickListener(R.id.stv_mine_message_detail, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                Bundle bundle = new Bundle();
                                                String id = message.getId() + "";
                                                bundle.putString("noticeId", id);
                                                ActivityUtils.hrefActivity(getActivity(), new MessageDetailsActivity(), bundle);
                                            }
                                        });
                                    }
                                };
                                listMessage.setAdapter(messageAdapter);

                                // Ends the pull animation for a filled list; onFinished ends it as
                                // well.
                                mRefreshLayout.endRefreshing();
                            }
                        }
                        if (messageList.size() == 0) {
                            animator.setDisplayedChild(1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        animator.setDisplayedChild(1);
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    dismissLoadingDialog();

                    // A failed request leaves messageList as it was but switches to the empty
                    // page.
                    LogUtils.error(ex.toString());
                    ToastUtils.showLongToast("网络连接错误");
                    animator.setDisplayedChild(1);
                    mRefreshLayout.endRefreshing();
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {
                    // xUtils calls onFinished after the request completes, so this closes the
                    // dialog and ends the pull animation on every path, including a cancelled
                    // request.
                    dismissLoadingDialog();
                    mRefreshLayout.endRefreshing();
                }
            });

        } else if (type.equals("inspection")) {// 电子巡更  今日任务

            // The dialog stays up across both requests; getElecData's callback closes it.
            showLoadingDialog();

            RequestData.electToday(SpFile.getString("id"), new Callback.CacheCallback<String>() {

                @Override
                public boolean onCache(String result) {
                    return false;
                }

                @Override
                public void onSuccess(String result) {
                    LogUtils.e(TAG, "电子巡更数据--》" + result);
                    // Appends at most two today entries to elecList without touching the views.
                    // The list is shown only after the event list arrives.
                    parseEleTodayData(result);

                    // Runs even when the first response failed to parse (or, from onError, never
                    // came), so events still show without today's tasks. The loading dialog opened
                    // above is dismissed by this second request.
                    getElecData(); // 请求初始数据  正在巡更
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // A failed today request only logs and toasts; the view update is left to
                    // getElecData.
                    LogUtils.error(ex.toString());
                    ToastUtils.showLongToast("网络连接错误");
                    getElecData();
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                // Empty, because the dialog and the refresh animation are handled by the chained
                // event request.
                @Override
                public void onFinished() {
                }
            });

        } else if (type.equals("complaints")) {// 我的投诉

            showLoadingDialog();
            // Cleared before sending, unlike messageList, so an error reply also leaves it empty.
            complaintList.clear();

            RequestData.complaintList(SpFile.getString("id"), new Callback.CacheCallback<String>() {

                @Override
                public boolean onCache(String result) {

                    return false;
                }

                @Override
                public void onSuccess(String result) {
                    LogUtils.error(result);
                    dismissLoadingDialog();

                    try {
                        // Parsed with org.json here. A missing key throws JSONException, which is
                        // handled at the end by showing the empty page.
                        org.json.JSONObject jsonObject = new org.json.JSONObject(result);

                        if (jsonObject.getString("state").equals("0")) {

                            org.json.JSONObject datas = jsonObject.getJSONObject("datas");
                            // The unread array is read under the key nuRead. If that key is
                            // absent, getJSONArray throws and the catch shows the empty page.
                            org.json.JSONArray arrayUnRead = datas.getJSONArray("nuRead"); //     未读
                            if (arrayUnRead.length() > 0 && !arrayUnRead.toString().equals("[]")) {
                                for (int i = 0; i < arrayUnRead.length(); i++) {
                                    Gson gson = new Gson();
                                    // Each element is turned back into a string and mapped onto
                                    // Complaint with Gson. The read flag then comes from the array
                                    // the element was in, not from the reply.
                                    Complaint complaint = gson.fromJson(arrayUnRead.getJSONObject(i).toString(), Complaint.class);// 解析数据
                                    complaint.setRead(false);// 设置状态
                                    complaintList.add(complaint);
                                }
                            }

                            // Read complaints are appended after the unread ones.
                            org.json.JSONArray arrayRead = datas.getJSONArray("read"); // 已读
                            if (arrayRead.length() > 0 && !arrayRead.toString().equals("[]")) {
                                for (int i = 0; i < arrayRead.length(); i++) {
                                    Gson gson = new Gson();
                                    Complaint complaint = gson.fromJson(arrayRead.getJSONObject(i).toString(), Complaint.class);
                                    complaint.setRead(true);// 设置状态
                                    complaintList.add(complaint);
                                }
                            }

                            if (complaintList.size() > 0) {
                                animator.setDisplayedChild(0);
                                // The adapter is built inline and not kept in a field, so a later
                                // reload simply replaces it.
                                listMessage.setAdapter(new CommonAdapter<Complaint>(getActivity(), R.layout.item_mine_message, complaintList) {
                                    @Override
                                    protected void convert(ViewHolder holder, Complaint complaint, int position) {
                                        // Builds today's date the same way as matchDate, giving
                                        // year-MM-dd.
                                        Calendar calendar = Calendar.getInstance();
                                        int month = calendar.get(Calendar.MONTH) + 1;
                                        String date;
                                        if (month < 10) {
                                            date = calendar.get(Calendar.YEAR) + "-0" + month;
                                        } else {
                                            date = calendar.get(Calendar.YEAR) + "-" + month;
                                        }

                                        if (calendar.get(Calendar.DAY_OF_MONTH) < 10) {
                                            date = date + "-0" + calendar.get(Calendar.DAY_OF_MONTH);
                                        } else {
                                            date = date + "-" + calendar.get(Calendar.DAY_OF_MONTH);
                                        }


                                        // Same read styling as the notice rows: dot and main
                                        // colour for unread, gray for read.
                                        if (!complaint.getRead()) {
                                            holder.setVisible(R.id.iv_mine_message_isRead, true);
                                            SuperTextView view = holder.getView(R.id.stv_mine_message_detail);
                                            view.setLeftTVColor(getResources().getColor(R.color.main));
                                            view.setRightIcon(getResources().getDrawable(R.mipmap.more2_pre));
                                        } else {
                                            holder.setVisible(R.id.iv_mine_message_isRead, false);
                                            SuperTextView view = holder.getView(R.id.stv_mine_message_detail);
                                            view.setLeftTVColor(getResources().getColor(R.color.gray_addr));
                                            view.setRightIcon(getResources().getDrawable(R.mipmap.more2));
                                        }

                                        // createTime is matched against today's date as in the
                                        // notice rows.
                                        if (complaint.getCreateTime().contains(date)) {
                                            holder.setText(R.id.tv_mine_message_time, complaint.getCreateTime().replace(date, "今天"));
                                        } else {
                                            holder.setText(R.id.tv_mine_message_time, complaint.getCreateTime());
                                        }
                                        String isHandle;
                                        // ishandle "0" reads 未处理; any other value reads 已处理.
                                        if (complaint.getIshandle().equals("0")) {
                                            isHandle = "未处理";
                                        } else
                                            isHandle = "已处理";
                                        String status = "【" + isHandle + "】";
                                        holder.setText(R.id.tv_mine_message_status, status + "");

                                        // Same $$$ split as the notice rows, but without the <img
                                        // fallback: content without $$$ is shown whole.
                                        String[] contents = new String[2];
                                        if (complaint.getContent().contains("$$$")) {
                                            contents = complaint.getContent().split("[$][$][$]");
                                        }
                                        holder.setVisible(R.id.grid_mine_message, false);
                                        try {
                                            if (EmptyUtils.isNotEmpty(contents[0])) {
                                                holder.setText(R.id.tv_mine_message_content, Html.fromHtml(contents[0]).toString());
                                            } else {
                                                holder.setText(R.id.tv_mine_message_content, String.valueOf(Html.fromHtml(complaint.getContent().toString())));
                                            }
                                            if (EmptyUtils.isNotEmpty(contents[1])) {
                                                String[] img = contents[1].split(",");
                                                if (EmptyUtils.isNotEmpty(img) && img.length > 0) {
                                                    holder.setVisible(R.id.grid_mine_message, true);
                                                    GridView gridView = holder.getView(R.id.grid_mine_message);

                                                    ElectMessageGridAdapter adapter = new ElectMessageGridAdapter(getActivity(), img);
                                                    gridView.setAdapter(adapter);
                                                } else {
                                                    holder.setVisible(R.id.grid_mine_message, false);
                                                }
                                            }

                                        } catch (Exception e) {
                                            LogUtils.error(e.toString());
                                        }

                                        // Opens the advice detail screen with the complaint id
                                        // under adaviceId and advicetype "-99".
                                        holder.setOnClickListener(R.id.stv_mine_message_detail, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                LogUtils.error("点击我的消息");
                                                Bundle bundle = new Bundle();
                                                bundle.putString("adaviceId", complaint.getId());
                                                bundle.putString("advicetype", "-99");  // 投诉
                                                ActivityUtils.hrefActivity(getActivity(), new Activity_Index_AdviceXiangQing(), bundle);
                                            }
                                        });
                                    }
                                });
                                // Ends the pull animation for a filled list. The error and
                                // parse-failure paths end it too, and so does onFinished.
                                mRefreshLayout.endRefreshing();
                            }
                        }
                        if (complaintList.size() == 0) {
                            animator.setDisplayedChild(1);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        animator.setDisplayedChild(1);
                        mRefreshLayout.endRefreshing();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    dismissLoadingDialog();
                    LogUtils.error(ex.toString());
                    ToastUtils.showLongToast("网络连接错误");
                    animator.setDisplayedChild(1);
                    mRefreshLayout.endRefreshing();
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {
                    // Ends the pull animation. Unlike the notice branch, this onFinished does not
                    // close the dialog; onSuccess and onError do.
                    mRefreshLayout.endRefreshing();
                }
            });
        }
    }

    /**
     * 获取正在巡更数据
     */
    public void getElecData() {

        // Second request of the inspection load, sent with the stored id and permission. Its
        // onSuccess closes the dialog opened in getDataList before parsing, so the dialog goes
        // away even when parsing fails.
        RequestData.electList(SpFile.getString("id"), SpFile.getString("permission"), new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onSuccess(String result) {
                dismissLoadingDialog();

                LogUtils.e(TAG, "我的消息电子巡更初今日任务数据-->" + result);
                // Appends the event entries after today's. Only a reply with state "0" updates the
                // page.
                parseAllEleData(result);

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed event request ends the pull animation but leaves the displayed page and
                // any today entries in elecList as they were.
                dismissLoadingDialog();
                mRefreshLayout.endRefreshing();

                LogUtils.error(ex.toString());
                ToastUtils.showLongToast("网络连接错误");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Turns today's task reply into at most two elecList entries, one from unRead and one from
     * read, and changes no view. Any exception, such as a missing key or a non-integer id, is
     * printed, and entries added before it stay in the list.
     */
    private void parseEleTodayData(String result) {
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(result);
            if (jsonObject.getString("state").equals("0")) {

                org.json.JSONObject json = jsonObject.getJSONObject("datas");
                // An empty datas object adds no today entry.
                if (!json.toString().equals("{}")) {
                    // Here "unRead" and "read" are single objects, not arrays as in
                    // parseAllEleData. A missing key throws and is caught below, so no today entry
                    // is added.
                    org.json.JSONObject unRead = json.getJSONObject("unRead");
                    org.json.JSONObject read = json.getJSONObject("read");
                    if (!unRead.toString().equals("{}")) {
                        // Both today entries pass "1" in the third position. The unread one passes
                        // "1" in the fourth and the read one "0", the same pattern parseAllEleData
                        // uses for its unRead and read arrays. The last argument is "0" for today
                        // entries.
                        EleMessage message = new EleMessage(EmptyUtils.BackNotNullStr(unRead.getString("route")),
                                EmptyUtils.BackNotNullStr(unRead.getString("planTime")),
                                "1", "1",
                                EmptyUtils.BackNotNullStr(unRead.getInt("id") + ""), "0");
                        elecList.add(message);
                    }

                    if (!read.toString().equals("{}")) {
                        EleMessage message = new EleMessage(EmptyUtils.BackNotNullStr(read.getString("route")),
                                EmptyUtils.BackNotNullStr(read.getString("planTime")),
                                "1", "0",
                                EmptyUtils.BackNotNullStr(read.getInt("id") + ""), "0");
                        elecList.add(message);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the event list reply into elecList entries, unread then read, appended after any today
     * entries, and then shows the result. Only a reply with state "0" changes the views: a filled
     * list gets a new adapter through setEleAdapter and an empty one shows the empty page. Both
     * paths end the pull animation and close the dialog.
     */
    private void parseAllEleData(String result) {
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(result);
            if (jsonObject.getString("state").equals("0")) {
                org.json.JSONObject json = jsonObject.getJSONObject("datas");

                // Unlike the today reply, unRead and read are arrays here. A missing one throws
                // and skips everything below, including the view update.
                org.json.JSONArray arrayUnRead = json.getJSONArray("unRead");
                if (arrayUnRead.length() > 0 && !arrayUnRead.toString().equals("[]")) {

                    for (int i = 0; i < arrayUnRead.length(); i++) {
                        org.json.JSONObject object = arrayUnRead.getJSONObject(i);

                        // status comes from each event, so the status label varies per event. The
                        // last argument is "1" for every event, against "0" for today entries.
                        EleMessage message = new EleMessage(
                                EmptyUtils.BackNotNullStr(object.getString("eventContent")),
                                EmptyUtils.BackNotNullStr(object.getString("eventTime")),
                                EmptyUtils.BackNotNullStr(object.getString("status")),
                                "1",
                                EmptyUtils.BackNotNullStr(object.getInt("id") + ""), "1");

                        elecList.add(message);

                    }

                }

                org.json.JSONArray arrayRead = json.getJSONArray("read");
                if (arrayRead.length() > 0 && !arrayRead.toString().equals("[]")) {
                    for (int i = 0; i < arrayRead.length(); i++) {
                        org.json.JSONObject object = arrayRead.getJSONObject(i);
                        EleMessage message = new EleMessage(
                                EmptyUtils.BackNotNullStr(object.getString("eventContent")),
                                EmptyUtils.BackNotNullStr(object.getString("eventTime")),
                                EmptyUtils.BackNotNullStr(object.getString("status")),
                                "0",
                                EmptyUtils.BackNotNullStr(object.getInt("id") + ""), "1");

                        elecList.add(message);

                    }

                }

                // The count includes today entries, so a today task alone is enough to show the
                // list.
                if (elecList.size() > 0) {// 列表  有数据
                    animator.setDisplayedChild(0);
                    setEleAdapter(elecList);
                    mRefreshLayout.endRefreshing();
                    dismissLoadingDialog();

                } else {
                    animator.setDisplayedChild(1);// 列表无数据
                    mRefreshLayout.endRefreshing();
                    dismissLoadingDialog();

                }


            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the inspection row adapter and installs it. Callers pass elecList, so the adapter
     * shares that list with the clearing code in initData, onResume and the refresh callback.
     */
    private void setEleAdapter(List<EleMessage> datalist) {

        eleAdapter = new CommonAdapter<EleMessage>(getActivity(), R.layout.item_mine_message, datalist) {

            @Override
            protected void convert(ViewHolder holder, final EleMessage myData, int position) {

                String date = matchDate();
                // A read value of "1" gets the unread look; any other value gets the read look.
                if (myData.getRead().equals("1")) {
                    holder.setVisible(R.id.iv_mine_message_isRead, true);
                    SuperTextView view = holder.getView(R.id.stv_mine_message_detail);
                    view.setLeftTVColor(getResources().getColor(R.color.main));
                    view.setRightIcon(getResources().getDrawable(R.mipmap.more2_pre));
                } else {
                    holder.setVisible(R.id.iv_mine_message_isRead, false);
                    SuperTextView view = holder.getView(R.id.stv_mine_message_detail);
                    view.setLeftTVColor(getResources().getColor(R.color.gray_addr));
                    view.setRightIcon(getResources().getDrawable(R.mipmap.more2));
                }

                // time is matched against today's date, as in the other row types.
                if (myData.getTime().contains(date)) {
                    holder.setText(R.id.tv_mine_message_time, myData.getTime().replace(date, "今天"));
                } else {
                    holder.setText(R.id.tv_mine_message_time, myData.getTime());
                }

                // Status "1", used by today entries, shows 今日任务 without brackets. "0" shows 【未分配】,
                // "99" shows 【已处理】, and any other value shows 【未处理】.
                holder.setText(R.id.tv_mine_message_status,
                        myData.getStatus().equals("1") ? "今日任务" :
                                myData.getStatus().equals("0") ? "【未分配】" : myData.getStatus().equals("99") ? "【已处理】" : "【未处理】");

                String[] contents = new String[2];

                // Same $$$ split as in the notice rows.
                if (myData.getContent().contains("$$$")) {
                    contents = myData.getContent().split("[$][$][$]");
                }

                try {
                    // The branch depends on the image part. With images, only the text before $$$
                    // is shown and the grid is filled; without, the whole content is shown and the
                    // grid hidden. A content ending in $$$ throws on contents[1] and is only
                    // logged.
                    if (EmptyUtils.isNotEmpty(contents[1])) {
                        holder.setText(R.id.tv_mine_message_content, Html.fromHtml(contents[0]).toString());

                        String[] img = contents[1].split(",");
                        if (EmptyUtils.isNotEmpty(img) && img.length > 0) {
                            holder.setVisible(R.id.grid_mine_message, true);
                            GridView view = holder.getView(R.id.grid_mine_message);

                            ElectMessageGridAdapter adapter = new ElectMessageGridAdapter(getActivity(), img);
                            view.setAdapter(adapter);
                        }
                    } else {
                        holder.setText(R.id.tv_mine_message_content, String.valueOf(Html.fromHtml(myData.getContent().toString())));
                        holder.setVisible(R.id.grid_mine_message, false);
                    }
                } catch (Exception e) {
                    LogUtils.error(e.toString());
                }

                // Routes by entry kind. Type "0" opens TodayTaskActivity with id. For events,
                // status "0" opens Activity_Electron_Total_Collect_Xq with the id under pIdStr,
                // and any other status opens Activity_Electron_Management_Xq with id.
                holder.setOnClickListener(R.id.stv_mine_message_detail, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        if (myData.getType().equals("0")) { // 电子巡更 任务详情

                            bundle.putString("id", myData.getId());
                            ActivityUtils.hrefActivity(getActivity(), new TodayTaskActivity(), bundle);
                        } else if (myData.getStatus().equals("0")) {// 事件未分配
                            bundle.putString("pIdStr", myData.getId());
                            ActivityUtils.hrefActivity(getActivity(), new Activity_Electron_Total_Collect_Xq(), bundle);
                        } else {// 已分配
                            bundle.putString("id", myData.getId());
                            ActivityUtils.hrefActivity(getActivity(), new Activity_Electron_Management_Xq(), bundle);
                        }
                    }
                });
            }
        };

        listMessage.setAdapter(eleAdapter);
    }

    /**
     * 匹配当前时间
     */
    private String matchDate() {
        // Returns today's date as year-MM-dd with zero padding, the form that row times are
        // matched against.
        String nowDate;
        Calendar calendar = Calendar.getInstance();

        // Calendar.MONTH counts from 0, hence the +1. For example, month index 2 becomes 3 and is
        // padded to "03", and day 5 to "05", giving year-03-05.
        int month = calendar.get(Calendar.MONTH) + 1;
        if (month < 10) {
            nowDate = calendar.get(Calendar.YEAR) + "-0" + month;
        } else {
            nowDate = calendar.get(Calendar.YEAR) + "-" + month;
        }

        if (calendar.get(Calendar.DAY_OF_MONTH) < 10) {
            nowDate = nowDate + "-0" + calendar.get(Calendar.DAY_OF_MONTH);
        } else {
            nowDate = nowDate + "-" + calendar.get(Calendar.DAY_OF_MONTH);
        }

        return nowDate;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-to-refresh clears the inspection rows the way initData does and reloads. The
        // callbacks started by getDataList end the animation.
        LogUtils.e(TAG, "正在刷新");
        elecList.clear();
        if (eleAdapter != null) {
            eleAdapter.notifyDataSetChanged();
        }
        getDataList();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {

        // Returning false starts no load-more step, so pulling up loads nothing.
        return false;
    }

    /**
     * Reloads the page on screen each time the fragment resumes, for example after returning from a
     * detail screen, so read state and counts are current. A page not on screen yet, as when the
     * screen is rebuilt, is loaded by initData once the pager shows it.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isVisible() && getUserVisibleHint()) {
            elecList.clear();
            if (eleAdapter != null) {
                eleAdapter.notifyDataSetChanged();
            }
            getDataList();
        }
    }


}
