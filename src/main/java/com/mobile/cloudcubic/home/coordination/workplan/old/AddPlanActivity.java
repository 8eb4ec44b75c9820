/*
 * Shows a form for creating or editing a calendar plan with a title, date, start and end time,
 * content, share recipients and up to nine images. When num is not 1, onCreate requests the
 * existing plan (code 355) and Bind fills the fields, the recipients and the image list.
 * Submitting validates the fields, uploads only local image paths (code 20840), then
 * mSubmitComapnyInfo merges those uploads with the kept server images and posts an add or edit
 * request (code 20872). A successful save posts a "JobDetails" event and a push-message request
 * for the recipient ids. The date and time dialogs write to static TextViews, and the static time
 * flag picks which time field they fill.
 */
package com.mobile.cloudcubic.home.coordination.workplan.old;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.entity.ImageEntity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Its callbacks come from _Volley requests keyed by code: 20840 is the image upload, 20872 is the
 * add or edit save, and 355 and 357 return plan detail and recipient rows.
 */
public class AddPlanActivity extends BaseActivity implements
        View.OnClickListener {
    private TextView addplan;
    private Button submitBtn;
    private EditText titlecontent_ed;
    private EditText identbeizhu_ed;
    private ImageSelectView mSelectView;
    /**
     * Image URLs already on the server: those loaded by Bind, and those kept when the picker is
     * reopened.
     */
    private ArrayList<String> gallPics = new ArrayList<>();
    /**
     * Server images with their ids, used to map a shown URL back to its "id|path" entry when
     * saving.
     */
    private ArrayList<ImageEntity> imglist = new ArrayList<>();
    private LinearLayout addplan_linear;
    /**
     * Recipient rows parsed by PlanBind.
     */
    private List<Plan> isPlans;
    /**
     * Comma-separated recipient ids, sent as shareId and as shareids in the push request.
     */
    private String shName = "";
    /**
     * Comma-separated recipient avatar URLs; an empty value means no recipients are set yet.
     */
    private String addAvtar = "";
    /**
     * Static so the static dialog fragments below can write to them; they hold the views of the
     * most recently created instance.
     */
    private static TextView date_time, start_time, end_time;
    private SetDateDialog datetime;
    private SetTimeDialog timedate;
    /**
     * "start" or "end", set in onClick just before the time dialog is shown.
     */
    private static String time;
    /**
     * num 1 means add; any other value means edit the plan with this id.
     */
    private int num, id;
    /**
     * Submit gate: submit runs only while true. It is cleared before the checks and set back
     * to true by a failed check, a rejected save or a failed upload or save request.
     */
    private boolean canSubmit = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // The intent must carry a "data" bundle; a missing num reads as 0 and opens the screen in
        // edit mode.
        Bundle datas = getIntent().getBundleExtra("data");
        num = datas.getInt("num");
        titlecontent_ed = (EditText) findViewById(R.id.titlecontent_ed);
        identbeizhu_ed = (EditText) findViewById(R.id.identbeizhu_ed);
        date_time = (TextView) findViewById(R.id.date_time);
        start_time = (TextView) findViewById(R.id.start_time);
        end_time = (TextView) findViewById(R.id.end_time);

        addplan = (TextView) findViewById(R.id.addplan_tx);
        addplan_linear = (LinearLayout) findViewById(R.id.addplan_linear);
        submitBtn = (Button) findViewById(R.id.submit_btn);

        mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
        mSelectView.setGridNum(9);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                gallPics.clear();
                final ArrayList<String> mSelectPath = new ArrayList<>();
                int mUploaded = 0;
                // Local paths go back to the picker as its initial selection, while URLs with the
                // domain count as uploaded and are kept in gallPics.
                for (int i = 0; i < mSelectView.getResults().size(); i++) {
                    if (!Utils.mIncluteDomainUrl(mSelectView.getResults()
                            .get(i))) {
                        mSelectPath.add(mSelectView.getResults().get(i));
                    } else {
                        mUploaded++;
                        gallPics.add(mSelectView.getResults().get(i));
                    }
                }
                Intent intent = new Intent(AddPlanActivity.this, ImagesSelectorActivity.class);
                // 最大图片选择数量
                int mPicsNum = 9 - mUploaded;
                intent.putExtra("selector_max_image_number", mPicsNum);
                // 最小图片尺寸，是否显示拍摄图片
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                // 默认选择图片,回传选择的图片数组
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectPath);
                // 打开选择器
                startActivityForResult(intent, 732);
            }
        });
        submitBtn.setOnClickListener(this);

        // Edit mode loads the plan detail, which is handled as code 355 in onSuccess.
        if (num != 1) {
            id = datas.getInt("id");
            setTitleContent("编辑计划详情");
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/mobileHandle/myproject/calenderprogramme.ashx?action=detailNoReturnReply&id=" + id, 355, this);
        }
        datetime = new SetDateDialog();
        timedate = new SetTimeDialog();
        date_time.setOnClickListener(this);
        start_time.setOnClickListener(this);
        end_time.setOnClickListener(this);
        addplan_linear.setOnClickListener(this);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        if (code == 20840) {
            // The upload response is passed on as the new image paths, and the save request is
            // built only here.
            mSubmitComapnyInfo(result);
        } else if (code == 20872) {
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                // Sent only after a successful save, so subscribers refresh.
                EventBus.getDefault().post(
                        "JobDetails");
                Map<String, String> map = new HashMap<String, String>();
                // The push request uses the id returned by the save, together with the current
                // recipient ids.
                map.put("id", json.getIntValue("id") + "");
                map.put("shareids", shName);
                _Volley().volleyStringRequest_POST(
                        "/mobileHandle/myproject/calenderprogramme.ashx?action=pushmessage", 732, map, this);
                DialogBox.alertFins(this, json.getString("msg"));
            } else {
                // A rejected save reopens the gate so the user can correct and resubmit.
                canSubmit = true;
                DialogBox.alert(this, json.getString("msg"));
            }
        } else if (code == 355) {
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                Bind(result);
            } else {
                DialogBox.alert(this, json.getString("msg"));
            }
        } else if (code == 357) {
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                PlanBind(result);
            } else {
                DialogBox.alert(this, json.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object result, int code) {
        setLoadingDiaLog(false);
        // Only upload or save failures reopen the submit gate; a failed detail load leaves it
        // unchanged.
        if (code == 20840 || code == 20872) {
            canSubmit = true;
        }
        Config.setRequestFailure(this, result);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_addplan_main);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected String setTitleString() {
        return "添加计划";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addplan_linear:
                Intent intent = new Intent(this, AddCopyActivity.class);
                Bundle bundle = new Bundle();
                // With recipients already chosen, num 3 and the current ids, avatars and names go
                // to the picker; full-width commas in the names become ASCII commas.
                if (!addAvtar.equals("")) {
                    bundle.putInt("num", 3);
                    bundle.putString("addAvtar", addAvtar);
                    bundle.putString("addId", shName);
                    bundle.putString("addName", addplan.getText().toString().replace("，", ","));
                } else {
                    bundle.putInt("num", 1);
                }
                intent.putExtra("data", bundle);
                startActivityForResult(intent, 1000);
                break;
            case R.id.submit_btn:
                if (!canSubmit)
                    return;
                if (canSubmit) {
                    // Closes the gate before validating, so a second tap during upload is
                    // ignored.
                    canSubmit = !canSubmit;
                    // Each failed check returns early, and isContentNull sets canSubmit back to
                    // true.
                    if (!isContentNull("标题不能为空！", titlecontent_ed.getText().toString()))
                        return;
                    if (!isContentNull("请选择日期！", date_time.getText().toString()))
                        return;
                    if (!isContentNull("请选择开始时间！", start_time.getText().toString()))
                        return;
                    if (!isContentNull("请选择结束时间！", end_time.getText().toString()))
                        return;
                    if (!isContentNull("计划内容不能为空！", identbeizhu_ed.getText().toString()))
                        return;
                }
                // Only local paths are uploaded; server URLs are merged back in later by
                // mSubmitComapnyInfo.
                ArrayList<String> mSelectPath = new ArrayList<>();
                for (int i = 0; i < mSelectView.getResults().size(); i++) {
                    if (!Utils.mIncluteDomainUrl(mSelectView.getResults()
                            .get(i))) {
                        mSelectPath.add(mSelectView.getResults().get(i));
                    }
                }
                if (mSelectPath.size() > 0) {
                    setLoadingContent("上传图片中");
                }
                // volleyUpload is called even with an empty list, since the save is sent only from
                // its 20840 success callback.
                setLoadingDiaLog(true);
                _Volley().volleyUpload(mSelectPath, 20840, this);
                break;
            case R.id.date_time:
                datetime.show(getFragmentManager(), "datePicker");
                break;
            case R.id.start_time:
                // time must be set before the dialog is shown, because onTimeSet reads it to
                // choose the field.
                time = "start";
                timedate.show(getFragmentManager(), "timePicker");
                break;
            case R.id.end_time:
                time = "end";
                timedate.show(getFragmentManager(), "timePicker");
                break;
        }
    }

    /**
     * Example in edit mode: the grid holds host+"/a.jpg" and a local file, imglist has id 5 with
     * imgUrl "/a.jpg", and the upload returns "up/b.jpg", so path becomes "5|/a.jpg,0|up/b.jpg".
     */
    public void mSubmitComapnyInfo(String mPathUpload) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("title", titlecontent_ed.getText().toString());
        map.put("beginDate", date_time.getText().toString());
        map.put("beginTime", start_time.getText().toString());
        map.put("endTime", end_time.getText().toString());
        map.put("content", identbeizhu_ed.getText().toString());
        map.put("shareId", shName);
        map.put("shareName", addplan.getText().toString().replace("，", ","));

        // Builds a comma list of "id|url" for the kept server images; a URL with no match in
        // imglist is left out.
        String mUploadPath = "";
        // Removing the host makes a shown URL comparable with the relative imgUrl stored by Bind.
        for (int i = 0; i < mSelectView.getResults().size(); i++) {
            if (Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                if (mUploadPath.equals("")) {
                    for (int index = 0; index < imglist.size(); index++) {
                        if (mSelectView.getResults().get(i).replace(Utils.getHost(), "").equals(imglist.get(index).imgUrl)) {
                            mUploadPath = imglist.get(index).id + "|" + imglist.get(index).imgUrl;
                            break;
                        }
                    }
                } else {
                    for (int index = 0; index < imglist.size(); index++) {
                        if (mSelectView.getResults().get(i).replace(Utils.getHost(), "").equals(imglist.get(index).imgUrl)) {
                            mUploadPath += "," + imglist.get(index).id + "|" + imglist.get(index).imgUrl;
                            break;
                        }
                    }
                }
            }
        }
        // No new uploads, so path holds only the kept server images, which is empty when there are
        // none.
        if (mPathUpload.equals("")) {
            map.put("path", mUploadPath);
        } else {
            // Add mode appends the uploaded paths as they are, with no id prefix.
            if (num == 1) {
                map.put("path", mUploadPath.equals("") ? mPathUpload : mUploadPath + "," + mPathUpload);
            } else {
                // Edit mode prefixes each uploaded path with id 0, as in "0|up/b.jpg".
                String mPathID = "";
                for (int k = 0; k < mPathUpload.split(",").length; k++) {
                    if (mPathID.equals("")) {
                        mPathID = 0 + "|" + mPathUpload.split(",")[k];
                    } else {
                        mPathID += "," + 0 + "|" + mPathUpload.split(",")[k];
                    }
                }
                map.put("path", mUploadPath.equals("") ? mPathID : mUploadPath + "," + mPathID);
            }
        }
        // Both requests answer with code 20872; edit mode adds the plan id to the query.
        if (num == 1) {
            setLoadingDiaLog(true);
            _Volley().volleyStringRequest_POST(
                    "/mobileHandle/myproject/calenderprogramme.ashx?action=add", 20872, map, AddPlanActivity.this);
        } else {
            setLoadingDiaLog(true);
            _Volley().volleyStringRequest_POST(
                    "/mobileHandle/myproject/calenderprogramme.ashx?action=edit&id=" + id, 20872, map, AddPlanActivity.this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 10001 replaces the recipient ids, avatars and shown names with the new
        // selection.
        if (requestCode == 1000 && resultCode == 10001) {
            shName = data.getStringExtra("addId");
            addAvtar = data.getStringExtra("addAvtar");
            addplan.setText(data.getStringExtra("addName"));
        } else if (requestCode == 732) {
            // The picker returns its full local selection because the old local paths were passed
            // in as its initial list, so the grid is rebuilt as the kept server URLs plus this
            // list, without duplicates; a cancel leaves the grid as it was.
            if (resultCode == RESULT_OK) {
                ArrayList<String> mPath = data.getStringArrayListExtra("selector_results");
                ArrayList<String> _mPicsView = new ArrayList<String>();
                for (int i = 0; i < gallPics.size(); i++) {
                    _mPicsView.add(gallPics.get(i));
                }
                for (int i = 0; i < mPath.size(); i++) {
                    _mPicsView.add(mPath.get(i));
                }
                mSelectView.setResults(_mPicsView);
            }
        }
    }

    /**
     * The "data" field is read as a string and parsed again as its own JSON object.
     */
    public void Bind(String path) {
        JSONObject json = JSON.parseObject(path);
        json = JSON.parseObject(json.getString("data"));
        titlecontent_ed.setText(json.getString("title"));
        identbeizhu_ed.setText(json.getString("content"));
        date_time.setText(json.getString("beginDate"));
        start_time.setText(json.getString("beginTime"));
        end_time.setText(json.getString("endTime"));
        shName = json.getString("shareid");
        addAvtar = json.getString("imagePathStr");
        // Names arrive comma-separated and are shown with full-width commas, which onClick and
        // mSubmitComapnyInfo turn back into ASCII commas.
        addplan.setText(json.getString("sharename").replace(",", "，"));

        // Each image row adds its id and relative path to imglist and its full URL to gallPics;
        // the grid is set only when imageRows is present.
        JSONArray data = JSON.parseArray(json.getString("imageRows"));
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                JSONObject statusjson = JSON.parseObject(data.get(i)
                        .toString());
                if (statusjson != null) {
                    ImageEntity entity = new ImageEntity();
                    entity.id = statusjson.getIntValue("id");
                    entity.imgUrl = statusjson.getString("path");
                    imglist.add(entity);
                    gallPics.add(Utils.getImageFileUrl(statusjson
                            .getString("path")));
                }
            }
            mSelectView.setResults(gallPics);
        }
    }

    /**
     * Parses recipient rows and joins their avatars, ids and names onto addAvtar, shName and the
     * shown text.
     */
    public void PlanBind(String path) {
        isPlans = new ArrayList<Plan>();
        JSONObject Pjson = JSON.parseObject(path);
        JSONArray data = JSON.parseArray(JSON.parseObject(Pjson.getString("data")).getString("rows"));
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                JSONObject statusjson = JSON.parseObject(data.get(i)
                        .toString());
                if (statusjson != null) {
                    isPlans.add(new Plan(statusjson.getIntValue("id"), statusjson
                            .getString("name"), statusjson
                            .getIntValue("isCheked"), statusjson
                            .getString("pinyin"), statusjson
                            .getString("avatars")));
                }
            }
        }

        // Example: with addAvtar empty and rows with ids 4 and 9 named A and B, shName becomes
        // "4,9" and the text becomes "A，B".
        String name = "";
        for (int i = 0; i < isPlans.size(); i++) {
            if (addAvtar.equals("")) {
                addAvtar = Utils.getImageFileUrl(isPlans.get(i).getAvtars());
                shName = String.valueOf(isPlans.get(i).getId());
                name = isPlans.get(i).getName();
            } else {
                addAvtar = addAvtar + "," + Utils.getImageFileUrl(isPlans.get(i).getAvtars());
                shName = shName + "," + String.valueOf(isPlans.get(i).getId());
                name = name + "，" + isPlans.get(i).getName();
            }
        }
        addplan.setText(name);
    }

    /**
     * Returns true when content is filled in. An empty value or a placeholder text counts as
     * unset, which reopens the submit gate and shows submData.
     */
    boolean isContentNull(String submData, String content) {
        if (content.equals("") || content.equals("---- / -- / --") || content.equals("-- : --")) {
            canSubmit = true;
            DialogBox.alert(this, submData);
            return false;
        }
        return true;
    }

    public static class SetDateDialog extends DialogFragment implements
            DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }

        /**
         * The month is zero-based, so month 0 and day 5 are shown as "01" and "05".
         */
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // Show the chosen date as yyyy-MM-dd
            date_time.setText(isDate(year) + "-" + isDate(month + 1) + "-" + isDate(day));
        }
    }

    /**
     * Shows a 24-hour time picker that starts at the current time.
     */
    public static class SetTimeDialog extends DialogFragment implements
            TimePickerDialog.OnTimeSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current time as the default values for the picker
            final Calendar c = Calendar.getInstance();
            int hour = c.get(Calendar.HOUR_OF_DAY);
            int minute = c.get(Calendar.MINUTE);

            // Create a new instance of TimePickerDialog and return it
            return new TimePickerDialog(getActivity(), this, hour, minute, true);
        }

        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            // Chooses the field from the time flag that onClick set for the tapped view.
            if (time.equals("start")) {
                start_time.setText(isDate(hourOfDay) + ":" + isDate(minute));
            } else {
                end_time.setText(isDate(hourOfDay) + ":" + isDate(minute));
            }
        }
    }

    /**
     * Pads to two digits: 7 becomes "07", while 12 and a year stay unchanged.
     */
    static String isDate(int num) {
        if (num < 10) {
            return "0" + num;
        }
        return num + "";
    }
}
