/*
 * Static helpers that configure pull-to-refresh labels, forward scroll positions as broadcasts,
 * and attach empty-state views to lists and grids. Most empty-state helpers inflate or build a
 * view, add it to the list's parent ViewGroup and register it as the empty view. The list must
 * therefore already have a parent, and each call adds another view. setXmlListViewEmpty instead
 * toggles an image already present in the activity layout.
 */
package com.mobile.cloudcubic.utils;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;

/**
 * 描述:刷新控件与列表无数据展示的UI设置（提示文字等）
 */
public class ScrollConstants {
    /**
     * @param mScrollView  必传，刷新控件
     * @param mode         必传，刷新模式（当前固定为上下都可拉动）
     * @param isboth       必传，为true都执行，为false则仅下拉效果
     */
    public static void setScrollInit(PullToRefreshScrollView mScrollView, PullToRefreshBase.Mode mode, boolean isboth) {
        // Both ends are always pullable. isboth only decides whether the bottom labels have text;
        // with false, a pull from the bottom still works but shows empty labels.
        mScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        // getLoadingLayoutProxy(true, false) targets only the top layout; the (false, true) call
        // below targets only the bottom one.
        ILoadingLayout startLabels = mScrollView
                .getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("加载中，请稍后...");// 刷新时
        startLabels.setReleaseLabel("松手刷新...");// 下来达到一定距离时，显示的提示

        ILoadingLayout endLabels = mScrollView.getLoadingLayoutProxy(false,
                true);
        if (isboth) {
            endLabels.setPullLabel("上拉加载...");// 刚上拉时，显示的提示
            endLabels.setRefreshingLabel("加载中，请稍后...");// 刷新时
            endLabels.setReleaseLabel("松手加载...");// 上拉达到一定距离时，显示的提示
        } else {
            endLabels.setPullLabel("");// 刚上拉时，显示的提示
            endLabels.setRefreshingLabel("");// 刷新时
            endLabels.setReleaseLabel("");// 上拉达到一定距离时，显示的提示
        }
    }

    /**
     * 滚动广播
     *
     * @param activity   必传，与appbar交互
     * @param mScrollView 必传，刷新控件
     */
    public static void setAppBarScroll(final Activity activity, final PullToRefreshScrollView mScrollView) {
        // View.setOnScrollChangeListener exists only from API 23. Every scroll change broadcasts
        // the new vertical offset under "scrollY", e.g. scrolling 240 px down sends 240.
        mScrollView.getRefreshableView().setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int x, int y, int oldX, int oldY) {
                BRConstants.sendBroadcastActivity(activity,new String[]{"scrollY"},y);
            }
        });
        mScrollView.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ScrollView>() {
            @Override
            public void onPullEvent(PullToRefreshBase<ScrollView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
                // Pull events send fixed values instead of a real position: -1 for a pull from the
                // top and 1000 for any other direction.
                if (direction == PullToRefreshBase.Mode.PULL_FROM_START) {//下拉
                    BRConstants.sendBroadcastActivity(activity,new String[]{"scrollY"},-1);
                } else {//上拉
                    BRConstants.sendBroadcastActivity(activity,new String[]{"scrollY"},1000);
                }
            }
        });
    }

    //根据listView的子项判断listView的高度
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        // Sizes the list to show every row at once. Rows are measured with unspecified specs (0,
        // 0), so wrapping text is sized as if unconstrained. Example: 3 rows of 100 px with a 2 px
        // divider give 300 + 2×2 = 304. With zero rows the result is 0.
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            // No recycled view is passed, so each row is newly created just for measuring.
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        // The list must already have layout params, from its parent or set by hand; this line
        // writes into them.
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(listAdapter.getCount() - 1, 0));
        listView.setLayoutParams(params);
    }
    /**
     * 设置ListView无数据时显示图片 <适配器未绑定数据>
     *
     * @param mPullRefreshListView
     * @param activity
     */
    public static void setListViewEmpty(ListView mPullRefreshListView, Activity activity) {
        // The list is passed as parent only to resolve layout params (attach is false); the view
        // joins the list's parent further down.
        View view = LayoutInflater.from(activity).inflate(R.layout.all_nocontent_fresco_view, mPullRefreshListView, false);
        final SimpleDraweeView draweeView = (SimpleDraweeView) view.findViewById(R.id.backgroundImageDraweeView);
        Uri uri = new Uri.Builder()
                .scheme(UriUtil.LOCAL_RESOURCE_SCHEME) // "res"
                .path(String.valueOf(R.mipmap.icon_nocenten_img))
                .build();
        DraweeController draweeController = Fresco.newDraweeControllerBuilder().setUri(uri)
                .setOldController(draweeView.getController()).build();
        draweeView.setController(draweeController);
        draweeView.setLayoutParams(new RelativeLayout.LayoutParams(Utils.getUISize(activity,0.4), Utils.getUISize(activity,0.25)));
        ((ViewGroup) mPullRefreshListView.getParent()).addView(view);
        // Only the image is the empty view, so ListView toggles it against the list by adapter
        // count, while the inflated root stays in the parent.
        mPullRefreshListView.setEmptyView(draweeView);
        view.destroyDrawingCache();
    }

    /**
     * 设置ListView无数据时显示图片<适配器已经绑定数据>
     *
     * @param mPullRefreshListView
     * @param height
     */
    public static void setListViewEmpty(ListView mPullRefreshListView, Activity activity, int height) {
        View view = LayoutInflater.from(activity).inflate(R.layout.all_nocontent_fresco_view, mPullRefreshListView, false);
        final SimpleDraweeView draweeView = (SimpleDraweeView) view.findViewById(R.id.backgroundImageDraweeView);
        Uri uri = new Uri.Builder()
                .scheme(UriUtil.LOCAL_RESOURCE_SCHEME) // "res"
                .path(String.valueOf(R.mipmap.icon_nocenten_img))
                .build();
        DraweeController draweeController = Fresco.newDraweeControllerBuilder().setUri(uri)
                .setOldController(draweeView.getController()).build();
        draweeView.setController(draweeController);
        draweeView.setLayoutParams(new RelativeLayout.LayoutParams(Utils.getUISize(activity,0.4), Utils.getUISize(activity,0.25)));
        // height is passed to DynamicView.dynamicMarginRela as the second and fourth margin, with
        // 0 for the other two.
        DynamicView.dynamicMarginRela(0,  height, 0, height, draweeView);
        ((ViewGroup) mPullRefreshListView.getParent()).addView(view);
        mPullRefreshListView.setEmptyView(draweeView);
        view.destroyDrawingCache();
    }
    /**
     * 根据xml中recycleView  做无数据展示
     * @param size
     * @param list
     */
    public static void setXmlListViewEmpty(Activity activity,int size,RecyclerView list) {
        // The activity's current layout must contain nocontent_img; otherwise findViewById returns
        // null and the next line throws.
        ImageView nocontentImg = (ImageView) activity.findViewById(R.id.nocontent_img);//获取显示信息ID
        nocontentImg.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Utils.getUISize(activity,0.54)));
        // Exactly one of the image and the list ends up visible. Size 0 shows the image and hides
        // the list; any other size, negatives included, does the reverse. Visibility is changed
        // only when it differs.
        if (size == 0) {
            if (nocontentImg.getVisibility() != View.VISIBLE) {
                nocontentImg.setVisibility(View.VISIBLE);
            }
            if (list.getVisibility() != View.GONE) {
                list.setVisibility(View.GONE);
            }
        } else {
            if (nocontentImg.getVisibility() != View.GONE) {
                nocontentImg.setVisibility(View.GONE);
            }
            if (list.getVisibility() != View.VISIBLE) {
                list.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 设置ListView无数据时显示文字
     *
     * @param list
     * @param activity
     */
    public static void setListViewTextEmpty(ListView list, Activity activity) {
        // The wrapper LinearLayout, not the text view, is what gets added to the list's parent.
        LinearLayout layout = new LinearLayout(activity);
        TextView empty = new TextView(activity);
        layout.addView(empty);
        // The text view gets the DynamicView width as both width and height, making it square.
        DynamicView.dynamicSizeLinear(DynamicView.dynamicWidth(activity), DynamicView.dynamicWidth(activity), empty);
        empty.setText("当前部门无子部门，请返回");
        empty.setGravity(Gravity.CENTER);// 居中显示
        ((ViewGroup) list.getParent()).addView(layout);
        list.setEmptyView(empty);
    }

    /**
     * 设置ListView无数据时显示文字
     *
     * @param list
     * @param activity
     * @param name
     */
    public static void setListViewTextEmpty(ListView list, Activity activity, String name) {
        LinearLayout layout = new LinearLayout(activity);
        TextView empty = new TextView(activity);
        layout.addView(empty);
        DynamicView.dynamicSizeLinear(DynamicView.dynamicWidth(activity), DynamicView.dynamicWidth(activity), empty);
        // Differs from the one-argument version only by the grey color and the caller-supplied
        // text.
        empty.setTextColor(Color.parseColor("#949495"));
        empty.setText(name);
        empty.setGravity(Gravity.CENTER);// 居中显示
        ((ViewGroup) list.getParent()).addView(layout);
        list.setEmptyView(empty);
    }

    /**
     * 设置ListView无数据时显示文字
     *
     * @param list
     * @param activity
     * @param name
     * @param height
     */
    public static void setListViewTextEmpty(ListView list, Activity activity, String name,int height) {
        LinearLayout layout = new LinearLayout(activity);
        TextView empty = new TextView(activity);
        layout.addView(empty);
        // Here the caller's height sets the text view's height instead of reusing the width.
        DynamicView.dynamicSizeLinear(DynamicView.dynamicWidth(activity), height, empty);
        empty.setTextColor(Color.parseColor("#949495"));
        empty.setText(name);
        empty.setGravity(Gravity.CENTER);// 居中显示
        ((ViewGroup) list.getParent()).addView(layout);
        list.setEmptyView(empty);
    }
    /**
     * 设置GridView无数据时显示
     *
     * @param gridView
     * @param activity
     */
    public static void setGridViewEmpty(GridView gridView, Activity activity) {
        // Inflated without a parent, so the root's layout params do not come from the grid's
        // parent.
        View view = LayoutInflater.from(activity).inflate(R.layout.all_nocontent_view, null);
        ImageView nocontentView = (ImageView) view.findViewById(R.id.nocontent_img);
        // The bitmap is loaded through Utils.readBitMap from the nocontent drawable.
        nocontentView.setImageBitmap(com.mobile.cloudcubic.utils.Utils.readBitMap(activity, R.drawable.nocontent));
        nocontentView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Utils.getUISize(activity,1.0)));
        ((ViewGroup) gridView.getParent()).addView(view);
        // Only the image, not the inflated root, is the empty view, so only the image toggles with
        // the grid's contents.
        gridView.setEmptyView(nocontentView);
    }
}
