/*
 * Loads and shows the material-selection stages of one project record (picked by the projectId and
 * ownerRegionMaterialId launch extras), with their totals, and drives the record's status changes
 * through server requests. onCreate builds a single list URL. Pull-down, the "OwnerSelection"
 * broadcast, a true EventBus event and every successful delete or status change all re-request it
 * with code 355. Bind parses each 355 reply into the shared fields (state, isNewRegionType,
 * isHideOperate, isShowConfirm, templateCount, packageBtnName) that the click handlers read later.
 * Until the first reply arrives, those fields keep their defaults (0 or null), so the handlers act
 * as if the stage were unsubmitted and visible.
 */
package com.mobile.cloudcubic.home.material.owner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.mobile.cloudcubic.home.material.owner.entity.Material;
import com.mobile.cloudcubic.home.material.owner.meal_new.StandardPackageActivity;
import com.mobile.cloudcubic.home.material.owner.meal_new.list_new.StandardPackageNewActivity;
import com.mobile.cloudcubic.home.material.purchase.PurchaseMaterialListActivity;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenu;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuCreator;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuItem;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuListView;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.SideslipListView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/****
 * 
 * 业主选材
 * 
 * */
public class StageSelectionActivity extends BaseObjectActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * packagename is filled by Bind and passed on to package screens. url is built once in
     * onCreate and reused by every reload.
     */
    private String packagename, url;//默认包名
    /**
     * Label of the first sheet item in both "choose method" sheets. It is null until Bind has run
     * once.
     */
    private String packageBtnName;//选材的名称
    /**
     * customerType comes from the launch extras, with a default of 0. Values 0 and 5 enable the
     * purchase-order item in onIntentClick.
     */
    private int projectId, customerType;//工程ID，客户类型
    private SideslipListView gencenter_list;//列表展示
    private StageSelectionAdapter materialAdapter;//适配器
    /**
     * Backing list shared with the adapter. Bind rebuilds it in place, so the adapter keeps the
     * same list object.
     */
    private List<Material.OwnerRegionList> mateScreens;//列表数据

    /**
     * All of these are set only by Bind. state selects the buttons and the status codes that are
     * sent (0 → submit "1"; 1 → approve "2"; other → "3"/"4"). isHideOperate == 1 hides every
     * action button. isNewRegionType selects row labels, the swipe-delete menu and the detail
     * screen.
     */
    private int state, isNewRegionType, ownerRegionMaterialId, isShowConfirm, isHideOperate, templateCount;//状态
    private RelativeLayout nocontent_img;//无内容
    private Button nocontent_btn;//无内容按钮
    private TextView nocontent_tx;//无内容文字
    private TextView materialTitle;//标题
    private TextView materialStatus;//审核状态
    private TextView materailMoney;//金额
    private TextView materialNum;//数量
    private Button submitBtn;//提交按钮
    private Button addBtn;//添加阶段
    private Button generateBtn;//生成按钮
    private PullToRefreshScrollView mScrollView;
    /**
     * Registered in onCreate and unregistered in onDestroy. The two calls must stay paired or the
     * receiver leaks or the unregister throws.
     */
    private MyAcceptanceBroad broad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Registration is needed for onEventMainThread(Boolean) to receive events. It is undone in
        // onDestroy.
        EventBus.getDefault().register(this);
        projectId = getIntent().getIntExtra("projectId", 0);
        customerType = getIntent().getIntExtra("customerType", 0);
        ownerRegionMaterialId = getIntent().getIntExtra("ownerRegionMaterialId", 0);
        // The id is also stored in preferences. The POST requests behind the status buttons use
        // this screen's own field, so each screen changes its own record.
        SharePreferencesUtils.setBasePreferencesStr(this, "ownerRegionMaterialId", "" + ownerRegionMaterialId);

        // These lookups use the layout set in onCreateView.
        gencenter_list = (SideslipListView) findViewById(R.id.gencenter_list);
        materialTitle = (TextView) findViewById(R.id.material_title);
        materailMoney = (TextView) findViewById(R.id.materail_money);
        materialNum = (TextView) findViewById(R.id.material_num);
        materialStatus = (TextView) findViewById(R.id.material_status);
        submitBtn = (Button) findViewById(R.id.submit_btn);
        addBtn = (Button) findViewById(R.id.add_btn);
        generateBtn = (Button) findViewById(R.id.generate_btn);
        nocontent_tx = (TextView) findViewById(R.id.nocontent_tx);
        nocontent_btn = (Button) findViewById(R.id.nocontent_btn);
        nocontent_img = (RelativeLayout) findViewById(R.id.nocontent_linear);
        setOperationImage1(R.mipmap.icon_all_add);
        setOperationImage(R.mipmap.icon_all_xm);
        // Sizes the empty-state block to the full width and 58% of the screen height. For example,
        // a 1920 px tall screen gives (int)(1920 * 0.58) = 1113 px.
        DynamicView.dynamicSizeLinear(DynamicView.dynamicWidth(this), (int) (DynamicView.dynamicHeight(this) * 0.58), nocontent_img);
        nocontent_tx.setTextSize(14);
        nocontent_tx.setMinLines(6);

        mateScreens = new ArrayList<>();
        // The adapter holds mateScreens itself, so later changes need only notifyDataSetChanged.
        materialAdapter = new StageSelectionAdapter(StageSelectionActivity.this, mateScreens);
        gencenter_list.setAdapter(materialAdapter);

        nocontent_btn.setText("添加阶段");
        nocontent_tx.setText("暂无阶段材料\n请添加");
        // Both ids are fixed here, so every 355 reload targets the same record, even after Bind
        // changes other fields.
        url = "/mobileHandle/materialcategory/clientchosematerial.ashx?action=chonsestagelist&projectId=" + projectId + "&ownerRegionMaterialId=" + ownerRegionMaterialId;
        // The status label starts hidden, and no code in this class makes it visible again. Bind
        // still writes its text.
        materialStatus.setVisibility(View.GONE);
        materialTitle.setText("已选材料");
        submitBtn.setOnClickListener(this);
        addBtn.setOnClickListener(this);
        generateBtn.setOnClickListener(this);
        nocontent_btn.setOnClickListener(this);

        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Both pull directions are enabled, but only pull-down reloads.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                setLoadingDiaLog(true);
                // Uses the same 355 request code as the first load, so onSuccess handles the
                // result in Bind and ends the refresh.
                _Volley().volleyRequest_GET(url, 355, StageSelectionActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up has no paging. It only ends the refresh animation.
                mScrollView.onRefreshComplete();
            }
        });

        // The list starts visible. Bind or onFailure switches to the empty view once a reply
        // arrives.
        nocontent_img.setVisibility(View.GONE);
        gencenter_list.setVisibility(View.VISIBLE);
        broad = new MyAcceptanceBroad();
        IntentFilter filter = new IntentFilter("OwnerSelection");
        registerReceiver(broad, filter);
        // First load. The spinner is turned off in onSuccess or onFailure.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(url, 355, StageSelectionActivity.this);
    }

    @Override
    protected void onCreateView(Bundle bundle) {
        // The views looked up in onCreate come from this layout.
        setContentView(R.layout.home_material_owner_selection_main);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    /**
     * Top-right menu. Its items depend on the state flags from the last Bind and on customerType
     * from the launch extras.
     */
    @Override
    protected void onIntentClick(View view) {
        ActionSheetDialog ad = new ActionSheetDialog(this);
        ad.builder();
        ad.setTitle("请选择");
        ad.setCancelable(true);
        ad.setCanceledOnTouchOutside(true);
        // The confirmation item appears only when operations are not hidden, the record is past
        // the unsubmitted state (state > 0) and the server reports isShowConfirm == 1.
        if (0 == isHideOperate && state > 0 && isShowConfirm == 1) {
            ad.addSheetItem("材料确认申请", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    Intent confirmDetail = new Intent(StageSelectionActivity.this, OwnerMaterialConfirmDeatilsActivity.class);
                    confirmDetail.putExtra("projectId", projectId);
                    // Passes the totals as the text Bind last displayed (for example "1250.0"),
                    // not as numbers.
                    confirmDetail.putExtra("totalAmount", materailMoney.getText().toString());
                    confirmDetail.putExtra("totalRegion", materialNum.getText().toString());
                    startActivity(confirmDetail);
                }
            });
        }
        // With a missing customerType extra the value is 0, so this item is shown.
        if (0 == customerType || 5 == customerType)
            ad.addSheetItem("生成申购单", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    setLoadingDiaLog(true);
                    // The reply comes back as code 732 and, on success, leads to the
                    // purchase-order screen.
                    _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=createrequstorder" + "&projectid=" + projectId + "&ownerRegionMaterialId=" + ownerRegionMaterialId, 732, StageSelectionActivity.this);
                }
            });
        ad.show();
    }

    /**
     * Second top-bar button. It does nothing when isHideOperate is 1. Once the stage is submitted
     * (state != 0), it only shows a toast.
     */
    @Override
    protected void onIntentClick1(View view) {
        if (isHideOperate == 0) {
            if (state == 0) {
                ActionSheetDialog ads = new ActionSheetDialog(this);
                ads.builder();
                ads.setTitle("请选择选材的方式");
                ads.setCancelable(true);
                ads.setCanceledOnTouchOutside(true);
                // packageBtnName comes from the server. Before the first Bind it is null.
                ads.addSheetItem(packageBtnName, ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        //套餐选材
                        Intent intent = new Intent(new Intent(StageSelectionActivity.this, CheckOwnerMealActivity.class));
                        intent.putExtra("projectId", projectId);
                        startActivity(intent);
                    }
                });
                // Adding a stage is offered only when isNewRegionType is not 1. The
                // add_btn/nocontent_btn sheet in onClick always offers it.
                if (isNewRegionType != 1)
                    ads.addSheetItem("新增选材阶段", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            Intent intent = new Intent(StageSelectionActivity.this, CreatedStageSelectionActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("projectId", projectId);
                            startActivity(intent);
                        }
                    });
                ads.addSheetItem("导入选材模板", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // templateCount comes from the last Bind. A value of 0 blocks the import
                        // with a toast instead of opening an empty picker.
                        if (0 == templateCount) {
                            ToastUtils.showShortCenterToast(StageSelectionActivity.this, "暂无模板，请前往ERP\n创建业主选材模板");
                            return;
                        }
                        Intent mealArea = new Intent(new Intent(StageSelectionActivity.this, CheckOwnerTemplateActivity.class));
                        mealArea.putExtra("projectId", projectId);
                        startActivity(mealArea);
                    }
                });
                ads.show();
            } else
                ToastUtils.showShortCenterToast(this, "阶段材料已提交");
        }
    }

    /**
     * Request codes: 355 is the list load; 20872 is a stage delete or a status POST; 732 is
     * purchase-order creation. 357 is handled the same way as 20872. Every reply first clears the
     * spinner and ends any pull-to-refresh.
     */
    @Override
    public void onSuccess(String json, int type) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (type == 355) {
            com.alibaba.fastjson.JSONObject jsonobject = Utils.jsonIsTrue(json);
            // Only status 200 is treated as success. Any other status shows the server's msg and
            // leaves the current list on screen.
            if (jsonobject.getIntValue("status") == 200) {
                Bind(json);
            } else {
                DialogBox.alert(StageSelectionActivity.this, jsonobject.getString("msg"));
            }
        } else if (type == 357) {
            com.alibaba.fastjson.JSONObject jsonobject = Utils.jsonIsTrue(json);
            if (jsonobject.getIntValue("status") == 200) {
                // The list is emptied at once, and the 355 reply refills it through Bind. Until
                // that reply arrives, the list shows no rows.
                mateScreens.clear();
                materialAdapter.notifyDataSetChanged();
                _Volley().volleyRequest_GET(url, 355, StageSelectionActivity.this);
                DialogBox.alert(StageSelectionActivity.this, jsonobject.getString("msg"));
            } else {
                DialogBox.alert(StageSelectionActivity.this, jsonobject.getString("msg"));
            }
        } else if (20872 == type) {
            com.alibaba.fastjson.JSONObject jsonobject = Utils.jsonIsTrue(json);
            if (jsonobject.getIntValue("status") == 200) {
                // After a successful delete or status change the whole record is reloaded, so the
                // buttons, totals and state reflect the server's new status.
                mateScreens.clear();
                materialAdapter.notifyDataSetChanged();
                _Volley().volleyRequest_GET(url, 355, StageSelectionActivity.this);
                DialogBox.alert(StageSelectionActivity.this, jsonobject.getString("msg"));
            } else {
                DialogBox.alert(StageSelectionActivity.this, jsonobject.getString("msg"));
            }
        } else if (type == 732) {
            com.alibaba.fastjson.JSONObject jsonobject = Utils.jsonIsTrue(json);
            if (jsonobject.getIntValue("status") == 200) {
                // The new order's id is read from the nested data object and passed as orderId.
                // The purchase screen gets state 0.
                JSONObject detailJSON = JSON.parseObject(jsonobject.getString("data"));
                Intent intent = new Intent(StageSelectionActivity.this, PurchaseMaterialListActivity.class);
                intent.putExtra("projectId", projectId);
                intent.putExtra("orderId", detailJSON.getIntValue("id"));
                intent.putExtra("state", 0);
                // The intent is handed to the dialog together with the server message instead of
                // being started directly.
                DialogBox.alertIntent(StageSelectionActivity.this, jsonobject.getString("msg"), intent);
            } else {
                DialogBox.alert(StageSelectionActivity.this, jsonobject.getString("msg"));
            }
        }
    }

    /**
     * Runs for any request code. A failed delete, status change or purchase-order request
     * therefore also swaps in the empty view and hides the list.
     */
    @Override
    public void onFailure(Object error, int type) {
        setLoadingDiaLog(false);
        nocontent_img.setVisibility(View.VISIBLE);
        gencenter_list.setVisibility(View.GONE);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, error);
    }

    /**
     * Any true Boolean posted on the default EventBus triggers a reload. False is ignored.
     */
    public void onEventMainThread(Boolean event) {
        if (event) {
            // Clears rows without notifying the adapter. The next Bind rebuilds the list and calls
            // notifyDataSetChanged.
            mateScreens.clear();
            _Volley().volleyRequest_GET(url, 355, StageSelectionActivity.this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        unregisterReceiver(broad);
    }

    /**
     * Parses one successful 355 reply. The rows are under data.rows, and the flags and totals are
     * on data itself. Missing int keys read as 0 through getIntValue, and missing doubles read as
     * 0.0.
     */
    public void Bind(String json) {
        // Clearing first keeps repeated reloads from adding the same stages twice.
        mateScreens.clear();
        JSONObject resultobject = JSON.parseObject(json);
        JSONObject jsonobject = JSON.parseObject(resultobject.getString("data"));
        packagename = jsonobject.getString("packageName");
        // The package name is also saved to preferences. A failure there is only logged so the
        // rest of the binding still runs.
        try {
            SharePreferencesUtils.setBasePreferencesStr(this, "OwnerPackageName", jsonobject.getString("packageName"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        packageBtnName = jsonobject.getString("packageBtnName");
        JSONArray jsonarray = JSON.parseArray(jsonobject.getString("rows"));
        isNewRegionType = jsonobject.getIntValue("isNewRegionType");
        isShowConfirm = jsonobject.getIntValue("isShowConfirm");
        templateCount = jsonobject.getIntValue("templateCount");
        isHideOperate = jsonobject.getIntValue("isHideOperate");
        if (isNewRegionType == 1)
            materialTitle.setText("已确认材料");
        else
            materialTitle.setText("已选材料");
        materialStatus.setText(jsonobject.getString("esignStatusStr"));
        // Button layout by state: 0 shows only submit as "提交"; 1 shows submit as "驳回" and generate
        // as "审核"; 2 shows only generate as "反审核". Any other non-zero value shows submit as "驳回"
        // and generate with whatever text it already had.
        state = jsonobject.getIntValue("state");
        if (state == 0) {
            submitBtn.setVisibility(View.VISIBLE);
            addBtn.setVisibility(View.GONE);
            generateBtn.setVisibility(View.GONE);
            submitBtn.setText("提交");
        } else {
            submitBtn.setText("驳回");
            submitBtn.setVisibility(View.VISIBLE);
            addBtn.setVisibility(View.GONE);
            if (state == 1)
                generateBtn.setText("审核");
            else if (state == 2) {
                generateBtn.setText("反审核");
                submitBtn.setVisibility(View.GONE);
            }
            generateBtn.setVisibility(View.VISIBLE);
        }
        // Applied after the state branch, so a hidden record loses all three buttons whatever its
        // state.
        if (isHideOperate == 1) {
            generateBtn.setVisibility(View.GONE);
            addBtn.setVisibility(View.GONE);
            submitBtn.setVisibility(View.GONE);
            setOperationImage1(0);
        }
        // A double turned into a string keeps its decimal. For example, 1250 becomes "1250.0", and
        // a missing key shows "0.0".
        materailMoney.setText("" + jsonobject.getDoubleValue("totalAmount"));
        materialNum.setText("" + jsonobject.getDoubleValue("totalRegion"));
        if (null != jsonarray && jsonarray.size() > 0) {
            for (int i = 0; i < jsonarray.size(); i++) {
                // Each row is turned back into a string and parsed on its own. Null entries are
                // skipped, so the list can be shorter than the array.
                JSONObject areaobject = JSON.parseObject(jsonarray.get(i).toString());
                if (null != areaobject) {
                    Material.OwnerRegionList item = new Material.OwnerRegionList();
                    item.id = areaobject.getIntValue("id");
                    item.name = areaobject.getString("name");
                    item.title = areaobject.getString("title");
                    item.status = areaobject.getIntValue("status");
                    item.isPackageIn = areaobject.getIntValue("isPackageIn");
                    item.isclStage = areaobject.getIntValue("isclStage");
                    item.isBigcategory = areaobject.getIntValue("isBigcategory");
                    item.statusStr = areaobject.getString("statusStr");
                    item.totalAmount = areaobject.getString("totalAmount");
                    item.materialNum = areaobject.getString("materialNum");
                    item.sendNum = areaobject.getString("sendNum");
                    // When isNewRegionType is 1, rows outside the package (isPackageIn 0) show
                    // only selected count and amount, with sendNum cleared. Rows inside the
                    // package show confirmed and unconfirmed counts, and sendNum is replaced by
                    // noConfirmQuantity. Otherwise the plain quantity, amount and delivered labels
                    // are used.
                    if (isNewRegionType == 1) {
                        if (item.isPackageIn == 0) {
                            item.materialconfirmcountStr = "已选材料数：";
                            item.materialconfirmMoneyStr = "已选材料金额：";
                            item.materialcountStr = "";
                            item.sendNum = "";
                        } else {
                            item.materialconfirmcountStr = "材料确认数：";
                            item.materialconfirmMoneyStr = "材料确认金额：";
                            item.materialcountStr = "材料未确认数：";
                            item.sendNum = areaobject.getString("noConfirmQuantity");
                        }
                    } else {
                        item.materialconfirmcountStr = "材料数量：";
                        item.materialconfirmMoneyStr = "材料金额：";
                        item.materialcountStr = "已经派送：";
                    }
                    mateScreens.add(item);
                }
            }
        }
        // An empty result shows the "添加阶段" placeholder, so a new stage can still be added from
        // nocontent_btn.
        if (mateScreens.size() == 0) {
            nocontent_img.setVisibility(View.VISIBLE);
            gencenter_list.setVisibility(View.GONE);
        } else {
            nocontent_img.setVisibility(View.GONE);
            gencenter_list.setVisibility(View.VISIBLE);
        }
        materialAdapter.notifyDataSetChanged();

        // Swipe-to-delete is set up only for records with isNewRegionType 0. This runs on each
        // Bind of such a record.
        if (isNewRegionType == 0) {
            // step 1. create a MenuCreator
            SwipeMenuCreator creator = new SwipeMenuCreator() {
                @Override
                public void create(SwipeMenu menu) {
                    createMenu(menu);
                }

                private void createMenu(SwipeMenu menu) {
                    SwipeMenuItem item3 = new SwipeMenuItem(getApplicationContext());
                    item3.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
                    // 100 dp through dp2px. At a density of 2 this is 200 px wide.
                    item3.setWidth(dp2px(100));
                    item3.setTitle("删除");
                    item3.setTitleSize(18);
                    item3.setTitleColor(Color.WHITE);
                    menu.addMenuItem(item3);
                }
            };
            gencenter_list.setMenuCreator(creator);
            // step 2. listener item click event
            gencenter_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                    // Only state 1 blocks deletion here. Other states go on to the confirmation
                    // dialog.
                    if (state == 1) {
                        DialogBox.alert(StageSelectionActivity.this, "已提交不能删除!");
                    } else {
                        new AlertDialog(StageSelectionActivity.this).builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                                .setMsg("您确定要删除该材料信息？")
                                .setCancelable(false)
                                .setPositiveButton("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The stage id is read from mateScreens at the moment of
                                        // confirmation, using the swiped position. The reply
                                        // returns as 20872 and triggers a reload.
                                        _Volley().volleyRequest_GET("/mobileHandle/materialcategory/clientchosematerial.ashx?action=deletechonsestage" + "&projectId=" + projectId + "&stageId=" + mateScreens.get(position).id, 20872, StageSelectionActivity.this);
                                    }
                                })
                                .setNegativeButton("取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                }).show();
                    }
                    return false;
                }
            });
        }
        // Row taps are handled by onItemClick, which picks the detail screen from isNewRegionType.
        gencenter_list.setOnItemClickListener(StageSelectionActivity.this);
        mScrollView.onRefreshComplete();
    }

    /**
     * Converts dp to pixels with the current display density, truncating the result. For example,
     * 100 dp at density 1.5 gives 150 px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    public void onClick(View v) {
        // add_btn and nocontent_btn share one branch. In state 0 they offer the ways to choose
        // materials. Otherwise they open the confirmation screen, but only when isShowConfirm is
        // 1.
        switch (v.getId()) {
            case R.id.add_btn:
            case R.id.nocontent_btn:
                if (state == 0) {
                    ActionSheetDialog ads = new ActionSheetDialog(this);
                    ads.builder();
                    ads.setTitle("请选择选材的方式");
                    ads.setCancelable(true);
                    ads.setCanceledOnTouchOutside(true);
                    ads.addSheetItem(packageBtnName, ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            Intent intent = new Intent(new Intent(StageSelectionActivity.this, CheckOwnerMealActivity.class));
                            intent.putExtra("projectId", projectId);
                            startActivity(intent);
                        }
                    });
                    // Unlike onIntentClick1, this sheet offers a new stage even when
                    // isNewRegionType is 1.
                    ads.addSheetItem("新增选材阶段", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            Intent intent = new Intent(StageSelectionActivity.this, CreatedStageSelectionActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("projectId", projectId);
                            startActivity(intent);
                        }
                    });
                    ads.addSheetItem("导入选材模板", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            if (0 == templateCount) {
                                ToastUtils.showShortCenterToast(StageSelectionActivity.this, "暂无模板，请前往ERP\n创建业主选材模板");
                                return;
                            }
                            Intent mealArea = new Intent(new Intent(StageSelectionActivity.this, CheckOwnerTemplateActivity.class));
                            mealArea.putExtra("projectId", projectId);
                            startActivity(mealArea);
                        }
                    });
                    ads.show();
                } else {
                    // When isShowConfirm is not 1 in a submitted state, the tap does nothing.
                    if (isShowConfirm == 1) {
                        //材料确认申请
                        Intent intentConfirm = new Intent(StageSelectionActivity.this, OwnerMaterialConfirmDeatilsActivity.class);
                        intentConfirm.putExtra("projectId", projectId);
                        intentConfirm.putExtra("totalAmount", materailMoney.getText().toString());
                        intentConfirm.putExtra("totalRegion", materialNum.getText().toString());
                        startActivity(intentConfirm);
                    }
                }
                break;
            case R.id.generate_btn:
                //审核 / 反审核
                Map<String, String> modifyValues1 = new HashMap<>();
                // Worked example: with state 1 the button reads "审核" and sends status "2". With
                // state 2 it reads "反审核" and sends "4". Any other state also sends "4".
                if (state == 1)
                    modifyValues1.put("status", "2");
                else
                    modifyValues1.put("status", "4");
                setLoadingDiaLog(true);
                // The id comes from this screen's launch extras, so another instance of this
                // screen does not change what this request targets.
                _Volley().volleyStringRequest_POST("/mobileHandle/materialcategory/clientchosematerial.ashx?action=submitstagetotal&projectId=" + projectId + "&ownerRegionMaterialId=" + ownerRegionMaterialId, 20872, modifyValues1, this);
                break;
            case R.id.submit_btn:
                //提交 / 驳回
                Map<String, String> modifyValues = new HashMap<>();
                // State 0 ("提交") sends status "1". Any other state ("驳回") sends "3". Both the
                // submit and generate POSTs use code 20872, so success reloads the record.
                if (state == 0)
                    modifyValues.put("status", "1");
                else
                    modifyValues.put("status", "3");
                setLoadingDiaLog(true);
                _Volley().volleyStringRequest_POST("/mobileHandle/materialcategory/clientchosematerial.ashx?action=submitstagetotal&projectId=" + projectId + "&ownerRegionMaterialId=" + ownerRegionMaterialId, 20872, modifyValues, this);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Records with isNewRegionType 1 open the package screen. Rows with isBigcategory 1 use
        // the newer package screen. Both receive the row's package and stage flags plus this
        // record's ownerRegionMaterialId. Other records open the plain per-stage product list with
        // fewer extras.
        if (isNewRegionType == 1) {
            // 版本材料
            Intent mealArea = new Intent(StageSelectionActivity.this, StandardPackageActivity.class);
            // The first intent is replaced, not reused, so only the extras added below reach the
            // chosen screen.
            if (1 == mateScreens.get(position).isBigcategory)
                mealArea = new Intent(StageSelectionActivity.this, StandardPackageNewActivity.class);
            mealArea.putExtra("stageId", mateScreens.get(position).id);
            mealArea.putExtra("projectId", projectId);
            mealArea.putExtra("packagename", "" + packagename);
            mealArea.putExtra("isPackageIn", mateScreens.get(position).isPackageIn);
            mealArea.putExtra("title", mateScreens.get(position).title);
            mealArea.putExtra("isclStage", mateScreens.get(position).isclStage);
            mealArea.putExtra("stagename", mateScreens.get(position).name);
            mealArea.putExtra("status", mateScreens.get(position).status);
            mealArea.putExtra("ownerRegionMaterialId", ownerRegionMaterialId);
            startActivity(mealArea);
        } else {
            //散单材料
            Intent materialArea = new Intent(StageSelectionActivity.this, OwnerMaterialRegionProductListActivity.class);
            materialArea.putExtra("stageId", mateScreens.get(position).id);
            materialArea.putExtra("projectId", projectId);
            materialArea.putExtra("stagename", mateScreens.get(position).name);
            materialArea.putExtra("title", mateScreens.get(position).title);
            materialArea.putExtra("status", mateScreens.get(position).status);
            startActivity(materialArea);
        }
    }

    @Override
    protected String setTitleString() {
        return "业主选材";
    }

    class MyAcceptanceBroad extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads the record whenever another screen sends the "OwnerSelection" broadcast, for
            // example after it changes stage materials.
            if (intent.getAction().equals("OwnerSelection")) {
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET(url, 355, StageSelectionActivity.this);
            }
        }
    }


}
