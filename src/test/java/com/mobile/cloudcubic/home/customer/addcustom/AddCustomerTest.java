/*
 * Exercises the customer add and edit forms, whose fields come from the stub server, along with
 * the property-address picker. The add tests wait until layout has produced the expected field
 * rows, type into their input_edit views and read the posted objectproject or customEntityStr JSON
 * back with fastjson. The edit test first overrides the stub answer for the detail endpoint, so
 * the screen shows exactly its three project fields.
 */
package com.mobile.cloudcubic.home.customer.addcustom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.workreport.activity.CustomerPeopleActivity;
import com.mobile.cloudcubic.home.customer.CustomersTestBase;

import com.mobile.cloudcubic.home.customer.news.activity.RealEstateAddressActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** C02 客户录入：服务端定义的字段，必填项为空时拒绝，填写后提交所填内容 */
public class AddCustomerTest extends CustomersTestBase {
    /**
     * Endpoint of the add form's posts, matched together with the addv1 action.
     */
    private static final String ADD = "/mobileHandle/client/myclientadd.ashx";

    @Test
    public void emptyRequiredFieldIsRefusedAndEnteredFieldsArePosted() {
        CustomerDefinedAddActivity add = Robolectric.buildActivity(CustomerDefinedAddActivity.class,
                new Intent().putExtra("type", 2)).setup().get();
        RecyclerView info = add.findViewById(R.id.customer_info_recycler);
        // RecyclerView rows exist only after layout, so layout reruns on every poll until both
        // customer-info rows are there.
        idleUntil(() -> {
            layout(add);
            return info.getChildCount() == 2;
        });
        // An extra idle after the rows appear gives pending main-looper work time to finish before
        // text is typed in.
        idleFor(300);
        ((EditText) info.getChildAt(0).findViewById(R.id.input_edit)).setText("王先生");

        add.findViewById(R.id.customer_add_btn).performClick();
        idleFor(300);
        // With only the name filled in, submitting must raise the required-field toast and post
        // nothing; assertNull proves no addv1 request went out.
        assertEquals("必填项不能为空！", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastPost(ADD, "addv1"));

        ((EditText) info.getChildAt(1).findViewById(R.id.input_edit)).setText("13900000009");
        add.findViewById(R.id.customer_add_btn).performClick();
        idleUntil(() -> server.lastPost(ADD, "addv1") != null);
        JSONObject project = JSON.parseObject(server.lastPost(ADD, "addv1").params.get("objectproject"));
        assertEquals("王先生", project.getString("name"));
        assertEquals("13900000009", project.getString("phone"));
    }

    /** 自定义“选人”字段打开选择人员，选中的人回到该行并随客户提交 */
    @Test
    public void peopleFieldPicksStaffIntoTheForm() {
        CustomerDefinedAddActivity add = Robolectric.buildActivity(CustomerDefinedAddActivity.class,
                new Intent().putExtra("type", 2)).setup().get();
        RecyclerView info = add.findViewById(R.id.customer_info_recycler);
        RecyclerView project = add.findViewById(R.id.project_details_recycler);
        idleUntil(() -> {
            layout(add);
            return project.getChildCount() == 2;
        });
        // Child 1 of the project list is the people field; clicking it must start
        // CustomerPeopleActivity with a plain start, not for a result.
        project.getChildAt(1).performClick();
        Intent next = shadowOf(add).getNextStartedActivity();
        assertEquals(CustomerPeopleActivity.class.getName(), next.getComponent().getClassName());

        CustomerPeopleActivity people = Robolectric.buildActivity(CustomerPeopleActivity.class, next).setup().get();
        idleUntil(() -> text(people).contains("李四"));
        ((ListView) people.findViewById(R.id.picker_list)).performItemClick(null, 1, 1);
        // No result is handed back here, so the picked name reaches the form without
        // receiveResult; the short idle and the layout let the row show it before the text check.
        people.findViewById(R.id.all_operation_btn).performClick();
        idleFor(200);
        layout(add);
        assertTrue(text(project).contains("李四"));

        ((EditText) info.getChildAt(0).findViewById(R.id.input_edit)).setText("王先生");
        ((EditText) info.getChildAt(1).findViewById(R.id.input_edit)).setText("13900000009");
        add.findViewById(R.id.customer_add_btn).performClick();
        idleUntil(() -> server.lastPost(ADD, "addv1") != null);
        JSONObject custom = JSON.parseArray(server.lastPost(ADD, "addv1").params.get("customEntityStr")).getJSONObject(0);
        // The first customEntityStr entry must carry "12" as its remark, not the displayed name.
        assertEquals("12", custom.getString("remark"));
    }

    /** 客户编辑：期房时必填备注可为空，备注之后的字段照常随编辑提交，不被清空 */
    @Test
    public void editWithEmptyRemarkForFutureHousingStillSendsLaterFields() {
        // The stub reply sets the delivery field to 期房 and the remark to required but empty, and
        // puts an area of 120 after it. The edit must still post, with mearea intact.
        server.answer("/mobileHandle/client/myclientdetail.ashx", null, "{\"status\":200,\"msg\":\"\",\"data\":{"
                + "\"rows\":{\"buildID\":0,\"isEditSource\":1,\"editMobile\":1,\"isAllow\":2,\"imageRows\":[]},"
                + "\"clientFieldList\":[{\"isCustomField\":0,\"ID\":1,\"keyId\":1,\"title\":\"客户姓名\",\"keyName\":\"name\",\"placeholder\":\"请输入客户姓名\",\"type\":1,\"valueid\":0,\"value\":\"王先生\",\"checkNull\":1,\"status\":1,\"number\":1,\"category\":1}],"
                + "\"projectFieldList\":[{\"isCustomField\":0,\"ID\":26,\"keyId\":26,\"title\":\"交房状态\",\"keyName\":\"deliveryState\",\"placeholder\":\"请选择交房状态\",\"type\":3,\"valueid\":2,\"value\":\"期房\",\"checkNull\":0,\"status\":1,\"number\":1,\"category\":2},"
                + "{\"isCustomField\":0,\"ID\":30,\"keyId\":30,\"title\":\"备注\",\"keyName\":\"remark\",\"placeholder\":\"请输入备注\",\"type\":1,\"valueid\":0,\"value\":\"\",\"checkNull\":1,\"status\":1,\"number\":2,\"category\":2},"
                + "{\"isCustomField\":0,\"ID\":15,\"keyId\":15,\"title\":\"面积\",\"keyName\":\"mearea\",\"placeholder\":\"请输入面积\",\"type\":1,\"valueid\":0,\"value\":\"120\",\"checkNull\":0,\"status\":1,\"number\":3,\"category\":2}]}}");
        CustomerDefinedEditActivity edit = Robolectric.buildActivity(CustomerDefinedEditActivity.class,
                new Intent().putExtra("projectId", 101)).setup().get();
        idleUntil(() -> text(edit).contains("王先生"));

        // Submitting straight away, with no field touched, is what shows the empty required remark
        // does not block the edit.
        edit.findViewById(R.id.customer_add_btn).performClick();
        idleUntil(() -> server.lastPost("/mobileHandle/client/myclientdetail.ashx", "editv1") != null);
        JSONObject project = JSON.parseObject(server.lastPost("/mobileHandle/client/myclientdetail.ashx", "editv1").params.get("objectproject"));
        assertEquals("120", project.getString("mearea"));
    }

    /** C02 选择楼盘地址：列出楼盘，点选后以 293 返回楼盘、省市区与坐标 */
    @Test
    public void propertyAddressIsPicked() {
        // isAddProperName is 1 for this picker.
        RealEstateAddressActivity estates = Robolectric.buildActivity(RealEstateAddressActivity.class, new Intent().putExtra("isAddProperName", 1)).setup().get();
        idleUntil(() -> text(estates).contains("锦绣花园"));

        ((ListView) estates.findViewById(R.id.gencenter_list)).performItemClick(null, 0, 0);
        // A single row click returns at once with code 293, so no confirm button is needed.
        assertEquals(293, shadowOf(estates).getResultCode());
        Intent result = shadowOf(estates).getResultIntent();
        assertEquals(31, result.getIntExtra("projectNameId", 0));
        // Province, city and district come back joined by slashes in one pca string.
        assertEquals("广东省/深圳市/南山区", result.getStringExtra("pca"));
        assertEquals("南山大道88号", result.getStringExtra("projectAddress"));
    }
}
