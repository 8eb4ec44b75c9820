/*
 * Shows a paged, pull-to-refresh list of acceptance standard rows for one process id and project,
 * loaded by POST from "/api/Acceptance/bzdetail" and rebuilt from the JSON reply. newInstance
 * packs the id, project id and tab index into arguments, which onCreate reads back. Replies come
 * through onSuccess, routed by request code: 357 fills the list, and 5942 is the reply to the
 * settings popup, which on success reloads page one and broadcasts refresh actions to other
 * screens. A receiver registered in onCreate and unregistered in onDestroy reloads page one on
 * "project_acceptance_standard_all". Adapter callbacks open detail screens, share a mini-program
 * link or show the settings popup.
 */
package com.mobile.cloudcubic.home.project.dynamic.acceptance.news.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.entity.FlowLayoutEntity;
import com.mobile.cloudcubic.event.ShareUtils;
import com.mobile.cloudcubic.home.project.dynamic.acceptance.adapter.AllStandardAcceptanceNewAdapter;
import com.mobile.cloudcubic.home.project.dynamic.acceptance.news.StandardAcceptanceConfirmDeatilsActivity;
import com.mobile.cloudcubic.home.project.dynamic.acceptance.news.StandardAllAcceptanceDetailsActivity;
import com.mobile.cloudcubic.home.project.dynamic.bean.AcceptanceStandardEntity;
import com.mobile.cloudcubic.home.project.dynamic.bean.AcceptanceSuccessEntity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.recyclerview.RecyclerViewLayout;
import com.mobile.cloudcubic.widget.recyclerview.RefreshRecyclerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @description：所有工序验收Fragment
 */
public class AllStandardAcceptanceFragment extends SingleBaseFragment implements AdapterView.OnItemClickListener,AllStandardAcceptanceNewAdapter.AcceptanceStatusListens{
    /**
     * Backing list handed to the adapter in initView; setContent clears and appends to it in
     * place, then notifies the adapter, so the adapter sees changes through this shared reference.
     */
    private List<AcceptanceStandardEntity> mList = new ArrayList<AcceptanceStandardEntity>();
    private AllStandardAcceptanceNewAdapter mAdapter;
    private int id;
    private int projectId;
    private RecyclerViewLayout swipeRefreshLayout;
    /**
     * One-based page sent with each list request. Refresh, the broadcast and a successful setting
     * reset it to 1, load-more raises it, and a failed or non-200 reply for a later page lowers it
     * again.
     */
    private int pageIndex = 1;
    /**
     * Set to 1 when executeLoad runs while id is still 0, so onCreate makes the first request once
     * the arguments have been read.
     */
    private int isExecuteLoad;
    /**
     * Read from the "type" argument and sent to the server as "tabIndex".
     */
    private int tableIndex;


    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_project_dynamic_acceptance_nonconformitystandard_fragment, container, false);
        Bundle arguments = getArguments();
        // Without arguments, id, projectId and tableIndex stay 0.
        if (arguments != null) {
            id = arguments.getInt("id");
            projectId = arguments.getInt("projectId");
            tableIndex = arguments.getInt("type");
        }
        // The receiver field outlives a recreated view, so this check keeps onCreate from
        // registering a second receiver. Only onDestroy unregisters it.
        if (broad == null) {
            broad = new AcceptanceBroad();
            IntentFilter intentFilter = new IntentFilter("project_acceptance_standard_all");
            getActivity().registerReceiver(broad, intentFilter);
        }
        initView(view);
        if(isExecuteLoad == 1){
            getData();
        }
        return view;
    }

    private void initView(View view) {
        swipeRefreshLayout = view.findViewById(R.id.recycler_refresh);
        swipeRefreshLayout.setLinearLayoutManager(getActivity());
        swipeRefreshLayout.setItemTouchHelper();
        mAdapter = new AllStandardAcceptanceNewAdapter(getActivity(),mList);
        // The adapter reports share, item, confirm and visibility clicks back through this
        // fragment's AcceptanceStatusListens methods.
        mAdapter.setFollowListens(this);
        swipeRefreshLayout.setAdapter(mAdapter);
        swipeRefreshLayout.setRefreshRecyclerListener(new RefreshRecyclerListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                getData();
            }

            @Override
            public void onMore() {
                // The fixed 20 is compared with the whole accumulated list, not the last page.
                // With 15 rows on page 1 nothing is requested. Once 20 or more rows are loaded the
                // next page is fetched. If fewer rows are present on a later page, the list falls
                // back to a page-1 reload.
                if (mList.size() >= 20) {
                    pageIndex++;
                    getData();
                } else {
                    if (pageIndex != 1) {
                        pageIndex = 1;
                        getData();
                    }
                }
            }
        });
    }



    private void getData() {
        // Request code 357 sends the reply to setContent; the fragment id goes out as "cspId".
        _Volley().ok_http_netCodeRequest_POST_JSON_PAGE("/api/Acceptance/bzdetail", pageIndex, Config.pageSize, 357,
                mapParameter(put("cspId",id),put("projectId", projectId),put("tabIndex",tableIndex)), this);
    }

    @Override
    protected void executeLoad() {
        // An id of 0 means the arguments have not been read yet, so the load is deferred to
        // onCreate through isExecuteLoad.
        if(id != 0){
            setLoadingDiaLog(true);
            getData();
        }else{
            isExecuteLoad = 1;
        }
    }
    private AcceptanceBroad broad;
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void setContent(String result) {
        // Only status 200 changes the list. Page 1 clears it first, so a refresh replaces the
        // rows, while later pages are appended after the existing rows.
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        if (jsonObject.getIntValue("status") == 200) {
            if (mList == null) {
                mList = new ArrayList<AcceptanceStandardEntity>();
            }
            if (pageIndex == 1) {
                mList.clear();
            }
            JSONObject jsonData = JSON.parseObject(jsonObject.getString("data"));
            // If the response has no data object, the adapter is notified and the method returns.
            if (jsonData == null) {
                mAdapter.notifyDataSetChanged();
                return;
            }
            // A data object without "rows" appends nothing, but the adapter is still notified, so
            // a page-1 reply of that kind leaves an empty list on screen.
            JSONArray jsonArray = JSON.parseArray(jsonData.getString("rows"));
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject json = JSON.parseObject(jsonArray.get(i).toString());
                    AcceptanceStandardEntity sEntity = new AcceptanceStandardEntity();
                    sEntity.id = json.getIntValue("id");
                    sEntity.remarkId = json.getIntValue("remarkId");
                    sEntity.isHide = json.getIntValue("isHide");
                    sEntity.noCustomerVisual = json.getIntValue("noCustomerVisual");
                    sEntity.noCustomerVisualEdit = json.getIntValue("noCustomerVisualEdit");
                    sEntity.num = json.getIntValue("num");
                    sEntity.state = json.getIntValue("state");
                    // JSON keys are copied into fields with different names as they stand:
                    // "stateStr" into standard, "writestr" into imgUrl, "nameStr" into count.
                    // Missing integer keys become 0 through getIntValue.
                    sEntity.standard = json.getString("stateStr");
                    sEntity.createTime = json.getString("createTime");
                    sEntity.realName = json.getString("realName");
                    sEntity.avatars = json.getString("avatar");
                    sEntity.imgUrl= json.getString("writestr");
                    sEntity.count = json.getString("nameStr");
                    sEntity.isConfirm = json.getIntValue("isConfirm");
                    sEntity.isJoin = json.getIntValue("isJoin");
                    sEntity.confirmState = json.getIntValue("confirmState");
                    // Each entry of "chilRows" becomes one AcceptanceSuccessEntity in the row's
                    // own list. Without that key the row keeps no child entries.
                    JSONArray successJson = JSON.parseArray(json.getString("chilRows"));
                    if (successJson != null) {
                        for (int j = 0; j < successJson.size(); j++) {
                            JSONObject pJson = successJson.getJSONObject(j);
                            AcceptanceSuccessEntity vEntity = new AcceptanceSuccessEntity();
                            vEntity.id = pJson.getIntValue("id");
                            vEntity.name = pJson.getString("name");
                            vEntity.lable = pJson.getString("stateStr");
                            vEntity.textColor = pJson.getString("color");
                            vEntity.backColor = pJson.getString("bgcolor");
                            sEntity.mList.add(vEntity);
                        }
                    }
                    JSONArray label = JSON.parseArray(json.getString("labelRow"));
                    if(label != null) {
                        for (int k = 0; k < label.size(); k++) {
                            JSONObject jsonLabel = JSON.parseObject(label.get(k).toString());
                            // Null label entries are skipped rather than added.
                            if(jsonLabel == null)continue;
                            FlowLayoutEntity fEntity = new FlowLayoutEntity();
                            fEntity.lable= jsonLabel.getString("name");
                            // The leading '#' is removed from both label colours, so "#FF6600" is
                            // stored as "FF6600".
                            fEntity.backColor = jsonLabel.getString("bgcolor").replace("#","");
                            fEntity.textColor = jsonLabel.getString("color").replace("#","");
                            sEntity.lables.add(fEntity);
                        }
                    }
                    mList.add(sEntity);
                }
            }
            mAdapter.notifyDataSetChanged();
        } else {
            // A rejected later page is stepped back so the next load-more asks for the same page
            // again; the server message is then shown in a dialog.
            if (pageIndex > 1) {
                pageIndex--;
            }
            DialogBox.alert(getActivity(), jsonObject.getString("msg"));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onSuccess(String result, int requesCode) {
        // The loading dialog and the refresh indicator are stopped for every reply, before the
        // request code is checked. Any exception thrown while stopping the refresh indicator is
        // printed, not rethrown.
        setLoadingDiaLog(false);
        try {
            swipeRefreshLayout.onStaggRefreshFinish();
        } catch (Exception e) {
            e.printStackTrace();
        }
        switch (requesCode) {
            case 357:
                setContent(result);
                break;
            // Reply to the confirmsetting request sent from the settings popup.
            case 5942:
                JSONObject json = Utils.jsonIsTrue(result);
                if (json.getIntValue("status") == 200) {
                    pageIndex = 1;
                    getData();
                    // After a saved setting the list reloads from page one, and these broadcasts
                    // tell other screens to refresh. The boolean argument is passed to BRConstants
                    // as it stands.
                    BRConstants.sendBroadcastActivity(getActivity(),new String[]{"project_rectication"},true);
                    BRConstants.sendBroadcastActivity(getActivity(),new String[]{"project_acceptance", "refreshProgressPlan", "SinglePlanOrNodeDetailsActivity", "refreshProjectDynamic", "refreshDynamic"},true);
                } else {
                    DialogBox.alert(getActivity(), json.getString("msg"));
                }
                break;
        }
    }

    @Override
    public void onFailure(Object error, int requesids) {
        setLoadingDiaLog(false);
        try {
            swipeRefreshLayout.onStaggRefreshFinish();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A failed later page is stepped back, so the next load-more asks for it again.
        if (requesids == 357 && pageIndex > 1) {
            pageIndex--;
        }
        if (mList == null) {
            mList = new ArrayList<AcceptanceStandardEntity>();
        }
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }


    /**
     * Keys written here are the ones onCreate reads; "type" comes back as tableIndex.
     */
    public static AllStandardAcceptanceFragment newInstance(int id, int projectId, int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        bundle.putInt("projectId", projectId);
        bundle.putInt("type", type);
        AllStandardAcceptanceFragment standardAcceptanceFragment = new AllStandardAcceptanceFragment();
        standardAcceptanceFragment.setArguments(bundle);
        return standardAcceptanceFragment;
    }

    @Override
    public void onClickShare(int position) {
        // The shared path is built from the fragment's id and projectId only; position does not
        // change the link.
        ShareUtils shareUtils = new ShareUtils(getActivity());
        String content = "恭喜，有施工项完工并完成验收，请查看确认";
        shareUtils.builder().getShareAppletsDialog(content, "", "pages/house/acceptancedetails/acceptancedetails?share=1&id=" + id + "&type=1&projectid="+projectId);
    }

    @Override
    public void onClickItem(int position) {
        // The clicked row supplies id, num and count, while cspId and projectId come from the
        // fragment's own arguments.
        startActivity(new Intent(getActivity(), StandardAllAcceptanceDetailsActivity.class)
                .putExtra("id",mList.get(position).id)
                .putExtra("num",mList.get(position).num)
                .putExtra("count",mList.get(position).count)
                .putExtra("cspId",id)
                .putExtra("projectId",projectId));
    }

    @Override
    public void onClickConfirm(int position) {
        startActivity(new Intent(getActivity(), StandardAcceptanceConfirmDeatilsActivity.class)
                .putExtra("id",mList.get(position).id)
                .putExtra("cspId", id)
                .putExtra("projectId", projectId));
    }

    /**
     * Popup state kept in fields: the switch listeners write them and the submit button sends them
     * as noCustomerVisual and isJoin. Because they are fields, values from an earlier popup stay
     * until the next popup sets them again.
     */
    private int mVisible = 1;
    private int mConfirm;

    /**
     * 验收确认设置
     */
    @Override
    public void onClickVisible(final int position) {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View popupView = inflater.inflate(R.layout.home_project_dynamic_activity_acceptance_viisible_dialog, null);

        TextView design_project_title = popupView.findViewById(R.id.design_project_title);
        design_project_title.setText("验收确认设置");

        Switch open_user_visible_sw = popupView.findViewById(R.id.open_user_visible_sw);

        LinearLayout confirm_linear = popupView.findViewById(R.id.confirm_linear);

        Switch open_user_confirm_sw = popupView.findViewById(R.id.open_user_confirm_sw);
        TextView submit_tx = popupView.findViewById(R.id.submit_tx);

        // The listeners are attached before the setChecked calls below, so those calls also run
        // them whenever they change a switch's state. Unchecking the visible switch hides the
        // confirm row.
        open_user_visible_sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    mVisible = 1;
                    confirm_linear.setVisibility(View.VISIBLE);
                }else{
                    mVisible = 0;
                    confirm_linear.setVisibility(View.GONE);
                }
            }
        });

        open_user_confirm_sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    mConfirm = 1;
                }else{
                    mConfirm = 0;
                }
            }
        });

        // A row with noCustomerVisualEdit 0 gets a visible switch that cannot be tapped.
        if(mList.get(position).noCustomerVisualEdit == 0){
            open_user_visible_sw.setClickable(false);
        }

        // An already visible row shows the switch on and locked. Otherwise mVisible is set to 0
        // directly, which also covers the case where setChecked(false) changes nothing and the
        // listener does not run.
        if(mList.get(position).noCustomerVisual == 1){
            open_user_visible_sw.setChecked(true);
            open_user_visible_sw.setClickable(false);
        }else{
            open_user_visible_sw.setChecked(false);
            mVisible = 0;
        }

        //是否开启验收过程业主可见
        if(mList.get(position).isJoin == 1&&mList.get(position).noCustomerVisual == 1){
            open_user_confirm_sw.setChecked(true);
            open_user_confirm_sw.setClickable(false);
            submit_tx.setText("关闭");
        }else{
            open_user_confirm_sw.setChecked(false);
            mConfirm = 0;
        }

        /* 用于充当遮罩 */
        View mGreyBottomView = new View(getContext());
        // A translucent black full-height window is shown first as a mask under the popup. The
        // popup's dismiss listener closes it, so the popup and the mask close together.
        mGreyBottomView.setBackgroundColor(Color.parseColor("#AA000000"));
        final PopupWindow mGreyBottomWindow = new PopupWindow(mGreyBottomView,Utils.getUISize(getActivity(),1)  , DynamicView.dynamicHeight(getActivity()));
        mGreyBottomWindow.showAsDropDown(swipeRefreshLayout);
        final PopupWindow mPopupWindow = new PopupWindow(popupView,  Utils.getUISize(getActivity(),1), Utils.getUISize(getActivity(),1));
        //设置点击外部消失
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        //设置背景
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

        // Any dismissal of the popup, whether by submit, outside touch or back, also removes the
        // mask window.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mGreyBottomWindow.dismiss();
            }
        });
        mPopupWindow.showAtLocation(swipeRefreshLayout, Gravity.BOTTOM, 0, 0);

        submit_tx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
                // The "关闭" text set above means nothing is sent.
                if(submit_tx.getText().toString().equals("关闭")){
                    return;
                }

                // type is the inverse of the confirm switch: confirm on (mConfirm 1) sends type 0,
                // confirm off sends type 1.
                int type = (mConfirm == 0)?1:0;
                setLoadingDiaLog(true);
                // Request code 5942 sends the reply to the settings branch of onSuccess;
                // templateTypeId is always sent as 1.
                _Volley().ok_http_netCodeRequest_POST_JSON("/api/Acceptance/confirmsetting", 5942, mapParameter(
                        put("type", type),
                        put("projectId", projectId),
                        put("id", mList.get(position).id),
                        put("templateTypeId", 1),
                        put("noCustomerVisual", mVisible),
                        put("isJoin", mConfirm)
                ), AllStandardAcceptanceFragment.this);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any exception from unregistering, for example when no receiver is registered, is printed
        // and not rethrown, so teardown carries on.
        try {
            getActivity().unregisterReceiver(broad);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class AcceptanceBroad extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only this action triggers a reload, restarting from page one.
            if (intent.getAction().equals("project_acceptance_standard_all")) {
                pageIndex = 1;
                getData();
            }
        }
    }

}
