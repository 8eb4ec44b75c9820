/*
 * Edits an existing daily work report identified by the "id" extra, and saves or submits it. On
 * create it requests the report (load 355), and bindInfo fills four text fields, the image grid
 * and the copy-recipient list. Saving or submitting first sends newly picked local images through
 * volleyUpload (load 20840). submit then posts the form with the kept server paths plus the upload
 * result (load 20872). On success it posts EventBus notices; a submit also requests a push message
 * to the copied people before the screen closes. The type field links these steps: postPic sets
 * it, and submit and onSuccess read it.
 */
package com.mobile.cloudcubic.home.coordination.workplan.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * 编辑日报
 */
public class EditDailyActivity extends BaseActivity implements View.OnClickListener{
    private RecyclerView recyv_add_people;
    private Button btn_submit;
    private EditText et_complete_work,et_complete_work_not,et_need_help_work,et_remark;
    private AddInfoRecyclerAdapter copyPeopleAdapter;
    /**
     * Copy-recipient rows shown by copyPeopleAdapter, with a placeholder "添加人员" entry kept as the
     * last row so it can act as the add button.
     */
    private List<PeopleInfo> copyPeoples;
    /**
     * Image paths that already carry the domain URL, meaning images stored on the server;
     * onActivityResult puts these ahead of newly picked local files.
     */
    private ArrayList<String> gallPics = new ArrayList<>();
    /**
     * Used both as the adapter type and as the request code for the recipient picker, so
     * onActivityResult can tell that result apart from the image picker's 732.
     */
    final private int COPY_PEOPLE = 1000;
    private ImageSelectView mSelectView;
    /**
     * Form fields for the edit post, filled by submit; it is a field so the same map is reused on
     * each save or submit.
     */
    private Map<String,String> map;
    /**
     * Every request URL is built by appending an action name (and query parameters) to this
     * handler path.
     */
    private String postUrlHead = "/mobileHandle/myproject/calenderprogramme.ashx?action=";
    private String postUrl,id;
    /**
     * Sent as the "status" field: "1" submits the report and later triggers a push message, "0"
     * only saves it.
     */
    private String SUBMIT_SUB = "1", SUBMIT_SAVE ="0";
    /**
     * Comma-joined ids, names and avatar URLs of the copied people, kept in the same order as
     * copyPeoples so each index lines up across the three strings.
     */
    private String copyId = "",copyName = "",copyAvtars = "";
    /**
     * Holds SUBMIT_SUB or SUBMIT_SAVE from the last postPic call, read later by submit and by the
     * 20872 success branch.
     */
    private String type;
    String TAG = "EditDailyActivity";
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        this.setContentView(R.layout.home_workplan_coordination_news_add_report_daily);
        // The report id read here is needed by both the detail request and the edit post URL.
        this.id = getIntent().getStringExtra("id");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
        mSelectView.setGridNum(9);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                // Counts images already on the server so the picker only allows the remaining
                // slots; for example, 3 saved images leave 9 - 3 = 6 new picks.
                int savedPicNum = 0;
                gallPics.clear();
                ArrayList<String> selectPic = new ArrayList<>();
                for (int i = 0; i < mSelectView.getResults().size(); i++) {
                    // Local paths are handed back to the picker as its initial selection, while
                    // server URLs are kept aside in gallPics and are not offered for reselection.
                    if (Utils.mIncluteDomainUrl(mSelectView.getResults().get(i)) == false) {
                        selectPic.add(mSelectView.getResults().get(i));
                    } else {
                        savedPicNum++;
                        gallPics.add(mSelectView.getResults().get(i));
                    }
                }
                Intent intent = new Intent(EditDailyActivity.this, ImagesSelectorActivity.class);
                // max number of images to be selected
                intent.putExtra("selector_max_image_number", 9 - savedPicNum);
                intent.putExtra("selector_min_image_size", 100000);
                // show camera or not
                intent.putExtra("selector_show_camera", true);
                intent.putStringArrayListExtra("selector_initial_selected_list", selectPic);
                // 732 marks the image picker result in onActivityResult.
                startActivityForResult(intent, 732);
            }
        });
        /** 去除imageselectview左右边距 */
        mSelectView.clearMargin();
        postUrl = postUrlHead+"editdaily";
        // The save button is shown only when the "status" extra is 0 or absent; onIntentClick
        // checks the same condition.
        if(getIntent().getIntExtra("status",0)==0){
            setOperationContent("保存");
        }
        initViews();
        map = new HashMap<>();
        String str = postUrlHead+"newdetail&id="+id;
        // Load 355 routes the detail response to bindInfo through onSuccess.
        _Volley().volleyRequest_GET(str,355,this);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    private void initViews(){
        recyv_add_people = (RecyclerView)findViewById(R.id.recyv_add_people);
        et_complete_work = (EditText)findViewById(R.id.et_complete_work);
        et_complete_work_not = (EditText)findViewById(R.id.et_complete_work_not);
        et_need_help_work = (EditText)findViewById(R.id.et_need_help_work);
        et_remark = (EditText)findViewById(R.id.et_remark);
        btn_submit = (Button)findViewById(R.id.btn_submit);
        // Recipient avatars are laid out four per row.
        recyv_add_people.setLayoutManager(new GridLayoutManager(this,4));
        copyPeoples = new ArrayList<>();
        // The adapter constructor appends the placeholder row to copyPeoples, so the list starts
        // with one entry.
        copyPeopleAdapter = new AddInfoRecyclerAdapter(copyPeoples,COPY_PEOPLE);
        recyv_add_people.setAdapter(copyPeopleAdapter);

        btn_submit.setOnClickListener(this);
    }

    /***
     * 上传新选的图片，上传完成后再提交
     * @param itype
     */
    private void postPic(String itype){
        // Stores the mode so that onSuccess and submit know after the asynchronous upload whether
        // this was a save or a submit.
        type = itype;
        ArrayList<String> selectPics = new ArrayList<>();
        // Only paths without the domain URL are new local files that need uploading; server images
        // are sent later as paths.
        for (int i = 0; i < mSelectView.getResults().size(); i++) {
            if (!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                selectPics.add(mSelectView.getResults().get(i));
            }
        }
        // The upload call below runs even when nothing new was picked, so the save or submit
        // always passes through load 20840 and then submit.
        if (selectPics.size()>0) {
            setLoadingContent("上传图片中");
        }
        setLoadingDiaLog(true);
        _Volley().volleyUpload(selectPics,20840,this);
    }

    private void addPeople(int type){
        Intent intent = new Intent(this, AddCopyActivity.class);
        Bundle bundle = new Bundle();
        if(type==COPY_PEOPLE) {//如果为抄送人数
            // With existing recipients the picker gets num 3 and the current comma lists as its
            // preselection; otherwise it gets num 1 and no preselection.
            if(!copyName.equals("")){
                bundle.putInt("num",3);
                bundle.putString("addAvtar",copyAvtars);
                bundle.putString("addId",copyId);
                bundle.putString("addName",copyName);
            }else{
                bundle.putInt("num",1);
            }
        }
        intent.putExtra("data",bundle);
        startActivityForResult(intent, type);
    }

    @Override
    public void onSuccess(String result, int load) {
        // Every response hides the loading dialog first; submit shows it again for the edit post.
        setLoadingDiaLog(false);
        // The upload response text is passed straight to submit as the new image paths.
        if(load==20840){//上传成功
            setLoadingDiaLog(false);
            submit(result);
        }else if(load==20872){
            JSONObject object = Utils.jsonIsTrue(result);
            // The status is checked against 200 on both sides, so the inner check always passes
            // once the else branch is reached.
            if (object.getIntValue("status") != 200) {
                DialogBox.alert(this, object.getString("msg"));
            } else {
                if (object.getIntValue("status")==200) {
                    // Index 4 with an empty keyword is posted so other screens listening on
                    // EventBus can reload their lists, and "DailayDetails" goes to the detail
                    // screen.
                    Bundle bundle3 = new Bundle();
                    bundle3.putInt("index", 4);
                    bundle3.putString("keyword", "");
                    EventBus.getDefault().post(bundle3);
                    EventBus.getDefault().post("DailayDetails");
                    if(type.equals(SUBMIT_SAVE)){
                        ToastUtils.showShortToast(this,object.getString("msg"));
                    }else{
                        // Only a submit (type "1") asks the server to push a message to the copied
                        // ids, using the report id returned by the edit post.
                        Map<String,String> map = new HashMap<>();
                        map.put("id",object.getIntValue("id")+"");
                        map.put("shareids",copyId);
                        map.put("type","1");
                        map.put("datatype","1");
                        _Volley().volleyStringRequest_POST(postUrlHead + "pushmessage", 732, map, this);
                        ToastUtils.showShortToast(this,object.getString("msg"));
                    }
                    // The activity closes right after the push request is queued, without waiting
                    // for its response.
                    finish();
                }
            }
        }else if(load==355){
            JSONObject object = Utils.jsonIsTrue(result);
            if(object.getIntValue("status")!=200){
                DialogBox.alert(this,object.getString("msg"));
            }else{
                bindInfo(result);
            }
        }
    }

    @Override
    public void onFailure(Object error, int load) {
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(this,"失败");
    }

    private void bindInfo(String result){
        JSONObject data = Utils.jsonIsTrue(result).getJSONObject("data");
        // imageRows is parsed from its string form, so a missing key gives a null array, and the
        // image block is skipped.
        JSONArray cubicPics = JSON.parseArray(data.getString("imageRows"));
        if(cubicPics!=null){
            for(int i = 0 ;i<cubicPics.size();i++){
                JSONObject temp = JSON.parseObject(cubicPics.get(i).toString());
                if(temp!=null){
                    // Server paths are turned into full URLs here, so the select view and postPic
                    // see them as already saved images.
                    gallPics.add(Utils.getImageFileUrl(temp.getString("path")));
                }
            }
            mSelectView.setResults(gallPics);
        }
        et_complete_work.setText(data.getString("completedWork"));
        et_complete_work_not.setText(data.getString("unfinishedWork"));
        et_need_help_work.setText(data.getString("helpWork"));
        et_remark.setText(data.getString("remark"));
        JSONArray peopleInfos = data.getJSONArray("allShireId");
        // Drops the placeholder row added by the adapter constructor, so the loaded people come
        // first and a fresh placeholder is appended last.
        if(copyPeoples.size()>0){
            copyPeoples.remove(copyPeoples.size()-1);
        }
        for(int i=0;i<peopleInfos.size();i++){
            JSONObject temp = peopleInfos.getJSONObject(i);
            PeopleInfo peopleInfo = new PeopleInfo();
            peopleInfo.name = temp.getString("name");
            peopleInfo.headUrl = temp.getString("avatars");
            peopleInfo.id = temp.getString("id");
            // Builds the three comma lists entry by entry: for people A and B the ids become
            // "idA,idB", with trimming applied from the second item on.
            if(copyId.equals("")){
                copyId = temp.getString("id");
            }else{
                copyId = copyId+","+temp.getString("id").trim();
            }
            if(copyAvtars.equals("")){
                copyAvtars = temp.getString("avatars");
            }else{
                copyAvtars = copyAvtars+","+temp.getString("avatars").trim();
            }
            if(copyName.equals("")){
                copyName = temp.getString("name");
            }else{
                copyName = copyName+","+temp.getString("name").trim();
            }
            copyPeoples.add(peopleInfo);
        }
        PeopleInfo peopleInfo = new PeopleInfo();
        peopleInfo.name = "添加人员";
        copyPeoples.add(peopleInfo);
        copyPeopleAdapter.notifyDataSetChanged();
    }

    /***
     * 当点击完成按钮时，说明工作已完成并提交 此时状态为1
     * @param v
     */
    @Override
    public void onClick(View v) {
        // The submit button sends the report with status "1", but only after nessaryReq passes.
        switch (v.getId()) {
            case R.id.btn_submit:
                if(nessaryReq()) {
                    postPic(SUBMIT_SUB);
                }
                break;
            default:break;
        }
    }

    /***
     * 仅保存
     * @param v
     */
    @Override
    protected void onIntentClick(View v) {
        // Save with status "0" is allowed only when the report was opened with a "status" extra of
        // 0.
        if(getIntent().getIntExtra("status",0)==0){
            if(nessaryReq()) {
                postPic(SUBMIT_SAVE);
            }
        }
    }

    /***
     * @param result 上传图片返回的路径
     */
    private void submit(String result){
        String path = "";
        map.put("completedWork", getEtitText(et_complete_work));
        map.put("unfinishedWork", getEtitText(et_complete_work_not));
        map.put("helpWork", getEtitText(et_need_help_work));
        map.put("remark", getEtitText(et_remark));
        map.put("status", type);
        map.put("shareName", copyName);
        map.put("shareId", copyId);
        // Keeps only server images and strips the host, so the post carries relative paths; for
        // example, "host/a.jpg" becomes "/a.jpg".
        for (int i = 0; i < mSelectView.getResults().size(); i++) {
            if(Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                if(path.equals("")) {
                    path = path + mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                } else {
                    path = path + ","+ mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                }
            }
        }
        // Merges kept and uploaded paths without stray commas: path "a,b" and result "c" give
        // "a,b,c"; if either one is empty, only the other is sent.
        if (result.equals("")) {
            map.put("path", path);
        } else if (path.equals("")) {
            map.put("path", result);
        } else {
            map.put("path", path + "," + result);
        }
        setLoadingDiaLog(true);
        // The report id is appended to the edit URL, and load 20872 routes the reply to the
        // success branch in onSuccess.
        _Volley().volleyStringRequest_POST(postUrl+"&id="+id, 20872, map, this);
    }

    /**
     * Returns the field's text, or "" when getText is null, so the map never holds null for these
     * keys.
     */
    private String getEtitText(EditText e){
        if(e.getText()!=null) {
            Log.e(TAG, "getEtitText: "+e.getText().toString());
            return e.getText().toString();
        }else{
            return "";
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10001 is the result code checked for a completed recipient pick; the lists are rebuilt
        // from the returned strings, which replace the old ones.
        if(requestCode == COPY_PEOPLE && resultCode == 10001) {
            copyPeoples.clear();
            // Full-width commas in the names are converted to ASCII commas so the split lines up
            // with the id list.
            copyName = data.getStringExtra("addName").replace("，", ",");
            copyId = data.getStringExtra("addId");
            copyAvtars = data.getStringExtra("addAvtar");
            String[] name = copyName.split(",");
            // The -1 limit keeps empty trailing entries, so an empty last avatar still fills its
            // slot; "u1.png," splits into two items.
            String[] avtar = copyAvtars.split(",", -1);
            String[] id = copyId.split(",");
            // Loops over the names, which assumes the id and avatar arrays have at least as many
            // entries.
            for(int i=0;i<name.length;i++){
                PeopleInfo peopleInfo = new PeopleInfo();
                peopleInfo.name = name[i];
                peopleInfo.headUrl = avtar[i];
                peopleInfo.id = id[i];
                copyPeoples.add(peopleInfo);
            }
            PeopleInfo peopleInfo = new PeopleInfo();
            peopleInfo.name = "添加人员";
            copyPeoples.add(peopleInfo);
            copyPeopleAdapter.notifyDataSetChanged();
        }else if(requestCode == 732 && resultCode == RESULT_OK){
            ArrayList<String> selectPics = data.getStringArrayListExtra("selector_results");
            ArrayList<String> temppicPath = new ArrayList<>();
            for(int i=0;i<gallPics.size();i++){
                temppicPath.add(gallPics.get(i));
            }
            for(int i=0;i<selectPics.size();i++){
                temppicPath.add(selectPics.get(i));
            }
            mSelectView.setResults(temppicPath);
        }
    }

    /**
     * Requires completed, unfinished and help fields to be non-empty; it stops at the first empty
     * one with its own toast, and the remark field is optional.
     */
    private boolean nessaryReq(){
        if(et_complete_work.getText()==null){
            ToastUtils.showShortToast(this,"今日完成工作不能为空!");
            return false;
        }else{
            if(et_complete_work.getText().toString().equals("")){
                ToastUtils.showShortToast(this,"今日完成工作不能为空!");
                return false;
            }
        }

        if(et_complete_work_not.getText()==null){
            ToastUtils.showShortToast(this,"未完成不能为空!");
            return false;
        }else{
            if(et_complete_work_not.getText().toString().equals("")){
                ToastUtils.showShortToast(this,"未完成不能为空!");
                return false;
            }
        }

        if(et_need_help_work.getText()==null){
            ToastUtils.showShortToast(this,"协调与帮助不能为空!");
            return false;
        }else{
            if(et_need_help_work.getText().toString().equals("")){
                ToastUtils.showShortToast(this,"协调与帮助不能为空!");
                return false;
            }
        }

        return true;
    }

    @Override
    protected String setTitleString() {
        return "编辑日报";
    }

    /**
     * Shows one avatar and name per recipient, with the last row acting as the add button that
     * opens the recipient picker.
     */
    class AddInfoRecyclerAdapter extends RecyclerView.Adapter<AddInfoRecyclerAdapter.ViewHolder>{
        private List<PeopleInfo> peopleList;
        private int type;

        public AddInfoRecyclerAdapter(List<PeopleInfo> peopleList,int type){
            this.peopleList  = peopleList;
            this.type = type;
            // Adds the placeholder to the shared list passed in, which is the same list as
            // copyPeoples, at construction time.
            PeopleInfo peopleInfo = new PeopleInfo();
            peopleInfo.name = "添加人员";
            peopleList.add(peopleInfo);
        }

        public class ViewHolder extends RecyclerView.ViewHolder{
            TextView tv_nickName;
            CircleImageView iv_head;
            public ViewHolder(View view){
                super(view);
                tv_nickName = (TextView)view.findViewById(R.id.tv_nickName);
                iv_head = (CircleImageView)view.findViewById(R.id.iv_daily_detail_people_pic);
            }
        }

        @Override
        public AddInfoRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AddInfoRecyclerAdapter.ViewHolder(LayoutInflater.from(EditDailyActivity.this)
                    .inflate(R.layout.home_workplan_coordination_news_daily_details_people_item, parent, false));
        }

        @Override
        public void onBindViewHolder(AddInfoRecyclerAdapter.ViewHolder viewHolder, final int i) {
            viewHolder.tv_nickName.setText(peopleList.get(i).name);
            // The last position is treated as the add button whatever its contents, so the
            // placeholder must stay last.
            if(i==peopleList.size()-1){
                viewHolder.iv_head.setImageDrawable(getResources().getDrawable(R.mipmap.add));
                viewHolder.iv_head.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addPeople(type);
                    }
                });
            }else{
                // A row with no avatar URL gets neither a remove listener nor an image load.
                if(peopleList.get(i).headUrl!=null){
                    viewHolder.iv_head.setOnClickListener(new View.OnClickListener(){
                        @Override
                        public void onClick(View v) {
                            // Tapping an avatar removes that person and rebuilds all three comma
                            // lists from the remaining rows, leaving out the last row (the
                            // placeholder); j stops at size - 1.
                            copyPeoples.remove(i);
                            copyId = "";
                            copyName = "";
                            copyAvtars = "";
                            for(int j=0;j<copyPeoples.size()-1;j++){
                                if(TextUtils.isEmpty(copyId)){
                                    copyId = copyPeoples.get(j).id;
                                    copyName = copyPeoples.get(j).name;
                                    copyAvtars = copyPeoples.get(j).headUrl;
                                }else{
                                    copyId = copyId+","+copyPeoples.get(j).id;
                                    copyName = copyName+","+copyPeoples.get(j).name;
                                    copyAvtars = copyAvtars+","+copyPeoples.get(j).headUrl;
                                }
                            }
                            // The whole list is refreshed because every position after the removed
                            // one shifts down by one.
                            notifyDataSetChanged();
                        }
                    });
                    ImagerLoaderUtil.getInstance(EditDailyActivity.this)
                            .displayMyImage(peopleList.get(i).headUrl,viewHolder.iv_head,R.drawable.userhead_portrait);
                }
            }
        }

        @Override
        public int getItemCount() {
            return peopleList.size();
        }
    }
}
