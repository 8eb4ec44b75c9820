/*
 * Runs a person picker that loads people from the server, sorts them into pinyin letter sections
 * and returns either one person or a multi-person selection to the caller. Intent extras set the
 * mode: level 0 first fetches the group tabs (flag 357), reveals their rows and then loads people,
 * while tapping a row starts another instance at level 1 or 2, or the department picker, and
 * passes the current selection along. onSuccess routes each response by flag to one of four bind
 * methods, which refill the list state that initData handed to the adapter. Child results arrive
 * in onActivityResult and are either adopted or passed further up.
 */
package com.mobile.cloudcubic.home.project.rectification.news;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.appbar.AppBarLayout;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.city.PinyinUtils;
import com.mobile.cloudcubic.home.coordination.workplan.old.CopyLetterBar;
import com.mobile.cloudcubic.home.coordination.workplan.old.Plan;
import com.mobile.cloudcubic.home.project.XzPersonAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.SearchView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonSelectorActivity extends BaseActivity implements View.OnClickListener, PersonSelectorListAdapter.OnCopyClickListener, XzPersonAdapter.OnCopyClickListener {
    /**
     * Read from the intent before initView runs, because it decides which bottom-bar views are
     * bound, which adapter initData builds and which result format goes back.
     */
    private boolean isMultiple;//是否多选
    private TextView allSelectTx, submitMoreTx;
    /**
     * Maps a section letter to the list position where that letter's run of rows starts. The bind
     * methods fill it, and the same map object is passed to the adapter in initData.
     */
    private HashMap<String, Integer> letterIndexes = new HashMap<>();
    /**
     * Keyed by row position and true when that row loaded as checked. Only the multi-select
     * adapter receives it.
     */
    private HashMap<Integer, Boolean> isSelected = new HashMap<>();
    private View selectView;
    /**
     * Holds a letter at the first position of each letter run and null at every other position.
     * Each bind method replaces the array with a new one sized to the loaded list.
     */
    private String[] sections;
    private ListView mListView;
    /**
     * All of these come from intent extras. isSecondLevel picks the loading path: 0 loads tabs and
     * then the list, 1 completes the base url with a type, and 2 uses a url sent by the caller.
     * noCheckTab, noCheckGYS and isCopyUser go into the list url, and isCopy and fromType are only
     * forwarded to children or put into built urls.
     */
    private int isSecondLevel, noCheckTab, noCheckGYS, isCopyUser, isCopy, fromType;
    /**
     * The list request. It is reused for the search post and for the reload after a default-copy
     * change, so it must be complete before either can run.
     */
    private String url;
    private PersonSelectorListAdapter mCopyAdapter;
    private List<Plan> mList = new ArrayList<Plan>();
    /**
     * The running selection, shared across picker levels through intent extras. onCopyClick and
     * onRemoveClick keep it current, and results from child levels replace it.
     */
    private ArrayList<Plan> mSelectedList = new ArrayList<>();
    private int projectId;
    private AppBarLayout mAppBarLayout;
    /**
     * True only while the last touch event on the list was ACTION_UP. onScroll reads it so the app
     * bar is re-expanded only after the finger has lifted.
     */
    private boolean mIsScrollY;
    /**
     * The row that opened the popup. It is kept in a field so the dismiss listener can restore its
     * background.
     */
    private View itemView;
    private XzPersonAdapter mCopySingleAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Every extra is read before initView and initData, because both branch on isMultiple. A
        // missing mSelectedList extra is replaced with an empty list so later loops and size
        // labels work.
        projectId = this.getIntent().getIntExtra("projectId", 0);
        isMultiple = this.getIntent().getBooleanExtra("isMultiple", false);
        isSecondLevel = this.getIntent().getIntExtra("isSecondLevel", 0);
        noCheckTab = this.getIntent().getIntExtra("noCheckTab", 0);
        noCheckGYS = this.getIntent().getIntExtra("noCheckGYS", 0);
        isCopyUser = this.getIntent().getIntExtra("isCopyUser", 0);
        isCopy = this.getIntent().getIntExtra("isCopy", 0);
        fromType = this.getIntent().getIntExtra("fromType", 1);
        mSelectedList = (ArrayList<Plan>) this.getIntent().getSerializableExtra("mSelectedList");
        if (mSelectedList == null) {
            mSelectedList = new ArrayList<>();
        }
        // The base url ends with an open type parameter, so level 1 can append the type number. At
        // level 0 it is requested exactly as built, once the tabs have loaded.
        url = "/newmobilehandle/projectdynamic.ashx?action=personliablev1&projectId=" + projectId + "&notgr=" + noCheckTab + "&notgys=" + noCheckGYS + "&isCopyUser=" + isCopyUser + "&type=";
        if (!TextUtils.isEmpty(this.getIntent().getStringExtra("title"))) {
            setTitleContent(this.getIntent().getStringExtra("title"));
        }
        mAppBarLayout = findViewById(R.id.app_bar_layout);
        // initView must come first, because initData sets the adapter on the mListView that
        // initView looks up.
        initView();
        initData();
        findViewById(R.id.in_service_employees_linear).setOnClickListener(this);
        findViewById(R.id.contractor_linear).setOnClickListener(this);
        findViewById(R.id.worker_linear).setOnClickListener(this);
        findViewById(R.id.supplier_linear).setOnClickListener(this);
        findViewById(R.id.owner_linear).setOnClickListener(this);
        findViewById(R.id.see_organizational_structure_linear).setOnClickListener(this);
        //第二级内容 不走tab接口  走url地址
        if (isSecondLevel == 0) {
            setLoadingDiaLog(true);
            // Level 0 asks only for the group tabs here. The 357 branch of onSuccess then starts
            // the people request.
            _Volley().volleyRequest_GET("/mobileHandle/publicHandler.ashx?action=getzgusergroup&type=" + this.getIntent().getIntExtra("type", 0) + "&projectid=" + projectId, 357, this);
        } else if (isSecondLevel == 1) {
            // Completes the base url with the type extra. For example, type 3 yields a url ending
            // in type=3.
            url = url + this.getIntent().getIntExtra("type", 0);
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET(url, 355, this);
        } else if (isSecondLevel == 2) {
            // The organizational-structure row appears only when the caller sent
            // isShowOrganizational as 0. The full list url also comes from the caller instead of
            // the base url.
            if (this.getIntent().getIntExtra("isShowOrganizational", 0) == 0) {
                findViewById(R.id.see_organizational_structure_linear).setVisibility(View.VISIBLE);
            }
            url = this.getIntent().getStringExtra("url");
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET(url, 355, this);
        }
    }

    private void initView() {
        // The bottom-bar views are bound only in multi-select mode and stay null otherwise. Code
        // that touches them belongs to the multi-select paths.
        if (isMultiple) {
            selectView = findViewById(R.id.select_view);
            allSelectTx = findViewById(R.id.all_select_tx);
            selectView.setOnClickListener(this);
            allSelectTx.setOnClickListener(this);
            findViewById(R.id.bottom_linear).setVisibility(View.VISIBLE);
            submitMoreTx = findViewById(R.id.submit_more_tx);
            submitMoreTx.setOnClickListener(this);
        }
        mListView = findViewById(R.id.listview_all_city);
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns false so the list still handles the touch itself. Lifting the finger
                // while the list sits at offset 0 fully expands the app bar.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mIsScrollY = true;
                    if (getScrollY() == 0) {
                        scrollToTop(true, 0);
                    }
                } else {
                    mIsScrollY = false;
                }
                return false;
            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // When the offset is 20 px or less and the finger has lifted, the app bar is
                // expanded. Otherwise the offset is fed to the behaviour's onNestedPreScroll as
                // dy, so the app bar collapses along with the list. For example, an offset of 150
                // passes dy 150.
                CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) mAppBarLayout
                        .getLayoutParams()).getBehavior();
                if (behavior != null) {
                    if (getScrollY() <= 20) {
                        if (mIsScrollY) {
                            scrollToTop(true, 0);
                        }
                    } else {
                        behavior.onNestedPreScroll((CoordinatorLayout) findViewById(R.id.coordinator_layout), mAppBarLayout, mListView, 0, getScrollY(), new int[]{0, 0}, 0);
                    }
                }
            }
        });
        ScrollConstants.setListViewEmpty(mListView, this);
        TextView mTvOverlay = findViewById(R.id.tv_letter_overlay);
        CopyLetterBar mLetterBar = findViewById(R.id.side_letter_bar);
        mLetterBar.setOverlay(mTvOverlay);
        mLetterBar.setOnLetterChangedListener(new CopyLetterBar.OnLetterChangedListener() {

            @Override
            public void onLetterChanged(String letter) {
                // Jumps through whichever adapter initData built, because only one of the two
                // exists in a given mode.
                if (isMultiple) {
                    int position = mCopyAdapter.getLetterPosition(letter);
                    mListView.setSelection(position);
                } else {
                    int position = mCopySingleAdapter.getLetterPosition(letter);
                    mListView.setSelection(position);
                }
            }
        });
        //搜索
        SearchView searchView = findViewById(R.id.search_view);
        searchView.setHint("请输入姓名");
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                // Strips any keyword parameter text from the input. The list is then emptied and
                // the adapter notified before the request, so old rows disappear while the search
                // loads.
                editcon = editcon.replace("&keyword=", "");
                mList.clear();
                letterIndexes.clear();
                sections = new String[mList.size()];
                if (isMultiple) {
                    mCopyAdapter.notifyDataSetChanged();
                } else {
                    mCopySingleAdapter.notifyDataSetChanged();
                }
                setLoadingDiaLog(true);
                Map<String, Object> params = new HashMap<>();
                // At level 2 the keyword goes in the searctype and searckeyword body fields, and
                // elsewhere in keyWord. In both cases it is also URL-encoded into the query. The
                // reply uses flag 355, so it takes the same bind path as the first load.
                if (isSecondLevel == 2) {
                    params.put("searctype", "1");
                    params.put("searckeyword", editcon);
                } else {
                    params.put("keyWord", editcon);
                }
                try {
                    _Volley().volleyStringRequest_POST(url + "&keyword=" + URLEncoder.encode(editcon.replace("&keyword=", ""), "utf-8"), 355, params, PersonSelectorActivity.this);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onSuccess(String requestString, int flag) {
        // The loading dialog is hidden first. Each branch that starts another request shows it
        // again.
        setLoadingDiaLog(false);
        JSONObject jsonObject = Utils.jsonIsTrue(requestString);
        if (flag == 357) {
            if (jsonObject.getIntValue("status") == 200) {
                JSONObject dataObject = JSON.parseObject(jsonObject.getString("data"));
                JSONArray array = JSON.parseArray(dataObject.getString("rows"));
                if (array != null) {
                    for (int i = 0; i < array.size(); i++) {
                        JSONObject object = JSON.parseObject(array.get(i).toString());
                        if (object != null) {
                            // Each tab object's index selects one of the group rows and sets its
                            // label. Only indexes 1, 2, 3, 4 and 6 are handled, and any other
                            // value is ignored, so rows for indexes that never arrive keep their
                            // layout visibility.
                            if (object.getIntValue("index") == 1) {
                                findViewById(R.id.in_service_employees_linear).setVisibility(View.VISIBLE);
                                ((TextView) findViewById(R.id.in_service_employees_tv)).setText(object.getString("tabName"));
                            } else if (object.getIntValue("index") == 2) {
                                findViewById(R.id.contractor_linear).setVisibility(View.VISIBLE);
                                ((TextView) findViewById(R.id.contractor_tv)).setText(object.getString("tabName").replace("承包方",Utils.getCustomName(this,"custom_params_exStr")));
                            } else if (object.getIntValue("index") == 3) {
                                findViewById(R.id.supplier_linear).setVisibility(View.VISIBLE);
                                ((TextView) findViewById(R.id.supplier_tv)).setText(object.getString("tabName"));
                            } else if (object.getIntValue("index") == 4) {
                                findViewById(R.id.worker_linear).setVisibility(View.VISIBLE);
                                ((TextView) findViewById(R.id.worker_tv)).setText(object.getString("tabName"));
                            } else if (object.getIntValue("index") == 6) {
                                findViewById(R.id.owner_linear).setVisibility(View.VISIBLE);
                                ((TextView) findViewById(R.id.owner_tv)).setText(object.getString("tabName"));
                            }
                        }
                    }
                }
                // Once the tabs are shown, the people list is loaded with the url exactly as
                // onCreate built it.
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET(url, 355, this);
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        } else if (flag == 355) {
            if (jsonObject.getIntValue("status") == 200) {
                // Mode and level together choose the parser. Level 2 replies carry userList with
                // personnelName and avatar fields, and the other levels carry rows with name and
                // avatars fields.
                if (isMultiple) {
                    if (isSecondLevel == 2) {
                        setMemberContent(requestString);
                    } else {
                        setContent(requestString);
                    }
                } else {
                    if (isSecondLevel == 2) {
                        mSingleBind(requestString);
                    } else {
                        Bind(requestString);
                    }
                }
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        } else if (flag == 732) {
            // After a set or cancel of a default copy user, the list is reloaded so each row's
            // isdefault and popup label are current, and then the server message is shown.
            if (jsonObject.getIntValue("status") == 200) {
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET(url, 355, this);
                ToastUtils.showShortCenterToast(this, jsonObject.getString("msg"));
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object requestString, int flag) {
        // Hides the dialog and hands the failure to Config for display.
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, requestString);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_personselector_addcopy_list);
    }

    @Override
    protected void onBackClick(View v) {
        // In multi-select mode, going back still returns the selection with code 257, so the
        // parent keeps choices made here. Single mode finishes without a result.
        if (isMultiple) {
            mBackResult(257);
        } else {
            finish();
        }
    }

    @Override
    protected String setTitleString() {
        return "选择人员";
    }

    @Override
    protected void onIntentClick(View v) {

    }

    //第二等级
    private void setContent(String requestString) {
        // Parses a level 0 or level 1 multi-select reply. It marks rows that are already in
        // mSelectedList, rebuilds the letter sections and isSelected, and then updates the
        // select-all and count labels.
        JSONObject jsonObject = Utils.jsonIsTrue(requestString);
        if (jsonObject.getIntValue("status") == 200) {
            JSONObject dataObject = JSON.parseObject(jsonObject.getString("data"));
            JSONArray array = JSON.parseArray(dataObject.getString("rows"));
            mList.clear();
            int noSelectCount = 0;
            if (array != null) {
                for (int i = 0; i < array.size(); i++) {
                    JSONObject object = JSON.parseObject(array.get(i).toString());
                    int isCheked = object.getIntValue("isCheked");
                    for (int b = 0; b < mSelectedList.size(); b++) {
                        // A match needs both id and type. Id 12 of type "3" does not match id 12
                        // of type "4". The break keeps a row from being counted twice when the
                        // selection holds duplicates.
                        if (object.getIntValue("id") == mSelectedList.get(b).getId() && object.getString("type").equals(mSelectedList.get(b).getType())) {
                            noSelectCount++;
                            isCheked = 1;
                            break;
                        }
                    }
                    // An empty avatar is replaced with a default image address. isdefault is kept
                    // so the long-press popup knows which label to show.
                    Plan itemUser = new Plan(object.getIntValue("id"), object.getString("name"), isCheked, object.getString("pinyin"), TextUtils.isEmpty(object.getString("avatars")) ? "http://avatars.example/html/images/defaultavatar.jpg" : object.getString("avatars"), object.getString("type"), object.getIntValue("isdefault"));
                    mList.add(itemUser);
                }
            }
            // Each row's letter is compared with the previous row's letter, and only the first row
            // of a run is recorded. For pinyins starting A, A, B, letterIndexes gets A→0 and B→2,
            // and sections becomes {"A", null, "B"}. If a letter reappears in a later, separate
            // run, its index is overwritten with the later start.
            sections = new String[mList.size()];
            for (int i = 0; i < mList.size(); i++) {
                String letter = PinyinUtils.getCopyLetter1(mList.get(i).getPinyin().toUpperCase());
                String nextLetter = i >= 1 ? PinyinUtils.getCopyLetter1(mList.get(i - 1).getPinyin().toUpperCase()) : "";
                if (!TextUtils.equals(letter, nextLetter)) {
                    letterIndexes.put(letter, i);
                    sections[i] = letter;
                }
            }
            // Refilled for every position of the new list, so each loaded row has an entry.
            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i).getIsCheked() == 1) {
                    isSelected.put(i, true);
                } else {
                    isSelected.put(i, false);
                }
            }
            // The cancel-all label shows only when every loaded row matched the selection. With 4
            // rows and 4 matches it shows, and with 0 rows it never does because of the size
            // check.
            if (mList.size() > 0 && mList.size() == noSelectCount) {
                selectView.setBackgroundResource(R.mipmap.icon_empty_distribution_select);
                allSelectTx.setText("取消全选");
            } else {
                selectView.setBackgroundResource(R.mipmap.icon_empty_distribution_unchecked);
                allSelectTx.setText("全选");
            }
            // The count covers the whole selection, including people picked at other levels. Two
            // picked here plus three picked elsewhere shows 5.
            submitMoreTx.setText("确定 (" + mSelectedList.size() + ")");
            mCopyAdapter.notifyDataSetChanged();
        } else {
            DialogBox.alert(this, jsonObject.getString("msg"));
        }
    }

    //第三等级
    private void setMemberContent(String requestString) {
        // Works like setContent, but reads the level 2 shape: userList with personnelName and
        // avatar.
        JSONObject jsonObject = Utils.jsonIsTrue(requestString);
        if (jsonObject.getIntValue("status") == 200) {
            JSONObject dataObject = JSON.parseObject(jsonObject.getString("data"));
            JSONArray array = JSON.parseArray(dataObject.getString("userList"));
            mList.clear();
            int noSelectCount = 0;
            if (array != null) {
                for (int i = 0; i < array.size(); i++) {
                    JSONObject object = JSON.parseObject(array.get(i).toString());
                    int isCheked = object.getIntValue("isCheked");
                    for (int b = 0; b < mSelectedList.size(); b++) {
                        if (object.getIntValue("id") == mSelectedList.get(b).getId() && object.getString("type").equals(mSelectedList.get(b).getType())) {
                            noSelectCount++;
                            isCheked = 1;
                            break;
                        }
                    }
                    Plan itemUser = new Plan(object.getIntValue("id"), object.getString("personnelName"), isCheked, object.getString("pinyin"), TextUtils.isEmpty(object.getString("avatar")) ? "http://avatars.example/html/images/defaultavatar.jpg" : object.getString("avatar"), object.getString("type"), object.getIntValue("isdefault"));
                    mList.add(itemUser);
                }
            }
            sections = new String[mList.size()];
            for (int i = 0; i < mList.size(); i++) {
                String letter = PinyinUtils.getCopyLetter1(mList.get(i).getPinyin().toUpperCase());
                String nextLetter = i >= 1 ? PinyinUtils.getCopyLetter1(mList.get(i - 1).getPinyin().toUpperCase()) : "";
                if (!TextUtils.equals(letter, nextLetter)) {
                    letterIndexes.put(letter, i);
                    sections[i] = letter;
                }
            }
            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i).getIsCheked() == 1) {
                    isSelected.put(i, true);
                } else {
                    isSelected.put(i, false);
                }
            }
            if (mList.size() > 0 && mList.size() == noSelectCount) {
                selectView.setBackgroundResource(R.mipmap.icon_empty_distribution_select);
                allSelectTx.setText("取消全选");
            } else {
                selectView.setBackgroundResource(R.mipmap.icon_empty_distribution_unchecked);
                allSelectTx.setText("全选");
            }
            submitMoreTx.setText("确定 (" + mSelectedList.size() + ")");
            mCopyAdapter.notifyDataSetChanged();
        } else {
            DialogBox.alert(this, jsonObject.getString("msg"));
        }
    }

    public void Bind(String requestString) {
        // Single-select parser for level 0 and level 1 replies. Status was already checked in
        // onSuccess. Null rows are skipped, no checked state is kept, and mobile is stored so a
        // single pick can return it.
        JSONObject jsonObject = JSON.parseObject(requestString);
        JSONObject dataObject = JSON.parseObject(jsonObject.getString("data"));
        JSONArray array = JSON.parseArray(dataObject.getString("rows"));
        mList.clear();
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject object = JSON.parseObject(array.get(i).toString());
                if (object != null) {
                    Plan itemUser = new Plan(object.getIntValue("id"), object.getString("name"), object.getString("pinyin"), object.getString("avatars"), object.getString("type"));
                    itemUser.mobile = object.getString("mobile");
                    mList.add(itemUser);
                }
            }
        }
        sections = new String[mList.size()];
        for (int i = 0; i < mList.size(); i++) {
            // Uses getCopyLetter on the raw pinyin, while the multi-select parsers upper-case it
            // and use getCopyLetter1. The run detection is the same.
            String letter = PinyinUtils.getCopyLetter(mList.get(i).getPinyin());
            String nextLetter = i >= 1 ? PinyinUtils.getCopyLetter(mList.get(i - 1).getPinyin()) : "";
            if (!TextUtils.equals(letter, nextLetter)) {
                letterIndexes.put(letter, i);
                sections[i] = letter;
            }
        }
        mCopySingleAdapter.notifyDataSetChanged();
    }

    public void mSingleBind(String requestString) {
        // Single-select parser for the level 2 shape, with userList, personnelName and avatar
        // fields.
        JSONObject jsonObject = JSON.parseObject(requestString);
        JSONObject dataObject = JSON.parseObject(jsonObject.getString("data"));
        JSONArray array = JSON.parseArray(dataObject.getString("userList"));
        mList.clear();
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject object = JSON.parseObject(array.get(i).toString());
                if (object != null) {
                    Plan itemUser = new Plan(object.getIntValue("id"), object.getString("personnelName"), object.getString("pinyin"), object.getString("avatar"), object.getString("type"));
                    itemUser.mobile = object.getString("mobile");
                    mList.add(itemUser);
                }
            }
        }
        sections = new String[mList.size()];
        for (int i = 0; i < mList.size(); i++) {
            String letter = PinyinUtils.getCopyLetter(mList.get(i).getPinyin());
            String nextLetter = i >= 1 ? PinyinUtils.getCopyLetter(mList.get(i - 1).getPinyin()) : "";
            if (!TextUtils.equals(letter, nextLetter)) {
                letterIndexes.put(letter, i);
                sections[i] = letter;
            }
        }
        mCopySingleAdapter.notifyDataSetChanged();
    }

    private void initData() {
        // The adapters receive mList, letterIndexes and isSelected, the same objects the bind
        // methods later refill in place before calling notifyDataSetChanged.
        mList.clear();
        letterIndexes.clear();
        sections = new String[mList.size()];
        if (isMultiple) {
            // Each adapter reports row taps back to this activity through its own
            // OnCopyClickListener interface, which is why both onCopyClick overloads exist.
            mCopyAdapter = new PersonSelectorListAdapter(this, mList, letterIndexes, sections, isSelected);
            mListView.setAdapter(mCopyAdapter);
            mCopyAdapter.setOnCityClickListener(this);
        } else {
            mCopySingleAdapter = new XzPersonAdapter(this, mList, letterIndexes, sections);
            mListView.setAdapter(mCopySingleAdapter);
            mCopySingleAdapter.setOnCityClickListener(this);
        }
    }

    @Override
    public void onCopyClick(String id, Plan plan) {
        // Removes any entry with the same id before adding, so checking a row again does not add a
        // second copy. The match is by id and type.
        for (int a = mSelectedList.size() - 1; a >= 0; a--) {
            if (("" + mSelectedList.get(a).getId()).equals(id) && TextUtils.equals(mSelectedList.get(a).getType(), plan.getType())) {
                mSelectedList.remove(a);
            }
        }
        mSelectedList.add(plan);
        submitMoreTx.setText("确定 (" + mSelectedList.size() + ")");
    }

    @Override
    public void onRemoveClick(String id, Plan plan) {
        // A non-numeric id leaves id_ at 0, so only entries with id 0 can match. Department
        // entries (isDepart 1) are never removed here.
        int id_ = 0;
        try {
            id_ = Integer.valueOf(id);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Iterates backward so that removing an entry does not shift the indexes still to be
        // visited. Every matching entry is removed, not just the first.
        for (int a = mSelectedList.size() - 1; a >= 0; a--) {
            if (mSelectedList.get(a).isDepart != 1 && mSelectedList.get(a).getId() == id_ && TextUtils.equals(mSelectedList.get(a).getType(), plan.getType())) {
                mSelectedList.remove(a);
            }
        }
        submitMoreTx.setText("确定 (" + mSelectedList.size() + ")");
    }

    @Override
    public void onLongClick(View view, int position) {
        // The default-copy popup is offered only when the picker was opened with isCopyUser 1.
        if (isCopyUser == 1) {
            showItemPopWindow(view, position);
        }
    }

    @Override
    public void onCopyClick(String id, String plan, String type) {
        // Returns the single pick. The mobile is looked up in mList by id alone, taking the first
        // row with that id, and stays empty when no row matches.
        Intent intent = new Intent();
        intent.putExtra("addId", id);
        intent.putExtra("addName", plan);
        intent.putExtra("type", type);
        String mobile = "";
        for (int i = 0; i < mList.size(); i++) {
            if (id.equals("" + mList.get(i).getId())) {
                mobile = mList.get(i).mobile;
                break;
            }
        }
        intent.putExtra("mobile", mobile);
        // The parent's onActivityResult expects code 256 with these four extras, so a pick made at
        // a deep level is forwarded upward level by level.
        setResult(256, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_view:
            case R.id.all_select_tx://全选
                // Selecting all or clearing shows the count of the whole selection in
                // mSelectedList.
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
            case R.id.in_service_employees_linear://在职员工
                // Opens level 2 with the inside-employee list url. It also forwards
                // isShowOrganizational, isCopy and fromType, which only this path uses.
                startActivityForResult(new Intent(this, PersonSelectorActivity.class).putExtra("isCopyUser", isCopyUser).putExtra("isSecondLevel", 2).putExtra("mSelectedList", mSelectedList).putExtra("isShowOrganizational", this.getIntent().getIntExtra("isShowOrganizational", 0)).putExtra("isMultiple", isMultiple).putExtra("isCopy", isCopy).putExtra("fromType", fromType).putExtra("projectId", projectId).putExtra("url", "/newmobilehandle/InsideEmployee.ashx?action=getinsideuserlist&fromType=" + fromType + "&projectid=" + projectId).putExtra("title", "在职员工"), 0x0010);
                break;
            case R.id.contractor_linear://承包方
                // The contractor, worker, supplier and owner rows open level 1 with types 2, 3, 4
                // and 6. Each passes the base url plus that type and uses the tab's current label
                // as the title. noCheckTab and noCheckGYS vary per tab and go into the child's own
                // base url.
                startActivityForResult(new Intent(this, PersonSelectorActivity.class).putExtra("isSecondLevel", 1).putExtra("mSelectedList", mSelectedList).putExtra("noCheckTab", 1).putExtra("isCopyUser", isCopyUser).putExtra("type", 2).putExtra("isMultiple", isMultiple).putExtra("projectId", projectId).putExtra("noCheckGYS", 1).putExtra("url", url + "2").putExtra("title", ((TextView) findViewById(R.id.contractor_tv)).getText().toString()), 0x0010);
                break;
            case R.id.worker_linear://务工人员
                startActivityForResult(new Intent(this, PersonSelectorActivity.class).putExtra("isSecondLevel", 1).putExtra("mSelectedList", mSelectedList).putExtra("noCheckTab", 0).putExtra("isCopyUser", isCopyUser).putExtra("type", 3).putExtra("isMultiple", isMultiple).putExtra("projectId", projectId).putExtra("noCheckGYS", 1).putExtra("url", url + "3").putExtra("title", ((TextView) findViewById(R.id.worker_tv)).getText().toString()), 0x0010);
                break;
            case R.id.supplier_linear://客户---供应商
                startActivityForResult(new Intent(this, PersonSelectorActivity.class).putExtra("isCopyUser", isCopyUser).putExtra("isSecondLevel", 1).putExtra("mSelectedList", mSelectedList).putExtra("noCheckTab", 1).putExtra("isMultiple", isMultiple).putExtra("projectId", projectId).putExtra("noCheckGYS", 0).putExtra("type", 4).putExtra("url", url + "4").putExtra("title", ((TextView) findViewById(R.id.supplier_tv)).getText().toString()), 0x0010);
                break;
            case R.id.owner_linear://业主
                startActivityForResult(new Intent(this, PersonSelectorActivity.class).putExtra("isCopyUser", isCopyUser).putExtra("isSecondLevel", 1).putExtra("mSelectedList", mSelectedList).putExtra("noCheckTab", 1).putExtra("isMultiple", isMultiple).putExtra("projectId", projectId).putExtra("noCheckGYS", 0).putExtra("type", 6).putExtra("url", url + "6").putExtra("title", ((TextView) findViewById(R.id.owner_tv)).getText().toString()), 0x0010);
                break;
            case R.id.see_organizational_structure_linear://组织架构(部门)
                // The department picker receives the same selection and employee url. Its result
                // comes back under the same request code as the other rows.
                startActivityForResult(new Intent(this, PersonSelectorDepartmentActivity.class).putExtra("projectId", projectId).putExtra("mSelectedList", mSelectedList).putExtra("isMultiple", isMultiple).putExtra("isCopyUser", isCopyUser).putExtra("url", "/newmobilehandle/InsideEmployee.ashx?action=getinsideuserlist&fromType=" + fromType + "&projectid=" + projectId), 0x0010);
                break;
            case R.id.submit_more_tx:
                mBackResult(256);
                break;
        }
    }

    private void mBackResult(int ResultNum) {
        // Builds the result strings. For people A (type "1", id 5) and B (type "2", id 7) and
        // department X (id 9), partyId is "1|5,2|7", partyDepartId is "9" and partyName is
        // "A,B,X".
        String updateIdStr = "", updateDepartIdStr = "", updateNameStr = "";
        for (int a = 0; a < mSelectedList.size(); a++) {
            // Entries with id 0 are left out of all three strings but still travel in the plans
            // extra.
            if (mSelectedList.get(a).getId() != 0) {
                if (mSelectedList.get(a).isDepart == 1) {
                    if (updateDepartIdStr.equals("")) {
                        updateDepartIdStr = String.valueOf(mSelectedList.get(a).getId());
                    } else {
                        updateDepartIdStr += "," + String.valueOf(mSelectedList.get(a).getId());
                    }
                } else {
                    if (updateIdStr.equals("")) {
                        updateIdStr = mSelectedList.get(a).getType() + "|" + String.valueOf(mSelectedList.get(a).getId());
                    } else {
                        updateIdStr += "," + mSelectedList.get(a).getType() + "|" + String.valueOf(mSelectedList.get(a).getId());
                    }
                }
                if (updateNameStr.equals("")) {
                    updateNameStr = mSelectedList.get(a).getName();
                } else {
                    updateNameStr += "," + mSelectedList.get(a).getName();
                }
            }
        }
        Intent intent = new Intent();
        intent.putExtra("partyId", updateIdStr);
        intent.putExtra("partyDepartId", updateDepartIdStr);
        intent.putExtra("partyName", updateNameStr);
        intent.putExtra("plans", mSelectedList);
        // 256 means confirm and 257 means back. The parent adopts the list in either case, but
        // only 256 makes it finish as well.
        setResult(ResultNum, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0x0010 && resultCode == 256) {
            if (isMultiple) {
                try {
                    // The selection is cleared before addAll. If data or its plans extra is
                    // missing, the exception is caught after the clear, and an empty selection is
                    // passed up.
                    mSelectedList.clear();
                    mSelectedList.addAll((ArrayList<Plan>) data.getSerializableExtra("plans"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returns upward straight away, so confirming at any depth closes every level back
                // to the original caller.
                mBackResult(256);
            } else {
                Intent intent = new Intent();
                // In single-select mode the child's four extras are copied through unchanged.
                intent.putExtra("addId", data.getStringExtra("addId"));
                intent.putExtra("addName", data.getStringExtra("addName"));
                intent.putExtra("type", data.getStringExtra("type"));
                intent.putExtra("mobile", data.getStringExtra("mobile"));
                setResult(256, intent);
                finish();
            }
        } else if (requestCode == 0x0010 && resultCode == 257) {
            try {
                mSelectedList.clear();
                // The child level was left with back. Its selection is adopted and the count
                // refreshed, and this level stays open.
                mSelectedList.addAll((ArrayList<Plan>) data.getSerializableExtra("plans"));
                submitMoreTx.setText("确定 (" + mSelectedList.size() + ")");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key mirrors onBackClick. Returning false without calling super keeps
        // the default finish from running as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isMultiple) {
                mBackResult(257);
            } else {
                finish();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showItemPopWindow(View v, final int position) {
        itemView = v;
        final boolean isDefaultCopy;
        // position indexes mList, so the list must not have been reloaded between the long press
        // and this call.
        if (mList.get(position).getIsdefault() == 1) {
            isDefaultCopy = true;
        } else {
            isDefaultCopy = false;
        }
        View contentView = LayoutInflater.from(this).inflate(R.layout.home_workreport_add_people_set_default, null);
        TextView setTextView = contentView.findViewById(R.id.tv_set);
        // The popup is sized 160 by 58 dp, converted to pixels, and can be dismissed by touching
        // outside it.
        final PopupWindow window = new PopupWindow(contentView, Utils.dip2px(this, 160), Utils.dip2px(this, 58));
        window.setOutsideTouchable(true);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLoadingDiaLog(true);
                Map<String, Object> params = new HashMap<>();
                // Uses the same "type|id" form as the partyId entries. Set or cancel is chosen by
                // the row's isdefault captured when the popup opened, and the reply arrives under
                // flag 732.
                params.put("useridstr", mList.get(position).getType() + "|" + mList.get(position).getId());
                if (isDefaultCopy) {
                    _Volley().volleyStringRequest_POST("/newmobilehandle/ProjectRemould.ashx?action=cancledefaultuser" + "&projectid=" + projectId, 732, params, PersonSelectorActivity.this);
                } else {
                    _Volley().volleyStringRequest_POST("/newmobilehandle/ProjectRemould.ashx?action=setdefaultuser" + "&projectid=" + projectId, 732, params, PersonSelectorActivity.this);
                }
                window.dismiss();
            }
        });
        if (isDefaultCopy) {
            setTextView.setText("取消设置默认抄送人员");
        } else {
            setTextView.setText("设置默认抄送人员");
        }
        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Anchors the popup below the row, shifted right by a third of its width and up by half
        // its height. A 300 by 120 px row places it 100 px right and 60 px up.
        window.showAsDropDown(v, v.getWidth() / 3, -(v.getHeight() / 2));
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                itemView.setBackgroundColor(ContextCompat.getColor(PersonSelectorActivity.this, R.color.white));
            }
        });
        // The row is greyed while the popup is open, and the dismiss listener turns it white
        // again.
        itemView.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_color_gray));
    }

    private void scrollToTop(boolean down, int scrollDistance) {
        // Acts only when the app bar uses AppBarLayout.Behavior. An offset of 0 fully expands the
        // bar and minus its height fully collapses it. Every call in this class passes true and 0.
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) mAppBarLayout
                .getLayoutParams()).getBehavior();
        if (behavior instanceof AppBarLayout.Behavior) {
            AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
            if (down) {
                appBarLayoutBehavior.setTopAndBottomOffset(-scrollDistance);
            } else {
                appBarLayoutBehavior.setTopAndBottomOffset(-mAppBarLayout.getHeight());
            }
        }
    }

    private int getScrollY() {
        // Estimates the scroll offset from the first visible child. At position 0 with top -30 it
        // returns 30. At position 2 with top -10, child height 100 and list height 800, it returns
        // 10 + 200 + 800 = 1010. With no children it returns 0.
        View c = mListView.getChildAt(0);
        if (c == null) {
            return 0;
        }
        int firstVisiblePosition = mListView.getFirstVisiblePosition();
        int top = c.getTop();
        int height = mListView.getHeight();
        return -top + firstVisiblePosition * c.getHeight() + (firstVisiblePosition >= 1 ? height : 0);
    }
}
