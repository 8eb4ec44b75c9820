/*
 * Lets a user write a weekly or monthly report (picked by the "class" intent extra), attach up to
 * nine images, choose people to share it with, and then save it or submit it. The save action
 * (onIntentClick) and the submit button both check the required fields, then postPic uploads the
 * local images. The upload response goes to submit, which posts the form. A successful post sends
 * an EventBus bundle, and for a submission also sends a push request, then finishes the screen.
 * The type field carries the save-or-submit choice across these async callbacks. copyId, copyName
 * and copyAvtars hold comma-joined share lists that are kept in step with copyPeoples, whose last
 * entry is the add-person placeholder.
 */
package com.mobile.cloudcubic.home.coordination.workplan.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.workplan.news.beans.PeopleInfo;
import com.mobile.cloudcubic.home.coordination.workplan.old.AddCopyActivity;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddReportWeeklyActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView recyv_add_people;
    /**
     * Used both as the request code for AddCopyActivity and as the adapter's type, which the add
     * tile passes back to addPeople.
     */
    private final int COPY_PEOPLE = 1000;

    /**
     * The result code AddCopyActivity must return for onActivityResult to accept the chosen
     * people.
     */
    private final int GROUP = 10001;

    private TextView tv_title1, tv_title2, tv_title3;

    private EditText et_complete_work, et_summaryWork, et_need_help_work, et_nextWork, et_remark;

    private Button btn_submit;

    private AddInfoRecyclerAdapter copyPeopleAdapter;

    private List<PeopleInfo> copyPeoples;

    /**
     * Combined with "addweekly" or "addmonthly" in onCreate to form postUrl.
     */
    private String postUrlHead = "/mobileHandle/myproject/calenderprogramme.ashx?action=";                          //服务网址头
    private String reportClass = "123";
    private String postUrl;

    /**
     * Sent as the "status" form value and compared in onSuccess and onFailure to tell a submit
     * from a save.
     */
    private final String SUBMIT_SUB = "1";
    private final String SUBMIT_SAVE = "0";

    /**
     * Parallel comma-joined lists: entry i of each belongs to the same person. They start empty,
     * so addPeople opens the picker with nothing preselected.
     */
    private String copyId = "", copyName = "", copyAvtars = "";

    /**
     * Set by postPic before any request starts, and read later by submit, onSuccess and onFailure.
     */
    private String type;

    /**
     * Created once in onCreate and refilled by each submit, so later posts overwrite the same
     * keys.
     */
    private Map<String, String> map;

    private ImageSelectView mSelectView;

    String TAG = "AddReportWeeklyActivity";

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_workplan_coordination_news_add_report_weekly);
        reportClass = getIntent().getStringExtra("class");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSelectView = findViewById(R.id.imgage_select_view);
        mSelectView.setGridNum(9);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                Intent intent = new Intent(AddReportWeeklyActivity.this, ImagesSelectorActivity.class);
                intent.putExtra("selector_max_image_number", 9);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                // Passes the current selection so reopening the picker keeps images already
                // chosen.
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                // The picked paths come back to onActivityResult under request code 732 as
                // "selector_results".
                startActivityForResult(intent, 732);
            }
        });
        mSelectView.clearMargin();
        mSelectView.clearStyle(R.color.trans);
        String ele = "";
        // Only these two values give an action; any other leaves ele empty, so postUrl ends at
        // "action=". A null reportClass would make this String switch throw a
        // NullPointerException.
        switch (reportClass) {
            case "周报":
                ele = "addweekly";
                break;
            case "月报":
                ele = "addmonthly";
                break;
        }
        postUrl = postUrlHead + ele;
        setOperationContent("保存");
        initViews();
        map = new HashMap<>();
    }

    @Override
    protected String setTitleString() {
        return reportClass;
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    private void initViews() {
        recyv_add_people = (RecyclerView) findViewById(R.id.recyv_add_people);
        tv_title1 = (TextView) findViewById(R.id.tv_title1);
        tv_title2 = (TextView) findViewById(R.id.tv_title2);
        tv_title3 = (TextView) findViewById(R.id.tv_title3);
        et_complete_work = (EditText) findViewById(R.id.et_complete_work);
        et_summaryWork = (EditText) findViewById(R.id.et_summaryWork);
        et_need_help_work = (EditText) findViewById(R.id.et_need_help_work);
        et_nextWork = (EditText) findViewById(R.id.et_nextWork);
        et_remark = findViewById(R.id.et_remark);
        btn_submit = (Button) findViewById(R.id.btn_submit);

        // Four people tiles per row.
        GridLayoutManager gm = new GridLayoutManager(this, 4);
        recyv_add_people.setLayoutManager(gm);
        DefaultItemAnimator animator = new DefaultItemAnimator();
        recyv_add_people.setItemAnimator(animator);
        copyPeoples = new ArrayList<>();
        // The adapter's constructor appends the add-person placeholder to copyPeoples, so the list
        // already has one entry.
        copyPeopleAdapter = new AddInfoRecyclerAdapter(copyPeoples, COPY_PEOPLE);
        recyv_add_people.setAdapter(copyPeopleAdapter);

        btn_submit.setOnClickListener(this);

        // Field headings follow the same two report kinds; for any other value the layout's own
        // texts stay.
        switch (reportClass) {
            case "周报":
                tv_title1.setText("本周完成工作");
                tv_title2.setText("本周工作总结");
                tv_title3.setText("下周工作计划");
                break;
            case "月报":
                tv_title1.setText("本月完成工作");
                tv_title2.setText("本月工作总结");
                tv_title3.setText("下月工作计划");
                break;
        }
    }

    /**
     * Uploads only the selected paths for which Utils.mIncluteDomainUrl returns false. The upload
     * runs even when none remain, so every save or submit reaches submit through the 20840
     * callback.
     */
    private void postPic(String itype) {
        type = itype;
        ArrayList<String> m = new ArrayList<String>();
        for (int i = 0; i < mSelectView.getResults().size(); i++) {
            if (!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                m.add(mSelectView.getResults().get(i));
            }
        }
        // The "uploading images" text is only set when there is something to upload; the loading
        // dialog is shown either way.
        if (m.size() > 0) {
            setLoadingContent("上传图片中");
        }
        setLoadingDiaLog(true);
        _Volley().volleyUpload(m, 20840, this);
    }

    /**
     * With an existing selection it sends num 3 plus the current avatar, id and name lists; with
     * none it sends num 1. The result returns under the same request code.
     */
    private void addPeople(int type) {
        Intent intent = new Intent(AddReportWeeklyActivity.this, AddCopyActivity.class);
        Bundle bundle = new Bundle();
        if (type == COPY_PEOPLE) {
            if (!copyName.equals("")) {
                bundle.putInt("num", 3);
                bundle.putString("addAvtar", copyAvtars);
                bundle.putString("addId", copyId);
                bundle.putString("addName", copyName);
            } else {
                bundle.putInt("num", 1);
            }
        }
        intent.putExtra("data", bundle);
        startActivityForResult(intent, type);
    }

    /**
     * Handles the upload response (20840) and the report post (20872). The push request uses 732,
     * which has no case here, so its response is not read.
     */
    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        switch (code) {
            case 20840:
                submit(result);
                break;
            case 20872:
                // A status other than 200 shows the server message and returns, keeping the screen
                // open so the user can retry.
                JSONObject object = Utils.jsonIsTrue(result);
                if (object.getIntValue("status") != 200) {
                    DialogBox.alert(this, object.getString("msg"));
                    return;
                } else if (object.getIntValue("status") == 200) {
                    //刷新工作计划界面
                    Bundle bundle = new Bundle();
                    bundle.putInt("index", 4);
                    bundle.putString("keyword", "");
                    EventBus.getDefault().post(bundle);
                    // A save only shows the message. A submit also asks the server to push a
                    // message for the new record id to copyId, with datatype 2 for weekly and 3
                    // for monthly.
                    if (type.equals(SUBMIT_SAVE)) {
                        ToastUtils.showShortToast(this, object.getString("msg"));
                    } else {
                        Map<String, String> map = new HashMap<>();
                        map.put("id", "" + object.getIntValue("id"));
                        map.put("shareids", copyId);
                        map.put("type", "1");
                        switch (reportClass) {
                            case "周报":
                                map.put("datatype", "2");
                                break;
                            case "月报":
                                map.put("datatype", "3");
                                break;
                        }
                        _Volley().volleyStringRequest_POST("/mobileHandle/myproject/calenderprogramme.ashx?action=pushmessage", 732, map, this);
                        ToastUtils.showShortToast(this, object.getString("msg"));
                    }
                    // Finishes right after sending the push request, without waiting for its
                    // reply.
                    finish();
                }
                // Reached only on status 200, since the other branch returns first.
                Log.e(TAG, "onSuccess: " + result);
                break;

        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        if (type.equals(SUBMIT_SAVE)) {
            ToastUtils.showShortToast(this, "保存失败");
        } else {
            ToastUtils.showShortToast(this, "提交失败");
        }
        Log.e(TAG, "onFailure: " + code);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The submit button posts with status "1".
            case R.id.btn_submit:
                if (nessaryReq())
                    postPic(SUBMIT_SUB);
                break;
        }
    }

    @Override
    protected void onIntentClick(View v) {
        // This path saves with status "0"; it runs the same validation and upload as submit.
        if (nessaryReq())
            postPic(SUBMIT_SAVE);
    }

    /**
     * The upload response string is sent as-is in "path", together with the text fields, the
     * status and the share lists.
     */
    private void submit(String upload) {
        map.put("completedWork", getEtitText(et_complete_work));
        map.put("helpWork", getEtitText(et_need_help_work));
        map.put("remark", getEtitText(et_remark));
        map.put("summaryWork", getEtitText(et_summaryWork));
        map.put("nextWork", getEtitText(et_nextWork));
        map.put("status", type);
        map.put("shareId", copyId);
        map.put("shareName", copyName);
        map.put("path", upload);
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_POST(postUrl, 20872, map, this);
    }

    /**
     * Returns "" when the EditText has no Editable, so the form map never holds null for a text
     * field.
     */
    private String getEtitText(EditText e) {
        if (e.getText() != null) {
            Log.e(TAG, "getEtitText: " + e.getText().toString());
            return e.getText().toString();
        } else {
            return "";
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code from the people picker is ignored, which keeps the current
        // selection.
        if (requestCode == COPY_PEOPLE && resultCode == GROUP) {
            copyPeoples.clear();
            // Full-width commas in the names are turned into ASCII commas before all three lists
            // are split on ",".
            copyName = data.getStringExtra("addName").replace("，", ",");
            copyId = data.getStringExtra("addId");
            copyAvtars = data.getStringExtra("addAvtar");
            String[] names = copyName.split(",");
            // The -1 limit keeps trailing empty strings so blank avatars still line up with names.
            // For example, "a,," gives ["a","",""], but a plain split gives ["a"]. The loop
            // indexes avatars and ids by the names length, so both need at least that many
            // entries.
            String[] avtars = copyAvtars.split(",", -1);
            String[] ids = copyId.split(",");
            for (int i = 0; i < names.length; i++) {
                PeopleInfo info = new PeopleInfo();
                info.name = names[i];
                info.headUrl = avtars[i];
                info.id = ids[i];
                copyPeoples.add(info);
            }
            // The placeholder is added again at the end, because the clear above removed it and
            // the adapter treats the last row as the add tile.
            PeopleInfo info = new PeopleInfo();
            info.name = "添加人员";
            copyPeoples.add(info);
            copyPeopleAdapter.notifyDataSetChanged();
        } else if (requestCode == 732 && resultCode == RESULT_OK) {
            ArrayList<String> paths = data.getStringArrayListExtra("selector_results");
            mSelectView.setResults(paths);
        }
    }

    /**
     * Checks completed work, summary, next plan and help needed, in that order. It stops at the
     * first empty one with its own toast; the remark is optional.
     */
    private boolean nessaryReq() {
        if (et_complete_work.getText() == null || et_complete_work.getText().toString().equals("")) {
            ToastUtils.showShortToast(this, "完成工作不能为空!");
            return false;
        } else if (et_summaryWork.getText() == null || et_summaryWork.getText().toString().equals("")) {
            ToastUtils.showShortToast(this, "工作总结不能为空!");
            return false;
        } else if (et_nextWork.getText() == null || et_nextWork.getText().toString().equals("")) {
            ToastUtils.showShortToast(this, "工作计划不能为空!");
            return false;
        } else if (et_need_help_work.getText() == null || et_need_help_work.getText().toString().equals("")) {
            ToastUtils.showShortToast(this, "协调与帮助不能为空!");
            return false;
        }
        return true;
    }

    /**
     * Shows the chosen people plus a final add tile; tapping a person's avatar removes that person
     * and rebuilds the share strings.
     */
    class AddInfoRecyclerAdapter extends RecyclerView.Adapter<AddInfoRecyclerAdapter.ViewHolder> {

        private List<PeopleInfo> p;

        private int type;

        public AddInfoRecyclerAdapter(List<PeopleInfo> p, int type) {
            this.p = p;
            this.type = type;
            // Appends to the caller's list itself, so copyPeoples and this adapter share one list.
            PeopleInfo info = new PeopleInfo();
            info.name = "添加人员";
            p.add(info);
        }

        @Override
        public AddInfoRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AddInfoRecyclerAdapter.ViewHolder(LayoutInflater.from(AddReportWeeklyActivity.this).inflate(R.layout.home_workplan_coordination_news_daily_details_people_item, parent, false));
        }

        @Override
        public void onBindViewHolder(AddInfoRecyclerAdapter.ViewHolder holder, final int position) {
            holder.tv_nickName.setText(p.get(position).name);
            // The last row is always drawn as the add button with no delete mark.
            if (position == p.size() - 1) {
                holder.delete_view.setVisibility(View.GONE);
                holder.iv_head.setImageDrawable(getResources().getDrawable(R.mipmap.add));
                holder.iv_head.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addPeople(type);
                    }
                });
            } else {
                holder.delete_view.setVisibility(View.VISIBLE);
                // Only people with a non-null headUrl get the remove click and an avatar load. The
                // placeholder's headUrl is never set, and people built in onActivityResult get a
                // string from the split, even if it is empty.
                if (p.get(position).headUrl != null) {
                    holder.iv_head.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // position is fixed at bind time; notifyDataSetChanged below rebinds
                            // every row so the captured positions stay right. For example,
                            // removing A from [A,B,+] leaves [B,+], and the loop (i < 1) sets
                            // copyId to B's id alone.
                            copyPeoples.remove(position);
                            copyId = "";
                            copyName = "";
                            copyAvtars = "";
                            // Stops one short of the size so the placeholder is not joined into
                            // the share strings.
                            for (int i = 0; i < copyPeoples.size() - 1; i++) {
                                if (copyId.equals("")) {
                                    copyId = copyPeoples.get(i).id;
                                    copyName = copyPeoples.get(i).name;
                                    copyAvtars = copyPeoples.get(i).headUrl;
                                } else {
                                    copyId += "," + copyPeoples.get(i).id;
                                    copyName += "," + copyPeoples.get(i).name;
                                    copyAvtars += "," + copyPeoples.get(i).headUrl;
                                }
                            }
                            notifyDataSetChanged();
                        }
                    });
                    ImagerLoaderUtil.getInstance(AddReportWeeklyActivity.this).displayMyImage(p.get(position).headUrl, holder.iv_head, R.drawable.userhead_portrait);
                }
            }
        }

        @Override
        public int getItemCount() {
            return p.size();
        }


        /**
         * The fields are filled in field initializers, which run after super(itemView) has set
         * itemView, so the lookups find the inflated views.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            View delete_view = itemView.findViewById(R.id.delete_view);
            TextView tv_nickName = (TextView) itemView.findViewById(R.id.tv_nickName);
            CircleImageView iv_head = (CircleImageView) itemView.findViewById(R.id.iv_daily_detail_people_pic);

            public ViewHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
