/*
 * Hosts the standard package selection. Each region returned by the region-list request gets one
 * tab page: a package-standard list, or a region material list when isclStage is 1. Pages report
 * their checked materials back by broadcast, and BroadReceiver turns each list into id|count
 * strings and posts the save, confirm or requisition request; every reply lands in onSuccess. The
 * bottom buttons send broadcasts keyed by the current tab, so only the matching page answers, and
 * EventBus strings trigger reloads. Subclasses change the region URL, how pages are built and
 * which region is used for adding and scanning.
 */
package com.mobile.cloudcubic.home.material.owner.meal_new;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseFragmentActivity;
import com.mobile.cloudcubic.home.coordination.process.adapter.AppFragmentAdapter;
import com.mobile.cloudcubic.home.material.owner.AreaMaterialMealActivity;
import com.mobile.cloudcubic.home.material.owner.OwnerRecordActivity;
import com.mobile.cloudcubic.home.material.owner.entity.Material;
import com.mobile.cloudcubic.home.material.owner.meal_new.fragment.MaterialProductListFragment;
import com.mobile.cloudcubic.home.material.owner.meal_new.fragment.StandardMarkingFragment;
import com.mobile.cloudcubic.home.material.purchase.PurchaseMaterialListActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.entity.EnhanceTab;
import com.mobile.cloudcubic.widget.view.EnhanceTabLayout;
import com.mobile.cloudcubic.widget.view.SwitchViewPager;
import com.mobile.cloudcubic.zxing.CaptuActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.rong.eventbus.EventBus;

/**
 * 描述:标准套餐页面：业主选材的套餐阶段打开（stageId、projectId、packagename、isPackageIn、title、isclStage、status、
 * ownerRegionMaterialId）。与区域选材页一样每个区域一页：套餐标配（StandardMarkingFragment，选材中或已确认订单），
 * 材料阶段（isclStage 1）为区域材料列表（MaterialProductListFragment）。页面回报勾选的材料后，本页保存数量、
 * 确认材料或生成申购单
 */
public class StandardPackageActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * state and isHideOperate are overwritten by every region-list reply and gate the save,
     * purchase and add-menu actions. ownerRegionMaterialId starts from the intent and is replaced
     * only by a positive server value. confirmBtn mirrors the last chose_marking report.
     */
    protected int stageId, projectId, isPackageIn, state, isHideOperate, ownerRegionMaterialId, confirmBtn;
    /**
     * Tabs in pager order. Entry i pairs with page i in mFragmentList, and its id is the key that
     * pages compare against the currentIndex extra of broadcasts.
     */
    protected final List<EnhanceTab> mTopList = new ArrayList<>();
    private final List<Fragment> mFragmentList = new ArrayList<>();
    private EnhanceTabLayout mEnhanceTabLayout;
    protected SwitchViewPager mPager;
    private TextView choseCountTx;
    private BroadReceiver broad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Registered here and unregistered in onDestroy. onEventMainThread receives the reload
        // messages.
        EventBus.getDefault().register(this);
        stageId = getIntent().getIntExtra("stageId", 0);
        projectId = getIntent().getIntExtra("projectId", 0);
        isPackageIn = getIntent().getIntExtra("isPackageIn", 0);
        state = getIntent().getIntExtra("status", 0);
        ownerRegionMaterialId = getIntent().getIntExtra("ownerRegionMaterialId", 0);
        String title = getIntent().getStringExtra("title");
        setTitleContent(TextUtils.isEmpty(title) ? getIntent().getStringExtra("packagename") : title);
        // 扫码添加与材料详情按偏好中的选材阶段查询
        SharePreferencesUtils.setBasePreferencesInteger(this, "stageId", stageId);
        setOperationImage(R.mipmap.icon_all_xm);
        choseCountTx = (TextView) findViewById(R.id.chose_count_tx);
        for (int id : new int[]{R.id.material_save_tx, R.id.material_confirm_tx, R.id.purchase_tx,
                R.id.generate_subscription_cancel_tx, R.id.generate_subscription_submit_tx}) {
            findViewById(id).setOnClickListener(this);
        }
        mEnhanceTabLayout = (EnhanceTabLayout) findViewById(R.id.enhance_tab_layout);
        mPager = (SwitchViewPager) findViewById(R.id.approval_tab_viewpage);
        // Swiping is disabled, so the page changes only through the tab layout.
        mPager.setCanScrollble(false);
        mEnhanceTabLayout.setupWithViewPager(mPager, 16);
        broad = new BroadReceiver();
        IntentFilter filter = new IntentFilter("chose_marking");
        filter.addAction("confirm_marking");
        filter.addAction("save_marking");
        filter.addAction("GenerateSubscription_marking");
        filter.addAction("current_marking");
        // The receiver is registered as not exported and stays registered until onDestroy
        // unregisters it.
        ContextCompat.registerReceiver(this, broad, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        // The first load uses Config.GETDATA_CODE, which rebuilds every tab and page in onSuccess.
        getData(Config.GETDATA_CODE);
    }

    /** 区域列表接口（各区域一页） */
    protected String regionUrl() {
        // Always sends isPackage=1. StandardPackageNewActivity appends isBigcategory=1 to this
        // base string.
        return "/mobileHandle/materialcategory/clientchosematerial.ashx?action=chonsedRegionListnew&stageId=" + stageId + "&projectId=" + projectId
                + "&isPackage=1";
    }

    /** 第 index 页 */
    protected Fragment createPage(int index, EnhanceTab tab) {
        // Each page receives the tab id, its pager index, and the stage, state and isPackageIn
        // values at build time. A later 732 refresh changes state here but not in pages that
        // already exist.
        Bundle bundle = new Bundle();
        bundle.putInt("projectId", projectId);
        bundle.putInt("id", tab.id);
        bundle.putInt("stage", stageId);
        bundle.putInt("status", state);
        bundle.putInt("index", index);
        bundle.putInt("isPackageIn", isPackageIn);
        // isclStage is read from the launching intent on every call, so all pages of one screen
        // are of the same kind.
        Fragment page = getIntent().getIntExtra("isclStage", 0) == 1 ? new MaterialProductListFragment() : new StandardMarkingFragment();
        page.setArguments(bundle);
        return page;
    }

    /** 当前页签的 id（各页按它回应广播） */
    private int pageKey() {
        // Needs a non-empty mTopList. onClick checks this before calling it, and the add menu
        // offers the actions that use it only when tabs exist.
        return mTopList.get(mPager.getCurrentItem()).id;
    }

    /** 添加材料与扫码所用的区域：当前页签的区域（新版页面为页内选中的区域） */
    protected int currentRegionId() {
        return pageKey();
    }

    private void getData(int code) {
        setLoadingDiaLog(true);
        // The request code decides how onSuccess treats the reply. 732 only refreshes the buttons,
        // while Config.GETDATA_CODE rebuilds the tabs.
        _Volley().volleyRequest_GET(regionUrl(), code, this);
    }

    /** 页面重新统计价格（mBottomMarking）时只刷新状态；添加品类后（Area_Marking）重建各页 */
    public void onEventMainThread(String msg) {
        // Any other string is ignored.
        if ("Area_Marking".equals(msg)) {
            getData(Config.GETDATA_CODE);
        } else if ("mBottomMarking".equals(msg)) {
            getData(732);
        }
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        JSONObject obj = Utils.jsonIsTrue(result);
        if (obj.getIntValue("status") != 200) {
            DialogBox.alert(this, obj.getString("msg"));
            return;
        }
        // 20872 is the reply to save or confirm, and 5717 is the reply to requisition. Both notify
        // owner selection and send the pages a refresh carrying the current tab index, then return
        // before the region-list handling.
        if (requestCode == 20872 || requestCode == 5717) {
            BRConstants.sendBroadcastActivity(this, new String[]{"OwnerSelection"});
            sendBroadcast(new Intent("area_marking").putExtra("selectIndex", mPager.getCurrentItem()));
            ToastUtils.showShortCenterToast(this, obj.getString("msg"));
            if (requestCode == 5717) {
                // Leaves checkbox mode before opening the new requisition. Its id is read from
                // data.id of the reply.
                setSubscriptionMode(0);
                startActivity(new Intent(this, PurchaseMaterialListActivity.class).putExtra("projectId", projectId)
                        .putExtra("orderId", obj.getJSONObject("data").getIntValue("id")).putExtra("state", 0));
            }
            return;
        }
        JSONObject data = obj.getJSONObject("data");
        // A zero or missing value keeps the intent's id, so the requisition request still has one.
        if (data.getIntValue("ownerRegionMaterialId") > 0) {
            ownerRegionMaterialId = data.getIntValue("ownerRegionMaterialId");
        }
        state = data.getIntValue("state");
        isHideOperate = data.getIntValue("isHideOperate");
        // Save is shown only outside package-in mode, with state 0 and operations not hidden.
        // Purchase is shown only in package-in mode with operations not hidden.
        findViewById(R.id.material_save_tx).setVisibility(isPackageIn == 0 && state == 0 && isHideOperate == 0 ? View.VISIBLE : View.GONE);
        findViewById(R.id.purchase_tx).setVisibility(isPackageIn == 1 && isHideOperate == 0 ? View.VISIBLE : View.GONE);
        // A 732 reply stops here, so the existing pages and their checked items are left alone.
        if (requestCode == 732) {
            return;
        }
        // Tabs and pages are rebuilt from scratch. A reply without rows gives zero tabs and shows
        // the no-content view.
        mTopList.clear();
        JSONArray rows = data.getJSONArray("rows");
        for (int i = 0; rows != null && i < rows.size(); i++) {
            EnhanceTab tab = new EnhanceTab();
            tab.id = rows.getJSONObject(i).getIntValue("chooseRegion");
            tab.name = rows.getJSONObject(i).getString("regionname");
            mTopList.add(tab);
        }
        mFragmentList.clear();
        for (int i = 0; i < mTopList.size(); i++) {
            mFragmentList.add(createPage(i, mTopList.get(i)));
        }
        mPager.setAdapter(new AppFragmentAdapter(getSupportFragmentManager(), mFragmentList));
        // 各页都保留，按页签下标或区域 id 发的广播都能到达
        mPager.setOffscreenPageLimit(Math.max(1, mTopList.size()));
        mEnhanceTabLayout.removeTab();
        mEnhanceTabLayout.addTab(mTopList);
        findViewById(R.id.nocontent_tx).setVisibility(mTopList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    public void onClick(View v) {
        // Every button below needs a current tab, so nothing is sent while there are none.
        if (mTopList.isEmpty()) {
            ToastUtils.showShortCenterToast(this, "请先添加品类");
            return;
        }
        int id = v.getId();
        if (id == R.id.material_save_tx) {
            // 标配页按区域 id、材料列表页按页签下标取数量
            sendBroadcast(new Intent("save_marking_fragment").putExtra("currentIndex", pageKey()));
            sendBroadcast(new Intent("save_marking_fragment" + mPager.getCurrentItem()));
        } else if (id == R.id.material_confirm_tx) {
            sendBroadcast(new Intent("confirm_marking_fragment").putExtra("currentIndex", pageKey()));
        } else if (id == R.id.purchase_tx) {
            // Purchase only switches into checkbox mode. The request goes out when submit is
            // pressed and the current page answers with GenerateSubscription_marking.
            setSubscriptionMode(1);
        } else if (id == R.id.generate_subscription_cancel_tx) {
            setSubscriptionMode(0);
        } else if (id == R.id.generate_subscription_submit_tx) {
            sendBroadcast(new Intent("GenerateSubscription_marking_fragment").putExtra("currentIndex", pageKey()));
        }
    }

    /** 1 进入生成申购单的勾选，0 退出 */
    private void setSubscriptionMode(int mode) {
        // Swaps the two bottom bars and tells every page to show or hide its checkboxes.
        findViewById(R.id.bottom_layout_one).setVisibility(mode == 1 ? View.GONE : View.VISIBLE);
        findViewById(R.id.bottom_layout_two).setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
        sendBroadcast(new Intent("current_marking_GenerateSubscription_fragment").putExtra("isGenerateSubscription", mode));
    }

    /** 勾选的材料写成“id|数量”，逗号分隔 */
    private static String idCounts(List<Material.MaterialList> list, boolean selectedOnly) {
        // Skips entries whose id is 0 or less. For example, items (12, count 2, selected) and (15,
        // count 1, unselected) give "12|2" when selectedOnly is true and "12|2,15|1" when it is
        // false. An empty or fully skipped list gives an empty string.
        StringBuilder sb = new StringBuilder();
        for (Material.MaterialList item : list) {
            if (item.id > 0 && (!selectedOnly || item.isSelect == 1)) {
                sb.append(sb.length() == 0 ? "" : ",").append(item.id).append("|").append(item.count);
            }
        }
        return sb.toString();
    }

    @Override
    protected void onIntentClick(View v) {
        // The menu opens only while operations are visible and state is 0.
        if (isHideOperate == 1 || state != 0) {
            return;
        }
        ActionSheetDialog dialog = new ActionSheetDialog(this).builder().setCancelable(true).setCanceledOnTouchOutside(true);
        dialog.addSheetItem("添加品类", ActionSheetDialog.SheetItemColor.Grad, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                startActivity(new Intent(StandardPackageActivity.this, AreaMaterialMealActivity.class)
                        .putExtra("projectId", projectId).putExtra("stageId", stageId));
            }
        });
        // Adding materials and scanning need a current region, so they are offered only when at
        // least one tab exists. Adding a category is always offered.
        if (!mTopList.isEmpty()) {
            dialog.addSheetItem("添加材料", ActionSheetDialog.SheetItemColor.Grad, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    startActivity(new Intent(StandardPackageActivity.this, OwnerRecordActivity.class).putExtra("status", 1)
                            .putExtra("projectId", projectId).putExtra("stage", stageId).putExtra("chonseRegionId", currentRegionId())
                            .putExtra("typeNumber", mPager.getCurrentItem()));
                }
            });
            dialog.addSheetItem("扫码选材", ActionSheetDialog.SheetItemColor.Grad, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("num", 3);
                    startActivity(new Intent(StandardPackageActivity.this, CaptuActivity.class).putExtra("data", bundle)
                            .putExtra("id", currentRegionId()).putExtra("stage", stageId).putExtra("projectId", projectId)
                            .putExtra("typeNumber", mPager.getCurrentItem()));
                }
            });
        }
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        // Undoes both registrations made in onCreate. Skipping either one would leave this
        // finished activity still registered.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        unregisterReceiver(broad);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_material_owner_meal_new_standardpackage_activity);
    }

    @Override
    protected String setTitleString() {
        return "标准套餐";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    /** 各页回报的勾选材料 */
    private class BroadReceiver extends BroadcastReceiver {
        @Override
        @SuppressWarnings("unchecked")
        public void onReceive(Context context, Intent intent) {
            // current_marking carries only a region id and is handed to onRegionChosen. The other
            // actions carry the page's material list under matelist.
            String action = intent.getAction();
            if ("current_marking".equals(action)) {
                onRegionChosen(intent.getIntExtra("regionId", 0));
                return;
            }
            List<Material.MaterialList> list = (List<Material.MaterialList>) intent.getSerializableExtra("matelist");
            // A missing list is treated as empty. Save then posts an empty string, and confirm
            // shows the "please select materials" toast.
            if (list == null) {
                list = new ArrayList<>();
            }
            Map<String, String> param = new HashMap<>();
            if ("chose_marking".equals(action)) {
                // Only updates the screen: it counts the selected items for the summary text
                // (blank when none) and shows the confirm button when the page reports confirmBtn
                // 1.
                confirmBtn = intent.getIntExtra("confirmBtn", 0);
                int count = 0;
                for (Material.MaterialList item : list) {
                    count += item.isSelect == 1 ? 1 : 0;
                }
                choseCountTx.setText(count == 0 ? "" : "已选" + count + "项");
                findViewById(R.id.material_confirm_tx).setVisibility(confirmBtn == 1 ? View.VISIBLE : View.GONE);
            } else if ("confirm_marking".equals(action)) {
                // Confirm sends only the selected items and refuses to send an empty selection.
                String regionmaterils = idCounts(list, true);
                if (regionmaterils.isEmpty()) {
                    ToastUtils.showShortCenterToast(StandardPackageActivity.this, "请选择材料");
                    return;
                }
                param.put("regionmaterils", regionmaterils);
                setLoadingDiaLog(true);
                _Volley().volleyStringRequest_POST("/mobileHandle/materialcategory/clientchosematerial.ashx?action=confirmregionmaterial&projectId="
                        + projectId + "&stage=" + stageId, 20872, param, StandardPackageActivity.this);
            } else if ("save_marking".equals(action)) {
                // Save sends every item with a positive id, selected or not, and posts even when
                // the result is empty.
                param.put("regionmaterils", idCounts(list, false));
                setLoadingDiaLog(true);
                _Volley().volleyStringRequest_POST("/mobileHandle/materialcategory/clientchosematerial.ashx?action=editregionmaterial&projectId="
                        + projectId, 20872, param, StandardPackageActivity.this);
            } else if ("GenerateSubscription_marking".equals(action)) {
                // Requisition sends the selected items along with the stage and
                // ownerRegionMaterialId. Its reply code 5717 opens the new requisition in
                // onSuccess.
                param.put("idstr", idCounts(list, true));
                setLoadingDiaLog(true);
                _Volley().volleyStringRequest_POST("/newmobilehandle/newRequestOrder.ashx?action=createrequstorder&ispackage=1&version=1&projectId="
                        + projectId + "&stageid=" + stageId + "&ownerRegionMaterialId=" + ownerRegionMaterialId, 5717, param, StandardPackageActivity.this);
            }
        }
    }

    /** 新版页面内选中了区域 */
    protected void onRegionChosen(int regionId) {
    }
}
