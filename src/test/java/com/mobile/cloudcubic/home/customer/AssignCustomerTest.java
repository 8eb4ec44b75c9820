/*
 * Covers the customer assignment screens: assigning service staff, resetting a supervision
 * assignment, abandoning a customer with a reason, saving auxiliary clerks and designers, batch
 * auxiliary assignment, and assigning from the detail page's service team. Each test builds
 * screens with Robolectric and hands any picker's answer back with receiveResult. It then confirms
 * dialogs through clickInDialog and waits for the stub server to record the expected action before
 * checking its parameters. Lookups go through lastCall or server.lastPost, so only the newest
 * matching request is inspected.
 */
package com.mobile.cloudcubic.home.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.Views;
import com.mobile.cloudcubic.free.process.CheckProjectJobActivity;
import com.mobile.cloudcubic.home.customer.addcustom.news.CustomerDefineDetailsNewActivity;
import com.mobile.cloudcubic.home.project.XZPersonnelActivity;
import com.mobile.cloudcubic.home.customer.batch.DistributionAuxiliaryActivity;
import com.mobile.cloudcubic.home.customer.batch.DistributionAuxiliaryAddActivity;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Collections;

/** C05 客户分配：选人并确认后把客服分配给客户 */
public class AssignCustomerTest extends CustomersTestBase {

    @Test
    public void pickedServicePersonIsAssignedAfterConfirmation() {
        // projectId 101 is what must come back as the projectid parameter of the distribution
        // request.
        CustomerDistributionActivity distribution = Robolectric.buildActivity(CustomerDistributionActivity.class, new Intent()
                .putExtra("projectId", 101).putExtra("assignService", 1).putExtra("assignFZService", 1)
                .putExtra("assignClerk", 1)).setup().get();

        distribution.findViewById(R.id.distribution_service_Tx).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(distribution).getNextStartedActivityForResult();
        // The service-staff field must start its picker with request code 16.
        assertEquals(16, picker.requestCode);
        // The picker is never built; its answer arrives directly with result code 256, and addId 9
        // is what must reach the server as userId.
        shadowOf(distribution).receiveResult(picker.intent, 256, new Intent().putExtra("addId", "9").putExtra("addName", "赵客服"));
        // The distribution request goes out only after the confirmation dialog is accepted.
        clickInDialog("确定");

        idleUntil(() -> lastCall("/mobileHandle/client/myclientdetail.ashx", "distribution") != null);
        assertEquals("9", lastCall("/mobileHandle/client/myclientdetail.ashx", "distribution").params.get("userId"));
        // resingle must be 2 for an assignment made from the service-staff field.
        assertEquals("2", lastCall("/mobileHandle/client/myclientdetail.ashx", "distribution").params.get("resingle"));
        assertEquals("101", lastCall("/mobileHandle/client/myclientdetail.ashx", "distribution").params.get("projectid"));
    }

    /** C05 客户分配：监理选人页点“重置”，按分配时的岗位（resingle 9）重置 */
    @Test
    public void supervisionResetIsSentWithTheSupervisionRole() {
        CustomerDistributionActivity distribution = Robolectric.buildActivity(CustomerDistributionActivity.class, new Intent()
                .putExtra("projectId", 101).putExtra("assignGcsupervision", 1)).setup().get();

        distribution.findViewById(R.id.assignGcsupervision_Tx).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(distribution).getNextStartedActivityForResult();
        // Result code 257 with an empty intent is the picker's reset answer, and no dialog is
        // confirmed before the request is expected.
        shadowOf(distribution).receiveResult(picker.intent, 257, new Intent());

        idleUntil(() -> lastCall("/mobileHandle/client/myclientdetail.ashx", "distribution") != null);
        assertEquals("1", lastCall("/mobileHandle/client/myclientdetail.ashx", "distribution").params.get("isreset"));
        // The reset keeps the post of the field it was started from, so resingle is 9 here rather
        // than the service value.
        assertEquals("9", lastCall("/mobileHandle/client/myclientdetail.ashx", "distribution").params.get("resingle"));
    }

    /** C05 转弃单：勾选弃单理由并确认后，连同竞争对手提交 */
    @Test
    public void abandonedCustomerIsPostedWithReasonAndCompetitor() {
        Bundle data = new Bundle();
        data.putInt("id", 101);
        data.putInt("num", 1);
        // The abandon screen reads id and num from a Bundle nested under the data extra, not from
        // top-level extras.
        DisposableActivity abandon = Robolectric.buildActivity(DisposableActivity.class, new Intent().putExtra("data", data)).setup().get();
        ListView reasons = abandon.findViewById(R.id.gencenter_list);
        // Waiting for both the customer name and exactly two reason rows means the reason list has
        // loaded before layout creates the row views that getChildAt needs.
        idleUntil(() -> text(abandon).contains("张先生") && reasons.getAdapter() != null && reasons.getAdapter().getCount() == 2);
        layout(abandon);
        // Only the first reason's checkbox is ticked; the posted renounceReasonID "1|1" and
        // competitorID "5" must follow from that choice and the loaded data.
        reasons.getChildAt(0).findViewById(R.id.disp_check).performClick();

        abandon.findViewById(R.id.submit_titx).performClick();
        // This dialog's button reads 确认, unlike the 确定 used by the other flows.
        clickInDialog("确认");
        idleUntil(() -> server.lastPost("/mobileHandle/client/myclientdetail.ashx", "qidanv1") != null);
        assertEquals("1|1", server.lastPost("/mobileHandle/client/myclientdetail.ashx", "qidanv1").params.get("renounceReasonID"));
        assertEquals("5", server.lastPost("/mobileHandle/client/myclientdetail.ashx", "qidanv1").params.get("competitorID"));
    }

    /** C05 辅助业务分配：已分配的辅助人员列出后确认保存 */
    @Test
    public void auxiliaryAssistantsAreListedAndSaved() {
        CustomerDistributionAuxiliaryActivity auxiliary = Robolectric.buildActivity(CustomerDistributionAuxiliaryActivity.class, new Intent()
                .putExtra("title", "辅助业务分配").putExtra("projectId", 101).putExtra("checkSend", 9).putExtra("addType", 1)).setup().get();
        // Layout runs after the data appears because list rows exist as child views only once the
        // window has been measured and laid out.
        idleUntil(() -> text(auxiliary).contains("张业务"));
        layout(auxiliary);

        // The submit button is found by its text anywhere in the decor view rather than by id.
        find(auxiliary.getWindow().getDecorView(), "提交").performClick();
        clickInDialog("确定");
        idleUntil(() -> server.lastPost("/mobileHandle/client/myclientdetail.ashx", "saveauxiliaryclerk") != null);
        // The comparison is exact, so key order, value types (rate as a string, ids as numbers)
        // and the single element must all match what the screen serialises from the stub data.
        assertEquals("[{\"projectRole\":3,\"rate\":\"30\",\"remark\":\"协助跟进\",\"id\":41,\"userid\":21}]",
                server.lastPost("/mobileHandle/client/myclientdetail.ashx", "saveauxiliaryclerk").params.get("auxiliary"));
    }

    /** C05 辅助设计分配：行上“岗位”选项目经理后，保存时带上该岗位 */
    @Test
    public void auxiliaryDesignerTakesThePickedPost() {
        CustomerDistributionAuxiliaryActivity auxiliary = Robolectric.buildActivity(CustomerDistributionAuxiliaryActivity.class, new Intent()
                .putExtra("title", "辅助设计师分配").putExtra("projectId", 101).putExtra("checkSend", 10).putExtra("addType", 2)).setup().get();
        idleUntil(() -> text(auxiliary).contains("刘设计"));
        layout(auxiliary);
        ((ListView) auxiliary.findViewById(R.id.child_list)).getChildAt(0).findViewById(R.id.rece_pro_post_tx).performClick();
        ShadowActivity.IntentForResult toJob = shadowOf(auxiliary).getNextStartedActivityForResult();
        CheckProjectJobActivity jobs = Robolectric.buildActivity(CheckProjectJobActivity.class, toJob.intent).setup().get();
        idleUntil(() -> text(jobs).contains("项目经理"));
        ((ListView) jobs.findViewById(R.id.gencenter_list)).performItemClick(null, 1, 1);
        shadowOf(auxiliary).receiveResult(toJob.intent, shadowOf(jobs).getResultCode(), shadowOf(jobs).getResultIntent());

        find(auxiliary.getWindow().getDecorView(), "提交").performClick();
        clickInDialog("确定");
        idleUntil(() -> server.lastPost("/mobileHandle/client/myclientdetail.ashx", "saveauxiliarydesigner") != null);
        // Only the projectRole 2 fragment is checked, so the rest of the serialised row may
        // differ.
        assertTrue(server.lastPost("/mobileHandle/client/myclientdetail.ashx", "saveauxiliarydesigner").params.get("auxiliary").contains("\"projectRole\":2"));
    }

    /** C05 批量分配辅助业务员：添加页列出人员，选一人填占比后随所选客户提交 */
    @Test
    public void batchAuxiliaryClerkIsPickedAndPosted() {
        // ids carries "101,102" while custList holds one default AllCustomerList; the action in
        // requestUrl is the one the final lookup matches.
        DistributionAuxiliaryActivity batch = Robolectric.buildActivity(DistributionAuxiliaryActivity.class, new Intent()
                .putExtra("custList", new ArrayList<>(Collections.singletonList(new AllCustomerList())))
                .putExtra("requestUrl", "/mobileHandle/client/myclientlist.ashx?action=batchchangeauclerk&projecttype=1")
                .putExtra("ids", "101,102").putExtra("title", "分配辅助业务员").putExtra("pykey", "FPFZYW")).setup().get();
        batch.findViewById(R.id.add_tx).performClick();
        ShadowActivity.IntentForResult add = shadowOf(batch).getNextStartedActivityForResult();
        DistributionAuxiliaryAddActivity picker = Robolectric.buildActivity(DistributionAuxiliaryAddActivity.class, add.intent).setup().get();
        idleUntil(() -> text(picker).contains("张业务"));
        ListView people = picker.findViewById(R.id.picker_list);
        // Position 0 selects the person, and the adapter view at position 2 is cast to an EditText
        // for the share.
        people.performItemClick(null, 0, 0);
        ((EditText) people.getAdapter().getView(2, null, people)).setText("40");
        find(picker.getWindow().getDecorView(), "确定").performClick();
        shadowOf(batch).receiveResult(add.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        batch.findViewById(R.id.submit_tx).performClick();
        idleUntil(() -> server.lastPost("/mobileHandle/client/myclientlist.ashx", "batchchangeauclerk") != null);
        // Exact match again: the key here is lower-case projectrole, and remark is empty because
        // none was typed.
        assertEquals("[{\"rate\":\"40\",\"projectrole\":3,\"remark\":\"\",\"userid\":21}]",
                server.lastPost("/mobileHandle/client/myclientlist.ashx", "batchchangeauclerk").params.get("auxiliary"));
    }

    /** C05 客户详情的服务团队：点“业务员”选人并确认后，按该岗位（checkSend 0）分配 */
    @Test
    public void detailTeamRowAssignsThePickedPersonToItsPost() {
        CustomerDefineDetailsNewActivity detail = Robolectric.buildActivity(CustomerDefineDetailsNewActivity.class,
                new Intent().putExtra("id", 101).putExtra("custType", 1)).setup().get();
        // Layout repeats inside the poll because the team rows become views only after a measure
        // and layout pass that follows the data load.
        idleUntil(() -> {
            layout(detail);
            return Views.withText(detail.getWindow().getDecorView(), "业务员") != null;
        });
        ((View) Views.withText(detail.getWindow().getDecorView(), "业务员").getParent()).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(detail).getNextStartedActivityForResult();
        XZPersonnelActivity picker = Robolectric.buildActivity(XZPersonnelActivity.class, pick.intent).setup().get();
        ListView people = picker.findViewById(R.id.listview);
        // More than one row must be present before row 1 is used; its planclick_rela view is
        // clicked on a view taken straight from the adapter.
        idleUntil(() -> people.getAdapter().getCount() > 1);
        people.getAdapter().getView(1, null, people).findViewById(R.id.planclick_rela).performClick();
        shadowOf(detail).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        clickInDialog("确定");

        idleUntil(() -> lastCall("/mobileHandle/client/myclientdetail.ashx", "distribution") != null);
        // An assignment from the 业务员 row must be sent with resingle "0".
        assertEquals("0", lastCall("/mobileHandle/client/myclientdetail.ashx", "distribution").params.get("resingle"));
    }
}
