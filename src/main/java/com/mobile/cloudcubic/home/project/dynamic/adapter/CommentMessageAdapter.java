/*
 * Shows a list of remarks. Each row has an avatar, name, time, message text and, when pictures
 * exist, a picture grid. Rows may also show a switch that sends a GET request to set whether
 * customers can see the remark. Taps on the name, time or message go to FollowListens with the row
 * position. Taps on a picture open a preview of all that remark's pictures. Flinging the grid
 * pauses the image queue. The Context passed in must implement HttpManagerIn, because the switch
 * handler casts it to that type. Toggles send nothing until setProjectId gives a non-zero id.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.home.project.dynamic.bean.RemarkBean;
import com.mobile.cloudcubic.network.HttpClientManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.MessageTextView;
import com.mobile.cloudcubic.widget.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class CommentMessageAdapter extends BaseAdapter implements
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener, View.OnClickListener {
	private Context context;
	private LayoutInflater mInflater;
	private List<RemarkBean> lists;
	/**
	 * Stays 0 until setProjectId is called; while it is 0 the switch handler returns without a
	 * request.
	 */
	private int projectId;

	public CommentMessageAdapter(Context context, List<RemarkBean> lists) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		this.lists = lists;
	}

	public void setProjectId(int projectId) {
		this.projectId = projectId;
	}

	public int getCount() {
		// A null list is treated as empty, so the list shows no rows.
		return lists == null ? 0 : lists.size();
	}

	public Object getItem(int arg0) {
		return null;
	}

	public long getItemId(int arg0) {
		return 0;
	}

	/**
	 * The bean is read once into a final local so the switch listener sends the id of the remark
	 * bound at that moment.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final RemarkBean remarkBean = lists.get(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.home_project_dynamic_comment_message_item, null);
			holder = new ViewHolder();
			holder.mMsgTv = (MessageTextView) convertView
					.findViewById(R.id.msg_tv_coment_message);
			holder.mGridView = (MyGridView) convertView
					.findViewById(R.id.gridview_comment_message);
			holder.nameTv = (TextView) convertView.findViewById(R.id.name_dynamic);
			holder.headIv = (CircleImageView) convertView.findViewById(R.id.head_dynamic);
			holder.dateTv = (TextView) convertView.findViewById(R.id.date_dynamic);
			holder.openShowSw = (Switch) convertView.findViewById(R.id.open_show_sw);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ImagerLoaderUtil.getInstance(context).displayMyImage(remarkBean.avatars, holder.headIv, R.drawable.userhead_portrait);
		holder.nameTv.setText(remarkBean.realName+"");
		holder.dateTv.setText(remarkBean.createTime+"");
		holder.mMsgTv.setMessage("", "", remarkBean.memo+"");
		// The row position is stored as the view tag; onClick reads it back and passes it to the
		// listener.
		holder.mMsgTv.setTag(position);
		holder.mMsgTv.setOnClickListener(this);

		holder.nameTv.setTag(position);
		holder.nameTv.setOnClickListener(this);
		holder.dateTv.setTag(position);
		holder.dateTv.setOnClickListener(this);
		// Only remarks with isShow equal to 1 get the switch; any other value hides it.
		if(remarkBean.isShow==1){
			holder.openShowSw.setVisibility(View.VISIBLE);
			// The old listener is removed before setChecked. Otherwise setting the state on a
			// recycled row would fire the previous row's listener and send a request for the wrong
			// remark.
			holder.openShowSw.setOnCheckedChangeListener(null);
			// A noCustomerVisual of 1 shows the switch off; any other value shows it on.
			if(remarkBean.noCustomerVisual == 1){
				holder.openShowSw.setChecked(false);
			}else{
				holder.openShowSw.setChecked(true);
			}
			holder.openShowSw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// A project id is required, so with no id the toggle only changes the switch
					// state on screen.
					if(projectId == 0){//无项目id不调修改接口
						return;
					}
					if(isChecked){//打开公行展示
						// The value sent is the opposite of the switch state: turning it on sends
						// noCustomerVisual=0 and turning it off sends 1. The response goes to the
						// context cast to HttpManagerIn, with 5942 as the request code.
						HttpClientManager.getInstance().volleyRequest_GET("/mobileHandle/myproject/newconstructionschedule.ashx?action=settracksee&projectId="+projectId +"&id="+remarkBean.id+"&noCustomerVisual=0", 5942, (HttpManagerIn) context);
					}else{//未打开公行展示
						HttpClientManager.getInstance().volleyRequest_GET("/mobileHandle/myproject/newconstructionschedule.ashx?action=settracksee&projectId="+projectId +"&id="+remarkBean.id+"&noCustomerVisual=1", 5942, (HttpManagerIn) context);
					}
				}
			});
		}else{
			holder.openShowSw.setVisibility(View.GONE);
		}
		// A new ImgGridAdapter is set on every bind. The grid's tag holds the row position, which
		// onItemClick reads back.
		if (remarkBean.pics != null
				&& remarkBean.pics.size() > 0) {
			holder.mGridView.setVisibility(View.VISIBLE);
			holder.mGridView.setAdapter(new ImgGridAdapter(context,
					remarkBean.pics, 1));
			holder.mGridView.setTag(position);
			holder.mGridView.setOnItemClickListener(this);
			holder.mGridView.setOnScrollListener(this);
		} else{
			holder.mGridView.setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// A fling pauses the image loading queue; every other scroll state, idle or touch
		// scrolling, resumes it.
		if (scrollState == SCROLL_STATE_FLING) {
			/** 界面滚动时暂停图片加载队列 */
			ImagerLoaderUtil.getInstance(context).pauseProcessingQueue();
			System.gc();
		} else {
			/** 界面停止滚动时开始加载图片 */
			ImagerLoaderUtil.getInstance(context).resumeProcessingQueue();
		}
	}

	class ViewHolder {
		private TextView nameTv, dateTv;
		private MessageTextView mMsgTv;
		private CircleImageView headIv;
		private MyGridView mGridView;
		private Switch openShowSw;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Here parent is the picture grid, so its tag gives the remark's row. The position
		// argument is the index of the tapped picture inside that grid. The preview gets every
		// picture URL of the remark and opens at the tapped one, for example the third picture at
		// index 2.
		int postion = (Integer) parent.getTag();
		List<FileProjectDynamic> file = new ArrayList<>();
		for (int i = 0; i < lists.get(postion).pics
				.size(); i++) {
			FileProjectDynamic dy = new FileProjectDynamic();
			dy.url = lists.get(postion).pics
					.get(i).getImg_url();
			file.add(dy);
		}
		FileLoaderUtil.getInstance(context).mFindFile(file, position, "详情预览");
	}

	public interface FollowListens {
		/**
		 * Called with the row position of a tapped name, time or message view.
		 */
		void onClickFollow(int postion);
	}

	private FollowListens listens;

	public void setFollowListens(FollowListens lis) {
		this.listens = lis;
	}

	@Override
	public void onClick(View v) {
		// Taps made before setFollowListens are ignored.
		if (listens != null) {
			listens.onClickFollow((Integer) v.getTag());
		}
	}
}
