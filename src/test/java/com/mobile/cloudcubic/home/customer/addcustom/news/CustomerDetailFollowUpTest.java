package com.mobile.cloudcubic.home.customer.addcustom.news;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.AddNewLogActivity;
import com.mobile.cloudcubic.home.customer.CustomersTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import server.StubServer;

/** C03 客户详情：显示客户与跟进记录，添加跟进后提交到后台 */
public class CustomerDetailFollowUpTest extends CustomersTestBase {

    @Test
    public void detailShowsCustomerAndFollowUpsAndANewFollowUpIsPosted() {
        CustomerDefineDetailsNewActivity detail = Robolectric.buildActivity(CustomerDefineDetailsNewActivity.class,
                new Intent().putExtra("id", 101).putExtra("custType", 1)).setup().get();
        idleUntil(() -> "张先生".equals(((TextView) detail.findViewById(R.id.customer_name)).getText().toString()));
        idleUntil(() -> {
            layout(detail);
            return text(detail).contains("客户想要现代简约风格");
        });

        detail.findViewById(R.id.follow_up_tx).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(AddNewLogActivity.class.getName(), next.getComponent().getClassName());

        AddNewLogActivity add = Robolectric.buildActivity(AddNewLogActivity.class, next).setup().get();
        ((EditText) add.findViewById(R.id.memo_edit)).setText("已约周六量房");
        add.findViewById(R.id.all_operation_btn).performClick();
        idleUntil(() -> server.lastPost("/mobileHandle/client/mymerchandisdetail.ashx", "add") != null);
        StubServer.Call post = server.lastPost("/mobileHandle/client/mymerchandisdetail.ashx", "add");
        assertEquals("已约周六量房", post.params.get("memo"));
        assertEquals("101", post.params.get("projectId"));
    }
}
