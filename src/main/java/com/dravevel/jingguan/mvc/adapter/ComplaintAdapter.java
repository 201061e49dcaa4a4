/*
 * Feeds a list of Complaint entries to a list view, one item_mine_message row each. The
 * constructor fixes today's date as yyyy-MM-dd text once. getView recycles rows through a
 * ViewHolder kept in the view tag and styles each row by read state. It swaps today's date for 今天,
 * labels the row 未处理 or 已处理, and splits the content into text plus a comma list of images for a
 * nested grid. Tapping the detail bar opens the advice detail screen for that complaint.
 */
package com.dravevel.jingguan.mvc.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravevel.jingguan.R;
import com.dravevel.jingguan.entity.Complaint;
import com.dravevel.jingguan.mvc.controller.Activity_Index_AdviceXiangQing;
import com.dravevel.jingguan.utils.ActivityUtils;
import com.dravevel.jingguan.utils.EmptyUtils;
import com.dravevel.jingguan.utils.LogUtils;
import com.dravevel.jingguan.weight.SuperTextView;

import java.util.Calendar;
import java.util.List;

public class ComplaintAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied; count and bind calls read it directly, so the caller's edits
     * show after a data-change notification.
     */
    private List<Complaint> dataList;
    private LayoutInflater inflater;
    private Activity activity;
    /**
     * Today's date as yyyy-MM-dd, computed once in the constructor and matched against each row's
     * creation time.
     */
    private String date;

    public ComplaintAdapter(Activity activity, List<Complaint> dataList) {
        this.activity = activity;
        this.dataList = dataList;
        inflater = LayoutInflater.from(activity);

        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so one is added; the branches pad to two digits, e.g.
        // month 3 gives "-03" while 11 gives "-11".
        int month = calendar.get(Calendar.MONTH)+1;
        if (month<10){
            date = calendar.get(Calendar.YEAR)+"-0"+month;
        }else {
            date = calendar.get(Calendar.YEAR)+"-"+month;
        }
        // Day padded the same way: day 5 appends "-05", day 12 appends "-12".
        if (calendar.get(Calendar.DAY_OF_MONTH)<10){
            date=date+"-0"+calendar.get(Calendar.DAY_OF_MONTH);
        }else {
            date=date+"-"+calendar.get(Calendar.DAY_OF_MONTH);
        }
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id names a slot, not a particular complaint.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are inflated and looked up only for a fresh row; a recycled row brings its
        // ViewHolder back through the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_mine_message, null, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Complaint complaint = dataList.get(position);
        //判断消息是否已读
        if (!complaint.getRead()) {
            // Both branches set visibility, color and icon, since a recycled row may still carry
            // the other state's look.
            holder.ivMessageIsRead.setVisibility(View.VISIBLE);
            holder.stvMessageDetail.setLeftTVColor(activity.getResources().getColor(R.color.main));
            holder.stvMessageDetail.setRightIcon(activity.getResources().getDrawable(R.mipmap.more2_pre));
        } else {
            holder.ivMessageIsRead.setVisibility(View.INVISIBLE);
            holder.stvMessageDetail.setLeftTVColor(activity.getResources().getColor(R.color.gray_addr));
            holder.stvMessageDetail.setRightIcon(activity.getResources().getDrawable(R.mipmap.more2));
        }

        // Plain substring match on the whole date string; a value like today's date plus " 09:15"
        // shows as "今天 09:15".
        if (complaint.getCreateTime().contains(date)) {
            holder.tvMessageTime.setText(complaint.getCreateTime().replace(date,"今天"));
        } else {
            holder.tvMessageTime.setText(complaint.getCreateTime());
        }

        String isHandle="";
        // Only the exact string "0" counts as unhandled; any other value shows 已处理.
        if (complaint.getIshandle().equals("0")){
            isHandle="未处理";
        }else {
            isHandle="已处理";
        }
        holder.tvMessageStatus.setText("【" + isHandle + "】");

        // Starts with two null slots, so content without either separator leaves both empty and
        // falls to the raw-content branch below.
        String[] contents = new String[2];
        // "///" is tried first, so content holding both separators splits on "///".
        if (complaint.getContent().contains("///")) {
            contents = complaint.getContent().split("///");
        } else if (complaint.getContent().contains("$$$")) {
            // A bare $ is a regex end anchor, so each is wrapped in a character class to split on
            // the literal "$$$".
            contents = complaint.getContent().split("[$][$][$]");
        }
        // Hidden unless the content has images, also on a recycled row that showed some.
        holder.gridMessage.setVisibility(View.GONE);

       // An index past the split's end, as when "text///" splits into one element, throws and is
       // only logged; the grid then stays hidden.
       try {
           if (EmptyUtils.isNotEmpty(contents[0])) {
               // Text before the separator is parsed as HTML and flattened to plain text by
               // toString.
               holder.tvMessageContent.setText(Html.fromHtml(contents[0]).toString());
           } else {
               // Reached when the first slot is empty, e.g. "///a.jpg" splits to "" and "a.jpg";
               // the whole content then shows as styled HTML, separator and all.
               holder.tvMessageContent.setText(Html.fromHtml(complaint.getContent().toString()));
           }
           if (EmptyUtils.isNotEmpty(contents[1])) {
               // Comma list of image entries: "a.jpg,b.jpg" gives two entries for the grid
               // adapter, while "," alone splits to an empty array and takes the hidden branch.
               String[] img = contents[1].split(",");
               if (EmptyUtils.isNotEmpty(img) && img.length > 0) {
                   holder.gridMessage.setVisibility(View.VISIBLE);
                   // A new grid adapter is made on every bind, so a recycled row never keeps the
                   // previous item's images.
                   holder.gridMessage.setAdapter(new ElectMessageGridAdapter(activity, img));
               } else {
                   holder.gridMessage.setVisibility(View.GONE);
               }
           }
       }catch (Exception e){
           LogUtils.error(e.toString());
       }
        // The listener is replaced on each bind so it captures this row's complaint rather than
        // the one the recycled view showed before.
        holder.stvMessageDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.error( "点击我的消息");
                // Extras for the detail screen: the complaint id and a constant type value.
                Bundle bundle=new Bundle();
                bundle.putString("adaviceId",complaint.getId());
                bundle.putString("advicetype","-99");
                ActivityUtils.hrefActivity(activity, new Activity_Index_AdviceXiangQing(), bundle);
            }
        });
        return convertView;
    }

    /**
     * Caches the six child views of one row so getView skips repeated findViewById lookups on
     * recycled rows.
     */
    public class ViewHolder {
        TextView tvMessageTime;
        TextView tvMessageStatus;
        TextView tvMessageContent;
        SuperTextView stvMessageDetail;
        ImageView ivMessageIsRead;
        GridView gridMessage;

        public ViewHolder(View convertView) {
            this.tvMessageTime = convertView.findViewById(R.id.tv_mine_message_time);
            this.tvMessageStatus = convertView.findViewById(R.id.tv_mine_message_status);
            this.tvMessageContent = convertView.findViewById(R.id.tv_mine_message_content);
            this.stvMessageDetail = convertView.findViewById(R.id.stv_mine_message_detail);
            this.ivMessageIsRead = convertView.findViewById(R.id.iv_mine_message_isRead);
            this.gridMessage = convertView.findViewById(R.id.grid_mine_message);
        }
    }
}
