/*
 * Loads one saved schedule item by id (a task, or a daily, weekly or monthly report), rebuilds an
 * editable form for it, and posts the edited values back. onCreate requests the detail, and
 * onSuccess dispatches on the request code. The detail response fills the header, the report
 * template rows and the today/tomorrow module grids (showWork), the custom fields
 * (addCustomContent), the image list and two people lists. Saving runs in a fixed order: postpic
 * uploads local images, the upload response reaches submit, and submit joins image paths and
 * recipient ids. It then posts the task form directly, or the report form through postWord and
 * getCustomerArray. People lists come back from SelectPeopleActivity over EventBus. Module
 * snippets are fetched, shown in one reused dialog and confirmed in onClick, which share state
 * through fields such as showCode, showstr, workSelect and clickSelect.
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
import com.mobile.cloudcubic.utils.Config;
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

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * des:日程编辑
 */

public class EditDetailActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView>{

    /**
     * Pull-to-refresh container: pulling down reloads the whole detail, and pulling up only ends
     * the refresh animation.
     */
    private PullToRefreshScrollView pullScrollview;
    private ImageView headIv;

    private TextView nameTv;
    private TextView timeTv;
    private TextView allTitleName;
    private TextView projectname_tx;

    /**
     * Title field that only the task form (type 0) fills and sends; report types never read it.
     */
    private EditText titleEt;

    /**
     * The pickers write "yyyy-MM-dd HH:mm" strings here, and the end-time picker parses the start
     * text in that same pattern before comparing.
     */
    private TextView startTimeTv;
    private TextView endTimeTv;
    private EditText contentEt;
    private TextView viewOrCopyTv;
    private TextView commitTv;

    /**
     * Hidden in initView; if shown, its click would submit through postpic(0) rather than
     * postpic(1).
     */
    private TextView saveTv;

    /**
     * Children are removed and rebuilt on every detail response. Report template views and grids
     * come first, and addCustomContent appends the custom fields after them.
     */
    private LinearLayout contentLine;  //存放模板
    private LinearLayout missionLine; //任务编辑模板

    /**
     * Each row opens SelectPeopleActivity with a type value (2 for the copy list, 1 for the other
     * list), and the same value routes the picker's SelectListInfo back in onEventMainThread.
     */
    private LinearLayout addCoypLine;//添加抄送人
    private LinearLayout addPeopleLine;//增添执行人
    private RecyclerView copyRecyv;
    private RecyclerView visibleRecyv;
    /**
     * 各个类型Recycleview的适配器。
     */
    private AddInfoRecyclerAdapter copyAdapter;
    /**
     * Shows executors for a task and viewers for a report. Both adapters wrap the list fields
     * themselves, so those lists are changed in place and then notified, never reassigned.
     */
    private AddInfoRecyclerAdapter visibleAdapter;
    /**
     * 抄送人
     */
    private ArrayList<CopyPeople> copyList = new ArrayList<>();
    /**
     * 执行人
     */
    private ArrayList<CopyPeople> visibleList = new ArrayList<>();

    /**
     * Holds the current images, mixing server URLs (recognised by Utils.mIncluteDomainUrl) and
     * local paths that still need uploading on save.
     */
    private ImageSelectView mSelectView;

    private RelativeLayout startTimeRel;

    private RelativeLayout eneTimeRel;

    private String todayWork;
    private String tomorrowWork;
    /**
     * Report template definitions in server order; positions 0 and 1 are treated as the today and
     * tomorrow work sections.
     */
    private ArrayList<ReportTemplate> templateList = new ArrayList<>();
    /**
     * 图片地址集合
     */
    private ArrayList<String> picturelist = new ArrayList<>();

    /**
     * Keys are template ctrlid strings and custom field ids as strings, all in one map, so a clash
     * makes the later put replace the earlier EditText. The map is not cleared on reload, so keys
     * from earlier loads remain until overwritten.
     */
    private HashMap<String,EditText> editTextHashMap = new HashMap<>();   //用于存放所有的内容数据

    private String name;

    /**
     * 日报周报月报类型
     */
    private int viewType ;
    /**
     * 模块名
     */
    private String titleName = " 编辑 ";
    private String refreshStr;
    /**
     * Server action name appended to the save URL, chosen by viewType: edittask, editdaily,
     * editweekly or editmonthly.
     */
    private String editClassify;
    /**
     * Module id of the last clicked grid cell; the tv_check branch of onClick uses it to reject a
     * module already filled in.
     */
    private int workSelect;
    /**
     * Position of that cell in todayList or tomorrowList, used by tv_check to fetch the
     * FollowCount to update.
     */
    private int clickSelect;
    /**
     * 点击的内容
     */
    private String worketTitle;

    /**
     * Created once by showContentDialog and reused afterwards; both the tv_check and tv_cancel
     * branches of onClick dismiss it.
     */
    private AlertDialog dialog;
    private View v;
    private TextView checkTv;
    private TextView cancelTv;
    private JustifyTextView explainTv;
    private TextView titleTv;
    /**
     * Confirm-button labels, copied from the first and second template titles in showWork; they
     * stay null when there are fewer templates.
     */
    private String workHintToady;
    private String workHintTomorrow;

    /**
     * Request code of the last snippet fetch (TOADYCODE or TOMORROWCONDE), copied in
     * showContentDialog; tv_check branches on it and updates no list for any other value.
     */
    private int showCode;//今日工作123如果不是123则起作用

    /**
     * Snippet text from the last module fetch, appended after worketTitle when the user confirms
     * it.
     */
    private String showstr;

    /**
     * Record id from the intent; it goes into the detail URL and is sent back as "id" on save.
     */
    private int id;

    /**
     * Raw todayWorkRows and tomorrowWorkRows; showWork reads both, to draw already saved snippets
     * and to build the module grids.
     */
    private JSONArray todayArray;
    private JSONArray tomorrowArray;
    /**
     * 是否保存
     */
    private int submitState ;

    /**
     * 今日内容
     */
    private ArrayList<FollowCount>  todayList = new ArrayList<>();
    /**
     * 明日显示内容
     */
    private ArrayList<FollowCount> tomorrowList = new ArrayList<>();

    /**
     * Request codes for the module snippet POSTs; they also serve as the dialog mode stored in
     * showCode.
     */
    private final int TOADYCODE = 123;
    private final int TOMORROWCONDE = 124;

    /**
     * Module ids already filled in per section. They are seeded from rows with non-empty
     * moduleContent and extended in tv_check, so each module can be added once per section.
     */
    private ArrayList<Integer> todayS = new ArrayList<>() ;
    private ArrayList<Integer>tomorrowS = new ArrayList<>();

    /**
     * Custom field beans in display order; positions must stay aligned with the index captured by
     * the select callbacks in addCustomContent.
     */
    private ArrayList<CalendrCustomBean > customBeanArrayList = new ArrayList<>();

    /**
     * Snippets to send: rows that already had content plus those confirmed in tv_check. postWord
     * serialises exactly these two lists.
     */
    private ArrayList<FollowCount> todayListS = new ArrayList<>();
    private ArrayList<FollowCount> tomorrowListS = new ArrayList<>();

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_workreport_draft_detail);
        // Falls back to 1 when the intent carries no "id" extra.
        id = getIntent().getIntExtra("id",1);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        initView();
        // Needed for onEventMainThread to receive picker results; the matching unregister is in
        // onDestroy.
        EventBus.getDefault().register(this);
        setLoadingDiaLog(true);
        // Request code 732 routes the response to the detail branch of onSuccess; pull-down
        // refresh repeats this same request.
        _Volley().volleyRequest_GET("/newmobilehandle/newcalenderprogramme.ashx?action=newdetail&id="+id, 732,this);

    }

    @Override
    protected String setTitleString() {
        return "";
    }

    @Override
    protected void onIntentClick(View v) {

    }

    private void initView(){
        pullScrollview = findViewById(R.id.pullScrollview);
        pullScrollview.setOnRefreshListener(this);
        ScrollConstants.setScrollInit(pullScrollview, PullToRefreshBase.Mode.BOTH, false);
        headIv = findViewById(R.id.iv_head);
        nameTv = findViewById(R.id.tv_name);
        timeTv = findViewById(R.id.tv_time);
        saveTv = findViewById(R.id.tv_save);
        // With save hidden, only the commit button starts a submit from this screen.
        saveTv.setVisibility(View.GONE);
        allTitleName = findViewById(R.id.tv_titlename);
        projectname_tx = findViewById(R.id.projectname_tx);
        titleEt = findViewById(R.id.et_title); //标题

        startTimeTv = findViewById(R.id.tv_start_time);
        endTimeTv = findViewById(R.id.tv_end_time);
        contentEt = findViewById(R.id.et_content);
        viewOrCopyTv = findViewById(R.id.tv_view_or_copy);
        commitTv = findViewById(R.id.tv_commit);
        contentLine = findViewById(R.id.line_content);
        missionLine = findViewById(R.id.line_mission);
        addCoypLine = findViewById(R.id.line_add_copy);
        addPeopleLine = findViewById(R.id.line_add_people);

        startTimeRel = findViewById(R.id.real_start_time);
        eneTimeRel = findViewById(R.id.real_end_time);

        mSelectView = findViewById(R.id.image_selelt);
        mSelectView.setGridNum(Config.fileMaxSize);
        mSelectView.setCheckFile(1);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                // Opens the multi-image picker with the current selection preselected; the result
                // returns to onActivityResult under code 732 and replaces the whole list.
                Intent camereIntent = new Intent(EditDetailActivity.this, ImagesSelectorActivity.class);
                camereIntent.putExtra("selector_max_image_number", Config.fileMaxSize);
                camereIntent.putExtra("selector_min_image_size", 100000);//图片过滤大小
                camereIntent.putExtra("selector_show_camera", true);
                camereIntent.putStringArrayListExtra("selector_initial_selected_list",mSelectView.getResults());
                startActivityForResult(camereIntent, 732);
            }
        });
        mSelectView.clearMargin();
        mSelectView.clearStyle(R.color.trans);

        saveTv.setOnClickListener(this);
        commitTv.setOnClickListener(this);
        addCoypLine.setOnClickListener(this);
        addPeopleLine.setOnClickListener(this);
        startTimeRel.setOnClickListener(this);
        eneTimeRel.setOnClickListener(this);

        copyRecyv = findViewById(R.id.recyv_copy);
        visibleRecyv = findViewById(R.id.recyv_visible);

        // Both people lists scroll horizontally, one row each.
        copyRecyv.setLayoutManager( new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        visibleRecyv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        copyAdapter = new AddInfoRecyclerAdapter(this,copyList);
        visibleAdapter = new AddInfoRecyclerAdapter(this,visibleList);

        copyRecyv.setAdapter(copyAdapter);
        visibleRecyv.setAdapter(visibleAdapter);

        copyRecyv.addItemDecoration(new RecyvItemDecoration(this,14,14,2));
        visibleRecyv.addItemDecoration(new RecyvItemDecoration(this,14,14,2));

        // Shows the placeholder title until the detail response sets the real one.
        allTitleName.setText(titleName);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate, so no events reach a destroyed activity.
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onSuccess(String result, int whichRequest) {
        setLoadingDiaLog(false);
        // The upload response (20840) skips the status check below and goes straight to submit,
        // which joins it with the remote image paths.
        if(whichRequest == 20840){//图片
            submit(result);
            return;
        }
        // Every other response must carry status 200; otherwise the server message is shown and no
        // branch runs.
        JSONObject object = Utils.jsonIsTrue(result);
        if(object.getIntValue("status")!=200){
            DialogBox.alert(this,object.getString("msg"));
            return;
        }
        if(whichRequest == 732){//详情
            // A reload resets every view and list built from an earlier response, so a pull-down
            // refresh does not duplicate rows or people.
            contentLine.removeAllViews();

            customBeanArrayList.clear();
            copyList.clear();
            visibleList.clear();
            todayList.clear();
            tomorrowList.clear();
            todayListS.clear();
            tomorrowListS.clear();
            todayS.clear();
            tomorrowS.clear();
            templateList.clear();
            picturelist.clear();
            JSONObject jsonObject = object.getJSONObject("data");
            todayArray = jsonObject.getJSONArray("todayWorkRows");
            tomorrowArray = jsonObject.getJSONArray("tomorrowWorkRows");
            todayWork = jsonObject.getString("todayWork");//所有内容
            tomorrowWork = jsonObject.getString("tomorrowWork");
            String avatars = jsonObject.getString("avatars");
            name = jsonObject.getString("username");
            String createTime = jsonObject.getString("createTime");
            if(!TextUtils.isEmpty(jsonObject.getString("projectName"))){
                projectname_tx.setVisibility(View.VISIBLE);
                projectname_tx.setText(jsonObject.getString("projectName"));
            }

            ImagerLoaderUtil.getInstance(this).displayMyImage(avatars,headIv,R.drawable.userhead_portrait);
            nameTv.setText(name);
            timeTv.setText(createTime);
            // Type picks the form: 0 is a task with title, dates and content, and 1 to 3 are
            // reports that share showWork. Any other value fills neither form and keeps the
            // placeholder title.
            viewType = jsonObject.getIntValue("type");
            switch (viewType){
                case 0:
                    editClassify = "edittask";
                    viewOrCopyTv.setText("执行人");
                    refreshStr = "tasklist";
                    //任务列表
                    titleName = "编辑任务";
                    contentEt.setText(jsonObject.getString("content"));
                    titleEt.setText(jsonObject.getString("title"));
                    startTimeTv.setText(jsonObject.getString("beginDate"));
                    endTimeTv.setText(jsonObject.getString("endDate"));
                    addCustomContent(jsonObject);
                    break;
                case 1://日报
                    refreshStr = "dailylist";
                    editClassify = "editdaily";
                    titleName = "编辑日报";
                    showWork(jsonObject);
                    addCustomContent(jsonObject);
                    break;
                case 2://周报
                    refreshStr = "weeklylist";
                    editClassify = "editweekly";
                    titleName = "编辑周报";
                    showWork(jsonObject);
                    addCustomContent(jsonObject);
                    break;
                case 3:
                    refreshStr = "monthlylist";
                    editClassify = "editmonthly";
                    titleName = "编辑月报";
                    showWork(jsonObject);
                    addCustomContent(jsonObject);
                    break;
            }
            allTitleName.setText(titleName);
            //图片
            JSONArray jsonArray = jsonObject.getJSONArray("imageRows");
            if(jsonArray!=null){
                for(int i = 0;i<jsonArray.size();i++){
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    picturelist.add(Utils.getImageFileUrl(jsonObject1.getString("path")));
                }
            }
            mSelectView.setResults(picturelist);

            // The second list's key depends on type: executors for a task, viewers for a report.
            // The copy list is always read from allShireId.
            String allKey = viewType == 0?"allExecutor":"allViewer";
            JSONArray jsonArray1 = jsonObject.getJSONArray("allShireId");
            for(int i = 0;i<jsonArray1.size();i++){
                JSONObject jsonObject1 = jsonArray1.getJSONObject(i);
                CopyPeople people = new CopyPeople();
                people.name = jsonObject1.getString("name");
                people.headUrl = jsonObject1.getString("avatars");
                people.id = jsonObject1.getIntValue("id");
                copyList.add(people);
            }
            copyAdapter.notifyDataSetChanged();
            JSONArray jsonArray2 = jsonObject.getJSONArray(allKey);
            for(int i =0;i<jsonArray2.size();i++){
                JSONObject jsonObject1 = jsonArray2.getJSONObject(i);
                CopyPeople people = new CopyPeople();
                people.name = jsonObject1.getString("name");
                people.headUrl = jsonObject1.getString("avatars");
                people.id = jsonObject1.getIntValue("id");
                visibleList.add(people);
            }
            visibleAdapter.notifyDataSetChanged();
        }else if(whichRequest == 20872){//保存
            ToastUtils.showShortToast(this,object.getString("msg"));
            // Flags the detail screen to reload and posts true on EventBus before closing this
            // screen.
            ReportDeailActivity.isRefreshData = 1;
            EventBus.getDefault().post(true);
            finish();
        }else if(whichRequest == TOADYCODE||whichRequest ==TOMORROWCONDE){
            setLoadingDiaLog(false);
            JSONObject object1 = object.getJSONObject("data");
            showContentDialog(object1.getString("str"),worketTitle,whichRequest);
        }

    }
    /**
     * Parses templatesRow into templateList and inflates one row per template into contentLine. It
     * lists saved snippets under the first two templates and then inserts the today and tomorrow
     * module grids. It must run after todayArray and tomorrowArray are set, which onSuccess does
     * first.
     */
    private void showWork(JSONObject jsonObject){
        //日报，周报，月报
        missionLine.setVisibility(View.GONE);
        JSONArray jsonArray =  jsonObject.getJSONArray("templatesRow");
        for(int i = 0;i<jsonArray.size();i++){
            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
            ReportTemplate template = new ReportTemplate();
            template.titleStr = jsonObject1.getString("titleStr");
            template.remark = jsonObject1.getString("remark");
            template.type = jsonObject1.getIntValue("type");
            template.checkNunn = jsonObject1.getIntValue("checkNunn");
            template.id = jsonObject1.getString("ctrlid");
            templateList.add(template);
        }
        for(int i = 0;i<templateList.size();i++){
            ReportTemplate template = templateList.get(i);
            View view;
            // Types 1, 3 and 4 use the single-line layout; type 2 and unknown types use the
            // multi-line one.
            switch (template.type){
                case 1://单行
                    view = LayoutInflater.from(this).inflate(R.layout.home_workreport_addtemplates_sigle,null);
                    break;
                case 2://多行
                    view = LayoutInflater.from(this).inflate(R.layout.home_workreport_addtemplates,null);
                    break;
                case 3://日期
                case 4://数字
                    view = LayoutInflater.from(this).inflate(R.layout.home_workreport_addtemplates_sigle,null);
                    break;
                default:
                    view = LayoutInflater.from(this).inflate(R.layout.home_workreport_addtemplates,null);
                    break;
            }
            // The first template is the today section and the second is the tomorrow section; only
            // their layouts' line_follow, when present, lists saved snippets.
            if(i == 0||i == 1){
                LinearLayout view1 = view.findViewById(R.id.line_follow);
                if(view1!=null){
                    view1.setVisibility(View.VISIBLE);
                    switch (i){
                        case 0:
                            for(int j =0;j<todayArray.size();j++){
                                JSONObject jsonObject1 = todayArray.getJSONObject(j);
                                if(!TextUtils.isEmpty( jsonObject1.getString("moduleContent"))){
                                    TextView textView = new TextView(this);
                                    textView.setPadding(Utils.dip2px(this,10),Utils.dip2px(this,8),Utils.dip2px(this,10),Utils.dip2px(this,8));
                                    textView.setTextColor(getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
                                    textView.setTextSize(14);
                                    textView.setText( jsonObject1.getString("moduleContent"));
                                    view1.addView(textView);
                                }
                            }
                            break;
                        case 1:
                            for(int j =0;j<tomorrowArray.size();j++){
                                JSONObject jsonObject1 = tomorrowArray.getJSONObject(j);
                                if(!TextUtils.isEmpty( jsonObject1.getString("moduleContent"))){
                                    TextView textView = new TextView(this);
                                    textView.setPadding(Utils.dip2px(this,10),Utils.dip2px(this,8),Utils.dip2px(this,10),Utils.dip2px(this,8));
                                    textView.setTextColor(getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
                                    textView.setTextSize(14);
                                    textView.setText( jsonObject1.getString("moduleContent"));
                                    view1.addView(textView);
                                }
                            }
                            break;
                    }

                }
            }

            TextView titleTv = view.findViewById(R.id.tv_title);
            switch (template.type){
                case 3:
                case 4:
                {
                    EditText contEt = view.findViewById(R.id.et_content);
                    contEt.setSingleLine(true);
                    if(template.type == 3){
                        // Date templates cannot be typed into; tapping the row opens
                        // DateTimeDialog, and the chosen string is written into the field.
                        contEt.setEnabled(false);
                        contEt.setFocusable(false);
                        view.findViewById(R.id.all_view).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new DateTimeDialog(EditDetailActivity.this).setOnDateTimePickerListen(new DateTimeDialog.GetDateTimeListen() {
                                    @Override
                                    public void getDateTime(String time) {
                                        contEt.setText(time);
                                    }
                                }).show();
                            }
                        });
                    }else if(template.type == 4){
                        // Number templates get a numeric keyboard but no further check.
                        contEt.setInputType(InputType.TYPE_CLASS_NUMBER);
                    }
                    // Keyed by ctrlid so postWord can read the value back under the same key it
                    // sends.
                    editTextHashMap.put(template.id,contEt);
                    contEt.setText(template.remark);
                    // checkNunn 1 marks the template as required only in its label; postWord does
                    // not check template values.
                    titleTv.setText(template.checkNunn == 1?(template.titleStr+"(必填)"):template.titleStr);
                    // Stored on the template as well, because postWord's first loop reads values
                    // through template.editText.
                    template.editText = contEt;
                    templateList.set(i,template);
                    contentLine.addView(view);
                }
                break;
                default:
                    EditText contEt = view.findViewById(R.id.et_content);
                    // In this branch only type 1 can match, since types 3 and 4 were handled in
                    // the branch above.
                    if(template.type == 1||template.type == 3||template.type == 4){
                        contEt.setSingleLine(true);
                    }
                    editTextHashMap.put(template.id,contEt);
                    contEt.setText(template.remark);
                    titleTv.setText(template.checkNunn == 1?(template.titleStr+"(必填)"):template.titleStr);
                    template.editText = contEt;
                    templateList.set(i,template);
                    contentLine.addView(view);
                    break;
            }

        }
        //截取日报周报月报
        /**
         * 今日矩阵事件
         */
        for(int i = 0;i<todayArray.size();i++){
            JSONObject jsonObject1 = todayArray.getJSONObject(i);
            FollowCount followCount = new FollowCount();
            followCount.count = jsonObject1.getIntValue("count");
            followCount.title = jsonObject1.getString("title");
            followCount.module = jsonObject1.getIntValue("module");
            followCount.content = jsonObject1.getString("moduleContent");
            todayList.add(followCount);
            // A row with content counts as filled: its module goes into todayS so tv_check rejects
            // it again, and the row goes into todayListS so it is resent on save.
            if(!followCount.content.equals("")){
                todayS.add(followCount.module);
                todayListS.add(followCount);
            }
        }
        // The today grid is shown only when today rows exist; its confirm label uses the first
        // template's title.
        if(todayList.size()>0){
            if( templateList.size() > 0){
                workHintToady = templateList.get(0).titleStr;
            }
            View view = LayoutInflater.from(this).inflate(R.layout.home_workreport_addtemplates_follow,null);
            TextView textView = view.findViewById(R.id.tv_hint);
            textView.setVisibility(View.GONE);
            RecyclerView recyclerView = view.findViewById(R.id.recyv_follow);
            // Nested scrolling is off so the grid scrolls with the outer pull-to-refresh view.
            recyclerView.setNestedScrollingEnabled(false);

            FollowAdapter followAdapter = new FollowAdapter(this,todayList);
            // Three cells per row.
            recyclerView.setLayoutManager(new GridLayoutManager(this,3));
            recyclerView.setAdapter(followAdapter);
            followAdapter.setListener(new FollowAdapter.ItemClickListener() {
                @Override
                public void itemClick(int position) {
                    // Remembers the clicked cell; the TOADYCODE response then opens the dialog,
                    // and tv_check later reads workSelect and clickSelect.
                    FollowCount followCount = todayList.get(position);
                    workSelect = followCount.module;
                    clickSelect = position;
                    worketTitle = followCount.title;
                    setLoadingDiaLog(true);
                    Map<String,String> map = new HashMap<>();
                    map.put("type",viewType+"");
                    _Volley().volleyStringRequest_POST("/newmobilehandle/newcalenderprogramme.ashx?action=todaywork&module="+followCount.module,TOADYCODE,map,EditDetailActivity.this);

                }
            });
            // Index 0 puts the today grid above the first template.
            contentLine.addView(view,0);
        }
        /**
         * 明日矩阵显示的数据
         */
        for(int i =0;i<tomorrowArray.size();i++){
            JSONObject jsonObject1 = tomorrowArray.getJSONObject(i);
            FollowCount followCount = new FollowCount();
            // Tomorrow rows take their count from peopleCount, while today rows read count.
            followCount.count = jsonObject1.getIntValue("peopleCount");
            followCount.title = jsonObject1.getString("title");
            followCount.module = jsonObject1.getIntValue("module");
            followCount.content = jsonObject1.getString("moduleContent");
            tomorrowList.add(followCount);
            if(!followCount.content.equals("")){
                tomorrowS.add(followCount.module);
                tomorrowListS.add(followCount);
            }
        }
        if(tomorrowList.size()>0){
            if( templateList.size() > 1){
                workHintTomorrow = templateList.get(1).titleStr;
            }
            View view = LayoutInflater.from(this).inflate(R.layout.home_workreport_addtemplates_follow,null);
            TextView textView = view.findViewById(R.id.tv_hint);
            textView.setVisibility(View.GONE);
            RecyclerView recyclerView = view.findViewById(R.id.recyv_follow);
            recyclerView.setNestedScrollingEnabled(false);

            FollowAdapter followAdapter = new FollowAdapter(this,tomorrowList);
            recyclerView.setLayoutManager(new GridLayoutManager(this,3));
            recyclerView.setAdapter(followAdapter);
            followAdapter.setListener(new FollowAdapter.ItemClickListener() {
                @Override
                public void itemClick(int position) {
                    FollowCount followCount = tomorrowList.get(position);
                    workSelect = followCount.module;
                    clickSelect = position;
                    worketTitle = followCount.title;
                    setLoadingDiaLog(true);
                    Map<String,String> map = new HashMap<>();
                    map.put("type",viewType+"");
                    _Volley().volleyStringRequest_POST("/newmobilehandle/newcalenderprogramme.ashx?action=todaywork&module="+followCount.module,TOMORROWCONDE,map,EditDetailActivity.this);

                }
            });
            // With the today grid at 0 and two or more templates, index 2 places this grid between
            // the first and second template: [today grid, template 0, tomorrow grid, template 1].
            // With fewer than three children it is appended at the end.
            if(contentLine.getChildCount()>2){
                contentLine.addView(view,2);
            }else{
                contentLine.addView(view);
            }
        }

    }

    /**
     * 填写自定义项
     * @param jsonObject
     */
    private void addCustomContent(JSONObject jsonObject){
        // Builds one bean per custom field, then inflates and wires a row for each; a missing
        // array adds nothing.
        JSONArray jsonArray = jsonObject.getJSONArray("calendrCustomRows");
        if(jsonArray == null){
            return;
        }
        for(int i = 0;i<jsonArray.size();i++){
            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
            CalendrCustomBean bean = new CalendrCustomBean();
            bean.id = jsonObject1.getIntValue("id");
            bean.type = jsonObject1.getIntValue("type");
            int checkNull = jsonObject1.getIntValue("checkNull");
            bean.checkNull = checkNull;
            // The required suffix uses a full-width opening parenthesis, and getCustomerArray
            // strips exactly this string, so both places must change together. The suffix appears
            // for any non-zero checkNull, but validation tests checkNull == 1.
            bean.title = jsonObject1.getString("title")+(checkNull!=0?"（必填)":"");
            bean.defaultContent = jsonObject1.getString("defaultContent");
            bean.remark = jsonObject1.getString("remark");
            bean.customLabelDataID =  jsonObject1.getIntValue("customLabelDataID");
            bean.customLableItemInfo =  jsonObject1.getIntValue("customLableItemInfo");
            bean.muliteItemID =  jsonObject1.getString("muliteItemID");
            // Child rows are the options offered by the choice field types (3, 4 and 5).
            JSONArray jsonArray1 = jsonObject1.getJSONArray("childRows");
            if(jsonArray1!=null&&jsonArray1.size()>0){
                bean.hasChilds = true;
                for(int j = 0 ;j<jsonArray1.size();j++){
                    JSONObject jsonObject2 = jsonArray1.getJSONObject(j);
                   CalendrCustomChildBean calendrCustomChildBean = new CalendrCustomChildBean();
                   calendrCustomChildBean.id = jsonObject2.getIntValue("id");
                   calendrCustomChildBean.checkStatus =  jsonObject2.getIntValue("isCheck");
                   calendrCustomChildBean.remark =  jsonObject2.getString("remark");
                   calendrCustomChildBean.code =  jsonObject2.getString("code");
                   calendrCustomChildBean.labelData =  jsonObject2.getString("selectCustomLabelData");
                   bean.childList.add(calendrCustomChildBean);
                }
            }
            customBeanArrayList.add(bean);
        }
        //显示
        for(int i = 0,j = customBeanArrayList.size();i<j;i++){
            CalendrCustomBean bean = customBeanArrayList.get(i);
            View view;
            // Type 2 and unknown types get the multi-line layout. Types 1 and 9 use the arrow
            // layout with the arrow hidden (INVISIBLE keeps its space), and types 3 to 8 show the
            // arrow.
            switch (bean.type){
                case 2:
                    view = LayoutInflater.from(this).inflate(R.layout.home_workreport_addtemplates,null);
                    break;
                case 1:
                case 9:{
                    view = LayoutInflater.from(this).inflate(R.layout.home_workreport_addtemplates_sigle_arrow,null);
                    ImageView iv = view.findViewById(R.id.iv);
                    iv.setVisibility(View.INVISIBLE);
                }
                break;
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:{
                    view = LayoutInflater.from(this).inflate(R.layout.home_workreport_addtemplates_sigle_arrow,null);
                }
                break;
                default:
                    view = LayoutInflater.from(this).inflate(R.layout.home_workreport_addtemplates, null);
                    break;
            }
                TextView titleTv = view.findViewById(R.id.tv_title);
                EditText contEt = view.findViewById(R.id.et_content);
                contEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                        if(hasFocus){
                            // Puts the cursor after the existing text when the field gains focus.
                            contEt.setSelection(contEt.getText().toString().length());
                        }
                    }
                });
                View allView = view.findViewById(R.id.all_view);
                contEt.setTextIsSelectable(false);
                // Every type except 2 is single line, including unknown types that were given the
                // multi-line layout.
                contEt.setSingleLine(bean.type != 2);

            switch (bean.type){
                case 9:{
                    // Type 9 is a decimal number field, with input limited by the CustomViewUtils
                    // filter.
                    contEt.setFilters(new InputFilter[]{new CustomViewUtils().getFilter()});
                    contEt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                }
                break;
                case 8:{
                    ImageView iv = view.findViewById(R.id.iv);
                    iv.setImageDrawable(getResources().getDrawable(R.mipmap.time2));
                    contEt.setEnabled(false);
                    contEt.setFocusable(false);
                    allView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 要首先获取日历对象
                            Calendar mycalendar = Calendar.getInstance();
                            DatePickerDialog dialog = new DatePickerDialog(EditDetailActivity.this, R.style.DatePickerDialog, new DatePickerDialog.OnDateSetListener() {
                                // 绑定监听器(How the parent is notified that the date is set.)
                                @Override
                                public void onDateSet(DatePicker view, int year, int monthOfYear,
                                                      int dayOfMonth) {
                                    // The picker month is zero-based, hence +1, and no zero
                                    // padding is added, so month index 2 and day 5 give year-3-5.
                                    contEt.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                                }

                            }
                                    // 设置初始日期
                                    , mycalendar.get(Calendar.YEAR), mycalendar.get(Calendar.MONTH)
                                    , mycalendar.get(Calendar.DAY_OF_MONTH));
                            dialog.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS); // make dialog can not edit
                            dialog.show();
                        }
                    });
                }
                break;
                case 3:
                {
                    contEt.setEnabled(false);
                    contEt.setFocusable(false);
                    // Starts from the option id saved on the server, so an untouched field
                    // resubmits it; each select callback writes the new id back at this bean's
                    // position in customBeanArrayList.
                    final CustomViewUtils utils = new CustomViewUtils();
                    final int position = i;
                    bean.singleButtonId = bean.customLableItemInfo;
                    customBeanArrayList.set(position,bean);
                    utils.setPullDown(this, allView, bean.childList, new CustomViewUtils.SingleClick() {
                        @Override
                        public void select(int id, String result) {
                            contEt.setText(result);
                            CalendrCustomBean bean = customBeanArrayList.get(position);
                            bean.singleButtonId = id;
                            customBeanArrayList.set(position,bean);
                        }
                    });
                }
                // falls through to the single-choice setup below
                case 5:
                {
                    contEt.setEnabled(false);
                    contEt.setFocusable(false);
                    final CustomViewUtils utils = new CustomViewUtils();
                    final int position = i;
                    // singleButtonId 0 means nothing chosen, which getCustomerArray treats as
                    // empty for required fields.
                    bean.singleButtonId = bean.customLableItemInfo;
                    customBeanArrayList.set(position,bean);
                    utils.setSingleGroupClick(this, allView, bean.childList, new CustomViewUtils.SingleClick() {
                        @Override
                        public void select(int id,String result) {
                            contEt.setText(result);
                            CalendrCustomBean bean = customBeanArrayList.get(position);
                            bean.singleButtonId = id;
                            customBeanArrayList.set(position,bean);
                        }
                    });
                }

                break;
                case 4:{
                    contEt.setEnabled(false);
                    contEt.setFocusable(false);
                    final CustomViewUtils utils = new CustomViewUtils();
                    // The tag holds the comma-joined selected option ids, seeded with
                    // muliteItemID; getCustomerArray sends the tag, not the visible text.
                    contEt.setTag(bean.muliteItemID);
                    utils.setPluralGroupClick(this, allView, bean.childList, new CustomViewUtils.PluralClick() {
                        @Override
                        public void select(int id,String result ,ArrayList<Integer>list) {
                            contEt.setText(result);
                            StringBuffer id1 = new StringBuffer();
                            StringBuffer name = new StringBuffer();
                            name.setLength(0);
                            // list holds indexes into childList, not ids. Indexes [0, 2] for
                            // options with ids 11 and 13 and remarks A and C give the text "A、C"
                            // and the tag "11,13".
                            for(int j = 0;j<list.size();j++){
                                CalendrCustomChildBean bean1 = bean.childList.get(list.get(j));
                                if(name.toString().equals("")){
                                    name.append( bean1.remark);
                                }else{
                                    name.append("、"+ bean1.remark);
                                }

                                if(id1.toString().equals("")){
                                    id1.append(bean1.id+"");
                                }else{
                                    id1.append(","+bean1.id);
                                }
                            }
                            contEt.setTag(id1.toString());
                            contEt.setText(name);
                        }
                    });

                }

                break;
                case 6:
                {
                    contEt.setEnabled(false);
                    contEt.setFocusable(false);
                    CustomViewUtils utils = new CustomViewUtils();
                    // Seeds the selection with the saved person (remark as name, muliteItemID as
                    // id), so an unchanged field resubmits that person.
                    CopyPeople people = new CopyPeople();
                    people.name = bean.remark;
                    people.stringId = bean.muliteItemID;
                    bean.selectPeopleList.add(people);

                    // The row's tag carries the current selection list and is reset after every
                    // pick.
                    allView.setTag(bean.selectPeopleList);
                    utils.setSelectPeopleClick(this, allView, new CustomViewUtils.SelectPeople() {
                        @Override
                        public void select(String id,String name) {
                            // A new pick replaces the selection with exactly one person.
                            bean.selectPeopleList.clear();
                            contEt.setText(name);

                            CopyPeople people = new CopyPeople();
                            people.stringId = id;
                            people.name = name;
                            bean.selectPeopleList.add(people);
                            allView.setTag(bean.selectPeopleList);
                        }
                    });
                }
                break;
            }
            // Registered under the field id as a string, the key getCustomerArray uses to read the
            // value.
            editTextHashMap.put(""+bean.id,contEt);
            contEt.setHint(bean.defaultContent);
            // The saved remark becomes the shown text for every type, including choice types,
            // whose text is not rebuilt from the option list.
            contEt.setText(bean.remark);
            titleTv.setText(bean.title);
            contentLine.addView(view);
        }
    }

    /**
     * Handles picker results: type 2 replaces the copy list and type 1 the other list, other types
     * are ignored. Departments are added first with isCompany set, then persons, which submit
     * encodes as 1 and 2.
     */
    public void onEventMainThread(SelectListInfo selectListInfo) {
        switch (selectListInfo.type){
            case 2://抄送人
                copyList.clear();
                for(int i = 0;i<selectListInfo.selectDepartmentList.size();i++){
                    DepartmentInfo info = selectListInfo.selectDepartmentList.get(i);
                    CopyPeople copyPeople = new CopyPeople();
                    copyPeople.isCompany = true;
                    copyPeople.id = info.id;
                    copyPeople.name = info.name;
                    copyList.add(copyPeople);
                }
                for(int i = 0;i<selectListInfo.selectPersonnelList.size();i++){
                    PersonnelInfo info = selectListInfo.selectPersonnelList.get(i);
                    CopyPeople copyPeople = new CopyPeople();
                    copyPeople.isCompany = false;
                    copyPeople.id = info.id;
                    copyPeople.name = info.userName;
                    copyPeople.headUrl = info.headUrl;
                    copyList.add(copyPeople);
                }
                copyAdapter.notifyDataSetChanged();

                break;
            case 1://可见人
                visibleList.clear();
                for(int i = 0;i<selectListInfo.selectDepartmentList.size();i++){
                    DepartmentInfo info = selectListInfo.selectDepartmentList.get(i);
                    CopyPeople copyPeople = new CopyPeople();
                    copyPeople.isCompany = true;
                    copyPeople.id = info.id;
                    copyPeople.name = info.name;
                    visibleList.add(copyPeople);
                }
                for(int i = 0;i<selectListInfo.selectPersonnelList.size();i++){
                    PersonnelInfo info = selectListInfo.selectPersonnelList.get(i);
                    CopyPeople copyPeople = new CopyPeople();
                    copyPeople.isCompany = false;
                    copyPeople.id = info.id;
                    copyPeople.name = info.userName;
                    copyPeople.headUrl = info.headUrl;
                    visibleList.add(copyPeople);
                }
                visibleAdapter.notifyDataSetChanged();

                break;
        }
    }

    @Override
    public void onFailure(Object error, int whichRequest) {
        setLoadingDiaLog(false);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.line_add_copy://添加抄送人
                // The current list is posted as a sticky event before the picker opens with type
                // 2; its SelectListInfo reply with type 2 then replaces copyList.
                EventBus.getDefault().postSticky(copyList);
                Intent intent = new Intent(this,SelectPeopleActivity.class);
                intent.putExtra("type",2);
                startActivity(intent);
                break;
            case R.id.line_add_people://添加可见人
                // Same flow for the executor/viewer list with type 1.
                EventBus.getDefault().postSticky(visibleList);
                Intent intent1 = new Intent(this,SelectPeopleActivity.class);
                intent1.putExtra("type",1);
                startActivity(intent1);
                break;
            case R.id.real_start_time:
                 new DateTimeDialog(this).setOnDateTimePickerListen(new DateTimeDialog.GetDateTimeListen() {
                    @Override
                    public void getDateTime(String time) {
                        // Formatting and reparsing "now" drops the seconds, so a time in the
                        // current minute is accepted: at 10:15:40 "now" becomes 10:15, and picking
                        // 10:15 passes.
                        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        try {
                            Date datestart = df.parse(time);
                            Date startTime = df.parse(df.format(new Date()));
                            if(datestart.getTime()<startTime.getTime()){
                                ToastUtils.showShortToast(EditDetailActivity.this,"开始时间不能小于当前时间！");
                                return;
                            }else{
                                startTimeTv.setText(time);
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                    }
                }).show();
                break;
            case R.id.real_end_time:
                // An end time needs a start time to compare against.
                if(startTimeTv.getText()==null||startTimeTv.getText().toString().equals("")){
                    ToastUtils.showShortToast(this,"请先选择开始时间");
                    return;
                }
                new DateTimeDialog(this).setOnDateTimePickerListen(new DateTimeDialog.GetDateTimeListen() {
                    @Override
                    public void getDateTime(String time) {
                        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        try {
                            Date datestart = df.parse(time);
                            // If the start text does not match the pattern, the parse error is
                            // only printed and the end time stays unchanged.
                            Date startTime = df.parse(startTimeTv.getText().toString());
                            if(datestart.getTime()<startTime.getTime()){
                                ToastUtils.showShortToast(EditDetailActivity.this,"截止时间不能小于开始时间！");
                                return;
                            }else{
                                endTimeTv.setText(time);
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }).show();
                break;
            case R.id.tv_save:
                // The value becomes submitState and is sent as "status": 0 from save, 1 from
                // commit.
                postpic(0);

                break;
            case R.id.tv_commit:
                postpic(1);
                break;
            case R.id.tv_cancel:
                dialog.dismiss();
                break;
            case R.id.tv_check://工作内容添加

                // Stays 0 when showCode is neither code, so the lookup below targets the first
                // child.
                int index = 0;
                switch (showCode){
                    case TOADYCODE:
                        // A module can be filled in only once per section.
                        if(todayS.contains(workSelect)){
                            ToastUtils.showShortToast(this,"该项内容已填入");
                            return;
                        }
                        index = 1;
                        todayS.add(workSelect);
                        // The FollowCount in todayList is changed in place and the same object is
                        // added to todayListS, so the grid item's content changes too.
                        FollowCount count  = todayList.get(clickSelect);
                        count.content = worketTitle+":"+showstr;
                        todayListS.add(count);
                        break;
                    case  TOMORROWCONDE:
                        if(tomorrowS.contains(workSelect)){
                            ToastUtils.showShortToast(this,"该项内容已填入");
                            return;
                        }
                        // Two templates with a today grid give 3, and without one give 1. Fewer
                        // than two templates give -1: getChildAt returns null and nothing is
                        // drawn, but the snippet is still recorded for saving.
                        index = templateList.size() > 1 ? (todayList.size() > 0 ? 3 : 1) : -1;
                        tomorrowS.add(workSelect);
                         FollowCount count1  = tomorrowList.get(clickSelect);
                         count1.content = worketTitle+":"+showstr;
                        tomorrowListS.add(count1);
                        break;
                }
                // Child positions in contentLine come from showWork's insert order: today grid at
                // 0, first template at 1, tomorrow grid at 2, second template at 3. Index 1 is
                // therefore the today template and index 3 the tomorrow template, or 1 without a
                // today grid. Changing the insert positions in showWork shifts these targets.
                View child = contentLine.getChildAt(index);
                // getChildAt returns null for an out-of-range index, so the lookup is guarded.
                LinearLayout view1 = child == null ? null : (LinearLayout) child.findViewById(R.id.line_follow);
                if(view1!=null){
                    view1.setVisibility(View.VISIBLE);
                    TextView textView = new TextView(this);
                    textView.setPadding(Utils.dip2px(this,10),Utils.dip2px(this,8),Utils.dip2px(this,10),Utils.dip2px(this,8));
                    textView.setTextColor(getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
                    textView.setTextSize(14);
                    textView.setText( worketTitle+":"+showstr);
                    view1.addView(textView);
                }

                // The dialog closes only after a successful add; a duplicate returns early and
                // leaves it open.
                dialog.dismiss();
                break;
        }
    }

    /**
     * 上传图片
     * @param type
     */
    private void postpic(int type){

        // Entries that are not server URLs are collected and uploaded under request 20840, whose
        // response calls submit. The upload call runs even with an empty list, so every save
        // passes through it.
        submitState = type;
        //判断有没有URL链接的图片
        ArrayList<String> arrayList = new ArrayList<>();
        for(int i = 0;i<mSelectView.getResults().size();i++){
            if(!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))){
                arrayList.add(mSelectView.getResults().get(i));
            }
        }
        if(arrayList.size()>0){
            // The loading text changes only when there is something to upload.
            setLoadingContent("上传图片中");
        }

        setLoadingDiaLog(true);
        _Volley().volleyUpload(arrayList,20840,this);
    }

    /**
     * 这里分两部分提交数据
     */
    private void submit(String path){
        // Remote images keep their URL with Utils.getHost() removed, joined by commas, and are
        // placed before the uploaded paths. Remote entries P and Q plus an upload result R give
        // "p,q,R", where p and q are P and Q without the host.
        String picStr = "";
        for(int i = 0;i<mSelectView.getResults().size();i++){
            if(Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))){//包含这个
                if(picStr.equals("")){
                    picStr+=mSelectView.getResults().get(i).replace(Utils.getHost(),"");
                }else{
                    picStr+="," +mSelectView.getResults().get(i).replace(Utils.getHost(),"");
                }
            }

        }
        if(!picStr.equals("")){
            // An empty upload result leaves only the remote list, so no stray comma is added.
            if(!path.equals("")){
                path = picStr+","+path;
            }else{
                path = picStr;
            }
        }
        // Recipients are encoded as id|1 for a department and id|2 for a person, comma joined:
        // department 5 and person 9 give "5|1,9|2".
        String shareid = "" +"";
        int isCompany = 0;
        for(int i = 0;i<copyList.size();i++){
            CopyPeople people = copyList.get(i);
            isCompany = people.isCompany?1:2;
            if(shareid.equals("")){
                shareid = people.id+"|"+isCompany;
            }else{
                shareid+= ","+people.id+"|"+isCompany;
            }
        }
        String viewusersid = "";
        for(int i =0;i<visibleList.size();i++){
            CopyPeople people = visibleList.get(i);
            isCompany = people.isCompany?1:2;
            if(viewusersid.equals("")){
                viewusersid = people.id+"|"+isCompany;
            }else{
                viewusersid+= ","+people.id+"|"+isCompany;
            }
        }
        // Reports go through postWord, which requires a copy list; tasks post here and require an
        // executor list.
        if(viewType!=0){
            //日报、周报、月报
            postWord(path,shareid,viewusersid);
        }else{
            Map<String,String> map = new HashMap<>();
            map.put("id",""+id);
            map.put("path",path);
            // '&' is removed from the title and content before sending.
            map.put("title",titleEt.getText().toString().replace("&",""));
            map.put("begindate",startTimeTv.getText().toString());
            map.put("enddate",endTimeTv.getText().toString());
            map.put("remark",contentEt.getText().toString().replace("&",""));
            map.put("executor",viewusersid);
            map.put("shareid", shareid);
            map.put("status",submitState+"");
            // Checked after the map is built; an empty executor list stops the save with a toast
            // and sends nothing.
            if(viewusersid.equals("")){
                ToastUtils.showShortToast(this,"执行人不能为空！");
                return;
            }
            setLoadingDiaLog(true);
            // Both save paths use request 20872, handled in onSuccess by closing the screen.
            _Volley().volleyStringRequest_POST("/newmobilehandle/newcalenderprogramme.ashx?action="+editClassify,20872,map,this);
        }
    }

    /**
     * 提交工作内容
     * @param path
     * @param id
     */
    private void postWord(String path,String id,String viewuserid){
        // The parameter id is the encoded copy list (shareid), not the record id; this.id is used
        // for the record id below.
        Map<String,String> map = new HashMap<>();
        JSONArray todayArray = new JSONArray();
        for(int i = 0;i<todayListS.size();i++){
            FollowCount count = todayListS.get(i);
            JSONObject object = new JSONObject();
            object.put("moduleDataCount",count.count);
            object.put("moduleId",count.module);
            object.put("moduleContent",count.content);
            todayArray.add(object);
        }
        JSONArray tomorrowArray = new JSONArray();
        for(int i = 0;i<tomorrowListS.size();i++){
            FollowCount count = tomorrowListS.get(i);
            JSONObject object = new JSONObject();
            object.put("moduleDataCount",count.count);
            object.put("moduleId",count.module);
            object.put("moduleContent",count.content);
            tomorrowArray.add(object);
        }
        // The first loop puts raw template text, and the second overwrites the same keys with '&'
        // stripped via editTextHashMap; the second needs every ctrlid to be present in that map.
        for(int i = 0;i<templateList.size();i++){
            ReportTemplate template = templateList.get(i);
            map.put(template.id, template.editText.getText().toString());
        }

        for(int i = 0;i<templateList.size();i++){
            String str = templateList.get(i).id;
            map.put(str, editTextHashMap.get(str).getText().toString().replace("&",""));
        }

        // null means a required custom field is empty; an alert is shown and nothing is sent.
        JSONArray jsonArray = getCustomerArray();
        if(jsonArray==null){
            DialogBox.alert(this,"必填项不能为空！");
            return;
        }
        map.put("path",path);
        map.put("customEntityStr",jsonArray.toJSONString());
        map.put("id", "" + this.id);
        map.put("viewusersid",viewuserid);
        map.put("shareid",id);
        map.put("totayWork",todayArray.toJSONString());
        map.put("tomorrowWork",tomorrowArray.toJSONString());
        map.put("status",submitState+"");
        // Reports need at least one copy recipient; this is checked only after all the fields are
        // gathered.
        if(id.equals("")){
            ToastUtils.showShortToast(this,"抄送人不能为空！");
            return;
        }
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_POST("/newmobilehandle/newcalenderprogramme.ashx?action="+editClassify,20872,map,this);

    }
    /**
     * Serialises the custom fields in display order and returns null at the first required field
     * left empty. Text, number and date types send the EditText text, and single-choice types send
     * the chosen option id. Multi-choice sends the id list from the tag, and the person type sends
     * the joined person ids. Other types send only ID, type, title and customLableInfo.
     */
    private JSONArray getCustomerArray(){
        CalendrCustomBean bean;
        JSONObject object;
        JSONArray jsonArray = new JSONArray();

        for(int i = 0;i<customBeanArrayList.size();i++){
            bean = customBeanArrayList.get(i);
            object = new JSONObject();

            object.put("ID",bean.customLabelDataID);
            object.put("type",bean.type);
            // Strips the required suffix added in addCustomContent, so the plain title is sent.
            object.put("title",bean.title.replace("（必填)",""));
            object.put("customLableInfo",bean.id);
            EditText contentText  = editTextHashMap.get(""+bean.id);
            // A field without a registered EditText is sent with an empty remark.
            String remark = contentText == null?"":contentText.getText().toString();
            switch (bean.type){
                case 1:
                case 2:
                case 8:
                case 9:
                    if(bean.checkNull == 1){//验证空
                        if(TextUtils.isEmpty( remark)){
                            return null;
                        }
                    }
                    object.put("customLableItemInfo",0);
                    object.put("remark",remark);
                    break;
                case 3:
                case 5:
                    if(bean.checkNull == 1){//验证空
                        // 0 is the "nothing chosen" value for single-choice fields.
                        if(bean.singleButtonId == 0){
                            return null;
                        }
                    }
                    object.put("customLableItemInfo",bean.singleButtonId);
                    object.put("remark","");
                    break;
                case 4:
                     // Type 4 reads the id list stored in the tag by addCustomContent, not the
                     // visible text.
                     String value = (String)contentText.getTag();
                    if(TextUtils.isEmpty(value)){
                        value = "";
                    }
                    if(bean.checkNull == 1){
                        if(TextUtils.isEmpty( value)){
                            return null;
                        }
                    }
                    object.put("customLableItemInfo",0);
                    object.put("remark",value);

                    break;

                case 6:
                    String str = bean.muliteItemID;
                    ArrayList<CopyPeople> copyPeoples = bean.selectPeopleList;
                    StringBuffer stringBuffer = new StringBuffer();
                    for(int j = 0;j<copyPeoples.size();j++){
                        CopyPeople people = copyPeoples.get(j);
                        if(stringBuffer.toString().equals("")){
                            stringBuffer.append( people.stringId);
                        }else{
                            stringBuffer.append( ","+people.stringId);
                        }
                    }
                    // Falls back to muliteItemID when no person id is collected.
                    if(!stringBuffer.toString().equals("")){
                        str = stringBuffer.toString();
                    }
                    if(bean.checkNull == 1){
                        if(TextUtils.isEmpty(stringBuffer.toString())){
                            return null;
                        }
                    }
                    object.put("remark",str);
                    object.put("customLableItemInfo",0);
                    break;
            }
            jsonArray.add(object);
        }

        return jsonArray;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // 732 here is the image picker's result code, separate from the network request code 732.
        if(requestCode == 732){
            if(resultCode == RESULT_OK){
                ArrayList<String> arrayList = data.getStringArrayListExtra("selector_results");
                mSelectView.setResults(arrayList);
            }
        }else if(requestCode == 1){
            if (resultCode == RESULT_OK) {
                mSelectView.onActivityResult(this,requestCode,resultCode,data);
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Ends the pull animation at once; the loading dialog shows progress instead.
        refreshView.onRefreshComplete();
        setLoadingDiaLog(true);
        // The detail branch clears and rebuilds the form, so unsaved edits are lost on refresh.
        _Volley().volleyRequest_GET("/newmobilehandle/newcalenderprogramme.ashx?action=newdetail&id="+id, 732,this);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        refreshView.onRefreshComplete();
    }

    private void showContentDialog(String text, String title, int requestCode){
        // Mode and text are stored first because tv_check reads them after the dialog closes.
        showCode = requestCode;
        showstr = text;
        if(dialog == null){
            v = LayoutInflater.from(this).inflate(R.layout.home_workreport_add_dialog,null);
            explainTv = v.findViewById(R.id.tv_explain);
            titleTv = v.findViewById(R.id.tv_title);
            checkTv = v.findViewById(R.id.tv_check);
            cancelTv = v.findViewById(R.id.tv_cancel);
            checkTv.setOnClickListener(this);
            cancelTv.setOnClickListener(this);
            // AlertDialog builds its own layout when first shown, so setContentView comes after
            // show to replace it; later calls only show the same view again.
            dialog = new AlertDialog.Builder(this,R.style.DialogStyle)
                    .create();
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            dialog.setContentView(v);
        }else{
            dialog.show();
        }
        // The confirm label names the template that receives the snippet: the first template for
        // today and the second for tomorrow.
        if(showCode == TOADYCODE){
            checkTv.setText("填入"+workHintToady);
        }else {
            checkTv.setText("填入"+workHintTomorrow);

        }
        explainTv.setText(showstr);
        titleTv.setText(title);


    }
}
