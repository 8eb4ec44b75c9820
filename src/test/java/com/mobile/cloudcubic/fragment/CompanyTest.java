/*
 * Stubs a group account that has no branch chosen, opens the main screen, dismisses the resulting
 * notice, and checks that the branch picker is started with initChoise 1.
 */
package com.mobile.cloudcubic.fragment;

import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.mobile.cloudcubic.AppTestBase;
import com.mobile.cloudcubic.Views;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** B02: 集团账号首次登录须先选分公司 */
public class CompanyTest extends AppTestBase {

    @Test
    public void groupAccountWithoutBranchIsSentToChooseOne() {
        // isGroup is 1 and companyCode is empty; the two rows are the branches to choose from.
        server.answer("/mobileHandle/company/company.ashx", "chonsecompanylist", "{\"status\":200,\"data\":{\"isGroup\":1,"
                + "\"companyCode\":\"\",\"rows\":[{\"id\":101,\"companyName\":\"示例装饰集团\",\"companyCode\":\"G01\"},"
                + "{\"id\":102,\"companyName\":\"示例装饰分公司\",\"companyCode\":\"G02\"}]}}");

        HomeTest.openMain();

        idleUntil(() -> Views.dialogTexts().toString().contains("第一次登录集团版请先选择该帐号支持的分公司"));
        clickInDialog("知道了");
        // The started activity is read from the application's shadow.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.mobile.cloudcubic.home.ChoseCompanyActivity", next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("initChoise", 0));
    }
}
