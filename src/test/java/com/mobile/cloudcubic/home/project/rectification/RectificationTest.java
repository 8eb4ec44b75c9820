package com.mobile.cloudcubic.home.project.rectification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.MaterialsJobSupport;
import com.mobile.cloudcubic.home.project.rectification.news.AddStartOrRetestActivity;
import com.mobile.cloudcubic.home.project.rectification.news.RectificationNewDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** E06 整改通知书: 详情显示整改内容, 负责人开始整改并提交说明 */
public class RectificationTest extends MaterialsJobSupport {

    @Test
    public void noticeShowsAndRectificationStarts() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), RectificationNewDetailsActivity.class)
                .putExtra("id", 71).putExtra("projectId", 101);
        RectificationNewDetailsActivity details = Robolectric.buildActivity(RectificationNewDetailsActivity.class, start).setup().get();
        idleUntil(() -> texts(details.getWindow().getDecorView()).contains("水管接头渗水整改"));
        String shown = texts(details.getWindow().getDecorView());
        assertTrue(shown, shown.contains("接头处重新密封") && shown.contains("未整改"));

        details.findViewById(R.id.measure_edit_linear).performClick();
        Intent next = shadowOf(details).getNextStartedActivity();
        assertEquals(AddStartOrRetestActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("typeId", 0));
        AddStartOrRetestActivity begin = Robolectric.buildActivity(AddStartOrRetestActivity.class, next).setup().get();
        ((EditText) begin.findViewById(R.id.remark_added_follow_up)).setText("已安排水电工处理");
        begin.findViewById(R.id.submit_btn).performClick();

        idleUntil(() -> server.lastPost("/api/ProjectRemould", "beginremould") != null);
        JSONObject body = JSON.parseObject(server.lastPost("/api/ProjectRemould", "beginremould").params.get("body"));
        assertEquals(71, body.getIntValue("id"));
        assertEquals("已安排水电工处理", body.getString("remark"));
    }
}
