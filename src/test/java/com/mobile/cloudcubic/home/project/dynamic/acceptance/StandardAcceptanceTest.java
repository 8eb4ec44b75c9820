/*
 * Drives the standard acceptance creation screen under Robolectric. It starts the screen with
 * project, node and type extras and waits for the stub server's standard items to render. It then
 * submits without touching any item and checks the JSON body posted to the acceptance endpoint.
 * The expected state of 1 can only come from the item's preset result, because nothing was chosen.
 */
package com.mobile.cloudcubic.home.project.dynamic.acceptance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.MaterialsJobSupport;
import com.mobile.cloudcubic.home.project.dynamic.acceptance.news.StandardAddAcceptanceActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** E04 标准验收: 新增验收列出标准项(带默认结果), 提交时每项带结果与意见 */
public class StandardAcceptanceTest extends MaterialsJobSupport {

    @Test
    public void acceptanceItemsAreRecorded() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), StandardAddAcceptanceActivity.class)
                .putExtra("projectId", 101).putExtra("cspId", 501).putExtra("type", 1);
        StandardAddAcceptanceActivity add = Robolectric.buildActivity(StandardAddAcceptanceActivity.class, start).setup().get();
        // Rows fill in after an asynchronous load, so wait on a short piece of the title before
        // checking the full text; checking straight away would see an empty list.
        idleUntil(() -> recyclerRows(add.getWindow().getDecorView()).contains("开槽深度"));
        assertTrue(recyclerRows(add.getWindow().getDecorView()).contains("开槽深度不超过管径加10mm"));

        find(add.getWindow().getDecorView(), "提交").performClick();
        idleUntil(() -> server.lastPost("/api/Acceptance", "bzcreate") != null);
        JSONObject body = JSON.parseObject(server.lastPost("/api/Acceptance", "bzcreate").params.get("body"));
        assertEquals(101, body.getIntValue("projectId"));
        assertEquals(501, body.getIntValue("cspId"));
        // templatelist arrives as a JSON string nested in the body, so it is parsed a second time.
        // One entry with template 31 means one standard item was listed.
        JSONArray items = JSON.parseArray(body.getString("templatelist"));
        assertEquals(1, items.size());
        assertEquals(31, items.getJSONObject(0).getIntValue("template"));
        assertEquals(1, items.getJSONObject(0).getIntValue("state"));
    }
}
