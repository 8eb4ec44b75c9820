package com.mobile.cloudcubic.home.project.change;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.MaterialsJobSupport;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** E08 变更签证(动态或通知 10024 打开): 详情显示变更名称与金额, 未开启流程时提交直接送审 */
public class ChangeOrderTest extends MaterialsJobSupport {

    @Test
    public void changeDetailShowsAndIsSubmitted() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), OwnerChangeConfirmDetailsActivity.class)
                .putExtra("id", 41).putExtra("projectIdStr", "101");
        OwnerChangeConfirmDetailsActivity details = Robolectric.buildActivity(OwnerChangeConfirmDetailsActivity.class, start).setup().get();
        idleUntil(() -> recyclerRows(details.findViewById(R.id.recycler_change)).contains("客厅增加插座"));
        assertTrue(recyclerRows(details.findViewById(R.id.recycler_change)).contains("1280"));
        assertTrue(texts(details.findViewById(R.id.details_linear)).contains("增项"));

        details.findViewById(R.id.confirm_submit_tx).performClick();
        idleUntil(() -> server.calls().stream().anyMatch(c -> "submit".equals(c.action) && "41".equals(c.params.get("id"))));
    }
}
