/*
 * Robolectric tests cover creating and editing reward/penalty records. Tests that create a record
 * open the add screen with a projectId and an addType, wait for its checkischonse request, feed
 * picker results back through receiveResult instead of running the pickers, and then parse the
 * JSON body of the create post. The other tests cover the record details screen with an amount
 * edit, and the task package picker's returned intent.
 */
package com.mobile.cloudcubic.home.project.inspection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.MaterialsJobSupport;
import com.mobile.cloudcubic.home.project.inspection.news.AddOnSiteInspectionActivity;
import com.mobile.cloudcubic.home.project.inspection.news.ChoseTaskPackageActivity;
import com.mobile.cloudcubic.home.project.rectification.news.PersonSelectorActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** E07 赏罚: 项目概况"赏罚"页签选"内部赏罚", 选责任人与赏罚项目、填金额后新建赏罚 */
public class RewardPenaltyTest extends MaterialsJobSupport {

    @Test
    public void internalRewardIsCreated() {
        // The add screen gets addType 2. The body it later posts must carry objtype 2 and category
        // 2.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), AddOnSiteInspectionActivity.class)
                .putExtra("projectId", 101).putExtra("title", "内部赏罚").putExtra("addType", 2);
        AddOnSiteInspectionActivity add = Robolectric.buildActivity(AddOnSiteInspectionActivity.class, start).setup().get();
        // The screen sends a checkischonse request when it starts. The fixed idle afterward gives
        // it time to apply that reply before any field is touched.
        idleUntil(() -> server.calls().stream().anyMatch(c -> "checkischonse".equals(c.action)));
        idleFor(200);

        add.findViewById(R.id.chose_personnel_linear).performClick();
        Intent picker = shadowOf(add).getNextStartedActivity();
        // For this addType, the personnel button must open PersonSelectorActivity.
        assertEquals(PersonSelectorActivity.class.getName(), picker.getComponent().getClassName());
        // The picker's result arrives with code 256 and the id as the string "12". The body later
        // must carry userid as the number 12, so the screen converts it.
        shadowOf(add).receiveResult(picker, 256, new Intent().putExtra("addId", "12").putExtra("addName", "王工"));
        add.findViewById(R.id.chose_project_linear).performClick();
        // Project picks come back with code 293. The picked id 3 must appear as the body's type.
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), 293, new Intent().putExtra("id", 3).putExtra("name", "文明施工"));
        ((EditText) add.findViewById(R.id.adddiscipmoney_edit)).setText("200");
        add.findViewById(R.id.discipsubmit_btn).performClick();

        idleUntil(() -> server.lastPost("/api/ProjectRewardAndPenalty", "create") != null);
        // The create post carries its JSON in a single body parameter, which is parsed here so
        // each field can be checked.
        JSONObject body = JSON.parseObject(server.lastPost("/api/ProjectRewardAndPenalty", "create").params.get("body"));
        assertEquals("200", body.getString("amount"));
        assertEquals(12, body.getIntValue("userid"));
        assertEquals(101, body.getIntValue("projectid"));
        assertEquals(2, body.getIntValue("objtype"));
        assertEquals(3, body.getIntValue("type"));
        assertEquals(2, body.getIntValue("category"));
    }

    /** 巡检记录点一条赏罚: 详情显示金额与说明, 编辑金额后提交保存 */
    @Test
    public void recordDetailsShowAndEditSavesAmount() {
        // commit() writes the preference synchronously, so the role is already stored when the
        // details screen reads it during creation.
        RuntimeEnvironment.getApplication().getSharedPreferences("Cloudcubic_Permission", Context.MODE_PRIVATE).edit()
                .putInt("permission_params_inspection_role", 1).commit();
        // The details screen takes all of its input from one Bundle under the extra "data", not
        // from separate extras.
        Bundle data = new Bundle();
        data.putInt("id", 91);
        data.putInt("projectId", 101);
        data.putInt("index", 1);
        data.putInt("num", 1);
        data.putInt("status", 0);
        data.putInt("record", 1);
        DisCipDetailsActivity details = launch(DisCipDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DisCipDetailsActivity.class).putExtra("data", data));
        // The amount is shown with a leading minus and two decimals, so the stored 200 reads as
        // -200.00.
        idleUntil(() -> text(details).contains("-200.00") && text(details).contains("现场未戴安全帽"));

        details.findViewById(R.id.edit_btn).performClick();
        ((EditText) details.findViewById(R.id.disciprice_edit)).setText("300");
        details.findViewById(R.id.submit_btn).performClick();
        idleUntil(() -> server.lastPost("/mobileHandle/myproject/projectaccountsdetail.ashx", "edit") != null);
        // The amount is posted exactly as typed, without the minus sign or decimals shown on
        // screen.
        assertEquals("300", server.lastPost("/mobileHandle/myproject/projectaccountsdetail.ashx", "edit").params.get("amount"));
        // The idle lets the screen reload after the save, so the display check sees the new value.
        idleFor(200);
        // After the save the display must follow the edit, and 300 now shows as -300.00.
        assertTrue(text(details), text(details).contains("-300.00"));
    }

    /** 新建工人赏罚选任务包: 列出项目的任务包, 选中的任务包连同其工人带回 */
    @Test
    public void taskPackagePickerHandsBackPackageAndWorker() {
        // addType 5 opens the screen for worker penalties, where a task package can be chosen.
        AddOnSiteInspectionActivity add = launch(AddOnSiteInspectionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddOnSiteInspectionActivity.class)
                        .putExtra("projectId", 101).putExtra("title", "工人赏罚").putExtra("addType", 5));
        add.findViewById(R.id.chose_task_linear).performClick();
        // Unlike the other picks, here the task package picker is launched for real so that its
        // own list and result can be checked.
        ChoseTaskPackageActivity picker = launch(ChoseTaskPackageActivity.class, nextStarted(add, ChoseTaskPackageActivity.class));
        idleUntil(() -> rows((ListView) picker.findViewById(R.id.gencenter_list)).contains("水电改造任务包"));

        ((ListView) picker.findViewById(R.id.gencenter_list)).performItemClick(null, 0, 0);
        // The picker finishes with code 293 when a row is tapped, and the add screen receives that
        // same code from it.
        assertEquals(293, shadowOf(picker).getResultCode());
        assertEquals(4, shadowOf(picker).getResultIntent().getIntExtra("id", 0));
        // The returned intent carries the package's worker, 31, along with its id 4.
        assertEquals(31, shadowOf(picker).getResultIntent().getIntExtra("workerId", 0));
    }

    /** 工人赏罚先选了责任工人, 再选一个未指定工人的任务包: 责任人仍是选中的工人 */
    @Test
    public void workerPickedBeforeTaskPackageWithoutWorkerIsKept() {
        AddOnSiteInspectionActivity add = launch(AddOnSiteInspectionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddOnSiteInspectionActivity.class)
                        .putExtra("projectId", 101).putExtra("title", "工人赏罚").putExtra("addType", 5));
        // The same checkischonse wait and idle as in the internal test keep the picks from landing
        // before the screen has applied its first reply.
        idleUntil(() -> server.calls().stream().anyMatch(c -> "checkischonse".equals(c.action)));
        idleFor(200);

        add.findViewById(R.id.chose_personnel_linear).performClick();
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), 256, new Intent().putExtra("addId", "45").putExtra("addName", "赵师傅"));
        add.findViewById(R.id.chose_task_linear).performClick();
        // This package result carries workerId 0. The userid check below shows that it must not
        // replace the worker 45 picked just before.
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), 293, new Intent().putExtra("id", 5).putExtra("name", "油漆任务包").putExtra("workerId", 0));
        add.findViewById(R.id.chose_project_linear).performClick();
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), 293, new Intent().putExtra("id", 3).putExtra("name", "文明施工"));
        // The mode field is chosen by confirming its dialog.
        add.findViewById(R.id.chose_mode_linear).performClick();
        clickInDialog("确定");
        idleFor(100);
        ((EditText) add.findViewById(R.id.adddiscipmoney_edit)).setText("100");
        add.findViewById(R.id.discipsubmit_btn).performClick();

        idleUntil(() -> server.lastPost("/api/ProjectRewardAndPenalty", "create") != null);
        JSONObject body = JSON.parseObject(server.lastPost("/api/ProjectRewardAndPenalty", "create").params.get("body"));
        assertEquals(45, body.getIntValue("userid"));
        // The package id 5 must still be sent alongside the kept worker.
        assertEquals(5, body.getIntValue("packageId"));
    }
}
