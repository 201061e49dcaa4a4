/*
 * Shows one contact, received as the Parcelable extra "contact", and offers calling, texting and a
 * toggle that adds the contact to a list of frequent contacts or removes it. That list is a JSON
 * array string stored in SpFile under "contact". The book row's click handler reads it to choose
 * between add and remove, and the DialogPopup's ok callback writes it back. A phone equal to the
 * text "null" counts as no phone when it is displayed, called or texted.
 */
package com.dravevel.jingguan.mvc.controller;

import android.os.Bundle;
import android.widget.TextView;

import com.dravevel.jingguan.R;
import com.dravevel.jingguan.base.BaseActivity;
import com.dravevel.jingguan.utils.EmptyUtils;
import com.dravevel.jingguan.utils.LogUtils;
import com.dravevel.jingguan.utils.PhoneUtils;
import com.dravevel.jingguan.utils.SpFile;
import com.dravevel.jingguan.utils.ToastUtils;
import com.dravevel.jingguan.weight.DialogPopup;
import com.dravevel.jingguan.weight.PhoneBook.SortModel;
import com.dravevel.jingguan.weight.SuperTextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_mine_phone__xiangq)
public class Activity_Mine_Phone_Xiangq extends BaseActivity {
    @ViewInject(R.id.ac_mine_phone_xiang_stv_phone)
    private SuperTextView mStvPhone;
    @ViewInject(R.id.ac_mine_phone_xiang_stv_msg)
    private SuperTextView mStvMsg;
    @ViewInject(R.id.ac_mine_phone_xiang_stv_video)
    private SuperTextView mStvVideo;
    @ViewInject(R.id.ac_mine_phone_xiang_stv_book)
    private SuperTextView mStvBook;
    @ViewInject(R.id.details_contact_icon)
    private TextView contactIcon;
    @ViewInject(R.id.details_contact_name)
    private TextView contactName;
    @ViewInject(R.id.details_contact_depart)
    private TextView contactDepart;

    /**
     * Set only in initView from the intent extra, and read by every click handler below.
     */
    private SortModel model;
    private DialogPopup mDialogPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        setListener();
    }

    private void initView() {
        initTitle(true, "通讯录");
        // Any exception while reading or displaying the contact is caught here. For example, an
        // empty name throws at the icon line and leaves the views after it unset.
        try {
            model = getIntent().getExtras().getParcelable("contact");
            if(EmptyUtils.isNotEmpty(model)){
                // The first character of the name serves as the avatar text, e.g. the name "Abc"
                // shows "A".
                contactIcon.setText(model.getName().substring(0,1));
                contactName.setText(model.getName());
                contactDepart.setText(model.getDepart()+" "+model.getSlevel());
                // A phone equal to the literal text "null" (the form a JSON null takes after
                // getString in the search screen) is shown as a no-phone label.
                mStvPhone.setLeftString(model.getPhone().equals("null")?"暂无电话":model.getPhone());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setListener() {
        mStvPhone.setOnSuperTextViewClickListener(new SuperTextView.OnSuperTextViewClickListener() {
            @Override
            public void onSuperTextViewClick() {
                super.onSuperTextViewClick();
                LogUtils.e(TAG, "点击打电话");
                if(model.getPhone().equals("null")){
                    ToastUtils.showLongToast("无法拨打电话");
                }else{
                    PhoneUtils.call(model.getPhone());
                }
            }
        });
        mStvMsg.setOnSuperTextViewClickListener(new SuperTextView.OnSuperTextViewClickListener() {
            @Override
            public void onSuperTextViewClick() {
                super.onSuperTextViewClick();
                LogUtils.e(TAG, "点击发短信");
                if(model.getPhone().equals("null")){
                    ToastUtils.showLongToast("无法发送短信");
                }else{
                    PhoneUtils.sendSms(model.getPhone(),"");
                }
            }
        });
        mStvVideo.setOnSuperTextViewClickListener(new SuperTextView.OnSuperTextViewClickListener() {
            @Override
            public void onSuperTextViewClick() {
                super.onSuperTextViewClick();
                LogUtils.e(TAG, "点击发视屏");

            }
        });
        mStvBook.setOnSuperTextViewClickListener(new SuperTextView.OnSuperTextViewClickListener() {
            @Override
            public void onSuperTextViewClick() {
                super.onSuperTextViewClick();
                // 0 means add and 1 means remove. finalType copies the value so the anonymous
                // listener can capture an effectively final variable.
                int type=0;
                String okMsg="添加";
                String msg="是否添加至常用人";
                if(EmptyUtils.isNotEmpty(SpFile.getString("contact"))){
                    LogUtils.error(SpFile.getString("contact"));
                    // The stored JSON text is searched for an entry whose phone is exactly this one.
                    if(SpFile.getString("contact").contains("\"phone\":\""+model.getPhone()+"\"")){
                        type=1;
                        okMsg="移除";
                        msg="是否移除常用人";
                    }
                }
               int finalType=type;
                mDialogPopup=new DialogPopup(Activity_Mine_Phone_Xiangq.this, msg, okMsg, new DialogPopup.OnMessageListener() {
                    @Override
                    public void ok() {
                        try {
                            // The add path appends without checking for an existing entry. The
                            // click handler only picks add when the stored text has no entry with
                            // this phone.
                            if(finalType==0){
                                JSONArray array;
                                // A missing or empty stored string starts a new array. Otherwise
                                // the stored text is parsed and the new entry is appended to it.
                                if(EmptyUtils.isNotEmpty(SpFile.getString("contact"))){
                                    array=new JSONArray(SpFile.getString("contact"));
                                }else{
                                    array=new JSONArray();
                                }

                                JSONObject jsonObject=new JSONObject();
                                // uid holds the value SpFile keeps under "id", which the settings
                                // screen clears on logout.
                                jsonObject.put("uid", SpFile.getString("id"));
                                jsonObject.put("name",model.getName());
                                jsonObject.put("sortLetters",model.getSortLetters());
                                jsonObject.put("phone",model.getPhone());
                                jsonObject.put("id",model.getId());
                                jsonObject.put("depart",model.getDepart());
                                jsonObject.put("slevel",model.getSlevel());
                                jsonObject.put("sex",model.getSex());
                                array.put(jsonObject);
                                SpFile.putString("contact", array.toString());
                                LogUtils.error(jsonObject.toString());

                            }else{
                                // Removal copies every entry whose phone differs into a new array,
                                // so all entries with this phone are dropped, duplicates included.
                                JSONArray array=new JSONArray(SpFile.getString("contact"));
                                JSONArray jsonArray=new JSONArray();
                                // When the stored array is empty, nothing is written back.
                                if(array.length()>0){
                                    for (int i = 0; i <array.length() ; i++) {
                                        JSONObject json=array.getJSONObject(i);
                                        if(!json.getString("phone").equals(model.getPhone())){
                                            jsonArray.put(json);
                                        }
                                    }
                                    SpFile.putString("contact",jsonArray.toString());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtils.error(e.toString());
                        }
                        // The catch falls through to here, so the popup closes whether or not the
                        // write succeeded.
                        mDialogPopup.dismiss();
                    }

                    @Override
                    public void cancel() {
                        mDialogPopup.dismiss();
                    }
                });
                mDialogPopup.showPopupWindow();
            }
        });
    }
}
