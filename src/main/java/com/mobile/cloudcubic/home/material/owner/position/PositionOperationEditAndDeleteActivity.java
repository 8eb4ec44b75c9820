/*
 * Lists the positions of one project stage and region, lets the user tick positions for batch
 * deletion, and lets the user rename a single position through a dialog. getData sends a GET with
 * request code 355, and onSuccess rebuilds the shared materials list, refreshes the adapter and
 * posts the list on the EventBus default bus. The set of ticked rows lives in selIds as ID
 * strings; the adapter's rendering and row taps, the select-all action in onIntentClick, and the
 * delete button all read or change it. A delete posts with code 20872, then clears the selection
 * and reloads; a rename posts with code 732 and reloads. builder must run before the rename
 * dialog's buttons are handled, because it sets nameEt and mDialog.
 */
package com.mobile.cloudcubic.home.material.owner.position;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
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
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.material.owner.entity.AreaMaterial;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PositionOperationEditAndDeleteActivity extends BaseActivity implements OnClickListener {
    private Context context = PositionOperationEditAndDeleteActivity.this;
    private PullToRefreshScrollView mScrollView;
    private ListViewScroll mListScroll;
    /**
     * The adapter is given this same list instance, so clearing and refilling it in onSuccess and
     * then calling notifyDataSetChanged is enough to redraw the rows.
     */
    private ArrayList<AreaMaterial> materials;
    private EditeAndDeleteAdapter mAdapter;
    /**
     * Only meaningful inside onIntentClick, which recomputes it from the counts before each use.
     */
    private boolean isSelectAll = false;
    private Button deleteBt;// 删除按钮
    /**
     * Holds the regionPosition strings of ticked rows. A rename reload does not touch it; it is
     * emptied only by a successful delete or by toggling select-all off.
     */
    private List<String> selIds;
    private int projectId;// 项目id
    private int stageId;// 阶段id
    /**
     * Region id from the launching intent, sent unchanged to the server with each list request.
     */
    private int chooseRegion;
    /**
     * nameEt and mDialog stay null until builder first runs; the dialog-button branches of onClick
     * depend on them.
     */
    private EditText nameEt;
    private Dialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        init();
    }

    private void init() {
        findViewById(R.id.deletetx_tx).setVisibility(View.GONE);
        deleteBt = (Button) findViewById(R.id.delete_edit_and_delete_bt);

        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pulltorefreshscrollview_edit_and_delete);
        mListScroll = (ListViewScroll) findViewById(R.id.listview_edit_and_delete);
        // Label text meaning "select all" for the header action handled by onIntentClick.
        setOperationContent("全选");

        // Both pull directions are enabled, but this list has no paging, so only pull-down loads
        // data.
        ScrollConstants.setScrollInit(mScrollView, Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // Only ends the pull-up animation; no request is made.
                mScrollView.onRefreshComplete();
            }
        });

        deleteBt.setOnClickListener(this);

        materials = new ArrayList<AreaMaterial>();
        selIds = new ArrayList<String>();
        mAdapter = new EditeAndDeleteAdapter(context, materials);
        mListScroll.setAdapter(mAdapter);

        // Each of these extras defaults to 0 when the intent does not carry it.
        projectId = getIntent().getIntExtra("projectId", 0);
        stageId = getIntent().getIntExtra("stageId", 0);
        chooseRegion = getIntent().getIntExtra("chooseRegion", 0);

        getData();
    }

    private void getData() {
        setLoadingDiaLog(true);
        // Request code 355 selects the list branch in onSuccess. The "from" extra is read from the
        // intent again on every call.
        _Volley().volleyRequest_GET("/mobileHandle/materialcategory/clientchosematerial.ashx?action=positionlistv1&projectId=" + projectId + "&stageId=" + stageId + "&chooseRegion=" + chooseRegion + "&from=" + getIntent().getIntExtra("from", 0), 355, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_material_owner_edit_and_delete_view);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // The flag is recomputed from the counts rather than trusted; system rows (isSystem 1) are
        // not counted. With 3 other rows and 3 selected, this clears the selection. With 2 of 3
        // selected, it adds the missing one.
        int selectable = 0;
        for (int i = 0; i < materials.size(); i++) {
            if (materials.get(i).isSystem != 1) {
                selectable++;
            }
        }
        isSelectAll = selIds.size() == selectable;
        if (isSelectAll) {
            isSelectAll = false;
            selIds.clear();
        } else {
            isSelectAll = true;
            for (int i = 0; i < materials.size(); i++) {
                // The contains check keeps IDs that were already ticked from being added twice
                // when only some rows were selected.
                if (materials.get(i).isSystem != 1 && !selIds.contains(materials.get(i).ID)) {
                    selIds.add(materials.get(i).ID);
                }
            }

        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Row text and tick state come from the activity's materials and selIds fields; mList is only
     * used for the count. Both refer to the same list, so they agree.
     */
    class EditeAndDeleteAdapter extends BaseAdapter implements OnClickListener {
        private Context mContext;
        private List<AreaMaterial> mList;
        private LayoutInflater mInflater;

        public EditeAndDeleteAdapter(Context context, List<AreaMaterial> list) {
            mContext = context;
            mList = list;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mList == null ? 0 : mList.size();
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
            ViewHolder vh = null;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.home_material_owner_edite_and_delete_item, null);
                vh = new ViewHolder();
                convertView.setTag(vh);

                vh.checkedIv = (ImageView) convertView.findViewById(R.id.checked_edit_and_delete_item);
                vh.nameTv = (TextView) convertView.findViewById(R.id.name_edit_and_delete_item);
                vh.mEditBt = (Button) convertView.findViewById(R.id.button_edit_and_delete_item);
                vh.contentLl = (LinearLayout) convertView.findViewById(R.id.content_edit_and_delete_item);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            vh.nameTv.setText(materials.get(position).areaName);
            if (selIds.contains(materials.get(position).ID)) {
                vh.checkedIv.setImageResource(R.drawable.selected_work);
            } else {
                vh.checkedIv.setImageResource(R.drawable.uncheck_work);
            }
            // The row position is stored as a tag on both clickable views, so this adapter's
            // single onClick can tell which row was hit. It is reset on every bind because
            // recycled views carry the tag of an older row.
            vh.mEditBt.setTag(position);
            vh.mEditBt.setOnClickListener(this);
            vh.contentLl.setTag(position);
            vh.contentLl.setOnClickListener(this);

            return convertView;
        }

        class ViewHolder {
            ImageView checkedIv;// 选择按钮
            TextView nameTv;// 名称
            Button mEditBt;// 编辑按钮
            LinearLayout contentLl;// 项目内容
        }

        @Override
        public void onClick(View v) {
            // Reads back the Integer tag set in getView.
            int position = (int) v.getTag();
            switch (v.getId()) {
                case R.id.button_edit_and_delete_item:// 编辑按钮
                    builder(position);
                    break;
                case R.id.content_edit_and_delete_item:// 项目内容布局
                    // System rows (isSystem 1) can never enter selIds; the toast says the category
                    // name cannot be deleted.
                    if (materials.get(position).isSystem == 1) {
                        ToastUtils.showShortToast(context, "该品类名称不能删除");
                        return;
                    }
                    // Toggles membership. remove matches by String equality, so the same ID is
                    // dropped whatever row it was added from.
                    if (!selIds.contains(materials.get(position).ID)) {
                        selIds.add(materials.get(position).ID);
                    } else {
                        selIds.remove(materials.get(position).ID);
                    }
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject resultJson = Utils.jsonIsTrue(result);
        int status = resultJson.getIntValue("status");
        // A non-200 status shows the server message and skips every request-code branch below, so
        // neither a reload nor a selection reset happens.
        if (status != 200) {
            DialogBox.alert(context, resultJson.getString("msg"));
            return;
        }
        if (requestCode == 355) {
            // The list is emptied before it is refilled, so each reload replaces the rows instead
            // of appending to them.
            if (materials.size() > 0) {
                materials.clear();
            }
            // The raw result is parsed again to reach data.rows. Each row supplies name, isChonse,
            // regionPosition (used as the row ID) and isSystem.
            JSONArray array = JSON.parseArray(JSON.parseObject(JSON.parseObject(result).getString("data")).getString("rows"));
            if (array != null && array.size() > 0) {
                for (int i = 0; i < array.size(); i++) {
                    JSONObject jb = JSON.parseObject(array.get(i).toString());
                    AreaMaterial am = new AreaMaterial();
                    am.areaName = jb.getString("name");
                    am.isChonse = jb.getIntValue("isChonse");
                    am.ID = jb.getString("regionPosition");
                    am.isSystem = jb.getIntValue("isSystem");
                    materials.add(am);
                }
            }
            mAdapter.notifyDataSetChanged();
            mScrollView.onRefreshComplete();
            // Posts the live materials list itself, so subscribers receive the same instance that
            // later reloads will clear and refill.
            EventBus.getDefault().post(materials);
        } else if (requestCode == 732) {
            JSONObject data = JSON.parseObject(result);
            ToastUtils.showShortToast(this, data.getString("msg"));
            // After a rename the list is reloaded. Ticked IDs are kept and stay ticked if the
            // server still returns them.
            getData();
        } else if (requestCode == 20872) {
            JSONObject data = JSON.parseObject(result);
            ToastUtils.showShortToast(context, data.getString("msg"));
            // The deleted IDs no longer exist, so the selection is cleared before the reload.
            selIds.clear();
            getData();
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, error);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete_edit_and_delete_bt:// 删除
                // Nothing is sent when no row is ticked; a toast asks for at least one.
                if (selIds == null || selIds.size() == 0) {
                    ToastUtils.showShortToast(PositionOperationEditAndDeleteActivity.this, "请选择最少一项");
                    return;
                }
                new AlertDialog(context)
                        .builder()
                        .setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                        .setMsg("您确定要删除该位置信息？")
                        .setCancelable(false)
                        .setPositiveButton("确定", new OnClickListener() {
                            @Override
                            public void onClick(View v) {// 确定
                                String ids = "";
                                // Joins the IDs with commas and no trailing separator, e.g.
                                // ["5","9","12"] becomes "5,9,12".
                                for (int i = 0; i < selIds.size(); i++) {
                                    if (i != selIds.size() - 1) {
                                        ids += selIds.get(i) + ",";
                                    } else {
                                        ids += selIds.get(i);
                                    }
                                }
                                Log.i("TAG", "要删除的数据:" + ids);
                                Map<String, String> map = new HashMap<String, String>();
                                map.put("regionPositionStr", ids);
                                setLoadingDiaLog(true);

                                // Request code 20872 leads to the delete branch of onSuccess.
                                _Volley().volleyStringRequest_POST("/mobileHandle/materialcategory/clientchosematerial.ashx?action=deleteposition&projectId=" + projectId + "&stageId=" + stageId,
                                        20872, map, PositionOperationEditAndDeleteActivity.this);
                            }
                        })
                        .setNegativeButton("取消", new OnClickListener() {
                            @Override
                            public void onClick(View v) {// 取消

                            }
                        }).show();
                break;
            case R.id.close_added_area_name_dialog:// 关闭弹框
                mDialog.cancel();
                break;
            case R.id.query_added_area_name_dialog:// 确定修改
                // Row position copied onto the confirm button by builder.
                int position = (int) v.getTag();
                String newName = nameEt.getText().toString().trim();
                Log.i("TAG", "要修改的名称:" + newName);
                // A name that is empty after trimming is rejected with a toast, and the dialog
                // stays open.
                if (!TextUtils.isEmpty(newName)) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("name", newName);
                    setLoadingDiaLog(true);

                    _Volley().volleyStringRequest_POST("/mobileHandle/materialcategory/clientchosematerial.ashx?action=editposition&projectId=" + projectId + "&regionPosition=" + materials.get(position).ID + "&stageId=" + stageId,
                            732, map, PositionOperationEditAndDeleteActivity.this);

                    // The dialog closes as soon as the request is queued, without waiting for a
                    // reply. The new name appears only after the 732 success reloads the list.
                    mDialog.cancel();
                    mAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showShortToast(PositionOperationEditAndDeleteActivity.this, "品类材料名称不能为空");
                }
                break;
        }
    }

    /**
     * Builds and shows the rename dialog for one row, prefilled with its current name. It stores
     * the input field and dialog in fields that onClick reads later. The dialog is not cancelable
     * by back press or an outside touch, so it closes only through the close icon or a successful
     * confirm.
     */
    void builder(final int position) {
        View v = LayoutInflater.from(this).inflate(R.layout.home_material_owner_added_area_name_dialog, null);
        ImageView closeIv = (ImageView) v.findViewById(R.id.close_added_area_name_dialog);
        TextView titleTx = (TextView) v.findViewById(R.id.title_area_name_dialog);
        TextView nameTv = (TextView) v.findViewById(R.id.name_tx);
        nameEt = (EditText) v.findViewById(R.id.name_added_area_name_dialog);
        Button queryBt = (Button) v.findViewById(R.id.query_added_area_name_dialog);

        titleTx.setText("修改位置名称");
        nameTv.setText("位置名称");
        nameEt.setText(materials.get(position).areaName);
        nameEt.setSelection(materials.get(position).areaName.length());//让光标停在文字末尾位置
        mDialog = new Dialog(this, R.style.AlertDialogStyle);
        mDialog.setContentView(v);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();

        // Both dialog controls route to the activity's onClick, which tells them apart by view id.
        closeIv.setOnClickListener(this);
        queryBt.setTag(position);
        queryBt.setOnClickListener(this);
    }

    @Override
    protected String setTitleString() {
        return "编辑/删除";
    }
}
