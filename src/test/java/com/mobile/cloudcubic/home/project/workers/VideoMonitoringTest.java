/*
 * Exercises the monitoring modules. Home module ids are resolved to their target activities
 * through AllHomeIntentEntityUtils. The equipment screen loads accounts and devices, and from it
 * the tests drive live play, recharge with payment, and adding a device, checking the server's
 * recorded posts each time. Live play and the camera connection screen are moved forward on the
 * main looper's clock to reach time-based states. A separate test checks the snapshot gallery
 * request for a project.
 */
package com.mobile.cloudcubic.home.project.workers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.AllHomeIntentEntityUtils;
import com.mobile.cloudcubic.home.coordination.china_mobile.GlnkPlayActivity;
import com.mobile.cloudcubic.home.coordination.videocamera.news.AddDeviceNewActivity;
import com.mobile.cloudcubic.home.coordination.videocamera.news.CheckDeviceBrandActivity;
import com.mobile.cloudcubic.home.coordination.videocamera.news.CheckDeviceProjectActivity;
import com.mobile.cloudcubic.home.coordination.videocamera.news.DeviceRechargeNewActivity;
import com.mobile.cloudcubic.home.coordination.videocamera.news.EquipmentMonitoringActivity;
import com.mobile.cloudcubic.home.coordination.videocamera.news.MonitoringCenterActivity;
import com.mobile.cloudcubic.home.coordination.videocamera.news.camera.GalleryActivity;
import com.mobile.cloudcubic.home.coordination.videocamera.news.camera.PlayActivity;
import com.mobile.cloudcubic.home.material.MaterialsJobSupport;
import com.mobile.cloudcubic.pay.alipay.AliPayActivity;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import server.StubServer;

/** E12 工地监控：模块 1040700 打开监控中心，1040900 打开设备监控（账户与设备列表）；直播、和目设备、充值、相册走设备替身 */
public class VideoMonitoringTest extends MaterialsJobSupport {

    /**
     * Resolves a home module id to the intent it starts. It calls goToIntent on a throwaway plain
     * activity and reads the next started activity from its shadow, which is null if nothing was
     * started.
     */
    private Intent module(String id, String title) {
        android.app.Activity home = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        AllHomeIntentEntityUtils.goToIntent(home, id, title, 0, true, 0);
        return shadowOf(home).getNextStartedActivity();
    }

    /**
     * Opens module 1040900 and asserts that it targets EquipmentMonitoringActivity. It waits until
     * both a device row and the remaining-add count of 5 are shown, so callers start with accounts
     * and devices loaded.
     */
    private EquipmentMonitoringActivity equipment() {
        Intent open = module("1040900", "设备监控");
        assertEquals(EquipmentMonitoringActivity.class.getName(), open.getComponent().getClassName());
        EquipmentMonitoringActivity activity = launch(EquipmentMonitoringActivity.class, open);
        idleUntil(() -> text(activity).contains("卧室摄像头") && text(activity).contains("剩余添加次数：5次"));
        return activity;
    }

    @Test
    public void liveViewPlaysUntilTheWatchLimit() {
        // Module 1040700 is only checked for its target class. The device list used below comes
        // from the fragment in monitoring_frame on the equipment screen.
        assertEquals(MonitoringCenterActivity.class.getName(), module("1040700", "现场视频监控").getComponent().getClassName());
        EquipmentMonitoringActivity activity = equipment();
        ListView devices = activity.getSupportFragmentManager().findFragmentById(R.id.monitoring_frame).getView().findViewById(R.id.gencenter_list);
        // Device position 1 must open PlayActivity with serial LC0012345, and that serial must
        // later be sent as deviceCode to getplaylivev1.
        devices.performItemClick(null, 1, 1);
        Intent live = nextStarted(activity, PlayActivity.class);
        assertEquals("LC0012345", live.getStringExtra("sn"));

        PlayActivity play = launch(PlayActivity.class, live);
        idleUntil(() -> text(play).contains("直播中"));
        assertEquals("LC0012345", server.lastPost("/mobileHandle/camera/mokancamera.ashx", "getplaylivev1").params.get("deviceCode"));
        // A single zoom-in step must scale video_view to 1.5 on X, within 0.01.
        play.findViewById(R.id.zoom_in_btn).performClick();
        assertEquals(1.5f, play.findViewById(R.id.video_view).getScaleX(), 0.01);

        // 连续观看到时限：停止并记下结束时刻，列表随即要求休息
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        // After ten simulated minutes the rest dialog must be showing, and a non-empty preference
        // keyed by the serial must exist. Clicking the same row again must then start no
        // PlayActivity at all.
        assertTrue(dialogText(), dialogText().contains("请休息2分钟"));
        assertTrue(SharePreferencesUtils.getBasePreferencesStr(play, "LC0012345").length() > 0);
        devices.performItemClick(null, 1, 1);
        assertTrue(nextStarted(activity, PlayActivity.class) == null);
    }

    @Test
    public void cameraSdkDeviceReportsNotConnected() {
        MonitoringCenterActivity center = launch(MonitoringCenterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MonitoringCenterActivity.class));
        ListView list = center.findViewById(R.id.gencenter_list);
        idleUntil(() -> rows(list).contains("客厅摄像头"));
        list.performItemClick(null, 0, 0);
        Intent open = nextStarted(center, GlnkPlayActivity.class);
        assertNotNull(open);

        GlnkPlayActivity glnk = launch(GlnkPlayActivity.class, open);
        // The screen first shows a connecting message. After 15 simulated seconds on the main
        // looper it must switch to the not-connected text.
        assertTrue(text(glnk).contains("正在连接设备"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertTrue(text(glnk).contains("设备未连接"));
    }

    @Test
    public void rechargeGoesToPaymentAndStaysUnpaid() {
        EquipmentMonitoringActivity activity = equipment();
        RecyclerView grid = activity.findViewById(R.id.account_recycler);
        // The account grid's adapter is bound by hand into a fresh holder and clicked, without
        // relying on RecyclerView layout. Position 0 leads to recharge here, and position 1 leads
        // to adding a device in a later test.
        RecyclerView.ViewHolder holder = grid.getAdapter().createViewHolder(grid, 0);
        grid.getAdapter().bindViewHolder(holder, 0);
        holder.itemView.performClick();

        DeviceRechargeNewActivity recharge = launch(DeviceRechargeNewActivity.class, nextStarted(activity, DeviceRechargeNewActivity.class));
        ((EditText) recharge.findViewById(R.id.recharge_count_ed)).setText("10");
        // Submitting a count of 10 must request an order number through getordernov1. The number
        // returned must be passed to the payment activity as OrderNumber.
        recharge.findViewById(R.id.submit_btn).performClick();
        idleUntil(() -> server.lastPost("/mobileHandle/camera/mokancamera.ashx", "getordernov1") != null);
        // A further 300 ms idle lets the activity handle the order response before the started
        // intent is read.
        idleFor(300);
        Intent pay = nextStarted(recharge, AliPayActivity.class);
        assertEquals("JK20261218001", pay.getStringExtra("OrderNumber"));

        launch(AliPayActivity.class, pay);
        // Launching the payment screen without completing payment must still post updateorder,
        // with state "2" and the same order number.
        idleUntil(() -> server.lastPost("/mobilehandle/users/sms_terrace.ashx", "updateorder") != null);
        StubServer.Call update = server.lastPost("/mobilehandle/users/sms_terrace.ashx", "updateorder");
        assertEquals("2", update.params.get("state"));
        assertEquals("JK20261218001", update.params.get("orderno"));
    }

    /** 添加设备: 绑定确认框里取消后, 再点提交仍弹出确认框, 确定后提交绑定 */
    @Test
    public void addDeviceSubmitsAfterTheConfirmWasCancelled() {
        EquipmentMonitoringActivity activity = equipment();
        RecyclerView grid = activity.findViewById(R.id.account_recycler);
        RecyclerView.ViewHolder holder = grid.getAdapter().createViewHolder(grid, 0);
        // The same holder is rebound at position 1, whose click opens the add-device screen.
        grid.getAdapter().bindViewHolder(holder, 1);
        holder.itemView.performClick();
        AddDeviceNewActivity add = launch(AddDeviceNewActivity.class, nextStarted(activity, AddDeviceNewActivity.class));
        idleUntil(() -> text(add).contains("5次"));
        ((EditText) add.findViewById(R.id.input_contactId)).setText("LC0099999");
        ((EditText) add.findViewById(R.id.input_contactpwd)).setText("123456");
        add.findViewById(R.id.check_brand_tx).performClick();
        // Each picker is answered through receiveResult with request code 293 and a
        // choseId/choseName pair. Brand 1 and project 101 are set this way.
        shadowOf(add).receiveResult(nextStarted(add, CheckDeviceBrandActivity.class), 293, new Intent().putExtra("choseId", 1).putExtra("choseName", "乐橙"));
        add.findViewById(R.id.check_project_tx).performClick();
        shadowOf(add).receiveResult(nextStarted(add, CheckDeviceProjectActivity.class), 293, new Intent().putExtra("choseId", 101).putExtra("choseName", "锦绣花园"));
        ((EditText) add.findViewById(R.id.input_contactname)).setText("阳台摄像头");

        add.findViewById(R.id.submit_btn).performClick();
        // The dialog from the first submit is kept. After it is cancelled, a second submit must
        // raise a new dialog instance, so the confirmation appears again instead of being skipped.
        android.app.Dialog cancelled = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        clickInDialog("取消");
        add.findViewById(R.id.submit_btn).performClick();
        assertNotSame(cancelled, org.robolectric.shadows.ShadowDialog.getLatestDialog());
        clickInDialog("确定");
        // Confirming must post addv1 with the typed device code and the picked project id, sent as
        // the string "101".
        idleUntil(() -> server.lastPost("/mobileHandle/camera/mokancamera.ashx", "addv1") != null);
        StubServer.Call bind = server.lastPost("/mobileHandle/camera/mokancamera.ashx", "addv1");
        assertEquals("LC0099999", bind.params.get("deviceCode"));
        assertEquals("101", bind.params.get("projectid"));
    }

    @Test
    public void galleryShowsTheProjectSnapshots() {
        // Empty start and end times are passed. The snapshot rows for project 101 must still load
        // and show a room-and-time label.
        GalleryActivity gallery = launch(GalleryActivity.class, new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class)
                .putExtra("id", 101).putExtra("start_time", "").putExtra("end_time", ""));
        idleUntil(() -> recyclerRows(gallery.getWindow().getDecorView()).contains("卧室 12-17 15:00"));
        // Only the first getsnapshotlistv1 call is inspected, so the project id must already be
        // present on the initial load.
        assertEquals("101", server.calls().stream().filter(c -> "getsnapshotlistv1".equals(c.action)).findFirst().get().params.get("projectid"));
    }
}
