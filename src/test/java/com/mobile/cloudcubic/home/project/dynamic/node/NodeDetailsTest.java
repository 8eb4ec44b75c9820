/*
 * Covers the single plan/node detail screen: what it shows on open, worker sign-in from its sign
 * tab, and adding a child node under a chosen parent. The sign-in test builds the activity with
 * Robolectric and lays out the window so the sign ring has a size. It clicks once before and once
 * after feeding a location to the fragment. It then swaps the scripted sign detail so the next
 * click must open the camera. The second test goes from detail to the add screen, into the parent
 * picker and back through a result handed over by the test, then submits with both dates and
 * checks the parent id sent.
 */
package com.mobile.cloudcubic.home.project.dynamic.node;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.LocationSource;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.continuitycamera.ContinuityCameraNewActivity;
import com.mobile.cloudcubic.home.material.MaterialsJobSupport;
import com.mobile.cloudcubic.home.project.dynamic.node.news.SinglePlanOrNodeProgressDetailsActivity;
import com.mobile.cloudcubic.home.project.dynamic.node.news.fragment.SignManhourDetailsFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** E03 施工进度: 节点通知打开单项计划详情, 显示节点、计划与工人签到记录, 工人在签到页签签到; 详情页添加子节点, 可另选上级节点 */
public class NodeDetailsTest extends MaterialsJobSupport {

    @Test
    public void nodeDetailShowsPlanAndWorkerSignIn() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SinglePlanOrNodeProgressDetailsActivity.class)
                .putExtra("projectId", 101).putExtra("cspId", 501);
        // setup() takes the activity through create, start and resume before any wait starts.
        SinglePlanOrNodeProgressDetailsActivity node = Robolectric.buildActivity(SinglePlanOrNodeProgressDetailsActivity.class, start).setup().get();
        idleUntil(() -> texts(node.getWindow().getDecorView()).contains("水电开槽"));
        String shown = texts(node.getWindow().getDecorView());
        // The shown text is the message, so a failure prints the whole screen.
        assertTrue(shown, shown.contains("施工中") && shown.contains("2026-03-10 至 2026-03-20"));
        assertTrue(shown, texts(node.findViewById(R.id.enhance_tab_layout)).contains("工人签到"));
        idleUntil(() -> texts(node.getWindow().getDecorView()).contains("刘师傅"));
        // The sign detail request feeds the sign tab, so it must have gone out before that tab is
        // used.
        idleUntil(() -> server.calls().stream().anyMatch(c -> "workersigndetail".equalsIgnoreCase(c.action)));

        // 工人签到页签: 布局后的签到圆环可点, 未定位先提示; 定位后签到, 列表显示新记录; 节点强制拍照时先开相机
        SignManhourDetailsFragment sign = (SignManhourDetailsFragment) node.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SignManhourDetailsFragment).findFirst().get();
        View ring = sign.getView().findViewById(R.id.the_outer_ring_rela);
        // Without an explicit measure and layout the ring has zero size, and the next assertion
        // makes sure it can be clicked.
        node.getWindow().getDecorView().measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        node.getWindow().getDecorView().layout(0, 0, 1080, 1920);
        assertTrue(ring.getWidth() > 0 && ring.getHeight() > 0);
        idleUntil(() -> text(ring).contains("上班签到"));
        ring.performClick();
        // With no location yet, the click only shows the locating prompt, and no sign post is
        // sent.
        assertTrue(dialogText(), dialogText().contains("正在定位地址，请稍后再提交"));
        assertTrue(server.lastPost("/newmobilehandle/workerSign.ashx", "sign") == null);

        // The fragment is activated with an empty listener first, because a LocationSource is
        // activated before it receives locations.
        sign.activate(new LocationSource.OnLocationChangedListener() {
            @Override
            public void onLocationChanged(Location location) {
            }
        });
        // A fixed point and address let the post be checked exactly.
        AMapLocation here = new AMapLocation("gps");
        here.setLatitude(22.54);
        here.setLongitude(114.05);
        here.setAddress("阳光花园3栋");
        sign.onLocationChanged(here);
        // This reply replaces the earlier one after locating but before the click; it reports one
        // sign-in record and isForceUploadFile 1, which sets up the camera step for the next
        // click.
        server.answer("/api/ConstructionScheduleDetail", "workersigndetail", "{\"status\":200,\"data\":{\"isForceUploadFile\":1,\"isSignIn\":0,\"id\":\"77\","
                + "\"personnelName\":\"刘师傅\",\"stayTime\":\"0小时\",\"rows\":[{\"id\":77,\"str\":\"上\",\"signTime\":\"2026-12-17 09:05\",\"signAddress\":\"阳光花园3栋\"}]}}");
        ring.performClick();
        idleUntil(() -> server.lastPost("/newmobilehandle/workerSign.ashx", "sign") != null);
        StubServer.Call in = server.lastPost("/newmobilehandle/workerSign.ashx", "sign");
        assertEquals("501", in.params.get("cspid"));
        // Coordinates go longitude first: latitude 22.54 and longitude 114.05 become
        // "114.05,22.54".
        assertEquals("114.05,22.54", in.params.get("signinxy"));
        assertEquals("阳光花园3栋", in.params.get("signinaddress"));
        // The new record and the ring switching to its sign-out label both come from the swapped
        // reply.
        idleUntil(() -> text(sign.getView()).contains("2026-12-17 09:05") && text(ring).contains("下班签离"));

        ring.performClick();
        // With a forced upload the click starts the camera for a result, with request code 732,
        // and no post is made.
        ShadowActivity.IntentForResult camera = shadowOf(node).getNextStartedActivityForResult();
        assertEquals(ContinuityCameraNewActivity.class.getName(), camera.intent.getComponent().getClassName());
        assertEquals(732, camera.requestCode);
        // This click must not send a signout post.
        assertTrue(server.lastPost("/newmobilehandle/workerSign.ashx", "signout") == null);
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
        // The add screen starts with the current node as its parent.
        assertEquals("水电开槽", parent.getText().toString());

        add.findViewById(R.id.select_project_node_ll).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
        // The picker is started for a result with request code 1001.
        assertEquals(1001, pick.requestCode);
        SelectProjectNodeActivity picker = launch(SelectProjectNodeActivity.class, pick.intent);
        ListView list = picker.findViewById(R.id.listviewscroll_area_material_view);
        idleUntil(() -> list.getAdapter().getCount() == 2);
        // The picker's two nodes come from a csplist call for the current csId 501.
        assertTrue(server.calls().stream().anyMatch(c -> "csplist".equals(c.action) && "501".equals(c.params.get("csId"))));
        // 未选就确定: 提示, 不返回
        picker.findViewById(R.id.query_area_material_view_bt).performClick();
        // Confirming with nothing selected shows a toast and leaves the picker open.
        assertEquals("请选择其中一项", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());
        // Row 1 is chosen by clicking the content view of a freshly built row.
        list.getAdapter().getView(1, null, list).findViewById(R.id.content_project_node_item).performClick();
        picker.findViewById(R.id.query_area_material_view_bt).performClick();
        assertTrue(picker.isFinishing());
        // The picker's code and intent are handed back by hand, as Robolectric does not pass
        // results between activities.
        shadowOf(add).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The parent label now shows the picked second node.
        assertEquals("水管铺设", parent.getText().toString());

        ((EditText) add.findViewById(R.id.progress_name)).setText("线管预埋");
        add.findViewById(R.id.plan_start_date_ll).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Each date dialog is confirmed and the main looper idled, so the date is applied before
        // the next dialog opens.
        shadowOf(Looper.getMainLooper()).idle();
        add.findViewById(R.id.plan_complement_date_ll).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        add.findViewById(R.id.submit_btn).performClick();
        idleUntil(() -> server.lastPost("/newmobilehandle/projectdynamic.ashx", "addchilnode") != null);
        StubServer.Call post = server.lastPost("/newmobilehandle/projectdynamic.ashx", "addchilnode");
        // cspId 502 is the picked parent, not the 501 the screen opened with, which is the point
        // of this test.
        assertEquals("502", post.params.get("cspId"));
        assertEquals("线管预埋", post.params.get("name"));
        assertEquals("101", post.params.get("projectid"));
    }
}
