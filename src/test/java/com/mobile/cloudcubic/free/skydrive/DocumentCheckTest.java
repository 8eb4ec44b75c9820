/*
 * Covers the document-management module 1040600. The company code stored in shared preferences is
 * passed to DocumentCheckActivity, which lists categories and opens a folder by starting another
 * DocumentCheckActivity. Each started intent is handed back into the same controller with
 * newIntent, so one activity instance walks down into subfolders. The second test checks that
 * after backing out of a subfolder, pull-to-refresh requests the parent folder, not the deeper
 * one.
 */
package com.mobile.cloudcubic.free.skydrive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.skydrive.activity.DocumentCheckActivity;
import com.mobile.cloudcubic.home.coordination.JobTestBase;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import server.StubServer;

/** H06 文档管理: 首页模块 1040600 从公司自己的文档域名列出分类, 点开分类列出其中的文件 */
public class DocumentCheckTest extends JobTestBase {

    @Test
    public void categoryOpensWithItsFiles() {
        // The company code must be stored before the module opens, because the open intent is
        // checked to carry it as mCompanyCode.
        SharePreferencesUtils.setBasePreferencesStr(Robolectric.buildActivity(Activity.class).get(),
                "permission_params_companycode", "demo");
        Intent open = openModule("1040600", "单据审核");
        assertEquals("demo", open.getStringExtra("mCompanyCode"));
        ActivityController<DocumentCheckActivity> controller = Robolectric.buildActivity(DocumentCheckActivity.class, open).setup();
        DocumentCheckActivity documents = controller.get();
        idleUntil(() -> text(documents).contains("合同文件/"));

        ListView list = documents.findViewById(R.id.lv_document);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent folder = shadowOf(documents).getNextStartedActivity();
        assertEquals(DocumentCheckActivity.class.getName(), folder.getComponent().getClassName());
        // newIntent delivers the folder intent to the existing activity, so the same documents
        // reference then shows that folder's files.
        controller.newIntent(folder);
        idleUntil(() -> text(documents).contains("施工合同.pdf"));
        assertTrue(text(documents).contains("补充协议/"));
        StubServer.Call call = server.lastPost("/ajaxsql/GetDocumentList.ashx", "contractfile");
        // Opening the first category is expected to post folderid 0.
        assertEquals("0", call.params.get("folderid"));
    }

    /** 分类里打开子文件夹再返回，下拉刷新重新载入的是分类本身 */
    @Test
    public void refreshAfterBackReloadsTheParentFolder() {
        SharePreferencesUtils.setBasePreferencesStr(Robolectric.buildActivity(Activity.class).get(),
                "permission_params_companycode", "demo");
        ActivityController<DocumentCheckActivity> controller = Robolectric.buildActivity(DocumentCheckActivity.class,
                openModule("1040600", "单据审核")).setup();
        DocumentCheckActivity documents = controller.get();
        idleUntil(() -> text(documents).contains("合同文件/"));
        ListView list = documents.findViewById(R.id.lv_document);
        list.performItemClick(list.getChildAt(0), 0, 0);
        controller.newIntent(shadowOf(documents).getNextStartedActivity());
        idleUntil(() -> text(documents).contains("补充协议/"));
        list.performItemClick(list.getChildAt(1), 1, 1);
        controller.newIntent(shadowOf(documents).getNextStartedActivity());
        // Waits until the deepest folder's request, with folderid 32, has been posted before the
        // back key is sent.
        idleUntil(() -> "32".equals(server.lastPost("/ajaxsql/GetDocumentList.ashx", "contractfile").params.get("folderid")));

        documents.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        controller.newIntent(shadowOf(documents).getNextStartedActivity());
        // The call count is taken here, so the wait below covers only the refresh request and not
        // the earlier folder loads.
        int calls = server.calls().size();
        documents.onPullDownToRefresh(null);
        idleUntilCalls(calls + 1);
        StubServer.Call call = server.lastPost("/ajaxsql/GetDocumentList.ashx", "contractfile");
        assertEquals("0", call.params.get("folderid"));
    }
}
