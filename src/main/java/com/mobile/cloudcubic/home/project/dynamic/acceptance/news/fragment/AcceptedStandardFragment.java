/*
 * Shows one list of acceptance standards for a project stage. It pages rows in from the server and
 * lets the user, per row, start an acceptance, open a rectification, share, or change customer
 * visibility. getData posts the current page, tab and ids with request code 357, and onSuccess
 * passes that reply to setContent, which rebuilds or extends mList and, on the first good reply,
 * fills the horizontal filter bar. Refresh, filter clicks, a saved visibility setting and the
 * broadcast receiver all reset pageIndex to 1 before reloading, while a failed later page steps it
 * back. Row actions come back from NonConformityStandardAdapter through the
 * AcceptanceStatusListens callbacks, each of which reads mList at the given position.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.entity.FlowLayoutEntity;
import com.mobile.cloudcubic.event.ShareUtils;
import com.mobile.cloudcubic.home.coordination.process.entity.Process;
import com.mobile.cloudcubic.home.coordination.process.utils.MoneyUtil;
import com.mobile.cloudcubic.home.material.owner.meal.entity.MealMarking;
import com.mobile.cloudcubic.home.project.dynamic.acceptance.adapter.NonConformityStandardAdapter;
import com.mobile.cloudcubic.home.project.dynamic.acceptance.adapter.StandardAcceptanceFilterSetListAdapter;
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
 * Listens for the row adapter, the filter bar and the submit button, so all their clicks land in
 * this one instance and share its fields.
 */
public class AcceptedStandardFragment extends SingleBaseFragment implements AdapterView.OnItemClickListener, NonConformityStandardAdapter.AcceptanceStatusListens, StandardAcceptanceFilterSetListAdapter.onFilterSetClick, View.OnClickListener {

    private NonConformityStandardAdapter mAdapter;
    private RecyclerViewLayout swipeRefreshLayout;
    /**
     * Read from the arguments and sent with every request and to each screen this fragment opens;
     * a cspId of 0 means the arguments have not been read yet (see executeLoad).
     */
    private int cspId, projectId;
    /**
     * Sent to the server as tabIndex; starts as the "type" argument and is replaced by the id of
     * each filter chip clicked.
     */
    private int tableIndex;
    /**
     * Handed to the adapter at creation; setContent clears and refills this same list in place
     * before notifying the adapter.
     */
    private List<AcceptanceStandardEntity> mList = new ArrayList<>();
    /**
     * 1-based page number sent with each list request.
     */
    private int pageIndex = 1;
    private StandardAcceptanceFilterSetListAdapter mFilterSetAdapter;
    /**
     * Filter chips, filled only while the list is empty, so they reflect the tabRows entry that
     * matched tableIndex at the first successful load.
     */
    private List<MealMarking> mFilterList = new ArrayList<>();
    private AcceptanceBroad broad;
    private TextView acceptanceSubmit;
    /**
     * Set to 1 when executeLoad runs before cspId is known, so that onCreate does the first load
     * instead.
     */
    private int isExecuteLoad;
    /**
     * ysNoFinishWorkTipMsg, when non-empty, blocks both the bulk submit and the per-row acceptance
     * and is shown as a toast instead.
     */
    private String cspName, ysNoFinishWorkTipMsg;
    /**
     * Taken from each list reply and passed on to StandardAddAcceptanceActivity.
     */
    private int isMustUploadFile;
    /**
     * mVisible starts at 1 and mConfirm at 0. Each visibility dialog sets them from the row's
     * current state, and its switches change them afterwards.
     */
    private int mVisible=1,mConfirm;//是否当前予客户现场可见   是否开通确认

    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_project_dynamic_acceptance_acceptedstandard_fragment, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Keys match those written by newInstance.
            cspId = getArguments().getInt("id");
            projectId = getArguments().getInt("projectId");
            tableIndex = getArguments().getInt("type");
            cspName = getArguments().getString("cspName");
        }
        // Other screens send this action to make the list reload from page 1. It is registered on
        // the host activity once and unregistered in onDestroy.
        if (broad == null) {
            broad = new AcceptanceBroad();
            IntentFilter f = new IntentFilter("project_acceptance_standard_non");
            getActivity().registerReceiver(broad, f);
        }
        // Must run before getData, since setContent notifies the adapters that initView creates.
        initView(view);
        // Performs a load that executeLoad deferred because cspId was still 0.
        if (isExecuteLoad == 1) {
            getData();
        }
        return view;
    }

    private void initView(View v) {
        // Horizontal bar of filter chips backed by mFilterList.
        RecyclerView filter_set_rcview = v.findViewById(R.id.filter_set_rcview);//筛选头
        LinearLayoutManager scrollLayoutManager = new LinearLayoutManager(getActivity());
        scrollLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        filter_set_rcview.setLayoutManager(scrollLayoutManager);
        mFilterSetAdapter = new StandardAcceptanceFilterSetListAdapter(getActivity(), mFilterList, tableIndex);
        mFilterSetAdapter.setOnSetClick(this);
        filter_set_rcview.setAdapter(mFilterSetAdapter);

        swipeRefreshLayout = v.findViewById(R.id.recycler_refresh);
        swipeRefreshLayout.setLinearLayoutManager(getActivity());
        mAdapter = new NonConformityStandardAdapter(getActivity(), mList);
        mAdapter.setFollowListens(this);
        swipeRefreshLayout.setAdapter(mAdapter);
        // Pull-to-refresh restarts at page 1; load-more asks for the next page.
        swipeRefreshLayout.setRefreshRecyclerListener(new RefreshRecyclerListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                getData();
            }

            @Override
            public void onMore() {
                // Load-more moves on only when at least 20 rows are shown: 20 rows after page 1
                // requests page 2, while 7 rows after page 1 does nothing. If fewer than 20 rows
                // are shown while pageIndex is above 1, it goes back to page 1 and reloads.
                if (mList.size() >= 20) {
                    pageIndex++;
                    getData();
                } else if (pageIndex != 1) {
                    pageIndex = 1;
                    getData();
                }
            }
        });

        acceptanceSubmit = (TextView) v.findViewById(R.id.acceptance_submit);
        acceptanceSubmit.setOnClickListener(this);
    }

    /**
     * Posts to /api/Acceptance/bzdetail with page size Config.pageSize; request code 357 makes
     * onSuccess pass the reply to setContent and makes onFailure step pageIndex back.
     */
    private void getData() {
        _Volley().ok_http_netCodeRequest_POST_JSON_PAGE("/api/Acceptance/bzdetail", pageIndex, Config.pageSize, 357,
                mapParameter(put("cspId", cspId), put("projectId",projectId), put("tabIndex", tableIndex)), this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onItemClick(int id, int position) {
        // The chip id becomes the new tabIndex sent to the server; mFilterList itself is not
        // rebuilt, because setContent fills it only while it is empty.
        tableIndex = id;
        // 切换筛选从第一页重新加载, 不把新筛选的第 N 页接在旧列表后
        pageIndex = 1;
        // Only tab id 2 shows the bulk submit button.
        if(id==2){
            acceptanceSubmit.setVisibility(View.VISIBLE);
        }else{
            acceptanceSubmit.setVisibility(View.GONE);
        }
        setLoadingDiaLog(true);
        getData();
    }

    @Override
    protected void executeLoad() {
        // With cspId set, the list loads now behind a loading dialog; otherwise the flag lets
        // onCreate load it once the arguments are read.
        if (cspId != 0) {
            setLoadingDiaLog(true);
            getData();
        } else {
            isExecuteLoad = 1;
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.acceptance_submit) {
            if (!TextUtils.isEmpty(ysNoFinishWorkTipMsg)) {
                ToastUtils.showShortToast(getContext(),ysNoFinishWorkTipMsg);
                return;
            }
            // Bulk acceptance opens StandardAddAcceptanceActivity with type 1 and no templateId,
            // unlike the per-row path in onClickAcceptance.
            Intent submit = new Intent(getActivity(), StandardAddAcceptanceActivity.class);
            submit.putExtra("type", 1);
            submit.putExtra("projectId", projectId);
            submit.putExtra("cspId", cspId);
            submit.putExtra("isMustUploadFile", isMustUploadFile);
            submit.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(submit);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void setContent(String result) {
        // Status 200 means success; any other status keeps the current rows, steps a later page
        // back and shows the server message.
        JSONObject object = Utils.jsonIsTrue(result);
        if (object.getIntValue("status") == 200) {
            if (mList == null) {
                mList = new ArrayList<>();
            }
            // Page 1 replaces the list; later pages append to it.
            if (pageIndex == 1) {
                mList.clear();
            }
            // The payload sits under "data" as a string and is parsed a second time.
            object = JSON.parseObject(object.getString("data"));
            // When data is missing, the adapter is notified and the method returns.
            if (object == null) {
                mAdapter.notifyDataSetChanged();
                return;
            }
            ysNoFinishWorkTipMsg = object.getString("ysNoFinishWorkTipMsg");
            // Builds the chips from the childArray of the tabRows entry whose id equals
            // tableIndex. For example, tableIndex 2 with entries of ids 1, 2 and 3 uses entry 2
            // and stops there; an entry without childArray adds nothing.
            if (mFilterList.size() == 0) {
                JSONArray array = JSON.parseArray(object.getString("tabRows"));
                if (array != null) {
                    for (int i = 0; i < array.size(); i++) {
                        JSONObject item = JSON.parseObject(array.get(i).toString());
                        if (item.getIntValue("id") == tableIndex) {
                            JSONArray array2 = JSON.parseArray(item.getString("childArray"));
                            if (array2 != null) {
                                for (int j = 0; j < array2.size(); j++) {
                                    JSONObject itemData = JSON.parseObject(array2.get(j).toString());
                                    MealMarking mealMarking = new MealMarking();
                                    mealMarking.id = itemData.getIntValue("id");
                                    mealMarking.regionname = itemData.getString("name");
                                    mFilterList.add(mealMarking);
                                }
                            }
                            break;
                        }
                    }
                }
                mFilterSetAdapter.notifyDataSetChanged();
            }
            // Refreshed with every page that loads.
            isMustUploadFile = object.getIntValue("isMustUploadFile");
            JSONArray array = JSON.parseArray(object.getString("rows"));
            if (array != null) {
                for (int i = 0; i < array.size(); i++) {
                    JSONObject item = JSON.parseObject(array.get(i).toString());
                    AcceptanceStandardEntity entity = new AcceptanceStandardEntity();
                    entity.id = item.getIntValue("id");//模板id
                    entity.projectId = projectId;//项目ID
                    entity.remarkId = item.getIntValue("remarkId");//描述Id
                    entity.acceptId = item.getIntValue("acceptId");//记录Id
                    entity.state = item.getIntValue("state");//状态
                    entity.isHide = item.getIntValue("isHide");//是否隐藏验收小标题
                    entity.remouldid = item.getIntValue("remouldid");
                    entity.noCustomerVisual = item.getIntValue("noCustomerVisual");//是否当前予客户现场可见(0否 / 1是)
                    entity.noCustomerVisualEdit = item.getIntValue("noCustomerVisualEdit");//是否当前予客户现场可见的设置权限
                    entity.name = item.getString("name");//名称
                    // A fixed label shown on every row; the server's own text goes to content.
                    entity.standard = "验收标准";
                    entity.content = item.getString("tRemark");//描述
                    entity.createTime = item.getString("createTime");//时间
                    entity.realName = item.getString("realName");//验收人名称
                    entity.avatars = item.getString("avatar");//验收人头像
                    entity.remark = item.getString("remark");//验收说明
                    entity.count = item.getString("nameStr");//人员名称集合
                    entity.isConfirm = item.getIntValue("isConfirm");
                    entity.isJoin = item.getIntValue("isJoin");//是否已邀请验收人
                    entity.confirmState = item.getIntValue("confirmState");
                    entity.isnonConformity = item.getIntValue("againYhBtn");//不合格描述按钮是否显示
                    entity.isAgainPass = item.getIntValue("isAgainPass");

                    // Example images go to examplePics and acceptance photos go to pics. In both,
                    // a picture counts as a panorama when isVR is non-empty, and that isVR string
                    // is kept as its address; each path is trimmed before its URL is built.
                    JSONArray imageArray = JSON.parseArray(item.getString("templateImage"));//模板图片
                    if (imageArray != null) {
                        for (int j = 0; j < imageArray.size(); j++) {
                            JSONObject itemImage = imageArray.getJSONObject(j);
                            PicsItems picsItems = new PicsItems();
                            picsItems.isPanorama = TextUtils.isEmpty(itemImage.getString("isVR")) ? 0 : 1;//是否全景图 0 不是
                            picsItems.panoramaStr = itemImage.getString("isVR");//全景图地址
                            picsItems.shareTitle = itemImage.getString("title");
                            picsItems.setImg_url(Utils.getImageFileUrl(itemImage.getString("path").trim()));
                            entity.examplePics.add(picsItems);
                        }
                    }

                    JSONArray pictureArray = JSON.parseArray(item.getString("imageRows"));//验收图
                    if (pictureArray != null) {
                        for (int k = 0; k < pictureArray.size(); k++) {
                            JSONObject itemImage = pictureArray.getJSONObject(k);
                            PicsItems picsItems = new PicsItems();
                            picsItems.isPanorama = TextUtils.isEmpty(itemImage.getString("isVR")) ? 0 : 1;//是否全景图 0 不是
                            picsItems.panoramaStr = itemImage.getString("isVR");//全景图地址
                            picsItems.shareTitle = itemImage.getString("title");
                            picsItems.setImg_url(Utils.getImageFileUrl(itemImage.getString("path").trim()));
                            entity.pics.add(picsItems);
                        }
                    }

                    JSONArray labelArray = JSON.parseArray(item.getString("labelRow"));//标签
                    if (labelArray != null) {
                        for (int k = 0; k < labelArray.size(); k++) {
                            JSONObject itemObj = JSON.parseObject(labelArray.get(k).toString());
                            if (itemObj != null) {
                                FlowLayoutEntity flowLayoutEntity = new FlowLayoutEntity();
                                flowLayoutEntity.lable = itemObj.getString("name");
                                // Colors are stored without the leading '#', so "#FF0000" becomes
                                // "FF0000".
                                flowLayoutEntity.backColor = itemObj.getString("bgcolor").replace("#", "");
                                flowLayoutEntity.textColor = itemObj.getString("color").replace("#", "");
                                entity.lables.add(flowLayoutEntity);
                            }
                        }
                    }
                    JSONArray processArray = JSON.parseArray(item.getString("customLableDataRows"));//流程
                    if (processArray != null) {
                        for (int j = 0; j < processArray.size(); j++) {
                            JSONObject itemObject = JSON.parseObject(processArray.get(j).toString());
                            Process processEntity = new Process();
                            processEntity.id = itemObject.getIntValue("id");
                            processEntity.name = itemObject.getString("name");
                            processEntity.type = 0;
                            processEntity.typeStr = itemObject.getString("typeStr");
                            processEntity.choiseId = "";
                            // Type 9 values get their Chinese amount appended in parentheses, so
                            // "100" becomes "100(" + MoneyUtil.toChinese("100") + ")". Empty
                            // values, and any value that toChinese throws on, are kept as they
                            // are.
                            if(itemObject.getIntValue("type")==9){
                                try{
                                    if(TextUtils.isEmpty(itemObject.getString("value"))){
                                        processEntity.contentStr=itemObject.getString("value");
                                    }else{
                                        processEntity.contentStr = itemObject.getString("value")+"("+MoneyUtil.toChinese(itemObject.getString("value"))+")";
                                    }
                                }catch (Exception e){
                                    processEntity.contentStr=itemObject.getString("value");
                                }
                            }else{
                                processEntity.contentStr = itemObject.getString("value");
                            }
                            // Each entry's ids are offset by its index j, and labelId by a further
                            // 30032; with a controlId of 5 from the server, entries 0 and 1 get 5
                            // and 6.
                            processEntity.controlId = itemObject.getIntValue("controlId") + j;
                            processEntity.labelId = itemObject.getIntValue("labelId") + j + 30032;
                            ArrayList<Process.Children> processlist = new ArrayList<>();
                            // Child options of this process entry, kept as id and name pairs.
                            JSONArray childrenList = JSON.parseArray(itemObject.getString("chilRows"));//流程子集
                            if (childrenList != null) {
                                for (int k = 0; k < childrenList.size(); k++) {
                                    JSONObject object1 = JSON.parseObject(childrenList.get(k).toString());
                                    Process.Children children = new Process.Children();
                                    children.chilId = object1.getIntValue("chilId");
                                    children.chilName = object1.getString("chilName");
                                    processlist.add(children);
                                }
                            }
                            processEntity.children = processlist;
                            entity.mProcess.add(processEntity);
                        }
                    }
                    mList.add(entity);
                }
            }
            // Notified once, after every row of the page has been added.
            mAdapter.notifyDataSetChanged();
        } else {
            // A rejected later page is stepped back, so the next load-more asks for it again.
            if (pageIndex > 1) {
                pageIndex--;
            }
            DialogBox.alert(getActivity(), object.getString("msg"));
        }
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        try {
            // Ends the pull or load-more spinner; the try keeps an error here from stopping the
            // reply being handled.
            swipeRefreshLayout.onStaggRefreshFinish();
        } catch (Exception e) {
            e.printStackTrace();
        }
        switch (code) {
            // This is the result of the confirmsetting request from onClickVisible. On success the
            // list reloads from page 1, and the other acceptance, rectification,
            // plan and dynamic screens are told to refresh.
            case 5942:
                JSONObject object = Utils.jsonIsTrue(result);
                if (object.getIntValue("status") == 200) {
                    pageIndex = 1;
                    getData();
                    BRConstants.sendBroadcastActivity(getActivity(), new String[]{"project_rectication"}, true);
                    BRConstants.sendBroadcastActivity(getActivity(), new String[]{"project_acceptance", "refreshProgressPlan", "SinglePlanOrNodeDetailsActivity", "refreshProjectDynamic", "refreshDynamic"}, true);
                } else {
                    DialogBox.alert(getActivity(), object.getString("msg"));
                }
                break;
            case 357:
                setContent(result);
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(Object result, int type) {
        setLoadingDiaLog(false);
        try {
            swipeRefreshLayout.onStaggRefreshFinish();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A failed later page is stepped back, so the next load-more asks for it again.
        if (type == 357 && pageIndex > 1) {
            pageIndex--;
        }
        if (mList == null) {
            mList = new ArrayList<>();
        }
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    /**
     * Stores the arguments under the keys onCreate reads: "id" holds cspId and "type" holds the
     * initial tab.
     */
    public static AcceptedStandardFragment newInstance(int cspId, int projectId, int tableIndex, String cspName) {
        Bundle args = new Bundle();
        args.putInt("id", cspId);
        args.putInt("projectId", projectId);
        args.putInt("type", tableIndex);
        args.putString("cspName", cspName);
        AcceptedStandardFragment fragment = new AcceptedStandardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 点击分享按钮，分享到微信
     */
    @Override
    public void onClickShare(int position) {
        /**发送小程序分享*/
        ShareUtils shareUtils = new ShareUtils(getActivity());
        // The shared mini-program page path carries only cspId and projectId, so every row shares
        // the same link.
        shareUtils.builder().getShareAppletsDialog("恭喜，有施工项完工并完成验收，请查看确认", "",
                "pages/house/acceptancedetails/acceptancedetails?share=1&id="+cspId+"&type=1&projectid="+projectId);
    }

    /**
     * 点击立即验收
     */
    @Override
    public void onClickAcceptance(int position) {
        // Per-row acceptance is blocked by the same server message as the bulk submit.
        if (!TextUtils.isEmpty(ysNoFinishWorkTipMsg)) {
            ToastUtils.showShortToast(getContext(),ysNoFinishWorkTipMsg);
            return;
        }
        Intent accept = new Intent(getActivity(), StandardAddAcceptanceActivity.class);
        // Passes the row's template id as templateId; FLAG_ACTIVITY_CLEAR_TOP closes any
        // activities above an existing instance of that activity in the task.
        accept.putExtra("templateId", mList.get(position).id);
        accept.putExtra("projectId", projectId);
        accept.putExtra("cspId", cspId);
        accept.putExtra("isMustUploadFile", isMustUploadFile);
        accept.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(accept);
    }

    /**
     * 点击确认按钮，直接进入整改
     */
    @Override
    public void onClickConfirm(int position) {
        Intent rectification = new Intent(getActivity(), AddNoticeOfRectificationActivity.class);
        // The row's id goes under "acceptanceId" and its acceptId under "templateid"; only the
        // acceptance photos in pics, not examplePics, are sent as imagePath.
        rectification.putExtra("acceptanceId", mList.get(position).id);
        rectification.putExtra("templateid", mList.get(position).acceptId);
        rectification.putExtra("projectId", projectId);
        rectification.putExtra("cspId", cspId);
        rectification.putExtra("cspName", cspName);
        rectification.putExtra("remark", mList.get(position).remark);
        rectification.putExtra("acceptanceTemplateRemarkIDByRemould", mList.get(position).remarkId + "");
        List<String> path = new ArrayList<>();
        for (int i = 0; i < mList.get(position).pics.size(); i++) {
            path.add(mList.get(position).pics.get(i).getImg_url());
        }
        rectification.putExtra("imagePath", (ArrayList<String>) path);
        rectification.putExtra("mRectificationType", 1);
        startActivity(rectification);
    }

    /**
     * 点击是否对客户现场可见
     */
    @Override
    public void onClickVisible(final int position) {
        // Builds a bottom sheet from a PopupWindow over a dark full-height overlay window; the
        // overlay is removed whenever the sheet is dismissed.
        View dialogView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.home_project_dynamic_activity_acceptance_viisible_dialog, null);
        TextView design_project_title = (TextView) dialogView.findViewById(R.id.design_project_title);//标题
        design_project_title.setText("验收确认设置");
        Switch open_user_visible_sw = (Switch) dialogView.findViewById(R.id.open_user_visible_sw);//客户现场可见开关
        final LinearLayout confirm_linear = (LinearLayout) dialogView.findViewById(R.id.confirm_linear);//下面布局
        Switch open_user_confirm_sw = (Switch) dialogView.findViewById(R.id.open_user_confirm_sw);//是否开通确认
        final TextView submit_tx = (TextView) dialogView.findViewById(R.id.submit_tx);//开启用户验收按钮/关闭按钮

        // Turning visibility off hides the confirm section and sets mVisible to 0, which is later
        // sent as noCustomerVisual.
        open_user_visible_sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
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

        //是否有是否对客户现场可见的设置权限
        if (mList.get(position).noCustomerVisualEdit == 0) {
            open_user_visible_sw.setClickable(false);
        }

        //当前是否予客户现场可见(0否 / 1是)
        if (mList.get(position).noCustomerVisual == 1) {
            open_user_visible_sw.setChecked(true);
            open_user_visible_sw.setClickable(false);
        }else{
            mVisible = 0;
            open_user_visible_sw.setChecked(false);
        }
        //是否开通确认
        if (mList.get(position).isJoin == 1 && mList.get(position).noCustomerVisual == 1) {
            open_user_confirm_sw.setChecked(true);
            open_user_confirm_sw.setClickable(false);
            submit_tx.setText("关闭");
        }else{
            mConfirm = 0;
            open_user_confirm_sw.setChecked(false);
        }

        // Dark overlay anchored below the list and shown behind the sheet.
        View greyBottomView = new View(getContext());
        greyBottomView.setBackgroundColor(Color.parseColor("#AA000000"));
        final PopupWindow mGreyBottomWindow = new PopupWindow(greyBottomView, Utils.getUISize(getActivity(), 1d), DynamicView.dynamicHeight(getActivity()));
        mGreyBottomWindow.showAsDropDown(swipeRefreshLayout);

        final PopupWindow mPopupWindow = new PopupWindow(dialogView, Utils.getUISize(getActivity(), 1d), Utils.getUISize(getActivity(), 1d));
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        // Setting a background drawable together with outside touch lets a tap outside the sheet
        // dismiss it, which also removes the overlay.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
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
                if(submit_tx.getText().toString().equals("关闭")){
                    return;
                }
                // type is 1 when confirmation is off and 0 when it is on. For example, visibility
                // on with confirm off sends type 1, noCustomerVisual 1 and isJoin 0 for the row's
                // acceptId; the reply comes back as code 5942 in onSuccess.
                int type = mConfirm==0 ? 1 : 0;
                setLoadingDiaLog(true);
                _Volley().ok_http_netCodeRequest_POST_JSON("/api/Acceptance/confirmsetting", 5942,
                        mapParameter(put("type", type), put("projectId", projectId), put("id", mList.get(position).acceptId), put("templateTypeId", 1), put("noCustomerVisual", mVisible), put("isJoin", mConfirm)), AcceptedStandardFragment.this);
            }
        });

    }

    /**
     * 点击更多查看确认及业主微信
     */
    @Override
    public void onClickMore(final int position) {
        ActionSheetDialog mActionSheetDialog = new ActionSheetDialog(getActivity()).builder().setCancelable(false).setCanceledOnTouchOutside(false);
        boolean isShowAction = false;
        // Adds each entry only if the row allows it: 查看确认 when isConfirm is 1 and 业主微信 when
        // confirmState is 1. With neither, a toast is shown instead of an empty sheet.
        if (mList.get(position).isConfirm == 1) {
            mActionSheetDialog.addSheetItem("查看确认", ActionSheetDialog.SheetItemColor.Grad, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    // Opens the confirmation details, keyed by the row's acceptId.
                    startActivity(new Intent(getActivity(), StandardAcceptanceConfirmDeatilsActivity.class)
                            .putExtra("id", mList.get(position).acceptId)
                            .putExtra("cspId", cspId)
                            .putExtra("projectId", projectId)
                    );
                }
            });
            isShowAction = true;
        }
        if (mList.get(position).confirmState == 1) {//业主微信
            mActionSheetDialog.addSheetItem("业主微信", ActionSheetDialog.SheetItemColor.Grad, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                   onClickShare(position);
                }
            });
            isShowAction = true;
        }

        if (isShowAction) {
            mActionSheetDialog.show();
        } else {
            ToastUtils.showShortToast(getActivity(), "暂无更多操作");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Caught because unregistering a receiver that is not registered throws.
            getActivity().unregisterReceiver(broad);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An inner receiver, so it reads and resets this fragment's pageIndex directly.
     */
    class AcceptanceBroad extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the action registered in onCreate triggers a reload from page 1.
            if (intent.getAction().equals("project_acceptance_standard_non")) {
                pageIndex = 1;
                getData();
            }
        }
    }

}
