/*
 * Loads the list of delay reasons from the server, lets the user tick any number of them, and
 * hands the chosen ids and names back to the calling screen. init builds the adapter over
 * materials and requests the data. Pull-down clears both the list and the selection before
 * reloading, while pull-up only ends the refresh. Each row click in the adapter flips that
 * reason's isChonse flag and adds or removes its id in selectContent. The confirm button joins
 * that map into a comma-separated id string and a "<br/>"-separated name string and returns them
 * with result code 1001.
 */
package com.mobile.cloudcubic.home.project.dynamic.delay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 项目动态 申请延期 选择延期原因
 */
public class SelectReasonForDelayActivity extends BaseActivity implements View.OnClickListener {
    private Context context = SelectReasonForDelayActivity.this;
    private ArrayList<ReasonFor> materials;
    private PullToRefreshScrollView mScrollView;
    private ListViewScroll mListScroll;
    private AreaMaterialAdapter mAdapter;
    private Button queryBt;
    /**
     * Created in init as a LinkedHashMap, so joining follows the order in which reasons were
     * ticked. Unticking and ticking a reason again moves it to the end. Keys are reason ids and
     * values are names.
     */
    private HashMap<Integer, String> selectContent;   //选中的内容

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        init();
    }
    private void init() {
        selectContent = new LinkedHashMap<>();
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pulltorefreshscrollview_area_material);
        mListScroll = (ListViewScroll) findViewById(R.id.listviewscroll_area_material_view);
        ScrollConstants.setListViewEmpty(mListScroll, this);
        queryBt = (Button) findViewById(R.id.query_area_material_view_bt);
        queryBt.setOnClickListener(this);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Both are cleared together because the reloaded rows start unticked, which keeps
                // the map in step with the check marks.
                materials.clear();
                selectContent.clear();
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // There is no paging, so pull-up only stops the indicator.
                mScrollView.onRefreshComplete();
            }
        });
        materials = new ArrayList<ReasonFor>();
        // The adapter holds this same list, so filling it in onSuccess and then notifying updates
        // the rows.
        mAdapter = new AreaMaterialAdapter(this, materials);
        mListScroll.setAdapter(mAdapter);
        getData();
    }

    @Override
    protected String setTitleString() {
        return "选择延期原因";
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_project_area_material_activity);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    private void getData() {
        _Volley().ok_http_netCodeRequest_GET_JSON("/api/Delay/getdelayreason", 357, this);
    }

    @Override
    public void onSuccess(String result, int netCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject json = Utils.jsonIsTrue(result);
        if (json.getIntValue("status") == 200) {
            // data is an object whose "rows" field holds the reason array, hence the nested parse.
            JSONArray array = JSONArray.parseArray(JSON.parseObject(JSON.parseObject(result).getString("data")).getString("rows"));
            if (array != null && array.size() > 0) {
                for (int i = 0; i < array.size(); i++) {
                    JSONObject items = JSON.parseObject(array.get(i).toString());
                    ReasonFor data = new ReasonFor();
                    data.name = items.getString("name");
                    data.id = items.getIntValue("id");
                    // onSuccess only appends, so duplicate rows are prevented by the pull-down
                    // handler clearing the list first.
                    materials.add(data);
                }
            }
            mAdapter.notifyDataSetChanged();
        } else {
            DialogBox.alert(this, json.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object error, int netCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, error);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.query_area_material_view_bt) {
            // The empty-string checks leave out the separator before the first entry. For example,
            // ticking reason 3 "A" and then reason 7 "B" gives "3,7" and "A<br/>B"; with nothing
            // ticked both strings stay empty.
            String id = "";
            String name = "";
            Iterator it = selectContent.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                int key = (Integer) entry.getKey();
                if (id.equals("")) {
                    id += key;
                } else {
                    id += "," + key;
                }
                if (name.equals("")) {
                    name += entry.getValue();
                } else {
                    name += "<br/>" + entry.getValue();
                }
            }
            // The Intent only carries the result data; setResult hands it to the caller without
            // starting the named activity.
            Intent intent = new Intent(context, ExtensionRequestActivity.class);
            intent.putExtra("selectId", id);
            intent.putExtra("selectName", name);
            // The caller has to check for result code 1001, not RESULT_OK.
            this.setResult(1001, intent);
            finish();
        }
    }
    private class ReasonFor {
        public int id;
        /**
         * 0 until the row is first tapped, then 1 for ticked and 2 for unticked. Only 1 draws the
         * check mark.
         */
        public int isChonse;
        public String name;
    }

    class AreaMaterialAdapter extends BaseAdapter implements View.OnClickListener {
        private List<ReasonFor> materials;
        private Context mContext;
        private LayoutInflater mInflater;

        public AreaMaterialAdapter(Context mContext, List<ReasonFor> materials) {
            this.mContext = mContext;
            this.materials = materials;
            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return materials == null ? 0 : materials.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.home_project_dynamic_select_reasonfordelay_item, null);
                holder = new ViewHolder();
                holder.isCheckedIv = (ImageView) convertView.findViewById(R.id.checked_project_node_item);
                holder.nameTv = (TextView) convertView.findViewById(R.id.name_project_node_item);
                holder.itemView = convertView.findViewById(R.id.content_project_node_item);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.nameTv.setText(materials.get(position).name);
            if (materials.get(position).isChonse == 1) {
                holder.isCheckedIv.setImageResource(R.drawable.selected_work);
            } else {
                holder.isCheckedIv.setImageResource(R.drawable.uncheck_work);
            }
            // The position is stored on the clickable view and set again on every bind, because
            // recycled rows move between positions.
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(this);
            return convertView;
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.content_project_node_item) {
                // The tag holds the row position, which indexes materials.
                int selectId = (Integer) v.getTag();
                ReasonFor data = materials.get(selectId);
                // The map is keyed by reason id, so two rows with the same id would share one
                // entry.
                boolean isContains = selectContent.containsKey(data.id);
                if (isContains) {
                    selectContent.remove(data.id);
                } else {
                    selectContent.put(data.id, data.name);
                }
                // The flag is flipped on every click together with the map entry above, so the
                // check mark and the returned selection stay in agreement.
                if (materials.get(selectId).isChonse == 1) {
                    materials.get(selectId).isChonse = 2;
                } else {
                    materials.get(selectId).isChonse = 1;
                }
                notifyDataSetChanged();
            }
        }

        class ViewHolder {
            private TextView nameTv;
            private ImageView isCheckedIv;
            private View itemView;
        }
    }
}
