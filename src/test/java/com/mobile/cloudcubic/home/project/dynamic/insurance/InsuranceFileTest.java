/*
 * The first test hosts the insurance fragment in a bare FragmentActivity. It first sees the
 * fetch-policy row, then replaces the list stub so the reload after fetching returns a policy with
 * a file. The second test opens a purchase order, follows its attachment link to the file screen,
 * and checks that both files are listed.
 */
package com.mobile.cloudcubic.home.project.dynamic.insurance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.MaterialsJobSupport;
import com.mobile.cloudcubic.home.project.SeeFileActivity;
import com.mobile.cloudcubic.home.project.dynamic.fragment.InsuranceFragment;
import com.mobile.cloudcubic.home.project.dynamic.orderactivity.PurchaseOrderDetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** E13 项目"保险"页签取保单（显示答复并重新加载出保单），采购订单附件"查看更多"列出全部文件 */
public class InsuranceFileTest extends MaterialsJobSupport {

    @Test
    public void fetchingThePolicyShowsTheReplyAndReloads() {
        // A bare host with no intent is enough, because the fragment gets its data from
        // newInstance.
        FragmentActivity hub = launch(FragmentActivity.class, null);
        InsuranceFragment tab = new InsuranceFragment().newInstance(101, "阳光花园3栋1201");
        // commitNow attaches the fragment synchronously, so getView is non-null on the next line.
        hub.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        ListView list = tab.getView().findViewById(R.id.gencenter_list);
        idleUntil(() -> rows(list).contains("获取保单"));

        // The list stub is replaced before the fetch is clicked, so the reload that follows gets a
        // policy row with a file URL. The first load used the default reply.
        server.answer("/api/Insurance", "GetInsuranceList", "{\"status\":200,\"msg\":\"\",\"data\":{\"rows\":[{\"name\":\"装修工程一切险\","
                + "\"insurancePhone\":\"400-800-1234|2\",\"insuranceFileUrl\":\"/upload/BX-0101.pdf\"}]}}");
        list.getAdapter().getView(0, null, list).findViewById(R.id.insurance_file_tx).performClick();
        // Waiting for 重新获取 confirms the list was reloaded with the new stub before the toast is
        // checked.
        idleUntil(() -> rows(list).contains("重新获取"));
        assertEquals("保单已生成", ShadowToast.getTextOfLatestToast());
        // The row is expected to read 保单信息.pdf, not the file name from insuranceFileUrl.
        assertTrue(rows(list).contains("保单信息.pdf"));
    }

    @Test
    public void orderAttachmentsAllListed() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), PurchaseOrderDetailActivity.class)
                .putExtra("projectId", 101).putExtra("numberCount", 14f).putExtra("id", 88).putExtra("type", 1);
        PurchaseOrderDetailActivity order = launch(PurchaseOrderDetailActivity.class, start);
        // Waits for the order's first request before the attachment link is used.
        idleUntilCalls(1);
        order.findViewById(R.id.annex_tx).performClick();
        Intent files = nextStarted(order, SeeFileActivity.class);
        assertNotNull(files);

        SeeFileActivity see = launch(SeeFileActivity.class, files);
        // Waits on one file name, then checks the other, so both must be in the same list.
        idleUntil(() -> recyclerRows(see.getWindow().getDecorView()).contains("质检报告.pdf"));
        assertTrue(recyclerRows(see.getWindow().getDecorView()).contains("送货单.jpg"));
    }
}
