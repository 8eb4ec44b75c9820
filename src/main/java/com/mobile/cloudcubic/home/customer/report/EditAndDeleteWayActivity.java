/*
 * Shows a project's list of arrival methods, loaded from the server, and lets the user rename one
 * row through a dialog or select several rows and delete them in one request. getData sends a GET
 * tagged 355, and onSuccess rebuilds materials from it and posts the list on EventBus. A rename is
 * posted with tag 732 and a delete with tag 20872; each reloads the list when the server answers
 * with status 200. selIds holds the string IDs of the selected rows. Row taps, the select-all
 * action and the delete button all share it, and the adapter draws check marks from it. Rows whose
 * isSystem is 1 are never added by a tap or by select-all.
 */
package com.mobile.cloudcubic.home.customer.report;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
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

public class EditAndDeleteWayActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The activity itself, used as the context for the adapter, toasts and dialogs.
     */
    private Context context = this;
    private int projectId;
    private Dialog mDialog;
    private EditText nameEt;
    private ListViewScroll mListScroll;
    private PullToRefreshScrollView mScrollView;
    private EditeAndDeleteAdapter mAdapter;
    /**
     * This is the same list instance given to the adapter in init, so onSuccess must clear and
     * refill it in place rather than replace it, or the adapter would keep drawing the old rows.
     */
    private ArrayList<AreaMaterial> materials;//到店方式数据集合
    private boolean isSelectAll = false;//是否全选
    private Button deleteBt;
    /**
     * Holds the string form of each row's id, so contains and remove match by String equality.
     */
    private List<String> selIds;//需要被删除的id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        init();
    }

    private void init() {
        deleteBt = (Button) findViewById(R.id.delete_edit_and_delete_bt);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pulltorefreshscrollview_edit_and_delete);
        mListScroll = (ListViewScroll) findViewById(R.id.listview_edit_and_delete);
        setOperationContent("全选");
        // Both pull directions are enabled, but only pull-down reloads; the list has no paging.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase refreshView) {
                getData();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase refreshView) {
                // Pull-up has nothing to load, so it only ends the refresh indicator.
                mScrollView.onRefreshComplete();
            }
        });
        deleteBt.setOnClickListener(this);
        // Both lists must exist before the adapter is set, because getView reads materials and
        // selIds directly.
        materials = new ArrayList<>();
        selIds = new ArrayList<>();
        mAdapter = new EditeAndDeleteAdapter(context, materials);
        mListScroll.setAdapter(mAdapter);
        // Falls back to 0 when the extra is missing, and that value is still sent in every request
        // URL.
        projectId = getIntent().getIntExtra("projectId", 0);
        getData();
    }

    /**
     * 获取数据
     */
    private void getData() {
        setLoadingDiaLog(true);
        String url = "/mobileHandle/client/myclienttreasure.ashx?action=reachstatelist&projectId=" + projectId;
        // Tag 355 routes the response to the branch in onSuccess that rebuilds the list.
        _Volley().volleyRequest_GET(url, 355, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_report_editanddeleteway_activity);
    }

    @Override
    protected String setTitleString() {
        return "编辑/删除";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // Recomputed from the counts on every tap, because row taps change selIds without touching
        // the flag. If every selectable row is selected, this clears the selection; otherwise it
        // selects all rows except system rows. With an empty list, 0 == 0, so it only clears.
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
            selIds.clear();
            for (int i = 0; i < materials.size(); i++) {
                if (materials.get(i).isSystem != 1) {
                    selIds.add(materials.get(i).ID);
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccess(String result, int flag) {
        // Both the loading dialog and the pull indicator are stopped for every response, whatever
        // its tag or status.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        if (jsonObject.getIntValue("status") == 200) {
            if (flag == 355) {
                // Clearing first makes a reload replace the rows instead of appending duplicates.
                if (materials.size() > 0) {
                    materials.clear();
                }
                // The data field is read back as JSON text and parsed again to reach rows; a
                // missing or empty rows array leaves the list empty.
                JSONObject jsonObject1 = JSON.parseObject(result);
                JSONObject jsonObject2 = JSON.parseObject(jsonObject1.getString("data"));
                JSONArray jsonArray = JSON.parseArray(jsonObject2.getString("rows"));
                if (null != jsonArray && jsonArray.size() > 0) {
                    for (int j = 0; j < jsonArray.size(); j++) {
                        JSONObject obj = JSON.parseObject(jsonArray.get(j).toString());
                        AreaMaterial mat = new AreaMaterial();
                        mat.areaName = obj.getString("name");
                        mat.isChonse = obj.getIntValue("isChonse");
                        // The id is kept twice: the int form in id, and the string form in ID,
                        // which selection and the request URLs use.
                        mat.id = obj.getIntValue("id");
                        mat.ID = obj.getString("id");
                        mat.isSystem = obj.getIntValue("isSystem");
                        materials.add(mat);
                    }
                }
                mAdapter.notifyDataSetChanged();
                mScrollView.onRefreshComplete();
                // Posts this same mutable list object, so subscribers hold a reference that later
                // reloads will clear and refill.
                EventBus.getDefault().post(materials);
            } else if (flag == 732) {
                JSONObject jsonObject1 = JSON.parseObject(result);
                ToastUtils.showShortToast(EditAndDeleteWayActivity.this, jsonObject1.getString("msg"));
                getData();
            } else if (flag == 20872) {
                JSONObject jsonObject1 = JSON.parseObject(result);
                ToastUtils.showShortToast(context, jsonObject1.getString("msg"));
                selIds.clear();
                isSelectAll = false;
                getData();
            }
        } else {
            // Any non-200 status, for any tag, shows the server message in an alert and leaves the
            // list as it was.
            DialogBox.alert(context, jsonObject.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object error, int flag) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(EditAndDeleteWayActivity.this, error);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_added_area_name_dialog://关闭dialog
                mDialog.cancel();
                break;
            case R.id.query_added_area_name_dialog://确定
                // The confirm button's tag is the row position stored by builder, and it indexes
                // materials as it is when the tap arrives.
                int name_pos = (int) v.getTag();
                String newName = nameEt.getText().toString().trim();
                Log.i("TAG", "要修改的名称:" + newName);
                // A name that is empty after trimming is rejected and the dialog stays open.
                if (!TextUtils.isEmpty(newName)) {
                    //请求修改接口
                    Map<String, String> map = new HashMap<>();
                    map.put("name", newName);
                    setLoadingDiaLog(true);
                    // The row id goes in the query string and the new name in the form body. The
                    // dialog closes at once, without waiting for the response tagged 732.
                    _Volley().volleyStringRequest_POST("/mobileHandle/client/myclienttreasure.ashx?action=editreachstate&projectId=" + projectId + "&id=" + materials.get(name_pos).ID, 732, map, this);
                    mDialog.cancel();
                    mAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showShortToast(EditAndDeleteWayActivity.this, "方式名称不能为空");
                }
                break;
            case R.id.delete_edit_and_delete_bt:
                // selIds is created in init, so in practice only the empty case stops the delete
                // here.
                if (null == selIds || selIds.size() == 0) {
                    ToastUtils.showShortToast(EditAndDeleteWayActivity.this, "请选择最少一项");
                    return;
                }
                new AlertDialog(context).builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]").
                        setMsg("您确定要删除该到店方式信息？")
                        .setCancelable(false)
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String dataStr = "";
                                // Joins the IDs with commas and no trailing comma; for example,
                                // ["3", "7"] becomes "3,7".
                                for (int i = 0; i < selIds.size(); i++) {
                                    if (i != selIds.size() - 1) {
                                        dataStr += selIds.get(i) + ",";
                                    } else {
                                        dataStr += selIds.get(i);
                                    }
                                }
                                Log.i("TAG", "要删除的数据:" + dataStr);
                                Map<String, String> map = new HashMap<>();
                                map.put("ids", dataStr);
                                setLoadingDiaLog(true);
                                // The response arrives tagged 20872, which clears the selection
                                // and reloads.
                                _Volley().volleyStringRequest_POST("/mobileHandle/client/myclienttreasure.ashx?action=deletereachstate&projectId=" + projectId, 20872, map, EditAndDeleteWayActivity.this);
                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).show();
                break;
        }
    }

    /**
     * 列表适配器
     */
    class EditeAndDeleteAdapter extends BaseAdapter implements View.OnClickListener {

        private Context mContext;
        /**
         * The same list as the activity's materials; getCount uses it, while getView and onClick
         * read the outer field directly.
         */
        private List<AreaMaterial> mList;
        private LayoutInflater mInflater;

        /**
         * 构造函数
         */
        public EditeAndDeleteAdapter(Context context, List<AreaMaterial> list) {
            mContext = context;
            mList = list;
            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return mList == null ? 0 : mList.size();
        }

        @Override
        public Object getItem(int i) {
            // Rows are looked up by position in materials, so getItem and getItemId are not used
            // to find data.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // A holder is built once per inflated row and stored in its tag, so recycled views
            // skip the findViewById calls.
            if (view == null) {
                view = mInflater.inflate(R.layout.home_material_owner_edite_and_delete_item, null);
                viewHolder = new ViewHolder();
                view.setTag(viewHolder);
                viewHolder.checkedIv = (ImageView) view.findViewById(R.id.checked_edit_and_delete_item);
                viewHolder.nameTv = (TextView) view.findViewById(R.id.name_edit_and_delete_item);
                viewHolder.mEditBt = (Button) view.findViewById(R.id.button_edit_and_delete_item);
                viewHolder.contentLl = (LinearLayout) view.findViewById(R.id.content_edit_and_delete_item);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.nameTv.setText(materials.get(i).areaName);
            // The icon is recomputed on every bind, so a recycled view never keeps the previous
            // row's check state.
            if (selIds.contains(materials.get(i).ID)) {
                viewHolder.checkedIv.setImageResource(R.drawable.icon_the_selected_red);
            } else {
                viewHolder.checkedIv.setImageResource(R.drawable.uncheck_work);
            }
            // Position tags are rewritten on each bind so that a recycled view reports its current
            // row; the adapter listens to both views.
            viewHolder.mEditBt.setTag(i);
            viewHolder.mEditBt.setOnClickListener(this);
            viewHolder.contentLl.setTag(i);
            viewHolder.contentLl.setOnClickListener(this);
            return view;
        }

        @Override
        public void onClick(View v) {
            // Both clickable views carry the position tag set in getView.
            int cur_pos = (int) v.getTag();
            switch (v.getId()) {
                case R.id.button_edit_and_delete_item://编辑
                    builder(cur_pos);
                    break;
                case R.id.content_edit_and_delete_item://选择
                    // System rows refuse selection with a toast and are never added to selIds.
                    if (materials.get(cur_pos).isSystem == 1) {
                        ToastUtils.showShortToast(EditAndDeleteWayActivity.this.context, "该到店方式不能删除");
                        return;
                    }
                    // A tap toggles the row: its ID is added if absent and removed if present.
                    if (!selIds.contains(materials.get(cur_pos).ID)) {
                        //如果不包含,添加选中
                        selIds.add(materials.get(cur_pos).ID);
                    } else {
                        //如果包含，取消选中
                        selIds.remove(materials.get(cur_pos).ID);
                    }
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        }

        class ViewHolder {
            ImageView checkedIv;//是否被选中
            TextView nameTv;//方式名称
            Button mEditBt;//编辑按钮
            LinearLayout contentLl;//选择区域
        }
    }

    /**
     * Builds the rename dialog, prefilled with the row's current name. It stores the editor and
     * dialog in fields, because the activity's onClick reads nameEt and closes mDialog. The
     * confirm button carries the row position as its tag.
     */
    void builder(int pos) {
        View v = LayoutInflater.from(this).inflate(R.layout.home_material_owner_added_area_name_dialog, null);
        ImageView closeIm = (ImageView) v.findViewById(R.id.close_added_area_name_dialog);
        TextView title_tx = (TextView) v.findViewById(R.id.title_area_name_dialog);
        nameEt = (EditText) v.findViewById(R.id.name_added_area_name_dialog);
        Button bt = (Button) v.findViewById(R.id.query_added_area_name_dialog);
        title_tx.setText("修改到店方式");
        nameEt.setText(materials.get(pos).areaName);
        // Places the cursor after the existing name.
        nameEt.setSelection(materials.get(pos).areaName.length());
        TextView nameTv = (TextView) v.findViewById(R.id.name_tx);
        nameTv.setText("到店方式");
        mDialog = new Dialog(EditAndDeleteWayActivity.this, R.style.AlertDialogStyle);
        mDialog.setContentView(v);
        // The dialog can only be closed through its own close or confirm buttons.
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
        closeIm.setOnClickListener(this);
        bt.setTag(pos);
        bt.setOnClickListener(this);
    }

}
