/*
 * Loads one project's design schemes from the server and shows each scheme as a list row holding a
 * horizontal strip of sketches. onCreate reads the project id from the intent, attaches an adapter
 * that shares mList to the ListView, and calls getData. A status-200 response goes to Bind, which
 * fills mList and refreshes the adapter. Tapping a sketch in a row opens the file viewer at that
 * sketch. The row's more link opens DesignSchemeDetailsFindActivity with the row's sketch list.
 * HorizontalItemDecoration spaces items in a horizontal RecyclerView.
 */
package com.mobile.cloudcubic.customer_haier.user.design;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.customer_haier.user.adapter.HaierDesignGeneralGalleryAdapter;
import com.mobile.cloudcubic.customer_haier.user.entity.DesignSchemeEntity;
import com.mobile.cloudcubic.home.project.design.Sketch;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.recyclerview.RefreshRecyclerOnItemListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：方案设计
 */

public class DesignSchemeDetailsActivity extends BaseActivity {
    /**
     * Project id from the "projectId" extra, 0 when the extra is absent; getData sends it as pId.
     */
    private int id;

    private TextView name_tx;
    private ListView gencenter_list;
    private DesignSchemeAdapter mAdapter;

    /**
     * The adapter holds this same list object, so Bind only has to append entries and call
     * notifyDataSetChanged.
     */
    private List<DesignSchemeEntity> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        id = getIntent().getIntExtra("projectId", 0);

        name_tx = (TextView) findViewById(R.id.name_tx);
        gencenter_list = (ListView) findViewById(R.id.gencenter_list);
        ScrollConstants.setListViewEmpty(gencenter_list, this);

        mAdapter = new DesignSchemeAdapter(this, mList, R.layout.haier_user_design_designschemedetails_item);
        gencenter_list.setAdapter(mAdapter);

        getData();
    }

    /**
     * Shows the loading dialog and posts pId; onSuccess and onFailure both hide the dialog again.
     */
    private void getData() {
        setLoadingDiaLog(true);
        // 355 is the request code passed back to the callbacks; neither callback here checks it.
        _Volley().ok_http_netCodeRequest_POST_JSON("/api/MyConstructionSite/GetProgrammeList", 355, mapParameter(
                put("pId", id)),
                this);
    }

    @Override
    public void onSuccess(String mes, int code) {
        setLoadingDiaLog(false);
        JSONObject json = Utils.jsonIsTrue(mes);
        // Only status 200 reaches Bind; any other status shows the server's msg in an alert and
        // leaves the list unchanged.
        if (json.getIntValue("status") == 200) {
            Bind(mes);
        } else {
            DialogBox.alert(this, json.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object error, int code) {
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.haier_user_design_designschemedetails_activity);
    }

    @Override
    protected void onBackClick(View backView) {
        finish();
    }

    @Override
    protected void onIntentClick(View intentView) {
    }

    @Override
    protected String setTitleString() {
        return "方案设计详情";
    }

    /**
     * Parses the raw response string again instead of reusing the object from onSuccess, then
     * reads data.title and data.rows. Entries are appended and never cleared, so a second call
     * would add the same schemes again.
     */
    public void Bind(String apiResponse) {
        JSONObject posJson = JSON.parseObject(apiResponse);

        JSONObject dataObj = JSON.parseObject(posJson.getString("data"));

        // The header is the data title followed by a fixed suffix.
        name_tx.setText(dataObj.getString("title") + "样板花园小区");

        JSONArray rows = JSON.parseArray(dataObj.getString("rows"));
        // A missing rows value leaves the list empty, so the ListView shows its empty view.
        if (rows != null) {
            for (int i = 0; i < rows.size(); i++) {
                JSONObject job = JSON.parseObject(rows.get(i).toString());
                // Null entries are skipped and produce no row.
                if (job != null) {
                    DesignSchemeEntity item = new DesignSchemeEntity();
                    item.id = job.getIntValue("id");
                    item.name = job.getString("title") + "平面图";
                    // itemClick becomes the count shown in brackets on the row, e.g. 5 is shown as
                    // "(5)".
                    item.count = job.getIntValue("itemClick");
                    // Created as an ArrayList, which lets the Serializable cast succeed when the
                    // find screen is opened.
                    item.mList = new ArrayList<>();

                    JSONArray rows1 = JSON.parseArray(dataObj.getString("rows"));
                    if (rows1 != null) {
                        for (int j = 0; j < rows1.size(); j++) {
                            JSONObject job1 = JSON.parseObject(rows1.get(j).toString());
                            if (job1 != null) {
                                Sketch sketch = new Sketch();
                                sketch.id = job1.getIntValue("id");
                                sketch.path = job1.getString("path");
                                sketch.title = job1.getString("title");
                                item.mList.add(sketch);
                            }
                        }
                        mList.add(item);
                    }
                }
            }
        }

        mAdapter.notifyDataSetChanged();
    }

    /**
     * Adapter over the scheme list; it reads the same list object the activity fills, so
     * notifyDataSetChanged is enough to show new entries.
     */
    private class DesignSchemeAdapter extends BaseAdapter {

        private List<DesignSchemeEntity> material;
        private Activity mContext;
        private LayoutInflater inflater;
        private int resourceId;

        public DesignSchemeAdapter(Activity mContext, List<DesignSchemeEntity> mList, int resId) {
            material = mList;
            this.mContext = mContext;
            this.resourceId = resId;
            inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return material.size();
        }

        @Override
        public Object getItem(int i) {
            return material.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        class ViewHolder {
            public LinearLayout find_more_linear;
            public TextView name_tx, count_tx;
            public RecyclerView list;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            final DesignSchemeEntity item = (DesignSchemeEntity) getItem(position);
            ViewHolder holder;
            // A new row view gets a ViewHolder stored as its tag; a recycled view reuses the
            // holder from its tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(resourceId, null);
                holder.find_more_linear = (LinearLayout) convertView.findViewById(R.id.find_more_linear);
                holder.list = (RecyclerView) convertView.findViewById(R.id.sketch_grid);
                holder.name_tx = (TextView) convertView.findViewById(R.id.name_tx);
                holder.count_tx = (TextView) convertView.findViewById(R.id.count_tx);
                view = convertView;
                convertView.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) convertView.getTag();
            }

            holder.name_tx.setText(item.name);
            holder.count_tx.setText("(" + item.count + ")");

            // The layout manager and gallery adapter are rebuilt on every bind, so a recycled row
            // never keeps the previous scheme's sketches.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.list.setLayoutManager(linearLayoutManager);
            HaierDesignGeneralGalleryAdapter mAdapter = new HaierDesignGeneralGalleryAdapter(mContext, item.mList);
            holder.list.setAdapter(mAdapter);
            // The listener captures the final item of this bind, so a tap always refers to the
            // scheme the row currently shows.
            mAdapter.setOnItemClickListener(new RefreshRecyclerOnItemListener() {
                @Override
                public void onItemClick(int position) {
                    // Wraps every sketch path of the scheme and passes the tapped position, so the
                    // viewer starts on that sketch with the scheme name as its title.
                    ArrayList<FileProjectDynamic> files = new ArrayList<>();
                    for (int j = 0; j < item.mList.size(); j++) {
                        FileProjectDynamic mfp = new FileProjectDynamic();
                        mfp.url = item.mList.get(j).path;
                        files.add(mfp);
                    }
                    FileLoaderUtil.getInstance(mContext).mFindFile(files, position, item.name);
                }
            });

            holder.find_more_linear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the scheme name and its whole sketch list, which the find screen reads
                    // back as "title" and "mlist".
                    mContext.startActivity(new Intent(mContext, DesignSchemeDetailsFindActivity.class)
                            .putExtra("title", item.name).putExtra("mlist", (Serializable) item.mList));
                }
            });

            return view;
        }
    }

    /**
     * Puts half the spacing on each side of the gaps between items, so neighbouring items end up
     * one full space apart and the outer edges get none.
     */
    public class HorizontalItemDecoration extends RecyclerView.ItemDecoration {
        private int space;//单位dp

        public HorizontalItemDecoration(int space,Context mContext) {
            this.space = dip2px(space,mContext);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // With space 22 px the first item gets left 0 and right 11, middle items get 11 and
            // 11, and the last gets 11 and 0. A single item is position 0, takes the first branch
            // and keeps right 11.
            int itemPosition = parent.getChildAdapterPosition(view);//获取当前item的Position
            int itemCount = parent.getAdapter().getItemCount();//获取所有item的个数
            if (itemPosition == 0){//横向第一个item
                outRect.left = 0;
                outRect.right = space/2;
            }else if (itemPosition == (itemCount - 1)){//横向最后一个item
                outRect.left = space/2;
                outRect.right = 0;
            }else { //横向中间item
                outRect.left = space/2;
                outRect.right = space/2;
            }
        }

        /**
         * Converts dp to pixels, rounding to nearest: 8 dp at density 2.75 gives 22 + 0.5 = 22.5,
         * truncated to 22.
         */
        public int dip2px(float dpValue,Context context) {
            final float scale = context.getResources().getDisplayMetrics().density;
            return (int) (dpValue * scale + 0.5f);
        }
    }
}
