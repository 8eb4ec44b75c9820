/*
 * Walks from the contract list of project 5 into one contract's details and then into its editor.
 * The details screen must show the contract's number, type and date, and the edit button must
 * start EditContractActivity with that contract's id and type. Posting "ContractDetails" on the
 * shared EventBus must make the details reload, which is checked by looking only at server calls
 * made after the post.
 */
package com.mobile.cloudcubic.home.customer.contract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.mobile.cloudcubic.AppTestBase;
import com.mobile.cloudcubic.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import io.rong.eventbus.EventBus;

/** 合同管理列表点开合同详情：显示合同内容，“编辑”进入编辑合同，编辑保存后重新加载 */
public class ContractDetailsTest extends AppTestBase {

    @Test
    public void contractRowOpensItsDetailsAndTheEditor() {
        // projectId 5 selects the contract list for that project in the stub.
        ContractManagementActivity list = Robolectric.buildActivity(ContractManagementActivity.class,
                new Intent().putExtra("projectId", 5)).setup().get();
        idleUntil(() -> text(list).contains("锦绣花园施工合同"));
        ((ListView) list.findViewById(R.id.gencenter_list)).performItemClick(null, 0, 0);
        Intent start = nextStarted(list, ContractDetailsActivity.class);
        assertNotNull(start);

        ContractDetailsActivity details = Robolectric.buildActivity(ContractDetailsActivity.class, start).setup().get();
        // The contract number Y-2026-081 marks the detail as loaded before the other fields are
        // checked.
        idleUntil(() -> text(details).contains("Y-2026-081"));
        String shown = text(details);
        assertTrue(shown, shown.contains("施工合同详情") && shown.contains("全包") && shown.contains("2027-03-20"));

        details.findViewById(R.id.all_operation_btn).performClick();
        Intent edit = nextStarted(details, EditContractActivity.class);
        assertNotNull(edit);
        assertEquals(81, edit.getIntExtra("id", 0));
        // id 81 and type 1 are the contract's id and type handed to the editor.
        assertEquals(1, edit.getIntExtra("type", 0));

        // Counts the calls made so far so that the check below looks only at requests sent after
        // the event.
        int calls = server.calls().size();
        // The event string "ContractDetails" is what prompts the details screen to reload.
        EventBus.getDefault().post("ContractDetails");
        // 详情重新载入（其间图片等请求也可能先到）
        idleUntil(() -> server.calls().subList(calls, server.calls().size()).stream().anyMatch(c -> "detail".equals(c.action)));
    }
}
