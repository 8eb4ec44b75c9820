/*
 * Shows a paged list of acceptance-standard items for one construction stage and tab. It posts to
 * /api/Acceptance/bzdetail, parses each row into an AcceptanceStandardEntity with example photos,
 * site photos, labels and custom fields, and hands the list to NonConformityStandardAdapter. The
 * adapter calls back through AcceptanceStatusListens, by row position, for sharing, starting an
 * acceptance, creating a rectification notice, the visibility/confirmation dialog and the
 * more-actions sheet. mList is shared with the adapter and pageIndex drives paging; refresh, the
 * broadcast receiver and a successful settings update all reset it to 1. The receiver is
 * registered in onCreate and unregistered in onDestroy.
 */
package com.mobile.cloudcubic.home.project.dynamic.acceptance.news.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.mobile.cloudcubic.home.coordination.process.entity.Process;
import com.mobile.cloudcubic.home.coordination.process.utils.MoneyUtil;
import com.mobile.cloudcubic.home.project.dynamic.acceptance.adapter.NonConformityStandardAdapter;
import com.mobile.cloudcubic.home.project.dynamic.acceptance.news.StandardAcceptanceConfirmDeatilsActivity;
import com.mobile.cloudcubic.home.project.dynamic.acceptance.news.StandardAddAcceptanceActivity;
import com.mobile.cloudcubic.home.project.dynamic.bean.AcceptanceStandardEntity;
import com.mobile.cloudcubic.home.project.rectification.AddNoticeOfRectificationActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.recyclerview.RecyclerViewLayout;
import com.mobile.cloudcubic.widget.recyclerview.RefreshRecyclerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Row callbacks from the adapter arrive with a position that indexes mList, so they rely on the
 * adapter showing this same list in the same order.
 */
public class NonConformityStandardFragment extends SingleBaseFragment implements AdapterView.OnItemClickListener,
        NonConformityStandardAdapter.AcceptanceStatusListens {

    private RecyclerViewLayout swipeRefreshLayout;
    /**
     * The adapter is built with this list instance, so setContent clears and appends to it in
     * place and then calls notifyDataSetChanged instead of giving the adapter a new list.
     */
    private List<AcceptanceStandardEntity> mList = new ArrayList<>();
    private NonConformityStandardAdapter mAdapter;
    private AcceptanceBroad broad;
    /**
     * One-based page number for the next list request; it is stepped back by one when a later page
     * fails, so the next load-more asks for the same page again.
     */
    private int pageIndex = 1;
    /**
     * Set from each successful page; when non-empty, onClickAcceptance shows it as a toast instead
     * of opening the acceptance screen.
     */
    private String ysNoFinishWorkTipMsg;
    /**
     * Taken from the list response and passed unchanged to StandardAddAcceptanceActivity.
     */
    private int isMustUploadFile;
    /**
     * Dialog state for the customer-visible switch (1 on, 0 off), sent as noCustomerVisual;
     * onClickVisible resets it from the switch each time the dialog opens.
     */
    private int mVisible = 1;
    /**
     * Dialog state for the customer-confirm switch, sent both as isJoin and, through
     * specifyResult, as type.
     */
    private int mConfirm;
    /**
     * Set to 1 when executeLoad runs while id is still 0, so onCreate loads once the arguments
     * have been read.
     */
    private int isExecuteLoad;

    /**
     * Stage id from the "id" argument; it is sent as cspId in requests and extras and also gates
     * executeLoad.
     */
    private int id;
    private int projectId;
    /**
     * Read from the "type" argument and sent to the server as tabIndex.
     */
    private int tableIndex;
    private String cspName;

    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_project_dynamic_acceptance_nonconformitystandard_fragment, container, false);
        Bundle bundle = getArguments();
        // Without arguments, all ids stay 0 and cspName stays null.
        if (bundle != null) {
            //获取值
            id = bundle.getInt("id");
            projectId = bundle.getInt("projectId");
            tableIndex = bundle.getInt("type");
            cspName = bundle.getString("cspName");
        }
        // The null check keeps one receiver per fragment instance even if the view is created
        // again. It is registered on the activity so that a "project_acceptance_standard_non"
        // broadcast reloads page 1.
        if (broad == null) {
            broad = new AcceptanceBroad();
            IntentFilter filter = new IntentFilter("project_acceptance_standard_non");
            getActivity().registerReceiver(broad, filter);
        }
        initView(view);
        // Runs a load that executeLoad deferred because id was not yet known.
        if (isExecuteLoad == 1) {
            getData();
        }
        return view;
    }

    private void initView(View v) {
        swipeRefreshLayout = v.findViewById(R.id.recycler_refresh);
        swipeRefreshLayout.setLinearLayoutManager(getActivity());
        mAdapter = new NonConformityStandardAdapter(getActivity(), mList);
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
                // Load-more only asks for the next page once the list holds at least 20 rows; for
                // example, 20 rows on page 1 gives page 2. With fewer rows on a page above 1, it
                // reloads from page 1 instead.
                if (mList.size() >= 20) {
                    pageIndex++;
                    getData();
                } else if (pageIndex != 1) {
                    pageIndex = 1;
                    getData();
                }
            }
        });
    }

    private void getData() {
        // Request code 357 sends the reply to setContent through onSuccess; paging uses pageIndex
        // and Config.pageSize.
        _Volley().ok_http_netCodeRequest_POST_JSON_PAGE("/api/Acceptance/bzdetail", pageIndex, Config.pageSize, 357, mapParameter(
                put("cspId", id),
                put("projectId", projectId),
                put("tabIndex", tableIndex)), this);//标准验收
    }

    @Override
    protected void executeLoad() {
        // With a known stage id, shows the loading dialog and loads now; otherwise it only records
        // the request for onCreate.
        if (id != 0) {
            setLoadingDiaLog(true);
            getData();
        } else {
            isExecuteLoad = 1;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void setContent(String json) {
        // A status of 200 is success; any other status keeps the current rows, steps back a later
        // page and shows the server's msg.
        JSONObject object = Utils.jsonIsTrue(json);
        if (object.getIntValue("status") == 200) {
            if (mList == null) {
                mList = new ArrayList<>();
            }
            // Page 1 replaces the rows; later pages are appended after them.
            if (pageIndex == 1) {
                mList.clear();
            }
            // With no "data" object the adapter is notified and the method returns.
            JSONObject jsonObject = JSON.parseObject(object.getString("data"));
            if (jsonObject == null) {
                mAdapter.notifyDataSetChanged();
                return;
            }
            // These page-level values are overwritten by every successful page, so the latest
            // response decides the acceptance gate and the upload rule.
            ysNoFinishWorkTipMsg = jsonObject.getString("ysNoFinishWorkTipMsg");
            isMustUploadFile = jsonObject.getIntValue("isMustUploadFile");
            JSONArray array = JSON.parseArray(jsonObject.getString("rows"));
            if (array != null) {
                for (int i = 0; i < array.size(); i++) {
                    JSONObject jobj = JSON.parseObject(array.get(i).toString());
                    AcceptanceStandardEntity entity = new AcceptanceStandardEntity();
                    entity.id = jobj.getIntValue("id");
                    entity.projectId = projectId;
                    entity.remarkId = jobj.getIntValue("remarkId");
                    entity.acceptId = jobj.getIntValue("acceptId");
                    entity.isHide = jobj.getIntValue("isHide");
                    entity.remouldid = jobj.getIntValue("remouldid");
                    entity.noCustomerVisual = jobj.getIntValue("noCustomerVisual");
                    entity.noCustomerVisualEdit = jobj.getIntValue("noCustomerVisualEdit");
                    entity.name = jobj.getString("name");
                    // The caption is a fixed string; the row's text goes into content from
                    // tRemark.
                    entity.standard = "验收标准";
                    entity.content = jobj.getString("tRemark");
                    entity.createTime = jobj.getString("createTime");
                    entity.realName = jobj.getString("realName");
                    entity.avatars = jobj.getString("avatar");
                    entity.remark = jobj.getString("remark");
                    entity.count = jobj.getString("nameStr");
                    entity.isConfirm = jobj.getIntValue("isConfirm");
                    entity.isJoin = jobj.getIntValue("isJoin");
                    entity.confirmState = jobj.getIntValue("confirmState");
                    // The adapter reads the againYhBtn flag from isnonConformity.
                    entity.isnonConformity = jobj.getIntValue("againYhBtn");

                    JSONArray array1 = JSON.parseArray(jobj.getString("templateImage"));//获取范例图片
                    if (array1 != null) {
                        for (int j = 0; j < array1.size(); j++) {
                            JSONObject item = array1.getJSONObject(j);
                            PicsItems data = new PicsItems();
                            // A non-empty isVR marks the picture as panoramic (1, else 0), and the
                            // raw isVR text is kept in panoramaStr.
                            data.isPanorama = !TextUtils.isEmpty(item.getString("isVR")) ? 1 : 0;
                            data.panoramaStr = item.getString("isVR");
                            data.shareTitle = item.getString("title");
                            // The path is trimmed before Utils.getImageFileUrl turns it into a
                            // loadable URL.
                            data.setImg_url(Utils.getImageFileUrl(item.getString("path").trim()));
                            entity.examplePics.add(data);
                        }
                    }

                    JSONArray array2 = JSON.parseArray(jobj.getString("imageRows"));//获取实景图片
                    if (array2 != null) {
                        for (int j = 0; j < array2.size(); j++) {
                            JSONObject item = array2.getJSONObject(j);
                            PicsItems data = new PicsItems();
                            data.isPanorama = !TextUtils.isEmpty(item.getString("isVR")) ? 1 : 0;
                            data.panoramaStr = item.getString("isVR");
                            data.shareTitle = item.getString("title");
                            data.setImg_url(Utils.getImageFileUrl(item.getString("path").trim()));
                            // Site photos go into pics; onClickConfirm later forwards their URLs
                            // to the rectification screen.
                            entity.pics.add(data);
                        }
                    }

                    JSONArray array3 = JSON.parseArray(jobj.getString("labelRows"));//获取标签
                    if (array3 != null) {
                        for (int j = 0; j < array3.size(); j++) {
                            JSONObject item = JSON.parseObject(array3.get(j).toString());
                            if (item != null) {
                                FlowLayoutEntity l = new FlowLayoutEntity();
                                l.lable = item.getString("name");
                                // Label colours are stored without the leading '#'.
                                l.backColor = item.getString("bgcolor").replace("#", "");
                                l.textColor = item.getString("color").replace("#", "");
                                entity.lables.add(l);
                            }
                        }
                    }

                    JSONArray array4 = JSON.parseArray(jobj.getString("customLableDataRows"));//获取自定义字段
                    if (array4 != null) {
                        for (int j = 0; j < array4.size(); j++) {
                            JSONObject item = JSON.parseObject(array4.get(j).toString());
                            Process process = new Process();
                            process.id = item.getIntValue("id");
                            process.name = item.getString("name");
                            process.type = 0;
                            process.typeStr = item.getString("typeStr");
                            process.choiseId = "";
                            // Type 9 values are shown as the raw value followed by
                            // MoneyUtil.toChinese of it in parentheses. An empty value, or one
                            // whose conversion throws, is kept as the raw value.
                            if (item.getIntValue("type") == 9) {
                                try {
                                    if (TextUtils.isEmpty(item.getString("value"))) {
                                        process.contentStr = item.getString("value");
                                    } else {
                                        process.contentStr = item.getString("value") + "(" + MoneyUtil.toChinese(item.getString("value")) + ")";
                                    }
                                } catch (Exception e) {
                                    process.contentStr = item.getString("value");
                                }
                            } else {
                                process.contentStr = item.getString("value");
                            }
                            // Adding the index j keeps generated view ids distinct within one row
                            // even when the server repeats ids; for example, labelId 5 at j = 2
                            // becomes 5 + 2 + 30032 = 30039.
                            process.controlId = item.getIntValue("controlId") + j;
                            process.labelId = item.getIntValue("labelId") + j + 30032;
                            // An empty children list is set even when chilRows is missing, so
                            // process.children is never null here.
                            ArrayList<Process.Children> childrenList = new ArrayList<>();
                            JSONArray array5 = JSON.parseArray(item.getString("chilRows"));
                            if (array5 != null) {
                                for (int k = 0; k < array5.size(); k++) {
                                    JSONObject object1 = JSON.parseObject(array5.get(k).toString());
                                    Process.Children children = new Process.Children();
                                    children.chilId = object1.getIntValue("chilId");
                                    children.chilName = object1.getString("chilName");
                                    childrenList.add(children);
                                }
                            }
                            process.children = childrenList;
                            entity.mProcess.add(process);
                        }
                    }
                    mList.add(entity);
                }
            }
            mAdapter.notifyDataSetChanged();
        } else {
            // Stepping back means a retried load-more asks for the page that failed rather than
            // skipping it.
            if (pageIndex > 1) {
                pageIndex--;
            }
            DialogBox.alert(getActivity(), object.getString("msg"));
        }
    }

    @Override
    public void onSuccess(String json, int netCode) {
        setLoadingDiaLog(false);
        try {
            // The refresh/load-more indicator is stopped before dispatch for every request code;
            // any exception from it is printed and ignored.
            swipeRefreshLayout.onStaggRefreshFinish();
        } catch (Exception e) {
            e.printStackTrace();
        }
        switch (netCode) {
            case 357://标准验收
                setContent(json);
                break;
            // A successful settings update reloads page 1 and broadcasts to the rectification and
            // acceptance, plan and dynamic screens so they refresh too.
            case 5942://验收确认设置
                JSONObject object = Utils.jsonIsTrue(json);
                if (object.getIntValue("status") == 200) {
                    pageIndex = 1;
                    getData();
                    BRConstants.sendBroadcastActivity(getActivity(), new String[]{"project_rectication"}, true);
                    BRConstants.sendBroadcastActivity(getActivity(), new String[]{"project_acceptance", "refreshProgressPlan", "SinglePlanOrNodeDetailsActivity",
                            "refreshProjectDynamic", "refreshDynamic"}, true);
                } else {
                    DialogBox.alert(getActivity(), object.getString("msg"));
                }
                break;
        }
    }

    @Override
    public void onFailure(Object exceptiion, int netCode) {
        setLoadingDiaLog(false);
        try {
            swipeRefreshLayout.onStaggRefreshFinish();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On failure the loaded rows are kept, a failed later page is stepped back and a toast is shown.
        if (netCode == 357 && pageIndex > 1) {
            pageIndex--;
        }
        if (mList == null) {
            mList = new ArrayList<>();
        }
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * The argument keys match those read in onCreate; type becomes tableIndex, which is sent as
     * tabIndex.
     */
    public static NonConformityStandardFragment newInstance(int id, int projectId, int type, String cspName) {
        Bundle args = new Bundle();
        args.putInt("id", id);
        args.putInt("projectId", projectId);
        args.putInt("type", type);
        args.putString("cspName", cspName);
        NonConformityStandardFragment fragment = new NonConformityStandardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClickShare(int position) {
        // The mini-program link is built from the fragment's stage id and projectId with type
        // fixed at 1; position does not change the shared link.
        new ShareUtils(getActivity()).builder().getShareAppletsDialog("恭喜，有施工项完工并完成验收，请查看确认",
                "", "pages/house/acceptancedetails/acceptancedetails?share=1&id=" + id + "&type=" + 1 + "&projectid=" + projectId);
    }

    @Override
    public void onClickAcceptance(int position) {
        // A non-empty server tip blocks starting an acceptance for every row until a later page
        // response clears it.
        if (!TextUtils.isEmpty(ysNoFinishWorkTipMsg)) {
            ToastUtils.showShortToast(getContext(), ysNoFinishWorkTipMsg);
            return;
        }
        Intent intent = new Intent(getActivity(), StandardAddAcceptanceActivity.class);
        // The row id is sent as templateId, and the stage id is sent as cspId.
        intent.putExtra("templateId", mList.get(position).id);
        intent.putExtra("projectId", projectId);
        intent.putExtra("cspId", id);
        intent.putExtra("isMustUploadFile", isMustUploadFile);
        // FLAG_ACTIVITY_CLEAR_TOP means an existing instance of the acceptance screen in the task
        // is brought forward, and the activities above it are closed.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * 创建整改通知
     *
     * @param position
     */
    @Override
    public void onClickConfirm(int position) {
        // The rectification notice is pre-filled from this row: remarkId as templateid, its remark
        // and the URLs of its site photos, with mRectificationType 1.
        Intent intent = new Intent(getActivity(), AddNoticeOfRectificationActivity.class);
        intent.putExtra("templateid", mList.get(position).remarkId);
        intent.putExtra("projectId", projectId);
        intent.putExtra("cspId", id);
        intent.putExtra("cspName", cspName);
        intent.putExtra("remark", mList.get(position).remark);
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < mList.get(position).pics.size(); i++) {
            list.add(mList.get(position).pics.get(i).getImg_url());
        }
        intent.putExtra("imagePath", list);
        intent.putExtra("mRectificationType", 1);
        startActivity(intent);
    }

    /**
     * 是否可见
     */
    @Override
    public void onClickVisible(final int position) {
        // Builds the "验收确认设置" dialog: a customer-visible switch, a customer-confirm switch shown
        // only while visible is on, and a submit button.
        View mPopView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                inflate(R.layout.home_project_dynamic_activity_acceptance_viisible_dialog, null);
        TextView design_project_title = mPopView.findViewById(R.id.design_project_title);
        design_project_title.setText("验收确认设置");
        Switch open_user_visible_sw = mPopView.findViewById(R.id.open_user_visible_sw);
        LinearLayout confirm_linear = mPopView.findViewById(R.id.confirm_linear);
        Switch open_user_confirm_sw = mPopView.findViewById(R.id.open_user_confirm_sw);
        TextView submit_tx = mPopView.findViewById(R.id.submit_tx);
        // Turning visibility off hides the confirm row; mConfirm keeps its last value and is still
        // sent on submit.
        open_user_visible_sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {//打开
                    mVisible = 1;
                    confirm_linear.setVisibility(View.VISIBLE);
                } else {
                    mVisible = 0;
                    confirm_linear.setVisibility(View.GONE);
                }
            }
        });
        open_user_confirm_sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    mConfirm = 1;
                } else {
                    mConfirm = 0;
                }
            }
        });
        // When the row does not allow editing visibility, the visible switch is locked in its
        // current state.
        if (mList.get(position).noCustomerVisualEdit == 0) {
            open_user_visible_sw.setClickable(false);
        }
        // A row already visible to the customer shows visibility on and locked, so it cannot be
        // switched off here.
        if (mList.get(position).noCustomerVisual == 1) {
            open_user_visible_sw.setChecked(true);
            open_user_visible_sw.setClickable(false);
        } else {
            open_user_visible_sw.setChecked(false);
        }
        // When the customer is already joined and visibility is on, confirm is locked on and the
        // button becomes "关闭", which only closes the dialog.
        if (mList.get(position).isJoin == 1 && mList.get(position).noCustomerVisual == 1) {
            open_user_confirm_sw.setChecked(true);
            open_user_confirm_sw.setClickable(false);
            submit_tx.setText("关闭");
        } else {
            open_user_confirm_sw.setChecked(false);
        }
        // setChecked fires the listeners only when the state changes, so both flags are read back
        // from the switches to match what the dialog shows.
        mVisible = open_user_visible_sw.isChecked() ? 1 : 0;
        mConfirm = open_user_confirm_sw.isChecked() ? 1 : 0;
        // A semi-transparent full-width view is shown below the list as a dimmed backdrop; the
        // dialog's dismiss listener closes it.
        View mGreyBGView = new View(getContext());
        mGreyBGView.setBackgroundColor(Color.parseColor("#AA000000"));
        final PopupWindow mGreyBottomWindow = new PopupWindow(mGreyBGView,
                Utils.getUISize(getActivity(), 1.0), DynamicView.dynamicHeight(getActivity()));
        mGreyBottomWindow.showAsDropDown(swipeRefreshLayout);
        final PopupWindow mPopupWindow = new PopupWindow(mPopView, Utils.getUISize(getActivity(), 1.0),
                Utils.getUISize(getActivity(), 1.0));
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mGreyBottomWindow.dismiss();
            }
        });
        // The dialog is shown at the bottom of the list's window, above the backdrop.
        mPopupWindow.showAtLocation(swipeRefreshLayout, Gravity.BOTTOM, 0, 0);
        submit_tx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
                // In the "关闭" state the press only dismisses and sends nothing.
                if (submit_tx.getText().toString().equals("关闭")) {
                    return;
                }
                // type mirrors the confirm switch: 1 when confirmation is on, 0 when it is off.
                int specifyResult = 1;
                if (mConfirm == 0) {
                    specifyResult = 0;
                }
                setLoadingDiaLog(true);
                // Request code 5942 sends the reply to the settings branch of onSuccess; id is the
                // row's acceptId and templateTypeId is fixed at 1.
                _Volley().ok_http_netCodeRequest_POST_JSON("/api/Acceptance/confirmsetting", 5942, mapParameter(
                        put("type", specifyResult),
                        put("projectId", projectId),
                        put("id", mList.get(position).acceptId),
                        put("templateTypeId", 1),
                        put("noCustomerVisual", mVisible),
                        put("isJoin", mConfirm)), NonConformityStandardFragment.this);//验收确认设置
            }
        });
    }

    @Override
    public void onClickMore(int position) {
        // isOP records whether any sheet item was added, so an empty sheet is replaced by the
        // "暂无更多操作" toast.
        boolean isOP = false;
        ActionSheetDialog builder = new ActionSheetDialog(getActivity()).builder().setCancelable(false).setCanceledOnTouchOutside(false);
        // "查看确认" is offered only for rows with isConfirm 1 and opens the confirmation details for
        // the row's acceptId.
        if (mList.get(position).isConfirm == 1) {
            builder.addSheetItem("查看确认", ActionSheetDialog.SheetItemColor.Grad, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    startActivity(new Intent(getActivity(), StandardAcceptanceConfirmDeatilsActivity.class)
                            .putExtra("id", mList.get(position).acceptId)
                            .putExtra("cspId", id)
                            .putExtra("projectId", projectId));
                }
            });
            isOP = true;
        }
        // The owner-share item is offered only for rows with confirmState 1 and reuses
        // onClickShare.
        if (mList.get(position).confirmState == 1) {
            builder.addSheetItem("业主微信", ActionSheetDialog.SheetItemColor.Grad, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    onClickShare(position);
                }
            });
            isOP = true;
        }

        if (isOP == true) {
            builder.show();
        } else {
            ToastUtils.showShortToast(getActivity(), "暂无更多操作");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any exception from unregistering, for example when the activity is gone or the receiver
        // is not registered, is printed and ignored.
        try {
            getActivity().unregisterReceiver(broad);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reloads page 1 when the stage's standard list is told to refresh.
     */
    class AcceptanceBroad extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The check matches the single action in the IntentFilter registered in onCreate.
            if (intent.getAction().equals("project_acceptance_standard_non")) {
                pageIndex = 1;
                getData();
            }
        }
    }
}
