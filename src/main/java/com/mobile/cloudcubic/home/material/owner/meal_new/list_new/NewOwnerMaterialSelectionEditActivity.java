/*
 * Edits an existing owner material selection identified by the projectId and ownerRegionMaterialId
 * extras. onCreate requests the record detail under tag 357, and that reply fills the title,
 * template, remark and gallPics, the server image URLs shown in the grid. The grid then holds two
 * kinds of image: server URLs, which Utils.mIncluteDomainUrl recognizes, and local picks. Submit
 * uploads the grid under tag 20840, then setloadpath joins the host-stripped server paths with the
 * upload response and posts the save under tag 20872. typetrue blocks repeat submits until a reply
 * or a failure arrives.
 */
package com.mobile.cloudcubic.home.material.owner.meal_new.list_new;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class NewOwnerMaterialSelectionEditActivity extends BaseActivity implements View.OnClickListener {
    private Button submit_btn;
    private int projectId,templateid,ownerRegionMaterialId;
    private EditText owner_name_bt, sign_remark_ed;
    private ImageSelectView mSelectView;//图片选择
    private TextView projectnameTx;
    private boolean typetrue = true;
    /**
     * Server images of the record. Filled by the detail reply, rebuilt from the grid on each
     * camera click, and put in front of new picks in onActivityResult so server images survive a
     * picker round trip.
     */
    private ArrayList<String> gallPics=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        projectId = getIntent().getIntExtra("projectId", 0);
        ownerRegionMaterialId = getIntent().getIntExtra("ownerRegionMaterialId", 0);
        submit_btn = (Button) findViewById(R.id.submit_btn);
        projectnameTx=(TextView) findViewById(R.id.projectname_tx);
        findViewById(R.id.checkcustomer_linear).setOnClickListener(this);
        owner_name_bt = (EditText) findViewById(R.id.owner_name_bt);
        try {
            // This default title is replaced by the stored title once the detail reply arrives
            // with status 200.
            owner_name_bt.setText(getIntent().getStringExtra("projectName") + "_业主选材(" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis())).split(" ")[1] + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Utils.setEditCursorLast(owner_name_bt);
        sign_remark_ed = (EditText) findViewById(R.id.sign_remark_ed);
        submit_btn.setOnClickListener(this);
        mSelectView=(ImageSelectView) findViewById(R.id.imgage_select_view);
        mSelectView.clearStyle(R.color.white);
        mSelectView.setGridNum(9);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                // Splits the grid: server URLs go back into gallPics and are counted, while local
                // files go into pic, the only list handed to the picker.
                gallPics.clear();
                int count = 0;
                ArrayList<String> pic = new ArrayList<>();
                for(int i=0;i<mSelectView.getResults().size();i++){
                    if(!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))){
                        pic.add(mSelectView.getResults().get(i));
                    }else{
                        count++;
                        gallPics.add(mSelectView.getResults().get(i));
                    }
                }
                Intent intent = new Intent(NewOwnerMaterialSelectionEditActivity.this, ImagesSelectorActivity.class);
                // The picker is limited to the slots left after server images, e.g. 3 server
                // images leave 9 - 3 = 6.
                intent.putExtra("selector_max_image_number", 9-count);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                intent.putStringArrayListExtra("selector_initial_selected_list", pic);// 已选中的图片(重进时传递过去的)
                startActivityForResult(intent, 732);
            }
        });
        // The loading dialog starts here; the 357 reply hides it and sets typetrue true again.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/materialcategory/clientchosematerial.ashx?action=detail&projectId=" + projectId + "&ownerRegionMaterialId=" + ownerRegionMaterialId, 357, this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.checkcustomer_linear:
                // Unlike the create screen, ownerRegionMaterialId is passed, so the chooser's list
                // URL carries this record's id.
                startActivityForResult(new Intent(this, ChoseQuickReferenceActivity.class)
                        .putExtra("projectId", projectId)
                        .putExtra("ownerRegionMaterialId",ownerRegionMaterialId), 4901);
                break;
            case R.id.submit_btn:
                if (TextUtils.isEmpty(owner_name_bt.getText().toString())) {
                    ToastUtils.showShortCenterToast(NewOwnerMaterialSelectionEditActivity.this, "请输入选材名称");
                    return;
                }
                // Same single-submit guard as on the create screen; it is reset by the save reply
                // or by any failure.
                if (typetrue) {
                    typetrue = false;
                    if (mSelectView.getResults().size() > 0) {
                        setLoadingContent("上传图片中");
                    }
                    setLoadingDiaLog(true);
                    // The whole grid, server URLs included, is handed to the upload call;
                    // setloadpath then adds the server URLs to path itself.
                    _Volley().volleyUpload(mSelectView.getResults(), 20840, NewOwnerMaterialSelectionEditActivity.this);
                }
                break;
        }
    }

    @Override
    public void onSuccess(String data, int type) {
        switch (type){
            case 20840:
                // A successful upload leaves the dialog and typetrue unchanged until the save
                // reply.
                setloadpath(data);
                break;
            case 20872:
                setLoadingDiaLog(false);
                typetrue = true;
                JSONObject jsonObject = Utils.jsonIsTrue(data);
                if (jsonObject.getIntValue("status") == 200) {
                    BRConstants.sendBroadcastActivity(NewOwnerMaterialSelectionEditActivity.this, new String[]{"project_owner_selection"}, true);
                    ToastUtils.showShortCenterToast(NewOwnerMaterialSelectionEditActivity.this, jsonObject.getString("msg"));
                    finish();
                } else {
                    DialogBox.alert(NewOwnerMaterialSelectionEditActivity.this, jsonObject.getString("msg"));
                }
                break;
            // Detail reply: fills the form from data; a non-200 status shows its message through
            // DialogBox.alertFins instead.
            case 357:
                setLoadingDiaLog(false);
                typetrue=true;
                JSONObject object = Utils.jsonIsTrue(data);
                if(object.getIntValue("status")==200){
                    JSONObject jsonObject1=JSON.parseObject(object.getString("data"));
                    owner_name_bt.setText(jsonObject1.getString("title"));
                    Utils.setEditCursorLast(owner_name_bt);
                    // The stored template id is kept, so a save without picking a new reference
                    // sends the same template.
                    templateid=jsonObject1.getIntValue("template");
                    projectnameTx.setText(jsonObject1.getString("templateName"));
                    sign_remark_ed.setText(jsonObject1.getString("remark"));
                    Utils.setEditCursorLast(sign_remark_ed);
                    // When imageRows is missing, gallPics and the grid stay unchanged. Otherwise
                    // each non-null row adds its path, passed through Utils.getImageFileUrl.
                    JSONArray jsonArray=JSON.parseArray(jsonObject1.getString("imageRows"));
                    if(jsonArray!=null){
                        for(int i=0;i<jsonArray.size();i++){
                            JSONObject objectnew=JSON.parseObject(jsonArray.get(i).toString());
                            if(objectnew!=null){
                                gallPics.add(Utils.getImageFileUrl(objectnew.getString("path")));
                            }
                        }
                        mSelectView.setResults(gallPics);
                    }
                }else{
                    DialogBox.alertFins(this, object.getString("msg"));
                }
                break;
        }
    }

    @Override
    public void onFailure(Object error, int type) {
        // Any failure re-enables submit; a failed detail load under tag 357 also falls to default
        // and only reports the error.
        typetrue = true;
        setLoadingDiaLog(false);
        switch (type){
            case 20840:
                Config.setRequestFailure(NewOwnerMaterialSelectionEditActivity.this, error);
                break;
            default:
                Config.setRequestFailure(NewOwnerMaterialSelectionEditActivity.this, error);
                break;
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_material_owner_meal_new_list_new_addowner_activity);
    }

    @Override
    protected void onBackClick(View click) {
        finish();
    }

    @Override
    protected void onIntentClick(View click) {

    }

    @Override
    protected String setTitleString() {
        return "编辑";
    }

    /**
     * 图片上传之后回调再次走接口
     */
    private void setloadpath(String returnUrl) {
        if (mSelectView.getResults().size() > 0) {
            setLoadingContent("数据提交中");
        }
        String remark = "";
        if (sign_remark_ed.getText() != null) {
            remark = sign_remark_ed.getText().toString();
        }
        String title = "";
        if (owner_name_bt.getText() != null) {
            title = owner_name_bt.getText().toString();
        }

        Map<String, String> map = new HashMap<>();
        map.put("templateid", "" + templateid);
        // Sends the record id with the save, which the create screen does not do.
        map.put("ownerRegionMaterialId",""+ ownerRegionMaterialId);
        map.put("title", "" + title);
        map.put("remark", "" + remark);
        // Builds a comma-separated list of server images with the host removed, skipping local
        // files; e.g. host+"/a.jpg" and host+"/b.jpg" give "/a.jpg,/b.jpg".
        String path="";
        for(int i=0;i<mSelectView.getResults().size();i++){
            if(Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))){
                if(path.equals("")){
                    path+=mSelectView.getResults().get(i).replace(Utils.getHost(),"");
                }else{
                    path+=","+mSelectView.getResults().get(i).replace(Utils.getHost(),"");
                }
            }
        }
        // An empty upload response leaves only the server paths. Otherwise it is appended, after a
        // comma when server paths exist, e.g. "/a.jpg,/b.jpg," followed by the response.
        if(returnUrl.equals("")){
            map.put("path", "" + path);
        }else if(path.equals("")){
            map.put("path", "" + returnUrl);
        }else{
            map.put("path", "" + path+","+returnUrl);
        }
        _Volley().volleyStringRequest_POST("/mobileHandle/materialcategory/clientchosematerial.ashx?action=save&projectId="+projectId, 20872, map, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 732) {
            if (resultCode == RESULT_OK) {
                ArrayList<String> mImageList = data.getStringArrayListExtra("selector_results");
                // New picks are appended after the server images so the grid keeps both, e.g. 2
                // server images plus 3 picks give 5 entries.
                ArrayList<String> gallPicsNew=new ArrayList<>();
                for(int i=0;i<gallPics.size();i++){
                    gallPicsNew.add(gallPics.get(i));
                }
                for(int i=0;i<mImageList.size();i++){
                    gallPicsNew.add(mImageList.get(i));
                }
                mSelectView.setResults(gallPicsNew);
            }
        } else if(requestCode == 4901){
            // Same template handling as the create screen: the extras that come with result code
            // 293 replace templateid and the shown name.
            if(resultCode == 293){
                templateid=data.getIntExtra("choseId",0);
                projectnameTx.setText(data.getStringExtra("choseName"));
            }
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
