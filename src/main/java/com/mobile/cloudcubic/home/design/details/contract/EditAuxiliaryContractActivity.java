/*
 * Lets the user edit an existing contract of a project: it builds the form rows for the contract
 * type, loads the saved contract from the server, lets the user pick a category, a date, an
 * approval workflow, custom attributes and images, then uploads new images and posts the edit.
 * Every network reply comes back through onSuccess or onFailure and is told apart by its tag: 357
 * loads the details and then sends 355 for the workflow settings, 5413 lists the categories, 20840
 * is the image upload whose reply feeds submitData, and 20872 is the save. The form views are
 * found by fixed numeric ids. Editable fields are kept in hashEditView and the required ones are
 * listed in intId. The position field records the custom-attribute row touched last, so that
 * event-bus results and input callbacks update the right entry.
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
import android.widget.RelativeLayout.LayoutParams;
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
import com.mobile.cloudcubic.home.project.change.CheckProcessActivity;
import com.mobile.cloudcubic.mine.AboutUsActivity;
import com.mobile.cloudcubic.mine.panorama.ImageSelectView720Panorama;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.recyclerview.RecyclerViewRelease;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import io.rong.eventbus.EventBus;
import io.rong.imkit.model.FileInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own click, switch and custom-attribute row listener, so every UI callback
 * runs through the methods of this one instance.
 */
public class EditAuxiliaryContractActivity extends BaseActivity
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener,
        ContractDefinedAddAdapter.AddCustomerItemClickListener {
    /**
     * Maps a field's view id to its EditText. The map is handed to
     * ContractView.getSingleInputGroup as each input row is built, filled from the loaded
     * contract, and read on save. Lookups return null for fields that were not built, such as the
     * amount when the pack type is 13.
     */
    private HashMap<Integer, EditText> hashEditView = new HashMap<>();
    private LinearLayout mAddLinear;// 添加
    private ImageSelectView720Panorama mSelectView;
    private Switch mOpenMeasureSw;
    private TextView checkProcess,momeText;//审批流程；
    private RelativeLayout checkProcessRela;
    private Button mContractSaveBtn;
    private RecyclerViewRelease mCustomerInfo;
    /**
     * Ids of the required text fields. checkSubmit refuses to save if any of them has no EditText
     * or empty text.
     */
    private ArrayList<Integer> intId = new ArrayList<>();
    private EditText inputContact;

    /**
     * Set just before checkSubmit: 1 from the save button and 0 from onIntentClick. The 20872
     * reply reads it to choose between opening the receivables plan screen and the plain finish
     * alert.
     */
    private int isSubmitType;//判断创建计划 还是仅仅提交 ；1 表示创建计划，0 表示提交其他
    private int workFlowCount;//判断工作流的设置
    private String msgStr;
    private ArrayList<String> gallPics = new ArrayList<>();
    /**
     * Guards against a double submission. It is set when the upload starts and cleared by the save
     * reply or by any failure.
     */
    private boolean isSubmit;
    /**
     * processId is the chosen approval workflow, where 0 means none. otherTypeId is the picked
     * category id sent as qttype. type is the contract kind taken from the intent. position is the
     * custom-attribute row touched last.
     */
    private int projectId, id, processId, isChonseFlow,type,otherTypeId, position;//是否开启流程  0 为关闭，1 开启
    /**
     * Ids given to the clickable rows built at runtime, so onClick can tell them apart by
     * v.getId().
     */
    int categoryRelaId = 100001051;//合同类别
    int periodDateRelaId = 100001055;//账期
    int contractDateRelaId = 100001056;//签约日期
    private ContractDefinedAddAdapter mInfoAdapter;
    private List<CustomAttrs> mInfoList = new ArrayList<>();

    /**
     * The order of steps matters here. The rows must be in mAddLinear before reply 357 arrives,
     * because ContractBind looks them up by id and writes into them.
     */
    @Override
    protected void onCreate(Bundle saveInatanceState) {
        super.onCreate(saveInatanceState);
        // The EventBus registration that follows pairs with the unregister in onDestroy. It lets
        // onEventMainThread receive the people picked for a custom-attribute row.
        SysApplication.getInstance().addActivity(this);
        // 注册
        EventBus.getDefault().register(this);
        mAddLinear = findViewById(R.id.add_linear);
        momeText=findViewById(R.id.mome_text);
        // Missing extras default to 0. type then drives the layout, the titles, the workflow type
        // and the request parameters.
        projectId = getIntent().getIntExtra("projectId", 0);
        id = getIntent().getIntExtra("id", 0);
        type = getIntent().getIntExtra("type", 0);

        setOperationContent("保存");
        // Types 1 and 6 get the construction rows and the supplementary-terms label. Every other
        // type, 2 and 7 included, gets the design rows.
        if(type==1||type==6){
            momeText.setText("合同补充条款");
            if(type==1)
                setTitleContent("编辑施工合同");
            else
            setTitleContent("编辑辅助施工合同");
            initConstruction();
        }else {
            momeText.setText("设计说明");
            if (type == 2)
                setTitleContent("编辑设计合同");
            else
                setTitleContent("编辑辅助设计合同");
            initDesign();
        }


        mOpenMeasureSw = findViewById(R.id.createcontract_sw);
        // Only the switch-off path does anything in onCheckedChanged. The initial state comes from
        // isChonseFlow in the detail reply.
        mOpenMeasureSw.setOnCheckedChangeListener(this);
        checkProcessRela = findViewById(R.id.check_process_rela);
        checkProcess = findViewById(R.id.check_process);
        checkProcessRela.setOnClickListener(this);

        mCustomerInfo = findViewById(R.id.customer_info_recycler);
        mCustomerInfo.setLinearLayoutManager(this, 1);
        mCustomerInfo.setNestedScrollingEnabled(false);

        // The adapter shares mInfoList, so any change to the list followed by a notify shows up in
        // the recycler.
        mInfoAdapter = new ContractDefinedAddAdapter(EditAuxiliaryContractActivity.this, mInfoList, mCustomerInfo);
        mInfoAdapter.setOnItemClickListener(this);
        mCustomerInfo.setAdapter(mInfoAdapter);

        inputContact = findViewById(R.id.input_contact);//备注

        mContractSaveBtn = findViewById(R.id.contractsave_btn);
        mContractSaveBtn.setOnClickListener(EditAuxiliaryContractActivity.this);
        mContractSaveBtn.setVisibility(View.GONE);//辅助合同没有 创建回款计划


        //图片选择框
        mSelectView = findViewById(R.id.imgage_select_view);
        mSelectView.clearMargin();
        mSelectView.clearStyle(R.color.white);
        mSelectView.setGridNum(Config.fileMaxSize);
        mSelectView.setPanoramaStr("");
        mSelectView.setOnCamerClick(new ImageSelectView720Panorama.onCamre() {
            @Override
            public void click() {
                //图片选择
                gallPics.clear();
                // Splits the current results. Entries that fail Utils.mIncluteDomainUrl go back to
                // the selector as its initial selection. Entries that pass it are kept in
                // gallPics, so onActivityResult can put them in front of the new picks.
                ArrayList<String> paths = new ArrayList<>();
                int num = 0;
                for (int i = 0; i < mSelectView.getResults().size(); i++) {
                    if (!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                        paths.add(mSelectView.getResults().get(i));
                    } else {
                        num++;
                        gallPics.add(mSelectView.getResults().get(i));
                    }
                }
                Intent intent = new Intent(EditAuxiliaryContractActivity.this,
                        ImagesSelectorActivity.class);
                // The selector limit is max(num, Config.fileMaxSize) minus the kept images. For
                // example, with a fileMaxSize of 9 and 3 kept images, num becomes 9 and the limit
                // is 6. With 10 kept images, num stays 10 and the limit is 0.
                num = num < Config.fileMaxSize ? Config.fileMaxSize : num;

                intent.putExtra("selector_max_image_number", num - gallPics.size());
                intent.putExtra("selector_min_image_size", 100000);// 过滤图片
                intent.putExtra("selector_show_camera", true);// 显示照相机
                intent.putStringArrayListExtra("selector_initial_selected_list", paths);// 已选择的
                // Request code 732 is handled first in onActivityResult.
                startActivityForResult(intent, 732);
            }

            @Override
            public void clickPanorama() {

            }
        });

        // Loads the saved contract. Reply 357 binds the fields and then asks for the workflow
        // settings.
        setLoadingDiaLog(true);
        _Volley()
                .volleyRequest_GET("/newmobilehandle/ContractManagement.ashx?action=detailv1&projectId=" +
                        projectId + "&id=" + id+"&type="+type, 357, this);

    }

    //监听
    @Override
    public void onClick(View v) {
        // The category row first fetches the list. The picker dialog only opens once reply 5413
        // arrives.
        if (v.getId()==categoryRelaId){
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/newmobilehandle/ContractManagement.ashx?action=getqttype&projectId="+projectId+"&type="+type,5413,this);
        }else if (v.getId() == periodDateRelaId) {//账期
            // The second argument is the number typed into field 100001045. Putting "0" in front
            // lets an empty field parse as 0: "" becomes "0", and "30" becomes "030", which is 30.
            ContractView.showDataTimeDialog(this, 100001049, (hashEditView.get(100001045) != null ?
                            Integer.parseInt("0" + hashEditView.get(100001045).getText().toString()) : 0),
                    100001046);

        } else if (v.getId() == contractDateRelaId) {//签约
            ContractView.showDataTimeDialog(this, 100001050, 0, 0);
        } else if (v.getId() == R.id.check_process_rela) {//选择审批流程;
            Intent intent = new Intent(this, CheckProcessActivity.class);
            intent.putExtra("projectId", projectId);
            // The workflow list type is 5 for types 1 and 6 and 6 otherwise. This is the same
            // mapping the checkischonse request uses.
            if(type==1||type==6)
                intent.putExtra("type", 5);
            else
                intent.putExtra("type", 6);
            // Request code 296. A result code of 293 brings back processId and name.
            startActivityForResult(intent, 296);
        } else if (v.getId() == R.id.contractsave_btn) {
            //创建回款计划
            isSubmitType = 1;
            checkSubmit();
        }
    }

    /**
     * Validates the form and starts the two-step save. Each id in intId and the date text (id
     * 100001050) must be non-empty. When the workflow row is visible, a process must be chosen.
     * Then only the results that fail mIncluteDomainUrl are uploaded under tag 20840. volleyUpload
     * is called even when there are none, and its reply becomes imgStr in submitData.
     */
    private void checkSubmit() {
        boolean isNull = false;
        for (int i = 0; i < intId.size(); i++) {
            // An id with no EditText counts as empty.
            String value = hashEditView.get(intId.get(i)) != null ?
                    hashEditView.get(intId.get(i)).getText().toString() : "";
            if (value.equals("")) {
                isNull = true;
                break;
            }
        }
        // The date is a TextView built by ContractView.getChoiceGroup, not an EditText in
        // hashEditView, so it is checked on its own. A null view counts as empty.
        TextView dateView = findViewById(100001050);
        String dateStr = dateView != null ? dateView.getText().toString() : "";
        if (dateStr.equals("")) {
            isNull = true;
        }
        if (isNull) {
            ToastUtils.showShortToast(EditAuxiliaryContractActivity.this, "必填项不能为空！");
        } else if (checkProcessRela.getVisibility() == View.VISIBLE && processId == 0) {
            ToastUtils.showShortToast(EditAuxiliaryContractActivity.this, "审批流程不能为空！");
        } else {
            // Stops a second tap while the upload or the save is still running. The 20872 reply
            // and onFailure reset it.
            if (!isSubmit) {
                isSubmit = true;
                ArrayList<String> paths = new ArrayList<>();
                for (int i = 0; i < mSelectView.getResults().size(); i++) {
                    if (!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i)))
                        paths.add(mSelectView.getResults().get(i));
                }
                if (paths.size() > 0)
                    setLoadingContent("上传图片中");
                setLoadingDiaLog(true);
                _Volley().volleyUpload(paths, 20840, this);
            }
        }
    }

    /**
     * Builds the edit form and posts it under tag 20872. imgStr is the upload reply, and it is
     * appended after the results that already pass mIncluteDomainUrl, with the Utils.getHost()
     * prefix removed. For example, a kept result equal to the host plus "/a.jpg", with imgStr
     * "/up/b.jpg", gives the imagelist "/a.jpg,/up/b.jpg".
     */
    private void submitData(String imgStr) {
        if (mSelectView.getResults().size() > 0)
            setLoadingContent("数据提交中");
        Map<String, String> map = new HashMap<>();

        map.put("code", hashEditView.get(100001040)!= null ? hashEditView.get(100001040).getText().toString() : "");//合同编号
        map.put("totalamount", hashEditView.get(100001041)!= null ? hashEditView.get(100001041).getText().toString() : "");//合同总金额
        map.put("name", hashEditView.get(100001042)!= null ? hashEditView.get(100001042).getText().toString() : "");//合同名称
        // otherTypeId stays 0 unless ContractBind or the category dialog has set it.
        map.put("qttype", otherTypeId+"");//其他合同类别   后台只需要ID
        TextView mContractDate = findViewById(100001050);
        map.put("contractdate", mContractDate != null ? mContractDate.getText().toString() : ""); //合同日期
        map.put("memo", inputContact.getText().toString());                                 //备注
        map.put("type",type+"");
        map.put("workflowid", processId + ""); //开启的审批流程  id

        // If building the custom-attribute JSON throws, a toast is shown and the request is still
        // posted, just without customEntityStr.
        try {
            String mCustomerInfo = ContractCustomerData.getDefineCustomerArray(mInfoList).toString();
            map.put("customEntityStr", TextUtils.isEmpty(mCustomerInfo) ? "" : mCustomerInfo);
        } catch (Exception e) {
            ToastUtils.showShortCenterToast(EditAuxiliaryContractActivity.this, "数据获取失败");
            e.printStackTrace();
        }

        String path = "";
        for (int i = 0; i < mSelectView.getResults().size(); i++) {
            if (Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                if (path.equals(""))
                    path += mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                else
                    path += "," + mSelectView.getResults().get(i).replace(Utils.getHost(), "");
            }
        }
        // The three branches join the kept paths and the upload reply so that no leading or
        // trailing comma appears when either of them is empty.
        if (imgStr.equals(""))
            map.put("imagelist", path);
        else if (path.equals(""))
            map.put("imagelist", imgStr);
        else
            map.put("imagelist", path + "," + imgStr);
        _Volley().volleyStringRequest_POST("/newmobilehandle/ContractManagement.ashx?action=editv2&projectId=" +
                projectId+"&id="+id, 20872, map, this);
    }

    /**
     * Sends each reply to its handler by tag. 20840 goes straight into submitData without closing
     * the loading dialog, so the dialog opened for the upload stays up until the 20872 reply. 357
     * goes on to the 355 query.
     */
    @Override
    public void onSuccess(String result, int tage) {
        if (tage == 20840) {
            submitData(result);
        } else if (tage == 357) {
            setLoadingDiaLog(false);
            JSONObject dataJson = Utils.jsonIsTrue(result);
            if (dataJson.getIntValue("status") == 200) {
                JSONObject bundle = JSON.parseObject(dataJson.getString("data"));
                // isChonseFlow 0 unchecks the switch, and any other value checks it.
                if (bundle.getIntValue("isChonseFlow") == 0)
                    mOpenMeasureSw.setChecked(false);
                else
                    mOpenMeasureSw.setChecked(true);
                // ContractBind parses the raw result again and fills the fixed fields, the
                // category and the stored workflow id.
                ContractBind(result);

                // Fills mInfoList with the custom attributes from the same data object. The
                // adapter is refreshed right after.
                ContractCustomerData.getBaseData(bundle, mInfoList);
                mInfoAdapter.notifyDataSetChanged();

                //获取附件
                JSONArray jsonArray = JSON.parseArray(bundle.getString("rows"));
                if (jsonArray != null) {
                    for (int j = 0; j < jsonArray.size(); j++) {
                        JSONObject bundleImageJson = JSON.parseObject(jsonArray.get(j).toString());
                        if (bundleImageJson != null) {
                            gallPics.add(Utils.getImageFileUrl(bundleImageJson.getString("path")));
                        }
                    }
                    mSelectView.setResults(gallPics);
                }
                // The only difference between the two branches is the workflow type, 5 or 6. Reply
                // 355 decides whether the approval row is shown and may fill in a default
                // workflow.
                if(type==1||type==6)
                    _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=checkischonse&type="+5+"&projectid=" + projectId, 355, this);
                else
                    _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=checkischonse&type="+6+"&projectid=" + projectId, 355, this);

            } else {
                ToastUtils.showShortCenterToast(EditAuxiliaryContractActivity.this, dataJson.getString("msg"));
            }
        } else if (tage == 20872) {
            setLoadingDiaLog(false);
            // Cleared whatever the status, so the user can try again after an error reported by
            // the server.
            isSubmit = false;
            JSONObject dataJson = Utils.jsonIsTrue(result);
            if (dataJson.getIntValue("status") == 200) {
                //保存成功，关闭其他以打开的合同界面
                BRConstants.sendBroadcastActivity(EditAuxiliaryContractActivity.this, new String[]{"design_contract"}, true);
                //创建合同成功通知主页刷新
                EventBus.getDefault().post("ContractManagement");
                // isSubmitType 1 passes the returned id, the type and the total amount to the
                // receivables plan screen through DialogBox.alertIntent. 0 also broadcasts to the
                // details screen and shows DialogBox.alertFins.
                if (isSubmitType == 1) {
                    Intent intent = new Intent(EditAuxiliaryContractActivity.this, CreatedReceivablesPlanActivity.class);
                    intent.putExtra("projectId", projectId);
                    intent.putExtra("id", dataJson.getIntValue("id"));
                    intent.putExtra("type", type);
                    intent.putExtra("totalAmount", hashEditView.get(100001041) != null ? hashEditView.get(100001041).getText().toString() : "");
                    DialogBox.alertIntent(EditAuxiliaryContractActivity.this, dataJson.getString("msg"), intent);
                } else {
                    BRConstants.sendBroadcastActivity(EditAuxiliaryContractActivity.this, new String[]{"design_contract_details"}, true);
                    DialogBox.alertFins(EditAuxiliaryContractActivity.this, dataJson.getString("msg"));
                }

            } else {
                DialogBox.alert(EditAuxiliaryContractActivity.this, dataJson.getString("msg"));
            }
        } else if (tage == 355) {
            JSONObject dataJson = Utils.jsonIsTrue(result);
            if (dataJson.getIntValue("status") == 200) {
                JSONObject bundle = JSON.parseObject(dataJson.getString("data"));
                workFlowCount = bundle.getIntValue("workFlowCount");
                msgStr = bundle.getString("msgStr");

                // isEnable 1 shows the approval row, and any other value hides it, which also
                // turns off the workflow check in checkSubmit.
                isChonseFlow = bundle.getIntValue("isEnable");
                if (isChonseFlow == 1) {//开启时显示流程
                    checkProcessRela.setVisibility(View.VISIBLE);
                } else {//=0  隐藏流程；
                    checkProcessRela.setVisibility(View.GONE);
                }
                // A workflow that is already known, from ContractBind's myWorkFlowId or from a
                // pick, is kept. Only 0 is replaced by the server default, since ContractBind runs
                // before this request is sent.
                if (processId == 0) {
                    processId = bundle.getIntValue("workFlowId");
                    checkProcess.setText(bundle.getString("workFlowName"));//显示审批通过流程；
                }
            } else if (dataJson.getIntValue("status") == 500) {
                DialogBox.alert(this, dataJson.getString("msg"));
            }
        } else if (tage == 5413){//合同类别列表
            setLoadingDiaLog(false);
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                JSONObject bundle = JSON.parseObject(json.getString("data"));
                JSONArray allCategory = JSON.parseArray(bundle.getString("rows"));
                if (allCategory != null) {
                    // Parallel arrays: index i of the names shown in the dialog maps to the id at
                    // index i.
                    Integer[] id_list = new Integer[allCategory.size()];
                    String[] single_list = new String[allCategory.size()];
                    for (int i = 0; i < allCategory.size(); i++) {
                        JSONObject jsonBundle = allCategory.getJSONObject(i);
                        id_list[i] = jsonBundle.getIntValue("id");
                        single_list[i] = jsonBundle.getString("name");
                    }
                    showSingleChoiceTypeDialog(single_list, id_list);
                }
            } else if (json.getIntValue("status") == 500) {
                DialogBox.alert(this, json.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int tage) {
        // Any failure resets the double-submit guard and hides the loading dialog, whichever
        // request failed.
        isSubmit = false;
        setLoadingDiaLog(false);
        if (tage == 20840) {
            Config.setRequestFailure(this, error);
        } else {
            Config.setRequestFailure(this, error);
        }
    }

    @Override
    protected void onCreateView(Bundle bundle) {
        setContentView(R.layout.home_design_details_contract_createdcontract_activity);
    }

    @Override
    protected String setTitleString() {
        return "新建合同";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
        //保存数据，不创建回款计划
        isSubmitType = 0;
        checkSubmit();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Image picker result. The list is rebuilt as the gallPics saved when the picker opened,
        // followed by the newly selected paths, so earlier local picks the user unselected drop
        // out while the kept images stay.
        if (requestCode == 732) {
            if (resultCode == RESULT_OK) {
                // Get select image paths from result intent
                ArrayList<String> pathList = data.getStringArrayListExtra("selector_results");
                ArrayList<String> path = new ArrayList<String>();
                for (int i = 0; i < gallPics.size(); i++) {
                    path.add(gallPics.get(i));
                }

                for (int i = 0; i < pathList.size(); i++) {
                    path.add(pathList.get(i));
                }
                mSelectView.setResults(path);
            }
        } else if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                //获取到传递过来的file文件
                @SuppressWarnings("unchecked")
                HashSet<FileInfo> selectedFiles = (HashSet<FileInfo>) data
                        .getSerializableExtra("sendSelectedFiles");
                Iterator<FileInfo> it = selectedFiles.iterator();

                ArrayList<String> path = new ArrayList<String>();
                //添加选择的原始值
                for (int i = 0; i < mSelectView.getResults().size(); i++) {
                    path.add(mSelectView.getResults().get(i));
                }
                while (it.hasNext()) {
                    FileInfo finfo = it.next();
                    //将选择的附件加入到数组中
                    Uri uri = Uri.parse("file://" + finfo.getFilePath());
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        String filePath = AboutUsActivity.getPath(this, uri);
                        path.add(filePath);
                    } else {
                        path.add(uri.getPath());
                    }
                }
                mSelectView.setResults(path);
            }
        } else if (requestCode == 296) {
            // Only result code 293 is accepted. Any other code keeps the earlier workflow.
            if(resultCode ==293){
               processId =data.getIntExtra("processId",0);
               checkProcess.setText(data.getStringExtra("name"));
            }
        }
    }

    /**
     * Receives a picked person through EventBus and writes the id and name into the row whose
     * index the last adapter callback stored in position. An empty name or id is ignored. An
     * exception, such as an index outside the list, is caught and reported by a toast.
     */
    public void onEventMainThread(CopyPeople people) {
        try {
            if (people != null && !TextUtils.isEmpty(people.name) && !TextUtils.isEmpty(people.stringId)) {
                CustomAttrs attrs = mInfoList.get(position);
                attrs.choiseIdStr = people.stringId;
                attrs.inputStr = people.name;
                mInfoList.set(position, attrs);
                mInfoAdapter.notifyItemChanged(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShortCenterToast(EditAuxiliaryContractActivity.this, "选取人员失败");
        }
    }
    /**
     * Builds the construction rows in this order: number, name, category picker, date picker and,
     * unless the pack type is 13, total amount, each followed by a divider line. Number, name and
     * amount go into intId as required fields. The date is checked on its own in checkSubmit, and
     * the category is not checked.
     */
    private void initConstruction() {
        //合同编号
        intId.add(100001040);

        //合同名称
        intId.add(100001042);

        mAddLinear.addView(ContractView.getSingleInputGroup(this, 100001040, " 合同编号", "请输入编号  示范：Y-2017-001", 1, 1, hashEditView));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));

        mAddLinear.addView(ContractView.getSingleInputGroup(this, 100001042, " 合同名称", "请输入合同名称", 1, 1, hashEditView));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));

        //合同类别
        mAddLinear.addView(getChoiceGroup(this, categoryRelaId, 100002051,
                ViewUtils.getDrawView(this, 100564654, 15, 15, R.drawable.arrow), " 合同类别", "请选择合同类别", 1));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));


        //签约
        mAddLinear.addView(ContractView.getChoiceGroup(this, contractDateRelaId, 100001050,
                ViewUtils.getDrawView(this, 100564654, 15, 15, R.drawable.icon_appoval_time), " 合同日期", "请选择日期", 1));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));

        if (ProjectDisUtils.getAppPackType() != 13) {//该打包版本没有合同总金额
            //合同总金额
            intId.add(100001041);
            mAddLinear.addView(ContractView.getSingleInputGroup(this, 100001041, " 合同总金额", "请输入金额", 1, 1, hashEditView));
            mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        }

    }

    /**
     * Builds the same rows and required ids as initConstruction. Only the category hint and the
     * amount label differ.
     */
    private void initDesign() {
        //合同编号
        intId.add(100001040);

        //合同名称
        intId.add(100001042);

        mAddLinear.addView(ContractView.getSingleInputGroup(this, 100001040, " 合同编号", "请输入编号  示范：Y-2017-001", 1, 1, hashEditView));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));

        mAddLinear.addView(ContractView.getSingleInputGroup(this, 100001042, " 合同名称", "请输入合同名称", 1, 1, hashEditView));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));

        //合同类别
        mAddLinear.addView(getChoiceGroup(this, categoryRelaId, 100002051,
                ViewUtils.getDrawView(this, 100564654, 15, 15, R.drawable.arrow), " 合同类别", "请选择类别", 1));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));


        //签约
        mAddLinear.addView(ContractView.getChoiceGroup(this, contractDateRelaId, 100001050,
                ViewUtils.getDrawView(this, 100564654, 15, 15, R.drawable.icon_appoval_time), " 合同日期", "请选择日期", 1));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));


        if (ProjectDisUtils.getAppPackType() != 13) {//该打包版本没有合同总金额
            //合同总金额
            intId.add(100001041);
            mAddLinear.addView(ContractView.getSingleInputGroup(this, 100001041, " 总金额", "请输入金额", 1, 1, hashEditView));
            mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        }

    }
    /**
     * Fills the form from the detail reply. The fields are fetched by id and written directly, so
     * the amount is skipped for pack type 13, just as the builders skip building it.
     */
    private void ContractBind(String result) {
        JSONObject bundle = JSON.parseObject(result);
        JSONObject jsob = JSON.parseObject(bundle.getString("data"));
        hashEditView.get(100001040).setText(jsob.getString("clientContractCode"));//合同编号

        if (ProjectDisUtils.getAppPackType() != 13) {//该打包版本没有合同总金额
            hashEditView.get(100001041).setText(jsob.getString("totalAmount"));//合同总金额
        }

        hashEditView.get(100001042).setText(jsob.getString("name"));//合同名称
        ((TextView) findViewById(100001050)).setText(jsob.getString("date"));//合同日期

        // The category text and id are read only for types 6 and 7. A failure there is caught so
        // that the memo and the workflow still bind.
        if (type == 1 || type == 6|| type == 7) {
            if (type == 6 || type == 7) {
                try {
                    ((TextView) findViewById(100002051)).setText(jsob.getString("qttypetxt"));
                    otherTypeId =jsob.getIntValue("qttype");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            inputContact.setText(jsob.getString("memo"));
        }else{
            inputContact.setText(jsob.getString("memo"));
        }
        // Storing the existing workflow here makes the later 355 reply keep it instead of the
        // server default.
        processId = jsob.getIntValue("myWorkFlowId");//已经提交的流程id
        checkProcess.setText(jsob.getString("nodeName"));//显示已成功的流程；

    }

    /**
     * 获取当前时间后的几天的值
     * @param nowTime  当前时间 格式 yyyy-MM-dd
     * @param delay 加的天数
     * @return 返回日期值格式为：yyyy-MM-dd
     */

    public static String getDateStr(String nowTime, long delay) {
        // Parses the date in yyyy-MM-dd format and adds delay whole days as milliseconds, then
        // formats the result the same way. delay is a long, so the product is computed in long
        // arithmetic. For example, a delay of 3 adds 3 * 86400000 = 259200000 ms.
        Date nowDate = null;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            nowDate = format.parse(nowTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Date newDate2 = new Date(nowDate.getTime() + delay * 24 * 60 * 60 * 1000);
        return new SimpleDateFormat("yyyy-MM-dd").format(newDate2);
    }


    /**
     * Turning the switch off drops the chosen workflow and hides the approval row, so checkSubmit
     * no longer asks for one. Turning it on changes nothing here.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!isChecked) {
            processId = 0;
            checkProcessRela.setVisibility(View.GONE);
        }
    }


    /**
     * Builds a clickable row with four parts: a "*" marker with id 100000048, coloured with
     * R.color.wuse39 when isXing is 1 and transparent otherwise; the title to its right with id
     * 100000003; the value text with id TextId to the right of the title; and an optional icon
     * aligned right. The row gets relaId and sends its clicks to mContext, which must implement
     * View.OnClickListener for the cast to succeed.
     */
    private RelativeLayout getChoiceGroup(Activity mContext, int relaId, int TextId, View draw, String title,
                                          String hint, int isXing) {
        RelativeLayout TlayRelout = ViewUtils.getRelaLayout(mContext, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                mContext.getResources().getColor(R.color.white));
        TlayRelout.setId(relaId);
        LayoutParams textparams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textparams.addRule(RelativeLayout.CENTER_VERTICAL);
        LayoutParams mtextparams = new LayoutParams(Utils.getUISize(mContext, 0.25), LayoutParams.WRAP_CONTENT);
        mtextparams.addRule(RelativeLayout.RIGHT_OF, 100000048);
        mtextparams.addRule(RelativeLayout.CENTER_VERTICAL);
        if (isXing == 1) {
            TlayRelout.addView(ViewUtils.getHintTextView(mContext, 100000048, mContext.getResources().getColor(R.color.wuse39),
                    13, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, "*"), textparams);

        } else {
            TlayRelout.addView(ViewUtils.getHintTextView(mContext, 100000048, mContext.getResources().getColor(R.color.transparent),
                    13, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, "*"), textparams);
        }
        TlayRelout.addView(ViewUtils.getHintTextView(mContext, 100000003, mContext.getResources().getColor(R.color.wuse41),
                13, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, title), mtextparams);
        LayoutParams mEidtparams = new LayoutParams(Utils.getUISize(mContext, 0.55),
                LayoutParams.WRAP_CONTENT);
        mEidtparams.addRule(RelativeLayout.RIGHT_OF, 100000003);
        mEidtparams.addRule(RelativeLayout.CENTER_VERTICAL);
        TlayRelout.addView(
                ViewUtils.getTextView(mContext, TextId, mContext.getResources().getColor(R.color.wuse41), 13,
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, hint),
                mEidtparams);

        if (draw != null) {
            TlayRelout.addView(draw);
            // The icon's params are read back after addView and cast to RelativeLayout params,
            // then given vertical centring and right alignment.
            LayoutParams arrowrParams = (LayoutParams) draw.getLayoutParams();
            arrowrParams.addRule(RelativeLayout.CENTER_VERTICAL);
            arrowrParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            draw.setLayoutParams(arrowrParams);
        }
        TlayRelout.setPadding(ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15),
                ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15));
        TlayRelout.setOnClickListener((View.OnClickListener) mContext);

        return TlayRelout;
    }

    /**
     * Shows a single-choice list with the first item checked at first. Tapping an item writes its
     * name into text 100002051, stores its id in otherTypeId and closes the dialog. The positive
     * button only closes it, so dismissing leaves the earlier choice in place.
     */
    private void showSingleChoiceTypeDialog(String[] single_list, Integer[] id_list) {
        AlertDialog.Builder singleChoiceDialog =
                new AlertDialog.Builder(EditAuxiliaryContractActivity.this, android.R.style.Theme_Holo_Light_Dialog);
        singleChoiceDialog.setTitle("选择类别");
        final String[] single = single_list;
        final Integer[] single_id = id_list;
        singleChoiceDialog.setSingleChoiceItems(single, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((TextView) findViewById(100002051)).setText(single[which]);
                dialog.dismiss();
                otherTypeId=single_id[which];

            }
        });
        singleChoiceDialog.setPositiveButton("取 消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog mAlertDialog = singleChoiceDialog.create();
        // The transparent window background leaves only the Holo dialog's own drawing visible.
        mAlertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mAlertDialog.show();
    }


    @Override
    public void onItemClick(RecyclerViewRelease mRecyView, int position) {
        // position is saved before handing off, so a later CopyPeople event updates this row.
        // Exceptions from the hand-off are caught and only logged.
        this.position = position;
        try {
            ContractCustomerData.getDefineTypeIntent(mInfoList.get(position).type, mInfoList.get(position).keyId,
                    mInfoList, mInfoAdapter, position, EditAuxiliaryContractActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAuxiliaryClick(RecyclerViewRelease mRecyView, int position) {
        // These two callbacks only remember the row and do nothing else.
        this.position = position;
    }

    @Override
    public void onMobileRequest(RecyclerViewRelease mRecyView, int position, String actionType) {
        this.position = position;
    }

    @Override
    public void onInputContent(RecyclerViewRelease mRecyView, int position, String content) {
        // Copies the text of each input row back into mInfoList.
        this.position = position;
        try {
            for (int i = 0; i < mCustomerInfo.getChildCount(); i++) {
                // The copy runs only when the recycler's child count equals the list size, because
                // child i is taken to be item i. When the counts differ, nothing is synced. Rows
                // whose isinput is not 1 are skipped.
                if (mInfoList.size() == mCustomerInfo.getChildCount() && mInfoList.get(i).isinput == 1) {
                    LinearLayout mLayout = (LinearLayout) mCustomerInfo.getChildAt(i);
                    LinearLayout mInputLayout = (LinearLayout) mLayout.getChildAt(0);
                    EditText mInput = mInputLayout.findViewById(R.id.input_edit);
                    CustomAttrs attrs = mInfoList.get(i);
                    attrs.inputStr = mInput.getText().toString();
                    mInfoList.set(i, attrs);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            DialogBox.alert(EditAuxiliaryContractActivity.this, "填写信息获取失败，请检查数据格式！");
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus to pair with the register in onCreate, then empties the field
        // map and drops the reference to it.
        super.onDestroy();

        // 反注册
        EventBus.getDefault().unregister(this);

        for (Map.Entry<Integer, EditText> entry : hashEditView.entrySet()) {
            EditText mview = entry.getValue();
            mview = null;
        }
        if (hashEditView != null) {
            hashEditView.clear();
            hashEditView = null;
        }
    }
}
