/*
 * Covers material sign-off screens against canned replies. One chosen line from a distribution
 * detail is sent to signing, and a single line is confirmed on its own. In a substitute signing, a
 * picked signer confirms the listed counts, and a small fee is confirmed. The substitute screen
 * posts confirmnum as repertoryId|count pairs joined by commas, and remarkStr as
 * repertoryId|remark entries joined by ^. Two extra tests check that typed values reach those
 * strings unchanged, one after input that starts with a decimal point and one after the rows are
 * rebound. Signers come back through receiveResult with code 256 and a two-part partyId.
 */
package com.mobile.cloudcubic.home.project.dynamic.signharvest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.MaterialsJobSupport;
import com.mobile.cloudcubic.home.project.dynamic.orderactivity.MaterilsSignForConfirmActivity;
import com.mobile.cloudcubic.home.project.dynamic.orderactivity.SignForConfirmActivity;
import com.mobile.cloudcubic.home.project.dynamic.orderactivity.entity.CommodityInfo;
import com.mobile.cloudcubic.home.project.dynamic.small_single_fee.ConfirmSmallSingleFeeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** F03 签收: 签收单详情勾选未确认的材料去签收; 单项签收只确认该项; 配送单代签收与确认领用小单费 */
public class DeliverySignOffTest extends MaterialsJobSupport {

    @Test
    @SuppressWarnings("unchecked")
    public void signChosenSingleSubstituteAndFees() {
        DistributionDetailActivity detail = launch(DistributionDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                DistributionDetailActivity.class).putExtra("projectId", 101).putExtra("id", 17));
        ListView list = detail.findViewById(R.id.gencenter_list);
        // Both the name and the signed count are waited for, since the count text comes from the
        // loaded reply.
        idleUntil(() -> rows(list).contains("仿古砖600x600") && rows(list).contains("签收数：6.0"));
        // Row 0's choice toggle marks that line, so only it is passed on to signing.
        list.getAdapter().getView(0, null, list).findViewById(R.id.order_choise_rela).performClick();
        detail.findViewById(R.id.order_right_btn).performClick();
        Intent sign = nextStarted(detail, MaterilsSignForConfirmActivity.class);
        // Here the right button opens signing with signType 1 and order id 88 from the loaded
        // data, not with the id 17 the screen was opened with.
        assertEquals(1, sign.getIntExtra("signType", 0));
        assertEquals(88, sign.getIntExtra("orderId", 0));
        // The chosen lines travel as a serializable list; a single entry with id 301 means the
        // unchosen lines were left out.
        List<CommodityInfo> chosen = (List<CommodityInfo>) sign.getSerializableExtra("materilslist");
        assertEquals(1, chosen.size());
        assertEquals(301, chosen.get(0).id);

        SignForConfirmActivity single = launch(SignForConfirmActivity.class, new Intent(RuntimeEnvironment.getApplication(), SignForConfirmActivity.class)
                .putExtra("orderId", 88).putExtra("projectId", 101).putExtra("orderdetailId", 302).putExtra("numberCount", 4f)
                .putExtra("orderCount", 4f).putExtra("ToDaySignCount", "12月8日签收").putExtra("ToDaySignUserId", "1|9").putExtra("ToDaySignUserName", "刘工长"));
        single.findViewById(R.id.comfirm_btn).performClick();
        idleUntil(() -> server.lastPost("/newmobilehandle/projectdynamic.ashx", "chioceok") != null);
        // The posted orderDetailIdStr is just the one orderdetailId extra.
        assertEquals("302", server.lastPost("/newmobilehandle/projectdynamic.ashx", "chioceok").params.get("orderDetailIdStr"));

        SubstituteForSigningActivity substitute = launch(SubstituteForSigningActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                SubstituteForSigningActivity.class).putExtra("id", 55).putExtra("type", 1).putExtra("projectId", 101));
        idleUntil(() -> rows((ListView) substitute.findViewById(R.id.gencenter_list)).contains("水泥"));
        substitute.findViewById(R.id.signfor_personnel).performClick();
        // Result code 256 with partyId and partyName stands in for the signer picker's reply.
        shadowOf(substitute).receiveResult(shadowOf(substitute).getNextStartedActivityForResult().intent, 256,
                new Intent().putExtra("partyId", "4|12").putExtra("partyName", "张师傅"));
        substitute.findViewById(R.id.comfirm_btn).performClick();
        idleUntil(() -> server.lastPost("/mobileHandle/materialapply/goodsdistribution.ashx", "substitutesign") != null);
        assertEquals("4|12", server.lastPost("/mobileHandle/materialapply/goodsdistribution.ashx", "substitutesign").params.get("userIdSign"));
        // An untouched row sends its full quantity, so the first pair starts with 501|12.
        assertTrue(server.lastPost("/mobileHandle/materialapply/goodsdistribution.ashx", "substitutesign").params.get("confirmnum").startsWith("501|12"));

        ConfirmSmallSingleFeeActivity fees = launch(ConfirmSmallSingleFeeActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ConfirmSmallSingleFeeActivity.class).putExtra("projectId", 101).putExtra("id", "55"));
        RecyclerView feeList = fees.findViewById(R.id.gencenter_recycler);
        idleUntil(() -> text(fees).contains("搬运费"));
        // A holder is built and bound to position 0 by hand so that its confirm toggle can be
        // clicked.
        RecyclerView.ViewHolder first = feeList.getAdapter().createViewHolder(feeList, 0);
        feeList.getAdapter().bindViewHolder(first, 0);
        first.itemView.findViewById(R.id.check_confirm_rela).performClick();
        fees.findViewById(R.id.comfirm_btn).performClick();
        idleUntil(() -> server.calls().stream().anyMatch(c -> "confirmbill".equals(c.action)));
        // The first fee's bill id, 61, is sent as billIdStr with confirmbill.
        assertTrue(server.calls().stream().anyMatch(c -> "confirmbill".equals(c.action) && "61".equals(c.params.get("billIdStr"))));
    }

    /** 代签收时签收数从小数点输起(如 .5): 不闪退, 输入的签收数照常提交 */
    @Test
    public void substituteSignTakesCountTypedFromDecimalPoint() {
        SubstituteForSigningActivity substitute = launch(SubstituteForSigningActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                SubstituteForSigningActivity.class).putExtra("id", 55).putExtra("type", 1).putExtra("projectId", 101));
        ListView list = substitute.findViewById(R.id.gencenter_list);
        idleUntil(() -> list.getChildCount() > 0 && rows(list).contains("水泥"));
        EditText count = list.getChildAt(0).findViewById(R.id.input_count);
        // setText followed by append mimics typing a leading point, so the field holds "." alone
        // before the "5" arrives.
        count.setText(".");
        count.append("5");
        substitute.findViewById(R.id.signfor_personnel).performClick();
        shadowOf(substitute).receiveResult(shadowOf(substitute).getNextStartedActivityForResult().intent, 256,
                new Intent().putExtra("partyId", "4|12").putExtra("partyName", "张师傅"));
        substitute.findViewById(R.id.comfirm_btn).performClick();
        idleUntil(() -> server.lastPost("/mobileHandle/materialapply/goodsdistribution.ashx", "substitutesign") != null);
        // The count is sent as typed, .5 with no leading zero; an exact match also shows the
        // default reply has only this one row.
        assertEquals("501|.5", server.lastPost("/mobileHandle/materialapply/goodsdistribution.ashx", "substitutesign").params.get("confirmnum"));
    }

    /** 代签收: 列表改变大小(如转屏)各行重新绑定后, 已输入的签收数与备注仍在并照常提交 */
    @Test
    public void substituteSignKeepsTypedCountsWhenRowsAreRebound() {
        // Both rows start with no confirmed count; row 502's quantity 8 is what an untouched row
        // falls back to.
        server.answer("/mobileHandle/materialapply/goodsdistribution.ashx", "djDetail", "{\"status\":200,\"msg\":\"\",\"data\":{\"items\":["
                + "{\"repertoryId\":501,\"expend\":\"12\",\"J_Spec\":\"25kg\",\"j_name\":\"水泥\",\"confirmCount\":0},"
                + "{\"repertoryId\":502,\"expend\":\"8\",\"J_Spec\":\"吨\",\"j_name\":\"河沙\",\"confirmCount\":0}]}}");
        SubstituteForSigningActivity substitute = launch(SubstituteForSigningActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                SubstituteForSigningActivity.class).putExtra("id", 55).putExtra("type", 1).putExtra("projectId", 101));
        ListView list = substitute.findViewById(R.id.gencenter_list);
        // Both rows must exist as children before typing into row 0's count and row 1's remark.
        idleUntil(() -> list.getChildCount() == 2);
        ((EditText) list.getChildAt(0).findViewById(R.id.input_count)).setText("10");
        ((EditText) list.getChildAt(1).findViewById(R.id.signfor_remark)).setText("两袋破损");
        // Measuring and laying out the window at a new size rebinds the rows, as a rotation would.
        substitute.getWindow().getDecorView().measure(0, 0);
        substitute.getWindow().getDecorView().layout(0, 0, 1080, 5000);
        substitute.findViewById(R.id.signfor_personnel).performClick();
        shadowOf(substitute).receiveResult(shadowOf(substitute).getNextStartedActivityForResult().intent, 256,
                new Intent().putExtra("partyId", "4|12").putExtra("partyName", "张师傅"));
        substitute.findViewById(R.id.comfirm_btn).performClick();
        idleUntil(() -> server.lastPost("/mobileHandle/materialapply/goodsdistribution.ashx", "substitutesign") != null);
        // The typed 10 stays as typed, while the untouched row's quantity is sent as float text,
        // 8.0.
        assertEquals("501|10,502|8.0", server.lastPost("/mobileHandle/materialapply/goodsdistribution.ashx", "substitutesign").params.get("confirmnum"));
        // Entries are joined by ^; row 501 has an empty remark after its bar, and row 502 carries
        // the typed one.
        assertEquals("501|^502|两袋破损", server.lastPost("/mobileHandle/materialapply/goodsdistribution.ashx", "substitutesign").params.get("remarkStr"));
    }
}
