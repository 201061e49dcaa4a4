package com.dravevel.jingguan.mvc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravevel.jingguan.R;
import com.dravevel.jingguan.weight.PhoneBook.SortModel;

import java.util.List;

/**
 * 功能：联系人列表（姓名、部门、职务），使用传入的列表本身
 */
public class PhoneAlwaysAdapter extends BaseAdapter {
    private List<SortModel> mList;
    private LayoutInflater mInflater;

    public PhoneAlwaysAdapter(List<SortModel> list, Context context) {
        mList = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_phone_always, parent, false);
        }
        SortModel model = mList.get(position);
        ((TextView) convertView.findViewById(R.id.item_phone_always_name)).setText(model.getName());
        ((TextView) convertView.findViewById(R.id.item_phone_always_depart)).setText(model.getDepart() + " " + model.getSlevel());
        return convertView;
    }
}
