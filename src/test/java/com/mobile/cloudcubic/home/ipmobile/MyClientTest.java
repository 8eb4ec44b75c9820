package com.mobile.cloudcubic.home.ipmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.AllCustomerListActivity;
import com.mobile.cloudcubic.home.customer.CustomersTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

/** C07 我的客户（云客）：客户分类进入可拨打电话的客户列表 */
public class MyClientTest extends CustomersTestBase {

    @Test
    public void clientTypeOpensTheCallableCustomerList() {
        MyClientActivity myClient = Robolectric.buildActivity(MyClientActivity.class,
                new Intent().putExtra("title", "我的客户")).setup().get();
        RecyclerView types = myClient.findViewById(R.id.recycler_view);
        idleUntil(() -> {
            layout(myClient);
            return types.getChildCount() == 3;
        });
        assertTrue(text(myClient).contains("有效客户|5"));

        types.getChildAt(0).performClick();
        Intent next = shadowOf(myClient).getNextStartedActivity();
        assertEquals(AllCustomerListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("num"));

        AllCustomerListActivity customers = Robolectric.buildActivity(AllCustomerListActivity.class, next).setup().get();
        idleUntil(() -> text(customers).contains("张先生"));
        assertEquals("1", server.lastPost("/mobileHandle/client/myclientList.ashx", "list").params.get("isip"));
    }
}
