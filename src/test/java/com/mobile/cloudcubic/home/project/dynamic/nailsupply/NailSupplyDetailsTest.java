package com.mobile.cloudcubic.home.project.dynamic.nailsupply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.MaterialsJobSupport;
import com.mobile.cloudcubic.home.project.dynamic.orderactivity.entity.CommodityInfo;
import com.mobile.cloudcubic.home.project.dynamic_new.ProjectSummaryNewActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** F05 甲供: 甲供页签的供应商订单打开甲供详情, 勾选材料去收货; 通知 10045 的 url 打开同一订单 */
public class NailSupplyDetailsTest extends MaterialsJobSupport {

    @Test
    @SuppressWarnings("unchecked")
    public void supplierOrderDetailReceivesChosenMaterials() {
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
        assertTrue(server.calls().stream().anyMatch(c -> "jgorderdetail".equals(c.action) && "71".equals(c.params.get("orderid"))));

        materials.getAdapter().getView(1, null, materials).findViewById(R.id.order_choise_rela).performClick();
        detail.findViewById(R.id.order_right_btn).performClick();
        Intent receive = nextStarted(detail, MaterialsReceivingActivity.class);
        assertEquals(1, receive.getIntExtra("signType", 0));
        List<CommodityInfo> chosen = (List<CommodityInfo>) receive.getSerializableExtra("materilslist");
        assertEquals(712, chosen.get(0).id);
        assertEquals(2f, chosen.get(0).signQty, 0);

        launch(NailSupplyDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(), NailSupplyDetailsActivity.class)
                .putExtra("url", "id=71&projectid=101"));
        idleUntil(() -> server.calls().stream().filter(c -> "jgorderdetail".equals(c.action) && "101".equals(c.params.get("projectid"))).count() == 2);
    }
}
