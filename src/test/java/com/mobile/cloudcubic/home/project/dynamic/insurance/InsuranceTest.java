/*
 * Drives the insurance purchase screen along two paths and checks what reaches the server. The
 * first test scripts the project-tab answer, launches with a project id, and waits for that load
 * call. It then presses confirm and reads the second recorded call as the purchase post. The
 * second test starts with no project, expects a prompt, and hands back a picked project as an
 * activity result. It waits for the form to fill before posting, so both tests depend on the order
 * of calls in the server log from the base class.
 */
package com.mobile.cloudcubic.home.project.dynamic.insurance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.process.ChoseProjectActivity;
import com.mobile.cloudcubic.home.material.MaterialsJobSupport;
import com.mobile.cloudcubic.home.project.dynamic.insurance.activity.InsuranceActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/** E13 保险购买: 项目的投保信息由项目标签接口带出, 提交投保后支付替身答未支付, 不进入支付页 */
public class InsuranceTest extends MaterialsJobSupport {

    /**
     * Scripted reply for the project-tab action. The company name is read back from the screen and
     * the county must appear in the posted body, so these fields must stay in step with those
     * assertions.
     */
    private static final String PROJECT = "{\"status\":200,\"msg\":\"\",\"data\":{\"companyWholeName\":\"云立方装饰有限公司\","
            + "\"companyNumber\":\"91440300MA5EXAMPLE\",\"InsureContact\":\"李工\",\"InsurePhone\":\"13800000002\","
            + "\"InsureMail\":\"li@example.com\",\"InsureAddress\":\"深圳市南山区\",\"projectName\":\"阳光花园3栋1201\","
            + "\"sgMoney\":\"128000\",\"province\":\"广东省\",\"city\":\"深圳市\",\"county\":\"南山区\","
            + "\"address\":\"阳光花园3栋1201\",\"area\":\"120\"}}";

    @Test
    public void purchaseIsPostedAndStaysUnpaid() {
        // Registered before launch because the activity requests the project tab while starting;
        // an answer added after launch could miss that first request.
        server.answer("/api/Y_project", "GetGongdiProjectTab", PROJECT);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), InsuranceActivity.class)
                .putExtra("projectId", 101).putExtra("projectName", "阳光花园3栋1201");
        InsuranceActivity activity = launch(InsuranceActivity.class, start);
        // Waiting for exactly one call lets the form load finish before the company name field is
        // read.
        idleUntilCalls(1);
        assertEquals("云立方装饰有限公司", ((TextView) activity.findViewById(R.id.company_name_text)).getText().toString());

        // The confirm button is found by its visible text, so changing that label breaks this
        // lookup.
        find(activity.getWindow().getDecorView(), "确定").performClick();
        idleUntilCalls(2);
        // Index 1 is the second recorded call, since index 0 is the project-tab load; any extra
        // request before the purchase would shift it.
        StubServer.Call post = server.calls().get(1);
        assertEquals("NewBuyInsurance", post.action);
        // The body doubles as the assertion message, so a failure prints the whole posted JSON.
        assertTrue(post.params.get("body"), post.params.get("body").contains("\"projectId\":101"));
        assertTrue(post.params.get("body"), post.params.get("body").contains("南山区"));
        // 未支付: 不打开投保支付页
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** 首页保险横幅不带项目: 先提示选项目, 选中后按名称查出的行里取同 id 的一行带出投保信息 */
    @Test
    public void bannerPicksProjectThenFillsForm() {
        InsuranceActivity activity = launch(InsuranceActivity.class, new Intent(RuntimeEnvironment.getApplication(), InsuranceActivity.class));
        // With no project chosen, confirm should only raise the prompt dialog.
        find(activity.getWindow().getDecorView(), "确定").performClick();
        assertTrue(dialogText().contains("请选择项目"));
        activity.findViewById(R.id.project_name_linear).performClick();
        Intent pick = nextStarted(activity, ChoseProjectActivity.class);
        // 5414 is passed as the result code, with project id 301, and that id must later appear in
        // the posted body.
        shadowOf(activity).receiveResult(pick, 5414, new Intent().putExtra("projectId", 301).putExtra("projectName", "锦绣花园3栋1202"));
        // This waits on a filled field instead of a call count, because the lookup after picking
        // runs asynchronously.
        idleUntil(() -> "李工".contentEquals(((TextView) activity.findViewById(R.id.contacts_text)).getText()));
        find(activity.getWindow().getDecorView(), "确定").performClick();
        // lastPost matches on path and action, so it does not depend on how many calls came first.
        idleUntil(() -> server.lastPost("/api/Insurance", "NewBuyInsurance") != null);
        assertTrue(server.lastPost("/api/Insurance", "NewBuyInsurance").params.get("body").contains("\"projectId\":301"));
    }
}
