/*
 * Lets the owner pick construction stages for a project's materials and submit the choice. getData
 * posts a stage-list request with request code 355, built from the project id passed in the
 * Intent, the stored ownerRegionMaterialId and the current keyword. onSuccess rebuilds the rows
 * from the reply, and the adapter and onItemClick keep the shared selIds list in step with each
 * row's isChonse flag. The add-stage dialog posts code 732 and then reloads the list. The confirm
 * button posts the collected ids under code 20872, then notifies listeners through EventBus and a
 * broadcast, and finishes.
 */
package com.mobile.cloudcubic.home.material.owner;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.material.owner.entity.AreaMaterial;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.SearchView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 业主材料----自建阶段材料选择
 */
public class CreatedStageSelectionActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Sent as keyWord on every list request; an empty string asks for the unfiltered list.
     */
    private String mSearchEdit = "";//搜索的内容


    private ArrayList<AreaMaterial> materials;
    private AreaMaterialAdapter mAdapter;
    private EditText nameEt;

    private Button queryBt;
    private Dialog mDialog;


    private LinearLayout mAddedLl;//添加



    private SearchView searchView;

    private ListViewScroll mListScroll;
    private PullToRefreshScrollView mScrollView;//下拉刷新

    private int projectId;
    /**
     * Ids of the chosen stages, kept across reloads and searches; this list, not the rows, is what
     * the confirm button submits.
     */
    private List<String> selIds;


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        SysApplication.getInstance().addActivity(this);
        // Paired with the unregister in onDestroy so that events posted after the screen closes do
        // not reach a destroyed activity.
        EventBus.getDefault().register(this);
        init();
    }

    /**
     * Called on the main thread for an EventBus post of a material list, and replaces the shown
     * rows with the posted ones.
     */
    public void onEventMainThread(ArrayList<AreaMaterial> materials) {
        //回到主线程 进行处理
        this.materials.clear();
        this.materials.addAll(materials);
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter = new AreaMaterialAdapter(CreatedStageSelectionActivity.this, materials);
            if (mListScroll != null) {
                mListScroll.setAdapter(mAdapter);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void init() {
        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setVisibility(View.VISIBLE);
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                // The search view hands over text with a "&keyword=" prefix; stripping it leaves
                // only the raw term for the keyWord parameter.
                mSearchEdit = editcon.replace("&keyword=", "");
                getData();
            }
        });
        mAddedLl = (LinearLayout) findViewById(R.id.added_area_material);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pulltorefreshscrollview_area_material);
        mListScroll = (ListViewScroll) findViewById(R.id.listviewscroll_area_material_view);
        queryBt = (Button) findViewById(R.id.query_area_material_view_bt);


        //设置为空
        ScrollConstants.setListViewEmpty(mListScroll, CreatedStageSelectionActivity.this);
        //PullToRefreshBase.Mode.PULL_FROM_START 下拉刷新     PullToRefreshBase.Mode.BOTH 下拉刷新和上拉加载更多
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                //下拉刷新
                mSearchEdit = "";
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // Pull-up loads nothing more; it only ends the refresh animation that BOTH mode
                // starts.
                mScrollView.onRefreshComplete();
            }
        });


        setOperationContent("编 辑");
        mAddedLl.setOnClickListener(this);
        mListScroll.setOnItemClickListener(this);
        queryBt.setOnClickListener(this);
        // The adapter holds this same list instance, so clearing and refilling it in onSuccess
        // only needs notifyDataSetChanged.
        materials = new ArrayList<>();
        selIds = new ArrayList<>();
        mAdapter = new AreaMaterialAdapter(CreatedStageSelectionActivity.this, materials);
        mListScroll.setAdapter(mAdapter);

        //接收传过来的projectId
        projectId = getIntent().getIntExtra("projectId", 0);


        // Must run after projectId is read, because the request URL embeds it.
        getData();
    }

    /**
     * 进行阶段列表的查询
     */
    private void getData() {
        // Request code 355 routes the reply to the stage-list branch of onSuccess; the keyword
        // goes in the POST body, not the URL.
        _Volley().volleyStringRequest_POST("/mobileHandle/materialcategory/clientchosematerial.ashx" + "?action=stagelist&projectId=" + projectId
                        + "&ownerRegionMaterialId=" + SharePreferencesUtils.getBasePreferencesStr(this, "ownerRegionMaterialId")
                , 355, mapStringParameter(put("keyWord", mSearchEdit)), this);

    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        this.setContentView(R.layout.home_material_owner_stage_material_view);
    }

    @Override
    protected String setTitleString() {
        return "选择选材阶段";
    }

    @Override
    protected void onBackClick(View view) {
        this.finish();
    }

    @Override
    protected void onIntentClick(View view) {//头部编辑的点击事件
        //点击编辑----跳到编辑删除阶段的界面
        Intent intent = new Intent(CreatedStageSelectionActivity.this, EditStageSelectionAndDeleteActivity.class);
        // CLEAR_TOP reuses an existing edit screen in the back stack instead of stacking a second
        // one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("projectId", projectId);
        startActivity(intent);
    }


    @Override
    public void onSuccess(String t, int flag) {
        // Both outcomes end the loading dialog and the pull-to-refresh state, so neither stays
        // visible after a reply.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject object = Utils.jsonIsTrue(t);
        // Only status 200 runs the flag-specific handling; any other status shows the server's msg
        // in an alert.
        if (object.getIntValue("status") == 200) {
            switch (flag) {
                case 355:
                    //获取业主选择的阶段
                    if (materials != null && materials.size() > 0) {
                        materials.clear();
                    }
                    JSONArray jsonArray;
                    // The rows array sits inside a JSON string held in the data field, so the
                    // reply is parsed three times.
                    jsonArray = JSON.parseArray(JSON.parseObject(JSON.parseObject(t).getString("data")).getString("rows"));
                    if(jsonArray != null && jsonArray.size() > 0) {
                        for (int i = 0; i < jsonArray.size(); i++) {
                            JSONObject taskObj = JSON.parseObject(jsonArray.get(i).toString());
                            AreaMaterial areaMaterial = new AreaMaterial();
                            areaMaterial.areaName = taskObj.getString("name");
                            areaMaterial.ID = taskObj.getString("id");
                            // The server's isChonse is taken first; the loop below can only raise
                            // it to 1, never clear it.
                            areaMaterial.isChonse = taskObj.getIntValue("isChonse");
                            // Re-applies local picks, so a stage the user ticked stays ticked
                            // after a search or refresh. For example, selIds ["7"] with a reply
                            // row id "7" and isChonse 0 shows that row as selected.
                            for (int j = 0; j < selIds.size(); j++) {
                                //进行查是否选中状态
                                if (areaMaterial.ID.equals(selIds.get(j))) {
                                   areaMaterial.isChonse = 1;
                                }
                            }
                            materials.add(areaMaterial);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    break;
                case 732:
                    //添加选材阶段
                    ToastUtils.showShortToast(CreatedStageSelectionActivity.this, JSON.parseObject(t).getString("msg"));
                    // Reloads the list so the newly added stage appears, with the current keyword
                    // still applied.
                    getData();
                    break;
                case 20872:
                    //选中阶段
                    ToastUtils.showShortToast(CreatedStageSelectionActivity.this, JSON.parseObject(t).getString("msg"));
                    // Posts true on EventBus and sends the OwnerSelection broadcast so other
                    // screens can refresh before this one closes.
                    EventBus.getDefault().post(true);
                    //发送广播
                    BRConstants.sendBroadcastActivity(this, new String[]{"OwnerSelection"});
                    finish();
                    break;
            }
        } else {
            DialogBox.alert(this, object.getString("msg"));
            mScrollView.onRefreshComplete();
        }
    }

    @Override
    public void onFailure(Object t, int flag) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, t);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.added_area_material://添加
                builder();
                break;
            // The dialog buttons use this activity as their listener, so their clicks arrive here
            // by view id.
            case R.id.close_added_area_name_dialog://取消
                mDialog.cancel();
                break;
            case R.id.query_added_area_name_dialog://确定
                String name = nameEt.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showShortToast(this, "阶段名称不能为空");
                    // Returns before the cancel below, so the dialog stays open for the user to
                    // correct an empty name.
                    return;
                }
                if (mAdapter != null) {

                    if (!TextUtils.isEmpty(name)) {
                        Map<String, Object> params = new HashMap<String, Object>();
                        params.put("name", name);
                        setLoadingDiaLog(true);
                        _Volley().volleyStringRequest_POST("/mobileHandle/materialcategory/clientchosematerial.ashx" + "?action=addstage&projectId=" + projectId
                                , 732, params, this);
                    }

                }
                // Closes the dialog as soon as the request is sent; the reply is handled later
                // under code 732.
                mDialog.cancel();
                break;
            case R.id.query_area_material_view_bt://确定
                // At least one stage must be chosen before anything is submitted.
                if (selIds != null && selIds.size() == 0) {
                    ToastUtils.showShortToast(CreatedStageSelectionActivity.this, "最少要选择一项");
                    return;
                }
                // The string starts and ends with a comma. For selIds ["3","7"] it becomes
                // ",3,7,".
                String stageIDs = ",";//需要选中的阶段的ID
                for (int i = 0; i < selIds.size(); i++) {
                    stageIDs += selIds.get(i) + ",";
                }

                Map<String, Object> params = new HashMap<String, Object>();
                params.put("commonIdStr", stageIDs);
                Log.i("TAG", "被选中的ID:" + stageIDs);
                setLoadingDiaLog(true);
                _Volley().volleyStringRequest_POST("/mobileHandle/materialcategory/clientchosematerial.ashx"
                                + "?action=chonsestage&projectId=" + projectId + "&ownerRegionMaterialId="
                                + SharePreferencesUtils.getBasePreferencesStr(this,"ownerRegionMaterialId")
                        , 20872, params, this);

                break;

        }
    }

    /**
     * 添加阶段
     */
    void builder() {
        // Each call inflates a new dialog and rebinds nameEt, so the confirm branch reads the
        // field of the dialog now showing.
        View view = LayoutInflater.from(this).inflate(R.layout.home_material_owner_added_stage_name_dialog, null);
        Button colseAdded = (Button) view.findViewById(R.id.close_added_area_name_dialog);//取消
        nameEt = (EditText) view.findViewById(R.id.name_added_area_name_dialog);//阶段名称

        View delete = view.findViewById(R.id.input_delete_view);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nameEt.setText("");
            }
        });
        Button querAdded = (Button) view.findViewById(R.id.query_added_area_name_dialog);//确定

        mDialog = new Dialog(this, R.style.AlertDialogStyle);
        mDialog.setContentView(view);
        // Neither back nor an outside touch closes the dialog; only the cancel and confirm buttons
        // do.
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();

        colseAdded.setOnClickListener(this);
        querAdded.setOnClickListener(this);

    }

    /**
     * Converts dp to pixels with the display density; at density 2.0, 10 dp gives 20.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }


    /**
     * Inner class so that getView can write to the activity's selIds.
     */
    class AreaMaterialAdapter extends BaseAdapter {

        private Context mContext;
        private List<AreaMaterial> materials;
        private LayoutInflater mInflater;

        public AreaMaterialAdapter(Context mContext, List<AreaMaterial> materials) {
            this.mContext = mContext;
            this.materials = materials;
            this.mInflater = LayoutInflater.from(mContext);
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
            ViewHolder holder = null;
            if (convertView == null) {
                // A row is inflated only when no recycled view is given; recycled rows reuse the
                // ViewHolder stored in the tag.
                convertView = mInflater.inflate(R.layout.home_material_owner_area_material_list_item, null);
                holder = new ViewHolder();
                holder.isCheckedIv = (ImageView) convertView.findViewById(R.id.ischecked_iv_item);
                holder.nameTv = (TextView) convertView.findViewById(R.id.name_tv_item);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.nameTv.setText(materials.get(position).areaName);
            // Rendering a row marked chosen also records its id in selIds, so stages the server
            // marks as chosen are submitted without a tap. The contains check keeps each id in the
            // list only once.
            if (materials.get(position).isChonse == 1) {
                holder.isCheckedIv.setImageResource(R.drawable.selected_work);
                if (!selIds.contains(materials.get(position).ID)) {
                    selIds.add(materials.get(position).ID);
                }
            } else {
                holder.isCheckedIv.setImageResource(R.drawable.uncheck_work);
            }
            return convertView;
        }

        class ViewHolder {
            private TextView nameTv;
            private ImageView isCheckedIv;
        }


    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (materials.get(i).isChonse == 0) {
            materials.get(i).isChonse = 1;
            if (!selIds.contains(materials.get(i).ID)) {
                selIds.add(materials.get(i).ID);
            }
        } else {
            materials.get(i).isChonse = 0;
            if (selIds.contains(materials.get(i).ID)) {
                selIds.remove(materials.get(i).ID);
            }
        }
        // Redraws the rows so the tick icon shows the new state.
        mAdapter.notifyDataSetChanged();
    }
}
