/*
 * Exercises the JG flow from the project hub into order details, goods receipt and the
 * scattered-purchase list. The main test scripts the hub tab so the JG orders show. It opens one
 * order both from the list and from a url extra, receives materials in batch and as a single item,
 * and deletes a scattered-purchase line. Receiving uses two helpers: openReceiving prepares the
 * screen, and receiveAndPost confirms it and returns the first submitted line. The other two tests
 * use openReceiving to check how cleared and zeroed fields are validated.
 */
package com.mobile.cloudcubic.home.project.dynamic.nailsupply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.Views;
import com.mobile.cloudcubic.home.material.MaterialsJobSupport;
import com.mobile.cloudcubic.home.project.dynamic_new.ProjectSummaryNewActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** F05 甲供: 甲供页签的供应商订单打开甲供详情, 勾选材料或单项去收货并确认; 通知 10045 的 url 打开同一订单; 零散采购单删一行材料并看采购单详情 */
public class NailSupplyDetailsTest extends MaterialsJobSupport {

    @Test
    public void supplierOrderDetailReceivesChosenMaterials() {
        // showRows gives isShowJG state 1 and setRows lists it, and the order list then appears on
        // the hub; the wait below also allows for that list view being absent at first.
        server.answer("/api/Y_project", "GetGongdiProjectTab", "{\"status\":200,\"data\":{\"projectId\":101,\"projectName\":\"阳光花园3栋1201\","
                + "\"isShowJG\":0,\"showRows\":[{\"name\":\"isShowJG\",\"state\":1}],\"setRows\":[{\"name\":\"isShowJG\"}]}}");
        ProjectSummaryNewActivity hub = launch(ProjectSummaryNewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProjectSummaryNewActivity.class).putExtra("projectId", 101));
        idleUntil(() -> hub.findViewById(R.id.lv_order_form) != null && rows(hub.findViewById(R.id.lv_order_form)).contains("JG20261205001"));
        ListView orders = hub.findViewById(R.id.lv_order_form);
        orders.performItemClick(null, 0, 0);
        NailSupplyDetailsActivity detail = launch(NailSupplyDetailsActivity.class, nextStarted(hub, NailSupplyDetailsActivity.class));
        ListView materials = detail.findViewById(R.id.gencenter_list);
        idleUntil(() -> rows(materials).contains("橱柜吊柜"));
        // The order opened from row 0 must request its detail with order id 71.
        assertTrue(server.calls().stream().anyMatch(c -> "jgorderdetail".equals(c.action) && "71".equals(c.params.get("orderid"))));
        // 通知 10045 的 url 打开同一订单
        launch(NailSupplyDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(), NailSupplyDetailsActivity.class)
                .putExtra("url", "id=71&projectid=101"));
        // The url extra carries id and projectid in query form; two detail calls with projectid
        // 101 show that both ways of opening sent the same project.
        idleUntil(() -> server.calls().stream().filter(c -> "jgorderdetail".equals(c.action) && "101".equals(c.params.get("projectid"))).count() == 2);

        // getView builds row 1 outside the layout and clicks its choice area, marking the second
        // material for batch receiving.
        materials.getAdapter().getView(1, null, materials).findViewById(R.id.order_choise_rela).performClick();
        detail.findViewById(R.id.order_right_btn).performClick();
        Intent receive = nextStarted(detail, MaterialsReceivingActivity.class);
        // The batch path must pass signType 1; the single-item path below opens the same screen
        // without this check.
        assertEquals(1, receive.getIntExtra("signType", 0));
        // 本次收货默认为未收的数量
        JSONObject line = receiveAndPost(receive);
        // 712 is the second order line; signcount is a decimal string, so 2 is posted as "2.0".
        assertEquals(712, line.getIntValue("orderdetailid"));
        assertEquals("2.0", line.getString("signcount"));

        // 单项收货: 订单行 id 随收货提交
        materials.performItemClick(null, 0, 0);
        line = receiveAndPost(nextStarted(detail, MaterialsReceivingActivity.class));
        assertEquals(711, line.getIntValue("orderdetailid"));
        assertEquals("1.0", line.getString("signcount"));

        // 零散采购单: 删第二行材料, 再看采购单详情
        orders.performItemClick(null, 1, 1);
        // Order row 1 is a scattered purchase and opens a different activity than row 0 did.
        ScatteredProcurementMaterialListActivity scattered = launch(ScatteredProcurementMaterialListActivity.class,
                nextStarted(hub, ScatteredProcurementMaterialListActivity.class));
        ListView lines = scattered.findViewById(R.id.gencenter_list);
        idleUntil(() -> rows(lines).contains("防水涂料8"));
        // The delete label is found by its text inside row 1, and the click goes to its parent
        // container.
        View delete = Views.withText(lines.getAdapter().getView(1, null, lines), "删除");
        ((View) delete.getParent()).performClick();
        // Deletion only goes ahead after the confirm dialog is accepted.
        clickInDialog("确定");
        idleUntil(() -> server.calls().stream().anyMatch(c -> "deletematerial".equals(c.action) && "722".equals(c.params.get("orderdetailid")))
                && dialogText().contains("删除成功"));
        scattered.findViewById(R.id.purchase_materialsdetails).performClick();
        ScatteredProcurementDetailsActivity bill = launch(ScatteredProcurementDetailsActivity.class,
                nextStarted(scattered, ScatteredProcurementDetailsActivity.class));
        // The bill header shows the order number in parentheses next to the word for bill.
        idleUntil(() -> text(bill).contains("单据(LS20261208001)") && text(bill).contains("卫生间防水"));
    }

    /** 单项收货: 本次数量和金额都清空后确认, 提示填写而不提交 */
    @Test
    public void receivingWithEmptyCountAndAmountAsksForThem() {
        // Snapshotting the last addsign post lets the final check prove that no new one was sent,
        // whatever was posted earlier.
        StubServer.Call before = server.lastPost("/newmobilehandle/JGHandler.ashx", "addsign");
        MaterialsReceivingActivity receiving = openReceiving(new Intent(RuntimeEnvironment.getApplication(), MaterialsReceivingActivity.class)
                .putExtra("projectId", 101).putExtra("orderId", 71).putExtra("id", 711).putExtra("commodityId", 31).putExtra("numberCount", 1));
        // The test reads the first child row, which exists only because openReceiving laid out the
        // window.
        View row = ((ListView) receiving.findViewById(R.id.gencenter_list)).getChildAt(0);
        ((EditText) row.findViewById(R.id.input_count)).setText("");
        ((EditText) row.findViewById(R.id.input_money)).setText("");
        receiving.findViewById(R.id.comfirm_btn).performClick();
        // A short idle lets the toast post before its text is read.
        idleFor(100);
        assertEquals("收货材料确认数量或金额必须大于0", ShadowToast.getTextOfLatestToast());
        // Reference equality: the last post is still the same object, so nothing was submitted.
        assertTrue(server.lastPost("/newmobilehandle/JGHandler.ashx", "addsign") == before);
    }

    /** 单项收货: 本次数量先填超再改成 0, 只填金额, 确认时不提示超收而直接提交 */
    @Test
    public void countOverThenZeroIsNotReportedAsOver() {
        StubServer.Call before = server.lastPost("/newmobilehandle/JGHandler.ashx", "addsign");
        MaterialsReceivingActivity receiving = openReceiving(new Intent(RuntimeEnvironment.getApplication(), MaterialsReceivingActivity.class)
                .putExtra("projectId", 101).putExtra("orderId", 71).putExtra("id", 711).putExtra("commodityId", 31).putExtra("numberCount", 1));
        View row = ((ListView) receiving.findViewById(R.id.gencenter_list)).getChildAt(0);
        ((EditText) row.findViewById(R.id.input_count)).setText("5");
        ((EditText) row.findViewById(R.id.input_count)).setText("0");
        ((EditText) row.findViewById(R.id.input_money)).setText("100");
        // Count ends at 0 and amount at 100; by the toast's rule, count or amount must be above
        // zero, so this passes without the earlier 5 being reported.
        receiving.findViewById(R.id.comfirm_btn).performClick();
        idleUntil(() -> server.lastPost("/newmobilehandle/JGHandler.ashx", "addsign") != before);
        // A count of zero is posted as "0", not "0.0" like the defaulted counts above.
        assertEquals("0", JSON.parseArray(server.lastPost("/newmobilehandle/JGHandler.ashx", "addsign").params.get("json"))
                .getJSONObject(0).getString("signcount"));
    }

    /** 材料收货页选今天、填收货人后确认, 返回 addsign 提交的第一行 */
    private JSONObject receiveAndPost(Intent open) {
        // The snapshot is taken before opening, so the wait ends only on a post from this confirm.
        StubServer.Call before = server.lastPost("/newmobilehandle/JGHandler.ashx", "addsign");
        MaterialsReceivingActivity receiving = openReceiving(open);
        receiving.findViewById(R.id.comfirm_btn).performClick();
        idleUntil(() -> server.lastPost("/newmobilehandle/JGHandler.ashx", "addsign") != before);
        // The json parameter is an array of receipt lines, and only its first object is returned.
        return JSON.parseArray(server.lastPost("/newmobilehandle/JGHandler.ashx", "addsign").params.get("json")).getJSONObject(0);
    }

    /** 打开材料收货页, 等材料行出来并排好版, 选今天、填收货人 */
    private MaterialsReceivingActivity openReceiving(Intent open) {
        MaterialsReceivingActivity receiving = launch(MaterialsReceivingActivity.class, open);
        ListView lines = receiving.findViewById(R.id.gencenter_list);
        // Rows come from a server reply, so layout waits until the adapter has at least one.
        idleUntil(() -> lines.getAdapter().getCount() > 0);
        View decor = receiving.getWindow().getDecorView();
        // A fixed 1080×1920 layout gives the list real child rows; the validation tests read
        // getChildAt(0), which is null without it.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        receiving.findViewById(R.id.signfor_date_linear).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the date chosen through the dialog's positive button reach the screen before the
        // receiver name is typed.
        idleFor(100);
        ((EditText) receiving.findViewById(R.id.signfor_personnel)).setText("张三");
        return receiving;
    }
}
