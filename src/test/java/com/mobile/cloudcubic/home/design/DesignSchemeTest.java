package com.mobile.cloudcubic.home.design;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.customer_haier.user.design.DesignSchemeDetailsActivity;
import com.mobile.cloudcubic.home.customer.CustomersTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

/** D03 方案设计：项目列表进入该项目的设计方案（平面图） */
public class DesignSchemeTest extends CustomersTestBase {

    @Test
    public void projectOpensItsDesignSchemes() {
        DesignSchemeListActivity list = Robolectric.buildActivity(DesignSchemeListActivity.class,
                new Intent().putExtra("title", "方案设计")).setup().get();
        idleUntil(() -> text(list).contains("翠湖花园3栋1202"));

        ((ListView) list.findViewById(R.id.gencenter_list)).performItemClick(null, 0, 0);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(DesignSchemeDetailsActivity.class.getName(), next.getComponent().getClassName());

        DesignSchemeDetailsActivity details = Robolectric.buildActivity(DesignSchemeDetailsActivity.class, next).setup().get();
        idleUntil(() -> text(details).contains("现代简约方案平面图"));
        assertEquals(101, com.alibaba.fastjson.JSON.parseObject(lastCall("/api/MyConstructionSite", "GetProgrammeList")
                .params.get("body")).getIntValue("pId"));
    }
}
