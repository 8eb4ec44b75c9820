/*
 * Loads the assessment standards for one overall-progress record, lets the user tick any of them,
 * and posts the ticked ids back to the server. The list request uses tag 355 and runs on create
 * and on pull-down; onSuccess routes it by tag to getDateList, which rebuilds assList and marks
 * each index unselected in isSelected. The inner adapter draws each standard as a group with a
 * checkbox and, when it has rows, one child that joins them. Checkbox clicks flip the index in
 * isSelected, and onIntentClick turns that map into a comma-separated id list that it posts with
 * tag 20872.
 */
package com.mobile.cloudcubic.home.project.dynamic.assessactivity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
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
import com.mobile.cloudcubic.home.project.dynamic.bean.AssessContent;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.MyExpandListView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能:添加考核标准界面
 */
public class AssessAddStandardActivity extends BaseActivity {
    private PullToRefreshScrollView mScrollView;
    private MyExpandListView expandableListView;
    /**
     * The adapter is given this same list object, so the clear and add calls in getDateList show
     * up once notifyDataSetChanged is called.
     */
    private List<AssessContent> assList = new ArrayList<AssessContent>();
    private AssessExpandAdapter assessExpandAdapter;
    /**
     * The query ends with "id=" so that cspId can be appended directly when the request is built.
     */
    private String url = "/mobileHandle/myproject/newconstructionschedule.ashx?action=getotherresponsibleassessappraise&id=";

    private int cspId;//总进度ID

    /**
     * Keyed by group position, not by standard id. getDateList puts false for each index, so later
     * get calls for in-range positions unbox a non-null value.
     */
    private HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setOperationContent("添加");

        // Falls back to 0 when the launching intent carries no "cspId" extra.
        cspId = getIntent().getIntExtra("cspId", 0);
        expandableListView = (MyExpandListView) findViewById(R.id.expand_listView);
        ScrollConstants.setListViewEmpty(expandableListView, this);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pulltorefreshscrollview_project_progress);
        // Both pull directions are enabled, but only pull-down reloads data; pull-up just closes
        // its indicator.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {//下拉刷新
                setLoadingDiaLog(true);
                // Reuses tag 355, the same tag as the first load, so the response goes through
                // getDateList and replaces the list.
                _Volley().volleyRequest_GET(url + cspId, 355, AssessAddStandardActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                mScrollView.onRefreshComplete();
            }
        });
        //只保持一个分组展开
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            // Collapses every other open group so at most one stays expanded. For example, with
            // group 1 open, expanding group 3 makes the loop collapse group 1.
            public void onGroupExpand(int groupPosition) {
                for (int i = 0; i < expandableListView.getExpandableListAdapter().getGroupCount(); i++) {
                    if (expandableListView.isGroupExpanded(i) && (i != groupPosition)) {
                        expandableListView.collapseGroup(i);
                    }
                }
            }
        });
        assessExpandAdapter = new AssessExpandAdapter(this, assList);
        expandableListView.setAdapter(assessExpandAdapter);
        setLoadingDiaLog(true);
        // First load; the loading dialog and the scroll refresh state are both cleared in
        // onSuccess or onFailure.
        _Volley().volleyRequest_GET(url + cspId, 355, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_assess_standard);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        String id = "";
        boolean flag = false;
        for (int i = 0; i < assList.size(); i++) {
            // Unboxes the stored flag for each position, so it depends on getDateList having put
            // an entry for every index. Example: ids 7, 9 and 12 with positions 0 and 2 ticked
            // give "7,12"; no comma goes before the first id.
            if (isSelected.get(i)) {
                flag = true;
                if (id.equals("")) {
                    id += assList.get(i).id;
                } else {
                    id += "," + assList.get(i).id;
                }
            }
        }

        // The post is sent only when at least one standard is ticked; otherwise a toast asks the
        // user to choose one first.
        if (flag) {
            setLoadingDiaLog(true);
            Map<String, String> map = new HashMap<String, String>();
            map.put("id", id);
            // The chosen ids travel in the POST body as "id", and the record id goes in the query
            // string. Tag 20872 picks the submit branch in onSuccess.
            _Volley().volleyStringRequest_POST("/mobileHandle/myproject/newconstructionschedule.ashx?action=addotherassessappraise&conScheduleProjectId=" + cspId, 20872, map, this);
        } else {
            ToastUtils.showShortToast(this, "请先选择考核标准");
        }
    }

    @Override
    public void onSuccess(String result, int tag) {
        setLoadingDiaLog(false);
        // Runs for both tags, so a pull-down indicator is closed whichever request finishes.
        mScrollView.onRefreshComplete();
        if (tag == 355) {
            getDateList(result);
        } else if (tag == 20872) {
            JSONObject data = Utils.jsonIsTrue(result);
            if (data.getIntValue("status") == 200) {
                // Posts the plain string "AssessContent" on the EventBus so that subscribers
                // elsewhere can react to the new standards, then shows the server message.
                EventBus.getDefault().post("AssessContent");
                DialogBox.alertFins(this, data.getString("msg"));
            } else {
                DialogBox.alert(this, data.getString("msg"));
            }
        }
    }

    @Override
    protected String setTitleString() {
        return "添加考核标准";
    }

    @Override
    public void onFailure(Object Htag, int tag) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, Htag);
    }

    private void getDateList(String result) {
        JSONObject data = Utils.jsonIsTrue(result);
        // The status is read from the checked object, while the "data" payload is parsed again
        // from the raw result string.
        if (data.getIntValue("status") == 200) {
            JSONObject data_json = JSON.parseObject(JSON.parseObject(result).getString("data"));
            // A missing data object returns before the clear, so the previous list and selections
            // stay on screen.
            if (data_json == null) {
                return;
            } else {
                // The list is rebuilt from scratch, and each rebuilt index is reset to false
                // below, so a refresh drops earlier ticks.
                assList.clear();
                JSONArray arr = JSON.parseArray(data_json.getString("inspection"));
                if (arr != null) {
                    for (int i = 0; i < arr.size(); i++) {
                        JSONObject obj = arr.getJSONObject(i);
                        AssessContent content = new AssessContent();
                        content.id = obj.getIntValue("id");
                        content.title = obj.getString("title");
                        JSONArray contentArray = JSON.parseArray(obj.getString("newRows"));
                        // When "newRows" is absent the array is still created with length 0, so
                        // content is never null for parsed items and getChildrenCount returns 0
                        // for them.
                        content.content = new String[contentArray == null ? 0 : contentArray.size()];
                        if (contentArray != null) {
                            for (int j = 0; j < contentArray.size(); j++) {
                                JSONObject contentObj = contentArray.getJSONObject(j);
                                content.content[j] = contentObj.getString("title");
                            }
                        }
                        content.status = obj.getIntValue("assess");
                        assList.add(content);
                        isSelected.put(i, false);
                    }
                }
                assessExpandAdapter.notifyDataSetChanged();
            }
        } else {
            DialogBox.alert(this, data.getString("msg"));
        }
    }

    private class AssessExpandAdapter extends BaseExpandableListAdapter implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
        private Context mContext;
        private List<AssessContent> mList;

        public AssessExpandAdapter(Context context, List<AssessContent> list) {
            this.mContext = context;
            this.mList = list;
        }

        @Override
        public int getGroupCount() {
            return mList == null ? 0 : mList.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // A group has at most one child, and that child shows all content rows joined
            // together. For example, three rows give a count of 1 and no rows give 0.
            return mList.get(groupPosition).content == null || mList.get(groupPosition).content.length <= 0 ? 0 : 1;
        }

        @Override
        public Object getGroup(int groupPosition) {
            // Group and child objects are never looked up through these methods; the views read
            // mList by position instead.
            return null;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return null;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
            GroupHolder groupHolder;
            if (convertView == null) {
                groupHolder = new GroupHolder();
                convertView = LayoutInflater.from(AssessAddStandardActivity.this).inflate(R.layout.home_project_dynamic_assess_standard_group_item, null);
                groupHolder.cb_assess_check = (CheckBox) convertView.findViewById(R.id.cb_assess_check);
                groupHolder.tv_assess_name = (TextView) convertView.findViewById(R.id.tv_assess_name);
                groupHolder.tv_line = (TextView) convertView.findViewById(R.id.tv_line);
                groupHolder.iv_expand_status = (ImageView) convertView.findViewById(R.id.iv_expand_status);
                convertView.setTag(groupHolder);
            } else {
                groupHolder = (GroupHolder) convertView.getTag();
            }

            // An expanded group hides its divider and turns the arrow 180 degrees; a collapsed
            // group shows the divider and keeps the arrow at 0.
            if (isExpanded) {
                groupHolder.tv_line.setVisibility(View.INVISIBLE);
                groupHolder.iv_expand_status.setRotation(180);
            } else {
                groupHolder.tv_line.setVisibility(View.VISIBLE);
                groupHolder.iv_expand_status.setRotation(0);
            }

            // The last group never shows a divider, whether or not it is expanded.
            if (groupPosition == getGroupCount() - 1) {
                groupHolder.tv_line.setVisibility(View.INVISIBLE);
            }

            // Restores the tick from isSelected on every bind, because convertView may be a
            // recycled row. The adapter is attached only as a click listener, so this call to
            // setChecked does not write back into the map.
            groupHolder.cb_assess_check.setChecked(isSelected.get(groupPosition));
            // The tag is reset on each bind so that clicks report the position now shown, not the
            // position the recycled view had before.
            groupHolder.cb_assess_check.setTag(groupPosition);
            groupHolder.cb_assess_check.setOnClickListener(this);
            groupHolder.tv_assess_name.setText(mList.get(groupPosition).title);
            // Tapping the title toggles the group using the isExpanded value captured at bind
            // time. Expanding also fires the group-expand listener, which collapses any other open
            // group.
            groupHolder.tv_assess_name.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (isExpanded) {
                        expandableListView.collapseGroup(groupPosition);
                    } else {
                        expandableListView.expandGroup(groupPosition);
                    }
                }
            });

            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildHolder childHolder;
            if (convertView == null) {
                childHolder = new ChildHolder();
                convertView = LayoutInflater.from(AssessAddStandardActivity.this).inflate(R.layout.home_project_dynamic_assess_standard_child_item, null);
                childHolder.tv_assess_content = (TextView) convertView.findViewById(R.id.tv_assess_content);
                convertView.setTag(childHolder);
            } else {
                childHolder = (ChildHolder) convertView.getTag();
            }

            // Joins the rows with newlines, so ["A","B","C"] becomes "A\nB\nC"; the first row gets
            // no leading newline.
            String content = "";
            for (int i = 0; i < mList.get(groupPosition).content.length; i++) {
                if (content.equals("")) {
                    content += mList.get(groupPosition).content[i];
                } else {
                    content += "\n" + mList.get(groupPosition).content[i];
                }
            }

            childHolder.tv_assess_content.setText(content);
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The position comes from the tag set in getGroupView. The old entry is removed before
            // the new value is put.
            int position = (Integer) buttonView.getTag();
            if (isSelected.containsKey(position)) {
                isSelected.remove(position);
            }
            isSelected.put(position, isChecked);
        }

        @Override
        public void onClick(View v) {
            int position = (Integer) v.getTag();
            // Flips the stored flag for the tapped position. The CheckBox toggles its own check on
            // a click, so the view and the map change together.
            if (isSelected.get(position)) {
                isSelected.put(position, false);
            } else {
                isSelected.put(position, true);
            }
        }

        /**
         * Cached in the row view's tag so that recycled rows skip repeated findViewById lookups.
         */
        private class GroupHolder {
            CheckBox cb_assess_check;
            TextView tv_assess_name;
            TextView tv_line;
            ImageView iv_expand_status;
        }

        private class ChildHolder {
            TextView tv_assess_content;
        }
    }
}
