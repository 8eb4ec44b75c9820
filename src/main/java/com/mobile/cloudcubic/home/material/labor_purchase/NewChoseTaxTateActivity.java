/*
 * Shows a paged list of a project's tax rates, lets the user pick one and return it to the caller,
 * and lets the user add a new rate through a dialog. Page loads (request code 355) fill two
 * parallel lists, one of ids and one of names, and a single adapter shows the names. Pull-down
 * resets to page 1 and pull-up asks for the next page. Adding a rate sends request code 20872, and
 * on success the list reloads from page 1. onSuccess and onFailure split their work by request
 * code.
 */
package com.mobile.cloudcubic.home.material.labor_purchase;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.SearchView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择税率
 */
public class NewChoseTaxTateActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    private SearchView searchView;
    private ListViewScroll gencenter_list;
    private PullToRefreshScrollView mScrollView;
    /**
     * checkId and checklist are filled together, so index i in both refers to the same row;
     * onItemClick depends on this.
     */
    private List<Integer> checkId = new ArrayList<>();
    private List<String> checklist = new ArrayList<>();
    private int projectId;
    private View closeView;
    private EditText nameEt;
    /**
     * 1-based page number; it is raised before a pull-up request and lowered again in onFailure if
     * that page fails.
     */
    private int pageIndex = 1;
    private String url;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        SysApplication.getInstance().addActivity(this);
        setOperationImage(R.mipmap.icon_all_add);
        // Falls back to 0 when the caller passed no project id.
        projectId = getIntent().getIntExtra("projectId", 0);
        url = "/api/CommanManage/GetConlist";
        searchView = findViewById(R.id.search_view);
        // The search bar is hidden, though pull-down refresh still calls setClear on it.
        searchView.setVisibility(View.GONE);
        gencenter_list = findViewById(R.id.gencenter_list);
        mScrollView = findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        ScrollConstants.setListViewEmpty(gencenter_list, NewChoseTaxTateActivity.this);
        //下拉刷新，上拉加载
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                searchView.setClear();
                pageIndex = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                pageIndex = pageIndex + 1;
                getData();
            }
        });
        gencenter_list.setOnItemClickListener(this);
        getData();
    }

    private void getData() {
        setLoadingDiaLog(true);
        // Request code 355 sends the reply to the list branch of onSuccess; projectId is read from
        // the intent again, with the field as the default.
        _Volley().ok_http_netCodeRequest_POST_JSON_PAGE(url, pageIndex, Config.pageSize, 355, mapParameter(
                put("type", 22),
                put("projectId", getIntent().getIntExtra("projectId", projectId))), this);
    }

    @Override
    protected void onCreateView(Bundle bundle) {
        setContentView(R.layout.home_coordination_process_choiseproject_activity);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
        // Each tap builds a new dialog and reassigns nameEt and closeView, so the clear button and
        // the text watcher act on the dialog now showing.
        View mView = LayoutInflater.from(this).inflate(R.layout.home_material_consume_newcomsumptionlist_input_taxtate_main, null);
        nameEt = mView.findViewById(R.id.material_tax_rate);
        nameEt.addTextChangedListener(new EditChangedListener());
        closeView = mView.findViewById(R.id.close_view);
        closeView.setOnClickListener(this);
        AlertDialog mAlertDialog = new AlertDialog(this).builder();
        final AlertDialog alertDg = mAlertDialog.setTitle("新增税率").setView(mView).setCancelable(false);
        alertDg.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty input only shows a toast; the return skips dismiss, so the dialog stays
                // open for another try.
                if (nameEt.getText().toString().length() == 0) {
                    ToastUtils.showShortCenterToast(NewChoseTaxTateActivity.this, "请输入税率");
                    return;
                }
                setLoadingDiaLog(true);
                // The typed rate is appended to the query string as entered; code 20872 routes the
                // reply to the add branch of onSuccess.
                _Volley().ok_http_netCodeRequest_GET_JSON("/api/LaborOrder/AddTaxRate?projectId=" + projectId + "&taxRate=" + nameEt.getText().toString(), 20872, NewChoseTaxTateActivity.this);
                alertDg.dismiss();
            }
        }, 1).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        alertDg.show();
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        // Ends the pull spinner for both request codes, whichever branch follows.
        mScrollView.onRefreshComplete();
        if (requestCode == 355) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                // Page 1 replaces the rows and later pages append to them: if page 1 returns 10
                // rows and page 2 returns 5, the list shows 15.
                if (pageIndex == 1) {
                    checkId.clear();
                    checklist.clear();
                }
                JSONArray jsonArray = JSON.parseArray(jsonObject.getString("data"));
                if (jsonArray != null) {
                    for (int index = 0; index < jsonArray.size(); index++) {
                        JSONObject info = JSON.parseObject(jsonArray.get(index).toString());
                        // A null entry is skipped for both lists at once, so ids and names stay
                        // aligned.
                        if (info != null) {
                            checkId.add(info.getIntValue("id"));
                            checklist.add(info.getString("name"));
                        }
                    }
                }
                // A new adapter is set over the shared checklist after each successful page load.
                gencenter_list.setAdapter(new ChangeProcessAdapter(this, checklist));
            } else {
                DialogBox.alert(NewChoseTaxTateActivity.this, jsonObject.getString("msg"));
            }
        } else if (requestCode == 20872) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                ToastUtils.showShortCenterToast(this, jsonObject.getString("msg"));
                // Reloads from page 1 so the new rate appears among the rows.
                pageIndex = 1;
                getData();
            } else {
                DialogBox.alert(NewChoseTaxTateActivity.this, jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object result, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Only a failed page load is rolled back, and page 1 is never lowered: if pull-up moves
        // from 2 to 3 and fails, pageIndex returns to 2, so the next pull-up asks for page 3
        // again.
        if (requestCode == 355 && pageIndex > 1) {
            pageIndex = pageIndex - 1;
        }
        Config.setRequestFailure(NewChoseTaxTateActivity.this, result);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // position indexes both parallel lists; the caller gets the server id and name with result
        // code 5414.
        intent.putExtra("id", checkId.get(position));
        intent.putExtra("name", checklist.get(position));
        setResult(5414, intent);
        finish();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.close_view) {
            // Clearing the input fires afterTextChanged, which then hides this clear button.
            nameEt.setText("");
        }
    }

    /**
     * Binds the name list to rows; getItemId returns the position, not a server id, so callers
     * take ids from checkId instead.
     */
    private class ChangeProcessAdapter extends BaseAdapter {

        private List<String> general;
        private Activity mContext;

        public ChangeProcessAdapter(Activity context, List<String> general) {
            mContext = context;
            this.general = general;
        }

        @Override
        public int getCount() {
            return general.size();
        }

        @Override
        public Object getItem(int position) {
            return general.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A new row is inflated only when none is recycled, and its holder is stored in the
            // tag for reuse.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_project_change_projectchange_process_item, null);
                viewHolder = new ViewHolder();
                viewHolder.name = convertView.findViewById(R.id.name_tx);
                convertView.setTag(viewHolder);
            }
            // Recycled rows reuse the holder from the tag, so each bind costs no findViewById
            // lookup.
            viewHolder = (ViewHolder) convertView.getTag();
            viewHolder.name.setText(general.get(position));
            return convertView;
        }

        class ViewHolder {
            public TextView name;
        }
    }

    class EditChangedListener implements TextWatcher {

        private CharSequence temp = "";

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                // The clear button shows only while the field has text; INVISIBLE keeps its layout
                // space so the input does not shift.
                if (s.toString().length() > 0) {
                    closeView.setVisibility(View.VISIBLE);
                } else {
                    closeView.setVisibility(View.INVISIBLE);
                }
            } catch (Exception e) {

            }
        }
    }


    @Override
    protected String setTitleString() {
        // Same text as the class comment: choose tax rate.
        return "选择税率";
    }
}
