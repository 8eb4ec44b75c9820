/*
 * Shows one category's package materials as a paged list grouped by region, with a horizontal row
 * of region filters, a select-all bar, swipe actions per row and summary counts above the list.
 * Loads go through _getData with tag 357; setContent rebuilds mateScreens and mFilterList from the
 * response and then broadcasts the finished list as chose_marking. A BroadcastReceiver registered
 * when the view is built answers other components, usually only when an extra matches this
 * fragment's bigCategory or index, by sending mateScreens back under a related action. Swipe
 * actions send return, revoke or delete requests with tag 732, after which onSuccess reloads page
 * 1. The flags isPackageIn, isGenerateSubscription and mealStatus decide which rows, menus and
 * detail screens appear.
 */
package com.mobile.cloudcubic.home.material.owner.meal_new.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.material.owner.OwnerRecordActivity;
import com.mobile.cloudcubic.home.material.owner.entity.Material;
import com.mobile.cloudcubic.home.material.owner.meal.entity.MealMarking;
import com.mobile.cloudcubic.home.material.owner.meal_new.MealMaterialsReplaceListActivity;
import com.mobile.cloudcubic.home.material.owner.meal_new.SpecificationSelectionDetailsActivity;
import com.mobile.cloudcubic.home.material.owner.meal_new.StandardMealConfirmDetailActivity;
import com.mobile.cloudcubic.home.material.owner.meal_new.StandardMealDetailActivity;
import com.mobile.cloudcubic.home.material.owner.meal_new.StandardMealReplaceDetailActivity;
import com.mobile.cloudcubic.home.material.owner.meal_new.StandardMealReplaceOutsideDetailActivity;
import com.mobile.cloudcubic.home.material.owner.meal_new.adapter.StandardMarkingFilterSetListAdapter;
import com.mobile.cloudcubic.home.material.owner.meal_new.adapter.StandardMarkingListNewAdapter;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenu;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuCreator;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuItem;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuListView;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.SideslipListView;
import com.mobile.cloudcubic.zxing.CaptuActivity;

import io.rong.eventbus.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 套餐标配
 * 下拉刷新时通知更新底部信息
 */
public class StandardMarkingNewFragment extends SingleBaseFragment implements PullToRefreshBase.OnRefreshListener2
        , StandardMarkingFilterSetListAdapter.onFilterSetClick,
        AdapterView.OnItemClickListener , View.OnClickListener {

    private RecyclerView mFilterSetRCView;//筛选设置集合
    private StandardMarkingFilterSetListAdapter mFilterSetAdapter;
    private LinearLayout allChoseLinear;
    private View checkedSelectedView;
    private PullToRefreshScrollView mScrollView;
    private SideslipListView gencenter_list;
    private StandardMarkingListNewAdapter materialAdapter;
    private TextView priceDifferenceTx,materialsConfirmTx,materialsUnconfirmedTx;
    private ImageView nocontentImg;

    /**
     * Arguments are read in onCreate. bigCategory comes from the "id" argument and is the value
     * requests and most broadcast filters match on. index is this fragment's tab position, matched
     * against area_marking's selectIndex and passed as selectIndex to detail screens. confirmBtn
     * and mealStatus come from each list response, isGenerateSubscription from a broadcast, and
     * isAllChose from the select-all toggle.
     */
    private int projectId, stage, bigCategory, index,isPackageIn,confirmBtn,isGenerateSubscription,
            mealStatus,isAllChose,showType;
    /**
     * Selected region filter id, sent as the id query parameter of list requests and to detail
     * screens; it stays -1 until onItemClick sets it.
     */
    private int id = -1;
    /**
     * Flattened rows shown by the adapter: each region header entry is followed by that region's
     * material entries. The adapter is built on this list and is refreshed with
     * notifyDataSetChanged after each change here.
     */
    private List<Material.MaterialList> mateScreens = new ArrayList<Material.MaterialList>();

    /**
     * Page number sent with each list request; page 1 makes setContent clear and rebuild the list,
     * higher pages append to it.
     */
    private int pageIndex = 1;
    private BroadReceiver broad;
    /**
     * It indexes mFilterList, both for the region announced in current_marking broadcasts and for
     * the entry marked with state 1 when the region row is rebuilt.
     */
    private int position;//选择的点击下标
    /**
     * Region filters shown in the horizontal row. setContent rebuilds them only when the server's
     * region count differs from the current size.
     */
    private List<MealMarking> mFilterList = new ArrayList<MealMarking>();
    /**
     * Prefix for the toast shown when a swipe action is refused; replaced by the packageName field
     * of every successful list response.
     */
    private String mPackageStr="套餐";

    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_material_owner_meal_new_standardmarking_new_fragment, container,
                false);
        // Arguments are optional; without a bundle every field keeps its default (0, with id at
        // -1), so index is 0 and this fragment loads at once.
        Bundle bundle = getArguments();
        if (bundle != null) {
            projectId = bundle.getInt("projectId");
            stage = bundle.getInt("stage");
            bigCategory = bundle.getInt("id");
            index = bundle.getInt("index");
            isPackageIn = bundle.getInt("isPackageIn");
            showType=bundle.getInt("showType");
        }


        // initView must run before initSwipeMenu, because the menu is attached to gencenter_list,
        // which initView looks up.
        initView(view);
        initSwipeMenu();
        // If the view is built again on the same fragment, the earlier receiver is unregistered
        // first so only one instance stays registered.
        if (broad != null)
            getActivity().unregisterReceiver(broad);
        // Listens for eight actions. RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out;
        // onDestroy unregisters it.
        broad = new BroadReceiver();
        IntentFilter filterFragment = new IntentFilter("area_marking");
        filterFragment.addAction("chose_marking_fragment");
        filterFragment.addAction("confirm_marking_fragment");
        filterFragment.addAction("save_marking_fragment");
        filterFragment.addAction("GenerateSubscription_marking_fragment");
        filterFragment.addAction("single_marking_fragment");
        filterFragment.addAction("current_marking_fragment");
        filterFragment.addAction("current_marking_GenerateSubscription_fragment");
        ContextCompat.registerReceiver(getActivity(), broad, filterFragment, ContextCompat.RECEIVER_NOT_EXPORTED);
        // Only the tab at index 0 loads eagerly, with a loading dialog; other tabs wait for
        // executeLoad.
        if (index == 0) {
            setLoadingDiaLog(true);
            _getData();

        }
        return view;
    }

    @Override
    protected void executeLoad() {
        // Skips loading while bigCategory is 0, for example when no id argument was given.
        if(bigCategory!=0) {
            _getData();
        }
    }

    /**
     * Builds the list request from the current region id, projectId, stage and pageIndex. showType
     * 1 sends bigCategory as regionPositionChonsedId instead of bigCategory; both use the same
     * action, page size and tag 357, so setContent handles either response.
     */
    private void _getData() {
        if(showType==1){
            _Volley().volleyStringRequest_GET_PAGE("/mobileHandle/materialcategory/clientchosematerial.ashx?action=getpackageregionmaterialsv1&version=1&id=" + id + "&projectId="
                    + projectId + "&stage=" + stage + "&regionPositionChonsedId=" + bigCategory, pageIndex, Config.pageSize,
                    357, StandardMarkingNewFragment.this);
        }else {
            _Volley().volleyStringRequest_GET_PAGE("/mobileHandle/materialcategory/clientchosematerial.ashx?action=getpackageregionmaterialsv1&version=1&id=" + id + "&projectId="
                    + projectId + "&stage=" + stage + "&bigCategory=" + bigCategory, pageIndex, Config.pageSize,
                    357, StandardMarkingNewFragment.this);
        }
    }

    //子布局筛选选择事件
    @Override
    public void onItemClick(int id, int position) {
        // Picking a region filter resets to page 1 and reloads for that region, then announces it
        // as current_marking. For example tapping the third chip sets position 2 and sends the id,
        // region and regionname of mFilterList.get(2).
        this.id=id;
        this.position=position;
        pageIndex = 1;
        _getData();
        Intent intent = new Intent();
        // 发送广播 刷新通知
        intent.setAction("current_marking");
        intent.putExtra("regionId",mFilterList.get(position).id);
        intent.putExtra("region", mFilterList.get(position).region);
        intent.putExtra("regionname", mFilterList.get(position).regionname);
        // setPackage limits delivery to this app's own receivers, including this fragment's.
        intent.setPackage(getActivity().getPackageName());
        getActivity().sendBroadcast(intent);
    }

    private void initView(View v) {
        mFilterSetRCView=v.findViewById(R.id.filter_set_rcview);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        // Horizontal layout makes the region filters one scrolling row.
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        mFilterSetRCView.setLayoutManager(llm);
        mFilterSetAdapter=new StandardMarkingFilterSetListAdapter(getActivity(),mFilterList);
        mFilterSetAdapter.setOnSetClick(this);
        mFilterSetRCView.setAdapter(mFilterSetAdapter);

        allChoseLinear = v.findViewById(R.id.all_chose_linear);
        checkedSelectedView = v.findViewById(R.id.checked_selected_item);
        allChoseLinear.setOnClickListener(this);
        // With isPackageIn 0 the select-all bar starts hidden; after each load setContent shows or
        // hides it by isGenerateSubscription alone.
        if(isPackageIn==0){
            allChoseLinear.setVisibility(View.GONE);
        }

        materialsConfirmTx = v.findViewById(R.id.materials_confirm_tx);
        materialsUnconfirmedTx = v.findViewById(R.id.materials_unconfirmed_tx);
        priceDifferenceTx = v.findViewById(R.id.price_difference_tx);
        gencenter_list = v.findViewById(R.id.gencenter_list);
        nocontentImg= v.findViewById(R.id.nocontent_img);
        nocontentImg.setLayoutParams(new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.getUISize(
                getActivity(), 0.54)));

        mScrollView =  v.findViewById(R.id.pullScrollview);
        // Mode.BOTH enables pull-down refresh and pull-up paging, handled by onPullDownToRefresh
        // and onPullUpToRefresh below.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);

        // Adapter callbacks: input and edit do nothing, select opens a detail screen or broadcasts
        // the selection, end stores an edited count, allSelect broadcasts the selection, and
        // clickItem takes the same path as a row tap.
        materialAdapter =new StandardMarkingListNewAdapter(getActivity(), mateScreens,isPackageIn)
                .setPurchaseCountListener(new StandardMarkingListNewAdapter.OwnerCount() {
                    @Override
                    public void input(int index, String text) {

                    }

                    @Override
                    public void edit(int index) {

                    }

                    @Override
                    public void select(final int position) {
                        // Outside the package, before the order is generated, select opens a
                        // detail screen: excess or upgraded rows go to the outside replace screen
                        // with typeNumber 2, other rows to specification selection with typeNumber
                        // 1. Otherwise the whole list, headers included, goes out as
                        // chose_marking_fragment with currentIndex bigCategory; the receiver of
                        // the fragment with that bigCategory, this one included, answers with
                        // chose_marking.
                        if(isPackageIn==0&&isGenerateSubscription==0){
                            //变更 --- regioninfo
                            if (mateScreens.get(position).isExcess == 1 || mateScreens.get(position).isUpgrade == 1) {
                                startActivity(new Intent(getActivity(),
                                        StandardMealReplaceOutsideDetailActivity.class).putExtra("projectId", projectId).
                                        putExtra("regionmaterilid",mateScreens.get(position).id)
                                        .putExtra("stage",stage).putExtra("typeNumber", 2).
                                                putExtra("isUpgrade",mateScreens.get(position).isUpgrade)
                                        .putExtra("selectIndex",index).putExtra("materialsEntity", mateScreens.get(position))
                                        .putExtra("mChangegoodsId", mateScreens.get(position).goodsId));

                            } else {
                                startActivity(new Intent(getActivity(),
                                        SpecificationSelectionDetailsActivity.class).putExtra("projectId", projectId)
                                        .putExtra("regionmaterilid",mateScreens.get(position).id)
                                        .putExtra("regioninfo",mateScreens.get(position).regioninfo)
                                        .putExtra("goodsId", mateScreens.get(position).goodsId).putExtra("stage",stage)
                                        .putExtra("state",100).putExtra("selectIndex",index).putExtra("typeNumber",1)
                                        .putExtra("id",id));
                            }
                        }else{
                            Intent intent = new Intent();
                            intent.putExtra("matelist",(Serializable) mateScreens);
                            intent.putExtra("currentIndex", bigCategory);
                            intent.setAction("chose_marking_fragment");
                            intent.setPackage(getActivity().getPackageName());
                            getActivity().sendBroadcast(intent);
                        }
                    }

                    @Override
                    public void end(int position, String number) {
                        try {
                            // Parses the typed text into count; for example "2.5" stores 2.5,
                            // while "abc" throws NumberFormatException, which is caught, so count
                            // keeps its old value.
                            Material.MaterialList mat = mateScreens.get(position);
                            mat.count = Double.parseDouble(number);
                            mateScreens.set(position, mat);

                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void allSelect(int position) {
                        // Unlike select, allSelect broadcasts regardless of isPackageIn and
                        // isGenerateSubscription.
                        Intent intent = new Intent();
                        intent.putExtra("matelist",(Serializable) mateScreens);
                        intent.putExtra("currentIndex", bigCategory);
                        intent.setAction("chose_marking_fragment");
                        intent.setPackage(getActivity().getPackageName());
                        getActivity().sendBroadcast(intent);
                    }

                    @Override
                    public void clickItem(int position) {
                        // Goes to the private onClick(int), the same handler a plain row tap
                        // reaches through onItemClick.
                        onClick(position);
                    }
                });
        gencenter_list.setAdapter(materialAdapter);
        gencenter_list.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the select-all bar is handled in this switch.
        switch (v.getId()){
            case R.id.all_chose_linear:
                // isAllChose toggles between 0 and 1. Turning on marks rows for the current mode:
                // in the package with the order generated, rows whose state is neither 0 nor 1;
                // otherwise rows with state 0 and isRegionItem 0. Rows already selected stay
                // selected. Turning off clears isSelect on every row, headers included, and swaps
                // the check image back.
                if(isAllChose==0){
                    isAllChose=1;
                    checkedSelectedView.setBackgroundResource(R.drawable.selected_work);
                    for (int i = 0; i < mateScreens.size(); i++) {
                        Material.MaterialList entity = mateScreens.get(i);
                        if(isPackageIn==1&&isGenerateSubscription==1){
                            if(entity.state!=0&&entity.state!=1){
                                entity.isSelect = 1;
                            }
                        }else if(entity.state == 0 && entity.isRegionItem == 0){
                            entity.isSelect = 1;
                        }
                        mateScreens.set(i, entity);
                    }
                }else{
                    isAllChose=0;
                    checkedSelectedView.setBackgroundResource(R.drawable.uncheck_work);
                    for (int i = 0; i < mateScreens.size(); i++) {
                        Material.MaterialList entity = mateScreens.get(i);
                        entity.isSelect = 0;
                        mateScreens.set(i, entity);
                    }
                }
                materialAdapter.notifyDataSetChanged();
                // After either toggle the full list goes out as chose_marking_fragment, so the
                // fragment whose bigCategory matches re-sends it as chose_marking together with
                // confirmBtn.
                Intent intent = new Intent();
                intent.putExtra("matelist",(Serializable) mateScreens);
                intent.putExtra("currentIndex", bigCategory);
                intent.setAction("chose_marking_fragment");
                intent.setPackage(getActivity().getPackageName());
                getActivity().sendBroadcast(intent);
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pull-down restarts at page 1 and also posts the string event mBottomMarking on EventBus
        // for its subscribers.
        pageIndex = 1;
        setLoadingDiaLog(true);
        _getData();
        EventBus.getDefault().post("mBottomMarking");
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Pull-up asks for the next page; if that request fails, onFailure steps pageIndex back so
        // the next pull asks for the same page again.
        pageIndex++;
        setLoadingDiaLog(true);
        _getData();
    }

    private void setContent(String result) {
        // Handles tag 357 responses. On status 200, page 1 clears the rows and resets the
        // select-all state, while later pages append region headers and materials after the rows
        // already shown.
        JSONObject json = Utils.jsonIsTrue(result);
        if (200 == json.getIntValue("status")) {
            if (pageIndex == 1) {
                mateScreens.clear();
                isAllChose = 0;
                checkedSelectedView.setBackgroundResource(R.drawable.uncheck_work);
            }

            JSONObject data = JSON.parseObject(json.getString("data"));
            mPackageStr=data.getString("packageName");
            // Stores ownerRegionMaterialId as a string preference; fastjson's getIntValue returns
            // 0 for a missing field, so that case writes "0".
            SharePreferencesUtils.setBasePreferencesStr(getActivity(),"ownerRegionMaterialId",data.getIntValue("ownerRegionMaterialId")+"");
            confirmBtn=data.getIntValue("confirmBtn");
            mealStatus=data.getIntValue("status");
            // Both modes show the same three fields, confirmCount, unconfirmCount and
            // excessAmount; only the label texts differ between in-package and outside-package
            // mode.
            if(isPackageIn==1){
                materialsConfirmTx.setText("材料已确认：" + data.getString("confirmCount"));
                materialsUnconfirmedTx.setText("未确认：" + data.getString("unconfirmCount"));
                priceDifferenceTx.setText("需补差价：¥" + data.getString("excessAmount"));
            }else{
                materialsConfirmTx.setText("材料总数：" + data.getString("confirmCount"));
                materialsUnconfirmedTx.setText("超量：" + data.getString("unconfirmCount"));
                priceDifferenceTx.setText("需补差价：¥" + data.getString("excessAmount"));
            }

            JSONArray regionArray = JSON.parseArray(data.getString("regionRow"));
            // The region row is rebuilt only when its size changes, so a response with the same
            // number of regions keeps the old entries and highlight. On a rebuild the entry at
            // position gets state 1; for example with position 0 the first region is marked.
            if(regionArray != null && mFilterList.size()!=regionArray.size()){
                mFilterList.clear();
                for (int i=0;i<regionArray.size();i++) {
                    JSONObject regionOBJ = JSON.parseObject(regionArray.get(i).toString());
                    MealMarking entity=new MealMarking();
                    entity.id=regionOBJ.getIntValue("id");
                    entity.stage=regionOBJ.getIntValue("stage");
                    entity.region=regionOBJ.getString("region");
                    entity.regionname=regionOBJ.getString("name");
                    if(i==position){
                        entity.state=1;
                    }
                    mFilterList.add(entity);
                }
                mFilterSetAdapter.notifyDataSetChanged();
                //首个页面通知当前选中的区域
                if(index==0){
                    try {
                        Intent intent = new Intent();
                        // 发送广播 刷新通知
                        intent.setAction("current_marking");
                        intent.putExtra("regionId",mFilterList.get(position).id);
                        intent.putExtra("region", mFilterList.get(position).region);
                        intent.putExtra("regionname", mFilterList.get(position).regionname);
                        intent.setPackage(getActivity().getPackageName());
                        getActivity().sendBroadcast(intent);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
            // Runs on every successful load and can show the bar even when initView hid it for
            // isPackageIn 0.
            if(isGenerateSubscription==1){
                allChoseLinear.setVisibility(View.VISIBLE);
            }else{
                allChoseLinear.setVisibility(View.GONE);
            }
            // Each element of rows becomes a header entry, with name from regionName and
            // regioninfo from regionId, followed by one entry per element of its chilRows. Headers
            // get isRegionItem 2 when the order is generated, otherwise 1. Elements that parse to
            // null are skipped.
            JSONArray array = JSON.parseArray(data.getString("rows"));
            if(array!=null){
                for (int i=0;i<array.size();i++) {
                    JSONObject object = JSON.parseObject(array.get(i).toString());
                    if (object != null) {
                        Material.MaterialList meal = new Material.MaterialList();
                        meal.regioninfo=object.getIntValue("regionId");
                        meal.name = object.getString("regionName");
                        if(isGenerateSubscription==1){
                            meal.isRegionItem=2;
                        }else{
                            meal.isRegionItem=1;
                        }
                        // Header isGenerateSubscription is 1 outside the package, or inside it
                        // when mealStatus is 2, otherwise 0.
                        if(isPackageIn==0){
                            meal.isGenerateSubscription=1;
                        }else{
                            if(mealStatus==2){
                                meal.isGenerateSubscription=1;
                            }else {
                                meal.isGenerateSubscription=0;
                            }
                        }
                        // The header is added before its materials, so the flat order is region,
                        // its materials, then the next region.
                        mateScreens.add(meal);

                        JSONArray array1 = JSON.parseArray(object.getString("chilRows"));
                        if(array1 != null){
                            for (int i1=0;i1<array1.size();i1++) {
                                JSONObject ob2 = JSON.parseObject(array1.get(i1).toString());
                                if (ob2 != null) {
                                    Material.MaterialList material = new Material.MaterialList();
                                    material.id = ob2.getIntValue("id");
                                    material.goodsId = ob2.getIntValue("goodsid");
                                    material.chooseRegionid = ob2.getIntValue("chooseRegionid");
                                    material.regioninfo=ob2.getIntValue("regioninfo");
                                    material.setmealType=ob2.getIntValue("type");
                                    material.name = ob2.getString("goodsname");
                                    // ownerState and status both copy the response's top-level
                                    // status, the same value saved in mealStatus.
                                    material.ownerState = data.getIntValue("status");
                                    material.state = ob2.getIntValue("state");
                                    material.isExcess = ob2.getIntValue("isExcess");
                                    material.isUpgrade = ob2.getIntValue("isUpgrade");
                                    material.isLimit = ob2.getIntValue("isLimit");
                                    material.isPackageIn = isPackageIn;
                                    material.status = data.getIntValue("status");
                                    material.amout = ob2.getString("amout");
                                    material.HeadImage = ob2.getString("goodsimg");
                                    material.j_Number = ob2.getString("barcode");
                                    material.model = ob2.getString("brandname");
                                    material.unitname = ob2.getString("unitname");
                                    material.Specifications = ob2.getString("spec");
                                    material.otherSpec = ob2.getString("multiSpecStr");
                                    // number keeps the raw text, while count holds the parsed
                                    // double that the adapter's end callback overwrites after an
                                    // edit.
                                    material.number = ob2.getString("number");
                                    material.count = ob2.getDoubleValue("number");
                                    material.price = ob2.getString("excessprice");
                                    material.ptprice = ob2.getString("price");
                                    // Material isGenerateSubscription is 2 when the order is
                                    // generated, 1 when mealStatus is 2, else 0; for example
                                    // isGenerateSubscription 0 with mealStatus 2 gives 1.
                                    if(isGenerateSubscription==1){
                                        material.isGenerateSubscription = 2;
                                    }else{
                                        if(mealStatus==2){
                                            material.isGenerateSubscription=1;
                                        }else {
                                            material.isGenerateSubscription = 0;
                                        }
                                    }
                                    mateScreens.add(material);
                                }
                            }
                        }
                    }
                }
            }
            // Header entries count as rows, so the empty image shows only when no region and no
            // material came back in any loaded page.
            if(mateScreens.size()==0){
                nocontentImg.setVisibility(View.VISIBLE);
                gencenter_list.setVisibility(View.GONE);
            }else{
                nocontentImg.setVisibility(View.GONE);
                gencenter_list.setVisibility(View.VISIBLE);
            }

            // Any entry in matelist with the same id replaces the parsed row at that index, so
            // those objects take precedence over server data. The check compares every row against
            // every entry of matelist.
            for (int i = 0; i < mateScreens.size(); i++) {
                for (int j = 0; j < matelist.size(); j++) {
                    if(mateScreens.get(i).id == matelist.get(j).id){
                        mateScreens.set(i,matelist.get(j));
                    }
                }
            }
            materialAdapter.notifyDataSetChanged();

            // Every successful load sends the finished list and confirmBtn as chose_marking. The
            // catch covers failures while building or sending the broadcast, such as getActivity
            // returning null.
            try {
                Intent intent = new Intent();
                intent.putExtra("matelist",(Serializable) mateScreens);
                intent.putExtra("confirmBtn",confirmBtn);
                intent.setAction("chose_marking");
                intent.setPackage(getActivity().getPackageName());
                getActivity().sendBroadcast(intent);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else {
            // A status other than 200 leaves the rows and region filters unchanged and shows the
            // server's msg in an alert.
            DialogBox.alert(getActivity(), json.getString("msg"));
        }
    }

    @Override
    public void onSuccess(String result, int tag) {
        // Both tags end the loading dialog and the pull-to-refresh animation before the result is
        // handled.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        switch (tag) {
            case 357:
                setContent(result);
                break;
            // Tag 732 answers return, revoke and delete. The server message is shown either way,
            // and the list is requested again from page 1.
            case 732:
                JSONObject json = Utils.jsonIsTrue(result);
                ToastUtils.showShortCenterToast(getActivity(), json.getString("msg"));
                pageIndex = 1;
                _getData();
                break;
        }
    }

    /**
     * Rows matched by id in setContent that replace freshly parsed rows with the same id.
     */
    private List<Material.MaterialList> matelist = new ArrayList<Material.MaterialList>();
    @Override
    public void onFailure(Object msg, int tag) {
        // Failure clears the spinners and undoes any page increment made by pull-up.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (tag == 357 && pageIndex > 1) {
            pageIndex--;
        }
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row taps and the adapter's clickItem callback both end in onClick(int).
        onClick(position);
    }

    /**
     * Chooses the detail screen for a tapped row. Outside the package, excess or upgraded rows
     * open the outside replace screen, other rows open specification selection with isEdit 1 and
     * typeNumber 2. Inside the package the row's state decides: 3 opens the confirm detail, 2 the
     * replace detail, 1 the meal detail with typeNumber 2.
     */
    private void onClick(int position){
        if (isPackageIn == 0) {
            if (mateScreens.get(position).isExcess == 1 || mateScreens.get(position).isUpgrade == 1) {
                startActivity(new Intent(getActivity(),
                        StandardMealReplaceOutsideDetailActivity.class).putExtra("projectId", projectId).
                        putExtra("regionmaterilid",mateScreens.get(position).id)
                        .putExtra("stage",stage).putExtra("typeNumber", 2).
                                putExtra("isUpgrade",mateScreens.get(position).isUpgrade)
                        .putExtra("selectIndex",index).putExtra("materialsEntity", mateScreens.get(position))
                        .putExtra("mChangegoodsId", mateScreens.get(position).goodsId));

            } else {
                startActivity(new Intent(getActivity(),
                        SpecificationSelectionDetailsActivity.class).putExtra("projectId", projectId)
                        .putExtra("regionmaterilid",mateScreens.get(position).id)
                        .putExtra("regioninfo",mateScreens.get(position).regioninfo).putExtra("isEdit",1)
                        .putExtra("goodsId", mateScreens.get(position).goodsId).putExtra("stage",stage)
                        .putExtra("state",100).putExtra("selectIndex",index).putExtra("typeNumber",2)
                        .putExtra("id",id));
            }
        } else {
            if (mateScreens.get(position).state == 3) {
                startActivity(new Intent(getActivity(),
                        StandardMealConfirmDetailActivity.class).putExtra("projectId", projectId)
                        .putExtra("regionmaterilid",mateScreens.get(position).id)
                        .putExtra("stage",stage)
                        .putExtra("selectIndex", index)
                        .putExtra("typeNumber",2)
                        .putExtra("id",id));
            }else if(mateScreens.get(position).state == 2){
                startActivity(new Intent(getActivity(),
                        StandardMealReplaceDetailActivity.class).putExtra("projectId", projectId)
                        .putExtra("regionmaterilid",mateScreens.get(position).id).putExtra("stage",stage)
                        .putExtra("typeNumber", 2)
                        .putExtra("selectIndex", index).putExtra("materialsEntity", mateScreens.get(position))
                        .putExtra("mChangegoodsId", mateScreens.get(position).goodsId));
            }else if (mateScreens.get(position).state == 1) {
                startActivity(new Intent(getActivity(),
                        StandardMealDetailActivity.class).putExtra("projectId", projectId)
                        .putExtra("regionmaterilid",mateScreens.get(position).id)
                        .putExtra("stage",stage).putExtra("typeNumber", 2)
                        .putExtra("selectIndex", index).putExtra("id", id));
            }else{
                // Any other state, 0 for example, opens the same meal detail screen as state 1 but
                // sends no typeNumber.
                startActivity(new Intent(getActivity(),
                        StandardMealDetailActivity.class).putExtra("projectId", projectId)
                        .putExtra("regionmaterilid",mateScreens.get(position).id).putExtra("stage",stage)
                        .putExtra("selectIndex", index).putExtra("id", id));
            }
        }
    }

    /**
     * Builds each row's swipe menu from the adapter's view type and handles its clicks. View type
     * 1 gets three items inside the package or one delete item outside it; view type 2 gets one
     * revoke item inside the package and no menu outside it. Any other view type gets no items.
     */
    void initSwipeMenu(){
        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                int type = menu.getViewType();

                switch (type){
                    case 1:
                        if(isPackageIn!=0){
                            createMenu(menu);
                        }else {
                            createMenuDelete(menu);
                        }
                        break;
                    case 2:
                        if(isPackageIn!=0){
                            createMenuRevoke(menu);
                        }
                        break;
                }
            }

            private void createMenu(SwipeMenu menu){
                SwipeMenuItem openItem ;
                // create "退料" item
                openItem = new SwipeMenuItem(getActivity());
                openItem.setBackground(new ColorDrawable(Color.rgb(246,86,77)));
                // Every item is 60dp wide, converted to pixels by Utils.dp2px, so the three-item
                // menu opens 180dp.
                openItem.setWidth(Utils.dp2px(getActivity(), 60));
                openItem.setTitle("退料");
                openItem.setTitleSize(15);
                openItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(openItem);

                // create "更换" item
                openItem = new SwipeMenuItem(getActivity());
                openItem.setBackground(new ColorDrawable(Color.rgb(7,190,171)));
                openItem.setWidth(Utils.dp2px(getActivity(), 60));
                openItem.setTitle("更换");
                openItem.setTitleSize(15);
                openItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(openItem);

                openItem = new SwipeMenuItem(getActivity());
                openItem.setBackground(new ColorDrawable(Color.rgb(20,164,244)));
                openItem.setWidth(Utils.dp2px(getActivity(), 60));
                openItem.setTitle("确认");
                openItem.setTitleSize(15);
                openItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(openItem);
            }

            private void createMenuRevoke(SwipeMenu menu){
                SwipeMenuItem deleteItem;
                deleteItem = new SwipeMenuItem(getActivity());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(201,201,206)));
                deleteItem.setWidth(Utils.dp2px(getActivity(), 60));
                deleteItem.setTitle("撤销");
                deleteItem.setTitleSize(15);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }

            private void createMenuDelete(SwipeMenu menu){
                SwipeMenuItem deleteItem;
                deleteItem = new SwipeMenuItem(getActivity());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(249,63,37)));
                deleteItem.setWidth(Utils.dp2px(getActivity(), 60));
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(15);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        gencenter_list.setMenuCreator(creator);

        // step 2. listener item click event
        gencenter_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // While mealStatus is 1 every item only shows the submitted toast, with
                // mPackageStr as its prefix, and sends nothing.
                if(mealStatus==1){
                    ToastUtils.showShortCenterToast(getContext(),mPackageStr+"已提交");
                    return false;
                }
                // The parameter index is the item's position within the row's menu and hides the
                // fragment's index field, which is why the code below writes
                // StandardMarkingNewFragment.this.index for the tab index.
                switch (index) {
                    case 0:
                        // Item 0 depends on mode. Inside the package, view type 1 asks for
                        // confirmation and sends backregionmaterial, while the revoke menu of view
                        // type 2 sends returnpackagematerial; outside the package it confirms and
                        // sends deleteregionmaterial. All three use tag 732, so onSuccess shows
                        // the message and reloads page 1.
                        if(isPackageIn!=0){
                            int type = menu.getViewType();
                            if(type==1) {
                                new AlertDialog(getActivity()).builder().setTitle("[" + getActivity().getResources().getString(R.string.activity_name) + "]").setMsg("请确认是否退料？")
                                        .setCancelable(false)
                                        .setPositiveButton("确定", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                setLoadingDiaLog(true);
                                                _Volley().volleyRequest_GET("/mobileHandle/materialcategory/clientchosematerial.ashx?action=backregionmaterial&regionmaterilid="
                                                        + mateScreens.get(position).id + "&projectId=" + projectId + "&stage=" + stage, 732, StandardMarkingNewFragment.this);
                                            }
                                        }).setNegativeButton("取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                }).show();
                            }else{
                                new AlertDialog(getActivity()).builder().setTitle("[" + getActivity().getResources().getString(R.string.activity_name) + "]").setMsg("请确认是否撤销？")
                                        .setCancelable(false)
                                        .setPositiveButton("确定", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                setLoadingDiaLog(true);
                                                _Volley().volleyRequest_GET("/mobileHandle/materialcategory/clientchosematerial.ashx?action=returnpackagematerial&regionmaterilid="
                                                        + mateScreens.get(position).id + "&projectId=" + projectId + "&stage=" + stage, 732, StandardMarkingNewFragment.this);
                                            }
                                        }).setNegativeButton("取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                }).show();
                            }
                        }else {
                            new AlertDialog(getActivity()).builder().setTitle("[" + getActivity().getResources().getString(R.string.activity_name) + "]").setMsg("请确认是否删除？")
                                    .setCancelable(false)
                                    .setPositiveButton("确定", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Excess rows are refused only after the user
                                            // confirms, with a toast and no request.
                                            if(mateScreens.get(position).isExcess==1){
                                                ToastUtils.showShortCenterToast(getActivity(),"超量数材料不能删除！");
                                                return;
                                            }
                                            setLoadingDiaLog(true);
                                            _Volley().volleyRequest_GET("/mobileHandle/materialcategory/clientchosematerial.ashx?action=deleteregionmaterial&projectId=" + projectId +
                                                    "&chonseRegionId=" + mateScreens.get(position).chooseRegionid + "&goodsId=" + mateScreens.get(position).goodsId + "&regionmaterialid=" +
                                                    mateScreens.get(position).id, 732, StandardMarkingNewFragment.this);
                                        }
                                    }).setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }).show();
                        }
                        break;
                    case 1:
                        //更换
                        ActionSheetDialog exchangeDialog = new ActionSheetDialog(getContext());
                        exchangeDialog.builder();
                        exchangeDialog.setTitle("请选择更换材料的方式");
                        exchangeDialog.setCancelable(true);
                        exchangeDialog.setCanceledOnTouchOutside(true);
                        exchangeDialog.addSheetItem("扫码更换", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        Intent intent = new Intent(getContext(), CaptuActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("num", 3);
                                        intent.putExtra("data", bundle);
                                        intent.putExtra("id", mateScreens.get(position).id);
                                        intent.putExtra("stage", stage);
                                        intent.putExtra("setmealtype", 0);
                                        intent.putExtra("projectId", projectId);
                                        intent.putExtra("typeNumber", StandardMarkingNewFragment.this.index);
                                        intent.putExtra("ChoiceType", 2);
                                        startActivity(intent);
                                    }
                                });
                        exchangeDialog.addSheetItem("选材更换", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                if(mateScreens.get(position).setmealType==0){
                                    startActivity(new Intent(getContext(), MealMaterialsReplaceListActivity.class)
                                            .putExtra("projectId",projectId)
                                            .putExtra("regionmaterilid",mateScreens.get(position).id)
                                            .putExtra("stage",stage)
                                            .putExtra("typeNumber",1)
                                            .putExtra("selectIndex",StandardMarkingNewFragment.this.index)
                                            .putExtra("id",id));
                                }else{
                                    Intent intent = new Intent(getContext(), OwnerRecordActivity.class);
                                    intent.putExtra("status",1);
                                    intent.putExtra("projectId", projectId);
                                    intent.putExtra("stage", stage);
                                    intent.putExtra("id",id);
                                    intent.putExtra("ptprice","0");
                                    intent.putExtra("chonseRegionId", mateScreens.get(position).id);
                                    intent.putExtra("typeNumber", StandardMarkingNewFragment.this.index);
                                    intent.putExtra("ChoiceType",2);
                                    startActivity(intent);
                                }
                            }
                        });
                        exchangeDialog.show();
                        break;
                    case 2:
                        // Item 2 opens the confirm detail screen with the row id, its
                        // chooseRegionid and typeNumber 1.
                        startActivity(new Intent(getActivity(), StandardMealConfirmDetailActivity.class)
                                .putExtra("projectId", projectId)
                                .putExtra("regionmaterilid",mateScreens.get(position).id)
                                .putExtra("chonseRegionId",mateScreens.get(position).chooseRegionid)
                                .putExtra("stage", stage).putExtra("selectIndex", StandardMarkingNewFragment.this.index).putExtra("typeNumber",1)
                                .putExtra("id",id));
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // destroyDrawingCache releases the list's cached drawing when the view goes away.
        gencenter_list.destroyDrawingCache();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration made when the view was built.
        getActivity().unregisterReceiver(broad);
    }

    /**
     * Dispatches on the action. area_marking reloads page 1 when its selectIndex equals index. The
     * chose, single, confirm, save and GenerateSubscription requests reply, only when currentIndex
     * equals bigCategory, with mateScreens under the action name without its _fragment suffix;
     * chose and single also carry confirmBtn. The defaults -1 and 0 mean a missing extra matches
     * only index -1 or bigCategory 0.
     */
    private class BroadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("area_marking")) {
                if (index == intent.getIntExtra("selectIndex", -1)) {
                    pageIndex = 1;
                    _getData();
                }

            } else if (intent.getAction().equals("chose_marking_fragment")) {
                if (bigCategory == intent.getIntExtra("currentIndex", 0)) {
                    Intent intent_broad = new Intent();
                    intent_broad.putExtra("matelist",(Serializable) mateScreens);
                    intent_broad.setAction("chose_marking");
                    intent_broad.putExtra("confirmBtn",confirmBtn);
                    intent_broad.setPackage(getActivity().getPackageName());
                    getActivity().sendBroadcast(intent_broad);
                }
            }else if (intent.getAction().equals("single_marking_fragment")) {
                if (bigCategory == intent.getIntExtra("currentIndex", 0)) {
                    Intent intent_broad = new Intent();
                    intent_broad.putExtra("matelist",(Serializable) mateScreens);
                    intent_broad.putExtra("confirmBtn",confirmBtn);
                    intent_broad.setAction("chose_marking");
                    intent_broad.setPackage(getActivity().getPackageName());
                    getActivity().sendBroadcast(intent_broad);
                }
            }
            else if (intent.getAction().equals("confirm_marking_fragment")) {
                if (bigCategory == intent.getIntExtra("currentIndex", 0)) {
                    Intent intent_broad = new Intent();
                    intent_broad.putExtra("matelist",(Serializable) mateScreens);
                    intent_broad.setAction("confirm_marking");
                    intent_broad.setPackage(getActivity().getPackageName());
                    getActivity().sendBroadcast(intent_broad);
                }
            }else if (intent.getAction().equals("save_marking_fragment")) {
                if (bigCategory == intent.getIntExtra("currentIndex", 0)) {
                    Intent intent_broad = new Intent();
                    intent_broad.putExtra("matelist",(Serializable) mateScreens);
                    intent_broad.setAction("save_marking");
                    intent_broad.setPackage(getActivity().getPackageName());
                    getActivity().sendBroadcast(intent_broad);
                }
            }else if (intent.getAction().equals("GenerateSubscription_marking_fragment")) {
                if (bigCategory == intent.getIntExtra("currentIndex", 0)) {
                    Intent intent_broad = new Intent();
                    intent_broad.putExtra("matelist",(Serializable) mateScreens);
                    intent_broad.setAction("GenerateSubscription_marking");
                    intent_broad.setPackage(getActivity().getPackageName());
                    getActivity().sendBroadcast(intent_broad);
                }
            }else if(intent.getAction().equals("current_marking_fragment")){
                // Skipped unless position falls within the loaded regions, because position
                // indexes mFilterList.
                if (bigCategory == intent.getIntExtra("currentIndex", 0) && mFilterList.size()>0 && position < mFilterList.size()) {
                    Intent intent_broad = new Intent();
                    intent_broad.setAction("current_marking");
                    intent_broad.putExtra("regionId", mFilterList.get(position).id);
                    intent_broad.putExtra("region", mFilterList.get(position).region);
                    intent_broad.putExtra("regionname", mFilterList.get(position).regionname);
                    intent_broad.setPackage(getActivity().getPackageName());
                    getActivity().sendBroadcast(intent_broad);
                }
            }else if(intent.getAction().equals("current_marking_GenerateSubscription_fragment")){
                //获取是否成单的状态
                isGenerateSubscription =intent.getIntExtra("isGenerateSubscription",0);
                if(isGenerateSubscription==1){
                    allChoseLinear.setVisibility(View.VISIBLE);
                }else{
                    allChoseLinear.setVisibility(View.GONE);
                }
                for (int i = 0; i < mateScreens.size(); i++) {
                    Material.MaterialList m=mateScreens.get(i);
                    if(m.isRegionItem>0){
                        if(isGenerateSubscription==1){
                            m.isRegionItem=2;
                        }else{
                            m.isRegionItem=1;
                        }
                    }
                    if(isGenerateSubscription==1){
                        m.isGenerateSubscription=2;
                    }else{
                        m.isGenerateSubscription=1;
                    }
                    mateScreens.set(i,m);
                    materialAdapter.notifyDataSetChanged();
                }
            }
        }
    }

}
