/*
 * Shows an assessment form fetched from the server for the assessId in the intent, then posts the
 * user's verdicts, remarks and pictures back. Each fetched entry whose parentLevel is not 0 gets
 * an inflated row with a qualified/unqualified box pair, a remark field and a picture grid, all
 * kept in maps keyed by the entry id. Entries with parentLevel 0 have no row and only supply the
 * id for the overall verdict entered at the bottom of the screen. Saving is a chain driven by
 * upload responses: the bottom pictures go first, then each row's pictures in list order through
 * uploadFrom, and the form is posted after the last row. totalValue, executeValue and sumbittype
 * carry the chain's state between callbacks, and sumbittype blocks a second save until the post or
 * a failure answers.
 */
package com.mobile.cloudcubic.home.project.dynamic.assessactivity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.project.dynamic.bean.AssessContent;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：添加 添加考核评价
 */
public class AssessAddEvaluationActivity extends BaseActivity {
    /**
     * Read from the intent and used only to forward to AssessResultActivity after a successful
     * post.
     */
    private int cspId;
    @Override
    protected String setTitleString() {
        return "考核评价";
    }

    /**
     * Supplies the layout that initViews later searches, so it must hold linear_assess, the bottom
     * picture grid, both boxes and the overall remark field.
     */
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_assess_evaluation);
    }
    /**
     * Appended to both the fetch URL and the post URL; it defaults to 0 when the intent lacks it.
     */
    private int assessId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setOperationContent("保存");
        // The fallback is the field's own value, which is still 0 here.
        cspId = getIntent().getIntExtra("cspId",cspId);
        assessId = getIntent().getIntExtra("assessId", 0);
        initViews();

        // The loading dialog stays up until the flag 355 response reaches onSuccess or onFailure.
        setLoadingDiaLog(true);
        // The id goes straight onto the query string, so url must end with "id=".
        _Volley().volleyRequest_GET(url +assessId , 355, this);
    }
    private LinearLayout linear_assess;
    private ImageSelectView imageSelectView_bottom;
    private CheckBox cb_qualified,cb_unqualified;
    private EditText mEvaluationContentEdit;
    /**
     * Binds the fixed bottom part of the form, which holds the overall verdict, its remark and its
     * pictures.
     */
    private void initViews(){
        linear_assess = (LinearLayout)findViewById(R.id.linear_assess);
        imageSelectView_bottom = (ImageSelectView)findViewById(R.id.image_selelt_bottom);
        cb_qualified = (CheckBox)findViewById(R.id.cb_qualified);
        // The qualified box starts unclickable, matching choiseValue's starting value of 1, so
        // clicking it cannot uncheck it and leave no verdict.
        cb_qualified.setClickable(false);
        cb_unqualified = (CheckBox)findViewById(R.id.cb_unqualified);
        mEvaluationContentEdit = (EditText)findViewById(R.id.et_evaluation_content);

        // Opens the picker for the overall pictures with request code 732 and passes the current
        // selection, so reopening edits that set rather than starting empty.
        imageSelectView_bottom.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                Intent intent = new Intent(AssessAddEvaluationActivity.this, ImagesSelectorActivity.class);
                // max number of images to be selected
                intent.putExtra("selector_max_image_number", 9);
                // min size of image which will be shown; to filter tiny images (mainly icons)
                intent.putExtra("selector_min_image_size",100000);
                // show camera or not
                intent.putExtra("selector_show_camera", true);
                // pass current selected images as the initial value
                intent.putStringArrayListExtra("selector_initial_selected_list",
                        imageSelectView_bottom.getResults());
                // start the selector
                startActivityForResult(intent, 732);
            }
        });
        imageSelectView_bottom.setGridNum(9);//设置 每行显示图片的数量
        imageSelectView_bottom.clearMargin();//去除多余的Margin值
        imageSelectView_bottom.clearStyle(R.color.trans);
        // The two boxes act as a radio pair. Checking one unchecks the other and records 1 or 2 in
        // choiseValue. Only the unchecked box is left clickable, so exactly one verdict is always
        // selected.
        cb_qualified.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked){
                    cb_unqualified.setChecked(false);
                    choiseValue = 1;
                    cb_unqualified.setClickable(true);
                    cb_qualified.setClickable(false);
                }
            }
        });
        cb_unqualified.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked){
                    cb_qualified.setChecked(false);
                    choiseValue = 2;
                    cb_qualified.setClickable(true);
                    cb_unqualified.setClickable(false);
                }
            }
        });
    }
    /**
     * Builds one row per entry whose parentLevel is not 0 and registers its remark field, picture
     * grid and default verdict under the entry id. setSubmitData and uploadFrom later look these
     * up by the same id.
     */
    private void addViews(){
        for (int i = 0; i < assList.size(); i++) {
            if(assList.get(i).parentLevel != 0){
                View itemView = LayoutInflater.from(this).inflate(R.layout.home_project_dynamic_assess_evaluation_item,null);
                TextView title =(TextView)itemView.findViewById(R.id.tv_evaluation_title);
                title.setText(assList.get(i).title);
                final CheckBox cb_qualified = (CheckBox)itemView.findViewById(R.id.cb_qualified);
                cb_qualified.setClickable(false);
                final CheckBox cb_unqualified = (CheckBox)itemView.findViewById(R.id.cb_unqualified);
                final ImageSelectView imageSelectView = (ImageSelectView)itemView.findViewById(R.id.image_selelt);
                final EditText et_evaluation_content = (EditText)itemView.findViewById(R.id.et_evaluation_content);
                mEditRemarkList.put(assList.get(i).id, et_evaluation_content);
                mChoisePicter.put(assList.get(i).id, imageSelectView);
                imageSelectView.setGridNum(9);//设置 每行显示图片的数量
                imageSelectView.clearMargin();//去除多余的Margin值
                imageSelectView.clearStyle(R.color.trans);
                // Every row starts as qualified (1), so a row the user never touches is still
                // posted with a verdict.
                valueList.put(assList.get(i).id,1);
                // The loop index is captured so each listener can look up its own entry's id when
                // it fires later.
                final int finalI = i;
                // Same radio-pair rule as the bottom boxes, but the verdict is written per entry
                // id into valueList.
                cb_qualified.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        if(isChecked){
                            cb_unqualified.setChecked(false);
                            if(valueList.containsKey(assList.get(finalI).id)){
                                valueList.remove(assList.get(finalI).id);
                            }
                            valueList.put(assList.get(finalI).id,1);
                            cb_unqualified.setClickable(true);
                            cb_qualified.setClickable(false);
                        }
                    }
                });
                cb_unqualified.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        if(isChecked){
                            cb_qualified.setChecked(false);
                            if(valueList.containsKey(assList.get(finalI).id)){
                                valueList.remove(assList.get(finalI).id);
                            }
                            valueList.put(assList.get(finalI).id,2);
                            cb_qualified.setClickable(true);
                            cb_unqualified.setClickable(false);
                        }
                    }
                });
                imageSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
                    @Override
                    public void click() {
                        // Records which row opened the picker, because onActivityResult only
                        // receives the shared request code IMAGECODE1 and uses mPhotoId to route
                        // the result back to that row's grid.
                        mPhotoId = assList.get(finalI).id;
                        Intent intent = new Intent(AssessAddEvaluationActivity.this, ImagesSelectorActivity.class);
                        // max number of images to be selected
                        intent.putExtra("selector_max_image_number", 9);
                        // min size of image which will be shown; to filter tiny images (mainly icons)
                        intent.putExtra("selector_min_image_size",100000);
                        // show camera or not
                        intent.putExtra("selector_show_camera", true);
                        // pass current selected images as the initial value
                        intent.putStringArrayListExtra("selector_initial_selected_list",
                                imageSelectView.getResults());
                        // start the selector
                        startActivityForResult(intent, IMAGECODE1);
                    }
                });
                linear_assess.addView(itemView);
            }
        }
    }

    /**
     * Leaves without saving; nothing entered on the form is kept.
     */
    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
        showHintDialog();
    }
    private int mPhotoId;
    /**
     * Request code for the per-row pickers; the bottom picker uses 732, so the two can be told
     * apart in onActivityResult.
     */
    private  int IMAGECODE1 = 345;
    /**
     * Picture grid per entry id, filled only for entries that have a row.
     */
    private HashMap<Integer,ImageSelectView> mChoisePicter = new HashMap<>();
    private HashMap<Integer,Integer> valueList = new HashMap<>(); //评价选项
    private HashMap<Integer,EditText> mEditRemarkList = new HashMap<>(); //评价内容
    /**
     * Entries in server order; this order is the order in which row pictures are uploaded and
     * remarks are joined.
     */
    private List<AssessContent> assList = new ArrayList<>();
    /**
     * Fetch endpoint; assessId is appended to it.
     */
    private String url ="/mobileHandle/myproject/newconstructionschedule.ashx?action=accessappraise&id=";
    @Override
    public void onSuccess(String result, int flag) {
        // 20840 answers every picture upload, both the bottom one and each row's, so totalValue
        // tells them apart.
        if(flag == 20840){
            if(totalValue == 1){ //总的
                totalValue = 0;
                // With no entries at all, there are no rows to upload and the form is posted
                // directly.
                if(assList.size() == 0){
                    setSubmitData();
                }else{
                    if(!result.equals("")){
                        String [] data = result.split(",");
                        for (int i = 0; i < data.length; i++) {
                            if(totalPath.equals("")){
                                totalPath =  assList.get(executeValue).id+"|"+data[i];
                            }else{
                                totalPath += ","+assList.get(executeValue).id+"|"+data[i];
                            }
                        }
                    }
                    // The cursor moves to the first entry that has a row; if there is none the
                    // form is posted at once.
                    uploadFrom(0);
                }
            }else{
                // executeValue is the row whose upload just answered; its names are tagged with
                // that row's id, then the cursor moves to the next entry that has a row, and the
                // form is posted once no row is left.
                int value = executeValue;
                // The result is a comma-separated list of uploaded names. For row id 12 and result
                // "a.jpg,b.jpg" with an empty childPath, this builds "12|a.jpg,12|b.jpg". An empty
                // result adds nothing.
                if(!result.equals("")){
                    String [] data = result.split(",");
                    for (int i = 0; i < data.length; i++) {
                        if(childPath.equals("")){
                            childPath = assList.get(value).id+"|"+data[i];
                        }else{
                            childPath += ","+assList.get(value).id+"|"+data[i];
                        }
                    }
                }
                uploadFrom(value + 1);
            }
        }else if(flag == 20872){
            setLoadingDiaLog(false);
            // Re-enables the save action whatever the status, so a rejected post can be retried.
            sumbittype= true;
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                // Broadcasts the plain string "AssessContent" so that any screen subscribed to it
                // can refresh.
                EventBus.getDefault().post("AssessContent");
                // ifNot comes from the fetched data; 0 only shows the message, and any other value
                // opens AssessResultActivity with cspId when the message is acknowledged.
                if(ifNot == 0){
                    DialogBox.alertFins(this,object.getString("msg"));
                }else{
                    Intent intent = new Intent(this,AssessResultActivity.class);
                    intent.putExtra("cspId",cspId);
                    DialogBox.alertIntent(this,object.getString("msg"),intent);
                }
            } else {
                DialogBox.alert(this, object.getString("msg"));
            }
        }else if(flag == 355){
            setLoadingDiaLog(false);
           getDateList(result);
        }
    }

    /**上传图片用**/
    private int executeValue;
    /**
     * Overall verdict: 1 qualified, 2 unqualified; it is written by the bottom box pair.
     */
    private int choiseValue = 1;

    /** Uploads the pictures of the first entry from index from on that has a row (entries with
     * parentLevel 0 have none), or posts the form when no such entry is left. */
    private void uploadFrom(int from){
        // Skips the entries without a row; for example, with parentLevel values [0, 3, 0] and from
        // 0, the loop stops at index 1.
        while(from < assList.size() && assList.get(from).parentLevel == 0){
            from++;
        }
        executeValue = from;
        if(executeValue == assList.size()){
            setSubmitData();
        }else{
            // The loading text changes only when there are pictures, but the upload is still sent
            // with an empty list, so its response keeps the chain moving.
            if(mChoisePicter.get(assList.get(executeValue).id).getResults().size() > 0){
                setLoadingContent("上传图片中");
            }
            setLoadingDiaLog(true);
            _Volley().volleyUpload(mChoisePicter.get(assList.get(executeValue).id).getResults(), 20840, this);
        }
    }
    @Override
    public void onFailure(Object error, int flag) {
        setLoadingDiaLog(false);
        sumbittype = true;
        // Any failure ends the chain where it stands and resets sumbittype, so the next save
        // restarts from the bottom upload with cleared paths.
        if (flag == 20840){
            Config.setRequestFailure(this, error);
        }else{
            Config.setRequestFailure(this, error);
        }
    }
    AlertDialog.Builder albuilder;
    AlertDialog alertDialog;
    /**
     * Builds the confirmation dialog shown on save; only tv_check starts the submission.
     */
    private void showHintDialog(){
        albuilder = new AlertDialog.Builder(this,R.style.DialogStyle);
        alertDialog = albuilder.create();
        View view = View.inflate(this, R.layout.home_project_dynamic_assess_evaluation_dialog, null);
        LinearLayout linear = (LinearLayout)view.findViewById(R.id.lin3);
        TextView tv_off = (TextView) view.findViewById(R.id.tv_off);
        TextView tv_check = (TextView) view.findViewById(R.id.tv_check);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tv_text1 = (TextView) view.findViewById(R.id.tv_text1);
        TextView tv_text2 = (TextView) view.findViewById(R.id.tv_text2);
        int num = 0;
        for (int i = 0; i < assList.size(); i++) {
            if(assList.get(i).parentLevel != 0){
                num = (mEditRemarkList.get(assList.get(i).id) == null ? 0 :mEditRemarkList.get(assList.get(i).id).getText().length());
            }
            if(num != 0){
                break;
            }
        }
        num = mEvaluationContentEdit.getText().length();
        // The tv_off option is hidden, leaving confirm and cancel.
        tv_off.setVisibility(View.INVISIBLE);
        linear.setVisibility(View.VISIBLE);
        tv_text1.setText("提交保存将来不可更改评价");
        tv_text2.setText("您确定要提交评价吗？");
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
        // Set after show() so the custom view replaces the content the dialog installs when it is
        // shown.
        alertDialog.setContentView(view);
        tv_off.setOnClickListener(onClickListener);
        tv_check.setOnClickListener(onClickListener);
        tv_cancel.setOnClickListener(onClickListener);
    }
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.tv_off:
                    alertDialog.dismiss();
                    break;
                case R.id.tv_check:
                    alertDialog.dismiss();
                    // Marks the next 20840 response as the bottom upload; executeValue 0 is the
                    // index whose id tags those names.
                    totalValue = 1;
                    executeValue = 0;
                    // Prevents a second chain from starting while one is running; onSuccess for
                    // 20872 or onFailure sets it back.
                    if(sumbittype){
                        sumbittype = false;
                        // Both path strings are rebuilt by the chain, so they are cleared before
                        // each attempt.
                        totalPath = "";
                        childPath = "";
                        if(imageSelectView_bottom.getResults().size() > 0){
                            setLoadingContent("上传图片中");
                        }
                        setLoadingDiaLog(true);
                        _Volley().volleyUpload(imageSelectView_bottom.getResults(), 20840, AssessAddEvaluationActivity.this);
                    }
                    break;
                case R.id.tv_cancel:
                    alertDialog.dismiss();
                    break;
            }
        }
    };
    private Boolean sumbittype =true;
    private int ifNot; //评价动态属性 ifNot=0时只显示 提示框 不跳转  ifNot=1时就跳转
    /**
     * Parses the fetched form, replaces assList and builds the rows. A non-200 status shows the
     * server message, and a missing data object leaves the form without rows.
     */
    private void getDateList(String result) {
        JSONObject object = Utils.jsonIsTrue(result);
        if (object.getIntValue("status") == 200) {

            // The data field is read from the raw result a second time and parsed as its own
            // object.
            JSONObject data = JSON.parseObject(JSON.parseObject(result).getString("data"));
            if (data == null) {
                return;
            }
            ifNot = data.getIntValue("ifNot");
            assList.clear(); //清除原有数据
            JSONArray array = JSON.parseArray(data.getString("inspection"));
            if (array != null) {
                for (int i = 0; i < array.size(); i++) {
                    JSONObject listend = array.getJSONObject(i);
                    AssessContent assessContent = new AssessContent();
                    assessContent.id = listend.getIntValue("id");
                    assessContent.title =listend.getString("title");
                    // parentLevel decides the entry's role: 0 means it has no row and its id
                    // becomes the overall verdict's id; any other value gives it a row.
                    assessContent.parentLevel =listend.getIntValue("parentLevel");
                    assList.add(assessContent);
                }
            }
            addViews();
        } else {
            DialogBox.alert(this, object.getString("msg"));

        }
    }
    /**
     * 1 while the bottom picture upload is outstanding, and 0 while row uploads are.
     */
    private int totalValue;
    /**
     * Uploaded names of the bottom pictures as "id|name" pairs joined by commas.
     */
    private String totalPath = "";
    /**
     * Uploaded names of all row pictures as "id|name" pairs joined by commas, in upload order.
     */
    private String childPath = "";
    /**
     * Builds the four form fields and posts them with flag 20872. Rows are joined by "#", each as
     * "id|verdict|remark". For example, rows 12 (qualified, "ok") and 14 (unqualified, "") give
     * "12|1|ok#14|2|".
     */
    private void setSubmitData() {
        setLoadingContent("数据提交中");
        Map<String,String> map = new HashMap<>();
        String getAppraise = ""; //用来存储 评价内容数据
        int pid = 0; //用来存储 总评id
        for (int i = 0; i < assList.size(); i++) {
            if(assList.get(i).parentLevel != 0){
                if (getAppraise.equals("")) {
                    getAppraise = assList.get(i).id + "|" + valueList.get(assList.get(i).id) + "|" + mEditRemarkList.get(assList.get(i).id).getText().toString();
                } else {
                    getAppraise += "#" + assList.get(i).id + "|" + valueList.get(assList.get(i).id) + "|" + mEditRemarkList.get(assList.get(i).id).getText().toString();
                }
            }else{
                // When several entries have parentLevel 0, the last one in list order supplies the
                // id; pid stays 0 when there are none.
                pid = assList.get(i).id;
            }
        }
        map.put("appraise", getAppraise);
        map.put("appraisepath",childPath);
        // Overall verdict as "pid|choiseValue|remark"; for example, pid 9 marked unqualified with
        // remark "late" gives "9|2|late".
        map.put("appraiseTotal",pid+"|"+choiseValue+"|"+mEvaluationContentEdit.getText().toString());
        map.put("appraisePathTotal",totalPath);
        _Volley().volleyStringRequest_POST("/mobileHandle/myproject/newconstructionschedule.ashx?action=addaccessappraise&id="+assessId,20872, map, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are read only on RESULT_OK, so a cancelled picker leaves the current selection
        // unchanged.
        if (requestCode == 732) {
            if (resultCode == RESULT_OK) {
                // 选择图片返回
                ArrayList<String> mUrl = data.getStringArrayListExtra("selector_results");
                imageSelectView_bottom.setResults(mUrl);
            }
        }else if(requestCode == IMAGECODE1){
            if (resultCode == RESULT_OK) {
                // 选择图片返回
                ArrayList<String> mUrl = data.getStringArrayListExtra("selector_results");
                // mPhotoId was set by the row's picker click, so the selection lands in the grid
                // that opened the picker.
                mChoisePicter.get(mPhotoId).setResults(mUrl);
            }
        }
    }
}
