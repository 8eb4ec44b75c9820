/*
 * Drives BillOfMaterialActivity against the test server in two tests. The first checks the project
 * header, the text of the rendered rows, and that tapping a row starts MaterialDetailsActivity
 * with that row's id. The second checks that a pull-up loads another page and adds it below the
 * first page. Both tests pass the screen the same "data" bundle.
 */
package com.mobile.cloudcubic.home.material;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** F09 项目材料单: 项目"材料"页签打开项目物料清单(num 3), 看到出库材料与房号, 点开材料详情 */
public class BillOfMaterialTest extends MaterialsJobSupport {

    @Test
    public void projectMaterialsListed() {
        // The activity reads its arguments from a Bundle stored under the "data" extra, not from
        // flat intent extras.
        Bundle data = new Bundle();
        data.putString("title", "材料");
        data.putInt("id", 101);
        data.putInt("num", 3);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), BillOfMaterialActivity.class).putExtra("data", data);
        BillOfMaterialActivity activity = launch(BillOfMaterialActivity.class, start);
        // Wait for the list request first, then idle a further 300 ms so the answer can be parsed
        // and the adapter filled before any view is read.
        idleUntil(() -> server.calls().stream().anyMatch(c -> "list".equals(c.action)));
        idleFor(300);

        assertEquals("阳光花园3栋1201", ((TextView) activity.findViewById(R.id.title_nameroom_tx)).getText().toString());
        ListView list = activity.findViewById(R.id.gencenter_list);
        // rows() renders every adapter row off-screen and joins the texts with '|'. The result
        // therefore holds all rows even though the list is never laid out.
        String shown = rows(list);
        assertTrue(shown, shown.contains("PPR水管"));
        // The two spaces after the colon are part of the row text as it is built, so the match
        // depends on them.
        assertTrue(shown, shown.contains("数量:  3"));

        // Position 0 is the first row. A null view still goes through the list's item-click
        // listener.
        list.performItemClick(null, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MaterialDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The started intent carries its own "data" bundle, and 501 is the id expected for the
        // first row.
        assertEquals(501, next.getBundleExtra("data").getInt("id"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void nextPageIsAppended() throws Exception {
        Bundle data = new Bundle();
        data.putString("title", "材料");
        data.putInt("id", 101);
        data.putInt("num", 3);
        BillOfMaterialActivity activity = launch(BillOfMaterialActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BillOfMaterialActivity.class).putExtra("data", data));
        ListView list = activity.findViewById(R.id.gencenter_list);
        // Wait on the rendered first page rather than on the call, so the first page is in the
        // adapter before the list answer is replaced.
        idleUntil(() -> rows(list).contains("PPR水管"));
        // The next list request returns a single different item. Without a different item, an
        // appended page could not be told apart from a reload.
        server.answer("/mobileHandle/materialapply/projectMaterial.ashx", "list", "{\"status\":200,\"data\":{\"items\":[{\"expend\":\"2.00000\","
                + "\"J_Spec\":\"5kg\",\"j_name\":\"防水涂料\"}],\"data\":{\"propertyName\":\"阳光花园\"}}}");
        // Here true asks for the next page; ConsumptionListTest passes false for the pull-down
        // refresh.
        pull(activity.findViewById(R.id.pullScrollview), true);
        idleUntil(() -> rows(list).contains("防水涂料"));
        // The first page must still be shown, so the new item was appended rather than replacing
        // the list.
        assertTrue(rows(list), rows(list).contains("PPR水管"));
    }
}
