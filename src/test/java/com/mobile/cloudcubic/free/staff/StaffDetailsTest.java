/*
 * Covers the employee details page reached from an approval item. IntentBusiness._goIntent with
 * type ygrz and id 21 must start AddStaffDetailsActivity, which shows the member read-only. Its
 * operation button must start the editor with the same member id, and a MemberDetails broadcast
 * must make the page request its data again. The second test loads the editor from a full
 * userdetail answer holding a single ID-card attachment, then saves without changes and checks
 * that the job title id is posted as loaded.
 */
package com.mobile.cloudcubic.free.staff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.mobile.cloudcubic.AppTestBase;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.process.utils.IntentBusiness;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** 审批中的人员申请(入职等)打开员工详情：只读显示资料，“编辑”进入编辑页，编辑保存后重新加载 */
public class StaffDetailsTest extends AppTestBase {

    @Test
    public void staffRequestShowsTheMemberAndOpensTheEditor() {
        Activity approval = Robolectric.buildActivity(Activity.class).setup().get();
        // The 21 passed here must come back as the id param of the first server call, as asserted
        // below.
        IntentBusiness._goIntent(approval, "ygrz", 0, 21, 0, 0, 0, "", 0, 0);
        Intent start = shadowOf(approval).getNextStartedActivity();
        assertEquals(AddStaffDetailsActivity.class.getName(), start.getComponent().getClassName());

        AddStaffDetailsActivity details = Robolectric.buildActivity(AddStaffDetailsActivity.class, start).setup().get();
        idleUntil(() -> text(details).contains("王芳"));
        String shown = text(details);
        assertTrue(shown, shown.contains("员工详情") && shown.contains("设计部") && shown.contains("2026-12-01"));
        assertEquals("21", server.calls().get(0).params.get("id"));

        details.findViewById(R.id.all_operation_btn).performClick();
        Intent edit = nextStarted(details, AddStaffEditActivity.class);
        assertNotNull(edit);
        assertEquals(21, edit.getIntExtra("memberId", 0));

        // Taking the count first lets idleUntilCalls wait for exactly one more request. That extra
        // request is how the reload after the broadcast is detected.
        int calls = server.calls().size();
        details.sendBroadcast(new Intent("MemberDetails"));
        idleUntilCalls(calls + 1);
    }

    /** 编辑页载入已有职称与部分附件(只有身份证)，不改动直接保存：职称按原值提交 */
    @Test
    public void editorSavesTheLoadedTitleWithSomeAttachments() {
        server.answer("/newmobilehandle/InsideEmployee.ashx", "customerfiled", "{\"status\":200,\"msg\":\"\",\"data\":{\"code\":\"YG-021\"}}");
        // The answer sets tradesinfo to 7 and idcardPathRows to a single entry. The saved edit
        // must therefore post tradesinfo 7 even though the title field is never touched.
        server.answer("/newmobilehandle/InsideEmployee.ashx", "userdetail", "{\"status\":200,\"msg\":\"\",\"data\":{\"id\":21,"
                + "\"userName\":\"王芳\",\"code\":\"YG-021\",\"sexStr\":\"女\",\"mobile\":\"13800000021\",\"email\":\"\",\"education\":\"本科\","
                + "\"identityCard\":\"\",\"birthday\":\"1995-03-08\",\"marital\":\"未婚\",\"nation\":\"汉族\",\"departmentId\":3,"
                + "\"departmentName\":\"设计部\",\"roleId\":5,\"roleName\":\"设计师\",\"tradesinfo\":7,\"tradesinfoName\":\"高级设计师\","
                + "\"entryDate\":\"2026-12-01\",\"trialStr\":\"3个月\",\"formalityDate\":\"2027-03-01\",\"loginAccounts\":\"13800000021\",\"loginPassword\":\"123456\","
                + "\"isEnable\":1,\"isEnableStr\":\"启用\",\"beginTime\":\"9\",\"endtime\":\"18\",\"nature\":1,\"natureStr\":\"全职\","
                + "\"remark\":\"\",\"idcardPathRows\":[{\"id\":31,\"path\":\"/upload/idcard21.jpg\"}]}}");
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), AddStaffEditActivity.class).putExtra("memberId", 21);
        AddStaffEditActivity editor = Robolectric.buildActivity(AddStaffEditActivity.class, edit).setup().get();
        // Seeing the title name shows the detail answer has been applied before save is pressed.
        idleUntil(() -> text(editor).contains("高级设计师"));

        editor.findViewById(R.id.customer_add_btn).performClick();
        idleUntil(() -> server.lastPost("/newmobilehandle/InsideEmployee.ashx", "edit") != null);
        assertEquals("7", server.lastPost("/newmobilehandle/InsideEmployee.ashx", "edit").params.get("tradesinfo"));
    }
}
