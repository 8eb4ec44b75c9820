package com.mobile.cloudcubic.home.project.dynamic.node;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.MaterialsJobSupport;
import com.mobile.cloudcubic.home.project.dynamic.node.news.SinglePlanOrNodeProgressDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** E03 施工进度: 节点通知打开单项计划详情, 显示节点、计划与工人签到记录; 详情页添加子节点, 可另选上级节点 */
public class NodeDetailsTest extends MaterialsJobSupport {

    @Test
    public void nodeDetailShowsPlanAndWorkerSignIn() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SinglePlanOrNodeProgressDetailsActivity.class)
                .putExtra("projectId", 101).putExtra("cspId", 501);
        SinglePlanOrNodeProgressDetailsActivity node = Robolectric.buildActivity(SinglePlanOrNodeProgressDetailsActivity.class, start).setup().get();
        idleUntil(() -> texts(node.getWindow().getDecorView()).contains("水电开槽"));
        String shown = texts(node.getWindow().getDecorView());
        assertTrue(shown, shown.contains("施工中") && shown.contains("2026-03-10 至 2026-03-20"));
        assertTrue(shown, texts(node.findViewById(R.id.enhance_tab_layout)).contains("工人签到"));
        idleUntil(() -> texts(node.getWindow().getDecorView()).contains("刘师傅"));
        idleUntil(() -> server.calls().stream().anyMatch(c -> "workersigndetail".equalsIgnoreCase(c.action)));
    }

    @Test
    public void addedNodeGoesUnderPickedParent() {
        SinglePlanOrNodeProgressDetailsActivity node = launch(SinglePlanOrNodeProgressDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SinglePlanOrNodeProgressDetailsActivity.class)
                        .putExtra("projectId", 101).putExtra("cspId", 501));
        idleUntil(() -> texts(node.getWindow().getDecorView()).contains("水电开槽"));
        node.findViewById(R.id.all_operation_btn).performClick();
        AddedProjectNodeActivity add = launch(AddedProjectNodeActivity.class, nextStarted(node, AddedProjectNodeActivity.class));
        TextView parent = add.findViewById(R.id.select_project_node_tv);
        assertEquals("水电开槽", parent.getText().toString());

        add.findViewById(R.id.select_project_node_ll).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(1001, pick.requestCode);
        SelectProjectNodeActivity picker = launch(SelectProjectNodeActivity.class, pick.intent);
        ListView list = picker.findViewById(R.id.listviewscroll_area_material_view);
        idleUntil(() -> list.getAdapter().getCount() == 2);
        assertTrue(server.calls().stream().anyMatch(c -> "csplist".equals(c.action) && "501".equals(c.params.get("csId"))));
        // 未选就确定: 提示, 不返回
        picker.findViewById(R.id.query_area_material_view_bt).performClick();
        assertEquals("请选择其中一项", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());
        list.getAdapter().getView(1, null, list).findViewById(R.id.content_project_node_item).performClick();
        picker.findViewById(R.id.query_area_material_view_bt).performClick();
        assertTrue(picker.isFinishing());
        shadowOf(add).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("水管铺设", parent.getText().toString());

        ((EditText) add.findViewById(R.id.progress_name)).setText("线管预埋");
        add.findViewById(R.id.plan_start_date_ll).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        add.findViewById(R.id.plan_complement_date_ll).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        add.findViewById(R.id.submit_btn).performClick();
        idleUntil(() -> server.lastPost("/newmobilehandle/projectdynamic.ashx", "addchilnode") != null);
        StubServer.Call post = server.lastPost("/newmobilehandle/projectdynamic.ashx", "addchilnode");
        assertEquals("502", post.params.get("cspId"));
        assertEquals("线管预埋", post.params.get("name"));
        assertEquals("101", post.params.get("projectid"));
    }
}
