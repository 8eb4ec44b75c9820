/*
 * Binds a list of insurance records to list rows for one project, keeping each row's child views
 * in a holder stored in the row's tag so recycled rows skip the lookups. Each row fills its texts
 * from the record at its position and uses the layout's own status color when the record has none.
 * It wires a tap-to-dial handler from a "number|extension" phone string and shows a file preview
 * block only when a file URL is present. The button on every row posts the same project id with
 * request code 5717, and the HttpManagerIn given to the constructor is passed as the handler for
 * that request.
 */
package com.mobile.cloudcubic.home.project.dynamic.insurance.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.ipmobile.DialPhoneConstants;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.network.HttpClientManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ImageFileIconUtils;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InsuranceAdapter extends BaseAdapter {

	private Context mContext; 
	/**
	 * Assigned from the caller's list without a copy, so getCount and getView see whatever the
	 * caller puts in it once notifyDataSetChanged is called.
	 */
	private List<Insurance> datas;

	private HttpManagerIn httpManagerIn;
	/**
	 * The only parameter of the file request; it is the same for every row, so each row's button
	 * sends an identical request.
	 */
	private int projectId;

	public InsuranceAdapter(Context mContext, List<Insurance> commodityInfo,int projectId,HttpManagerIn httpManagerIn) {
		this.mContext = mContext;
		this.datas = commodityInfo;
		this.projectId = projectId;
		this.httpManagerIn = httpManagerIn;

	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null here and 0 from getItemId for every position, so listeners that read the
		// item or id get no row data; getView reads datas directly instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate( R.layout.home_project_dynamic_project_insurance_list_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.order_name);
			holder.status = (TextView) convertView.findViewById(R.id.order_status);
			// Captured once, right after inflation and before any record sets a custom color;
			// capturing it on a recycled view would store the previous row's color instead of the
			// layout's.
			holder.statusColor = holder.status.getTextColors();
			holder.certificate=(TextView)convertView.findViewById(R.id.insurance_certificate_tx);
			holder.date = (TextView) convertView.findViewById(R.id.contract_date_tx);
			holder.period = (TextView) convertView.findViewById(R.id.insurance_period_tx);
			holder.premium = (TextView) convertView.findViewById(R.id.insurance_premium_tx);
			holder.works = (TextView) convertView.findViewById(R.id.installation_works_tx);
			holder.total=(TextView)convertView.findViewById(R.id.total_premium_tx);
			holder.phoneLinear=(LinearLayout)convertView.findViewById(R.id.insurance_phone_linear);
			holder.phone=(TextView)convertView.findViewById(R.id.insurance_phone_tx);
			holder.turn=(TextView)convertView.findViewById(R.id.insurance_turn_tx);
			holder.file=(TextView)convertView.findViewById(R.id.insurance_file_tx);
			holder.imageView = (ImageActi) convertView.findViewById(R.id.indiv1_img);
			holder.fileName = (TextView) convertView.findViewById(R.id.file_name);
			holder.fileLinear= (LinearLayout)convertView.findViewById(R.id.file_linear);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.status.setText(datas.get(position).statusStr);
		// Color.parseColor expects a form like "#RRGGBB". An empty value restores the layout's
		// original text color.
		if(!TextUtils.isEmpty(datas.get(position).statusFontColor)) {
			holder.status.setTextColor(Color.parseColor(datas.get(position).statusFontColor));
		} else {
			holder.status.setTextColor(holder.statusColor);
		}
		holder.name.setText(datas.get(position).name);
		holder.certificate.setText(datas.get(position).certificate);
		holder.date.setText(datas.get(position).date);
		holder.period.setText(datas.get(position).period);
		holder.premium.setText(datas.get(position).premium);
		holder.works.setText(datas.get(position).works);
		holder.total.setText(datas.get(position).total);
		final String[] mobile;
		// The row may be recycled, so the phone text, extension and click handler are cleared
		// first; otherwise a failed split below would leave the previous row's number and dial
		// action in place.
		holder.phone.setText("");
		holder.turn.setText("");
		holder.phoneLinear.setOnClickListener(null);
		try {
			// insurancePhone is expected as "number|extension". The bar is escaped because split
			// takes a regex. For "400-123-4567|8", the row shows "400-123-4567" and "转(8)" and
			// dials "4001234567,8".
			mobile = datas.get(position).insurancePhone.split("\\|");
			// With no bar in the value this line still runs and mobile[1] then throws, so the row
			// shows the number with no extension and no handler; a null insurancePhone throws
			// before anything is set. Both are caught below.
			holder.phone.setText(mobile[0]);
			holder.turn.setText("转("+mobile[1]+")");
			holder.phoneLinear.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DialPhoneConstants dialPhoneConstants = DialPhoneConstants.getInstance();
					dialPhoneConstants.setDial(mobile[0],mContext,mobile[0].replace("-", "")+","+mobile[1]);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

		if(TextUtils.isEmpty(datas.get(position).insuranceFileUrl)){ //保单URL为空时
			holder.file.setText("获取保单");
			holder.fileLinear.setVisibility(View.GONE);
		}else{
			holder.file.setText("重新获取");
			holder.fileLinear.setVisibility(View.VISIBLE);
			ImageFileIconUtils.mImageViewMainIcon(mContext,datas.get(position).insuranceFileUrl,holder.imageView, R.drawable.defaultproject);
			// Wraps the single URL in a one-item list and opens it at index 0.
			holder.imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					List<FileProjectDynamic> fileProjectDynamicsList = new ArrayList<>();
					FileProjectDynamic fileProjectDynamic = new FileProjectDynamic();
					fileProjectDynamic.url = datas.get(position).insuranceFileUrl;
					fileProjectDynamicsList.add(fileProjectDynamic);
					FileLoaderUtil.getInstance(mContext).mFindFile(fileProjectDynamicsList, 0, "详情预览");
				}
			});
			// A case-sensitive match anywhere in the URL, so "a.pdf?x=1" gets the .pdf label but
			// "a.PDF" does not.
			if(datas.get(position).insuranceFileUrl.contains(".pdf")){
				holder.fileName.setText("保单信息.pdf");
			}else{
				holder.fileName.setText("保单信息");
			}
		}
		//获取保单
		 holder.file.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {
				 Map<String,Object> map = new HashMap<>();
				 map.put("projectId",projectId);
				 // Set in both branches above, so the button requests the file whether or not a
				 // URL already exists; only its text differs.
				 HttpClientManager.getInstance().ok_http_netCodeRequest_POST_JSON("/api/Insurance/GetInsuranceFile",5717,map, httpManagerIn);
			 }
		 });
		return convertView;
	}

	/**
	 * Filled once per inflated row and reused whenever getView receives that row as convertView.
	 */
	private class ViewHolder { 
		TextView name; //保险名称
		TextView status; //状态
		ColorStateList statusColor;
		TextView date; //保险合同起止天数
		TextView period; //保险期
		TextView premium; //保险费
		TextView works; //安装工程险
		TextView total; //总保费
		TextView certificate;// 合同编号
		LinearLayout phoneLinear;// 拨打电话线性
		TextView phone; //保险电话
		TextView turn; //转
		TextView file; //获取保单 || 重新获取
		ImageActi imageView;
		TextView fileName;
		LinearLayout fileLinear;
	}

}
