/*
 * Loads an existing contract from the server, builds its form rows in code according to the
 * intent's "type" value, fills them in, and lets the user edit and save it. Opening the screen
 * sends a detail request (flag 357); its response binds the fields, custom attributes and images,
 * then asks for the workflow settings (flag 355). Saving runs checkSubmit, which validates,
 * uploads local images (flag 20840), and then hands the uploaded paths to submitData, which posts
 * the edit (flag 20872). If the user chose save-and-submit, a submit request follows the edit.
 * Picker screens return through onActivityResult, and a picked person arrives as an EventBus
 * event; both write into shared fields such as supplierId, processId and position.
 */
package com.mobile.cloudcubic.home.design.details.contract;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CopyPeople;
import com.mobile.cloudcubic.home.customer.addcustom.entity.CustomAttrs;
import com.mobile.cloudcubic.home.customer.contract.ContractView;
import com.mobile.cloudcubic.home.design.details.adapter.ContractDefinedAddAdapter;
import com.mobile.cloudcubic.home.design.details.utils.ContractCustomerData;
import com.mobile.cloudcubic.home.design.details.utils.SelectNodeReviewerManager;
import com.mobile.cloudcubic.home.pick.PickGroupActivity;
import com.mobile.cloudcubic.home.project.change.CheckProcessActivity;
import com.mobile.cloudcubic.mine.AboutUsActivity;
import com.mobile.cloudcubic.mine.panorama.ImageSelectView720Panorama;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.recyclerview.RecyclerViewRelease;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import io.rong.eventbus.EventBus;
import io.rong.imkit.model.FileInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 编辑合同
 */
public class EditOtherContractActivity extends BaseActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener,ContractDefinedAddAdapter.AddCustomerItemClickListener {
	/**
	 * Container for the rows that initConstruction builds in code; the views inside it are later
	 * found by their numeric ids.
	 */
	private LinearLayout mAddLinear;//添加的布局
	/**
	 * Maps each text field's numeric view id to its EditText. checkSubmit, submitData and
	 * ContractBind read it, and onDestroy clears it and sets it to null.
	 */
	private HashMap<Integer, EditText> hashEditView=new HashMap<Integer, EditText>();
	/**
	 * Ids of the required text fields; checkSubmit rejects the save if any of them is blank or has
	 * no EditText.
	 */
	private ArrayList<Integer> intId= new ArrayList<>();
	/**
	 * typeId comes from the intent's "type" extra and decides which rows exist: 3 adds the
	 * category and date rows, and 4 or 5 change the supplier picker and label. contractTypeId
	 * starts at 1 because the type dialog preselects index contractTypeId-1.
	 */
	private int contractTypeId=1,otherTypeId,supplierId,processId,projectId,id,typeId;//传过来的id
	/**
	 * Guards against sending twice. checkSubmit sets it before uploading, and it is cleared when
	 * the edit response arrives, on any request failure, or when node-reviewer selection takes
	 * over.
	 */
	private boolean isSubmit=false;
	private TextView momeText,checkProcess;//备注输入内容
	private EditText inputContact;//备注;
	private RelativeLayout checkProcessRela;
	/**
	 * processOldId and isOldRangePerson keep the workflow loaded with the contract, while
	 * processId and isRangePerson follow the user's current choice. submitData compares the two
	 * ids to decide which range flag applies.
	 */
	private int isChonseFlow,workFlowCount,isRangePerson,myWorkFlowId,isOldRangePerson,processOldId;
	private Switch mOpenMeasureSw;
	private Button mContractSaveBtn;//提交按钮
	private ImageSelectView720Panorama mSelectView;
	private RecyclerViewRelease mCustomerInfo;
	private ContractDefinedAddAdapter mInfoAdapter;
	private String msgStr;//流程开关提示信息
	/**
	 * Set just before checkSubmit runs: 1 from the save-and-submit button, 0 from the title-bar
	 * save.
	 */
	private int isSubmitType;//判断提交方式，默认只是提交  1是提交并审批
	/**
	 * Image URLs that already live on the server. They are loaded from the detail response and
	 * rebuilt each time the image picker opens, so they survive the picker result.
	 */
	private ArrayList<String> gallPics=new ArrayList<>();

	/**
	 * Ids given to the clickable row containers; onClick routes a tap by comparing v.getId()
	 * against them.
	 */
	int otherTypeLayoutId=100001051,contractTypeLayoutId=100001055,supplierLayoutId=100001056,
			measureDateLayoutId=100001057,setupDateLayoutId=100001058,deliveryDateLayoutId=100001059;
    private List<CustomAttrs> mInfoList = new ArrayList<>();
    /**
     * Index of the custom attribute row the user last touched. onEventMainThread writes a picked
     * person into this row.
     */
    private int position;
    /**
     * Party type returned by the group picker; submitData sends it as "usertype" only when typeId
     * is 4 or 5.
     */
    private String supplierTypeStr;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		// Registered here and unregistered in onDestroy; it delivers CopyPeople events to
		// onEventMainThread.
		EventBus.getDefault().register(this);
		mAddLinear=(LinearLayout) findViewById(R.id.add_linear);
		momeText=(TextView) findViewById(R.id.mome_text);
		projectId = getIntent().getIntExtra("projectId", 0);//项目id
		id=getIntent().getIntExtra("id", 0);
		typeId = getIntent().getIntExtra("type", 0);
		setOperationContent("保存");
		momeText.setText("合同说明");
		setTitleContent("编辑" + getIntent().getStringExtra("title"));
		
		// Must run after typeId is read, because the rows it builds depend on it, and before the
		// detail response arrives, because ContractBind looks those rows up by id.
		initConstruction();
		mOpenMeasureSw=(Switch) findViewById(R.id.createcontract_sw);
		mOpenMeasureSw.setOnCheckedChangeListener(this);
        checkProcessRela = (RelativeLayout) findViewById(R.id.check_process_rela);
        checkProcess = (TextView) findViewById(R.id.check_process);
        checkProcessRela.setOnClickListener(this);

        mCustomerInfo = (RecyclerViewRelease) findViewById(R.id.customer_info_recycler);
        mCustomerInfo.setLinearLayoutManager(this, 1);
        mCustomerInfo.setNestedScrollingEnabled(false);
        mInfoAdapter = new ContractDefinedAddAdapter(this, mInfoList, mCustomerInfo);
        mInfoAdapter.setOnItemClickListener(this);
        mCustomerInfo.setAdapter(mInfoAdapter);
		inputContact=(EditText) findViewById(R.id.input_contact);
		mContractSaveBtn=(Button) findViewById(R.id.contractsave_btn);
		// The button is hidden below, so saving normally goes through the title-bar action, which
		// ends in onIntentClick.
		mContractSaveBtn.setText("保存并提交");
		mContractSaveBtn.setOnClickListener(this);
		mContractSaveBtn.setVisibility(View.GONE);
		mSelectView = (ImageSelectView720Panorama) findViewById(R.id.imgage_select_view);
		mSelectView.clearMargin();
          mSelectView.clearStyle(R.color.white);
		// The image grid holds up to Config.fileMaxSize entries; the picker limit is derived from
		// the same constant.
		mSelectView.setGridNum(Config.fileMaxSize);
        mSelectView.setPanoramaStr("");
		mSelectView.setOnCamerClick(new ImageSelectView720Panorama.onCamre() {
			
			@Override
			public void clickPanorama() {
				
				
			}
			
			@Override
			public void click() {
				// Splits the current results: URLs with a domain are already uploaded and go into
				// gallPics, while local paths become the picker's initial selection. The result
				// handler then re-adds gallPics ahead of the new picks.
				gallPics.clear();
				
				ArrayList<String> resultList = new ArrayList<String>();
				int fileSize = 0;
				for (int i = 0; i < mSelectView.getResults().size(); i++) {
					if(!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))){
						resultList.add(mSelectView.getResults().get(i));
					}
					else {
						fileSize++;
						gallPics.add(mSelectView.getResults().get(i));
					}
				}
				
				Intent intent = new Intent(EditOtherContractActivity.this, ImagesSelectorActivity.class);
				// 显示拍摄按钮
				intent.putExtra("selector_show_camera", true);
				// 可选择的照片最大数量
				if(fileSize<Config.fileMaxSize){
					fileSize=Config.fileMaxSize;
				}
				intent.putExtra("selector_max_image_number", fileSize-gallPics.size());
				// 最小照片大小
				intent.putExtra("selector_min_image_size", 100000);

				// 设置初始选择的图片数组
				intent.putStringArrayListExtra("selector_initial_selected_list", resultList);
				// Handled in onActivityResult under requestCode 732.
				startActivityForResult(intent, 732);
			}
		});
        // The detail response (flag 357) fills the form and then starts the workflow query, so the
        // two requests always run in this order.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/ContractManagement.ashx?action=detailv1&projectId=" + projectId + "&id=" + id + "&type=" + typeId
                + "&version=1", 357, this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == otherTypeLayoutId) {//其他合同类别
			setLoadingDiaLog(true);
			_Volley().volleyRequest_GET("/newmobilehandle/ContractManagement.ashx"+
					"?action=getqttype&projectId="+projectId, 5413,this);
			return;
		} else if (v.getId() == contractTypeLayoutId) { //合同类型
			showSingleChoiceDialog(new String[] { "劳务合同", "分包合同", "其它合同" });
			return;
		} else if (v.getId() == supplierLayoutId) { //供应商选择
			// Construction-site and equipment contracts (typeId 4 or 5) pick a party from
			// PickGroupActivity, which answers on 10002 with result 256. Other types pick a
			// business, which answers on 1589 with result 1848.
			if (typeId == 4 || typeId == 5) { // 现场施工或者设备进场
				startActivityForResult(new Intent(EditOtherContractActivity.this, PickGroupActivity.class).
						putExtra("projectId", projectId).putExtra("isCopy", 4), 10002);
			}else{
				// 商家
				Intent intent = new Intent(this, ChoiseBusinessActivity.class);
				intent.putExtra("projectId", projectId);
				startActivityForResult(intent, 1589);
			}
			return;

		}else if (v.getId() == measureDateLayoutId) {
				// 测量时间
			ContractView.showDataTimeDialog(EditOtherContractActivity.this, 100001048, 0, 0);
				return;
			}else if (v.getId() == setupDateLayoutId) {
				// 安装时间
			ContractView.showDataTimeDialog(EditOtherContractActivity.this, 100001049, 0, 0);
				return;
			}else if (v.getId() == deliveryDateLayoutId) {
				// 送货时间
			ContractView.showDataTimeDialog(EditOtherContractActivity.this, 100001050, 0, 0);
				return;
			} else if (v.getId() == R.id.check_process_rela){
                Intent intent = new Intent(this, CheckProcessActivity.class);
                intent.putExtra("projectId", projectId);
                // Maps the contract kind to the flow type the picker expects: 4 to 30, 5 to 31,
                // and anything else to 7. The choice comes back on 296 with result 293.
                if (typeId == 4) { // 现场施工
                    intent.putExtra("type", 30);
                } else if (typeId == 5) { // 设备进场
                    intent.putExtra("type", 31);
                } else { // 其他
                    intent.putExtra("type", 7);
                }
                startActivityForResult(intent, 296);
            } else if(v.getId()==R.id.contractsave_btn){//保存提交
                // Marks this as save-and-submit, so a successful edit is followed by the submitv1
                // request.
                isSubmitType=1;
                checkSubmit();
            }
	}

	/**
	 * Checks in a fixed order: required text fields, then a selected supplier, then a workflow if
	 * the workflow row is visible, then the isSubmit guard. Only after all of these does it
	 * upload.
	 */
	private void checkSubmit() {
        boolean isEmpty = false;
        for (int i = 0; i < intId.size(); i++) {
            String inputString = "";
            // A field whose EditText was never registered counts as empty and blocks the save.
            if (hashEditView.get(intId.get(i)) != null) {
                inputString = hashEditView.get(intId.get(i)).getText().toString();
            }
            if (inputString.equals("")) {
                isEmpty = true;
                break;
            }
        }

        boolean isEmpty2 = false;
        if (supplierId == 0) {
            isEmpty2 = true;
        }

        if (isEmpty || isEmpty2) { // 必填不能为空
            ToastUtils.showShortToast(this, "必填项不能为空！");
        } else {
            // The workflow row is visible only when the flag 355 response reports isEnable 1, and
            // it is hidden when the switch is turned off. Only a visible row makes a workflow
            // mandatory.
            if (checkProcessRela.getVisibility() == View.VISIBLE){
                if (processId == 0) {
                    ToastUtils.showShortToast(this, "审批流程不能为空！");
                    return;
                }
            }
            if (!isSubmit) {
                isSubmit = true;
                ArrayList<String> pahtNamesPicture = new ArrayList<String>();

                // Only local paths are uploaded; entries with a domain URL are already on the
                // server and are merged back in submitData.
                for (int i = 0; i < mSelectView.getResults().size(); i++) {
                    if (!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                        pahtNamesPicture.add(mSelectView.getResults().get(i));
                    }
                }

                if (pahtNamesPicture.size() > 0) {
                    setLoadingContent("上传图片中");
                }
                setLoadingDiaLog(true);
                // The upload runs even when the list is empty, so every save reaches submitData
                // through the flag 20840 response with its string result.
                _Volley().volleyUpload(pahtNamesPicture, 20840, this);
            }

        }
	}

	/**
	 * Builds the form map for the editv2 request. pahtNamesPicture is the upload response string,
	 * which is combined with the existing remote images.
	 */
	private void submitData(String pahtNamesPicture) {
		if (mSelectView.getResults().size() > 0) {
			setLoadingContent("数据提交中");
		}
		Map<String, String> map = new HashMap<String, String>();
		// Every field read falls back to "" when its EditText is missing, so a row that was not
		// built never throws here.
		String inputString = hashEditView.get(100001040) != null ? hashEditView.get(100001040).getText().toString():"";
		map.put("code", inputString);//唯一编号
        map.put("contractname",hashEditView.get(100001041)!=null?hashEditView.get(100001041).getText().toString():"");//合同名称
		map.put("totalamount", hashEditView.get(100001042)!=null?hashEditView.get(100001042).getText().toString():"");
		// Sends 1, 2 or 3, matching the dialog index plus one.
		map.put("contracttype", ""+contractTypeId);//合同类型,默认选择的劳务合同 1=劳务合同；2=分包合同；3=其它合同
		if (typeId == 4 || typeId == 5) {
            map.put("usertype", "" + supplierTypeStr);
        }
        map.put("suplierid", "" + supplierId);//供应商id

		map.put("workflowid", "" + processId);//工作流id
        map.put("qttype", "" + otherTypeId);//合同类别
        // Only typeId 3 has date rows. A row that is not found sends "".
        if (typeId == 3) {
            TextView mZtpeTitleTv = (TextView) findViewById(100001048);
            map.put("measuredate", mZtpeTitleTv != null ? mZtpeTitleTv.getText().toString() : "");//测量时间
           mZtpeTitleTv = (TextView) findViewById(100001049);
            map.put("setupdate", mZtpeTitleTv != null ? mZtpeTitleTv.getText().toString() : "");//安装时间
            mZtpeTitleTv = (TextView) findViewById(100001050);
            map.put("deliveydate", mZtpeTitleTv != null ? mZtpeTitleTv.getText().toString() : "");//送货时间
        }
		map.put("type", ""+typeId);//合同分类
		map.put("memo", inputContact.getText().toString());//备注
		if (!pahtNamesPicture.equals("")) {
			map.put("imagelist", pahtNamesPicture);//图片
		}
		String customEntityStr="";
        try {
            // If serialising the custom attributes throws, the user sees a toast and
            // customEntityStr is left out, but the request still goes ahead.
            customEntityStr=ContractCustomerData.getDefineCustomerArray(mInfoList).toString();
            if (TextUtils.isEmpty(customEntityStr)) {
                customEntityStr = "";
            }
            map.put("customEntityStr", customEntityStr);
        }catch (Exception e){
            ToastUtils.showShortCenterToast(this,"数据获取失败");
            e.printStackTrace();
        }

		// Joins the remote images with the host stripped and commas between them. For example,
		// entries host+"/img/a.jpg" and host+"/img/b.jpg" give "/img/a.jpg,/img/b.jpg".
		String picture="";
		for (int i = 0; i < mSelectView.getResults().size(); i++) {
			if (Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
				if(picture.equals("")){
					picture+=mSelectView.getResults().get(i).replace(Utils.getHost(), "");
				}else {
					picture+=","+mSelectView.getResults().get(i).replace(Utils.getHost(), "");
				}
			}
		}
		
		// Sends whichever side is non-empty, or both joined with a comma. For example, picture
		// "/img/a.jpg" and upload result "u1.jpg" give "/img/a.jpg,u1.jpg".
		if (pahtNamesPicture.equals("")) {
			map.put("imagelist", picture);//图片
		}else if (picture.equals("")) {
			map.put("imagelist", pahtNamesPicture);//图片
		}else {
			map.put("imagelist", picture+","+pahtNamesPicture);//图片
		}
				
		boolean isSpecialPersonIsEmpty = false;
		// If the user switched workflow, the new flow's range flag decides; otherwise the flag
		// loaded with the contract does. A value of 1 means node reviewers must be chosen.
		if (processId != processOldId) { // 编辑时更换流程,取新流程字段值
			if (isRangePerson == 1) {
				isSpecialPersonIsEmpty = true;
			}
		} else { // 原流程取原字段值
			if (isOldRangePerson == 1) {
				isSpecialPersonIsEmpty = true;
			}
		}
		// The loading dialog is closed and the guard cleared because SelectNodeReviewerManager
		// takes over from here. It receives the same editv2 URL, map and flag 20872.
		if (isSpecialPersonIsEmpty) { // 需要选择节点审批人
			setLoadingDiaLog(false);
			isSubmit = false;
			SelectNodeReviewerManager.getInstance().SelectNodeReviewerInit(this, getLoadingDialog(), projectId, processId, myWorkFlowId, 4)
					.getView("/newmobilehandle/ContractManagement.ashx" + "?action=editv2&projectId=" + projectId + "&id=" + id, map, 20872);
		} else {
			_Volley().volleyStringRequest_POST("/newmobilehandle/ContractManagement.ashx" + "?action=editv2&projectId=" + projectId + "&id=" + id, 20872, map, this);
		}
	}

	@Override
	public void onSuccess(String data, int flag) {
		// The upload result string becomes the image list for the edit request.
		if (flag==20840) {//图片上传
			submitData(data);
		}
		else if (flag==357) {//获取信息
			setLoadingDiaLog(false);
			JSONObject json=Utils.jsonIsTrue(data);
			if (json.getIntValue("status") == 200) {
                JSONObject jsonObject = JSON.parseObject(json.getString("data"));
                // Setting the switch can fire onCheckedChanged, which zeroes processId.
                // ContractBind runs afterwards so that the workflow values it loads are not wiped.
                if (jsonObject.getIntValue("isChonseFlow") == 0) {
                    mOpenMeasureSw.setChecked(false);
                } else {
                    mOpenMeasureSw.setChecked(true);
                }
                ContractBind(data);//数据绑定

                ContractCustomerData.getBaseData(jsonObject, mInfoList);
                mInfoAdapter.notifyDataSetChanged();

                // Image paths become full URLs, so later code treats them as already uploaded.
                JSONArray jsonArr = JSON.parseArray(jsonObject.getString("rows"));
                if (jsonArr != null) {
                    JSONObject typeObj;
                    for (int i = 0; i < jsonArr.size(); i++) {
                        typeObj = JSON.parseObject(jsonArr.get(i).toString());
                        if (typeObj != null) {
                            gallPics.add(Utils.getImageFileUrl(typeObj.getString("path")));
                        }
                    }
                    mSelectView.setResults(gallPics);
                }

				// Sent after binding, so processId already holds the contract's workflow and the
				// flag 355 branch keeps it. The flow type is 33 for typeId 4, 34 for 5 and 7
				// otherwise.
				_Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx" +"?action=checkischonse&type="
						+ (typeId == 4 ? 33 : typeId == 5 ? 34 : 7) + "&projectid="
						+ projectId, 355, this);
			}else {
				ToastUtils.showShortCenterToast(this, json.getString("msg"));
			}
		}
		else if (flag==20872) {//提交
			setLoadingDiaLog(false);
			isSubmit=false;
			JSONObject json=Utils.jsonIsTrue(data);
			// On success, other screens are refreshed through broadcasts and an EventBus
			// "ContractManagement" post. In save-and-submit mode, a submit request is then sent
			// with the id the server returned.
			if (json.getIntValue("status") == 200) {
				BRConstants.sendBroadcastActivity(this, new String[]{
						"design_contract"
				}, true);
                EventBus.getDefault().post("ContractManagement"); // 合同列表页面刷新

				if (isSubmitType==1) {//提交并审批
					_Volley().volleyRequest_GET("/newmobilehandle/ContractManagement.ashx"+"?action=submitv1&projectId="
							+projectId+"&id="+json.getIntValue("id")+"&type="+typeId+"&actiontype=1", 732, this);
				}
				BRConstants.sendBroadcastActivity(this, new String[]{
						"design_contract_other"
				}, true);
				DialogBox.alertFins(this, json.getString("msg"));
			}
            else {
                DialogBox.alert(this, json.getString("msg"));

            }
		}
        else if(flag==355){
            // The row visibility follows isEnable. The default workflow is taken only when none is
            // set, so a workflow bound from the contract or picked by the user is never replaced.
            JSONObject json=Utils.jsonIsTrue(data);
            if (json.getIntValue("status") == 200) {
                JSONObject jsonData = JSON.parseObject(json.getString("data"));
                workFlowCount = jsonData.getIntValue("workFlowCount");
                msgStr = jsonData.getString("msgStr");
                isChonseFlow = jsonData.getIntValue("isEnable");
                if (isChonseFlow == 1) {
                    checkProcessRela.setVisibility(View.VISIBLE);
                } else {
                    checkProcessRela.setVisibility(View.GONE);
                }
                if (processId == 0) {
                    processId = jsonData.getIntValue("workFlowId");
                    isRangePerson = jsonData.getIntValue("isRangePerson");
                    checkProcess.setText(jsonData.getString("workFlowName"));
                }
            } else if (json.getIntValue("status") == 500) {
                DialogBox.alert(this, json.getString("msg"));
            }
        }else if(flag==5413){//获取其他合同类别
            setLoadingDiaLog(false);
            JSONObject json=Utils.jsonIsTrue(data);
            if (json.getIntValue("status") == 200) {
                // Builds parallel name and id arrays so that the dialog index maps straight to a
                // category id.
                JSONObject jsonData = JSON.parseObject(json.getString("data"));
                JSONArray jsonArray= JSON.parseArray(jsonData.getString("rows"));
                if(jsonArray!=null){
                    Integer[] id_list=new Integer[jsonArray.size()];
                    String[] single_list=new String[jsonArray.size()];
                    JSONObject jsonObject;
                    for (int i = 0; i < jsonArray.size(); i++) {
                        jsonObject=jsonArray.getJSONObject(i);
                        id_list[i]=jsonObject.getIntValue("id");
                        single_list[i]=jsonObject.getString("name");
                    }
                    showSingleChoiceTypeDialog(single_list,id_list);//弹出类别选择框
                }

            } else if (json.getIntValue("status") == 500) {
                DialogBox.alert(this, json.getString("msg"));
            }
        }
	}

	@Override
	public void onFailure(Object data, int flag) {
		// Every failure, including an upload failure, resets the guard and the loading dialog, so
		// the user can try again.
		isSubmit=false;
		setLoadingDiaLog(false);
		if (flag==20840) {//图片上传
			Config.setRequestFailure(this, data);
		}
		else {
			Config.setRequestFailure(this, data);
		}
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		// The layout that every findViewById in onCreate relies on.
		setContentView(R.layout.home_design_details_contract_createdcontract_activity);
	}
	@Override
	protected String setTitleString() {
		return "新建合同";
	}
	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {
		// A plain save: isSubmitType 0 means no submit request follows the edit.
		isSubmitType=0;
		checkSubmit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Rebuilds the grid as the remote images kept in gallPics followed by the picker's
		// selection, so the server images stay first.
		if (requestCode == 732) {
			if (resultCode ==  RESULT_OK) {

				ArrayList<String> resultList = data.getStringArrayListExtra("selector_results");
        		ArrayList<String> stringImage=new ArrayList<String>();
            	for (int i = 0; i < gallPics.size(); i++) {
            		stringImage.add(gallPics.get(i));
				}
            	for (int i = 0; i < resultList.size(); i++) {
            		stringImage.add(resultList.get(i));
				}
            	mSelectView.setResults(stringImage);
			}
		}else if (requestCode == 1 && resultCode == RESULT_OK) {
			HashSet<FileInfo> sendSelectedFile = (HashSet<FileInfo>) data.getSerializableExtra("sendSelectedFiles");
			Iterator<FileInfo> iterator = sendSelectedFile.iterator();
			ArrayList<String> stringImage=new ArrayList<String>();
			for (int i = 0; i < mSelectView.getResults().size(); i++) {
				stringImage.add(mSelectView.getResults().get(i));
			}
			while (iterator.hasNext()) {
				Uri uri = Uri.parse("file://" + iterator.next().getFilePath());
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					stringImage.add(AboutUsActivity.getPath(EditOtherContractActivity.this, uri));
				}else {
					stringImage.add(uri.getPath());
				}						
				}
			mSelectView.setResults(stringImage);
			}
        else if(requestCode==1589&&resultCode==1848){
            // 100002053 is the supplier row's value text built by getChoiceGroup.
            TextView textView = (TextView) findViewById(100002053);
            textView.setText(data.getStringExtra("name"));
            supplierId = data.getIntExtra("id", 0);
        }else if (requestCode == 10002 && resultCode == 256) {
            supplierTypeStr = data.getStringExtra("type");
            // addId arrives as a string. If it does not parse, supplierId keeps its previous value
            // while the new name is still shown.
            try {
                supplierId = Integer.parseInt(data.getStringExtra("addId"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            TextView textView = (TextView) findViewById(100002053);
            textView.setText(data.getStringExtra("addName"));
        } else if(requestCode==296&&resultCode==293) {
            // Replaces the current workflow and its range flag; processOldId stays as loaded, so
            // submitData sees that the flow changed.
            processId = data.getIntExtra("processId", 0);
            isRangePerson = data.getIntExtra("isRangePerson", 0);
            checkProcess.setText(data.getStringExtra("name"));
        }
	}

    /**
     * Receives the person picked for a custom attribute row and stores the id and name in the row
     * at position, which onItemClick set. Events with an empty name or id are ignored, and a
     * failure such as a stale index shows a toast.
     */
    public void onEventMainThread(CopyPeople event) {
        try {
            if (event != null && !TextUtils.isEmpty(event.name) && !TextUtils.isEmpty(event.stringId)) {
                CustomAttrs model = mInfoList.get(position);
                model.choiseIdStr = event.stringId;
                model.inputStr = event.name;
                mInfoList.set(position, model);
                mInfoAdapter.notifyItemChanged(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShortCenterToast(this, "选取人员失败");
        }
    }

	/**
	 * 初始化
	 */
	private void initConstruction(){
		// These three ids are the required fields that checkSubmit validates.
		intId.add(100001040);//合同编号
		intId.add(100001041);//合同名称
		intId.add(100001042);//合同金额

		// Passing hashEditView lets the helper register the created EditText under 100001040; this
		// map is how ContractBind and submitData reach it.
		mAddLinear.addView(ContractView.getSingleInputGroup(this, 100001040, " 合同编号",
				"请输入编号  示范：Y-2017-001", 1, 1, hashEditView));
		mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));//分割线

		//其他合同类别
        if(typeId==3){
            mAddLinear.addView(getChoiceGroup(this,otherTypeLayoutId,100002051,
                    ViewUtils.getDrawView(this, 100564654, 15, 15, R.drawable.arrow), " 合同类别", "请选择合同类别", 1));
            mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));//分割线
        }

        mAddLinear.addView(ContractView.getSingleInputGroup(this, 100001041, " 合同名称",
				"请输入合同名称", 1, 1, hashEditView));
		mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));//分割线


		mAddLinear.addView(ContractView.getSingleInputGroup(this, 100001042, " 合同金额",
				"请输入金额", 1, 1, hashEditView));
		mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));//分割线

		 //供应商
		String text = "商家";
		// Construction-site and equipment contracts label the counterparty differently; onClick
		// also uses a different picker for them.
		if (typeId == 4 || typeId == 5) { // 现场施工或者设备进场
			text = "合同方";
		}
		// Every contract type has the supplier row, so findViewById(100002053) in ContractBind and
		// onActivityResult finds it.
		mAddLinear.addView(getChoiceGroup(this, supplierLayoutId, 100002053,ViewUtils.getDrawView(this, 100564654, 15, 15, R.drawable.arrow),
				" " + text,"请选择" + text, 1));
		mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));//分割线

		// The date rows exist only for typeId 3, which matches the typeId 3 checks in ContractBind
		// and submitData.
		if(typeId==3) {
			mAddLinear.addView(ContractView.getChoiceGroup(this, measureDateLayoutId, 100001048,
					ViewUtils.getDrawView(this, 100564654, 15, 15, R.drawable.icon_appoval_time), " 测量时间", "请选择日期", 0));
			mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));//分割线


			mAddLinear.addView(ContractView.getChoiceGroup(this, setupDateLayoutId, 100001049,
					ViewUtils.getDrawView(this, 100564654, 15, 15, R.drawable.icon_appoval_time), " 安装时间", "请选择日期", 0));
			mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));//分割线

			mAddLinear.addView(ContractView.getChoiceGroup(this, deliveryDateLayoutId, 100001050,
					ViewUtils.getDrawView(this, 100564654, 15, 15, R.drawable.icon_appoval_time), " 送货时间", "请选择日期", 0));
		}

	}
	/**
	 * Re-parses the raw response and fills the rows built by initConstruction. For typeId 3 it
	 * needs the category and date rows to exist. Both processId and processOldId take "workFlow",
	 * so an unchanged flow makes submitData use isOldRangePerson.
	 */
	private void ContractBind(String data){
		JSONObject json=JSON.parseObject(data);
		JSONObject jsonObject=JSON.parseObject(json.getString("data"));
		hashEditView.get(100001040).setText(jsonObject.getString("clientContractCode"));//合同编码
		hashEditView.get(100001041).setText(jsonObject.getString("contractName"));//合同名称
		hashEditView.get(100001042).setText(jsonObject.getString("totalAmount"));//合同金额
		contractTypeId=jsonObject.getIntValue("contractType");//合同类型
		supplierId = jsonObject.getIntValue("supplierId");//供应商
        supplierTypeStr = jsonObject.getString("usertype");
        if(typeId==3){
            TextView zcwTextView = (TextView) findViewById(100002051);
            zcwTextView.setText(jsonObject.getString("qtTypeName"));//合同类别
            otherTypeId= jsonObject.getIntValue("qtType");//合同类别id
        }

		TextView textView = (TextView) findViewById(100002053);
		textView.setText(jsonObject.getString("supplierName"));//供应商名称

        if(typeId==3){
            TextView mZtpeTitleTv = (TextView) findViewById(100001048);
            mZtpeTitleTv.setText(jsonObject.getString("measureDate"));//测量时间

            mZtpeTitleTv = (TextView) findViewById(100001049);
            mZtpeTitleTv.setText(jsonObject.getString("setupDate"));//安装时间

            mZtpeTitleTv = (TextView) findViewById(100001050);
            mZtpeTitleTv.setText(jsonObject.getString("deliveyDate"));//送货时间
        }

		inputContact.setText(jsonObject.getString("memo"));
		
		processId = jsonObject.getIntValue("workFlow");
		processOldId = jsonObject.getIntValue("workFlow");
		myWorkFlowId = jsonObject.getIntValue("myWorkFlowId");
		isOldRangePerson = jsonObject.getIntValue("isRangePerson");
		isRangePerson = jsonObject.getIntValue("isRangePerson");
		checkProcess.setText(jsonObject.getString("nodeName"));
	}

	/**
	 * Builds a clickable row: a star marker with id 100000048, a title with id 100000003 to its
	 * right, a value text with TextId to the right of the title, and an optional icon on the far
	 * right. mContext must implement View.OnClickListener because of the cast at the end.
	 */
	private RelativeLayout getChoiceGroup(Activity mContext,int relaId,int TextId,View draw,String title,String hint,int isXing){
		RelativeLayout mRelativeLayout = ViewUtils.getRelaLayout(mContext, -1, -2, mContext.getResources().getColor(R.color.white));
		mRelativeLayout.setId(relaId);
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rlp.addRule(RelativeLayout.CENTER_VERTICAL);//设置文本居中显示的	
		RelativeLayout.LayoutParams rlp2 = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.25), RelativeLayout.LayoutParams.WRAP_CONTENT);
		rlp2.addRule(RelativeLayout.RIGHT_OF,100000048);
		rlp2.addRule(RelativeLayout.CENTER_VERTICAL);//设置文本居中显示的	
		// With isXing 0 the star is still added but coloured transparent, so titles stay aligned
		// with the required rows.
		if (isXing==1) {
			mRelativeLayout.addView(ViewUtils.getHintTextView(mContext, 100000048, 
					mContext.getResources().getColor(R.color.wuse39), 13, LinearLayout.LayoutParams.MATCH_PARENT, 
					LinearLayout.LayoutParams.WRAP_CONTENT, "*"),rlp);
		}
	
		else {
			mRelativeLayout.addView(ViewUtils.getHintTextView(mContext, 100000048, 
			mContext.getResources().getColor(R.color.transparent), 13, LinearLayout.LayoutParams.MATCH_PARENT, 
					LinearLayout.LayoutParams.WRAP_CONTENT, "*"),rlp);
		}
		mRelativeLayout.addView(ViewUtils.getHintTextView(mContext, 100000003, 
				mContext.getResources().getColor(R.color.wuse41), 13, LinearLayout.LayoutParams.WRAP_CONTENT, 
						LinearLayout.LayoutParams.WRAP_CONTENT, title),rlp2);
		RelativeLayout.LayoutParams rlp4 = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.55), RelativeLayout.LayoutParams.WRAP_CONTENT);
		rlp4.addRule(RelativeLayout.RIGHT_OF,100000003);
		rlp4.addRule(RelativeLayout.CENTER_VERTICAL);//设置文本居中显示的	
		mRelativeLayout.addView(ViewUtils.getTextView(mContext, TextId,
				mContext.getResources().getColor(R.color.wuse41), 13,
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, hint),rlp4);
		if (draw!=null) {
			mRelativeLayout.addView(draw);
			RelativeLayout.LayoutParams rlp3 = (RelativeLayout.LayoutParams) draw.getLayoutParams();
			rlp3.addRule(RelativeLayout.CENTER_VERTICAL);//设置文本居中显示的	
			rlp3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);//置于父布局最右部分
			draw.setLayoutParams(rlp3);
		}
		mRelativeLayout.setPadding(ViewUtils.dip2px(mContext, 15),
				ViewUtils.dip2px(mContext, 15),
				ViewUtils.dip2px(mContext, 15),
				ViewUtils.dip2px(mContext, 15));//设置点击控件大小
		mRelativeLayout.setOnClickListener((View.OnClickListener) mContext);
		return mRelativeLayout;
	}
	
	/**
	 * Preselects contractTypeId-1 and stores which+1. For example, choosing "分包合同" at index 1 sets
	 * contractTypeId to 2, and the name goes into view 100002052.
	 */
	private void showSingleChoiceDialog(final String[] single_list) {  
		  
        AlertDialog.Builder builder=new AlertDialog.Builder(this,android.R.style.Theme_Holo_Light_Dialog);  
        builder.setTitle("选择合同类型");  
            
        builder.setSingleChoiceItems(single_list,contractTypeId-1,  
            new DialogInterface.OnClickListener() {  
            public void onClick(DialogInterface dialog, int which) {  
                TextView textView = (TextView) findViewById(100002052);
				textView.setText(single_list[which]);
                dialog.dismiss();
                contractTypeId=which+1;
            }  
        });  
        // The positive button is labelled cancel and only dismisses the dialog.
        builder.setPositiveButton("取 消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}); 
        AlertDialog dialog=builder.create();  
        // A transparent window background lets the Holo dialog theme draw its own frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);  
        dialog.show();  
    }

	/**
	 * 选择其他合同类别
	 */
	private void showSingleChoiceTypeDialog(final String[] single_list,final Integer[] id_list) {

		AlertDialog.Builder builder=new AlertDialog.Builder(this,android.R.style.Theme_Holo_Light_Dialog);
		builder.setTitle("选择类别");

		// Always preselects the first entry, whatever category is set now. The picked index maps
		// to an id through id_list.
		builder.setSingleChoiceItems(single_list,0,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						TextView textView = (TextView) findViewById(100002051);
						textView.setText(single_list[which]);
						dialog.dismiss();
						otherTypeId=id_list[which];
					}
				});
		builder.setPositiveButton("取 消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog dialog=builder.create();
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		dialog.show();
	}



    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Turning the switch off clears the workflow and hides its row, so checkSubmit no longer
        // requires one. Turning it on does nothing here.
        if (!isChecked) {
            processId = 0;
            isRangePerson = 0;
            checkProcessRela.setVisibility(View.GONE);
        }
    }

    /*************** 定制属性接口 start ****************/
    @Override
    public void onItemClick(RecyclerViewRelease mRecyView, int position) {
        // Stored before launching the attribute's picker, so a later CopyPeople event updates this
        // row.
        this.position = position;
        try {
            ContractCustomerData.getDefineTypeIntent(mInfoList.get(position).type, mInfoList.get(position).keyId, mInfoList, mInfoAdapter, position, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAuxiliaryClick(RecyclerViewRelease mRecyView, int position) {
        this.position = position;
    }

    @Override
    public void onMobileRequest(RecyclerViewRelease mRecyView, int position, String phone) {
        this.position = position;
    }

    @Override
    public void onInputContent(RecyclerViewRelease mRecyView, int position, String inputContent) { // 保存输入框内容
        // Copies the text of each input row back into mInfoList, but only while every row is
        // attached as a child, so that child i is list item i.
        this.position = position;
        try {
            for (int i = 0; i <  mCustomerInfo.getChildCount(); i++) {
                if (mInfoList.size() == mCustomerInfo.getChildCount()) {
                    if (mInfoList.get(i).isinput == 1) {
                    LinearLayout customChildMain = (LinearLayout) mCustomerInfo.getChildAt(i);
                    LinearLayout customChildLinear = (LinearLayout) customChildMain.getChildAt(0);
                    EditText inputET = (EditText) customChildLinear.findViewById(R.id.input_edit);
                    CustomAttrs item = mInfoList.get(i);
                    item.inputStr = inputET.getText().toString();
                    mInfoList.set(i, item);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            DialogBox.alert(EditOtherContractActivity.this, "填写信息获取失败，请检查数据格式！");
        }
    }
    /*************** 定制属性接口 end ****************/
	
    @Override
     protected void onDestroy() {
         super.onDestroy();
         // Matches the register call in onCreate, so this activity stops receiving events after it
         // is destroyed.
         EventBus.getDefault().unregister(this);
         
         for (Map.Entry<Integer, EditText> entry : hashEditView.entrySet()) {
        	 EditText editText =entry.getValue();
        	}
         // Releases the EditText references held for the dynamic rows.
         if (hashEditView != null) {
        	 hashEditView.clear();
        	 hashEditView = null;
        	} 
     }

}
