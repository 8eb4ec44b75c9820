/*
 * Lets the user pick workers for a project from a list sorted and grouped by pinyin letter, with a
 * side letter bar, a keyword search and a popup of each worker's past service records. onCreate
 * builds the views and empty lists, then requests the candidates; onSuccess hands them to Bind,
 * which fills the lists the adapter was built on. The adapter's click callbacks add or remove
 * people in planMaps, and pullBase copies planMaps into the parallel copyId, copyName and
 * copyAvtars arrays. The confirm action joins those arrays into comma-separated extras and returns
 * them to the caller.
 */
package com.mobile.cloudcubic.home.project.dynamic.node.worker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.city.PinyinUtils;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.coordination.workplan.old.CopyLetterBar;
import com.mobile.cloudcubic.home.design.details.contract.ContractConfigView;
import com.mobile.cloudcubic.home.design.details.entity.TemplateDetails;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.adapter.CheckPersonListAdapter;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity.CheckPersonBeans;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SelectCorrectWorkerPersonActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "CheckWorkPersonActivity";
    private ListView mListView;
    private CopyLetterBar mLetterBar;
    /**
     * Candidates in server order; the adapter is built on this same list object, so Bind adds to
     * it and then calls notifyDataSetChanged.
     */
    private List<CheckPersonBeans> checkPersonBeansList;
    private CheckPersonListAdapter mCopyAdapter;
    /**
     * Maps a group letter to the first list position that has it; the letter bar reads this
     * through mCopyAdapter.getLetterPosition.
     */
    private HashMap<String, Integer> letterIndexes;
    private String[] sections;
    private int type;
    private int projectId;
    private int num;
    private ImageView clearBtn;
    private EditText searchBox;
    private ViewGroup emptyView;
    private ListView mResultListView;
    private PopupWindow mPopupWindow;
    private LinearLayout detailsLinear;
    /**
     * Checked state keyed by list position, not by user id; Bind puts false for every position
     * before marking any as chosen.
     */
    private HashMap<Integer, Boolean> isSelected;
    /**
     * copyId, copyName and copyAvtars are parallel arrays rebuilt by pullBase; they stay null
     * until the first add or remove, and onIntentClick treats null as nothing chosen.
     */
    private int[] copyId = null;
    private String[] copyName = null;
    private String[] copyAvtars = null;
    private String addId = "";
    private String addName = "";
    private String addAvtar = "";
    /**
     * Chosen people keyed by user id as a string; LinkedHashMap keeps them in the order they were
     * picked, which is the order pullBase writes into the arrays.
     */
    private LinkedHashMap<String, CheckPersonBeans> planMaps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // The caller must pass a "data" bundle; num, projectId and type are read from it, and type
        // later picks which id field Bind uses.
        Bundle bundle = getIntent().getBundleExtra("data");
        num = bundle.getInt("num");
        projectId = bundle.getInt("projectId");
        type = bundle.getInt("type");
        // initView must run first because initData sets the adapter on mListView, and both must
        // run before the request so Bind has lists to fill.
        initView();
        initData();
        setTitleContent("选择人员");
        setLoadingDiaLog(true);
        // The answer comes back to onSuccess under code 355, the same code the search uses, so
        // both go through Bind.
        _Volley().volleyRequest_GET("/mobileHandle/myproject/workPersonHourHandler.ashx?action=checkworkperson&projectid=" + projectId + "&workerStr=" + getIntent().getStringExtra("ids") + "&stockerId=" + getIntent().getIntExtra("stockerId", 0), 355, this);

        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.home_coordination_workplan_addcopy_list_dialog, null);
        TextView titles = (TextView) layout.findViewById(R.id.design_project_title);
        titles.setText("历史服务记录");
        detailsLinear = (LinearLayout) layout.findViewById(R.id.details_linear);
        View contrentLayout = layout.findViewById(R.id.lLayout_diabg);//取得子视图
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) contrentLayout.getLayoutParams();
        layoutParams.width = Utils.getUISize(this, 1.0);
        layoutParams.height = Utils.getUISize(this, 1.3);
        contrentLayout.setLayoutParams(layoutParams);
        // The popup is built once and reused; the more-click listener only swaps the rows inside
        // detailsLinear before showing it.
        mPopupWindow = new PopupWindow(layout, Utils.getUISize(this, 1.0), DynamicView.dynamicHeight(this));//创建PopupWindow
        mPopupWindow.setFocusable(true);//获取焦点
        mPopupWindow.setOutsideTouchable(true);//点击屏幕弹框消失
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());//响应返回键
    }

    //    转换数组
    private String[] convertStrToArray(String str) {
        // Splits on commas only; surrounding spaces stay in each element.
        return str.split(",");
    }

    //    转换数组
    private int[] convertIntToArray(String str) {
        // Integer.valueOf throws NumberFormatException on any element that is not a plain integer,
        // including the single empty element that an empty input gives.
        String[] strArray = str.split(",");
        int int_Array[] = new int[strArray.length];
        for (int i = 0; i < strArray.length; i++) {
            int_Array[i] = Integer.valueOf(strArray[i]);
        }
        return int_Array;
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        JSONObject object = Utils.jsonIsTrue(result);
        // 355 is the candidate list from the first load or a search; 20872 is handled as a
        // finished save that reports code 100 and broadcasts project_worker_info before closing.
        if (requestCode == 355) {
            if (object.getIntValue("status") == 200) {
                Bind(result);
            } else {
                DialogBox.alert(this, object.getString("msg"));
            }
        } else if (requestCode == 20872) {
            if (object.getIntValue("status") == 200) {
                setResult(100, new Intent());
                sendBroadcast(new Intent("project_worker_info"));
                ToastUtils.showShortToast(this, "添加施工进度项工人完成");
                finish();
            } else {
                DialogBox.alert(this, object.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_workplan_addcopy_list);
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
        // copyId is null only while no add or remove has happened yet.
        if (copyId == null) {
            ToastUtils.showShortToast(this, "工人不能为空！");
            return;
        }
        // addId, addName and addAvtar start empty, so the first item takes no leading comma; for
        // example copyId {5, 9} gives "5,9".
        for (int id : copyId) {
            if (addId.equals("")) {
                addId = String.valueOf(id);
            } else {
                addId = addId + "," + String.valueOf(id);
            }
        }
        for (String name : copyName) {
            if (addName.equals("")) {
                addName = name;
            } else {
                addName = addName + "," + name;
            }
        }
        for (String avtars : copyAvtars) {
            if (addAvtar.equals("")) {
                addAvtar = avtars;
            } else {
                addAvtar = addAvtar + "," + avtars;
            }
        }
        Intent intent = new Intent();
        intent.putExtra("positionId", getIntent().getIntExtra("position", 0));
        intent.putExtra("addId", addId);
        intent.putExtra("addName", addName);
        intent.putExtra("addAvtar", addAvtar);
        // Result code 10001 carries the chosen ids, names and avatar URLs together with the
        // position the caller passed in.
        setResult(10001, intent);
        finish();
    }

    public void Bind(String result) {
        // Reads data.workPersonRows; the loop is skipped when that array is null.
        JSONArray personJay = JSON.parseArray(JSON.parseObject(JSON.parseObject(result).getString("data")).getString("workPersonRows"));
        if (personJay != null) {
            for (int i = 0; i < personJay.size(); i++) {
                JSONObject personJos = JSON.parseObject(personJay.get(i).toString());
                if (personJos != null) {
                    int all_useId = 0;
                    // When type is 3 the person's id comes from localUserId, otherwise from
                    // userId; this id is what the selection arrays compare and store.
                    if (type == 3)
                        all_useId = personJos.getIntValue("localUserId");
                    else all_useId = personJos.getIntValue("userId");
                    CheckPersonBeans checkPersonBeans = new CheckPersonBeans(all_useId, personJos.getString("userName")
                            , personJos.getString("userAvatar"), personJos.getString("pinyin"));
                    checkPersonBeans.stockerName = personJos.getString("stockerName");
                    checkPersonBeans.mobile = personJos.getString("mobile");
                    // Each serverList entry becomes a TemplateDetails, with the create time in
                    // name, pName in formName and cspName in remark, for the history popup.
                    JSONArray array = JSON.parseArray(personJos.getString("serverList"));
                    if (array != null) {
                        for (int f = 0; f < array.size(); f++) {
                            JSONObject jos = JSON.parseObject(array.get(f).toString());
                            if (jos != null) {
                                TemplateDetails details = new TemplateDetails();
                                details.name = jos.getString("createTime");
                                details.formName = jos.getString("pName");
                                details.remark = jos.getString("cspName");
                                checkPersonBeans.mList.add(details);
                            }
                        }
                    }
                    checkPersonBeansList.add(checkPersonBeans);
                }
            }
        }
        // Only the first position of each letter group gets an entry; the others stay null. For
        // letters A, A, B this gives letterIndexes {A:0, B:2} and sections [A, null, B].
        sections = new String[checkPersonBeansList.size()];
        for (int i = 0; i < checkPersonBeansList.size(); i++) {
            String currentStr = PinyinUtils.getCopyLetter(checkPersonBeansList.get(i).pinyin);
            String previewStr = (i - 1) >= 0 ? PinyinUtils.getCopyLetter(checkPersonBeansList.get(i - 1).pinyin) : "";
            // The list is grouped by comparing each row's letter with the row before, so groups
            // are found only when the server already sends rows sorted by pinyin.
            if (!TextUtils.equals(currentStr, previewStr)) {
                letterIndexes.put(currentStr, i);
                sections[i] = currentStr;
            }
        }
        for (int h = 0; h < checkPersonBeansList.size(); h++) {
            isSelected.put(h, false);
        }
        // After a search, initData has emptied planMaps while copyId still holds the earlier
        // picks, so those people are checked again wherever they appear in the new list.
        if (num == 3 && copyId != null) {
            for (int x = 0; x < copyId.length; x++) {
                for (int b = 0; b < checkPersonBeansList.size(); b++) {
                    Log.e(TAG, "Bind: " + checkPersonBeansList.get(b).userId);
                    if (checkPersonBeansList.get(b).userId == copyId[x]) {
                        isSelected.put(b, true);
                    }
                }
            }
        }
        mCopyAdapter.notifyDataSetChanged();
        if (num == 3 && copyId != null) {
            for (int i = 0; i < copyName.length; i++) {
                // The earlier picks go back into planMaps under their id; getArray gives an empty
                // avatar when copyAvtars is shorter than copyName.
                planMaps.put(String.valueOf(copyId[i]), new CheckPersonBeans(copyId[i],
                        copyName[i], getArray(copyAvtars, i), ""));
            }
            mCopyAdapter.updateLocateState(copyName);
        }
    }

    private String getArray(String[] array, int i) {
        // Returns an empty string instead of throwing when i is past the end of the array.
        return i < array.length ? array[i] : "";
    }

    private void initData() {
        checkPersonBeansList = new ArrayList<>();
        letterIndexes = new HashMap<>();
        isSelected = new HashMap<>();
        planMaps = new LinkedHashMap<>();
        // Starts at length zero because the list is still empty; Bind later assigns a new array of
        // the right size.
        sections = new String[checkPersonBeansList.size()];
        // A new adapter and new maps are made on each call, so running this again before a search
        // drops all earlier rows, checks and picks.
        mCopyAdapter = new CheckPersonListAdapter(this, checkPersonBeansList, letterIndexes, sections, isSelected, 2);
        mListView.setAdapter(mCopyAdapter);
        mCopyAdapter.setOnCityClickListener(new CheckPersonListAdapter.OnCopyClickListener() {

            @Override
            public void onCopyClick(String planId, CheckPersonBeans bean) {
                // A second add of the same id does nothing, so a person cannot be listed twice in
                // the arrays.
                if (!planMaps.containsKey(planId)) {
                    planMaps.put(planId, bean);
                    pullBase();
                    mCopyAdapter.updateLocateState(copyName);
                }
            }

            @Override
            public void onRemoveClick(String planId) {
                // A remove for an id that is not chosen does nothing, so the arrays are not
                // rebuilt.
                if (planMaps.containsKey(planId)) {
                    planMaps.remove(planId);
                    pullBase();
                    mCopyAdapter.updateLocateState(copyName);
                }
            }
        });
        mCopyAdapter.setOnMoreClickListener(new CheckPersonListAdapter.OnMoreClickListener() {
            @Override
            public void onClick(int positionId) {
                detailsLinear.removeAllViews();
                // positionId indexes checkPersonBeansList; each service record adds three label
                // rows and a 5 dp transparent spacer.
                for (int i = 0, size = checkPersonBeansList.get(positionId).mList.size(); i < size; i++) {
                    detailsLinear.addView(ContractConfigView.getDetailsGroup(SelectCorrectWorkerPersonActivity.this, "派工日期：", checkPersonBeansList.get(positionId).mList.get(i).name));
                    detailsLinear.addView(ContractConfigView.getDetailsGroup(SelectCorrectWorkerPersonActivity.this, "服务工地：", checkPersonBeansList.get(positionId).mList.get(i).formName));
                    detailsLinear.addView(ContractConfigView.getDetailsGroup(SelectCorrectWorkerPersonActivity.this, "服务节点：", checkPersonBeansList.get(positionId).mList.get(i).remark));
                    detailsLinear.addView(ViewUtils.getDrawView(SelectCorrectWorkerPersonActivity.this, 0, 0, Utils.dip2px(SelectCorrectWorkerPersonActivity.this, 5), R.drawable.transparent));
                }
                // The letter bar is only used as the anchor that gives showAtLocation a window
                // token.
                mPopupWindow.showAtLocation(mLetterBar, Gravity.BOTTOM, 0, 0);//在窗口底部显示PopupWindow
            }
        });
    }

    void pullBase() {
        // All three arrays get the current size of planMaps, so after the last person is removed
        // they have length zero rather than null.
        copyId = new int[planMaps.size()];
        copyName = new String[planMaps.size()];
        copyAvtars = new String[planMaps.size()];
        int i = 0;
        for (Map.Entry<String, CheckPersonBeans> entry : planMaps.entrySet()) {
            CheckPersonBeans planBaseInfo = entry.getValue();
            copyId[i] = planBaseInfo.userId;
            copyName[i] = planBaseInfo.userName;
            // Avatars that already contain "http" are kept as they are; any other value is passed
            // through Utils.getImageFileUrl.
            if (planBaseInfo.userAvatar.contains("http")) {
                copyAvtars[i] = planBaseInfo.userAvatar;
            } else {
                copyAvtars[i] = Utils.getImageFileUrl(planBaseInfo.userAvatar);
            }
            i++;
        }
    }

    /**
     * 初始化视图
     */
    private void initView() {
        setOperationContent("确定");
        mListView = (ListView) findViewById(R.id.listview_all_city);
        TextView mTvLetterOverlay = (TextView) findViewById(R.id.tv_letter_overlay);
        mLetterBar = (CopyLetterBar) findViewById(R.id.side_letter_bar);
        mLetterBar.setOverlay(mTvLetterOverlay);
        mLetterBar.setOnLetterChangedListener(new CopyLetterBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                // Looks up the first row for the touched letter and scrolls the list there.
                int position = mCopyAdapter.getLetterPosition(letter);
                mListView.setSelection(position);
            }
        });
        searchBox = (EditText) findViewById(R.id.et_search);
        SpannableString ss = new SpannableString("搜索");
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(14, true);
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        searchBox.setHint(new SpannedString(ss));
        searchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search; other editor actions fall
                // through to return false.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (searchBox.getText().toString() != null) {
                        String url = "&keyword=" + Uri.encode(searchBox.getText().toString());
                        searchBox.setFocusable(false);
                        searchBox.setFocusableInTouchMode(false);
                        // Clears the old rows, checks and picks so the search response replaces
                        // the list rather than adding to it.
                        initData();
                        setLoadingDiaLog(true);
                        Map<String, Object> map = new HashMap<>();
                        // The keyword is sent twice, once URL-encoded in the query string and once
                        // as keyWord in the POST body.
                        map.put("keyWord", searchBox.getText().toString());
                        _Volley().volleyStringRequest_POST("/mobileHandle/myproject/workPersonHourHandler.ashx?action=checkworkperson&projectid=" + projectId + url, 355, map, SelectCorrectWorkerPersonActivity.this);
                        searchBox.setFocusable(true);
                        searchBox.setFocusableInTouchMode(true);
                    }
                }
                // Returning false lets the system also run its default handling of the action.
                return false;
            }
        });
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
        emptyView = (ViewGroup) findViewById(R.id.empty_view);
        mResultListView = (ListView) findViewById(R.id.listview_search_result);
        clearBtn = (ImageView) findViewById(R.id.iv_search_clear);
        clearBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clears the search text and hides the clear button, the empty view and the result list.
        if (v.getId() == R.id.iv_search_clear) {
            searchBox.setText("");
            clearBtn.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            mResultListView.setVisibility(View.GONE);
        }
    }
}
