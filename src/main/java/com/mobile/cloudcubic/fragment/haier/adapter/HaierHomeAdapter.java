/*
 * Renders a list of home sections, each row showing a title and a non-scrolling three-column
 * RecyclerView grid of that section's HomeModular entries. For each row the adapter rounds the
 * cell count up to a multiple of three, builds a HaierIconAdapter over the section's modulars and
 * attaches a click listener. A tap first requires a logged-in user, then acts on the row index:
 * only the second row opens ProjectGetWaterMarkCompanyNameActivity, and only if projectId is
 * nonzero. The other rows show a toast, and padding cells do nothing. projectId can be changed
 * later through setProjectId, and taps read the current value.
 */
package com.mobile.cloudcubic.fragment.haier.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.entity.Home;
import com.mobile.cloudcubic.entity.HomeModular;
import com.mobile.cloudcubic.home.project.ProjectGetWaterMarkCompanyNameActivity;
import com.mobile.cloudcubic.login.activity.DecorateLoginActivity;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.GridViewScroll;

import java.util.ArrayList;

/**
 * The context passed in is cast to Activity on a tap, so it must be an Activity or the cast fails
 * at click time.
 */
public class HaierHomeAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context mContext;
    private int resourceId;
    private ArrayList<Home> home;
    /**
     * Zero means there is no project. A tap then shows a toast instead of opening the project
     * screen. A nonzero value is saved as the ProjectId preference and sent as the projectId
     * extra.
     */
    private int projectId;
    public HaierHomeAdapter(Context context, ArrayList<Home> list, int item,int projectId) {
        mContext =context;
        home = list;
        resourceId = item;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.projectId=projectId;
    }

    /**
     * Click listeners read this field when the tap happens, not when the row is built, so a new id
     * takes effect on rows already on screen without rebinding.
     */
    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    @Override
    public int getCount() {
        return home.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself rather than the Home entry; callers needing data must index
        // the list.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int posi, View view, ViewGroup parent) {
        GridViewScroll homeGrid;
        TextView titleTx;
        RecyclerView mRecyclerGird;
        // A new row caches its three child views in a ViewHolder tag, so a recycled row skips
        // findViewById.
        if (view == null) {
            view = inflater.inflate(resourceId, null);
            titleTx=view.findViewById(R.id.title_tx);
            homeGrid = view.findViewById(R.id.home_grid);
            mRecyclerGird = view.findViewById(R.id.decoration_framework_list);
            view.setTag(new ViewHolder(titleTx,homeGrid,mRecyclerGird));
        } else {
            ViewHolder holder = (ViewHolder) view.getTag();
            homeGrid = holder.homeGrid;
            mRecyclerGird = holder.mRecyclerGird;
            titleTx = holder.titleTx;
        }
        titleTx.setText(home.get(posi).getMineTitle());

        // pad the cell count up to a full row of three
        int count;
        // Rounds up to a full row of three. For 4 modulars, 4%3=1, so count is 4+(3-1)=6. For 6 it
        // stays 6, and for 0 it is 0, which gives an empty grid.
        if (home.get(posi).modulars.size()%3==0){
            count =home.get(posi).modulars.size();
        }else {
           count =home.get(posi).modulars.size()+(3-home.get(posi).modulars.size()%3);
        }

        // Only the RecyclerView grid is used; the GridViewScroll is hidden on every bind.
        mRecyclerGird.setVisibility(View.VISIBLE);
        homeGrid.setVisibility(View.GONE);
        // Vertical scrolling is turned off so the grid does not scroll on its own inside the list
        // row.
        mRecyclerGird.setLayoutManager( new GridLayoutManager(mContext,3){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mRecyclerGird.addItemDecoration(new FrameWorkItemDecoration());

        // A fresh icon adapter is built on every bind, so a recycled row always shows the current
        // section's modulars and count.
        HaierIconAdapter mIconAdapter = new HaierIconAdapter(mContext,R.layout.haier_home_view_icon_item,home.get(posi).modulars,count);
        mRecyclerGird.setAdapter(mIconAdapter);
        mIconAdapter.setDecorationIcon(new HaierIconAdapter.DecorationIcon() {
            @Override
            public void itemClick(int pos) {
                // A user who is not logged in gets Utils.loginError set and is sent to the login
                // screen, whatever cell was tapped.
                if (!Utils.isUser((Activity) mContext)) {
                    Utils.loginError = 5;
                    mContext.startActivity(new Intent(mContext, DecorateLoginActivity.class));
                    return;
                } else {
                    // Positions at or past the list size are the blank padding cells added by
                    // count, so taps on them are ignored.
                    if (pos<home.get(posi).modulars.size()) {
                        final HomeModular haierModular = home.get(posi).modulars.get(pos);
                        // The branch is chosen by the row index posi, not by any field of the
                        // modular, so the behaviour depends on the order of sections in the list.
                        switch (posi) {
                            case 0:
                                ToastUtils.showShortCenterToast(mContext,"敬请期待");
                                break;
                            case 1:
                                if (pos == 0) {
                                    if(projectId==0){
                                        ToastUtils.showShortCenterToast(mContext, "你还不是业主身份，请先设计一个家");
                                    }else {
                                        SharePreferencesUtils.setBasePreferencesInteger((Activity)mContext,"ProjectId", projectId);
                                        mContext.startActivity(new Intent(mContext, ProjectGetWaterMarkCompanyNameActivity.class).putExtra("projectId",projectId));
                                    }
                                } else if (pos == 1) {
                                    // from is 1 when the stored haiErIdentity preference is 0 or
                                    // 2, and 0 for any other value. The result is sent as the from
                                    // extra.
                                    int from = SharePreferencesUtils.getBasePreferencesInteger(mContext, "haiErIdentity") == 0 || SharePreferencesUtils.getBasePreferencesInteger(mContext, "haiErIdentity") == 2 ? 1 : 0;
                                    if(projectId==0){
                                        ToastUtils.showShortCenterToast(mContext, "你还不是业主身份，请先设计一个家");
                                    }else {
                                        SharePreferencesUtils.setBasePreferencesInteger((Activity)mContext,"ProjectId", projectId);
                                        // Same screen as cell 0, plus a fileId of 8. Cell 2
                                        // differs only by its fileId of 6.
                                        mContext.startActivity(new Intent(mContext, ProjectGetWaterMarkCompanyNameActivity.class).putExtra("projectId",projectId).putExtra("fileId",8).putExtra("from",from));
                                    }
                                }else if (pos == 2){
                                    int from = SharePreferencesUtils.getBasePreferencesInteger(mContext, "haiErIdentity") == 0 || SharePreferencesUtils.getBasePreferencesInteger(mContext, "haiErIdentity") == 2 ? 1 : 0;
                                    if(projectId==0){
                                        ToastUtils.showShortCenterToast(mContext, "你还不是业主身份，请先设计一个家");
                                    }else {
                                        SharePreferencesUtils.setBasePreferencesInteger((Activity)mContext,"ProjectId", projectId);
                                        mContext.startActivity(new Intent(mContext, ProjectGetWaterMarkCompanyNameActivity.class).putExtra("projectId",projectId).putExtra("fileId",6).putExtra("from",from));
                                    }
                                } else {
                                    ToastUtils.showShortCenterToast(mContext,"敬请期待");
                                }
                                break;

                            case 2:
                                ToastUtils.showShortCenterToast(mContext,"敬请期待");
                                break;
                            // Rows after the third do nothing when tapped.
                            default:

                                break;
                        }
                    }
                }
            }
        });

        return view;
    }

    /**
     * Sets every offset to zero, so the grid cells sit with no spacing between them.
     */
    class FrameWorkItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.set(0, 0, 0, 0);
        }
    }

    /**
     * Holds the views found once per inflated row, stored in the row's tag.
     */
    class ViewHolder{
        TextView titleTx;
        GridViewScroll homeGrid;
        RecyclerView mRecyclerGird;

        public ViewHolder(TextView titleTx, GridViewScroll homeGrid, RecyclerView mRecyclerGird) {
            this.titleTx = titleTx;
            this.homeGrid = homeGrid;
            this.mRecyclerGird = mRecyclerGird;
        }
    }
}
