/*
 * Changes only which fragment fills each tab of MainActivity; the base class's selectTab still
 * decides when a tab is built and shows or hides it.
 */
package com.mobile.cloudcubic;

import androidx.fragment.app.Fragment;

import com.mobile.cloudcubic.fragment.FragmentHome;
import com.mobile.cloudcubic.fragment.FragmentIM;
import com.mobile.cloudcubic.fragment.decoration.FragmentDecorationNews;
import com.mobile.cloudcubic.fragment.haier.FragmentHaierHome;
import com.mobile.cloudcubic.utils.ProjectDisUtils;

/**
 * 装修版主页面（版本类型 1 及 4 以上）：首页（海尔版为海尔首页）/ 资讯 / 消息
 */
public class DecorationMainActivity extends MainActivity {

    @Override
    protected Fragment createTab(int index) {
        // Indices 1 and 2 are fixed, and every other index, 0 included, falls through to the home
        // choice below, which depends on the app pack type.
        if (index == 1) {
            return new FragmentDecorationNews();
        } else if (index == 2) {
            return new FragmentIM();
        }
        if (ProjectDisUtils.getAppPackType() == 13) {
            return new FragmentHaierHome();
        }
        return new FragmentHome();
    }
}
