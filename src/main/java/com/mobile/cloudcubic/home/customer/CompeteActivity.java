/*
 * Shows a paged, searchable, multi-select list of competitor records fetched from the server and
 * hands the chosen ids and names back to the caller as the activity result. Every request goes
 * through getData or the search callback with tag 355, and onSuccess turns the "rows" array into
 * Compete objects, replacing the list on page 1 and appending to it on later pages, then binds a
 * fresh CompeteAdapter. The current picks live in comId and comName, which survive reloads, so
 * rebuilt rows get their checked state back from them. Preset ids passed in as "competeId" are
 * merged into the picks as matching rows arrive. Tapping a row toggles it in those lists, and the
 * submit action joins them with commas into the result.
 */
package com.mobile.cloudcubic.home.customer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.SearchView;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("rawtypes")
public class CompeteActivity extends BaseActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2 {
    private PullToRefreshScrollView mScrollView;
    private ListViewScroll gencenter_list;
    private SearchView searchView;
    /**
     * id is read from the "data" bundle and used only in the type 0 URL; type is 0 unless the
     * intent says otherwise.
     */
    private int id, type;
    private String url;
    /**
     * All rows loaded so far across pages, in server order; the adapter indexes straight into this
     * list.
     */
    private List<Compete> mCompete = new ArrayList<>();
    /**
     * Ids of the picked rows in pick order. A "无" row with isDefault 0 is tracked only by name in
     * comName, so comName can be longer than this list.
     */
    private List<String> comId = new ArrayList<>();
    private List<String> comName = new ArrayList<>();
    /**
     * Preset ids from the intent; each entry is blanked once a row has claimed it, so it is not
     * matched again by a later page or reload.
     */
    private String[] selectId;
    private String competeId = "", competeName = "";
    private int cpId;
    /**
     * Pages are 1-based, and page 1 is the only one that clears mCompete.
     */
    private int pageIndex = 1;
    /**
     * Appended to url on every request, so a search term stays in effect for pull-up paging until
     * a pull-down clears it.
     */
    private String searchText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the bundle, id stays 0.
        Bundle bundle = getIntent().getBundleExtra("data");
        if (bundle != null) {
            id = bundle.getInt("id");
        }
        competeId = getIntent().getStringExtra("competeId");
        type = getIntent().getIntExtra("type", 0);
        // An empty or absent preset leaves selectId null, so onSuccess skips the preset scan.
        if (!TextUtils.isEmpty(competeId)) {
            selectId = competeId.split(",");
        }
        // Any type other than 0 or 1 leaves url unset.
        if (type == 0) {
            url = "/mobileHandle/client/myclientdetail.ashx?projectid=" + id + "&action=competitorDetail";
        } else if (type == 1) {
            url = "/mobileHandle/client/myclientadd.ashx?action=competitorDetail";
        }
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode.BOTH turns on both pull gestures, which drive onPullDownToRefresh and
        // onPullUpToRefresh.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);
        this.searchView = (SearchView) this.findViewById(R.id.search_view);
        this.searchView.setHintImage(R.drawable.serach3);
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        gencenter_list.setOnItemClickListener(this);
        ScrollConstants.setListViewEmpty(gencenter_list,this);
        setOperationContent("提交");
        searchView.setHint("搜索");
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                // A search starts again at page 1, and the text is kept in searchText so later
                // pages use it too.
                pageIndex = 1;
                setLoadingDiaLog(true);
                searchText = editcon;
                _Volley().volleyStringRequest_GET_PAGE(url + searchText, pageIndex, Config.pageSize, 355, CompeteActivity.this);
            }
        });
        getData();
    }

    private void getData() {
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_GET_PAGE(url + searchText, pageIndex, Config.pageSize, 355, this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pull-down drops the search term as well as the page, reloading the unfiltered first
        // page.
        pageIndex = 1;
        searchText = "";
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // The page is advanced before the request, and onSuccess appends because pageIndex is no
        // longer 1.
        pageIndex++;
        getData();
    }

    @Override
    public void onSuccess(String json, int tag) {
        // Both the loading dialog and the pull indicator are cleared before parsing, whatever the
        // status turns out to be.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject jsonObject = Utils.jsonIsTrue(json);
        if (jsonObject.getIntValue("status") == 200) {
            // With any page above 1 the new rows are added to the ones already shown.
            if (pageIndex == 1) {
                mCompete.clear();
            }
            // A missing "rows" array adds nothing, but the adapter is still rebuilt below.
            JSONArray array = JSON.parseObject(jsonObject.getString("data")).getJSONArray("rows");
            if (array != null) {
                if (array.size() > 0) {
                    for (int i = 0; i < array.size(); i++) {
                        JSONObject object = JSON.parseObject(array.get(i).toString());
                        if (object != null) {
                            int id = object.getIntValue("id");
                            String CompanyName = object.getString("CompanyName");
                            String CompanyAddress = object.getString("CompanyAddress");
                            int isDefault = object.getIntValue("isDefault");
                            String webSite = object.getString("webSite");
                            Compete compete = new Compete(id, CompanyName, CompanyAddress, isDefault, webSite);
                            // Restores the checked state after a reload: a row counts as picked
                            // when its id is in comId, or when it is the "无" row with isDefault 0
                            // and "无" is in comName, since that row is tracked only by name.
                            compete.isSelect = comId.contains("" + id) || (isDefault == 0 && "无".equals(CompanyName) && comName.contains(CompanyName));
                            // Rows whose id is in the preset list start checked and are added to
                            // the picks, once per preset. The inner loop stops at the first match.
                            if (selectId != null) {
                                // For example, with preset "5,8", a row with id 8 fails at j=0,
                                // matches at j=1, adds "8" to comId and leaves selectId as
                                // ["5",""].
                                for (int j = 0; j < selectId.length; j++) {
                                    if (!TextUtils.isEmpty(selectId[j])) {
                                        try {
                                            if (Integer.valueOf(selectId[j]).intValue() == id) {
                                                compete.isSelect = true;
                                                comId.add("" + id);
                                                comName.add(CompanyName);
                                                selectId[j] = "";
                                                break;
                                            }
                                        } catch (Exception e) {
                                            // A preset that is not a number stops the scan for
                                            // this row only, so presets after it are not checked
                                            // against this row.
                                            e.printStackTrace();
                                            break;
                                        }
                                    }

                                }
                            }
                            mCompete.add(compete);
                        }
                    }
                }
            }
            // A new adapter is bound on every successful response, and it reads the checkboxes
            // from isSelect.
            gencenter_list.setAdapter(new CompeteAdapter(this, mCompete, R.layout.home_customer_compete_item));
        }
    }

    @Override
    public void onFailure(Object error, int tag) {
        // pageIndex is not rolled back here, so a pull-up that fails still moves the next request
        // on to the following page.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_compete_main);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
        // Only comId is checked, so a pick made up solely of the "无" row with isDefault 0 is
        // refused with a toast.
        if (comId.size() == 0) {
            ToastUtils.showShortToast(this, "请选择一个竞争对手");
            return;
        }
        competeId = "";
        competeName = "";
        // The picks are joined in pick order; for example ["3","7"] gives "3,7", and names are
        // joined the same way below.
        for (int i = 0; i < comId.size(); i++) {
            if (competeId.equals("")) {
                competeId = comId.get(i);
            } else {
                competeId = competeId + "," + comId.get(i);
            }
        }
        for (int j = 0; j < comName.size(); j++) {
            if (competeName.equals("")) {
                competeName = comName.get(j);
            } else {
                competeName = competeName + "," + comName.get(j);
            }
        }
        Intent intent = new Intent(CompeteActivity.this, DisposableActivity.class);
        intent.putExtra("competeId", competeId);
        intent.putExtra("competeName", competeName);
        // The comma-joined ids and names go back to the caller under result code 4648.
        setResult(4648, intent);
        DialogBox.alertFins(this, "提交成功");
    }

    @Override
    protected String setTitleString() {
        return "竞争对手";
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The click position is used directly as an index into mCompete.
        Compete compete = mCompete.get(i);
        if (compete.isSelect) {
            // The "无" row with isDefault 0 is added and removed by name only, matching the restore
            // rule in onSuccess.
            if (compete.getCompanyName().equals("无")) {
                if (compete.getIsDefault() == 0) {
                    comName.remove(compete.getCompanyName());
                } else {
                    comId.remove(compete.getId() + "");
                    comName.remove(compete.getCompanyName());
                }
            } else {
                // List.remove(Object) drops only the first equal entry, so one click removes one
                // copy of the id and one of the name.
                comId.remove(compete.getId() + "");
                comName.remove(compete.getCompanyName());
            }
            compete.isSelect = false;
        } else {
            if (compete.getCompanyName().equals("无")) {
                if (compete.getIsDefault() == 0) {
                    comName.add(compete.getCompanyName());
                } else {
                    comId.add(compete.getId() + "");
                    comName.add(compete.getCompanyName());
                }
            } else {
                comId.add(compete.getId() + "");
                comName.add(compete.getCompanyName());
            }
            compete.isSelect = true;
        }
        // The same object is stored again, and the adapter is rebuilt so that the checkbox shows
        // the new isSelect.
        mCompete.set(i, compete);
        gencenter_list.setAdapter(new CompeteAdapter(this, mCompete, R.layout.home_customer_compete_item));
    }

    /**
     * Holds one server row together with its selection flag. isSelect is written directly by the
     * activity and read by the adapter.
     */
    private class Compete {
        private int id;
        private String CompanyName;
        private String CompanyAddress;
        private int isDefault;
        private String webSite;
        private boolean isSelect;

        public int getId() {
            return id;
        }

        public String getCompanyName() {
            return CompanyName;
        }

        public String getCompanyAddress() {
            return CompanyAddress;
        }

        public int getIsDefault() {
            return isDefault;
        }

        public String getWebSite() {
            return webSite;
        }

        public Compete(int id, String companyName, String companyAddress, int isDefault, String webSite) {
            this.id = id;
            CompanyName = companyName;
            CompanyAddress = companyAddress;
            this.isDefault = isDefault;
            this.webSite = webSite;
        }
    }

    /**
     * Binds each Compete to a row showing name, address, website and a checkbox, and keeps the
     * looked-up views in a ViewHolder stored as the view's tag.
     */
    private class CompeteAdapter extends BaseAdapter {
        private Context mContext;
        private int resourceId;
        private LayoutInflater inflater;
        private List<Compete> billof;

        public CompeteAdapter(Context context, List<Compete> COBI, int generalpurposeItem) {
            this.mContext = context;
            this.billof = COBI;
            this.resourceId = generalpurposeItem;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return billof.size();
        }

        @Override
        public Object getItem(int i) {
            return billof.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the item id, since rows carry no separate stable id here.
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            Compete item = (Compete) getItem(i);
            TextView company_name_tx;
            TextView company_address_tx;
            TextView company_website_tx;
            CheckBox push_check;
            // A new row view is inflated and its views are looked up once; recycled views get them
            // back from the tag.
            if (view == null) {
                view = inflater.inflate(resourceId, null);
                company_name_tx = (TextView) view.findViewById(R.id.company_name_tx);
                company_address_tx = (TextView) view.findViewById(R.id.company_address_tx);
                company_website_tx = (TextView) view.findViewById(R.id.company_website_tx);
                push_check = (CheckBox) view.findViewById(R.id.compete_check);
                view.setTag(new ViewHolder(company_name_tx, company_address_tx, company_website_tx, push_check));
            } else {
                ViewHolder holder = (ViewHolder) view.getTag();
                company_name_tx = holder.company_name_tx;
                company_address_tx = holder.company_address_tx;
                company_website_tx = holder.company_website_tx;
                push_check = holder.push_check;
            }
            // The checkbox is set on every bind because a recycled view may still show the
            // previous row's state.
            push_check.setChecked(item.isSelect);
            company_name_tx.setText(item.getCompanyName());
            company_address_tx.setText(item.getCompanyAddress());
            company_website_tx.setText(item.getWebSite());
            return view;
        }

        class ViewHolder {
            TextView company_name_tx;
            TextView company_address_tx;
            TextView company_website_tx;
            CheckBox push_check;

            public ViewHolder(TextView company_name_tx, TextView company_address_tx, TextView company_website_tx, CheckBox push_check) {
                this.company_name_tx = company_name_tx;
                this.company_address_tx = company_address_tx;
                this.company_website_tx = company_website_tx;
                this.push_check = push_check;
            }
        }
    }
}
