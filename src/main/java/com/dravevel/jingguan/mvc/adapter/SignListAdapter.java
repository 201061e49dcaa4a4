/*
 * Adapts a list of sign-in records to a list view, one row per record, reusing a recycled row view
 * when one is passed in. The type given at construction decides whether each row shows the
 * person's name; the time is always shown.
 */
package com.dravevel.jingguan.mvc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dravevel.jingguan.R;
import com.dravevel.jingguan.entity.MySign;

import java.util.List;

/**
 * 功能：签到记录列表，一行一条记录，使用传入的列表本身
 */
public class SignListAdapter extends ArrayAdapter<MySign> {
    /**
     * 0 自己的签到记录  1 签到搜索（显示签到人）
     */
    private int mType;

    /**
     * The list is handed straight to ArrayAdapter, so callers change that same list and then call
     * notifyDataSetChanged to refresh the rows.
     */
    public SignListAdapter(Context context, List<MySign> list, int type) {
        // The resource id is 0 because getView inflates its own layout and never uses
        // ArrayAdapter's default row.
        super(context, 0, list);
        mType = type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(R.layout.item_sign_list, parent, false);
        MySign sign = getItem(position);
        TextView name = view.findViewById(R.id.item_sign_list_name);
        name.setText(sign.getName());
        // Type 1 shows the name; type 0 or any other value hides it with GONE, so the row takes no
        // space for it.
        name.setVisibility(mType == 1 ? View.VISIBLE : View.GONE);
        ((TextView) view.findViewById(R.id.item_sign_list_time)).setText(sign.getTime());
        return view;
    }
}
