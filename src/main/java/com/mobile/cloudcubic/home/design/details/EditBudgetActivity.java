/*
 * Lets a user edit an existing budget. On create it fetches the budget detail by id (request code
 * 355), and Bind fills the name, remark and image grid. Saving, from either the title-bar action
 * (submit type 0) or the save button (submit type 1), first uploads the grid's images (code 20840)
 * and then posts the form with the returned path string (code 20872). The isSubmit flag blocks a
 * second save until the post returns or any request fails. Images are added through a selector
 * activity (request 732) or a file list (request 1), and the results are merged back into the
 * grid.
 */
package com.mobile.cloudcubic.home.design.details;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.project.rectification.NoticeConfigView;
import com.mobile.cloudcubic.mine.AboutUsActivity;
import com.mobile.cloudcubic.mine.panorama.ImageSelectView720Panorama;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import io.rong.eventbus.EventBus;
import io.rong.imkit.model.FileInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

/**
 * 编辑预算界面
 */
public class EditBudgetActivity extends BaseActivity implements View.OnClickListener {
    private EditText inputBudgetEdit,inputContact;
    private Button mContractSaveBtn;
    private int projectId;
    /**
     * Starts from the intent's "id" and is overwritten by the id in the fetched detail. It is used
     * in both the detail URL and the edit URL.
     */
    private int mBudgetId = 0;
    /**
     * Sent as submittype. The title-bar action sets 0 and the save button sets 1.
     */
    private int isSubmitType;
    /**
     * True while an upload-then-post chain is running. It is cleared in onSuccess for 20872 and in
     * every onFailure.
     */
    private boolean isSubmit;

    /**
     * Holds only server image URLs, those matching mIncluteDomainUrl. Bind fills it, the camera
     * click rebuilds it, and onActivityResult puts it ahead of the selector's picks.
     */
    private ArrayList<String> gallPics = new ArrayList<String>();
    private ImageSelectView720Panorama mSelectView;
    private LinearLayout mAddLinear;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_design_details_createbudget_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setOperationContent("保存");
        projectId=getIntent().getIntExtra("projectId", 0);
        mBudgetId = getIntent().getIntExtra("id", 0);

        mAddLinear = findViewById(R.id.add_linear);


        initConstruction();


        inputBudgetEdit=findViewById(R.id.budget_edit);
        inputContact=findViewById(R.id.input_budgetcontent);
        mContractSaveBtn=findViewById(R.id.contractsave_btn);
        mContractSaveBtn.setOnClickListener(this);

        mSelectView = findViewById(R.id.imgage_select_view);
        mSelectView.clearMargin();
        mSelectView.clearStyle(R.color.white);
        // Caps the grid at Config.fileMaxSize entries.
        mSelectView.setGridNum(Config.fileMaxSize);
        mSelectView.setPanoramaStr("");
        mSelectView.setOnCamerClick(new ImageSelectView720Panorama.onCamre() {
            @Override
            public void click() {
                // Rebuilds gallPics from the current grid. Server images are kept aside, and local
                // paths go to CV720ImagesList so the selector shows them preselected.
                gallPics.clear();
                ArrayList<String> CV720ImagesList = new ArrayList<>();
                int Num720 = 0;
                for (int i = 0; i < mSelectView.getResults().size(); i++) {
                    if (Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                        Num720++;
                        gallPics.add(mSelectView.getResults().get(i));
                    } else {
                        CV720ImagesList.add(mSelectView.getResults().get(i));
                    }
                }

                Intent intent = new Intent(EditBudgetActivity.this, ImagesSelectorActivity.class);
                // Slots left for local images is the limit minus the number of server images, and
                // never below zero. With a limit of 9 and 3 server images the selector allows 6;
                // with 9 or more server images it allows 0.
                intent.putExtra("selector_max_image_number", (Num720 >= Config.fileMaxSize ? Num720 : Config.fileMaxSize) - Num720);//最多多选数
                intent.putExtra("selector_min_image_size", 100000);//图片大小过滤
                intent.putExtra("selector_show_camera", true);//是否显示拍摄
                intent.putStringArrayListExtra("selector_initial_selected_list", CV720ImagesList);//默认选中的图片
                // The picks come back in onActivityResult under request code 732.
                startActivityForResult(intent, 732);
            }

            @Override
            public void clickPanorama() {

            }
        });

        setLoadingDiaLog(true);
        // The detail response arrives in onSuccess as 355, which calls Bind on status 200.
        _Volley().volleyRequest_GET("/mobileHandle/designphase/proposedBookInfoHandle.ashx?action=detail&id="+mBudgetId, 355, this);
        // When isChonseFlow is 1 the save button is hidden, so only the title-bar action (submit
        // type 0) can save.
        if (getIntent().getIntExtra("isChonseFlow",0)==1){
            mContractSaveBtn.setVisibility(View.GONE);
        }
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.contractsave_btn://保存按钮

                // An empty name stops the save before isSubmit is set, so no request starts.
                if(inputBudgetEdit.getText().length()==0){
                    ToastUtils.showShortCenterToast(EditBudgetActivity.this,"预算名称不能为空!");
                    return;
                }
                isSubmitType=1;
                if(!isSubmit){
                    isSubmit=true;
                    // Only local paths are counted here, and the count only chooses the loading
                    // text; the upload itself receives the whole result list.
                    ArrayList <String> myImageList=new ArrayList<>();
                    for(int i=0;i<mSelectView.getResults().size();i++){
                        if(Utils.mIncluteDomainUrl(mSelectView.getResults().get(i)))continue;
                        myImageList.add(mSelectView.getResults().get(i));
                    }
                    if(myImageList.size()>0)setLoadingContent("上传图片中");
                    setLoadingDiaLog(true);
                    // The upload response string is passed to submitData as the uploaded file
                    // path.
                    _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
                }
                break;
        }
    }

    /**
     * Builds the form and joins the image paths. Server images have the host stripped and are
     * comma-joined, then the upload's filepath is appended. For example, host+"/a.jpg",
     * host+"/b.jpg" and filepath "c.jpg" give "/a.jpg,/b.jpg,c.jpg"; an empty filepath gives
     * "/a.jpg,/b.jpg".
     */
    private void submitData(String filepath) {
        if(mSelectView.getResults().size()>0){
            setLoadingContent("数据提交中");
        }
        Map<String,String>map=new HashMap<String,String>();
        map.put("title", inputBudgetEdit.getText().toString());
        map.put("remark", inputContact.getText().toString());
        String imagename="";
        for(int i=0;i<mSelectView.getResults().size();i++){
            if(Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))){
                if(imagename.equals("")){
                    imagename=imagename+mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                }else{
                    imagename=imagename+","+mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                }
            }
        }
        if (filepath.equals("")) {
            map.put("path", imagename);
        }else{
            if(imagename.equals("")){
                map.put("path",filepath);
            }else{
                map.put("path", imagename+","+filepath);
            }
        }

        // The response is handled in onSuccess as 20872.
        _Volley().volleyStringRequest_POST("/mobileHandle/designphase/proposedBookInfoHandle.ashx"+"?action=edit&&id="+mBudgetId+"&projectid="+ projectId +"&submittype="+isSubmitType, 20872, map, this);
    }

    @Override
    public void onSuccess(String object, int mothed) {
        if (mothed==20840) {
            // The upload result chains straight into the edit post, and the loading dialog stays
            // up between the two requests.
            submitData(object);
        }
        if (mothed==20872) {
            setLoadingDiaLog(false);
            isSubmit=false;
            // On status 200, other screens are notified through the EventBus "BudgetDetails" event
            // and the "project_budget" broadcast before the message is shown.
            JSONObject json = Utils.jsonIsTrue(object);
            if (json.getIntValue("status") == 200) {
                EventBus.getDefault().post("BudgetDetails");
                BRConstants.sendBroadcastActivity(this, new String[]{"project_budget"}, true);
                DialogBox.alertFins(EditBudgetActivity.this, json.getString("msg"));
            }else{
                DialogBox.alert(EditBudgetActivity.this, json.getString("msg"));
            }
        }
        if (mothed==355) {
            setLoadingDiaLog(false);
            JSONObject json = Utils.jsonIsTrue(object);
            if (json.getIntValue("status") == 200) {
                Bind(object);
            }else{
                DialogBox.alertFins(EditBudgetActivity.this, json.getString("msg"));
            }
        }

    }

    //绑定
    private void Bind(String dataString){
        // The response is parsed twice, first the outer object and then its "data" field as a
        // string.
        JSONObject dataObject = JSON.parseObject(dataString);
        dataObject = JSON.parseObject(dataObject.getString("data"));

        mBudgetId=dataObject.getIntValue("id");
        // The name field is filled from the "receivableDeposit" key.
        inputBudgetEdit.setText(dataObject.getString("receivableDeposit"));
        inputContact.setText(dataObject.getString("remark"));

        JSONArray imgArry = JSON.parseArray(dataObject.getString("imageRows"));
        // The grid is reset only when imageRows is present. Each row's "path" is turned into a URL
        // with getImageFileUrl and added to gallPics.
        if (imgArry != null) {
            for(int i = 0; i < imgArry.size(); i++){
                JSONObject imgObject = JSON.parseObject(imgArry.get(i).toString());
                if (imgObject != null) {
                    gallPics.add(Utils.getImageFileUrl(imgObject.getString("path")));
                }
            }

            mSelectView.setResults(gallPics);
        }
    }

    @Override
    public void onFailure(Object object, int mothed) {
        // Any failure clears isSubmit and hides the loading dialog so the user can retry. Both
        // branches make the same call.
        isSubmit=false;
        setLoadingDiaLog(false);
        if (mothed==20840) {
            Config.setRequestFailure(this,object);
        }else{
            Config.setRequestFailure(this,object);
        }
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // Follows the same flow as the save button, except that it sends submit type 0.
        if(inputBudgetEdit.getText().length()==0){
            ToastUtils.showShortCenterToast(EditBudgetActivity.this,"预算名称不能为空!");
            return;
        }
        isSubmitType=0;
        if(!isSubmit){
            isSubmit=true;
            ArrayList <String> myImageList=new ArrayList<>();

            for(int i=0;i<mSelectView.getResults().size();i++){
                if(Utils.mIncluteDomainUrl(mSelectView.getResults().get(i)))continue;
                myImageList.add(mSelectView.getResults().get(i));
            }
            if(myImageList.size()>0)setLoadingContent("上传图片中");
            setLoadingDiaLog(true);
            _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
        }
    }

    /** 处理获取到的文件路径，添加至Grid中
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The selector result replaces the whole grid: first gallPics as rebuilt when the selector
        // opened, then the selector's picks. Because preselected local paths come back among the
        // picks, local images are not duplicated.
        if (requestCode == 732) {
            if (resultCode == RESULT_OK) {
                ArrayList<String> imageResults = data.getStringArrayListExtra("selector_results");
                ArrayList<String> SetImagesList=new ArrayList<>();
                for (int i = 0; i <gallPics.size(); i++) {
                    SetImagesList.add(gallPics.get(i));
                }
                for (int i = 0; i <imageResults.size(); i++) {
                    SetImagesList.add(imageResults.get(i));
                }
                mSelectView.setResults(SetImagesList);
            }
        }else if (requestCode == 1) {	//处理选中的文件列表数据，数据结构：Set<FileInfo>
            if (resultCode == RESULT_OK) {
                HashSet<FileInfo> mSet = (HashSet<FileInfo>) data.getSerializableExtra("sendSelectedFiles");
                Iterator<FileInfo> it = mSet.iterator();

                ArrayList <String> SetImagesList=new ArrayList<>();
                for (int i = 0; i <mSelectView.getResults().size(); i++) {
                    SetImagesList.add(mSelectView.getResults().get(i));
                }

                while(it.hasNext()){
                    FileInfo fileInfo = it.next();
                    final Uri uri = Uri.parse("file://" + fileInfo.getFilePath());
                    final int sdkVersion = Build.VERSION.SDK_INT;
                    if (sdkVersion >= Build.VERSION_CODES.KITKAT) {
                        SetImagesList.add(AboutUsActivity.getPath(this, uri));
                    } else {
                        SetImagesList.add(uri.getPath());
                    }
                }
                mSelectView.setResults(SetImagesList);
            }
        }
    }


    /**
     * Adds a divider and a fixed pricing-type row that shows "综合计价"; neither depends on the
     * fetched data.
     */
    private void initConstruction(){
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, ViewUtils.dip2px(this,0),1));
        mAddLinear.addView(NoticeConfigView.getDetailsGroup(this,"计价类型","综合计价"));
    }

    @Override
    protected String setTitleString() {
        return "编辑预算";
    }
}
