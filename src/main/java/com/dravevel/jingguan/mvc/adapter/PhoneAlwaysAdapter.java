/*
 * Contact list adapter that shows each contact's name plus department and job on one row layout,
 * reusing rows where possible.
 */
package com.dravevel.jingguan.mvc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dravevel.jingguan.R;
import com.dravevel.jingguan.weight.PhoneBook.SortModel;

import java.util.List;

/**
 * 功能：联系人列表（姓名、部门、职务），使用传入的列表本身
 */
public class PhoneAlwaysAdapter extends ArrayAdapter<SortModel> {

    public PhoneAlwaysAdapter(List<SortModel> list, Context context) {
        // The resource id is 0 because getView inflates item_phone_always itself.
        super(context, 0, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused; otherwise a new row is inflated into the parent without being
        // attached.
        View view = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(R.layout.item_phone_always, parent, false);
        SortModel model = getItem(position);
        ((TextView) view.findViewById(R.id.item_phone_always_name)).setText(model.getName());
        ((TextView) view.findViewById(R.id.item_phone_always_depart)).setText(model.getDepart() + " " + model.getSlevel());
        // The department and job are joined by one space, so a null value shows as the text
        // "null".
        return view;
    }
}
