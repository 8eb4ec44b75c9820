/*
 * Lets the user pick people from a server-supplied list and returns the choice to the calling
 * screen. The list is indexed by pinyin first letter, with a side letter bar and keyword search.
 * onCreate reads the mode and any preselected people, then builds the views and an empty adapter.
 * It fires a GET whose reply reaches onSuccess and Bind, which fill the lists the adapter shares.
 * Row taps add or remove Plan objects in planMaps, and pullBase flattens them into the parallel
 * arrays copyId, copyName and copyAvtars. onIntentClick joins those arrays into strings and
 * returns them with result code 10001.
 */
package com.mobile.cloudcubic.home.coordination.workplan.old;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.city.PinyinUtils;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddCopyActivity extends BaseActivity implements View.OnClickListener{
    private ListView mListView;
    /**
     * Parallel arrays describing the current selection, index for index. They stay null until
     * preselected data is parsed or pullBase runs, and onIntentClick relies on that null.
     */
    private int[] copyId = null;
    private String[] copyName = null;
    private String[] copyAvtars = null;
    /**
     * Output strings for the result Intent. In mode 3 they briefly hold the incoming values, then
     * are reset to empty so onIntentClick can rebuild them.
     */
    private String addId = "";
    private String addName = "";
    private String addAvtar = "";
    private CopyLetterBar mLetterBar;
    /**
     * Mode from the "data" bundle. Modes 1 and 3 show the confirm button, and mode 3 also carries
     * preselected people.
     */
    private int num;
    private int istitle;
    private HashMap<String, Integer> letterIndexes;
    private String[] sections;//存放存在的汉语拼音首字母
    private PlanListAdapter mCopyAdapter;
    private List<Plan> isPlans;
    /**
     * Row position to checked flag. The same map instance is handed to the adapter, so Bind's
     * writes show after notifyDataSetChanged.
     */
    private HashMap<Integer, Boolean> isSelected;
    /**
     * Selected Plan objects in the order they were picked; pullBase derives the arrays from this
     * list.
     */
    private List<Plan> planMaps;
    private int isfrom;
    private ImageView clearBtn;
    private EditText searchBox;
    private ViewGroup emptyView;
    private ListView mResultListView;
    /**
     * Toggled between 0 and 1 by the filter button and sent as the isseparation query parameter.
     */
    private int isGroupPersonnel;
    private int mCheckMember;
    private View emptyGroupPersonnelView;
    /**
     * 1 switches to the getexUser endpoint; 2 shows the filter toggle and binds its view.
     */
    private int MemberType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Extras are read before initView because initView picks the title and confirm button from
        // num and istitle.
        istitle = getIntent().getIntExtra("istitle", 0);
        isfrom = getIntent().getIntExtra("from", 0);
        mCheckMember = getIntent().getIntExtra("mCheckMember", 0);
        Bundle bundleExtra = getIntent().getBundleExtra("data");
        num = bundleExtra.getInt("num");
        if (num == 3) {
            addName = bundleExtra.getString("addName");
            addId = bundleExtra.getString("addId");
            addAvtar = bundleExtra.getString("addAvtar");
            // Names are returned joined with a full-width comma, so it is turned back into an
            // ASCII comma before splitting; this keeps the round trip consistent.
            copyName = convertStrToArray(addName.replace("，", ","));//替换成英文逗号
            copyId = convertIntToArray(addId);
            copyAvtars = convertStrToArray(addAvtar);
            addName = "";
            addId = "";
            addAvtar = "";
        }
        // initView must run first: initData attaches the adapter to mListView, which initView
        // looks up.
        initView();
        initData();
        // Each later setTitleContent call overrides the title set in initView, so the last
        // matching condition wins.
        if (mCheckMember > 0) {
            setTitleContent("添加员工");
        }
        setLoadingDiaLog(true);
        MemberType = getIntent().getIntExtra("MemberType", 0);
        if (MemberType == 1) {
            setTitleContent("添加执行人员");
            _Volley().volleyRequest_GET("/mobileHandle/myproject/calenderprogramme.ashx?action=getexUser&pageSize=1000&from=" +isfrom, 355, this);
        } else {
            _Volley().volleyRequest_GET("/mobileHandle/myproject/calenderprogramme.ashx?action=getUser&pageSize=1000&from=" +isfrom, 355, this);
            if (MemberType == 2) {
                // The filter toggle and emptyGroupPersonnelView are wired only in this mode, so
                // the find_quit_linear click branch can only fire when the view is set.
                findViewById(R.id.find_quit_linear).setVisibility(View.VISIBLE);
                findViewById(R.id.find_quit_linear).setOnClickListener(this);
                emptyGroupPersonnelView = findViewById(R.id.empty_group_personnel_view);
            }
        }

    }
    private String[] convertStrToArray(String str) {
        String[] strArray = null;
        // String.split drops trailing empty strings, so "a,b," gives ["a","b"]. An empty input
        // gives one empty element.
        strArray = str.split(",");
        return strArray;
    }

    /**
     * Entries that fail to parse are logged and left as 0. For example "12,x,7" gives [12,0,7],
     * and "" gives [0].
     */
    private int[] convertIntToArray(String str) {
        int[] strIntArray = null;
        String[] strArrays = str.split(",");
        strIntArray = new int[strArrays.length];
        for (int i = 0; i < strArrays.length; i++) {
            try {
                strIntArray[i] = Integer.valueOf(strArrays[i]);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return strIntArray;
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        // Every request in this screen uses code 355, so any reply, initial or search, goes
        // through Bind.
        if (requestCode == 355) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                Bind(result);
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object id, int requestCode) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, id);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_workplan_addcopy_list);
    }

    @Override
    public void onClick(View view) {
        // Clearing the search only resets the box and hides the result views; the loaded list is
        // not reloaded.
        switch (view.getId()) {
            case R.id.iv_search_clear:
                searchBox.setText("");
                clearBtn.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                mResultListView.setVisibility(View.GONE);
                break;
            case R.id.find_quit_linear:
                // The toggle is followed by initData, because Bind appends to isPlans and stale
                // rows would otherwise stay in the list.
                if (isGroupPersonnel == 0) {
                    isGroupPersonnel = 1;
                    emptyGroupPersonnelView.setBackgroundResource(R.mipmap.icon_empty_distribution_select);
                } else {
                    isGroupPersonnel = 0;
                    emptyGroupPersonnelView.setBackgroundResource(R.mipmap.icon_empty_distribution_unchecked);
                }
                initData();
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/myproject/calenderprogramme.ashx?action=getUser&pageSize=1000&isseparation=" + isGroupPersonnel + "&from=" +isfrom, 355, this);
                break;
        }
    }

    @Override
    protected String setTitleString() {
        return null;
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // Mode 1 with nothing ever selected returns empty strings instead of an error, letting the
        // caller clear its field.
        if (num == 1 && copyId == null) {
            Intent intent = new Intent();
            intent.putExtra("addId", "");
            intent.putExtra("addName", "");
            intent.putExtra("addAvtar", "");
            setResult(10001, intent);
            finish();
            return;
        }
        if (num == 1 || num == 3) {
            // copyId is null only if pullBase never ran. After removing every pick it is an empty
            // array, so the loops below leave addId empty and the not-empty alert is shown
            // instead.
            if (copyId == null) {
                if (mCheckMember > 0) {
                    DialogBox.alert(this, "请选择员工");
                } else {
                    DialogBox.alert(this, "请选择抄送人员");
                }
                return;
            }
            for (int i = 0; i < copyId.length; i++) {
                if (addId.equals("")) {
                    addId = String.valueOf(copyId[i]);
                } else {
                    addId = addId + "," + String.valueOf(copyId[i]);
                }
            }
            for (int i = 0; i < copyName.length; i++) {
                if (addName.equals("")) {
                    addName = copyName[i];
                } else {
                    // Names use a full-width comma while ids and avatars use ASCII commas;
                    // onCreate converts back when this result is passed in again in mode 3.
                    addName = addName + "，" + copyName[i];
                }
            }
            for (int i = 0; i < copyAvtars.length; i++) {
                if (addAvtar.equals("")) {
                    addAvtar = copyAvtars[i];
                } else {
                    addAvtar = addAvtar + "," + copyAvtars[i];
                }
            }
            if (addId != null && !addId.equals("")) {
                Intent intent = new Intent();
                intent.putExtra("addId", addId);
                intent.putExtra("addName", addName);
                intent.putExtra("addAvtar", addAvtar);
                setResult(10001, intent);
                finish();
            } else {
                if (mCheckMember > 0) {
                    DialogBox.alert(this, "员工不能为空！");
                } else {
                    DialogBox.alert(this, "抄送人员不能为空！");
                }
            }
        }
    }

    /**
     * Reads data.rows, appends one Plan per row to isPlans, builds the letter index, and marks
     * preselected rows in mode 3. It also seeds planMaps so the preselected people stay selected
     * on confirm.
     */
    public void Bind(String result) {
        JSONObject jsonObject1 = JSON.parseObject(result);
        JSONObject jsonObject = JSON.parseObject(jsonObject1.getString("data"));
        JSONArray jsonArray = JSON.parseArray(jsonObject.getString("rows"));
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jsonArr = JSON.parseObject(jsonArray.get(i).toString());
                if (jsonArr != null) {
                    isPlans.add(new Plan(jsonArr.getIntValue("id"), jsonArr.getString("name"), jsonArr.getIntValue("isCheked"), jsonArr.getString("pinyin"), jsonArr.getString("avatars")));
                }
            }
        }
        /** 初始化首字母 **/
        sections = new String[isPlans.size()];
        // Each row is compared only with the row before it. Letters A, A, B give letterIndexes
        // {A:0, B:2}. A letter that reappears after a different one has its index overwritten by
        // the later run.
        for (int i = 0; i < isPlans.size(); i++) {
            String currentStr = PinyinUtils.getCopyLetter(isPlans.get(i).getPinyin());
            String previewStr = (i - 1) >= 0 ? PinyinUtils.getCopyLetter(isPlans.get(i - 1).getPinyin()) : "";
            if (!TextUtils.equals(currentStr, previewStr)) {
                letterIndexes.put(currentStr, i);
                sections[i] = currentStr;
            }
        }

        for (int i = 0; i < isPlans.size(); i++) {
            isSelected.put(i, false);
        }

        if (num == 3) {
            // Every row whose id matches a preselected id is checked, so duplicate ids in the list
            // are all checked.
            for (int i = 0; i < copyId.length; i++) {
                for (int j = 0; j < isPlans.size(); j++) {
                    if (isPlans.get(j).getId() == copyId[i]) {
                        isSelected.put(j, true);
                    }
                }
            }
        }
        mCopyAdapter.notifyDataSetChanged();
        if (num == 3) {
            // If copyName is shorter than copyId, the index exception lands in the catch and the
            // remaining ids are not added to planMaps.
            try {
                for (int i = 0; i < copyId.length; i++) {
                    // Missing or blank avatars become an empty string rather than failing.
                    if (i >= copyAvtars.length || TextUtils.isEmpty(copyAvtars[i])) {
                        planMaps.add(new Plan(copyId[i], copyName[i], 0, "", ""));
                    } else {
                        planMaps.add(new Plan(copyId[i], copyName[i], 0, "", copyAvtars[i]));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            mCopyAdapter.updateLocateState(copyName);
        }
    }

    private String getArray(String[] copyName, int i) {
        if (i + 1 < copyName.length) {
            return copyName[i];
        } else {
            return "";
        }
    }

    /**
     * Replaces every list, map and the adapter with fresh empty ones. This drops the rows and
     * planMaps, but the copy arrays keep their values until pullBase runs again.
     */
    private void initData() {
        isPlans = new ArrayList<>();
        letterIndexes = new HashMap<>();
        isSelected = new HashMap<>();
        planMaps = new ArrayList<>();
        sections = new String[isPlans.size()];
        mCopyAdapter = new PlanListAdapter(this, isPlans, letterIndexes, sections, isSelected);
        mListView.setAdapter(mCopyAdapter);
        mCopyAdapter.setOnCityClickListener(new PlanListAdapter.OnCopyClickListener() {

            @Override
            public void onCopyClick(String Id, Plan copyMap) {
                // No duplicate check is made here; the list is then flattened so onIntentClick
                // sees the new pick.
                planMaps.add(copyMap);
                pullBase();
                mCopyAdapter.updateLocateState(copyAvtars);
            }

            @Override
            public void onRemoveClick(String Id) {
                for (int j = 0; j < planMaps.size(); j++) {
                    // Ids are compared as strings, and only the first matching entry is removed.
                    if (Id.equals(planMaps.get(j).getId() + "")) {
                        planMaps.remove(j);
                        break;
                    }
                }
                pullBase();
                mCopyAdapter.updateLocateState(copyAvtars);//移除选中状态
            }

        });
    }

    /**
     * Rebuilds the three arrays from planMaps in order, passing each avatar through
     * Utils.getImageFileUrl. With two picks the arrays all have length 2.
     */
    void pullBase() {
        copyId = new int[planMaps.size()];
        copyName = new String[planMaps.size()];
        copyAvtars = new String[planMaps.size()];
        for (int j = 0; j < planMaps.size(); j++) {
            Plan copyMap3 = planMaps.get(j);
            copyId[j] = copyMap3.getId();
            copyName[j] = copyMap3.getName();
            copyAvtars[j] = Utils.getImageFileUrl(copyMap3.getAvtars());
        }
    }

    private void initView() {
        // Other modes get an empty title and no confirm button, so onIntentClick has nothing to
        // act on.
        if (num == 1 || num == 3){
            setTitleContent("添加抄送人员");
            if (istitle == 1){
                setTitleContent("添加人员");
            }
            setOperationContent("确定");
        }else{
            setTitleContent("");
        }
        mListView = (ListView) findViewById(R.id.listview_all_city);
        mLetterBar = (CopyLetterBar) findViewById(R.id.side_letter_bar);
        TextView mTvLetterOverlay = (TextView) findViewById(R.id.tv_letter_overlay);
        mLetterBar.setOverlay(mTvLetterOverlay);
        mLetterBar.setOnLetterChangedListener(new CopyLetterBar.OnLetterChangedListener() {

            @Override
            public void onLetterChanged(String letter) {
                // The adapter maps the tapped letter to the first row of that group, and the list
                // scrolls there.
                int position = mCopyAdapter.getLetterPosition(letter);
                mListView.setSelection(position);
            }
        });

        searchBox = (EditText) findViewById(R.id.et_search);
        SpannableString msp = new SpannableString("请输入名称查询");
        // The true flag makes the 14 a size in device-independent pixels, so the hint scales with
        // screen density.
        msp.setSpan(new AbsoluteSizeSpan(14, true), 0, msp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置hint
        searchBox.setHint(new SpannedString(msp));
        searchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A search resets the adapter first, then POSTs the keyword to the same endpoint
                // the mode uses. The executor endpoint is sent without the isseparation filter.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (searchBox.getText().toString() != null) {
                        String searchStr = searchBox.getText().toString();
                        // Focus is switched off while the request is issued and restored right
                        // after.
                        searchBox.setFocusable(false);
                        searchBox.setFocusableInTouchMode(false);
                        initData();
                        setLoadingDiaLog(true);
                        Map<String, String> map = new HashMap<>();
                        map.put("keyWord", searchStr);
                        if (MemberType == 1) {
                            setTitleContent("添加执行人员");
                            _Volley().volleyStringRequest_POST("/mobileHandle/myproject/calenderprogramme.ashx?action=getexUser&pageSize=1000&from=" +isfrom, 355, map, AddCopyActivity.this);
                        } else {
                            _Volley().volleyStringRequest_POST("/mobileHandle/myproject/calenderprogramme.ashx?action=getUser&pageSize=1000&isseparation=" + isGroupPersonnel + "&from=" +isfrom, 355, map, AddCopyActivity.this);
                        }
                        searchBox.setFocusable(true);
                        searchBox.setFocusableInTouchMode(true);
                    }
                }
                // Returning false leaves the editor action unconsumed, so the default IME handling
                // still runs.
                return false;
            }
        });
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Keeps the soft keyboard hidden when the screen opens, until the user taps the search
        // box.
        imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
        emptyView = (ViewGroup) findViewById(R.id.empty_view);
        mResultListView = (ListView) findViewById(R.id.listview_search_result);
        clearBtn = (ImageView) findViewById(R.id.iv_search_clear);
        clearBtn.setOnClickListener(this);
    }
}
