/*
 * Tests the owner material-selection screens against the stub server. These cover the selection
 * list, the stage page, the region material list, edit, delete and add with a quick reference, and
 * adding stages. The main test walks one chain of activities and reuses the same owner list for
 * later steps, so each step relies on the stub data loaded earlier. The other tests each launch
 * one screen with extras or replies overridden by server.answer, and check the parameters of the
 * last post to the clientchosematerial handler. The project summary test reads a stub JSON file
 * from disk and edits it so that the selection tab comes first.
 */
package com.mobile.cloudcubic.home.material.owner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.MaterialsJobSupport;
import com.mobile.cloudcubic.home.material.owner.meal_new.list_new.ChoseQuickReferenceActivity;
import com.mobile.cloudcubic.home.material.owner.meal_new.list_new.NewOwnerMaterialSelectionActivity;
import com.mobile.cloudcubic.home.material.owner.meal_new.list_new.NewOwnerMaterialSelectionEditActivity;
import com.mobile.cloudcubic.home.project.dynamic_new.ProjectSummaryNewActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** F01 业主选材: 客户详情打开业主选材单列表, 点开一单看到各阶段的品类与金额; 第二单的点开、编辑与删除作用于第二单; 新增一单带上快速引用 */
public class OwnerSelectionTest extends MaterialsJobSupport {

    @Test
    public void selectionListThenStagesWithAmounts() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), StageSelectionOwnerActivity.class)
                .putExtra("projectId", 101).putExtra("customerType", 1).putExtra("projectName", "阳光花园3栋1201");
        StageSelectionOwnerActivity owner = launch(StageSelectionOwnerActivity.class, start);
        // Launching the owner list makes exactly the list call first, so index 0 is read after one
        // recorded call.
        idleUntilCalls(1);
        assertEquals("list", server.calls().get(0).action);
        assertTrue(recyclerRows(owner.getWindow().getDecorView()).contains("王先生的选材单"));

        // onItemClick(0) is called directly; the stage page must be started for selection 51, the
        // first one in the list.
        owner.onItemClick(0);
        Intent next = shadowOf(owner).getNextStartedActivity();
        assertEquals(StageSelectionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(51, next.getIntExtra("ownerRegionMaterialId", 0));

        StageSelectionActivity stages = launch(StageSelectionActivity.class, next);
        // The stage page makes the second recorded call, chonsestagelist, and must pass 51 from
        // the Intent as ownerRegionMaterialId.
        idleUntilCalls(2);
        assertEquals("chonsestagelist", server.calls().get(1).action);
        assertEquals("51", server.calls().get(1).params.get("ownerRegionMaterialId"));
        String shown = rows((ListView) stages.findViewById(R.id.gencenter_list));
        assertTrue(shown, shown.contains("主卫"));
        // 15800.0 is a total from the stage reply, compared as shown text anywhere in the window.
        assertTrue(texts(stages.getWindow().getDecorView()).contains("15800.0"));
        // 点开阶段: 区域页签的材料清单载入金额
        ((ListView) stages.findViewById(R.id.gencenter_list)).performItemClick(null, 0, 0);
        // Opening stage row 0 starts the region product list, and its amount text "金额:¥3900.00"
        // shows that the region materials loaded.
        OwnerMaterialRegionProductListActivity regions = launch(OwnerMaterialRegionProductListActivity.class, nextStarted(stages, OwnerMaterialRegionProductListActivity.class));
        idleUntil(() -> texts(regions.getWindow().getDecorView()).contains("金额:¥3900.00"));
        // 侧滑 "删除" 删去该阶段: 确认后以阶段 id 删除, 删除成功
        ((View) com.mobile.cloudcubic.Views.withText(stages.findViewById(R.id.gencenter_list), "删除").getParent()).performClick();
        // The delete action asks for confirmation first; after "确定" the stage is deleted with
        // stageId 81 and a "删除成功" dialog appears.
        clickInDialog("确定");
        idleUntil(() -> dialogText().contains("删除成功"));
        assertTrue(server.calls().stream().anyMatch(c -> "deletechonsestage".equals(c.action) && "81".equals(c.params.get("stageId"))));

        // 第二单: 点开、编辑(载入原名称后保存)、删除, 都作用于第二单
        RecyclerView selections = owner.findViewById(R.id.recycler_refresh);
        // The holder is built with view type 0 and bound to position 1, so every click on it acts
        // on the second selection, id 52, and proves that the item index is not lost.
        RecyclerView.ViewHolder second = selections.getAdapter().createViewHolder(selections, 0);
        selections.getAdapter().bindViewHolder(second, 1);
        second.itemView.findViewById(R.id.click_view).performClick();
        assertEquals(52, nextStarted(owner, StageSelectionActivity.class).getIntExtra("ownerRegionMaterialId", 0));
        // menu_item opens a popup whose left_item starts the edit page and whose right_item
        // deletes, as the steps below use them.
        second.itemView.findViewById(R.id.menu_item).performClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.findViewById(R.id.left_item).performClick();
        NewOwnerMaterialSelectionEditActivity edit = launch(NewOwnerMaterialSelectionEditActivity.class, nextStarted(owner, NewOwnerMaterialSelectionEditActivity.class));
        idleUntil(() -> texts(edit.findViewById(android.R.id.content)).contains("王先生的软装选材单"));
        // Submitting without changes must save id 52 under the title loaded from the server, so
        // the edit page has to fill its form from the reply.
        edit.findViewById(R.id.submit_btn).performClick();
        idleUntil(() -> server.lastPost("/mobileHandle/materialcategory/clientchosematerial.ashx", "save") != null);
        assertEquals("52", server.lastPost("/mobileHandle/materialcategory/clientchosematerial.ashx", "save").params.get("ownerRegionMaterialId"));
        assertEquals("王先生的软装选材单", server.lastPost("/mobileHandle/materialcategory/clientchosematerial.ashx", "save").params.get("title"));
        second.itemView.findViewById(R.id.menu_item).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.right_item).performClick();
        // The delete has no confirm dialog here; the toast marks completion, and the delete call
        // must carry 52.
        idleUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.calls().stream().anyMatch(c -> "delete".equals(c.action) && "52".equals(c.params.get("ownerRegionMaterialId"))));

        // 新增选材单: 名称为空先提示, 再引用第二个快速引用后保存
        owner.findViewById(R.id.add_tx).performClick();
        // The add page is launched from the Intent the owner list started.
        NewOwnerMaterialSelectionActivity add = launch(NewOwnerMaterialSelectionActivity.class, nextStarted(owner, NewOwnerMaterialSelectionActivity.class));
        ((android.widget.EditText) add.findViewById(R.id.owner_name_bt)).setText("");
        // An empty name is rejected with the "enter a selection name" toast before any save is
        // posted.
        add.findViewById(R.id.submit_btn).performClick();
        assertEquals("请输入选材名称", ShadowToast.getTextOfLatestToast());
        ((android.widget.EditText) add.findViewById(R.id.owner_name_bt)).setText("李女士选材单");
        add.findViewById(R.id.checkcustomer_linear).performClick();
        // The reference picker is started for a result; its IntentForResult holds the Intent that
        // receiveResult must be given back.
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
        ChoseQuickReferenceActivity refs = launch(ChoseQuickReferenceActivity.class, pick.intent);
        ListView refList = refs.findViewById(R.id.gencenter_list);
        idleUntil(() -> rows(refList).contains("软装选材模板"));
        // Position 1 is the second quick reference, expected to send templateid 32.
        refList.performItemClick(null, 1, 1);
        shadowOf(add).receiveResult(pick.intent, shadowOf(refs).getResultCode(), shadowOf(refs).getResultIntent());
        add.findViewById(R.id.submit_btn).performClick();
        // A save from the edit step above is already recorded, so the wait also checks the new
        // title to be sure it reads the add page's save.
        idleUntil(() -> server.lastPost("/mobileHandle/materialcategory/clientchosematerial.ashx", "save") != null
                && "李女士选材单".equals(server.lastPost("/mobileHandle/materialcategory/clientchosematerial.ashx", "save").params.get("title")));
        assertEquals("32", server.lastPost("/mobileHandle/materialcategory/clientchosematerial.ashx", "save").params.get("templateid"));
    }

    /** 项目概况以选材为首个页签：页签先被设为可见再建视图，选材单仍以项目 id 加载 */
    @Test
    public void hubSelectionTabLoadsWhenFirst() throws Exception {
        // The stub tab reply is read from disk, and an isShowClientChonseGoods row is put at the
        // head of setRows so the selection tab is first.
        String tabs = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/server/data/api/y_project/getgongdiprojecttab.json")), "UTF-8");
        server.answer("/api/Y_project", "GetGongdiProjectTab", tabs.replace("\"setRows\":[", "\"setRows\":[{\"name\":\"isShowClientChonseGoods\"},"));
        launch(ProjectSummaryNewActivity.class, new Intent(RuntimeEnvironment.getApplication(), ProjectSummaryNewActivity.class).putExtra("projectId", 101));
        // The selection list must load with project 101 even when its tab is the first one built.
        idleUntil(() -> server.calls().stream().anyMatch(c -> c.path.contains("clientchosematerial") && "101".equals(c.params.get("projectId"))));
    }

    /** 选材单的加号菜单 "新增选材阶段": 列出可选阶段, 勾选一项后确定, 以本选材单提交所选阶段 */
    @Test
    public void newStageIsChosenForTheSelection() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), StageSelectionActivity.class)
                .putExtra("projectId", 101).putExtra("ownerRegionMaterialId", 51);
        StageSelectionActivity stages = launch(StageSelectionActivity.class, start);
        idleUntilCalls(1);
        // onIntentClick1(null) opens the plus menu dialog, where "新增选材阶段" starts the stage
        // chooser.
        stages.onIntentClick1(null);
        clickInDialog("新增选材阶段");
        CreatedStageSelectionActivity created = launch(CreatedStageSelectionActivity.class,
                shadowOf(stages).getNextStartedActivity());
        ListView list = created.findViewById(R.id.listviewscroll_area_material_view);
        idleUntil(() -> rows(list).contains("水电阶段"));
        // Row 0 ticks one stage; the confirm button then posts chonsestage for selection 51.
        list.performItemClick(null, 0, 0);
        created.findViewById(R.id.query_area_material_view_bt).performClick();
        idleUntil(() -> server.lastPost("/mobileHandle/materialcategory/clientchosematerial.ashx", "chonsestage") != null);
        java.util.Map<String, String> sent = server.lastPost("/mobileHandle/materialcategory/clientchosematerial.ashx", "chonsestage").params;
        assertEquals("51", sent.get("ownerRegionMaterialId"));
        // The commas around 91 make the check match only the whole id, not ids such as 191 or 910
        // inside the list.
        assertTrue(sent.get("commonIdStr"), sent.get("commonIdStr").contains(",91,"));
    }

    /** 编辑选材单: 原单无图时新选一张图, 保存的 path 就是上传结果, 前面不带逗号 */
    @Test
    public void editWithOnlyNewPictureSavesThePathWithoutLeadingComma() throws Exception {
        NewOwnerMaterialSelectionEditActivity edit = launch(NewOwnerMaterialSelectionEditActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                NewOwnerMaterialSelectionEditActivity.class).putExtra("projectId", 101).putExtra("ownerRegionMaterialId", 52));
        idleUntil(() -> texts(edit.findViewById(android.R.id.content)).contains("王先生的软装选材单"));
        // A real 64×48 JPEG is written so the image view has an existing file to upload.
        java.io.File photo = new java.io.File(edit.getFilesDir(), "pick.jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        String reply = "{\"status\":200,\"msg\":\"上传成功\",\"data\":\"/upload/pick.jpg\"}";
        // The upload handler path is answered with no action given, so the upload post gets this
        // reply.
        server.answer("/mobileHandle/common/UploadHandlerNew.ashx", null, reply);
        java.util.ArrayList<String> pics = new java.util.ArrayList<>();
        pics.add(photo.getPath());
        ((com.mobile.cloudcubic.widget.view.ImageSelectView) edit.findViewById(R.id.imgage_select_view)).setResults(pics);
        edit.findViewById(R.id.submit_btn).performClick();
        idleUntil(() -> server.lastPost("/mobileHandle/materialcategory/clientchosematerial.ashx", "save") != null);
        // The path is compared for exact equality with the upload reply, so any leading comma
        // would fail it.
        assertEquals(reply, server.lastPost("/mobileHandle/materialcategory/clientchosematerial.ashx", "save").params.get("path"));
    }

    /** 区域材料清单保存: 有一项数量为 0 时, 其后各项的数量照样保存 */
    @Test
    public void saveKeepsRowsAfterAZeroCount() throws Exception {
        String list = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(
                "stubs/server/data/mobilehandle/materialcategory/clientchosematerial.ashx/chonsemateriallistnew.json")), "UTF-8");
        // String.replace changes every "number":"1" in the stub to "0", so each row that had count
        // 1 is now zero.
        server.answer("/mobileHandle/materialcategory/clientchosematerial.ashx", "chonsemateriallistnew", list.replace("\"number\":\"1\"", "\"number\":\"0\""));
        OwnerMaterialRegionProductListActivity regions = launch(OwnerMaterialRegionProductListActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                OwnerMaterialRegionProductListActivity.class).putExtra("stageId", 81).putExtra("projectId", 101).putExtra("title", "水电阶段"));
        idleUntil(() -> texts(regions.getWindow().getDecorView()).contains("金额:¥3900.00"));
        regions.findViewById(R.id.material_save_tx).performClick();
        idleUntil(() -> server.lastPost("/mobileHandle/materialcategory/clientchosematerial.ashx", "editregionmaterial") != null);
        // The zero-count rows are left out of the saved list, and row 902 with count 2 still
        // appears as "902|2.0".
        assertEquals("902|2.0", server.lastPost("/mobileHandle/materialcategory/clientchosematerial.ashx", "editregionmaterial").params.get("regionmaterils"));
    }

    /** 先后打开两个选材单的阶段页, 回到第一个提交: 提交的是第一个选材单 */
    @Test
    public void submitChangesItsOwnSelectionAfterAnotherIsOpened() {
        // The first stage page is for selection 51 and the second for 52; submitting from the
        // first must still send 51, which fails if the id is shared between the two pages.
        StageSelectionActivity first = launch(StageSelectionActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                StageSelectionActivity.class).putExtra("projectId", 101).putExtra("ownerRegionMaterialId", 51));
        idleUntilCalls(1);
        launch(StageSelectionActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                StageSelectionActivity.class).putExtra("projectId", 101).putExtra("ownerRegionMaterialId", 52));
        idleUntilCalls(2);
        first.findViewById(R.id.submit_btn).performClick();
        idleUntil(() -> server.lastPost("/mobileHandle/materialcategory/clientchosematerial.ashx", "submitstagetotal") != null);
        assertEquals("51", server.lastPost("/mobileHandle/materialcategory/clientchosematerial.ashx", "submitstagetotal").params.get("ownerRegionMaterialId"));
    }

    /** 编辑/删除区域: 全选后删除, 系统区域不在删除之列 */
    @Test
    public void selectAllDeletesNoSystemRegion() {
        // Region 1 is marked isSystem 1 and region 2 is not; after select-all and delete, only "2"
        // may be sent in regionIdStr.
        server.answer("/mobileHandle/materialcategory/clientchosematerial.ashx", "regionList",
                "{\"status\":200,\"msg\":\"\",\"data\":{\"rows\":[{\"id\":1,\"name\":\"客厅\",\"isSystem\":1},{\"id\":2,\"name\":\"阳台\",\"isSystem\":0}]}}");
        EditAndDeleteActivity edit = launch(EditAndDeleteActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                EditAndDeleteActivity.class).putExtra("projectId", 101).putExtra("stageId", 81));
        idleUntil(() -> text(edit).contains("阳台"));
        edit.onIntentClick(null);
        edit.findViewById(R.id.delete_edit_and_delete_bt).performClick();
        clickInDialog("确定");
        idleUntil(() -> server.lastPost("/mobileHandle/materialcategory/clientchosematerial.ashx", "deleRegion") != null);
        assertEquals("2", server.lastPost("/mobileHandle/materialcategory/clientchosematerial.ashx", "deleRegion").params.get("regionIdStr"));
    }
}
