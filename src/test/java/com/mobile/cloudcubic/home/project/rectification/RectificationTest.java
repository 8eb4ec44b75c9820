/*
 * Robolectric tests cover a rectification notice from two sides: the details screen of notice 71
 * starting the rectification, and the add screen creating a new notice for project 101. Both end
 * by parsing the JSON body posted to /api/ProjectRemould, under the actions beginremould and
 * create. The add test types only a name and one field and picks an end date. The responsible
 * user, checker and copied users come from defaults the screen loads itself.
 */
package com.mobile.cloudcubic.home.project.rectification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/** E06 整改通知书: 项目"整改"页签新建通知单(带出默认责任人、检查人、抄送人)并提交; 详情显示整改内容, 负责人开始整改并提交说明 */
public class RectificationTest extends MaterialsJobSupport {

    @Test
    public void noticeShowsAndRectificationStarts() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), RectificationNewDetailsActivity.class)
                .putExtra("id", 71).putExtra("projectId", 101);
        RectificationNewDetailsActivity details = Robolectric.buildActivity(RectificationNewDetailsActivity.class, start).setup().get();
        // The notice title shows that the details have loaded. Its content and its 未整改 status are
        // then read from the same window text.
        idleUntil(() -> texts(details.getWindow().getDecorView()).contains("水管接头渗水整改"));
        String shown = texts(details.getWindow().getDecorView());
        assertTrue(shown, shown.contains("接头处重新密封") && shown.contains("未整改"));

        details.findViewById(R.id.measure_edit_linear).performClick();
        Intent next = shadowOf(details).getNextStartedActivity();
        assertEquals(AddStartOrRetestActivity.class.getName(), next.getComponent().getClassName());
        // The measure row must open the start screen with typeId 1.
        assertEquals(1, next.getIntExtra("typeId", 0));
        AddStartOrRetestActivity begin = Robolectric.buildActivity(AddStartOrRetestActivity.class, next).setup().get();
        ((EditText) begin.findViewById(R.id.remark_added_follow_up)).setText("已安排水电工处理");
        // The submit button is found by its text, not by id.
        find(begin.getWindow().getDecorView(), "提交").performClick();

        idleUntil(() -> server.lastPost("/api/ProjectRemould", "beginremould") != null);
        JSONObject body = JSON.parseObject(server.lastPost("/api/ProjectRemould", "beginremould").params.get("body"));
        assertEquals(71, body.getIntValue("id"));
        assertEquals("已安排水电工处理", body.getString("remark"));
    }

    @Test
    public void noticeIsCreatedFromProjectTab() {
        AddNoticeOfRectificationActivity add = launch(AddNoticeOfRectificationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddNoticeOfRectificationActivity.class).putExtra("projectId", 101));
        // Waiting for the checker's default name shows that the default users have loaded before
        // any field is filled.
        idleUntil(() -> texts(add.getWindow().getDecorView()).contains("孙监理"));
        assertTrue(texts(add.getWindow().getDecorView()).contains("王工"));
        ((EditText) add.findViewById(100001040)).setText("卫生间渗水整改");
        ((EditText) add.findViewById(100001041)).setText("水电");
        // This control opens a DatePickerDialog, which is then read as the latest dialog.
        add.findViewById(100001052).performClick();
        DatePickerDialog end = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The end date is set three days after the current date. Calendar.add carries the change
        // into the next month or year when needed.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 3);
        end.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        end.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The idle lets the chosen date reach the form before saving.
        idleFor(200);
        add.findViewById(R.id.contractsave_btn).performClick();

        // The body is read only after the success dialog shows, so the create post is sure to be
        // recorded.
        idleUntil(() -> dialogText().contains("提交成功"));
        JSONObject body = JSON.parseObject(server.lastPost("/api/ProjectRemould", "create").params.get("body"));
        assertEquals(101, body.getIntValue("projectid"));
        assertEquals("卫生间渗水整改", body.getString("name"));
        // An end date three days away gives day "4", so the count includes the current day.
        assertEquals("4", body.getString("day"));
        assertEquals(12, body.getIntValue("userid"));
        assertEquals(21, body.getIntValue("checkuserid"));
        // The copied users' ids are joined with "|".
        assertEquals("1|5", body.getString("copyuser"));
    }
}
