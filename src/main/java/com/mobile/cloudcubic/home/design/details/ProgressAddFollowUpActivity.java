/*
 * Collects a text follow-up or reply for a design scheme, with optional @-mentions, photos and
 * 720° panoramas, and posts it to the tracking action. Pressing submit asks
 * UploadPicsUtils.getIsWifi about the selected images. A result of 1 uploads them first (request
 * 20840), and the upload's result string becomes the "path" field in uploadData. A result of 2
 * calls uploadData directly with an empty path. uploadData posts request 20872, whose success
 * fires refresh events and a closing dialog; onActivityResult feeds mentions, picked photos and
 * panoramas into the editor and image grid that uploadData later reads.
 */
package com.mobile.cloudcubic.home.design.details;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.UploadPicsUtils;
import com.mobile.cloudcubic.home.project.XZPersonnelActivity;
import com.mobile.cloudcubic.mine.panorama.ImageSelectView720Panorama;
import com.mobile.cloudcubic.mine.panorama.Make720PanoramaActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.MessageEditText;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProgressAddFollowUpActivity extends BaseActivity implements android.view.View.OnClickListener{

	private TextView mAiteTx;
	private MessageEditText remarkTv;
	private ImageSelectView720Panorama mSelectView;
	
	private int id;//数据ID
	private int projectId;//项目ID
	/**
	 * 1 means a new follow-up and 2 means a reply; it picks the title, hint and post URL, and any
	 * other value posts nothing.
	 */
	private int typeId;
	/**
	 * Read from the intent only when typeId is 2, and sent as replyid.
	 */
	private int moduleid;
	/**
	 * Blocks a second direct submission; only onFailure and a non-200 response set it back to
	 * true, so after a successful post it stays false.
	 */
	private boolean sumbittype = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setOperationContent("提交");
		init();
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_design_details_progress_addfollowup_activity);
	}

	@Override
	protected String setTitleString() {
		return "";
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {
		// Only blank or whitespace-only text is rejected; images alone are not enough to submit.
		if(TextUtils.isEmpty(remarkTv.getText().toString().trim())){
			ToastUtils.showShortToast(ProgressAddFollowUpActivity.this, "请先填写内容信息");
			return;
		}
		setLoadingDiaLog(true);
		setLoadingContent("图片上传中");
		// The returned value decides the route: 1 uploads the images before the data post, 2 posts
		// the data with no upload.
		int isWifi = UploadPicsUtils.getIsWifi(ProgressAddFollowUpActivity.this, mSelectView.getResults());
		if(isWifi == 1){
			_Volley().volleyUpload(mSelectView.getResults(), 20840, ProgressAddFollowUpActivity.this);
		}else if(isWifi == 2){
			if(sumbittype){
				sumbittype = false;
				uploadData("");
			}
		}
	}

	private void init(){
		remarkTv = (MessageEditText) findViewById(R.id.remark_added_follow_up);
		mAiteTx = (TextView) findViewById(R.id.aite_tx);
		mAiteTx.setOnClickListener(this);
		
		mSelectView = (ImageSelectView720Panorama) findViewById(R.id.id_photo_view);
		// At most 9 images, which matches the picker limit passed below.
		mSelectView.setGridNum(9);
		mSelectView.setWaterMark(1);
		mSelectView.setOnCamerClick(new ImageSelectView720Panorama.onCamre() {
			
			@Override
			public void click() {
				Intent intent = new Intent(ProgressAddFollowUpActivity.this, ImagesSelectorActivity.class);
				intent.putExtra("selector_max_image_number", 9);
				intent.putExtra("selector_min_image_size", 100000);
				intent.putExtra("selector_show_camera", true);
				// The current grid contents go in as the initial selection, so the picker's result
				// in onActivityResult is the full new set, not an addition.
				intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
				startActivityForResult(intent, 732);
			}
			
			@Override
			public void clickPanorama() {
				// cspId and projectId are read when the button is pressed, after init has stored
				// them from the intent.
				startActivityForResult(new Intent(ProgressAddFollowUpActivity.this, Make720PanoramaActivity.class).putExtra("cspId", id).putExtra("projectId", projectId).putExtra("makeType", 1),
						4691);
			}
		});
		mSelectView.clearMargin();
		mSelectView.setPanoramaStr("制作720°全景");
		mSelectView.clearStyle(R.color.white);
		
		typeId = getIntent().getIntExtra("typeId", 0);
		if(typeId == 1){
			setTitleContent("添加跟进");
			remarkTv.setHint("请输入跟进图文");
		}else if(typeId == 2){
			setTitleContent("回复");
			remarkTv.setHint("请输入回复图文");
			moduleid =  getIntent().getIntExtra("moduleid", 0);
		}
		
		id = getIntent().getIntExtra("id", 0);
		projectId = getIntent().getIntExtra("projectId", 0);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.aite_tx:
			Intent intent=new Intent(ProgressAddFollowUpActivity.this, XZPersonnelActivity.class);
			Bundle bundle=new Bundle();
			// Opens the personnel picker with num 1; its result comes back under 10001 with
			// resultCode 256 and is added as a mention.
			bundle.putInt("num",1);
			intent.putExtra("data", bundle);
			startActivityForResult(intent, 10001);
			break;
		}
	}
	
	private void uploadData(String photoList){
		setLoadingDiaLog(true);
		setLoadingContent("数据提交中");
		// Unlike the check in onIntentClick, the untrimmed text is sent.
		String remark = remarkTv.getText().toString();
		
		Map<String, String> map = new HashMap<String, String>();
		map.put("remark", remark);
		map.put("path", photoList);
		List<Map<String, Object>> list = remarkTv.getPersons();
		
		String personStr = "";
		// Joins the mention keys with commas, for example keys "1|5" and "2|7" give "1|5,2|7"; an
		// empty mention list gives "".
		for (int i=0;i<list.size();i++) {
			String key = (String) list.get(i).get("key");
			if(i<(list.size()-1)){
				personStr+=key+",";
			}else{
				personStr+=key;
			}
			
		}
		// A null key concatenates as the text "null", and every such occurrence in the joined
		// string becomes "N".
		map.put("personstr", personStr.replace("null","N"));
		
		JSONArray array=new JSONArray();
		String url,vrurl,title;
		for (int i = 0; i < mSelectView.getResults().size(); i++) {
			try {
				if (Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
					// The regex matches the literal separator "|p|a|n|o|r|a|", so an entry built
					// in onActivityResult splits into four parts: marker, thumbnail path, VR path
					// and title.
					String[] sp = mSelectView.getResults().get(i).split("[|]p[|]a[|]n[|]o[|]r[|]a[|]");
					if (sp.length==4) {
						JSONObject object=new JSONObject();
						// Removing "_thum" turns the thumbnail path into the full image path
						// before it becomes a file URL.
						url = Utils.getImageFileUrl(sp[1].replace("_thum", ""));
						vrurl=Base64.encodeToString(sp[2].getBytes(), Base64.DEFAULT);
						title=sp[3];
						object.put("ImgPath", url);
						object.put("VrPath", vrurl);
						object.put("Title", title);
						array.add(object);
					}
				}
			
			} catch (Exception e) {
				e.printStackTrace();
				// An exception stops the loop, so the entries after the failing one are not added
				// to the array.
				break;
			}
		}
		map.put("vrenccode", array.toString());//全景，jsonarray
		
		if(typeId == 1){
		    // The response for either URL comes back as 20872 in onSuccess.
		    _Volley().volleyStringRequest_POST("/mobileHandle/designphase/designSchemeHandle.ashx?action=tracking&id="+id, 20872, map, ProgressAddFollowUpActivity.this);
		}else if(typeId == 2){
		    _Volley().volleyStringRequest_POST("/mobileHandle/designphase/designSchemeHandle.ashx?action=tracking&id="+id+"&replyid="+moduleid, 20872, map, ProgressAddFollowUpActivity.this);
		}
		
	}

	@Override
	public void onSuccess(String result, int requestCode) {
		setLoadingDiaLog(false);
		if(requestCode == 20840){
			// The upload response string is passed on unchanged as the "path" form field.
			uploadData(result);
		}else if(requestCode == 20872){
			JSONObject jsonResult = Utils.jsonIsTrue(result);
			if (jsonResult.getIntValue("status") == 200) {
				JSONObject object=JSON.parseObject(result);
				// Two EventBus strings and one broadcast let other screens reload after a
				// successful post.
				EventBus.getDefault().post("ProgressDetails");
				EventBus.getDefault().post("ProgressTranslateFollowUp");
				BRConstants.sendBroadcastActivity(ProgressAddFollowUpActivity.this,new String[]{"refreshDesignDynamic"},true);
				UploadPicsUtils.setImageTerm(ProgressAddFollowUpActivity.this, mSelectView.getResults(), object.getString("addUrl"), object.getString("projectName"), "设计进度添加跟进");
				DialogBox.alertFins(ProgressAddFollowUpActivity.this, object.getString("msg"));
			}else{
				sumbittype = true;
				DialogBox.alert(ProgressAddFollowUpActivity.this, jsonResult.getString("msg"));
			}
			
		}
	}

	@Override
	public void onFailure(Object error, int requestCode) {
		sumbittype = true;
		setLoadingDiaLog(false);
		Config.setRequestFailure(ProgressAddFollowUpActivity.this, error);
	}
	   
	// 回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Routes picker results by request code: 10001 adds a mention, 4691 with 5682 adds a
        // panorama, 732 replaces the photo set, and 1 is handed to the image view.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10001) {
			if (resultCode == 256) {
				// The elapsed time covers only the three extra reads; if they took 500 ms or more
				// the mention is not added, otherwise it is added and the thread sleeps for the
				// rest of the 500 ms.
				long start_time = System.currentTimeMillis();
				String addName = data.getStringExtra("addName");
				String type = data.getStringExtra("type");
				String addId = data.getStringExtra("addId");
				long end_time = System.currentTimeMillis();
				if(end_time-start_time<500){
					try {
						// The key has the form type|addId, and these keys are what uploadData
						// later joins into personstr.
						remarkTv.addPersion(type+"|"+addId,"@"+addName+" ");
						Thread.sleep(500-(end_time-start_time));
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}else if(requestCode == 4691 && resultCode == 5682){
			ArrayList<String> strings=new ArrayList<String>();
			// Uses the same separator that uploadData splits on, and puts the panorama first in
			// the grid ahead of the existing entries.
			String itemString = "isPanorama"+"|p|a|n|o|r|a|"+data.getStringExtra("_thumPath")+"|p|a|n|o|r|a|"+data.getStringExtra("_VRPath")+"|p|a|n|o|r|a|"+data.getStringExtra("panoramaName");
			strings.add(0, itemString);
			
			for(int i=0;i<mSelectView.getResults().size();i++){
				strings.add(mSelectView.getResults().get(i));
			}
			mSelectView.setResults(strings);
		}else if (requestCode == 732) {
			if (resultCode == RESULT_OK) {
				ArrayList<String> selector_results = data.getStringArrayListExtra("selector_results");
				// Replaces the whole grid, because the picker was started with the current
				// selection.
				mSelectView.setResults(selector_results);
			}
		}else if (requestCode == 1 && resultCode == RESULT_OK) {
			 mSelectView.onActivityResult(ProgressAddFollowUpActivity.this, requestCode, resultCode, data);
		}
    }

}
