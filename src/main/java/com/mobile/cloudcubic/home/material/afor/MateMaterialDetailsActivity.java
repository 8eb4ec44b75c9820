/*
 * Shows one material record of a project and lets the user act on it. onCreate reads the project
 * id and record id from the "data" bundle and starts two GET requests, and onSuccess routes each
 * response by its request code: 355 goes to materialBind for the record's fields, images and
 * button offer, and 357 goes to Bind for the change history list. materialBind relabels the two
 * buttons of the bottom bar, and onClick picks an action from the current label: it opens the edit
 * screen, or, after an action sheet is confirmed, sends a confirm, reject or submit request whose
 * success hides the bar. Images are shown in a grid and, when tapped, in the full-screen photo
 * viewer.
 */
package com.mobile.cloudcubic.home.material.afor;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.view.GridViewScroll;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

public class MateMaterialDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * materialBind sets the labels of these buttons, and onClick compares those labels to decide
     * which of two actions a tap performs.
     */
    private Button confirm_btn,reject_btn;
    private TextView matename_tx,mateguig_tx,matenum_tx,matedanw_tx,yeartime_tx,matebeizhu_tx,xiudjil_tx;
    /**
     * conre_linear holds both buttons. materialBind shows it when an action applies, and it is
     * hidden after any confirm, reject or submit request succeeds. pics_img_linear is hidden when
     * a record's image list is empty or has a null entry.
     */
    private LinearLayout pics_img_linear,conre_linear;
    private GridViewScroll pingsum_grid;
    private ListViewScroll gencenter_list;

    /**
     * id is sent as projectid and ID as clId in the request URLs. Both are read from the launching
     * intent's "data" bundle and are 0 when the key is absent.
     */
    private int id,ID;
    /**
     * type comes from the caller; materialBind compares it with the server's usertype to decide
     * whether confirm and reject are offered.
     */
    private String url,updateUrl,type;
    /**
     * Bind replaces this list on each call, and it backs the history list view.
     */
    private List<XiMate> xMate;
    /**
     * Holds the full image URLs of the item bound last and is handed to the photo viewer when a
     * grid cell is tapped.
     */
    private ArrayList<PicsItems> datas = new ArrayList<PicsItems>();
    /**
     * Grows by one Materia for each bound item and is never cleared, so repeated binds keep adding
     * to it. The whole list goes to the edit screen.
     */
    private ArrayList<Materia> mate = new ArrayList<Materia>();
    /**
     * Holds the ID of the last item in the detail response and is sent to the edit screen as
     * "clid".
     */
    private int pid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // The caller must supply this bundle. Every request URL below depends on the id and ID
        // read from it.
        Bundle bundle = this.getIntent().getBundleExtra("data");
        id = bundle.getInt("id");
        ID = bundle.getInt("ID");
        type = bundle.getString("type");

        confirm_btn = (Button) findViewById(R.id.confirm_btn);
        reject_btn = (Button) findViewById(R.id.reject_btn);
        matename_tx = (TextView) findViewById(R.id.matename_tx);
        mateguig_tx = (TextView) findViewById(R.id.mateguig_tx);
        matenum_tx = (TextView) findViewById(R.id.matenum_tx);
        matedanw_tx = (TextView) findViewById(R.id.matedanw_tx);
        yeartime_tx = (TextView) findViewById(R.id.yeartime_tx);
        matebeizhu_tx = (TextView) findViewById(R.id.matebeizhu_tx);
        xiudjil_tx = (TextView) findViewById(R.id.xiudjil_tx);
        pics_img_linear = (LinearLayout) findViewById(R.id.pics_img_linear);
        pingsum_grid = (GridViewScroll) findViewById(R.id.pingsum_grid);
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        ScrollConstants.setListViewEmpty(gencenter_list, MateMaterialDetailsActivity.this);
        conre_linear = (LinearLayout) findViewById(R.id.conre_linear);

        confirm_btn.setOnClickListener(this);
        reject_btn.setOnClickListener(this);

        // aDetail returns the record with its images and the server's usertype, and udpateRecord
        // returns its change history. Example: with id 12 and ID 5, the first URL ends in
        // action=aDetail&clId=5&projectid=12.
        url = "/mobileHandle/materialapply/jiaGoodsList.ashx?action=aDetail&clId=" + ID+"&projectid="+id;
        updateUrl = "/mobileHandle/materialapply/jiaGoodsList.ashx?action=udpateRecord&clId=" + ID+"&n=1&projectid="+id;

        // Both requests go out together with no ordering between them. The codes 355 and 357 are
        // the only way onSuccess tells their responses apart, and whichever response arrives first
        // hides the loading dialog.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(url,355,this);
        _Volley().volleyRequest_GET(updateUrl,357,this);
    }

    @Override
    public void onSuccess(String result,int requestCode) {
        setLoadingDiaLog(false);
        if(355 == requestCode){
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if(jsonObject.getIntValue("status") == 200){
                materialBind(result);
            }else{
                DialogBox.alert(this,jsonObject.getString("msg"));
            }
        }else if(357 == requestCode){
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if(jsonObject.getIntValue("status") == 200){
                Bind(result);
            }else{
                DialogBox.alert(this,jsonObject.getString("msg"));
            }
        }else if(732 == requestCode){
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if(jsonObject.getIntValue("status") == 200){
                DialogBox.alert(this,jsonObject.getString("msg"));
                conre_linear.setVisibility(View.GONE);
            }else{
                DialogBox.alert(this,jsonObject.getString("msg"));
            }
        }else if(20872 == requestCode){
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if(jsonObject.getIntValue("status") == 200){
                DialogBox.alert(this,jsonObject.getString("msg"));
                conre_linear.setVisibility(View.GONE);
            }else{
                DialogBox.alert(this,jsonObject.getString("msg"));
            }
        }else if(20840 == requestCode){
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if(jsonObject.getIntValue("status") == 200){
                DialogBox.alert(this,jsonObject.getString("msg"));
                conre_linear.setVisibility(View.GONE);
            }else{
                DialogBox.alert(this,jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error,int requestCode) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_material_matematerialdetails_main);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    protected String setTitleString() {
        return "材料详情";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.confirm_btn:
                if (confirm_btn.getText().toString().equals("确认")) {
                    // Cancelling is turned off on the sheet, so the request is sent only when its
                    // item is tapped.
                    ActionSheetDialog actionDialog = new ActionSheetDialog(this).builder().setCancelable(false)
                            .setCanceledOnTouchOutside(false).setTitle("是否确认收货");
                    actionDialog.addSheetItem("确认", ActionSheetDialog.SheetItemColor.Blue,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    // The confirm request carries only clId, while the reject
                                    // request below also sends projectid.
                                    _Volley().volleyRequest_GET("/mobileHandle/materialapply/jiaGoodsList.ashx?action=aOK&clId=" + ID,732,MateMaterialDetailsActivity.this);

                                }
                            });
                    actionDialog.show();
                }else if(confirm_btn.getText().toString().equals("编辑材料")){
                    // Passes num 2, the project id as "pid", the last item's ID as "clid" and the
                    // accumulated Materia list as "mate" to the edit screen.
                    Intent intent = new Intent(this, AddMaterialActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("num",2);
                    bundle.putInt("pid",id);
                    bundle.putInt("clid",pid);
                    intent.putExtra("mate",mate);
                    intent.putExtra("data",bundle);
                    startActivity(intent);
                }
                break;
            case R.id.reject_btn:
                if (reject_btn.getText().toString().equals("驳回")) {
                    ActionSheetDialog actionDialog = new ActionSheetDialog(this).builder().setCancelable(false)
                            .setCanceledOnTouchOutside(false).setTitle("是否取消收货");
                    actionDialog.addSheetItem("确认", ActionSheetDialog.SheetItemColor.Blue,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    // On success this request shares the handling of 732: the
                                    // message is shown and the bar is hidden.
                                    _Volley().volleyRequest_GET("/mobileHandle/materialapply/jiaGoodsList.ashx?action=aNo&clId=" + ID+"&projectid="+id,20872,MateMaterialDetailsActivity.this);
                                }
                            });
                    actionDialog.show();
                }else if(reject_btn.getText().toString().equals("提交")){
                    ActionSheetDialog actionDialog = new ActionSheetDialog(this).builder().setCancelable(false)
                            .setCanceledOnTouchOutside(false).setTitle("是否确认提交");
                    actionDialog.addSheetItem("确认", ActionSheetDialog.SheetItemColor.Blue,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    // The submit request, like confirm, sends only clId.
                                    _Volley().volleyRequest_GET("/mobileHandle/materialapply/jiaGoodsList.ashx?action=tj&clId=" + ID,20840,MateMaterialDetailsActivity.this);
                                }
                            });
                    actionDialog.show();
                }
                break;
        }
    }


    /**
     * Binds the detail response. For each object in data.items it fills the text fields, image
     * grid, photo-viewer list and button bar, so when there are several items the last one is what
     * stays on screen. pid also ends as the last item's ID, while mate collects every item.
     */
    public void materialBind(String result) {
        JSONObject oms = JSON.parseObject(result);
        int status = oms.getIntValue("status");
        if (status == 200) {
            String usertype = oms.getString("usertype");
            String data = oms.getString("data");
            JSONObject dataobj = JSON.parseObject(data);
            String items = dataobj.getString("items");
            JSONArray material = JSON.parseArray(items);
            // A null or empty items array leaves the screen as the layout defined it, with no
            // buttons relabeled.
            if(material != null && material.size() > 0) {
                for (int i = 0; i < material.size(); i++) {
                    JSONObject item = JSON.parseObject(material.get(i).toString());
                    if(item != null) {
                        // This value is overwritten for each item.
                        pid = item.getIntValue("ID");
                        String isDel = item.getString("isDel");
                        int j_status = item.getIntValue("j_status");
                        String j_spec = item.getString("J_Spec");
                        String j_remark = item.getString("j_remark");
                        String j_baseUnit = item.getString("j_baseUnit");
                        String j_cNumber = item.getString("j_cNumber");
                        int issubmit = item.getIntValue("issubmit");
                        String toData = item.getString("toData");
                        String imgpaths = item.getString("imgpaths");
                        // imgpaths is itself a JSON array of objects that each have a path field.
                        // A null array gives len 0 and leaves pics_img_linear as it was, while an
                        // empty array hides it.
                        JSONArray imgp = JSON.parseArray(imgpaths);
                        int len = imgp != null ? imgp.size() : 0;
                        String[] imgStr = new String[len];
                        if(imgp != null){
                            if(imgp.size() > 0){
                                for(int j=0;j<imgp.size();j++){
                                    JSONObject img = JSON.parseObject(imgp.get(j).toString());
                                    if(img != null){
                                        // Only the raw path is kept here. The grid displays these
                                        // raw paths, and the viewer gets them expanded by
                                        // Utils.getImageFileUrl.
                                        imgStr[j] = img.getString("path");
                                    }else{
                                        // A null entry leaves its slot in imgStr null and hides
                                        // the whole image section, even when other entries are
                                        // valid.
                                        pics_img_linear.setVisibility(View.GONE);
                                    }
                                }
                            }else{
                                pics_img_linear.setVisibility(View.GONE);
                            }
                        }
                        String j_name = item.getString("j_name");

                        // Edit and submit are offered for issubmit 0 or 2 when usertype is "0" or
                        // "4". Example: issubmit 2 with usertype "4" sets the edit and submit
                        // labels and shows the bar.
                        if((issubmit == 0 || issubmit == 2) && (usertype.equals("0") || usertype.equals("4"))){
                            conre_linear.setVisibility(View.VISIBLE);
                            confirm_btn.setText("编辑材料");
                            reject_btn.setText("提交");
                        }
                        // Confirm and reject need issubmit 1, j_status 0, usertype "0" or "4", and
                        // a usertype different from the caller's type. Example: usertype "0" with
                        // type "4" offers them, but type "0" does not. The value of issubmit keeps
                        // the two cases apart, and when neither holds the bar and labels keep
                        // their previous state.
                        if(issubmit == 1 && j_status == 0
                                && (usertype.equals("0") || usertype.equals("4")) && !usertype.equals(type)){
                            conre_linear.setVisibility(View.VISIBLE);
                            confirm_btn.setText("确认");
                            reject_btn.setText("驳回");
                        }

                        // Concatenating with "" turns a missing field into the text "null" instead
                        // of throwing.
                        matename_tx.setText(""+j_name);
                        mateguig_tx.setText(""+j_spec);
                        matenum_tx.setText(""+j_cNumber);
                        matedanw_tx.setText(""+j_baseUnit);
                        yeartime_tx.setText(""+toData);
                        matebeizhu_tx.setText(""+j_remark);

                        Materia mt = new Materia(j_name,j_spec,j_cNumber,j_baseUnit,toData,j_remark);
                        mate.add(mt);

                        // Each item gets a new adapter, which replaces the grid contents of the
                        // item before it.
                        pingsum_grid.setAdapter(new PingFenAdapter(this,imgStr,R.layout.home_material_matecollectiondetails_picsimg_item));

                        // datas holds the full image URLs of the current item only, matching the
                        // grid, which shows the raw paths of the same item.
                        datas.clear();
                        for(int k=0; k<len; k++){
                            PicsItems picsItems = new PicsItems();
                            picsItems.setImg_url(Utils.getImageFileUrl(imgStr[k]));
                            datas.add(picsItems);
                        }
                        // The listener reads the field datas when a cell is tapped, not when it is
                        // set, and the position passed on selects the starting image in the
                        // viewer.
                        pingsum_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putInt("position", position);
                                bundle.putString("title", "材料详情");
                                intent.putExtra("data", bundle);
                                intent.putExtra("img_data", datas);
                                intent.setClass(MateMaterialDetailsActivity.this, PhotoViewActivity.class);
                                MateMaterialDetailsActivity.this.startActivity(intent);
                            }
                        });
                    }
                }
            }
        }else{
            DialogBox.alert(this,oms.getString("msg"));
        }
    }

    /**
     * Builds the change history from data.items of the udpateRecord response, replacing xMate on
     * each call, and shows the item count followed by the 次 suffix. Example: three items give "3次"
     * and three list rows.
     */
    public void Bind(String result){
        xMate = new ArrayList<XiMate>();
        JSONObject om = JSON.parseObject(result);
        int status = om.getIntValue("status");
        if(status == 200) {
            String data = om.getString("data");
            JSONObject dataobj = JSON.parseObject(data);
            String items = dataobj.getString("items");
            JSONArray disk = JSON.parseArray(items);
            if (disk != null && disk.size() > 0) {
                for (int i = 0; i < disk.size(); i++) {
                    JSONObject item = JSON.parseObject(disk.get(i).toString());
                    if (item != null) {
                        // This local ID shadows the field ID, which stays the record id used in
                        // request URLs.
                        int ID = item.getIntValue("ID");
                        String num = item.getString("num");
                        String description = item.getString("description");
                        String createTime = item.getString("createTime");
                        String userName = item.getString("userName");
                        XiMate xi = new XiMate(ID,num,description,createTime,userName);
                        xMate.add(xi);
                    }
                }
            }
            // The count comes from the raw array size, and a null array gives "0次" and an empty
            // list.
            xiudjil_tx.setText(""+(disk != null ? disk.size() : 0)+"次");
            int totalsize = dataobj.getIntValue("totalsize");
            int pageCount = dataobj.getIntValue("pageCount");
            String j_cNumber = dataobj.getString("j_cNumber");
            gencenter_list.setAdapter(new MaterialAdapter(this,xMate,R.layout.home_material_matede_item));
        }else{
            DialogBox.alert(this,om.getString("msg"));
        }
    }

    /**
     * Holds one history entry. Only createTime, userName and description reach the list rows; ID
     * and num are stored but not displayed.
     */
    private class XiMate{
        private int ID;
        private String num;
        private String description;
        private String createTime;
        private String userName;

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public XiMate(int ID,String num,String description,String createTime,String userName){
            this.ID = ID;
            this.num = num;
            this.description = description;
            this.createTime = createTime;
            this.userName = userName;
        }
    }

    /**
     * List adapter over the XiMate list it is given. It keeps a reference to that list, so count
     * and rows follow it, and it reuses row views through a ViewHolder stored as the view tag.
     */
    private class MaterialAdapter extends BaseAdapter {
        private Context mContext;
        private int resourceId = 0;
        private LayoutInflater inflater;
        private List<XiMate> billof;
        private Resources resources;
        public MaterialAdapter(Context context, List<XiMate> billof, int resourceId){
            this.mContext = context;
            this.billof = billof;
            this.resourceId = resourceId;
            resources = context.getResources();
            inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return billof.size();
        }

        @Override
        public Object getItem(int position) {
            return this.billof.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            XiMate mt = (XiMate) getItem(position);
            TextView yunbi_name;
            TextView yunbi_sum;
            TextView add_yunbi;
            // A row coming back for reuse already carries its three TextViews in the tag, which
            // avoids repeating findViewById. A new row is inflated and tagged once.
            if (view == null) {
                view = inflater.inflate(resourceId, null);
                yunbi_name = (TextView) view.findViewById(R.id.titme_tx);
                yunbi_sum = (TextView) view.findViewById(R.id.xiudname_tx);
                add_yunbi = (TextView) view.findViewById(R.id.tibeiz_tx);
                view.setTag(new ViewHolder(yunbi_name,yunbi_sum,add_yunbi));
            } else {
                ViewHolder holder = (ViewHolder) view.getTag();
                yunbi_name = holder.yunbi_name;
                yunbi_sum = holder.yunbi_sum;
                add_yunbi = holder.add_yunbi;
            }
            // These three values are set on every call, recycled row or not, so a reused row never
            // shows an earlier entry's text.
            yunbi_name.setText(mt.getCreateTime());
            yunbi_sum.setText(mt.getUserName());
            add_yunbi.setText(mt.getDescription());
            return view;
        }

        class ViewHolder {
            TextView yunbi_name,yunbi_sum,add_yunbi;

            public ViewHolder(TextView yunbi_name,TextView yunbi_sum,TextView add_yunbi) {
                this.yunbi_name = yunbi_name;
                this.yunbi_sum = yunbi_sum;
                this.add_yunbi = add_yunbi;
            }
        }
    }


    /**
     * Grid adapter over an array of raw image paths. Its count is the array length, so an empty
     * array shows no cells, and getItem returns the position rather than the path.
     */
    private class PingFenAdapter extends BaseAdapter {
        private Context mContext;
        private String[] path;
        private int resourceId = 0;
        private LayoutInflater inflater;
        public PingFenAdapter(Context context, String[] object,int sourceId){
            this.mContext = context;
            this.path = object;
            this.resourceId = sourceId;
            inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
        }
        @Override
        public int getCount() {
            return path.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ImageView coherent_img;
            // Same holder pattern as MaterialAdapter: only a newly inflated cell looks up its
            // ImageView.
            if (view == null) {
                view = inflater.inflate(resourceId, null);
                coherent_img = (ImageView) view.findViewById(R.id.pingfen_img);
                view.setTag(new ViewHolder(coherent_img));
            } else {
                ViewHolder holder = (ViewHolder) view.getTag();
                coherent_img = holder.coherent_img;
            }
            // Each bind asks ImagerLoaderUtil to load the path at this position into the cell,
            // passing R.drawable.xx3 as well, so a reused cell is reloaded for its new position.
            ImagerLoaderUtil.getInstance(mContext).displayMyImage(path[position], coherent_img, R.drawable.xx3);
            return view;
        }

        class ViewHolder {
            ImageView coherent_img;

            public ViewHolder(ImageView coherent_img) {
                this.coherent_img = coherent_img;
            }
        }
    }
}
