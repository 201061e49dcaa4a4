package com.dravevel.jingguan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.dravevel.jingguan.mvc.controller.Activity_Electron_Management_Xq;
import com.dravevel.jingguan.mvc.controller.Activity_Electron_Total_Collect_Xq;
import com.dravevel.jingguan.mvc.controller.MessageDetailsActivity;
import com.dravevel.jingguan.mvc.controller.TodayTaskActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MessageTest extends ServerTest {

    @Test
    public void scratch() {
        signIn("admin");
        MessageDetailsActivity d = Robolectric.buildActivity(MessageDetailsActivity.class,
                new Intent().putExtra("noticeId", "3")).setup().get();
        TextView content = d.findViewById(R.id.tv_message_details_content);
        waitFor(() -> content.getText().length() > 0);
        System.out.println(texts(d.getWindow().getDecorView()));
        waitFor(() -> ((Spanned) content.getText()).getSpans(0, content.length(), ImageSpan.class)[0].getDrawable() != null);
        for (Class<?> c : new Class<?>[]{TodayTaskActivity.class, Activity_Electron_Total_Collect_Xq.class, Activity_Electron_Management_Xq.class}) {
            android.app.Activity a = Robolectric.buildActivity((Class<android.app.Activity>) c,
                    new Intent().putExtra("id", c == TodayTaskActivity.class ? "11" : "22").putExtra("pIdStr", "23")).setup().get();
            waitFor(() -> texts(a.getWindow().getDecorView()).size() > 4);
            System.out.println(texts(a.getWindow().getDecorView()));
        }
    }
}
