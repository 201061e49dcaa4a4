/*
 * Contacts screen: it embeds the frequent-contacts fragment in its container and opens the contact
 * search screen when the search text is tapped. The search screen is opened with "type" 0; the
 * sign-in screen opens the same search screen with type 1.
 */
package com.dravevel.jingguan.mvc.controller;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dravevel.jingguan.R;
import com.dravevel.jingguan.base.BaseActivity;
import com.dravevel.jingguan.mvc.controller.fragment.Fragment_Mine_Phone_Always;
import com.dravevel.jingguan.utils.ActivityUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 功能：通讯录：常用联系人（Fragment_Mine_Phone_Always）和搜索联系人的入口
 */
@ContentView(R.layout.activity_mine_phone)
public class Activity_Mine_Phone extends BaseActivity {
    @ViewInject(R.id.ac_mine_phone_search)
    private TextView mTvSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle(true, "通讯录");
        // On recreation the fragment manager restores the fragment it already had, so adding it
        // again only on a fresh start avoids two stacked copies.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.ac_mine_phone_always, new Fragment_Mine_Phone_Always()).commit();
        }
        mTvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", 0);
                // The new activity instance is used only to supply the target class to the intent.
                ActivityUtils.hrefActivity(Activity_Mine_Phone.this, new Activity_Mine_Phone_Search(), bundle);
            }
        });
    }
}
