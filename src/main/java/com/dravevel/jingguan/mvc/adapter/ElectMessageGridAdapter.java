/*
 * Grid adapter with one cell per image address. Each cell is inflated once and then reused, and
 * xUtils loads the image for its position into it.
 */
package com.dravevel.jingguan.mvc.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dravevel.jingguan.R;

import org.xutils.x;

/**
 * 功能：消息中的图片网格，每个地址显示一张图片
 */
public class ElectMessageGridAdapter extends BaseAdapter {
    private Activity activity;
    private String[] urls;

    public ElectMessageGridAdapter(Activity activity, String[] urls) {
        this.activity = activity;
        this.urls = urls;
    }

    @Override
    public int getCount() {
        // The grid shows exactly as many cells as there are addresses.
        return urls.length;
    }

    @Override
    public Object getItem(int position) {
        return urls[position];
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, since addresses carry no id of their own.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A view is inflated only when the grid has none to recycle.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.item_elect_message_grid, parent, false);
        }
        // The layout's root is cast to ImageView, so item_elect_message_grid must have an
        // ImageView as its root.
        x.image().bind((ImageView) convertView, urls[position]);
        return convertView;
    }
}
