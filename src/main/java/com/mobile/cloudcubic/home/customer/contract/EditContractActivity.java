/*
 * Edits an existing customer contract, as a construction contract when type is 1 and as a design
 * contract otherwise, with form rows built in code. onCreate builds the rows for the chosen type,
 * registering each EditText in hashEditView under its view id, then sends a detail GET whose
 * response ContractBind writes into those rows and the image grid. Saving checks required fields,
 * uploads locally picked images, and only on that upload's success does submitData post the form.
 * onSuccess routes responses by request tag 355, 20840 or 20872, and isSubmit blocks a second save
 * until the post answers or any request fails.
 */
package com.mobile.cloudcubic.home.customer.contract;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import io.rong.eventbus.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/***
 * 客户模块编辑合同或合同补充
 */
public class EditContractActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout mAddLinear;//编辑框的线性布局
    private Button mContractSaveBtn;//保存
    /**
     * Filled by each getSingleInputGroup call during the init methods, then read by validation,
     * submitData and ContractBind. onDestroy clears it and sets it to null, so it is only usable
     * between onCreate and onDestroy.
     */
    private HashMap<Integer, EditText> hashEditView = new HashMap<>();//保存编辑框id
    /**
     * Ids of the input rows checked on save, in the order the init method added them; views
     * outside this list are not checked here.
     */
    private ArrayList<Integer> intId = new ArrayList<>();
    private int projectId;
    /**
     * Chooses the form layout, the optional-field rules on save and the fields submitData sends;
     * it is also sent to the server in both request URLs.
     */
    private int type;
    private int id;
    private ImageSelectView mSelectView;//多图
    /**
     * Holds the images already on the server: filled from the detail response and rebuilt each
     * time the picker opens, so onActivityResult can put them ahead of newly picked files.
     */
    private ArrayList<String> gallPics = new ArrayList<>(); //多图
    private EditText inputContact;
    private TextView momeText;
    private String url;
    /**
     * Set when a save starts; reset only in onFailure or when the 20872 post response arrives.
     */
    private boolean isSubmit;//防止重复提交

    /**
     * Ids given to the clickable date rows; onClick compares against them to open the date dialog
     * for the matching text view (100001049 or 100001050).
     */
    int planStartViewId = 100001055;
    int billDateViewId = 100001056;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        mAddLinear = (LinearLayout) findViewById(R.id.add_linear);
        momeText = (TextView) findViewById(R.id.mome_text);
        projectId = getIntent().getIntExtra("projectId", 0);
        type = getIntent().getIntExtra("type",0);
        id = getIntent().getIntExtra("id",0);//id不为空是编辑
        // The rows must exist before the detail response arrives, because ContractBind and the
        // save path find them only by view id.
        if (type == 1) {
            momeText.setText("合同补充条款");
            initConstruction();//初始化建筑合同
        } else {
            momeText.setText("设计说明");
            initDesign();//初始化设计合同
        }

        inputContact = (EditText) findViewById(R.id.input_contact);
        mContractSaveBtn = (Button) this.findViewById(R.id.contractsave_btn);
        mContractSaveBtn.setOnClickListener(this);
        mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
        mSelectView.clearMargin();
        mSelectView.clearStyle(R.color.white);
        mSelectView.setGridNum(9);
        // Splits the current grid before opening the picker: server URLs stay in gallPics and
        // local paths are handed over as the initial selection. Example: 3 server images and 2
        // local ones give a maximum of 9 - 3 = 6 and a preselected list of 2.
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                gallPics.clear();
                ArrayList<String> paths = new ArrayList<>();
                int urlNo = 0;
                for (int i = 0; i < mSelectView.getResults().size(); i++) {
                    if (Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                        urlNo++;
                        gallPics.add(mSelectView.getResults().get(i));
                    } else {
                        paths.add(mSelectView.getResults().get(i));//不是里面的图片往加号Activity传数据
                    }
                }
                Intent i = new Intent(EditContractActivity.this, ImagesSelectorActivity.class);
                //最大可选择图片数量
                i.putExtra("selector_max_image_number", 9 - urlNo);
                // 是否显示拍摄图片
                i.putExtra("selector_show_camera", true);
                i.putExtra("selector_min_image_size", 100000);
                //下次进入已经选择的图片
                i.putStringArrayListExtra("selector_initial_selected_list", paths);
                // The 732 request code is matched in onActivityResult to merge the picker's
                // results back into the grid.
                startActivityForResult(i, 732);//进入多图选择
            }
        });
        // The response comes back to onSuccess tagged 355 and, on status 200, is bound by
        // ContractBind.
        url = "/newmobilehandle/ContractManagement.ashx?action=detail&projectId=" + projectId + "&id=" + id+"&type="+type;
        setLoadingDiaLog(true);//初始化 加载弹出框
        _Volley().volleyRequest_GET(url, 355, this);
    }

    /**
     * 当封装控件时回调
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Passes the start text id, the planned-day count and the planned-end text id to the
        // dialog. The "0" prefix makes the text parse even when empty: "30" becomes "030" and
        // gives 30, while "" becomes "0" and gives 0.
        if (v.getId() == planStartViewId) {
            ContractView.showDataTimeDialog(this, 100001049, Integer.parseInt((hashEditView.get(100001045).getText().toString() != null ? "0" + hashEditView.get(100001045).getText().toString() : "0")), 100001046);
        } else if (v.getId() == billDateViewId) {
            // The bill date dialog gets no day count and no end field, so only 100001050 is
            // involved.
            ContractView.showDataTimeDialog(this, 100001050, 0, 0);
        } else if (v.getId() == R.id.contractsave_btn) {
            // Walks the required ids in order and stops at the first empty one that is not
            // optional for this type.
            boolean hasEmpty = false;//默认没有空
            for (int i = 0; i < intId.size(); i++) {
                String str = hashEditView.get(intId.get(i)).getText() != null ? hashEditView.get(intId.get(i)).getText().toString() : "";
                if (str.equals("")) {//判空
                    if (type == 1) {
                        // For construction contracts the design fee and contract scope may be
                        // empty; these are the two rows built with a 0 as the last-but-one
                        // argument in initConstruction.
                        if (intId.get(i) != 100001042 && intId.get(i) != 100001048) {
                            hasEmpty = true;//只要有一个空就是true
                            break;
                        }
                    } else if (intId.get(i) != 100001045) {
                        hasEmpty = true;//只要有一个空就是true
                        break;
                    }
                }
            }
            // The sign date is a text row, not an EditText in intId, so it is checked on its own;
            // both form types build it.
            TextView billText = (TextView) findViewById(100001050);
            String str1 = billText.getText() != null ? billText.getText().toString() : "";
            if (str1.equals("")){//判空
                hasEmpty = true;//只要有一个空就是true
            }
            if (hasEmpty){
                ToastUtils.showShortToast(this, "必填项不能为空！");
            }else {
                if (!isSubmit) {//是否没有在提交
                    isSubmit = true;//正在提交
                    // Only images not already on the server are uploaded; server URLs are sent
                    // later by path inside submitData.
                    ArrayList<String> paths = new ArrayList<>();
                    for (int i = 0; i < mSelectView.getResults().size(); i++) {
                        if (!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {//判断是否已在服务器上
                            paths.add(mSelectView.getResults().get(i));//不在服务器上的图片需要上传
                        }
                    }
                    if (paths.size() > 0) {
                        setLoadingContent("上传图片中");
                    }
                    setLoadingDiaLog(true);
                    // The upload goes out even with an empty list, because submitData is reached
                    // only through this request's 20840 success.
                    _Volley().volleyUpload(paths, 20840, this);//图片上传
                }
            }
        }
    }

    /**
     * 提交数据
     * @param str
     */
    private void submitData(String str) {
        if (mSelectView.getResults().size() > 0) {
            setLoadingContent("数据提交中");
        }
        Map map = new HashMap<>();
        // Both form types reuse the same view ids for number, total and first payment, so these
        // reads hold for either layout.
        map.put("code", hashEditView.get(100001040).getText().toString() != null ? hashEditView.get(100001040).getText().toString() : "");//合同编号
        map.put("totalamount", hashEditView.get(100001041).getText().toString() != null ? hashEditView.get(100001041).getText().toString() : "");//总金额
        if (type == 1) {
            map.put("designcost", hashEditView.get(100001042).getText().toString() != null ? hashEditView.get(100001042).getText().toString() : "");//设计费
            map.put("servicingdate", hashEditView.get(100001044).getText().toString() != null ? hashEditView.get(100001044).getText().toString() : "");//维保期限
            map.put("planday", hashEditView.get(100001045).getText().toString() != null ? hashEditView.get(100001045).getText().toString() : "");//计划工期
            TextView startText = (TextView) findViewById(100001049);
            map.put("durationstart", startText.getText().toString() != null ? startText.getText().toString() : "");//开工时间
            TextView endText = (TextView) findViewById(100001046);
            String endStr = endText.getText().toString() != null ? endText.getText().toString() : "";
            // "---- -- --" is the placeholder the planned-end row starts with and keeps until an
            // end date is computed or bound, so it is sent as an empty end date.
            if (endStr.equals("---- -- --")) {//完工时间没有而默认是这样格式
                map.put("durationEnd", "");
            } else {
                map.put("durationEnd", endStr);
            }
            map.put("contractscope", hashEditView.get(100001048).getText().toString() != null ? hashEditView.get(100001048).getText().toString() : "");//承包范围
       } else {
            // In the design form the row with id 100001045 holds the design unit price, so the
            // same view is read and sent as "price".
            map.put("price", hashEditView.get(100001045).getText().toString() != null ? hashEditView.get(100001045).getText().toString() : "");//设计单价 模板不一样
       }
        map.put("firstprice", hashEditView.get(100001043).getText().toString() != null ? hashEditView.get(100001043).getText().toString() : "");//首付款
        TextView billText = (TextView) findViewById(100001050);
        String billStr = billText.getText().toString() != null ? billText.getText().toString() : "";
        map.put("billdate", billStr);//签单日期
        map.put("memo", inputContact.getText().toString());//备注
        map.put("type", type + "");//类型
        // Joins the server images into a comma list with the Utils.getHost() text removed from
        // each, so two server URLs give "p1,p2".
        String old = "";//已在服务器上的图片
        for (int i = 0; i < mSelectView.getResults().size(); i++) {
            if (Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                if (old.equals("")) {
                    old = old + (mSelectView.getResults().get(i)).replace(Utils.getHost(), "");
                } else {
                    old = old + "," + (mSelectView.getResults().get(i)).replace(Utils.getHost(), "");
                }
            }
        }
        // Merges server paths with the upload result: old "a,b" and str "c" give "a,b,c"; when
        // either side is empty only the other is sent.
        if (str.equals("")) {//请求是否有图片
            map.put("imagelist", old);
        } else if (old.equals("")) {
            map.put("imagelist", str);
        } else {
            map.put("imagelist", old + "," + str);
        }
        // The response is routed by tag 20872 in onSuccess.
        _Volley().volleyStringRequest_POST("/newmobilehandle/ContractManagement.ashx?action=edit&projectId=" + projectId+"&id="+id, 20872, map, this);
    }

    /**
     * The parameter type is the request tag and hides the contract-type field inside this method;
     * submitData, being separate, still reads the field.
     */
    @Override
    public void onSuccess(String result, int type) {
        setLoadingDiaLog(false);
        if (type == 20840) {
            // The upload's raw result string becomes the new-image part of the imagelist field.
            submitData(result);
        } else if (type == 20872) {
            setLoadingDiaLog(false);
            isSubmit = false;
            JSONObject object = Utils.jsonIsTrue(result);
            // On success two EventBus string events are posted for any subscribers listening for
            // them, then the message box is shown with the server's message.
            if (object.getIntValue("status") ==200){
                EventBus.getDefault().post("ContractManagement");
                EventBus.getDefault().post("ContractDetails");
                DialogBox.alertFins(EditContractActivity.this,object.getString("msg"));
            }else{
                DialogBox.alert(EditContractActivity.this,object.getString("msg"));
            }
        } else if (type == 355) {
            JSONObject object = Utils.jsonIsTrue(result);
            // Status 200 is checked here and again inside ContractBind, which parses the same text
            // a second time.
            if (object.getIntValue("status") ==200){
                ContractBind(result);
            }else{
                DialogBox.alert(EditContractActivity.this,object.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int type) {
        // Any failed request, the upload, the post or the detail GET, re-enables saving; both
        // branches report the error the same way.
        isSubmit = false;
        setLoadingDiaLog(false);
        if (type == 20840) {
            Config.setRequestFailure(this, error);
        } else {
            Config.setRequestFailure(this, error);
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_contract_newcontract_activity);
    }

    @Override
    protected String setTitleString() {
        return "编辑合同";
    }

    @Override
    protected void onIntentClick(View ImageView) {

    }

    @Override
    protected void onBackClick(View TextView) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Server images go first and the picker's results after them; the grid is replaced with
        // this combined list, and nothing changes when the picker is cancelled.
        if (requestCode == 732) {//加号图片回来的
            //请求成功以及在返回时都需要对resultCode进行判断,用户不一定是要获取到数据再返回的
            if (resultCode == RESULT_OK) {
                //用户执行完相应操作后返回的数据
                ArrayList<String> results = data.getStringArrayListExtra("selector_results");
                ArrayList<String> onlines = new ArrayList<>();//已在服务器上的图片加新选择的图片
                for (int i = 0; i < gallPics.size(); i++) {
                    onlines.add(gallPics.get(i));
                }
                for (int i = 0; i < results.size(); i++) {
                    onlines.add(results.get(i));
                }
                mSelectView.setResults(onlines);
            }
        }
    }

    /**
     * 绑定合同数据
     */
    public void ContractBind(String result){
        // Writes the detail data into the rows built by the matching init method; the keys read
        // depend on the field type, so a row missing for that type would not be found.
        JSONObject object = JSON.parseObject(result);
        if (object.getIntValue("status") == 200) {
            JSONObject data = JSON.parseObject(object.getString("data"));
            // The construction branch also fills the start, end, sign-date and area text rows,
            // which only initConstruction creates.
            if(type==1){
                hashEditView.get(100001040).setText(data.getString("clientContractCode"));
                hashEditView.get(100001041).setText(data.getString("totalAmount"));
                hashEditView.get(100001042).setText(data.getString("designCost"));
                hashEditView.get(100001043).setText(data.getString("firstPrice"));
                hashEditView.get(100001044).setText(data.getString("servicingDate"));
                hashEditView.get(100001045).setText(data.getString("planDay"));
                TextView startText = (TextView) findViewById(100001049);
                startText.setText(data.getString("durationStart"));
                TextView endText = (TextView) findViewById(100001046);
                endText.setText(data.getString("durationEnd"));
                TextView  billText = (TextView) findViewById(100001050);
                billText.setText(data.getString("billDate"));
                TextView areaText = (TextView) findViewById(100001047);
                areaText.setText(data.getString("area"));
                hashEditView.get(100001048).setText(data.getString("contractScope"));
                inputContact.setText(data.getString("memo"));
            }else{
                hashEditView.get(100001040).setText(data.getString("clientContractCode"));
                hashEditView.get(100001041).setText(data.getString("totalAmount"));
                hashEditView.get(100001043).setText(data.getString("firstPrice"));
                hashEditView.get(100001045).setText(data.getString("price"));
                TextView  billText = (TextView) findViewById(100001050);
                billText.setText(data.getString("billDate"));
                inputContact.setText(data.getString("memo"));
            }
            // Each row's path is turned into a full URL with Utils.getImageFileUrl and appended to
            // gallPics; when "rows" is absent the null check leaves the grid unchanged.
            JSONArray array = JSON.parseArray(data.getString("rows"));
            if(array!=null){
                for (int i = 0; i < array.size(); i++) {
                    JSONObject objects = JSON.parseObject(array.get(i).toString());
                    if (objects != null) {
                        gallPics.add(Utils.getImageFileUrl(objects.getString("path")));
                    }
                }
                mSelectView.setResults(gallPics);
            }
        } else {
            DialogBox.alertFins(EditContractActivity.this, object.getString("msg"));
        }
    }

    /**
     * 建筑合同初始化
     */
    private void initConstruction() {
        // This order is the order validation checks in; the rows added to the layout below set the
        // order on screen.
        intId.add(100001040);//合同编号
        intId.add(100001041);//总金额
        intId.add(100001042);//设计费
        intId.add(100001043);//首付款
        intId.add(100001044);//维保期限
        intId.add(100001045);//计划工期
        intId.add(100001048);//承包范围
        //合同编号
        mAddLinear.addView(ContractView.getSingleInputGroup(this, 100001040, " 合同编号", "请输入编号  示范：Y-2017-001", 1, 1, hashEditView));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        //合同总金额
        mAddLinear.addView(ContractView.getSingleInputGroup(this, 100001041, " 合同总价", "请输入金额", 1, 1, hashEditView));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        //设计费
        mAddLinear.addView(ContractView.getSingleInputGroup(this, 100001042, " 设计费", "请输入金额", 1, 0, hashEditView));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        //首付款
        mAddLinear.addView(ContractView.getSingleInputGroup(this, 100001043, " 施工首付款", "请输入金额", 1, 1, hashEditView));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        //保修期限
        mAddLinear.addView(ContractView.getSingleInputGroup(this, 100001044, " 保修期限", "请输入月数", 1, 1, hashEditView));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        //计划工期
        mAddLinear.addView(getSingleInputGroup(this, 100001045, " 计划工期", "请输入天数", 1, 1, hashEditView));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        //计划开工
        mAddLinear.addView(ContractView.getChoiceGroup(this, planStartViewId, 100001049, ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.icon_appoval_time), " 计划开工", "请选择日期", 0));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        //计划完工
        mAddLinear.addView(ContractView.getPositionGroup(this, 100500020, 100001046, null, " 计划完工", "---- -- --", 0));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        //单据日期
        mAddLinear.addView(ContractView.getChoiceGroup(this, billDateViewId, 100001050, ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.icon_appoval_time), " 签单日期", "请选择日期", 1));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        //面积
        mAddLinear.addView(ContractView.getPositionGroup(this, 100500021, 100001047, null, " 房屋面积", getIntent().getStringExtra("projectAreaStr") != null ? getIntent().getStringExtra("projectAreaStr") : "---- -- --", 0));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        //承包范围
        mAddLinear.addView(ContractView.getSingleInputGroup(this, 100001048, " 承包范围", "请输入内容", 1, 0, hashEditView));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
    }


    /**
     * 设计合同初始化
     */
    private void initDesign() {
        // The design form has fewer required ids; 100001045 here is the design unit price, not
        // planned days.
        intId.add(100001040);//合同编号
        intId.add(100001041);//总金额
        intId.add(100001043);//首付款
        intId.add(100001045);//设计单价
        //合同编号
        mAddLinear.addView(ContractView.getSingleInputGroup(this,100001040, " 合同编号", "请输入编号  示范：Y-2017-001", 1, 1, hashEditView));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        //合同总金额
        mAddLinear.addView(ContractView.getSingleInputGroup(this,100001041, " 总金额", "请输入金额", 1, 1, hashEditView));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));

        //单据日期
        mAddLinear.addView(ContractView.getChoiceGroup(this, billDateViewId, 100001050, ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.icon_appoval_time), " 签单日期", "请选择日期", 1));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        //首付款
        mAddLinear.addView(ContractView.getSingleInputGroup(this,100001043, " 首付款", "请输入金额", 1, 1, hashEditView));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        //设计单价
        mAddLinear.addView(ContractView.getSingleInputGroup(this,100001045, " 设计单价", "请输入单价，单位：元/m²", 1, 0, hashEditView));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
    }


    /************************************************************************************
     * 描述:外部调用整个条目的显示
     ************************************************************************************/
    private RelativeLayout getSingleInputGroup(Activity mContext,int editid,String title,String hint,int line,int isXing,final HashMap<Integer, EditText> hashEditView) {
        // 创建布局
        RelativeLayout rela = ViewUtils.getRelaLayout(mContext, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, mContext.getResources().getColor(R.color.white));
        // 布局中的标题的定义
        RelativeLayout.LayoutParams xingParp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        xingParp.addRule(RelativeLayout.CENTER_VERTICAL);// 竖直剧中
        RelativeLayout.LayoutParams labParp = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.25), LayoutParams.WRAP_CONTENT);
        labParp.addRule(RelativeLayout.RIGHT_OF,100000048);
        labParp.addRule(RelativeLayout.CENTER_VERTICAL);// 竖直剧中
        if(isXing==1) {
            rela.addView(ViewUtils.getHintTextView(mContext, 100000048, mContext.getResources().getColor(R.color.wuse39), 13, -1, -2, "*"), xingParp);
        }else{
            rela.addView(ViewUtils.getHintTextView(mContext, 100000048, mContext.getResources().getColor(R.color.transparent), 13, -1, -2, "*"), xingParp);
        }
        rela.addView(ViewUtils.getHintTextView(mContext, 100000049, mContext.getResources().getColor(R.color.wuse41), 13, -1, -2, title), labParp);

        // 输入内容的定义
        RelativeLayout.LayoutParams editParp = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.75), LayoutParams.WRAP_CONTENT);
        editParp.addRule(RelativeLayout.RIGHT_OF,100000049);
        editParp.addRule(RelativeLayout.CENTER_VERTICAL);// 竖直剧中

        EditText editText = ViewUtils.getEditText(mContext, editid, mContext.getResources().getColor(R.color.wuse41), 13, -1, -2, hint, line);
        // Registering the EditText by id is what lets validation, submitData and ContractBind
        // reach it later.
        if(hashEditView!=null){
          hashEditView.put(editid,editText);
        }
        // Sets the input type to digits, which suits the "0"-prefixed parse in the focus listener
        // below.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When a row loses focus and the planned days are above 0 and a start date is set,
                // the end date becomes start plus days; for example 30 days moves the end 30 days
                // past the start.
                if(!hasFocus) {
                    TextView startText = (TextView) findViewById(100001049);
                    if(Integer.parseInt((hashEditView.get(100001045).getText().toString() != null ? "0" +hashEditView.get(100001045).getText().toString() : "0"))>0&&startText.getText().length()>0) {
                        TextView endText = (TextView) findViewById(100001046);
                        endText.setText(getDateStr(startText.getText().toString(), Integer.parseInt(hashEditView.get(100001045).getText().toString() != null ? "0" + hashEditView.get(100001045).getText().toString() : "0")));
                    }
                }
            }
        });
        rela.addView(editText, editParp);
        rela.setPadding(ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15));
        return rela;
    }

    // 增加或减少天数
    public static String getDateStr(String str, long num){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = sdf.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Date newDate = new Date(date.getTime() + num * (long)24 * 60 * 60 * 1000);
        String endTime = new SimpleDateFormat("yyyy-MM-dd").format(newDate);
        return endTime;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (Map.Entry<Integer, EditText> entry : hashEditView.entrySet()) {
            EditText edit = entry.getValue();
        }
        // Emptying and dropping the map releases the references to every EditText when the
        // activity is destroyed.
        if (hashEditView != null) {
            hashEditView.clear();
            hashEditView = null;
        }
    }
}
