/*
 * Shows the details of one purchase request. onCreate reads the project id and document id from
 * the intent and sends a GET request tagged 355. onSuccess passes a 200 response to matelistBind,
 * which fills the text fields, shows or hides the approval-flow row and binds the attached image
 * paths. The pathimg array feeds the grid adapter, the PicsItems list for the photo viewer and
 * onItemClick's file list, so all three keep the same order. pathimg stays null until matelistBind
 * has run.
 */
package com.mobile.cloudcubic.home.material.equipment.purchase;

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
import com.mobile.cloudcubic.home.project.change.ChangeApprovalProcessActivity;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ImageFileIconUtils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.GridViewScroll;

import java.util.ArrayList;

public class PurchaseDeviceDetailsActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Holds one raw path per element of imageRows, and a null element leaves its slot null. Only
     * matelistBind assigns it.
     */
    private String[] pathimg;
    private TextView title_nameroom_tx, sumnum_sum_tx, shengtime_tx, jiaohtime_tx, purchzt_tx, zhidren_tx, shenheren_tx, beizhuxinx_tx;
    private LinearLayout pics_img_linear;
    private GridViewScroll pingsum_grid;
    private RelativeLayout procedureRela;//审批流程
    private TextView procedureNameTx;
    private int projectId;
    /**
     * Read from the intent extra "oderId", spelled as shown, and it defaults to 0 when the extra
     * is absent.
     */
    private int djId;//单据id
    private String url;
    /**
     * Filled from pathimg in the same order, so a grid position opens the matching picture in the
     * viewer.
     */
    private ArrayList<PicsItems> datas = new ArrayList<PicsItems>();//多图传递集合

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        projectId = getIntent().getIntExtra("projectId", 0);
        djId = getIntent().getIntExtra("oderId", 0);
        title_nameroom_tx = (TextView) findViewById(R.id.title_nameroom_tx);
        sumnum_sum_tx = (TextView) findViewById(R.id.sumnum_sum_tx);
        shengtime_tx = (TextView) findViewById(R.id.shengtime_tx);
        jiaohtime_tx = (TextView) findViewById(R.id.jiaohtime_tx);
        purchzt_tx = (TextView) findViewById(R.id.purchzt_tx);
        zhidren_tx = (TextView) findViewById(R.id.zhidren_tx);
        shenheren_tx = (TextView) findViewById(R.id.shenheren_tx);
        beizhuxinx_tx = (TextView) findViewById(R.id.beizhuxinx_tx);
        pics_img_linear = (LinearLayout) findViewById(R.id.pics_img_linear);
        pingsum_grid = (GridViewScroll) findViewById(R.id.pingsum_grid);
        procedureRela = findViewById(R.id.procedure_rela);
        procedureNameTx = findViewById(R.id.procedure_name_tx);
        // Only the approval row is wired to this listener, and onClick still filters by view id.
        procedureRela.setOnClickListener(this);
        // The same djId is sent as both djId and orderId, with n fixed at 1.
        url = "/newmobilehandle/deviceManagement.ashx?action=requestdetail&djId=" + djId + "&n=1&orderId=" + djId;
        setLoadingDiaLog(true);
        // The tag 355 lets onSuccess tell this response apart. The loading dialog shown just
        // before it is hidden in both onSuccess and onFailure.
        _Volley().volleyRequest_GET(url, 355, this);
    }

    @Override
    public void onClick(View v) {
        // Opens the approval flow for this document, passing its id and project id along with
        // fixed type codes.
        if (v.getId() == R.id.procedure_rela) {//查看审批流程
            Intent intent = new Intent(PurchaseDeviceDetailsActivity.this, ChangeApprovalProcessActivity.class);
            intent.putExtra("type", 16);
            intent.putExtra("id", djId);
            intent.putExtra("deviceType", 4);
            intent.putExtra("projectId", projectId);
            startActivity(intent);
        }
    }

    @Override
    public void onSuccess(String response, int id) {
        setLoadingDiaLog(false);
        if (id == 355) {
            // The status is checked here and again inside matelistBind, so the body is parsed
            // twice. Any status other than 200 shows the server's msg in a dialog.
            JSONObject obj = Utils.jsonIsTrue(response);
            if (obj.getIntValue("status") == 200) {
                matelistBind(response);
            } else {
                DialogBox.alert(PurchaseDeviceDetailsActivity.this, obj.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int id) {
        setLoadingDiaLog(false);
        // Every failure shows the same generic toast, whatever the request id.
        ToastUtils.showShortToast(PurchaseDeviceDetailsActivity.this, Config.RequestFailure);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_material_equipment_purchase_purchase_device_details_activity);
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected String setTitleString() {
        return "申购详情";
    }

    @Override
    protected void onBackClick(View v) {

        finish();
    }


    public void matelistBind(String data) {
        JSONObject obj = JSON.parseObject(data);
        if (obj.getIntValue("status") == 200) {
            JSONObject objmat = JSON.parseObject(obj.getString("data"));
            // A myWorkFlow of 0 hides the approval row, and any other value shows it.
            if (objmat.getIntValue("myWorkFlow") == 0) {//是否展示审批流程
                procedureRela.setVisibility(View.GONE);
            } else {
                procedureRela.setVisibility(View.VISIBLE);
            }
            procedureNameTx.setText(objmat.getString("nodeName"));
            // For example, the name "A01" is shown as 单据(A01).
            title_nameroom_tx.setText("单据(" + objmat.getString("name") + ")");
            sumnum_sum_tx.setText(objmat.getString("num"));
            shengtime_tx.setText(objmat.getString("date"));
            jiaohtime_tx.setText(objmat.getString("deliveryDate"));
            purchzt_tx.setText(objmat.getString("statusStr"));
            zhidren_tx.setText(objmat.getString("createByName"));
            shenheren_tx.setText(objmat.getString("auditName"));
            beizhuxinx_tx.setText(objmat.getString("description"));
            // The size of this array sets the length of pathimg, so two rows give a two-slot
            // array.
            JSONArray url = JSON.parseArray(objmat.getString("imageRows"));
            pathimg = new String[url.size()];
            if (url.size() > 0) {
                for (int i = 0; i < url.size(); i++) {
                    // A null element leaves its slot null and hides the whole picture section,
                    // though the grid is still bound below. For example, rows [img, null] give
                    // pathimg [path, null] and a hidden section.
                    JSONObject img = url.get(i) == null ? null : JSON.parseObject(url.get(i).toString());
                    if (img != null) {
                        String path = img.getString("path");
                        pathimg[i] = path;
                    } else {
                        pics_img_linear.setVisibility(View.GONE);
                    }
                }
                // The adapter keeps a reference to this same array rather than a copy made here.
                pingsum_grid.setAdapter(new PingFenAdapter(PurchaseDeviceDetailsActivity.this, pathimg, R.layout.home_material_matecollectiondetails_picsimg_item));//多图绑定
                for (int i = 0; i <pathimg.length;i++){
                    PicsItems itemss = new PicsItems();
                    // The viewer gets full URLs from Utils.getImageFileUrl, while the grid adapter
                    // gets the raw paths.
                    itemss.setImg_url(Utils.getImageFileUrl(pathimg[i]));
                    datas.add(itemss);//动态增加集合
                }
                //多图点击事件
                pingsum_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        // The tapped position indexes into datas, which lines up with the grid
                        // because both come from pathimg.
                        bundle.putInt("position", position);//点击了第几个
                        bundle.putString("title", "申购详情");//标题
                        intent.putExtra("data", bundle);
                        intent.putExtra("img_data", datas);
                        intent.setClass(PurchaseDeviceDetailsActivity.this, PhotoViewActivity.class);
                        startActivity(intent);
                    }
                });
            } else {
                // When there are no image rows, the section is hidden and the grid gets no
                // adapter.
                pics_img_linear.setVisibility(View.GONE);
            }
        } else {
            DialogBox.alert(PurchaseDeviceDetailsActivity.this, obj.getString("msg"));
        }
    }

    /**
     * Shows one thumbnail per raw path string, and the count includes any null slots.
     */
    private class PingFenAdapter extends BaseAdapter {
        private Context mContext;
        private LayoutInflater inflater;
        private int resourceId;
        private String[] path;

        public PingFenAdapter(Context context, String[] startImgPath, int imgItem) {
            this.mContext = context;
            path = startImgPath;
            resourceId = imgItem;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return path.length;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the path.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView coherent_img;
            // A new row is inflated only when there is no recycled view. Its ImageView is cached
            // in a ViewHolder tag, so reused rows skip findViewById.
            if (convertView == null) {
                convertView = inflater.inflate(resourceId, null);
                coherent_img = (ImageView) convertView.findViewById(R.id.pingfen_img);
                convertView.setTag(new ViewHolder(coherent_img));
            } else {
                coherent_img = ((ViewHolder) convertView.getTag()).coherent_img;
            }
            // The raw path is handed to ImageFileIconUtils, which loads it into the cached
            // ImageView.
            ImageFileIconUtils.mImageViewMainIcon(mContext, path[position], coherent_img);
            return convertView;
        }

        class ViewHolder {
            ImageView coherent_img;

            public ViewHolder(ImageView coherent_img) {
                this.coherent_img = coherent_img;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Builds a FileProjectDynamic per raw path, so the list length equals pathimg.length and
        // position lines up with the tapped item.
        ArrayList<FileProjectDynamic> mediadata = new ArrayList<>();
        for (int i = 0; i < pathimg.length; i++) {
            FileProjectDynamic item = new FileProjectDynamic();
            item.url = pathimg[i];
            mediadata.add(item);
        }
        // Passes the list, the tapped position and the screen title to FileLoaderUtil to open the
        // file.
        FileLoaderUtil.getInstance(this).mFindFile(mediadata, position,"申购详情");
    }

}
