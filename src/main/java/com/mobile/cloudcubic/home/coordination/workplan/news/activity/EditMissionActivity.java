/*
 * Loads an existing task by id, fills the title, start and end times, content, image grid and two
 * people lists (participants and executors), then lets the user edit and resend it. Control runs
 * from onCreate's detail GET (code 355) into bindInfo; saving or submitting goes through
 * nessaryReq, postPic (upload, code 20840), submit (edit POST, code 20872) and back to onSuccess,
 * which posts EventBus events and closes the page. Each people list is kept in step with
 * comma-joined id, name and avatar strings, and each list ends with a "添加人员" placeholder item that
 * opens the picker. The date and time dialogs are static nested classes, so they pass the chosen
 * value through the static fields selectTime and timeTpye and write it into the static EditTexts.
 */
package com.mobile.cloudcubic.home.coordination.workplan.news.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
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

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 修改任务Page
 */

public class EditMissionActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView recyv_add_people,recyv_executor_people;
    private ImageView iv_start_time,iv_end_time;
    /**
     * Static so the static nested dialog classes can write the picked time into them; initViews
     * points them at the views of the most recently created instance.
     */
    private static EditText et_start_time,et_end_time;
    private EditText et_title,et_missionContent;
    private Button btn_submit;
    private ImageSelectView mSelectView;
    private List<PeopleInfo> copyPeoples;
    private List<PeopleInfo> excuterPeoples;
    private AddInfoRecyclerAdapter excuteAdapter,copyPeopleAdapter;
    private String id;
    /**
     * Server image URLs. bindInfo fills it from the task detail, and the camera click rebuilds it
     * from the grid's current results so the photo result can put these remote images back in
     * front of the new picks.
     */
    private ArrayList<String> gallPics = new ArrayList<>();
    private String postUrl ;
    private String postUrlHead = "/mobileHandle/myproject/calenderprogramme.ashx?action=";
    private String type;
    /**
     * Value sent as "status" in submit: "1" submits, "0" saves a draft. It also decides the
     * success and failure toasts and whether the push request is sent.
     */
    private String SUBMIT_SUB = "1";
    private String SUBMIT_SAVE = "0";
    /**
     * Date part "yyyy-MM-dd", written by SetDateDialog.onDateSet and read by
     * SetTimeDialog.onTimeSet when it builds the full time string.
     */
    private static String selectTime;
    /**
     * 1 while the start time is being picked, 2 while the end time is; set in onClick before the
     * date dialog opens and read in onTimeSet.
     */
    private static int timeTpye;
    /**
     * COPY_PEOPLE and EXCUTER_PEOPLE are the request codes for the people picker and the adapter
     * type values; GROUP is the result code the picker must return for its extras to be read.
     */
    private final int COPY_PEOPLE = 1000,EXCUTER_PEOPLE = 999,GROUP=10001;
    /**
     * Form fields of the edit POST, filled by submit; created in onCreate after initViews.
     */
    private Map<String, String> map;

    /**
     * Comma-joined participant ids, names and avatars, parallel to copyPeoples without its
     * placeholder; an empty copyName means nobody is chosen yet, which addPeople checks.
     */
    private String copyId = "",copyName = "",copyAvtars = ""; //参与人
    /**
     * Same comma-joined strings for the executors, parallel to excuterPeoples and sent as
     * "executor".
     */
    private String excutorId = "",excutorName = "",excutorAvtars = "";

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_workplan_coordination_news_add_mission);
        // Task id, used in both the detail GET and the edit POST query string.
        id = getIntent().getStringExtra("id");
    }

    @Override
    protected String setTitleString() {
        return "编辑任务";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOperationContent("保存");
        mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
        // Grid limit of 9, which the picker limit 9-num below keeps.
        mSelectView.setGridNum(9);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                // Splits the grid's current results: entries containing the domain URL are already
                // on the server, so they are counted and kept in gallPics; local paths go to the
                // picker as its initial selection. With 3 remote and 2 local images, the picker
                // allows 6 and starts with the 2 local paths checked.
                gallPics.clear();
                ArrayList<String> backPicList=new ArrayList<String>();
                int num = 0;
                for(int i=0;i<mSelectView.getResults().size();i++){
                    if(!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))){
                        backPicList.add(mSelectView.getResults().get(i));
                    }else {
                        num++;
                        gallPics.add(mSelectView.getResults().get(i));
                    }
                }
                Intent imgIntent = new Intent(EditMissionActivity.this, ImagesSelectorActivity.class);
                // max number of images to be selected
                imgIntent.putExtra("selector_max_image_number", 9-num);
                // min size of image which will be shown; to filter tiny images (mainly icons)
                imgIntent.putExtra("selector_min_image_size", 100000);
                // show camera or not
                imgIntent.putExtra("selector_show_camera", true);
                // pass current selected images as the initial value
                imgIntent.putStringArrayListExtra("selector_initial_selected_list", backPicList);
                // Result comes back in onActivityResult under request code 732.
                startActivityForResult(imgIntent, 732);
            }
        });
        mSelectView.clearMargin();
        mSelectView.clearStyle(R.color.trans);
        postUrl = postUrlHead+"edittask";
        // A "status" extra of 0 marks a draft; onIntentClick checks the same extra before saving.
        if(getIntent().getIntExtra("status",0)==0){//修改草稿
            setOperationContent("保存");
        }
        // initViews must run before the detail reply reaches bindInfo, because bindInfo uses the
        // lists and adapters it creates. The GET below answers in onSuccess with code 355.
        initViews();
        map = new HashMap<>();
        String url = postUrlHead+"newdetail"+"&id="+id;
        _Volley().volleyRequest_GET(url, 355, this);
    }

//    编辑任务内容
    private void bindInfo(String result){
        // onSuccess has already checked status 200. Each image row's path is turned into a full
        // URL, so mIncluteDomainUrl later treats these images as remote and they are not uploaded
        // again.
        JSONObject json = Utils.jsonIsTrue(result);
        JSONObject data = json.getJSONObject("data");
        JSONArray imageRows = JSON.parseArray(data.getString("imageRows"));
        if(imageRows!=null){
            for(int i=0;i<imageRows.size();i++){
                JSONObject score = JSON.parseObject(imageRows.get(i).toString());
                if(score!=null){
                    gallPics.add(Utils.getImageFileUrl(score.getString("path")));
                }
            }
            mSelectView.setResults(gallPics);
        }
        et_title.setText(data.getString("title"));
        et_start_time.setText(data.getString("beginTime"));
        et_end_time.setText(data.getString("endTime"));
        et_missionContent.setText(data.getString("content"));
        JSONArray shirerowss = data.getJSONArray("allShireId");
        // Drops the trailing placeholder that the adapter constructor added, so the loaded people
        // go before the placeholder that is added back at the end.
        if(copyPeoples.size()>0){
            copyPeoples.remove(copyPeoples.size()-1);
        } if(excuterPeoples.size()>0){
            excuterPeoples.remove(excuterPeoples.size()-1);
        }
        for (int i = 0; i<shirerowss.size(); i++){
            JSONObject score = shirerowss.getJSONObject(i);
            PeopleInfo info = new PeopleInfo();
            info.name = score.getString("name");
            info.headUrl = score.getString("avatars");
            info.id = score.getString("id");
            // The first value sets the string and later ones add a comma first; ids 5 then 8 give
            // "5,8".
            if(copyId.equals("")) copyId = score.getString("id");
            else copyId =copyId + ","+ score.getString("id").trim();
            if(copyName.equals("")) copyName = score.getString("name");
            else copyName =copyName + ","+ score.getString("name").trim();
            if(copyAvtars.equals("")) copyAvtars = score.getString("avatars");
            else copyAvtars =copyAvtars + ","+ score.getString("avatars").trim();
            copyPeoples.add(info);
        }
        JSONArray excutorrows = data.getJSONArray("allExecutor");
        for (int i = 0; i<excutorrows.size(); i++){
            JSONObject score = excutorrows.getJSONObject(i);
            PeopleInfo info = new PeopleInfo();
            info.name = score.getString("name");
            info.headUrl = score.getString("avatars");
            info.id = score.getString("id");
            if(excutorId.equals("")) excutorId = score.getString("id");
            else excutorId =excutorId + ","+ score.getString("id").trim();
            if(excutorName.equals("")) excutorName = score.getString("name");
            else excutorName =excutorName + ","+ score.getString("name").trim();
            if(excutorAvtars.equals("")) excutorAvtars = score.getString("avatars");
            else excutorAvtars =excutorAvtars + ","+ score.getString("avatars").trim();
            excuterPeoples.add(info);
        }
        // One PeopleInfo object is the placeholder for both lists. It has a name but no headUrl or
        // id, which keeps it out of the remove click path.
        PeopleInfo info = new PeopleInfo();
        info.name = "添加人员";
        copyPeoples.add(info);
        copyPeopleAdapter.notifyDataSetChanged();
        excuterPeoples.add(info);
        excuteAdapter.notifyDataSetChanged();
    }

    private void initViews(){
        recyv_add_people = (RecyclerView) findViewById(R.id.recyv_add_people);
        recyv_executor_people = (RecyclerView) findViewById(R.id.recyv_executor_people);
        iv_start_time = (ImageView) findViewById(R.id.iv_start_time);
        iv_end_time = (ImageView)findViewById(R.id.iv_end_time);
        et_start_time = (EditText) findViewById(R.id.et_start_time);
        et_end_time = (EditText) findViewById(R.id.et_end_time);
        et_title = (EditText) findViewById(R.id.et_title);
        et_missionContent = (EditText) findViewById(R.id.et_missionContent);
        btn_submit = (Button)findViewById(R.id.btn_submit);
        // Both people grids show four avatars per row.
        recyv_add_people.setLayoutManager(new GridLayoutManager(this,4));
        recyv_executor_people.setLayoutManager(new GridLayoutManager(this,4));
        excuterPeoples = new ArrayList<>();
        copyPeoples = new ArrayList<>();
        // Each adapter's constructor appends a placeholder, so both lists start with one item
        // before any data arrives.
        excuteAdapter = new AddInfoRecyclerAdapter(excuterPeoples,EXCUTER_PEOPLE);
        copyPeopleAdapter = new AddInfoRecyclerAdapter(copyPeoples,COPY_PEOPLE);
        recyv_executor_people.setAdapter(excuteAdapter);
        recyv_add_people.setAdapter(copyPeopleAdapter);
        btn_submit.setOnClickListener(this);
        iv_start_time.setOnClickListener(this);
        iv_end_time.setOnClickListener(this);

    }



//    上传图片
    private void postPic(String itype){
        // Remembers submit versus save for submit and the result toasts. Only local paths, those
        // without the domain URL, are uploaded. The upload is sent even when the list is empty,
        // and only the loading text depends on there being pictures. The reply reaches onSuccess
        // with code 20840.
        type = itype;
        ArrayList<String> pic = new ArrayList<>();
        for(int i=0;i<mSelectView.getResults().size();i++){
            if(!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))){
                pic.add(mSelectView.getResults().get(i));
            }
        }if(pic.size()>0){
            setLoadingContent("上传图片中");
        }
        setLoadingDiaLog(true);
        _Volley().volleyUpload(pic, 20840, this);
    }

    String TAG = "EditMissionActivity";

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // The title bar's "保存" action only saves when the task is a draft (status 0), and then
        // with status "0".
        if(getIntent().getIntExtra("status",0)==0){//修改草稿
            if(nessaryReq())postPic(SUBMIT_SAVE);
        }
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        if(code == 20840){ //上传图片
            setLoadingDiaLog(false);
            // The raw upload reply is passed to submit as the new image path string.
            submit(result);
        }else if(code == 20872){//修改后的数据的提交
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") != 200) {
                DialogBox.alert(EditMissionActivity.this, json.getString("msg"));
                return;
            } else if (json.getIntValue("status") == 200) {
                Bundle bundle = new Bundle();
                bundle.putInt("index", 4);
                bundle.putString("keyword", "");
                EventBus.getDefault().post(bundle);
                EventBus.getDefault().post("DailayDetails");
                if(type.equals(SUBMIT_SAVE)) ToastUtils.showShortToast(this,json.getString("msg")); //保存草稿
                else {
                    // Only a real submit (type "1") posts the task id from the reply and the
                    // current participant and executor ids to the pushmessage action.
                    String url = "/mobileHandle/myproject/calenderprogramme.ashx?action=pushmessage";
                    Map<String,String> map = new HashMap<>();
                    map.put("id",json.getIntValue("id")+"");
                    map.put("shareids",copyId);
                    map.put("executorId",excutorId);
                    map.put("type","1");
                    map.put("datatype","0");
                    _Volley().volleyStringRequest_POST(url, 732, map, this);
                    ToastUtils.showShortToast(this,json.getString("msg"));
                }
                // The page closes right after the requests are sent, without waiting for the push
                // reply.
                finish();
            }
        }else if(code == 355){ //修改任务初始化
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") != 200) {
                DialogBox.alert(EditMissionActivity.this, json.getString("msg"));
                return;
            } else {
                bindInfo(result);
            }
        }
    }

    @Override
    public void onFailure(Object error, int code) {
        setLoadingDiaLog(false);
        // type is null until a save or submit starts; SUBMIT_SAVE.equals(type) handles that, so a
        // failed detail load shows "提交失败".
        if(SUBMIT_SAVE.equals(type)) ToastUtils.showShortToast(this,"保存失败");
        else ToastUtils.showShortToast(this,"提交失败");
        Log.e(TAG, "onFailure: "+code );
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Starts with the date dialog; its onDateSet then opens the time dialog.
            case R.id.iv_start_time:
                timeTpye = 1;
                EditMissionActivity.SetDateDialog setDateDialog = new EditMissionActivity.SetDateDialog();
                setDateDialog.show(getFragmentManager(), "datePicker");
                break;
            case R.id.iv_end_time:
                timeTpye = 2;
                // The end time needs a start time first, because onTimeSet case 2 parses
                // et_start_time to compare against it.
                if(et_start_time.getText()==null||et_start_time.getText().toString().equals("")){
                    ToastUtils.showShortToast(this,"请先选择开始时间");
                }else{
                    EditMissionActivity.SetDateDialog setEndateDialog = new EditMissionActivity.SetDateDialog();
                    setEndateDialog.show(getFragmentManager(), "datePicker");
                }
                break;
            case R.id.btn_submit:
                if(nessaryReq())postPic(SUBMIT_SUB); //1 提交 0保存
                break;
        }
    }

    private void submit(String path){
        // path is the upload reply. Remote images have the host stripped and are comma-joined, and
        // the uploaded path is added after them. With host+"/a.jpg" and host+"/b.jpg" in the grid
        // and an upload reply "x", the result is "/a.jpg,/b.jpg,x"; an empty reply leaves
        // "/a.jpg,/b.jpg".
        map.put("title",getEtitText(et_title));
        map.put("beginDate",getEtitText(et_start_time));
        map.put("endDate",getEtitText(et_end_time));
        map.put("remark",getEtitText(et_missionContent));
        map.put("status",type);
        map.put("shareId",copyId);
        map.put("shareName",copyName);
        map.put("executor",excutorId);
        String backPic="";
        for(int i=0;i<mSelectView.getResults().size();i++){//已有的图片，以逗号","分割的字符串
            if(Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))){
                if(backPic.equals("")){
                    backPic = backPic+mSelectView.getResults().get(i).replace(Utils.getHost(),"");
                }else {
                    backPic = backPic+","+mSelectView.getResults().get(i).replace(Utils.getHost(),"");
                }

            }
        }if(path.equals("")){//选择的图片
            map.put("path",backPic);//添加返回的图片
        }else
            map.put("path",backPic.equals("")?path:backPic+","+path);//添加返回的图片
        setLoadingDiaLog(true);
        // The task id goes in the query string of the edittask action, and the reply comes back in
        // onSuccess under code 20872.
        _Volley().volleyStringRequest_POST(postUrl + "&id=" + id, 20872, map, this);
    }
    private String getEtitText(EditText e){
        // Returns "" when the field has no text object.
        if(e.getText()!=null) return e.getText().toString();
        else return  "";
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker returns comma-joined addName (full-width commas changed to ","), addId and
        // addAvtar, and the list is rebuilt index by index. Avatars are split with limit -1 so
        // empty trailing avatars keep their slots: "u1," gives ["u1",""]. The loop count comes
        // from the names, so the avatar and id arrays must be at least as long.
        if(requestCode==COPY_PEOPLE&&resultCode==GROUP){
            copyPeoples.clear();
            copyName = data.getStringExtra("addName").replace("，", ",");
            copyId = data.getStringExtra("addId");
            copyAvtars = data.getStringExtra("addAvtar");
            String[] splitName = copyName.split(",");
            String[] head = copyAvtars.split(",", -1);
            String[] id = copyId.split(",");
            for (int i = 0; i<splitName.length; i++){
                PeopleInfo people = new PeopleInfo();
                people.name = splitName[i];
                people.headUrl = head[i];
                people.id = id[i];
                copyPeoples.add(people);
            }
            PeopleInfo info = new PeopleInfo();
            info.name = "添加人员";
            copyPeoples.add(info);
            copyPeopleAdapter.notifyDataSetChanged();
        }else if(requestCode==EXCUTER_PEOPLE&&resultCode==GROUP){
            excuterPeoples.clear();
            excutorName = data.getStringExtra("addName").replace("，", ",");
            excutorId = data.getStringExtra("addId");
            excutorAvtars = data.getStringExtra("addAvtar");
            String[] splitName = excutorName.split(",");
            String[] head = excutorAvtars.split(",", -1);
            String[] id = excutorId.split(",");
            for (int i = 0; i<splitName.length; i++){
                PeopleInfo people = new PeopleInfo();
                people.name = splitName[i];
                people.headUrl = head[i];
                people.id = id[i];
                excuterPeoples.add(people);
            }
            PeopleInfo info = new PeopleInfo();
            info.name = "添加人员";
            excuterPeoples.add(info);
            excuteAdapter.notifyDataSetChanged();
        }else if(requestCode==732&&resultCode==RESULT_OK){//选择照片  添加图片
            ArrayList<String> picList = data.getStringArrayListExtra("selector_results");
            ArrayList<String> fileList = new ArrayList<String>();
            for(int i=0;i<gallPics.size();i++){
                fileList.add(gallPics.get(i));
            }
            for(int i=0;i<picList.size();i++){
                fileList.add(picList.get(i));
            }
            mSelectView.setResults(fileList);
        }
    }


    /**
     * Shows one people list. The last item is the add button that opens the picker, and tapping
     * another avatar that has a headUrl removes that person and rebuilds the matching comma-joined
     * strings; type chooses the participant or executor list.
     */
    class AddInfoRecyclerAdapter extends RecyclerView.Adapter<AddInfoRecyclerAdapter.ViewHolder>{

        private List<PeopleInfo> p;
        private int type;
        public class ViewHolder extends RecyclerView.ViewHolder{
            TextView tv_nickName;
            CircleImageView iv_head;
            public ViewHolder(View itemView) {
                super(itemView);
                tv_nickName = (TextView) itemView.findViewById(R.id.tv_nickName);
                iv_head = (CircleImageView) itemView.findViewById(R.id.iv_daily_detail_people_pic);
            }
        }

        /**
         * Holds the same list object the activity fills, so the activity's changes show after
         * notifyDataSetChanged.
         */
        public AddInfoRecyclerAdapter(List<PeopleInfo> p,int type){
            this.p = p;this.type = type;
            PeopleInfo info = new PeopleInfo();
            info.name = "添加人员";
            this.p.add(info);
        }

        @Override
        public AddInfoRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AddInfoRecyclerAdapter.ViewHolder(LayoutInflater.from(EditMissionActivity.this).inflate(R.layout.home_workplan_coordination_news_daily_details_people_item,parent,false));
        }

        @Override
        public void onBindViewHolder(AddInfoRecyclerAdapter.ViewHolder holder, final int position) {
            holder.tv_nickName.setText(p.get(position).name);
            // The last position is always treated as the add button, whatever item is there.
            if(position==p.size()-1){
                holder.iv_head.setImageDrawable(getResources().getDrawable(R.mipmap.add));
                holder.iv_head.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addPeople(type);
                    }
                });
            }else {
                // Items without a headUrl get no remove listener and show the default portrait.
                if(p.get(position).headUrl!=null) {
                    holder.iv_head.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (type){
                                case COPY_PEOPLE:
                                    // position was captured at bind time; notifyDataSetChanged
                                    // rebinds every row, so the listeners get fresh positions
                                    // after a removal.
                                    copyPeoples.remove(position);
                                    copyId="";copyName="";copyAvtars ="";
                                    // Stops before size-1 to skip the placeholder. With [A,B,C,+],
                                    // removing index 1 leaves [A,C,+] and copyId "A.id,C.id".
                                    for(int i=0;i<copyPeoples.size()-1;i++){
                                        if(copyId.equals("")){
                                            copyId = copyPeoples.get(i).id;
                                            copyName = copyPeoples.get(i).name;
                                            copyAvtars = copyPeoples.get(i).headUrl;
                                        }else{
                                            copyId =copyId + ","+ copyPeoples.get(i).id ;
                                            copyName =copyName + ","+ copyPeoples.get(i).name ;
                                            copyAvtars =copyAvtars + ","+ copyPeoples.get(i).headUrl;
                                        }
                                    }
                                    notifyDataSetChanged();
                                    break;
                                case EXCUTER_PEOPLE:
                                    excuterPeoples.remove(position);
                                    excutorId ="";excutorName="";excutorAvtars ="";
                                    for(int i=0;i<excuterPeoples.size()-1;i++){
                                        if(excutorId.equals("")){
                                            excutorId = excuterPeoples.get(i).id;
                                            excutorName = excuterPeoples.get(i).name;
                                            excutorAvtars = excuterPeoples.get(i).headUrl;
                                        }else{
                                            excutorId =excutorId + ","+ excuterPeoples.get(i).id ;
                                            excutorName =excutorName + ","+ excuterPeoples.get(i).name ;
                                            excutorAvtars =excutorAvtars + ","+ excuterPeoples.get(i).headUrl;
                                        }
                                    }
                                    notifyDataSetChanged();
                                    break;
                            }
                        }
                    });
                    ImagerLoaderUtil.getInstance(EditMissionActivity.this).displayMyImage(p.get(position).headUrl,holder.iv_head, R.drawable.userhead_portrait);
                }else {
                    holder.iv_head.setOnClickListener(null);
                    holder.iv_head.setImageResource(R.drawable.userhead_portrait);
                }
            }
        }

        @Override
        public int getItemCount() {
            return p.size();
        }

    }

    /**
     * Opens the picker with request code equal to type, so onActivityResult knows which list to
     * rebuild. When people are already chosen it sends num 3 and the current strings for
     * preselection, otherwise num 1. Only the executor picker also gets MemberType 1.
     */
    private void addPeople(int type){
        Intent intent = new Intent(this, AddCopyActivity.class);

        Bundle b = new Bundle();

        switch (type){

            case EXCUTER_PEOPLE:
                if(!excutorName.equals("")){
                    b.putInt("num",3);
                    b.putString("addAvtar",excutorAvtars);
                    b.putString("addId",excutorId);
                    b.putString("addName",excutorName);
                }else b.putInt("num",1);
                intent.putExtra("MemberType", 1);
                break;
            case COPY_PEOPLE:
                if(!copyName.equals("")){
                    b.putInt("num",3);
                    b.putString("addAvtar",copyAvtars);
                    b.putString("addId",copyId);
                    b.putString("addName",copyName);
                }else b.putInt("num",1);

                break;
        }
        intent.putExtra("data", b);
        startActivityForResult(intent, type);
    }

    /**
     * Checks title, start time, end time and content in that order; the first empty field shows
     * its toast and returns false.
     */
    private boolean nessaryReq(){
        if(et_title.getText()==null||et_title.getText().toString().equals("")){
            ToastUtils.showShortToast(this,"标题不能为空!");
            return  false;
        }if(et_start_time.getText()==null||et_start_time.getText().toString().equals("")){
            ToastUtils.showShortToast(this,"开始时间不能为空!");
            return  false;
        }if(et_end_time.getText()==null||et_end_time.getText().toString().equals("")){
            ToastUtils.showShortToast(this,"截止时间不能为空!");
            return  false;
        }if(et_missionContent.getText()==null||et_missionContent.getText().toString().equals("")) {
            ToastUtils.showShortToast(this, "内容不能为空!");
            return false;
        }else {
            return true;
        }
    }
    /**
     * Pads to two digits: 7 becomes "07" and 12 stays "12"; a four-digit year is unchanged.
     */
    static String isDate(int i){
        if(i<10) {
            return "0"+i;
        }else {
            return i+"";
        }
    }
    /**
     * 24-hour time picker that opens at the current hour and minute.
     */
    public static class SetTimeDialog extends DialogFragment
            implements TimePickerDialog.OnTimeSetListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Calendar c = Calendar.getInstance();
            int hour = c.get(Calendar.HOUR_OF_DAY);
            int minute = c.get(Calendar.MINUTE);
            TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(), this, hour, minute, true);
            return timePickerDialog;
        }
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            // Dates are parsed with "yyyy-MM-dd HH:mm". The start time is compared with now, cut
            // to the minute by the format and parse round trip, and an equal minute is accepted.
            // The end time is compared with the start field's text. If parsing fails, the
            // exception is printed and the field is left unchanged.
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

            switch (timeTpye){
                case 1:
                    try {
                        Date date = dateFormat.parse(selectTime+" "+isDate(hourOfDay)+":"+isDate(minute));
                        Date toDay = dateFormat.parse(dateFormat.format(new Date()));
                        if(date.getTime()<toDay.getTime()){
                            ToastUtils.showShortToast(getActivity(),"开始时间不能小于当前时间！");
                        }else {
                            et_start_time.setText(selectTime+" "+isDate(hourOfDay)+":"+isDate(minute));
                        }

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    try {
                        Date endData = dateFormat.parse(selectTime+" "+isDate(hourOfDay)+":"+isDate(minute));
                        Date startData = dateFormat.parse(et_start_time.getText().toString());
                        if(endData.getTime()<startData.getTime()){
                            ToastUtils.showShortToast(getActivity(),"截止时间不能小于开始时间！");
                        }else {
                            et_end_time.setText(selectTime+" "+isDate(hourOfDay)+":"+isDate(minute));
                        }

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

    }
    /**
     * Date picker that opens at today. onDateSet adds 1 to the month because DatePicker months
     * start at 0, so month index 2 is stored as "03". It then opens the time dialog.
     */
    public static class SetDateDialog extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), this, year, month, day);
            return datePickerDialog;
        }
        public void onDateSet(DatePicker view, int year, int month, int day) {
            selectTime=isDate(year)+"-"+isDate(month+1)+"-"+isDate(day);
            EditMissionActivity.SetTimeDialog mSetTimeDialog = new EditMissionActivity.SetTimeDialog();
            mSetTimeDialog.show(getFragmentManager(), "datePicker");
        }

    }

}
