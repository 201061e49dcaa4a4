/*
 * Searches either contacts or sign records using the text typed into the search box. The int extra
 * "type", read once in initView, picks which search runs. Pressing Enter calls getData, which
 * shows a loading dialog and sends the query through RequestData. Each callback clears the list
 * behind the adapter chosen in initView, refills that same list and notifies the adapter. The
 * ViewAnimator shows child 0 for results and child 1 for no results, bad JSON or a network error.
 * In contact mode, tapping a row passes that SortModel as a Parcelable to
 * Activity_Mine_Phone_Xiangq.
 */
package com.dravevel.jingguan.mvc.controller;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.dravevel.jingguan.R;
import com.dravevel.jingguan.base.BaseActivity;
import com.dravevel.jingguan.entity.MySign;
import com.dravevel.jingguan.http.RequestData;
import com.dravevel.jingguan.mvc.adapter.PhoneAlwaysAdapter;
import com.dravevel.jingguan.mvc.adapter.SignListAdapter;
import com.dravevel.jingguan.utils.ActivityUtils;
import com.dravevel.jingguan.utils.EmptyUtils;
import com.dravevel.jingguan.utils.LogUtils;
import com.dravevel.jingguan.utils.ToastUtils;
import com.dravevel.jingguan.weight.PhoneBook.SortModel;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_mine_phone_search)
public class Activity_Mine_Phone_Search extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    @ViewInject(R.id.activity_mine_phone_search_img_search)
    private ImageView mImgSearch;
    @ViewInject(R.id.activity_mine_phone_search_tv_cancle)
    private TextView mTvcancle;
    @ViewInject(R.id.contact_search_list)
    private ListView searchList;
    @ViewInject(R.id.et_contact_search)
    private EditText etContactSearch;
    @ViewInject(R.id.animator_contact_search)
    private ViewAnimator animator;


    /**
     * getData clears and refills this same instance rather than assigning a new list, then calls
     * notifyDataSetChanged on alwaysAdapter.
     */
    private List<SortModel> dataList = new ArrayList<SortModel>();
    private PhoneAlwaysAdapter alwaysAdapter;
    private SignListAdapter signListAdapter;

    /**
     * Filled from the sign search in the same way as dataList and read by signListAdapter.
     */
    private List<MySign> signList=new ArrayList<>();

    /**
     * Any value other than 0 or 1 leaves the list without an adapter and makes getData send no
     * request.
     */
    private int type = 0;//0 联系人搜索  1 签到搜索

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
        setListener();
    }

    private void setListener() {

        mTvcancle.setOnClickListener(this);
    }

    private void initView() {
        try {
            // A missing extras bundle throws here and the exception is swallowed, and a missing
            // key gives 0, so in both cases the screen falls back to contact search.
            type = getIntent().getExtras().getInt("type");
        } catch (Exception e) {

        }
        if (type == 0) {
            alwaysAdapter = new PhoneAlwaysAdapter(dataList, this);
            searchList.setAdapter(alwaysAdapter);
        } else if (type == 1) {
            signListAdapter = new SignListAdapter(this, signList,1);
            searchList.setAdapter(signListAdapter);
        }
        // A single listener serves both modes, and onItemClick itself checks type.
        searchList.setOnItemClickListener(this);
    }

    public void getData(String name) {
        showLoadingDialog();
        if (type == 0) {
            RequestData.queryContact(1, name, new Callback.CacheCallback<String>() {
                @Override
                public boolean onCache(String result) {
                    // Returning false makes xUtils still fetch from the network rather than settle
                    // for a cached reply.
                    return false;
                }

                @Override
                public void onSuccess(String result) {
                    LogUtils.error(result);
                    dismissLoadingDialog();
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // If state is anything but "0", neither the list nor the animator changes,
                        // so the previous results stay on screen. A missing "state" key throws and
                        // shows child 1.
                        if (jsonObject.getString("state").equals("0")) {
                            JSONArray array = jsonObject.getJSONArray("datas");
                            // The list is cleared before the length check, so an empty "datas"
                            // array empties it and then switches to child 1.
                            dataList.clear();
                            if (array.length() > 0 && !array.toString().equals("[]")) {
                                animator.setDisplayedChild(0);
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject json = array.getJSONObject(i);
                                    SortModel model = new SortModel();
                                    // Every field is read with getString. A missing key throws
                                    // JSONException, which shows child 1 and can leave the list
                                    // partly filled. A JSON null arrives as the text "null", and
                                    // the detail screen checks for that text on phone.
                                    model.setPhone(json.getString("phone"));
                                    model.setSex(json.getString("sex"));
                                    model.setName(json.getString("name"));
                                    model.setId(json.getString("id"));
                                    model.setDepart(json.getString("depart"));
                                    model.setSlevel(json.getString("slevel"));
                                    dataList.add(model);
                                }
                                LogUtils.error(dataList.toString());
                                alwaysAdapter.notifyDataSetChanged();
                            } else {
                                animator.setDisplayedChild(1);
                            }
                        }
                    } catch (JSONException e) {
                        animator.setDisplayedChild(1);

                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    animator.setDisplayedChild(1);
                    dismissLoadingDialog();
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        } else if (type == 1) {
            // Unlike the contact branch, "datas" is read before the state is checked. A reply
            // without it goes straight to the catch and child 1.
            RequestData.searchSign(name,new Callback.CacheCallback<String>() {
                @Override
                public boolean onCache(String result) {
                    return false;
                }

                @Override
                public void onSuccess(String result) {
                    LogUtils.error(result);
                    dismissLoadingDialog();
                    try {
                        JSONObject jsonObject=new JSONObject(result);
                        JSONArray array=jsonObject.getJSONArray("datas");
                        signList.clear();
                        // A non-zero state or an empty array shows child 1, and by then the list
                        // has already been cleared.
                        if(jsonObject.getString("state").equals("0")&&array.length()>0&&!array.equals("[]")){
                            animator.setDisplayedChild(0);
                            for (int i = 0; i <array.length() ; i++) {
                                Gson gson=new Gson();
                                // Each element is turned back into JSON text and mapped onto
                                // MySign by Gson.
                                MySign mySign=gson.fromJson(array.getJSONObject(i).toString(), MySign.class);
                                signList.add(mySign);
                            }

                            signListAdapter.notifyDataSetChanged();
                        }else{
                            animator.setDisplayedChild(1);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        animator.setDisplayedChild(1);
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    LogUtils.error(ex.toString());
                    dismissLoadingDialog();
                    animator.setDisplayedChild(1);

                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_mine_phone_search_tv_cancle: {
                finish();
            }
            break;
        }
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled = true;
        // Only the key release starts a search, so one press sends one query. The matching
        // key-down still goes through super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {//监听回车按键
            String search = etContactSearch.getText().toString().trim();
            // The input is trimmed first, so a box holding only spaces counts as empty and shows a
            // prompt instead of searching.
            if (EmptyUtils.isNotEmpty(search)) {
                getData(search);
            } else {
                ToastUtils.showLongToast("请输入您想搜索的信息");
                // The release is reported as not handled, and super is not called for it.
                handled = false;
            }
        } else {
            handled = super.dispatchKeyEvent(event);
        }
        return handled;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Only contact results open a detail page; tapping a sign result does nothing. The position
        // indexes dataList directly, in the same order the adapter shows.
        if (type == 0) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("contact", dataList.get(position));
            ActivityUtils.hrefActivity(this, new Activity_Mine_Phone_Xiangq(), bundle);
        }
    }
}
