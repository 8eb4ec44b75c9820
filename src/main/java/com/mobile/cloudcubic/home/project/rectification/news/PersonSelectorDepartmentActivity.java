/*
 * Lets the user pick people, and in multi-select mode also whole departments, by walking a
 * department tree one level per screen. Each screen posts to the caller-supplied url with paging,
 * an optional department id and optional search fields. Responses under request code 357 fill the
 * department list through Bind, and fill the member list through setContent in multi mode or
 * MemberBind in single mode. Selections build up in mSelectedList. That list is passed to each
 * child screen opened by onItemDepartmentClick and replaced by the child's "plans" result when it
 * returns, so the whole chain works on one selection. Single select returns the tapped person at
 * once with result 256. Multi select returns comma-joined ids and names through mBackResult, with
 * 256 on confirm and 257 on back.
 */
package com.mobile.cloudcubic.home.project.rectification.news;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.attendance.bean.DepartmentInfo;
import com.mobile.cloudcubic.home.coordination.workplan.old.Plan;
import com.mobile.cloudcubic.home.project.XzPersonAdapter;
import com.mobile.cloudcubic.home.project.rectification.news.adapter.PersonSelectorDepartmentAdapter;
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
 * 选择人（部门下的人员）
 */
public class PersonSelectorDepartmentActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ScrollView>, View.OnClickListener, PersonSelectorDepartmentAdapter.OnCopyDepartmentClickListener, PersonSelectorListAdapter.OnCopyClickListener, XzPersonAdapter.OnCopyClickListener {
    private SearchView searchView;
    private ListViewScroll department_list; //部门列表
    private ListViewScroll member_list; //人员列表
    private List<DepartmentInfo> mDepartList = new ArrayList<DepartmentInfo>();
    private PersonSelectorDepartmentAdapter mDepartAdapter;
    private PersonSelectorListAdapter mCopyAdapter;
    private XzPersonAdapter mCopySingleAdapter;
    private PullToRefreshScrollView mScrollView;
    private View selectView;      //全选图标
    private TextView allSelectTx; //全选文本
    private TextView submitMoreTx;//多选文本
    /**
     * Checked flag for each row position in mList, shared with the multi-select adapter;
     * setContent rebuilds it after every load so the positions line up with the new rows.
     */
    private HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();
    public static String targetId = "";
    /**
     * Member rows for the current response; setContent and MemberBind clear it before refilling,
     * so each page replaces the previous rows rather than adding to them.
     */
    private List<Plan> mList = new ArrayList<Plan>();
    /**
     * Search keyword; posted with searctype only while non-empty, and cleared by pull-down
     * refresh.
     */
    private String mSearchEdit = "";
    /**
     * Set by Bind to 1 when the response has no sub-departments and 2 otherwise; it is still 0 if
     * a search is sent before the first Bind.
     */
    private int searctype;  //查询类型
    /**
     * Starts at 1, is reset to 1 by a new search or a pull-down, and is incremented by a pull-up.
     */
    private int page_Index = 1; //页数
    /**
     * Selection shared across the tree; department entries have isDepart == 1, and person entries
     * are matched by id plus type.
     */
    private ArrayList<Plan> mSelectedList = new ArrayList<Plan>();
    /**
     * 0 means the top level, which is requested without a departmentid parameter.
     */
    private int departmentId; //部门id
    private boolean isMultiple; //判断是否为多选
    private int isCopyUser = 0;   //为1时可长按设置默认抄送
    private int projectId;
    /**
     * Row grayed while its long-press popup is open; the dismiss listener turns it back to white.
     */
    private View itemView;    //当前选中
    private String mTitleName;
    /**
     * Base request address taken from the intent; the paging fields are appended with "&", so it
     * must already carry a query string.
     */
    private String url;

    @Override
    protected String setTitleString() {
        return "部门架构";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        isMultiple = getIntent().getBooleanExtra("isMultiple", false);
        // The caller may pass no selection, in which case the null is replaced by an empty list so
        // later loops and size calls work.
        mSelectedList = (ArrayList<Plan>) getIntent().getSerializableExtra("mSelectedList");
        if (mSelectedList == null) {
            mSelectedList = new ArrayList<Plan>();
        }
        departmentId = getIntent().getIntExtra("departmentId", 0);
        isCopyUser = getIntent().getIntExtra("isCopyUser", 0);
        projectId = getIntent().getIntExtra("projectId", 0);
        mTitleName = getIntent().getStringExtra("name");
        url = getIntent().getStringExtra("url");
        // The title changes only for a non-empty name, so the top screen keeps the default title
        // and child screens show their department name.
        if (mTitleName != null && !mTitleName.equals("")) {
            setTitleContent(mTitleName);
        }
        searchView = (SearchView) findViewById(R.id.search_view);
        department_list = (ListViewScroll) findViewById(R.id.deparment_list);
        member_list = (ListViewScroll) findViewById(R.id.member_list);
        searchView.setHintImage(R.drawable.serach3);
        searchView.setOnSearchClick(new SearchView.onSearch() {

            @Override
            public void startSearch(String editcon) {
                // Removes any "&keyword=" fragment from the typed text so only the keyword is
                // posted, then reloads from page 1.
                mSearchEdit = editcon.replace("&keyword=", "");
                page_Index = 1;
                initData();
            }

        });
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // BOTH turns on pull-down refresh and pull-up paging, which arrive in the two listener
        // methods below.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(this);
        mDepartAdapter = new PersonSelectorDepartmentAdapter(this, mDepartList, isCopyUser == 1, isMultiple);
        department_list.setAdapter(mDepartAdapter);
        mDepartAdapter.setOnCopyDepartmentClickListener(this);
        // Only the adapter matching isMultiple is created and the other stays null, so code that
        // uses mCopyAdapter, selectView, allSelectTx or submitMoreTx relies on running in
        // multi-select mode.
        if (isMultiple) {
            mCopyAdapter = new PersonSelectorListAdapter(this, mList, new HashMap<String, Integer>(), new String[]{}, isSelected, true);
            member_list.setAdapter(mCopyAdapter);
            mCopyAdapter.setOnCityClickListener(this);
        } else {
            //单选
            mCopySingleAdapter = new XzPersonAdapter(this, mList, new HashMap<String, Integer>(), new String[]{}, true);
            member_list.setAdapter(mCopySingleAdapter);
            mCopySingleAdapter.setOnCityClickListener(this);
        }

        if (isMultiple) {
            selectView = findViewById(R.id.select_view);
            allSelectTx = (TextView) findViewById(R.id.all_select_tx);
            selectView.setOnClickListener(this);
            allSelectTx.setOnClickListener(this);
            findViewById(R.id.bottom_linear).setVisibility(View.VISIBLE);
            submitMoreTx = (TextView) findViewById(R.id.submit_more_tx);
            submitMoreTx.setOnClickListener(this);
            // With isSingleDepartment 1, the select-all controls are hidden and the company route
            // text is shown; onItemDepartmentClick forwards this flag to every child screen.
            if (getIntent().getIntExtra("isSingleDepartment", 0) == 1) {
                selectView.setVisibility(View.INVISIBLE);
                allSelectTx.setVisibility(View.INVISIBLE);
                findViewById(R.id.all_route_tx).setVisibility(View.VISIBLE);
            }
        }
        initData();

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Clears both the search box and the keyword so the refresh shows the unfiltered first
        // page.
        searchView.setClear();
        mSearchEdit = "";
        page_Index = 1;
        initData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Because each response replaces mList and mDepartList, the next page's rows take the
        // place of the current ones.
        page_Index++;
        initData();
    }

    /**
     * 查询部门信息
     */
    private void initData() {
        //部门id，查询下级部门
        setLoadingDiaLog(true);
        // Both branches post the same body under request code 357 and differ only in the
        // departmentid parameter; for page 2 and departmentId 7 the address ends in
        // "&pageIndex=2&pageSize=" + Config.pageSize + "&departmentid=7".
        if (departmentId > 0) {
            Map<String, String> map = new HashMap<>();
            // The search fields go in the body only while a keyword is set; searctype is whatever
            // the last Bind chose.
            if (!TextUtils.isEmpty(mSearchEdit)) {
                map.put("searctype", searctype + "");
                map.put("searckeyword", mSearchEdit);
            }
            _Volley().volleyStringRequest_POST(url + "&pageIndex=" + page_Index + "&pageSize=" + Config.pageSize + "&departmentid=" + departmentId, 357, map, this);
        } else {
            //查询公司下部门根和人
            Map<String, String> map = new HashMap<>();
            if (!TextUtils.isEmpty(mSearchEdit)) {
                map.put("searctype", searctype + "");
                map.put("searckeyword", mSearchEdit);
            }
            _Volley().volleyStringRequest_POST(url + "&pageIndex=" + page_Index + "&pageSize=" + Config.pageSize, 357, map, this);
        }
    }

    @Override
    public void onCopyClick(String Id, Plan plan) {
        for (int i = mSelectedList.size() - 1; i >= 0; i--) {
            if (("" + mSelectedList.get(i).getId()).equals(Id) && TextUtils.equals(mSelectedList.get(i).getType(), plan.getType())) {
                mSelectedList.remove(i);
            }
        }
        mSelectedList.add(plan);
        submitMoreTx.setText("确定 (" + mSelectedList.size() + ")");
    }

    @Override
    public void onRemoveClick(String Id, Plan plan) {
        // If Id is not numeric, the exception is logged and id stays 0, so only entries with id 0
        // can match.
        int id = 0;
        try {
            id = Integer.valueOf(Id);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Removes only person entries (isDepart != 1) with the same id and type; walking backwards
        // keeps unvisited indexes valid after each removal.
        for (int i = mSelectedList.size() - 1; i >= 0; i--) {
            if (mSelectedList.get(i).isDepart != 1 && mSelectedList.get(i).getId() == id && TextUtils.equals(mSelectedList.get(i).getType(), plan.getType())) {
                mSelectedList.remove(i);
            }
        }
        submitMoreTx.setText("确定 (" + mSelectedList.size() + ")");
    }

    @Override
    public void onLongClick(View view, int position) {
        // The default-copy popup is offered only when the caller passed isCopyUser 1.
        if (isCopyUser == 1) {
            showItemPopWindow(view, position);//显示下拉窗
        }
    }

    @Override
    public void onCopyClick(String Id, String plan, String type) {
        //单选Id (intent传参)
        Intent intent = new Intent();
        intent.putExtra("addId", Id);
        intent.putExtra("addName", plan);
        intent.putExtra("type", type);
        String mobile = "";
        for (int i = 0; i < mList.size(); i++) {
            if (Id.equals(mList.get(i).getId() + "")) {
                mobile = mList.get(i).mobile;
                break;
            }
        }
        intent.putExtra("mobile", mobile);
        setResult(256, intent);
        finish();
    }

    @Override
    public void onCopyDepartmentClick(String Id, Plan plan) {
        //部门选人，如果在列表，则删除
        for (int i = mSelectedList.size() - 1; i >= 0; i--) {
            if (("" + mSelectedList.get(i).getId()).equals(Id) && TextUtils.equals(mSelectedList.get(i).getType(), plan.getType())) {
                mSelectedList.remove(i);
            }
        }
        mSelectedList.add(plan);
        submitMoreTx.setText("确定 (" + mSelectedList.size() + ")");
    }

    @Override
    public void onRemoveDepartmentClick(String Id) {
        int id = 0;
        try {
            id = Integer.valueOf(Id);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < mSelectedList.size(); i++) {
            if (mSelectedList.get(i).isDepart == 1 && mSelectedList.get(i).getId() == id) {
                mSelectedList.remove(i);
            }
        }
        submitMoreTx.setText("确定 (" + mSelectedList.size() + ")");
    }

    @Override
    public void onLongDepartmentClick(View view, int position) {
        if (isCopyUser == 1) {
            showDepartItemPopWindow(view, position);//显示下拉窗
        }
    }

    @Override
    public void onItemDepartmentClick(int position) {
        Intent intent = new Intent(PersonSelectorDepartmentActivity.this, PersonSelectorDepartmentActivity.class).putExtra("projectId",projectId).
                putExtra("mSelectedList",mSelectedList).putExtra("isMultiple",isMultiple).
                putExtra("isCopyUser",isCopyUser).putExtra("url", url);
        intent.putExtra("departmentId", mDepartList.get(position).id);
        intent.putExtra("name", mDepartList.get(position).name);
        intent.putExtra("isSingleDepartment", getIntent().getIntExtra("isSingleDepartment", 0));
        // The company name is read from the route text that Bind filled in, so the child receives
        // it as shown on screen.
        intent.putExtra("companyName", getTextView(R.id.all_route_tx).getText().toString());
        startActivityForResult(intent, 16);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.all_select_tx:
            case R.id.select_view:
                // The label text tells which way the toggle goes. The count shown is the whole
                // selection in mSelectedList.
                if (allSelectTx.getText().toString().equals("全选")) {
                    mCopyAdapter.setChecked(true);
                    selectView.setBackgroundResource(R.mipmap.icon_empty_distribution_select);
                    allSelectTx.setText("取消全选");
                    submitMoreTx.setText("确定 (" + mSelectedList.size() + ")");
                } else {
                    mCopyAdapter.setChecked(false);
                    selectView.setBackgroundResource(R.mipmap.icon_empty_distribution_unchecked);
                    allSelectTx.setText("全选");
                    submitMoreTx.setText("确定 (" + mSelectedList.size() + ")");
                }
                break;
            case R.id.submit_more_tx:
                // Confirm returns the whole selection with result 256.
                mBackResult(256);
                break;

        }
    }

    /**
     * The parameter is passed to setResult as the result code. The method builds three
     * comma-joined strings from mSelectedList in list order and skips entries with id 0:
     * department ids go bare into partyDepartId, persons go into partyId as "type|id", and both
     * kinds add their names to partyName. For example, a person with type u, id 5 and name A plus
     * department 3 named D gives partyId "u|5", partyDepartId "3" and partyName "A,D".
     */
    private void mBackResult(int requestCode) {
        String id = "", partyDepartId = "", name = "";
        for (int i = 0; i < mSelectedList.size(); i++) {
            if (mSelectedList.get(i).getId() != 0) {
                if (mSelectedList.get(i).isDepart == 1) {
                    //勾选部门
                    if (partyDepartId.equals("")) {
                        partyDepartId = mSelectedList.get(i).getId() + "";
                    } else {
                        partyDepartId = partyDepartId + "," + mSelectedList.get(i).getId() + "";
                    }
                } else {
                    if (id.equals("")) {
                        id = mSelectedList.get(i).getType() + "|" + mSelectedList.get(i).getId() + "";
                    } else {
                        id = id + "," + mSelectedList.get(i).getType() + "|" + mSelectedList.get(i).getId() + "";
                    }
                }
                if (name.equals("")) {
                    name = mSelectedList.get(i).getName();
                } else {
                    name = name + "," + mSelectedList.get(i).getName();
                }
            }
        }
        Intent intent = new Intent();
        intent.putExtra("partyId", id);
        intent.putExtra("partyDepartId", partyDepartId);
        intent.putExtra("partyName", name);
        // The full list is also returned so a parent screen can restore it into its own
        // mSelectedList.
        intent.putExtra("plans", mSelectedList);
        setResult(requestCode, intent);
        finish();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_personselector_addcopy_departmentmanagement_activity);
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected void onBackClick(View view) {
        if (isMultiple) {
            mBackResult(257);
        } else {
            finish();
        }
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        // Stops the pull indicator for every response, whatever its request code.
        mScrollView.onRefreshComplete();
        // Code 355 goes straight to Bind, which checks the status itself.
        if (requestCode == 355) {
            Bind(result);
        } else if (requestCode == 357) {
            //部门扩展接口
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                Bind(result);  //部门列表
                if (isMultiple) {
                    setContent(result);   //多选部门
                } else {
                    MemberBind(result);   //单选部门下的人员列表
                }
            } else {
                DialogBox.alert(PersonSelectorDepartmentActivity.this, jsonObject.getString("msg"));
            }
        } else if (requestCode == 5717){
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                //刷新页面
                initData();
                //提示 或加载
                ToastUtils.showShortCenterToast(PersonSelectorDepartmentActivity.this,jsonObject.getString("msg"));
            } else {
                DialogBox.alert(PersonSelectorDepartmentActivity.this, jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        // Failures also clear the loading dialog and pull indicator, so the screen is not left
        // stuck.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(PersonSelectorDepartmentActivity.this, error);
    }

    /**
     * 返回数据
     */
    public void Bind(String result) {
        // Rebuilds mDepartList from data.rows and sets the company name text; the list is cleared
        // only after status 200, so an error keeps the previous departments.
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        if (jsonObject.getIntValue("status") == 200) {
            mDepartList.clear();
            JSONObject jsonObject1 = JSON.parseObject(jsonObject.getString("data"));
            getTextView(R.id.all_route_tx).setText(jsonObject1.getString("companyName")); //公司名称
            JSONArray jsonArray = JSON.parseArray(jsonObject1.getString("rows"));
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject dicJsonObject = JSON.parseObject(jsonArray.get(i).toString());
                    if (dicJsonObject != null) {
                        DepartmentInfo info = new DepartmentInfo();
                        info.id = dicJsonObject.getIntValue("id");
                        info.name = dicJsonObject.getString("name");
                        info.personCount = dicJsonObject.getIntValue("personCount");   //人数
                        info.isdefault = dicJsonObject.getIntValue("isdefault");   //是否默认设置
                        // Every parsed department is marked to show its person count.
                        info.isShowCount = 1;//显示
                        // A department shows as selected when a selected department entry has the
                        // same id. Selected persons are not compared here.
                        for (int a = 0; a < mSelectedList.size(); a++) {
                            if (mSelectedList.get(a).isDepart == 1 && dicJsonObject.getIntValue("id")==mSelectedList.get(a).getId()) {
                                info.selectStatus = true;
                                break;
                            }
                        }
                        mDepartList.add(info);
                    }
                }
            }
            // With no sub-departments the list is hidden and searching is by name only (searctype
            // 1); otherwise searching covers names and departments (searctype 2).
            if (mDepartList.size() == 0) {
                department_list.setVisibility(View.GONE);
                searctype = 1;
                searchView.setHint("请输入姓名来查询");
            } else {
                department_list.setVisibility(View.VISIBLE);
                mDepartAdapter.notifyDataSetChanged();
                searctype = 2;
                searchView.setHint("请输入姓名/部门来查询");
            }
        } else {
            DialogBox.alert(PersonSelectorDepartmentActivity.this, jsonObject.getString("msg"));
        }
    }

    /**
     * 待选人显示
     */
    private void setContent(String result) {
        // Rebuilds the multi-select member rows from data.userList. A row is checked if the
        // server's isCheked is set or if it matches a selection by id and type.
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        if (jsonObject.getIntValue("status") == 200) {
            //data解析
            JSONObject jsonObject1 = JSON.parseObject(jsonObject.getString("data"));
            JSONArray jsonArray = JSON.parseArray(jsonObject1.getString("userList"));
            mList.clear();
            int count = 0;
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject jsonObject2 = JSON.parseObject(jsonArray.get(i).toString());
                    int isCheked = jsonObject2.getIntValue("isCheked");
                    for (int a = 0; a < mSelectedList.size(); a++) {
                        if (jsonObject2.getIntValue("id") == mSelectedList.get(a).getId() && jsonObject2.getString("type").equals(mSelectedList.get(a).getType())) {
                            // Counts only matches against mSelectedList, so rows checked only by
                            // the server flag do not count toward select-all.
                            count += 1;
                            isCheked = 1;
                            break;
                        }
                    }
                    // When a person has no avatar, a fixed default image address is used.
                    Plan plan = new Plan(jsonObject2.getIntValue("id"), jsonObject2.getString("personnelName"), isCheked, "", TextUtils.isEmpty(jsonObject2.getString("avatar")) ? "http://m.appvendor.example/html/images/defaultavatar.jpg" : jsonObject2.getString("avatar"), jsonObject2.getString("type"), jsonObject2.getIntValue("isdefault"));
                    mList.add(plan);
                }
            }
            // Rebuilds the position-to-checked map from the new rows so the adapter's check marks
            // follow the reloaded list.
            for (int a = 0; a < mList.size(); a++) {
                if (mList.get(a).getIsCheked() == 1)
                    isSelected.put(a, true);
                else
                    isSelected.put(a, false);
            }
            // Select-all shows as on only when every row matched the selection. For example, with
            // 3 rows where 2 are in mSelectedList and the third has only the server flag, count is
            // 2, not 3, so the label reads 全选.
            if ((mList.size() > 0 && mList.size() == count)) {
                selectView.setBackgroundResource(R.mipmap.icon_empty_distribution_select);
                allSelectTx.setText("取消全选");
            } else {
                selectView.setBackgroundResource(R.mipmap.icon_empty_distribution_unchecked);
                allSelectTx.setText("全选");
            }
            submitMoreTx.setText("确定 (" + mSelectedList.size() + ")");
            // An empty page hides the member list instead of leaving an empty block.
            if (mList.size() == 0) {
                member_list.setVisibility(View.GONE);
            } else {
                member_list.setVisibility(View.VISIBLE);
            }
            mCopyAdapter.notifyDataSetChanged();
        } else {
            DialogBox.alert(PersonSelectorDepartmentActivity.this, jsonObject.getString("msg"));
        }
    }

    /**
     * 单选部门人员
     */
    public void MemberBind(String result) {
        // Parses the raw response without a status check; onSuccess calls this only after status
        // 200.
        JSONObject jsonObject1 = JSON.parseObject(result);
        JSONObject jsonObject = JSON.parseObject(jsonObject1.getString("data"));
        JSONArray jsonArray = JSON.parseArray(jsonObject.getString("userList"));
        mList.clear();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jsonObject2 = JSON.parseObject(jsonArray.get(i).toString());
                if (jsonObject2 != null) {
                    // Single-select rows carry no checked state or default flag from the response,
                    // and the avatar is passed as received, without the default image used in
                    // setContent.
                    Plan plan = new Plan(jsonObject2.getIntValue("id"), jsonObject2.getString("personnelName"), "", jsonObject2.getString("avatar"), jsonObject2.getString("type"));
                    mList.add(plan);
                }
            }
        }
        mCopySingleAdapter.notifyDataSetChanged();
        if (mList.size() == 0) {
            member_list.setVisibility(View.GONE);
        } else {
            member_list.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Children are opened with request code 16; result 256 means the child confirmed and 257
        // means it backed out.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 16 && resultCode == 256) {
            // In multi mode the child's full selection replaces this screen's list, and this
            // screen returns 256 at once, so a confirm deep in the tree closes every level back to
            // the original caller.
            if (isMultiple) {
                //多选，子部门选择后返回，父部门需要接收并汇总
                try {
                    // The list is cleared before the cast and add, and any exception is only
                    // logged.
                    mSelectedList.clear();
                    mSelectedList.addAll((ArrayList<Plan>) data.getSerializableExtra("plans"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mBackResult(256);
            } else {
                //返回单选部门下人员点击事件
                Intent intent = new Intent();
                intent.putExtra("addId", data.getStringExtra("addId"));
                intent.putExtra("addName", data.getStringExtra("addName"));
                intent.putExtra("type", data.getStringExtra("type"));
                intent.putExtra("mobile", data.getStringExtra("mobile"));
                setResult(256, intent);
                finish();
            }
        } else if (requestCode == 16 && resultCode == 257) {
            // When the child backs out, its selection is kept and this screen stays open with an
            // updated count.
            try {
                mSelectedList.clear();
                mSelectedList.addAll((ArrayList<Plan>) data.getSerializableExtra("plans"));
                submitMoreTx.setText("确定 (" + mSelectedList.size() + ")");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key follows the same path as the toolbar back in onBackClick.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isMultiple) {
                mBackResult(257);
            } else {
                finish();
            }
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    private void showItemPopWindow(View view, final int position) {
        // Long-press popup for a member row. isDefault is read from the row when the popup opens,
        // and tapping the popup posts either a clear or a set request with "type|id" under code
        // 5717, then dismisses it.
        itemView = view;
        boolean isDefault = mList.get(position).getIsdefault() == 1 ? true : false;
        View contentView = LayoutInflater.from(this).inflate(R.layout.home_workreport_add_people_set_default, null);
        TextView tvSet = (TextView) contentView.findViewById(R.id.tv_set);
        // 设置按钮的点击事件
        final PopupWindow popupWindow = new PopupWindow(contentView, Utils.dip2px(this, 160), Utils.dip2px(this, 58));
        popupWindow.setOutsideTouchable(true);
        contentView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setLoadingDiaLog(true);
                Map<String, String> map = new HashMap<>();
                map.put("useridstr", mList.get(position).getType()+"|" + mList.get(position).getId());
                if (isDefault){
                    //取消默认抄送人员
                    _Volley().volleyStringRequest_POST("/newmobilehandle/ProjectRemould.ashx?action=cancledefaultuser&projectid=" + projectId, 5717, map, PersonSelectorDepartmentActivity.this);
                } else {
                    //设置默认抄送人员
                    _Volley().volleyStringRequest_POST("/newmobilehandle/ProjectRemould.ashx?action=setdefaultuser&projectid=" + projectId, 5717, map, PersonSelectorDepartmentActivity.this);
                }
                popupWindow.dismiss();
            }
        });
        if (isDefault) {
            tvSet.setText("取消设置默认抄送人员");
        } else {
            tvSet.setText("设置默认抄送人员");
        }
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // Anchors the popup a third of the way across the row and half its height upward, so it
        // overlaps the pressed row.
        popupWindow.showAsDropDown(view, view.getWidth() / 3, -view.getHeight()/2);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                itemView.setBackgroundColor(ContextCompat.getColor(PersonSelectorDepartmentActivity.this,R.color.white));
            }
        });
        // The row is grayed after the dismiss listener is set, and that listener turns it back to
        // white however the popup closes.
        itemView.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_color_gray));
    }

    private void showDepartItemPopWindow(View view, final int position){
        // Same popup for a department row, but it posts the bare department id under departidstr
        // to the same set and clear endpoints; the key in the body is what separates it from a
        // person request.
        itemView = view;
        boolean isDefault = mDepartList.get(position).isdefault == 1 ? true : false;
        View contentView = LayoutInflater.from(this).inflate(R.layout.home_workreport_add_people_set_default, null);
        TextView tvSet = (TextView) contentView.findViewById(R.id.tv_set);
        // 设置按钮的点击事件
        final PopupWindow popupWindow = new PopupWindow(contentView, Utils.dip2px(this, 160), Utils.dip2px(this, 58));
        popupWindow.setOutsideTouchable(true);
        contentView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setLoadingDiaLog(true);
                Map<String, String> map = new HashMap<>();
                map.put("departidstr", mDepartList.get(position).id + "");
                if (isDefault) {
                    //取消默认抄送部门
                    _Volley().volleyStringRequest_POST("/newmobilehandle/ProjectRemould.ashx?action=cancledefaultuser&projectid=" + projectId, 5717, map, PersonSelectorDepartmentActivity.this);
                } else {
                    //设置默认抄送部门
                    _Volley().volleyStringRequest_POST("/newmobilehandle/ProjectRemould.ashx?action=setdefaultuser&projectid=" + projectId, 5717, map, PersonSelectorDepartmentActivity.this);
                }
                popupWindow.dismiss();
            }
        });
        if (isDefault) {
            tvSet.setText("取消设置默认抄送部门");
        } else {
            tvSet.setText("设置默认抄送部门");
        }
        // The background drawable set here is transparent.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.showAsDropDown(view, view.getWidth() / 3, -view.getHeight() / 2);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                itemView.setBackgroundColor(ContextCompat.getColor(PersonSelectorDepartmentActivity.this, R.color.white));
            }
        });
        itemView.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_color_gray));
    }

}
