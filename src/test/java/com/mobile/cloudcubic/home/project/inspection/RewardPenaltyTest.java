package com.mobile.cloudcubic.home.project.inspection;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.MaterialsJobSupport;
import com.mobile.cloudcubic.home.project.inspection.news.AddOnSiteInspectionActivity;
import com.mobile.cloudcubic.home.project.rectification.news.PersonSelectorActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** E07 赏罚: 项目概况"赏罚"页签选"内部赏罚", 选责任人与赏罚项目、填金额后新建赏罚 */
public class RewardPenaltyTest extends MaterialsJobSupport {

    @Test
    public void internalRewardIsCreated() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), AddOnSiteInspectionActivity.class)
                .putExtra("projectId", 101).putExtra("title", "内部赏罚").putExtra("addType", 2);
        AddOnSiteInspectionActivity add = Robolectric.buildActivity(AddOnSiteInspectionActivity.class, start).setup().get();
        idleUntil(() -> server.calls().stream().anyMatch(c -> "checkischonse".equals(c.action)));
        idleFor(200);

        add.findViewById(R.id.chose_personnel_linear).performClick();
        Intent picker = shadowOf(add).getNextStartedActivity();
        assertEquals(PersonSelectorActivity.class.getName(), picker.getComponent().getClassName());
        shadowOf(add).receiveResult(picker, 256, new Intent().putExtra("addId", "12").putExtra("addName", "王工"));
        add.findViewById(R.id.chose_project_linear).performClick();
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), 293, new Intent().putExtra("id", 3).putExtra("name", "文明施工"));
        ((EditText) add.findViewById(R.id.adddiscipmoney_edit)).setText("200");
        add.findViewById(R.id.discipsubmit_btn).performClick();

        idleUntil(() -> server.lastPost("/api/ProjectRewardAndPenalty", "create") != null);
        JSONObject body = JSON.parseObject(server.lastPost("/api/ProjectRewardAndPenalty", "create").params.get("body"));
        assertEquals("200", body.getString("amount"));
        assertEquals(12, body.getIntValue("userid"));
        assertEquals(101, body.getIntValue("projectid"));
        assertEquals(2, body.getIntValue("objtype"));
        assertEquals(3, body.getIntValue("type"));
        assertEquals(2, body.getIntValue("category"));
    }
}
