/*
 * Lists the saved contacts whose "uid" equals the "id" string held by SpFile. The contacts come
 * from a JSON array stored under "contact". onViewCreated binds an adapter to modelList once, and
 * onResume calls initView, which refills that same list in place and notifies the adapter, so the
 * list is rebuilt each time the fragment returns. The ViewAnimator shows child 0 when contacts
 * match and child 1 otherwise, and a tap passes the tapped SortModel to the next screen as a
 * Parcelable.
 */
package com.dravevel.jingguan.mvc.controller.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.dravevel.jingguan.R;
import com.dravevel.jingguan.base.BaseFragment;
import com.dravevel.jingguan.mvc.adapter.PhoneAlwaysAdapter;
import com.dravevel.jingguan.mvc.controller.Activity_Mine_Phone_Xiangq;
import com.dravevel.jingguan.utils.ActivityUtils;
import com.dravevel.jingguan.utils.EmptyUtils;
import com.dravevel.jingguan.utils.SpFile;
import com.dravevel.jingguan.weight.PhoneBook.SortModel;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_mine_phone_always)
public class Fragment_Mine_Phone_Always extends BaseFragment implements AdapterView.OnItemClickListener {
    @ViewInject(R.id.animator_contact_always)
    private ViewAnimator animator;
    @ViewInject(R.id.contact_always_list)
    private ListView contactAlwaysList;
    @ViewInject(R.id.contact_always_num)
    private TextView contactAlwaysNum;
    private PhoneAlwaysAdapter alwaysAdapter;
    //封装数据
    private List<SortModel> modelList = new ArrayList<>();
    @Override
    public void initStatus() {}
    @Override
    public void initData() {}

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs before onResume, so the adapter already exists when initView notifies it.
        alwaysAdapter = new PhoneAlwaysAdapter(modelList, getActivity());
        contactAlwaysList.setAdapter(alwaysAdapter);
        contactAlwaysList.setOnItemClickListener(this);
    }
    public void initView() {
        if(EmptyUtils.isNotEmpty(SpFile.getString("contact"))) {
            try {
                JSONArray array = new JSONArray(SpFile.getString("contact"));
                // Cleared before refilling, so repeated resumes do not append the same contacts
                // again.
                modelList.clear();
                if(array.length() > 0) {
                    animator.setDisplayedChild(0);
                    for(int i = 0;i < array.length();i++) {
                        // Keeps only matching entries; e.g. an array of three entries with one
                        // match gives a list of size 1 and the text "1位联系人".
                        if(array.getJSONObject(i).getString("uid").equals(SpFile.getString("id"))) {
                            Gson gson = new Gson() ;
                            SortModel model = gson.fromJson(array.getJSONObject(i).toString(), SortModel.class) ;
                            modelList.add(model);
                        }
                    }
                    contactAlwaysNum.setText(modelList.size() + "位联系人");
                    if (modelList.size() > 0) {
                        animator.setDisplayedChild(0);
                        alwaysAdapter.notifyDataSetChanged();
                    }else {
                        // The array had entries but none matched the stored id.
                        animator.setDisplayedChild(1);
                    }
                }else {
                    animator.setDisplayedChild(1);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Malformed JSON, or an entry without "uid", ends here and shows child 1.
                animator.setDisplayedChild(1);
            }
        }else {
            animator.setDisplayedChild(1);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        initView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // position indexes modelList directly, which lines up with the rows because the adapter
        // reads the same list.
        bundle.putParcelable("contact", modelList.get(position));
        ActivityUtils.hrefActivity(getActivity(), new Activity_Mine_Phone_Xiangq(), bundle);
    }
}
