package com.mobile.cloudcubic.home.customer.bid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.CustomersTestBase;
import com.mobile.cloudcubic.home.customer.bid.customer.AllBidCustomerListActivity;
import com.mobile.cloudcubic.home.customer.bid.customer.BidCustomerDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** C06 投标客户：列表显示后台的投标客户，点开详情显示客户与外联人 */
public class BidCustomersTest extends CustomersTestBase {

    @Test
    public void bidCustomerListOpensDetailsWithLiaisons() {
        AllBidCustomerListActivity list = Robolectric.buildActivity(AllBidCustomerListActivity.class,
                new Intent().putExtra("title", "投标客户")).setup().get();
        idleUntil(() -> text(list).contains("宏达建设集团"));

        ((ListView) list.findViewById(R.id.gencenter_list)).performItemClick(null, 0, 0);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(BidCustomerDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(501, next.getIntExtra("clientId", 0));

        BidCustomerDetailsActivity details = Robolectric.buildActivity(BidCustomerDetailsActivity.class, next).setup().get();
        idleUntil(() -> {
            layout(details);
            return text(details).contains("陈外联");
        });
        assertTrue(text(details).contains("宏达建设集团"));
    }
}
