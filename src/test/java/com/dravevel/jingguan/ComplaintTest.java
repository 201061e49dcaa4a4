package com.dravevel.jingguan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dravevel.jingguan.mvc.controller.Activity_Index_AdviceXiangQing;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 4 to 6: the complaint list, the detail with its handling, today's totals.
 */
public class ComplaintTest extends ServerTest {

    private static Activity_Index_AdviceXiangQing detail(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_Index_AdviceXiangQing.class)
                .putExtra("adaviceId", id).putExtra("advicetype", "34");
        Activity_Index_AdviceXiangQing detail = Robolectric.buildActivity(Activity_Index_AdviceXiangQing.class, intent).setup().get();
        waitFor(() -> ((TextView) detail.findViewById(R.id.advice_xq_tv_1)).length() > 0);
        return detail;
    }

    @Test
    public void handlerHandlesAnUnhandledComplaint() {
        signIn("admin");
        Activity_Index_AdviceXiangQing detail = detail("6");
        assertEquals("未处理", ((TextView) detail.findViewById(R.id.y_chuiwei_tv)).getText().toString());
        detail.findViewById(R.id.yac_adavicexq_tv_queding).performClick();
        assertEquals("处理意见不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) detail.findViewById(R.id.y_advice_et_content)).setText("已安排夜游讲解");
        detail.findViewById(R.id.yac_adavicexq_tv_queding).performClick();
        waitFor(detail::isFinishing);

        Activity_Index_AdviceXiangQing again = detail("6");
        assertTrue(texts(again.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("已处理", "已安排夜游讲解")));
        assertEquals(View.GONE, again.findViewById(R.id.ll_quecancle).getVisibility());
    }
}
