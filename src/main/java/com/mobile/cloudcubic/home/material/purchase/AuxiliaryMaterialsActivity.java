/*
 * Lets the user browse a paged, filterable list of materials for one project and pick items,
 * either to hand back to the purchase-order creation screen or to add straight to an existing
 * order. Startup requests the tab list (code 357), whose first tab sets tabIndex, isDevice and url
 * before getData loads page one (355). The first successful list load then requests the brand and
 * category filters (732), and on the inventory-summary tab that chains a directory-tree request
 * (5717). Every response returns through onSuccess or onFailure keyed by request code. Selected
 * ids live in goodids and the adapter's lists, and calculationMaterial recomputes the totals after
 * each change.
 */
package com.mobile.cloudcubic.home.material.purchase;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BottomActivity;
import com.mobile.cloudcubic.free.entity.FrameWork;
import com.mobile.cloudcubic.free.entity.MemberInfo;
import com.mobile.cloudcubic.free.framework.tree.bean.Node;
import com.mobile.cloudcubic.free.framework.tree.bean.TreeListViewAdapter;
import com.mobile.cloudcubic.home.adapter.AllTitleBarAdapter;
import com.mobile.cloudcubic.home.customer.adapter.ChangeScreenAdapter;
import com.mobile.cloudcubic.home.customer.entity.ChangeScreen;
import com.mobile.cloudcubic.home.entity.AllTitleBar;
import com.mobile.cloudcubic.home.material.equipment.CreateInLibraryEquipmentActivity;
import com.mobile.cloudcubic.home.material.equipment.EquipmentDetailsActivity;
import com.mobile.cloudcubic.home.material.owner.entity.Material;
import com.mobile.cloudcubic.home.material.purchase.adapter.AuxiliaryExpandAdapter;
import com.mobile.cloudcubic.home.material.purchase.adapter.AuxiliaryMaterialsListAdapter;
import com.mobile.cloudcubic.home.material.purchase.adapter.AuxiliaryMaterialsNodeSimpleTreeNewAdapter;
import com.mobile.cloudcubic.network.HttpClientManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.DoubleArithUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.dialog.LoadingDialog;
import com.mobile.cloudcubic.widget.view.GeneralTab;
import com.mobile.cloudcubic.widget.view.SearchView;
import com.mobile.cloudcubic.widget.view.SideslipListView;

import io.rong.eventbus.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own click, item-click, tab, network and adapter-callback listener, so each
 * callback tells its sources apart by view id, adapter-view id or integer request code rather than
 * by separate listener objects.
 */
public class AuxiliaryMaterialsActivity extends BottomActivity implements View.OnClickListener, HttpManagerIn, AdapterView.OnItemClickListener, GeneralTab.onTabCick, AuxiliaryExpandAdapter.AuxiliaryScreenLisneren, AuxiliaryMaterialsListAdapter.AuxiliaryLis {
    private Button mback_btn, newPurchaseAddmaterial, allPurchaseBtn, principalBtn, auxiliaryBtn, quotebookBtn;
    private SideslipListView gencenter_list;
    private TextView checkTv, selectMaterialMoney, isSelectTv;
    /**
     * Brand (cleft) and category (ccenter) entries that BindType fills, each list starting with an
     * id 0 "all" entry and holding child entries in sipnnerList.
     */
    private List<BillSipnner> cleft = new ArrayList<>(),
            ccenter = new ArrayList<>();
    private PullToRefreshScrollView mScrollView;
    private AllTitleBarAdapter mTitleAdapter;
    private RecyclerView mTitleRecyclerview;
    /**
     * Rows currently shown. The same list instance is passed to each new list adapter, cleared and
     * refilled on page 1, and appended to on later pages.
     */
    private List<Material.AuxiliaryPurchaseMaterialList> mList = new ArrayList<>();
    private AuxiliaryMaterialsListAdapter recordAdapter;
    /**
     * Materials passed in under the "mates" extra when opened from purchase-order creation;
     * replaced by an empty list when the extra is absent.
     */
    private List<Material.AuxiliaryPurchaseMaterialList> mMateScreenList = new ArrayList<>();
    /**
     * Carries the previous adapter's selection across the page-1 adapter rebuild in Bind, so the
     * new adapter can be handed the same selected rows.
     */
    private List<Material.AuxiliaryPurchaseMaterialList> mMateChoiseList = new ArrayList<>();
    /**
     * Brand, category and material-config filter ids kept as strings; an empty string means "no
     * filter", and the values go straight into query parameters.
     */
    private String bid = "", cid = "", lostid = "";
    private ListView mBrandList;
    private TreeListViewAdapter mTypeAdapter;
    private TreeListViewAdapter mBrandAdapter;
    private ListView mTypeList, mChildList;
    private LoadingDialog mDialog;
    /**
     * pageIndex is 1-based. isAmount is 1 only on the inventory-summary tab (id 3). isNailSupply
     * comes from the intent, is sent as ordertype, and chooses which add-material endpoint onClick
     * posts to.
     */
    private int pageIndex = 1, projectId, orderId, isAmount, isNailSupply;
    /**
     * Base list URL. Normal tabs use a relative path and the summary tab an absolute https URL,
     * and getData tells them apart by whether it contains "http"; tab 4 overwrites it with the
     * device endpoint.
     */
    private String url;
    /**
     * isLoadScreen 0 means the filter request still has to go out after the next successful list
     * load. tabIndex keeps 2 until the tab list arrives. googsId is nonzero only during the single
     * reload after a new material is created. createPurchase 1 marks entry from purchase-order
     * creation.
     */
    private int isLoadScreen, tabIndex = 2, googsId, createPurchase;
    private SearchView searchView;
    private String keyWord = "", companycode;
    private GeneralTab tabBtn;
    private List<BillSipnner> auxiliaryList = new ArrayList<>();
    private RelativeLayout mListRela;
    private View mViewList;
    private ChangeScreenAdapter mScreenUserAdapter;
    private ArrayList<ChangeScreen> mUserList = new ArrayList<>();
    /**
     * Which of the three filter tabs has its drop-down panel open (1 = open), so tapping the same
     * tab again closes the panel instead of reopening it.
     */
    private int isScreen1, isScreen2, isScreen3;
    /**
     * Selected row ids as strings; setAdd keeps them free of duplicates and they drive both the
     * checkmarks set in Bind and the request built on confirm.
     */
    private ArrayList<String> goodids = new ArrayList<>();//物资id
    /**
     * Comma-joined form of goodids, e.g. ["5","9"] becomes "5,9".
     */
    private String mPostGoodIds = "";
    private List<AllTitleBar> mTitleBar = new ArrayList<>();
    /**
     * selectType is the select-all toggle state (0 none, 1 all). isDevice is sent with list
     * requests and is 1 only for tab 2 when creating a purchase order, once the tab list has been
     * applied.
     */
    private int selectType, isDevice = 1;
    private LinearLayout mAllChoseLinear;//全选布局
    private View mAllChoseView;//全选 选中样式
    /**
     * categoryStr labels the catch-all category entry and is also compared against picked names to
     * detect that entry; bookId holds the chosen level-1 summary directory node.
     */
    private String categoryStr = "全部分类", bookId;//清单类ID
    private String detailId="";
    /**
     * Flat node lists for the brand tree (mDatas) and category tree (mDatas1); each starts with an
     * id 0, pid 0 root entry, and other entries link to their parent through pid.
     */
    private List<FrameWork> mDatas = new ArrayList<>(), mDatas1 = new ArrayList<>();//品牌的 分类的

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setContentView(R.layout.home_material_purchase_auxiliary_main);
        // Defaults to 0 when the extra is missing, which selects the newRequestOrder add endpoint
        // later.
        isNailSupply=getIntent().getIntExtra("isNailSupply",0);
        createPurchase = getIntent().getIntExtra("createPurchase", 0);
        // Purchase-order creation mode: builds the joined id string and reads the already chosen
        // materials from the intent.
        if (createPurchase == 1) {//创建采购单进入
            if (goodids == null) goodids = new ArrayList<>();
            // Joins goodids with commas, putting no comma before the first element.
            for (int i = 0; i < goodids.size(); i++) {
                if (TextUtils.isEmpty(mPostGoodIds)) {
                    mPostGoodIds = goodids.get(i);
                } else {
                    mPostGoodIds += "," + goodids.get(i);
                }
            }
            //先进来的数据
            mMateScreenList = (List<Material.AuxiliaryPurchaseMaterialList>) getIntent().getSerializableExtra("mates");
            // A missing extra yields null here, so an empty list is substituted.
            if (mMateScreenList == null) {
                mMateScreenList = new ArrayList<>();
            }
        }
        projectId = getIntent().getIntExtra("projectId", 0);
        orderId = getIntent().getIntExtra("orderId", 0);
        companycode = getIntent().getStringExtra("companycode");
        mDialog = new LoadingDialog(this, R.style.LodingDialogStyle);
        mback_btn = findViewById(R.id.mback_btn);
        gencenter_list = findViewById(R.id.gencenter_list);
        mTitleRecyclerview = findViewById(R.id.title_recyclerview);
        mAllChoseLinear = findViewById(R.id.all_chose_linear);
        mAllChoseView = findViewById(R.id.all_chose_view);
        mAllChoseLinear.setOnClickListener(this);

        isSelectTv = findViewById(R.id.tv_is_select);
        selectMaterialMoney = findViewById(R.id.select_material_money);
        checkTv = findViewById(R.id.tv_check);
        isSelectTv.setOnClickListener(this);
        checkTv.setOnClickListener(this);
        allPurchaseBtn = findViewById(R.id.all_purchase_principal);
        principalBtn = findViewById(R.id.purchase_principal_btn);
        auxiliaryBtn = findViewById(R.id.purchase_auxiliary_btn);
        quotebookBtn = findViewById(R.id.purchase_quotebook_btn);
        searchView = findViewById(R.id.search_view);
        searchView.setHint("搜索材料名称或型号");
        searchView.setHintImage(R.drawable.serach3);
        // The add button gets its label and listener only when the stored permission flag equals
        // 1; otherwise it keeps whatever the layout gives it.
        if (SharePreferencesUtils.getBasePreferencesInteger(this, "permission_params_nb") == 1) {
            newPurchaseAddmaterial = findViewById(R.id.mintent_show);
            newPurchaseAddmaterial.setText("新增  ");
            newPurchaseAddmaterial.setOnClickListener(this);
        }
        tabBtn = findViewById(R.id.tabBtn_view);
        // Left tab filters brand, centre tab category, right tab material config; setClearStyle
        // resets the tab highlight.
        tabBtn.setContent("全部品牌", categoryStr, "材料大类");
        tabBtn.setClearStyle();
        tabBtn.setOnTabClick(this);
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                // A new search starts again at page 1. The "&keyword=" prefix is stripped so the
                // text travels only as the keyWord POST field that getData adds.
                pageIndex = 1;
                keyWord = editcon.replace("&keyword=", "");
                getData("");
            }
        });
        // In creation mode there is no order yet, so orderId is left out of the list URL.
        if (createPurchase == 1) {
            //创建采购单获取数据
            url = "/newmobilehandle/newRequestOrder.ashx?action=materiallist&projectId=" + projectId + "&ordertype=" + isNailSupply;
        } else {
            // Editing mode keeps orderId in the URL alongside projectId and the ordertype value.
            url = "/newmobilehandle/newRequestOrder.ashx?action=materiallist&projectId=" + projectId + "&orderId=" + orderId + "&ordertype=" + isNailSupply;
        }
        mback_btn.setOnClickListener(this);
        allPurchaseBtn.setOnClickListener(this);
        principalBtn.setOnClickListener(this);
        auxiliaryBtn.setOnClickListener(this);
        quotebookBtn.setOnClickListener(this);
        // Must run before the next line, because it is what assigns mChildList.
        initScreenView();
        mScreenUserAdapter = new ChangeScreenAdapter(this, mUserList);
        mChildList.setAdapter(mScreenUserAdapter);
        // The initial adapter wraps mList; Bind replaces it with a new adapter on every page-1
        // load.
        recordAdapter = new AuxiliaryMaterialsListAdapter(this, mList);
        recordAdapter.setAuxiliaryLis(this);
        gencenter_list.setAdapter(recordAdapter);
        ScrollConstants.setListViewEmpty(gencenter_list,this);
        gencenter_list.setOnItemClickListener(this);

        mScrollView = findViewById(R.id.pullScrollview);
        // Both pull directions are enabled: pulling down reloads page 1 and pulling up appends the
        // next page.
        ScrollConstants.setScrollInit(mScrollView,PullToRefreshBase.Mode.BOTH,true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                pageIndex = 1;
                getData("");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The page number goes up before the request, so Bind sees pageIndex != 1 and
                // appends rows instead of clearing mList.
                pageIndex++;
                getData("");
            }
        });
        // show and dismiss are wrapped so that an exception from the dialog window, for example
        // while the activity is finishing, is only logged.
        try {
            mDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The tab-list request (code 357) comes first; its success handler calls getData, so the
        // first material request waits until tabIndex and url are known.
        if (createPurchase == 1) {
            //创建采购单时额外带 isDevice 参数
            HttpClientManager.getInstance().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx" +
                    "?action=materiallisttab&version=1&isDevice=1&projectid=" + projectId + "&ordertype=" + isNailSupply, 357, this);
        } else {
            HttpClientManager.getInstance().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx" +
                    "?action=materiallisttab&version=1&projectid=" + projectId + "&ordertype=" + isNailSupply, 357, this);
        }
    }

    /**
     * 获取材料列表
     *
     * @param editWrokKey 未使用
     */
    public void getData(String editWrokKey) {
        // Every list request shows the loading dialog; onSuccess and onFailure dismiss it.
        try {
            mDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The search keyword travels in the POST body while all filters go in the query string.
        Map<String, String> map = new HashMap<>();
        map.put("keyWord", keyWord);
        // The select-all row is hidden by default and only shown for the summary tab.
        mAllChoseLinear.setVisibility(View.GONE);
        // An absolute URL means the summary tab. That request filters by bookId or detailId rather
        // than category, and carries pageIndex and pageSize in the query itself.
        if (url.contains("http")) {//清单汇总
            mAllChoseLinear.setVisibility(View.VISIBLE);
            HttpClientManager.getInstance().volleyRequest_POST(url + "&tabIndex=" + tabIndex + "&commconfigId=" + lostid + "&brandId=" + bid + "&detailId=" + detailId + "&bookId=" + bookId + "&pageIndex=" + pageIndex + "&pageSize=" + Config.pageSize + "&googsId=" + googsId, 355, map, this);
        } else {
            // Tab 4 swaps url to the device-management list. A tab click always sets url again
            // first, so switching away restores the normal endpoint.
            if (tabIndex == 4) {//仪器工具
                url = "/newmobilehandle/deviceManagement.ashx?action=materiallist&projectId=" + projectId;
            }
            // The paging helper receives pageIndex and Config.pageSize as separate arguments; cid
            // and bid are sent twice under different parameter names.
            HttpClientManager.getInstance().volleyStringRequest_POST_PAGE(url + "&tabIndex=" + tabIndex + "&commconfigId=" + lostid + "&categoryId=" + cid + "&brandId=" + bid + "&googsId=" + googsId + "&isDevice=" + isDevice + "&category=" + cid + "&brandInfo=" + bid, pageIndex, Config.pageSize, 355, map, this);
        }
    }

    /**
     * Recreates both tree adapters from mDatas and mDatas1 and sets them on their lists; it is
     * called after every change to those lists because new adapters are built instead of notifying
     * existing ones.
     */
    private void initScreen() {
        try {
            mBrandAdapter = new AuxiliaryMaterialsNodeSimpleTreeNewAdapter<>(mBrandList, this, mDatas, 1);
            mBrandAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
                @Override
                public void onClick(Node node, int position) {
                    // The node id becomes the brand filter, e.g. node 12 gives bid "12"; picking
                    // the root named "全部品牌" clears it back to "".
                    bid = "" + node.getId();
                    tabBtn.setLeft(node.getName().name);
                    if (node.getName().name.equals("全部品牌"))
                        bid = "";
                    // Any filter change restarts from page 1, closes the panel and clears all
                    // open-panel flags.
                    pageIndex = 1;
                    getData("");
                    setClearNumberScreen(0, 0, 0, 0);
                    mListRela.setVisibility(View.GONE);
                    tabBtn.setClearStyle();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        mBrandList.setAdapter(mBrandAdapter);
        try {
            mTypeAdapter = new AuxiliaryMaterialsNodeSimpleTreeNewAdapter<>(mTypeList, this, mDatas1, 1);
            mTypeAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
                @Override
                public void onClick(Node node, int position) {
                    // Nodes marked 1 ignore the tap and leave every filter unchanged.
                    if (node.getName().isChonse == 1) {//0 正常，1不可点击，2可以点击
                        return;
                    }
                    cid = "" + node.getId();
                    // A level-1 node fills bookId and clears detailId, any deeper node does the
                    // reverse, so the summary request filters by at most one of the two.
                    if (node.getLevel()==1){//清单汇总
                        bookId=""+node.getId();
                        detailId="";
                    }else {
                        detailId = "" + node.getId();
                        bookId="";
                    }
                    tabBtn.setCenter(node.getName().name);
                    // Picking the catch-all root, whose name equals categoryStr, clears cid,
                    // detailId and bookId together.
                    if (node.getName() != null) {
                        if (node.getName().name.equals(categoryStr)) {
                            cid = "";
                            detailId="";
                            bookId="";
                        }
                    } else {
                        cid = "";
                        detailId="";
                        bookId="";
                    }
                    pageIndex = 1;
                    getData("");
                    setClearNumberScreen(0, 0, 0, 0);
                    mListRela.setVisibility(View.GONE);
                    tabBtn.setClearStyle();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        mTypeList.setAdapter(mTypeAdapter);
    }

    /**
     * Dispatches on request code: 355 list page, 357 tab list, 732 filter data, 5717 summary
     * directory tree, 20872 add-to-order result, 5682 add-permission check.
     */
    @Override
    public void onSuccess(String result, int code) {
        try {
            mDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Refresh state is ended for every response, not only those started by a pull.
        mScrollView.onRefreshComplete();
        if (code == 355) {
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                Bind(result);
                // Filters load once per tab: the flag is set to 1 here and reset to 0 when a tab
                // is applied, so the next successful list load refetches filters for that tab.
                if (isLoadScreen == 0) {
                    isLoadScreen = 1;
                    HttpClientManager.getInstance().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=newfilterlistbytree&projectId=" + projectId, 732, this);
                }
            } else {
                DialogBox.alertFins(this, json.getString("msg"));
            }
        } else if (code == 357) {
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                // Tabs arrive as data.rows; a missing rows field leaves mTitleBar as it was, which
                // is then empty on first load.
                JSONArray arrays = JSON.parseArray(JSON.parseObject(json.getString("data")).getString("rows"));
                if (arrays != null) {
                    mTitleBar.clear();
                    for (int i = 0; i < arrays.size(); i++) {
                        JSONObject jo = arrays.getJSONObject(i);
                        AllTitleBar titleBar = new AllTitleBar();
                        titleBar.id = jo.getIntValue("id");
                        titleBar.name = jo.getString("name");
                        // The first row becomes the active, checked tab. Example: first id 3 gives
                        // isAmount 1, an absolute summary url and categoryStr "清单汇总".
                        if (i == 0) {
                            tabIndex = titleBar.id;
                            // isDevice is 0 except for tab 2 in creation mode.
                            isDevice = 0;
                            if (tabIndex == 2 && createPurchase == 1) {
                                isDevice = 1;
                            }
                            titleBar.isCheck = 1;
                            if (tabIndex == 3) {//清单汇总
                                isAmount = 1;
                                url = "https://" + companycode + ".tenant-portal.example/ajaxsql/GetDocumentList.ashx?action=getbudgetproductlist&projectinfo=" + projectId + "&mobile=" + Utils.getUsername(this);
                            }
                            //切换标签后需重新加载筛选条件
                            if (tabIndex == 3) {//清单汇总
                                isLoadScreen = 0;
                                categoryStr = "清单汇总";
                            } else {
                                isLoadScreen = 0;
                                categoryStr = "全部分类";
                            }
                            // Tab 4 hides the right tab and fetches the device filter tree at once
                            // under code 732; isLoadScreen is still 0, so the first list success
                            // also sends the general filter request.
                            if (tabIndex == 4) {//仪器工具
                                tabBtn.setContent("全部品牌", categoryStr, "");
                                tabBtn.setSettingTable(1, 1, 0);
                                HttpClientManager.getInstance().volleyRequest_GET("/newmobilehandle/deviceManagement.ashx?action=filtertotree&type=4&projectId=" + projectId, 732, this);
                            } else {
                                tabBtn.setContent("全部品牌", categoryStr, "材料大类");
                                // The right tab is shown only when its label is non-empty.
                                if (!tabBtn.getRightContent().equals("")) {
                                    tabBtn.setSettingTable(1, 1, 1);
                                    isLoadScreen = 0;
                                }
                            }
                        }
                        mTitleBar.add(titleBar);
                    }
                }
                // With no tabs there is nothing to pick: a toast appears, the screen finishes and
                // no list request is made.
                if (mTitleBar.size() == 0) {
                    tabIndex = -1;
                    ToastUtils.showShortCenterToast(this, "没有材料可选取，请前往配置");
                    finish();
                    DialogBox.alertFins(this, json.getString("msg"));
                    return;
                }
                // More than five tabs get a fixed-width horizontal scrolling list; otherwise a
                // grid with one column per tab, e.g. three tabs give three columns, with vertical
                // scrolling disabled.
                if (mTitleBar.size()>5) {
                    DynamicView.dynamicSizeLinear(Utils.getUISize(this, 0.756), Utils.dip2px(this, 29), mTitleRecyclerview);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    mTitleRecyclerview.setLayoutManager(layoutManager);
                } else {
                    GridLayoutManager layoutManager = new GridLayoutManager(this, mTitleBar.size()) {
                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }
                    };
                    mTitleRecyclerview.setLayoutManager(layoutManager);
                }
                mTitleAdapter = new AllTitleBarAdapter(this, mTitleBar);
                mTitleAdapter.setAllTitleBarFace(new AllTitleBarAdapter.AllTitleBarFace() {
                    @Override
                    public void getClick(int position) {
                        // Tapping the already checked tab does nothing.
                        if (mTitleBar.get(position).isCheck == 1) return;
                        // All checks are cleared before the tapped one is set, so exactly one tab
                        // is checked.
                        for (int i = 0; i < mTitleBar.size(); i++) {
                            AllTitleBar titleBar = mTitleBar.get(i);
                            titleBar.isCheck = 0;
                            mTitleBar.set(i, titleBar);
                        }
                        AllTitleBar titleBar = mTitleBar.get(position);
                        titleBar.isCheck = 1;
                        mTitleBar.set(position, titleBar);
                        mTitleAdapter.notifyDataSetChanged();
                        // A new tab starts from page 1 with filters to be reloaded after the next
                        // list success.
                        pageIndex = 1;
                        tabIndex = mTitleBar.get(position).id;
                        isDevice = 0;
                        // Summary tab: the list comes from an absolute URL on a per-company host
                        // built from companycode and the username.
                        if (tabIndex == 3) {//清单汇总
                            isLoadScreen = 0;
                            categoryStr = "清单汇总";
                            isAmount = 1;
                            // When this Utils flag is true, one particular company code uses a
                            // different fixed host; every other case builds the host from
                            // companycode.
                            if (Utils.getNoConnectRongHost()) {
                                if (companycode.equals("XIAO")) {
                                    url = "http://192.168.1.254:91/ajaxsql/GetDocumentList.ashx?action=getbudgetproductlist&projectinfo=" + projectId + "&mobile=" + Utils.getUsername(AuxiliaryMaterialsActivity.this);
                                } else {
                                    url = "https://" + companycode + ".tenant-portal.example/ajaxsql/GetDocumentList.ashx?action=getbudgetproductlist&projectinfo=" + projectId + "&mobile=" + Utils.getUsername(AuxiliaryMaterialsActivity.this);
                                }
                            } else {
                                url = "https://" + companycode + ".tenant-portal.example/ajaxsql/GetDocumentList.ashx?action=getbudgetproductlist&projectinfo=" + projectId + "&mobile=" + Utils.getUsername(AuxiliaryMaterialsActivity.this);
                            }
                        } else {
                            // Every other tab returns to the normal relative endpoint, including
                            // orderId.
                            isLoadScreen = 0;
                            categoryStr = "全部分类";
                            isAmount = 0;
                            //普通物资
                            url = "/newmobilehandle/newRequestOrder.ashx?action=materiallist&projectId=" + projectId + "&orderId=" + orderId + "&ordertype=" + isNailSupply;
                        }
                        // Same isDevice rule as the initial tab setup: 1 only for tab 2 in
                        // creation mode.
                        if (tabIndex == 2 && createPurchase == 1) {
                            isDevice = 1;
                        }
                        // Tab setup mirrors the initial tab handling: tab 4 loads the device
                        // filter tree immediately, others refresh the right tab's visibility.
                        if (tabIndex == 4) {//仪器工具
                            tabBtn.setContent("全部品牌", categoryStr, "");
                            tabBtn.setSettingTable(1, 1, 0);
                            HttpClientManager.getInstance().volleyRequest_GET("/newmobilehandle/deviceManagement.ashx?action=filtertotree&type=4&projectId=" + projectId, 732, AuxiliaryMaterialsActivity.this);
                        } else {
                            tabBtn.setContent("全部品牌", categoryStr, "材料大类");
                            if (!tabBtn.getRightContent().equals("")) {
                                tabBtn.setSettingTable(1, 1, 1);
                                isLoadScreen = 0;
                            }
                        }
                        // Reload for the new tab; its success refetches filters because
                        // isLoadScreen is 0.
                        getData("");
                    }
                });
                mTitleRecyclerview.setAdapter(mTitleAdapter);
                try {
                    mDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // First list load, made only after the tabs, tabIndex and url are in place.
                getData("");
            } else {
                DialogBox.alertFins(this, json.getString("msg"));
            }
        } else if (code == 732) {//品牌分类
            // Handles both the general filter response and the tab-4 device filter tree.
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                // Rebuilds the brand and category trees and the config list from the response.
                BindType1(result);
                // On the summary tab the category tree is reset to its single root (shown right
                // away by initScreen), and the 5717 request then appends the directory tree under
                // it.
                if (url.contains("http")) {//清单汇总
                    mDatas1.clear();
                    FrameWork f = new FrameWork();
                    f.setId(0);
                    f.setpId(0);
                    MemberInfo memberInfo = new MemberInfo();
                    memberInfo.name = categoryStr;
                    f.setInfo(memberInfo);
                    mDatas1.add(f);
                    initScreen();
                    // 获取清单汇总目录树形结构信息
                    HttpClientManager.getInstance().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=getBQD&projectId=" + projectId, 5717, this);
                }
            } else {
                DialogBox.alertFins(this, json.getString("msg"));
            }
        } else if (code == 5717) {//获取清单汇总目录树结构信息
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                // Appends the directory nodes to mDatas1 after the root added by the 732 handler.
                BindType2(result);
            } else {
                DialogBox.alertFins(this, json.getString("msg"));
            }
        } else if (code == 20872) {//添加辅材进采购单
            JSONObject json = Utils.jsonIsTrue(result);
            // On success EventBus posts Boolean true so listeners can refresh the order.
            if (json.getIntValue("status") == 200) {
                //通知刷新采购订单
                EventBus.getDefault().post(true);
                DialogBox.alertFins(this, json.getString("msg"));
            } else {
                DialogBox.alert(this, json.getString("msg"));
            }
        } else if (code == 5682) {
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                // With permission granted, an action sheet offers adding a material and, only with
                // the stored permission flag, adding equipment; both screens are started with
                // request code 355, which onActivityResult checks.
                final ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this);
                actionSheetDialog.builder();
                actionSheetDialog.setTitle("请选择");
                actionSheetDialog.setCancelable(true);
                actionSheetDialog.setCanceledOnTouchOutside(true);
                actionSheetDialog.addSheetItem("新增材料", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        //新增材料
                        startActivityForResult(new Intent(AuxiliaryMaterialsActivity.this, AddMaterialsActivity.class), 355);
                    }
                });
                if (SharePreferencesUtils.getBasePreferencesInteger(AuxiliaryMaterialsActivity.this, "permission_params_nb") == 1) {
                    actionSheetDialog.addSheetItem("新增未购设备", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            //添加材料库设备页面
                            startActivityForResult(new Intent(AuxiliaryMaterialsActivity.this, CreateInLibraryEquipmentActivity.class).putExtra("type", 0).putExtra("auxiliary", 1), 355);
                        }
                    });
                }
                actionSheetDialog.show();
            } else {
                DialogBox.alert(this, json.getString("msg"));
            }
        }
    }

    /**
     * Every failed request clears the loading dialog and refresh state whatever its code, then
     * Config.setRequestFailure reports the failure object.
     */
    @Override
    public void onFailure(Object obj, int code) {
        try {
            mDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, obj);
    }

    @Override
    public void setAdd(String id) {
        if (!goodids.contains(id)) {
            goodids.add(id);
        }
        calculationMaterial();
    }

    @Override
    public void setRemove(String id) {
        // Removes the first matching id string; an id that is absent changes nothing, and totals
        // are still recomputed.
        goodids.remove(id);
        calculationMaterial();
    }

    /**
     * 计算物资总价和总数量
     */
    private void calculationMaterial() {
        // Sums price times count and the counts over the adapter's selection. Example: prices
        // "12.5" and "3" with counts 2 and 1 give ¥28.0 and a count of 3.0, shown in Java double
        // format.
        double moneyDou = 0;
        double countDou = 0;
        try {
            for (int i = 0; i < recordAdapter.getSelectList().size(); i++) {
                // DoubleArithUtil does the multiply and add; Utils.setDouble turns the price
                // string into a double.
                moneyDou = DoubleArithUtil.add(moneyDou,DoubleArithUtil.mul(Utils.setDouble(recordAdapter.getSelectList().get(i).j_salePrice),recordAdapter.getSelectList().get(i).count));
                countDou = countDou + recordAdapter.getSelectList().get(i).count;
            }
            // Any exception above is swallowed, so the labels keep their previous text.
            String moneyStr = "" + moneyDou;
            isSelectTv.setText("" + countDou);
            selectMaterialMoney.setText("¥" + moneyStr);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the selection, config entries and row data when the screen is destroyed.
        goodids.clear();
        mUserList.clear();
        auxiliaryList.clear();
        mList.clear();
    }

    /**
     * 解析数据列表
     *
     * @param json JSONObject数据串
     */
    public void Bind(String json) {
        // Parses one page of rows into mList. Page 1 first rebuilds the adapter while carrying
        // over selections; every row is then marked chosen when its id is in goodids.
        JSONObject jsonObject = JSON.parseObject(json);
        // Before clearing, ids held by the old adapter are merged into goodids and, in creation
        // mode, its selected rows are saved into mMateChoiseList.
        if (pageIndex == 1) {
            mList.clear();
            for (int i = 0; i < recordAdapter.getList().size(); i++) {
                if (!goodids.contains(recordAdapter.getList().get(i))) {
                    goodids.add(recordAdapter.getList().get(i));
                }
            }
            if (createPurchase == 1) {
                mMateChoiseList.clear();
                mMateChoiseList.addAll(recordAdapter.getSelectList());
            }
            // A new adapter per page-1 load resets per-adapter state, except the selection list
            // handed back in creation mode.
            recordAdapter = new AuxiliaryMaterialsListAdapter(this, mList);
            recordAdapter.setAuxiliaryLis(this);
            if (createPurchase == 1) {
                recordAdapter.setSelectList(mMateChoiseList);
            }
            gencenter_list.setAdapter(recordAdapter);
        }
        // Rows come from data.rows; a missing field adds nothing but the list is still redrawn.
        JSONArray dataRows = JSON.parseArray(JSON.parseObject(jsonObject.getString("data")).getString("rows"));
        if (dataRows != null) {
            for (int i = 0; i < dataRows.size(); i++) {
                JSONObject dataJson = JSON.parseObject(dataRows.get(i).toString());
                if (dataJson != null) {
                    Material.AuxiliaryPurchaseMaterialList data = new Material.AuxiliaryPurchaseMaterialList();
                    data.id = dataJson.getIntValue("id");
                    data.goodsId=dataJson.getIntValue("goodsId");
                    data.allowQty = dataJson.getDoubleValue("allowQty");//允许采购
                    data.requestedCount = dataJson.getDoubleValue("requestedCount");//已申请未采购
                    data.consumedCount = dataJson.getDoubleValue("consumedCount");//已采购
                    // Tab 4 device rows take a smaller field set and are marked type 1.
                    if (tabIndex == 4) {
                        data.name = dataJson.getString("name");
                        data.barCode = dataJson.getString("barCode");
                        data.brandName = dataJson.getString("brandName");
                        data.categoryName = dataJson.getString("categoryName");
                        data.imgPath = dataJson.getString("imagePath");
                        data.type = 1;//设备管理对应数据
                    } else {
                        data.j_property = dataJson.getIntValue("j_property");
                        data.proposedId = dataJson.getIntValue("proposedId");
                        data.isKeepInt = dataJson.getIntValue("isKeepInt");//用于判断是否需要按整数进位
                        data.name = dataJson.getString("name");
                        data.unit = dataJson.getString("unit");
                        data.j_number = dataJson.getString("j_number");
                        // Summary-tab rows keep the raw amount as a hint and, when isKeepInt is 1,
                        // round it up: "2.3" becomes "3.0". An empty amount keeps the raw string.
                        if (isAmount == 1) {
                            data.amountHint = dataJson.getString("amount") + "";
                            if (data.isKeepInt == 1 && !TextUtils.isEmpty(dataJson.getString("amount"))) {//用于判断是否需要按整数进位
                                data.amount = Math.ceil(Double.parseDouble(dataJson.getString("amount"))) + "";
                            } else {
                                data.amount = dataJson.getString("amount") + "";
                            }
                            //清单汇总接口：提案作为补充，另取备注
                            data.goodsRemark = dataJson.getString("projectDescription") + "";
                            data.remark = dataJson.getString("detailRemark");//备注
                        } else {//普通物资
                            data.goodsRemark = dataJson.getString("goodsRemark");//补充
                        }
                        data.isAmount = isAmount;
                        data.spec = dataJson.getString("spec");
                        data.barCode = dataJson.getString("barCode");
                        data.brandName = dataJson.getString("brandName");
                        data.categoryName = dataJson.getString("categoryName");
                        data.j_salePrice = dataJson.getString("j_salePrice");
                        data.stock = dataJson.getString("repertoryBlance");
                        data.imgPath = dataJson.getString("imgPath");
                        data.desc = dataJson.getString("remark");//备注
                    }
                    // Rows already in goodids come back checked, so a selection survives paging,
                    // searches and filter changes.
                    if (goodids.contains("" + data.id)) {//主要是选择使用
                        //筛选已经判断的
                        data.isChoise = 1;
                    }
                    // In creation mode tab 2 takes its row type from the server.
                    if (tabIndex == 2 && createPurchase == 1) {
                        data.type = dataJson.getIntValue("type");
                    }
                    // Records the row's index in mList, which is its size before the add.
                    data.datasize = mList.size();
                    // The default count is the row amount, or 1 when it is missing or zero; this
                    // uses the unrounded number, so "2.3" gives count 2.3 even when amount shows
                    // "3.0".
                    if (dataJson.getDoubleValue("amount") == 0) {
                        data.count = 1;//初始默认参数
                    } else {
                        data.count = dataJson.getDoubleValue("amount");//初始默认参数
                    }
                    // In creation mode a row already selected takes its earlier count, and the
                    // match is removed from the selection list so each saved entry is used once.
                    if (createPurchase == 1) {
                        for (int j = 0; j < recordAdapter.getSelectList().size(); j++) {
                            if (recordAdapter.getSelectList().get(j).id == data.id) {
                                data.count = recordAdapter.getSelectList().get(j).count;
                                recordAdapter.getSelectList().remove(j);
                                break;
                            }
                        }
                    }
                    mList.add(data);
                }
            }
        }
        // After page 1, the adapter's id list keeps only ids present in the new rows; e.g.
        // ["4","7"] against rows 4 and 9 leaves ["4"]. Every stored id must be a numeric string
        // for parseInt.
        if (pageIndex == 1) {
            List<String> list = new ArrayList<>();
            for (int i = 0; i < recordAdapter.getList().size(); i++) {
                for (int j = 0; j < mList.size(); j++) {
                    if (Integer.parseInt(recordAdapter.getList().get(i)) == mList.get(j).id) {
                        list.add(String.valueOf(mList.get(j).id));
                    }
                }
            }
            recordAdapter.getList().clear();
            recordAdapter.getList().addAll(list);
        }
        // Redraws and recomputes totals after every page.
        recordAdapter.notifyDataSetChanged();
        calculationMaterial();
    }

    /**
     * Fills the brand, category and locality entries, marking as selected (state 1) the entry
     * whose id equals the current filter. The "all" entries are selected when their filter is
     * empty; Integer.valueOf("") throws, and the catch marks that entry 0.
     */
    public void BindType(String json) {
        JSONObject objects = JSON.parseObject(json);
        objects = JSON.parseObject(objects.getString("data"));
        cleft.clear();
        ccenter.clear();
        mUserList.clear();
        // Catch-all brand entry with id 0, selected only while bid is empty.
        BillSipnner s = new BillSipnner();
        s.id = 0;
        s.name = "全部品牌";
        if (bid.equals("")) {
            s.state = 1;
        } else {
            s.state = 0;
        }
        cleft.add(s);
        s = new BillSipnner();
        s.id = 0;
        s.name = categoryStr;
        if (cid.equals("")) {
            s.state = 1;
        } else {
            s.state = 0;
        }
        ccenter.add(s);
        // Each brand carries its children from chilRows, marked against the same bid, so a child
        // can be the selected entry.
        JSONArray dataRows = JSON.parseArray(objects.getString("brandrows"));
        if (dataRows != null) {
            for (int i = 0; i < dataRows.size(); i++) {
                JSONObject dataJson = JSON.parseObject(dataRows.get(i).toString());
                if (dataJson != null) {
                    s = new BillSipnner();
                    s.id = dataJson.getIntValue("brandnameId");
                    s.name = dataJson.getString("brandName");
                    try {
                        // Example: bid "12" marks brand 12 (and any child with id 12) as selected
                        // and all others 0.
                        if (Integer.valueOf(bid) == s.id) {
                            s.state = 1;
                        } else {
                            s.state = 0;
                        }
                    } catch (Exception e) {
                        s.state = 0;
                    }
                    s.sipnnerList = new ArrayList<>();
                    JSONArray arraysson = dataJson.getJSONArray("chilRows");
                    if (arraysson != null) {
                        for (int j = 0; j < arraysson.size(); j++) {
                            JSONObject josojn = arraysson.getJSONObject(j);
                            BillSipnner ss = new BillSipnner();
                            ss.id = josojn.getIntValue("chilBrandnameId");
                            ss.name = josojn.getString("chilBrandName");
                            try {
                                if (Integer.valueOf(bid) == ss.id) {
                                    ss.state = 1;
                                } else {
                                    ss.state = 0;
                                }
                            } catch (Exception e) {
                                ss.state = 0;
                            }
                            s.sipnnerList.add(ss);
                        }
                    }
                    cleft.add(s);
                }
            }
        }
        // Categories follow the same pattern against cid.
        dataRows = JSON.parseArray(objects.getString("categoryRows"));
        if (dataRows != null) {
            for (int i = 0; i < dataRows.size(); i++) {
                JSONObject dataJson = JSON.parseObject(dataRows.get(i).toString());
                if (dataJson != null) {
                    s = new BillSipnner();
                    s.id = dataJson.getIntValue("categoryId");
                    s.name = dataJson.getString("categoryName");
                    try {
                        if (Integer.valueOf(cid) == s.id) {
                            s.state = 1;
                        } else {
                            s.state = 0;
                        }
                    } catch (Exception e) {
                        s.state = 0;
                    }
                    s.sipnnerList = new ArrayList<>();
                    JSONArray arraysson = dataJson.getJSONArray("chilRows");
                    if (arraysson != null) {
                        for (int j = 0; j < arraysson.size(); j++) {
                            JSONObject josojn = arraysson.getJSONObject(j);
                            BillSipnner ss = new BillSipnner();
                            ss.id = josojn.getIntValue("chilCategoryId");
                            ss.name = josojn.getString("chilCategoryName");
                            try {
                                if (Integer.valueOf(cid) == ss.id) {
                                    ss.state = 1;
                                } else {
                                    ss.state = 0;
                                }
                            } catch (Exception e) {
                                ss.state = 0;
                            }
                            s.sipnnerList.add(ss);
                        }
                    }
                    ccenter.add(s);
                }
            }
        }
        // Locality entries feed mUserList, with "全部产地" selected while lostid is empty.
        ChangeScreen sc = new ChangeScreen();
        sc.id = 0;
        sc.name = "全部产地";
        if (lostid.equals("")) {
            sc.state = 1;
        } else {
            sc.state = 0;
        }
        mUserList.add(sc);
        JSONArray dataRows3 = JSON.parseArray(objects.getString("localityRows"));
        if (dataRows3 != null) {
            for (int i = 0; i < dataRows3.size(); i++) {
                JSONObject dataJson = JSON.parseObject(dataRows3.get(i).toString());
                if (dataJson != null) {
                    sc = new ChangeScreen();
                    sc.id = dataJson.getIntValue("id");
                    sc.name = dataJson.getString("localityName");
                    try {
                        if (Integer.valueOf(lostid) == sc.id) {
                            sc.state = 1;
                        } else {
                            sc.state = 0;
                        }
                    } catch (Exception e) {
                        sc.state = 0;
                    }
                    mUserList.add(sc);
                }
            }
        }
        mScreenUserAdapter.notifyDataSetChanged();
    }

    //重新获取搜索分类条件
    public void BindType1(String json) {
        // Resets all three filter lists from data; tree rows keep their id and pid so the tree
        // adapters can nest them under the id 0 roots.
        JSONObject objects = JSON.parseObject(json);
        objects = JSON.parseObject(objects.getString("data"));
        mDatas.clear();
        mDatas1.clear();
        mUserList.clear();
        // Root brand entry, id 0 and pid 0, named "全部品牌".
        FrameWork f = new FrameWork();
        f.setId(0);
        f.setpId(0);
        MemberInfo memberInfo = new MemberInfo();
        memberInfo.name = "全部品牌";
        f.setInfo(memberInfo);
        mDatas.add(f);
        f = new FrameWork();
        f.setId(0);
        f.setpId(0);
        memberInfo = new MemberInfo();
        memberInfo.name = categoryStr;
        f.setInfo(memberInfo);
        mDatas1.add(f);
        // Brand and category rows are copied in server order, each with its own parent id.
        JSONArray dataRows = JSON.parseArray(objects.getString("brandrows"));
        if (dataRows != null) {
            for (int i = 0; i < dataRows.size(); i++) {
                JSONObject dataJson = JSON.parseObject(dataRows.get(i).toString());
                if (dataJson != null) {
                    f = new FrameWork();
                    f.setId(dataJson.getIntValue("id"));
                    f.setpId(dataJson.getIntValue("pid"));
                    memberInfo = new MemberInfo();
                    memberInfo.name = dataJson.getString("name");
                    f.setInfo(memberInfo);
                    mDatas.add(f);
                }
            }
        }
        dataRows = JSON.parseArray(objects.getString("categoryRows"));
        if (dataRows != null) {
            for (int i = 0; i < dataRows.size(); i++) {
                JSONObject dataJson = JSON.parseObject(dataRows.get(i).toString());
                if (dataJson != null) {
                    f = new FrameWork();
                    f.setId(dataJson.getIntValue("id"));
                    f.setpId(dataJson.getIntValue("pid"));
                    memberInfo = new MemberInfo();
                    memberInfo.name = dataJson.getString("name");
                    f.setInfo(memberInfo);
                    mDatas1.add(f);
                }
            }
        }
        // Trees are rebuilt before the config list is filled, since initScreen creates new
        // adapters from mDatas and mDatas1.
        initScreen();
        // The right-hand list starts with a "材料大类" entry, selected while lostid is empty; config
        // rows are marked by comparing their id with lostid.
        ChangeScreen sc = new ChangeScreen();
        sc.id = 0;
        sc.name = "材料大类";
        if (lostid.equals("")) {
            sc.state = 1;
        } else {
            sc.state = 0;
        }
        mUserList.add(sc);
        // Config rows come from commConfigRows; a non-numeric or empty lostid marks them all 0.
        JSONArray dataRows3 = JSON.parseArray(objects.getString("commConfigRows"));
        if (dataRows3 != null) {
            for (int i = 0; i < dataRows3.size(); i++) {
                JSONObject dataJson = JSON.parseObject(dataRows3.get(i).toString());
                if (dataJson != null) {
                    sc = new ChangeScreen();
                    sc.id = dataJson.getIntValue("id");
                    sc.name = dataJson.getString("commConfigName");
                    try {
                        if (Integer.valueOf(lostid) == sc.id) {
                            sc.state = 1;
                        } else {
                            sc.state = 0;
                        }
                    } catch (Exception e) {
                        sc.state = 0;
                    }
                    mUserList.add(sc);
                }
            }
        }
        mScreenUserAdapter.notifyDataSetChanged();
    }

    //解析清单汇总目录树
    public void BindType2(String json) {
        // Appends the summary directory to mDatas1 under the existing root and rebuilds the trees;
        // the response's data is the array itself.
        JSONObject objects = JSON.parseObject(json);
        JSONArray dataRows = JSON.parseArray(objects.getString("data"));
        if (dataRows != null) {
            for (int i = 0; i < dataRows.size(); i++) {
                JSONObject dataJson = JSON.parseObject(dataRows.get(i).toString());
                if (dataJson != null) {
                    FrameWork f = new FrameWork();
                    // Summary nodes use newId rather than id as their tree id.
                    f.setId(dataJson.getIntValue("newId"));
                    f.setpId(dataJson.getIntValue("pid"));
                    MemberInfo memberInfo = new MemberInfo();
                    memberInfo.name = dataJson.getString("name");
                    // Example: isFilter 0 gives 1, which the category click handler ignores;
                    // isFilter 1 gives 2, which stays tappable.
                    memberInfo.isChonse=dataJson.getIntValue("isFilter")+1;//isFilter 加 1 后：1 不可点，2 可点
                    f.setInfo(memberInfo);
                    mDatas1.add(f);
                }
            }
        }
        // New adapters are needed to show the appended nodes.
        initScreen();
        mScreenUserAdapter.notifyDataSetChanged();
    }

    /**
     * Shows only the brand list. When the brand panel was closed it opens with flags (1,0,0);
     * tapping again closes it and clears the highlight.
     */
    @Override
    public void tabLeft() {
        mBrandList.setVisibility(View.VISIBLE);
        mTypeList.setVisibility(View.GONE);
        mChildList.setVisibility(View.GONE);
        // Opening switches which panel flag is set, so tapping the centre tab while brands are
        // shown swaps the panel content instead of closing it.
        if (isScreen1 == 0) {
            setClearNumberScreen(1, 0, 0, 0);
            mListRela.setVisibility(View.VISIBLE);
        } else {
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            isScreen1 = 0;
        }
    }

    /**
     * Same toggle as the brand tab, for the category tree and the second flag.
     */
    @Override
    public void tabCenter() {
        mBrandList.setVisibility(View.GONE);
        mTypeList.setVisibility(View.VISIBLE);
        mChildList.setVisibility(View.GONE);
        if (isScreen2 == 0) {
            setClearNumberScreen(0, 1, 0, 0);
            mListRela.setVisibility(View.VISIBLE);
        } else {
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            isScreen2 = 0;
        }
    }

    /**
     * Same toggle for the config list and the third flag.
     */
    @Override
    public void tabRight() {
        mBrandList.setVisibility(View.GONE);
        mTypeList.setVisibility(View.GONE);
        mChildList.setVisibility(View.VISIBLE);
        if (isScreen3 == 0) {
            setClearNumberScreen(0, 0, 1, 0);
            mListRela.setVisibility(View.VISIBLE);
        } else {
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            isScreen3 = 0;
        }
    }

    /**
     * 状态复位
     */
    private void setClearNumberScreen(int isScreen1, int isScreen2, int isScreen3, int isScreen4) {
        // Sets all panel flags at once; passing zeros marks every panel closed.
        this.isScreen1 = isScreen1;
        this.isScreen2 = isScreen2;
        this.isScreen3 = isScreen3;
    }

    /**
     * Routes clicks by view id: confirm, select-all, panel backdrop, back, and add.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_check://确定
                // In creation mode the selected rows go back both as an "isRefresh" broadcast and
                // as an EventBus post, then the screen closes.
                if (createPurchase == 1) {//创建采购单时回传已选材料
                    List<Material.AuxiliaryPurchaseMaterialList> purchaseMaterialLists = recordAdapter.getSelectList();
                    Intent intent = new Intent();
                    intent.setAction("isRefresh");
                    intent.putExtra("mateScreens", (Serializable) purchaseMaterialLists);
                    sendBroadcast(intent);
                    EventBus.getDefault().post(recordAdapter.getSelectList());
                    finish();
                } else {
                    // Ids held by the adapter are merged into goodids before building the request.
                    for (int i = 0; i < recordAdapter.getList().size(); i++) {
                        if (!goodids.contains(recordAdapter.getList().get(i))) {
                            goodids.add(recordAdapter.getList().get(i));
                        }
                    }
                    // proposedIds is built to line up with goodids by position; an id missing from
                    // the loaded rows yields no entry, e.g. goodids ["4","9"] with only row 4
                    // loaded gives sizes 2 and 1 and the request is abandoned.
                    List<String> proposedIds = new ArrayList<>();
                    for (int i = 0; i < goodids.size(); i++) {
                        for (int j = 0; j < mList.size(); j++) {
                            if (goodids.get(i).equals("" + mList.get(j).id)) {
                                proposedIds.add("" + mList.get(j).proposedId);
                            }
                        }
                    }
                    if (goodids.size() != proposedIds.size()) {
                        ToastUtils.showShortCenterToast(this, "选取有误，请关闭打开重试!");
                        return;
                    }
                    // Builds "id|proposedId" pairs joined by commas, e.g. "4|10,9|0"; an empty
                    // result means nothing was chosen, so a toast appears and no request is sent.
                    String json = "";
                    for (int i = 0; i < goodids.size(); i++) {
                        json += goodids.get(i) + "|" + proposedIds.get(i) + ",";
                    }
                    if (!TextUtils.isEmpty(json)) {
                        json = json.substring(0, json.length() - 1);
                    } else {
                        ToastUtils.showShortToast(this, "请选择材料");
                        return;
                    }
                    try {
                        mDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Map<String, String> map = new HashMap<>();
                    // isNailSupply 1 posts a JSON array of goodsId, a count of 1 and saleprice to
                    // JGHandler; otherwise goodsIdStr and a richer goodsjson go to
                    // newRequestOrder. Both answer under code 20872.
                    if (isNailSupply == 1) {
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append("[");
                        for (int i = 0; i < goodids.size(); i++) {
                            for (int j = 0; j < mList.size(); j++) {
                                if (goodids.get(i).equals("" + mList.get(j).id)) {
                                    if (i > 0) {
                                        stringBuilder.append(",");
                                    }
                                    stringBuilder.append("{");
                                    stringBuilder.append("\"goodsId\":\"" + mList.get(j).id + "\",");
                                    // Each item is added with a fixed count of 1 rather than the
                                    // row's count.
                                    stringBuilder.append("\"count\":\"" + 1 + "\",");
                                    stringBuilder.append("\"saleprice\":\"" + mList.get(j).j_salePrice + "\"");
                                    stringBuilder.append("}");
                                }
                            }
                        }
                        stringBuilder.append("]");
                        map.put("json", stringBuilder.toString());
                        HttpClientManager.getInstance().volleyStringRequest_POST("/newmobilehandle/JGHandler.ashx?action=addmaterial&projectid=" + projectId + "&orderid=" + orderId, 20872, map, this);
                    }else{
                        // String.valueOf turns a null remark into the text "null" before quoting.
                        map.put("goodsIdStr", json);
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append("[");
                        for (int i = 0; i < goodids.size(); i++) {
                            for (int j = 0; j < mList.size(); j++) {
                                if (goodids.get(i).equals("" + mList.get(j).id)) {
                                    if (i > 0) {
                                        stringBuilder.append(",");
                                    }
                                    stringBuilder.append("{");
                                    stringBuilder.append("\"goodsId\":\"" + mList.get(j).id + "\",");
                                    stringBuilder.append("\"IsYsGoods\":\"1\",");
                                    stringBuilder.append("\"proposedId\":\"" + mList.get(j).proposedId + "\",");
                                    //自由文本需转义，避免引号破坏 JSON
                                    stringBuilder.append("\"goodRemark\":" + JSON.toJSONString(String.valueOf(mList.get(j).remark)) + ",");
                                    stringBuilder.append("\"MaterialIntroduce\":" + JSON.toJSONString(String.valueOf(mList.get(j).goodsRemark)));
                                    stringBuilder.append("}");
                                }
                            }
                        }
                        stringBuilder.append("]");
                        map.put("goodsjson", stringBuilder.toString());
                        HttpClientManager.getInstance().volleyStringRequest_POST("/newmobilehandle/newRequestOrder.ashx?action=addmaterial&v=1&projectId=" + projectId + "&orderId=" + orderId, 20872, map, this);
                    }
                }
                break;
            // Toggles select-all over loaded rows only; an empty list does nothing.
            case R.id.all_chose_linear:
                // Selecting all only marks rows as chosen; clearing also removes each row's id
                // from goodids.
                if (mList.size() == 0) return;
                if (selectType == 0) {
                    selectType = 1;
                    mAllChoseView.setBackgroundResource(R.drawable.selected_work);
                    //循环遍历进行选中
                    for (int i = 0; i < mList.size(); i++) {
                        Material.AuxiliaryPurchaseMaterialList data = mList.get(i);
                        data.isChoise = 1;
                        mList.set(i, data);
                    }
                } else {
                    selectType = 0;
                    mAllChoseView.setBackgroundResource(R.drawable.uncheck_work);
                    for (int i = 0; i < mList.size(); i++) {
                        Material.AuxiliaryPurchaseMaterialList data = mList.get(i);
                        data.isChoise = 0;
                        goodids.remove("" + mList.get(i).id);
                        mList.set(i, data);
                    }
                }
                recordAdapter.notifyDataSetChanged();
                calculationMaterial();
                break;
            // Tapping the dimmed backdrop closes the filter panel and clears the flags.
            case R.id.material_list_view://隐藏布局
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                break;
            // With any selection, leaving needs confirmation: "取消" only closes the dialog, "退出"
            // finishes the screen.
            case R.id.mback_btn:
                if (goodids.size() > 0) {
                    new AlertDialog(AuxiliaryMaterialsActivity.this).builder().setTitle("温馨提示").setMsg("当前选择了部分材料，退出会导致需要重新选择，是否确认退出？").setCancelable(false).setPositiveButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).setNegativeButton("退出", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    }).show();
                } else {
                    finish();
                }
                break;
            // The server permission check (5682) comes before the add options are offered.
            case R.id.mintent_show:
                //检查新增材料权限
                mDialog.show();
                HttpClientManager.getInstance().volleyRequest_GET("/newmobilehandle/checkPower.ashx?action=checkiscreategoods", 5682, this);
                break;
            default:
                break;
        }
    }

    /**
     * Expandable-list callback for a group row; isScreen1 decides whether the pick is a brand or a
     * category. After updating the filter, the list reloads and the filter lists are refetched
     * under code 732 with both current ids.
     */
    @Override
    public void groupSrceen(int position) {
        BillSipnner s = auxiliaryList.get(position);
        if (isScreen1 == 1) {
            bid = "" + s.id;
            tabBtn.setLeft(s.name);
            if (s.name.equals("全部品牌"))
                bid = "";
            pageIndex = 1;
            getData("");
            //刷新品牌分类筛选
            HttpClientManager.getInstance().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=newfilterlist&projectId=" + projectId + "&bId=" + bid + "&cId=" + cid, 732, this);
        } else {
            cid = "" + s.id;
            tabBtn.setCenter(s.name);
            if (s.name.equals(categoryStr))
                cid = "";
            pageIndex = 1;
            getData("");
            HttpClientManager.getInstance().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=newfilterlist&projectId=" + projectId + "&bId=" + bid + "&cId=" + cid, 732, this);
        }
        setClearNumberScreen(0, 0, 0, 0);
        mListRela.setVisibility(View.GONE);
        tabBtn.setClearStyle();
    }

    /**
     * Same as groupSrceen, but the picked entry is a child inside the group's sipnnerList.
     */
    @Override
    public void childSrceen(int groupPos, int childPos) {
        BillSipnner s = auxiliaryList.get(groupPos).sipnnerList.get(childPos);
        if (isScreen1 == 1) {
            bid = "" + s.id;
            tabBtn.setLeft(s.name);
            if (s.name.equals("全部品牌"))
                bid = "";
            pageIndex = 1;
            getData("");
            HttpClientManager.getInstance().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=newfilterlist&projectId=" + projectId + "&bId=" + bid + "&cId=" + cid, 732, this);
        } else {
            cid = "" + s.id;
            tabBtn.setCenter(s.name);
            if (s.name.equals(categoryStr))
                cid = "";
            pageIndex = 1;
            getData("");
            HttpClientManager.getInstance().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=newfilterlist&projectId=" + projectId + "&bId=" + bid + "&cId=" + cid, 732, this);
        }
        setClearNumberScreen(0, 0, 0, 0);
        mListRela.setVisibility(View.GONE);
        tabBtn.setClearStyle();
    }

    /**
     * Shared by the config list and the material list, told apart by the adapter view's id.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Config pick: lostid takes the entry id, or "" for the "材料大类" entry, and selection marks
        // are refreshed before reloading page 1.
        if (adapterView.getId() == R.id.material_addrees_list) {
            ChangeScreen sc = mUserList.get(position);
            lostid = "" + sc.id;
            tabBtn.setRight(sc.name);
            if (sc.name.equals("材料大类"))
                lostid = "";
            // With no filter only the first entry is marked; the try covers an empty list.
            if (lostid.equals("")) {
                for (int i = 0; i < mUserList.size(); i++) {
                    sc = mUserList.get(i);
                    sc.state = 0;
                    mUserList.set(i, sc);
                }
                try {
                    sc = mUserList.get(0);
                    sc.state = 1;
                    mUserList.set(0, sc);
                } catch (Exception e) {

                }
            } else {
                // Otherwise exactly the entry whose id equals lostid is marked.
                for (int i = 0; i < mUserList.size(); i++) {
                    sc = mUserList.get(i);
                    try {
                        if (Integer.valueOf(lostid) == sc.id) {
                            sc.state = 1;
                        } else {
                            sc.state = 0;
                        }
                    } catch (Exception e) {
                        sc.state = 0;
                    }
                    mUserList.set(i, sc);
                }
            }
            mScreenUserAdapter.notifyDataSetChanged();
            setClearNumberScreen(0, 0, 0, 0);
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            // The list reloads from page 1 with the new config filter.
            pageIndex = 1;
            getData("");
        } else {
            // A material row tap opens equipment details on tab 4 and purchase-material details on
            // the others; position indexes mList directly.
            if (tabIndex == 4) {//仪器工具
                startActivity(new Intent(this, EquipmentDetailsActivity.class).putExtra("id", mList.get(position).id).putExtra("type", 0).putExtra("auxiliary", 1));
            } else {
                Intent intent = new Intent(this, PurchaseMaterialDetailsActivity.class);
                // CLEAR_TOP: if the details screen is already in the task, the screens above it
                // are closed and it is reused.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("status", 0);
                intent.putExtra("goodsId", mList.get(position).id);
                intent.putExtra("property", mList.get(position).j_property);
                intent.putExtra("count", mList.get(position).count);
                intent.putExtra("oderId", orderId);
                intent.putExtra("proposedId", mList.get(position).proposedId);
                intent.putExtra("isAmount", isAmount);
                if (isAmount == 1) {
                    intent.putExtra("remark", mList.get(position).remark);//辅材备注
                } else {
                    intent.putExtra("remark", mList.get(position).remark);//辅材备注
                }
                intent.putExtra("projectDescription", mList.get(position).goodsRemark);//辅材提案信息
                intent.putExtra("projectId", projectId);
                intent.putExtra("createPurchase", createPurchase);
                intent.putExtra("isNailSupply", isNailSupply);
                intent.putExtra("isAdd", true);
                startActivity(intent);
            }
        }
    }

    /**
     * 初始化筛选布局
     */
    private void initScreenView() {
        // Looks up the filter panel views; the backdrop click and the config list's item clicks
        // both come back to this activity.
        mListRela = findViewById(R.id.material_list_rela);
        mBrandList = findViewById(R.id.material_brand_list);
        mTypeList = findViewById(R.id.material_type_list);
        mChildList = findViewById(R.id.material_addrees_list);
        mViewList = findViewById(R.id.material_list_view);
        mViewList.setOnClickListener(this);
        mChildList.setOnItemClickListener(this);
    }

    /**
     * Back first closes an open filter panel, then asks for confirmation when something is
     * selected, otherwise finishes.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mListRela.getVisibility() == View.VISIBLE) {
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
            } else if (goodids.size() > 0) {
                new AlertDialog(AuxiliaryMaterialsActivity.this).builder().setTitle("温馨提示").setMsg("当前选择了部分材料，退出会导致需要重新选择，是否确认退出？").setCancelable(false).setPositiveButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).setNegativeButton("退出", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).show();
            } else {
                finish();
            }
            // A handled back press returns here and never reaches super.onKeyDown.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only a 293 result for request 355, sent by either add screen on success, triggers the
     * reload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The returned intent must be non-null whenever the result code is 293, since googsId is
        // read from it.
        if (requestCode == 355
                && resultCode == 293) {//材料新增成功
            // googsId is sent only with this one reload, then reset so later requests carry 0.
            // The list restarts from page 1.
            googsId = data.getIntExtra("googsId", 0);
            pageIndex = 1;
            getData("");
            googsId = 0;
        }
    }

}
