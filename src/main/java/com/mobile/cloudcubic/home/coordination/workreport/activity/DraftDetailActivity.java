/*
 * Loads one saved draft (a daily, weekly or monthly report, or a task) from the server, lets the
 * user edit it, and then either saves it again or submits it. In onCreate the detail GET is sent
 * with request code 732, and onSuccess clears every list and rebuilds the form from the response:
 * the header and people lists always, report templates and follow-up grids through showWork for
 * types 1 to 3, task fields for type 0, and server-defined custom fields through addCustomContent.
 * People are chosen in SelectPeopleActivity and come back as SelectListInfo events on EventBus.
 * Follow-up items are picked from grids through a second POST and showContentDialog, and then
 * written into the report rows by onClick. Saving always runs in the same order: postpic uploads
 * local images, onSuccess hands the upload reply to submit, and submit or postWord posts the form
 * with code 20872.
 */
package com.mobile.cloudcubic.home.coordination.workreport.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.attendance.bean.DepartmentInfo;
import com.mobile.cloudcubic.home.coordination.attendance.bean.PersonnelInfo;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.AddInfoRecyclerAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.FollowAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CalendrCustomBean;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CalendrCustomChildBean;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CopyPeople;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CustomViewUtils;
import com.mobile.cloudcubic.home.coordination.workreport.bean.FollowCount;
import com.mobile.cloudcubic.home.coordination.workreport.bean.ReportTemplate;
import com.mobile.cloudcubic.home.coordination.workreport.bean.SelectListInfo;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.DateTimeDialog;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.mobile.cloudcubic.widget.view.JustifyTextView;
import com.mobile.cloudcubic.widget.view.RecyvItemDecoration;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import io.rong.eventbus.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 草稿详情
 */
public class DraftDetailActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView> {

    private PullToRefreshScrollView pullScrollview; //下拉刷新布局
    private ImageView headIv;//头像
    private TextView nameTv; //名字
    private TextView timeTv;//发表时间
    private TextView saveTv; //保存
    private TextView allTitleName; //大标题名字
    private EditText titleEt; //任务标题
    private TextView projectname_tx;
    private TextView startTimeTv;//开始时间
    private TextView endTimeTv;// 结束时间
    private EditText contentEt; //任务内容
    private TextView viewOrCopyTv;//可见/抄送
    private TextView commitTv; //提交
    private LinearLayout missionLine; //任务 模板布局
    private LinearLayout contentLine; //可变 模板布局
    private LinearLayout addCoypLine; //添加抄送
    private LinearLayout addPeopleLine; //添加可见/执行人
    private LinearLayout addCheckLine; //添加审核人
    private RelativeLayout startTimeRel; //选择开始时间
    private RelativeLayout eneTimeRel; //选择结束时间
    private RecyclerView copyRecyv; //添加抄送的人
    private RecyclerView visibleRecyv; //添加可见/执行人
    private RecyclerView checkRecyv;//添加审核人
    private AddInfoRecyclerAdapter copyAdapter; //抄送人适配器
    private AddInfoRecyclerAdapter visibleAdapter; //可见/执行人适配器
    private AddInfoRecyclerAdapter checkAdapter; //审核人适配器
    private ImageSelectView mSelectView; //图片

    /**
     * Heading shown until the detail response replaces it with a type-specific title in onSuccess.
     */
    private String titleName = " 草稿 ";
    /**
     * The three people lists are always cleared and refilled in place, never reassigned, and each
     * change is followed by notifyDataSetChanged on the adapter that initView built from the same
     * list.
     */
    private ArrayList<CopyPeople> copyList = new ArrayList<>(); //抄送人数据
    private ArrayList<CopyPeople> visibleList = new ArrayList<>(); //可见人数据
    private ArrayList<CopyPeople> checkList = new ArrayList<>(); //审核人数据
    /**
     * Filled only by showWork, so it stays empty for tasks; postWord reads each entry's editText
     * to send the template values.
     */
    private ArrayList<ReportTemplate> templateList = new ArrayList<>(); //描述，跟进，图片等数据
    private ArrayList<String> picturelist = new ArrayList<>(); //图片数据
    /**
     * Maps a field key to its input: report templates use their ctrlid string, custom fields use
     * their numeric id converted to a string; postWord and getCustomerArray read values back
     * through the same keys.
     */
    private HashMap<String, EditText> editTextHashMap = new HashMap<>();
    /**
     * Both arrays are null until the first 732 response arrives, and showWork calls size() on
     * them, so showWork must only run after onSuccess has assigned them.
     */
    private JSONArray todayArray; //今日工作
    private JSONArray tomorrowArray; //明日计划
    private String todayWork;
    private String tomorrowWork;
    /**
     * Posted on EventBus as a plain string after a successful save; set per draft type in
     * onSuccess (for example "tasklist" for type 0).
     */
    private String refreshStr;
    /**
     * Action name appended to the save URL, chosen by draft type (editdaily, editweekly,
     * editmonthly or edittask).
     */
    private String editClassify;
    private String name;
    /**
     * Draft id from the launching intent, defaulting to 1 when the extra is absent; used in the
     * detail GET and sent back as "id" on save.
     */
    private int id;
    /**
     * 0 when saving and 1 when committing; set by postpic and sent as the "status" field by both
     * save paths.
     */
    private int submitState;

    @Override
    protected void onIntentClick(View v) {

    }

    /**
     * Returns an empty bar title; the visible heading is allTitleName, which is filled from
     * titleName.
     */
    @Override
    protected String setTitleString() {
        return "";
    }

    /**
     * Sets the draft layout and reads the draft id from the intent.
     */
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_workreport_draft_detail);
        id = getIntent().getIntExtra("id", 1);
    }

    /**
     * initView must run before the request is sent, because onSuccess writes into the views and
     * adapters it creates; registering on EventBus lets onEventMainThread receive people
     * selections, and onDestroy unregisters.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        initView();
        EventBus.getDefault().register(this); //注册
        setLoadingDiaLog(true);
        // Code 732 routes the reply to the rebuild branch of onSuccess; pull-down refresh sends
        // the same request.
        _Volley().volleyRequest_GET("/newmobilehandle/newcalenderprogramme.ashx?action=newdetail&id=" + id, 732, this);
    }

    /**
     * Builds the report part of the form: hides the task block, turns templatesRow into
     * ReportTemplate rows, shows already-filled follow-up text under the first two rows, then
     * inserts clickable follow-up grids for today and tomorrow above those rows. Requires
     * todayArray and tomorrowArray to be set, because both are iterated without null checks.
     */
    private void showWork(JSONObject data) {
        missionLine.setVisibility(View.GONE);
        // Each template keeps its title, saved text, input type, required flag (checkNunn 1 means
        // required) and ctrlid; the ctrlid later becomes the form key in postWord.
        JSONArray templatesArray = data.getJSONArray("templatesRow"); //描述，跟进，图片的 模板数据
        for (int i = 0; i < templatesArray.size(); i++) {
            JSONObject object = templatesArray.getJSONObject(i);
            ReportTemplate template = new ReportTemplate();
            template.titleStr = object.getString("titleStr");
            template.remark = object.getString("remark"); //内容
            template.type = object.getIntValue("type"); //模板类型
            template.checkNunn = object.getIntValue("checkNunn"); //是否必填
            template.id = object.getString("ctrlid"); //id
            templateList.add(template);
        }

        // Types 1, 3 and 4 use the single-line layout, while type 2 and any unknown type use the
        // multi-line layout.
        for (int i = 0; i < templateList.size(); i++) {
            View itemView;
            ReportTemplate template = templateList.get(i);
            switch (template.type) {
                case 1: //单行文本框
                    itemView = LayoutInflater.from(this).inflate(R.layout.home_workreport_addtemplates_sigle, null);
                    break;
                case 2: //多行文本框
                    itemView = LayoutInflater.from(this).inflate(R.layout.home_workreport_addtemplates, null);
                    break;
                case 3: //日期选择
                    itemView = LayoutInflater.from(this).inflate(R.layout.home_workreport_addtemplates_sigle, null);
                    break;
                case 4:
                    itemView = LayoutInflater.from(this).inflate(R.layout.home_workreport_addtemplates_sigle, null);
                    break;
                default:
                    itemView = LayoutInflater.from(this).inflate(R.layout.home_workreport_addtemplates, null);
                    break;
            }

            // Only the first two templates get follow-up text: row 0 lists saved today items and
            // row 1 lists saved tomorrow items. This happens only if the inflated layout has a
            // line_follow container, and rows with empty moduleContent are skipped.
            if (i == 0 || i == 1) {
                LinearLayout line_follow = itemView.findViewById(R.id.line_follow);
                if (line_follow != null) {
                    line_follow.setVisibility(View.VISIBLE);
                    switch (i) {
                        case 0:
                            for (int j = 0; j < todayArray.size(); j++) {
                                JSONObject object = todayArray.getJSONObject(j);
                                if(!TextUtils.isEmpty(object.getString("moduleContent"))){
                                    TextView textView = new TextView(this);
                                    textView.setPadding(Utils.dip2px(this, 10), Utils.dip2px(this, 8), Utils.dip2px(this, 10), Utils.dip2px(this, 8));
                                    textView.setTextColor(getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
                                    textView.setTextSize(14);
                                    textView.setText(object.getString("moduleContent"));
                                    line_follow.addView(textView);
                                }
                            }
                            break;
                        case 1:
                            for (int k = 0; k < tomorrowArray.size(); k++) {
                                JSONObject object = tomorrowArray.getJSONObject(k);
                                if(!TextUtils.isEmpty(object.getString("moduleContent"))){
                                    TextView textView = new TextView(this);
                                    textView.setPadding(Utils.dip2px(this, 10), Utils.dip2px(this, 8), Utils.dip2px(this, 10), Utils.dip2px(this, 8));
                                    textView.setTextColor(getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
                                    textView.setTextSize(14);
                                    textView.setText(object.getString("moduleContent"));
                                    line_follow.addView(textView);
                                }
                            }
                            break;
                    }
                }
            }


            TextView tv_title = itemView.findViewById(R.id.tv_title);
            final EditText editContent = itemView.findViewById(R.id.et_content);

            // The layout choice alone does not make the text single-line, so types 1, 3 and 4
            // force it here.
            if (template.type == 1 || template.type == 3 || template.type == 4) {
                editContent.setSingleLine(true);
            }

            // Type 3 is a date-time field: the text box is disabled and not focusable, so the
            // whole row (all_view) opens DateTimeDialog and the chosen string is written into the
            // box. Type 4 only switches to a numeric keyboard.
            switch (template.type) {
                case 3:
                    editContent.setEnabled(false);
                    editContent.setFocusable(false);
                    View.OnClickListener onClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DateTimeDialog dialog = new DateTimeDialog(DraftDetailActivity.this);
                            dialog.setOnDateTimePickerListen(new DateTimeDialog.GetDateTimeListen() {
                                @Override
                                public void getDateTime(String string) {
                                    editContent.setText(string);
                                }
                            });
                            dialog.show();
                        }
                    };
                    itemView.findViewById(R.id.all_view).setOnClickListener(onClickListener);
                    break;
                case 4:
                    editContent.setInputType(InputType.TYPE_CLASS_NUMBER);
                    break;
            }

            // The same EditText is registered under the ctrlid and also stored on the template, so
            // postWord can read it either way.
            editTextHashMap.put(template.id, editContent);
            editContent.setText(template.remark);
            tv_title.setText(template.checkNunn == 1 ? template.titleStr + "(必填)" : template.titleStr);
            template.editText = editContent;
            templateList.set(i, template);
            // Rows are appended in template order; the follow-up grids added below are inserted
            // between them, so the child indexes shift from here on.
            contentLine.addView(itemView);
        }

        //显示  完成的工作
        for (int i = 0; i < todayArray.size(); i++) {
            // Every today row goes into todayList for the grid. Rows that already have content
            // also go into todayListS, which postWord sends, and their module ids go into todayS,
            // which onClick uses to block picking the same module twice.
            JSONObject object = todayArray.getJSONObject(i);
            FollowCount count = new FollowCount();
            // Today rows read their number from "count", while tomorrow rows below read
            // "peopleCount".
            count.count = object.getIntValue("count"); //数量
            count.title = object.getString("title");
            count.module = object.getIntValue("module");
            count.content = object.getString("moduleContent"); //内容
            todayList.add(count);
            if (!count.content.equals("")) {
                todayS.add(count.module);
                todayListS.add(count);
            }
        }
        // The grid is added only when there are today rows; the first template's title becomes the
        // "fill into" label on the follow-up dialog button.
        if (todayList.size() > 0) {
            if (templateList.size() > 0) {
                workHintToady = templateList.get(0).titleStr;
            }
            View itemView = LayoutInflater.from(this).inflate(R.layout.home_workreport_addtemplates_follow, null);
            itemView.findViewById(R.id.tv_hint).setVisibility(View.GONE);
            RecyclerView follow_recyv = (RecyclerView) itemView.findViewById(R.id.recyv_follow);
            // Nested scrolling is turned off so the three-column grid scrolls with the outer
            // pull-to-refresh scroll view rather than on its own.
            follow_recyv.setNestedScrollingEnabled(false);
            FollowAdapter todayFollowAdapter = new FollowAdapter(this, todayList);
            follow_recyv.setLayoutManager(new GridLayoutManager(this, 3));
            follow_recyv.setAdapter(todayFollowAdapter);

            todayFollowAdapter.setListener(new FollowAdapter.ItemClickListener() {
                @Override
                public void itemClick(int viewId) {
                    // Remembers the tapped module, its grid position and its title for the dialog
                    // and for onClick; the todaywork reply comes back under TOADYCODE and opens
                    // showContentDialog.
                    FollowCount count = todayList.get(viewId);
                    workSelect = count.module;
                    clickSelect = viewId;
                    worketTitle = count.title;
                    setLoadingDiaLog(true);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("type", viewType + "");
                    _Volley().volleyStringRequest_POST("/newmobilehandle/newcalenderprogramme.ashx?action=todaywork&module=" + count.module, TOADYCODE, map, DraftDetailActivity.this);
                }
            });

            // Index 0 puts the today grid above every template row, so template 0 moves to index
            // 1, which is where onClick looks for it.
            contentLine.addView(itemView, 0);

        }


        //显示  明日计划
        for (int i = 0; i < tomorrowArray.size(); i++) {
            JSONObject object = tomorrowArray.getJSONObject(i);
            FollowCount count = new FollowCount();
            count.count = object.getIntValue("peopleCount"); //数量
            count.title = object.getString("title");
            count.module = object.getIntValue("module");
            count.content = object.getString("moduleContent"); //内容
            // Tomorrow rows follow the same split as today: all rows go into tomorrowList, and
            // rows already filled go into tomorrowListS and tomorrowS.
            tomorrowList.add(count);

            if (!count.content.equals("")) {
                tomorrowS.add(count.module);
                tomorrowListS.add(count);
            }
        }
        if (tomorrowList.size() > 0) {
            // The second template's title, if there is one, labels the dialog button for tomorrow
            // items.
            if (templateList.size() > 1) {
                workHintTomorrow = templateList.get(1).titleStr;
            }
            View itemView = LayoutInflater.from(this).inflate(R.layout.home_workreport_addtemplates_follow, null);
            itemView.findViewById(R.id.tv_hint).setVisibility(View.GONE);
            RecyclerView follow_recyv = (RecyclerView) itemView.findViewById(R.id.recyv_follow);
            follow_recyv.setNestedScrollingEnabled(false);
            FollowAdapter tomorrowFollowAdapter = new FollowAdapter(this, tomorrowList);
            follow_recyv.setLayoutManager(new GridLayoutManager(this, 3));
            follow_recyv.setAdapter(tomorrowFollowAdapter);

            tomorrowFollowAdapter.setListener(new FollowAdapter.ItemClickListener() {
                @Override
                public void itemClick(int viewId) {
                    // Same as the today grid, but the reply comes back under TOMORROWCONDE, so the
                    // chosen text later goes under the second template.
                    FollowCount count = tomorrowList.get(viewId);
                    workSelect = count.module;
                    clickSelect = viewId;
                    worketTitle = count.title;
                    setLoadingDiaLog(true);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("type", viewType + "");
                    _Volley().volleyStringRequest_POST("/newmobilehandle/newcalenderprogramme.ashx?action=todaywork&module=" + count.module, TOMORROWCONDE, map, DraftDetailActivity.this);
                }
            });
            // Worked example: with two templates and a today grid the children are [grid, T0, T1];
            // the count is 3, so the tomorrow grid goes to index 2, giving [grid, T0, grid, T1].
            // Without today rows the children are [T0, T1]; the count is 2, so the grid is
            // appended after T1.
            if (contentLine.getChildCount() > 2) {
                contentLine.addView(itemView, 2);
            } else {
                contentLine.addView(itemView);
            }
        }
    }

    /**
     * Binds the views, wires click listeners to onClick, sets up the image picker and the three
     * horizontal people strips, and shows the initial title; it runs once from onCreate before any
     * data arrives.
     */
    private void initView() {
        //头部
        pullScrollview = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        pullScrollview.setOnRefreshListener(this);
        // Pulling in both directions is allowed, but only pull-down reloads anything; pull-up just
        // ends the refresh.
        ScrollConstants.setScrollInit(pullScrollview, PullToRefreshBase.Mode.BOTH, false);

        headIv = (ImageView) findViewById(R.id.iv_head);
        nameTv = (TextView) findViewById(R.id.tv_name);
        timeTv = (TextView) findViewById(R.id.tv_time);
        saveTv = (TextView) findViewById(R.id.tv_save);
        allTitleName = (TextView) findViewById(R.id.tv_titlename);
        projectname_tx = findViewById(R.id.projectname_tx);

        titleEt = (EditText) findViewById(R.id.et_title);//任务标题
        startTimeTv = (TextView) findViewById(R.id.tv_start_time); //开始时间
        endTimeTv = (TextView) findViewById(R.id.tv_end_time);  //结束时间
        contentEt = (EditText) findViewById(R.id.et_content);  //任务内容
        viewOrCopyTv = (TextView) findViewById(R.id.tv_view_or_copy);
        commitTv = (TextView) findViewById(R.id.tv_commit);
        contentLine = (LinearLayout) findViewById(R.id.line_content);
        missionLine = (LinearLayout) findViewById(R.id.line_mission);
        addCoypLine = (LinearLayout) findViewById(R.id.line_add_copy);
        addPeopleLine = (LinearLayout) findViewById(R.id.line_add_people);
        addCheckLine = (LinearLayout) findViewById(R.id.line_add_check);
        startTimeRel = (RelativeLayout) findViewById(R.id.real_start_time);
        eneTimeRel = (RelativeLayout) findViewById(R.id.real_end_time);


        mSelectView = (ImageSelectView) findViewById(R.id.image_selelt);
        // The image grid holds up to 9 entries. The camera callback opens ImagesSelectorActivity
        // with request code 732, and onActivityResult replaces the grid contents with what comes
        // back.
        mSelectView.setGridNum(9);
        mSelectView.setCheckFile(1);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {

            @Override
            public void click() {
                Intent intent = new Intent(DraftDetailActivity.this, ImagesSelectorActivity.class);
                // max number of images to be selected
                intent.putExtra("selector_max_image_number", 9);
                // min size of image which will be shown; to filter tiny images (mainly icons)
                intent.putExtra("selector_min_image_size", 100000);
                // show camera or not
                intent.putExtra("selector_show_camera", true);
                // pass current selected images as the initial value
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                // start the selector

                startActivityForResult(intent, 732);
            }
        });

        // Margins and background styling of the image view are cleared here, after the camera
        // callback is set.
        mSelectView.clearMargin();
        mSelectView.clearStyle(R.color.trans);
        // All of these views share onClick, which dispatches on the view id.
        saveTv.setOnClickListener(this);
        commitTv.setOnClickListener(this);
        addCoypLine.setOnClickListener(this);
        addPeopleLine.setOnClickListener(this);
        addCheckLine.setOnClickListener(this);
        startTimeRel.setOnClickListener(this);
        eneTimeRel.setOnClickListener(this);

        copyRecyv = (RecyclerView) findViewById(R.id.recyv_copy);
        visibleRecyv = (RecyclerView) findViewById(R.id.recyv_visible);
        checkRecyv = (RecyclerView) findViewById(R.id.recyv_check); //审核人


        // Each people strip scrolls horizontally and is backed by the list field of the same name,
        // so the onSuccess and onEventMainThread refills show up after notifyDataSetChanged.
        copyRecyv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        visibleRecyv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        checkRecyv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        copyAdapter = new AddInfoRecyclerAdapter(this, copyList);
        visibleAdapter = new AddInfoRecyclerAdapter(this, visibleList);
        checkAdapter = new AddInfoRecyclerAdapter(this, checkList);

        copyRecyv.setAdapter(copyAdapter);
        visibleRecyv.setAdapter(visibleAdapter);
        checkRecyv.setAdapter(checkAdapter);

        copyRecyv.addItemDecoration(new RecyvItemDecoration(this, 14, 14, 2));
        visibleRecyv.addItemDecoration(new RecyvItemDecoration(this, 14, 14, 2));
        checkRecyv.addItemDecoration(new RecyvItemDecoration(this, 14, 14, 2));


        // Shows the default draft heading; onSuccess sets it again once the type is known.
        allTitleName.setText(titleName);
    }

    /**
     * Unregisters from EventBus, matching the register call in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Handles every reply by request code. 20840 is the image upload and is passed as a raw string
     * to submit without a status check; every other reply must have status 200, otherwise its msg
     * is shown in an alert and nothing else happens.
     */
    @Override
    public void onSuccess(String result, int request) {
        setLoadingDiaLog(false);
        if (request == 20840) {
            submit(result);
            return;
        }
        JSONObject object = Utils.jsonIsTrue(result);
        if (object.getIntValue("status") != 200) {
            DialogBox.alert(this, object.getString("msg"));
            return;
        }
        if (request == 732) {
            // Everything built from a previous response is cleared first, so a pull-down refresh
            // rebuilds the form instead of appending duplicate rows, people or already-filled
            // follow-up items.
            contentLine.removeAllViews();
            customBeanArrayList.clear();
            copyList.clear();
            checkList.clear();
            visibleList.clear();
            todayList.clear();
            tomorrowList.clear();
            todayListS.clear();
            tomorrowListS.clear();
            todayS.clear();
            tomorrowS.clear();
            templateList.clear();
            picturelist.clear();
            
            JSONObject data = object.getJSONObject("data");
            todayArray = data.getJSONArray("todayWorkRows");
            tomorrowArray = data.getJSONArray("tomorrowWorkRows");
            todayWork = data.getString("todayWork");
            tomorrowWork = data.getString("tomorrowWork");
            String headurl = data.getString("avatars");
            name = data.getString("username");
            String time = data.getString("createTime");
            // The project name line is shown only when the response carries a non-empty
            // projectName.
            if(!TextUtils.isEmpty(data.getString("projectName"))){
                projectname_tx.setVisibility(View.VISIBLE);
                projectname_tx.setText(data.getString("projectName"));
            }

            ImagerLoaderUtil.getInstance(this).displayMyImage(headurl, headIv, R.drawable.userhead_portrait);
            nameTv.setText(name);
            timeTv.setText(time);

             // viewType decides the form: 1, 2 and 3 are daily, weekly and monthly reports built
             // by showWork; 0 is a task. It is also sent as "type" when follow-up items are
             // requested.
             viewType = data.getIntValue("type"); //类型

            // For any type other than 0 to 3, no form rows are built and the title stays as it
            // was, but images and people are still loaded below.
            switch (viewType) {
                case 3:
                    refreshStr = "monthlylist";
                    editClassify = "editmonthly";
                    titleName = "草稿(月报)";
                    showWork(data);
                    addCustomContent(data);
                    break;
                case 2:
                    refreshStr = "weeklylist";
                    editClassify = "editweekly";
                    titleName = "草稿(周报)";
                    showWork(data);
                    addCustomContent(data);
                    break;
                case 1:
                    refreshStr = "dailylist";
                    editClassify = "editdaily";
                    titleName = "草稿(日报)";
                    showWork(data);
                    addCustomContent(data);
                    break;
                // A task has no templates: its title, content and begin and end times go straight
                // into the task views, the people label becomes executor, and the checker row is
                // shown.
                case 0:
                    editClassify = "edittask";
                    viewOrCopyTv.setText("执行人");
                    refreshStr = "tasklist";
                    titleName = "草稿(任务)";
                    contentEt.setText(data.getString("content"));
                    titleEt.setText(data.getString("title"));
                    startTimeTv.setText(data.getString("beginDate"));
                    endTimeTv.setText(data.getString("endDate"));
                    addCustomContent(data);
                    findViewById(R.id.add_check_linear).setVisibility(View.VISIBLE);
                    break;
            }
            allTitleName.setText(titleName);

            // imageRows is optional. Each path is turned into a full URL for display, and submit
            // later strips Utils.getHost() from those URLs to send them back as existing images.
            JSONArray imageArray = data.getJSONArray("imageRows"); //图片List
            if (imageArray != null) {
                for (int i = 0; i < imageArray.size(); i++) {
                    JSONObject picture = imageArray.getJSONObject(i);
                    picturelist.add(Utils.getImageFileUrl(picture.getString("path")));
                }
            }

            mSelectView.setResults(picturelist);
            // The same visibleList holds executors for tasks and viewers for reports, so the
            // response key depends on the type. Entries loaded here leave isCompany unset.
            String visibleName = viewType == 0 ? "allExecutor" : "allViewer";
            JSONArray allShireArray = data.getJSONArray("allShireId");
            for (int i = 0; i < allShireArray.size(); i++) { //抄送人的数据
                JSONObject people = allShireArray.getJSONObject(i);
                CopyPeople copyPeople = new CopyPeople();
                copyPeople.name = people.getString("name");
                copyPeople.headUrl = people.getString("avatars");
                copyPeople.id = people.getIntValue("id");
                copyList.add(copyPeople);
            }
            copyAdapter.notifyDataSetChanged();

            JSONArray allArray = data.getJSONArray(visibleName);
            for (int i = 0; i < allArray.size(); i++) {//可见人/执行人的数据
                JSONObject people = allArray.getJSONObject(i);
                CopyPeople copyPeople = new CopyPeople();
                copyPeople.name = people.getString("name");
                copyPeople.headUrl = people.getString("avatars");
                copyPeople.id = people.getIntValue("id");
                visibleList.add(copyPeople);
            }
            visibleAdapter.notifyDataSetChanged();

            JSONArray checkUserArray = data.getJSONArray("checkUserArray"); //审核人
            for (int i = 0; i < checkUserArray.size(); i++) {
                JSONObject people = checkUserArray.getJSONObject(i);
                CopyPeople copyPeople = new CopyPeople();
                copyPeople.name = people.getString("name");
                copyPeople.headUrl = people.getString("avatars");
                copyPeople.id = people.getIntValue("id");
                checkList.add(copyPeople);
            }
            checkAdapter.notifyDataSetChanged();
        } else if (request == 20872) {
            ToastUtils.showShortToast(this, object.getString("msg"));
            EventBus.getDefault().post(refreshStr);
            EventBus.getDefault().post("draft");
            finish();
        } else if (request == TOADYCODE || request == TOMORROWCONDE) {
            setLoadingDiaLog(false);
            JSONObject data = object.getJSONObject("data");
            showContentDialog(data.getString("str"), worketTitle, request);
        }

    }

    /**
     * 添加自定义
     */
    private ArrayList<CalendrCustomBean> customBeanArrayList = new ArrayList<>(); //自定义信息
    /**
     * Reads calendrCustomRows into CalendrCustomBean entries and then inflates one row per entry
     * into contentLine, wiring each row's picker by type and registering its EditText in
     * editTextHashMap. It returns without changes when the response has no custom rows, and it
     * appends after anything showWork added.
     */
    private void addCustomContent(JSONObject data) {
        JSONArray jsonArray = data.getJSONArray("calendrCustomRows");
        if (jsonArray == null) {
            return;
        }
        for (int i = 0; i < jsonArray.size(); i++) { //自定义布局数
            JSONObject customObject = jsonArray.getJSONObject(i);
            CalendrCustomBean customBean = new CalendrCustomBean();
            customBean.id = customObject.getIntValue("id");
            customBean.type = customObject.getIntValue("type"); //类型
            int checkNull = customObject.getIntValue("checkNull");
            customBean.checkNull = checkNull;
            // Required fields get a suffix on their title; getCustomerArray removes exactly the
            // same suffix before sending the title back.
            customBean.title = customObject.getString("title") + (checkNull == 0 ? "" : "（必填)");
            customBean.defaultContent = customObject.getString("defaultContent"); //默认
            customBean.remark = customObject.getString("remark"); //内容
            customBean.customLabelDataID = customObject.getIntValue("customLabelDataID");
            customBean.customLableItemInfo = customObject.getIntValue("customLableItemInfo");
            customBean.muliteItemID = customObject.getString("muliteItemID");
            // Choice-type fields carry their options as child rows; isCheck marks options that are
            // already selected, and option ids are what multi-select fields send back.
            JSONArray childJsonArray = customObject.getJSONArray("childRows"); //子集
            if (childJsonArray != null) {
                if (childJsonArray.size() > 0) {
                    customBean.hasChilds = true;
                    for (int j = 0; j < childJsonArray.size(); j++) {
                        JSONObject childObject = childJsonArray.getJSONObject(j);
                        CalendrCustomChildBean childBean = new CalendrCustomChildBean();
                        childBean.id = childObject.getIntValue("id");
                        childBean.checkStatus = childObject.getIntValue("isCheck"); //单选多选是否被选中
                        childBean.remark = childObject.getString("remark"); //内容
                        childBean.code = childObject.getString("code"); //内部代码
                        childBean.labelData = childObject.getString("selectCustomLabelData");
                        customBean.childList.add(childBean);
                    }
                }
            }
            customBeanArrayList.add(customBean);
        }

        for (int i = 0; i < customBeanArrayList.size(); i++) {
            final CalendrCustomBean customBean = customBeanArrayList.get(i); //数据
            View itemView;
            // Types 3 to 8 use the arrow layout with its icon visible; types 1 and 9 use the same
            // layout with the icon hidden; type 2 and unknown types use the multi-line layout.
            switch (customBean.type) {
                case 1://单行文本框
                    itemView = LayoutInflater.from(this).inflate(R.layout.home_workreport_addtemplates_sigle_arrow, null);
                    itemView.findViewById(R.id.iv).setVisibility(View.INVISIBLE);
                    break;
                case 2://多行文本框
                    itemView = LayoutInflater.from(this).inflate(R.layout.home_workreport_addtemplates, null);
                    break;
                case 3://单选按钮
                case 4://多选按钮
                case 5://单选下拉
                case 6://多选人员
                case 7://多选下拉
                case 8: //日期
                    itemView = LayoutInflater.from(this).inflate(R.layout.home_workreport_addtemplates_sigle_arrow, null);
                    break;
                case 9://数字
                    itemView = LayoutInflater.from(this).inflate(R.layout.home_workreport_addtemplates_sigle_arrow, null);
                    itemView.findViewById(R.id.iv).setVisibility(View.INVISIBLE);
                    break;
                default:
                    itemView = LayoutInflater.from(this).inflate(R.layout.home_workreport_addtemplates, null);
                    break;
            }
            final TextView tv_title = itemView.findViewById(R.id.tv_title); //小标题
            //内容展示
            final EditText editContent = itemView.findViewById(R.id.et_content); //内容展示
            // When the box gains focus, the cursor is moved to the end of the existing text.
            editContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        editContent.setSelection(editContent.getText().toString().length());
                    }
                }
            });
            //"allView"控件
            final View allView = itemView.findViewById(R.id.all_view);
            editContent.setTextIsSelectable(false);
            // Only type 2 allows several lines; every other type is forced to a single line.
            if (customBean.type == 2) {
                editContent.setSingleLine(false);
            } else {
                editContent.setSingleLine(true);
            }
            switch (customBean.type) {
                case 3://单选按钮
                    editContent.setEnabled(false);
                    editContent.setFocusable(false);
                    CustomViewUtils pullUpUtils = new CustomViewUtils();
                    // The saved choice id is copied into singleButtonId, so a draft saved again
                    // without a new pick still sends its old choice; getCustomerArray treats 0 as
                    // "nothing picked" for required fields.
                    customBean.singleButtonId = customBeanArrayList.get(i).customLableItemInfo;
                    customBeanArrayList.set(i, customBean);
                    final int position = i;
                    pullUpUtils.setPullDown(DraftDetailActivity.this, allView, customBean.childList, new CustomViewUtils.SingleClick() {
                        @Override
                        public void select(int id, String viewString) {
                            editContent.setText(viewString);
                            // The bean is fetched by the captured position, so the latest pick
                            // replaces singleButtonId in the shared list.
                            CalendrCustomBean customBean = customBeanArrayList.get(position);
                            customBean.singleButtonId = id;
                            customBeanArrayList.set(position, customBean);
                        }
                    });
                case 5://单选下拉
                    editContent.setEnabled(false);
                    editContent.setFocusable(false);
                    pullUpUtils = new CustomViewUtils();
                    customBean.singleButtonId = customBeanArrayList.get(i).customLableItemInfo;
                    customBeanArrayList.set(i, customBean);
                    final int singlePosition = i;
                    pullUpUtils.setSingleGroupClick(DraftDetailActivity.this, allView, customBean.childList, new CustomViewUtils.SingleClick() {
                        @Override
                        public void select(int id, String viewString) {
                            editContent.setText(viewString);
                            CalendrCustomBean customBean = customBeanArrayList.get(singlePosition);
                            customBean.singleButtonId = id;
                            customBeanArrayList.set(singlePosition, customBean);
                        }
                    });
                    break;
                case 4://多选按钮
                    editContent.setEnabled(false);
                    editContent.setFocusable(false);
                    CustomViewUtils pullSlipclick = new CustomViewUtils(); //多选方法
                    // The tag starts as the saved comma-separated ids so an untouched field sends
                    // them back; getCustomerArray reads this tag, not the displayed text.
                    editContent.setTag(customBean.muliteItemID);
                    //多选点击方法
                    pullSlipclick.setPluralGroupClick(DraftDetailActivity.this, allView, customBean.childList, new CustomViewUtils.PluralClick() {
                        @Override
                        public void select(int id, String viewString, ArrayList<Integer> selectId) {
                            editContent.setText(viewString);
                            StringBuffer showStr = new StringBuffer(); //显示
                            StringBuffer postStr = new StringBuffer(); //id传递
                            postStr.setLength(0);
                            // selectId holds indexes into childList. Worked example: picking
                            // indexes 0 and 2 whose child ids are 5 and 9 sets the tag to "5,9"
                            // and shows the two remarks joined by "、".
                            for (int i = 0; i < selectId.size(); i++) {
                                CalendrCustomChildBean childBean = customBean.childList.get(selectId.get(i));
                                if (showStr.toString().equals("")) {
                                    showStr.append(childBean.remark);
                                } else {
                                    showStr.append("、" + childBean.remark);
                                }
                                if (postStr.toString().equals("")) {
                                    postStr.append(childBean.id + "");
                                } else {
                                    postStr.append("," + childBean.id);
                                }
                            }
                            editContent.setTag(postStr.toString());
                            editContent.setText(showStr);
                        }
                    });

                    break;
                case 6://多选人员
                    editContent.setEnabled(false);
                    editContent.setFocusable(false);
                    CustomViewUtils customViewUtils = new CustomViewUtils();
                    // Seeds the people list with one entry built from the saved display text and
                    // saved id string, so an unchanged field still sends the saved ids; the list
                    // is also kept as the row's tag.
                    CopyPeople selectPeople = new CopyPeople();
                    selectPeople.name = customBean.remark;
                    selectPeople.stringId = customBean.muliteItemID;
                    customBean.selectPeopleList.add(selectPeople);
                    allView.setTag(customBean.selectPeopleList);
                    customViewUtils.setSelectPeopleClick(DraftDetailActivity.this, allView, new CustomViewUtils.SelectPeople() {
                        @Override
                        public void select(String stringId, String name) {
                            // A new selection replaces the whole list with a single entry holding
                            // the returned id string and name.
                            customBean.selectPeopleList.clear();
                            editContent.setText(name);
                            CopyPeople selectPeople = new CopyPeople();
                            selectPeople.stringId = stringId;
                            selectPeople.name = name;
                            customBean.selectPeopleList.add(selectPeople);
                            allView.setTag(customBean.selectPeopleList);
                        }
                    });
                    break;
                // Multi-select dropdown rows are shown but get no picker; getCustomerArray sends
                // them with only the common fields.
                case 7://多选下拉
                    break;
                case 8: //日期
                    ((ImageView) itemView.findViewById(R.id.iv)).setImageDrawable(getResources().getDrawable(R.mipmap.time2));
                    editContent.setEnabled(false);
                    editContent.setFocusable(false);
                    // The date dialog always opens on the current day, not on the saved value.
                    allView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Calendar c = Calendar.getInstance();
                            DatePickerDialog dialog = new DatePickerDialog(DraftDetailActivity.this, R.style.DatePickerDialog, new DatePickerDialog.OnDateSetListener() { //选择时间
                                @Override
                                public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                                    // The month from DatePicker is zero-based, so 1 is added;
                                    // parts are not zero-padded, so month index 2 and day 5 are
                                    // written as "-3-5".
                                    editContent.setText(i + "-" + (i1 + 1) + "-" + i2);
                                }
                            }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                            dialog.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS); //禁用选中日期时的软键盘
                            dialog.show();
                        }
                    });
                    break;
                case 9: //数字
                    // Type 9 accepts numbers with a decimal point; the character filter comes from
                    // CustomViewUtils.
                    editContent.setFilters(new InputFilter[]{new CustomViewUtils().getFilter()});
                    editContent.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    break;
            }
            // Registered under the custom id as a string, which is the key getCustomerArray uses
            // to read the value back.
            editTextHashMap.put(customBean.id + "", editContent);
            // The default content is only a hint; the saved remark is the real text, set after the
            // listeners so the row opens with the draft's value.
            editContent.setHint(customBean.defaultContent);
            editContent.setText(customBean.remark);
            tv_title.setText(customBean.title);
            contentLine.addView(itemView);
        }
    }

    //添加选人部分
    public void onEventMainThread(SelectListInfo event) {
        int eventType = event.type;
        switch (eventType) {
            case 1: //可见
                visibleList.clear();
                for (int i = 0; i < event.selectDepartmentList.size(); i++) {
                    DepartmentInfo info = event.selectDepartmentList.get(i);
                    CopyPeople copyPeople = new CopyPeople();
                    copyPeople.isCompany = true;
                    copyPeople.id = info.id;
                    copyPeople.name = info.name;
                    visibleList.add(copyPeople);
                }

                for (int i = 0; i < event.selectPersonnelList.size(); i++) {
                    PersonnelInfo info = event.selectPersonnelList.get(i);
                    CopyPeople copyPeople = new CopyPeople();
                    copyPeople.isCompany = false;
                    copyPeople.id = info.id;
                    copyPeople.name = info.userName;
                    copyPeople.headUrl = info.headUrl;
                    visibleList.add(copyPeople);
                }
                visibleAdapter.notifyDataSetChanged();
                break;
            case 2: //抄送
                copyList.clear();
                for (int i = 0; i < event.selectDepartmentList.size(); i++) {
                    DepartmentInfo info = event.selectDepartmentList.get(i);
                    CopyPeople copyPeople = new CopyPeople();
                    copyPeople.isCompany = true;
                    copyPeople.id = info.id;
                    copyPeople.name = info.name;
                    copyList.add(copyPeople);
                }

                for (int i = 0; i < event.selectPersonnelList.size(); i++) {
                    PersonnelInfo info = event.selectPersonnelList.get(i);
                    CopyPeople copyPeople = new CopyPeople();
                    copyPeople.isCompany = false;
                    copyPeople.id = info.id;
                    copyPeople.name = info.userName;
                    copyPeople.headUrl = info.headUrl;
                    copyList.add(copyPeople);
                }
                copyAdapter.notifyDataSetChanged();
                break;
            case 6: //审核人
                checkList.clear();
                for (int i = 0; i < event.selectDepartmentList.size(); i++) {
                    DepartmentInfo info = event.selectDepartmentList.get(i);
                    CopyPeople copyPeople = new CopyPeople();
                    copyPeople.isCompany = true;
                    copyPeople.id = info.id;
                    copyPeople.name = info.name;
                    checkList.add(copyPeople);
                }

                for (int i = 0; i < event.selectPersonnelList.size(); i++) {
                    PersonnelInfo info = event.selectPersonnelList.get(i);
                    CopyPeople copyPeople = new CopyPeople();
                    copyPeople.isCompany = false;
                    copyPeople.id = info.id;
                    copyPeople.name = info.userName;
                    copyPeople.headUrl = info.headUrl;
                    checkList.add(copyPeople);
                }
                checkAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onFailure(Object error, int errorCode) {
        setLoadingDiaLog(false);
    }

    @Override
    protected void onBackClick(View backView) {
        finish();
    }

    @Override
    public void onClick(View v) {
        // Handles the screen's buttons and the follow-up dialog's two buttons, which
        // showContentDialog also points at this listener.
        switch (v.getId()) {
            case R.id.real_start_time:
                DateTimeDialog timeDialog = new DateTimeDialog(DraftDetailActivity.this);
                timeDialog.setOnDateTimePickerListen(new DateTimeDialog.GetDateTimeListen() {
                    @Override
                    public void getDateTime(String string) {
                        // The current time is formatted and parsed again so both values drop their
                        // seconds; if it is 10:30:45 now, picking 10:30 is accepted and picking
                        // 10:29 is rejected.
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        Date date = new Date();
                        try {
                            Date timeDate = format.parse(string);
                            Date nowDate = format.parse(format.format(date));
                            if (timeDate.getTime() < nowDate.getTime()) {
                                ToastUtils.showShortToast(DraftDetailActivity.this, "开始时间不能小于当前时间！");
                                return;
                            }
                            startTimeTv.setText(string);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                });
                timeDialog.show();
                break;
            case R.id.real_end_time:
                // The end time is checked against the start text, so a start time must exist
                // first.
                if (startTimeTv.getText() == null || startTimeTv.getText().toString().equals("")) {
                    ToastUtils.showShortToast(DraftDetailActivity.this, "请先选择开始时间");
                    return;
                }
                timeDialog = new DateTimeDialog(DraftDetailActivity.this);
                timeDialog.setOnDateTimePickerListen(new DateTimeDialog.GetDateTimeListen() {
                    @Override
                    public void getDateTime(String string) {
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        try {
                            Date nowDate = format.parse(string);
                            Date timeDate = format.parse(startTimeTv.getText().toString());
                            // An end time equal to the start is accepted; if either string fails
                            // to parse, the end time is left unchanged.
                            if (nowDate.getTime() < timeDate.getTime()) {
                                ToastUtils.showShortToast(DraftDetailActivity.this, "截止时间不能小于开始时间！");
                                return;
                            }
                            endTimeTv.setText(string);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                });
                timeDialog.show();
                break;
            case R.id.line_add_copy: { //添加抄送
                // The current list is posted as a sticky event before SelectPeopleActivity starts,
                // and the chosen people come back through onEventMainThread with the same type
                // value.
                EventBus.getDefault().postSticky(copyList);
                Intent selectIntent = new Intent(DraftDetailActivity.this, SelectPeopleActivity.class);
                selectIntent.putExtra("type", 2);
                startActivity(selectIntent);
                break;
            }
            case R.id.line_add_people: { //添加可见，执行
                EventBus.getDefault().postSticky(visibleList);
                Intent selectIntent = new Intent(DraftDetailActivity.this, SelectPeopleActivity.class);
                selectIntent.putExtra("type", 1);
                startActivity(selectIntent);
                break;
            }
            case R.id.line_add_check: {
                EventBus.getDefault().postSticky(checkList);
                Intent selectIntent = new Intent(DraftDetailActivity.this, SelectPeopleActivity.class);
                selectIntent.putExtra("type", 6);
                selectIntent.putExtra("type1", 1);
                startActivity(selectIntent);
                break;
            }
            case R.id.tv_save:
                // Save and commit run the same upload-then-submit path and differ only in the
                // status sent (0 or 1).
                postpic(0);
                break;
            case R.id.tv_commit:
                postpic(1);
                break;
            case R.id.tv_cancel:
                // Cancel on the follow-up dialog only closes it; nothing picked is kept.
                dialog.dismiss();
                break;
            case R.id.tv_check:  //添加跟进事项
                // Confirms the picked follow-up item. A module already in todayS or tomorrowS is
                // refused. Otherwise the item's content becomes "title:text", it is added to the
                // list postWord sends, and the same line is appended under the matching template
                // row.
                int linearNum = 1;
                switch (showCode) {
                    case TOADYCODE:
                        if (todayS.contains(workSelect)) {
                            ToastUtils.showShortToast(this, "该项内容已填入");
                            return;
                        }
                        todayS.add(workSelect);
                        FollowCount todayCount = todayList.get(clickSelect);
                        todayCount.content = worketTitle + ":" + showstr;
                        todayListS.add(todayCount);
                        break;
                    case TOMORROWCONDE:
                        if (tomorrowS.contains(workSelect)) {
                            ToastUtils.showShortToast(this, "该项内容已填入");
                            return;
                        }
                        tomorrowS.add(workSelect);
                        FollowCount tomorrowCount = tomorrowList.get(clickSelect);
                        tomorrowCount.content = worketTitle + ":" + showstr;
                        tomorrowListS.add(tomorrowCount);
                        // Target row for tomorrow: index 3 when a today grid sits above it ([grid,
                        // T0, grid, T1]), index 1 when there is no today grid ([T0, T1, grid]),
                        // and -1 when there is no second template, which makes getChildAt return
                        // null so no line is added.
                        linearNum = templateList.size() > 1 ? (todayList.size() > 0 ? 3 : 1) : -1;
                        break;
                    default:
                        linearNum = 0;
                        break;
                }
                View linearView = contentLine.getChildAt(linearNum);
                View lineFollow = linearView == null ? null : linearView.findViewById(R.id.line_follow);
                if (lineFollow != null) {
                    lineFollow.setVisibility(View.VISIBLE);
                    TextView textView = new TextView(this);
                    textView.setPadding(Utils.dip2px(this, 10), Utils.dip2px(this, 8), Utils.dip2px(this, 10), Utils.dip2px(this, 8));
                    textView.setTextColor(getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
                    textView.setTextSize(14);
                    textView.setText(worketTitle + ":" + showstr);
                    ((LinearLayout) lineFollow).addView(textView);
                }
                dialog.dismiss();
                break;
        }
    }

    /**
     * Records save or commit, then uploads only images that Utils.mIncluteDomainUrl does not
     * recognise as already on the server. The upload request is sent even when that list is empty,
     * because the rest of the save only runs from the 20840 reply.
     */
    private void postpic(int status) {
        submitState = status;
        // 只上传本地图片
        ArrayList<String> uploadArray = new ArrayList<>();
        for (int i = 0; i < mSelectView.getResults().size(); i++) {
            if (!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                uploadArray.add(mSelectView.getResults().get(i));
            }
        }

        if (uploadArray.size() > 0) {
            setLoadingContent("上传图片中");
        }
        setLoadingDiaLog(true);
        _Volley().volleyUpload(uploadArray, 20840, this);
    }

    /**
     * Builds the final image path string and the three people id strings, then sends a report
     * through postWord or a task directly. imageData is the upload reply and is appended after
     * existing remote paths: with one existing path P and reply R the result is "P,R"; with no
     * existing images it is just R.
     */
    private void submit(String imageData) {
        String imageJson = "";
        for (int i = 0; i < mSelectView.getResults().size(); i++) {
            if (Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                if (imageJson.equals("")) {
                    imageJson = imageJson + mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                } else {
                    imageJson = imageJson + "," + mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                }
            }
        }
        if (!imageJson.equals("")) {
            if (!imageData.equals("")) {
                imageJson += "," + imageData;
            }
        } else {
            imageJson = imageData;
        }

        String shareid = "";
        for (int j = 0; j < copyList.size(); j++) {
            CopyPeople copyPeople = copyList.get(j);
            // Each person is sent as id|kind, where kind is 1 for a department and 2 for a person;
            // for example department 3 plus person 7 gives "3|1,7|2".
            int roleType = copyPeople.isCompany ? 1 : 2;
            if (shareid.equals("")) {
                shareid = copyPeople.id + "|" + roleType;
            } else {
                shareid = shareid + "," + copyPeople.id + "|" + roleType;
            }
        }

        String viewid = ""; //可见,或执行人
        for (int x = 0; x < visibleList.size(); x++) {
            CopyPeople copyPeople = visibleList.get(x);
            int roleType = copyPeople.isCompany ? 1 : 2;
            if (viewid.equals("")) {
                viewid = copyPeople.id + "|" + roleType;
            } else {
                viewid = viewid + "," + copyPeople.id + "|" + roleType;
            }
        }

        String checkViewId = ""; //审核人
        for (int x = 0; x < checkList.size(); x++) {
            CopyPeople copyPeople = checkList.get(x);
            int roleType = copyPeople.isCompany ? 1 : 2;
            if (checkViewId.equals("")) {
                checkViewId = copyPeople.id + "|" + roleType;
            } else {
                checkViewId = checkViewId + "," + copyPeople.id + "|" + roleType;
            }
        }

        // Any non-zero type takes the report path; only type 0 is saved as a task.
        if (viewType != 0) {
            postWord(imageJson, shareid, viewid);
        } else {
            Map<String, String> mapData = new HashMap<>();
            mapData.put("id", id + "");
            mapData.put("path", imageJson);
            // "&" is removed from the task title and content before they are sent.
            mapData.put("title", titleEt.getText().toString().replace("&", ""));
            mapData.put("begindate", startTimeTv.getText().toString());
            mapData.put("enddate", endTimeTv.getText().toString());
            mapData.put("remark", contentEt.getText().toString().replace("&", ""));
            mapData.put("executor", viewid);
            mapData.put("checkerid", checkViewId);
            mapData.put("shareid", shareid);
            mapData.put("status", submitState + "");
            // A task needs at least one executor; the check runs after the map is built but before
            // any request, so nothing is sent when it fails.
            if (viewid.equals("")) {
                ToastUtils.showShortToast(DraftDetailActivity.this, "执行人不能为空！");
                return;
            }
            setLoadingDiaLog(true);
            _Volley().volleyStringRequest_POST("/newmobilehandle/newcalenderprogramme.ashx?action=" + editClassify, 20872, mapData, this);
        }

    }

    /**
     * 提交数据
     */
    private void postWord(String picture, String shareid, String viewid) {
        // Sends a report: the chosen today and tomorrow follow-up items as JSON arrays, every
        // template value keyed by ctrlid, the custom fields from getCustomerArray, and the image,
        // people and status fields. It stops with an alert if a required custom field is empty,
        // and with a toast if there is nobody on copy.
        Map<String, String> mapData = new HashMap<>();
        //已完成
        JSONArray todayJsonArray = new JSONArray();
        for (int i = 0; i < todayListS.size(); i++) {
            FollowCount count = todayListS.get(i);
            JSONObject object = new JSONObject();
            // Each follow-up item is sent with its count, module id and "title:text" content; only
            // items in todayListS and tomorrowListS are included, not the whole grid.
            object.put("moduleDataCount", count.count);
            object.put("moduleId", count.module);
            object.put("moduleContent", count.content);
            todayJsonArray.add(object);
        }

        //重点跟进事项
        JSONArray tomorrowJsonArray = new JSONArray();
        for (int i = 0; i < tomorrowListS.size(); i++) {
            FollowCount count = tomorrowListS.get(i);
            JSONObject object = new JSONObject();
            object.put("moduleDataCount", count.count);
            object.put("moduleId", count.module);
            object.put("moduleContent", count.content);
            tomorrowJsonArray.add(object);
        }
        for (int i = 0; i < templateList.size(); i++) {
            ReportTemplate template = templateList.get(i);
            mapData.put(template.id, template.editText.getText().toString());
        }

        // The second pass writes the same keys again from editTextHashMap with "&" removed, so the
        // stripped text is what gets sent.
        for (int i = 0; i < templateList.size(); i++) {
            String id = templateList.get(i).id;
            mapData.put(id, editTextHashMap.get(id).getText().toString().replace("&", ""));
        }
        // null means a required custom field is empty, which aborts the save.
        JSONArray customArray = getCustomerArray();
        if(customArray==null){
            DialogBox.alert(this, "必填项不能为空！");
            return;
        }
        mapData.put("path", picture);
        mapData.put("customEntityStr", customArray.toJSONString());
        mapData.put("id", id + "");
        mapData.put("viewusersid", viewid);
        mapData.put("shareid", shareid);
        // The server key is spelled "totayWork" exactly as written here.
        mapData.put("totayWork", todayJsonArray.toJSONString());
        mapData.put("tomorrowWork", tomorrowJsonArray.toJSONString());
        mapData.put("status", submitState + "");

        if (shareid.equals("")) {
            ToastUtils.showShortToast(DraftDetailActivity.this, "抄送人不能为空！");
            return;
        }
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_POST("/newmobilehandle/newcalenderprogramme.ashx?action=" + editClassify, 20872, mapData, this);
    }

    /**
     * Turns each custom field into a JSON object with its label data id, type, bare title and
     * field id, plus a value that depends on the type. It returns null as soon as any required
     * field has no value, so a partial array is never sent.
     */
    private JSONArray getCustomerArray(){
        JSONArray jsonArray = new JSONArray();

        for (int i = 0; i < customBeanArrayList.size(); i++) {
            CalendrCustomBean customBean = customBeanArrayList.get(i);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ID", customBean.customLabelDataID);
            jsonObject.put("type", customBean.type);
            jsonObject.put("title", customBean.title.replace("（必填)", ""));
            jsonObject.put("customLableInfo", customBean.id);
            EditText contentEditText=editTextHashMap.get(customBean.id+"");
            // A missing EditText counts as empty text rather than failing.
            String remarkString=contentEditText==null?"":contentEditText.getText().toString();

            switch (customBean.type) {
                case 1://单行文本框
                case 2://多行文本框
                case 8: //日期
                case 9://数字
                    // Text, date and number fields send their text as remark with an item id of 0.
                    if (customBean.checkNull == 1 && TextUtils.isEmpty(remarkString)) {
                        return null;
                    }
                    jsonObject.put("customLableItemInfo", 0);
                    jsonObject.put("remark", remarkString); //传值
                    break;
                case 3://单选按钮
                case 5://单选下拉
                    // Single choices send the picked child id as the item id with an empty remark.
                    if (customBean.checkNull == 1 && customBean.singleButtonId == 0) {
                        return null;
                    }
                    jsonObject.put("customLableItemInfo", customBean.singleButtonId);  //传值
                    jsonObject.put("remark", "");  //传值
                    break;
                case 4://多选按钮
                    // Multi-select sends the comma-separated child ids stored in the EditText tag,
                    // with an empty tag counted as no value.
                    String tagIds=(String) contentEditText.getTag();
                    tagIds=TextUtils.isEmpty(tagIds)?"":tagIds;
                    if (customBean.checkNull == 1 && TextUtils.isEmpty(tagIds)) {
                        return null;
                    }
                    jsonObject.put("remark", tagIds);  //传值
                    jsonObject.put("customLableItemInfo", 0);  //传值
                    break;
                case 6://多选人员
                    // People fields join the stored id strings with commas; the saved muliteItemID
                    // is sent only if that join is empty, but the required check uses the joined
                    // text alone.
                    String selectTagIds=customBean.muliteItemID;
                    StringBuffer stringBuffer = new StringBuffer();
                    for (int j = 0; j < customBean.selectPeopleList.size(); j++) {
                        CopyPeople selectPeople = customBean.selectPeopleList.get(j);
                        if (stringBuffer.toString().equals("")) {
                            stringBuffer.append(selectPeople.stringId);
                        } else {
                            stringBuffer.append("," + selectPeople.stringId);
                        }
                    }
                    if (!stringBuffer.toString().equals("")) {
                        selectTagIds = stringBuffer.toString();
                    }
                    if (customBean.checkNull == 1 && TextUtils.isEmpty(stringBuffer.toString())) {
                        return null;
                    }
                    jsonObject.put("remark", selectTagIds); //传值
                    jsonObject.put("customLableItemInfo", 0);  //传值
                    break;
                case 7://多选下拉
                    break;
            }
            // Every field, including type 7, becomes one element, so the array keeps one entry per
            // custom row.
            jsonArray.add(jsonObject);
        }
        return jsonArray;
    }

    /**
     * Code 732 here is the image selector launched from initView, and its result list replaces the
     * grid. Request code 1 with RESULT_OK is passed on to ImageSelectView, and anything else is
     * ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 732) {
            if (resultCode == RESULT_OK) {
                ArrayList<String> filesArray = data.getStringArrayListExtra("selector_results");
                mSelectView.setResults(filesArray);
            }
        } else {
            if (requestCode == 1 && resultCode == RESULT_OK) {
                mSelectView.onActivityResult(this, requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        refreshView.onRefreshComplete();
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/newcalenderprogramme.ashx?action=newdetail&id=" + id, 732, this);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        refreshView.onRefreshComplete();
    }

    /**
     * The follow-up dialog and its views are built on the first showContentDialog call and reused
     * afterwards.
     */
    private View dialogView; //弹出框
    private AlertDialog dialog;
    private JustifyTextView explainTv;//内容
    private TextView titleTv; //标题
    private TextView checkTv; //勾选
    private TextView cancelTv;  //取消

    /**
     * Which list the open dialog serves (TOADYCODE or TOMORROWCONDE) and the text it shows;
     * onClick reads both when the confirm button is tapped.
     */
    private int showCode;
    private String showstr;
    private String workHintToady;
    private String workHintTomorrow;
    /**
     * Title, module id and grid position of the last tapped grid cell, set by the grid listeners
     * and used by the confirm step.
     */
    private String worketTitle;
    private int workSelect;
    private int clickSelect;
    /**
     * Draft type from the detail response; 0 is a task, 1 to 3 are reports.
     */
    private int viewType;
    /**
     * Local request codes for follow-up lookups, used both for the POST and for choosing the list
     * in the dialog.
     */
    private final int TOADYCODE = 123;
    private final int TOMORROWCONDE = 124;

    /**
     * todayS and tomorrowS hold module ids already filled in; todayList and tomorrowList hold
     * every grid item; todayListS and tomorrowListS hold the filled items that postWord sends.
     */
    private ArrayList<Integer> todayS = new ArrayList<>();
    private ArrayList<Integer> tomorrowS = new ArrayList<>();
    private ArrayList<FollowCount> todayList = new ArrayList<>();
    private ArrayList<FollowCount> tomorrowList = new ArrayList<>();
    private ArrayList<FollowCount> todayListS = new ArrayList<>();
    private ArrayList<FollowCount> tomorrowListS = new ArrayList<>();
    /**
     * Shows the follow-up text for the tapped item and remembers its code and text for the confirm
     * button. On first use the layout is inflated and both buttons are pointed at onClick;
     * setContentView comes after show so the custom view replaces the AlertDialog's own content,
     * which is installed when the dialog is first shown.
     */
    private void showContentDialog(String str, String title, int requsetCode) {
        showCode = requsetCode;
        showstr = str;
        if (dialog == null) {
            dialogView = LayoutInflater.from(this).inflate(R.layout.home_workreport_add_dialog, null);
            explainTv = dialogView.findViewById(R.id.tv_explain);
            titleTv = dialogView.findViewById(R.id.tv_title);
            checkTv = dialogView.findViewById(R.id.tv_check);
            cancelTv = dialogView.findViewById(R.id.tv_cancel);
            checkTv.setOnClickListener(this);
            cancelTv.setOnClickListener(this);
            dialog = new AlertDialog.Builder(this, R.style.DialogStyle).create();
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            dialog.setContentView(dialogView);
        } else {
            dialog.show();
        }
        // Any code other than TOADYCODE is treated as tomorrow, so the button names the second
        // template.
        if (showCode == TOADYCODE) {
            checkTv.setText("填入" + workHintToady);
        } else {
            checkTv.setText("填入" + workHintTomorrow);
        }

        explainTv.setText(showstr);
        titleTv.setText(title);
    }
}
