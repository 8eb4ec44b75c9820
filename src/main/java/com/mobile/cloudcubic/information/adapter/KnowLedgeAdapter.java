/*
 * Binds a list of FianFlowingWater question entries into ListView rows that are inflated from a
 * layout chosen by the caller. getView reuses recycled rows through a ViewHolder kept in each
 * row's tag. It then fills in the title, the closed marker, the points badge, the labels, the
 * reply and view counts, the nickname, an optional picture and the avatar. The title gets leading
 * spaces whose count grows with the length of the points text.
 */
package com.mobile.cloudcubic.information.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.information.entity.FianFlowingWater;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.CircleImageView;

import java.util.List;

public class KnowLedgeAdapter extends BaseAdapter {

	private int resourceId; // 绑定数据的xml布局文件
	private List<FianFlowingWater> general; // 绑定的数据集
	private Context mContext; // 上下文对象
	/**
	 * Fetched once in the constructor and reused for every row that has to be inflated.
	 */
	private LayoutInflater inflater;

	public KnowLedgeAdapter(Context context, List<FianFlowingWater> fianFlowingWater,
			int generalpurposeItem) {
		mContext = context;
		// The caller's list is kept by reference, so changes the caller makes show up after
		// notifyDataSetChanged.
		general = fianFlowingWater;
		resourceId = generalpurposeItem;
		inflater = (LayoutInflater) mContext
				.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * 获取数据的长度
	 */
	@Override
	public int getCount() {
		// The row count follows the backing list, so an empty list gives an empty ListView.
		return general.size();
	}

	/**
	 * 在特定的位置获取得到的数据
	 */
	@Override
	public Object getItem(int position) {
		return general.get(position);
	}

	/**
	 * 获取将要被绘制在屏幕上的相关信息，就在每次滑动的时候需要调用的方法
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Goes through getItem and casts back to the entity type, because getItem returns Object.
		FianFlowingWater generals = (FianFlowingWater) getItem(position);
		ViewHolder viewHolder;
		// A null convertView means there is no recycled row, so the layout is inflated and every
		// child view is looked up once and cached in the tag. Otherwise the cached holder is taken
		// back from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(resourceId, null);
			viewHolder = new ViewHolder();
			viewHolder.know_title_tx = (TextView) convertView.findViewById(R.id.know_title_tx);
			viewHolder.lable_txt = (TextView) convertView.findViewById(R.id.lable_txt);
			viewHolder.qian_tx = (TextView) convertView.findViewById(R.id.qian_tx);
			viewHolder.know_name_tx = (TextView) convertView.findViewById(R.id.know_name_tx);
			viewHolder.shuxian_text = (TextView) convertView.findViewById(R.id.shuxian_text);
			viewHolder.know_jietie_tx = (TextView) convertView.findViewById(R.id.know_jietie_tx);
			viewHolder.xuans_fen_rela = (RelativeLayout) convertView.findViewById(R.id.xuans_fen_rela);
			viewHolder.nameimg = (CircleImageView) convertView.findViewById(R.id.shijian_text);
			viewHolder.know_jine_tx = (TextView) convertView.findViewById(R.id.know_jine_tx);
			viewHolder.phonepics_img = (ImageView) convertView.findViewById(R.id.phonepics_img);
			viewHolder.know_shijian_tx = (TextView) convertView.findViewById(R.id.know_shijian_tx);
			viewHolder.know_xiantiao_tx = (TextView) convertView.findViewById(R.id.know_xiantiao_tx);
			viewHolder.know_chakan_tx = (TextView) convertView.findViewById(R.id.know_chakan_tx);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();		
		}
		// Only "1" and "0" are handled. Any other state leaves whatever marker text the recycled
		// row already had.
		if(generals.getState().equals("1")){
			viewHolder.know_jietie_tx.setText("[已结贴]");
		}else if(generals.getState().equals("0")){
			viewHolder.know_jietie_tx.setText("");
		}
		// The points text is set first because the padding branches below measure its length on
		// the view.
		viewHolder.know_jine_tx.setText(generals.getPoint());
		// Empty points and "0" get no padding, because the badge is hidden below. Points of five
		// or more characters get no padding.
		if(viewHolder.know_jine_tx.getText().length() ==0){
			viewHolder.know_title_tx.setText(Utils.isContentHtml(generals.getQuestiontitle()));
		}else if(viewHolder.know_jine_tx.getText().length() ==1){
			if(generals.getPoint().equals("0")){
				viewHolder.know_title_tx.setText(Utils.isContentHtml(generals.getQuestiontitle()));
			}else{
				viewHolder.know_title_tx.setText("        "+Utils.isContentHtml(generals.getQuestiontitle()));
			}
		}else if(viewHolder.know_jine_tx.getText().length() ==2){
			viewHolder.know_title_tx.setText("           "+Utils.isContentHtml(generals.getQuestiontitle()));
		}else if(viewHolder.know_jine_tx.getText().length() ==3){
			viewHolder.know_title_tx.setText("              "+Utils.isContentHtml(generals.getQuestiontitle()));
		}else if(viewHolder.know_jine_tx.getText().length() ==4){
			viewHolder.know_title_tx.setText("                 "+Utils.isContentHtml(generals.getQuestiontitle()));
		}else{
			viewHolder.know_title_tx.setText(Utils.isContentHtml(generals.getQuestiontitle()));
		}
		// The badge is hidden only for exactly "0". An empty points string keeps the badge visible
		// while the title stays unpadded.
		if(generals.getPoint().equals("0")){
			viewHolder.xuans_fen_rela.setVisibility(View.GONE);
		}else{
			viewHolder.xuans_fen_rela.setVisibility(View.VISIBLE);
		}
		// The picture is shown only when img_src is non-empty, with its path resolved through
		// Utils.getImageFileUrl. Otherwise it is set to GONE so a recycled row does not keep an
		// old picture.
		if(!generals.getImg_src().equals("")){
			viewHolder.phonepics_img.setVisibility(View.VISIBLE);
			ImagerLoaderUtil.getInstance(viewHolder.phonepics_img.getContext()).displayMyImage(Utils.getImageFileUrl(generals.getImg_src()), viewHolder.phonepics_img);
		}else{
			viewHolder.phonepics_img.setVisibility(View.GONE);
		}
		viewHolder.know_shijian_tx.setText(generals.getFromnow());
		viewHolder.know_xiantiao_tx.setText(generals.getReplycount());
		viewHolder.know_chakan_tx.setText(generals.getCheckcount());
		viewHolder.know_name_tx.setText(generals.getNickname());
	
		// Commas become two spaces, so "a,b" is shown as "a  b".
		viewHolder.lable_txt.setText(""+generals.getLabels().replace(",", "  "));
		
		// The label text and its two companion views are hidden or shown together, depending on
		// whether any labels exist.
		if(viewHolder.lable_txt.getText().toString().equals("") || viewHolder.lable_txt == null || generals.getLabels().length() == 0){
			viewHolder.lable_txt.setVisibility(View.GONE);
			viewHolder.shuxian_text.setVisibility(View.GONE);
			viewHolder.qian_tx.setVisibility(View.GONE);
		}else{
			viewHolder.lable_txt.setVisibility(View.VISIBLE);
			viewHolder.shuxian_text.setVisibility(View.VISIBLE);
			viewHolder.qian_tx.setVisibility(View.VISIBLE);
		}
		// The avatar is loaded on every bind, so a recycled row picks up the new entry's avatar.
		ImagerLoaderUtil.getInstance(viewHolder.phonepics_img.getContext()).displayMyImage(Utils.getImageFileUrl(generals.getAvatars()), viewHolder.nameimg);
		return convertView;
	}

	/**
	 * 获取特定的下标所关联的ID
	 */
	@Override
	public long getItemId(int position) {
		// The row id is simply the position.
		return position;
	}

	//设置结构体方例
	class ViewHolder {
		TextView know_title_tx;
		TextView lable_txt;
		TextView qian_tx;
		TextView know_name_tx;
		TextView shuxian_text;
		TextView know_jietie_tx;
		RelativeLayout xuans_fen_rela;
		CircleImageView nameimg;
		TextView know_jine_tx;
		ImageView phonepics_img;
		TextView know_shijian_tx;
		TextView know_xiantiao_tx;
		TextView know_chakan_tx;
	}

}
