/*
 * Walks the settings entries one after another from a single SettingActivity. Each click's started
 * intent is taken with nextStarted, the target screen is built from it, and then its text or the
 * stub server's recorded calls are checked. In the notification step the test turns on the third
 * row's switch and checks the posted module id and flag. A second test opens a module's help from
 * its title bar and checks the help key, both in the intent and in the request sent to the server.
 */
package com.mobile.cloudcubic.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.Switch;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.HelpIntentManager;
import com.mobile.cloudcubic.home.design.DesignPhaseListActivity;
import com.mobile.cloudcubic.operatinginstructions.OperatingInstructionsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** A01/J01: 设置页打开的隐私政策、关于我们、消息通知开关、历史版本与功能介绍；模块帮助打开对应的操作说明 */
public class SettingPagesTest extends ScreenTestBase {

    @Test
    public void settingsOpenAgreementAboutAndNotificationSwitches() {
        login();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();

        setting.findViewById(R.id.privacy_policy_linear).performClick();
        Intent agreementIntent = nextStarted(setting, RegistrationAgreementActivity.class);
        RegistrationAgreementActivity agreement = Robolectric.buildActivity(RegistrationAgreementActivity.class, agreementIntent).setup().get();
        idleUntil(() -> text(agreement).contains("我们会收集您的设备信息与手机号"));
        assertTrue(text(agreement).contains("隐私政策"));
        // The agreement screen must have requested its content with type 2; any recorded call that
        // matches both the action and the type counts.
        assertTrue(server.calls().stream().anyMatch(c -> "agreement".equals(c.action) && "2".equals(c.params.get("type"))));

        setting.findViewById(R.id.about_linear).performClick();
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, nextStarted(setting, AboutUsActivity.class)).setup().get();
        assertTrue(text(about).contains("客服电话：400-000-0000"));

        setting.findViewById(R.id.pushnotify_linear).performClick();
        PushNotifyActivity notify = Robolectric.buildActivity(PushNotifyActivity.class, nextStarted(setting, PushNotifyActivity.class)).setup().get();
        idleUntil(() -> text(notify).contains("新闻公告"));
        ListView list = (ListView) notify.findViewById(R.id.notify_list);
        // Row 2, the third entry, is built fresh by the adapter; its switch starts unchecked, and
        // turning it on must post the change.
        Switch news = (Switch) list.getAdapter().getView(2, null, list).findViewById(R.id.notify_sw);
        assertFalse(news.isChecked());
        news.setChecked(true);
        idleUntil(() -> server.lastPost("/mobileHandle/users/mymessage.ashx", "add_openorclose") != null);
        assertEquals("10038", server.lastPost("/mobileHandle/users/mymessage.ashx", "add_openorclose").params.get("moduleId"));
        // Both values are read from the same last post: the third row's module id, and 1 for a
        // switch turned on.
        assertEquals("1", server.lastPost("/mobileHandle/users/mymessage.ashx", "add_openorclose").params.get("isopenorclose"));

        setting.findViewById(R.id.function_linear).performClick();
        FunctionHistoryVersionActivity versions = Robolectric.buildActivity(FunctionHistoryVersionActivity.class,
                nextStarted(setting, FunctionHistoryVersionActivity.class)).setup().get();
        idleUntil(() -> text(versions).contains("3.9.8版本"));
        ((ListView) versions.findViewById(R.id.template_list)).performItemClick(null, 0, 0);
        FunctionActivity notes = Robolectric.buildActivity(FunctionActivity.class, nextStarted(versions, FunctionActivity.class)).setup().get();
        idleUntil(() -> text(notes).contains("工作任务支持关联项目"));
        // The notes screen must have requested the version detail for id 12, the first history
        // row.
        assertTrue(server.calls().stream().anyMatch(c -> "versiondetail".equals(c.action) && "12".equals(c.params.get("id"))));
    }

    @Test
    public void moduleHelpShowsItsInstructions() {
        login();
        DesignPhaseListActivity list = Robolectric.buildActivity(DesignPhaseListActivity.class,
                new Intent().putExtra("title", "设计阶段")).setup().get();
        list.findViewById(R.id.titlehelp_linear).performClick();
        Intent open = nextStarted(list, OperatingInstructionsActivity.class);
        // The help key travels as the value extra, and the request made at the end must send SJJD.
        assertEquals(HelpIntentManager.DeSignList, open.getStringExtra("value"));
        OperatingInstructionsActivity help = Robolectric.buildActivity(OperatingInstructionsActivity.class, open).setup().get();
        idleUntil(() -> text(help).contains("点右上角“+”录入客户"));
        assertTrue(server.calls().stream().anyMatch(c -> "SJJD".equals(c.params.get("value"))));
    }
}
