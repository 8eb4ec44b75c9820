/*
 * Edits an existing weekly or monthly work report. It loads the report by id, fills the text
 * fields, images and copy-to people, checks the required fields, uploads newly picked local images
 * and posts the edited report. The Intent extras "class", "id" and "status" choose the title,
 * labels, endpoint action and whether saving is offered. Network replies all arrive in onSuccess
 * and are told apart by request code: 355 loads the report, 20840 finishes the image upload, 20872
 * saves or submits. A submit also sends a push message before the screen closes.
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

/**
 * Listens for clicks only on the submit button; the save action comes through onIntentClick
 * instead.
 */
public class EditWeeklyActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView recyv_add_people, recyv_add_group;
    private AddInfoRecyclerAdapter copyPeopleAdapter;
    /**
     * Always ends with one "添加人员" placeholder entry, which the adapter draws as the add button;
     * real people come before it.
     */
    private List<PeopleInfo> copyPeoples;
    private ImageSelectView mSelectView;
    /**
     * Holds image URLs already on the server, kept apart from local files so a new picker session
     * can be merged back with them.
     */
    private ArrayList<String> gallPics = new ArrayList<>();
    private TextView tv_title1, tv_title2, tv_title3;
    private EditText et_remark, et_summaryWork, et_nextWork, et_need_help_work, et_complete_work;
    private Button btn_submit;
    private String id;
    private String type;
    /**
     * Request code for the people picker; GROUP is the result code that picker must return for its
     * data to be read.
     */
    private final int COPY_PEOPLE = 1000;
    private final int GROUP = 10001;
    /**
     * One map is reused by every submit call, so each key is overwritten rather than piling up.
     */
    private Map<String, String> map;
    /**
     * The action appended here is reportClass itself, for example "editweekly", set up in
     * onCreate.
     */
    private String postUrlHead = "/mobileHandle/myproject/calenderprogramme.ashx?action=";
    private String postUrl;
    private String reportClass = "123";
    private String title = "";
    /**
     * Sent as the "status" parameter and stored in type; type also selects the toast text in
     * onSuccess and onFailure.
     */
    private String SUBMIT_SUB = "1";
    private String SUBMIT_SAVE = "0";
    /**
     * These three hold matching comma-separated lists of the copy-to people's ids, avatars and
     * names, in the same order as copyPeoples.
     */
    private String copyId = "";
    private String copyName = "";
    private String copyAvtars = "";
    String TAG = "EditDailyActivity";

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // The findViewById calls in onCreate, after super.onCreate, need this layout to be in
        // place already.
        setContentView(R.layout.home_workplan_coordination_news_add_report_weekly);
        reportClass = getIntent().getStringExtra("class");
        id = getIntent().getStringExtra("id");
        // Sets the title only for the two edit classes; any other class leaves it empty.
        switch (reportClass) {
            case "editweekly":
                title = "编辑周报";
                break;
            case "editmonthly":
                title = "编辑月报";
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
        // Caps the grid at 9 images; the picker limit below takes off the server images already
        // shown.
        mSelectView.setGridNum(9);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                // Splits the current images: server URLs (those Utils.mIncluteDomainUrl accepts)
                // go to gallPics and are counted, local paths become the picker's preselection.
                // With 3 server images and 2 local ones, the picker allows 6 and starts with those
                // 2 ticked.
                gallPics.clear();
                int num = 0;
                ArrayList<String> resultPics = new ArrayList<>();
                for (int i = 0; i < mSelectView.getResults().size(); i++) {
                    if (!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                        resultPics.add(mSelectView.getResults().get(i));
                    } else {
                        num++;
                        gallPics.add(mSelectView.getResults().get(i));
                    }
                }
                Intent intent = new Intent(EditWeeklyActivity.this, ImagesSelectorActivity.class);
                // max number of images to be selected
                intent.putExtra("selector_max_image_number", 9 - num);
                // min size of image which will be shown
                intent.putExtra("selector_min_image_size", 100000);
                // show camera or not
                intent.putExtra("selector_show_camera", true);
                // pass current selected images as the initial value
                intent.putStringArrayListExtra("selector_initial_selected_list", resultPics);
                // start the selector
                startActivityForResult(intent, 732);
            }
        });
        // postUrl is built only after onCreateView has read reportClass from the Intent.
        mSelectView.clearMargin();
        mSelectView.clearStyle(R.color.trans);
        postUrl = postUrlHead + reportClass;
        // Status 0 shows the save action; onIntentClick checks the same condition before saving.
        if (getIntent().getIntExtra("status", 0) == 0) {
            setOperationContent("保存");
        }
        initViews();
        map = new HashMap<>();
        // The detail reply, request code 355, is handled by bindInfo through onSuccess.
        String url = "/mobileHandle/myproject/calenderprogramme.ashx?action=newdetail&id=" + id;
        _Volley().volleyRequest_GET(url, 355, this);
    }

    @Override
    protected String setTitleString() {
        return title;
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    private void initViews() {
        recyv_add_people = (RecyclerView) findViewById(R.id.recyv_add_people);
        recyv_add_group = (RecyclerView) findViewById(R.id.recyv_add_group);
        tv_title1 = (TextView) findViewById(R.id.tv_title1);
        tv_title2 = (TextView) findViewById(R.id.tv_title2);
        tv_title3 = (TextView) findViewById(R.id.tv_title3);
        et_complete_work = (EditText) findViewById(R.id.et_complete_work);
        et_summaryWork = (EditText) findViewById(R.id.et_summaryWork);
        et_need_help_work = (EditText) findViewById(R.id.et_need_help_work);
        et_nextWork = (EditText) findViewById(R.id.et_nextWork);
        et_remark = (EditText) findViewById(R.id.et_remark);
        btn_submit = (Button) findViewById(R.id.btn_submit);

        // The adapter constructor adds the add-button placeholder to copyPeoples, so the list
        // starts with one entry.
        recyv_add_people.setLayoutManager(new GridLayoutManager(this, 4));
        copyPeoples = new ArrayList<>();
        copyPeopleAdapter = new AddInfoRecyclerAdapter(copyPeoples, COPY_PEOPLE);
        recyv_add_people.setAdapter(copyPeopleAdapter);
        btn_submit.setOnClickListener(this);
        // The monthly edit changes the labels to the month's; the weekly edit gets the week's.
        switch (reportClass) {
            // The "周报" and "月报" cases give the same labels as the edit classes.
            case "editweekly":
            case "周报":
                tv_title1.setText("本周完成工作");
                tv_title2.setText("本周工作总结");
                tv_title3.setText("下周工作计划");
                break;
            case "editmonthly":
            case "月报":
                tv_title1.setText("本月完成工作");
                tv_title2.setText("本月工作总结");
                tv_title3.setText("下月工作计划");
                break;
        }

    }

    /**
     * Uploads only the local paths, because server URLs are already stored. The upload runs even
     * when there are none, so submit always runs from the 20840 reply; only the loading text
     * depends on whether files exist.
     */
    private void postPic(String type) {
        this.type = type;
        // This local list shadows the field gallPics, so the server images kept for the picker are
        // not touched here.
        ArrayList<String> gallPics = new ArrayList<>();
        for (int i = 0; i < mSelectView.getResults().size(); i++) {
            if (!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                gallPics.add(mSelectView.getResults().get(i));
            }
        }
        if (gallPics.size() > 0) {
            setLoadingContent("上传图片中");
        }
        setLoadingDiaLog(true);
        _Volley().volleyUpload(gallPics, 20840, this);
    }

    /**
     * Passes num 3 plus the current comma lists when people are already chosen, so the picker can
     * start from them; otherwise it passes num 1 and no lists.
     */
    private void addPeople(int request) {
        Intent intent = new Intent(this, AddCopyActivity.class);
        Bundle bundle = new Bundle();
        if (request == COPY_PEOPLE) {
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
        // The reply comes back in onActivityResult, where resultCode GROUP marks usable data.
        startActivityForResult(intent, request);
    }

    @Override
    public void onSuccess(String response, int requestCode) {
        setLoadingDiaLog(false);
        // The upload reply is handed to submit as era and joined to the image path list.
        if (requestCode == 20840) {
            setLoadingDiaLog(false);
            submit(response);
        } else if (requestCode == 20872) {
            com.alibaba.fastjson.JSONObject jsonObject = Utils.jsonIsTrue(response);
            // Any status other than 200 shows the server message and leaves the screen open.
            if (jsonObject.getIntValue("status") != 200) {
                DialogBox.alert(this, jsonObject.getString("msg"));
                return;
            }
            if (jsonObject.getIntValue("status") == 200) {
                // Posts a Bundle and the string "DailayDetails" on the EventBus, likely for other
                // screens to refresh their report lists; the subscribers are not part of this
                // class.
                Bundle bundle = new Bundle();
                bundle.putInt("index", 4);
                bundle.putString("keyword", "");
                EventBus.getDefault().post(bundle);
                EventBus.getDefault().post("DailayDetails");
                // A save only shows a toast, while a submit also sends a push message carrying the
                // report id from the reply and the copy-to ids.
                if (type.equals(SUBMIT_SAVE)) {
                    ToastUtils.showShortToast(this, jsonObject.getString("msg"));
                } else {
                    Map<String, String> map = new HashMap<>();
                    map.put("id", jsonObject.getIntValue("id") + "");
                    map.put("shareids", copyId);
                    map.put("type", "1");
                    // The push names the report kind: 2 for weekly, 3 for monthly.
                    switch (reportClass) {
                        case "editweekly":
                        case "周报":
                            map.put("datatype", "2");
                            break;
                        case "editmonthly":
                        case "月报":
                            map.put("datatype", "3");
                            break;
                    }
                    // The push reply reuses code 732 but matches no branch in onSuccess, so its
                    // result is not handled.
                    _Volley().volleyStringRequest_POST("/mobileHandle/myproject/calenderprogramme.ashx?action=pushmessage", 732, map, this);
                    ToastUtils.showShortToast(this, jsonObject.getString("msg"));
                }
                // The screen closes on both save and submit once the server returns 200.
                this.finish();
            }
        } else if (requestCode == 355) {
            com.alibaba.fastjson.JSONObject jsonObject = Utils.jsonIsTrue(response);
            if (jsonObject.getIntValue("status") != 200) {
                DialogBox.alert(this, jsonObject.getString("msg"));
                return;
            }
            bindInfo(response);
        }
    }

    @Override
    public void onFailure(Object obj, int requestCode) {
        setLoadingDiaLog(false);
        // type stays null until postPic has run, so a failed detail load (code 355) shows the
        // submit-failure text.
        if (SUBMIT_SAVE.equals(type)) {
            ToastUtils.showShortToast(this, "保存失败");
        } else {
            ToastUtils.showShortToast(this, "提交失败");
        }
        Log.e(TAG, "onFailure: " + requestCode);
    }

    private void bindInfo(String response) {
        JSONObject obj = Utils.jsonIsTrue(response);
        JSONObject data = obj.getJSONObject("data");
        // imageRows holds a JSON array; each entry's "path" is made into a full URL, so the images
        // count as server images in later checks.
        JSONArray imgArray = JSON.parseArray(data.getString("imageRows"));
        if (imgArray != null) {
            for (int i = 0; i < imgArray.size(); i++) {
                JSONObject imgObj = JSON.parseObject(imgArray.get(i).toString());
                if (imgObj != null) {
                    gallPics.add(Utils.getImageFileUrl(imgObj.getString("path")));
                }
            }
            mSelectView.setResults(gallPics);
        }
        et_complete_work.setText(data.getString("completedWork"));
        et_summaryWork.setText(data.getString("summaryWork"));
        et_nextWork.setText(data.getString("nextWork"));
        et_need_help_work.setText(data.getString("helpWork"));
        et_remark.setText(data.getString("content"));
        // Each person in allShireId becomes one list entry and is added to the three comma
        // strings. For ids "5" and " 7" the result is "5,7": only entries after the first are
        // trimmed.
        JSONArray shareArray = data.getJSONArray("allShireId");
        // drop the trailing "add" placeholder before appending loaded people
        if (copyPeoples.size() > 0) {
            copyPeoples.remove(copyPeoples.size() - 1);
        }
        for (int i = 0; i < shareArray.size(); i++) {
            JSONObject share = shareArray.getJSONObject(i);
            PeopleInfo item = new PeopleInfo();
            item.name = share.getString("name");
            item.headUrl = share.getString("avatars");
            item.id = share.getString("id");
            if (copyId.equals("")) {
                copyId = share.getString("id");
            } else {
                copyId += "," + share.getString("id").trim();
            }
            if (copyAvtars.equals("")) {
                copyAvtars = share.getString("avatars");
            } else {
                copyAvtars += "," + share.getString("avatars").trim();
            }
            if (copyName.equals("")) {
                copyName = share.getString("name");
            } else {
                copyName += "," + share.getString("name").trim();
            }
            copyPeoples.add(item);
        }
        // Puts the add-button placeholder back at the end, which the adapter relies on.
        PeopleInfo item = new PeopleInfo();
        item.name = "添加人员";
        copyPeoples.add(item);
        copyPeopleAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // Validation runs first; only when all required fields are filled does the upload,
                // and then the submit, start.
                if (nessaryReq()) {
                    postPic(SUBMIT_SUB);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onIntentClick(View v) {
        // Saving is possible only while the report status is 0, the same condition that showed the
        // action.
        if (getIntent().getIntExtra("status", 0) == 0) {
            if (nessaryReq()) {
                postPic(SUBMIT_SAVE);
            }
        }
    }

    /**
     * era is the upload reply. Server images have the Utils.getHost() text removed and are joined
     * with commas, then era is added. Server images A and B plus era R give "A,B,R"; with no
     * server images the path is just R, and an empty era leaves only the server images.
     */
    private void submit(String era) {
        map.put("completedWork", getEtitText(et_complete_work));
        map.put("helpWork", getEtitText(et_need_help_work));
        map.put("remark", getEtitText(et_remark));
        map.put("summaryWork", getEtitText(et_summaryWork));
        map.put("nextWork", getEtitText(et_nextWork));
        // type was set by postPic, so this tells the server whether the report is being saved or
        // submitted.
        map.put("status", type);
        map.put("shareId", copyId);
        map.put("shareName", copyName);
        String imgPath = "";
        for (int i = 0; i < mSelectView.getResults().size(); i++) {
            if (Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                if (imgPath.equals("")) {
                    imgPath += mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                } else {
                    imgPath += "," + mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                }
            }
        }
        if (era.equals("")) {
            map.put("path", imgPath);
        } else {
            map.put("path", imgPath.equals("") ? era : imgPath + "," + era);
        }
        setLoadingDiaLog(true);
        // The report id is added to the action URL; the reply comes back as request code 20872.
        _Volley().volleyStringRequest_POST(postUrl + "&id=" + id, 20872, map, this);
    }

    private String getEtitText(EditText et) {
        return et.getText() != null ? et.getText().toString() : "";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker returns comma lists; full-width commas in names are changed to ASCII commas
        // so the three lists split the same way, and names, avatars and ids are then read by the
        // same index.
        if (requestCode == COPY_PEOPLE && resultCode == GROUP) {
            copyPeoples.clear();
            copyName = data.getStringExtra("addName");
            copyName = copyName.replace("，", ",");
            copyId = data.getStringExtra("addId");
            copyAvtars = data.getStringExtra("addAvtar");
            String[] names = copyName.split(",");
            // The limit -1 keeps empty avatar slots. "a,,c" gives three entries, so a person
            // without an avatar still lines up with the matching name and id.
            String[] avatars = copyAvtars.split(",", -1);
            String[] ids = copyId.split(",");
            for (int i = 0; i < names.length; i++) {
                PeopleInfo item = new PeopleInfo();
                item.name = names[i];
                item.headUrl = avatars[i];
                item.id = ids[i];
                Log.e(TAG, "onActivityResult: " + item.headUrl);
                copyPeoples.add(item);
            }
            PeopleInfo item = new PeopleInfo();
            item.name = "添加人员";
            copyPeoples.add(item);
            copyPeopleAdapter.notifyDataSetChanged();
        } else if (requestCode == 732 && resultCode == RESULT_OK) {
            ArrayList<String> resultPics = data.getStringArrayListExtra("selector_results");
            ArrayList<String> pics = new ArrayList<String>();
            for (int i = 0; i < gallPics.size(); i++) {
                pics.add(gallPics.get(i));
            }
            for (int i = 0; i < resultPics.size(); i++) {
                pics.add(resultPics.get(i));
            }
            mSelectView.setResults(pics);
        }
    }

    /**
     * Draws copy-to people in a 4-column grid; the last row is always the add button, which is why
     * the size check in onBindViewHolder works.
     */
    class AddInfoRecyclerAdapter extends RecyclerView.Adapter<AddInfoRecyclerAdapter.ViewHolder> {
        private List<PeopleInfo> p;
        private int type;

        public AddInfoRecyclerAdapter(List<PeopleInfo> p, int type) {
            this.p = p;
            this.type = type;
            // Adding the placeholder here changes the caller's list, which is copyPeoples itself.
            PeopleInfo item = new PeopleInfo();
            item.name = "添加人员";
            p.add(item);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(EditWeeklyActivity.this).inflate(R.layout.home_workplan_coordination_news_daily_details_people_item, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.tv_nickName.setText(p.get(position).name);
            // The last row opens the people picker using the request code given to the
            // constructor.
            if (position == p.size() - 1) {
                holder.iv_head.setImageDrawable(getResources().getDrawable(R.mipmap.add));
                holder.iv_head.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addPeople(type);
                    }
                });
            } else {
                // Only people with an avatar URL get a picture and tap-to-remove; rows with a null
                // headUrl have neither.
                if (p.get(position).headUrl != null) {
                    holder.iv_head.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // After removing the tapped person, the three comma strings are
                            // rebuilt from every entry except the last, so the placeholder is
                            // never included.
                            copyPeoples.remove(position);
                            copyId = "";
                            copyName = "";
                            copyAvtars = "";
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
                            AddInfoRecyclerAdapter.this.notifyDataSetChanged();
                        }
                    });
                    ImagerLoaderUtil.getInstance(EditWeeklyActivity.this).displayMyImage(p.get(position).headUrl, holder.iv_head, R.drawable.userhead_portrait);
                }
            }
        }

        @Override
        public int getItemCount() {
            return p.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView tv_nickName;
            CircleImageView iv_head;

            public ViewHolder(View itemView) {
                super(itemView);
                tv_nickName = (TextView) itemView.findViewById(R.id.tv_nickName);
                iv_head = (CircleImageView) itemView.findViewById(R.id.iv_daily_detail_people_pic);
            }
        }
    }

    /**
     * Checks the four required fields in screen order and shows a toast for the first empty one;
     * the remark field may stay empty.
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
}
