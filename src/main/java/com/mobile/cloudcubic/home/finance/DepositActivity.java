/*
 * Lists cooperating companies' deposit records in two tabs, with pull-to-refresh. The two buttons
 * switch generalIndex between 0 and 1, which is appended to the companyList URL as tabIndex and
 * also handed to DepositAdapter to choose each row's actions. Every load goes through pageData
 * with request tag 355, and onSuccess passes the reply to GenBind, which appends parsed Deposit
 * entries to the shared deposot list and sets a new adapter over it. Rows open
 * DepositDetailsActivity on tab 0 or ApplyDepositDetailsActivity on tab 1, and both tabs link to
 * MyConstructionSiteListActivity.
 */
package com.mobile.cloudcubic.home.finance;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.project.MyConstructionSiteListActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageActi;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

public class DepositActivity extends BaseActivity implements View.OnClickListener {

    private Button genleft, genright;
    /**
     * Current tab, 0 or 1. It is appended as-is to the URL as tabIndex and captured by
     * DepositAdapter as num, and pull-down refresh reloads this tab.
     */
    private int generalIndex = 0;
    private ListViewScroll genhezuo_list;
    /**
     * Rows for the current tab. Each load path replaces it with a fresh list before requesting,
     * and GenBind appends to it, so the adapter shows only the latest reply's items.
     */
    private List<Deposit> deposot;
    private PullToRefreshScrollView mScrollView;
    private String url;
    static final int page_size = 50;
    /**
     * Static, so it is shared by every instance and kept across launches of this screen. The
     * refresh paths set it back to 1, and tab switches reuse whatever value it holds.
     */
    static int page_index = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        genleft = (Button) findViewById(R.id.heleft_btn);
        genright = (Button) findViewById(R.id.heright_btn);
        genhezuo_list = (ListViewScroll) findViewById(R.id.genhezuo_list);
        // Sets up the list's empty state through ScrollConstants before any data arrives.
        ScrollConstants.setListViewEmpty(genhezuo_list, this);
        url = "/mobileHandle/financial/deposit.ashx?action=companyList&tabIndex=";
        // First load: tab 0 with the current page_index.
        pageData(this, url, generalIndex, page_size, page_index);
        // The list is created right after the first request is sent, and GenBind needs it non-null
        // when the reply arrives.
        deposot = new ArrayList<Deposit>();
        genleft.setOnClickListener(this);
        genright.setOnClickListener(this);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode.BOTH enables both pull-down and pull-up gestures, and the listener below maps them
        // to initData.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH,
                true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down reloads the current tab from page 1.
                initData(generalIndex);
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up calls initData(3), which, as initData shows, clears the list and
                // requests page 1 of the current tab again.
                initData(3);
            }
        });
    }

    /**
     * Datatype 3, 0 and 1 each clear deposot, set page_index to 1 and request the current tab,
     * while any other value sends nothing. onRefreshComplete runs immediately here and again in
     * onSuccess or onFailure when the reply lands.
     */
    private void initData(final int datatype) {
        if (datatype == 3) {
            deposot = new ArrayList<Deposit>();
            page_index = 1;
            pageData(this, url, generalIndex, page_size, page_index);
        } else if (datatype == 0) {
            deposot = new ArrayList<Deposit>();
            page_index = 1;
            pageData(this, url, generalIndex, page_size, page_index);
        } else if (datatype == 1) {
            deposot = new ArrayList<Deposit>();
            page_index = 1;
            pageData(this, url, generalIndex, page_size, page_index);
        }
        mScrollView.onRefreshComplete();
    }

    /**
     * Builds the request as url + generalIndex + "&pageSize=" + Config.pageSize + "&pageindex=" +
     * page_index. For example, tab 1 on page 1 gives
     * "...companyList&tabIndex=1&pageSize=<Config.pageSize>&pageindex=1", and tag 355 is what
     * comes back as onSuccess's method.
     */
    private void pageData(final Context mContext, String url, int generalIndex,
                          int page_size, int page_index) {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(
                url + generalIndex + "&pageSize=" + Config.pageSize
                        + "&pageindex=" + page_index,
                355, this);
    }

    @Override
    public void onSuccess(String result, int method) {
        // Hides the dialog and ends the refresh animation for every reply, then binds only when
        // status is 200; otherwise it shows the server's msg.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject jsonobject = Utils.jsonIsTrue(result);
        if (jsonobject.getIntValue("status") == 200) {
            GenBind(result);
        } else {
            DialogBox.alert(this, jsonobject.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object error, int method) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Shows the fixed Config.RequestFailure text as a short toast.
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_finance_deposit_main);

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
        return "合作保证金";
    }

    /**
     * Parses the response again and reads data.items. Each element is turned back into a
     * JSONObject through toString, null elements are skipped, and absent int fields read as 0
     * through getIntValue. When items is absent or empty, an adapter is still set over the list,
     * so previous rows disappear.
     */
    private void GenBind(String result) {
        com.alibaba.fastjson.JSONObject jsonobject = JSON.parseObject(result);
        if (jsonobject.getIntValue("status") != 200) {
            DialogBox.alert(this, jsonobject.getString("msg"));
        } else {
            com.alibaba.fastjson.JSONObject count = JSON.parseObject(jsonobject
                    .getString("data"));
            JSONArray genaccount = count.getJSONArray("items");
            if (genaccount != null && genaccount.size() > 0) {
                for (int i = 0; i < genaccount.size(); i++) {
                    com.alibaba.fastjson.JSONObject account = JSON
                            .parseObject(genaccount.get(i).toString());
                    if (account != null) {
                        int ID = account.getIntValue("ID"); // 申请ID
                        String companyAddress = account
                                .getString("companyAddress"); // 地址
                        String companyName = account.getString("companyName");// 公司名称
                        String tel = account.getString("tel");// 电话
                        String companyid = account.getString("companyid");// id
                        String CompanyCode = account.getString("CompanyCode");
                        String commonTelephone = account
                                .getString("commonTelephone");
                        // The adapter treats exactly 1 in these two states as a pending return
                        // request and a pending stop request.
                        int applyreturnstate = account
                                .getIntValue("applyreturnstate");
                        int applystopstate = account
                                .getIntValue("applystopstate");
                        String logo = account.getString("logo");
                        String personnelName = account
                                .getString("personnelName");
                        Deposit deposits = new Deposit(ID, companyAddress, companyName,
                                tel, companyid, CompanyCode, commonTelephone,
                                applyreturnstate, applystopstate, logo,
                                personnelName);
                        deposot.add(deposits);
                    }

                }
            }
            // The tab index is captured into the adapter now, so row actions follow the tab that
            // was current when the reply was bound.
            genhezuo_list.setAdapter(new DepositAdapter(this, deposot,
                    R.layout.home_finance_deposit_item, generalIndex));

        }
    }

    @Override
    public void onClick(View v) {
        // Each tab button gives the pressed button the selected colour and background and the
        // other the hidden look, then sets generalIndex, clears the list and reloads.
        Resources resource = getResources();
        switch (v.getId()) {
            case R.id.heleft_btn:
                genleft.setTextColor(resource.getColor(R.color.color2));
                genleft.setBackgroundResource(R.drawable.agenleftbk);
                genright.setTextColor(resource
                        .getColor(R.color.Blue_Btn_Tx_Stare));
                genright.setBackgroundResource(R.drawable.agenhidebk);
                generalIndex = 0;
                deposot = new ArrayList<Deposit>();
                // Uses page_index as it stands, since only initData resets it to 1.
                pageData(this, url, generalIndex, page_size, page_index);
                break;
            case R.id.heright_btn:
                genleft.setTextColor(resource
                        .getColor(R.color.Blue_Btn_Tx_Stare));
                genleft.setBackgroundResource(R.drawable.agenhidebk);
                genright.setTextColor(resource.getColor(R.color.color2));
                genright.setBackgroundResource(R.drawable.agenrightbk);
                generalIndex = 1;
                deposot = new ArrayList<Deposit>();
                pageData(this, url, generalIndex, page_size, page_index);
                break;
        }

    }

    /**
     * Renders Deposit rows for one tab. num, the tab index, picks the two action labels and the
     * screens they open.
     */
    private class DepositAdapter extends BaseAdapter {
        // 定义Context
        private Context mContext;
        private List<Deposit> deposit;
        private int resourceId;
        private LayoutInflater inflater;
        private int num;

        /**
         * 描述：DepositAdapter构造方法.
         *
         * @param mContext , resourceId
         */
        public DepositAdapter(Context mContext, List<Deposit> deposit,
                              int resourceId, int num) {
            super();
            this.mContext = mContext;
            this.deposit = deposit;
            this.resourceId = resourceId;
            this.num = num;
            this.inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return deposit.size();
        }

        @Override
        public Object getItem(int position) {
            return deposit.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Uses the ViewHolder pattern: child views are looked up once per inflated row and
            // kept as the row's tag for reuse.
            final Deposit entity = (Deposit) getItem(position);
            // 初始化ViewHolder类
            ViewHolder viHolder = null;
            // convertView 重用
            if (convertView == null) {
                convertView = inflater.inflate(resourceId, null);
                viHolder = new ViewHolder();

                viHolder.coherent_img = (ImageActi) convertView
                        .findViewById(R.id.coherent_img);
                viHolder.cohetitle_tx = (TextView) convertView
                        .findViewById(R.id.cohetitle_tx);
                viHolder.coheconter_tx = (TextView) convertView
                        .findViewById(R.id.coheconter_tx);
                viHolder.phone_tx = (TextView) convertView
                        .findViewById(R.id.phone_tx);
                viHolder.stop_tx = (TextView) convertView
                        .findViewById(R.id.stop_tx);
                viHolder.select_tx = (TextView) convertView
                        .findViewById(R.id.select_tx);
                viHolder.apply_tx = (TextView) convertView
                        .findViewById(R.id.apply_tx);
                viHolder.applyyajin_tx = (TextView) convertView
                        .findViewById(R.id.applyyajin_tx);
                convertView.setTag(viHolder);
            } else {
                viHolder = (ViewHolder) convertView.getTag();
            }
            // Loads the logo through ImagerLoaderUtil with R.drawable.defaultproject as its
            // default image.
            ImagerLoaderUtil.getInstance(mContext).displayMyImage(entity.getLogo(),
                    viHolder.coherent_img, R.drawable.defaultproject);
            viHolder.cohetitle_tx.setText(entity.getCompanyName());
            viHolder.coheconter_tx.setText(entity.getCompanyAddress());
            viHolder.phone_tx.setText(entity.getTel());
            // Each marker is set both ways, text or cleared and shown or GONE, because recycled
            // rows would otherwise keep another company's markers.
            if (entity.getApplystopstate() == 1) {
                viHolder.apply_tx.setText("[已申请终止合作]");
            } else {
                viHolder.apply_tx.setText("");
            }
            if (entity.getApplyreturnstate() == 1) {
                viHolder.applyyajin_tx.setVisibility(View.VISIBLE);
                viHolder.applyyajin_tx.setText("[已申请退还押金]");
            } else {
                viHolder.applyyajin_tx.setVisibility(View.GONE);
            }
            // Listeners are reassigned on every bind, so each captures this position's entity
            // rather than the one a recycled view last showed.
            if (num == 0) {
                viHolder.stop_tx.setText("申请终止合作");
                viHolder.select_tx.setText("查看合作项目");
                viHolder.stop_tx.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(DepositActivity.this,
                                DepositDetailsActivity.class);
                        Bundle bundle = new Bundle();
                        // DepositDetailsActivity reads the company code under "id" and the stop
                        // state under "applystopstate", so these keys must match.
                        bundle.putString("id", entity.getCompanyCode());
                        bundle.putInt("applystopstate",
                                entity.getApplystopstate());
                        intent.putExtra("data", bundle);
                        startActivity(intent);
                    }
                });
                viHolder.select_tx.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(DepositActivity.this,
                                MyConstructionSiteListActivity.class));
                    }
                });
            } else if (num == 1) {
                // Tab 1 opens ApplyDepositDetailsActivity instead, passing the numeric ID, both
                // states and CompanyCode.
                viHolder.stop_tx.setText("查看押金");
                viHolder.select_tx.setText("查看合作项目");
                viHolder.stop_tx.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(DepositActivity.this,
                                ApplyDepositDetailsActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("id", entity.getID());
                        bundle.putInt("returnstate",
                                entity.getApplyreturnstate());
                        bundle.putInt("stopstate", entity.getApplystopstate());
                        bundle.putString("CompanyCode", entity.getCompanyCode());
                        intent.putExtra("data", bundle);
                        startActivity(intent);
                    }
                });
                viHolder.select_tx.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(DepositActivity.this,
                                MyConstructionSiteListActivity.class));

                    }
                });
            }
            return convertView;
        }

        class ViewHolder {
            ImageActi coherent_img;
            TextView cohetitle_tx, coheconter_tx, phone_tx, stop_tx,
                    select_tx, apply_tx, applyyajin_tx;
        }

    }

    /**
     * One company row parsed from an items element, with fields named after its JSON keys. As a
     * non-static inner class, each instance holds a reference to the activity.
     */
    private class Deposit {
        private int ID;
        private String companyAddress;
        private String companyName;
        private String tel;
        private String companyid;
        private String CompanyCode;
        private String commonTelephone;
        private int applyreturnstate;
        private int applystopstate;
        private String logo;
        private String personnelName;

        public int getID() {
            return ID;
        }

        public void setID(int iD) {
            ID = iD;
        }

        public String getCompanyAddress() {
            return companyAddress;
        }

        public void setCompanyAddress(String companyAddress) {
            this.companyAddress = companyAddress;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public String getCompanyid() {
            return companyid;
        }

        public void setCompanyid(String companyid) {
            this.companyid = companyid;
        }

        public String getCompanyCode() {
            return CompanyCode;
        }

        public void setCompanyCode(String companyCode) {
            CompanyCode = companyCode;
        }

        public String getCommonTelephone() {
            return commonTelephone;
        }

        public void setCommonTelephone(String commonTelephone) {
            this.commonTelephone = commonTelephone;
        }

        public int getApplyreturnstate() {
            return applyreturnstate;
        }

        public void setApplyreturnstate(int applyreturnstate) {
            this.applyreturnstate = applyreturnstate;
        }

        public int getApplystopstate() {
            return applystopstate;
        }

        public void setApplystopstate(int applystopstate) {
            this.applystopstate = applystopstate;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getPersonnelName() {
            return personnelName;
        }

        public void setPersonnelName(String personnelName) {
            this.personnelName = personnelName;
        }

        /**
         * Argument order must match the call in GenBind. Many adjacent parameters are Strings, so
         * a swapped pair compiles and silently shows the wrong field.
         */
        public Deposit(int iD, String companyAddress, String companyName,
                       String tel, String companyid, String companyCode,
                       String commonTelephone, int applyreturnstate,
                       int applystopstate, String logo, String personnelName) {
            super();
            ID = iD;
            this.companyAddress = companyAddress;
            this.companyName = companyName;
            this.tel = tel;
            this.companyid = companyid;
            CompanyCode = companyCode;
            this.commonTelephone = commonTelephone;
            this.applyreturnstate = applyreturnstate;
            this.applystopstate = applystopstate;
            this.logo = logo;
            this.personnelName = personnelName;
        }

        public Deposit() {
        }
    }
}
