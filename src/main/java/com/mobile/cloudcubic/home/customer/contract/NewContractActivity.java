/*
 * Builds and submits a new-contract form for one project, laying out either a construction set or
 * a design set of rows depending on the type extra. Each input row's EditText is stored in
 * hashEditView under its view id, and intId lists which of those ids the save button checks.
 * Saving runs in two network steps: the selected images are uploaded first, and the upload's
 * result string is then sent as imagelist together with the field values in a POST. The isSubmit
 * flag spans both steps, so repeated taps do not start a second submission. When the planned-days
 * field loses focus, the planned end date is recalculated from the start date.
 */
package com.mobile.cloudcubic.home.customer.contract;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

/**@describe 新建合同
 */
public class NewContractActivity extends BaseActivity implements View.OnClickListener{

    private LinearLayout mAddLinear;  //动态添加的父控件
    private Button mContractSaveBtn;  //保存按钮
    private TextView momeText;        //设计说明,合同补充条款文字
    private int projectId;            //项目id
    private int type;                 //1为施工合同，否则为设计合同

    private EditText inputContact;     //输入的内容
    /**
     * Filled while the layout is built: every input-group builder given this map stores its
     * EditText under the row's id. The lookups by those ids in onClick, submitData and the focus
     * listener depend on those entries.
     */
    private HashMap<Integer,EditText> hashEditView=new HashMap<>();  //存放editview
    /**
     * Set when a save starts and cleared only when the POST returns or either request fails, so
     * taps in between are ignored.
     */
    private boolean isSubmit;
    /**
     * Ids of the rows checked on save, filled by initConstruction or initDesign. Each one must
     * also be a key in hashEditView.
     */
    private ArrayList<Integer> intId=new ArrayList<>();
    private ImageSelectView mSelectView;                       //图片选择控件

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
    }

    @Override
    protected String setTitleString() {
        return "新建合同";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        mAddLinear=(LinearLayout)findViewById(R.id.add_linear);
        momeText=(TextView)findViewById(R.id.mome_text);
        // A missing projectId extra becomes 0, and that value goes into the POST URL.
        projectId=getIntent().getIntExtra("projectId",0);
        // A missing type extra defaults to 0, which selects the design layout.
        type=getIntent().getIntExtra("type",0);
        // Building the rows here fills hashEditView and intId, which onClick and submitData read
        // later.
        if(type==1){
            momeText.setText("合同补充条款");
            initConstruction();
        }else{
            momeText.setText("设计说明");
            initDesign();
        }

        inputContact=(EditText)findViewById(R.id.input_contact);
        mContractSaveBtn=(Button)findViewById(R.id.contractsave_btn);
        mContractSaveBtn.setOnClickListener(this);

        mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
        mSelectView.clearMargin();
        mSelectView.clearStyle(R.color.white);
        mSelectView.setGridNum(9);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                // 打开图片选择，最多选择9张图片
                Intent intent = new Intent(NewContractActivity.this, ImagesSelectorActivity.class);
                // Allows up to nine images, matching the grid size set above. The current
                // selection is passed in as the initial list, and request code 732 is matched
                // again in onActivityResult.
                intent.putExtra("selector_max_image_number", 9);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                startActivityForResult(intent, 732);
            }
        });

    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_contract_newcontract_activity);
    }

    @Override
    public void onClick(View view) {
        // The date rows are matched by the ids handed to getChoiceGroup in the init methods, not
        // by layout resource ids.
        if (view.getId()==startDateViewId){
            //计划开工
            ContractView.showDataTimeDialog(NewContractActivity.this,100001049, Integer.parseInt(hashEditView.get(100001045).getText().toString()!=null?"0"+hashEditView.get(100001045).getText().toString():"0"),100001046);

        }else if(view.getId()==signDateViewId){
            // The sign-date dialog is given 0 both for the day count and for the linked view id.
            ContractView.showDataTimeDialog(NewContractActivity.this,100001050,0,0);
            //签单日期
        }else if(view.getId()==R.id.contractsave_btn){
            boolean isShow=false;
            // An empty field ends the scan unless it is optional. In construction contracts the
            // optional fields are the design fee (100001042) and the contract scope (100001048).
            // In design contracts it is the unit price (100001045). These are the rows built with
            // isXing 0.
            for (int i=0;i<intId.size();i++){
               String contactStr= hashEditView.get(intId.get(i)).getText().toString()!=null?hashEditView.get(intId.get(i)).getText().toString():"";
                if(contactStr.equals("")) {
                    if (type == 1) {
                        if (intId.get(i) == 100001042) {
                            continue;
                        } else if (intId.get(i) == 100001048) {
                            continue;
                        }else{
                            isShow = true;
                            break;
                        }

                    } else {
                        if (intId.get(i) == 100001045) {
                            continue;
                        } else {
                            isShow = true;
                            break;
                        }
                    }

                }

            }
            // The sign date is a TextView outside hashEditView, so it is checked on its own. It is
            // required for both contract types.
            TextView billdataView=(TextView)findViewById(100001050);
             String billdataStr=billdataView.getText().toString()!=null?billdataView.getText().toString():"";
            if(billdataStr.equals("")){
                isShow=true;
            }
            if(isShow==false){
                // Ignores a second tap while either request is still running.
                if(!isSubmit) {
                    isSubmit=true;
                    if (mSelectView.getResults().size() > 0) {
                        // The loading text changes only when images exist; otherwise the dialog
                        // keeps its existing text.
                        setLoadingContent("上传图片中");
                    }
                    setLoadingDiaLog(true);
                    // The upload always runs first, even with no images selected. Its success
                    // callback, under flag 20840, hands the result string to submitData.
                    _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
                }
            }else{
                ToastUtils.showShortToast(this,"必填项不能为空！");
            }

        }

    }

    /**
     * @param imageurl 图片链接
     * @describe 映射好对应的数据，提交给服务端。
     */
    private  void  submitData(String imageurl)
    {
        // Called from onSuccess for the upload flag, with the upload response as imageurl. The
        // text switches to the submit message only when images were selected.
        if (mSelectView.getResults().size() > 0) {
            setLoadingContent("数据提交中");
        }
        Map<String, String> params = new HashMap<>();
        // Each row id from the init methods is mapped to a server parameter name. 100001040 and
        // 100001041 exist in both layouts.
        params.put("code",hashEditView.get(100001040).getText().toString()!=null?hashEditView.get(100001040).getText().toString():"");
        params.put("totalamount",hashEditView.get(100001041).getText().toString()!=null?hashEditView.get(100001041).getText().toString():"");

        // The two layouts reuse 100001045 with different meanings: planned days here, and the unit
        // price sent as price in the else branch.
        if (type==1){
            params.put("designcost",hashEditView.get(100001042).getText().toString()!=null?hashEditView.get(100001042).getText().toString():"");
            params.put("servicingdate",hashEditView.get(100001044).getText().toString()!=null?hashEditView.get(100001044).getText().toString():"");
            params.put("planday",hashEditView.get(100001045).getText().toString()!=null?hashEditView.get(100001045).getText().toString():"");
            TextView startTextView=(TextView)findViewById(100001049);
            params.put("durationstart",startTextView.getText().toString()!=null?startTextView.getText().toString():"");
            TextView endTextView=(TextView)findViewById(100001046);
            String endStr=endTextView.getText().toString()!=null?endTextView.getText().toString():"";
            // The end-date row keeps its placeholder "---- -- --" until a date is computed, and
            // that placeholder is sent as an empty string.
            if(endStr.equals("---- -- --")){
                params.put("durationEnd","");

            }else{
                params.put("durationEnd",endStr);
            }
            params.put("contractscope",hashEditView.get(100001048).getText().toString()!=null?hashEditView.get(100001048).getText().toString():"");

        }else{
            params.put("price",hashEditView.get(100001045).getText().toString()!=null?hashEditView.get(100001045).getText().toString():"");
        }
        // The down payment row 100001043 is built in both layouts, so it is read outside the type
        // branch.
        params.put("firstprice",hashEditView.get(100001043).getText().toString()!=null?hashEditView.get(100001043).getText().toString():"");
        TextView signDateTextView=(TextView)findViewById(100001050);
        params.put("billdate",signDateTextView.getText().toString()!=null?signDateTextView.getText().toString():"");

        params.put("memo",inputContact.getText().toString()); //备注
        params.put("type",type+""); //类型
        // imagelist is left out of the parameters when the upload result is empty.
        if(!imageurl.equals("")){
            params.put("imagelist",imageurl);
        }
        // Flag 20872 routes the response to the second branch of onSuccess.
        _Volley().volleyStringRequest_POST("/newmobilehandle/ContractManagement.ashx?action=add&projectId="+projectId, 20872, params, this);
    }

    @Override
    public void onSuccess(String result, int flag) {
        // Both requests report to this callback; the flag given in onClick or submitData decides
        // which step has finished.
        setLoadingDiaLog(false);
        if(flag==20840){
            // isSubmit stays true here because the POST is about to start.
            submitData(result);
        }else if(flag==20872){
            setLoadingDiaLog(false);
            isSubmit=false;
            // A status of 200 counts as success; any other status shows the server's msg in a
            // plain alert.
            JSONObject ob = Utils.jsonIsTrue(result);
            if (ob.getIntValue("status") == 200) {
                // Posts the plain string to the default EventBus before the message dialog is
                // shown.
                EventBus.getDefault().post("ContractManagement");
                DialogBox.alertFins(this, ob.getString("msg"));
            } else {
                DialogBox.alert(this, ob.getString("msg"));
            }
        }
    }


    @Override
    public void onFailure(Object error, int flag) {
        // Either failed request releases the guard so save can be tapped again. Both flags are
        // reported through the same call.
        isSubmit=false;
        setLoadingDiaLog(false);
        if(flag==20840){
            Config.setRequestFailure(this, error);

        }else{
            Config.setRequestFailure(this, error);
        }
    }

    /**
     * These ids belong to the clickable date rows. They differ from the ids of the date text views
     * inside those rows (100001049 and 100001050), which are the ids findViewById reads.
     */
    int startDateViewId = 100001055;
    int signDateViewId = 100001056;

    /***
     * @describe 建筑合同
     */
    private void initConstruction(){
        // The order here sets the validation order. 100001046, 100001047, 100001049 and 100001050
        // are left out because they are TextViews not stored in hashEditView.
        intId.add(100001040);
        intId.add(100001041);
        intId.add(100001042);
        intId.add(100001043);
        intId.add(100001044);
        intId.add(100001045);
        intId.add(100001048);
       mAddLinear.addView(ContractView.getSingleInputGroupDist(this,100001040," 合同编号" ,"请输入编号  示范：Y-2017-001",1,1,hashEditView));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this,0.3)));
        mAddLinear.addView(ContractView.getSingleInputGroup(this,100001041," 合同总价" ,"请输入金额",1,1,hashEditView));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this,0.3)));
        //设计费
        mAddLinear.addView(ContractView.getSingleInputGroup(this,100001042," 设计费" ,"请输入金额",1,0,hashEditView));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this,0.3)));
        //  施工首付款
        mAddLinear.addView(ContractView.getSingleInputGroup(this,100001043," 施工首付款" ,"请输入金额",1,1,hashEditView));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this,0.3)));
        //保修期限
        mAddLinear.addView(ContractView.getSingleInputGroup(this,100001044," 保修期限" ,"请输入月数",1,1,hashEditView));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this,0.3)));
        //计划工期，失去焦点时计算计划完工日期
        mAddLinear.addView(getSingleInputGroup(this,100001045," 计划工期" ,"请输入天数",1,1,hashEditView));

        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this,0.3)));
//        计划开始日期
        mAddLinear.addView(ContractView.getChoiceGroup(this,startDateViewId,100001049, ViewUtils.getDrawView(this,100564654,20,20, R.drawable.icon_appoval_time)," 计划开工", "请选择日期", 0));

        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this,0.3)));
//        计划施工完毕
        mAddLinear.addView(ContractView.getPositionGroup(this,100500020,100001046,null," 计划完工", "---- -- --", 0));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this,0.3)));

//        签单日期
        mAddLinear.addView(ContractView.getChoiceGroup(this,signDateViewId,100001050, ViewUtils.getDrawView(this,100564654,20,20, R.drawable.icon_appoval_time)," 签单日期", "请选择日期", 1));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this,0.3)));

        //  房屋面积，取自传入的项目面积
        mAddLinear.addView(ContractView.getPositionGroup(this,100500021,100001047,null," 房屋面积", getIntent().getStringExtra("projectAreaStr")!=null? getIntent().getStringExtra("projectAreaStr"):"---- -- --", 0));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this,0.3)));

        mAddLinear.addView(ContractView.getSingleInputGroup(this,100001048," 承包范围" ,"请输入内容",1,0,hashEditView));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this,0.3)));


    }
    /***
     * @describe 设计合同
     */
    private void initDesign(){
        // Design contracts check only these four ids. 100001045 here is the unit price and may be
        // left empty on save.
        intId.add(100001040);
        intId.add(100001041);
        intId.add(100001043);
        intId.add(100001045);

        mAddLinear.addView(ContractView.getSingleInputGroupDist(this,100001040," 合同编号" ,"请输入编号  示范：Y-2017-001",1,1,hashEditView));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this,0.3)));
        mAddLinear.addView(ContractView.getSingleInputGroup(this,100001041," 总金额" ,"请输入金额",1,1,hashEditView));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this,0.3)));

//        签单日期
        mAddLinear.addView(ContractView.getChoiceGroup(this,signDateViewId,100001050, ViewUtils.getDrawView(this,100564654,20,20, R.drawable.icon_appoval_time)," 签单日期", "请选择日期", 1));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this,0.3)));
        mAddLinear.addView(ContractView.getSingleInputGroup(this,100001043," 首付款" ,"请输入金额",1,1,hashEditView));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this,0.3)));

        // 单位 平方米
        mAddLinear.addView(ContractView.getSingleInputGroup(this,100001045," 设计单价" ,"请输入单价，单位：元/m\u00B2",1,0,hashEditView));
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this,0.3)));

    }
    /**
     * @param activity
     * @param id       控件id
     * @param des      控件前缀
     * @param emptyDes 提示文字
     * @param isLineMax  edit最大行数
     * @return
     */
    private RelativeLayout getSingleInputGroup(Activity activity, int id, String des, String emptyDes, int isLineMax, int isXing, final HashMap<Integer, EditText> hashEditView) {
        // Builds a row of a star, a label a quarter of the UI width wide, and a number-only
        // EditText three quarters wide, placed by RIGHT_OF rules on ids 100000048 and 100000049.
        RelativeLayout hasLayout = ViewUtils.getRelaLayout(activity,  RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, activity.getResources().getColor(R.color.white));
        RelativeLayout.LayoutParams hasParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        hasParams.addRule(RelativeLayout.CENTER_VERTICAL);

        RelativeLayout.LayoutParams desParams = new RelativeLayout.LayoutParams(Utils.getUISize(activity, 0.25), RelativeLayout.LayoutParams.WRAP_CONTENT);
        desParams.addRule(RelativeLayout.RIGHT_OF, 100000048);
        desParams.addRule(RelativeLayout.CENTER_VERTICAL);

        // The star view is added in both cases so the label stays in line; isXing 0 only makes it
        // transparent.
        if (isXing == 1) {
            hasLayout.addView(ViewUtils.getHintTextView(activity, 100000048, activity.getResources().getColor(R.color.wuse39), 13, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, "*"), hasParams);
        } else {
            hasLayout.addView(ViewUtils.getHintTextView(activity, 100000048, activity.getResources().getColor(R.color.transparent), 13, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, "*"), hasParams);
        }
        hasLayout.addView(ViewUtils.getHintTextView(activity, 100000049, activity.getResources().getColor(R.color.wuse41), 13, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, des), desParams);

        RelativeLayout.LayoutParams emptyParams = new RelativeLayout.LayoutParams(Utils.getUISize(activity, 0.75), RelativeLayout.LayoutParams.WRAP_CONTENT);
        emptyParams.addRule(RelativeLayout.RIGHT_OF, 100000049);
        emptyParams.addRule(RelativeLayout.CENTER_VERTICAL);

        EditText editText = ViewUtils.getEditText(activity, id, activity.getResources().getColor(R.color.wuse41), 13, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, emptyDes, isLineMax);
        if (hashEditView != null) {
            hashEditView.put(id, editText);
        }
        // TYPE_CLASS_NUMBER without signed or decimal flags accepts digits only, which the later
        // Integer.parseInt of the planned days relies on.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // On losing focus, the listener reads row 100001045 and the start date 100001049
                // by id, whichever row it is attached to.
                if (!b) {
                    TextView startTextView = (TextView) findViewById(100001049);
                    String daystr=hashEditView.get(100001045).getText().toString();
                    int day = Integer.parseInt(daystr != null ? "0" + hashEditView.get(100001045).getText().toString() : "0"); //几天
                    // The end date is set only when the day count is positive and the start date
                    // is not empty. For example, a start text plus 15 days gives the date 15 days
                    // later in yyyy-MM-dd form.
                    if (day>0&&startTextView.getText().length()>0) {
                        ((TextView) findViewById(100001046)).setText(getDateStr(startTextView.getText().toString(), Integer.parseInt(hashEditView.get(100001045).getText().toString()!=null?"0"+hashEditView.get(100001045).getText().toString():"0")));
                    }
                }
            }
        });

        hasLayout.addView(editText, emptyParams);
        hasLayout.setPadding(ViewUtils.dip2px(activity, 15), ViewUtils.dip2px(activity, 15), ViewUtils.dip2px(activity, 15), ViewUtils.dip2px(activity, 15));

        return hasLayout;
    }
    /**
     * 得到几天后的时间
     *
     * @param d
     * @param day
     * @return
     */
    public static String getDateStr(String d, long day) {
        // Parsing and formatting use the same pattern, so the result keeps the input's yyyy-MM-dd
        // form.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = sdf.parse(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // day is a long, so the product is computed in long arithmetic. For example, 30 days adds
        // 2,592,000,000 ms, which is more than an int can hold.
        long time = (date.getTime() + (day * 24 * 60 * 60 * 1000));
        Date date2 = new Date(time);
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
        return sdf1.format(date2);
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a completed selection from request 732 replaces the image list; any other result
        // leaves the previous selection as it was.
        if (requestCode == 732 && resultCode == RESULT_OK) {
            ArrayList<String> mSelectPath = data.getStringArrayListExtra("selector_results");
            mSelectView.setResults(mSelectPath);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for(Map.Entry<Integer, EditText> entry : hashEditView.entrySet()){
            EditText editText = entry.getValue();
        }
        // Clears and drops the map once the activity is destroyed, so the EditTexts are no longer
        // referenced through it.
        if (hashEditView != null) {
            hashEditView.clear();
            hashEditView = null;
        }
    }
}
