/*
 * Screen for applying for a material, in a mode chosen by the "num" value in the launch intent's
 * "data" bundle: 1 adds a new entry with up to three photos, 2 edits one prefilled from the first
 * element of the "mate" extra. In add mode, submit first uploads the selected images (request code
 * 20840), and onSuccess then posts the form with the upload reply as photolist (20872). Edit mode
 * sends the fields at once as a GET (20872). The 20872 reply, or any failure, closes the loading
 * dialog and reopens submission.
 */
package com.mobile.cloudcubic.home.material.afor;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Description: 材料申请界面
 */
public class AddMaterialActivity extends BaseActivity implements View.OnClickListener{
    private EditText matename_ed,mateguig_ed,matenum_ed,matedanw_ed,matebeizhu_ed;
    /**
     * Filled only in edit mode, and only its first element is read to prefill the form.
     */
    private ArrayList<Materia> mate;
    private ImageSelectView mSelectView;
    /**
     * n_year, n_month and n_day hold the chosen date with a 1-based month; id becomes pId in add
     * mode, while pid and clid are sent in edit mode.
     */
    private int n_day,n_month,n_year,id,pid,clid;
    /**
     * Created once in inItFind and reopened by each tap on the date button.
     */
    private DatePickerDialog startDialog;
    private Button yeartime_tx;
    private int projectid;
    /**
     * Set to false when a submit starts, and back to true after the 20872 reply, any failure, or a
     * failed field check in add mode; while false, further submit taps do nothing.
     */
    private Boolean sumbittype =true; //防止重复提交

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        Bundle bl= getIntent().getBundleExtra("data");
        // projectid picks the mode: 1 adds, 2 edits.
        projectid=bl.getInt("num");
        // Must run before the date defaults below, since it fills n_year, n_month and n_day and
        // creates startDialog.
        inItFind();
        matename_ed= (EditText) findViewById(R.id.matename_ed);
        mateguig_ed= (EditText) findViewById(R.id.mateguig_ed);
        matenum_ed= (EditText) findViewById(R.id.matenum_ed);
        matedanw_ed= (EditText) findViewById(R.id.matedanw_ed);
        yeartime_tx= (Button) findViewById(R.id.yeartime_tx);
        matebeizhu_ed= (EditText) findViewById(R.id.matebeizhu_ed);

        mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
        mSelectView.setGridNum(3);
        // The selector opens with the current picks preselected, and its result comes back to
        // onActivityResult under request code 732.
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                Intent imgeintent = new Intent(AddMaterialActivity.this, ImagesSelectorActivity.class);
                // max number of images to be selected
                imgeintent.putExtra("selector_max_image_number", 3);
                // min size of image which will be shown; to filter tiny images (mainly icons)
                imgeintent.putExtra("selector_min_image_size", 100000);
                // show camera or not
                imgeintent.putExtra("selector_show_camera", true);
                // pass current selected images as the initial value
                imgeintent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                // start the selector
                startActivityForResult(imgeintent, 732);
            }
        });
        setOperationContent("提交");

        yeartime_tx.setOnClickListener(this);
        if(projectid==1){
            id=bl.getInt("id");
        }else if(projectid==2){
            // Edit mode sends no photos, so the image grid is hidden.
            mSelectView.setVisibility(View.GONE);
            pid=bl.getInt("pid");
            clid=bl.getInt("clid");
            mate= (ArrayList<Materia>) getIntent().getSerializableExtra("mate");
            // Needs at least one entry in the "mate" extra; an empty list would throw here.
            Materia ml=mate.get(0);
            matename_ed.setText(ml.getJ_name());
            mateguig_ed.setText(ml.getJ_Spec());
            matenum_ed.setText(ml.getJ_cNumber());
            matedanw_ed.setText(ml.getJ_baseUnit());
            yeartime_tx.setText(ml.getToData());
            matebeizhu_ed.setText(ml.getJ_remark());
        }
        // Outside edit mode, writes today's date as yyyy-MM-dd with zero padding; month 3 and day 7 give "-03-07".
        if (projectid != 2) {
            if (n_month < 10) {
                if(n_day < 10){
                    yeartime_tx.setText(n_year + "-0" + n_month + "-0" + n_day);
                    startDialog.dismiss();
                }else{
                    yeartime_tx.setText(n_year + "-0" + n_month + "-" + n_day);
                }
            }else{
                if(n_day < 10){
                    yeartime_tx.setText(n_year + "-" + n_month + "-0" + n_day);
                }else{
                    yeartime_tx.setText(n_year + "-" + n_month + "-" + n_day);
                }
            }
        }
    }

    @Override
    public void onSuccess(String result, int status) {
        // 20840 is the image upload reply; its result is passed on unchanged as photolist.
        if(status==20840){
            if(mSelectView.getResults().size()>0){
                setLoadingContent("数据提交中");
            }
            Map<String,String> map=new HashMap<>();
            map.put("j_name",matename_ed.getText().toString()==null?"":matename_ed.getText().toString());
            map.put("J_Spec",mateguig_ed.getText().toString()==null?"":mateguig_ed.getText().toString());
            map.put("j_cNumber",matenum_ed.getText().toString()==null?"":matenum_ed.getText().toString());
            map.put("j_baseUnit",matedanw_ed.getText().toString()==null?"":matedanw_ed.getText().toString());
            map.put("toData",yeartime_tx.getText().toString()==null?"":yeartime_tx.getText().toString());
            map.put("j_remark",matebeizhu_ed.getText().toString()==null?"":matebeizhu_ed.getText().toString());
            map.put("photolist", result);
            // The chain stops at the first check that returns false, and the post runs only if all
            // five return true; the remark is not checked.
            if(Utils.emptyShowMsg(matename_ed.getText().toString(),AddMaterialActivity.this,"请填写品名")
                    &&Utils.emptyShowMsg(mateguig_ed.getText().toString(),AddMaterialActivity.this,"请填写规格")
                    &&Utils.emptyShowMsg(matenum_ed.getText().toString(),AddMaterialActivity.this,"请填写数量")
                    &&Utils.emptyShowMsg(matedanw_ed.getText().toString(),AddMaterialActivity.this,"请填写单位")
                    &&Utils.emptyShowMsg(yeartime_tx.getText().toString(),AddMaterialActivity.this,"请填写到货日期")){
                // Add requests carry the id from the bundle as pId.
                _Volley().volleyStringRequest_POST("/mobileHandle/materialapply/jiaGoodsList.ashx?action=aAdd&phoneType=ios"+"&pId="+id,20872,map,this);
            }else{
                // Without this reset, a failed check would leave the loading dialog open and block
                // every later submit.
                setLoadingDiaLog(false);
                sumbittype=true;
            }
        }else if(status==20872){
            setLoadingDiaLog(false);
            sumbittype=true;
            JSONObject jsonfind= Utils.jsonIsTrue(result);
            int status1=jsonfind.getIntValue("status");
            String reson=jsonfind.getString("msg");
            // A JSON status of 200 goes to alertFins; any other status shows the server message in
            // a plain alert.
            if(status1==200){
                DialogBox.alertFins(this,reson);
            }else{
                DialogBox.alert(this,reson);
            }
        }

    }

    @Override
    public void onFailure(Object object, int status) {
        // A failed upload and a failed post both reopen submission the same way.
        setLoadingDiaLog(false);
        sumbittype=true;
        if(status==20840){
            Config.setRequestFailure(this,object);
        }else{
            Config.setRequestFailure(this,object);
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_material_add_material_main);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // Only mode 1 uploads images; every other projectid value takes the edit path.
        if(projectid==1){
            if(sumbittype){
                sumbittype=false;
                // volleyUpload is called even when the selection is empty, so the 20840 reply in
                // onSuccess is the single route to the add post.
                if(mSelectView.getResults().size()>0){
                    setLoadingContent("上传图片中");
                }
                setLoadingDiaLog(true);
                _Volley().volleyUpload(mSelectView.getResults(),20840,this);
            }
        }else{
            if(sumbittype){
                sumbittype=false;
                StringBuffer buffer=new StringBuffer();
                // The edit request runs no field checks; clId and pId come from the bundle.
                buffer.append("/mobileHandle/materialapply/jiaGoodsList.ashx?action=aEdit").append("&j_name="+Uri.encode(matename_ed.getText().toString())).
                        append("&J_Spec="+Uri.encode(mateguig_ed.getText().toString())).append("&j_cNumber="+Uri.encode(matenum_ed.getText().toString())).
                        append("&j_baseUnit="+Uri.encode(matedanw_ed.getText().toString())).append("&toData="+Uri.encode(yeartime_tx.getText().toString())).
                        append("&j_remark="+Uri.encode(matebeizhu_ed.getText().toString())).append("&clId="+clid).
                        append("&pId="+pid);
                setLoadingDiaLog(true);
                // The typed values are percent-encoded above before they go into the query.
                _Volley().volleyRequest_GET(buffer.toString(),20872,this);
            }

        }


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.yeartime_tx:
                // Reuses the single dialog built in inItFind, so it opens on the last picked date.
                startDialog.show();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 732 matches the request code used when opening the selector; a cancelled selection keeps
        // the previous images.
        if (requestCode == 732 && resultCode == RESULT_OK) {
            ArrayList<String> mPath = data.getStringArrayListExtra("selector_results");
            mSelectView.setResults(mPath);
        }
    }

    /**初始化时间选择器*/
    private void inItFind(){
        Calendar c = Calendar.getInstance();
        int n_year1 = c.get(Calendar.YEAR);//获取当前年份
        int n_month1 = c.get(Calendar.MONTH);//获取当前月份
        int n_day1 = c.get(Calendar.DAY_OF_MONTH);//获取当前月份的日期号码
        // Calendar.MONTH is zero-based, so the fields store month plus one while the dialog below
        // gets the zero-based value; in March n_month1 is 2 and n_month is 3.
        n_year=n_year1;n_month=n_month1+1;n_day=n_day1;
        startDialog = new DatePickerDialog(AddMaterialActivity.this,R.style.DatePickerDialog, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Pads to two digits: monthOfYear 0 and day 5 give "-01-05".
                DecimalFormat mFormat= new DecimalFormat("00");
                String s1= mFormat.format(monthOfYear + 1);
                String s2= mFormat.format(dayOfMonth);
                n_year=year;
                // Keeps the fields in step with the button text so they match the shown date.
                n_month=monthOfYear + 1;
                n_day=dayOfMonth;
                yeartime_tx.setText(year + "-" + s1 + "-" + s2);
            }
        }, n_year1, n_month1, n_day1);
        DatePicker dp = startDialog.getDatePicker();
        // Stops the picker's inner fields from taking focus, so dates are changed by scrolling
        // rather than typing.
        dp.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
        // Uses the current moment as the lower limit, so no arrival date before today can be
        // picked.
        startDialog.getDatePicker().setMinDate(c.getTimeInMillis());
    }


    @Override
    protected String setTitleString() {
        return "添加材料";
    }
}
