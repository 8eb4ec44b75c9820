package com.mobile.cloudcubic.home.design;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.CustomersTestBase;
import com.mobile.cloudcubic.home.design.details.CreatedBudgetActivity;
import com.mobile.cloudcubic.home.design.details.DesignSummaryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** D04 设计汇总的定金/预算页：显示项目的预算，创建预算并提交 */
public class DesignBudgetTest extends CustomersTestBase {

    @Test
    public void budgetTabShowsBudgetsAndANewBudgetIsPosted() {
        DesignSummaryActivity summary = Robolectric.buildActivity(DesignSummaryActivity.class,
                new Intent().putExtra("projectId", 101).putExtra("isContractIntent", 2)).setup().get();
        assertEquals(3, DesignSummaryActivity.mPager.getCurrentItem());
        idleUntil(() -> {
            layout(summary);
            return text(summary).contains("全屋提案预算 8.6万");
        });

        summary.findViewById(R.id.budget_create_tx).performClick();
        Intent next = shadowOf(summary).getNextStartedActivity();
        assertEquals(CreatedBudgetActivity.class.getName(), next.getComponent().getClassName());

        CreatedBudgetActivity create = Robolectric.buildActivity(CreatedBudgetActivity.class, next).setup().get();
        ((EditText) create.findViewById(R.id.budget_edit)).setText("厨卫改造预算");
        ((EditText) create.findViewById(R.id.input_budgetcontent)).setText("含防水");
        create.findViewById(R.id.contractsave_btn).performClick();
        String path = "/mobileHandle/designphase/proposedBookInfoHandle.ashx";
        idleUntil(() -> server.lastPost(path, "add") != null);
        assertEquals("厨卫改造预算", server.lastPost(path, "add").params.get("title"));
        assertEquals("101", server.lastPost(path, "add").params.get("projectid"));
    }
}
