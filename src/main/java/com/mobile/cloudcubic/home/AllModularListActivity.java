/*
 * Serves many modules from one list screen. onCreate reads the "data" Bundle, derives the title
 * and a module kind from it, and only then runs the parent's onCreate. The kind picks the endpoint
 * in URLS, the row class in ROWS, the adapter in createAdapter and the detail screen in
 * onItemClick, so the kind constants and both arrays must stay index-aligned. The three tabs set
 * tabIndex to 0, 1 or 2, and getUrl sends it along with the URL-encoded title; each tab change
 * restarts at page 1. bind adds each page's parsed rows to mRows, the list the row adapters are
 * built over.
 */
package com.mobile.cloudcubic.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.SignListActivity;
import com.mobile.cloudcubic.home.customer.AddCustomerActivity;
import com.mobile.cloudcubic.home.customer.CustomerDetailsActivity;
import com.mobile.cloudcubic.home.customer.addcustom.news.CustomerDefineDetailsNewActivity;
import com.mobile.cloudcubic.home.design.details.DesignSummaryActivity;
import com.mobile.cloudcubic.home.entity.AccountDe;
import com.mobile.cloudcubic.home.entity.Commission;
import com.mobile.cloudcubic.home.entity.ConstrGress;
import com.mobile.cloudcubic.home.entity.Customer;
import com.mobile.cloudcubic.home.entity.Notice;
import com.mobile.cloudcubic.home.entity.ProjectGen;
import com.mobile.cloudcubic.home.finance.FinanceListActivity;
import com.mobile.cloudcubic.home.finance.PaymentDetailsActivity;
import com.mobile.cloudcubic.home.finance.PettyCashActivity;
import com.mobile.cloudcubic.home.finance.RepairDetailsActivity;
import com.mobile.cloudcubic.home.finance.RevenueActivity;
import com.mobile.cloudcubic.home.finance.SettlementActivity;
import com.mobile.cloudcubic.home.listadapter.AccountAdapter;
import com.mobile.cloudcubic.home.listadapter.CommissionAdapter;
import com.mobile.cloudcubic.home.listadapter.ConstrgressAdapter;
import com.mobile.cloudcubic.home.listadapter.CusterListAdapter;
import com.mobile.cloudcubic.home.listadapter.CustomerAdapter;
import com.mobile.cloudcubic.home.listadapter.FianFlowingAdapter;
import com.mobile.cloudcubic.home.listadapter.MaterialCostAdapter;
import com.mobile.cloudcubic.home.listadapter.NoticeAdapter;
import com.mobile.cloudcubic.home.listadapter.PaymentAdapter;
import com.mobile.cloudcubic.home.listadapter.ProjectGenAdapter;
import com.mobile.cloudcubic.home.listadapter.ReportAdapter;
import com.mobile.cloudcubic.home.listadapter.SettlementAdapter;
import com.mobile.cloudcubic.home.material.afor.MaterialScienceListActivity;
import com.mobile.cloudcubic.home.project.dynamic_new.ProjectSummaryNewActivity;
import com.mobile.cloudcubic.information.entity.FianFlowingWater;
import com.mobile.cloudcubic.utils.Utils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 通用模块列表：标题与左、中、右三个页签由 "data" Bundle 传入，每个页签一个时段/状态（tabIndex 0、1、2），
 * 分页同财务列表；按模块选用行适配器，点一行进入该模块对应的项目/单据界面
 */
public class AllModularListActivity extends FinanceListActivity implements RadioGroup.OnCheckedChangeListener {
    /** 模块类别 */
    private static final int CUSTOMER = 0, REPORT = 1, PROJECT = 2, DESIGN = 3, PROGRESS = 4, COMMISSION = 5,
            ACCOUNT = 6, FLOW = 7, NOTICE = 8, PAYMENT = 9, MATERIAL = 10, PETTY_CASH = 11, SETTLEMENT = 12, WARRANTY = 13;
    /** 各类别的列表接口 */
    private static final String[] URLS = {
            "/mobileHandle/client/myclientList.ashx?action=clientlist",
            "/mobileHandle/client/myclienttreasure.ashx?action=treasurelist",
            "/mobileHandle/client/myclientList.ashx?action=projectlist",
            "/mobileHandle/client/myclientList.ashx?action=designlist",
            "/mobileHandle/myproject/myprojectlist.ashx?action=progresslist",
            "/mobileHandle/financial/Settlement.ashx?action=commissionList",
            "/mobileHandle/financial/financialWater.ashx?action=tradeList",
            "/mobileHandle/financial/projectFinancialWater.ashx?action=waterPayList",
            "/mobileHandle/financial/paymentNotice.ashx?action=costList",
            "/mobileHandle/financial/projectFinancialWater.ashx?action=projectList",
            "/mobileHandle/financial/materialmoney.ashx?action=pList",
            "/mobileHandle/projectreservegold/projectreservegold.ashx?action=pList",
            "/mobileHandle/financial/Settlement.ashx?action=sList",
            "/mobileHandle/projectmanagerrepairInfo/projectRepair.ashx?action=pList"};
    /** 各类别一行的实体（备用金、保修金为两行文字） */
    private static final Class<?>[] ROWS = {ProjectGen.class, ProjectGen.class, ProjectGen.class, Customer.class,
            ConstrGress.class, Commission.class, AccountDe.class, FianFlowingWater.class, Notice.class,
            ProjectGen.class, ProjectGen.class, JSONObject.class, Commission.class, JSONObject.class};

    /**
     * Never null after onCreate: a missing "data" extra is replaced by an empty Bundle, so the
     * getString calls return null or their defaults instead of failing.
     */
    private Bundle data;
    private String title;
    /**
     * kind indexes URLS and ROWS and selects the adapter and the click target. tabIndex is 0, 1 or
     * 2 for the left, center and right tab.
     */
    private int kind, tabIndex;
    /**
     * A raw list because its element class depends on kind (ProjectGen, Customer, Commission,
     * JSONObject and so on), as chosen by ROWS.
     */
    private final List mRows = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate: setTitleString reads data, and title and kind must be ready
        // for any override the parent calls during its own onCreate.
        data = getIntent().getBundleExtra("data");
        if (data == null) {
            data = new Bundle();
        }
        title = setTitleString();
        // The empty-string defaults keep the equals calls in kindOf from receiving null when a tab
        // text is absent.
        kind = kindOf(title, data.getString("left", ""), data.getString("right", ""));
        super.onCreate(savedInstanceState);
        ((RadioButton) findViewById(R.id.modular_tab_left)).setText(data.getString("left"));
        ((RadioButton) findViewById(R.id.modular_tab_center)).setText(data.getString("center"));
        ((RadioButton) findViewById(R.id.modular_tab_right)).setText(data.getString("right"));
        ((RadioGroup) findViewById(R.id.modular_tabs_rg)).setOnCheckedChangeListener(this);
        // 全部客户可直接录入客户
        if (data.containsKey("AddCustomertype")) {
            setOperationImage(R.mipmap.icon_all_add);
        }
    }

    /** 由页签文字和标题分出模块类别 */
    private static int kindOf(String title, String left, String right) {
        // First match wins. The right-tab text is tested first, then the left-tab text, then words
        // in the title, and anything unmatched is PROJECT. Example: title "提成备用金" matches 备用金
        // first and becomes PETTY_CASH, not COMMISSION; "项目验收" matches nothing and falls through
        // to PROJECT.
        if (right.equals("全部客户")) {
            return CUSTOMER;
        } else if (right.equals("全部报备")) {
            return REPORT;
        } else if (right.equals("全部流水")) {
            return FLOW;
        } else if (left.equals("全部")) {
            return ACCOUNT;
        } else if (left.equals("未处理项目")) {
            return NOTICE;
        } else if (left.equals("已确认项目")) {
            return SETTLEMENT;
        } else if (left.equals("保期项目")) {
            return WARRANTY;
        } else if (title.contains("备用金")) {
            return PETTY_CASH;
        } else if (title.contains("提成")) {
            return COMMISSION;
        } else if (title.contains("进度")) {
            return PROGRESS;
        } else if (title.contains("方案") || title.contains("测量")) {
            return DESIGN;
        } else if (title.contains("甲供")) {
            return MATERIAL;
        } else if (title.contains("收款") || title.contains("毛利")) {
            return PAYMENT;
        }
        return PROJECT;
    }

    @Override
    protected BaseAdapter createAdapter() {
        // mRows holds objects of ROWS[kind], so for any kind the adapter, the ROWS entry and the
        // cast in onItemClick must agree.
        switch (kind) {
            case CUSTOMER:
                return new CusterListAdapter(this, mRows, R.layout.home_all_modularlist_item, "0");
            case REPORT:
                return new ReportAdapter(this, mRows, R.layout.home_all_modularlist_item);
            case DESIGN:
                return new CustomerAdapter(this, mRows, R.layout.home_all_modularlist_item, 1);
            case PROGRESS:
                return new ConstrgressAdapter(this, mRows, R.layout.home_all_modularlist_item2);
            case COMMISSION:
                return new CommissionAdapter(this, mRows, R.layout.home_all_modularlist_item);
            case ACCOUNT:
                return new AccountAdapter(this, mRows, R.layout.home_material_account_item);
            case FLOW:
                return new FianFlowingAdapter(this, mRows, R.layout.home_all_modularlist_item3);
            case NOTICE:
                return new NoticeAdapter(this, mRows, R.layout.home_all_modularlist_item);
            case PAYMENT:
                return new PaymentAdapter(this, mRows, R.layout.home_all_modularlist_item1);
            case MATERIAL:
                return new MaterialCostAdapter(this, mRows, R.layout.home_all_modularlist_item);
            case SETTLEMENT:
                return new SettlementAdapter(this, mRows, R.layout.home_all_modularlist_item);
            case PETTY_CASH:
            // These two kinds hold JSONObject rows and use textRowsAdapter, whose lines bind fills
            // through addTextRow.
            case WARRANTY:
                return textRowsAdapter();
            default:
                return new ProjectGenAdapter(this, mRows, R.layout.home_all_modularlist_item);
        }
    }

    @Override
    protected String getUrl() {
        // Example: kind PROGRESS on the center tab with title "进度" gives the progresslist URL plus
        // "&tabIndex=1&title=%E8%BF%9B%E5%BA%A6".
        String url = URLS[kind] + "&tabIndex=" + tabIndex;
        // If encoding throws, the exception is printed and the URL goes out without the title
        // parameter.
        try {
            url += "&title=" + URLEncoder.encode(title, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any id other than the center or right tab counts as the left tab (0).
        tabIndex = checkedId == R.id.modular_tab_center ? 1 : checkedId == R.id.modular_tab_right ? 2 : 0;
        // Goes back to the first page of the new tab before requesting it.
        pageIndex = 1;
        getData();
    }

    @Override
    protected void bind(JSONObject page, boolean firstPage) {
        // A first page replaces the rows; later pages append to them.
        if (firstPage) {
            mRows.clear();
        }
        // The total goes into the shared static Utils.TOTALCOUNT even when this page has no rows.
        Utils.TOTALCOUNT = page.getIntValue("dataRecord");
        String rows = page.getString("rows");
        // A missing or empty rows field adds nothing; after a first page, that leaves the list
        // empty.
        if (TextUtils.isEmpty(rows)) {
            return;
        }
        // Parsed into the class that ROWS[kind] names. For PETTY_CASH and WARRANTY that class is
        // JSONObject, which the loop below casts to.
        List list = JSON.parseArray(rows, ROWS[kind]);
        mRows.addAll(list);
        // Example: applyPrice 500 and realPrice 300 give the line "申请：¥500  已批：¥300"; a warranty
        // row shows its start and end dates joined by 至.
        if (kind == PETTY_CASH || kind == WARRANTY) {
            for (Object item : list) {
                JSONObject row = (JSONObject) item;
                addTextRow(row.getString("projectName"), kind == PETTY_CASH
                        ? "申请：¥" + row.getString("applyPrice") + "  已批：¥" + row.getString("realPrice")
                        : "保修期：" + row.getString("repairStartDate") + " 至 " + row.getString("repairEndDate"));
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions outside mRows are ignored.
        if (position < 0 || position >= mRows.size()) {
            return;
        }
        Object row = mRows.get(position);
        Bundle bundle = new Bundle();
        Intent intent;
        switch (kind) {
            case CUSTOMER:
            case REPORT:
                // 与客户列表一样带上该行的客户类型与列表类型（报备为 6）
                ProjectGen customer = (ProjectGen) row;
                intent = new Intent(this, CustomerDefineDetailsNewActivity.class).putExtra("id", customer.id)
                        .putExtra("custType", kind == REPORT ? 2 : customer.custTypeInt == 2 || customer.custTypeInt == 6 ? 1 : 3)
                        .putExtra("number", customer.custTypeInt + "").putExtra("custlistType", kind == REPORT ? "6" : "1");
                break;
            case DESIGN:
                intent = new Intent(this, DesignSummaryActivity.class).putExtra("projectId", ((Customer) row).id);
                break;
            case PROGRESS:
                intent = projectIntent(((ConstrGress) row).id, "进度");
                break;
            case COMMISSION:
                // 佣金详情：CustomerDetailsActivity 的 num 2
                bundle.putString("title", "提成详情");
                bundle.putInt("id", ((Commission) row).id);
                bundle.putInt("num", 2);
                intent = new Intent(this, CustomerDetailsActivity.class).putExtra("data", bundle);
                break;
            case SETTLEMENT:
                bundle.putInt("id", ((Commission) row).id);
                intent = new Intent(this, SettlementActivity.class).putExtra("data", bundle);
                break;
            case ACCOUNT:
                bundle.putInt("id", ((AccountDe) row).id);
                bundle.putInt("posinum", ((AccountDe) row).typeId);
                intent = new Intent(this, RevenueActivity.class).putExtra("data", bundle);
                break;
            case FLOW:
            case NOTICE:
                // 1：流水帐明细  2：收款通知单明细
                boolean flow = kind == FLOW;
                // FLOW and NOTICE differ only in which row class is read and in num, 1 or 2.
                bundle.putInt("dataid", flow ? ((FianFlowingWater) row).id : ((Notice) row).id);
                bundle.putInt("pid", flow ? ((FianFlowingWater) row).pid : ((Notice) row).pid);
                bundle.putInt("typeId", flow ? ((FianFlowingWater) row).typeId : ((Notice) row).typeId);
                bundle.putString("title", title);
                bundle.putInt("num", flow ? 1 : 2);
                intent = new Intent(this, PaymentDetailsActivity.class).putExtra("data", bundle);
                break;
            case MATERIAL:
                // 甲供材料：该项目的甲供材料清单（num 1）
                bundle.putString("title", title);
                bundle.putInt("id", ((ProjectGen) row).id);
                bundle.putInt("num", 1);
                intent = new Intent(this, MaterialScienceListActivity.class).putExtra("data", bundle);
                break;
            case PETTY_CASH:
                bundle.putInt("id", ((JSONObject) row).getIntValue("id"));
                intent = new Intent(this, PettyCashActivity.class).putExtra("data", bundle);
                break;
            case WARRANTY:
                bundle.putInt("id", ((JSONObject) row).getIntValue("id"));
                // state is sent as text, e.g. 1 becomes "1".
                bundle.putString("state", "" + ((JSONObject) row).getIntValue("state"));
                intent = new Intent(this, RepairDetailsActivity.class).putExtra("data", bundle);
                break;
            default:
                // Every remaining kind, PROJECT included, holds ProjectGen rows. A title
                // containing 签到 opens the sign-in list instead of the project screen.
                int projectId = ((ProjectGen) row).id;
                if (title.contains("签到")) {
                    bundle.putString("title", "签到列表");
                    bundle.putInt("id", projectId);
                    bundle.putInt("num", 1);
                    intent = new Intent(this, SignListActivity.class).putExtra("data", bundle);
                } else {
                    // projectTab may return null; the project screen then opens without a pd_Jump
                    // extra.
                    intent = projectIntent(projectId, projectTab(title));
                }
                break;
        }
        startActivity(intent);
    }

    /** 项目首页，打开模块对应的页签 */
    private Intent projectIntent(int projectId, String tab) {
        Intent intent = new Intent(this, ProjectSummaryNewActivity.class).putExtra("projectId", projectId);
        // A null tab means no pd_Jump extra.
        return tab == null ? intent : intent.putExtra("pd_Jump", tab);
    }

    /** 模块在项目首页上的页签，没有则为项目动态 */
    private static String projectTab(String title) {
        // The left item is the word searched for in the title and the right item is the tab name
        // passed on; the first pair in order wins. Example: "工程交流" gives "动态", and a title with
        // none of the words gives null.
        String[][] tabs = {{"验收", "验收"}, {"评分", "评分"}, {"交流", "动态"}, {"奖罚", "赏罚"}};
        for (String[] tab : tabs) {
            if (title.contains(tab[0])) {
                return tab[1];
            }
        }
        return null;
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_allmodular_list_activity);
    }

    @Override
    protected String setTitleString() {
        // Prefers the Bundle's title, then the "title" extra, and returns "" rather than null.
        String title = data.getString("title");
        if (TextUtils.isEmpty(title)) {
            title = getIntent().getStringExtra("title");
        }
        return title == null ? "" : title;
    }

    /** 录入客户(全部客户) */
    @Override
    protected void onIntentClick(View view) {
        // Same key test as the add icon in onCreate, so the action only runs where the icon is
        // shown. The key's int value becomes the new customer's "type".
        if (data.containsKey("AddCustomertype")) {
            Bundle bundle = new Bundle();
            bundle.putInt("type", data.getInt("AddCustomertype"));
            startActivity(new Intent(this, AddCustomerActivity.class).putExtra("data", bundle));
        }
    }
}
