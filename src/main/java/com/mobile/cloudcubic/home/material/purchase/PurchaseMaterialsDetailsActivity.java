/*
 * Shows the details of one material purchase bill, or of a return bill when requestType is 1.
 * onCreate reads the bill id and type from the intent, binds the views and sends one GET with
 * request code 355. A status-200 reply goes to matelistBind, which fills the text fields, shows or
 * hides the approval-flow row and fills pathimg with image paths. The approval row opens
 * ApprovalDetailsNewActivity with myWorkFlowId. A tapped grid image opens a preview of every path,
 * starting at that position, unless notViewImage is 1.
 */
package com.mobile.cloudcubic.home.material.purchase;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.process.ApprovalDetailsNewActivity;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ImageFileIconUtils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.GridViewScroll;

import java.math.BigDecimal;
import java.util.ArrayList;

//采购详情
public class PurchaseMaterialsDetailsActivity extends BaseActivity implements AdapterView.OnItemClickListener
        ,View.OnClickListener{
    /**
     * Read from the intent extra "oderId", defaulting to 0, and sent as both djId and orderId in
     * the query.
     */
    private int djId;//单据ID
    private int projectId;//项目ID
    private String url;//请求路径
    private TextView title_nameroom_tx;
    private TextView sum_money_tx;
    private TextView sumnum_sum_tx;
    private TextView shengtime_tx;
    private TextView jiaohtime_tx;
    private TextView num_tx;
    private TextView purchzt_tx;
    private TextView lingld_tx;
    private TextView zhidren_tx;
    private TextView shenheren_tx;
    private TextView purchase_material_member_tx;
    private TextView beizhuxinx_tx;
    private TextView memberName;//收货联系人
    private TextView memberMobile;//收货联系手机
    private RelativeLayout procedureRela;//审批流程
    private TextView procedureNameTx;//审批流程
    private GridViewScroll pingsum_grid;
    private LinearLayout pics_img_linear;
    /**
     * Set from the response; only the value 1 blocks preview, and any other value allows it.
     */
    private int notViewImage=0;//1不可预览
    private String notViewImageErrorMsg;//提示预览的提示
    /**
     * Sized to the length of imgList. The adapter and onItemClick share this same array, and a
     * null entry in the list leaves its slot null.
     */
    private String []pathimg;//图片地址
    private ArrayList<PicsItems> datas=new ArrayList<>();
    /**
     * A value of 0 means the bill has no approval flow, and matelistBind then hides the approval
     * row.
     */
    private int myWorkFlowId;//流程主键ID

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        projectId=getIntent().getIntExtra("projectId",0);
        // The key is spelled "oderId", so callers must put the bill id under exactly that key.
        djId=getIntent().getIntExtra("oderId",0);//变量key为单据ID
        title_nameroom_tx =(TextView)findViewById(R.id.title_nameroom_tx);
        sum_money_tx=(TextView)findViewById(R.id.sum_money_tx);
        sumnum_sum_tx=(TextView)findViewById(R.id.sumnum_sum_tx);
        shengtime_tx=(TextView)findViewById(R.id.shengtime_tx);
        jiaohtime_tx=(TextView)findViewById(R.id.jiaohtime_tx);
        num_tx=(TextView)findViewById(R.id.num_tx);
        purchzt_tx=(TextView)findViewById(R.id.purchzt_tx);
        lingld_tx=(TextView)findViewById(R.id.lingld_tx);
        zhidren_tx=(TextView)findViewById(R.id.zhidren_tx);
        shenheren_tx=(TextView)findViewById(R.id.shenheren_tx);
        purchase_material_member_tx=(TextView)findViewById(R.id.purchase_material_member_tx);
        beizhuxinx_tx=(TextView)findViewById(R.id.beizhuxinx_tx);
        memberName= (TextView) findViewById(R.id.purchase_material_member_name_tx);//收货联系人
        memberMobile= (TextView) findViewById(R.id.purchase_material_member_mobile_tx);//收货联系手机
        pics_img_linear= (LinearLayout) findViewById(R.id.pics_img_linear);//照片布局
        pingsum_grid=(GridViewScroll)findViewById(R.id.pingsum_grid);//申购评分GridView
        procedureRela= (RelativeLayout) findViewById(R.id.procedure_rela);//审批流程
        procedureNameTx= (TextView) findViewById(R.id.procedure_name_tx);//审批流程
        // The click listener is attached before any data arrives, so until matelistBind runs,
        // myWorkFlowId is still 0.
        procedureRela.setOnClickListener(this);

        //申请单据的类型， 0：采购单据  1：退货单据
        if (getIntent().getIntExtra("requestType",0)==1){
            setTitleContent("退货详情");
        }
        // The filter parameters are left empty. Example: djId 57 with requestType 0 ends the query
        // with "&djId=57&n=1&orderId=57&requestType=0".
        url="/newmobilehandle/newRequestOrder.ashx?action=getorderdetail&bId=&bIds=&cId=&cIds=&clName=&djId="+djId+"&n=1&orderId="+djId+"&requestType="+getIntent().getIntExtra("requestType",0);
        // The loading dialog shown here is hidden again in both onSuccess and onFailure.
        setLoadingDiaLog(true);
        // Request code 355 must match the check in onSuccess, and this activity receives the
        // callback.
        _Volley().volleyRequest_GET(url,355,this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.procedure_rela://审批流程
                startActivity(new Intent(this, ApprovalDetailsNewActivity.class)
                        .putExtra("id",myWorkFlowId).putExtra("intentType",1));
                break;
        }
    }

    @Override
    public void onSuccess(String result, int i) {
        setLoadingDiaLog(false);
        // Replies with any other request code are ignored, though the loading dialog has already
        // been hidden.
        if(i==355){
            JSONObject obj = Utils.jsonIsTrue(result);
            // Any status other than 200 shows the server's msg in an alert and leaves the fields
            // empty.
            if (obj.getIntValue("status")==200) {
                matelistBind(result);
            } else {
                DialogBox.alert(this, obj.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object o, int i) {
        setLoadingDiaLog(false);
        // Any failure shows the same generic toast, and the request is not repeated.
        ToastUtils.showShortToast(this, Config.RequestFailure);// 显示短时间提示内容
    }

    /**
     * 设置详情
     */
    public void matelistBind(String result){
        JSONObject object=JSON.parseObject(result);
        if (object.getIntValue("status")==200){
            // The bill fields sit inside the nested "data" value, which is parsed as its own
            // object.
            JSONObject jsonObject=JSON.parseObject(object.getString("data"));
            notViewImage=jsonObject.getIntValue("notViewImage");
            notViewImageErrorMsg=jsonObject.getString("notViewImageErrorMsg");
            myWorkFlowId=jsonObject.getIntValue("myWorkFlow");
            //没有审批流程时隐藏审批流程入口
            if(jsonObject.getIntValue("myWorkFlow")==0){
                procedureRela.setVisibility(View.GONE);
            }else {
                procedureRela.setVisibility(View.VISIBLE);
            }
            //申请详情当前审批阶段
            procedureNameTx.setText(jsonObject.getString("nodeName"));
            String billNo = jsonObject.getString("billNo");
            jsonObject.getString("djId");
            String createBy = jsonObject.getString("createBy");
            String auditUser = jsonObject.getString("auditUser");
            String totalAmount = jsonObject.getString("totalAmount");
            jsonObject.getString("count");
            String description = jsonObject.getString("description");
            String status = jsonObject.getString("status");
            jsonObject.getString("billStatusName");
            String materialsStatusName = jsonObject.getString("materialsStatusName");
            String date = jsonObject.getString("date");
            String deliveryDate = jsonObject.getString("deliveryDate");
            new BigDecimal(totalAmount).setScale(0, BigDecimal.ROUND_HALF_UP).floatValue();

//当前单据
            title_nameroom_tx.setText("单据("+billNo+")");
            // The amount is shown exactly as the server sent it, without rounding or formatting.
            sum_money_tx.setText("¥ "+totalAmount);
            sumnum_sum_tx.setText(jsonObject.getString("countStr"));
            // The "" prefix turns a missing field into the text "null", while lines without it
            // pass null straight to setText.
            shengtime_tx.setText(""+date);
            jiaohtime_tx.setText(""+deliveryDate);
            purchzt_tx.setText(""+status);
            lingld_tx.setText(""+materialsStatusName);
            zhidren_tx.setText(""+createBy);
            shenheren_tx.setText(""+auditUser);
            purchase_material_member_tx.setText(jsonObject.getString("stuffUserName"));
            beizhuxinx_tx.setText(""+description);
            getTextView(R.id.purchase_bill_type_tx).setText(jsonObject.getString("billTypeName"));
            memberName.setText(jsonObject.getString("consigneeUser"));//收货联系人
            memberMobile.setText(jsonObject.getString("consigneeIphone"));//收货联系手机

            String imgList=jsonObject.getString("imgList");
            JSONArray imgArr= JSON.parseArray(imgList);
            // The array length equals the JSON array size. For example, three entries give slots 0
            // to 2 even if one of them is null.
            pathimg=new String[imgArr.size()];
            if(imgArr.size()>0){
                for(int i=0;i<imgArr.size();i++){
                    JSONObject item=JSON.parseObject(imgArr.get(i).toString());
                    // A null entry hides the photo section, but the loop carries on and the grid
                    // adapter is still set.
                    if(item!=null){
                        String img=item.getString("path");
                        pathimg[i]=img;
                    }else {
                        pics_img_linear.setVisibility(View.GONE);
                    }
                }
                // The adapter keeps a reference to pathimg itself, so grid position i shows
                // pathimg[i].
                pingsum_grid.setAdapter(new PingFenAdapter(this,pathimg,R.layout.home_material_matecollectiondetails_picsimg_item));
                for(int i=0;i<pathimg.length;i++){
                    PicsItems item=new PicsItems();
                    // Each path is turned into a full URL with Utils.getImageFileUrl before it is
                    // added to datas.
                    item.setImg_url(Utils.getImageFileUrl(pathimg[i]));
                    datas.add(item);
                }
                // The item click listener is only attached when at least one image exists.
                pingsum_grid.setOnItemClickListener(this);
            }else {
                // An empty imgList hides the whole photo section.
                pics_img_linear.setVisibility(View.GONE);
            }
        }else {
            DialogBox.alert(this,object.getString("msg"));
        }
    }

    /**
     * 照片的预览
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // When preview is blocked, the server-supplied message is shown instead, and nothing
        // opens.
        if (notViewImage == 1) {
            ToastUtils.showShortCenterToast(this, notViewImageErrorMsg);
            return;
        }
        ArrayList<FileProjectDynamic> mDataList = new ArrayList<>();
        FileProjectDynamic bean;
        //单一图片文件点击事件
        for (int i = 0; i < pathimg.length; i++) {
            bean = new FileProjectDynamic();
            bean.url = pathimg[i];
            mDataList.add(bean);
        }
        // "申购详情" is passed as the preview label whether the bill is a purchase or a return.
        FileLoaderUtil.getInstance(this).mFindFile(mDataList, position, "申购详情");
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // The views looked up in onCreate come from this layout.
        setContentView(R.layout.home_material_purchase_purchase_materials_details_main);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected String setTitleString() {
        // This is the default title, and onCreate replaces it for return bills.
        return "申购详情";
    }

    @Override
    protected void onIntentClick(View v) {

    }

    /**
     * 图片加载
     */
    private class PingFenAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private Context mContext;
        private String[] path;
        private int resourceId;

        /**
         * startImgPath is stored without copying, so any later writes to pathimg show up in the
         * grid.
         */
        public PingFenAdapter(Context context, String[] startImgPath,
                              int imgItem) {
            mContext = context;
            path = startImgPath;
            resourceId = imgItem;
            inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // There is one grid cell per path slot, and that includes slots left null.
            return path.length;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position index itself rather than the path stored at that position.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated only when no recycled view is passed in; otherwise the holder
            // saved in its tag is reused.
            if (view==null){
                // The row is inflated with a null parent, so the layout params from the item's
                // root are not applied against the grid.
                view = inflater.inflate(resourceId, null);
                ImageView img = (ImageView)view.findViewById(R.id.pingfen_img);//展示图片
                holder = new ViewHolder(img);
                view.setTag(holder);
            }else{
                holder = (ViewHolder) view.getTag();
            }

            ImageView imgView = holder.coherent_img;
            // ImageFileIconUtils loads the stored path into the cell, and a null slot is passed
            // through as it is.
            ImageFileIconUtils.mImageViewMainIcon(mContext,path[position],imgView);
            return view;
        }

        /**
         * Caches the row's ImageView so that recycled rows skip a second findViewById.
         */
        class ViewHolder{
            ImageView coherent_img;
            public ViewHolder(ImageView img){
                coherent_img=img;
            }
        }
    }
}
