/*
 * Checks that the people picker, started with type 2 and a sticky list holding one department,
 * keeps that department and adds the person picked from its list when confirmed. The test
 * registers itself on the default EventBus, so the SelectListInfo the picker posts lands in the
 * got field through onEventMainThread. The sticky list is posted before the activity is built so
 * the picker can read it while it starts.
 */
package com.mobile.cloudcubic.home.coordination.workreport.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.mobile.cloudcubic.AppTestBase;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CopyPeople;
import com.mobile.cloudcubic.home.coordination.workreport.bean.SelectListInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

import io.rong.eventbus.EventBus;

/** 抄送人选择：已选部门保留，勾选人员，确定后以 SelectListInfo(type 2) 回传 */
public class SelectPeopleActivityTest extends AppTestBase {
    /**
     * Stays null until the picker posts its answer, which is what the second wait polls for.
     */
    private SelectListInfo got;

    public void onEventMainThread(SelectListInfo info) {
        got = info;
    }

    @Test
    public void postsKeptDepartmentAndPickedPerson() {
        ArrayList<CopyPeople> current = new ArrayList<CopyPeople>();
        CopyPeople dep = new CopyPeople();
        dep.isCompany = true;
        dep.id = 5;
        dep.name = "工程部";
        current.add(dep);
        EventBus.getDefault().register(this);
        try {
            // Posted as a sticky event so a subscriber that registers later in the picker's
            // start-up still receives the list.
            EventBus.getDefault().postSticky(current);
            SelectPeopleActivity a = Robolectric.buildActivity(SelectPeopleActivity.class,
                    new Intent().putExtra("type", 2)).setup().get();
            // Row 1 is clicked only after the stub list shows 李四; the later id check of 12 ties
            // that row to the loaded data.
            idleUntil(() -> text(a).contains("李四"));
            ((ListView) a.findViewById(R.id.picker_list)).performItemClick(null, 1, 1);
            a.findViewById(R.id.all_operation_btn).performClick();
            idleUntil(() -> got != null);
            assertEquals(2, got.type);
            assertEquals("工程部", got.selectDepartmentList.get(0).name);
            assertEquals(1, got.selectPersonnelList.size());
            assertEquals(12, got.selectPersonnelList.get(0).id);
        } finally {
            // Unregistering and clearing sticky events in finally stops the subscriber and the
            // sticky list from leaking into other tests, even when an assertion fails.
            EventBus.getDefault().unregister(this);
            EventBus.getDefault().removeAllStickyEvents();
        }
    }
}
