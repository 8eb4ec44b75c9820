/*
 * Lists a project's labels page by page from a URL given in the intent, lets the user delete the
 * selected labels in bulk, and lets them edit one label's name and "all usable" flag in a dialog.
 * List loads use request code 355 and both edit and delete use 20872; onSuccess and onFailure
 * branch on these codes. pageIndex is shared state: pull-down and every successful edit or delete
 * reset it to 1 (the list is cleared when that page arrives), pull-up increments it, and failed
 * list loads roll it back. The delete button reads selectId, the same list instance handed to
 * EditSignAdapter. After a successful edit or delete the list reloads from page 1 and the string
 * "SelectSign" is posted on the EventBus.
 */
package com.mobile.cloudcubic.home.project.dynamic.label.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.project.dynamic.label.adapter.EditSignAdapter;
import com.mobile.cloudcubic.home.project.dynamic.label.bean.SignInfo;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 编辑标签管理
 */
public class EditSignActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * The same instance is given to EditSignAdapter; onSuccess clears or appends to it and then
     * notifies the adapter.
     */
    private List<SignInfo> signInfoList = new ArrayList<>();
    private PullToRefreshScrollView mScrollView;
    private ListViewScroll signLv;
    private EditSignAdapter editSignAdapter;
    private Switch applySwitch;
    private LinearLayout createSignLine;

    private TextView checkTv,titleTv;

    /**
     * One-based; page 1 is the only page whose arrival clears the list.
     */
    private int pageIndex = 1;

    private int projectId;

    /**
     * Given to EditSignAdapter in initViews; this activity only reads it, to build the
     * comma-joined id string for deletion.
     */
    private ArrayList<String> selectId = new ArrayList<>();

    private AlertDialog.Builder albuilder;
    private AlertDialog alertDialog;
    private View v;
    private TextView closeIv, offTv;
    private EditText mLableNameEdit; //标签名字
    private Switch mUsableSw; //是否通用
    /**
     * Kept in step with the dialog switch by onCheckedChanged and sent as a query parameter of the
     * edit request.
     */
    private int isAllUsable; //0 否 1 是 不选传0

    /**
     * Set by the adapter's edit callback before the dialog opens; showEditSignDialog and the edit
     * submit both read signInfoList at this index.
     */
    private int currentPosition; //当前位置
    /**
     * Replaced in onCreate by the intent's "mDataUrl" extra; every page request uses it.
     */
    private String mDataUrl = ""; //请求列表地址



    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_edit_select_sign_activity);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        setOperationContent("全选");

        // Defaults to 0 when the extra is absent; it is used only in the edit request URL.
        projectId = getIntent().getIntExtra("projectId",0);
        mDataUrl = getIntent().getStringExtra("mDataUrl");

        initViews();
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_GET_PAGE(mDataUrl,pageIndex,Config.pageSize,355,this);
    }

    private void initViews() {
        mScrollView = findViewById(R.id.pullScrollview);
        // BOTH enables pull-down and pull-up, which feed the two callbacks of the listener below.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH,true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                pageIndex = 1;
                setLoadingDiaLog(true);
                _Volley().volleyStringRequest_GET_PAGE(mDataUrl,pageIndex,Config.pageSize,355,EditSignActivity.this);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Incremented before the request; a non-200 reply or a failure for code 355
                // decrements it again so the same page is retried on the next pull.
                pageIndex ++;
                setLoadingDiaLog(true);
                _Volley().volleyStringRequest_GET_PAGE(mDataUrl,pageIndex,Config.pageSize,355,EditSignActivity.this);
            }
        });

        signLv = findViewById(R.id.lv_sign);
        ScrollConstants.setListViewEmpty(signLv,this);

        applySwitch = findViewById(R.id.switch_apply);
        createSignLine = findViewById(R.id.line_create_sign);

        titleTv = findViewById(R.id.tv_title);
        checkTv = findViewById(R.id.tv_check);

        titleTv.setTextColor(getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
        titleTv.setText("只可删除自定义添加的标签");

        checkTv.setText("删除");
        checkTv.setTextColor(getResources().getColor(R.color.Blue_Btn_Tx_Stare));
        checkTv.setBackgroundColor(getResources().getColor(R.color.background_all));

        checkTv.setOnClickListener(this);

        // The switch and the create-label row are hidden, so this screen only edits and deletes
        // labels.
        applySwitch.setVisibility(View.GONE);
        createSignLine.setVisibility(View.GONE);

        editSignAdapter = new EditSignAdapter(this,signInfoList,selectId);
        signLv.setAdapter(editSignAdapter);

        editSignAdapter.setEditSignListener(new EditSignAdapter.EditSignListener() {
            @Override
            public void editSign(int position, String title) {
                //编辑标签
                currentPosition = position;
                showEditSignDialog(title);
            }
        });
    }


    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        editSignAdapter.selectAll();
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // Called for every response code, so the pull indicator also stops after edit and delete
        // replies.
        mScrollView.onRefreshComplete();

        if(code == 355){
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                // Only the first page clears the list; later pages append, so page 2's rows follow
                // page 1's.
                if(pageIndex == 1){
                    signInfoList.clear();
                }

                JSONArray rowArray = JSON.parseArray(JSON.parseObject(jsonObject.getString("data")).getString("rows"));
                // When no rows array is parsed nothing is added, but the adapter is still notified
                // below.
                if(rowArray != null){
                    for(int i = 0; i < rowArray.size(); i ++){
                        JSONObject object = JSON.parseObject(rowArray.get(i).toString());

                        if(object != null ){
                            SignInfo info = new SignInfo();
                            info.id = object.getString("id");
                            info.name = object.getString("title");
                            // Every label gets this fixed text regardless of the server data.
                            info.signName = "通用标签";
                            info.isAllUsable = object.getIntValue("isAllUsable");

                            // A value of 0 or a missing key (getIntValue gives 0) leaves the label
                            // unchecked; any other value checks it.
                            if(object.getIntValue("isChonse") == 0){
                                info.isCheck = false;
                            }else{
                                info.isCheck = true;
                            }

                            signInfoList.add(info);
                        }
                    }
                }
                editSignAdapter.notifyDataSetChanged();
            }else{
                if(pageIndex > 1){
                    pageIndex--;
                }
                ToastUtils.showShortCenterToast(this,jsonObject.getString("msg"));
            }

        }else if(code == 20872){
            //编辑或删除标签
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if(jsonObject.getIntValue("status") == 200){
                ToastUtils.showShortCenterToast(this,jsonObject.getString("msg"));

                try {
                    Thread.sleep(800);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                //重新请求列表
                pageIndex = 1;
                setLoadingDiaLog(true);
                _Volley().volleyStringRequest_GET_PAGE(mDataUrl,pageIndex,Config.pageSize,355,this);

                // Posted right after the reload is requested, not after it finishes.
                EventBus.getDefault().post("SelectSign");
            }else{
                ToastUtils.showShortCenterToast(this,jsonObject.getString("msg"));
            }
        }

    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Only list requests roll the page back; a failed edit or delete leaves pageIndex
        // unchanged.
        if(code == 355 && pageIndex > 1){
            pageIndex--;
        }
        Config.setRequestFailure(this,obj);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.tv_check:
                //删除选中的标签
                if(selectId.size() == 0){
                    ToastUtils.showShortCenterToast(this,"请先选择标签");
                    return;
                }

                setLoadingDiaLog(true);
                // Joins the selected ids with commas in list order, e.g. ["3","7","9"] becomes
                // "3,7,9".
                String labelIdStr = "";
                for(int i = 0; i < selectId.size(); i ++){
                    if(labelIdStr.equals("")){
                        labelIdStr = selectId.get(i);
                    }else{
                        labelIdStr = labelIdStr + "," + selectId.get(i);
                    }
                }

                Map<String,String> map = new HashMap<>();
                map.put("labelIdStr",labelIdStr);

                _Volley().volleyStringRequest_POST("/mobileHandle/myproject/newconstructionschedule.ashx?action=deletelabel",20872,map, this);

                break;

            case R.id.iv_close:
                //关闭
                mLableNameEdit.setText("");
                mUsableSw.setChecked(false);
                alertDialog.dismiss();
                break;

            case R.id.tv_off:
                //编辑标签
                if (TextUtils.isEmpty(mLableNameEdit.getText().toString())){
                    ToastUtils.showShortCenterToast(this,"标签名字不能为空");
                    return;
                }


                setLoadingDiaLog(true);

                Map<String,String> obj = new HashMap<>();
                obj.put("title",mLableNameEdit.getText().toString());

                // The title goes in the POST body and the other values in the query string, e.g.
                // projectId 12, isAllUsable 1 and id "5" give
                // "...&projectId=12&isAllUsable=1&id=5".
                _Volley().volleyStringRequest_POST("/mobileHandle/myproject/newconstructionschedule.ashx?action=editlabel&projectId="+projectId+"&isAllUsable="+isAllUsable+"&id="+
                        signInfoList.get(currentPosition).id,20872,obj,this);

                // The dialog is reset and closed right after the request is sent, before any
                // reply, so an error toast appears with the dialog already gone.
                mLableNameEdit.setText("");
                mUsableSw.setChecked(false);
                alertDialog.dismiss();
                break;
        }
    }

    /**
     * Registered only on mUsableSw; the setChecked calls in the dialog code fire it too whenever
     * the state changes, so isAllUsable always matches the switch.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(isChecked){
            isAllUsable = 1;
        }else{
            isAllUsable = 0;
        }
    }

    private void showEditSignDialog(String signName) {
        // The dialog and its view are built on the first call and reused; later calls only refill
        // the name and switch.
        if(alertDialog == null){
            albuilder = new AlertDialog.Builder(this,R.style.DialogStyle);
            alertDialog = albuilder.create();
            v = LayoutInflater.from(this).inflate(R.layout.edit_sign_dialog,null);

            offTv = v.findViewById(R.id.tv_off);
            closeIv = v.findViewById(R.id.iv_close);
            mLableNameEdit = v.findViewById(R.id.et_sign_name);

            mUsableSw = v.findViewById(R.id.usable_sw);
            mUsableSw.setOnCheckedChangeListener(this);

            closeIv.setOnClickListener(this);
            offTv.setOnClickListener(this);

            alertDialog.setCanceledOnTouchOutside(true);
        }

        //每次打开时填入当前标签的名字和通用状态
        mLableNameEdit.setText(signName);
        Utils.setEditCursorLast(mLableNameEdit);
        // Any nonzero isAllUsable turns the switch on.
        if(signInfoList.get(currentPosition).isAllUsable == 0){
            mUsableSw.setChecked(false);
        }else{
            mUsableSw.setChecked(true);
        }

        // The custom view is set after show(), and FLAG_ALT_FOCUSABLE_IM, which an AlertDialog
        // sets when its own content has no text field, is cleared so the EditText can bring up the
        // soft keyboard.
        alertDialog.show();
        alertDialog.setContentView(v);
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    @Override
    protected String setTitleString() {
        return "编辑/删除";
    }
}
