package com.mobile.cloudcubic;

import com.mobile.cloudcubic.utils.ProjectDisUtils;

/**
 * 装修版主页面（版本类型 1 及 4 以上）：首页（海尔版为海尔首页）/ 资讯 / 消息
 */
public class DecorationMainActivity extends MainActivity {

    @Override
    protected String tabClassName(int index) {
        if (index == 1) {
            return "com.mobile.cloudcubic.fragment.decoration.FragmentDecorationNews";
        } else if (index == 2) {
            return "com.mobile.cloudcubic.fragment.FragmentIM";
        }
        if (ProjectDisUtils.getAppPackType() == 13) {
            return "com.mobile.cloudcubic.fragment.haier.FragmentHaierHome";
        }
        return "com.mobile.cloudcubic.fragment.FragmentHome";
    }
}
