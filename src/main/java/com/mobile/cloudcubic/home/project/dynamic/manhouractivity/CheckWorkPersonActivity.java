/*
 * Lets the user pick workers for a project from a list grouped by pinyin initial. The screen
 * offers a side letter bar for jumping, keyword search, and, when workHour is 1, a category tree
 * and a trade filter. onCreate reads the caller's bundle, optionally preloads earlier picks into
 * copyId/copyName/copyAvtars, and sends requests whose integer tags route the replies in
 * onSuccess: 355 fills the worker list through Bind, 357 the category tree and 732 the trade grid.
 * Taps on list rows go into planMaps, and pullBase mirrors them back into the copy arrays, which
 * onIntentClick joins into comma strings. In add mode the ids are posted to the server (tag
 * 20872); otherwise they go back to the caller with result code 10001.
 */
package com.mobile.cloudcubic.home.project.dynamic.manhouractivity;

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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.entity.FrameWork;
import com.mobile.cloudcubic.free.entity.MemberInfo;
import com.mobile.cloudcubic.free.framework.tree.bean.Node;
import com.mobile.cloudcubic.free.framework.tree.bean.TreeListViewAdapter;
import com.mobile.cloudcubic.home.adapter.AllCustomerScreenTextAdapter;
import com.mobile.cloudcubic.home.city.PinyinUtils;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.coordination.workplan.old.CopyLetterBar;
import com.mobile.cloudcubic.home.customer.entity.ChangeScreen;
import com.mobile.cloudcubic.home.design.details.contract.ContractConfigView;
import com.mobile.cloudcubic.home.design.details.entity.TemplateDetails;
import com.mobile.cloudcubic.home.material.purchase.adapter.AuxiliaryMaterialsNodeSimpleTreeAdapter;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.adapter.CheckPersonListAdapter;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity.CheckPersonBeans;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.ScreenTermTabView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description :选择工人界面
 */
public class CheckWorkPersonActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private static final String TAG = "CheckWorkPersonActivity";
    private int workHour;//大于0时按工时模块请求，1时显示筛选栏
    /**
     * num 3 means the caller passed earlier picks to preselect; id is the record that the
     * selectedperson and addworkperson requests refer to.
     */
    private int num, id;
    private ListView mListView;
    private CheckPersonListAdapter mCopyAdapter;
    private CopyLetterBar mLetterBar;
    private List<CheckPersonBeans> checkPersonBeansList;//数据
    private HashMap<String, Integer> letterIndexes;//存字母首次出现的位置
    private String[] sections;          //存储存在的首字母，有才显示
    private HashMap<Integer, Boolean> isSelected;//记录item是否被选中
    /**
     * Keyed by user id as a string, so picking the same worker again replaces the entry instead of
     * duplicating it; insertion order decides the order of the joined result.
     */
    private LinkedHashMap<String, CheckPersonBeans> planMaps;//已选工人
    /**
     * copyId, copyName and copyAvtars are parallel arrays. copyId stays null until a preload or a
     * tap fills it, and while null, confirmation is refused.
     */
    private int[] copyId = null;                      //反选工人Id
    private String[] copyName = null;                 //反选工人名字
    private String[] copyAvtars = null;                 //反选工人头像
    private String addId = "";                        //已选工人Id
    private String addName = "";                      //已选工人名字
    private String addAvtar = "";                      //已选工人头像
    private LinearLayout detailsLinear;
    private PopupWindow mPopupWindow;
    private int type, projectId;//2:为了添加
    /**
     * When type equals Add, the screen allows several picks and saves them on the server; any
     * other type keeps a single pick and returns it to the caller.
     */
    private int Add = 2;

    /**
     * Each tab tap flips its flag, so a second tap on the same tab closes the panel.
     */
    private boolean isScreen1, isScreen2;//记录是否关闭筛选窗
    private ScreenTermTabView tabBtn;
    private ScrollView mTypeChildView;
    private ListViewScroll mTypeChildList;
    private GridView mTypeList;
    private TextView screenTx, mClearScreenTx;
    private Button mSubmitBtn;
    private View mViewList;
    private RelativeLayout mListRela;
    private AllCustomerScreenTextAdapter mScreenAdapter;
    private TreeListViewAdapter mTypeAdapter;
    private ArrayList<ChangeScreen> mScreenList = new ArrayList<>();
    /**
     * 0 means no trade filter; onItemClick sets it, and the submit button sends it as stockerId.
     */
    private int stockerId;//工种Id
    /**
     * Category id taken from the tree; it is empty when the all-categories node is chosen and "0"
     * after the clear button.
     */
    private String cid = "";
    /**
     * Flat list of category nodes, linked by id and pid, that is handed to the tree adapter.
     */
    private List<FrameWork> mDatas1 = new ArrayList<>();

    @Override
    protected String setTitleString() {
        return null;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // A workHour above 0 adds module=1 to the worker requests; a value of exactly 1 also
        // enables the filter tabs and their two lookup requests.
        workHour = getIntent().getIntExtra("workHour", 0);
        Bundle bundle = getIntent().getBundleExtra("data");
        num = bundle.getInt("num");//跳转方式：3时带过来已选中的工人
        type = bundle.getInt("type");
        id = bundle.getInt("id");
        projectId = bundle.getInt("projectId");
        Log.e(TAG, "onCreate: " + id);
        // Turns the comma-joined extras back into parallel arrays, e.g. addId "5,9" becomes {5,
        // 9}. The strings are then emptied so that onIntentClick rebuilds them only from the
        // current selection.
        if (num == 3) {
            addName = bundle.getString("addName");
            addId = bundle.getString("addId");
            addAvtar = bundle.getString("addAvtar");
            copyName = convertStrToArray(addName);
            copyId = convertIntToArray(addId);
            copyAvtars = convertStrToArray(addAvtar);
            addName = "";
            addId = "";
            addAvtar = "";
        }
        if (workHour == 1) {
            tabBtn = findViewById(R.id.tabBtn_view);
            tabBtn.setVisibility(View.VISIBLE);
            tabBtn.setSettingTable(1, 1, 0, 0);
            tabBtn.setContent("全部类别", "全部工种", "", "");
            // The left tab shows the category tree and the centre tab the trade grid; both use
            // mListRela as the drop-down panel.
            tabBtn.setOnTabClick(new ScreenTermTabView.onScreenTabCick() {
                @Override
                public void tabLeft() {
                    mTypeChildList.setVisibility(View.VISIBLE);
                    mTypeList.setVisibility(View.GONE);
                    mTypeChildView.setVisibility(View.VISIBLE);
                    screenTx.setVisibility(View.GONE);
                    // setClearNumberScreen marks this panel open and the other one closed, so
                    // switching tabs opens the new panel rather than closing it.
                    if (isScreen1 == false) {
                        setClearNumberScreen(1, 0, 0, 0);
                        mListRela.setVisibility(View.VISIBLE);
                    } else {
                        mListRela.setVisibility(View.GONE);
                        tabBtn.setClearStyle();
                        isScreen1 = false;
                    }
                }

                @Override
                public void tabCenter() {
                    mTypeChildList.setVisibility(View.GONE);
                    mTypeList.setVisibility(View.VISIBLE);
                    mTypeChildView.setVisibility(View.GONE);
                    screenTx.setVisibility(View.VISIBLE);
                    if (isScreen2 == false) {
                        setClearNumberScreen(0, 1, 0, 0);
                        mListRela.setVisibility(View.VISIBLE);
                    } else {
                        mListRela.setVisibility(View.GONE);
                        tabBtn.setClearStyle();
                        isScreen2 = false;
                    }
                }

                @Override
                public void tabRight() {

                }

                @Override
                public void tabRight1() {

                }
            });
        }
        // initView must run before initData, because initData attaches the adapter to mListView,
        // which initView looks up.
        initScreenView();
        initView();
        initData();
        setTitleContent("工人");
        if (workHour == 1) {
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/mobileHandle/myproject/workPersonHourHandler.ashx?action=grscreen&projectid=" + projectId, 357, this);
            // Requests page 1 with 30 trades per page; the reply is tagged 732.
            _Volley().volleyStringRequest_GET_PAGE("/mobileHandle/myproject/workPersonHourHandler.ashx?action=stockerlist&module=1&projectid=" + projectId, 1, 30, 732, this);
        }
        // Add mode lists candidate workers; otherwise selectedperson lists the workers for record
        // id. Both replies are tagged 355 and end in Bind.
        if (type == Add) {
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/mobileHandle/myproject/workPersonHourHandler.ashx?action=checkworkperson&projectid=" + projectId + "&module=" + (workHour > 0 ? 1 : 0), 355, this);
        } else {
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/mobileHandle/myproject/workPersonHourHandler.ashx?action=selectedperson&id=" + id + "&projectid=" + projectId + "&module=" + (workHour > 0 ? 1 : 0), 355, this);
        }
        // The history popup is built once here; its detailsLinear is refilled on each more-click
        // handled in initData.
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View appView = inflater.inflate(R.layout.home_coordination_workplan_addcopy_list_dialog, null);
        ((TextView) appView.findViewById(R.id.design_project_title)).setText("历史服务记录");
        detailsLinear = appView.findViewById(R.id.details_linear);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) appView.findViewById(R.id.lLayout_diabg).getLayoutParams();
        layoutParams.width = Utils.getUISize(this, 1.0);
        layoutParams.height = Utils.getUISize(this, 1.3D);
        appView.findViewById(R.id.lLayout_diabg).setLayoutParams(layoutParams);
        //窗口大小
        mPopupWindow = new PopupWindow(appView, Utils.getUISize(this, 1.0), DynamicView.dynamicHeight(this));
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * Only the first two flags are used; 1 marks that panel open and anything else marks it
     * closed. For example, (1,0,0,0) sets isScreen1 true and isScreen2 false.
     */
    private void setClearNumberScreen(int num1, int num2, int num3, int num4) {
        isScreen1 = num1 == 1 ? true : false;
        isScreen2 = num2 == 1 ? true : false;

    }


    /**
     * 初始化窗口列表
     */
    private void initScreenView() {
        mListRela = findViewById(R.id.list_rela);
        mTypeList = findViewById(R.id.type_list);
        mScreenAdapter = new AllCustomerScreenTextAdapter(this, mScreenList);
        mTypeList.setAdapter(mScreenAdapter);
        // The trade grid reports taps to onItemClick below.
        mTypeList.setOnItemClickListener(this);
        mTypeChildView = findViewById(R.id.typechild_view);
        mClearScreenTx = findViewById(R.id.clear_screen_tx);
        screenTx = findViewById(R.id.screen_tx);
        screenTx.setOnClickListener(this);
        mSubmitBtn = findViewById(R.id.submit_btn);
        mTypeChildList = findViewById(R.id.typechild_list);
        mViewList = findViewById(R.id.list_view);
        mViewList.setOnClickListener(this);
        mClearScreenTx.setOnClickListener(this);
        mSubmitBtn.setOnClickListener(this);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTypeChildView.getLayoutParams();
        layoutParams.height = Utils.getUISize(this, 1.15);
        mTypeChildView.setLayoutParams(layoutParams);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long rowId) {
        // Single choice: every trade is reset to state 0 before the tapped one is set to 1, and
        // its id becomes the stockerId sent on submit.
        for (int z = 0; z < mScreenList.size(); z++) {
            mScreenList.get(z).state = 0;
        }
        ChangeScreen cangeScreen = mScreenList.get(position);
        stockerId = cangeScreen.id;
        cangeScreen.state = 1;
        mScreenList.set(position, cangeScreen);
        mScreenAdapter.notifyDataSetChanged();
    }

    //将字符串转为数组
    private String[] convertStrToArray(String str) {
        // Empty or null input gives an empty array rather than {""}, which split would return as
        // one entry. split also drops trailing empties, so "a,b," gives {a, b}.
        if (TextUtils.isEmpty(str)) {
            return new String[0];
        }
        String[] strArray = null;
        strArray = str.split(","); //拆分字符为"," ,然后把结果交给数组strArray
        return strArray;
    }

    //将字符串转为数组
    private int[] convertIntToArray(String str) {
        // Follows the same empty-input rule as convertStrToArray; each piece goes through
        // Utils.setInteger, so "5,9" gives {5, 9}.
        if (TextUtils.isEmpty(str)) {
            return new int[0];
        }
        String[] strArray = null;
        strArray = str.split(","); //拆分字符为"," ,然后把结果交给数组strArray
        int[] intArray = new int[strArray.length];
        for (int i = 0; i < strArray.length; i++) {
            intArray[i] = Utils.setInteger(strArray[i]);
        }
        return intArray;
    }

    @Override
    public void onSuccess(String result, int flag) {
        // The loading dialog is hidden first for every tag, and flag then decides which reply
        // format is parsed.
        setLoadingDiaLog(false);
        JSONObject object = Utils.jsonIsTrue(result);
        if (flag == 355) {
            int status = object.getIntValue("status");
            if (status == 200) {
                Bind(result);
            } else {
                DialogBox.alert(this, object.getString("msg"));
            }
        } else if (flag == 20872) {
            int status = object.getIntValue("status");
            if (status == 200) {
                // The add succeeded: result code 100 tells the caller, and the project_worker_info
                // broadcast reaches any listening screens before this one closes.
                setResult(100, new Intent());
                sendBroadcast(new Intent("project_worker_info"));
                ToastUtils.showShortToast(this, "添加施工进度项工人完成");
                finish();
            } else {
                DialogBox.alert(this, object.getString("msg"));
            }
        } else if (flag == 357) {
            int status = object.getIntValue("status");
            if (status == 200) {
                JSONObject jsonObject = object.getJSONObject("data");
                // Each category row becomes a FrameWork node whose id and pid link it to its
                // parent, so the tree adapter can nest the rows.
                JSONArray array = JSON.parseArray(jsonObject.getString("categoryRows"));
                if (array != null) {
                    for (int i = 0; i < array.size(); i++) {
                        JSONObject dataObject = JSON.parseObject(array.get(i).toString());
                        if (dataObject != null) {
                            FrameWork frameWork = new FrameWork();
                            frameWork.setId(dataObject.getIntValue("id"));
                            frameWork.setpId(dataObject.getIntValue("pid"));
                            MemberInfo memberInfo = new MemberInfo();
                            memberInfo.name = dataObject.getString("name");
                            frameWork.setInfo(memberInfo);
                            mDatas1.add(frameWork);
                        }
                    }
                }
                try {
                    mTypeAdapter = new AuxiliaryMaterialsNodeSimpleTreeAdapter<FrameWork>(mTypeChildList, this, mDatas1, 1);
                    mTypeAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
                        @Override
                        public void onClick(Node node, int position) {
                            // Nodes whose isChonse is 1 are ignored. Otherwise the node id becomes
                            // cid and its name becomes the left tab label, and the all-categories
                            // node maps back to an empty cid.
                            if (node.getName().isChonse == 1) {
                            } else {
                                cid = "" + node.getId();
                                tabBtn.setLeft(node.getName().name);
                                if (node.getName() != null) {
                                    String type = node.getName().name;
                                    if (type.equals("全部类别")) {
                                        cid = "";
                                    }
                                } else {
                                    cid = "";
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mTypeChildList.setAdapter(mTypeAdapter);
            } else {
                DialogBox.alert(this, object.getString("msg"));
            }
        } else if (flag == 732) {
            JSONObject lisjsonObject = Utils.jsonIsTrue(result);
            int status = lisjsonObject.getIntValue("status");
            if (status == 200) {
                // The list is cleared first so that a repeat reply replaces the grid instead of
                // adding to it; every trade starts unselected with state 0.
                mScreenList.clear();
                JSONObject jsonObject = JSON.parseObject(lisjsonObject.getString("data"));
                JSONArray jsonArray = JSON.parseArray(jsonObject.getString("rows"));
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject dataObjcet = JSON.parseObject(jsonArray.get(i).toString());
                        if (dataObjcet != null) {
                            ChangeScreen changeScreen = new ChangeScreen();
                            changeScreen.id = dataObjcet.getIntValue("stockerid");
                            changeScreen.name = dataObjcet.getString("stockerName");
                            changeScreen.state = 0;
                            mScreenList.add(changeScreen);
                        }
                    }
                }
                mScreenAdapter.notifyDataSetChanged();
            } else {
                DialogBox.alert(this, lisjsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int flag) {
        // Hides the loading dialog for any tag and leaves error reporting to
        // Config.setRequestFailure.
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }


    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_workplan_addcopy_list);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
        // copyId is filled only by a num 3 preload or by pullBase after a tap, so a null value
        // here means nothing has been picked.
        if (copyId == null) {
            ToastUtils.showShortToast(CheckWorkPersonActivity.this, "工人不能为空！");
            return;
        }
        if (num == 1 && copyId == null) {
            Intent intent = new Intent();
            intent.putExtra("addId", "");
            intent.putExtra("addName", "");
            intent.putExtra("addAvtar", "");
            setResult(10001, intent);
            finish();
            return;
        }
        // Joins the parallel arrays into comma strings, the inverse of the parsing in onCreate;
        // e.g. copyId {5, 9} gives "5,9".
        addId = "";
        addName = "";
        addAvtar = "";
        for (int i = 0; i < copyId.length; i++) {
            if (addId.equals("")) {
                addId = String.valueOf(copyId[i]);
            } else {
                addId += "," + String.valueOf(copyId[i]);
            }
        }
        for (int i = 0; i < copyName.length; i++) {
            if (addName.equals("")) {
                addName = copyName[i];
            } else {
                addName += "," + copyName[i];
            }
        }
        for (int i = 0; i < copyAvtars.length; i++) {
            if (addAvtar.equals("")) {
                addAvtar = copyAvtars[i];
            } else {
                addAvtar += "," + copyAvtars[i];
            }
        }
        // Add mode saves straight to the server and waits for tag 20872; otherwise the strings go
        // back to the caller with result code 10001.
        if (type == Add) {
            setLoadingDiaLog(true);
            Map<String, String> map = new HashMap<>();
            map.put("workPersonId", addId);
            _Volley().volleyStringRequest_POST("/mobileHandle/myproject/workPersonHourHandler.ashx?action=addworkperson&id=" + id + "&projectid=" + projectId, 20872, map, this);
        } else {
            Intent intent = new Intent();
            intent.putExtra("addId", addId);
            intent.putExtra("addName", addName);
            intent.putExtra("addAvtar", addAvtar);
            setResult(10001, intent);
            finish();
        }
    }

    public void Bind(String json) {
        // Rows are appended to checkPersonBeansList, so the search and submit paths call initData
        // first to start from an empty list.
        JSONObject returnValue = JSON.parseObject(json);
        JSONObject jsonObject = JSON.parseObject(returnValue.getString("data"));
        JSONArray array = JSON.parseArray(jsonObject.getString("workPersonRows"));
        if (array != null) {
            TextView all_titleName = this.findViewById(R.id.all_titlename);
            all_titleName.setSingleLine(false);
            // The title shows how many rows came back, e.g. 工人(12).
            all_titleName.setText("工人" + "(" + array.size() + ")");
            for (int i = 0; i < array.size(); i++) {
                JSONObject dataOjcect = JSON.parseObject(array.get(i).toString());
                if (dataOjcect != null) {
                    CheckPersonBeans personBeans = new CheckPersonBeans(dataOjcect.getIntValue("userId"),
                            dataOjcect.getString("userName"), dataOjcect.getString("userAvatar"), dataOjcect.getString("pinyin"));
                    personBeans.stockerName = dataOjcect.getString("stockerName");
                    personBeans.mobile = dataOjcect.getString("mobile");
                    // serverList holds past assignments. createTime, pName and cspName are stored
                    // in name, formName and remark, which the more-click popup shows as dispatch
                    // date, site and node.
                    JSONArray childList = JSON.parseArray(dataOjcect.getString("serverList"));
                    if (childList != null) {
                        for (int j = 0; j < childList.size(); j++) {
                            JSONObject childObject = JSON.parseObject(childList.get(j).toString());
                            if (childObject != null) {
                                TemplateDetails templateDetails = new TemplateDetails();
                                templateDetails.name = childObject.getString("createTime");
                                templateDetails.formName = childObject.getString("pName");
                                templateDetails.remark = childObject.getString("cspName");

                                personBeans.mList.add(templateDetails);
                            }
                        }
                    }
                    checkPersonBeansList.add(personBeans);
                }
            }
        }
        int length = checkPersonBeansList.size();
        sections = new String[length];
        // Only adjacent rows are compared, so a run of equal initials records its first index. For
        // initials A, A, B, the map gets A→0 and B→2, and sections becomes {A, null, B}. A letter
        // that recurs after a different one gets its index moved to the later run.
        for (int i = 0; i < checkPersonBeansList.size(); i++) {
                /* --------获取汉语拼音首字母-------- */
            String curStr = PinyinUtils.getCopyLetter(checkPersonBeansList.get(i).pinyin);
            String preStr = (i >= 1) ? PinyinUtils.getCopyLetter(checkPersonBeansList.get(i - 1).pinyin) : "";
            if (!TextUtils.equals(curStr, preStr)) {
                letterIndexes.put(curStr, i);      //**存在字母第一次出现位置
                sections[i] = curStr;           //**存在的首字母
            }
        }

        //----------初始化每个元素的选中状态为未选中-----------
        for (int i = 0; i < checkPersonBeansList.size(); i++) {
            // Selection flags are keyed by list position, not by user id.
            isSelected.put(i, false);
        }
        //回显上次已选中的工人
        if (num == 3) {
            // Preload case: every row whose userId appears in copyId is marked, including several
            // rows that share one id.
            for (int i = 0; i < copyId.length; i++) {
                for (int j = 0; j < checkPersonBeansList.size(); j++) {
                    Log.e(TAG, "Bind: " + checkPersonBeansList.get(j).userId);
                    if (checkPersonBeansList.get(j).userId == copyId[i]) {
                        isSelected.put(j, true);
                    }
                }
            }
        }
        mCopyAdapter.notifyDataSetChanged();
        if (num == 3) {
            // Rebuilds planMaps from the preload so that later taps add to it. The loop runs over
            // copyName, and getArray fills a missing id with 0 or a missing avatar with "" when
            // the arrays differ in length.
            for (int i = 0; i < copyName.length; i++) {
                planMaps.put(getArray(copyId, i) + "", new CheckPersonBeans(getArray(copyId, i), getArray(copyName, i), getArray(copyAvtars, i), ""));
            }
            mCopyAdapter.updateLocateState(copyName);
        }
    }

    private int getArray(int[] array, int index) {
        // Bounds-checked read: an index at or past the end gives 0, e.g. length 2 and index 2
        // gives 0.
        if ((index + 1) > array.length) {
            return 0;
        } else {
            return array[index];
        }
    }

    private String getArray(String[] array, int index) {
        // Same bounds rule as the int version, but it returns "" past the end.
        if ((index + 1) > array.length) {
            return "";
        } else {
            return array[index];
        }
    }

    //初始化数据
    private void initData() {
        // Every call replaces the list, the maps and the adapter, which drops the shown rows, the
        // selection flags and planMaps; copyId, copyName and copyAvtars are left as they were.
        checkPersonBeansList = new ArrayList<>();
        letterIndexes = new HashMap<>();
        isSelected = new HashMap<>();
        planMaps = new LinkedHashMap<>();
        // Starts empty; Bind assigns a new array once rows arrive.
        sections = new String[checkPersonBeansList.size()];
        //加载listView的适配器
        mCopyAdapter = new CheckPersonListAdapter(this, checkPersonBeansList, letterIndexes, sections, isSelected, type);
        mListView.setAdapter(mCopyAdapter);

        mCopyAdapter.setOnCityClickListener(new CheckPersonListAdapter.OnCopyClickListener() {
            @Override
            public void onCopyClick(String Id, CheckPersonBeans plan) {
                // Outside add mode only one worker can be chosen, so the previous pick is dropped
                // first.
                if (type != Add) {
                    planMaps.clear();
                }
                planMaps.put(Id, plan);
                // pullBase refreshes the parallel arrays from planMaps before the adapter redraws
                // its selection marks from copyName.
                pullBase();
                mCopyAdapter.updateLocateState(copyName);
            }

            @Override
            public void onRemoveClick(String Id) {
                // Acts only on an id that is already selected, so a stray remove leaves the arrays
                // untouched.
                if (planMaps.containsKey(Id)) {
                    planMaps.remove(Id);
                    pullBase();
                    mCopyAdapter.updateLocateState(copyName);
                }
            }
        });
        mCopyAdapter.setOnMoreClickListener(new CheckPersonListAdapter.OnMoreClickListener() {
            @Override
            public void onClick(int position) {
                // The layout is cleared first so the popup shows only this worker's history; each
                // entry adds three label rows plus a transparent 5dp spacer.
                detailsLinear.removeAllViews();
                for (int i = 0; i < checkPersonBeansList.get(position).mList.size(); i++) {
                    detailsLinear.addView(ContractConfigView.getDetailsGroup(CheckWorkPersonActivity.this, "派工日期：", checkPersonBeansList.get(position).mList.get(i).name));
                    detailsLinear.addView(ContractConfigView.getDetailsGroup(CheckWorkPersonActivity.this, "服务工地：", checkPersonBeansList.get(position).mList.get(i).formName));
                    detailsLinear.addView(ContractConfigView.getDetailsGroup(CheckWorkPersonActivity.this, "服务节点：", checkPersonBeansList.get(position).mList.get(i).remark));
                    detailsLinear.addView(ViewUtils.getDrawView(CheckWorkPersonActivity.this, 0, 0, Utils.dip2px(CheckWorkPersonActivity.this, 5.0F), R.drawable.transparent));
                }
                // mLetterBar only serves as the parent view for showing the popup; Gravity.BOTTOM
                // places the popup at the bottom of the window.
                mPopupWindow.showAtLocation(mLetterBar, Gravity.BOTTOM, 0, 0);
            }
        });
    }

    void pullBase() {
        // Rebuilds the three arrays from planMaps in insertion order, so index i in each array is
        // the same worker. Avatars that contain "http" are kept, and the others are passed through
        // Utils.getImageFileUrl.
        copyId = new int[planMaps.size()];
        copyName = new String[planMaps.size()];
        copyAvtars = new String[planMaps.size()];
        int index = 0;
        for (Map.Entry<String, CheckPersonBeans> entry : planMaps.entrySet()) {
            CheckPersonBeans person = entry.getValue();
            copyId[index] = person.userId;
            copyName[index] = person.userName;
            if (person.userAvatar.contains("http")) {
                copyAvtars[index] = person.userAvatar;
            } else {
                copyAvtars[index] = Utils.getImageFileUrl(person.userAvatar);
            }
            index++;
        }
    }

    private void initView() {
        setOperationContent("确定");
        mListView = findViewById(R.id.listview_all_city);
        TextView mTvLetterOverlay = findViewById(R.id.tv_letter_overlay);
        mLetterBar = findViewById(R.id.side_letter_bar);
        mLetterBar.setOverlay(mTvLetterOverlay);
        // A tap on the letter bar scrolls the list to the position the adapter returns for that
        // letter.
        mLetterBar.setOnLetterChangedListener(new CopyLetterBar.OnLetterChangedListener() {

            @Override
            public void onLetterChanged(String letter) {
                int position = mCopyAdapter.getLetterPosition(letter);
                mListView.setSelection(position);
            }
        });
        //输入框
        searchBox = this.findViewById(R.id.et_search);
        SpannableString ss = new SpannableString("搜索");
        // Shrinks only the hint text to 14, and true makes that size density-independent; typed
        // text keeps the box's own size.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(14, true);
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        searchBox.setHint(new SpannedString(ss));
        searchBox.setOnEditorActionListener(
                new TextView.OnEditorActionListener() {

                    @Override
                    public boolean onEditorAction(TextView v, int actionId,
                                                  KeyEvent event) {
                        // Only the keyboard's search action starts a query. The keyword is sent
                        // both in the URL, encoded with Uri.encode, and as the keyWord form field.
                        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                            if (searchBox.getText().toString() != null) {
                                String strName = "&keyword=" + Uri.encode(searchBox.getText().toString());
                                // Focus is switched off around the call and back on right after;
                                // the request is asynchronous, so this does not wait for the
                                // reply.
                                searchBox.setFocusable(false);
                                searchBox.setFocusableInTouchMode(false);
                                // Resets the list and selections before the tag 355 reply refills
                                // them through Bind.
                                initData();
                                setLoadingDiaLog(true);
                                Map<String, String> map = new HashMap<>();
                                map.put("keyWord", searchBox.getText().toString());
                                if (type == Add) {
                                    _Volley().volleyStringRequest_POST("/mobileHandle/myproject/workPersonHourHandler.ashx?action=checkworkperson&projectid=" + projectId + strName + "&module=" + (workHour > 0 ? 1 : 0), 355, map, CheckWorkPersonActivity.this);
                                } else {
                                    _Volley().volleyStringRequest_POST("/mobileHandle/myproject/workPersonHourHandler.ashx?action=selectedperson&id=" + id + "&projectid=" + projectId + strName + "&module=" + (workHour > 0 ? 1 : 0), 355, map, CheckWorkPersonActivity.this);
                                }
                                searchBox.setFocusable(true);
                                searchBox.setFocusableInTouchMode(true);
                            }
                        }
                        // Returning false lets the default editor action run as well.
                        return false;
                    }
                });
        InputMethodManager imm = (InputMethodManager) getSystemService
                (Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard when the screen is set up.
        imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
        emptyView = findViewById(R.id.empty_view);
        mResultListView = findViewById(R.id.listview_search_result);
        clearBtn = findViewById(R.id.iv_search_clear);
        clearBtn.setOnClickListener(this);
    }

    private EditText searchBox;
    private ViewGroup emptyView;
    private ListView mResultListView;
    private ImageView clearBtn;

    @Override
    public void onClick(View v) {
        // The local id shadows the record id field, which is why the submit branch uses this.id.
        int id = v.getId();
        if (id == R.id.clear_screen_tx) {
            // 清空筛选条件
            cid = "0";
            stockerId = 0;
            tabBtn.setLeft("全部类别");
            for (int z = 0; z < mScreenList.size(); z++) {
                mScreenList.get(z).state = 0;
            }
            mScreenAdapter.notifyDataSetChanged();
        } else if (id == R.id.submit_btn) {
            // Reloads with module=1 and the current category and trade filters, then closes the
            // panel and resets the tab style.
            initData();
            if (type == Add) {
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/myproject/workPersonHourHandler.ashx?action=checkworkperson&projectid=" + projectId + "&module=1" + "&categoryId=" + cid + "&stockerId=" + stockerId, 355, CheckWorkPersonActivity.this);
            } else {
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/myproject/workPersonHourHandler.ashx?action=selectedperson&id=" + this.id + "&projectid=" + projectId + "&module=1" + "&categoryId=" + cid + "&stockerId=" + stockerId, 355, CheckWorkPersonActivity.this);
            }
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
        } else if (id == R.id.iv_search_clear) {
            // Empties the search box and hides the clear button, the empty view and the result
            // list; the main list is not reloaded.
            searchBox.setText("");
            clearBtn.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            mResultListView.setVisibility(View.GONE);
        }
    }
}
