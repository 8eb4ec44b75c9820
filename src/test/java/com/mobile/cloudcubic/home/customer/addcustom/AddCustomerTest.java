package com.mobile.cloudcubic.home.customer.addcustom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.CustomersTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** C02 客户录入：服务端定义的字段，必填项为空时拒绝，填写后提交所填内容 */
public class AddCustomerTest extends CustomersTestBase {
    private static final String ADD = "/mobileHandle/client/myclientadd.ashx";

    @Test
    public void emptyRequiredFieldIsRefusedAndEnteredFieldsArePosted() {
        CustomerDefinedAddActivity add = Robolectric.buildActivity(CustomerDefinedAddActivity.class,
                new Intent().putExtra("type", 2)).setup().get();
        RecyclerView info = add.findViewById(R.id.customer_info_recycler);
        idleUntil(() -> {
            layout(add);
            return info.getChildCount() == 2;
        });
        idleFor(300);
        ((EditText) info.getChildAt(0).findViewById(R.id.input_edit)).setText("王先生");

        add.findViewById(R.id.customer_add_btn).performClick();
        idleFor(300);
        assertEquals("必填项不能为空！", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastPost(ADD, "addv1"));

        ((EditText) info.getChildAt(1).findViewById(R.id.input_edit)).setText("13900000009");
        add.findViewById(R.id.customer_add_btn).performClick();
        idleUntil(() -> server.lastPost(ADD, "addv1") != null);
        JSONObject project = JSON.parseObject(server.lastPost(ADD, "addv1").params.get("objectproject"));
        assertEquals("王先生", project.getString("name"));
        assertEquals("13900000009", project.getString("phone"));
    }
}
