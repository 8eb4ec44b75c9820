/*
 * Covers bid customers and bid projects: the customer list leads to details, datum and an editor,
 * and the project leads to a tender form with unit and liaison pickers, a follow log, unit ranking
 * and a tracking log. Each child screen is built from the intent its parent started. Results are
 * passed back by hand with receiveResult, copying the child's result code and intent, because each
 * activity is built on its own. Some tests replace a stub answer with server.answer before the
 * screen loads so the form or list holds a row the stock stubs lack, and each test ends on the
 * JSON or fields of the final post.
 */
package com.mobile.cloudcubic.home.customer.bid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.AddNewLogActivity;
import com.mobile.cloudcubic.home.customer.CustomersTestBase;
import com.mobile.cloudcubic.home.customer.DocumentaryLogActivity;
import com.mobile.cloudcubic.home.customer.bid.customer.AllBidCustomerListActivity;
import com.mobile.cloudcubic.home.customer.bid.customer.BidCustomerDefinedEditActivity;
import com.mobile.cloudcubic.home.customer.bid.customer.BidCustomerDetailsActivity;
import com.mobile.cloudcubic.home.customer.bid.customer.BidCustomerDetailsDatumActivity;
import com.mobile.cloudcubic.home.customer.bid.customer.CheckLiaisonActivity;
import com.mobile.cloudcubic.home.customer.bid.entity.ParticipatingUnits;
import com.mobile.cloudcubic.home.customer.bid.project.BidCheckCompanyActivity;
import com.mobile.cloudcubic.home.customer.bid.project.BidCheckParticipatingUnitsActivity;
import com.mobile.cloudcubic.home.customer.bid.project.BidProjectDetailsActivity;
import com.mobile.cloudcubic.home.customer.bid.project.BidProjectTenderDefinedEditActivity;
import com.mobile.cloudcubic.home.customer.bid.project.ParticipatingUnitsActivity;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** C06 投标客户：列表显示后台的投标客户，点开详情显示客户与外联人、客户资料，编辑客户资料; 投标项目的跟单日志新增跟进 */
public class BidCustomersTest extends CustomersTestBase {

    /**
     * List, details, datum and editor of one bid customer; the editor must reject an empty
     * required name, then post the new one.
     */
    @Test
    public void bidCustomerListOpensDetailsWithLiaisons() {
        AllBidCustomerListActivity list = Robolectric.buildActivity(AllBidCustomerListActivity.class,
                new Intent().putExtra("title", "投标客户")).setup().get();
        idleUntil(() -> text(list).contains("宏达建设集团"));

        ((ListView) list.findViewById(R.id.gencenter_list)).performItemClick(null, 0, 0);
        // Tapping row 0 starts the details with clientId 501, the id of that row in the stub.
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(BidCustomerDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(501, next.getIntExtra("clientId", 0));

        BidCustomerDetailsActivity details = Robolectric.buildActivity(BidCustomerDetailsActivity.class, next).setup().get();
        // layout is redone on each check because the liaison rows only yield text once laid out.
        idleUntil(() -> {
            layout(details);
            return text(details).contains("陈外联");
        });
        assertTrue(text(details).contains("宏达建设集团"));

        details.findViewById(R.id.clientinfo_tx).performClick();
        BidCustomerDetailsDatumActivity datum = Robolectric.buildActivity(BidCustomerDetailsDatumActivity.class,
                nextStarted(details, BidCustomerDetailsDatumActivity.class)).setup().get();
        idleUntil(() -> text(datum).contains("政府机关"));

        // The operation button opens a dialog; the "编辑客户资料" entry starts the editor from the
        // details screen.
        details.findViewById(R.id.all_operation_btn).performClick();
        clickInDialog("编辑客户资料");
        BidCustomerDefinedEditActivity edit = Robolectric.buildActivity(BidCustomerDefinedEditActivity.class,
                nextStarted(details, BidCustomerDefinedEditActivity.class)).setup().get();
        idleUntil(() -> text(edit).contains("法人代表"));
        // Without this layout pass the recycler has no children and getChildAt(0) returns null.
        layout(edit);
        // Child 0 of the form is the client name field, the one marked required.
        EditText name = ((RecyclerView) edit.findViewById(R.id.customer_info_recycler)).getChildAt(0).findViewById(R.id.input_edit);
        name.setText("");
        edit.findViewById(R.id.customer_add_btn).performClick();
        // The short idle lets the validation toast post before it is read.
        idleFor(100);
        assertEquals("必填项不能为空！", ShadowToast.getTextOfLatestToast());
        name.setText("宏达建设集团有限公司");
        edit.findViewById(R.id.customer_add_btn).performClick();
        // The whole edited form goes out as one "json" field of the edit action, so the check
        // looks for the clientname pair inside it.
        idleUntil(() -> server.lastPost("/mobilehandle/tender/tenderClient.ashx", "edit") != null);
        assertTrue(server.lastPost("/mobilehandle/tender/tenderClient.ashx", "edit").params.get("json").contains("\"clientname\":\"宏达建设集团有限公司\""));
    }

    /** 投标项目详情“编辑投标资料”：必填的投标报价为空时拒绝；添加一家参与单位、填报价后提交转投标 */
    @Test
    public void tenderInfoIsEditedWithAnAddedUnit() {
        BidProjectTenderDefinedEditActivity tender = openTenderEdit();
        // The form is ready once its 投标报价 row shows; the first save below then fails on that empty
        // required price.
        idleUntil(() -> text(tender).contains("投标报价"));
        layout(tender);
        tender.findViewById(R.id.save_add_project_tx).performClick();
        idleFor(100);
        assertEquals("必填项不能为空！", ShadowToast.getTextOfLatestToast());

        // The unit picker is started for a result, so its intent is taken from the for-result
        // record.
        tender.findViewById(R.id.check_unit_more_tx).performClick();
        ShadowActivity.IntentForResult toUnits = shadowOf(tender).getNextStartedActivityForResult();
        BidCheckParticipatingUnitsActivity units = Robolectric.buildActivity(BidCheckParticipatingUnitsActivity.class, toUnits.intent).setup().get();
        // Inside the unit screen, add_node_linear starts a second picker, also for a result.
        units.findViewById(R.id.add_node_linear).performClick();
        ShadowActivity.IntentForResult toPick = shadowOf(units).getNextStartedActivityForResult();
        ParticipatingUnitsActivity pick = Robolectric.buildActivity(ParticipatingUnitsActivity.class, toPick.intent).setup().get();
        idleUntil(() -> text(pick).contains("华美装饰集团"));
        ((ListView) pick.findViewById(R.id.picker_list)).performItemClick(null, 1, 1);
        // The picker's result goes back to the unit screen first; only then does saving there
        // return the full list to the tender form.
        shadowOf(units).receiveResult(toPick.intent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        units.findViewById(R.id.save_collection_plan_tx).performClick();
        shadowOf(tender).receiveResult(toUnits.intent, shadowOf(units).getResultCode(), shadowOf(units).getResultIntent());
        // A new layout is needed so the bid rows reflect the returned unit before row 0 is filled.
        layout(tender);
        RecyclerView bid = tender.findViewById(R.id.bid_details_recycler);
        ((EditText) bid.getChildAt(0).findViewById(R.id.input_edit)).setText("820");
        tender.findViewById(R.id.save_add_project_tx).performClick();

        idleUntil(() -> server.lastPost("/mobilehandle/tender/tenderProject.ashx", "turntender") != null);
        String json = server.lastPost("/mobilehandle/tender/tenderProject.ashx", "turntender").params.get("json");
        // The unit name and "ID":"32" are the values expected for the pick at list position 1, so
        // a change to that stub list changes both.
        assertTrue(json.contains("\"tenderPrice\":\"820\"") && json.contains("城建装饰公司") && json.contains("\"ID\":\"32\""));
    }

    /** 投标项目详情的"跟单日志"列出跟进, 右上角新增的是跟进(不是回复), 提交时不带 replyId */
    @Test
    public void bidProjectFollowLogAddsNewFollowUp() {
        // clientId 71 and number "3" open the bid project; 71 comes back as the follow-up's
        // projectid.
        BidProjectDetailsActivity details = Robolectric.buildActivity(BidProjectDetailsActivity.class,
                new Intent().putExtra("clientId", 71).putExtra("number", "3")).setup().get();
        idleUntil(() -> text(details).contains("市民中心装修工程"));
        details.findViewById(R.id.follow_tx).performClick();
        DocumentaryLogActivity log = Robolectric.buildActivity(DocumentaryLogActivity.class,
                nextStarted(details, DocumentaryLogActivity.class)).setup().get();
        idleUntil(() -> text(log).contains("已提交投标文件"));
        // The log's top-right button starts a new follow-up, so the form shows 添加跟进 and not a
        // reply title.
        log.findViewById(R.id.all_operation_btn).performClick();
        AddNewLogActivity add = Robolectric.buildActivity(AddNewLogActivity.class, nextStarted(log, AddNewLogActivity.class)).setup().get();
        assertTrue(text(add).contains("添加跟进"));
        ((EditText) add.findViewById(R.id.memo_edit)).setText("已与招标办确认开标时间");
        add.findViewById(R.id.all_operation_btn).performClick();
        idleUntil(() -> server.lastPost("/mobileHandle/client/mymerchandisdetail.ashx", null) != null);
        StubServer.Call post = server.lastPost("/mobileHandle/client/mymerchandisdetail.ashx", null);
        assertEquals("71", post.params.get("projectid"));
        // No replyId field is sent at all, which is how a new follow-up differs from a reply on
        // the same handler.
        assertEquals(null, post.params.get("replyId"));
        assertEquals("已与招标办确认开标时间", post.params.get("remarks"));
    }

    /** 编辑投标资料：联系人行从外联人里选人, 选中的人随转投标提交 */
    @Test
    public void tenderContactPickedFromLiaisonsIsSubmitted() throws Exception {
        // Inserts a linkman row of type 3 after the first entry ending in "category":0}], ;
        // Pattern.quote keeps the brackets and braces literal for replaceFirst.
        String form = new String(Files.readAllBytes(Paths.get("stubs/server/data/mobilehandle/tender/tenderproject.ashx/getturndetailform.json")), StandardCharsets.UTF_8);
        server.answer("/mobilehandle/tender/tenderProject.ashx", "getturndetailform", form.replaceFirst(Pattern.quote("\"category\":0}],"),
                "\"category\":0},{\"ID\":47,\"keyId\":47,\"title\":\"联系人\",\"keyName\":\"linkman\",\"placeholder\":\"请选择联系人\",\"type\":3,\"value\":\"\",\"valueid\":\"\",\"checkNull\":0,\"status\":0,\"number\":0,\"category\":0}],"));
        // A liaison list with one person, id 61, named 陈外联.
        server.answer("/mobilehandle/tender/tenderProject.ashx", "wluserlist",
                "{\"status\":200,\"msg\":\"\",\"data\":{\"rows\":[{\"id\":\"61\",\"name\":\"陈外联\",\"mobile\":\"13800000061\"}]}}");
        BidProjectTenderDefinedEditActivity tender = openTenderEdit();
        idleUntil(() -> text(tender).contains("联系人"));
        layout(tender);
        ((RecyclerView) tender.findViewById(R.id.project_details_recycler)).getChildAt(1).performClick();
        // Tapping child 1 of the form must start CheckLiaisonActivity; the test expects the added
        // contact row at that position.
        ShadowActivity.IntentForResult toLiaison = shadowOf(tender).getNextStartedActivityForResult();
        assertEquals(CheckLiaisonActivity.class.getName(), toLiaison.intent.getComponent().getClassName());
        CheckLiaisonActivity liaison = Robolectric.buildActivity(CheckLiaisonActivity.class, toLiaison.intent).setup().get();
        idleUntil(() -> text(liaison).contains("陈外联"));
        ((ListView) liaison.findViewById(R.id.picker_list)).setItemChecked(0, true);
        // Confirms the checked liaison so the picker sets its result before it is handed back.
        liaison.findViewById(R.id.all_operation_btn).performClick();
        shadowOf(tender).receiveResult(toLiaison.intent, shadowOf(liaison).getResultCode(), shadowOf(liaison).getResultIntent());
        layout(tender);
        // The form shows the liaison's name after the result.
        assertTrue(text(tender).contains("陈外联"));
        ((EditText) ((RecyclerView) tender.findViewById(R.id.bid_details_recycler)).getChildAt(0).findViewById(R.id.input_edit)).setText("820");
        tender.findViewById(R.id.save_add_project_tx).performClick();

        idleUntil(() -> server.lastPost("/mobilehandle/tender/tenderProject.ashx", "turntender") != null);
        // The post carries the liaison's id 61, not the name shown on screen.
        assertTrue(server.lastPost("/mobilehandle/tender/tenderProject.ashx", "turntender").params.get("json").contains("\"linkman\":\"61\""));
    }

    /** 投标方排名：清空一家单位的名次后确定, 带回的该单位不再有名次 */
    @Test
    public void clearedRankIsReturnedUnranked() {
        // One unit with rank 2 is enough to see the cleared rank come back.
        ArrayList<ParticipatingUnits> units = new ArrayList<>();
        ParticipatingUnits unit = new ParticipatingUnits();
        unit.name = "城建装饰公司";
        unit.sort = 2;
        units.add(unit);
        BidCheckCompanyActivity rank = Robolectric.buildActivity(BidCheckCompanyActivity.class,
                new Intent().putExtra("projectMore", units)).setup().get();
        layout(rank);
        // Child 0 of the recycler is the only unit row; its rank field starts at "2".
        EditText sort = ((RecyclerView) rank.findViewById(R.id.recycler_refresh)).getChildAt(0).findViewById(R.id.sort_number);
        assertEquals("2", sort.getText().toString());
        sort.setText("");
        rank.findViewById(R.id.customer_add_btn).performClick();
        // The unit list comes back under the same "projectMore" key it was sent in.
        List<ParticipatingUnits> back = (List<ParticipatingUnits>) shadowOf(rank).getResultIntent().getSerializableExtra("projectMore");
        // A cleared rank is read back as sort 0, the unranked value.
        assertEquals(0, back.get(0).sort);
    }

    /** 投标跟踪日志：回复里用的是半角冒号, 列表照常列出这条回复 */
    @Test
    public void trackingReplyWithPlainColonIsListed() {
        // One memo whose reply text uses an ASCII colon after the name; the test needs only that
        // its tail 周五前报价 is listed.
        server.answer("/mobilehandle/tender/tenderProject.ashx", "trackinglist", "{\"status\":200,\"msg\":\"\",\"data\":{\"rows\":[{\"year\":\"2026\",\"month\":\"12\",\"memos\":["
                + "{\"trackingLogId\":5102,\"avatars\":\"\",\"userName\":\"陈外联\",\"subMemo\":\"回复@李娜:收到，周五前报价\",\"time\":\"12-09 09:00\",\"nextTrackingDate\":\"\",\"createTime\":\"2026-12-09 09:00\",\"imageRows\":[]}]}]}}");
        // clientId 71 and logType 1 are the extras the log is opened with.
        BidTrackingLogActivity log = Robolectric.buildActivity(BidTrackingLogActivity.class,
                new Intent().putExtra("clientId", 71).putExtra("logType", 1)).setup().get();
        idleUntil(() -> {
            layout(log);
            return text(log).contains("周五前报价");
        });
    }

    /** 从投标项目详情点“编辑投标资料”打开转投标表单 */
    private BidProjectTenderDefinedEditActivity openTenderEdit() {
        BidProjectDetailsActivity details = Robolectric.buildActivity(BidProjectDetailsActivity.class,
                new Intent().putExtra("clientId", 71).putExtra("number", "3")).setup().get();
        // The helper waits for the 编辑投标资料 entry so the click below has a bound button.
        idleUntil(() -> text(details).contains("编辑投标资料"));
        // turn_tx starts the tender form, whose intent is read back to build it.
        details.findViewById(R.id.turn_tx).performClick();
        return Robolectric.buildActivity(BidProjectTenderDefinedEditActivity.class,
                nextStarted(details, BidProjectTenderDefinedEditActivity.class)).setup().get();
    }
}
