/*
 * Binds the same reward and penalty entries to a RecyclerView through the RecycleAdapter base
 * class, always with one row layout. The amount color follows category, not type, and the status
 * badge sets only its text color. An attachments strip lays out all of an entry's images in a
 * single grid row whose width is computed from the image count. Row taps and image taps both store
 * the position in a view tag at bind time and read it back in onClick or onItemClick to open the
 * details screen or the image preview.
 */
package com.mobile.cloudcubic.home.project.inspection.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.adapter.ImgGridFileAdapter;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.widget.recyclerview.RecycleAdapter;
import com.mobile.cloudcubic.widget.view.MyGridView;

import java.util.List;

/**
 * 奖罚单列表的recyclerAdapter
 *
 */
public class RewardAndPunishmentListRecyclerAdapter extends RecycleAdapter implements View.OnClickListener, AdapterView.OnItemClickListener {

    private Context context;
    private List<RewardAndPunishment> mList;
    private int projectId;

    public RewardAndPunishmentListRecyclerAdapter(Context context, List<RewardAndPunishment> mList, int projectId) {
        super(context, mList);
        this.context = context;
        this.mList = mList;
        this.projectId = projectId;
        // Sets the inflater field declared in RecycleAdapter; the constructor body assigns it but
        // does not declare it.
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // One layout for every view type; the type argument of onBindViewHolder is ignored.
        return new ViewHolder(inflate(R.layout.home_project_inspection_news_rewardandpunishmentlist_item, parent));
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, int position, int type) {
        ViewHolder viewHolder = (ViewHolder) holder;
        RewardAndPunishment data = mList.get(position);
        //刷新界面
        viewHolder.typeTv.setText(data.typeStr);
        viewHolder.moneyTv.setText(data.money);

        // 1=奖；2=罚
        if (data.category == 2) {
            viewHolder.moneyTv.setTextColor(context.getResources().getColor(R.color.purpose_important_blue_color_1f79ff));
        } else {
            viewHolder.moneyTv.setTextColor(context.getResources().getColor(R.color.purpose_important_red_color_ff3d3e));
        }

        viewHolder.nameTv.setText(data.name);
        viewHolder.remarkTv.setText(data.remark);
        viewHolder.dateTv.setText(data.time);

        // 奖罚单的状态部分
        if (!TextUtils.isEmpty(data.statusStr)) {
            viewHolder.statusTv.setVisibility(View.VISIBLE);
            viewHolder.statusTv.setText(data.statusStr);
            // Whenever statusStr is non-empty, statusfont must be a string Color.parseColor
            // accepts, such as "#FF3D3E", because nothing here catches a parse failure.
            viewHolder.statusTv.setTextColor(Color.parseColor(data.statusfont));

        } else {
            viewHolder.statusTv.setVisibility(View.GONE);
        }

        // The position is stored at bind time and read back by onClick to find the entry to open.
        viewHolder.click_item.setTag(position);
        viewHolder.click_item.setOnClickListener(this);
        
        /* 附件 */
    	if(mList.get(position).imageRows != null && mList.get(position).imageRows.size() > 0) {
    		viewHolder.annex_rela.setVisibility(View.VISIBLE);
    		// The background overlay and the image count are shown only for three or more images.
    		if(mList.get(position).imageRows.size() >= 3) {//当图片大于等于3张时显示背景
    			viewHolder.annex_bg_view.setVisibility(View.VISIBLE);
    			viewHolder.annex_linear.setVisibility(View.VISIBLE);
    		}else {
    			viewHolder.annex_bg_view.setVisibility(View.GONE);
    			viewHolder.annex_linear.setVisibility(View.GONE);
    		}

    		//图片显示的配置
        	LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) viewHolder.mGridView.getLayoutParams(); //取控件当前的布局参数
        	int mWidth = DynamicView.dynamicWidth((Activity) context);
        	
        	// Chooses how many screen widths the strip spans, roughly one per three images: up to
        	// 3 images gives 1, 4 to 6 gives 2, 7 to 9 gives 3, and more than 9 gives (n+2)/3,
        	// e.g. 12 images gives 14/3 = 4.
        	int size=2;
        	if(mList.get(position).imageRows.size()<=3){
        		size=1;
        	}else if(mList.get(position).imageRows.size()>6){
        		if(mList.get(position).imageRows.size()<=9){
        			size=3;
        		}else{
        			size=(mList.get(position).imageRows.size()+2)/3;
        		}
        	}
        	
        	// Width is size screen widths minus 25dp per image. E.g. 6 images on a 1080px screen
        	// at density 3: 25dp is 75px, so 1080*2 - 450 = 1710px.
        	int w = mList.get(position).imageRows.size()*Utils.dp2px(context, 25);
        	w = mWidth*size-w;
        	// When the count is not a multiple of three, the width is recomputed as a third of the
        	// screen per image minus 25dp each. E.g. 5 images: 1080/3*5 - 5*75 = 1800 - 375 =
        	// 1425px.
        	if(mList.get(position).imageRows.size()%3!=0){
        		 w = DynamicView.dynamicWidth((Activity) context)/3*mList.get(position).imageRows.size()-mList.get(position).imageRows.size()*Utils.dp2px(context, 25);
        	}
        	
        	linearParams.width = w;
        	linearParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        	//底部背景
        	DynamicView.dynamicSizeRela(Utils.dp2px(context, 60), Utils.getUISize((Activity) context, 0.255), viewHolder.annex_bg_view);
        	viewHolder.mGridView.setLayoutParams(linearParams);
        	// Using the image count as the column count puts every image in one row that scrolls
        	// with the widened grid.
        	viewHolder.mGridView.setNumColumns(mList.get(position).imageRows.size());
        	viewHolder.mGridView.setHorizontalSpacing(10);
        	// A new grid adapter is built on every bind, so a recycled holder never shows the
        	// previous entry's images.
        	ImgGridFileAdapter imgAdapter = new ImgGridFileAdapter(context, mList.get(position).imageRows);
        	viewHolder.mGridView.setAdapter(imgAdapter);
        	viewHolder.mGridView.setTag(position);
        	viewHolder.mGridView.setOnItemClickListener(this);
        	viewHolder.annex_size_tx.setText("共 "+mList.get(position).imageRows.size()+" 张");
    	}else {
    		viewHolder.annex_rela.setVisibility(View.GONE);
    	}
    }

    @Override
    public void onClick(View v) {
        int position = (Integer)v.getTag();
        context.startActivity(new Intent(context, RewardDetailsActivity.class)
                .putExtra("projectId", projectId)
                .putExtra("id", mList.get(position).id));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 点击图片打开预览
        int gridPosition = (Integer) parent.getTag();
        // parent's tag is the row position set during binding; position is the tapped image's
        // index within that entry's imageRows.
        FileLoaderUtil.getInstance(context).mFindFile(mList.get(gridPosition).imageRows, position,"详情预览");
    }

    /**
     * Looks up every child view once per inflated row, so binding only sets their contents and
     * visibility.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView typeTv;
        private TextView moneyTv;
        private TextView statusTv;
        private TextView nameTv;
        private TextView remarkTv;
        private TextView dateTv;
        //附件
    	private TextView annex_size_tx;
    	private RelativeLayout annex_rela;
    	private LinearLayout annex_linear;
    	private View annex_bg_view;
        private MyGridView mGridView;
        private LinearLayout click_item;

        public ViewHolder(View convertView) {
            super(convertView);

            annex_size_tx = (TextView) convertView.findViewById(R.id.annex_size_tx);
            annex_rela = (RelativeLayout) convertView.findViewById(R.id.annex_rela);
            annex_linear = (LinearLayout) convertView.findViewById(R.id.annex_linear);
            annex_bg_view = convertView.findViewById(R.id.annex_bg_view);
            mGridView = (MyGridView) convertView.findViewById(R.id.gridview_comment_message);
            typeTv = (TextView) convertView.findViewById(R.id.reward_type_tx);
            moneyTv = (TextView) convertView.findViewById(R.id.reward_money_tx);
            
            statusTv = (TextView) convertView.findViewById(R.id.status_tx);
            nameTv = (TextView) convertView.findViewById(R.id.name_tx);
     
            remarkTv = (TextView) convertView.findViewById(R.id.remark_tx);
            dateTv = (TextView) convertView.findViewById(R.id.time_tx);
            
            click_item = (LinearLayout) convertView.findViewById(R.id.click_item);
        }
    }
}
