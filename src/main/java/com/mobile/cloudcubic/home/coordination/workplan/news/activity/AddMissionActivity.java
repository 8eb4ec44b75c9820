/*
 * Lets the user compose a task (title, start and end time, content, images, executors and copied
 * people) and send it to the server. The submit button and onIntentClick both validate the form
 * and then call postPic. postPic uploads newly picked images under code 20840, and onSuccess hands
 * that response to submit, which posts the task under code 20872 with status "1" for submit or "0"
 * for save. On success it broadcasts a Bundle on EventBus, also posts a push message for a submit,
 * and finishes. Executors and copied people are kept both as PeopleInfo lists for two grid
 * adapters and as comma-joined id/name/avatar strings, which picker results and the adapter's
 * remove clicks rewrite.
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
import android.widget.ImageButton;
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
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.dialog.DateTimeDialog;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import io.rong.eventbus.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新增任务
 * */
public class AddMissionActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView recyv_add_people;
    private RecyclerView recyv_executor_people;
    private ImageButton iv_start_time;
    private EditText et_start_time;
    private ImageButton iv_end_time;
    private EditText et_end_time;
    private EditText et_title;
    private EditText et_missionContent;
    private Button btn_submit;
    /**
     * Both adapters hold the same list objects as excuterPeoples and copyPeoples, so changes made
     * to those lists show after notifyDataSetChanged.
     */
    private AddInfoRecyclerAdapter excuteAdapter, copyPeopleAdapter;
    /**
     * Each list ends with a "添加人员" placeholder entry that renders as the add button, with real
     * people before it, so size() <= 1 means nobody has been chosen.
     */
    private List<PeopleInfo> excuterPeoples, copyPeoples;
    /**
     * Request parameters for the addtask POST. The map is created once in onCreate and reused, and
     * each submit overwrites the same keys.
     */
    private Map<String, String> map;
    /**
     * SUBMIT_SUB and SUBMIT_SAVE become the "status" parameter. The copy* and excutor* strings
     * hold comma-joined ids, names and avatar URLs in matching order and start empty.
     */
    private String postUrl, postUrlHead = "/mobileHandle/myproject/calenderprogramme.ashx?action=",
            SUBMIT_SUB = "1", SUBMIT_SAVE = "0", copyId = "",
            copyName = "", copyAvtars = "", excutorId = "",
            excutorName = "", excutorAvtars = "";
    private ImageSelectView mSelectView;
    /**
     * These two codes serve both as adapter types and as request codes for the person picker, so
     * onActivityResult can route results by requestCode.
     */
    private final int COPY_PEOPLE = 1000;
    private final int EXCUTER_PEOPLE = 999;
    private static String selectTime;
    /**
     * Set by postPic to SUBMIT_SUB or SUBMIT_SAVE, then read by submit, onSuccess and onFailure to
     * choose the status value and the messages.
     */
    private String type;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_workplan_coordination_news_add_mission);
    }

    @Override
    protected String setTitleString() {
        return "添加任务";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOperationContent("保存");
        mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
        // Nine grid cells, matching the nine-image limit passed to the selector below.
        mSelectView.setGridNum(9);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                // 打开图片选择界面
                Intent intent = new Intent(AddMissionActivity.this, ImagesSelectorActivity.class);
                intent.putExtra("selector_max_image_number", 9);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                // Passing the current results lets the selector reopen with earlier picks marked.
                // The chosen list comes back to onActivityResult under request code 732.
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                startActivityForResult(intent, 732);
            }
        });
        mSelectView.clearMargin();
        mSelectView.clearStyle(R.color.trans);
        // Task creation goes to the addtask action of the shared handler path.
        postUrl = postUrlHead + "addtask";
        setOperationContent("保存");
        // initViews must run before anything touches the RecyclerViews or EditTexts. map is
        // created afterwards and is first needed when submit runs.
        initViews();
        map = new HashMap<String, String>();
    }

    /**
     * Binds the views, gives both people grids four columns, and creates each adapter; each
     * adapter's constructor appends the placeholder entry to its list.
     */
    private void initViews() {
        recyv_add_people = (RecyclerView) findViewById(R.id.recyv_add_people);
        recyv_executor_people = (RecyclerView) findViewById(R.id.recyv_executor_people);
        iv_start_time = (ImageButton) findViewById(R.id.iv_start_time);
        iv_end_time = (ImageButton) findViewById(R.id.iv_end_time);
        et_start_time = (EditText) findViewById(R.id.et_start_time);
        et_end_time = (EditText) findViewById(R.id.et_end_time);
        et_title = (EditText) findViewById(R.id.et_title);
        et_missionContent = (EditText) findViewById(R.id.et_missionContent);
        btn_submit = (Button) findViewById(R.id.btn_submit);

        recyv_add_people.setLayoutManager(new GridLayoutManager(this, 4));
        recyv_executor_people.setLayoutManager(new GridLayoutManager(this, 4));
        recyv_add_people.setItemAnimator(new DefaultItemAnimator());
        recyv_executor_people.setItemAnimator(new DefaultItemAnimator());

        excuterPeoples = new ArrayList<>();
        copyPeoples = new ArrayList<>();
        excuteAdapter = new AddInfoRecyclerAdapter(excuterPeoples, EXCUTER_PEOPLE);
        copyPeopleAdapter = new AddInfoRecyclerAdapter(copyPeoples, COPY_PEOPLE);

        recyv_executor_people.setAdapter(excuteAdapter);
        recyv_add_people.setAdapter(copyPeopleAdapter);

        btn_submit.setOnClickListener(this);
        iv_start_time.setOnClickListener(this);
        iv_end_time.setOnClickListener(this);
    }

    /**
     * Starts the two-step send by recording the mode in type and collecting the selected paths for
     * which Utils.mIncluteDomainUrl returns false. It uploads these under code 20840, and the
     * upload response later reaches submit through onSuccess.
     */
    private void postPic(String itype) {
        type = itype;
        ArrayList<String> path = new ArrayList<String>();
        for (int i = 0; i < mSelectView.getResults().size(); i++) {
            if (!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i)))
                path.add(mSelectView.getResults().get(i));
        }
        // The "uploading images" text is set only when there are files, but the loading dialog is
        // shown and the upload issued even when path is empty.
        if(path.size() > 0) setLoadingContent("上传图片中");
        setLoadingDiaLog(true);
        _Volley().volleyUpload(path, 20840, this);
    }

    /**
     * Opens AddCopyActivity for executors or for copied people. The request code is the type
     * itself, so the result lands in the matching branch of onActivityResult.
     */
    private void addPeople(int type) {
        Intent intent = new Intent(this, AddCopyActivity.class);
        Bundle bundle = new Bundle();
        switch (type) {
            case EXCUTER_PEOPLE:
                // If a selection already exists, num 3 plus the current comma strings hands the
                // picker the prior choice; otherwise only num 1 is sent.
                if (!excutorName.equals("")) {
                    bundle.putInt("num", 3);
                    bundle.putString("addAvtar", excutorAvtars);
                    bundle.putString("addId", excutorId);
                    bundle.putString("addName", excutorName);
                } else bundle.putInt("num", 1);
                // MemberType 1 is added only for the executor picker.
                intent.putExtra("MemberType", 1);
                break;
            case COPY_PEOPLE:
                if (!copyName.equals("")) {
                    bundle.putInt("num", 3);
                    bundle.putString("addAvtar", copyAvtars);
                    bundle.putString("addId", copyId);
                    bundle.putString("addName", copyName);
                } else bundle.putInt("num", 1);
                break;
        }
        intent.putExtra("data", bundle);
        startActivityForResult(intent, type);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // Runs the same validation and no-executor confirmation as the submit button but sends
        // with SUBMIT_SAVE, so the server receives status "0" and no push message follows.
        if(nessaryReq()){
            // Only the placeholder is present, so no executor has been chosen. The dialog asks the
            // user to accept being the default executor, and cancel does nothing.
            if(excuterPeoples.size() <= 1){
                new AlertDialog(this).builder().setTitle(getResources().getString(R.string.activity_name))
                        .setMsg("您还未选择执行人，确认将默认自己为执行人。您确认要进行此操作吗？")
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                postPic(SUBMIT_SAVE);

                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
            } else postPic(SUBMIT_SAVE);
        }
    }

    @Override
    public void onSuccess(String result, int code) {
        // Both request codes hide the loading dialog first; submit shows it again for the second
        // request.
        setLoadingDiaLog(false);
        switch (code) {
            // Response to the task POST sent by submit.
            case 20872:
                JSONObject object = Utils.jsonIsTrue(result);
                if (object.getIntValue("status") != 200)
                    DialogBox.alert(this, object.getString("msg"));
                else if (object.getIntValue("status") == 200) {
                    Bundle bundle = new Bundle();
                    // After a successful save or submit, EventBus subscribers receive index 4 with
                    // an empty keyword.
                    bundle.putInt("index", 4);
                    bundle.putString("keyword", "");
                    EventBus.getDefault().post(bundle);
                    if(type.equals(SUBMIT_SAVE)){
                        ToastUtils.showShortToast(this, object.getString("msg"));
                    } else {
                        // For a submit, a second POST to pushmessage sends the new task id with
                        // the current copy and executor ids. The activity finishes right after
                        // queuing it, without waiting for its reply.
                        Map map = new HashMap<String, String>();
                        map.put("id", object.getIntValue("id") + "");
                        map.put("shareids", copyId);
                        map.put("executorId", excutorId);
                        map.put("type", "1");
                        map.put("datatype", "0");
                        _Volley().volleyStringRequest_POST("/mobileHandle/myproject/calenderprogramme.ashx?action=pushmessage",
                                732, map, this);
                        ToastUtils.showShortToast(this, object.getString("msg"));
                    }
                    finish();
                    Log.e(TAG, "onSuccess: " + result + "  ");
                }
                break;
            // Upload finished: its raw response becomes the "path" parameter of the task POST.
            case 20840:
                submit(result);
                break;
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        // type tells whether the failed request belonged to a save or a submit, which picks the
        // toast text.
        if(type.equals(SUBMIT_SAVE)){
            ToastUtils.showShortToast(this, "保存失败");
        } else {
            ToastUtils.showShortToast(this, "提交失败");
        }
        Log.e(TAG, "onFailure: " + code);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                if(nessaryReq()){
                    if(excuterPeoples.size() <= 1){
                        new AlertDialog(this).builder().setTitle(getResources().getString(R.string.activity_name))
                                .setMsg("您还未选择执行人，确认将默认自己为执行人。您确认要进行此操作吗？")
                                .setPositiveButton("确认", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        postPic(SUBMIT_SUB);

                                    }
                                }).setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).show();
                    } else postPic(SUBMIT_SUB);
                }
                break;
            case R.id.iv_end_time:
                // An end time can only be picked once a start time exists, because the check below
                // parses the start field.
                if(!(et_start_time.getText() != null && !et_start_time.getText().toString().equals("")))
                    ToastUtils.showShortToast(this, "请先选择开始时间");
                else
                    new DateTimeDialog(this).setOnDateTimePickerListen(new DateTimeDialog.GetDateTimeListen() {
                        @Override
                        public void getDateTime(String dateTime) {
                            SimpleDateFormat sdf0 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                            try {
                                Date end = sdf0.parse(dateTime);
                                Date start = sdf0.parse(et_start_time.getText().toString());
                                // Both values use "yyyy-MM-dd HH:mm". An end equal to the start is
                                // accepted; an earlier one is rejected and leaves the field
                                // unchanged.
                                if(end.getTime() < start.getTime()){
                                    ToastUtils.showShortToast(AddMissionActivity.this, "截止时间不能小于开始时间！");
                                } else {
                                    et_end_time.setText(dateTime);
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }).show();

                break;
            case R.id.iv_start_time:
                new DateTimeDialog(this).setOnDateTimePickerListen(new DateTimeDialog.GetDateTimeListen() {
                    @Override
                    public void getDateTime(String dateTime) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        try {
                            Date start = sdf.parse(dateTime);//选中时间
                            // Formatting and then parsing the current time drops the seconds, so
                            // the current minute still counts. At 10:30:45, now becomes 10:30, so
                            // picking 10:30 is accepted and 10:29 is rejected.
                            Date end = sdf.parse(sdf.format(new Date()));
                            if(start.getTime() < end.getTime()){
                                ToastUtils.showShortToast(AddMissionActivity.this, "开始时间不能小于当前时间！");
                            } else {
                                et_start_time.setText(dateTime);
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }).show();
                break;
        }
    }

    /**
     * Fills the reused map from the form and the comma-joined people strings, adds the
     * uploaded-image response as path, and posts to addtask with code 20872.
     */
    private void submit(String upload) {
        map.put("title", getEtitText(et_title));
        map.put("beginDate", getEtitText(et_start_time));
        map.put("endDate", getEtitText(et_end_time));
        map.put("remark", getEtitText(et_missionContent));
        map.put("status", type);
        map.put("shareId", copyId);
        map.put("shareName", copyName);
        map.put("executor", excutorId);
        map.put("path", upload);
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_POST(postUrl, 20872, map, this);
    }

    /**
     * Returns the field's text, or "" when getText() is null, so values taken from here are never
     * null.
     */
    private String getEtitText(EditText e) {
        if (e.getText() != null) {
            Log.e(TAG, "getEtitText: " + e.getText().toString());
            return e.getText().toString();
        } else return "";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker signals a confirmed choice with result code 10001; any other result code
        // leaves the lists unchanged.
        if (requestCode == COPY_PEOPLE && resultCode == 10001) {
            copyPeoples.clear();
            // Full-width commas in names become ASCII commas, so all three strings split on the
            // same separator. The list is cleared first and rebuilt with the placeholder last.
            copyName = data.getStringExtra("addName").replace("，", ",");
            copyId = data.getStringExtra("addId");
            copyAvtars = data.getStringExtra("addAvtar");
            String[] names = copyName.split(",");
            // Limit -1 keeps trailing empty avatars, so indexes line up with names: "u1," splits
            // into ["u1", ""], two entries instead of one.
            String[] avtars = copyAvtars.split(",", -1);
            String[] ids = copyId.split(",");
            for (int i = 0; i < names.length; i++) {
                PeopleInfo info = new PeopleInfo();
                info.name = names[i];
                info.headUrl = avtars[i];
                info.id = ids[i];
                copyPeoples.add(info);
            }
            // Re-adding the placeholder keeps the add button as the last grid item.
            PeopleInfo peopleInfo = new PeopleInfo();
            peopleInfo.name = "添加人员";
            copyPeoples.add(peopleInfo);
            copyPeopleAdapter.notifyDataSetChanged();

        } else if (requestCode == EXCUTER_PEOPLE && resultCode == 10001) {
            excuterPeoples.clear();
            excutorName = data.getStringExtra("addName").replace("，", ",");
            excutorId = data.getStringExtra("addId");
            excutorAvtars = data.getStringExtra("addAvtar");
            String[] names = excutorName.split(",");
            String[] avtars = excutorAvtars.split(",", -1);
            String[] ids = excutorId.split(",");
            for (int i = 0; i < names.length; i++) {
                PeopleInfo info = new PeopleInfo();
                info.name = names[i];
                info.headUrl = avtars[i];
                info.id = ids[i];
                excuterPeoples.add(info);
            }
            PeopleInfo peopleInfo = new PeopleInfo();
            peopleInfo.name = "添加人员";
            excuterPeoples.add(peopleInfo);
            excuteAdapter.notifyDataSetChanged();
        } else if (requestCode == 732 && resultCode == RESULT_OK) {
            ArrayList<String> results = data.getStringArrayListExtra("selector_results");
            mSelectView.setResults(results);
        }
    }

    /**
     * Checks title, start time, end time and content in that order. The first empty field shows
     * its toast and stops the remaining checks.
     */
    private boolean nessaryReq() {
        if (!(et_title.getText() != null && !et_title.getText().toString().equals(""))){
            ToastUtils.showShortToast(this, "标题不能为空!");
            return false;
        }
        if (!(et_start_time.getText() != null && !et_start_time.getText().toString().equals(""))){
            ToastUtils.showShortToast(this, "开始时间不能为空!");
            return false;
        }
        if (!(et_end_time.getText() != null && !et_end_time.getText().toString().equals(""))){
            ToastUtils.showShortToast(this, "截止时间不能为空!");
            return false;
        }
        if (!(et_missionContent.getText() != null && !et_missionContent.getText().toString().equals(""))){
            ToastUtils.showShortToast(this, "任务内容不能为空!");
            return false;
        }
        return true;
    }

    String TAG = "AddMissionActivity";

    /**
     * Grid adapter for one people list; type decides whether clicks act on the executor state or
     * the copy state.
     */
    class AddInfoRecyclerAdapter extends RecyclerView.Adapter<AddInfoRecyclerAdapter.ViewHolder> {
        private List<PeopleInfo> p;
        private int type;

        /**
         * Appends the placeholder to the list passed in, so each list given here gains the add
         * entry at its end.
         */
        public AddInfoRecyclerAdapter(List<PeopleInfo> p, int type) {
            this.p = p;
            this.type = type;
            PeopleInfo info = new PeopleInfo();
            info.name = "添加人员";
            this.p.add(info);
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            View delete_view;
            TextView tv_nickName;
            CircleImageView iv_head;

            public ViewHolder(View itemView) {
                super(itemView);
                delete_view = itemView.findViewById(R.id.delete_view);
                tv_nickName = (TextView) itemView.findViewById(R.id.tv_nickName);
                iv_head = (CircleImageView) itemView.findViewById(R.id.iv_daily_detail_people_pic);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder holder = new ViewHolder(LayoutInflater.from(AddMissionActivity.this).
                    inflate(R.layout.home_workplan_coordination_news_daily_details_people_item, parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.tv_nickName.setText(p.get(position).name);
            // The last position holds the placeholder. It hides the delete mark, shows the add
            // icon and opens the picker for this adapter's type.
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
                // Entries with a null headUrl, such as the placeholder, get neither a remove
                // listener nor an image load.
                if (p.get(position).headUrl != null) {
                    holder.iv_head.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (type) {
                                case EXCUTER_PEOPLE:
                                    // Removes the tapped person, then rebuilds the comma strings
                                    // from the remaining entries, skipping the trailing
                                    // placeholder. For example, [A, B, add] minus A leaves [B,
                                    // add], so excutorId becomes B's id.
                                    excuterPeoples.remove(position);
                                    excutorId = "";
                                    excutorName = "";
                                    excutorAvtars = "";
                                    for (int j = 0; j < excuterPeoples.size() - 1; j++) {
                                        if (excutorId.equals("")) {
                                            excutorId = excuterPeoples.get(j).id;
                                            excutorName = excuterPeoples.get(j).name;
                                            excutorAvtars = excuterPeoples.get(j).headUrl;
                                        } else {
                                            excutorId += "," + excuterPeoples.get(j).id;
                                            excutorName += "," + excuterPeoples.get(j).name;
                                            excutorAvtars += "," + excuterPeoples.get(j).headUrl;
                                        }
                                    }
                                    // Rebinding every row refreshes the final positions captured
                                    // by the click listeners after a removal.
                                    AddInfoRecyclerAdapter.this.notifyDataSetChanged();
                                    break;
                                case COPY_PEOPLE:
                                    // Same rebuild for the copy list, keeping copyId, copyName and
                                    // copyAvtars in the order of copyPeoples.
                                    copyPeoples.remove(position);
                                    copyId = "";
                                    copyName = "";
                                    copyAvtars = "";
                                    for (int j = 0; j < copyPeoples.size() - 1; j++) {
                                        if (copyId.equals("")) {
                                            copyId = copyPeoples.get(j).id;
                                            copyName = copyPeoples.get(j).name;
                                            copyAvtars = copyPeoples.get(j).headUrl;
                                        } else {
                                            copyId += "," + copyPeoples.get(j).id;
                                            copyName += "," + copyPeoples.get(j).name;
                                            copyAvtars += "," + copyPeoples.get(j).headUrl;
                                        }
                                    }
                                    AddInfoRecyclerAdapter.this.notifyDataSetChanged();
                                    break;
                            }
                        }
                    });
                    // Loads the avatar into the circular view, falling back to the default
                    // portrait drawable.
                    ImagerLoaderUtil.getInstance(AddMissionActivity.this).displayMyImage(p.get(position).headUrl, holder.iv_head, R.drawable.userhead_portrait);
                }

            }

        }

        @Override
        public int getItemCount() {
            // The count includes the placeholder entry, so it is one more than the number of
            // chosen people.
            return p.size();
        }
    }
}
