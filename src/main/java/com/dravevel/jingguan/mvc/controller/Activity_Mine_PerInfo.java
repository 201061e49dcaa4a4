/*
 * Shows the account passed in the "user" Parcelable extra: a header built from the name, a
 * background image chosen by sex, and rows for name, phone, department, job, sex and birthday.
 * Tapping the phone row opens Activity_Mine_Phone_Change and passes the same account under the
 * same "user" key, which that screen reads back.
 */
package com.dravevel.jingguan.mvc.controller;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravevel.jingguan.R;
import com.dravevel.jingguan.base.BaseActivity;
import com.dravevel.jingguan.entity.Account;
import com.dravevel.jingguan.utils.ActivityUtils;
import com.dravevel.jingguan.utils.EmptyUtils;
import com.dravevel.jingguan.utils.LogUtils;
import com.dravevel.jingguan.weight.SuperTextView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity__mine__per_info)
public class Activity_Mine_PerInfo extends BaseActivity {

    @ViewInject(R.id.ac_mine_perinfo_name)
    private SuperTextView mStvName;
    @ViewInject(R.id.ac_mine_perinfo_phone)
    private SuperTextView mStvPhone;
    @ViewInject(R.id.ac_mine_perinfo_department)
    private SuperTextView mStvDepartment;
    @ViewInject(R.id.ac_mine_perinfo_job)
    private SuperTextView mStvJob;
    @ViewInject(R.id.ac_mine_perinfo_sex)
    private SuperTextView mStvSex;
    @ViewInject(R.id.ac_mine_perinfo_birthday)
    private SuperTextView mStvBirthday;
    @ViewInject(R.id.info_mine_name)
    private TextView infoName;
    @ViewInject(R.id.info_mine_sex)
    private LinearLayout llSex;

    /**
     * Filled from the intent in initView. Both the display code and the phone-row click check it
     * before use.
     */
    private Account account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        setListener();
    }

    private void setListener() {
        mStvPhone.setOnSuperTextViewClickListener(new SuperTextView.OnSuperTextViewClickListener() {
            @Override
            public void onSuperTextViewClick() {
                super.onSuperTextViewClick();
                // A tap does nothing when no account was passed.
                if (EmptyUtils.isNotEmpty(account)) {
                    LogUtils.e(TAG,"联系电话点击");
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("user",account);
                    ActivityUtils.hrefActivity(Activity_Mine_PerInfo.this
                            ,new Activity_Mine_Phone_Change(),bundle);
                }
            }
        });
    }

    private void initView() {
        initTitle(true, "个人信息");

        // "user" is also the key that Activity_Mine_Phone_Change uses when it opens this screen
        // with the updated account.
        account = getIntent().getExtras().getParcelable("user");

        if (EmptyUtils.isNotEmpty(account)) {
            // Drops the first character of the name, e.g. a three-character name shows its last
            // two. A one-character or empty name shows nothing.
            infoName.setText(account.getName().substring(Math.min(1, account.getName().length())));
            // Only the exact value "女" selects the woman image. Any other value, including an
            // empty one, uses the man image.
            if (account.getSex().equals("女")) {
                llSex.setBackgroundResource(R.mipmap.woman_image);
            } else {
                llSex.setBackgroundResource(R.mipmap.icon_manimage);
            }

            // Each row shows one account field as its right-hand text.
            mStvName.setRightString(account.getName());
            mStvPhone.setRightString(account.getPhone());
            mStvDepartment.setRightString(account.getDepartment());
            mStvJob.setRightString(account.getJob());
            mStvSex.setRightString(account.getSex());
            mStvBirthday.setRightString(account.getBirthday());
        }
    }

}
