/*
 * Robolectric tests follow a worker reward/penalty record from the list into its details screen,
 * where it is edited and deleted. A second test checks that picking a worker for a new worker
 * penalty brings back that worker's balance. Posts are matched against the handler path kept in
 * HANDLER. findRecycler walks the view tree to reach the list's RecyclerView without knowing its
 * id.
 */
package com.mobile.cloudcubic.home.project.inspection.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.MaterialsJobSupport;
import com.mobile.cloudcubic.home.project.XZPersonnelActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** E07 赏罚: 赏罚列表点记录看详情, 编辑金额保存, 删除; 工人赏罚选工人时带回余额 */
public class RewardDetailsTest extends MaterialsJobSupport {
    /**
     * The edit and delete requests both go to this path, and lastPost finds a request by this path
     * plus its action.
     */
    private static final String HANDLER = "/mobileHandle/myproject/projectaccountsdetail.ashx";

    @Test
    public void recordOpensEditsAndDeletes() {
        RewardAndPunishmentListActivity list = launch(RewardAndPunishmentListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RewardAndPunishmentListActivity.class)
                        .putExtra("projectId", 101).putExtra("objtype", 5).putExtra("title", "工人赏罚"));
        idleUntil(() -> recyclerRows(list.getWindow().getDecorView()).contains("现场未戴安全帽"));
        // The list's RecyclerView is found by type, because the test does not use its view id.
        RecyclerView rows = (RecyclerView) findRecycler(list.getWindow().getDecorView());
        // A holder is created and bound by hand for position 0, which gives a real row view to
        // click even if the list has not laid out its children.
        RecyclerView.ViewHolder holder = rows.getAdapter().createViewHolder(rows, rows.getAdapter().getItemViewType(0));
        rows.getAdapter().bindViewHolder(holder, 0);
        holder.itemView.findViewById(R.id.click_item).performClick();
        Intent open = nextStarted(list, RewardDetailsActivity.class);
        // The record's id 91 must travel in the intent that opens the details screen.
        assertEquals(91, open.getIntExtra("id", 0));

        RewardDetailsActivity details = launch(RewardDetailsActivity.class, open);
        idleUntil(() -> texts(details.getWindow().getDecorView()).contains("工人罚款"));
        // The details screen shows the stored amount with two decimals.
        assertEquals("200.00", ((EditText) details.findViewById(R.id.money_edit)).getText().toString());
        // The button is pressed once before the amount changes and once after, and the edit post
        // must carry the new amount.
        details.findViewById(R.id.all_operation_btn).performClick();
        ((EditText) details.findViewById(R.id.money_edit)).setText("300");
        details.findViewById(R.id.all_operation_btn).performClick();
        idleUntil(() -> server.lastPost(HANDLER, "edit") != null);
        assertEquals("300", server.lastPost(HANDLER, "edit").params.get("amount"));
        // Both the amount and the record id go out as string parameters.
        assertEquals("91", server.lastPost(HANDLER, "edit").params.get("id"));

        details.findViewById(R.id.delete_btn).performClick();
        // Deleting needs the confirm dialog. The wait then checks every recorded call for a delete
        // of id 91.
        clickInDialog("确定");
        idleUntil(() -> server.calls().stream().anyMatch(c -> "delete".equals(c.action) && "91".equals(c.params.get("id"))));
    }

    @Test
    public void workerPickForWorkerPenaltyReturnsBalance() {
        AddOnSiteInspectionActivity add = launch(AddOnSiteInspectionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddOnSiteInspectionActivity.class)
                        .putExtra("projectId", 101).putExtra("title", "工人赏罚").putExtra("addType", 5));
        add.findViewById(R.id.chose_personnel_linear).performClick();
        // The worker picker for a worker penalty is XZPersonnelActivity, and its input comes in
        // one Bundle under "data".
        Intent pick = nextStarted(add, XZPersonnelActivity.class);
        Bundle data = pick.getBundleExtra("data");
        assertEquals(31, data.getInt("num"));

        XZPersonnelActivity picker = launch(XZPersonnelActivity.class, pick);
        ListView workers = picker.findViewById(R.id.listview);
        idleUntil(() -> rows(workers).contains("赵木工"));
        // The worker list must be requested for the screen's project, 101.
        assertTrue(server.calls().stream().anyMatch(c -> "workerlist".equals(c.action) && "101".equals(c.params.get("projectid"))));
        // getView builds the row at position 1 directly, so the second worker's click area can be
        // pressed without a layout pass.
        workers.getAdapter().getView(1, null, workers).findViewById(R.id.planclick_rela).performClick();
        assertEquals(256, shadowOf(picker).getResultCode());
        // The picker's own result intent is fed back to the add screen under the original pick
        // intent, so the add screen handles it as the answer to that pick.
        shadowOf(add).receiveResult(pick, 256, shadowOf(picker).getResultIntent());
        // The balance returned with the worker is shown with two decimals.
        assertEquals("1200.00", ((TextView) add.findViewById(R.id.balance_tx)).getText().toString());
    }

    /**
     * findRecycler searches depth first and returns the first RecyclerView in child order, or null
     * if there is none.
     */
    private static android.view.View findRecycler(android.view.View v) {
        if (v instanceof RecyclerView) {
            return v;
        }
        // The loop condition checks for ViewGroup on every pass, so a leaf view that is not a
        // RecyclerView ends the search at once.
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            android.view.View found = findRecycler(((android.view.ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
