/*
 * Shows one region's standard package materials in a pull-to-refresh list that is loaded page by
 * page from the server. From the list the user can open detail screens, select all rows, or act on
 * a row through a swipe menu (return, revoke, delete, replace, confirm). onCreate reads the
 * arguments, builds the views and registers a receiver; _getData requests a page, and onSuccess
 * sends tag 357 to setContent, which appends parsed rows to mateScreens and broadcasts the list
 * outward as "chose_marking". Row actions use tag 732 and reload from page 1. isPackageIn (entry
 * mode) and isGenerateSubscription (set by broadcast) decide which screens, selection rules and
 * menus apply; sibling fragments are told apart by id against "currentIndex" and by index against
 * "selectIndex".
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.material.owner.OwnerRecordActivity;
import com.mobile.cloudcubic.home.material.owner.entity.Material;
import com.mobile.cloudcubic.home.material.owner.meal_new.MealMaterialsReplaceListActivity;
import com.mobile.cloudcubic.home.material.owner.meal_new.SpecificationSelectionDetailsActivity;
import com.mobile.cloudcubic.home.material.owner.meal_new.StandardMealConfirmDetailActivity;
import com.mobile.cloudcubic.home.material.owner.meal_new.StandardMealDetailActivity;
import com.mobile.cloudcubic.home.material.owner.meal_new.StandardMealReplaceDetailActivity;
import com.mobile.cloudcubic.home.material.owner.meal_new.StandardMealReplaceOutsideDetailActivity;
import com.mobile.cloudcubic.home.material.owner.meal_new.adapter.StandardMarkingListAdapter;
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
 * 工程定时间-套餐   ----  标配
 */
public class StandardMarkingFragment extends SingleBaseFragment implements PullToRefreshBase.OnRefreshListener2,AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Registered in onCreate for seven fragment-level actions; kept in a field so a rebuilt view
     * can unregister the previous instance before registering a new one.
     */
    private BroadReceiver broad;

    private TextView materialsConfirmTx;// 材料已确认
    private TextView materialsUnconfirmedTx;//未确认
    private TextView priceDifferenceTx;// 需差价
    private LinearLayout allChoseLinear;// 全选
    /**
     * Its background switches between the selected and unchecked drawables to show the select-all
     * state; setContent resets it to unchecked on page 1.
     */
    private View checkedSelectedView;
    /**
     * Read from every successful page and forwarded with the list in each "chose_marking"
     * broadcast.
     */
    private int confirmBtn;// 是否可以确认 0 否  1 是
    /**
     * Toggled by the select-all click and reset to 0 whenever page 1 is loaded.
     */
    private int isAllChose; // 0 未全选 1全选
    /**
     * Set only by the "current_marking_GenerateSubscription_fragment" broadcast. When it is 1,
     * select-all is shown, the select-all rule changes, rows are stamped with 2, and the adapter's
     * select callback broadcasts instead of opening a detail screen.
     */
    private int isGenerateSubscription;
    private ImageView nocontentImg;
    private SideslipListView gencenter_list;
    private StandardMarkingListAdapter materialAdapter;
    /**
     * Rows on screen. setContent fills it, the click and menu handlers index into it by list
     * position, and every outgoing broadcast serializes all of it.
     */
    private List<Material.MaterialList> mateScreens = new ArrayList<>();
    private PullToRefreshScrollView mScrollView;
    /**
     * 1-based page number: reset to 1 for pull-down and for reloads after actions, incremented for
     * load-more, and rolled back when a list request fails.
     */
    private int pageIndex = 1;
    private int projectId, stage;
    private int index;//当前页面所在坐标
    private int id;// 区域 ID
    private int mealStatus;// 套餐状态
    private int isPackageIn; // 0 在选材进入，1已经确认订单进入
    private String mPackageStr = "套餐"; // 套餐名称

    /**
     * Any entry whose id matches a loaded row replaces that row at the end of setContent.
     */
    private List<Material.MaterialList> matelist = new ArrayList<>();

    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_material_owner_meal_new_standardmarking_fragment, container, false);
        Bundle args = getArguments();// 获取父fragment传过来的projectId参数
        // Without arguments every field stays 0, so index 0 makes the load below run immediately,
        // with id 0 in the request.
        if (args != null) {
            projectId = args.getInt("projectId");
            stage = args.getInt("stage");
            id = args.getInt("id");
            index = args.getInt("index");
            isPackageIn = args.getInt("isPackageIn");
        }
        // initView has to run before initSwipeMenu, because initSwipeMenu configures
        // gencenter_list, which initView assigns.
        initView(view);
        initSwipeMenu();// 注册滑动item
        // A receiver from an earlier view is unregistered here; the last one is unregistered in
        // onDestroy, not onDestroyView. The activity must still be attached at both points.
        if (broad != null) {
            getActivity().unregisterReceiver(broad);
        }
        broad = new BroadReceiver();
        // Every action added here has a branch in BroadReceiver.onReceive.
        IntentFilter filter = new IntentFilter("area_marking");
        filter.addAction("chose_marking_fragment");
        filter.addAction("confirm_marking_fragment");
        filter.addAction("save_marking_fragment");
        filter.addAction("GenerateSubscription_marking_fragment");
        filter.addAction("single_marking_fragment");
        filter.addAction("current_marking_GenerateSubscription_fragment");
        getActivity().registerReceiver(broad, filter);
        // Only the fragment at position 0 loads during creation; the others wait for executeLoad
        // when their page is shown.
        if (index == 0) {
            setLoadingDiaLog(true);
            _getData();
        }
        return view;
    }

    @Override
    protected void executeLoad() {// viewPage懒加载
        // Skips the request while id is 0.
        if (id != 0) {
            _getData();
        }
    }


    /**
     * 获取接口参数
     */
    private void _getData() {
        // Page number and Config.pageSize go to the paging helper, and tag 357 makes onSuccess
        // pass the body to setContent. For example, id 5, projectId 12 and stage 3 give
        // "...&id=5&projectId=12&stage=3".
        _Volley().volleyStringRequest_GET_PAGE("/mobileHandle/materialcategory/clientchosematerial.ashx?action=getpackageregionmaterials&version=1&id=" + id + "&projectId=" + projectId + "&stage=" + stage, pageIndex, Config.pageSize, 357, this);
    }

    private void initView(View view) {
        materialsConfirmTx = (TextView) view.findViewById(R.id.materials_confirm_tx);
        materialsUnconfirmedTx = (TextView) view.findViewById(R.id.materials_unconfirmed_tx);
        priceDifferenceTx = (TextView) view.findViewById(R.id.price_difference_tx);
        allChoseLinear = (LinearLayout) view.findViewById(R.id.all_chose_linear);
        checkedSelectedView = view.findViewById(R.id.checked_selected_item);
        allChoseLinear.setOnClickListener(this);
        // Hidden at first while selecting; setContent and the subscription broadcast later set its
        // visibility from isGenerateSubscription alone.
        if (isPackageIn == 0) {// 选材中不能改变
            allChoseLinear.setVisibility(View.GONE);
        }
        //初始化布局
        gencenter_list = (SideslipListView) view.findViewById(R.id.gencenter_list);
        nocontentImg = (ImageView) view.findViewById(R.id.nocontent_img);
        // The empty-state image fills the width, and its height comes from Utils.getUISize.
        nocontentImg.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Utils.getUISize(getActivity(), 0.54)));

        mScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pullScrollview);
        // Mode.BOTH turns on pull-down, which calls onPullDownToRefresh, and pull-up, which calls
        // onPullUpToRefresh.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);
        // Callbacks from the row views. input and edit do nothing; end stores an edited quantity;
        // select and clickItem navigate.
        materialAdapter = new StandardMarkingListAdapter(getActivity(), mateScreens, isPackageIn).setPurchaseCountListener(new StandardMarkingListAdapter.OwnerCount() {
            @Override
            public void input(int position, String count) {
            }

            @Override
            public void select(int position) {
                // Outside that case it broadcasts "chose_marking_fragment" tagged with this
                // fragment's id. This fragment's own receiver catches it and re-broadcasts the
                // list to the outer page as "chose_marking".
                if (isPackageIn == 0 && isGenerateSubscription == 0) {// 进入到每一个页面的详情中，只有在选材的时候 这个才有效
                    // Excess or upgraded rows open the replace-outside screen with the whole row
                    // entity. Other rows open specification selection with state 100 and
                    // typeNumber 1, unlike the row-tap path, which sends isEdit 1 and typeNumber
                    // 2.
                    if (mateScreens.get(position).isExcess == 1 || mateScreens.get(position).isUpgrade == 1) { // 超量和升级
                        startActivity(new Intent(getActivity(), StandardMealReplaceOutsideDetailActivity.class)
                                .putExtra("projectId", projectId)
                                .putExtra("regionmaterilid", mateScreens.get(position).id)
                                .putExtra("stage", stage)
                                .putExtra("typeNumber", 2)// 2 表示在未确认的地方，这里都需要取消掉（在选材中） 标识这个是从套餐详情页面进入的
                                .putExtra("isUpgrade", mateScreens.get(position).isUpgrade)// 1 升级 0 非升级
                                .putExtra("selectIndex", index)
                                .putExtra("materialsEntity", mateScreens.get(position))
                                .putExtra("mChangegoodsId", mateScreens.get(position).goodsId));
                    } else {
                        startActivity(new Intent(getActivity(), SpecificationSelectionDetailsActivity.class)
                                .putExtra("projectId", projectId)
                                .putExtra("regionmaterilid", mateScreens.get(position).id)
                                .putExtra("regioninfo", mateScreens.get(position).regioninfo)
                                .putExtra("goodsId", mateScreens.get(position).goodsId)
                                .putExtra("stage", stage)
                                .putExtra("state", 100)
                                .putExtra("selectIndex", index)
                                .putExtra("typeNumber", 1)
                                .putExtra("id", id));
                    }
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("matelist", (Serializable) mateScreens);
                    intent.putExtra("currentIndex", id);
                    intent.setAction("chose_marking_fragment");
                    intent.setPackage(getActivity().getPackageName());
                    getActivity().sendBroadcast(intent);
                }
            }

            @Override
            public void edit(int position) {

            }

            @Override
            public void end(int position, String count) {
                // Stores the typed quantity on the row. "2.5" becomes 2.5. Text that does not
                // parse, including an empty string, throws NumberFormatException, which is logged,
                // and the row keeps its old count.
                try {
                    Material.MaterialList materialList = mateScreens.get(position);
                    materialList.count = Double.parseDouble(count);
                    mateScreens.set(position, materialList);
                } catch (NumberFormatException ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void clickItem(int position) {
                // Uses the same navigation as tapping the list item.
                onClick(position);
            }
        });
        gencenter_list.setAdapter(materialAdapter);
        gencenter_list.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Toggles isAllChose. Selecting marks only eligible rows; clearing unmarks every row. Both
        // then redraw and broadcast the list.
        if (v.getId() == R.id.all_chose_linear) {// 全选
            if (isAllChose == 0) {
                isAllChose = 1;
                checkedSelectedView.setBackgroundResource(R.drawable.selected_work);
                for (int i = 0; i < mateScreens.size(); i++) {
                    Material.MaterialList materialList = mateScreens.get(i);
                    // In confirmed entry with subscription on, rows whose state is neither 0 nor 1
                    // become selected; otherwise only state 0 rows do. Rows that don't qualify
                    // keep their previous isSelect. With states [0,1,2,3], subscription mode
                    // selects the last two, and the other mode selects only the first.
                    if (isPackageIn == 1 && isGenerateSubscription == 1) {// 点击全选
                        if (materialList.state != 0 && materialList.state != 1) {// 未确认和未保存不允许被选
                            materialList.isSelect = 1;
                        }
                    } else {
                        if (materialList.state == 0) {// 未确认
                            materialList.isSelect = 1;
                        }
                    }
                    mateScreens.set(i, materialList);
                }
            } else {
                // Clearing ignores state and sets isSelect to 0 on every row.
                isAllChose = 0;
                checkedSelectedView.setBackgroundResource(R.drawable.uncheck_work);
                for (int i = 0; i < mateScreens.size(); i++) {
                    Material.MaterialList materialList = mateScreens.get(i);
                    materialList.isSelect = 0;
                    mateScreens.set(i, materialList);
                }
            }
            materialAdapter.notifyDataSetChanged();
            // Same outgoing path as the select callback: the receiver answers this action with
            // "chose_marking" carrying the updated list and confirmBtn.
            Intent intent = new Intent();
            intent.putExtra("matelist", (Serializable) mateScreens);
            intent.putExtra("currentIndex", id);
            intent.setAction("chose_marking_fragment");
            intent.setPackage(getActivity().getPackageName());
            getActivity().sendBroadcast(intent);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {   // 下拉刷新
        // Back to page 1 so that setContent clears the list before it appends the fresh rows.
        pageIndex = 1;
        setLoadingDiaLog(true);
        _getData();
        // Posted only on pull-down, not on load-more or on the reloads after actions.
        EventBus.getDefault().post("mBottomMarking");// 重新获取标配价格
    }


    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {   //上拉加载更多
        // Incremented before the request. onFailure decrements it, so the next pull-up asks for
        // the same page again.
        pageIndex++;
        setLoadingDiaLog(true);
        _getData();
    }

    /**
     * 加载所有的数据到列表中
     */
    private void setContent(String obj) {
        // A status other than 200 shows the server's msg in a dialog and leaves the list and
        // labels unchanged.
        JSONObject jsonObject = Utils.jsonIsTrue(obj);
        if (jsonObject.getIntValue("status") == 200) {
            // Later pages append to the list, but the page-level fields below (package name,
            // counts, confirmBtn, mealStatus) are overwritten by every page.
            if (pageIndex == 1) {// 第一页的时候 清空数据，重新赋值
                mateScreens.clear();
                isAllChose = 0;
                checkedSelectedView.setBackgroundResource(R.drawable.uncheck_work);
            }
            JSONObject otherContext = JSON.parseObject(jsonObject.getString("data"));
            mPackageStr = otherContext.getString("packageName");
            // Each successful page overwrites this shared preference with the region material id,
            // stored as a string.
            SharePreferencesUtils.setBasePreferencesStr(getActivity(), "ownerRegionMaterialId", otherContext.getIntValue("ownerRegionMaterialId") + "");
            confirmBtn = otherContext.getIntValue("confirmBtn");
            mealStatus = otherContext.getIntValue("status");
            // Both modes read the same three server fields; only the labels differ. Confirmed
            // entry shows confirmed and unconfirmed counts, and selection shows them as total and
            // excess counts.
            if (isPackageIn == 1) {
                materialsConfirmTx.setText("材料已确认：" + otherContext.getString("confirmCount"));
                materialsUnconfirmedTx.setText("未确认：" + otherContext.getString("unconfirmCount"));
                priceDifferenceTx.setText("需补差价：¥" + otherContext.getString("excessAmount"));
            } else {
                materialsConfirmTx.setText("材料总数：" + otherContext.getString("confirmCount"));
                materialsUnconfirmedTx.setText("超量：" + otherContext.getString("unconfirmCount"));
                priceDifferenceTx.setText("需补差价：¥" + otherContext.getString("excessAmount"));
            }
            // Re-applied on every load, so it overrides the selection-mode hiding set in initView.
            if (isGenerateSubscription == 1) {
                allChoseLinear.setVisibility(View.VISIBLE);
            } else {
                allChoseLinear.setVisibility(View.GONE);
            }

            // A null array adds no rows. Each element is turned back into a string and parsed
            // again, and any element that parses to null is skipped.
            JSONArray jsonArray = JSON.parseArray(otherContext.getString("firstregionmaterials"));
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject jsonObject1 = JSON.parseObject(jsonArray.get(i).toString());
                    if (jsonObject1 != null) {
                        Material.MaterialList marningEntity = new Material.MaterialList();
                        marningEntity.id = jsonObject1.getIntValue("id");
                        marningEntity.goodsId = jsonObject1.getIntValue("goodsid");
                        marningEntity.chooseRegionid = jsonObject1.getIntValue("chooseRegionid");
                        marningEntity.regioninfo = jsonObject1.getIntValue("regioninfo");

                        marningEntity.setmealType = jsonObject1.getIntValue("type");
                        marningEntity.name = jsonObject1.getString("goodsname");
                        // ownerState and status both copy the page-level status, so every row on a
                        // page carries the same value.
                        marningEntity.ownerState = otherContext.getIntValue("status");
                        marningEntity.state = jsonObject1.getIntValue("state");

                        marningEntity.isExcess = jsonObject1.getIntValue("isExcess");// 0 未超量  1 超量
                        marningEntity.isUpgrade = jsonObject1.getIntValue("isUpgrade");// 0 是未升级 1 升级
                        marningEntity.isLimit = jsonObject1.getIntValue("isLimit");// 0  非限量   1 限量
                        marningEntity.isPackageIn = isPackageIn;
                        marningEntity.status = otherContext.getIntValue("status");

                        marningEntity.amout = jsonObject1.getString("amout");
                        marningEntity.HeadImage = jsonObject1.getString("goodsimg");
                        marningEntity.j_Number = jsonObject1.getString("barcode");
                        marningEntity.model = jsonObject1.getString("brandname");
                        marningEntity.unitname = jsonObject1.getString("unitname");
                        marningEntity.Specifications = jsonObject1.getString("spec"); // 老版本数据，项目没有多规格时
                        marningEntity.otherSpec = jsonObject1.getString("multiSpecStr");// 新版本数据，项目开启多规格时使用
                        marningEntity.number = jsonObject1.getString("number");
                        // The quantity is kept twice, as the raw string in number and as the
                        // double in count. count is what the end callback overwrites.
                        marningEntity.count = jsonObject1.getDoubleValue("number");
                        marningEntity.price = jsonObject1.getString("excessprice");
                        marningEntity.ptprice = jsonObject1.getString("price");
                        // Row flag: 2 while subscription mode is on; otherwise 1 when the package
                        // status is 2 and 0 for any other status. Example: mealStatus 2 with
                        // subscription off gives 1.
                        if (isGenerateSubscription == 1) {
                            marningEntity.isGenerateSubscription = 2;
                        } else {
                            marningEntity.isGenerateSubscription = mealStatus == 2 ? 1 : 0;
                        }
                        mateScreens.add(marningEntity);
                    }
                }
            }

            // Checked after appending, so the empty image appears only when no page so far has
            // returned rows.
            if (mateScreens.size() == 0) {
                nocontentImg.setVisibility(View.VISIBLE);
                gencenter_list.setVisibility(View.GONE);
            } else {
                nocontentImg.setVisibility(View.GONE);
                gencenter_list.setVisibility(View.VISIBLE);
            }
            // 已添加  未添加
            for (int i = 0; i < mateScreens.size(); i++) {
                for (int j = 0; j < matelist.size(); j++) {
                    if (mateScreens.get(i).id == matelist.get(j).id) {
                        mateScreens.set(i, matelist.get(j));
                    }
                }
            }
            materialAdapter.notifyDataSetChanged();
            // Any exception while building or sending the broadcast, such as when the fragment is
            // no longer attached, is logged and dropped. The list and adapter updates above still
            // stand.
            try {
                // 发送广播给外层的页面记录
                Intent intent = new Intent();
                intent.putExtra("matelist", (Serializable) mateScreens);
                intent.putExtra("confirmBtn", confirmBtn);
                intent.setAction("chose_marking");
                intent.setPackage(getActivity().getPackageName());
                getActivity().sendBroadcast(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            DialogBox.alert(getActivity(), jsonObject.getString("msg"));
        }
    }

    /**
     * 获得fragment 实例
     */
    public static StandardMarkingFragment newInstance(int projectId) {
        // projectId is stored under both "projectId" and "id". stage, index and isPackageIn are
        // not set, so they read as 0, and an instance built here loads during onCreate in
        // selection mode.
        Bundle bundle = new Bundle();
        bundle.putInt("projectId", projectId);
        bundle.putInt("id", projectId);
        StandardMarkingFragment fragment = new StandardMarkingFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onSuccess(String result, int type) {
        // Every response hides the loading dialog and ends the refresh animation before it is
        // dispatched by tag.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (type == 357) {
            setContent(result);
        } else if (type == 732) {// 退材料 、删除
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            ToastUtils.showShortCenterToast(getActivity(), jsonObject.getString("msg"));
            // This reload starts again from page 1, so the list is cleared before the new rows
            // are added.
            pageIndex = 1;
            _getData();
        }
    }

    @Override
    public void onFailure(Object result, int type) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Only list requests past page 1 roll back. If page 3 fails, pageIndex returns to 2 and
        // the next pull-up requests 3 again. Failed action requests only show the toast.
        if (type == 357 && pageIndex > 1) {
            pageIndex--;
        }
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        onClick(position);
    }

    /**
     * Chooses the detail screen for a row. In confirmed entry the choice is by state: 3 opens
     * confirm detail, 2 opens replace detail with the entity, 1 opens standard detail with
     * typeNumber 2, and any other state opens standard detail. In selection entry, excess or
     * upgraded rows open the replace-outside screen and the rest open editable specification
     * selection.
     */
    private void onClick(int position) {
        if (isPackageIn != 0) {
            if (mateScreens.get(position).state == 3) { // 超量材料
                startActivity(new Intent(getActivity(), StandardMealConfirmDetailActivity.class)
                        .putExtra("projectId", projectId)
                        .putExtra("regionmaterilid", mateScreens.get(position).id)
                        .putExtra("stage", stage)
                        .putExtra("selectIndex", index)
                        .putExtra("typeNumber", 2)        // 2 表示在已经确认的地方 还是 忽略当前的值
                        .putExtra("id", id));
            } else if (mateScreens.get(position).state == 2) { // 顶替
                startActivity(new Intent(getActivity(), StandardMealReplaceDetailActivity.class)
                        .putExtra("projectId", projectId)
                        .putExtra("regionmaterilid", mateScreens.get(position).id)
                        .putExtra("stage", stage)
                        .putExtra("typeNumber", 2)// 2 表示在已经确认的地方 还是 忽略当前的值
                        .putExtra("selectIndex", index)
                        .putExtra("materialsEntity", mateScreens.get(position))
                        .putExtra("mChangegoodsId", mateScreens.get(position).goodsId));
            } else if (mateScreens.get(position).state == 1) {
                startActivity(new Intent(getActivity(), StandardMealDetailActivity.class)
                        .putExtra("projectId", projectId)
                        .putExtra("regionmaterilid", mateScreens.get(position).id)
                        .putExtra("stage", stage)
                        .putExtra("typeNumber", 2)// 2 表示在已经确认的地方 还是 忽略当前的值
                        .putExtra("selectIndex", index)
                        .putExtra("id", id));
            } else {
                // Reached for any other state, including 0; the same detail screen opens but
                // without a typeNumber extra.
                startActivity(new Intent(getActivity(), StandardMealDetailActivity.class)
                        .putExtra("projectId", projectId)
                        .putExtra("regionmaterilid", mateScreens.get(position).id)
                        .putExtra("stage", stage)
                        .putExtra("selectIndex", index)
                        .putExtra("id", id));
            }
        } else {
            if (mateScreens.get(position).isExcess == 1 || mateScreens.get(position).isUpgrade == 1) { //超量和升级材料
                startActivity(new Intent(getActivity(), StandardMealReplaceOutsideDetailActivity.class)
                        .putExtra("projectId", projectId)
                        .putExtra("regionmaterilid", mateScreens.get(position).id)
                        .putExtra("stage", stage)
                        .putExtra("typeNumber", 2)// 2 表示在未确认的地方，这里都需要取消掉（在选材中） 标识这个是从套餐详情页面进入的
                        .putExtra("isUpgrade", mateScreens.get(position).isUpgrade)// 1 升级 0 非升级
                        .putExtra("selectIndex", index)
                        .putExtra("materialsEntity", mateScreens.get(position))
                        .putExtra("mChangegoodsId", mateScreens.get(position).goodsId));
            } else {  // 未确认材料
                startActivity(new Intent(getActivity(), SpecificationSelectionDetailsActivity.class)
                        .putExtra("projectId", projectId)
                        .putExtra("regionmaterilid", mateScreens.get(position).id)
                        .putExtra("regioninfo", mateScreens.get(position).regioninfo)
                        .putExtra("goodsId", mateScreens.get(position).goodsId)
                        .putExtra("isEdit", 1)
                        .putExtra("stage", stage)
                        .putExtra("state", 100)
                        .putExtra("selectIndex", index)
                        .putExtra("typeNumber", 2)// 2表示未确认中
                        .putExtra("id", id));
            }
        }
    }

    /**
     * Builds each row's swipe menu from its view type. Type 1 gets return, replace and confirm in
     * confirmed entry, or delete alone in selection. Type 2 gets revoke in confirmed entry and no
     * items in selection. Any other type gets no items.
     */
    void initSwipeMenu() {// 点击选项
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                switch (menu.getViewType()) {
                    case 1: { //未确认（可进行操作）
                        if (isPackageIn != 0) {// 已经确认
                            createMenu(menu);
                        } else {
                            createMenuDelete(menu);
                        }
                    }
                    break;
                    case 2: {//已经确认的，未生成采购单的数据,允许撤销
                        if (isPackageIn != 0) {// 已经确认
                            createMenuRevoke(menu);
                        }
                    }
                    break;
                }
            }

            private void createMenu(SwipeMenu menu) {
                SwipeMenuItem item1 = new SwipeMenuItem(getActivity());// 退料
                item1.setBackground(new ColorDrawable(Color.rgb(0xF6, 0x56, 0x4D)));
                item1.setWidth(Utils.dp2px(getActivity(), 60));
                item1.setTitle("退料");
                item1.setTitleSize(15);
                item1.setTitleColor(Color.WHITE);
                menu.addMenuItem(item1);

                SwipeMenuItem item2 = new SwipeMenuItem(getActivity());// 更换
                item2.setBackground(new ColorDrawable(Color.rgb(0x07, 0xBE, 0xAB)));
                item2.setWidth(Utils.dp2px(getActivity(), 60));
                item2.setTitle("更换");
                item2.setTitleSize(15);
                item2.setTitleColor(Color.WHITE);
                menu.addMenuItem(item2);

                SwipeMenuItem item3 = new SwipeMenuItem(getActivity());// 确认
                item3.setBackground(new ColorDrawable(Color.rgb(0x14, 0xA4, 0xF4)));
                item3.setWidth(Utils.dp2px(getActivity(), 60));
                item3.setTitle("确认");
                item3.setTitleSize(15);
                item3.setTitleColor(Color.WHITE);
                menu.addMenuItem(item3);
            }

            private void createMenuRevoke(SwipeMenu menu) {
                SwipeMenuItem item1 = new SwipeMenuItem(getActivity());// 撤销
                item1.setBackground(new ColorDrawable(Color.rgb(0xC9, 0xC9, 0xCE)));
                item1.setWidth(Utils.dp2px(getActivity(), 60));
                item1.setTitle("撤销");
                item1.setTitleSize(15);
                item1.setTitleColor(Color.WHITE);
                menu.addMenuItem(item1);
            }

            private void createMenuDelete(SwipeMenu menu) {
                SwipeMenuItem item1 = new SwipeMenuItem(getActivity());// 删除
                item1.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                item1.setWidth(Utils.dp2px(getActivity(), 60));
                item1.setTitle("删除");
                item1.setTitleSize(15);
                item1.setTitleColor(Color.WHITE);
                menu.addMenuItem(item1);
            }
        };
        gencenter_list.setMenuCreator(creator);

        // set MenuListener
        gencenter_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, final int menuIndex) {
                // While the package status is 1, every menu action is refused with a toast that
                // names the package. mPackageStr keeps its default until a page has loaded.
                if (mealStatus==1){
                    ToastUtils.showShortCenterToast(getContext(),mPackageStr+"已提交");
                    return false ;
                }
                // menuIndex is the item's position within the menu built above. Index 0 is return,
                // revoke or delete depending on mode and view type. Indices 1 and 2 exist only in
                // the three-item menu.
                switch (menuIndex) {
                    case 0: // 退料  撤销  删除
                        if (isPackageIn != 0) {// 已经确认
                            if (menu.getViewType() == 1) { // 退材料
                                new AlertDialog(getActivity()).builder().setTitle("[" + getActivity().getResources().getString(R.string.activity_name) + "]").setMsg("请确认是否退料？")
                                        .setCancelable(false)
                                        .setPositiveButton("确定", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                setLoadingDiaLog(true);
                                                // The return request sends the row id, projectId and
                                                // stage; tag 732 reloads page 1 when it succeeds.
                                                _Volley().volleyRequest_GET("/mobileHandle/materialcategory/clientchosematerial.ashx?action=backregionmaterial&regionmaterilid=" + mateScreens.get(position).id + "&projectId=" + projectId + "&stage=" + stage, 732, StandardMarkingFragment.this);
                                            }
                                        })
                                        .setNegativeButton("取消", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                            }
                                        })
                                        .show();
                            } else { // 撤销
                                new AlertDialog(getActivity()).builder().setTitle("[" + getActivity().getResources().getString(R.string.activity_name) + "]").setMsg("请确认是否撤销？")
                                        .setCancelable(false)
                                        .setPositiveButton("确定", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                setLoadingDiaLog(true);
                                                // The revoke request sends the same parameters as
                                                // return, with a different action.
                                                _Volley().volleyRequest_GET("/mobileHandle/materialcategory/clientchosematerial.ashx?action=returnpackagematerial&regionmaterilid=" + mateScreens.get(position).id + "&projectId=" + projectId + "&stage=" + stage, 732, StandardMarkingFragment.this);
                                            }
                                        })
                                        .setNegativeButton("取消", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                            }
                                        })
                                        .show();
                            }
                        } else { // 删除
                            new AlertDialog(getActivity()).builder().setTitle("[" + getActivity().getResources().getString(R.string.activity_name) + "]").setMsg("请确认是否删除？")
                                    .setCancelable(false)
                                    .setPositiveButton("确定", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Excess rows are refused before any request is sent,
                                            // so the dialog closes with only a toast.
                                            if (mateScreens.get(position).isExcess == 1) { // 超量数不能被删除
                                                ToastUtils.showShortCenterToast(getActivity(), "超量数材料不能删除！");
                                            } else {
                                                setLoadingDiaLog(true);
                                                // Delete identifies the row by its chooseRegionid,
                                                // goodsId and id, not by stage.
                                                _Volley().volleyRequest_GET("/mobileHandle/materialcategory/clientchosematerial.ashx?action=deleteregionmaterial&projectId=" + projectId + "&chonseRegionId=" + mateScreens.get(position).chooseRegionid + "&goodsId=" + mateScreens.get(position).goodsId + "&regionmaterialid=" + mateScreens.get(position).id, 732, StandardMarkingFragment.this);
                                            }
                                        }
                                    })
                                    .setNegativeButton("取消", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                        }
                                    })
                                    .show();
                        }
                        break;
                    case 1: // 更换
                        // Replacement offers two routes: scanning a code, or picking from a list.
                        ActionSheetDialog dialog = new ActionSheetDialog(getContext());
                        dialog.builder();
                        dialog.setTitle("请选择更换材料的方式");
                        dialog.setCancelable(true);
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.addSheetItem("扫码更换", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // The scanner receives a bundle with num 3 under "data", the row
                                // id, and this fragment's index passed as typeNumber, with
                                // ChoiceType 2.
                                Intent intent = new Intent(getContext(), CaptuActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putInt("num", 3);
                                intent.putExtra("data", bundle);
                                intent.putExtra("id", mateScreens.get(position).id);
                                intent.putExtra("stage", stage);
                                intent.putExtra("setmealtype", 0); //0 2 标配  1 非标配
                                intent.putExtra("projectId", projectId);
                                intent.putExtra("typeNumber", index);
                                intent.putExtra("ChoiceType", 2);  // 2 表示从上套餐中点击更换
                                startActivity(intent);
                            }
                        });
                        dialog.addSheetItem("选材更换", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // setmealType 0 opens the package replacement list. Any other type
                                // opens the owner record screen with status 1, ptprice "0", and
                                // the row id sent as chonseRegionId.
                                if (mateScreens.get(position).setmealType == 0) { // 标配
                                    startActivity(new Intent(getContext(), MealMaterialsReplaceListActivity.class)
                                            .putExtra("projectId", projectId)////项目编号 ID
                                            .putExtra("regionmaterilid", mateScreens.get(position).id)//材料id
                                            .putExtra("stage", stage)//阶段
                                            .putExtra("typeNumber", 1)//列表进入
                                            .putExtra("selectIndex", index)//标签位置
                                            .putExtra("id", id)
                                    );
                                } else { // 非标配
                                    Intent intent = new Intent(getContext(), OwnerRecordActivity.class);
                                    intent.putExtra("status", 1);
                                    intent.putExtra("projectId", projectId);
                                    //阶段id
                                    intent.putExtra("stage", stage);
                                    intent.putExtra("id", id);
                                    //结算单价 金额
                                    intent.putExtra("ptprice", "0");
                                    intent.putExtra("chonseRegionId", mateScreens.get(position).id);
                                    intent.putExtra("typeNumber", index);
                                    intent.putExtra("ChoiceType", 2);  //2 表示 从上套餐发起的更换
                                    startActivity(intent);
                                }
                            }
                        });
                        dialog.show();
                        break;
                    case 2: // 确认操作
                        // Confirm passes both the row id and its chooseRegionid, with typeNumber
                        // 1.
                        startActivity(new Intent(getActivity(), StandardMealConfirmDetailActivity.class)
                                .putExtra("projectId", projectId)
                                .putExtra("regionmaterilid", mateScreens.get(position).id)
                                .putExtra("chonseRegionId", mateScreens.get(position).chooseRegionid)
                                .putExtra("stage", stage)
                                .putExtra("selectIndex", index)
                                .putExtra("typeNumber", 1)
                                .putExtra("id", id));
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the list's drawing cache along with the view; the receiver stays registered
        // until onDestroy.
        gencenter_list.destroyDrawingCache();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver from the latest onCreate; onCreate has already unregistered any
        // earlier one.
        getActivity().unregisterReceiver(broad);
    }

    /**
     * Each branch checks whether a broadcast is meant for this fragment. "area_marking" compares
     * index with selectIndex, and a missing extra reads as -1. Every other identity check compares
     * id with currentIndex, where a missing extra reads as 0 and matches a fragment whose id is 0.
     * Matching requests are answered by re-broadcasting mateScreens under the action name without
     * the "_fragment" suffix.
     */
    private class BroadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("area_marking")) {
                if (index == intent.getIntExtra("selectIndex", -1)) {
                    // Reloads from page 1 without the loading dialog, which the pull-down path
                    // would show.
                    pageIndex = 1;
                    _getData();
                }
            } else if (intent.getAction().equals("chose_marking_fragment")) {
                if (id == intent.getIntExtra("currentIndex", 0)) {
                    //发送广播给外层的页面记录
                    Intent intent1 = new Intent();
                    intent1.putExtra("matelist", (Serializable) mateScreens);
                    intent1.setAction("chose_marking");
                    // Only the "chose_marking" replies (this branch and the single branch) include
                    // confirmBtn; the confirm, save and subscription replies carry only the list.
                    intent1.putExtra("confirmBtn", confirmBtn);
                    intent1.setPackage(getActivity().getPackageName());
                    getActivity().sendBroadcast(intent1);
                }
            } else if (intent.getAction().equals("single_marking_fragment")) {
                if (id == intent.getIntExtra("currentIndex", 0)) {
                    //发送广播给外层的页面记录
                    Intent intent1 = new Intent();
                    intent1.putExtra("matelist", (Serializable) mateScreens);
                    intent1.putExtra("confirmBtn", confirmBtn);
                    intent1.setAction("chose_marking");
                    intent1.setPackage(getActivity().getPackageName());
                    getActivity().sendBroadcast(intent1);
                }
            } else if (intent.getAction().equals("confirm_marking_fragment")) {
                if (id == intent.getIntExtra("currentIndex", 0)) {
                    //发送广播给外层的页面记录
                    Intent intent1 = new Intent();
                    intent1.putExtra("matelist", (Serializable) mateScreens);
                    intent1.setAction("confirm_marking");
                    intent1.setPackage(getActivity().getPackageName());
                    getActivity().sendBroadcast(intent1);
                }
            } else if (intent.getAction().equals("save_marking_fragment")) {
                if (id == intent.getIntExtra("currentIndex", 0)) {
                    //发送广播给外层的页面记录
                    Intent intent1 = new Intent();
                    intent1.putExtra("matelist", (Serializable) mateScreens);
                    intent1.setAction("save_marking");
                    intent1.setPackage(getActivity().getPackageName());
                    getActivity().sendBroadcast(intent1);
                }
            } else if (intent.getAction().equals("GenerateSubscription_marking_fragment")) {
                if (id == intent.getIntExtra("currentIndex", 0)) {
                    //发送广播给外层的页面记录
                    Intent intent1 = new Intent();
                    intent1.putExtra("matelist", (Serializable) mateScreens);
                    intent1.setAction("GenerateSubscription_marking");
                    intent1.setPackage(getActivity().getPackageName());
                    getActivity().sendBroadcast(intent1);
                }
            } else if (intent.getAction().equals("current_marking_GenerateSubscription_fragment")) {// 添加或者取消显示全选按钮
                // Has no identity check, so every registered fragment of this type applies it. A
                // missing extra counts as 0, which turns subscription mode off.
                isGenerateSubscription = intent.getIntExtra("isGenerateSubscription", 0);
                if (isGenerateSubscription == 1) {
                    allChoseLinear.setVisibility(View.VISIBLE);
                } else {
                    allChoseLinear.setVisibility(View.GONE);
                }
                for (int i = 0; i < mateScreens.size(); i++) {
                    Material.MaterialList materialList = mateScreens.get(i);
                    // When on, rows get 2. When off, every row gets 1, whereas setContent gives 1
                    // only when mealStatus is 2.
                    if (isGenerateSubscription == 1) {
                        materialList.isGenerateSubscription = 2;
                    } else {
                        materialList.isGenerateSubscription = 1;
                    }
                    mateScreens.set(i, materialList);
                    // Called once per row inside the loop; with an empty list the adapter is not
                    // notified.
                    materialAdapter.notifyDataSetChanged();
                }
            }
        }
    }

}
