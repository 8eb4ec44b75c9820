/*
 * Shows one purchase request in detail: it reads djId from the incoming bundle, sends a single GET
 * request in onCreate and, on success, fills a fixed set of TextViews and an image grid.
 * matelistBind writes every item in the items array into the same views, then reads imgList. The
 * image paths go two ways: raw paths feed PingFenAdapter for the thumbnails, and full URLs built
 * by Utils.getImageFileUrl fill datas in the same order. A tap on a thumbnail passes the whole
 * datas list and the tapped position to PhotoViewActivity.
 */
package com.mobile.cloudcubic.home.material;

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
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.GridViewScroll;

import java.math.BigDecimal;
import java.util.ArrayList;

/*材料-采购-详情页面*/
public class PurchaseDetailsActivity extends BaseActivity {
	private TextView title_nameroom_tx,sum_money_tx,name_gs_tx,sumnum_sum_tx,shengtime_tx,jiaohtime_tx,num_tx,purchzt_tx,lingld_tx,zhidren_tx,shenheren_tx,beizhuxinx_tx;
	/**
	 * Filled in the same order as pathPressum, so a grid position is also an index into this list.
	 */
	private ArrayList<PicsItems> datas = new ArrayList<PicsItems>();
	private LinearLayout pics_img_linear;//图片的布局
	private GridViewScroll pingsum_grid;//图片
	private String url,djId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(PurchaseDetailsActivity.this);//Activity加入到栈
		Bundle bundle=getIntent().getBundleExtra("data");
		djId=bundle.getString("djId");
		/*声明控件对象*/
		title_nameroom_tx=(TextView)findViewById(R.id.title_nameroom_tx);
		sum_money_tx=(TextView)findViewById(R.id.sum_money_tx);
		name_gs_tx=(TextView)findViewById(R.id.name_gs_tx);
		sumnum_sum_tx=(TextView)findViewById(R.id.sumnum_sum_tx);
		shengtime_tx=(TextView)findViewById(R.id.shengtime_tx);
		jiaohtime_tx=(TextView)findViewById(R.id.jiaohtime_tx);
		num_tx=(TextView)findViewById(R.id.num_tx);
		purchzt_tx=(TextView)findViewById(R.id.purchzt_tx);
		lingld_tx=(TextView)findViewById(R.id.lingld_tx);
		zhidren_tx=(TextView)findViewById(R.id.zhidren_tx);
		shenheren_tx=(TextView)findViewById(R.id.shenheren_tx);
		beizhuxinx_tx=(TextView)findViewById(R.id.beizhuxinx_tx);
		
		pics_img_linear=(LinearLayout)findViewById(R.id.pics_img_linear);
		pingsum_grid=(GridViewScroll)findViewById(R.id.pingsum_grid);
		
		// Only djId varies between requests; every other query parameter is a fixed value.
		url = "/mobileHandle/materialapply/requestOrderList.ashx?action=detail&bId=&bIds=&cId=&cIds=&clName=&djId="+djId+"&n=1";
		setLoadingDiaLog(true);
		// The request code 355 comes back to onSuccess and selects the detail-binding branch.
		_Volley().volleyRequest_GET(url, 355, PurchaseDetailsActivity.this);//网络配置
	}
	
	/** 网络请求成功以后回调  */
	  public void onSuccess(String result, int requestCode) {
		  setLoadingDiaLog(false);
		  if (requestCode == 355){/*申购详情*/
			  JSONObject jsonObj= Utils.jsonIsTrue(result);
			  if(jsonObj.getIntValue("status")==200){
				  matelistBind(result);
			  }else{
				  DialogBox.alert(PurchaseDetailsActivity.this, jsonObj.getString("msg"));
			  }
		  }
	  }
	@Override
	public void onFailure(Object error, int requestCode) {

	}

	@Override
	protected void onIntentClick(View v) {
		
	}


	
	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_material_purchase_details_main);
	}


	@Override
	protected void onBackClick(View v) {
		finish();
	}

	protected String setTitleString() {
		return "申购详情" ;
	}
	
	public void matelistBind(String data){
		JSONObject everyJson = JSON.parseObject(data);
		if(everyJson.getIntValue("status")==200){
			JSONObject djjObject = JSON.parseObject(everyJson.getString("data"));//data
			JSONArray jsonArray =JSON.parseArray(djjObject.getString("items"));
			if (jsonArray != null && jsonArray.size() > 0) {
				// Each item overwrites the same TextViews, so when the array holds several items,
				// the last item's values are what the screen shows.
				for (int i = 0; i < jsonArray.size(); i++) {
					JSONObject jobject = JSON.parseObject(jsonArray.get(i).toString());
					if(jobject!=null){
						String billNo = jobject.getString("billNo");
						String djId = jobject.getString("djId");
						String createBy = jobject.getString("createBy");
						String auditUser = jobject.getString("auditUser");
						String totalAmount = jobject.getString("totalAmount");
						String count= jobject.getString("count");
						String description = jobject.getString("description");
						String status =jobject.getString("status");
						String billStatusName =jobject.getString("billStatusName");
						String materialsStatusName =jobject.getString("materialsStatusName");
						String date =jobject.getString("date");
						String deliveryDate = jobject.getString("deliveryDate");;
						// getIntValue yields 0 when totalQty is missing, so both quantity fields
						// then show 0.
						int totalQty = jobject.getIntValue("totalQty");
						
						title_nameroom_tx.setText("单据("+billNo+")");//标题
						sum_money_tx.setText("");//单据号
						// Rounds the amount half-up to a whole number and shows it as a float, so
						// "1234.50" becomes 1235.0 and appears as 总金额:1235.0, because float
						// concatenation keeps the ".0".
						BigDecimal big=new BigDecimal(totalAmount);
						float woers1=(big.setScale(0, BigDecimal.ROUND_HALF_UP)).floatValue();
						name_gs_tx.setText("总金额:"+woers1);//总金额
					    sumnum_sum_tx.setText("总数量:"+totalQty);//总数量
					    // Concatenating with "" shows a missing value as the text null instead of
					    // throwing.
					    shengtime_tx.setText(""+date);//申请时间
					    jiaohtime_tx.setText(""+deliveryDate);//交货时间
					    num_tx.setText(""+totalQty);//数量
					    purchzt_tx.setText(""+status);//申购状态
					    lingld_tx.setText(""+materialsStatusName);//领料状态 
					    zhidren_tx.setText(""+createBy);//制单人
					    shenheren_tx.setText(""+auditUser);//审核人
					    beizhuxinx_tx.setText(""+description);//备注信息
						
					}
				}
			}
			/*截取图片字符串*/
			JSONArray  jsonPictures= JSON.parseArray(djjObject.getString("imgList"));
			// The array is sized from the imgList count, and that size is 0 when imgList is
			// absent.
			int picturesName = jsonPictures == null ? 0 : jsonPictures.size();
			String[] pathPressum = new String[picturesName];
			if (jsonPictures != null) {
				if(jsonPictures.size()>0){
					for (int i = 0; i < jsonPictures.size(); i++) {
						JSONObject json2 = JSON.parseObject(jsonPictures.get(i).toString());
						if (json2 != null) {
							String pathPicture = json2.getString("path");
							pathPressum[i]=pathPicture;
						}else{
							// A null entry leaves its slot in pathPressum null and hides the whole
							// picture section, but the loop goes on and the adapter below is still
							// set.
							pics_img_linear.setVisibility(View.GONE);
						}
					}
				
					// The adapter gets the raw paths, while the viewer gets the URLs built in the
					// loop that follows.
					pingsum_grid.setAdapter(new PingFenAdapter(PurchaseDetailsActivity.this, pathPressum, R.layout.home_material_matecollectiondetails_picsimg_item));
					for (int i = 0; i < picturesName; i++) {
						/*图片*/
						PicsItems picsItems = new PicsItems();
						// Converts each stored path into the full image URL that PhotoViewActivity
						// receives.
						picsItems.setImg_url(Utils.getImageFileUrl(pathPressum[i]));
						datas.add(picsItems);//信息注入结束
					}
					pingsum_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
							Intent intent = new Intent();
							Bundle b = new Bundle();
							b.putInt("position", position);/* 传递点击第几张图片 */
							b.putString("title", "申购详情");/* 标题 */
							intent.putExtra("data", b);
							// The whole list is sent, and the position extra tells the viewer
							// which image to open first.
							intent.putExtra("img_data", datas);
							intent.setClass(PurchaseDetailsActivity.this, PhotoViewActivity.class);
							startActivity(intent);
						}
					});
				}else{
					// An empty imgList hides the picture section, so no empty grid is left on
					// screen.
					pics_img_linear.setVisibility(View.GONE);
				}
			}
		}else{
			DialogBox.alert(PurchaseDetailsActivity.this, everyJson.getString("msg"));
		}
	}
	
	
	/**
	 * Supplies one ImageView per path; getItem returns the position rather than the path, so
	 * callers must index the path array themselves.
	 */
	private class PingFenAdapter  extends BaseAdapter{
		private Context mContext;
		private LayoutInflater inflater;
		private String[] path;//图片路径
		private int resourceId;
		
		public PingFenAdapter(Context mContext,String[] path,int resourceId){
			this.mContext = mContext;
			this.path = path;
			this.resourceId = resourceId;
			inflater = (LayoutInflater) mContext.getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView coherent_img;
			ViewHolder vh;
			// Inflates and looks up the ImageView only for new rows; recycled rows take it from
			// the ViewHolder tag.
			if(convertView==null){
				convertView = inflater.inflate(resourceId, null);
				coherent_img = (ImageView) convertView.findViewById(R.id.pingfen_img);
				vh =new ViewHolder(coherent_img);
				convertView.setTag(vh);
			}else{
				vh=(ViewHolder)convertView.getTag();
				coherent_img =vh.coherent_img;
			}
			// Passes ic_launcher as the default image argument to the loader, together with this
			// row's path.
			ImagerLoaderUtil.getInstance(mContext).displayMyImage(path[position], coherent_img,R.drawable.ic_launcher);
			
			return convertView;
		}
		
		class ViewHolder{
			public ViewHolder(ImageView coherent_img) {
				this.coherent_img=coherent_img;
			}
			/*-------------------声明控件的位置----------------*/
			ImageView coherent_img;
		}
	}

}
