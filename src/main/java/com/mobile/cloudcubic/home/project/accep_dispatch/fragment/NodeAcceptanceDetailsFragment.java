/*
 * Shows the acceptance details of a project node. The data comes either from a JSON string passed
 * in as an argument or from a detail GET request (request code 357). getDateList rebuilds the info
 * rows, the remark field, a three-column image grid, the workflow row and the supervisor row. A
 * pull-down or a "project_acceptance_details" broadcast carrying isRefresh=true fetches the data
 * again. The host activity reads the remark and the chosen supervisor id through getRemark and
 * getSupervisionId. onSuccess also handles responses with codes 732 and 355: a successful 732
 * finishes the activity and a successful 355 reloads the data.
 */
package com.mobile.cloudcubic.home.project.accep_dispatch.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.design.details.contract.ContractConfigView;
import com.mobile.cloudcubic.home.design.details.contract.fragment.ContractImgItemAdapter;
import com.mobile.cloudcubic.home.project.XZPersonnelActivity;
import com.mobile.cloudcubic.home.project.change.ChangeApprovalProcessActivity;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;

/**
 * 节点验收详情 Fragment
 */
public class NodeAcceptanceDetailsFragment extends SingleBaseFragment implements PullToRefreshBase.OnRefreshListener2, View.OnClickListener {

    /**
     * Set from the "projectId" argument. It is sent as the id query parameter of the detail
     * request and as the projectId extra when the workflow screen is opened.
     */
    private int id;
    /**
     * Detail JSON that was already fetched. When it is non-empty, onCreate parses it directly and
     * skips the first network request.
     */
    private String goResult;
    private LinearLayout detailsLinear, pics_img_linear;
    private RecyclerView mRecyclerGird;
    private RelativeLayout procedureRela;
    private TextView procedureNameTx;
    private LinearLayout gcsupervisionNameLinear;
    private TextView gcsupervisionNameTx;
    private View gcsupervisionNameView;

    private Activity mContext;
    private PullToRefreshScrollView mScrollView;
    private BroadCast mBroadReceiver;
    private ContractImgItemAdapter mGridAdapter;

    private ArrayList<FileProjectDynamic> imageRows = new ArrayList<FileProjectDynamic>();
    /**
     * status is the last parsed "status"; only 0 and 3 make the remark editable and the supervisor
     * picker active. gcsupervisionId starts from "gcSupervision" and is replaced by a pick from
     * XZPersonnelActivity.
     */
    private int status, gcsupervisionId;

    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_project_accep_dispatch_fragment_nodeacceptancedetails_fragment, container, false);
        if (getArguments() != null) {
            id = getArguments().getInt("projectId");
            goResult = getArguments().getString("goResult");
        }
        mContext = getActivity();

        // The receiver is registered on the activity here and removed in onDestroy, so the two
        // calls must stay paired or the receiver leaks.
        mBroadReceiver = new BroadCast();
        IntentFilter filter = new IntentFilter("project_acceptance_details");
        mContext.registerReceiver(mBroadReceiver, filter);

        initView(view);
        // A null or empty goResult means nothing was handed over, so the details are loaded from
        // the server.
        if (TextUtils.isEmpty(goResult)) {
            getData();
        } else {
            getDateList(goResult);
        }
        return view;
    }

    @Override
    protected void executeLoad() {

    }

    class BroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only a refresh request reloads; a broadcast without isRefresh=true is ignored.
            if (intent.getAction().equals("project_acceptance_details")) {
                if (intent.getBooleanExtra("isRefresh", false)) {
                    getData();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mContext.unregisterReceiver(mBroadReceiver);
    }

    private void initView(View v) {
        detailsLinear = v.findViewById(R.id.details_linear);
        pics_img_linear = v.findViewById(R.id.pics_img_linear);
        mRecyclerGird = v.findViewById(R.id.listview_contractinfo_rl);
        procedureRela = v.findViewById(R.id.procedure_rela);
        procedureNameTx = v.findViewById(R.id.procedure_name_tx);
        procedureRela.setOnClickListener(this);

        gcsupervisionNameLinear = v.findViewById(R.id.gcsupervision_linear);
        gcsupervisionNameTx = v.findViewById(R.id.gcsupervision_name_tx);
        gcsupervisionNameView = v.findViewById(R.id.gcsupervision_name_view);
        gcsupervisionNameLinear.setOnClickListener(this);

        mScrollView = v.findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);
    }

    // 获取编辑的备注数据
    public String getRemark() {
        try {
            // 100000044 is the id given to the editable remark view in getDateList. In read-only
            // states no view has that id, so the lookup yields null, the resulting exception is
            // caught and an empty string is returned.
            return ((EditText) getActivity().findViewById(100000044)).getText().toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    // 获取工程监理id
    public int getSupervisionId() {
        // Returns 0 before any data is parsed or when the response has no "gcSupervision".
        return gcsupervisionId;
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        getData();
    }

    /**
     * 上拉加载
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Nothing is loaded on pull-up; it only ends the refresh animation.
        mScrollView.onRefreshComplete();
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        // Every response closes the loading dialog and the refresh indicator, whatever its request
        // code.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();

        if (requestCode == 357) {
            getDateList(result);
        } else if (requestCode == 732) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                // On success this posts an "AllManagementList" event, sends the
                // "project_workers_plan" refresh broadcast, shows the server message and closes
                // the host activity.
                EventBus.getDefault().post("AllManagementList");
                BRConstants.sendBroadcastActivity(mContext
                        , new String[]{"project_workers_plan"}, true);
                ToastUtils.showShortCenterToast(mContext, jsonObject.getString("msg"));
                mContext.finish();
            } else {
                DialogBox.alert(mContext, jsonObject.getString("msg"));
            }
        } else if (requestCode == 355) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                // A successful 355 reloads the details so the screen shows the new state.
                getData();
            } else {
                DialogBox.alert(getActivity(), jsonObject.getString("msg"));
            }
        }
    }

    /**
     * 网络异常回调
     */
    @Override
    public void onFailure(Object result, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // If the detail load fails the screen has nothing to show, so the activity is closed;
        // other failures only show the toast.
        if (requestCode == 357) {
            mContext.finish();
        }
        ToastUtils.showShortToast(mContext, Config.RequestFailure);
    }

    /*
     * 解析 验收详情 数据
     * */
    private void getDateList(String result) {
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        // A non-200 status shows the server message and returns before any view is changed.
        if (jsonObject.getIntValue("status") != 200) {
            DialogBox.alertFins(mContext, jsonObject.getString("msg"));
            return;
        }

        // The raw result is parsed again to read "data". A missing "data" leaves the views built
        // by the previous parse unchanged.
        JSONObject temp = JSON.parseObject(JSON.parseObject(result).getString("data"));
        if (temp == null) {
            return;
        }

        //****  基础信息  ****//
        detailsLinear.removeAllViews();
        detailsLinear.addView(ContractConfigView.getDetailsGroup(mContext, "项目名称：", temp.getString("projectName")));
        detailsLinear.addView(ContractConfigView.getDetailsGroup(mContext, "客户姓名：", temp.getString("clientName")));
        detailsLinear.addView(ContractConfigView.getDetailsGroup(mContext, "客户电话：", temp.getString("clientMobile")));
        detailsLinear.addView(ViewUtils.getLeftLinesView(mContext, Utils.getUISize(mContext, 0.03)));

        detailsLinear.addView(ContractConfigView.getDetailsGroup(mContext, "实际开工：", temp.getString("openDate")));
        detailsLinear.addView(ContractConfigView.getDetailsGroup(mContext, "实际完工：", temp.getString("completionDate")));

        // Staff rows appear only when a name is present; their labels come from the matching
        // "...ConfigName" fields.
        if (!TextUtils.isEmpty(temp.getString("externalStaffName"))) {
            detailsLinear.addView(ContractConfigView.getDetailsGroup(mContext, temp.getString("externalStaffConfigName") + "：", temp.getString("externalStaffName")));
        }
        if (!TextUtils.isEmpty(temp.getString("programManager"))) {
            detailsLinear.addView(ContractConfigView.getDetailsGroup(mContext, temp.getString("programManagerConfigName") + "：", temp.getString("programManager")));
        }

        detailsLinear.addView(ViewUtils.getLeftLinesView(mContext, 0, 10));
        // Hidden first and shown again only in the editable states, so the indicator matches the
        // latest status.
        gcsupervisionNameView.setVisibility(View.GONE);
        status = temp.getIntValue("status");
        // Status 0 or 3 shows an editable remark (two lines, id 100000044, read back by
        // getRemark); every other status shows the remark as plain text.
        if (temp.getIntValue("status") == 0 || temp.getIntValue("status") == 3) {
            detailsLinear.addView(ContractConfigView.getDetailsEditViewGroup(mContext, 100000044, "备注信息：", temp.getString("remark"), 2));
            gcsupervisionNameView.setVisibility(View.VISIBLE);
        } else {
            detailsLinear.addView(ContractConfigView.getDetailsGroup(mContext, "备注信息：", temp.getString("remark")));
        }
        gcsupervisionId = temp.getIntValue("gcSupervision");
        gcsupervisionNameTx.setText(temp.getString("gcsupervisionName"));
        // Three columns; with vertical scrolling disabled the grid lays out at full height inside
        // the pull-to-refresh scroll view. Four images, for example, fill one row of three plus a
        // second row with one.
        GridLayoutManager layoutManager2 = new GridLayoutManager(getActivity(), 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRecyclerGird.setLayoutManager(layoutManager2);
        imageRows.clear();
        // Each entry's "path" becomes a FileProjectDynamic url. A missing "imagesrows" leaves the
        // list empty because it was cleared above.
        JSONArray jsonArray = JSON.parseArray(temp.getString("imagesrows"));
        if (jsonArray != null) {
            imageRows.clear();
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject imageDobject = jsonArray.getJSONObject(i);
                FileProjectDynamic fileProjectDynamic = new FileProjectDynamic();
                fileProjectDynamic.url = imageDobject.getString("path");
                imageRows.add(fileProjectDynamic);
            }
        }
        mGridAdapter = new ContractImgItemAdapter(mContext, imageRows);
        mRecyclerGird.setAdapter(mGridAdapter);
        // The image section is hidden when there are no images.
        if (imageRows.size() == 0) {
            pics_img_linear.setVisibility(View.GONE);
        } else {
            pics_img_linear.setVisibility(View.VISIBLE);
        }

        // The workflow row appears only when myWorkFlowId is non-zero; the node name is set either
        // way.
        if (temp.getIntValue("myWorkFlowId") == 0) {
            procedureRela.setVisibility(View.GONE);
        } else {
            procedureRela.setVisibility(View.VISIBLE);
        }
        procedureNameTx.setText(temp.getString("nodeName"));
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.procedure_rela:
                intent = new Intent(mContext, ChangeApprovalProcessActivity.class);
                // Type 14 together with this project id tells the approval-process screen what to
                // show.
                intent.putExtra("type", 14);
                intent.putExtra("projectId", id);
                startActivity(intent);
                break;
            case R.id.gcsupervision_linear:
                // The supervisor can be changed only in the editable states. The picker gets num=1
                // inside a bundle under "data", and its answer arrives in onActivityResult with
                // request code 16.
                if (status == 0 || status == 3) {
                    intent = new Intent(getContext(), XZPersonnelActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("num", 1);
                    intent.putExtra("data", bundle);
                    startActivityForResult(intent, 16);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 256 from request 16 is accepted. A non-numeric "addId" is caught and
        // leaves both the previous id and the previous name in place.
        if (requestCode == 16 && resultCode == 256) {
            try {
                gcsupervisionId = Integer.parseInt(data.getStringExtra("addId"));
                gcsupervisionNameTx.setText(data.getStringExtra("addName"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    private void getData() {
        setLoadingDiaLog(true);
        // The response comes back to onSuccess with request code 357 and is parsed by getDateList.
        _Volley().volleyRequest_GET("/newmobilehandle/applyAccept.ashx?action=detail&v=1.0&id=" + id, 357, this);
    }

    /**
     * Stores the arguments read in onCreate; passing null for goResult makes the fragment fetch
     * its own data.
     */
    public static NodeAcceptanceDetailsFragment newInstance(int projectId, String goResult) {
        Bundle args = new Bundle();
        args.putInt("projectId", projectId);
        args.putString("goResult", goResult);
        NodeAcceptanceDetailsFragment fragment = new NodeAcceptanceDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
