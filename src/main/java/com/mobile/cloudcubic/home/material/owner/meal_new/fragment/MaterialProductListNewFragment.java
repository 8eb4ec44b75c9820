/*
 * Shows the owner's chosen materials for one region, grouped by position, and lets the user
 * select, copy, delete and save them. A GET reply is parsed by Bind into two structures that share
 * the same material objects: mList, with one group per position, backs the adapter, and
 * mateScreens is a flat list with a header entry for each position followed by that position's
 * materials. The adapter calls back through the OwnerClick methods, and these send copy requests
 * with tag 732 and delete requests with tag 357. onSuccess dispatches each reply by its tag, and a
 * 357 success reloads the list with tag 355. A receiver registered in onCreate lets the host
 * reload the list, save quantities, switch subscription mode or ask for the flat list back; most
 * of its action names carry this fragment's index.
 */
package com.mobile.cloudcubic.home.material.owner.meal_new.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.material.owner.entity.Material;
import com.mobile.cloudcubic.home.material.owner.meal_new.adapter.OwnerMaterialProductListAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.zxing.CaptuActivity;

import io.rong.eventbus.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能：业主产品清单
 */
public class MaterialProductListNewFragment extends SingleBaseFragment implements PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemClickListener, View.OnClickListener, OwnerMaterialProductListAdapter.OwnerClick {
    /**
     * Backs the adapter directly: Bind clears and refills it, then notifyDataSetChanged redraws.
     * Each entry is one position, and its own mateScreens holds that position's materials.
     */
    private List<Material.OwnerProductList> mList=new ArrayList<>();//物品列表
    private ListViewScroll gencenter_list;
    private PullToRefreshScrollView mScrollView;
    private TextView materialTitle;//派送
    private TextView materailMoney;//金额
    private TextView materialNum;//数量
    /**
     * Sent as chooseRegion in the list url and as chonseRegionId when deleting; when it is 0,
     * executeLoad sends no request.
     */
    private int id;//区域id
    private int projectId;//项目id
    private RelativeLayout nocontent_img;
    private ImageView nocontent;//没有内容img
    private TextView nocontent_tx;
    private BroadReceiver broad;
    private String url;//接口
    /**
     * Besides the meaning noted, a value of 1 makes both delete paths show an alert instead of a
     * request and picks which empty-state view is shown.
     */
    private int status;// 	提交状态1为提交，0为未提交
    /**
     * Fragment position taken from the arguments; it is appended to two action names, so
     * "addPosition" with index 2 listens for "addPosition2" and only that fragment reacts.
     */
    private int index;
    private int stage;
    /**
     * Flat list in Bind order: a header entry (isRegionItem 2) for each position, followed by that
     * position's materials. It is used for selection flags, the save string and the lists
     * broadcast to the host.
     */
    private List<Material.MaterialList> mateScreens = new ArrayList<>();//分项列表
    private OwnerMaterialProductListAdapter materialAdapter;
    private Button nocontent_btn;
    private LinearLayout allChoseLinear;
    private View checkedSelectedView;
    /**
     * Toggles between 0 and 1 on each tap of the select-all row and decides whether that tap
     * selects or clears.
     */
    private int isAllChose;
    /**
     * Group and item indexes remembered by deleteMaterials so the tag 732 copy reply knows which
     * group to insert into and after which item.
     */
    private int deletePositionGroup;
    private int deletePosition;
    /**
     * Set only by the current_marking_GenerateSubscription_fragment broadcast; when it is 1, the
     * select-all row is shown and Bind and the copy reply give new entries isGenerateSubscription
     * 2 instead of 0.
     */
    private int isGenerateSubscription;
    /**
     * Refreshed on every Bind; when it is 1 and status is 0, deleteMaterials offers copy as well
     * as delete.
     */
    private int isRegionInfoTemplate;
    /**
     * Refreshed on every Bind; when it is 1, the scan button opens the scanner at once with
     * setmealtype -99 instead of showing the three-way choice.
     */
    private int isRemoveScanSelect;

    /**
     * Reads the arguments, builds the views, registers the receiver and, for index 0 only, starts
     * the first load.
     */
    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_material_owner_selectionproductlist_fragment, container, false);
        Bundle bundle = getArguments();
        // Without arguments every int stays 0, so the url targets region 0 and executeLoad never
        // reloads.
        if (bundle != null) {
            status = bundle.getInt("status");
            projectId = bundle.getInt("projectId");
            stage = bundle.getInt("stage");
            id = bundle.getInt("id");
            index=bundle.getInt("index");
        }
        // Must run after the arguments are read: the adapter and the url capture status, id,
        // projectId and stage at this point, and later changes to those fields do not reach them.
        initView(view);
        // broad is null on the first pass; if onCreate runs again on the same instance, the
        // earlier receiver is unregistered before a new one replaces it, so only one stays
        // registered.
        if (broad!=null)
            getActivity().unregisterReceiver(broad);
        broad=new BroadReceiver();
        // Four actions are shared by every instance; two carry the index, for example
        // "save_marking_fragment0" for the first page.
        IntentFilter filter=new IntentFilter("addMaterials");
        filter.addAction("area_marking");
        filter.addAction("addPosition"+index);
        filter.addAction("save_marking_fragment"+index);
        filter.addAction("GenerateSubscription_marking_fragment");
        filter.addAction("current_marking_GenerateSubscription_fragment");
        // From Tiramisu on, RECEIVER_NOT_EXPORTED keeps other apps' broadcasts out; the broadcasts
        // sent from this class also set this app's package.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(broad, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(broad, filter);
        }
        // Only the first page loads here, with a loading dialog; other pages depend on executeLoad
        // or a broadcast for their data.
        if (index==0){
            setLoadingDiaLog(true);
            _getData();
        }
		return view;
	}

    @Override
    protected void executeLoad() {//进来的时候刷新页面
        // A region id of 0 means no region was passed, so no request is made.
        if (id != 0) {
            _getData();
        }
    }

    /**
     * Every list load goes through here with tag 355, so onSuccess sends the reply to Bind; the
     * url is the one fixed in initView.
     */
    private void _getData() {
        _Volley().volleyRequest_GET(url, 355, this);
    }

    /**
     * Binds the widgets, sizes the empty state, creates the adapter over mList and builds the list
     * url from the argument fields.
     */
    private void initView(View view) {
        allChoseLinear = (LinearLayout) view.findViewById(R.id.all_chose_linear);
        checkedSelectedView = view.findViewById(R.id.checked_selected_item);
        allChoseLinear.setOnClickListener(this);
        materialTitle = (TextView) view.findViewById(R.id.material_delivery);
        materailMoney = (TextView) view.findViewById(R.id.material_money);
        materialNum = (TextView) view.findViewById(R.id.material_num);
        gencenter_list = (ListViewScroll) view.findViewById(R.id.gencenter_list);
        nocontent = (ImageView) view.findViewById(R.id.nocontent_img);
        nocontent_tx = (TextView) view.findViewById(R.id.nocontent_tx);
        nocontent_btn = (Button) view.findViewById(R.id.nocontent_btn);
        nocontent_img = (RelativeLayout) view.findViewById(R.id.nocontent_linear);
        // The empty-state container and image take the full width and 58% of the height; with a
        // dynamicHeight of 1000 the int cast gives 580.
        DynamicView.dynamicSizeLinear(DynamicView.dynamicWidth(getActivity()), (int)(DynamicView.dynamicHeight(getActivity()) * 0.58), nocontent_img);
        DynamicView.dynamicSizeRela(DynamicView.dynamicWidth(getActivity()), (int)(DynamicView.dynamicHeight(getActivity()) * 0.58), nocontent);
        nocontent_tx.setTextSize(14);
        nocontent_tx.setMinLines(6);
        // The adapter holds mList itself rather than a copy made here; setPurchaseCountListener
        // takes this fragment as the OwnerClick target, and its return value is kept as the
        // adapter.
        materialAdapter = new OwnerMaterialProductListAdapter(getActivity(), mList, status, id, projectId).setPurchaseCountListener(this);
        gencenter_list.setAdapter(materialAdapter);
        nocontent_btn.setText("扫码添加");
        nocontent_tx.setText("暂无材料\n扫码请添加");
        // Example with id 5, projectId 12 and stage 3: the query ends
        // "chooseRegion=5&projectId=12&stageId=3&isNew=1".
        url = "/mobileHandle/materialcategory/clientchosematerial.ashx?action=chonsemateriallistnew&chooseRegion="+id+"&projectId="+projectId+"&stageId="+stage+"&isNew=1";
        nocontent_btn.setOnClickListener(this);
        mScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pullScrollview);
        // Both pull directions are enabled, but only pulling down reloads; pulling up just ends
        // the refresh, because nothing is paged.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mScrollView.setLayoutParams(params);
        mScrollView.setOnRefreshListener(this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        _getData();
    }


    /**
     * No more data is ever fetched; the indicator is closed at once.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        mScrollView.onRefreshComplete();
    }

    /**
     * The dialog and the refresh indicator are closed for every reply, whatever its tag.
     */
    @Override
    public void onSuccess(String result, int tag) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (tag == 355) {//材料清单
            JSONObject job = Utils.jsonIsTrue(result);
            // Any status other than 200 shows the server's msg in an alert and leaves the current
            // list as it is.
            if (job.getIntValue("status") == 200) {
                Bind(result);
            } else {
                    DialogBox.alert(getActivity(), job.getString("msg"));
            }
        }else if (tag == 732) {//复制材料
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                JSONObject data = JSON.parseObject(object.getString("data"));
                // A returned id of 0 makes the whole list reload instead of inserting a local
                // copy.
                if (data.getIntValue("id") == 0) {
                    setLoadingDiaLog(true);
                    _getData();
                } else {
                    // Builds the copied entry with the same field mapping Bind uses for a row.
                    Material.MaterialList materialList = new Material.MaterialList();
                    materialList.id = data.getIntValue("id");
                    // The position id comes from the group remembered in deletePositionGroup when
                    // copy was chosen.
                    materialList.regioninfo = mList.get(deletePositionGroup).id;
                    materialList.goodsId = data.getIntValue("goodsid");
                    materialList.setmealType = data.getIntValue("setmealType");
                    materialList.name = data.getString("goodsName");
                    materialList.ownerState = data.getIntValue("state");
                    materialList.state=data.getIntValue("state");
                    materialList.HeadImage = data.getString("imgPath");
                    materialList.j_Number = data.getString("j_number");
                    materialList.model = data.getString("spec");
                    materialList.otherSpec = data.getString("multiSpecStr");
                    materialList.Specifications = data.getString("barCode");
                    materialList.isLimit = data.getIntValue("isLimit");
                    materialList.number = data.getString("number");
                    // The same "number" field is kept as text in number and parsed as a double
                    // into count, which the save broadcast sends.
                    materialList.count = data.getDoubleValue("number");
                    materialList.price = data.getString("salePrice");
                    materialList.productType = data.getIntValue("type");
                    materialList.isShowTemplatename = data.getIntValue("isShowTemplatename");
                    materialList.productName = data.getString("templatename");
                    materialList.status = data.getIntValue("state");
                    if (isGenerateSubscription==1){
                        materialList.isGenerateSubscription=2;
                    }else {
                        materialList.isGenerateSubscription=0;
                    }
                    // Inserts right after the source item: copying item 2 of group 1 places the
                    // copy at index 3 of that group. Only the group list gets it; mateScreens
                    // gains it at the next Bind.
                    mList.get(deletePositionGroup).mateScreens.add(deletePosition+1, materialList);
                    materialAdapter.notifyDataSetChanged();
                }
                    // The toast shows for both a local insert and a reload.
                    ToastUtils.showShortCenterToast(getActivity(),object.getString("msg"));
            } else {
                    DialogBox.alert(getActivity(), object.getString("msg"));

            }
        }else if (tag == 357) {//提交并删除
            JSONObject job = Utils.jsonIsTrue(result);
            if (job.getIntValue("status") == 200) {
                // On success the list reloads without a loading dialog, and true and
                // "mBottomMarking" are posted on the EventBus for other subscribers.
                _Volley().volleyRequest_GET(url, 355, this);
                EventBus.getDefault().post(true);
                EventBus.getDefault().post("mBottomMarking");
                ToastUtils.showShortCenterToast(getActivity(),job.getString("msg"));
            } else {
                    DialogBox.alert(getActivity(), job.getString("msg"));

            }
        }
    }

    /**
     * For any failed tag, including copy or delete, the list is hidden and the empty state shown
     * until a later load succeeds.
     */
    @Override
    public void onFailure(Object error, int tag) {
        setLoadingDiaLog(false);
        // Status 1 shows only the nocontent image; any other status shows the nocontent_img
        // layout.
        if (status==1) {
            nocontent.setVisibility(View.VISIBLE);
        }else {
            nocontent_img.setVisibility(View.VISIBLE);
        }
        gencenter_list.setVisibility(View.GONE);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(getActivity(),error);
    }

    /**
     * Rebuilds mList and mateScreens from the reply's data and updates the summary texts and
     * visibility. Example: pRows with two positions of 3 and 1 rows gives mList of size 2 and
     * mateScreens of 6 ordered header, 3 items, header, 1 item.
     */
    public void Bind(String result) {
        JSONObject ser = JSON.parseObject(result);
        JSONObject data = JSON.parseObject(ser.getString("data"));
        isRegionInfoTemplate = data.getIntValue("isRegionInfoTemplate");
        // Reapplied on each bind so the select-all row follows the latest subscription flag.
        if (isGenerateSubscription==1){
            allChoseLinear.setVisibility(View.VISIBLE);
        }else {
            allChoseLinear.setVisibility(View.GONE);
        }
        // isHideOperate 1 hides the scan-to-add button; any other value shows it.
        if (data.getIntValue("isHideOperate")==1){
            nocontent_btn.setVisibility(View.GONE);
        }else {
            nocontent_btn.setVisibility(View.VISIBLE);
        }
        isRemoveScanSelect = data.getIntValue("isRemoveScanSelect");
        materialTitle.setText("已经派送:" + data.getString("sendNum"));
        materailMoney.setText("金额:¥" + data.getString("totalAmount"));
        materialNum.setText("材料数量:" + data.getString("totalRegion"));
        // Both lists are cleared first, so a reload replaces the data instead of adding to it.
        mList.clear();
        mateScreens.clear();
        JSONArray json1 = JSON.parseArray(data.getString("pRows"));
        if (json1 != null) {
            for (int i = 0; i < json1.size(); i++) {
                // Each array element is parsed again from its string form; null elements are
                // skipped.
                JSONObject job1 = JSON.parseObject(json1.get(i).toString());
                if (job1 != null) {
                    // Header entry for the flat list: isRegionItem 2 keeps it out of the save
                    // string, and its regioninfo holds the position id that select() matches.
                    Material.MaterialList materialList=new Material.MaterialList();
                    materialList.regioninfo=job1.getIntValue("regionPositionChonsed");
                    materialList.isShowPosition=job1.getIntValue("isShowPosition");
                    materialList.name=job1.getString("regionPositionName");
                    materialList.number=job1.getString("number");
                    materialList.totalAmount=job1.getString("totalAmount");
                    // Headers and groups take status from the top-level data, not from the row.
                    materialList.status=data.getIntValue("status");
                    materialList.isRegionItem=2;
                    mateScreens.add(materialList);
                    Material.OwnerProductList materialInfo = new Material.OwnerProductList();
                    materialInfo.id=job1.getIntValue("regionPositionChonsed");
                    materialInfo.isShowPosition=job1.getIntValue("isShowPosition");
                    materialInfo.name=job1.getString("regionPositionName");
                    materialInfo.number=job1.getString("number");
                    materialInfo.totalAmount=job1.getString("totalAmount");
                    materialInfo.status=data.getIntValue("status");
                    if (isGenerateSubscription==1){
                        materialInfo.isGenerateSubscription=2;
                    }else {
                        materialInfo.isGenerateSubscription=0;
                    }
                    // The group's material list is cleared before it is filled from this
                    // position's rows.
                    materialInfo.mateScreens.clear();
                    JSONArray json = JSON.parseArray(job1.getString("rows"));
                    if (json != null) {
                        for (int j = 0; j < json.size(); j++) {
                            JSONObject job = JSON.parseObject(json.get(j).toString());
                            if (job != null) {
                                Material.MaterialList material = new Material.MaterialList();
                                material.id = job.getIntValue("id");
                                material.regioninfo=job1.getIntValue("regionPositionChonsed");
                                material.goodsId = job.getIntValue("goodsid");
                                material.setmealType = job.getIntValue("setmealType");
                                material.name = job.getString("goodsName");
                                // ownerState and status come from the top-level data's state,
                                // while state comes from the row itself.
                                material.ownerState =  data.getIntValue("state");
                                material.state=job.getIntValue("state");
                                material.HeadImage = job.getString("imgPath");
                                material.j_Number = job.getString("j_number");
                                material.model = job.getString("spec");
                                material.otherSpec = job.getString("multiSpecStr");
                                material.Specifications = job.getString("barCode");
                                material.isLimit = job.getIntValue("isLimit");
                                material.number = job.getString("number");
                                material.count = job.getDoubleValue("number");
                                material.price = job.getString("salePrice");
                                material.productType = job.getIntValue("type");
                                material.isShowTemplatename = job.getIntValue("isShowTemplatename");
                                material.productName = job.getString("templatename");
                                material.status=data.getIntValue("state");
                                if (isGenerateSubscription==1){
                                    material.isGenerateSubscription=2;
                                }else {
                                    material.isGenerateSubscription=0;
                                }
                                // The same object goes into both lists, so a flag set through one
                                // list shows through the other.
                                mateScreens.add(material);
                                materialInfo.mateScreens.add(material);
                            }
                        }
                    }
                    mList.add(materialInfo);
                }
            }
        }
        // Header entries count too, so a position with no materials still shows the list instead
        // of the empty state.
        if (mateScreens.size() == 0) {
            if (status==1) {
                nocontent.setVisibility(View.VISIBLE);
            }else {
                nocontent_img.setVisibility(View.VISIBLE);
            }
            gencenter_list.setVisibility(View.GONE);
        } else {
            // Both empty-state views are hidden, whichever one was shown before.
            nocontent_img.setVisibility(View.GONE);
            nocontent.setVisibility(View.GONE);
            gencenter_list.setVisibility(View.VISIBLE);
        }
        materialAdapter.notifyDataSetChanged();
        // The listener is set again after each bind; onItemClick does nothing.
        gencenter_list.setOnItemClickListener(this);
    }

    /**
     * Handles the select-all row and the scan-to-add button.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.all_chose_linear://全选
                // The first tap selects everything and the next tap clears it: each group gets
                // isRegionItemSelect and each material gets isSelect.
                if (isAllChose == 0) {
                    isAllChose = 1;
                    checkedSelectedView.setBackgroundResource(R.drawable.selected_work);
                    for (int i = 0; i < mList.size(); i++) {
                        Material.OwnerProductList ownerProductList = mList.get(i);
                        ownerProductList.isRegionItemSelect=1;
                        for (int j = 0; j < mList.get(i).mateScreens.size(); j++) {
                            Material.MaterialList materialList = mList.get(i).mateScreens.get(j);
                            materialList.isSelect = 1;
                            mList.get(i).mateScreens.set(j, materialList);
                        }
                        mList.set(i, ownerProductList);
                    }
                    // Materials were already flagged through the shared objects; this loop also
                    // reaches the header entries, which exist only in mateScreens.
                    for (int i = 0; i < mateScreens.size(); i++) {
                        Material.MaterialList materialList = mateScreens.get(i);
                        materialList.isSelect = 1;
                        mateScreens.set(i, materialList);
                    }
                } else {
                    isAllChose = 0;
                    checkedSelectedView.setBackgroundResource(R.drawable.uncheck_work);
                    for (int i = 0; i < mList.size(); i++) {
                        Material.OwnerProductList ownerProductList = mList.get(i);
                        ownerProductList.isRegionItemSelect=0;
                        for (int j = 0; j < mList.get(i).mateScreens.size(); j++) {
                            Material.MaterialList materialList = mList.get(i).mateScreens.get(j);
                            materialList.isSelect = 0;
                            mList.get(i).mateScreens.set(j, materialList);
                        }
                        mList.set(i, ownerProductList);
                    }
                    for (int i = 0; i < mateScreens.size(); i++) {
                        Material.MaterialList materialList = mateScreens.get(i);
                        materialList.isSelect = 0;
                        mateScreens.set(i, materialList);
                    }
                }
                materialAdapter.notifyDataSetChanged();
                // After either branch, the whole flat list is broadcast as
                // "chose_marking_fragment", with currentIndex set to the region id.
                Intent intent=new Intent();
                intent.putExtra("matelist", (Serializable) mateScreens);
                intent.putExtra("currentIndex",id);
                intent.setAction("chose_marking_fragment");
                // Setting the package keeps delivery inside this app.
                intent.setPackage(getActivity().getPackageName());
                getActivity().sendBroadcast(intent);
                break;
            case R.id.nocontent_btn://扫码添加
                // The scanner intent always carries num 3 in a "data" bundle, plus the region id
                // and projectId; only setmealtype changes.
                if (isRemoveScanSelect == 1) {
                    Intent intentScan = new Intent(getContext(), CaptuActivity.class);
                    Bundle bundleScan = new Bundle();
                    bundleScan.putInt("num", 3);
                    intentScan.putExtra("data", bundleScan);
                    intentScan.putExtra("id", id);
                    intentScan.putExtra("setmealtype", -99);
                    intentScan.putExtra("projectId", projectId);
                    startActivity(intentScan);
                    return;
                }
                // The three sheet items differ only in setmealtype 0, 1 or 2; each label begins
                // with the stored OwnerPackageName preference.
                final ActionSheetDialog dialog = new ActionSheetDialog(getActivity());
                dialog.builder();
                dialog.setTitle("请选择扫码选材的方式");
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.addSheetItem(SharePreferencesUtils.getBasePreferencesStr(getActivity(), "OwnerPackageName") + "外材料", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                Intent intentScan = new Intent(getContext(), CaptuActivity.class);
                                Bundle bundleScan = new Bundle();
                                bundleScan.putInt("num", 3);
                                intentScan.putExtra("data", bundleScan);
                                intentScan.putExtra("id", id);
                                intentScan.putExtra("setmealtype", 0);
                                intentScan.putExtra("projectId", projectId);
                                startActivity(intentScan);
                            }
                        });
                dialog.addSheetItem(SharePreferencesUtils.getBasePreferencesStr(getActivity(), "OwnerPackageName") + "内材料", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                Intent intentScan = new Intent(getContext(), CaptuActivity.class);
                                Bundle bundleScan = new Bundle();
                                bundleScan.putInt("num", 3);
                                intentScan.putExtra("data", bundleScan);
                                intentScan.putExtra("id", id);
                                intentScan.putExtra("setmealtype", 1);
                                intentScan.putExtra("projectId", projectId);
                                startActivity(intentScan);
                            }
                        });
                dialog.addSheetItem(SharePreferencesUtils.getBasePreferencesStr(getActivity(), "OwnerPackageName") + "升级材料", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                Intent intentScan = new Intent(getContext(), CaptuActivity.class);
                                Bundle bundleScan = new Bundle();
                                bundleScan.putInt("num", 3);
                                intentScan.putExtra("data", bundleScan);
                                intentScan.putExtra("id", id);
                                intentScan.putExtra("setmealtype", 2);
                                intentScan.putExtra("projectId", projectId);
                                startActivity(intentScan);
                            }
                        });
                dialog.show();
                break;
        }
    }

    /**
     * Intentionally empty; rows respond through the adapter's OwnerClick callbacks instead.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    /**
     * Only sets isSelect to 1 and never clears it, at a cost of group size times flat size
     * comparisons.
     */
    @Override
    public void allSelect(int position) {
        for (int i=0;i<mList.get(position).mateScreens.size();i++){
            for (int j=0;j<mateScreens.size();j++){
                Material.MaterialList materialList=mateScreens.get(j);
                // Each material id in group position is compared with the id of every flat
                // entry, and any match is flagged. The adapter is not notified here.
                if (mList.get(position).mateScreens.get(i).id==materialList.id){
                    materialList.isSelect=1;
                    mateScreens.set(j,materialList);
                }
            }
        }
    }

    /**
     * position is a position id (regionPositionChonsed), not an index. Because Bind puts each
     * header before its materials, the first match is that position's header, for example
     * select(7) flags header 7 and stops.
     */
    @Override
    public void select(int position) {
        for (int i=0;i<mateScreens.size();i++){
            Material.MaterialList materialList=mateScreens.get(i);
            if (position==materialList.regioninfo){
                materialList.isSelect=1;
                mateScreens.set(i,materialList);
                break;
            }
        }
    }

    /**
     * position indexes mList; the request sends that group's id, and a 357 success reloads the
     * list.
     */
    @Override
    public void deletePosition(final int position) {
        if (status == 1) {
                DialogBox.alert(getActivity(), "已提交不能删除!");
        }else {
            // The title is the app name in square brackets; cancelling does nothing.
            new AlertDialog(getActivity()).builder().setTitle("[" + getActivity().getResources().getString(R.string.activity_name) + "]")
                    .setMsg("您确定要删除该位置信息？").setCancelable(false)
                    .setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            _Volley().volleyRequest_GET("/mobileHandle/materialcategory/clientchosematerial.ashx?action=deletechonsedposition&projectId=" + projectId + "&stageId=" + stage + "&regionPositionChonsed=" + mList.get(position).id, 357, MaterialProductListNewFragment.this);
                        }
                    })
                    .setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
        }
    }

    /**
     * The indexes are stored before any dialog, because the copy reply arrives later and needs
     * them.
     */
    @Override
    public void deleteMaterials(int positionGroup, int position) {
        deletePositionGroup = positionGroup;
        deletePosition=position;
        // Template regions that are not yet submitted get a sheet offering copy or delete; any
        // other region goes straight to the delete confirmation.
        if (isRegionInfoTemplate == 1&&status==0) {//模板中
            final ActionSheetDialog dialog = new ActionSheetDialog(getActivity());
            dialog.builder();
            dialog.setTitle("请选择材料的操作方式");
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.addSheetItem("复制", ActionSheetDialog.SheetItemColor.Orange,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            setLoadingDiaLog(true);
                            // The copy request sends level 3 and the item's id; its reply comes
                            // back under tag 732.
                            _Volley().volleyRequest_GET("/mobileHandle/materialcategory/clientchosematerial.ashx?action=copy&level=3&regionMaterialId=" + mList.get(positionGroup).mateScreens.get(position).id + "&projectId=" + projectId, 732, MaterialProductListNewFragment.this);
                        }
                    });
            dialog.addSheetItem("删除", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    new AlertDialog(getContext()).builder().setTitle("[" + getContext().getResources().getString(R.string.activity_name) + "]")
                            .setMsg("您确定要删除该材料？").setCancelable(false)
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Both delete paths run through delete(), which checks status
                                    // again.
                                    delete(positionGroup,position);
                                }
                            })
                            .setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }).show();
                }
            });
            dialog.show();
        } else {
            new AlertDialog(getActivity()).builder().setTitle("[" + getContext().getResources().getString(R.string.activity_name) + "]")
                    .setMsg("您确定要删除该材料？").setCancelable(false)
                    .setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            delete(positionGroup,position);
                        }
                    })
                    .setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
        }
    }

    /**
     * Sends the item's goodsId, id and productType along with the region id; a tag 357 success
     * reloads the list.
     */
    private void delete(int positionGroup, int position) {
        if (status == 1) {//已经提交
                DialogBox.alert(getActivity(), "已提交不能删除!");
        } else {
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/mobileHandle/materialcategory/clientchosematerial.ashx?action=deleteregionmaterial&projectId=" + projectId + "&chonseRegionId=" + id + "&goodsId=" + mList.get(positionGroup).mateScreens.get(position).goodsId + "&id=" + mList.get(positionGroup).mateScreens.get(position).id + "&type=" + mList.get(positionGroup).mateScreens.get(position).productType, 357, this);
        }
    }

    /**
     * The receiver stays registered after the view goes; it is removed only in onDestroy.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        gencenter_list.destroyDrawingCache();
    }

    /**
     * Pairs with the registration in onCreate, so the receiver lasts for the whole life of the
     * fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(broad);
    }

    /**
     * Dispatches on the action; each action either reloads, edits mateScreens, posts a save, or
     * answers the host with the flat list.
     */
    private class BroadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The added material goes into mateScreens only, so it takes part in saving and
            // outgoing lists but is not shown in any mList group.
            if (intent.getAction().equals("addMaterials")) {
                Material.MaterialList materialList = (Material.MaterialList) intent.getSerializableExtra("materials");
                mateScreens.add(materialList);
                materialAdapter.notifyDataSetChanged();
            }else if (intent.getAction().equals("area_marking")) {
                _getData();
            }else if (intent.getAction().equals("addPosition"+index)) {
                setLoadingDiaLog(true);
                _getData();
            }else if (intent.getAction().equals("save_marking_fragment"+index)){
                Map map = new HashMap();
                String registrant = "";
                for (int i = 0; i < mateScreens.size(); i++) {
                    if (mateScreens.get(i).isRegionItem==0) {//只统计明细项
                        if (mateScreens.get(i).count > 0 && mateScreens.get(i).goodsId > 0) {
                            if (TextUtils.isEmpty(registrant)) {
                                registrant = mateScreens.get(i).id + "|" +  mateScreens.get(i).count;
                            } else {
                                registrant = registrant + "," +  mateScreens.get(i).id + "|" +  mateScreens.get(i).count;
                            }
                        }
                    }
                }
                map.put("regionmaterils", registrant);
                setLoadingDiaLog(true);
                // The save reply uses tag 357, so a success reloads the list and posts the
                // EventBus events.
                _Volley().volleyStringRequest_POST("/mobileHandle/materialcategory/clientchosematerial.ashx?action=editregionmaterial&projectId=" + projectId, 357, map, MaterialProductListNewFragment.this);
            }else if (intent.getAction().equals("current_marking_GenerateSubscription_fragment")){
                // A missing extra counts as 0; the row's visibility changes at once, and the
                // reload lets Bind tag the entries again.
                isGenerateSubscription = intent.getIntExtra("isGenerateSubscription", 0);
                if (isGenerateSubscription==1){
                    allChoseLinear.setVisibility(View.VISIBLE);
                }else {
                    allChoseLinear.setVisibility(View.GONE);
                }
                _getData();
            }else if (intent.getAction().equals("GenerateSubscription_marking_fragment")){
                // Every fragment receives this action, but only the one whose index equals
                // currentIndex (default 0) replies with its flat list as
                // "GenerateSubscription_marking".
                int currentIndex = intent.getIntExtra("currentIndex", 0);
                if (index == currentIndex){
                    Intent intent1=new Intent();
                    intent1.putExtra("matelist", (Serializable) mateScreens);
                    intent1.setAction("GenerateSubscription_marking");
                    intent1.setPackage(getActivity().getPackageName());
                    getActivity().sendBroadcast(intent1);
                }
            }
        }
    }
}
