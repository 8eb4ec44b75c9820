/*
 * Lets the user pick a property address from a paged server list, or add a new property through a
 * dialog, and returns the choice to the caller with result code 293. Every network call goes
 * through the base class's request helper. Replies arrive in onSuccess, which branches on the
 * integer flag sent with the request: 355 for list pages, 732 for adding a property and 357 for
 * the region data. The add dialog shares state with the activity through fields (name, detail
 * address, region text, latitude, longitude, isInput). The dialog, the map picker result, the
 * region picker and the geocoder callback write these fields before the add request reads them.
 * pageIndex and keyWord persist between requests, so pull-up fetches the next page of the same
 * query.
 */
package com.mobile.cloudcubic.home.customer.news.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.department.ChoseMapAddressActivity;
import com.mobile.cloudcubic.home.customer.addcustom.entity.PropertiesEntity;
import com.mobile.cloudcubic.home.customer.addcustom.utils.PCA3LevelLinkageUtils;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.SearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择地址（楼盘列表）
 */
public class RealEstateAddressActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PCA3LevelLinkageUtils.SelectPCAI, GeocodeSearch.OnGeocodeSearchListener, PoiSearch.OnPoiSearchListener {

    /**
     * Hidden when isAddProperName is 0, but its click listener is still registered, so onClick's
     * add branch is reached only while it is visible.
     */
    private Button mAddAddress;
    private int isAddProperName;    //是否有添加楼盘名称权限
    private String url;             //查询地址url
    private SearchView searchView;  //搜索
    private EditText nameEt;        //名称
    private Dialog mDialog;
    private EditText detailsAddress;    //详细地址
    private View mCheckAddressView;         //查找地址
    private PullToRefreshScrollView mScrollView;
    private ListViewScroll gencenter_list;
    private RealEstateAdapter mAdapter;
    /**
     * Shared by reference with mAdapter, so changing this list and calling notifyDataSetChanged is
     * all the adapter needs; pages accumulate here.
     */
    private List<PropertiesEntity> mList = new ArrayList<PropertiesEntity>();
    /**
     * 1-based page number: reset to 1 by a new search or a pull-down, and incremented by a
     * pull-up.
     */
    private int pageIndex = 1;
    private String keyWord = "";  //查询条件
    /**
     * Overwritten by every list response; 1 makes a region selection mandatory before adding, and
     * 0 (also the value before the first response) hides the required marker.
     */
    private int ismust;         //是否选择请求省市区

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        // A missing extra defaults to 0, which hides the add button below.
        isAddProperName = getIntent().getIntExtra("isAddProperName", 0);
        url = "/mobileHandle/client/myclientadd.ashx?action=propertyname";

        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setHint("搜索楼盘名称");
        searchView.setHintImage(R.drawable.serach3);

        mAddAddress = (Button) findViewById(R.id.add_address);
        if (isAddProperName == 0) {
            mAddAddress.setVisibility(View.GONE);
        }
        mAddAddress.setOnClickListener(this);

        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);

        // Both directions are enabled: pull-down reloads the first page and pull-up loads the next
        // one.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down drops the current search, clearing both the box and keyWord, so a
                // refresh always returns the unfiltered first page.
                searchView.setClear();
                setLoadingDiaLog(true);
                pageIndex = 1;
                keyWord = "";
                Map<String, String> map = new HashMap<String, String>();
                map.put("KeyWord", keyWord);
                setLoadingDiaLog(true);
                _Volley().volleyStringRequest_POST_PAGE(url, pageIndex, Config.pageSize, 355, map, RealEstateAddressActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                setLoadingDiaLog(true);
                // The next page is requested with the same keyWord; because pageIndex is no longer
                // 1, onSuccess appends rather than replaces.
                pageIndex += 1;
                Map<String, String> map = new HashMap<String, String>();
                map.put("KeyWord", keyWord);
                setLoadingDiaLog(true);
                _Volley().volleyStringRequest_POST_PAGE(url, pageIndex, Config.pageSize, 355, map, RealEstateAddressActivity.this);
            }
        });
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                pageIndex = 1;
                // Removes any "&keyword=" text from the entry, e.g. "&keyword=Garden" becomes
                // "Garden", before it is sent as the KeyWord field.
                keyWord = editcon.replace("&keyword=", "");
                Map<String, String> map = new HashMap<String, String>();
                map.put("KeyWord", keyWord);
                _Volley().volleyStringRequest_POST_PAGE(url, pageIndex, Config.pageSize, 355, map, RealEstateAddressActivity.this);
            }
        });
        mAdapter = new RealEstateAdapter(this, mList);
        gencenter_list.setAdapter(mAdapter);
        gencenter_list.setOnItemClickListener(this);

        setLoadingDiaLog(true);
        Map<String, String> map = new HashMap<String, String>();
        map.put("KeyWord", keyWord);
        // Initial load of page 1 with an empty keyword; its response also supplies ismust for the
        // add dialog.
        _Volley().volleyStringRequest_POST_PAGE(url, pageIndex, Config.pageSize, 355, map, this);

    }

    @Override
    public void onClick(View v) {
        // Also serves the dialog's views, because builder registers this activity as their click
        // listener.
        switch (v.getId()) {
            case R.id.add_address:
                builder();
                break;
            case R.id.close_added_area_name_dialog:
                mDialog.cancel();
                break;
            case R.id.query_added_area_name_dialog:
                //下面判断要提交的数据是否完整
                if (TextUtils.isEmpty(nameEt.getText().toString().trim())) {
                    ToastUtils.showShortToast(this, "楼盘名称不能为空");
                    return;
                } else if (isInput && !TextUtils.isEmpty(detailsAddress.getText().toString())) {
                    GeocodeSearch geocoderSearch = new GeocodeSearch(this);
                    geocoderSearch.setOnGeocodeSearchListener(this);
                    // The second argument is the city, passed empty.
                    GeocodeQuery query = new GeocodeQuery(detailsAddress.getText().toString().trim(), "");
                    geocoderSearch.getFromLocationNameAsyn(query);
                } else {
                    Map<String, String> requestMap = new HashMap<String, String>();
                    if(ismust == 1 && checkPca.getText().toString().length() == 0){
                        ToastUtils.showShortCenterToast(this,"请选择省市区");
                        return;
                    }
                    // checkPca normally holds "province/city/district"; only an exact three-part
                    // split is sent, e.g. "A/B/C" gives province A, city B, county C, while an
                    // empty text splits to one element and the region fields are left out.
                    String[] pcaArr = checkPca.getText().toString().split("/");
                    requestMap.put("propertyName", nameEt.getText().toString());
                    // Sent as decimal text; zero when no location was picked, since builder resets
                    // both.
                    requestMap.put("latitude", "" + latitude);
                    requestMap.put("longitude", "" + longitude);
                    if (pcaArr.length == 3) {
                        requestMap.put("province", pcaArr[0]);
                        requestMap.put("city", pcaArr[1]);
                        requestMap.put("county", pcaArr[2]);
                    }
                    _Volley().volleyStringRequest_POST("/mobileHandle/client/myclientadd.ashx?action=addproperty", 732, requestMap, this);
                }
                break;
            case R.id.check_address_view:
                // Prefills the map picker with the typed name; the answer comes back in
                // onActivityResult under request code 403.
                Intent intent = new Intent(this, ChoseMapAddressActivity.class);
                intent.putExtra("inputAddress", nameEt.getText().toString());
                startActivityForResult(intent, 403);
                break;
            case R.id.check_pca_tx:
                // Region data is requested on every tap; the flag 357 branch builds the picker
                // only once and afterwards just reshows it.
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/publicHandler.ashx?action=addresslist", 357, this);
                break;
        }
    }


    private PCA3LevelLinkageUtils mPCA;
    private double latitude;            //纬度
    private double longitude;          //经度
    private boolean isInput;            //用户是否输入了地址
    private TextView checkPca;

    /**
     * 添加楼盘框
     */
    private void builder() {
        // Cleared for each new dialog, so a location from an earlier dialog never carries over to
        // a new property.
        latitude = 0;
        longitude = 0;
        View view = LayoutInflater.from(this).inflate(R.layout.home_customer_news_added_realestate_address_dialog, null);
        // A sizing failure is only logged, and the dialog still opens at its layout width.
        try {       //设置弹窗宽度
            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.content_added_area_name_dialog);
            DynamicView.dynamicSizeLinear(Utils.getUISize(this, 0.85), LinearLayout.LayoutParams.WRAP_CONTENT, linearLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ImageView mCloseDialog = (ImageView) view.findViewById(R.id.close_added_area_name_dialog);
        nameEt = (EditText) view.findViewById(R.id.name_added_area_name_dialog);
        // These fields are rebound every time the dialog is built, so the callbacks and onSuccess
        // always read the most recent dialog's views.
        checkPca = (TextView) view.findViewById(R.id.check_pca_tx);

        if(ismust == 0){
            TextView ismustTx = (TextView) view.findViewById(R.id.ismust_tx);
            ismustTx.setVisibility(View.GONE);
        }

        detailsAddress = (EditText) view.findViewById(R.id.input_details_address_edit);
        // Any change to the text, including setText from the map picker result, sets isInput to
        // true.
        detailsAddress.addTextChangedListener(new AttTextWatcher());
        mCheckAddressView = view.findViewById(R.id.check_address_view);
        checkPca.setOnClickListener(this);
        mCheckAddressView.setOnClickListener(this);

        Button yes = (Button) view.findViewById(R.id.query_added_area_name_dialog);

        mDialog = new Dialog(this, R.style.AlertDialogStyle);
        mDialog.setContentView(view);
        // Back and outside touches are ignored; only the close icon or a successful add dismisses
        // the dialog.
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
        mCloseDialog.setOnClickListener(this);
        yes.setOnClickListener(this);

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        // Takes the query point's coordinates only when the code is 1000 and a formatted address
        // exists; in every case it goes on to submit with the coordinates held.
        if (i == 1000 && regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
            latitude = regeocodeResult.getRegeocodeQuery().getPoint().getLatitude();
            longitude = regeocodeResult.getRegeocodeQuery().getPoint().getLongitude();
        }
        Map<String, String> requestMap = new HashMap<String, String>();

        String[] pcaArr = checkPca.getText().toString().split("/");
        requestMap.put("propertyName", nameEt.getText().toString());
        requestMap.put("latitude", "" + latitude);
        requestMap.put("longitude", "" + longitude);
        if (pcaArr.length == 3) {
            requestMap.put("province", pcaArr[0]);
            requestMap.put("city", pcaArr[1]);
            requestMap.put("county", pcaArr[2]);
        }

        _Volley().volleyStringRequest_POST("/mobileHandle/client/myclientadd.ashx?action=addproperty", 732, requestMap, this);
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
        // Uses the first match when the code is 1000 and the list is non-empty; otherwise it keeps
        // the current latitude and longitude (zero after builder) and still submits.
        if (i == 1000 && geocodeResult != null && geocodeResult.getGeocodeAddressList() != null && geocodeResult.getGeocodeAddressList().size() > 0) {
            GeocodeAddress geocodeResultAddress = geocodeResult.getGeocodeAddressList().get(0);
            latitude = geocodeResultAddress.getLatLonPoint().getLatitude();
            longitude = geocodeResultAddress.getLatLonPoint().getLongitude();
        }
        // On a missing mandatory region nothing is submitted and the dialog stays open for the
        // user to pick one.
        if(ismust == 1 && checkPca.getText().toString().length() == 0){
            ToastUtils.showShortCenterToast(this,"请选择省市区");
            return;
        }
        Map<String, String> requestMap = new HashMap<String, String>();

        String[] pcaArr = checkPca.getText().toString().split("/");
        requestMap.put("propertyName", nameEt.getText().toString());
        requestMap.put("latitude", "" + latitude);
        requestMap.put("longitude", "" + longitude);
        if (pcaArr.length == 3) {
            requestMap.put("province", pcaArr[0]);
            requestMap.put("city", pcaArr[1]);
            requestMap.put("county", pcaArr[2]);
        }

        _Volley().volleyStringRequest_POST("/mobileHandle/client/myclientadd.ashx?action=addproperty", 732, requestMap, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 403:
                // Only result code 339 fills the dialog; any other result leaves its fields
                // untouched.
                if (resultCode == 339) {
                    nameEt.setText(data.getStringExtra("name"));
                    Utils.setEditCursorLast(nameEt);
                    // The picker's "province" extra becomes the region text that submit later
                    // splits on "/".
                    checkPca.setText(data.getStringExtra("province"));
                    latitude = data.getDoubleExtra("latitude", 0);
                    longitude = data.getDoubleExtra("longitude", 0);
                    detailsAddress.setText(data.getStringExtra("address"));
                    Utils.setEditCursorLast(detailsAddress);
                    // Must follow the setText on detailsAddress, because the text watcher sets
                    // isInput to true there; clearing it keeps the picked coordinates instead of
                    // geocoding the address again.
                    isInput = false;
                }
                break;
        }
    }

    @Override
    public void selectPCA(String pro, String city, String area) {
        // Writes the "province/city/district" form that the submit code splits into exactly three
        // parts.
        checkPca.setText(pro + "/" + city + "/" + area);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_realestateaddress_activity);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }


    @Override
    public void onSuccess(String data, int flag) {
        // Runs for every flag, so the pull indicator is also stopped after add and region
        // responses.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (flag == 355) {
            JSONObject jsonObject = Utils.jsonIsTrue(data);
            int status = jsonObject.getIntValue("status");
            if (status == 200) {
                // A first-page response replaces the list and later pages append; a new search
                // works because pageIndex was reset to 1 first.
                if (pageIndex == 1) {
                    mList.clear();
                }
                JSONObject obj = JSON.parseObject(jsonObject.getString("data"));
                ismust = obj.getIntValue("ismust");
                JSONArray jsonArray = JSON.parseArray(obj.getString("rows"));
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.size(); i++) {
                        // Each element is reparsed from its string form, and elements that parse
                        // to null are skipped.
                        JSONObject json = JSON.parseObject(jsonArray.get(i).toString());
                        PropertiesEntity entity;
                        if (json != null) {
                            entity = new PropertiesEntity();
                            entity.id = json.getIntValue("id");
                            entity.propterName = json.getString("propterName");
                            entity.province = json.getString("province");
                            entity.city = json.getString("city");
                            entity.county = json.getString("county");
                            try {
                                // y maps to latitude and x to longitude; blank values become 0,
                                // and a parse error leaves the field at its initial value and
                                // moves on.
                                entity.latitude = TextUtils.isEmpty(json.getString("y")) ? 0 : json.getDoubleValue("y");
                                entity.longitude = TextUtils.isEmpty(json.getString("x")) ? 0 : json.getDoubleValue("x");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            entity.propterAddress = json.getString("projectAddress");
                            mList.add(entity);
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        } else if (flag == 732) {
            JSONObject jsonObject = Utils.jsonIsTrue(data);
            int status = jsonObject.getIntValue("status");
            if (status == 200) {
                Intent intent = new Intent();
                // Uses the same extras as onItemClick, so the caller reads a new property and a
                // picked one the same way; the id comes from the server response.
                intent.putExtra("projectNameId", jsonObject.getIntValue("id"));
                intent.putExtra("projectName", nameEt.getText().toString());
                intent.putExtra("latitude", latitude);
                intent.putExtra("longitude", longitude);
                intent.putExtra("pca",checkPca.getText().toString().trim());
                intent.putExtra("projectAddress", detailsAddress.getText().toString().trim());
                setResult(293, intent);
                if (mDialog != null) {
                    mDialog.cancel();
                }
                finish();
            } else {
                ToastUtils.showShortCenterToast(this, jsonObject.getString("msg"));
            }
        } else if (flag == 357) {
            try {
                if (mPCA == null) {
                    // The picker is built from the first response only; later responses just
                    // reshow its dialog, and any exception here is swallowed silently.
                    mPCA = new PCA3LevelLinkageUtils().showDayDialog(this, this, data);
                } else {
                    if (mPCA.dialog != null) {
                        mPCA.dialog.show();
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onFailure(Object data, int flag) {
        setLoadingDiaLog(false);
        // Completing the refresh here keeps a failed page request from leaving the pull indicator
        // spinning.
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, data);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent();
        intent.putExtra("projectNameId", mList.get(i).id);
        intent.putExtra("latitude", mList.get(i).latitude);
        intent.putExtra("longitude", mList.get(i).longitude);
        // Builds the region text in the same "province/city/district" form that selectPCA writes.
        intent.putExtra("pca",  mList.get(i).province + "/" +  mList.get(i).city + "/" +  mList.get(i).county);
        intent.putExtra("projectName", mList.get(i).propterName);
        // A null or empty address is sent as "".
        intent.putExtra("projectAddress", TextUtils.isEmpty(mList.get(i).propterAddress)?"":mList.get(i).propterAddress);
        setResult(293, intent);
        finish();
    }

    @Override
    protected String setTitleString() {
        return "选择楼盘地址";
    }

    /**
     * Flags that the detail address was edited, which makes submit geocode it instead of using the
     * held coordinates.
     */
    private class AttTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence paramCharSequence,
                                      int paramInt1, int paramInt2, int paramInt3) {
        }

        @Override
        public void onTextChanged(CharSequence paramCharSequence,
                                  int paramInt1, int paramInt2, int paramInt3) {
        }

        @Override
        public void afterTextChanged(Editable arg0) {
            isInput = true;
        }
    }

    /**
     * Renders mList as single-line rows; the list is the activity's own instance, not a copy.
     */
    private class RealEstateAdapter extends BaseAdapter {

        private List<PropertiesEntity> mList;
        private Activity mContext;

        public RealEstateAdapter(Activity context, List<PropertiesEntity> list) {
            mContext = context;
            mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int i) {
            return mList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Row position doubles as the item id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // New rows get a holder stored in their tag, and recycled rows reuse the holder read
            // back just below.
            if (view == null) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.home_project_change_projectchange_process_item, null);
                viewHolder = new ViewHolder();
                viewHolder.name = (TextView) view.findViewById(R.id.name_tx);
                view.setTag(viewHolder);
            }
            viewHolder = (ViewHolder) view.getTag();
            // Joins province, city, county and name with no separators, e.g. "ABCName".
            viewHolder.name.setText(mList.get(i).province+mList.get(i).city+ mList.get(i).county
                                        + mList.get(i).propterName);
            return view;
        }

        class ViewHolder {
            public TextView name;
        }
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {

    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }
}
