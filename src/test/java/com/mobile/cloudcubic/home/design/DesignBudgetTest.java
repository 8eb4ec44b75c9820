/*
 * Drives the design summary's budget and deposit pages under Robolectric. Each test builds an
 * activity from an Intent, polls with idleUntil until server data renders, clicks a control, and
 * builds the next screen from the Intent that click started. Assertions check which activity is
 * launched, which extras it carries, and which parameters the screens post, read back through
 * server.lastPost by path and action. The last two tests register their own server answers with
 * server.answer before building the screen, so the reply is in place when the screen loads.
 */
package com.mobile.cloudcubic.home.design;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.CustomersTestBase;
import com.mobile.cloudcubic.home.design.details.BudgetDetailsActivity;
import com.mobile.cloudcubic.home.design.details.CreatedBudgetActivity;
import com.mobile.cloudcubic.home.design.details.CreatedLetterOfIntentActivity;
import com.mobile.cloudcubic.home.design.details.DesignSummaryActivity;
import com.mobile.cloudcubic.home.design.details.EditBudgetActivity;
import com.mobile.cloudcubic.home.design.details.ToPayForDetailsActivity;
import com.mobile.cloudcubic.home.project.quotebook.QuoteBookActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** D04 设计汇总：预算页显示项目的预算并创建预算；预算详情可编辑、看报价图；定金页列出定金与意向书 */
public class DesignBudgetTest extends CustomersTestBase {
    /**
     * Path of the budget handler. The tests tell its calls apart by action name: add, detail and
     * edit.
     */
    private static final String BUDGET = "/mobileHandle/designphase/proposedBookInfoHandle.ashx";

    @Test
    public void budgetTabShowsBudgetsAndANewBudgetIsPosted() {
        DesignSummaryActivity summary = Robolectric.buildActivity(DesignSummaryActivity.class,
                new Intent().putExtra("projectId", 101).putExtra("isContractIntent", 6)).setup().get();
        // With isContractIntent 6 the summary opens on pager page 5. mPager is read through the
        // class, so it reflects the activity built last.
        assertEquals(5, DesignSummaryActivity.mPager.getCurrentItem());
        // Lays out the summary on each poll so the budget row rendered after the reply is included
        // in the text check.
        idleUntil(() -> {
            layout(summary);
            return text(summary).contains("全屋提案预算 8.6万");
        });

        summary.findViewById(R.id.budget_create_tx).performClick();
        // getNextStartedActivity hands back the Intent the click started. Building the create
        // screen from it keeps projectId, which the post later carries as projectid 101.
        Intent next = shadowOf(summary).getNextStartedActivity();
        assertEquals(CreatedBudgetActivity.class.getName(), next.getComponent().getClassName());

        CreatedBudgetActivity create = Robolectric.buildActivity(CreatedBudgetActivity.class, next).setup().get();
        ((EditText) create.findViewById(R.id.budget_edit)).setText("厨卫改造预算");
        ((EditText) create.findViewById(R.id.input_budgetcontent)).setText("含防水");
        create.findViewById(R.id.contractsave_btn).performClick();
        // The save completes asynchronously, so poll until the add post arrives before reading its
        // title and projectid.
        idleUntil(() -> server.lastPost(BUDGET, "add") != null);
        assertEquals("厨卫改造预算", server.lastPost(BUDGET, "add").params.get("title"));
        assertEquals("101", server.lastPost(BUDGET, "add").params.get("projectid"));
    }

    @Test
    public void budgetRowOpensItsDetailWhichEditsAndShowsQuotes() {
        DesignSummaryActivity summary = Robolectric.buildActivity(DesignSummaryActivity.class,
                new Intent().putExtra("projectId", 101).putExtra("isContractIntent", 6)).setup().get();
        ListView budgets = summary.findViewById(R.id.budget_list);
        // One budget row is expected for project 101. Clicking position 0 opens its detail.
        idleUntil(() -> budgets.getAdapter().getCount() == 1);
        budgets.performItemClick(null, 0, 0);
        Intent next = shadowOf(summary).getNextStartedActivity();
        assertEquals(BudgetDetailsActivity.class.getName(), next.getComponent().getClassName());

        BudgetDetailsActivity detail = Robolectric.buildActivity(BudgetDetailsActivity.class, next).setup().get();
        idleUntil(() -> text(detail).contains("含主材与人工"));
        // The detail request carries id 91, the id of the clicked budget row.
        assertEquals("91", lastCall(BUDGET, "detail").params.get("id"));
        android.view.ViewGroup rows = detail.findViewById(R.id.details_linear);
        // The last child of details_linear is the row that opens the quote book.
        rows.getChildAt(rows.getChildCount() - 1).performClick();
        Intent quotes = shadowOf(detail).getNextStartedActivity();
        assertEquals(QuoteBookActivity.class.getName(), quotes.getComponent().getClassName());
        QuoteBookActivity quoteBook = Robolectric.buildActivity(QuoteBookActivity.class, quotes).setup().get();
        idleUntil(() -> text(quoteBook).contains("客厅报价图"));

        // Back on the detail, all_operation_btn starts the edit screen for the same budget.
        detail.findViewById(R.id.all_operation_btn).performClick();
        Intent toEdit = shadowOf(detail).getNextStartedActivity();
        assertEquals(EditBudgetActivity.class.getName(), toEdit.getComponent().getClassName());
        EditBudgetActivity edit = Robolectric.buildActivity(EditBudgetActivity.class, toEdit).setup().get();
        // Waiting for the loaded remark first means the text typed next is not replaced when the
        // load finishes.
        idleUntil(() -> "含主材与人工".equals(((EditText) edit.findViewById(R.id.input_budgetcontent)).getText().toString()));
        ((EditText) edit.findViewById(R.id.input_budgetcontent)).setText("含主材、人工与设计费");
        edit.findViewById(R.id.contractsave_btn).performClick();
        idleUntil(() -> server.lastPost(BUDGET, "edit") != null);
        assertEquals("含主材、人工与设计费", server.lastPost(BUDGET, "edit").params.get("remark"));
        // The edit post keeps id 91 from the detail through to the save.
        assertEquals("91", server.lastPost(BUDGET, "edit").params.get("id"));
    }

    @Test
    public void depositTabListsDepositsAndLettersOfIntent() {
        DesignSummaryActivity summary = Robolectric.buildActivity(DesignSummaryActivity.class,
                new Intent().putExtra("projectId", 101).putExtra("isContractIntent", 2)).setup().get();
        // isContractIntent 2 selects pager page 3, where the deposit list lives.
        assertEquals(3, DesignSummaryActivity.mPager.getCurrentItem());
        ListView deposits = summary.findViewById(R.id.topayfor_list);
        idleUntil(() -> deposits.getAdapter().getCount() == 2);
        assertTrue(text(deposits).contains("设计定金"));
        assertTrue(text(deposits).contains("装修意向书"));

        // Position 1 is the second row, the letter of intent. Its Intent carries id 62 and type 2,
        // the same values the memo test below opens with.
        deposits.performItemClick(null, 1, 1);
        Intent next = shadowOf(summary).getNextStartedActivity();
        assertEquals(ToPayForDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(62, next.getIntExtra("id", 0));
        assertEquals(2, next.getIntExtra("type", 0));
    }

    /** 创建意向书：活动列表载入后可选参加的项目活动，所选活动随意向书提交 */
    @Test
    public void newLetterOfIntentPostsTheChosenActivity() {
        String letter = "/mobileHandle/designphase/letterInfoHandle.ashx";
        // Registers two activities, ids 7 and 8, for the activitylist action.
        server.answer(letter, "activitylist", "{\"status\":200,\"data\":{\"row\":["
                + "{\"id\":7,\"title\":\"春季特惠\"},{\"id\":8,\"title\":\"老客户回馈\"}]}}");
        CreatedLetterOfIntentActivity create = Robolectric.buildActivity(CreatedLetterOfIntentActivity.class,
                new Intent().putExtra("projectId", 101)).setup().get();
        // The view with this fixed id is only found after the activity list has loaded, so wait
        // for it before clicking.
        idleUntil(() -> create.findViewById(100001052) != null);
        // The click opens a list dialog. Picking position 1 chooses the second activity, id 8,
        // which the addv1 post must carry as activityid.
        create.findViewById(100001052).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        ((EditText) create.findViewById(R.id.name_payment)).setText("装修意向金");
        ((EditText) create.findViewById(R.id.down_payment)).setText("2000");
        create.findViewById(R.id.contractsave_btn).performClick();
        idleUntil(() -> server.lastPost(letter, "addv1") != null);
        assertEquals("8", server.lastPost(letter, "addv1").params.get("activityid"));
    }

    /** 意向书详情没有备注（memo）时照常显示，不闪退 */
    @Test
    public void letterOfIntentWithoutAMemoStillOpens() {
        // The registered detail has no memo key at all. The test passes when the page still
        // renders status 待审核 and name 装修意向书.
        server.answer("/api/LetterInfo", "Detail", "{\"status\":200,\"data\":{\"id\":62,\"type\":2,"
                + "\"name\":\"装修意向书\",\"statusStr\":\"待审核\",\"receivableDeposit\":\"5000\",\"realprice\":\"0\"}}");
        ToPayForDetailsActivity details = Robolectric.buildActivity(ToPayForDetailsActivity.class,
                new Intent().putExtra("projectId", 101).putExtra("id", 62).putExtra("type", 2)).setup().get();
        idleUntil(() -> text(details).contains("待审核"));
        assertTrue(text(details).contains("装修意向书"));
    }
}
