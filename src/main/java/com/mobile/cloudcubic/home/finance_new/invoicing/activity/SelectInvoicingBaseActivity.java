/*
 * Shows a pick list for one field of the invoice edit form and returns the chosen entry to the
 * calling screen. The "type" extra picks the source: types 1 and 2 load the whole list with one
 * GET and hide the search box, while type 3 loads pages by POST, filtered by the search keyword.
 * Every list request uses code 355, and onSuccess passes that reply to mBind, which fills the list
 * that the adapter also holds. For type 2, onIntentClick opens a dialog that posts a new category
 * under code 20872 and reloads the list on success.
 */
package com.mobile.cloudcubic.home.finance_new.invoicing.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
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
import com.mobile.cloudcubic.home.customer.addcustom.entity.PropertiesEntity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.SearchView;

import java.util.ArrayList;
import java.util.List;

/**
 * 发票申请-编辑-选择类型
 */
public class SelectInvoicingBaseActivity extends BaseActivity implements AdapterView.OnItemClickListener ,View.OnClickListener{
    /**
     * Caller's choice of list: 1 tax rate, 2 archive category, 3 construction project; any other
     * value leaves url unset.
     */
    private int type;
    /**
     * url is chosen in onCreate from type; mKeyWord is sent as "keyword" only in the type 3 paged
     * request.
     */
    private String url, mKeyWord;
    private SearchView searchView;
    /**
     * The same list object is handed to the adapter, so mBind's changes show after
     * notifyDataSetChanged.
     */
    private List<PropertiesEntity> mList;
    private ListViewScroll gencenterList;
    private RealEstateAdapter mAdapter;
    private PullToRefreshScrollView mScrollView;
    /**
     * 1-based page number; it is raised by pull-up and lowered again when a page request fails.
     */
    private int pageIndex;
    private AlertDialog.Builder albuilder;
    private View v;//新增归档类别弹出层
    private AlertDialog alertDialog;//新增归档类别弹框
    /**
     * Stays null until showEditSignDialog first builds the dialog; only that dialog's buttons
     * reach the code that reads it.
     */
    private EditText mLableNameEdit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        mList = new ArrayList<>();
        mKeyWord = "";
        pageIndex = 1;
        // Defaults to 0 when the caller sends no type.
        type = getIntent().getIntExtra("type", 0);
        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setHintImage(R.drawable.serach3);
        if (type == 1) {//税率
            url = "/api/Invoice/GetTaxRate";
            setTitleContent("选择税率");
            searchView.setVisibility(View.GONE);
        } else if (type == 2) {//归档类别
            url = "/api/Invoice/GetArchiveCategory";
            setTitleContent("选择归档类别");
            searchView.setVisibility(View.GONE);
            setOperationImage(R.mipmap.icon_all_add);

        } else if (type == 3) {//施工项目
            url = "/api/Invoice/GetInvoiceProject";
            setTitleContent("选择施工项目");
            searchView.setHint("请输入项目名称搜索");
        }
        gencenterList = (ListViewScroll) findViewById(R.id.gencenter_list);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // BOTH turns on pull-down (reload) and pull-up (next page).
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        ScrollConstants.setListViewEmpty(gencenterList, this);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down drops any search and starts again from page 1 with no keyword.
                searchView.setClear();
                pageIndex = 1;
                mKeyWord = "";
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Tax rates and categories come back in one unpaged response, so pull-up only ends
                // the refresh animation.
                if (type == 1 || type==2) {
                    mScrollView.onRefreshComplete();
                    return;
                }
                setLoadingDiaLog(true);
                pageIndex++;
                getData();
            }
        });
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                pageIndex = 1;
                // Strips any "&keyword=" text from the search string so only the term itself is
                // sent.
                mKeyWord = editcon.replace("&keyword=", "");
                getData();
            }
        });
        mAdapter = new RealEstateAdapter(this, mList);
        gencenterList.setAdapter(mAdapter);
        gencenterList.setOnItemClickListener(this);
        getData();
    }

    /**
     * 请求数据
     */
    private void getData() {
        setLoadingDiaLog(true);
        // Type 3 asks for page pageIndex with Config.pageSize rows; types 1 and 2 use a plain GET.
        // Both replies come back under code 355.
        if (type != 1 && type!=2) {
            _Volley().ok_http_netCodeRequest_POST_JSON_PAGE(url, pageIndex, Config.pageSize, 355, mapParameter(put("keyword", mKeyWord)), this);
        } else {
            _Volley().ok_http_netCodeRequest_GET_JSON(url, 355, this);
        }
    }


    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_finance_new_invoicing_activity_select_invoicing_base_activity);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        if(type==2){
            showEditSignDialog();
        }
    }

    @Override
    protected String setTitleString() {
        return "";
    }

    @Override
    public void onSuccess(String result, int resultcode) {
        setLoadingDiaLog(false);
        // Ends the pull animation whatever the result code is.
        mScrollView.onRefreshComplete();
        if (resultcode == 355) {
            mBind(result);
        }else if(resultcode==20872){
            JSONObject obj = Utils.jsonIsTrue(result);
            // Type 2 never changes pageIndex from 1, so this reload clears the list and shows the
            // new category with the rest.
            if (obj.getIntValue("status") == 200) {
                ToastUtils.showShortCenterToast(SelectInvoicingBaseActivity.this, obj.getString("msg"));
                getData();
            } else {
                DialogBox.alert(this, obj.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int resultcode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Undoes the pull-up increment so the next pull-up asks for the same page again; a failed
        // page 3 sets pageIndex back to 2.
        if (resultcode == 355 && pageIndex > 1) {
            pageIndex--;
        }
        Config.setRequestFailure(this, error);
    }

    private void mBind(String result) {
        JSONObject obj = Utils.jsonIsTrue(result);
        if (obj.getIntValue("status") == 200) {
            // Page 1 replaces the list; later pages are appended to it.
            if (pageIndex == 1) {
                mList.clear();
            }
            JSONArray mArray = JSON.parseArray(obj.getString("data"));
            if (mArray != null) {
                for (int i = 0; i < mArray.size(); i++) {
                    JSONObject json = JSON.parseObject(mArray.get(i).toString());
                    if (json != null) {
                        PropertiesEntity propertiesEntity = new PropertiesEntity();
                        // For projects the row id goes in id and projectId keeps the project id;
                        // for the other types the item id is stored in projectId, so onItemClick
                        // returns it under "projectId".
                        if (type == 3) {//施工项目
                            propertiesEntity.id= json.getIntValue("cId");
                            propertiesEntity.projectId = json.getIntValue("projectId");
                            propertiesEntity.propterName = json.getString("projectAddress");
                        }else{
                            propertiesEntity.projectId = json.getIntValue("id");
                            propertiesEntity.propterName = json.getString("name");
                        }
                        mList.add(propertiesEntity);
                    }
                }
            }

            mAdapter.notifyDataSetChanged();
        } else {
            // A non-200 status rolls back the page number, as onFailure does.
            if (pageIndex > 1) {
                pageIndex--;
            }
            DialogBox.alert(this, obj.getString("msg"));
        }
    }
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            Intent intent = new Intent();
        // Echoes the caller's "position" extra back, so the caller knows which form row to fill;
        // it is 0 if none was sent.
        intent.putExtra("position", getIntent().getIntExtra("position", 0));
            intent.putExtra("projectId", mList.get(i).projectId);
            intent.putExtra("projectName", mList.get(i).propterName);
            // Result code 293, with the chosen id and display name.
            setResult(293, intent);
            finish();
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close://关闭
                mLableNameEdit.setText("");
                alertDialog.dismiss();
                break;
            case R.id.tv_off://提交
                // Only an empty name is refused; text made only of spaces has non-zero length and
                // is sent.
                if(TextUtils.isEmpty(mLableNameEdit.getText().toString())){
                    ToastUtils.showShortCenterToast(SelectInvoicingBaseActivity.this, "名称不能为空");
                }else{
                    setLoadingDiaLog(true);
                    // The request goes out, and the field is cleared and the dialog closed at
                    // once, without waiting for the reply; the reply is handled under 20872 in
                    // onSuccess.
                    _Volley().ok_http_netCodeRequest_POST_JSON("/api/Invoice/AddArchiveType", 20872, mapParameter(put("content",mLableNameEdit.getText().toString())), this);
                    mLableNameEdit.setText("");
                    alertDialog.dismiss();
                }

                break;
        }
    }

    /**
     * 设置新增分类信息弹框
     */
    private void showEditSignDialog() {
        // The dialog and its view are built once and reused; later calls only show it again.
        if (alertDialog == null) {
            albuilder = new AlertDialog.Builder(this, R.style.DialogStyle);
            alertDialog = albuilder.create();
            v = LayoutInflater.from(this).inflate(R.layout.home_finance_new_invoicing_activity_select_invoicing_base_add_category_dialog, null);//设置新增归档类别弹出层布局
            TextView tv_title = (TextView) v.findViewById(R.id.lable_title_tx);
            tv_title.setText("新增归档类别");
            TextView iv_close = (TextView) v.findViewById(R.id.iv_close);
            iv_close.setOnClickListener(this);
            mLableNameEdit = (EditText) v.findViewById(R.id.et_sign_name);
            mLableNameEdit.setHint("请输入名称");
            TextView tv_off = (TextView) v.findViewById(R.id.tv_off);
            tv_off.setOnClickListener(this);
            alertDialog.setCanceledOnTouchOutside(true);
            v.findViewById(R.id.delete_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLableNameEdit.setText("");
                }
            });
        }
        alertDialog.show();// 调用窗口显示
        // The custom view is attached after show(), once the dialog window exists.
        alertDialog.setContentView(v);
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);// 解决弹窗软键盘不唤起问题

    }
    /**
     * Binds each PropertiesEntity to a single text row showing propterName.
     */
    private class RealEstateAdapter extends BaseAdapter {
        private Activity mContext;
        private List<PropertiesEntity> mList;

        public RealEstateAdapter(Activity mContext, List<PropertiesEntity> mList) {
            this.mContext = mContext;
            this.mList = mList;
        }

        @Override
        public int getCount() {
            return this.mList.size();
        }

        @Override
        public Object getItem(int position) {
            return this.mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the id.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder vh;

            if (view == null) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_finance_new_project_payment_activity_select_order_base_item, null);
                vh = new ViewHolder();
                vh.name = (TextView) view.findViewById(R.id.name_tx);
                view.setTag(vh);
            } else {
                vh = (ViewHolder) view.getTag();
            }
            vh.name.setText(mList.get(position).propterName);

            return view;
        }

        class ViewHolder {
            public TextView name;
        }
    }
}
