/*
 * Loads one document's details from the server and shows them on screen. onCreate reads the
 * project and order ids from the intent and sends a GET tagged with request code 355. onSuccess
 * passes the JSON to matelistBind, which fills the text views, shows or hides the approval row and
 * builds the image grid. The image paths parsed into pathimg are shared by the grid adapter, the
 * enlarged-photo list in datas and onItemClick. Tapping the approval row opens
 * ChangeApprovalProcessActivity with the ids and the total amount as displayed.
 */
package com.mobile.cloudcubic.home.project.dynamic.nailsupply;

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

public class ScatteredProcurementDetailsActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener{
	private String url;
	/**
	 * Read from the intent extras "projectId" and "oderId", with 0 when an extra is absent; both
	 * go into the request URL and the approval-process intent.
	 */
	private int projectId,djId;
	private TextView title_nameroom_tx,sum_money_tx,sumnum_sum_tx,shengtime_tx,jiaohtime_tx,purchzt_tx,beizhuxinx_tx,zhidren_tx;
	private GridViewScroll pingsum_grid; //评分图片
	private LinearLayout pics_img_linear;
	/**
	 * Full-size image entries for PhotoViewActivity, in the same order as pathimg, so a grid
	 * position indexes straight into this list.
	 */
	private ArrayList<PicsItems> datas=new ArrayList<PicsItems>();
	private RelativeLayout procedureRela;
	private TextView procedureNameTx;
	/**
	 * One slot per element of the response's pathRow array; null until matelistBind has run.
	 */
	private String[] pathimg;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		projectId=getIntent().getIntExtra("projectId",0);
		djId=getIntent().getIntExtra("oderId",0);
		
		title_nameroom_tx=(TextView)findViewById(R.id.title_nameroom_tx);
		sum_money_tx=(TextView)findViewById(R.id.sum_money_tx);
		sumnum_sum_tx=(TextView)findViewById(R.id.sumnum_sum_tx);
		shengtime_tx=(TextView)findViewById(R.id.shengtime_tx);
		jiaohtime_tx=(TextView)findViewById(R.id.jiaohtime_tx);
		purchzt_tx=(TextView)findViewById(R.id.purchzt_tx);
        zhidren_tx=(TextView)findViewById(R.id.zhidren_tx);
		beizhuxinx_tx=(TextView)findViewById(R.id.beizhuxinx_tx);
		pics_img_linear=(LinearLayout)findViewById(R.id.pics_img_linear);
		pingsum_grid=(GridViewScroll)findViewById(R.id.pingsum_grid);
		procedureRela=findViewById(R.id.procedure_rela);
		procedureNameTx=findViewById(R.id.procedure_name_tx);
		procedureRela.setOnClickListener(this);
		// Request code 355 lets onSuccess pick out this response; the loading dialog turned on
		// next is turned off in both onSuccess and onFailure.
		url = "/newmobilehandle/JGHandler.ashx?action=lscgdetail&projectid="+projectId+"&orderid="+djId;
		setLoadingDiaLog(true);
		_Volley()
				.volleyRequest_GET(url, 355, this);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.procedure_rela) {
			Intent intent = new Intent(this,ChangeApprovalProcessActivity.class);
			intent.putExtra("type", 11);
			intent.putExtra("id", djId);
			intent.putExtra("projectId", projectId);
			// The amount is taken from the text of sum_money_tx, which matelistBind fills from
			// totalAmount.
			intent.putExtra("money",sum_money_tx.getText().toString());
			startActivity(intent);
		}
	}

	@Override
	public void onSuccess(String JSON, int code) {
		setLoadingDiaLog(false);
		if (code == 355) {
			// A non-200 status shows the response's msg in an alert instead of binding anything.
			com.alibaba.fastjson.JSONObject jsonObject = Utils.jsonIsTrue(JSON);
			if(jsonObject.getIntValue("status") == 200){
				matelistBind(JSON);
			}else {
				DialogBox.alert(this, jsonObject.getString("msg"));
			}
		}
	}

	@Override
	public void onFailure(Object JSON, int code) {
		setLoadingDiaLog(false);
		ToastUtils.showShortToast(this, Config.RequestFailure);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_project_dynamic_nailsupply_scatteredprocurementdetails_activity);
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {
		
	}

	@Override
	protected String setTitleString() {
		return "零散采购详情";
	}

	/**
	 * Parses the response again and binds the fields of its "data" object to the views, then
	 * builds the images from pathRow.
	 */
	public void matelistBind(String value){
		JSONObject dataStr= JSON.parseObject(value);
		if (dataStr.getIntValue("status") == 200) {
			JSONObject data = JSON.parseObject(dataStr.getString("data"));
			// The approval row is shown only for a non-zero myWorkFlow, e.g. 0 hides it and 1
			// shows it; nodeName fills its label either way.
			if (data.getIntValue("myWorkFlow") == 0) {
				procedureRela.setVisibility(View.GONE);
			} else {
				procedureRela.setVisibility(View.VISIBLE);
			}
			procedureNameTx.setText(data.getString("nodeName"));//审批状态
			title_nameroom_tx.setText("单据("+data.getString("billNo")+")");
			sum_money_tx.setText(data.getString("totalAmount"));
			sumnum_sum_tx.setText(data.getString("totalQty"));
			shengtime_tx.setText(data.getString("createTime"));
			jiaohtime_tx.setText(data.getString("date"));
			purchzt_tx.setText(data.getString("statusStr"));
			zhidren_tx.setText(data.getString("createName"));
			beizhuxinx_tx.setText(data.getString("remark"));

			//图片数据
			JSONArray pathAry= JSON.parseArray(data.getString("pathRow"));
			// Sized to pathRow; a null element leaves its slot null and hides the image section,
			// but the loop still goes on through the remaining elements.
			pathimg=new String[pathAry.size()];
			if(pathAry.size() > 0){
				for(int i=0;i<pathAry.size();i++){
					JSONObject pathStr=pathAry.get(i)==null?null:JSON.parseObject(pathAry.get(i).toString());
					if(pathStr!=null){
						String path=pathStr.getString("path");
						pathimg[i]=path;
					}else{
						pics_img_linear.setVisibility(View.GONE);
					}
				}

				//图片绑定
				pingsum_grid.setAdapter(new PingFenAdapter(this,pathimg,
						R.layout.home_material_matecollectiondetails_picsimg_item));

				//放大图片数据
				for(int i=0;i<pathimg.length;i++){
					PicsItems picsItems=new PicsItems();
					picsItems.setImg_url(Utils.getImageFileUrl(pathimg[i]));
					datas.add(picsItems);
				}
				//放大图片
				pingsum_grid.setOnItemClickListener(new AdapterView.OnItemClickListener(){

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
											int arg2, long arg3) {
						Intent intent=new Intent();
						Bundle mBundle = new Bundle();
						// arg2 is the tapped grid position; the viewer uses it as the start index
						// into img_data.
						mBundle.putInt("position",arg2);
						mBundle.putString("title", "零散采购详情");
						intent.putExtra("data", mBundle);
						intent.putExtra("img_data", datas);
						intent.setClass(ScatteredProcurementDetailsActivity.this, PhotoViewActivity.class);
						startActivity(intent);
					}
				});
			}else{
				// With an empty pathRow no adapter or click listener is set, and the section is
				// hidden.
				pics_img_linear.setVisibility(View.GONE);
			}
		} else {
			DialogBox.alert(this, dataStr.getString("msg"));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		// Wraps each path in pathimg in a FileProjectDynamic and hands the list, with the clicked
		// index i, to FileLoaderUtil.
		ArrayList<FileProjectDynamic> datas=new ArrayList<FileProjectDynamic>();
		for(int s=0;s<pathimg.length;s++){
			FileProjectDynamic datsStr=new FileProjectDynamic();
			datsStr.url=pathimg[s];
			datas.add(datsStr);
		}
		FileLoaderUtil.getInstance(this).mFindFile(datas, i, "零散采购详情");
	}

	/**
	 * 评分图片
	 * @Feild: pingfen_img 
	 */
	private class PingFenAdapter extends BaseAdapter {
		private Context mContext;	
		/**
		 * Layout inflated for each grid cell; it must contain an ImageView with id pingfen_img.
		 */
		private int resourceId;
		private LayoutInflater inflater;
		private String[] path;
		public PingFenAdapter(Context context,String[] startImgPath,int imgItem){
			this.mContext=context;
			this.path=startImgPath;
			this.resourceId=imgItem;
			inflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE); 
		}
		@Override
		public int getCount() {
			// One cell per entry of the array given to the constructor, including null entries.
			return path.length;
		}
		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the path.
			return position;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder catchView=null;
			ImageView coherent_img=null;
			// A new cell is inflated and its ImageView cached in the tag; a recycled cell reuses
			// the cached ImageView instead of searching for it again.
			if(convertView==null){
				convertView=inflater.inflate(resourceId, null);
				coherent_img=convertView.findViewById(R.id.pingfen_img);
				catchView=new ViewHolder(coherent_img);
				convertView.setTag(catchView);
			}else{
				catchView=(ViewHolder)convertView.getTag();
				coherent_img=catchView.coherent_img;
			}
			// Runs on every bind, so a recycled ImageView is reloaded with the path for its new
			// position.
			ImageFileIconUtils.mImageViewMainIcon(mContext,path[position],coherent_img);
			return convertView;
		}
		class ViewHolder{
			ImageView coherent_img;
			public ViewHolder(ImageView coherent_img) {
				this.coherent_img = coherent_img;
			}
		}
	}
}
