/*
 * Shows a paged list of reward or fine records for one project, fetched from the server, with each
 * row's images in a grid and, where allowed, edit and delete actions. onCreate reads the project
 * id, tab index and mode from the intent and builds a base URL that ends in "tabIndex=". getData
 * appends the index and paging values and sends a GET with tag 355. onSuccess passes tag 355
 * replies to Bind, which fills the setStrat list that DisCipLineAdapter reads, and answers tag 732
 * (delete) replies with a reload from page 1. page_index is shared state: pull-down resets it to
 * 1, pull-up increments it, and Bind clears the list only when it is 1.
 */
package com.mobile.cloudcubic.home.project.inspection;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.GridViewScroll;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives taps on the empty-state button through onClick and on list rows through onItemClick,
 * and receives replies through onSuccess and onFailure, because it passes itself to each _Volley
 * request.
 */
public class InspectionRecordsActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{

	private ListViewScroll gencenter_list;
	private DisCipLineAdapter adapter;
	/**
	 * The adapter holds this same list by reference. Bind changes it in place and then notifies
	 * the adapter, so if the field were reassigned the adapter would keep showing the old list.
	 */
	private List<DisCipLine> setStrat=new ArrayList<>();
	private RelativeLayout nocontent;
	
	private Button nocontent_btn;
	private int projectId;
	private PullToRefreshScrollView mScrollView;
	/**
	 * Overwritten in onCreate from the bundle. It chooses the title and the tabIndex request
	 * value, whether the amount is shown as a fine or a reward, and the num value passed to the
	 * add screen.
	 */
	private int index=2;
	/**
	 * 1-based page counter sent as pageindex; each page asks for page_size rows.
	 */
	private int page_index=1;
	private int page_size=20;
	private String url;
	/**
	 * 1 means the list is limited to the ids in idStr and adding is disabled; 0, the default when
	 * the extra is missing, shows the add icon.
	 */
	private int isType;
    /**
     * Rebuilt for every row in Bind, so each DisCipLine keeps its own array.
     */
    private String[] path;
    private String idStr;


    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);

        // The caller must supply a "data" bundle, because bundle is dereferenced right away. A
        // missing id or index reads as 0, and index 0 falls through to the project-fines title.
        Bundle bundle=getIntent().getBundleExtra("data");
        projectId=bundle.getInt("id");
        index=bundle.getInt("index");
        idStr=getIntent().getStringExtra("idStr");
        isType=getIntent().getIntExtra("isType",0);
        
        gencenter_list=(ListViewScroll)findViewById(R.id.gencenter_list);
        adapter=new DisCipLineAdapter(InspectionRecordsActivity.this,setStrat);
        gencenter_list.setAdapter(adapter);
        gencenter_list.setOnItemClickListener(this);
        
        nocontent_btn=(Button) findViewById(R.id.nocontent_btn);
        nocontent = (RelativeLayout) findViewById(R.id.nocontent_linear);
        // The empty panel gets the full screen width and 65% of the screen height.
        DynamicView.dynamicSizeLinear(DynamicView.dynamicWidth(this), (int)(DynamicView.dynamicHeight(this)*0.65), nocontent);
        
        if (index==2) {
        	setTitleContent("项目奖励");
        }else if(index==3){
        	setTitleContent("其它罚款");
        }else if(index==4){
        	setTitleContent("其它奖励");
        }else{
        	setTitleContent("项目罚款");
        }
        
        nocontent_btn.setOnClickListener(this);
        
        // With isType 1 the query also carries the id list and from=1, and no operation icon is
        // set, so onIntentClick has nothing to react to.
        if (isType==1) {
            url= "/mobileHandle/myproject/projectaccountsdetail.ashx?action=list&projectfenqixunjianids="+idStr+"&from=1&projectId=" + projectId + "&tabIndex=";
		}else{
            url= "/mobileHandle/myproject/projectaccountsdetail.ashx?action=list&projectId=" + projectId + "&tabIndex=";
            setOperationImage(R.mipmap.icon_all_add);
		}
       
        mScrollView=(PullToRefreshScrollView)findViewById(R.id.pullScrollview);
        // BOTH turns on pull-down refresh and pull-up load-more; the listener below gives each its
        // own page handling.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				page_index=1;
				getData(url);
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Asks for the next page. Bind then appends to the list instead of replacing it,
				// because page_index is greater than 1.
				page_index=page_index+1;
				getData(url);
			}
		});

		getData(url);
	}
	
	//获取列表
	private void getData(String url) {
		// The loading dialog is dismissed in onSuccess or onFailure. Worked example: with index 2
		// on page 3, the request ends "&tabIndex=2&pageSize=20&pageindex=3", which works because
		// url ends in "tabIndex=".
		setLoadingDiaLog(true);
		_Volley().volleyRequest_GET(url+index+"&pageSize="+page_size+"&pageindex="+page_index, 355,InspectionRecordsActivity.this);
	}
	

	@Override
	protected void onResume() {
		super.onResume();
	  // A global flag that other code sets to 1. It is cleared before reloading so that each
	  // setting of the flag triggers a single page-1 reload.
	  if (Utils.ISDISCIP==1) {
		  Utils.ISDISCIP=0;
		  page_index=1;
		  getData(url);
	  }
	}
	
	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_project_inspection_main);
	}

	@Override
	protected void onBackClick(View view) {
		finish();
	}

	@Override
	protected void onIntentClick(View view) {
		// Only the default mode opens the add flow; filtered mode (isType 1) ignores the icon.
		if (isType==0) {
			isDiaAlert();
		}
	}
	
	@Override
	protected String setTitleString() {
		// The title is set with setTitleContent in onCreate instead of here.
		return null;
	}
	
	@Override
	public void onSuccess(String result,int tag) {
		// The loader and the pull animation are stopped for every tag before the reply is handled,
		// so a failed status never leaves the spinner running.
		setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (tag==355) {
            JSONObject obj=Utils.jsonIsTrue(result);
			if (obj.getIntValue("status")==200) {
				 Bind(result);
			 }else {
				 DialogBox.alert(InspectionRecordsActivity.this,obj.getString("msg"));
			}
		}else if(tag==732){
            JSONObject obj=Utils.jsonIsTrue(result);
			if (obj.getIntValue("status")==200) {
				 DialogBox.alert(InspectionRecordsActivity.this,obj.getString("msg"));
				 page_index=1;
				 getData(url);
			 }else {
				 DialogBox.alert(InspectionRecordsActivity.this,obj.getString("msg"));
			}
		}
	}

	@Override
	public void onFailure(Object result,int tag) {
		setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Any failure shows the empty panel and hides the list, even if rows from earlier pages
        // were loaded.
        nocontent.setVisibility(View.VISIBLE);
        gencenter_list.setVisibility(View.GONE);
        Config.setRequestFailure(InspectionRecordsActivity.this,result);
	}

	/**
	 * Reads data.rows from the reply into DisCipLine objects. getIntValue turns missing numeric
	 * fields into 0. Example: a second page of 20 rows grows setStrat from 20 to 40 entries, while
	 * a page-1 reply first clears it.
	 */
	public void Bind(String result) {
        JSONObject object = JSON.parseObject(result);
        JSONObject object1=JSON.parseObject(object.getString("data"));
		if (page_index==1) {
			setStrat.clear();
		}
        JSONArray array = JSON.parseArray(object1.getString("rows"));
        if (array!=null&&array.size()>0) {
			for (int i = 0; i < array.size(); i++) {
                JSONObject order = JSON.parseObject(array.get(i).toString());
				if (order!=null) {
					int order_id=order.getIntValue("id");
                    String order_amount=order.getString("amount");
                    String order_remark=order.getString("remark");
                    String order_createTime=order.getString("createTime");
                    int order_status=order.getIntValue("status");
                    int order_localid=order.getIntValue("localid");
                    String order_statusStr=order.getString("statusStr");
                    int order_isMyRecord=order.getIntValue("isMyRecord");

                    JSONArray imageArray=JSON.parseArray(order.getString("imageRows"));
                     // The array has one slot per image entry, or zero slots when imageRows is
                     // absent. A null image object leaves its slot null.
                     path=new String[imageArray!=null?imageArray.size():0];
                    if (imageArray!=null){
                        for (int j=0;j<imageArray.size();j++){
                            JSONObject imageRows = JSON.parseObject(imageArray.get(j).toString());
                            if (imageRows!=null){
                                path[j]=imageRows.getString("path");
                            }
                        }
                    }
                   DisCipLine mounEntity=new DisCipLine(order_id,order_amount,order_remark,order_createTime,order_status,order_localid,order_statusStr,order_isMyRecord,path);
                    // Set after construction because the constructor does not take it. A value
                    // above 0 changes what the row's edit button does.
                    mounEntity.setMyWorkFlowId(order.getIntValue("myWorkFlowId"));
                    setStrat.add(mounEntity);
				}
			}
		}

		// On an empty result, default mode shows the panel with its add button and filtered mode
		// uses the ScrollConstants empty view. The list is hidden in both cases.
		if (setStrat.size()==0) {
			if (isType==0) {
				nocontent.setVisibility(View.VISIBLE);
			}else{
				ScrollConstants.setListViewEmpty(gencenter_list, InspectionRecordsActivity.this);
			}
			gencenter_list.setVisibility(View.GONE);
		}else{
			nocontent.setVisibility(View.GONE);
			gencenter_list.setVisibility(View.VISIBLE);
		}
		// Notifies last, so the adapter re-reads setStrat only after all rows for this reply have
		// been added.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.nocontent_btn){
			isDiaAlert();
		}
	}

	
	/**
	 * Both branches check the same permission and open AddDiscipLineRecordActivity. They differ
	 * only in num: 1 for index 2 and 2 for every other index.
	 */
	void isDiaAlert(){
        if (index==2) {
            if (Utils.getPermission(InspectionRecordsActivity.this, "permission_params_inspection_role")) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                intent.setClass(InspectionRecordsActivity.this, AddDiscipLineRecordActivity.class);
                bundle.putInt("id", projectId);
                bundle.putInt("num", 1);
                intent.putExtra("data", bundle);
                startActivity(intent);
            } else {
                DialogBox.alert(InspectionRecordsActivity.this, "暂无权限，无法添加!");
            }
        }else{
            if (Utils.getPermission(InspectionRecordsActivity.this, "permission_params_inspection_role")) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                intent.setClass(InspectionRecordsActivity.this, AddDiscipLineRecordActivity.class);
                bundle.putInt("id", projectId);
                bundle.putInt("num", 2);
                intent.putExtra("data", bundle);
                startActivity(intent);
            } else {
                DialogBox.alert(InspectionRecordsActivity.this, "暂无权限，无法添加!");
            }
        }
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The tapped position indexes straight into setStrat. The "status" extra carries localid
		// here, while the edit button passes the record's status.
		DisCipLine e=setStrat.get(position);
        Intent intent=new Intent();
        Bundle bundle=new Bundle();
        intent.setClass(InspectionRecordsActivity.this, DisCipDetailsActivity.class);
        bundle.putInt("id",e.getId());

        bundle.putInt("projectId",projectId);
        bundle.putInt("index",index);
        bundle.putInt("num", 1);
        bundle.putInt("status",e.getLocalid());
        bundle.putInt("record", e.getIsMyRecord());
        intent.putExtra("data",bundle);
        startActivity(intent);
	}

  /**
   * Row model for one record. Only myWorkFlowId can be changed after construction. status decides
   * whether edit and delete appear; localid is what a row tap sends on.
   */
  private class DisCipLine{
        private int id;
        private String amount;
        private String remark;
        private String createTime;
        private int status;
        private int localid;
        private String statusStr;
        private int isMyRecord;
        private String[] imageRows;
        private int myWorkFlowId;

      public int getMyWorkFlowId() {
          return myWorkFlowId;
      }

      public void setMyWorkFlowId(int myWorkFlowId) {
          this.myWorkFlowId = myWorkFlowId;
      }

      public int getLocalid() {
           return localid;
       }

      public int getId() {
          return id;
      }

      public String getAmount() {
          return amount;
      }

      public String getRemark() {
          return remark;
      }

      public String getCreateTime() {
          return createTime;
      }

      public int getStatus() {
          return status;
      }

      public String getStatusStr() {
          return statusStr;
      }

      public int getIsMyRecord() {
          return isMyRecord;
      }

      public String[] getImageRows() {
          return imageRows;
      }



      public DisCipLine(int id,String amount,String remark,String createTime,int status,int localid,String statusStr,int isMyRecord,String[] imageRows) {
            this.id=id;
            this.amount=amount;
            this.remark=remark;
            this.createTime=createTime;
            this.status=status;
            this.localid=localid;
            this.statusStr=statusStr;
            this.isMyRecord=isMyRecord;
            this.imageRows=imageRows;
        }
    }

	/**
	 * Shows one row's image paths in the grid as square thumbnails cropped to fill. getCount reads
	 * general.length, so it needs a non-null array; Bind always builds one.
	 */
	private class GalleryAdapter extends BaseAdapter {

		String[] general;
		private Activity mContext;

		public GalleryAdapter(Activity context, String[] general) {
			this.mContext = context;
			this.general = general;
		}

		@Override
		public int getCount() {
			return general.length;
		}

		@Override
		public Object getItem(int position) {
			return general[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup container) {

			if(convertView==null){
				convertView= LayoutInflater.from(container.getContext()).inflate(R.layout.home_project_quotebook_quoteimage_item, null);
				ViewHolder holder = new ViewHolder();
				holder.gallery_item_img=(ImageView) convertView.findViewById(R.id.gallery_item_img);
				// The thumbnail is sized to a quarter of the screen width only when the view is
				// first inflated; recycled views keep that size.
				DynamicView.dynamicSizeLinear((int)(DynamicView.dynamicWidth(mContext)*0.25), (int)(DynamicView.dynamicWidth(mContext)*0.25), holder.gallery_item_img);
				convertView.setTag(holder);
			}
			ViewHolder holder = (ViewHolder) convertView.getTag();
			holder.gallery_item_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// String.valueOf turns a null path slot into the text "null" before it is passed to
			// the image loader.
			ImagerLoaderUtil.getInstance(mContext).displayMyImage(String.valueOf(getItem(position)), holder.gallery_item_img);
			return convertView;
		}

		class ViewHolder {
			ImageView gallery_item_img;
		}
	}

	/**
	 * Binds setStrat entries to row views. Because it shares the activity's list, it depends on
	 * Bind calling notifyDataSetChanged.
	 */
	private class DisCipLineAdapter extends BaseAdapter{
		private Activity mContext;
		private List<DisCipLine> material;

		public DisCipLineAdapter(Activity mContext,List<DisCipLine> material) {
			super();
			this.material = material;
			this.mContext=mContext;
		}

		@Override
		public int getCount() {
			return material.size();
		}

		@Override
		public Object getItem(int position) {
			return material.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup container) {
			final DisCipLine entity=(DisCipLine)getItem(position);
			if(convertView==null){
				convertView= LayoutInflater.from(container.getContext()).inflate(R.layout.home_project_inspection_discipline_item, null);
				ViewHolder holder = new ViewHolder();
				holder.disname=(TextView) convertView.findViewById(R.id.disname_tx);//名称
				holder.status=(TextView) convertView.findViewById(R.id.status_tx);//状态
				holder.contentrem=(TextView) convertView.findViewById(R.id.contentrem_tx);//内容
				holder.discipline=(GridViewScroll) convertView.findViewById(R.id.discipline_grid);//图片
				holder.disciptime=(TextView)convertView.findViewById(R.id.disciptime_tx);//时间
				holder.editor=(RelativeLayout)convertView.findViewById(R.id.editor_rela);//编辑
				holder.delete=(RelativeLayout)convertView.findViewById(R.id.delete_rela);//删除
				holder.disview= convertView.findViewById(R.id.disview);//横线
				holder.editdelete=(LinearLayout)convertView.findViewById(R.id.editdelete_linear);//编辑 删除
				// The image grid is 80% of the screen width and as tall as its contents need.
				LinearLayout.LayoutParams pm=(LinearLayout.LayoutParams)holder.discipline.getLayoutParams();
				pm.width=(int)(DynamicView.dynamicWidth(mContext)*0.8);
				pm.height=LinearLayout.LayoutParams.WRAP_CONTENT;
				holder.discipline.setLayoutParams(pm);
				convertView.setTag(holder);
			}
			ViewHolder holder = (ViewHolder) convertView.getTag();
			//名称--
            if (index!=2&&index!=4){
                // Fine tabs (every index except 2 and 4) get the penalty label and a minus sign.
                // Reward tabs 2 and 4 show the bonus label with a plus sign.
                holder.disname.setText("罚款金额：-"+ Utils.df.format(Double.valueOf(entity.getAmount()))+"元");
            }else {
                holder.disname.setText("奖金金额：+"+ Utils.df.format(Double.valueOf(entity.getAmount()))+"元");
            }

            SpannableStringBuilder style=new SpannableStringBuilder(holder.disname.getText().toString());
            // The color span starts at 5, the length of the amount label, and stops before the
            // last character. For an amount formatted as 12.50 in a fine tab, only "-12.50" is
            // colored and the trailing unit stays plain.
            style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.wuse48)), 5,holder.disname.getText().toString().length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// The image grid is made inert so taps fall through to the list row. A new
			// GalleryAdapter is attached on every bind, so recycled rows show the current record's
			// images.
			holder.discipline.setClickable(false);
			holder.discipline.setPressed(false);
		    holder.discipline.setEnabled(false);
		    holder.discipline.setAdapter(new GalleryAdapter(mContext,entity.getImageRows()));
			holder.disname.setText(style);
            holder.status.setText(entity.getStatusStr());
            holder.contentrem.setText(entity.getRemark());
			holder.disciptime.setText(entity.getCreateTime());

			// Records with status above 0 never show edit or delete. Otherwise the actions show
			// only for the user's own record (isMyRecord 1) and only with the inspection
			// permission.
			if (entity.getStatus()>0){
				holder.editdelete.setVisibility(View.GONE);
				holder.disview.setVisibility(View.GONE);
			}else {
				if (entity.getIsMyRecord()==1) {
					if (Utils.getPermission(InspectionRecordsActivity.this, "permission_params_inspection_role")) {
						holder.editdelete.setVisibility(View.VISIBLE);
						holder.disview.setVisibility(View.VISIBLE);
						// Listeners are set again on every bind so that a recycled row acts on the
						// entity it now shows, not on the one it was first inflated for.
						holder.editor.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
							     // A record tied to a workflow (id above 0) opens only when its
							     // status is 4; otherwise a short "under approval" toast is shown.
							     // Without a workflow the detail screen opens directly.
							     if (entity.getMyWorkFlowId()>0){
                                     if (entity.getStatus()==4){
                                         Intent intent = new Intent();
                                         Bundle bundle = new Bundle();
                                         intent.setClass(mContext, DisCipDetailsActivity.class);
                                         bundle.putInt("id", entity.getId());
                                         bundle.putInt("projectId", projectId);
                                         bundle.putInt("index", index);
                                         // Passes num 2, where a row tap passes 1, together with
                                         // the record's actual status.
                                         bundle.putInt("num", 2);
                                         bundle.putInt("status", entity.getStatus());
                                         bundle.putInt("record", entity.getIsMyRecord());
                                         intent.putExtra("data", bundle);
                                         startActivity(intent);
                                     }else {
                                         ToastUtils.showShortCenterToast(mContext,"流程审批中");
                                     }
                                 }else {
                                     Intent intent=new Intent();
                                     Bundle bundle=new Bundle();
                                     intent.setClass(mContext, DisCipDetailsActivity.class);
                                     bundle.putInt("id",entity.getId());
                                     bundle.putInt("projectId",projectId);
                                     bundle.putInt("index",index);
                                     bundle.putInt("num", 2);
                                     bundle.putInt("status", entity.getStatus());
                                     bundle.putInt("record", entity.getIsMyRecord());
                                     intent.putExtra("data",bundle);
                                     startActivity(intent);
                                 }
							}
						});
						holder.delete.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Asks for confirmation and cannot be cancelled by touching
								// outside. Confirming sends the delete request with tag 732; the
								// reply comes back to onSuccess, which reloads page 1.
								new AlertDialog(mContext).builder()
										.setTitle("[" + mContext.getResources().getString(R.string.activity_name) + "]")
										.setMsg("您确定要删除该记录？")
										.setCancelable(false)
										.setPositiveButton("确定", new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												setLoadingDiaLog(true);
												_Volley().volleyRequest_GET("/mobileHandle/myproject/projectaccountsdetail.ashx?action=delete&id="+entity.getId(), 732,InspectionRecordsActivity.this);
											}
										}).setNegativeButton("取消", new View.OnClickListener() {
									// The cancel listener has an empty body; pressing cancel sends
									// no request.
									@Override
									public void onClick(View v) {

									}
								}).show();
							}
						});
					}else {
						holder.editdelete.setVisibility(View.GONE);
						holder.disview.setVisibility(View.GONE);
					}
				}else {
					holder.editdelete.setVisibility(View.GONE);
					holder.disview.setVisibility(View.GONE);
				}
			}
			return convertView;
		}

		/**
		 * Holds the views found once when a row is inflated, so rebinding a recycled row skips
		 * findViewById.
		 */
		class ViewHolder {
			TextView disname;
			TextView status;
			TextView contentrem;
			GridViewScroll discipline;
			TextView disciptime;
			RelativeLayout editor;
			RelativeLayout delete;
            View disview;
            LinearLayout editdelete;
		}
	}
	
}
