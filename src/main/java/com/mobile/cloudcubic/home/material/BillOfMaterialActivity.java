/*
 * Shows the material line items of one document in one of seven modes, chosen by the "num" entry
 * of the launching Intent's "data" bundle. onCreate builds a base request URL per mode; getData
 * sends it with tag 355 (paged only in mode 3), and onSuccess routes that response by num to a
 * binder, such as Bind, distriBind or matepushBind. Each binder fills the shared billof list and
 * sets a new BillOfAdapter with a mode-specific layout. Filter state (bid, cid, lostid, tabIndex)
 * lives in fields and is appended to every reload URL. Later actions (submit, revoke, confirm with
 * image upload, quantity edit, delete) report back through further onSuccess tags that usually end
 * in another list reload.
 */
package com.mobile.cloudcubic.home.material;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseObjectActivity;
import com.mobile.cloudcubic.continuitycamera.ContinuityCameraNewActivity;
import com.mobile.cloudcubic.free.entity.FrameWork;
import com.mobile.cloudcubic.free.entity.MemberInfo;
import com.mobile.cloudcubic.free.framework.tree.bean.Node;
import com.mobile.cloudcubic.free.framework.tree.bean.TreeListViewAdapter;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.customer.adapter.ChangeScreenAdapter;
import com.mobile.cloudcubic.home.customer.entity.ChangeScreen;
import com.mobile.cloudcubic.home.material.purchase.adapter.AuxiliaryMaterialsNodeSimpleTreeAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.home.project.dynamic.signharvest.SubstituteForSigningActivity;
import com.mobile.cloudcubic.home.project.dynamic.small_single_fee.ConfirmSmallSingleFeeActivity;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenu;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuCreator;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuItem;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuListView;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.GeneralTab;
import com.mobile.cloudcubic.widget.view.ImageActi;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.mobile.cloudcubic.widget.view.ImageSelectViewResult;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.SearchView;
import com.mobile.cloudcubic.widget.view.SideslipListView;
import com.mobile.cloudcubic.widget.view.TabAdvanced;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*物料单据*/
public class BillOfMaterialActivity extends BaseObjectActivity implements View.OnClickListener, TabAdvanced.onTabCick,
        AdapterView.OnItemClickListener {

    /**
     * Three-part filter bar shown only in mode 3. Its anonymous listener in onCreate toggles the
     * shared overlay mListRela and shows either the brand tree, the category tree or the locality
     * list inside it.
     */
    private GeneralTab tabBtnView;
    private TextView jiao_tx;
    private Button confirm_smallsinglefee_btn, add_titx, selectsheng_btn,alloperationBtn;
    /**
     * Dropdown bar used in mode 7. The activity itself is its listener, so tabLeft, tabCenter and
     * tabRight below open action sheets built from cleft, ccenter and cright.
     */
    private TabAdvanced tabBtn;
    /**
     * Swipe-menu list used only by matelistBind for a document whose status is "未提交"; every other
     * binder puts its rows into gencenter_list instead.
     */
    private SideslipListView listView;
    private TextView title_nameroom_tx, sum_money_tx, name_gs_tx, sumnum_sum_tx;
    private RelativeLayout titintent_rela, mListRela, alloperationRela;
    private ListViewScroll gencenter_list;
    /**
     * Option lists for the mode 7 action sheets, rebuilt on each matepushBind. Each list starts
     * with an entry of id 0 whose name is the "all" label, and the tab handlers match that name to
     * clear the filter.
     */
    private List<BillSipnner> cleft, ccenter, cright;
    /**
     * Shared row list. Binders append to it and hand it to a new BillOfAdapter, and the item click
     * handlers read rows back from it by position, so it has to hold the same rows the current
     * adapter shows.
     */
    private List<BillOf> billof = new ArrayList<BillOf>();
    /**
     * Base list query for the current mode, set once in onCreate; mode 3 reloads add tab and
     * filter parameters to it, and mode 7 builds its own URL instead.
     */
    private String url;
    /**
     * num picks the mode (1 to 7) for the whole activity and for BillOfAdapter; id is the bundle's
     * "id" and is sent as the project or order id in most URLs.
     */
    private int num, id;

    /**
     * status is read from the bundle only in mode 5 and decides whether matelistBind builds the
     * read-only or the editable list; totalQty is stored by mateBind and matelistBind and checked
     * before a mode 5 submit.
     */
    private String title, djId, status, totalQty;
    private RelativeLayout r_tij;
    private ImageView nocontent_img;
    /**
     * Set by matelistBind from the response's top-level "ID" and passed under the key "ID" to the
     * mode 7 screen opened by onIntentClick1, which reads it into wuid.
     */
    private int ID;
    /**
     * Guard against sending a submit twice: cleared just before the mode 5 and mode 7 submit
     * requests, and set back on the 20872 and 5717 responses and in onFailure.
     */
    private boolean sumbittype = true;
    /**
     * Current brand, category and locality (commconfig) filter ids as text. An empty string means
     * no filter, and the "all" entries map to empty rather than to their id 0.
     */
    private String bid = "", cid = "", lostid = "";
    private TextView confirm_revoke_tx;
    private LinearLayout tab_linear;
    /**
     * Holds the tag of the chosen tab button ("2", "0" or "1" from the 4707 response) and is sent
     * as the tabIndex parameter on mode 3 reloads.
     */
    private String tabIndex;
    private Button principalAllBtn, principalBtn, auxiliaryBtn;
    private Button submit_titx;
    private TextView dxqueren_text;
    /**
     * Request document ids from the mode 4 response; the value "0" makes selectsheng_btn show an
     * alert instead of opening the list.
     */
    private String requestIDs;
    /**
     * Read from the mode 4 response. When it is 1, materialBind sets the operation button to "代签收"
     * and onIntentClick opens SubstituteForSigningActivity.
     */
    private int isShowSignPerson;

    private ImageSelectViewResult imageSelectView;
    /**
     * In mode 4 this holds the image URLs already on the server. materialBind fills it from the
     * attachments, and the camera handlers refill it just before opening a picker so
     * onActivityResult can put those URLs back in front of the picked paths.
     */
    private ArrayList<String> gallPics = new ArrayList<String>();
    /**
     * Private request tags: GETNUMBER_CODE refetches only the totals after a quantity edit, and
     * DELETE_CODE carries the answer to a swipe-menu delete.
     */
    private final int GETNUMBER_CODE = 291, DELETE_CODE = 292;
    private SearchView searchView;
    private ListView mChildList;
    private PullToRefreshScrollView mScrollView;
    /**
     * Document id in mode 7, taken from the bundle's "ID"; it goes out as djId in the list URL and
     * as pid in the submit URL.
     */
    private int wuid;
    /**
     * Page number for mode 3's paged request. Every path that changes filters or restarts the list
     * sets it back to 1, and projectdistriBind clears billof only when it is 1.
     */
    private int pageIndex = 1;
    /**
     * Goods ids are kept as strings without duplicates; matepushBind empties the list before
     * building a new adapter, and add_titx joins it with commas.
     */
    private ArrayList<String> goodids;//勾选的材料
    private ChangeScreenAdapter mScreenUserAdapter;
    private ArrayList<ChangeScreen> mUserList = new ArrayList<ChangeScreen>();
    private ListView mBrandList;
    private TreeListViewAdapter mTypeAdapter, mBrandAdapter;
    private ListView mTypeList;
    private View mViewList;
    /**
     * A flag is 1 while its tab's overlay is open; a second tap on the same tab sees 1, closes the
     * overlay and resets the flag.
     */
    private int isScreen1, isScreen2, isScreen3;//防止二次点击同一个地方
    /**
     * mDatas feeds the brand tree and mDatas1 the category tree. BindType1 rebuilds both, each
     * starting with a root node of id 0 that stands for "all".
     */
    private List<FrameWork> mDatas = new ArrayList<>();
    private List<FrameWork> mDatas1 = new ArrayList<>();
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_material_billofmaterial_main);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        Bundle data = getIntent().getBundleExtra("data");
        title = data.getString("title");
        id = data.getInt("id");
        num = data.getInt("num");
        djId = data.getString("djId");
        goodids = new ArrayList<String>();
        billof = new ArrayList<BillOf>();
        r_tij = (RelativeLayout) findViewById(R.id.zqueren_lineai);
        title_nameroom_tx = (TextView) findViewById(R.id.title_nameroom_tx);
        sum_money_tx = (TextView) findViewById(R.id.sum_money_tx);
        name_gs_tx = (TextView) findViewById(R.id.name_gs_tx);
        sumnum_sum_tx = (TextView) findViewById(R.id.sumnum_sum_tx);
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        listView = (SideslipListView) findViewById(R.id.listView);
        nocontent_img = (ImageView) findViewById(R.id.nocontent_img);

        imageSelectView = (ImageSelectViewResult) findViewById(R.id.imgage_select_view);
        imageSelectView.setVisibility(View.GONE);
        tab_linear = (LinearLayout) findViewById(R.id.tab_linear);
        tabBtnView = (GeneralTab) findViewById(R.id.tabBtn_view1);
        tabBtnView.setContent("全部品牌", "全部分类", "材料大类");
        tabBtnView.setClearStyle();
        // The three mode 3 tabs share one overlay. Tapping a closed tab marks only that tab as
        // open and shows its list, so moving from brand to category keeps the overlay up and swaps
        // the list. Tapping the tab already open hides the overlay and resets the bar style.
        tabBtnView.setOnTabClick(new GeneralTab.onTabCick() {
            @Override
            public void tabLeft() {
                mBrandList.setVisibility(View.VISIBLE);
                mTypeList.setVisibility(View.GONE);
                mChildList.setVisibility(View.GONE);
                if (isScreen1 == 0) {
                    setClearNumberScreen(1, 0, 0, 0);
                    mListRela.setVisibility(View.VISIBLE);
                } else {
                    mListRela.setVisibility(View.GONE);
                    tabBtnView.setClearStyle();
                    isScreen1 = 0;
                }
            }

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
                    tabBtnView.setClearStyle();
                    isScreen2 = 0;
                }
            }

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
                    tabBtnView.setClearStyle();
                    isScreen3 = 0;
                }
            }
        });

        // Tab buttons for mode 3. The 4707 response decides which ones stay visible and stores
        // each one's id in its tag, and a click copies that tag into tabIndex.
        principalAllBtn = (Button) findViewById(R.id.purchase_all);
        principalBtn = (Button) findViewById(R.id.purchase_principal);
        auxiliaryBtn = (Button) findViewById(R.id.purchase_auxiliary);
        principalAllBtn.setOnClickListener(this);
        principalBtn.setOnClickListener(this);
        auxiliaryBtn.setOnClickListener(this);

        // Has to run before any 4962 response, because it creates mScreenUserAdapter, which
        // BindType1 notifies after rebuilding mUserList.
        initScreenView();

        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setHintImage(R.drawable.serach3);
        searchView.setHint("请输入要搜索的关键字");
        searchView.setOnSearchClick(new SearchView.onSearch() {

            // Mode 7 appends the search text straight after the category id. Mode 3 removes any
            // "&keyword=" text and sends the rest as clName starting from page 1. Other modes
            // append the text to their base url.
            @Override
            public void startSearch(String editcon) {
                // A new list is made instead of clearing the old one. For modes other than 3
                // onSuccess clears it again before the binder fills it and attaches a new adapter
                // to it.
                billof = new ArrayList<BillOf>();
                if (num == 7) {
                    getData("/mobileHandle/materialapply/requestOrderList.ashx?action=cllistall&djId=" + wuid + "&bId=" + bid + "&localityid=" + lostid + "&cId=" + cid +
                            editcon);
                } else if (num == 3) {

                    pageIndex = 1;
                    // The mode 3 search URL is built from url alone, without the tabIndex and
                    // filter parameters that initData adds.
                    getData(url + "&clName=" + editcon.replace("&keyword=", ""));
                } else {

                    getData(url + editcon);
                }
            }
        });

        tabBtn = (TabAdvanced) findViewById(R.id.tabBtn_view);
        tabBtn.setContent("全部品牌", "全部分类", "全部产地");
        tabBtn.setOnTabClick(this);

        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);

        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                searchView.setClear();
                // Pull-down always restarts from page 1 and drops the search text. initData
                // requests the list again, in mode 3 with the current tab and filters.
                pageIndex = 1;
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Only mode 3 loads by page, so pulling up there asks for the next page; in other
                // modes the pull is ended at once because getData sends an unpaged request.
                if (num == 3) {
                    pageIndex += 1;
                    initData();
                } else {
                    mScrollView.onRefreshComplete();
                }
            }
        });

        DynamicView.dynamicSizeRela(DynamicView.dynamicWidth(BillOfMaterialActivity.this), Utils.getUISize(BillOfMaterialActivity.this, 0.64), nocontent_img);
        if (num == 5) {// 从采购跳进去
            // Mode 5 needs "status" in the bundle, since equals is called on it here and again in
            // onIntentClick and matelistBind.
            status = data.getString("status");
            if (status.equals("未提交")) {
                setOperationContent("提交");
                setOperationOneContent("添加");
            }
        }

        setTitleContent(title);
        if (num == 1) {//财务订单
            url = "/mobileHandle/financial/materialmoney.ashx?action=cList&pId=" + id;
        } else if (num == 2) {//配送单据
            url = "/mobileHandle/financial/materialmoney.ashx?action=sbcList&sbID=" + id;
        } else if (num == 3) {//项目物料配送
            ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
            // Mode 3 sends two more requests along with the list: tag 4707 fills the tab buttons
            // and tag 4962 fills the brand, category and locality filters. The "type" value comes
            // from the Intent extras, not from the "data" bundle, and defaults to 0.
            url = "/mobileHandle/materialapply/projectMaterial.ashx?action=list&n=1&pId=" + id + "&type=" + getIntent().getIntExtra(
                    "type", 0);
            tab_linear.setVisibility(View.VISIBLE);
            tabBtnView.setVisibility(View.VISIBLE);
            _Volley().volleyRequest_GET("/mobileHandle/materialapply/projectMaterial.ashx?action=materiallisttab&projectid=" + id + "&type=" +
            getIntent().getIntExtra(
                    "type", 0), 4707, this);
            _Volley().volleyRequest_GET(
                    "/mobileHandle/materialapply/projectMaterial.ashx?action=newfilterlistbytree&projectid=" + id + "&type=" + getIntent().getIntExtra(
                            "type", 0) + "&cspId=1", 4962, this);

        } else if (num == 4) {//配送单据详情
            // Mode 4 adds an image grid of up to 9 pictures; the camera button offers continuous
            // shooting or gallery picking, and both answer through onActivityResult.
            imageSelectView.setVisibility(View.VISIBLE);
            imageSelectView.clearMargin();
            imageSelectView.clearStyle(R.color.white);
            imageSelectView.setGridNum(9);
            imageSelectView.setOnCamerClick(new ImageSelectView.onCamre() {

                @Override
                public void click() {
                    new ActionSheetDialog(BillOfMaterialActivity.this).builder().setTitle("选择照片来源").setCancelable(true)
                            .setCanceledOnTouchOutside(true)
                            .addSheetItem("连续拍照", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    // Splits the grid's images: local paths go to the picker as
                                    // its initial selection, while URLs that
                                    // Utils.mIncluteDomainUrl accepts are stored in the field
                                    // gallPics. Example: grid [remote A, local B] sends [B] and
                                    // keeps [A]; if the picker returns [B, C] the grid becomes [A,
                                    // B, C].
                                    gallPics.clear();
                                    ArrayList<String> gallPics = new ArrayList<String>();
                                    for (int i = 0; i < imageSelectView.getResults().size(); i++) {
                                        if (!Utils.mIncluteDomainUrl(imageSelectView.getResults().get(i))) {
                                            gallPics.add(imageSelectView.getResults().get(i));
                                        } else {
                                            BillOfMaterialActivity.this.gallPics.add(imageSelectView.getResults().get(i));
                                        }

                                    }
                                    Intent intent = new Intent(BillOfMaterialActivity.this, ContinuityCameraNewActivity.class);
                                    intent.putExtra("selector_max_image_number", 9);
                                    // min image size
                                    intent.putExtra("selector_min_image_size", 100000);
                                    // show camera or not，是否显示照相机
                                    intent.putExtra("selector_show_camera", true);
                                    // 本地已选图片，网络图片不传入
                                    intent.putStringArrayListExtra("selector_initial_selected_list", gallPics);
                                    startActivityForResult(intent, 732);
                                }
                            }).addSheetItem("从相册选择", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {

                        @Override
                        public void onClick(int which) {
                            // Same split as the camera branch, so both pickers get only local
                            // paths and the remote URLs survive in the field.
                            gallPics.clear();
                            ArrayList<String> gallPics = new ArrayList<String>();
                            for (int i = 0; i < imageSelectView.getResults().size(); i++) {
                                if (!Utils.mIncluteDomainUrl(imageSelectView.getResults().get(i))) {
                                    gallPics.add(imageSelectView.getResults().get(i));
                                } else {
                                    BillOfMaterialActivity.this.gallPics.add(imageSelectView.getResults().get(i));
                                }

                            }
                            Intent intent = new Intent(BillOfMaterialActivity.this, ImagesSelectorActivity.class);
                            intent.putExtra("selector_max_image_number", 9);
                            // min image size
                            intent.putExtra("selector_min_image_size", 100000);
                            // show camera or not，是否显示照相机
                            intent.putExtra("selector_show_camera", true);
                            // 本地已选图片，网络图片不传入
                            intent.putStringArrayListExtra("selector_initial_selected_list", gallPics);
                            startActivityForResult(intent, 732);
                        }
                    }).show();
                }
            });
            imageSelectView.setonPicListChange(new ImageSelectViewResult.onPicListChange() {
                @Override
                public void change(ArrayList<String> mList) {
                }
            });

            alloperationRela = (RelativeLayout) findViewById(R.id.alloperation_rela);
            alloperationBtn = (Button) findViewById(R.id.all_operation_btn);

            // Sizes the operation area and its button to 60dp wide, converted to pixels by
            // ViewUtils.dip2px.
            DynamicView.dynamicSizeRela(ViewUtils.dip2px(BillOfMaterialActivity.this, 60), RelativeLayout.LayoutParams.WRAP_CONTENT, alloperationRela);
            DynamicView.dynamicSizeRela(ViewUtils.dip2px(BillOfMaterialActivity.this, 60), RelativeLayout.LayoutParams.WRAP_CONTENT, alloperationBtn);

            selectsheng_btn = (Button) findViewById(R.id.selectsheng_btn);
            confirm_smallsinglefee_btn = (Button) findViewById(R.id.confirm_smallsinglefee_btn);
            dxqueren_text = (TextView) findViewById(R.id.dxqueren_text);
            confirm_revoke_tx = (TextView) findViewById(R.id.confirm_revoke_tx);
            confirm_revoke_tx.setOnClickListener(this);
            // The confirm area stays hidden until materialBind sees a status of 1.
            r_tij.setVisibility(View.GONE);
            selectsheng_btn.setVisibility(View.VISIBLE);
            selectsheng_btn.setOnClickListener(this);
            confirm_smallsinglefee_btn.setOnClickListener(this);
            dxqueren_text.setVisibility(View.VISIBLE);

            // Mode 4 is the only mode that loads here, since onResume returns early for it; the
            // list URL carries empty brand, category and name filters and the bundle's isdetail
            // value.
            djId = data.getString("djId");
            url = "/mobileHandle/materialapply/goodsdistribution.ashx?action=djDetail&bIds=&cIds=&djId=" + djId + "&gName=&n=1&pId=" + id +
            "&tj=&isdetail="
                    + data.getInt("isdetail");
            initData();
        } else if (num == 5) {//采购登记查看
            titintent_rela = (RelativeLayout) findViewById(R.id.titintent_rela);
            titintent_rela.setOnClickListener(this);
            jiao_tx = (TextView) findViewById(R.id.jiao_tx);
            jiao_tx.setVisibility(View.VISIBLE);

            djId = data.getString("djId");
            // Mode 5 and mode 6 use the same list query; mode 6 takes djId from the value read at
            // the start of onCreate.
            url = "/mobileHandle/materialapply/requestOrderList.ashx?action=cllist&bId=&bIds=&cId=&cIds=&clName=&djId=" + djId + "&n=1";
        } else if (num == 6) {//采购登记编辑
            titintent_rela = (RelativeLayout) findViewById(R.id.titintent_rela);
            titintent_rela.setOnClickListener(this);
            jiao_tx = (TextView) findViewById(R.id.jiao_tx);
            jiao_tx.setVisibility(View.VISIBLE);

            url = "/mobileHandle/materialapply/requestOrderList.ashx?action=cllist&bId=&bIds=&cId=&cIds=&clName=&djId=" + djId + "&n=1";
        } else if (num == 7) {//提交申购材料列表
            tabBtn.setVisibility(View.VISIBLE);
            add_titx = (Button) findViewById(R.id.add_titx);
            add_titx.setVisibility(View.VISIBLE);
            add_titx.setOnClickListener(this);

            // Mode 7 works on the document id from the bundle's "ID" key, which onIntentClick1
            // fills.
            wuid = data.getInt("ID");

            LinearLayout.LayoutParams layouts = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                    .MATCH_PARENT);
            // LayoutParams margins are in pixels, so this leaves 150 pixels under the list, where
            // add_titx is shown in this mode.
            layouts.setMargins(0, 0, 0, 150);
            gencenter_list.setLayoutParams(layouts);
        }
    }

    /**
     * Reload entry point used by onResume, pull-to-refresh, the mode 7 tab choices and the submit
     * and delete responses.
     */
    private void initData() {
        // Mode 7 always rebuilds its URL from the current brand, locality and category ids, and
        // mode 3 appends the current tab and filters. The other modes reuse the fixed url from
        // onCreate.
        if (num == 7) {//提交申购材料列表
            getData("/mobileHandle/materialapply/requestOrderList.ashx?action=cllistall&djId=" + wuid + "&bId=" + bid + "&localityid=" + lostid + "&cId=" + cid);
        } else if (num == 3) {
            getData(url + "&tabIndex=" + Utils.setEmpty(tabIndex) + "&commconfigId=" + lostid + "&categoryId=" + cid + "&brandId=" + bid);
        } else {
            getData(url);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Get the result list of select image paths
            List<String> pathList = data.getStringArrayListExtra("selector_results");
            ArrayList<String> pathsList = new ArrayList<String>();
            for (int i = 0; i < gallPics.size(); i++) {
                pathsList.add(gallPics.get(i));
            }
            for (int i = 0; i < pathList.size(); i++) {
                pathsList.add(pathList.get(i));
            }
            imageSelectView.setGridNum(pathsList.size(), "");
            imageSelectView.setResults(pathsList);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (num == 4) {
            return;
        }
        pageIndex = 1;
        initData();
    }

    @Override
    public void onSuccess(String result, int tag) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Map<String, String> map;
        JSONObject jsonObject;
        // Tag 355 is the list load from getData; a non-200 status shows the message through
        // alertFins and leaves the old rows in place.
        if (tag == 355) {
            jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                // Except in mode 3, the shared list is emptied before any binder runs, so each list
                // response replaces what was shown. Mode 3 appends pages and clears only on page 1.
                if (num != 3) {
                    billof.clear();
                }
                if (num == 1) {//财务订单
                    Bind(result);
                } else if (num == 2) {//配送单据
                    distriBind(result);
                } else if (num == 3) {//项目物料
                    projectdistriBind(result);
                } else if (num == 4) {//配送单据详情
                    materialBind(result);
                } else if (num == 5) {//采购登记详情
                    matelistBind(result);
                } else if (num == 6) {//采购登记编辑
                    mateBind(result);
                } else if (num == 7) {//提交申购材料列表
                    matepushBind(result);
                }
            } else
                DialogBox.alertFins(this, jsonObject.getString("msg"));
        } else if (tag == 20872) {//提交申购材料
            // Answer to the mode 7 submit: the guard is released first, and on success other
            // screens are told through a broadcast to "MaterialSubscribeFragment" before the list
            // reloads.
            sumbittype = true;
            jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                DialogBox.alert(this, jsonObject.getString("msg"));
                BRConstants.sendBroadcastActivity(this, new String[]{"MaterialSubscribeFragment"}, true);
                billof.clear();
                if (num == 7) {
                    initData();
                } else {
                    getData(url);
                }
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        } else if (tag == 5717) {//撤销
            // Answer to the revoke request from confirm_revoke_tx; on success it sends the same
            // broadcast and reloads with the fixed url.
            sumbittype = true;
            jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                DialogBox.alert(this, jsonObject.getString("msg"));
                BRConstants.sendBroadcastActivity(this, new String[]{"MaterialSubscribeFragment"}, true);
                billof.clear();
                getData(url);
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        } else if (tag == 357) {//申购提交
            DialogBox.alertFins(this, "提交成功");
        } else if (tag == 732) {//配送登记确认
            // Answer to the mode 4 "allok" confirmation sent after the image upload; on success it
            // broadcasts and reloads.
            jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                DialogBox.alert(this, jsonObject.getString("msg"));
                BRConstants.sendBroadcastActivity(this, new String[]{"MaterialSubscribeFragment"}, true);
                billof.clear();
                getData(url);
            } else
                DialogBox.alert(this, jsonObject.getString("msg"));

        } else if (tag == 20840) {//数量修改后刷新合计
            // A quantity change from the mode 6 watcher only succeeded on the server; this
            // refetches the list URL under GETNUMBER_CODE, which updates just the totals and
            // leaves the rows as they are.
            _Volley().volleyRequest_GET(url, GETNUMBER_CODE, this);
        } else if (tag == 21131) {//多图上传
            // Upload answer: result is what the upload returned for the new files, and server
            // images already in the grid are added back with the host removed. Example: remote
            // "host/a.jpg" and result "x" give path "/a.jpg,x"; with no remote images the path is
            // the result alone, and with an empty result it is the remote list alone.
            setLoadingDiaLog(true);
            map = new HashMap<String, String>();
            String urlpath = "";
            for (int i = 0; i < imageSelectView.getResults().size(); i++) {
                if (Utils.mIncluteDomainUrl(imageSelectView.getResults().get(i))) {
                    if (urlpath.equals("")) {
                        urlpath += imageSelectView.getResults().get(i).replace(Utils.getHost(), "");
                    } else {
                        urlpath += "," + imageSelectView.getResults().get(i).replace(Utils.getHost(), "");
                    }

                }
            }
            if (result.equals("")) {
                map.put("path", urlpath);
            } else {
                map.put("path", urlpath.equals("") ? result : urlpath + "," + result);
            }
            // Sends the collected paths with the document and project ids; the response comes back
            // as tag 732.
            _Volley().volleyStringRequest_POST("/mobileHandle/materialapply/goodsdistribution.ashx?action=allok&djId=" + djId + "&pId=" + id,
                    732, map, this);
        } else if (tag == GETNUMBER_CODE) {
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                String data = object.getString("data");
                JSONObject jsonObject1 = JSON.parseObject(data);
                // totalAmount comes from the nested data object but totalQty from the top level.
                // The amount is rounded to one decimal; for example, 1250.46 is shown as
                // "总金额:1250.5".
                double totalAmount = jsonObject1.getDoubleValue("totalAmount");
                String totalQty = object.getString("totalQty");
                sumnum_sum_tx.setText("总数量:" + totalQty);
                BigDecimal b = new BigDecimal(totalAmount);
                float totalAmount1 = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();//保留一位小数
                name_gs_tx.setText("总金额:" + totalAmount1);
            } else DialogBox.alert(this, object.getString("msg"));
        } else if (tag == DELETE_CODE) {
            // The list is reloaded and the success message shown only when the delete response
            // reports status 200.
            jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                initData();
                DialogBox.alert(this, "材料删除成功");
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        } else if (tag == 4962) {
            /*品牌、分类、材料大类筛选*/
            JSONObject jsonObjectBrand = Utils.jsonIsTrue(result);
            if (jsonObjectBrand.getIntValue("status") == 200) {
                // Status 200 hands the whole response to BindType1, which rebuilds all three mode
                // 3 filter sources.
                BindType1(result);
            } else {
                DialogBox.alert(this, jsonObjectBrand.getString("msg"));
            }
        } else if (tag == 4707) {
            /*主材辅材标签*/
            JSONObject jsonObject1 = Utils.jsonIsTrue(result);
            if (jsonObject1.getIntValue("status") == 200) {
                String data = jsonObject1.getString("data");
                // All three buttons are hidden first and only those whose id appears in the rows
                // come back. Ids "2", "0" and "1" map to the all, principal and auxiliary buttons,
                // and any other id is ignored.
                JSONArray jsonArray = JSON.parseArray(JSON.parseObject(data).getString("rows"));
                if (jsonArray != null) {
                    principalAllBtn.setVisibility(View.GONE);
                    principalBtn.setVisibility(View.GONE);
                    auxiliaryBtn.setVisibility(View.GONE);
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject jsonObject2 = JSON.parseObject(jsonArray.get(i).toString());
                        if (jsonObject2 != null) {
                            if (jsonObject2.getString("id").equals("2")) {
                                principalAllBtn.setTag(jsonObject2.getString("id"));
                                principalAllBtn.setText(jsonObject2.getString("name"));
                                principalAllBtn.setVisibility(View.VISIBLE);
                            } else if (jsonObject2.getString("id").equals("0")) {
                                principalBtn.setTag(jsonObject2.getString("id"));
                                principalBtn.setText(jsonObject2.getString("name"));
                                principalBtn.setVisibility(View.VISIBLE);
                            } else if (jsonObject2.getString("id").equals("1")) {
                                auxiliaryBtn.setTag(jsonObject2.getString("id"));
                                auxiliaryBtn.setText(jsonObject2.getString("name"));
                                auxiliaryBtn.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            } else {
                DialogBox.alertFins(BillOfMaterialActivity.this, jsonObject1.getString("msg"));
            }
        }
    }

    @Override
    protected void onIntentClick(View v) {
        if (num == 5) {
            if (status.equals("未提交")) {
                if (totalQty.equals("0")) {
                    DialogBox.alert(this, "请添加材料后再提交！");
                    return;
                }
                if (sumbittype) {
                    sumbittype = false;
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET(
                            "/mobileHandle/materialapply/requestOrderList.ashx?action=submitrequetorder&djId=" + djId, 357, this);
                }
            }
        } else if (num == 4) {
            if (isShowSignPerson == 1) {
                Intent intent = new Intent(this, SubstituteForSigningActivity.class);
                intent.putExtra("id", Integer.valueOf(djId));
                intent.putExtra("type", 1);
                intent.putExtra("projectId", id);
                startActivity(intent);
            }
        }
    }

    @Override
    protected String setTitleString() {
        return null;
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick1(View v) {
        Intent intent = new Intent(this, BillOfMaterialActivity.class);
        Bundle b = new Bundle();
        b.putString("title", "材料申购");
        b.putInt("ID", ID);
        b.putInt("id", id);
        b.putInt("num", 7);
        intent.putExtra("data", b);
        startActivity(intent);

    }

    @Override
    public void onClick(View v) {
        Map<String, String> map;
        switch (v.getId()) {
            case R.id.zqueren_lineai:/*配送确认*/
                // Confirmation always starts with the image upload, even with no images, and the
                // 21131 answer then chains into the "allok" request. The loading text changes only
                // when there is something to upload.
                new ActionSheetDialog(BillOfMaterialActivity.this).builder().setCancelable(false).setCanceledOnTouchOutside(false)
                        .addSheetItem("确认", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                setLoadingDiaLog(true);
                                if (imageSelectView.getResults().size() > 0) {
                                    setLoadingContent("上传图片中");
                                }
                                _Volley().volleyUpload(imageSelectView.getResults(), 21131, BillOfMaterialActivity.this);
                            }
                        }).show();
                break;
            case R.id.add_titx:/*申购提交*/
                if (num == 7) {
                    // Joins the checked goods ids with commas and removes the trailing one, so
                    // ["12", "15"] becomes "12,15"; with nothing checked a toast asks the user to
                    // pick materials.
                    String ids = "";
                    for (String s : goodids) {
                        ids += s + ",";
                    }
                    if (ids != "") {
                        ids = ids.substring(0, ids.length() - 1);
                        map = new HashMap<String, String>();
                        map.put("goodsIdStr", ids);
                        if (sumbittype) {
                            sumbittype = false;
                            _Volley().volleyStringRequest_POST("/mobileHandle/materialapply/AddApply.ashx?action=addbyDetailsios&pid=" + wuid, 20872, map, BillOfMaterialActivity.this);
                        }
                    } else {
                        ToastUtils.showShortToast(BillOfMaterialActivity.this, "请选择材料");
                    }
                }
                break;
            case R.id.confirm_revoke_tx:/*撤销*/
                // The revoke request goes out only after the user confirms in the dialog; the
                // negative button just closes it.
                new AlertDialog(BillOfMaterialActivity.this).builder().setTitle("[" + getResources().getString(R.string
                        .activity_name) + "]")
                        .setMsg("是否确认撤销？").setCancelable(false)
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                setLoadingDiaLog(true);
                                _Volley().volleyRequest_GET(
                                        "/mobilehandle/materialapply/goodsdistribution.ashx?action=revoke&id=" + djId + "&type=1&projectId=" +
                                                id, 5717, BillOfMaterialActivity.this);
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
                break;
            case R.id.confirm_smallsinglefee_btn://确认领用
                // Receipt confirmation is handled by another screen, which gets the project id and
                // the document id.
                startActivity(new Intent(this, ConfirmSmallSingleFeeActivity.class).putExtra("projectId", id).putExtra("id", djId));
                break;

            case R.id.selectsheng_btn: {//申请采购
                // "0" means there is no request document. Otherwise the request document opens in
                // a new instance in mode 6, with the request ids as djId.
                if (requestIDs.equals("0")) {
                    DialogBox.alert(this, "此申购单暂无详情");
                    return;
                }
                Intent intent = new Intent(this, BillOfMaterialActivity.class);
                Bundle data = new Bundle();
                data.putString("title", "材料列表");
                data.putString("djId", requestIDs);
                data.putInt("id", 5);
                data.putInt("num", 6);
                intent.putExtra("data", data);
                startActivity(intent);
                break;
            }
            case R.id.titintent_rela: {/*采购详情*/

                Intent intent = new Intent(this, PurchaseDetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("djId", djId);
                intent.putExtra("data", bundle);
                startActivity(intent);

                break;
            }
            case R.id.material_list_view:
                // Tapping the dim area behind the filter lists closes the overlay and resets all
                // three tab flags and the bar style.
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtnView.setClearStyle();
                break;
            case R.id.purchase_all:
                // Each tab button stores its tag as tabIndex, restarts at page 1 with the current
                // filters, then styles itself as selected and the other two as unselected.
                tabIndex = (String) principalAllBtn.getTag();
                pageIndex = 1;
                getData(url + "&tabIndex=" + tabIndex + "&commconfigId=" + lostid + "&categoryId=" + cid + "&brandId=" + bid);
                principalAllBtn.setTextColor(getResources().getColor(R.color.Blue_Btn_Tx_Stare));
                principalAllBtn.setBackgroundResource(R.drawable.layer_purchase_principal);
                principalBtn.setTextColor(getResources().getColor(R.color.wuse4));
                principalBtn.setBackgroundResource(R.drawable.layer_purchase_auxiliary);
                auxiliaryBtn.setTextColor(getResources().getColor(R.color.wuse4));
                auxiliaryBtn.setBackgroundResource(R.drawable.layer_purchase_auxiliary);
                break;
            case R.id.purchase_auxiliary:
                tabIndex = (String) auxiliaryBtn.getTag();
                pageIndex = 1;
                getData(url + "&tabIndex=" + tabIndex + "&commconfigId=" + lostid + "&categoryId=" + cid + "&brandId=" + bid);
                auxiliaryBtn.setTextColor(getResources().getColor(R.color.Blue_Btn_Tx_Stare));
                auxiliaryBtn.setBackgroundResource(R.drawable.layer_purchase_principal);
                principalBtn.setTextColor(getResources().getColor(R.color.wuse4));
                principalBtn.setBackgroundResource(R.drawable.layer_purchase_auxiliary);
                principalAllBtn.setTextColor(getResources().getColor(R.color.wuse4));
                principalAllBtn.setBackgroundResource(R.drawable.layer_purchase_auxiliary);
                break;
            case R.id.purchase_principal:
                tabIndex = (String) principalBtn.getTag();
                pageIndex = 1;
                getData(url + "&tabIndex=" + tabIndex + "&commconfigId=" + lostid + "&categoryId=" + cid + "&brandId=" + bid);
                principalAllBtn.setTextColor(getResources().getColor(R.color.wuse4));
                principalAllBtn.setBackgroundResource(R.drawable.layer_purchase_auxiliary);
                principalBtn.setTextColor(getResources().getColor(R.color.Blue_Btn_Tx_Stare));
                principalBtn.setBackgroundResource(R.drawable.layer_purchase_principal);
                auxiliaryBtn.setTextColor(getResources().getColor(R.color.wuse4));
                auxiliaryBtn.setBackgroundResource(R.drawable.layer_purchase_auxiliary);
                break;
        }
    }

    /**
     * 弹窗逻辑
     */
    @Override
    public void tabLeft() {
        ActionSheetDialog builder = new ActionSheetDialog(BillOfMaterialActivity.this);
        builder.builder();
        builder.setTitle("请选择品牌");
        builder.setCancelable(true);
        builder.setCanceledOnTouchOutside(true);
        for (int i = 0; i < cleft.size(); i++) {
            final BillSipnner bill = cleft.get(i);
            builder.addSheetItem(bill.getName(), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    bid = bill.getId() + "";
                    tabBtn.setLeft(bill.getName());
                    if (bill.getName().equals("全部品牌")) {
                        bid = "";
                    }
                    lostid = "";
                    initData();
                }
            });
        }
        builder.show();
    }

    @Override
    public void tabCenter() {
        ActionSheetDialog builder = new ActionSheetDialog(BillOfMaterialActivity.this);
        builder.builder();
        builder.setTitle("请选择分类");
        builder.setCancelable(true);
        builder.setCanceledOnTouchOutside(true);
        for (int i = 0; i < ccenter.size(); i++) {
            final BillSipnner bill = ccenter.get(i);
            builder.addSheetItem(bill.getName(), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    cid = bill.getId() + "";
                    tabBtn.setCenter(bill.getName());
                    if (bill.getName().equals("全部分类")) {
                        cid = "";
                    }
                    initData();
                }
            });
        }
        builder.show();
    }

    @Override
    public void tabRight() {
        ActionSheetDialog builder = new ActionSheetDialog(BillOfMaterialActivity.this);
        builder.builder();
        builder.setTitle("请选择产地");
        builder.setCancelable(true);
        builder.setCanceledOnTouchOutside(true);
        for (int i = 0; i < cright.size(); i++) {
            final BillSipnner bill = cright.get(i);
            builder.addSheetItem(bill.getName(), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    lostid = bill.getId() + "";
                    tabBtn.setRight(bill.getName());
                    if (bill.getName().equals("全部产地")) {
                        lostid = "";
                    }
                    initData();
                }
            });
        }
        builder.show();
    }

    /**
     * Every list load goes through here with tag 355. Mode 3 sends pageIndex and Config.pageSize
     * through the paged request, and other modes use a plain GET. The parameter hides the field of
     * the same name.
     */
    private void getData(String url) {
        setLoadingDiaLog(true);
        if (num == 3) {

            _Volley().volleyStringRequest_GET_PAGE(url, pageIndex, Config.pageSize, 355, this);
        } else
            _Volley().volleyRequest_GET(url, 355, this);
    }

    @Override
    public void onFailure(Object err, int tag) {
        sumbittype = true;
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        nocontent_img.setVisibility(View.VISIBLE);
        gencenter_list.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        Config.setRequestFailure(BillOfMaterialActivity.this, err);
    }

    /**
     * Id and label of one mode 7 filter option; the id is stored as text in bid, cid or lostid
     * when picked.
     */
    private class BillSipnner {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public BillSipnner(int id, String name) {
            super();
            this.id = id;
            this.name = name;
        }

    }

    /*材料列表适配器*/
    private class BillOfAdapter extends BaseAdapter {

        private Context mContext;
        private List<BillOf> billof;
        private int resourceId;
        private Resources resources;
        private int num;
        private LayoutInflater inflater;

        public BillOfAdapter(Context context, List<BillOf> billof, int Id, int num) {
            this.mContext = context;
            this.billof = billof;
            this.resourceId = Id;
            this.resources = context.getResources();
            this.num = num;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return billof.size();
        }

        @Override
        public Object getItem(int position) {
            return billof.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final BillOf entity = (BillOf) getItem(position);
            TextView cohetitle, timeTextView, wuseTextView, redTextView, jiao_tx;
            ImageActi imgactie;
            EditText left_red;
            CheckBox push_check;
            RelativeLayout mate_relat;

            if (convertView == null) {
                convertView = inflater.inflate(resourceId, null);
                cohetitle = (TextView) convertView.findViewById(R.id.cohetitle_tx);
                timeTextView = (TextView) convertView.findViewById(R.id.time_tx);
                wuseTextView = (TextView) convertView.findViewById(R.id.left_wuse_tx);
                redTextView = null;
                imgactie = null;
                left_red = null;
                push_check = null;
                mate_relat = null;
                jiao_tx = null;
                // Mode 6 rows have an editable quantity. The holder keeps the EditText, row area
                // and checkbox; the checkbox is hidden during binding.
                if (num == 6) {
                    left_red = (EditText) convertView.findViewById(R.id.left_red_tx);
                    mate_relat = (RelativeLayout) convertView.findViewById(R.id.mate_relat);
                    push_check = (CheckBox) convertView.findViewById(R.id.push_check);
                    final View finalConvertView = convertView;
                    left_red.addTextChangedListener(new TextWatcher() {

                        // Fires on every change, including the setText during binding. Only text
                        // that parses as an integer and differs from the bound row's qty is sent.
                        // The bound row is kept as the EditText's tag. For example, with qty 5,
                        // typing "12" sends QTY=1 and then QTY=12.
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            EditText left_red = (EditText) finalConvertView.findViewById(R.id.left_red_tx);
                            BillOf rowEntity = (BillOf) left_red.getTag();
                            if (Utils.isInteger(left_red.getText().toString())) {
                                if (!left_red.getText().toString().equals(String.valueOf(rowEntity.getQty()))) {
                                    _Volley().volleyRequest_GET("/mobileHandle/materialapply/requestOrderList.ashx?ID=" + rowEntity.getID() +
                                            "&QTY=" + left_red
                                            .getText().toString() + "&action=updateqty", 20840, BillOfMaterialActivity.this);
                                }
                            }
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });
                    convertView.setTag(new ViewHolder(cohetitle, timeTextView, wuseTextView, left_red, mate_relat, push_check));
                } else if (num == 4) {//配送单据详情
                    // Mode 4 rows add a product image view above the usual four text fields.
                    imgactie = (ImageActi) convertView.findViewById(R.id.img_material_list_item);
                    redTextView = (TextView) convertView.findViewById(R.id.left_red_tx);
                    convertView.setTag(new ViewHolder(imgactie, cohetitle, timeTextView, wuseTextView, redTextView));
                } else if (num == 7) {//申购
                    left_red = (EditText) convertView.findViewById(R.id.left_red_tx);
                    jiao_tx = (TextView) convertView.findViewById(R.id.jiao_tx);
                    push_check = (CheckBox) convertView.findViewById(R.id.push_check);
                    mate_relat = (RelativeLayout) convertView.findViewById(R.id.mate_relat);
                    // The checkbox reads its row from its tag. Checking adds the row's goodsI as
                    // text unless it is already there, and unchecking removes it. setChecked
                    // during binding also calls this, so rows marked J_checked by the server join
                    // goodids as soon as they are shown.
                    push_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            String goodsId = String.valueOf(((BillOf) buttonView.getTag()).getGoodsI());
                            if (isChecked) {
                                if (!goodids.contains(goodsId)) {
                                    goodids.add(goodsId);
                                }
                            } else if (goodids != null) {
                                goodids.remove(goodsId);
                            }
                        }
                    });
                    convertView.setTag(new ViewHolder(cohetitle, timeTextView, wuseTextView, jiao_tx, push_check, left_red, mate_relat));
                } else {
                    // Modes 1, 2, 3 and 5 share this four-text holder.
                    redTextView = (TextView) convertView.findViewById(R.id.left_red_tx);
                    convertView.setTag(new ViewHolder(cohetitle, timeTextView, wuseTextView, redTextView));
                }
            } else {
                // Holder fields that a mode did not fill stay null, so binding code only touches
                // the views its own mode created.
                ViewHolder holder = (ViewHolder) convertView.getTag();
                cohetitle = holder.cohetitle_tx;
                timeTextView = holder.time_tx;
                wuseTextView = holder.left_wuse_tx;
                redTextView = holder.left_red_tx;
                left_red = holder.left_red;
                mate_relat = holder.mate_relat;
                jiao_tx = holder.jiao_tx;
                push_check = holder.push_check;
                imgactie = holder.img;
            }

            if (num == 1) {//财务订单
                cohetitle.setText("" + entity.getJ_name());
                // Mode 1 shortens the server's five-decimal numbers: "12.00000" shows as "￥12.00".
                // Only that exact text is replaced, so "12.50000" stays as it is.
                timeTextView.setText("￥" + entity.getSummation().replace(".00000", ".00"));
                wuseTextView.setText("规格:" + entity.getJ_spec());
                redTextView.setText("数量:  " + entity.getExpend().replace(".00000", ".00"));

                cohetitle.setTextColor(resources.getColor(R.color.wuse4));
                cohetitle.setTextSize(14);
                timeTextView.setTextColor(resources.getColor(R.color.wuse7));
                timeTextView.setTextSize(14);
                wuseTextView.setTextColor(resources.getColor(R.color.wuse1));
                wuseTextView.setTextSize(14);
                redTextView.setTextColor(resources.getColor(R.color.wuse1));
                redTextView.setTextSize(14);
            } else if (num == 2) {//配送单据
                cohetitle.setText("" + entity.getJ_name());
                timeTextView.setText("");
                wuseTextView.setText("规格:" + entity.getJ_spec());
                redTextView.setText("数量:" + entity.getExpend().replace(".00000", ".00"));

                cohetitle.setTextColor(resources.getColor(R.color.wuse4));
                cohetitle.setTextSize(15);
                timeTextView.setTextColor(resources.getColor(R.color.wuse7));
                timeTextView.setTextSize(14);
                wuseTextView.setTextColor(resources.getColor(R.color.wuse1));
                wuseTextView.setTextSize(14);
                redTextView.setTextColor(resources.getColor(R.color.wuse7));
                redTextView.setTextSize(14);
            } else if (num == 3) {//项目物料列表
                cohetitle.setText("" + entity.getJ_name());
                timeTextView.setText("");
                wuseTextView.setText("规格:" + entity.getJ_Spec());
                // Mode 3 drops ".00000" entirely, so "3.00000" shows "数量:  3"; it reads J_Spec
                // (set by the nine-argument constructor), not j_spec.
                redTextView.setText("数量:  " + entity.getExpend().replace(".00000", ""));

                cohetitle.setTextColor(resources.getColor(R.color.wuse4));
                cohetitle.setTextSize(15);
                timeTextView.setTextColor(resources.getColor(R.color.wuse7));
                timeTextView.setTextSize(14);
                wuseTextView.setTextColor(resources.getColor(R.color.wuse1));
                wuseTextView.setTextSize(14);
                redTextView.setTextColor(resources.getColor(R.color.wuse1));
                redTextView.setTextSize(14);
            } else if (num == 4) {
                imgactie.setVisibility(View.VISIBLE);
                // The image view's tag holds the path it last loaded. An image loads only when the
                // row's path differs from it, with a null path counted as "", so rebinding a view
                // to the same picture does not reload it.
                String imgPath = entity.imgPath == null ? "" : entity.imgPath;
                String imgPathCatch = imgactie.getTag() == null ? "" : imgactie.getTag().toString();
                if (!imgPath.equals(imgPathCatch)) {
                    ImagerLoaderUtil.getInstance(mContext).displayMyImage(entity.imgPath, imgactie, R.mipmap.icon_material_img);
                    imgactie.setTag(entity.imgPath);
                }

                cohetitle.setText("" + entity.getJ_name());
                timeTextView.setText("");
                wuseTextView.setText("规格:" + entity.getJ_Spec());
                redTextView.setText("数量:  " + entity.getExpend().replace(".00000", ""));

                cohetitle.setTextColor(resources.getColor(R.color.wuse4));
                cohetitle.setTextSize(15);
                timeTextView.setTextColor(resources.getColor(R.color.wuse7));
                timeTextView.setTextSize(14);
                wuseTextView.setTextColor(resources.getColor(R.color.wuse1));
                wuseTextView.setTextSize(14);
                // An ststus of "0" marks the quantity in one color. Any other value writes "已确认"
                // into the time field, which the line above has just cleared for recycled views.
                if (entity.getStstus().equals("0")) {
                    redTextView.setTextColor(resources.getColor(R.color.wuse7));
                } else {
                    timeTextView.setText("已确认");
                    redTextView.setTextColor(resources.getColor(R.color.wuse4));
                }
                redTextView.setTextSize(14);
            } else if (num == 5) {//采购
                cohetitle.setText(entity.getJ_name() + " (单位: " + entity.getUnitName() + ")");
                // Unit cost is rounded to one decimal, half up, from the double's exact binary
                // value; for example 12.36 shows as "￥12.4".
                BigDecimal b = new BigDecimal(entity.getJ_UnitCost());
                float totalAmount1 = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();//保留一位小数
                timeTextView.setText("￥" + totalAmount1);
                wuseTextView.setText("规格:" + entity.getJ_Spec());
                redTextView.setText("");

                cohetitle.setTextColor(resources.getColor(R.color.wuse4));
                cohetitle.setTextSize(15);
                timeTextView.setTextColor(resources.getColor(R.color.wuse7));
                timeTextView.setTextSize(14);
                wuseTextView.setTextColor(resources.getColor(R.color.wuse1));
                wuseTextView.setTextSize(14);
                redTextView.setTextSize(14);
            } else if (num == 6) {//采购
                cohetitle.setText(entity.getJ_name() + " (单位: " + entity.getUnitName() + ")");
                BigDecimal b = new BigDecimal(entity.getJ_UnitCost());
                float totalAmount1 = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();//保留一位小数
                timeTextView.setText("￥" + totalAmount1);
                wuseTextView.setText("规格:" + entity.getJ_Spec());
                // The tag is set before the text on purpose. setText fires the watcher, which
                // compares the text with the tagged row's qty; since they match, binding sends no
                // update.
                left_red.setTag(entity);
                left_red.setText(entity.getQty() + "");

                cohetitle.setTextColor(resources.getColor(R.color.wuse4));
                cohetitle.setTextSize(15);
                timeTextView.setTextColor(resources.getColor(R.color.wuse7));
                timeTextView.setTextSize(14);
                wuseTextView.setTextColor(resources.getColor(R.color.wuse1));
                wuseTextView.setTextSize(14);
                push_check.setVisibility(View.GONE);
            } else if (num == 7) {//申购
                jiao_tx.setVisibility(View.GONE);
                cohetitle.setText(entity.getJ_name() + " (单位: " + entity.getUnitName() + ")");
                BigDecimal b = new BigDecimal(entity.getJ_UnitCost());
                float totalAmount1 = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();//保留一位小数
                timeTextView.setText("￥" + totalAmount1);
                wuseTextView.setText("规格:" + entity.getJ_Spec());
                left_red.setVisibility(View.GONE);
                final CheckBox finalPushCheck = push_check;
                // The row is tagged before setChecked so the check listener, fired by setChecked,
                // adds or removes this row's goods id. A tap anywhere on the row toggles the box
                // through the same listener.
                finalPushCheck.setTag(entity);
                finalPushCheck.setChecked(entity.getJ_checked());
                cohetitle.setTextColor(resources.getColor(R.color.wuse4));
                cohetitle.setTextSize(15);
                timeTextView.setTextColor(resources.getColor(R.color.wuse7));
                timeTextView.setTextSize(14);
                wuseTextView.setTextColor(resources.getColor(R.color.wuse1));
                wuseTextView.setTextSize(14);
                mate_relat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (finalPushCheck.isChecked()) {
                            finalPushCheck.setChecked(false);
                        } else {
                            finalPushCheck.setChecked(true);
                        }
                    }
                });
            }

            return convertView;
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions; the click handlers look rows up in billof by position.
            return position;
        }

        /**
         * Four constructors for the four row shapes: with image, plain, editable quantity (mode 6)
         * and selectable (mode 7). Fields a shape does not pass stay null.
         */
        class ViewHolder {
            TextView cohetitle_tx, time_tx, left_wuse_tx, left_red_tx, jiao_tx;
            EditText left_red;
            CheckBox push_check;
            RelativeLayout mate_relat;
            ImageActi img;


            public ViewHolder(ImageActi img, TextView cohetitle_tx, TextView time_tx, TextView left_wuse_tx, TextView left_red_tx) {
                super();
                this.img = img;
                this.cohetitle_tx = cohetitle_tx;
                this.time_tx = time_tx;
                this.left_wuse_tx = left_wuse_tx;
                this.left_red_tx = left_red_tx;
            }

            public ViewHolder(TextView cohetitle_tx, TextView time_tx, TextView left_wuse_tx, TextView left_red_tx) {
                super();
                this.cohetitle_tx = cohetitle_tx;
                this.time_tx = time_tx;
                this.left_wuse_tx = left_wuse_tx;
                this.left_red_tx = left_red_tx;
            }

            public ViewHolder(TextView cohetitle_tx, TextView time_tx, TextView left_wuse_tx, EditText left_red, RelativeLayout mate_relat,
                              CheckBox push_check) {
                super();
                this.cohetitle_tx = cohetitle_tx;
                this.time_tx = time_tx;
                this.left_wuse_tx = left_wuse_tx;
                this.left_red = left_red;
                this.mate_relat = mate_relat;
                this.push_check = push_check;
            }

            public ViewHolder(TextView cohetitle_tx, TextView time_tx, TextView left_wuse_tx, TextView jiao_tx, CheckBox push_check,
                              EditText left_red, RelativeLayout mate_relat) {
                super();
                this.cohetitle_tx = cohetitle_tx;
                this.time_tx = time_tx;
                this.left_wuse_tx = left_wuse_tx;
                this.jiao_tx = jiao_tx;
                this.push_check = push_check;
                this.left_red = left_red;
                this.mate_relat = mate_relat;
            }

        }
    }

    /**
     * One row type for all modes. Each constructor fills only what one binder reads, and all other
     * fields keep Java defaults (null, 0 or false). Bind uses the six-argument form, distriBind
     * the twelve, projectdistriBind the nine, materialBind the one ending in requestOrder,
     * mateBind and matelistBind the one with qty, and matepushBind the one ending in j_checked.
     */
    private class BillOf {
        private String j_name, j_spec, expend, summation;
        /**
         * goodsI is the numeric goods id used by modes 5 to 7 (detail screens and goodids), while
         * goodsId below is the text id used in modes 1 and 3.
         */
        private int goodsI, qty, SaleOrder, goodId, repertoryId, requestOrder;
        /**
         * type is public and is set after construction by projectdistriBind; the mode 3 row click
         * forwards it to the detail screen.
         */
        public int type;
        private String j_remark, locality, unitName, ccName;
        private String J_Spec;
        /**
         * imgPath is set after construction by materialBind and read by the mode 4 image binding.
         */
        public String imgPath;
        private String ststus;
        /**
         * ID is the line id sent by the quantity update, the swipe delete and the detail screens
         * of modes 5 and 6.
         */
        private String ID, brandname;
        private String goodsId;
        private String GetListByFuKuanTongzhi;
        private String unitPrice;
        private String totalPrice;
        private double J_UnitCost;
        /**
         * Server selection state for mode 7; binding puts it on the checkbox, but user taps only
         * change goodids.
         */
        private boolean J_checked;

        public boolean getJ_checked() {
            return J_checked;
        }

        public void setJ_checked(boolean j_checked) {
            J_checked = j_checked;
        }

        public String getID() {
            return ID;
        }

        public void setID(String iD) {
            ID = iD;
        }

        public int getQty() {
            return qty;
        }

        public void setQty(int qty) {
            this.qty = qty;
        }

        public int getGoodsI() {
            return goodsI;
        }

        public void setGoodsI(int goodsI) {
            this.goodsI = goodsI;
        }

        public double getJ_UnitCost() {
            return J_UnitCost;
        }

        public void setJ_UnitCost(double j_UnitCost) {
            J_UnitCost = j_UnitCost;
        }

        public int getRequestOrder() {
            return requestOrder;
        }

        public void setRequestOrder(int requestOrder) {
            this.requestOrder = requestOrder;
        }

        public int getGoodId() {
            return goodId;
        }

        public void setGoodId(int goodId) {
            this.goodId = goodId;
        }

        public int getRepertoryId() {
            return repertoryId;
        }

        public void setRepertoryId(int repertoryId) {
            this.repertoryId = repertoryId;
        }

        public String getJ_remark() {
            return j_remark;
        }

        public void setJ_remark(String j_remark) {
            this.j_remark = j_remark;
        }

        public String getLocality() {
            return locality;
        }

        public void setLocality(String locality) {
            this.locality = locality;
        }

        public String getUnitName() {
            return unitName;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }

        public String getBrandname() {
            return brandname;
        }

        public void setBrandname(String brandname) {
            this.brandname = brandname;
        }

        public String getCcName() {
            return ccName;
        }

        public void setCcName(String ccName) {
            this.ccName = ccName;
        }

        public String getUnitPrice() {
            return unitPrice;
        }

        public void setUnitPrice(String unitPrice) {
            this.unitPrice = unitPrice;
        }

        public String getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(String totalPrice) {
            this.totalPrice = totalPrice;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public String getGetListByFuKuanTongzhi() {
            return GetListByFuKuanTongzhi;
        }

        public void setGetListByFuKuanTongzhi(String getListByFuKuanTongzhi) {
            GetListByFuKuanTongzhi = getListByFuKuanTongzhi;
        }

        public String getJ_name() {
            return j_name;
        }

        public void setJ_name(String j_name) {
            this.j_name = j_name;
        }

        public String getJ_spec() {
            return j_spec;
        }

        public void setJ_spec(String j_spec) {
            this.j_spec = j_spec;
        }

        public String getExpend() {
            return expend;
        }

        public void setExpend(String expend) {
            this.expend = expend;
        }

        public String getSummation() {
            return summation;
        }

        public void setSummation(String summation) {
            this.summation = summation;
        }

        public int getSaleOrder() {
            return SaleOrder;
        }

        public void setSaleOrder(int saleOrder) {
            SaleOrder = saleOrder;
        }

        public String getStstus() {
            return ststus;
        }

        public void setStstus(String ststus) {
            this.ststus = ststus;
        }

        public String getJ_Spec() {
            return J_Spec;
        }

        public void setJ_Spec(String j_Spec) {
            J_Spec = j_Spec;
        }

        public BillOf(String goodsId, String getListByFuKuanTongzhi, String j_name, String j_spec, String expend, String summation) {
            this.goodsId = goodsId;
            this.GetListByFuKuanTongzhi = getListByFuKuanTongzhi;
            this.j_name = j_name;
            this.j_spec = j_spec;
            this.expend = expend;
            this.summation = summation;
        }

        public BillOf(String j_name, String j_spec, String expend, int goodId, int repertoryId, String j_remark, String locality, String unitName,
                      String brandname, String ccName, String unitPrice, String totalPrice) {
            this.j_name = j_name;
            this.j_spec = j_spec;
            this.expend = expend;
            this.goodId = goodId;
            this.repertoryId = repertoryId;
            this.j_remark = j_remark;
            this.locality = locality;
            this.unitName = unitName;
            this.brandname = brandname;
            this.ccName = ccName;
            this.unitPrice = unitPrice;
            this.totalPrice = totalPrice;

        }

        public BillOf(String goodsId, String j_name, String expend, int repertoryId, String unitPrice, String totalPrice, int SaleOrder, String
                ststus, String j_Spec) {
            this.goodsId = goodsId;
            this.j_name = j_name;
            this.expend = expend;
            this.repertoryId = repertoryId;
            this.unitPrice = unitPrice;
            this.totalPrice = totalPrice;
            this.SaleOrder = SaleOrder;
            this.ststus = ststus;
            this.J_Spec = j_Spec;

        }

        public BillOf(String j_name, String expend, int repertoryId, String unitPrice, String ststus, String j_Spec, int requestOrder) {
            this.j_name = j_name;
            this.expend = expend;
            this.repertoryId = repertoryId;
            this.unitPrice = unitPrice;
            this.ststus = ststus;
            this.J_Spec = j_Spec;
            this.requestOrder = requestOrder;
        }

        public BillOf(String j_name, String unitName, String j_Spec, int qty, int goodsI, double j_UnitCost, String ID) {
            this.j_name = j_name;
            this.unitName = unitName;
            this.J_Spec = j_Spec;
            this.qty = qty;
            this.goodsI = goodsI;
            this.J_UnitCost = j_UnitCost;
            this.ID = ID;
        }

        public BillOf(String j_name, String unitName, String j_Spec, int goodsI, double j_UnitCost, String ID, boolean j_checked) {
            this.j_name = j_name;
            this.unitName = unitName;
            this.J_Spec = j_Spec;
            this.goodsI = goodsI;
            this.J_UnitCost = j_UnitCost;
            this.ID = ID;
            this.J_checked = j_checked;
        }
    }

    /**
     * Mode 7 binder: it builds rows from data.items, empties goodids before attaching a new
     * adapter so only rows checked during binding are selected, and rebuilds the three
     * action-sheet option lists from goodsbrands, categorys and localitys. The title uses billNo
     * and the quantity from the top level of the response, while the amount comes from the nested
     * data object.
     */
    public void matepushBind(String json) {
        JSONObject jsonObject = JSON.parseObject(json);
        if (jsonObject.getIntValue("status") == 200) {
            int ID = jsonObject.getIntValue("ID");
            String billNo = jsonObject.getString("billNo");
            String totalQty = jsonObject.getString("totalQty");
            String totalAmount = jsonObject.getString("totalAmount");
            String data = jsonObject.getString("data");
            JSONObject jsonObject1 = JSON.parseObject(data);
            JSONArray jsonArray = JSON.parseArray(jsonObject1.getString("items"));
            if (jsonArray != null && jsonArray.size() > 0) {
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject jsonObjects = JSON.parseObject(jsonArray.get(i).toString());
                    if (jsonObjects != null) {
                        String ID1 = jsonObjects.getString("ID");
                        int goodsId = jsonObjects.getIntValue("goodsId");
                        double J_UnitCost = jsonObjects.getDoubleValue("J_UnitCost");
                        String j_name = jsonObjects.getString("j_name");
                        String J_Spec = jsonObjects.getString("J_Spec");
                        boolean J_checked = jsonObjects.getBooleanValue("J_checked");
                        String unitName = jsonObjects.getString("unitName");
                        BillOf bill = new BillOf(j_name, unitName, J_Spec, goodsId, J_UnitCost, ID1, J_checked);
                        billof.add(bill);
                    }
                }
            }
            // Cleared before the adapter is set, because binding the rows refills it with every
            // row the server sent as checked.
            goodids.clear();
            BillOfAdapter adapter = new BillOfAdapter(BillOfMaterialActivity.this, billof, R.layout.home_material_billof_abill_item, 7);
            gencenter_list.setAdapter(adapter);
            double totalAmount1 = jsonObject1.getDoubleValue("totalAmount");
            int totalsize = jsonObject1.getIntValue("totalsize");
            int pageCount = jsonObject1.getIntValue("pageCount");

            cleft = new ArrayList<BillOfMaterialActivity.BillSipnner>();
            ccenter = new ArrayList<BillOfMaterialActivity.BillSipnner>();
            cright = new ArrayList<BillOfMaterialActivity.BillSipnner>();
            // The option lists are rebuilt on each load, so the chooser always reflects the last
            // response; the "all" entries have id 0.
            BillSipnner bill = new BillSipnner(0, "全部品牌");
            BillSipnner bill1 = new BillSipnner(0, "全部分类");
            BillSipnner bill2 = new BillSipnner(0, "全部产地");

            cleft.add(bill);
            ccenter.add(bill1);
            cright.add(bill2);

            JSONArray jsonArray1 = JSON.parseArray(jsonObject1.getString("goodsbrands"));
            if (jsonArray1 != null && jsonArray1.size() > 0) {
                for (int i = 0; i < jsonArray1.size(); i++) {
                    JSONObject jsonObjects = JSON.parseObject(jsonArray1.get(i).toString());
                    if (jsonObjects != null) {
                        int brandId = jsonObjects.getIntValue("brandId");
                        String brandname = jsonObjects.getString("brandname");
                        bill = new BillSipnner(brandId, brandname);
                        cleft.add(bill);
                    }
                }
            }
            JSONArray jsonArray2 = JSON.parseArray(jsonObject1.getString("categorys"));
            if (jsonArray2 != null && jsonArray2.size() > 0) {
                for (int i = 0; i < jsonArray2.size(); i++) {
                    JSONObject jsonObjects = JSON.parseObject(jsonArray2.get(i).toString());
                    if (jsonObjects != null) {
                        int categoryId = jsonObjects.getIntValue("categoryId");
                        // The category name is read under the key "categoryame", and each
                        // locality's id under the key "id".
                        String categoryame = jsonObjects.getString("categoryame");
                        bill = new BillSipnner(categoryId, categoryame);
                        ccenter.add(bill);
                    }
                }
            }
            JSONArray jsonArray3 = JSON.parseArray(jsonObject1.getString("localitys"));
            if (jsonArray3 != null && jsonArray3.size() > 0) {
                for (int i = 0; i < jsonArray3.size(); i++) {
                    JSONObject jsonObjects = JSON.parseObject(jsonArray3.get(i).toString());
                    if (jsonObjects != null) {
                        int localityId = jsonObjects.getIntValue("id");
                        String localityname = jsonObjects.getString("localityname");
                        bill = new BillSipnner(localityId, localityname);
                        cright.add(bill);
                    }
                }
            }

            JSONArray jsonArray4 = JSON.parseArray(jsonObject1.getString("projectinfo"));
            if (jsonArray4 != null && jsonArray4.size() > 0) {
                for (int i = 0; i < jsonArray4.size(); i++) {
                    JSONObject jsonObjects = JSON.parseObject(jsonArray4.get(i).toString());
                    if (jsonObjects != null) {
                        int ID1 = jsonObjects.getIntValue("ID");
                        String projectAddress = jsonObjects.getString("projectAddress");
                        String projectName = jsonObjects.getString("projectName");
                        String floorCode = jsonObjects.getString("floorCode");
                        String roomCode = jsonObjects.getString("roomCode");
                    }
                }
            }
            title_nameroom_tx.setText("单据(" + billNo + ")");
            sum_money_tx.setText("");
            // One-decimal half-up rounding, the same as the rows; for example 1250.46 shows as
            // "总金额:1250.5".
            BigDecimal b = new BigDecimal(totalAmount1);
            float totalAmount2 = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();//保留一位小数
            name_gs_tx.setText("总金额:" + totalAmount2);
            sumnum_sum_tx.setText("总数量:" + totalQty);
            // The empty-content image follows the row count after each load, so an empty document
            // shows it and any row hides it.
            if (billof.size() == 0) {
                nocontent_img.setVisibility(View.VISIBLE);
            } else {
                nocontent_img.setVisibility(View.GONE);
            }
        } else {
            DialogBox.alert(this, jsonObject.getString("msg"));
        }
    }

    /**
     * Mode 6 binder for a request document opened from selectsheng_btn. Rows come from data.items
     * with their qty, the adapter uses mode 5 binding (read only) and a row tap opens
     * MaterialDetailsActivity with the line ID and goods id. totalQty is kept in the field.
     */
    public void mateBind(String json) {
        JSONObject jsonObject = JSON.parseObject(json);
        if (jsonObject.getIntValue("status") == 200) {
            int ID = jsonObject.getIntValue("ID");
            String billNo = jsonObject.getString("billNo");
            totalQty = jsonObject.getString("totalQty");
            String totalAmount = jsonObject.getString("totalAmount");
            String data = jsonObject.getString("data");
            JSONObject jsonObject1 = JSON.parseObject(data);
            JSONArray jsonArray = JSON.parseArray(jsonObject1.getString("items"));
            if (jsonArray != null && jsonArray.size() > 0) {
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject jsonObjects = JSON.parseObject(jsonArray.get(i).toString());
                    if (jsonObjects != null) {
                        String ID1 = jsonObjects.getString("ID");
                        int qty = jsonObjects.getIntValue("qty");
                        int goodsId = jsonObjects.getIntValue("goodsId");
                        double J_UnitCost = jsonObjects.getDoubleValue("J_UnitCost");
                        String j_name = jsonObjects.getString("j_name");
                        String J_Spec = jsonObjects.getString("J_Spec");
                        String unitName = jsonObjects.getString("unitName");
                        BillOf bill = new BillOf(j_name, unitName, J_Spec, qty, goodsId, J_UnitCost, ID1);
                        billof.add(bill);
                    }
                }
            }
            BillOfAdapter adapter = new BillOfAdapter(BillOfMaterialActivity.this, billof, R.layout.home_material_billof_repair_item, 5);
            gencenter_list.setAdapter(adapter);
            gencenter_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long idd) {
                    BillOf bill = billof.get(position);
                    Intent intent = new Intent(BillOfMaterialActivity.this, MaterialDetailsActivity.class);
                    Bundle gaddMap = new Bundle();
                    gaddMap.putString("djId", djId);
                    gaddMap.putString("idd", bill.getID());
                    gaddMap.putInt("id", bill.getGoodsI());
                    gaddMap.putInt("num", 5);
                    intent.putExtra("data", gaddMap);
                    startActivity(intent);
                }
            });
            double totalAmount1 = jsonObject1.getDoubleValue("totalAmount");
            int totalsize = jsonObject1.getIntValue("totalsize");
            int pageCount = jsonObject1.getIntValue("pageCount");

            JSONArray jsonArray4 = JSON.parseArray(jsonObject1.getString("projectinfo"));
            if (jsonArray4 != null && jsonArray4.size() > 0) {
                for (int i = 0; i < jsonArray4.size(); i++) {
                    JSONObject jsonObjects = JSON.parseObject(jsonArray4.get(i).toString());
                    if (jsonObjects != null) {
                        int ID1 = jsonObjects.getIntValue("ID");
                        String projectAddress = jsonObjects.getString("projectAddress");
                        String projectName = jsonObjects.getString("projectName");
                        String floorCode = jsonObjects.getString("floorCode");
                        String roomCode = jsonObjects.getString("roomCode");
                    }
                }
            }
            title_nameroom_tx.setText("单据(" + billNo + ")");
            sum_money_tx.setText("");
            BigDecimal b = new BigDecimal(totalAmount1);
            float totalAmount2 = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();//保留一位小数
            name_gs_tx.setText("总金额:" + totalAmount2);
            sumnum_sum_tx.setText("总数量:" + totalQty);
            if (billof.size() == 0) {
                nocontent_img.setVisibility(View.VISIBLE);
            } else {
                nocontent_img.setVisibility(View.GONE);
            }
        } else {
            DialogBox.alert(this, jsonObject.getString("msg"));
        }
    }

    /**
     * Mode 5 binder. "已提交" shows a read-only list in gencenter_list with row taps opening details.
     * "未提交" shows the swipe list with editable quantities (adapter mode 6), a view/delete menu and
     * row taps. Any other status leaves both lists with their previous adapters. ID is stored here
     * for onIntentClick1.
     */
    public void matelistBind(String json) {
        // Clears billof itself, in addition to the clear in onSuccess.
        billof.clear();
        JSONObject jsonObject = JSON.parseObject(json);
        if (jsonObject.getIntValue("status") == 200) {
            ID = jsonObject.getIntValue("ID");
            String billNo = jsonObject.getString("billNo");
            totalQty = jsonObject.getString("totalQty");
            String totalAmount = jsonObject.getString("totalAmount");
            String data = jsonObject.getString("data");
            JSONObject jsonObject1 = JSON.parseObject(data);
            JSONArray jsonArray = JSON.parseArray(jsonObject1.getString("items"));
            if (jsonArray != null && jsonArray.size() > 0) {
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject jsonObjects = JSON.parseObject(jsonArray.get(i).toString());
                    if (jsonObjects != null) {
                        String ID1 = jsonObjects.getString("ID");
                        int qty = jsonObjects.getIntValue("qty");
                        int goodsId = jsonObjects.getIntValue("goodsId");
                        double J_UnitCost = jsonObjects.getDoubleValue("J_UnitCost");
                        String j_name = jsonObjects.getString("j_name");
                        String J_Spec = jsonObjects.getString("J_Spec");
                        String unitName = jsonObjects.getString("unitName");
                        BillOf bill = new BillOf(j_name, unitName, J_Spec, qty, goodsId, J_UnitCost, ID1);
                        billof.add(bill);
                    }
                }
            }
            if (status.equals("已提交")) {
                gencenter_list.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                BillOfAdapter adapter = new BillOfAdapter(BillOfMaterialActivity.this, billof, R.layout.home_material_billof_repair_item, 5);
                gencenter_list.setAdapter(adapter);
                gencenter_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long idd) {
                        BillOf bill = billof.get(position);
                        Intent intent = new Intent(BillOfMaterialActivity.this, MaterialDetailsActivity.class);
                        Bundle gaddMap = new Bundle();
                        gaddMap.putString("djId", djId);
                        gaddMap.putString("idd", bill.getID());
                        gaddMap.putInt("id", bill.getGoodsI());
                        gaddMap.putInt("num", 5);
                        intent.putExtra("data", gaddMap);
                        startActivity(intent);
                    }
                });
            } else if (status.equals("未提交")) {
                gencenter_list.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                BillOfAdapter adapter = new BillOfAdapter(BillOfMaterialActivity.this, billof, R.layout.home_material_billof_abill_item, 6);
                listView.setAdapter(adapter);

                // Each swipe menu has two items in a fixed order: index 0 "查看" and index 1 "删除",
                // each 90dp wide.
                SwipeMenuCreator creator = new SwipeMenuCreator() {
                    @Override
                    public void create(SwipeMenu menu) {
                        createMenu(menu);
                    }

                    private void createMenu(SwipeMenu menu) {
                        // create "open" item
                        SwipeMenuItem openItem = new SwipeMenuItem(getApplicationContext());
                        // set item background
                        openItem.setBackground(new ColorDrawable(Color.rgb(0xC9, 0xC9,
                                0xCE)));
                        // set item width
                        openItem.setWidth(dp2px(90));
                        // set item title
                        openItem.setTitle("查看");
                        // set item title font size
                        openItem.setTitleSize(18);
                        // set item title font color
                        openItem.setTitleColor(Color.WHITE);
                        // add to menu
                        menu.addMenuItem(openItem);

                        // create "delete" item
                        SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                        // set item background
                        deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,
                                0x25)));
                        // set item width
                        deleteItem.setWidth(dp2px(90));
                        // set item title
                        deleteItem.setTitle("删除");
                        // set item title fontsize
                        deleteItem.setTitleSize(18);
                        // set item title font color
                        deleteItem.setTitleColor(Color.WHITE);
                        // add to menu
                        menu.addMenuItem(deleteItem);
                    }
                };
                listView.setMenuCreator(creator);
                listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                        final BillOf entity = billof.get(position);
                        switch (index) {
                            case 0:
                                // open
                                Intent intent = new Intent(BillOfMaterialActivity.this, MaterialDetailsActivity.class);
                                Bundle gaddMap = new Bundle();
                                gaddMap.putString("djId", djId);
                                gaddMap.putString("idd", entity.getID());
                                gaddMap.putInt("id", entity.getGoodsI());
                                gaddMap.putInt("num", 5);
                                intent.putExtra("data", gaddMap);
                                startActivity(intent);
                                break;
                            case 1:
                                // delete
                                new ActionSheetDialog(BillOfMaterialActivity.this).builder().setTitle("是否确认删除").setCancelable(false)
                                        .setCanceledOnTouchOutside(false)
                                        .addSheetItem("确认", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                                            @Override
                                            public void onClick(int which) {
                                                _Volley().volleyRequest_GET("/mobileHandle/materialapply/requestOrderList.ashx?ID=" +
                                                        entity.getID() +
                                                        "&action=deletegoods", DELETE_CODE, BillOfMaterialActivity.this);
                                            }
                                        }).show();
                                break;
                        }
                        return false;
                    }
                });
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long idd) {
                        BillOf bill = billof.get(position);
                        Intent intent = new Intent(BillOfMaterialActivity.this, MaterialDetailsActivity.class);
                        Bundle gaddMap = new Bundle();
                        gaddMap.putString("djId", djId);
                        gaddMap.putString("idd", bill.getID());
                        gaddMap.putInt("id", bill.getGoodsI());
                        gaddMap.putInt("num", 5);
                        intent.putExtra("data", gaddMap);
                        startActivity(intent);
                    }
                });
            }

            String requestIds = jsonObject1.getString("requestIDs");
            int totalsize = jsonObject1.getIntValue("totalsize");
            double totalAmount1 = jsonObject1.getDoubleValue("totalAmount");
            int pageCount = jsonObject1.getIntValue("pageCount");

            JSONArray jsonArray4 = JSON.parseArray(jsonObject1.getString("projectinfo"));
            if (jsonArray4 != null && jsonArray4.size() > 0) {
                for (int i = 0; i < jsonArray4.size(); i++) {
                    JSONObject jsonObjects = JSON.parseObject(jsonArray4.get(i).toString());
                    if (jsonObjects != null) {
                        int ID1 = jsonObjects.getIntValue("ID");
                        String projectAddress = jsonObjects.getString("projectAddress");
                        String projectName = jsonObjects.getString("projectName");
                        String floorCode = jsonObjects.getString("floorCode");
                        String roomCode = jsonObjects.getString("roomCode");
                    }
                }
            }
            title_nameroom_tx.setText("单据(" + billNo + ")");
            sum_money_tx.setText("");
            BigDecimal b = new BigDecimal(totalAmount1);
            float totalAmount2 = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();//保留一位小数
            name_gs_tx.setText("总金额:" + totalAmount2);
            sumnum_sum_tx.setText("总数量:" + totalQty);
            if (billof.size() == 0) {
                nocontent_img.setVisibility(View.VISIBLE);
            } else {
                nocontent_img.setVisibility(View.GONE);
            }
        } else {
            DialogBox.alert(this, jsonObject.getString("msg"));
        }
    }

    /**
     * Converts dp to pixels with the screen density, cutting off any fraction; at density 2.0,
     * 90dp becomes 180 pixels.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Mode 4 binder: it sets the proxy-sign flag and the receive and revoke buttons from data,
     * builds rows with their images, fills the image grid from the attachments and shows the
     * confirm area only when data.status is 1. The title takes the "number" of the last
     * projectinfo entry and the company name goes in the totals line.
     */
    public void materialBind(String json) {
        JSONObject jsonObject = JSON.parseObject(json);
        if (jsonObject.getIntValue("status") == 200) {
            String companyname = jsonObject.getString("companyname");
            String data = jsonObject.getString("data");
            JSONObject jsonObject1 = JSON.parseObject(data);
            isShowSignPerson = jsonObject1.getIntValue("isShowSignPerson");
            int isConfirmBtn = jsonObject1.getIntValue("isConfirmBtn");
            // Buttons are only shown here, never hidden, so a button that was shown stays visible
            // after a reload that no longer asks for it.
            if (num == 4 && isConfirmBtn == 1) {
                confirm_smallsinglefee_btn.setVisibility(View.VISIBLE);
            }
            if (num == 4 && isShowSignPerson == 1) {
                setOperationContent("代签收");
            }
            JSONArray jsonArray = JSON.parseArray(jsonObject1.getString("items"));

            if (jsonArray != null && jsonArray.size() > 0) {
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject jsonObjects = JSON.parseObject(jsonArray.get(i).toString());
                    if (jsonObjects != null) {
                        int repertoryId = jsonObjects.getIntValue("repertoryId");
                        int requestOrder = jsonObjects.getIntValue("requestOrder");
                        String expend = jsonObjects.getString("expend");
                        String ststus = jsonObjects.getString("ststus");
                        if (ststus.equals("1")) {//是否确认
                        }
                        String unitPrice = jsonObjects.getString("unitPrice");
                        String J_Spec = jsonObjects.getString("J_Spec");
                        String j_name = jsonObjects.getString("j_name");
                        BillOf bill = new BillOf(j_name, expend, repertoryId, unitPrice, ststus, J_Spec, requestOrder);
                        bill.imgPath = jsonObjects.getString("imgPath");
                        billof.add(bill);
                    }
                }
            }

            // Attachment paths are turned into full URLs with Utils.getImageFileUrl, so the camera
            // handlers later count them as server images and keep them when picking more.
            // notViewImage and its message are read from data, not from each attachment, so every
            // entry gets the same values.
            gallPics.clear();
            ArrayList<FileProjectDynamic> lib = new ArrayList<FileProjectDynamic>();
            JSONArray jsonArray1 = JSON.parseArray(jsonObject1.getString("attachments"));
            if (jsonArray1 != null) {
                for (int i = 0; i < jsonArray1.size(); i++) {
                    JSONObject obj = JSON.parseObject(jsonArray1.get(i).toString());
                    if (obj != null) {
                        FileProjectDynamic fileProjectDynamic = new FileProjectDynamic();
                        fileProjectDynamic.notViewImage = jsonObject1.getIntValue("notViewImage");
                        fileProjectDynamic.notViewImageErrorMsg = jsonObject1.getString("notViewImageErrorMsg");
                        lib.add(fileProjectDynamic);
                        gallPics.add(Utils.getImageFileUrl(obj.getString("path")));
                    }
                }
                imageSelectView.setGridNum(this.gallPics.size(), "");
                imageSelectView.setResults(this.gallPics);
                imageSelectView.setImageView(lib);
            }

            // Status 1 opens the document for confirmation and shows the grid's add icon.
            // Otherwise both are hidden, and the whole grid disappears when there are no
            // attachments. This local int hides the String field status.
            int status = jsonObject1.getIntValue("status");
            if (status == 1) {
                r_tij.setVisibility(View.VISIBLE);
                r_tij.setOnClickListener(this);
                imageSelectView.setImageIconGone(View.VISIBLE);
            } else {
                r_tij.setVisibility(View.GONE);
                imageSelectView.setImageIconGone(View.GONE);
                if (gallPics.size() == 0) {
                    imageSelectView.setVisibility(View.GONE);
                }
            }
            int isRevokeBtn = jsonObject1.getIntValue("isRevokeBtn");
            boolean isShow = (isRevokeBtn == 1);

            if (isShow) {
                confirm_revoke_tx.setVisibility(View.VISIBLE);
            } else {
                confirm_revoke_tx.setVisibility(View.GONE);
            }
            // Mode 4 rows open MaterialDetailsActivity with the row's repertoryId and mode 4.
            BillOfAdapter adapter = new BillOfAdapter(BillOfMaterialActivity.this, billof, R.layout.home_material_billof_repair_item, 4);
            gencenter_list.setAdapter(adapter);
            gencenter_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long idd) {
                    BillOf bill = billof.get(position);
                    Intent intent = new Intent(BillOfMaterialActivity.this, MaterialDetailsActivity.class);
                    Bundle gaddMap = new Bundle();
                    gaddMap.putString("djId", djId);
                    gaddMap.putInt("id", bill.getRepertoryId());
                    gaddMap.putInt("num", 4);
                    intent.putExtra("data", gaddMap);
                    startActivity(intent);
                }
            });
            requestIDs = jsonObject1.getString("requestIDs");
            int totalsize = jsonObject1.getIntValue("totalsize");
            int pageCount = jsonObject1.getIntValue("pageCount");

            JSONArray jsonArray4 = JSON.parseArray(jsonObject1.getString("projectinfo"));
            if (jsonArray4 != null && jsonArray4.size() > 0) {
                for (int i = 0; i < jsonArray4.size(); i++) {
                    JSONObject jsonObjects = JSON.parseObject(jsonArray4.get(i).toString());
                    if (jsonObjects != null) {
                        int ID1 = jsonObjects.getIntValue("ID");
                        String projectAddress = jsonObjects.getString("projectAddress");
                        String projectName = jsonObjects.getString("projectName");
                        String floorCode = jsonObjects.getString("floorCode");
                        String roomCode = jsonObjects.getString("roomCode");

                        // Set inside the loop, so with several projectinfo entries the last one's
                        // number becomes the title.
                        title_nameroom_tx.setText(jsonObjects.getString("number"));
                        sum_money_tx.setText("");
                        sumnum_sum_tx.setText("");
                    }
                }
            }

            name_gs_tx.setText("" + companyname);
            if (billof.size() == 0) {
                nocontent_img.setVisibility(View.VISIBLE);
            } else {
                nocontent_img.setVisibility(View.GONE);
            }
        } else {
            DialogBox.alert(this, jsonObject.getString("msg"));
        }
    }

    /*项目物料配送单据*/
    public void projectdistriBind(String json) {
        // Mode 3 binder, called for every page. A new adapter is attached over the growing list
        // each time, and a row tap opens the detail screen with repertoryId, SaleOrder as id, mode
        // 3 and the row's type as an Intent extra.
        JSONObject jsonObject = JSON.parseObject(json);
        if (jsonObject.getIntValue("status") == 200) {
            String data = jsonObject.getString("data");
            JSONObject jsonObject1 = JSON.parseObject(data);
            JSONArray jsonArray = JSON.parseArray(jsonObject1.getString("items"));
            // Page 1 replaces the list; later pages are appended.
            if (pageIndex == 1) {
                billof.clear();
            }
            if (jsonArray != null && jsonArray.size() > 0) {
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject jsonObjects = JSON.parseObject(jsonArray.get(i).toString());
                    if (jsonObjects != null) {
                        int repertoryId = jsonObjects.getIntValue("repertoryId");
                        int SaleOrder = jsonObjects.getIntValue("SaleOrder");
                        String expend = jsonObjects.getString("expend");
                        String ststus = jsonObjects.getString("ststus");
                        String unitPrice = jsonObjects.getString("unitPrice");
                        String totalPrice = jsonObjects.getString("totalPrice");
                        String goodsId = jsonObjects.getString("goodsId");
                        String J_Spec = jsonObjects.getString("J_Spec");
                        String j_name = jsonObjects.getString("j_name");
                        BillOf bill = new BillOf(goodsId, j_name, expend, repertoryId, unitPrice, totalPrice, SaleOrder, ststus, J_Spec);
                        bill.type = jsonObjects.getIntValue("type");
                        billof.add(bill);
                    }
                }
            }
            BillOfAdapter adapter = new BillOfAdapter(BillOfMaterialActivity.this, billof, R.layout.home_material_billof_repair_item, 3);
            gencenter_list.setAdapter(adapter);
            gencenter_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long idd) {
                    BillOf bill = billof.get(position);
                    Intent intent = new Intent(BillOfMaterialActivity.this, MaterialDetailsActivity.class);
                    Bundle gaddMap = new Bundle();
                    gaddMap.putInt("repertoryId", bill.getRepertoryId());
                    gaddMap.putInt("id", bill.getSaleOrder());
                    gaddMap.putInt("num", 3);
                    intent.putExtra("data", gaddMap);
                    intent.putExtra("type", bill.type);
                    startActivity(intent);
                }
            });

            int totalsize = jsonObject1.getIntValue("totalsize");
            int pageCount = jsonObject1.getIntValue("pageCount");
            String data1 = jsonObject1.getString("data");
            // Header fields sit one level deeper, in data.data. The title joins property, floor
            // and room with no separator, so "P", "3" and "301" show as "P3301".
            JSONObject jsonObject2 = JSON.parseObject(data1);
            int ID = jsonObject2.getIntValue("ID");
            String totalQty = jsonObject2.getString("totalQty");
            String totalAmount = jsonObject2.getString("totalAmount");
            String projectName = jsonObject2.getString("projectName");
            String companyname = jsonObject2.getString("companyname");
            String propertyName = jsonObject2.getString("propertyName");
            String floorCode = jsonObject2.getString("floorCode");
            String roomCode = jsonObject2.getString("roomCode");

            title_nameroom_tx.setText("" + propertyName + floorCode + roomCode);
            sum_money_tx.setText("");
            name_gs_tx.setText("" + companyname);
            sumnum_sum_tx.setText("");
            if (billof.size() == 0) {
                nocontent_img.setVisibility(View.VISIBLE);
            } else {
                nocontent_img.setVisibility(View.GONE);
            }
        } else {
            DialogBox.alert(this, jsonObject.getString("msg"));
        }
    }

    /**
     * Mode 2 binder: rows from data.items use the lower-case j_spec key, and a row tap opens
     * MaterialDetailsActivity with repertoryId, the activity's id and mode 1.
     */
    public void distriBind(String json) {
        JSONObject jsonObject = JSON.parseObject(json);
        if (jsonObject.getIntValue("status") == 200) {
            String data1 = jsonObject.getString("data");
            JSONObject jsonObject2 = JSON.parseObject(data1);
            JSONArray jsonArray = JSON.parseArray(jsonObject2.getString("items"));
            if (jsonArray != null && jsonArray.size() > 0) {
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject jsonObjects = JSON.parseObject(jsonArray.get(i).toString());
                    if (jsonObjects != null) {
                        int goodsId = jsonObjects.getIntValue("goodsId");
                        int repertoryId = jsonObjects.getIntValue("repertoryId");
                        String j_name = jsonObjects.getString("j_name");
                        String j_spec = jsonObjects.getString("j_spec");
                        String j_remark = jsonObjects.getString("j_remark");
                        String locality = jsonObjects.getString("locality");
                        String unitName = jsonObjects.getString("unitName");
                        String brandname = jsonObjects.getString("brandname");
                        String ccName = jsonObjects.getString("ccName");
                        String expend = jsonObjects.getString("expend");
                        String unitPrice = jsonObjects.getString("unitPrice");
                        String totalPrice = jsonObjects.getString("totalPrice");
                        BillOf bill = new BillOf(j_name, j_spec, expend, goodsId, repertoryId, j_remark, locality, unitName, brandname, ccName,
                                unitPrice, totalPrice);
                        billof.add(bill);
                    }
                }
            }

            BillOfAdapter adapter = new BillOfAdapter(BillOfMaterialActivity.this, billof, R.layout.home_material_billof_repair_item, 2);
            gencenter_list.setAdapter(adapter);
            gencenter_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long idd) {
                    BillOf bill = billof.get(position);
                    Intent intent = new Intent(BillOfMaterialActivity.this, MaterialDetailsActivity.class);
                    Bundle gaddMap = new Bundle();
                    gaddMap.putInt("repertoryId", bill.getRepertoryId());
                    gaddMap.putInt("id", id);
                    gaddMap.putInt("num", 1);
                    intent.putExtra("data", gaddMap);
                    startActivity(intent);
                }
            });

            String totalQty = jsonObject2.getString("totalQty");
            String number = jsonObject2.getString("number");
            int totalsize = jsonObject2.getIntValue("totalsize");
            int pageCount = jsonObject2.getIntValue("pageCount");

            title_nameroom_tx.setText("单据(" + number + ")");
            sum_money_tx.setText("");
            // Shows the total delivered quantity with ".00000" removed, so "40.00000" shows
            // "总配送数:40".
            name_gs_tx.setText("总配送数:" + totalQty.replace(".00000", ""));
            sumnum_sum_tx.setText("");
            if (billof.size() == 0) {
                nocontent_img.setVisibility(View.VISIBLE);
            } else {
                nocontent_img.setVisibility(View.GONE);
            }
        } else {
            DialogBox.alert(this, jsonObject.getString("msg"));
        }
    }

    /*财务物料订单*/
    public void Bind(String json) {
        JSONObject jsonObject = JSON.parseObject(json);
        if (jsonObject.getIntValue("status") == 200) {
            String data = jsonObject.getString("data");
            JSONObject jsonObject1 = JSON.parseObject(data);
            JSONArray jsonArray = JSON.parseArray(jsonObject1.getString("items"));
            if (jsonArray != null && jsonArray.size() > 0) {
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject jsonObjects = JSON.parseObject(jsonArray.get(i).toString());
                    if (jsonObjects != null) {
                        String goodsId = jsonObjects.getString("goodsId");
                        String GetListByFuKuanTongzhi = jsonObjects.getString("GetListByFuKuanTongzhi");
                        String j_name = jsonObjects.getString("j_name");
                        String j_spec = jsonObjects.getString("j_spec");
                        String expend = jsonObjects.getString("expend");
                        String summation = jsonObjects.getString("summation");
                        BillOf bill = new BillOf(goodsId, GetListByFuKuanTongzhi, j_name, j_spec, expend, summation);
                        billof.add(bill);
                    }
                }
            }
            BillOfAdapter adapter = new BillOfAdapter(BillOfMaterialActivity.this, billof, R.layout.home_material_billof_repair_item, 1);
            gencenter_list.setAdapter(adapter);
            gencenter_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long idd) {
                    BillOf bill = billof.get(position);
                    Intent intent = new Intent(BillOfMaterialActivity.this, MaterialListActivity.class);
                    Bundle gaddMap = new Bundle();
                    gaddMap.putString("goodsId", bill.getGoodsId());
                    gaddMap.putInt("id", id);
                    intent.putExtra("data", gaddMap);
                    startActivity(intent);
                }
            });
            int expend = jsonObject1.getIntValue("expend");
            String totalPrice = jsonObject1.getString("totalPrice");
            int totalsize = jsonObject1.getIntValue("totalsize");
            int pageCount = jsonObject1.getIntValue("pageCount");

            String data1 = jsonObject1.getString("data");
            JSONObject jsonObject2 = JSON.parseObject(data1);
            int ID1 = jsonObject2.getIntValue("ID");
            String projectName = jsonObject2.getString("projectname");
            String propertyName = jsonObject2.getString("propertyName");
            String floorCode = jsonObject2.getString("floorCode");
            String roomCode = jsonObject2.getString("roomCode");
            String clientName = jsonObject2.getString("clientName");
            String clientMobile = jsonObject2.getString("clientMobile");
            String companyname = jsonObject2.getString("companyname");

            title_nameroom_tx.setText("" + propertyName + floorCode + roomCode);
            sum_money_tx.setText("总金额:" + totalPrice.replace(".00000", ""));
            name_gs_tx.setText("" + companyname);
            sumnum_sum_tx.setText("总数量:" + expend);
            if (billof.size() == 0) {
                nocontent_img.setVisibility(View.VISIBLE);
            } else {
                nocontent_img.setVisibility(View.GONE);
            }

        } else {
            DialogBox.alert(this, jsonObject.getString("msg"));
        }
    }

    /**
     * Rebuilds the three mode 3 filter sources from the 4962 response. Brand and category nodes
     * take id and pid, so the tree adapters can nest them under a root of id 0 that stands for
     * "all". Locality entries get state 1 when their id matches lostid. Example: an empty lostid
     * marks "材料大类", and lostid "7" marks the entry with id 7.
     */
    public void BindType1(String json) {

        JSONObject jsonObject = JSON.parseObject(json);
        String data = jsonObject.getString("data");
        JSONObject jsonObject1 = JSON.parseObject(data);


        // All three sources are emptied before refilling, so a repeated response does not
        // duplicate entries.
        mDatas.clear();
        mDatas1.clear();
        mUserList.clear();
        FrameWork type1 = new FrameWork();

        type1.setId(0);
        type1.setpId(0);
        MemberInfo memberInfo = new MemberInfo();
        memberInfo.name = "全部品牌";
        type1.setInfo(memberInfo);
        mDatas.add(type1);

        FrameWork type2 = new FrameWork();

        type2.setId(0);
        type2.setpId(0);
        MemberInfo memberInfo1 = new MemberInfo();
        memberInfo1.name = "全部分类";
        type2.setInfo(memberInfo1);
        mDatas1.add(type2);

        JSONArray brandrows = JSON.parseArray(jsonObject1.getString("brandrows"));
        if (brandrows != null) {
            for (int i = 0; i < brandrows.size(); i++) {
                JSONObject jsonObjects = JSON.parseObject(brandrows.get(i).toString());
                if (jsonObjects != null) {
                    FrameWork type = new FrameWork();

                    type.setId(jsonObjects.getIntValue("id"));
                    type.setpId(jsonObjects.getIntValue("pid"));
                    MemberInfo member = new MemberInfo();
                    member.name = jsonObjects.getString("name");
                    type.setInfo(member);
                    mDatas.add(type);
                }
            }
        }
        JSONArray categoryRows = JSON.parseArray(jsonObject1.getString("categoryRows"));
        if (categoryRows != null) {
            for (int i = 0; i < categoryRows.size(); i++) {
                JSONObject jsonObjects = JSON.parseObject(categoryRows.get(i).toString());
                if (jsonObjects != null) {
                    FrameWork type = new FrameWork();

                    type.setId(jsonObjects.getIntValue("id"));
                    type.setpId(jsonObjects.getIntValue("pid"));
                    MemberInfo member = new MemberInfo();
                    member.name = jsonObjects.getString("name");
                    type.setInfo(member);
                    mDatas1.add(type);
                }
            }
        }

        // Must come after both node lists are filled, since the tree adapters are built from
        // mDatas and mDatas1 when they are created.
        initScreen();

        ChangeScreen change0 = new ChangeScreen();
        change0.id = 0;
        change0.name = "材料大类";
        if (lostid.equals("")) {
            change0.state = 1;
        } else {
            change0.state = 0;
        }
        mUserList.add(change0);
        JSONArray commConfigRows = JSON.parseArray(jsonObject1.getString("commConfigRows"));
        if (commConfigRows != null) {
            for (int i = 0; i < commConfigRows.size(); i++) {
                JSONObject jsonObjects = JSON.parseObject(commConfigRows.get(i).toString());
                if (jsonObjects != null) {
                    ChangeScreen change = new ChangeScreen();
                    change.id = jsonObjects.getIntValue("id");
                    change.name = jsonObjects.getString("commConfigName");
                    try {//有时lostid会输入非数字的字符串
                        // Integer.valueOf throws for text that is not a number, including the
                        // empty "no filter" value, so those entries fall to state 0 in the catch.
                        if (Integer.valueOf(lostid).intValue() == change.id) {
                            change.state = 1;
                        } else {
                            change.state = 0;
                        }
                    } catch (Exception e) {
                        change.state = 0;
                    }
                    mUserList.add(change);
                }
            }
        }

        mScreenUserAdapter.notifyDataSetChanged();
    }

    /**
     * Finds the overlay and its three lists, wires the backdrop tap and locality taps to this
     * activity, and attaches the locality adapter to mUserList, which BindType1 later fills.
     */
    private void initScreenView() {
        mListRela = (RelativeLayout) findViewById(R.id.material_list_rela);
        mBrandList = (ListView) findViewById(R.id.material_brand_list);
        mTypeList = (ListView) findViewById(R.id.material_type_list);
        mChildList = (ListView) findViewById(R.id.material_addrees_list);
        mViewList = findViewById(R.id.material_list_view);
        mViewList.setOnClickListener(this);

        mChildList.setOnItemClickListener(this);

        mScreenUserAdapter = new ChangeScreenAdapter(this, mUserList);
        mChildList.setAdapter(mScreenUserAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        ChangeScreen entity = mUserList.get(i);
        lostid = entity.id + "";
        tabBtnView.setRight(entity.name);
        if (entity.name.equals("材料大类")) {
            lostid = "";
        }
        if (lostid.equals("")) {
            for (int a = 0; a < mUserList.size(); a++) {
                entity = mUserList.get(a);
                entity.state = 0;
                mUserList.set(a, entity);
            }
            // With an empty list get(0) throws, and the catch simply skips marking the "all" row.
            try {
                entity = mUserList.get(0);
                entity.state = 1;
                mUserList.set(0, entity);
            } catch (Exception e) {
            }
        } else {
            for (int a = 0; a < mUserList.size(); a++) {
                entity = mUserList.get(a);
                try {//有时lostid会输入非数字的字符串
                    if (Integer.valueOf(lostid).intValue() == entity.id) {
                        entity.state = 1;
                    } else {
                        entity.state = 0;
                    }
                } catch (Exception e) {
                    entity.state = 0;
                }
                mUserList.set(a, entity);
            }
        }
        mScreenUserAdapter.notifyDataSetChanged();
        setClearNumberScreen(0, 0, 0, 0);
        mListRela.setVisibility(View.GONE);
        tabBtnView.setClearStyle();
        pageIndex = 1;
        getData(url + "&tabIndex=" + tabIndex + "&commconfigId=" + lostid + "&categoryId=" + cid + "&brandId=" + bid);
    }

    /*品牌、分类树形筛选列表*/
    private void initScreen() {
        try {
            mBrandAdapter = new AuxiliaryMaterialsNodeSimpleTreeAdapter<FrameWork>(mBrandList, this, mDatas, 1);
            mBrandAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
                @Override
                public void onClick(Node node, int position) {
                    // Brand pick: the node id becomes bid, except the "全部品牌" root, which clears
                    // it; the list reloads at page 1 and the overlay closes.
                    bid = node.getId() + "";
                    tabBtnView.setLeft(node.getName().name);
                    if (node.getName().name.equals("全部品牌")) {
                        bid = "";
                    }
                    pageIndex = 1;
                    getData(url + "&tabIndex=" + tabIndex + "&commconfigId=" + lostid + "&categoryId=" + cid + "&brandId=" + bid);
                    setClearNumberScreen(0, 0, 0, 0);
                    mListRela.setVisibility(View.GONE);
                    tabBtnView.setClearStyle();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        mBrandList.setAdapter(mBrandAdapter);

        try {
            mTypeAdapter = new AuxiliaryMaterialsNodeSimpleTreeAdapter<FrameWork>(mTypeList, this, mDatas1, 1);
            mTypeAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
                @Override
                public void onClick(Node node, int position) {
                    // Category pick works like the brand pick: a "全部分类" node or a node without a
                    // name object gives an empty cid.
                    cid = node.getId() + "";
                    tabBtnView.setCenter(node.getName().name);
                    if (node.getName() != null) {
                        if (node.getName().name.equals("全部分类")) {
                            cid = "";
                        }

                    } else {
                        cid = "";
                    }
                    pageIndex = 1;
                    getData(url + "&tabIndex=" + tabIndex + "&commconfigId=" + lostid + "&categoryId=" + cid + "&brandId=" + bid);
                    setClearNumberScreen(0, 0, 0, 0);
                    mListRela.setVisibility(View.GONE);
                    tabBtnView.setClearStyle();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        mTypeList.setAdapter(mTypeAdapter);
    }

    /**
     * Stores the open flags of the left, center and right tabs; (1,0,0,0) marks the brand tab open
     * and the other two closed. The fourth value is not stored.
     */
    private void setClearNumberScreen(int number1, int number2, int number3, int number4) {
        isScreen1 = number1;
        isScreen2 = number2;
        isScreen3 = number3;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mListRela.getVisibility() == View.VISIBLE) {
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtnView.setClearStyle();
                return false;
            } else {
                finish();
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
