/*
 * Shows a project's material templates for a purchase request, lets the user add a template by
 * name, and opens the one tapped. On creation it reads projectId and orderId from the intent and
 * binds the scroll list to the shared materials list through the inner adapter. It then fetches
 * the templates under request code 355. onSuccess branches on the request code: 355 rebuilds the
 * list from data.row, and 732 (template created) posts true on the event bus, shows the server
 * message and reloads. The list can also be replaced by an ArrayList event from the bus, so the
 * activity registers on create and unregisters on destroy.
 */
package com.mobile.cloudcubic.home.material.purchase.defaultmaterial;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**采购申请:怎加材料模板
 */
public class AddMaterialTemplateActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private LinearLayout mAddedLl; //新建按钮
    private PullToRefreshScrollView mScrollView; //刷新
    private ListViewScroll mListScroll; //材料模板list
    private AreaMaterialAdapter mAdapter; //材料模板适配器
    /**
     * Same list instance the adapter wraps, so it is always cleared and refilled in place, never
     * reassigned, and notifyDataSetChanged then shows the new rows.
     */
    private ArrayList<AreaMaterial> materials; //材料模板数据

    /**
     * Both this and nameEt are set only by builder(), so the confirm and close clicks that read
     * them can only arrive after the dialog has been built.
     */
    private Dialog mDialog;              //新建模板弹框
    private EditText nameEt;

    /**
     * Defaults to 0 when the intent has no such extra; it is sent as the id in both requests and
     * passed on to the screens opened from here.
     */
    private int projectId;  //项目ID
    private int orderId;    //订单ID

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Paired with unregister in onDestroy so the bus stops delivering events to this activity
        // once it is gone.
        EventBus.getDefault().register(this);
        projectId = getIntent().getIntExtra("projectId", 0);
        orderId = getIntent().getIntExtra("orderId", 0);
        init();
    }

    /**
     * Called on the main thread for every ArrayList<AreaMaterial> posted on the bus. It copies the
     * event's items into materials rather than swapping lists, because the adapter holds a
     * reference to materials.
     */
    public void onEventMainThread(ArrayList<AreaMaterial> event) {
        materials.clear();
        materials.addAll(event);
        if(mAdapter != null){
            mAdapter.notifyDataSetChanged();
        } else {
            AreaMaterialAdapter adapter = new  AreaMaterialAdapter(this, event);
            mAdapter = adapter;
            if(mListScroll != null){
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
        mAddedLl = (LinearLayout) findViewById(R.id.added_area_material);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pulltorefreshscrollview_area_material);
        mListScroll = (ListViewScroll) findViewById(R.id.listviewscroll_area_material_view);
        // The empty view is shown while materials has no rows.
        ScrollConstants.setListViewEmpty(mListScroll, this);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Pulling down reloads the whole list; the refresh spinner stops in onSuccess or
                // onFailure.
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // Pull-up loads nothing and only ends the refresh animation.
                mScrollView.onRefreshComplete();
            }
        });

        setOperationContent("编 辑");
        mAddedLl.setOnClickListener(this);
        mListScroll.setOnItemClickListener(this);
        // The list must exist before the adapter and before getData, because onSuccess writes into
        // it.
        materials = new ArrayList<>();
        mAdapter = new AreaMaterialAdapter(this, materials);
        mListScroll.setAdapter(mAdapter);
        getData();
    }

    /**
     * description:获取列表数据
     */
    private void getData() {
        // Request code 355 sends the response to the list-rebuilding branch of onSuccess.
        _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=goodstemplatelist&id=" + projectId, 355, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_material_purchase_defaultmaterial_addmaterial_activity);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected String setTitleString() {
        return "材料模板";
    }

    @Override
    protected void onIntentClick(View v) {
        Intent intent = new Intent(this, EditAndDeleteMaterialActivity.class);
        intent.putExtra("projectId", projectId);
        // If the edit screen is already in the task, the activities above it are cleared rather
        // than a second copy being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void onSuccess(String result, int code) {
        // Every reply, success or error status, first hides the loading dialog and ends any pull
        // refresh.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        if(jsonObject.getIntValue("status") == 200){
            if(code == 355){
                // Clearing before the refill keeps repeated loads from duplicating rows; a reply
                // with two rows leaves exactly two entries.
                if(materials != null && materials.size() > 0) {
                    materials.clear();
                }
                // The data field is parsed as an object whose row field holds the template array.
                JSONObject nresult = JSON.parseObject(Utils.jsonIsTrue(result).getString("data"));
                JSONArray array = JSON.parseArray(nresult.getString("row"));
                if (array != null && array.size() > 0) {
                    for (int i = 0; i < array.size(); i++) {
                        JSONObject object = JSON.parseObject(array.get(i).toString());
                        AreaMaterial material = new AreaMaterial();
                        material.areaName = object.getString("templateName");
                        material.ID = object.getString("id");
                        // The id is kept both as a string and as an int. The int, 0 when absent,
                        // is what onItemClick passes as templateId.
                        material.id = object.getIntValue("id");
                        materials.add(material);
                    }
                }
                // Runs even when row is empty, so a cleared list is redrawn as empty.
                mAdapter.notifyDataSetChanged();
            } else if(code == 732){
                JSONObject js = Utils.jsonIsTrue(result);
                // Posts true for other subscribers on the bus, then reloads so the new template
                // appears here.
                EventBus.getDefault().post(true);
                ToastUtils.showShortToast(this, js.getString("msg"));
                getData();
            }
        } else {
            DialogBox.alert(this, jsonObject.getString("msg"));
            mScrollView.onRefreshComplete();
        }
    }

    @Override
    public void onFailure(Object error, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, error);
    }

    /**
     * description:点击控件
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case  R.id.added_area_material://点击添加按钮触发弹框
                builder();
                break;
            case R.id.query_added_area_name_dialog://确定按钮
                // Trimmed, so a name of only spaces is rejected and the dialog stays open, since
                // the return comes before cancel.
                final String temPlateName = nameEt.getText().toString().trim();
                if (TextUtils.isEmpty(temPlateName)) {
                    ToastUtils.showShortToast(this, "材料模板名称不能为空");
                    return;
                }
                if (mAdapter != null && !TextUtils.isEmpty(temPlateName)) {
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("templateName", temPlateName);
                    setLoadingDiaLog(true);
                    // Code 732 routes the reply to the template-created branch. The loading dialog
                    // stays up until onSuccess or onFailure hides it.
                    _Volley().volleyStringRequest_POST("/newmobilehandle/newRequestOrder.ashx?action=adddefaulttemplate&id=" + projectId, 732, params, this);
                }
                // The dialog closes as soon as the request is sent, without waiting for the reply.
                mDialog.cancel();
                break;
            case R.id.close_added_area_name_dialog://关闭按钮
                mDialog.cancel();
                break;
            default:
                break;
        }
    }

    /**
     * description:新建模板弹框
     *
     */
    void builder(){
        View view = LayoutInflater.from(this).inflate(R.layout.home_material_owner_added_area_name_dialog, null);
        ImageView closeIv = (ImageView) view.findViewById(R.id.close_added_area_name_dialog);
        TextView titleTv = (TextView) view.findViewById(R.id.title_area_name_dialog);
        TextView nameTx = (TextView) view.findViewById(R.id.name_tx);
        nameEt = (EditText) view.findViewById(R.id.name_added_area_name_dialog);
        Button button = (Button) view.findViewById(R.id.query_added_area_name_dialog);
        titleTv.setText("新增模板名称");
        nameTx.setText("模板名称");
        // A new dialog and a new nameEt are created on every tap of the add button. Back and
        // outside touches are disabled, so only the close icon or confirm dismisses it.
        mDialog = new Dialog(this, R.style.AlertDialogStyle);
        mDialog.setContentView(view);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
        // Both controls use this activity's onClick, which tells them apart by view id.
        closeIv.setOnClickListener(this);
        button.setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, DefaultPurchaseMaterialListActivity.class);
        // Position indexes materials directly. This matches the rows because the adapter draws
        // from the same list.
        intent.putExtra("templateId", materials.get(position).id);
        intent.putExtra("orderId", orderId);
        intent.putExtra("projectId", projectId);
        // State 0 is passed unchanged to the template material screen.
        intent.putExtra("state", 0);
        startActivity(intent);
    }

    /**
     *  材料模板适配器
     */
    class AreaMaterialAdapter extends BaseAdapter {
        private Context mContext;
        private LayoutInflater mInflater;
        private List<AreaMaterial> materials;

        /**
         * Stores the caller's list reference, so changes made by the activity show after
         * notifyDataSetChanged.
         */
        public AreaMaterialAdapter(Context context, List<AreaMaterial> materials) {
            mContext = context;
            this.materials = materials;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return materials == null?0:materials.size();
        }

        @Override
        public Object getItem(int i) {
            // No item object or id is returned; the click handler reads rows from the activity's
            // list by position instead.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {

            // Recycled rows reuse the holder kept in the view tag, avoiding findViewById on each
            // bind.
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.home_material_owner_area_material_list_item, null);
                viewHolder.isCheckedIv = (ImageView) convertView.findViewById(R.id.ischecked_iv_item);
                viewHolder.nameTv = (TextView) convertView.findViewById(R.id.name_tv_item);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.nameTv.setText(materials.get(position).areaName);
            // The check icon is always hidden, since this list only shows template names.
            viewHolder.isCheckedIv.setVisibility(View.GONE);

            return convertView;
        }

        class ViewHolder {
            private TextView nameTv;    //材料模板名称
            private ImageView isCheckedIv;
        }
    }
}
