/*
 * Shows per-user activity statistics. The intent's type picks a design ("1") or business ("2")
 * view, and onCreate and every pull-down send the same GET tagged 355. onSuccess routes a
 * status-200 reply to mDesignBind or mBusinessBind. Both rebuild the shared mScreenTypeEntity list
 * in place, one AllCustomerEntity per titled group holding ChangeScreen rows of name, count, unit
 * and ids, then notify the adapter given that same list. The loading dialog and the refresh
 * indicator are cleared on every reply, success or failure.
 */
package com.mobile.cloudcubic.im.notice_module;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerEntity;
import com.mobile.cloudcubic.home.customer.entity.ChangeScreen;
import com.mobile.cloudcubic.im.notice_module.adapter.DynamicStatisticsAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;

public class DynamicStatisticsActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {
    private TextView hintTx;
    private String type;//类型 1 我的设计 2 我的业务
    private PullToRefreshScrollView mScrollView;
    private ListViewScroll mTypeChildList;
    private DynamicStatisticsAdapter mTypeAdapter;
    /**
     * Backing list handed to mTypeAdapter at creation; it is changed in place and never
     * reassigned, so the adapter always sees the current groups.
     */
    private ArrayList<AllCustomerEntity> mScreenTypeEntity = new ArrayList<>();
    /**
     * Server base URL and record id used in the request; both come from the intent, and host falls
     * back to Utils.getHost() when absent.
     */
    private String host;
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        type = getIntent().getStringExtra("type");//1 我的设计 2 我的业务
        id = getIntent().getStringExtra("id");
        host = getIntent().getStringExtra("host");
        // Missing extras become empty strings, so the equals checks below and the query string
        // never meet null; an empty id still sends "id=" with no value.
        if (TextUtils.isEmpty(type)) {
            type = "";
        }
        if (TextUtils.isEmpty(id)) {
            id = "";
        }
        if (TextUtils.isEmpty(host)) {
            host = Utils.getHost();
        }
        hintTx = (TextView) findViewById(R.id.hint_tx);
        // Only types 1 and 2 set the hint and title; any other value leaves the hint text
        // untouched and later makes onSuccess bind nothing.
        if (type.equals("1")) {
            hintTx.setText("我的设计");
            setTitleContent("我的设计动态统计");
        } else if (type.equals("2")) {
            hintTx.setText("我的业务");
            setTitleContent("我的业务动态统计");
        }
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // BOTH lets the user pull either way, but only pull-down reloads.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);
        mTypeChildList = (ListViewScroll) findViewById(R.id.typechild_list);
        mTypeAdapter = new DynamicStatisticsAdapter(this, mScreenTypeEntity);
        mTypeChildList.setAdapter(mTypeAdapter);
        // The dialog is turned off in onSuccess or onFailure; 355 is the tag those callbacks use
        // to recognise this request.
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_GET(host + "/ajaxHandle/synchronization/JCallBackSynchronizationHandler.ashx?action=message&id=" + id, 355, this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Repeats the initial request; the binders clear the list first, so a refresh replaces the
        // groups rather than appending to them.
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_GET(host + "/ajaxHandle/synchronization/JCallBackSynchronizationHandler.ashx?action=message&id=" + id, 355, this);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // There is no paging, so pull-up only ends the gesture to hide the indicator.
        mScrollView.onRefreshComplete();
    }


    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.im_notice_module_dynamicstatistics_activity);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected String setTitleString() {
        return "动态统计";
    }

    @Override
    public void onSuccess(String result, int tag) {
        // Both indicators are cleared before the tag check, so they close even for a tag this
        // screen does not handle.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (tag == 355) {
            JSONObject json = Utils.jsonIsTrue(result);
            // A non-200 status shows the server's msg through DialogBox.alertFins instead of
            // binding, and the earlier list stays on screen.
            if (json.getIntValue("status") == 200) {
                if (type.equals("1")) {
                    mDesignBind(json);
                } else if (type.equals("2")) {
                    mBusinessBind(json);
                }
            } else
                DialogBox.alertFins(this, json.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object obj, int tag) {
        // Any failure, whatever its tag, hides both indicators and shows the generic failure
        // toast; the list keeps its earlier contents.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }

    //我的设计
    public void mDesignBind(JSONObject json) {
        // Builds up to three groups: customer work, design work and all-customer totals. For codes
        // other than hy the groups hold 2, 2 and 5 rows. For hy the first two groups get no name
        // and are dropped, which leaves one group of 6 rows.
        mScreenTypeEntity.clear();
        // The payload sits as a JSON string under data and is parsed on its own; every count and
        // ids field below is read from it by key.
        JSONObject object = JSON.parseObject(json.getString("data"));
        String companyCode = object.getString("companyCode");
        String decryptCompanyCode = object.getString("decryptCompanyCode");
        //1 关于客户工作 2 关于设计工作 3 所有客户统计
        for (int i = 0; i < 3; i++) {
            AllCustomerEntity entity = new AllCustomerEntity();
            // For hy, i 0 and 1 match no branch, so entity.name stays unset and the group is
            // skipped at the isEmpty check after its rows are built.
            if (i == 0 && !decryptCompanyCode.equals("hy")) {
                entity.name = "关于客户工作";
            } else if (i == 1 && !decryptCompanyCode.equals("hy")) {
                entity.name = "关于设计工作";
            } else if (i == 2) {
                entity.name = "所有客户统计";
            }
            entity.number = 3;
            entity.mScreenList = new ArrayList<>();
            // The row count is 5 by default and 6 for hy, then overridden to 2 for the first two
            // groups whatever the code. For example, hy with i 2 gives 6, and any code with i 1
            // gives 2.
            int number = 5;
            if (decryptCompanyCode.equals("hy")) {
                number = 6;
            }
            if (i == 0 || i == 1) {
                number = 2;
            }

            for (int n = 0; n < number; n++) {
                ChangeScreen screenEntity = new ChangeScreen();
                // The unit label defaults to 个; specific rows below replace it with 次, 元 or 项.
                screenEntity.type = "个";
                // companyCode is copied into every row, with a missing or empty value stored as an
                // empty string.
                screenEntity.companyCode = TextUtils.isEmpty(object.getString("companyCode")) ? "" : object.getString("companyCode");
                if (i == 0) {
                    if (n == 0) {
                        screenEntity.ids = object.getString("gj_ids");
                        screenEntity.name = "跟进客户";
                        screenEntity.nameTx = "我跟进的客户";
                        screenEntity.count = object.getString("gj");
                        screenEntity.type = "次";
                    } else if (n == 1) {
                        screenEntity.ids = object.getString("sk_ids");
                        screenEntity.name = "收款金额";
                        screenEntity.nameTx = "我收款的客户";
                        screenEntity.count = object.getString("sk");
                        screenEntity.type = "元";
                    }
                } else if (i == 1) {
                    if (n == 0) {
                        screenEntity.ids = object.getString("sj_ids");
                        screenEntity.name = "设计阶段";
                        screenEntity.nameTx = "我的设计阶段项目";
                        screenEntity.count = object.getString("sj");
                        screenEntity.type = "项";
                    } else if (n == 1) {
                        screenEntity.ids = object.getString("ys_ids");
                        screenEntity.name = "预算报价";
                        screenEntity.nameTx = "我的预算报价项目";
                        screenEntity.count = object.getString("ys");
                        screenEntity.type = "项";
                    }
                } else if (i == 2) {
                    // The totals for codes other than hy list five stages, each with its own ids
                    // list and count.
                    if (!decryptCompanyCode.equals("hy")) {
                        if (n == 0) {
                            screenEntity.ids = object.getString("xz_ids");
                            screenEntity.name = "新增有效";
                            screenEntity.nameTx = "我的新增客户";
                            screenEntity.count = object.getString("xz");
                        } else if (n == 1) {
                            screenEntity.ids = object.getString("dd_ids");
                            screenEntity.name = "到店客户";
                            screenEntity.nameTx = "我的到店客户";
                            screenEntity.count = object.getString("dd");
                        } else if (n == 2) {
                            screenEntity.ids = object.getString("lf_ids");
                            screenEntity.name = "量房客户";
                            screenEntity.nameTx = "我的量房客户";
                            screenEntity.count = object.getString("lf");
                        } else if (n == 3) {
                            screenEntity.ids = object.getString("jd_ids");
                            screenEntity.name = "交定客户";
                            screenEntity.nameTx = "我的交定客户";
                            screenEntity.count = object.getString("jd");
                        } else if (n == 4) {
                            screenEntity.ids = object.getString("qd_ids");
                            screenEntity.name = "签单客户";
                            screenEntity.nameTx = "我的签单客户";
                            screenEntity.count = object.getString("qd");
                        }
                    } else {
                        // The hy set reorders and renames stages and adds three amount rows (设计合同,
                        // 签单金额, 主材金额) that set no ids.
                        if (n == 0) {
                            screenEntity.ids = object.getString("xz_ids");
                            screenEntity.name = "新增咨询";
                            screenEntity.nameTx = "我的新增咨询";
                            screenEntity.count = object.getString("xz");
                        } else if (n == 1) {
                            screenEntity.ids = object.getString("lf_ids");
                            screenEntity.name = "量房客户";
                            screenEntity.nameTx = "我的量房客户";
                            screenEntity.count = object.getString("lf");
                        } else if (n == 2) {
                            screenEntity.ids = object.getString("qd_ids");
                            screenEntity.name = "签单有效";
                            screenEntity.nameTx = "我的签单有效";
                            screenEntity.count = object.getString("qd");
                        } else if (n == 3) {
                            screenEntity.name = "设计合同";
                            screenEntity.nameTx = "我的设计合同";
                            screenEntity.count = object.getString("sjht");
                        } else if (n == 4) {
                            screenEntity.name = "签单金额";
                            screenEntity.nameTx = "我的签单金额";
                            screenEntity.count = object.getString("qdje");
                        } else if (n == 5) {
                            screenEntity.name = "主材金额";
                            screenEntity.nameTx = "我的主材金额";
                            screenEntity.count = object.getString("zcje");
                        }
                    }

                }
                entity.mScreenList.add(screenEntity);
            }
            // Drops unnamed groups, which happens only to the first two groups under hy.
            if (!TextUtils.isEmpty(entity.name)) {
                mScreenTypeEntity.add(entity);
            }
        }
        // A single notify after the whole rebuild, since the adapter shares this list.
        mTypeAdapter.notifyDataSetChanged();
    }

    //我的业务
    public void mBusinessBind(JSONObject json) {
        // Always yields two groups, customer work with 2 rows and all-customer totals with 6 rows,
        // with no company-specific branch. The totals add a 报备 row between new and to-store
        // customers.
        mScreenTypeEntity.clear();
        JSONObject object = JSON.parseObject(json.getString("data"));
        //1 关于客户工作 2 所有客户统计
        for (int i = 0; i < 2; i++) {
            AllCustomerEntity entity = new AllCustomerEntity();
            if (i == 0) {
                entity.name = "关于客户工作";
            } else if (i == 1) {
                entity.name = "所有客户统计";
            }
            entity.number = 3;
            entity.mScreenList = new ArrayList<>();
            // 6 rows for the totals group, cut to 2 for the customer-work group.
            int number = 6;
            if (i == 0) {
                number = 2;
            }

            for (int n = 0; n < number; n++) {
                ChangeScreen screenEntity = new ChangeScreen();
                screenEntity.type = "个";
                screenEntity.companyCode = TextUtils.isEmpty(object.getString("companyCode")) ? "" : object.getString("companyCode");
                if (i == 0) {
                    if (n == 0) {
                        screenEntity.ids = object.getString("gj_ids");
                        screenEntity.name = "跟进客户";
                        screenEntity.nameTx = "我跟进的客户";
                        screenEntity.count = object.getString("gj");
                        screenEntity.type = "次";
                    } else if (n == 1) {
                        screenEntity.ids = object.getString("sk_ids");
                        screenEntity.name = "收款金额";
                        screenEntity.nameTx = "我收款的客户";
                        screenEntity.count = object.getString("sk");
                        screenEntity.type = "元";
                    }
                } else if (i == 1) {
                    if (n == 0) {
                        screenEntity.ids = object.getString("xz_ids");
                        screenEntity.name = "新增有效";
                        screenEntity.nameTx = "我的新增客户";
                        screenEntity.count = object.getString("xz");
                    } else if (n == 1) {
                        screenEntity.ids = object.getString("bb_ids");
                        screenEntity.name = "报备客户";
                        screenEntity.nameTx = "我的报备客户";
                        screenEntity.count = object.getString("bb");
                    } else if (n == 2) {
                        screenEntity.ids = object.getString("dd_ids");
                        screenEntity.name = "到店客户";
                        screenEntity.nameTx = "我的到店客户";
                        screenEntity.count = object.getString("dd");
                    } else if (n == 3) {
                        screenEntity.ids = object.getString("lf_ids");
                        screenEntity.name = "量房客户";
                        screenEntity.nameTx = "我的量房客户";
                        screenEntity.count = object.getString("lf");
                    } else if (n == 4) {
                        screenEntity.ids = object.getString("jd_ids");
                        screenEntity.name = "交定客户";
                        screenEntity.nameTx = "我的交定客户";
                        screenEntity.count = object.getString("jd");
                    } else if (n == 5) {
                        screenEntity.ids = object.getString("qd_ids");
                        screenEntity.name = "签单客户";
                        screenEntity.nameTx = "我的签单客户";
                        screenEntity.count = object.getString("qd");
                    }
                }
                entity.mScreenList.add(screenEntity);
            }
            // Both groups are always named, so unlike mDesignBind no emptiness check comes before
            // adding.
            mScreenTypeEntity.add(entity);
        }
        mTypeAdapter.notifyDataSetChanged();
    }
}
