package com.mobile.cloudcubic.home.project;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.MaterialsJobSupport;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** 选择人员(52 处调用): 按项目列出在职人员, 点选后以 256 返回 addId/addName/mobile, 如调用方在 onActivityResult 中读取 */
public class PersonnelPickerTest extends MaterialsJobSupport {

    @Test
    public void pickedPersonIsReturned() {
        Bundle data = new Bundle();
        data.putInt("num", 1);
        data.putInt("id", 101);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), XZPersonnelActivity.class).putExtra("data", data);
        XZPersonnelActivity picker = Robolectric.buildActivity(XZPersonnelActivity.class, start).setup().get();
        ListView list = picker.findViewById(R.id.listview);
        idleUntil(() -> rows(list).contains("王工"));
        assertEquals("101", server.calls().stream().filter(c -> "getinsideuserlist".equals(c.action)).findFirst().get().params.get("projectid"));

        list.getAdapter().getView(2, null, list).findViewById(R.id.planclick_rela).performClick();
        assertEquals(256, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("12", result.getStringExtra("addId"));
        assertEquals("王工", result.getStringExtra("addName"));
        assertEquals("13800000012", result.getStringExtra("mobile"));
    }
}
