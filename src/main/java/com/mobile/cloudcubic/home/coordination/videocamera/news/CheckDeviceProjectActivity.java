/*
 * Lets the user pick a project from a paged server list and returns its id and name to the calling
 * screen. onCreate wires pull-to-refresh and search, both of which set pageIndex and keyWord and
 * then call getData, which requests the page under id 355. onSuccess fills the parallel
 * checkId/checklist lists from data.rows, reading each name from projectName. onFailure steps the
 * page back. A tapped row returns result code 293. builder and onClick run a separate dialog that
 * posts a name and description under id 732.
 */
package com.mobile.cloudcubic.home.coordination.videocamera.news;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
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
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.SearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择项目
 */
public class CheckDeviceProjectActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private Dialog mDialog;
    private SearchView searchView;
    private ListViewScroll gencenter_list;
    private PullToRefreshScrollView mScrollView;
    private EditText nameEt;
    private EditText remarkEt;

    /**
     * Parallel lists: index i in both comes from one server row, and onItemClick reads both at the
     * tapped position.
     */
    private List<Integer> checkId = new ArrayList<>();
    private List<String> checklist = new ArrayList<String>();

    /**
     * 1-based page counter; pull-up raises it, pull-down and search reset it, and onFailure lowers
     * it after a failed page.
     */
    private int pageIndex = 1;
    private String url;
    /**
     * Null means no search; any value set by startSearch, including an empty string, makes getData
     * POST it as keyWord.
     */
    private String keyWord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Project list endpoint, sent with pageIndex and Config.pageSize on every paged request.
        url = "/mobileHandle/camera/mokancamera.ashx?action=projectlist";

        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setHint("搜索单位名称");
        searchView.setHintImage(R.drawable.serach3);

        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode.BOTH turns on both the pull-down and pull-up handlers below.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Setting keyWord to null, not an empty string, is what sends getData back to the
                // unfiltered GET.
                searchView.setClear();
                keyWord = null;
                pageIndex = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The current keyWord is kept, so loading more continues within an active search.
                pageIndex += 1;
                getData();
            }
        });
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                // Page 1 makes onSuccess replace the rows rather than append search results to
                // them.
                pageIndex = 1;
                // Removes the "&keyword=" prefix, e.g. "&keyword=pump" becomes "pump"; an empty
                // search still leaves "" here and so still POSTs.
                keyWord = editcon.replace("&keyword=", "");
                getData();
            }
        });

        gencenter_list.setOnItemClickListener(this);
        getData();
    }

    /**
     * Sends id 355, the only id onSuccess parses, as a GET when keyWord is null and otherwise as a
     * POST with keyWord.
     */
    private void getData() {
        setLoadingDiaLog(true);
        if (keyWord == null) {
            _Volley().volleyStringRequest_GET_PAGE(url, pageIndex, Config.pageSize, 355, this);
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("keyWord", keyWord);
            _Volley().volleyStringRequest_POST_PAGE(url, pageIndex, Config.pageSize, 355, map, this);
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_process_choiseproject_activity);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onSuccess(String result, int id) {
        setLoadingDiaLog(false);
        // The refresh spinner stops for any response id.
        mScrollView.onRefreshComplete();
        if (id == 355) {
            JSONObject object = Utils.jsonIsTrue(result);
            // On a non-200 status only the server's msg is shown; the loaded rows stay.
            if (object.getIntValue("status") == 200) {
                // Page 1 clears both lists before adding; later pages append, e.g. 20 rows then 7
                // rows give 27 entries.
                if (pageIndex == 1) {
                    checkId.clear();
                    checklist.clear();
                }
                JSONObject o1 = JSON.parseObject(object.getString("data"));
                // When data.rows is missing nothing is added but the adapter is still rebuilt, so
                // on page 1 the list shows empty.
                JSONArray ja = JSON.parseArray(o1.getString("rows"));
                if (ja != null) {
                    for (int i = 0; i < ja.size(); i++) {
                        JSONObject item = JSON.parseObject(ja.get(i).toString());
                        // Null rows are skipped in both lists at once so ids and names stay
                        // aligned.
                        if (item != null) {
                            checkId.add(item.getIntValue("id"));
                            checklist.add(item.getString("projectName"));
                        }
                    }
                }
                // The rebuilt adapter shares checklist itself, so it shows all pages accumulated
                // so far.
                gencenter_list.setAdapter(new ChangeProcessAdapter(this, checklist));
            } else {
                DialogBox.alert(this, object.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int id) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // A failed page is undone so the next pull-up retries it, e.g. a failed request for page 4
        // leaves pageIndex at 3; page 1 stays 1.
        if (id == 355 && pageIndex > 1) {
            pageIndex -= 1;
        }
        Config.setRequestFailure(this, error);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
        Intent putback = new Intent();
        putback.putExtra("choseId", checkId.get(index));
        putback.putExtra("choseName", checklist.get(index));
        setResult(293, putback);
        finish();
    }

    /**
     * Shows only the names; ids remain in checkId.
     */
    private class ChangeProcessAdapter extends BaseAdapter {
        private Activity mContext;
        private List<String> general;

        public ChangeProcessAdapter(Activity context, List<String> general) {
            this.mContext = context;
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
            // Inflates each row once and keeps its TextView in a tagged ViewHolder so recycled
            // views reuse it.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_project_change_projectchange_process_item, null);
                viewHolder = new ViewHolder();
                viewHolder.name = (TextView) convertView.findViewById(R.id.name_tx);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.name.setText(general.get(position));
            return convertView;
        }

        class ViewHolder {
            public TextView name;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close_added_area_name_dialog:
                mDialog.cancel();
                break;
            case R.id.query_added_area_name_dialog: {
                // Trimming makes a name of only whitespace count as empty.
                String editcon = nameEt.getText().toString().trim();
                if (TextUtils.isEmpty(editcon)) {
                    ToastUtils.showShortToast(this, "名称不能为空");
                    // The early return skips mDialog.cancel(), leaving the dialog open after the
                    // toast.
                    return;
                } else if (!TextUtils.isEmpty(editcon)) {
                    Map<String, String> map = new HashMap<>();
                    map.put("name", editcon);
                    map.put("description", remarkEt.getText().toString());
                    setLoadingDiaLog(true);
                    _Volley().volleyStringRequest_POST("/mobileHandle/materialapply/goodsdictionary.ashx?action=addunit", 732, map, CheckDeviceProjectActivity.this);
                }
                mDialog.cancel();
                break;
            }
        }
    }

    /**
     * Opens a modal dialog with the back key and outside touches disabled, so only its two
     * buttons, handled in onClick, close it.
     */
    void builder() {
        View view = LayoutInflater.from(this).inflate(R.layout.home_material_purchase_choseunitofmeasurement_dialog, null);
        nameEt = (EditText) view.findViewById(R.id.name_edit);
        remarkEt = (EditText) view.findViewById(R.id.remark_edit);
        Button closeBtn = (Button) view.findViewById(R.id.close_added_area_name_dialog);
        Button queryBtn = (Button) view.findViewById(R.id.query_added_area_name_dialog);

        mDialog = new Dialog(this, R.style.AlertDialogStyle);
        mDialog.setContentView(view);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();

        closeBtn.setOnClickListener(this);
        queryBtn.setOnClickListener(this);
    }

    @Override
    protected String setTitleString() {
        return "选择项目";
    }
}
