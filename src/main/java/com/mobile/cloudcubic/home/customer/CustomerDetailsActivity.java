/*
 * Shows one record fetched from the server in one of two modes picked by the "num" extra: mode 1
 * loads a client detail with three tabs (details, a partner list and an edit form), and mode 2
 * loads a commission detail into the same text rows. Every request goes through _Volley with this
 * activity as callback, and onSuccess routes the reply by tag: 357 to Bind or commissionBind, 355
 * to accountBind, and 20872 for the update POST. The handlers share id, num, iscloud, isanonymity,
 * the sumbittype flag and the accountDe list. onCreate must run first, because it sets the URLs
 * and looks up the views that the handlers use.
 */
package com.mobile.cloudcubic.home.customer;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.customer.adapter.CustomerDetailsAdapter;
import com.mobile.cloudcubic.home.customer.entity.CustomerDetails;
import com.mobile.cloudcubic.runtimepermissions.PermissionUtils;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.ViewPagerNer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomerDetailsActivity extends BaseActivity implements View.OnClickListener {
    private TextView custname_text, custphone_text, custdanwei_text, custtime_text, custgenjin_text, custhuxing_text, custmianji_text, rigxian_tx;
    private TextView gentitle_tx4, gentitle_tx5, gentitle_tx6, gentitle_tx7;

    private FrameLayout img_rela;

    /**
     * Image paths taken from the "imagesrows" array in Bind and handed to the banner.
     */
    private String[] mImageRes;
    private ViewPagerNer kanner;
    /**
     * phone is filled by commissionBind (mode 2) and contactMobile by Bind (mode 1); the dial
     * dialog uses whichever matches num.
     */
    private String title, phone, contactMobile;
    private int id;
    /**
     * Read from the extras only in mode 1. 1 and 0 choose both the partner-list URL and which
     * fields accountBind reads from each row.
     */
    private int iscloud;
    private Button culeft_btn, curight_btn, curupdate_btn, cust_update, cust_genz;
    private RadioGroup radio_group;
    private RadioButton raButtonone, raButtontwo;
    private EditText yix_edit;
    /**
     * Detail URL requested with tag 357 from onCreate.
     */
    private String url;
    /**
     * Partner-list URL requested with tag 355 each time the right tab is clicked; it is assigned
     * only when iscloud is 1 or 0.
     */
    private String cloudurl;
    private ListViewScroll gencenter_list;
    private LinearLayout add_viewlinear, click_rela, privacy_linear;
    /**
     * Rows parsed by accountBind. It is replaced by a new list before each partner fetch, so
     * repeated tab clicks do not stack old rows.
     */
    private List<CustomerDetails> accountDe;
    /**
     * 1 selects the client layout and tabs, 2 the commission layout. Views used by only one mode
     * are looked up only in that mode, so the others stay null.
     */
    private int num;
    private String isanonymity;//是否匿名（匿名1，实名0）
    /**
     * Double-submit guard for the update POST. It is false while a request is pending and set back
     * to true in onSuccess for tag 20872 and in onFailure.
     */
    private boolean sumbittype = true;
    /**
     * One-shot flag for the banner; see the comment in Bind.
     */
    private int bannerFilled = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        // The caller must put a Bundle under "data"; title, id and num are read from it, and
        // iscloud is read too in mode 1.
        Bundle extras = getIntent().getBundleExtra("data");
        title = extras.getString("title");
        id = extras.getInt("id");
        num = extras.getInt("num");
        custname_text = (TextView) findViewById(R.id.custname_text);
        custphone_text = (TextView) findViewById(R.id.custphone_text);
        custdanwei_text = (TextView) findViewById(R.id.custdanwei_text);
        custtime_text = (TextView) findViewById(R.id.custtime_text);
        custgenjin_text = (TextView) findViewById(R.id.custgenjin_text);
        custhuxing_text = (TextView) findViewById(R.id.custhuxing_text);
        custmianji_text = (TextView) findViewById(R.id.custmianji_text);
        add_viewlinear = (LinearLayout) findViewById(R.id.add_viewlinear);
        cust_genz = (Button) findViewById(R.id.cust_genz);
        img_rela = (FrameLayout) findViewById(R.id.img_rela);

        setTitleContent(title);
        accountDe = new ArrayList<>();
        // Example: num 1 and id 42 give url
        // "/mobileHandle/project/clientdetail.ashx?projectInfoId=42", and the tab buttons are
        // wired here.
        if (num == 1) {
            iscloud = extras.getInt("iscloud");
            url = "/mobileHandle/project/clientdetail.ashx?projectInfoId=" + id;
            culeft_btn = (Button) findViewById(R.id.culeft_btn);
            curight_btn = (Button) findViewById(R.id.curight_btn);
            curupdate_btn = (Button) findViewById(R.id.curupdate_btn);
            privacy_linear = (LinearLayout) findViewById(R.id.privacy_linear);
            radio_group = (RadioGroup) findViewById(R.id.radio_group);
            raButtonone = (RadioButton) findViewById(R.id.radio_anony);
            raButtontwo = (RadioButton) findViewById(R.id.radio_real);
            yix_edit = (EditText) findViewById(R.id.yix_edit);
            cust_update = (Button) findViewById(R.id.cust_update);
            rigxian_tx = (TextView) findViewById(R.id.rigxian_tx);

            culeft_btn.setOnClickListener(this);
            curight_btn.setOnClickListener(this);
            curupdate_btn.setOnClickListener(this);
            gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);

            // iscloud 1 appends iscloud=1 to the partner URL. iscloud 0 uses action=detail
            // instead, hides the third tab and its divider, and relabels the right tab.
            if (iscloud == 1) {
                cloudurl = "/mobileHandle/project/clientdetail.ashx?projectInfoId=" + id + "&tabIndex=1&iscloud=" + iscloud;
            } else if (iscloud == 0) {
                cloudurl = "/mobileHandle/project/clientdetail.ashx?projectInfoId=" + id + "&tabIndex=1&action=detail";
                rigxian_tx.setVisibility(View.GONE);
                curight_btn.setText("合作单位");
                curupdate_btn.setVisibility(View.GONE);
            }
        } else if (num == 2) {
            url = "/mobileHandle/project/commissiondetail.ashx?id=" + id;
            gentitle_tx4 = (TextView) findViewById(R.id.gentitle_tx4);
            gentitle_tx5 = (TextView) findViewById(R.id.gentitle_tx5);
            gentitle_tx6 = (TextView) findViewById(R.id.gentitle_tx6);
            gentitle_tx7 = (TextView) findViewById(R.id.gentitle_tx7);
            click_rela = (LinearLayout) findViewById(R.id.click_rela);
            click_rela.setVisibility(View.GONE);
            add_viewlinear.setVisibility(View.VISIBLE);
        }

        // The follow-up button and the phone text are clickable in both modes.
        cust_genz.setOnClickListener(this);
        custphone_text.setOnClickListener(this);

        kanner = (ViewPagerNer) findViewById(R.id.kanner);


        // First load; the reply comes back to onSuccess with tag 357.
        getData(this, url);
    }


    @Override
    public void onSuccess(String result, int tag) {
        // The loading dialog is closed before any tag is checked, so every reply dismisses it.
        setLoadingDiaLog(false);
        if (tag == 355) {//合作单位
            JSONObject job = Utils.jsonIsTrue(result);
            // Only status 200 is bound; any other status shows the server's "msg" in an alert.
            if (job.getIntValue("status") == 200) {
                accountBind(result);
            } else {
                DialogBox.alert(this, job.getString("msg"));
            }

        } else if (tag == 357) {//客户详情
            JSONObject job = Utils.jsonIsTrue(result);
            if (job.getIntValue("status") == 200) {
                // The same tag serves both modes, so num picks the binder that matches the views
                // looked up in onCreate.
                if (num == 1) {
                    Bind(result, this);
                } else if (num == 2) {
                    commissionBind(result, this);
                }
            } else {
                DialogBox.alert(this, job.getString("msg"));
            }
        } else if (tag == 20872) {//更新
            // The submit guard is released before the reply is read, so the user can retry whether
            // the status is 200 or not.
            sumbittype = true;
            JSONObject job = JSON.parseObject(result);
            if (job.getIntValue("status") == 200) {
                DialogBox.alertFins(this, job.getString("msg"));
            } else {
                DialogBox.alert(this, job.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int tag) {
        // Any failed request, including the update POST, releases the submit guard and closes the
        // loading dialog.
        sumbittype = true;
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // The only setContentView in this class; the view lookups in onCreate depend on this
        // layout.
        setContentView(R.layout.home_customer_customerde_main);
    }

    @Override
    protected void onBackClick(View back) {
        finish();
    }

    @Override
    protected void onIntentClick(View intent) {

    }

    @Override
    protected String setTitleString() {
        // The title is set instead by setTitleContent in onCreate.
        return null;
    }

    @Override
    public void onClick(View v) {
        // The three tab cases restyle all three buttons the same way: the selected one gets size
        // 15, blue text and the left drawable, and the others get size 13, grey text and the right
        // drawable.
        Resources re = getResources();
        switch (v.getId()) {
            // Details tab: shows the detail block and follow-up button and hides the edit form and
            // partner list. No request is made because Bind already filled these views.
            case R.id.culeft_btn:
                culeft_btn.setTextColor(re.getColor(R.color.Blue_Btn_Tx_Stare));
                culeft_btn.setBackgroundResource(R.drawable.acust_left);
                culeft_btn.setTextSize(15f);
                curight_btn.setTextSize(13f);
                curight_btn.setTextColor(re.getColor(R.color.wuse4));
                curight_btn.setBackgroundResource(R.drawable.acust_right);
                curupdate_btn.setTextSize(13f);
                curupdate_btn.setTextColor(re.getColor(R.color.wuse4));
                curupdate_btn.setBackgroundResource(R.drawable.acust_right);

                add_viewlinear.setVisibility(View.VISIBLE);
                cust_genz.setVisibility(View.VISIBLE);
                privacy_linear.setVisibility(View.GONE);
                cust_update.setVisibility(View.GONE);
                gencenter_list.setVisibility(View.GONE);

                break;
            // Partner tab: the list is emptied and fetched again on every click; the reply arrives
            // with tag 355.
            case R.id.curight_btn:
                curupdate_btn.setTextColor(re.getColor(R.color.wuse4));
                curupdate_btn.setBackgroundResource(R.drawable.acust_right);
                culeft_btn.setTextColor(re.getColor(R.color.wuse4));
                culeft_btn.setBackgroundResource(R.drawable.acust_right);
                curight_btn.setTextColor(re.getColor(R.color.Blue_Btn_Tx_Stare));
                curight_btn.setBackgroundResource(R.drawable.acust_left);
                culeft_btn.setTextSize(13f);
                curupdate_btn.setTextSize(13f);
                curight_btn.setTextSize(15f);

                gencenter_list.setVisibility(View.VISIBLE);

                add_viewlinear.setVisibility(View.GONE);
                cust_genz.setVisibility(View.GONE);
                privacy_linear.setVisibility(View.GONE);
                cust_update.setVisibility(View.GONE);
                accountDe = new ArrayList<>();
                getDatarows(this, cloudurl);
                break;
            // Edit tab: shows the intention text box, the radio group and the submit button that
            // Bind pre-filled.
            case R.id.curupdate_btn:
                culeft_btn.setTextColor(re.getColor(R.color.wuse4));
                culeft_btn.setBackgroundResource(R.drawable.acust_right);
                curight_btn.setTextColor(re.getColor(R.color.wuse4));
                curight_btn.setBackgroundResource(R.drawable.acust_right);
                curupdate_btn.setTextColor(re.getColor(R.color.Blue_Btn_Tx_Stare));
                curupdate_btn.setBackgroundResource(R.drawable.acust_left);
                culeft_btn.setTextSize(13f);
                curight_btn.setTextSize(13f);
                curupdate_btn.setTextSize(15f);

                add_viewlinear.setVisibility(View.GONE);
                cust_genz.setVisibility(View.GONE);
                gencenter_list.setVisibility(View.GONE);
                privacy_linear.setVisibility(View.VISIBLE);
                cust_update.setVisibility(View.VISIBLE);
                // These listeners are attached each time this tab is opened, not in onCreate. Bind
                // stores the server's isanonymity in the field posted by cust_update, and this
                // radio listener changes it afterwards.
                cust_update.setOnClickListener(this);
                radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkId) {
                        // The first test matches whichever button was checked, so the second test
                        // decides the result: isanonymity ends as "0" when raButtontwo is checked
                        // and as "1" otherwise.
                        raButtonone = (RadioButton) radio_group.findViewById(checkId);
                        if (raButtonone.getId() == checkId) {
                            isanonymity = "1";
                        }
                        if (raButtontwo.getId() == checkId) {
                            isanonymity = "0";
                        }
                    }
                });

                break;
            case R.id.cust_update://更新项目匿名状态
                // A tap while a POST is pending does nothing. The flag comes back in onSuccess
                // (tag 20872) or onFailure.
                if (sumbittype) {
                    sumbittype = false;
                    String joinintention = yix_edit.getText().toString();
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("joinintention", joinintention);
                    // isanonymity holds the server value from Bind unless the radio listener has
                    // changed it since.
                    params.put("isanonymity", isanonymity);
                    // The record id goes in the query string, and the two form values go in the
                    // POST body.
                    _Volley().volleyStringRequest_POST("/mobileHandle/project/addclient.ashx?action=update&projectId=" + id + "&phoneType=ios", 20872, params, this);

                }
                break;
            case R.id.custphone_text://打电话
                // The dialog title and dial number come from the field filled by the binder for
                // the current mode.
                if (num == 1) {
                    new AlertDialog(this).builder().setTitle(contactMobile).
                            setPositiveButton("呼叫", new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    String url = "tel:" + contactMobile;
                                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                                    // Without CALL_PHONE the permission is requested and the
                                    // method returns without dialing, so the user has to tap "呼叫"
                                    // again once it is granted.
                                    if (ActivityCompat.checkSelfPermission(CustomerDetailsActivity.this, Manifest.permission.CALL_PHONE)
                                            != PackageManager.PERMISSION_GRANTED) {
                                        PermissionUtils.requestCustomerMultiPermissions(CustomerDetailsActivity.this, new String[]{Manifest.permission.CALL_PHONE}, null);
                                        return;
                                    }
                                    startActivity(intent);
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
                } else if (num == 2) {
                    new AlertDialog(this).builder().setTitle(phone).
                            setPositiveButton("呼叫", new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    String url = "tel:" + phone;
                                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                                    if (ActivityCompat.checkSelfPermission(CustomerDetailsActivity.this, Manifest.permission.CALL_PHONE)
                                            != PackageManager.PERMISSION_GRANTED) {
                                        PermissionUtils.requestCustomerMultiPermissions(CustomerDetailsActivity.this, new String[]{Manifest.permission.CALL_PHONE}, null);
                                        return;
                                    }
                                    startActivity(intent);
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
                }

                break;
            case R.id.cust_genz:
                // Opens the follow-up log with the same "data" bundle layout this activity reads:
                // title, id and num 1.
                Intent intent = new Intent(this, DocumentaryLogActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "客户跟踪");
                bundle.putInt("id", id);
                bundle.putInt("num", 1);
                intent.putExtra("data", bundle);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void getDatarows(Context context, String url) {
        this.setLoadingDiaLog(true);
        // Tag 355 sends the reply to accountBind through onSuccess.
        this._Volley().volleyRequest_GET(url, 355, this);
    }

    private void getData(Context context, String url) {
        this.setLoadingDiaLog(true);
        // Tag 357 sends the reply to Bind or commissionBind, depending on num.
        this._Volley().volleyRequest_GET(url, 357, this);
    }

    /**
     * Parses the mode-1 detail reply and fills the text rows, image banner, intention box and
     * radio buttons. Both contactMobile and isanonymity are kept in fields for the dial and update
     * actions.
     */
    public void Bind(String result, Context cont) {
        JSONObject job = JSON.parseObject(result);
        if (job.getIntValue("status") == 200) {
            String str = job.getString("data");
            JSONObject json = JSON.parseObject(str);
            json.getIntValue("page");
            json.getIntValue("total");
            json.getIntValue("records");
            String name = json.getString("name");
            // Kept for the dial dialog opened from custphone_text.
            contactMobile = json.getString("contactMobile");
            String company = json.getString("company");
            String createtime = json.getString("createtime");
            String state = json.getString("state");
            String conpany = json.getString("conpany");
            String area = json.getString("area");
            String joinintention = json.getString("joinintention");
            // Kept for the update POST and used below to pre-check a radio button.
            isanonymity = json.getString("isanonymity");
            String housetype = json.getString("housetype");
            // yix_edit is looked up only in mode 1.
            if (num == 1) {
                yix_edit.setText(joinintention);
            }
            // If the array is missing the banner area is left as it is, and if it is empty the
            // area is hidden. Example: three entries give a mImageRes of length 3, one "path" per
            // entry.
            JSONArray array = json.getJSONArray("imagesrows");
            if (array != null) {
                if (array.size() > 0) {
                    img_rela.setVisibility(View.VISIBLE);
                    mImageRes = new String[array.size()];
                    for (int i = 0; i < array.size(); i++) {
                        JSONObject obj = JSON.parseObject(array.get(i).toString());
                        mImageRes[i] = obj.getString("path");
                    }

                    // bannerFilled goes from 0 to 1 the first time images arrive, so the banner is filled
                    // at most once per activity instance even if Bind runs again.
                    if (bannerFilled == 0) {
                        bannerFilled = 1;
                        kanner.setImagesUrl(mImageRes, null);
                    }
                } else {
                    img_rela.setVisibility(View.GONE);
                }
            }

            // Concatenating with "" makes a missing field show as the text "null" rather than
            // failing.
            custname_text.setText("" + name);
            custphone_text.setText("" + contactMobile);
            custdanwei_text.setText("" + company);
            custtime_text.setText("" + createtime);
            custgenjin_text.setText("" + state);
            custhuxing_text.setText("" + housetype);
            custmianji_text.setText("" + area);
            // "0" checks raButtontwo; any other value checks raButtonone.
            if (isanonymity.equals("0")) {
                //0实名
                if (num == 1) {
                    raButtontwo.setChecked(true);
                }
            } else {
                //1匿名
                if (num == 1) {
                    raButtonone.setChecked(true);
                }
            }
            add_viewlinear.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Parses the commission reply into the same seven rows as Bind. Rows 4 to 7 get new labels,
     * and phone is kept for the dial dialog.
     */
    public void commissionBind(String result, Context cont) {
        JSONObject job = JSON.parseObject(result);
        if (job.getIntValue("status") == 200) {
            String str = job.getString("data");
            JSONObject json = JSON.parseObject(str);
            int id = json.getIntValue("id");
            String companyname = json.getString("companyname");
            phone = json.getString("phone");
            String name = json.getString("name");
            String date = json.getString("date");
            String status = json.getString("status");
            String price = json.getString("price");
            String commssion = json.getString("commssion");
            String propertyName = json.getString("propertyName");
            String floorCode = json.getString("floorCode");
            String roomCode = json.getString("roomCode");

            // The layout's row labels belong to the client view, so they are overwritten here for
            // the commission fields.
            gentitle_tx4.setText("签单日期：");
            gentitle_tx5.setText("跟进状态：");
            gentitle_tx6.setText("合同造价：");
            gentitle_tx7.setText("代理佣金：");
            custname_text.setText("" + name);
            custphone_text.setText("" + phone);
            custdanwei_text.setText("" + companyname);
            custtime_text.setText("" + date);

            Resources re = getResources();
            custgenjin_text.setText("" + status);
            // Strips only an exact ".00000" suffix, for example "12000.00000" becomes "12000". A
            // value like "12000.50000" is shown unchanged.
            custhuxing_text.setText("" + price.replace(".00000", ""));
            // The commission strips ".0000", four zeros, for example "350.0000" becomes "350".
            custmianji_text.setText("" + commssion.replace(".0000", ""));

            // The three value rows are recolored only in commission mode.
            custgenjin_text.setTextColor(re.getColor(R.color.wuse7));
            custhuxing_text.setTextColor(re.getColor(R.color.wuse7));
            custmianji_text.setTextColor(re.getColor(R.color.wuse7));
        }
    }

    /**
     * Appends the partner rows from a tag-355 reply to accountDe and shows them in gencenter_list.
     * A tap on a row opens that row's project status.
     */
    private void accountBind(String result) {
        JSONObject job = JSON.parseObject(result);
        if (job.getIntValue("status") == 200) {
            String str = job.getString("data");
            JSONObject json = JSON.parseObject(str);
            String list = json.getString("rows");
            // "rows" is read as a string and parsed again; a null or empty array adds nothing and
            // leads to the empty-list view below.
            JSONArray array = JSON.parseArray(list);
            if (array != null && array.size() > 0) {
                for (int i = 0; i < array.size(); i++) {
                    JSONObject obj = JSON.parseObject(array.get(i).toString());
                    if (obj != null) {
                        // iscloud 1 also keeps joinintention and isanonymity per row through the
                        // six-argument constructor; iscloud 0 keeps only the four company fields.
                        // Rows under any other iscloud value are skipped.
                        if (iscloud == 1) {
                            String projectId = obj.getString("projectId");
                            String companyName = obj.getString("companyName");
                            String companyCode = obj.getString("companyCode");
                            String companyAddress = obj.getString("companyAddress");
                            String joinintention = obj.getString("joinintention");
                            String isanonymity = obj.getString("isanonymity");
                            CustomerDetails custer = new CustomerDetails(projectId, companyName, companyCode, companyAddress, joinintention, isanonymity);
                            accountDe.add(custer);
                        } else if (iscloud == 0) {
                            String projectId = obj.getString("projectId");
                            String companyName = obj.getString("companyName");
                            String companyCode = obj.getString("companyCode");
                            String companyAddress = obj.getString("companyAddress");
                            CustomerDetails custer = new CustomerDetails(projectId, companyName, companyCode, companyAddress);
                            accountDe.add(custer);
                        }
                    }
                }
            }
            // setListViewEmpty is called when no row was added.
            if (accountDe.size() == 0) {
                ScrollConstants.setListViewEmpty(gencenter_list, this);
            } else {
                // A new adapter is set on every fetch over the list that onClick reset, so the
                // list shows only the latest rows.
                gencenter_list.setAdapter(new CustomerDetailsAdapter(this, accountDe, R.layout.home_customer_custdetails_item));
                gencenter_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The position indexes accountDe directly, the same list given to the
                        // adapter.
                        CustomerDetails detail = accountDe.get(position);

                        Intent intent = new Intent(CustomerDetailsActivity.this, DocumentaryLogActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("title", "项目状态");
                        // The fixed id 55 and num 4 go with the row's projectId, and companyCode
                        // is passed under the key "cloud".
                        bundle.putInt("id", 55);
                        bundle.putInt("num", 4);
                        bundle.putString("projectId", detail.getProjectId());
                        bundle.putString("cloud", detail.getCompanyCode());

                        intent.putExtra("data", bundle);
                        startActivity(intent);
                    }
                });
            }
        }
    }
}
