/*
 * Form for writing a follow-up, a reply to one, or a measurement record, chosen by num from the
 * data bundle. The user enters text, may pick a follow-up state, next date and customer level
 * through sub-screens, and attaches up to nine images. Submitting takes two requests in order: the
 * images upload first under flag 20840, and the raw response becomes the path field of the POST
 * that submit builds and sends to getSubmitUrl. The submitting flag spans both requests, so a
 * second tap cannot start a parallel submission. Success broadcasts a refresh and closes the page.
 */
package com.mobile.cloudcubic.home.customer;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.customer.addcustom.ChoseCustomerTypeActivity;
import com.mobile.cloudcubic.home.customer.addcustom.news.ChoseFollowUpStatusActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.WaterMarkImagesSelectorActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 添加跟进 / 回复跟进（num 1 客户跟进，2 回复，3 测量）：与客户详情的跟进一样提交 remarks 与图片 path；
 * 客户详情另带 minDate/maxDate（下次跟进时间可选范围）与 level/levelName（客户等级）
 */
public class AddNewLogActivity extends BaseActivity implements View.OnClickListener {
    private EditText memoEdit, nextDateEdit;
    private TextView stateTx, levelTx;
    private ImageSelectView mSelectView;
    /**
     * stateId and level stay 0 until a picker returns a value; both are sent on every submit.
     */
    private int id, num, replyId, stateId, level;
    private String minDate, maxDate;
    /**
     * True from the first valid tap until the POST answers or either request fails.
     */
    private boolean submitting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        Bundle bundle = getIntent().getBundleExtra("data");
        if (bundle != null) {
            num = bundle.getInt("num");
            // id falls back to projectId when the bundle has no id, and stays 0 with no bundle at
            // all.
            id = bundle.getInt("id", bundle.getInt("projectId"));
            replyId = bundle.getInt("replyId");
        }
        minDate = getIntent().getStringExtra("minDate");
        maxDate = getIntent().getStringExtra("maxDate");
        // 客户详情传 int，客户动态列表传空字符串
        Object levelExtra = getIntent().getExtras() == null ? null : getIntent().getExtras().get("level");
        // Any non-Integer level, such as an empty string, becomes 0, so submit sends level 0.
        level = levelExtra instanceof Integer ? (Integer) levelExtra : 0;
        memoEdit = (EditText) findViewById(R.id.memo_edit);
        nextDateEdit = (EditText) findViewById(R.id.next_date_edit);
        nextDateEdit.setOnClickListener(this);
        stateTx = (TextView) findViewById(R.id.state_tx);
        stateTx.setOnClickListener(this);
        levelTx = (TextView) findViewById(R.id.level_tx);
        levelTx.setText(getIntent().getStringExtra("levelName"));
        levelTx.setOnClickListener(this);
        // The level row only shows when the caller passed levelName; while hidden it can't be
        // changed, and level keeps the value read above.
        if (!getIntent().hasExtra("levelName")) {
            levelTx.setVisibility(View.GONE);
        }
        mSelectView = (ImageSelectView) findViewById(R.id.image_selelt);
        mSelectView.setGridNum(9);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                Intent intent = new Intent(AddNewLogActivity.this, WaterMarkImagesSelectorActivity.class);
                // Up to nine images, matching the grid; the current selection is passed in so it
                // stays ticked in the selector.
                intent.putExtra("selector_max_image_number", 9);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                startActivityForResult(intent, 732);
            }
        });
        // Replies hide state, next date and level, but their default values are still posted.
        if (num == 2) {
            setTitleContent("回复");
            stateTx.setVisibility(View.GONE);
            nextDateEdit.setVisibility(View.GONE);
            levelTx.setVisibility(View.GONE);
        }
        setOperationContent("提交");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.next_date_edit) {
            pickNextDate();
        } else if (v.getId() == R.id.level_tx) {
            startActivityForResult(new Intent(this, ChoseCustomerTypeActivity.class), 4902);
        } else {
            // stateTx is the only other view with this listener; the id goes to the state picker
            // as projectId.
            startActivityForResult(new Intent(this, ChoseFollowUpStatusActivity.class).putExtra("projectId", id), 293);
        }
    }

    /** 下次跟进时间，限定在客户详情给出的 minDate ~ maxDate 之内 */
    private void pickNextDate() {
        // c starts at today and is overwritten with the chosen day, so the dialog always opens on
        // today.
        final Calendar c = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                c.set(year, monthOfYear, dayOfMonth);
                nextDateEdit.setText(DateFormat.format("yyyy-MM-dd", c));
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // Each bound is applied only if it parses; a missing or malformed value leaves that side
        // open.
        Date min = parseDate(minDate), max = parseDate(maxDate);
        if (min != null) {
            dialog.getDatePicker().setMinDate(min.getTime());
        }
        if (max != null) {
            dialog.getDatePicker().setMaxDate(max.getTime());
        }
        dialog.setTitle("下次跟进时间");
        dialog.show();
    }

    /**
     * Returns null for an empty or unparseable value instead of throwing; a parsed date is local
     * midnight of that day.
     */
    private static Date parseDate(String date) {
        if (TextUtils.isEmpty(date)) {
            return null;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both pickers answer with resultCode 293 and choseId/choseName; the request code tells
        // which field to fill.
        if (requestCode == 293 && resultCode == 293) {
            stateId = data.getIntExtra("choseId", 0);
            stateTx.setText(data.getStringExtra("choseName"));
        } else if (requestCode == 4902 && resultCode == 293) {
            level = data.getIntExtra("choseId", 0);
            levelTx.setText(data.getStringExtra("choseName"));
        } else {
            // Anything else, including the image selector's 732, goes to the image view so it can
            // update its selection.
            mSelectView.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    protected void onIntentClick(View view) {
        String memo = memoEdit.getText().toString();
        // Whitespace-only text is rejected before the guard, so it never locks the form.
        if (TextUtils.isEmpty(memo.trim())) {
            ToastUtils.showShortCenterToast(this, "请输入跟进内容");
            return;
        }
        if (submitting) {
            return;
        }
        submitting = true;
        // The loading dialog covers the upload; submit switches its text once the POST starts.
        setLoadingContent("上传图片中");
        setLoadingDiaLog(true);
        // 图片先上传，回复 20840 的内容作为 path 提交
        _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
    }

    private void submit(String photoList) {
        Map<String, String> map = new HashMap<>();
        map.put("remarks", memoEdit.getText().toString());
        // photoList is the upload response string as received, not a parsed list.
        map.put("path", "" + photoList);
        // Empty when no next date was picked.
        map.put("trackingTime", nextDateEdit.getText().toString());
        map.put("trackingState", stateId + "");
        map.put("level", level + "");
        setLoadingContent("数据提交中");
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_POST(getSubmitUrl(num, id, replyId), 355, map, this);
    }

    /** 提交接口：与客户详情的跟进相同（replyId 为回复） */
    protected String getSubmitUrl(int num, int id, int replyId) {
        // num 3 posts to the measurement handler. Other values post to the customer follow-up
        // handler, with replyId only for num 2: num 2, id 5 and replyId 9 give
        // projectid=5&replyId=9.
        if (num == 3) {
            return "/mobileHandle/myproject/measurement.ashx?action=add&projectid=" + id;
        }
        return "/mobileHandle/client/mymerchandisdetail.ashx?projectid=" + id + (num == 2 ? "&replyId=" + replyId : "");
    }

    @Override
    public void onSuccess(String result, int flag) {
        setLoadingDiaLog(false);
        // The upload answer chains straight into submit and returns without clearing submitting,
        // so the guard also holds during the POST.
        if (flag == 20840) {
            submit(result);
            return;
        }
        submitting = false;
        JSONObject obj = Utils.jsonIsTrue(result);
        if (obj.getIntValue("status") == 200) {
            Utils.ISDISCIP = 1;
            // 客户详情与客户动态列表的跟进页收到后重新加载
            sendBroadcast(new Intent("project_customer_follow_refresh").setPackage(getPackageName()).putExtra("isDown", id));
            ToastUtils.showShortCenterToast(this, obj.getString("msg"));
            finish();
        } else {
            // A failed status keeps the form open with its input, and submitting is already
            // cleared so the user can try again.
            DialogBox.alert(this, obj.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object result, int flag) {
        setLoadingDiaLog(false);
        // Clears the guard after a failure of either request so the user can submit again; the
        // images are uploaded again on that retry.
        submitting = false;
        Config.setRequestFailure(this, result);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // Supplies the layout containing every view that onCreate looks up.
        setContentView(R.layout.home_customer_addnewlog_activity);
    }

    @Override
    protected String setTitleString() {
        return "添加跟进";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }
}
