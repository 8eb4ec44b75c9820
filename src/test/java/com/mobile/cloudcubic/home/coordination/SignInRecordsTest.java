/*
 * Opens module 1040800 and checks that it resolves to SignListActivity. Once the stubbed records
 * show, it checks the num sent with the first list request. A row tap must open GeocoderActivity
 * with that record's signid, and the top-right button must open the new-sign form with the same
 * num; the form itself is built to confirm its title and submit button.
 */
package com.mobile.cloudcubic.home.coordination;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.mobile.cloudcubic.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** H05 工地签证：首页模块 1040800 显示签到记录，点记录看位置，右上角新增签到 */
public class SignInRecordsTest extends JobTestBase {

    @Test
    public void listsSignRecordsAndOpensLocationAndNewSign() {
        Intent open = openModule("1040800", "工地签证");
        assertEquals(SignListActivity.class.getName(), open.getComponent().getClassName());
        SignListActivity list = Robolectric.buildActivity(SignListActivity.class, open).setup().get();
        idleUntil(() -> text(list).contains("锦绣花园3栋1202工地") && text(list).contains("王五"));
        // The first list request to the mysignindetail handler must carry num "2". Both the action
        // and the path are matched without regard to case.
        assertEquals("2", server.calls().stream().filter(c -> "list".equalsIgnoreCase(c.action)
                && c.path.toLowerCase().endsWith("mysignindetail.ashx")).findFirst().get().params.get("num"));

        ((ListView) list.findViewById(R.id.simple_list)).performItemClick(null, 0, 0);
        // Row 0 must start GeocoderActivity with its record id passed as the string "801" in the
        // "data" bundle.
        Intent where = nextStarted(list, GeocoderActivity.class);
        assertNotNull(where);
        assertEquals("801", where.getBundleExtra("data").getString("signid"));

        list.findViewById(R.id.all_operation_btn).performClick();
        Intent sign = nextStarted(list, SignAMapProjecCustActivity.class);
        assertNotNull(sign);
        // The new-sign form receives num as the int 2, the same value the list request sent as
        // "2".
        assertEquals(2, sign.getBundleExtra("data").getInt("num"));

        SignAMapProjecCustActivity form = Robolectric.buildActivity(SignAMapProjecCustActivity.class, sign).setup().get();
        assertTrue(text(form).contains("新增签到"));
        // The submit button is located by its text rather than by id.
        assertNotNull(find(form.getWindow().getDecorView(), "提交"));
    }
}
