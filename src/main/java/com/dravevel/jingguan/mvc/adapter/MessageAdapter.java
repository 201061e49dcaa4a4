/*
 * Adapts a list of Message notices to item_mine_message rows, with the same layout and binding
 * steps as the complaint list. The constructor captures today's date as yyyy-MM-dd. getView
 * recycles rows through a tagged ViewHolder, styles unread rows, shows 今天 for today's timestamps
 * and puts the title in brackets. It also splits the content into text and an image grid. Tapping
 * the detail bar opens MessageDetailsActivity with the message id.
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
import com.dravevel.jingguan.entity.Message;
import com.dravevel.jingguan.mvc.controller.MessageDetailsActivity;
import com.dravevel.jingguan.utils.ActivityUtils;
import com.dravevel.jingguan.utils.EmptyUtils;
import com.dravevel.jingguan.utils.LogUtils;
import com.dravevel.jingguan.weight.SuperTextView;

import java.util.Calendar;
import java.util.List;

public class MessageAdapter extends BaseAdapter {
    /**
     * Kept as the caller's own list; count, item and bind calls all read it directly.
     */
    private List<Message> dataList;
    private LayoutInflater inflater;
    private Activity activity;
    /**
     * Today's date in yyyy-MM-dd form, fixed when the adapter is built.
     */
    private String date;

    public MessageAdapter(Activity activity, List<Message> dataList) {
        this.activity = activity;
        this.dataList = dataList;
        inflater = LayoutInflater.from(activity);

        Calendar calendar = Calendar.getInstance();
        // One is added because Calendar months run 0 to 11; single-digit months get a leading
        // zero, so 7 becomes "-07".
        int month = calendar.get(Calendar.MONTH)+1;
        if (month<10){
            date = calendar.get(Calendar.YEAR)+"-0"+month;
        }else {
            date = calendar.get(Calendar.YEAR)+"-"+month;
        }
        // Same padding for the day: 9 appends "-09", 23 appends "-23".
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
        // Id equals position, so ids shift if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // First use of a row view: inflate it and cache its children; afterwards the tag returns
        // the same holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_mine_message, null, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Message message = dataList.get(position);
        //判断消息是否已读
        if (!message.isRead()) {
            // Each branch resets dot, text color and arrow icon, because a reused row may have
            // shown the opposite read state.
            holder.ivMessageIsRead.setVisibility(View.VISIBLE);
            holder.stvMessageDetail.setLeftTVColor(activity.getResources().getColor(R.color.main));
            holder.stvMessageDetail.setRightIcon(activity.getResources().getDrawable(R.mipmap.more2_pre));
        } else {
            holder.ivMessageIsRead.setVisibility(View.INVISIBLE);
            holder.stvMessageDetail.setLeftTVColor(activity.getResources().getColor(R.color.gray_addr));
            holder.stvMessageDetail.setRightIcon(activity.getResources().getDrawable(R.mipmap.more2));
        }

        // Any occurrence of today's date string is swapped, so today's date plus " 18:02" reads
        // "今天 18:02"; other days show unchanged.
        if (message.getDateTime().contains(date)) {
            holder.tvMessageTime.setText(message.getDateTime().replace(date,"今天"));
        } else {
            holder.tvMessageTime.setText(message.getDateTime());
        }
        // The title fills the status slot in 【】 brackets, where the complaint list shows its
        // handling state.
        holder.tvMessageStatus.setText("【" + message.getTitle() + "】");

        // Both slots begin null; with no separator they stay null, so the text falls back to the
        // full content below.
        String[] contents = new String[2];
        // Checked in order: "///" wins over "$$$" when both appear.
        if (message.getContent().contains("///")) {
            contents = message.getContent().split("///");
        } else if (message.getContent().contains("$$$")) {
            // Each $ sits in a character class because a bare $ is a regex end anchor.
            contents = message.getContent().split("[$][$][$]");
        }
        // Hidden unless the content has images, also on a recycled row that showed some.
        holder.gridMessage.setVisibility(View.GONE);

       // Exceptions while binding content, such as reading slot 1 after "text///" splits into a
       // single element, are logged and the row keeps its hidden grid.
       try {
           if (EmptyUtils.isNotEmpty(contents[0])) {
               // The leading part is rendered from HTML and reduced to plain text.
               holder.tvMessageContent.setText(Html.fromHtml(contents[0]).toString());
           } else {
               // An empty first part, as with content starting with "///", shows the whole content
               // as styled HTML, separator included.
               holder.tvMessageContent.setText(Html.fromHtml(message.getContent().toString()));
           }
           if (EmptyUtils.isNotEmpty(contents[1])) {
               // Comma-separated image entries: "x.png,y.png" yields two, while a lone "," yields
               // none and hides the grid.
               String[] img = contents[1].split(",");
               if (EmptyUtils.isNotEmpty(img) && img.length > 0) {
                   holder.gridMessage.setVisibility(View.VISIBLE);
                   // A fresh grid adapter on each bind means recycled rows show only this
                   // message's images.
                   holder.gridMessage.setAdapter(new ElectMessageGridAdapter(activity, img));
               } else {
                   holder.gridMessage.setVisibility(View.GONE);
               }
           }
       }catch (Exception e){
           LogUtils.error(e.toString());
       }
        // Set on every bind so the click uses the current message, not the one a recycled view
        // held earlier.
        holder.stvMessageDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.error( "点击我的消息");
                // Only the message id is passed here; the complaint list also sends a type value.
                Bundle bundle=new Bundle();
                bundle.putString("noticeId",message.getId());
                ActivityUtils.hrefActivity(activity, new MessageDetailsActivity(), bundle);
            }
        });
        return convertView;
    }

    /**
     * Holds one row's six child views, found once at inflation and reused through the view tag.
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
