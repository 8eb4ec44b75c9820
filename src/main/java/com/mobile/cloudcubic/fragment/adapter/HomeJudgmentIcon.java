/*
 * Picks the image for a home-screen entry and puts it into an ImageView, in one of two ways. The
 * label overload compares a fixed label against a hard-coded table of exact string matches and
 * sets a packaged resource id. The three Context overloads follow one routine. A string holding
 * "http" is fetched through ImagerLoaderUtil, and the literal "transparent" gets a clear drawable.
 * Anything else is treated as the name of a mipmap in the package named by
 * ProjectDisUtils.getPackName(), with a per-method placeholder when that name does not resolve.
 * All methods are static and keep no state.
 */
package com.mobile.cloudcubic.fragment.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

public class HomeJudgmentIcon {
    /**
     * Maps a label to its icon by exact, case-sensitive String.equals, so iconStr must not be
     * null. A label outside the table leaves whatever image the view already had.
     */
    public static void setIcon(String iconStr, ImageView img) {
        // The labels are all distinct, so the order of the branches does not change the result,
        // and a new entry can go anywhere in the chain.
        if (iconStr.equals("所有客户")) {
            img.setImageResource(R.mipmap.cb_icon01);
        } else if (iconStr.equals("录入新客户")) {
            img.setImageResource(R.mipmap.cb_icon02);
        } else if (iconStr.equals("我的客源")) {
            img.setImageResource(R.mipmap.cb_icon25);
        } else if (iconStr.equals("客源录入")) {
            img.setImageResource(R.mipmap.cb_icon26);
        } else if (iconStr.equals("我的佣金")) {
            img.setImageResource(R.mipmap.cb_icon28);
        } else if (iconStr.equals("业务链")) {
            img.setImageResource(R.mipmap.cb_icon27);
        } else if (iconStr.equals("合作单位")) {
            img.setImageResource(R.drawable.c31);
        } else if (iconStr.equals("龙虎榜单")) {
            img.setImageResource(R.mipmap.cb_icon30);
        } else if (iconStr.equals("装修公司")) {
            img.setImageResource(R.drawable.c00);
        } else if (iconStr.equals("客服")) {
            img.setImageResource(R.drawable.c0);
        } else if (iconStr.equals("房圈")) {
            img.setImageResource(R.drawable.room_circle);
        } else if (iconStr.equals("我要跟单")) {
            img.setImageResource(R.mipmap.cb_icon03);
        } else if (iconStr.equals("客户档案库")) {
            img.setImageResource(R.drawable.c39);
        } else if (iconStr.equals("客户报备")) {
            img.setImageResource(R.mipmap.cb_icon11);
        } else if (iconStr.equals("考勤打卡")) {
            // Several labels share one resource: cb_icon09 is returned for three different labels,
            // and cb_icon12, cb_icon11, cb_icon30 and c6 for two each. Changing one of these ids
            // changes every label that uses it.
            img.setImageResource(R.mipmap.cb_icon09);
        } else if (iconStr.equals("外勤签到")) {
            img.setImageResource(R.mipmap.cb_icon10);
        } else if (iconStr.equals("日常签到")) {
            img.setImageResource(R.mipmap.cb_icon09);
        } else if (iconStr.equals("需做测量")) {
            img.setImageResource(R.mipmap.cb_icon05);
        } else if (iconStr.equals("应做方案")) {
            img.setImageResource(R.drawable.c51);
        } else if (iconStr.equals("工程预算")) {
            img.setImageResource(R.mipmap.cb_icon33);
        } else if (iconStr.equals("工作计划")) {
            img.setImageResource(R.mipmap.cb_icon12);
        } else if (iconStr.equals("工作汇报")) {
            img.setImageResource(R.mipmap.cb_icon12);
        } else if (iconStr.equals("监控中心")) {
            img.setImageResource(R.mipmap.cb_icon24);
        } else if (iconStr.equals("派工管理")) {
            img.setImageResource(R.mipmap.cb_icon07);
        } else if (iconStr.equals("设计阶段")) {
            img.setImageResource(R.mipmap.cb_icon04);
        } else if (iconStr.equals("我的工地")) {
            img.setImageResource(R.mipmap.cb_icon06);
        } else if (iconStr.equals("施工进度")) {
            img.setImageResource(R.drawable.c23);
        } else if (iconStr.equals("在线验收")) {
            img.setImageResource(R.drawable.c24);
        } else if (iconStr.equals("工地评分")) {
            img.setImageResource(R.drawable.c25);
        } else if (iconStr.equals("工地签到")) {
            img.setImageResource(R.mipmap.cb_icon09);
        } else if (iconStr.equals("在建项目")) {
            img.setImageResource(R.drawable.c6);
        } else if (iconStr.equals("工地交流")) {
            img.setImageResource(R.drawable.c278);
        } else if (iconStr.equals("巡检奖罚")) {
            img.setImageResource(R.drawable.c279);
        } else if (iconStr.equals("装修规范")) {
            img.setImageResource(R.mipmap.cb_icon34);
        } else if (iconStr.equals("申请审批")) {
            img.setImageResource(R.mipmap.cb_icon11);
        } else if (iconStr.equals("客户分析")) {
            img.setImageResource(R.mipmap.cb_icon44);
        } else if (iconStr.equals("利润分析")) {
            img.setImageResource(R.drawable.c112);
        } else if (iconStr.equals("工地分析")) {
            img.setImageResource(R.mipmap.cb_icon45);
        } else if (iconStr.equals("资金分析")) {
            img.setImageResource(R.drawable.c113);
        } else if (iconStr.equals("设计方案")) {
            img.setImageResource(R.drawable.c280);
        } else if (iconStr.equals("项目材料")) {
            img.setImageResource(R.mipmap.cb_icon38);
        } else if (iconStr.equals("材料申购")) {
            img.setImageResource(R.mipmap.cb_icon35);
        } else if (iconStr.equals("材料签收")) {
            img.setImageResource(R.mipmap.cb_icon36);
        } else if (iconStr.equals("材料库")) {
            img.setImageResource(R.mipmap.cb_icon37);
        } else if (iconStr.equals("甲供材料")) {
            img.setImageResource(R.drawable.c15);
        } else if (iconStr.equals("业务提成")) {
            img.setImageResource(R.drawable.c1);
        } else if (iconStr.equals("账户明细")) {
            img.setImageResource(R.mipmap.cb_icon29);
        } else if (iconStr.equals("项目付款")) {
            img.setImageResource(R.mipmap.cb_icon39);
        } else if (iconStr.equals("付款通知")) {
            img.setImageResource(R.mipmap.cb_icon40);
        } else if (iconStr.equals("项目备用金")) {
            img.setImageResource(R.drawable.c6);
        } else if (iconStr.equals("材料费用")) {
            img.setImageResource(R.mipmap.cb_icon41);
        } else if (iconStr.equals("项目结算")) {
            img.setImageResource(R.mipmap.cb_icon42);
        } else if (iconStr.equals("维修基金")) {
            img.setImageResource(R.mipmap.cb_icon43);
        } else if (iconStr.equals("合作保证金")) {
            img.setImageResource(R.mipmap.cb_icon46);
        } else if (iconStr.equals("财务流水")) {
            img.setImageResource(R.mipmap.cb_icon47);
        } else if (iconStr.equals("装企通")) {
            img.setImageResource(R.mipmap.cb_icon23);
        } else if (iconStr.equals("龙虎榜")) {
            img.setImageResource(R.mipmap.cb_icon30);
        } else if (iconStr.equals("短信平台")) {
            img.setImageResource(R.mipmap.cb_icon31);
        } else if (iconStr.equals("全部")) {
            img.setImageResource(R.mipmap.addgd);
        }
    }

    /**
     * Resolves iconStr in three steps and uses icon_home_placeholder_d both as the remote-loading
     * placeholder and as the fallback for an unknown name. For example, "cb_icon09" skips both
     * early branches and is looked up as a mipmap, while any URL string is handed to the image
     * loader and the method returns at once.
     */
    public static void setIcon(Context mContext, String iconStr, ImageView img) {
        if (!TextUtils.isEmpty(iconStr)) {
            // The test is a substring search, not a scheme check, so a mipmap name that merely
            // contains "http" would also be sent to the image loader.
            if (iconStr.contains("http")) {
                ImagerLoaderUtil.getInstance(mContext).displayMyImage(iconStr, img, R.mipmap.icon_home_placeholder_d);
                return;
            } else if (iconStr.equals("transparent")) {
                img.setImageResource(R.drawable.transparent);// 透明
                return;
            }
        }

        Drawable drawable = null;
        try {
            // getIdentifier returns 0 when no mipmap with that name exists in the given package,
            // and getDrawable(0) then throws Resources.NotFoundException, which is what sends an
            // unknown name into the catch block.
            int resourceId = mContext.getResources().getIdentifier(iconStr, "mipmap", ProjectDisUtils.getPackName());
            drawable = mContext.getResources().getDrawable(resourceId);
        } catch (Exception e) {
            // The placeholder lookup sits outside any try, so if the placeholder itself is absent
            // the exception reaches the caller.
            int resourceId = mContext.getResources().getIdentifier("icon_home_placeholder_d", "mipmap", ProjectDisUtils.getPackName());
            drawable = mContext.getResources().getDrawable(resourceId);
        }
        // Only the mipmap or placeholder path reaches here; the remote and transparent cases have
        // already returned.
        img.setImageDrawable(drawable);
    }

    /**
     * Same flow as the Context overload of setIcon, but the fallback for an unresolved name is
     * icon_cb_home_placeholder_d, while the remote path still shows icon_home_placeholder_d during
     * loading.
     */
    public static void setCloudCubicIcon(Context mContext, String iconStr, ImageView img) {
        if (!TextUtils.isEmpty(iconStr)) {
            if (iconStr.contains("http")) {
                ImagerLoaderUtil.getInstance(mContext).displayMyImage(iconStr, img, R.mipmap.icon_home_placeholder_d);
                return;
            } else if (iconStr.equals("transparent")) {
                img.setImageResource(R.drawable.transparent);// 透明
                return;
            }
        }

        Drawable drawable = null;
        try {
            int resourceId = mContext.getResources().getIdentifier(iconStr, "mipmap", ProjectDisUtils.getPackName());
            drawable = mContext.getResources().getDrawable(resourceId);
        } catch (Exception e) {
            int resourceId = mContext.getResources().getIdentifier("icon_cb_home_placeholder_d", "mipmap", ProjectDisUtils.getPackName());
            drawable = mContext.getResources().getDrawable(resourceId);
        }
        img.setImageDrawable(drawable);
    }

    /**
     * Same flow again, with clienticon8 as both the loading placeholder and the unresolved-name
     * fallback.
     */
    public static void setClientIcon(Context mContext, String iconStr, ImageView img) {
        if (!TextUtils.isEmpty(iconStr)) {
            if (iconStr.contains("http")) {
                ImagerLoaderUtil.getInstance(mContext).displayMyImage(iconStr, img, R.mipmap.clienticon8);
                return;
            } else if (iconStr.equals("transparent")) {
                img.setImageResource(R.drawable.transparent);// 透明
                return;
            }
        }

        Drawable drawable = null;
        try {
            int resourceId = mContext.getResources().getIdentifier(iconStr, "mipmap", ProjectDisUtils.getPackName());
            drawable = mContext.getResources().getDrawable(resourceId);
        } catch (Exception e) {
            int resourceId = mContext.getResources().getIdentifier("clienticon8", "mipmap", ProjectDisUtils.getPackName());
            drawable = mContext.getResources().getDrawable(resourceId);
        }
        img.setImageDrawable(drawable);
    }

}
