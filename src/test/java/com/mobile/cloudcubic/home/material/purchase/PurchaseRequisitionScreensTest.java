/*
 * Drives the material requisition screens against the stub server. Each test launches an activity
 * with intent extras and waits until replies have filled its list. It then clicks rows, checkboxes
 * or buttons and checks either the extras of the next started activity or the parameters of the
 * last POST for an action. The first test walks the project requisition list, the add form,
 * ordering materials from a construction node and adding a new material; the second covers adding
 * template materials to an order, deleting a template and the service order info page. Later steps
 * reuse intents captured from earlier screens, so the steps must stay in this order.
 */
package com.mobile.cloudcubic.home.material.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.AddPurchaseActivity;
import com.mobile.cloudcubic.home.material.MaterialsJobSupport;
import com.mobile.cloudcubic.home.material.PurchaseDetailsActivity;
import com.mobile.cloudcubic.home.material.purchase.defaultmaterial.AddMaterialTemplateActivity;
import com.mobile.cloudcubic.home.material.purchase.defaultmaterial.DefaultPurchaseMaterialListActivity;
import com.mobile.cloudcubic.home.material.purchase.defaultmaterial.EditAndDeleteMaterialActivity;
import com.mobile.cloudcubic.home.material.servicepurchase.activity.SubcribeDetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** F02 申购: 工地申购单列表与新增; 施工节点的材料生成申购单; 材料模板加入申购单与模板删除; 新增材料回传 id; 工料服务申购单信息 */
public class PurchaseRequisitionScreensTest extends MaterialsJobSupport {

    /**
     * Handler path shared by the createrequstorder, addmaterial and deletedefaulttemplate posts;
     * lastPost looks calls up by this path plus the action name.
     */
    private static final String ORDER = "/newmobilehandle/newRequestOrder.ashx";

    @Test
    public void requisitionsListGenerateAndNewMaterial() {
        MaterialPurchaseActivity list = launch(MaterialPurchaseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MaterialPurchaseActivity.class).putExtra("projectId", 101));
        ListView orders = list.findViewById(R.id.rows_list);
        // Waits for both the order number and the delivered count so the click below hits a loaded
        // row, not an empty adapter.
        idleUntil(() -> rows(orders).contains("SG20261203001") && rows(orders).contains("已经派送：12"));
        // Clicking position 0 with a null view starts the details screen, whose "data" bundle must
        // carry djId as the string "45".
        orders.performItemClick(null, 0, 0);
        assertEquals("45", nextStarted(list, PurchaseDetailsActivity.class).getBundleExtra("data").getString("djId"));
        list.findViewById(R.id.all_operation_btn).performClick();
        Intent addIntent = nextStarted(list, AddPurchaseActivity.class);
        // The project id 101 given to the list must come back as the int "id" in the add intent's
        // bundle.
        assertEquals(101, addIntent.getBundleExtra("data").getInt("id"));
        // The captured intent is launched as is, so the add form sees exactly the extras the list
        // built.
        AddPurchaseActivity addForm = launch(AddPurchaseActivity.class, addIntent);
        idleUntil(() -> text(addForm).contains("SG20261217001"));

        AuxiliaryGenerateMaterialsActivity generate = launch(AuxiliaryGenerateMaterialsActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                AuxiliaryGenerateMaterialsActivity.class).putExtra("projectId", 101).putExtra("cspId", 9).putExtra("bigcategoryIds", "3,4"));
        ListView materials = generate.findViewById(R.id.gencenter_list);
        idleUntil(() -> rows(materials).contains("水泥"));
        ((CheckBox) materials.getAdapter().getView(1, null, materials).findViewById(R.id.check_material)).setChecked(true);
        generate.findViewById(R.id.check_btn).performClick();
        // The order is posted asynchronously, so the test waits for the createrequstorder call
        // before reading its parameters.
        idleUntil(() -> server.lastPost(ORDER, "createrequstorder") != null);
        // idstr joins the checked material's id 302 and its quantity 1.0 with a "|".
        assertEquals("302|1.0", server.lastPost(ORDER, "createrequstorder").params.get("idstr"));
        // The next screen starts only after the create reply is handled, so a second wait is
        // needed.
        idleUntil(() -> shadowOf(generate).peekNextStartedActivity() != null);
        // The new order's id is expected to arrive as the int extra orderId, here 120.
        assertEquals(120, nextStarted(generate, PurchaseMaterialListActivity.class).getIntExtra("orderId", 0));

        // Launched with no extras; only the goods name is filled in before submitting.
        AddMaterialsActivity add = launch(AddMaterialsActivity.class, new Intent(RuntimeEnvironment.getApplication(), AddMaterialsActivity.class));
        ((EditText) add.findViewById(R.id.goods_name_et)).setText("美纹纸");
        add.findViewById(R.id.submit_btn).performClick();
        // Waiting for isFinishing ensures the add reply was handled and the result intent set
        // before it is read.
        idleUntil(add::isFinishing);
        assertEquals("美纹纸", server.lastPost("/mobileHandle/materialapply/goodsdictionary.ashx", "add").params.get("goodsName"));
        // The result key is spelled googsId; if either side renamed it, getIntExtra would fall
        // back to 0 and this check would fail.
        assertEquals(88, shadowOf(add).getResultIntent().getIntExtra("googsId", 0));
    }

    @Test
    public void templatesAddToTheOrderAndServiceOrderInfo() {
        // The templates screen needs both ids; orderId 45 is what the addmaterial post must carry
        // later.
        AddMaterialTemplateActivity templates = launch(AddMaterialTemplateActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                AddMaterialTemplateActivity.class).putExtra("projectId", 101).putExtra("orderId", 45));
        ListView rows = templates.findViewById(R.id.listviewscroll_area_material_view);
        idleUntil(() -> rows(rows).contains("水电默认材料"));
        // Clicking the first template starts the goods list, which is then launched from the
        // captured intent.
        rows.performItemClick(null, 0, 0);
        DefaultPurchaseMaterialListActivity goods = launch(DefaultPurchaseMaterialListActivity.class, nextStarted(templates, DefaultPurchaseMaterialListActivity.class));
        ListView materials = goods.findViewById(R.id.gencenter_list);
        idleUntil(() -> rows(materials).contains("电线"));
        ((CheckBox) materials.getAdapter().getView(1, null, materials).findViewById(R.id.check_material)).setChecked(true);
        goods.findViewById(R.id.check_btn).performClick();
        idleUntil(() -> server.lastPost(ORDER, "addmaterial") != null);
        // orderId was put in as an int but is posted as the string "45".
        assertEquals("45", server.lastPost(ORDER, "addmaterial").params.get("orderId"));
        // goodsjson is JSON text; only the quoted goodsId "23" is checked, so other fields and
        // their order may vary.
        assertTrue(server.lastPost(ORDER, "addmaterial").params.get("goodsjson").contains("\"goodsId\":\"23\""));

        // On the templates screen this button opens the edit and delete screen.
        templates.findViewById(R.id.all_operation_btn).performClick();
        EditAndDeleteMaterialActivity edit = launch(EditAndDeleteMaterialActivity.class, nextStarted(templates, EditAndDeleteMaterialActivity.class));
        ListView editable = edit.findViewById(R.id.listview_edit_and_delete);
        // Waiting for exactly two templates makes position 1 the second one.
        idleUntil(() -> editable.getAdapter().getCount() == 2);
        // Selection here goes through the ListView checked state rather than a row checkbox; row 1
        // must map to template id 6.
        editable.setItemChecked(1, true);
        edit.findViewById(R.id.delete_edit_and_delete_bt).performClick();
        idleUntil(() -> server.lastPost(ORDER, "deletedefaulttemplate") != null);
        // With one row checked, templateIdStr holds just "6".
        assertEquals("6", server.lastPost(ORDER, "deletedefaulttemplate").params.get("templateIdStr"));

        SubcribeDetailActivity info = launch(SubcribeDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), SubcribeDetailActivity.class)
                .putExtra("orderId", 77).putExtra("projectId", 101));
        // Passes once both the node name and the order number have been rendered anywhere on the
        // info page.
        idleUntil(() -> text(info).contains("闭水试验") && text(info).contains("LW20261204001"));
    }
}
