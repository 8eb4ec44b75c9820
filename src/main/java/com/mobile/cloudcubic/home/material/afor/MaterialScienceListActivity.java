/*
 * Loads the material items for one flow id from the server, filters them, and shows them in one of
 * two lists picked by a two-tab header. A load starts on resume, on a pull in either direction, or
 * on a tab click: initData resets the shared list, getData sends a GET tagged 355, and onSuccess
 * hands the reply to materialBind. materialBind fills the header text views, rebuilds the Material
 * list and binds a MaterialAdapter to the list for the current tab. The left tab's list lets a row
 * be swiped and deleted; the right tab's list only opens details. The material list, generalIndex
 * and id are shared by the request, the adapters and every click handler.
 */
package com.mobile.cloudcubic.home.material.afor;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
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
import com.mobile.cloudcubic.swipemenulistview.SwipeMenu;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuCreator;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuItem;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuListView;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.SideslipListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 物资总账科目单个类型材料列表
 * */

public class MaterialScienceListActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Flow id read from the intent; it is sent as pId in the list request and passed on to the add
	 * and detail screens.
	 */
	private int id;

	private String title;
	// 房间名称
	private TextView title_nameroom_tx;

	// 总价
	private TextView sum_money_tx;
	
	// 公司名称
	private TextView name_gs_tx;
	
	// 数量
	private TextView sumnum_sum_tx;

	// 表格
	private ListViewScroll gencenter_list;
	//侧滑
	private SideslipListView listView;
	
	/**
	 * Read from the intent; only the value 1 sets the request url.
	 */
	private int num;
	private PullToRefreshScrollView mScrollView;
	// 查询时 暂无内容
	private ImageView nocontent_img;

	private Button genleft,genright;

	/**
	 * Base path ending in "isDel=". getData appends the tab index and the fixed parameters, so the
	 * left tab sends isDel=0 and the right tab sends isDel=1.
	 */
	private String url;

	/**
	 * Tab index, 0 for the left tab and 1 for the right. It is appended to the url and decides
	 * which list materialBind fills and shows.
	 */
	private int generalIndex = 0;
	
	/**
	 * Backs every adapter and is indexed directly by row position in the click and delete
	 * handlers, so it must hold the same rows in the same order as the bound adapter.
	 */
	private List<Material> material;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		
		// The caller must pass a bundle under "data" with "title", "id" and "num"; a missing int
		// key reads as 0.
		Bundle data = getIntent().getBundleExtra("data");
		title = data.getString("title");
		id = data.getInt("id");//整个流程ID
		num = data.getInt("num");
		
		title_nameroom_tx = (TextView)findViewById(R.id.title_nameroom_tx);
		
		sum_money_tx = (TextView)findViewById(R.id.sum_money_tx);
		name_gs_tx = (TextView)findViewById(R.id.name_gs_tx);
		sumnum_sum_tx = (TextView)findViewById(R.id.sumnum_sum_tx);
		genleft = (Button)findViewById(R.id.heleft_btn);
		genright = (Button)findViewById(R.id.heright_btn);
		gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
		listView=(SideslipListView)findViewById(R.id.listView); 
		//获取控件（查询、暂无内容）
		nocontent_img = (ImageView) findViewById(R.id.nocontent_img);
		nocontent_img.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				Utils.getUISize(this, 0.65)));
		
		setOperationImage(R.mipmap.icon_all_add);
		setTitleContent(title);

		// 切换标签监听
		genleft.setOnClickListener(this);
		genright.setOnClickListener(this);
		// Any other num leaves url unset, and it is then concatenated into the request path as it
		// is.
		if(num==1){
			url ="/mobileHandle/materialapply/jiaGoodsList.ashx?action=aList&isDel=" ;
		}
		mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
		// Both pull directions call initData, which reloads the whole list; no paging is done
		// here.
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				initData();
			}
		});
		
	}
	/**
	 * Replaces the shared list with a new empty one, then requests the current tab; adapters bound
	 * earlier keep a reference to the old list until materialBind rebinds.
	 */
	private void initData() {
		material=new ArrayList<Material>();
		getData(url,generalIndex);
	}
	//刷新页面
	@Override
	protected void onResume() {
		super.onResume();
		// onCreate sends no request, so this gives the first load and also refreshes after
		// returning from the add or detail screens.
		initData();
	}
	

	/**
	 * The loading dialog and pull spinner are closed first for every tag. Tag 355 is a list load,
	 * and the delete request is sent with tag 732.
	 */
	@Override
	public void onSuccess(String response, int tag) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		// 物资材料
		if (tag == 355) {
			
			JSONObject layout = Utils.jsonIsTrue(response);
			if (layout.getIntValue("status") == 200) {
				// 解析集合
				materialBind(response);
			} else {
				DialogBox.alert(MaterialScienceListActivity.this,
						layout.getString("msg"));
			}

		} 
		//物资申请删除
		else {
			JSONObject layout = Utils.jsonIsTrue(response);
			if (layout.getIntValue("status") == 200) {
				DialogBox.alert(MaterialScienceListActivity.this,
						layout.getString("msg"));
				listView.setAdapter(new MaterialAdapter(MaterialScienceListActivity.this, material,
						R.layout.home_material_account_item, 1));
			} else {
				DialogBox.alert(MaterialScienceListActivity.this,
						layout.getString("msg"));
				// After a failed delete the list is fetched again, so the row removed locally
				// comes back if the server still has it.
				initData();
			}

		}
		
		
	}

	/**
	 * Handles a failed request for any tag: it stops the dialog and spinner and passes the error
	 * to Config.setRequestFailure, leaving the current list as it is.
	 */
	@Override
	public void onFailure(Object error, int tag) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		Config.setRequestFailure(MaterialScienceListActivity.this, error);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		// Supplies the layout whose views onCreate looks up by id.
		setContentView(R.layout.home_material_materialist_main);
	}

	@Override
	protected String setTitleString() {
		// Null because the title is set through setTitleContent in onCreate.
		return null;
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	/**
	 * Opens the add screen with this flow id and num fixed at 1; a new item shows up through the
	 * reload in onResume.
	 */
	@Override
	protected void onIntentClick(View v) {
		Intent i = new Intent(MaterialScienceListActivity.this,
				AddMaterialActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("id", id);
		bundle.putInt("num", 1);
		i.putExtra("data", bundle);
		startActivity(i);
	}

	
	/**
	 * 左右标签切换点击事件
	 * */
	@Override
	public void onClick(View v) {
		// Each tab button takes the selected colors and background and gives the other the
		// unselected ones, stores its index and reloads the list.
		Resources res = getResources();
		switch (v.getId()) {
			
			case R.id.heleft_btn:
				genleft.setTextColor(res.getColor(R.color.color2));
				genleft.setBackgroundResource(R.drawable.agenleftbk);
				genright.setTextColor(res.getColor(R.color.Blue_Btn_Tx_Stare));
				genright.setBackgroundResource(R.drawable.agenhidebk);
				generalIndex = 0;
				initData();
				break;	
			case R.id.heright_btn:
				genleft.setTextColor(res.getColor(R.color.Blue_Btn_Tx_Stare));
				genleft.setBackgroundResource(R.drawable.agenhidebk);
				genright.setTextColor(res.getColor(R.color.color2));
				genright.setBackgroundResource(R.drawable.agenrightbk);
				generalIndex = 1;
				initData();
				break;	
			}
	}

	/**
	 * The parameter shadows the field of the same name. Example: id 57 on the right tab builds url
	 * + "1&n=1&pId=57".
	 */
	private void getData(String url,int generalIndex) {

		setLoadingDiaLog(true);
		_Volley().volleyRequest_GET(
				url+generalIndex+"&n=1&pId="+id, 355,MaterialScienceListActivity.this);
	}
	
	// 解析
	public  void materialBind(String json) {
		// The list is cleared even if the status check below fails, so an error reply leaves it
		// empty.
		material.clear();
		JSONObject returnJson = JSON.parseObject(json);
		// 获取集合
		boolean state = returnJson.getIntValue("status") == 200;
		if (state) {
			// usertype of the last header row, used to filter items below; it stays 0 when the
			// header array is missing or empty.
			int usertyp=0;
			JSONObject dataObject = JSON.parseObject(returnJson
					.getString("data"));
			
			JSONArray dataJSONArray = JSON.parseArray(dataObject
					.getString("data"));
			if (dataJSONArray != null && dataJSONArray.size() > 0) {
				usertyp=0;
				// Each header row overwrites the same text views, so the last row's values are the
				// ones shown; money and count are blanked.
				for (int j = 0; j < dataJSONArray.size(); j++) {
					JSONObject dataItem = JSON.parseObject(dataJSONArray.get(j)
							.toString());
					if (dataItem != null) {
						int  id = dataItem.getIntValue("ID");
						String projectName=dataItem.getString("projectName");
						String  companyname = dataItem.getString("companyname");//公司名称
						String propertyName = dataItem.getString("propertyName");//项目名称
						String floorCode = dataItem.getString("floorCode");//楼层
						int jgclissubmit = dataItem.getIntValue("jgclissubmit");
						 usertyp = dataItem.getIntValue("usertype");
						String roomCode = dataItem.getString("roomCode");//房间编号
						
						//组装成房间名
						title_nameroom_tx.setText(propertyName +floorCode+roomCode);
						sum_money_tx.setText("");
						name_gs_tx.setText(""+companyname);
						sumnum_sum_tx.setText("");
					}
				}
			}
			
			JSONArray itemsJSONArray = JSON.parseArray(dataObject
					.getString("items"));
			
				if (itemsJSONArray != null && itemsJSONArray.size() > 0) {
					for (int i = 0; i < itemsJSONArray.size(); i++) {
						JSONObject itemsObject = JSON.parseObject(itemsJSONArray
								.get(i).toString());
						if (itemsObject != null) {
							int ID=itemsObject.getIntValue("ID");
							int j_status=itemsObject.getIntValue("j_status");
							String J_Spec=itemsObject.getString("J_Spec");
							String j_remark=itemsObject.getString("j_remark");
							String j_cNumber=itemsObject.getString("j_cNumber");
							String j_baseUnit=itemsObject.getString("j_baseUnit");
							int issubmit=itemsObject.getIntValue("issubmit");
							String readstatus=itemsObject.getString("readstatus");
							String isDel=itemsObject.getString("isDel");
							String type=itemsObject.getString("type");
							String toData=itemsObject.getString("toData");
							String j_name=itemsObject.getString("j_name");
							
							// issubmit 1 is kept whatever the type. issubmit 0 or 2 is kept only
							// when type equals usertyp as text, e.g. usertyp 2 keeps type "2" and
							// drops type "1". Any other issubmit value is dropped.
							if((issubmit==0 && type.equals(""+usertyp)) || (issubmit==2 && type.equals(""+usertyp)) || issubmit==1){
								Material m=new  Material(ID, j_status, J_Spec, j_remark, j_cNumber, j_baseUnit, issubmit, readstatus, isDel, toData, j_name,type);
								material.add(m);
							}
						}
					}
				}
		
			// The empty-state image depends on the filtered count, not on the raw size of items.
			if(material.size()==0){
				nocontent_img.setVisibility(View.VISIBLE);
			}else{
				nocontent_img.setVisibility(View.GONE);
			}
			// Only the left tab gets the swipe menu and the delete handler; the other list is
			// hidden so one list shows at a time.
			if(generalIndex==0){
				listView.setVisibility(View.VISIBLE);
				listView.setAdapter(new MaterialAdapter(MaterialScienceListActivity.this, material,
						R.layout.home_material_account_item, 1));
				
				// create a MenuCreator
				 SwipeMenuCreator creator = new SwipeMenuCreator() {
			            @Override
			            public void create(SwipeMenu menu) {
			                // A delete menu is built only for rows whose view type is 0.
			                switch (menu.getViewType()) {
			                case 0:
			                    createMenu(menu);
			                    break;
			                }
			            }
			            // Builds one red item 90dp wide labeled "删除"; it is the only item, so it
			            // arrives as index 0 in onMenuItemClick.
			            private void createMenu(SwipeMenu menu) {
			                // create "delete" item
			            	SwipeMenuItem closeItem = new SwipeMenuItem(
			                        getApplicationContext());
			                // set item background
			            	closeItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
			                            0x3F, 0x25)));
			                // set item width
			            	closeItem.setWidth(dp2px(90));
			                // set item title
			            	closeItem.setTitle("删除");
			                // set item title fontsize
			            	closeItem.setTitleSize(18);
			                // set item title font color
			            	closeItem.setTitleColor(Color.WHITE);
			                // add to menu
			                menu.addMenuItem(closeItem);
			        }};

			        listView.setMenuCreator(creator);
			        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			            @Override
			            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
			               // Valid because the adapter on listView is bound to this same list; the
			               // item is taken before the dialog opens and is used for its ID.
			               final Material rep=material.get(position);
			          
			                switch (index) {
			                case 0:
			                	new ActionSheetDialog(MaterialScienceListActivity.this).builder().setTitle("是否确认删除").setCancelable(false)
				                .setCanceledOnTouchOutside(false)
				                .addSheetItem("确认", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() 
				                {
				                            @Override
				                            public void onClick(int which) {
				                            	// The request goes out with tag 732, and the row is
				                            	// removed from the list at once, without waiting for
				                            	// the reply, and the list is rebound to the shortened
				                            	// list. onSuccess treats every tag other than 355 as
				                            	// this delete reply. On status 200 it rebinds the
				                            	// adapter to the already shortened list again.
				                            	_Volley().volleyRequest_GET("/mobileHandle/materialapply/jiaGoodsList.ashx?action=delcl&clId="+rep.getID(), 732,
				                            			MaterialScienceListActivity.this);
				                            	material.remove(position);
				                            	listView.setAdapter(new MaterialAdapter(MaterialScienceListActivity.this, material,
				                            			R.layout.home_material_account_item, 1));
				                           }
				                 }).show();
				               
			                    break;
			                }
			                return false;
			            }
			        });
			      //列表item监听
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// Opens the detail screen with the flow id and the item's own ID and
							// type.
							Material mate=material.get(position);
							Intent i = new Intent(
							MaterialScienceListActivity.this, MateMaterialDetailsActivity.class);
							Bundle mateDetails = new Bundle();
							// Qualified because the onItemClick parameter named id shadows the
							// activity field.
							mateDetails.putInt("id", MaterialScienceListActivity.this.id);
							mateDetails.putInt("ID", mate.getID());
							mateDetails.putString("type", mate.getType());
							i.putExtra("data", mateDetails);
							startActivity(i);
				
						}
					});
				gencenter_list.setVisibility(View.GONE);
			}else if(generalIndex==1){
				// The right tab's list shows the same filtered items and opens the same detail
				// screen, with no delete menu.
				gencenter_list.setVisibility(View.VISIBLE);
				gencenter_list.setAdapter(new MaterialAdapter(MaterialScienceListActivity.this, material,
						R.layout.home_material_account_item, 1));
				
				gencenter_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Material mate=material.get(position);
						Intent i = new Intent(
								MaterialScienceListActivity.this, MateMaterialDetailsActivity.class);
						Bundle mateDetails = new Bundle();
						mateDetails.putInt("id", MaterialScienceListActivity.this.id);
						mateDetails.putInt("ID", mate.getID());
						mateDetails.putString("type", mate.getType());
						i.putExtra("data", mateDetails);
						startActivity(i);
					}
				});
				
				listView.setVisibility(View.GONE);
			}
			
			// Paging totals are read from the reply, but nothing here pages the list.
			int count = dataObject.getIntValue("totalsize");
			int totalnum = dataObject.getIntValue("pageCount");

		} else {
			DialogBox.alert(MaterialScienceListActivity.this,
					returnJson.getString("msg"));
		}
	}
	/**
	 * Converts dp to pixels with the display density and truncates, e.g. 90dp at density 2.0 gives
	 * 180px.
	 */
	private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }
	//物资
	private class Material {
		/**
		 * One filtered item from the "items" array; ID and type are passed to the detail screen,
		 * and the rest fill the row views.
		 */
		private int ID;
		private int j_status;
		private String J_Spec;
		private String j_remark;
		private String j_cNumber;
		private String j_baseUnit;
		private int issubmit;
		private String readstatus;
		private String isDel;
		private String toData;
		private String j_name;
		private String type;

		public String getType() {
			return type;
		}

		public int getID() {
			return ID;
		}

		public void setID(int iD) {
			ID = iD;
		}

		public int getJ_status() {
			return j_status;
		}

		public void setJ_status(int j_status) {
			this.j_status = j_status;
		}

		public String getJ_Spec() {
			return J_Spec;
		}

		public void setJ_Spec(String j_Spec) {
			J_Spec = j_Spec;
		}

		public String getJ_remark() {
			return j_remark;
		}

		public void setJ_remark(String j_remark) {
			this.j_remark = j_remark;
		}

		public String getJ_cNumber() {
			return j_cNumber;
		}

		public void setJ_cNumber(String j_cNumber) {
			this.j_cNumber = j_cNumber;
		}

		public String getJ_baseUnit() {
			return j_baseUnit;
		}

		public void setJ_baseUnit(String j_baseUnit) {
			this.j_baseUnit = j_baseUnit;
		}

		public int getIssubmit() {
			return issubmit;
		}

		public void setIssubmit(int issubmit) {
			this.issubmit = issubmit;
		}

		public String getReadstatus() {
			return readstatus;
		}

		public void setReadstatus(String readstatus) {
			this.readstatus = readstatus;
		}

		public String getIsDel() {
			return isDel;
		}

		public void setIsDel(String isDel) {
			this.isDel = isDel;
		}

		public String getToData() {
			return toData;
		}

		public void setToData(String toData) {
			this.toData = toData;
		}

		public String getJ_name() {
			return j_name;
		}

		public void setJ_name(String j_name) {
			this.j_name = j_name;
		}

		/**
		 * All twelve values are positional and most are Strings, so a call must keep this exact
		 * order or fields end up swapped without any error.
		 */
		public Material(int iD, int j_status, String j_Spec, String j_remark,
				String j_cNumber, String j_baseUnit, int issubmit,
				String readstatus, String isDel, String toData, String j_name,
				String type) {
			super();
			ID = iD;
			this.j_status = j_status;
			J_Spec = j_Spec;
			this.j_remark = j_remark;
			this.j_cNumber = j_cNumber;
			this.j_baseUnit = j_baseUnit;
			this.issubmit = issubmit;
			this.readstatus = readstatus;
			this.isDel = isDel;
			this.toData = toData;
			this.j_name = j_name;
			this.type = type;
		}
		
		
	}
	/**
	 * Holds the list it is given rather than a copy, so any change to material shows only once the
	 * adapter is rebound or redrawn.
	 */
	private class MaterialAdapter extends BaseAdapter {

		private Context mContext;

		private List<Material> billof;

		private int resourceId;

		private Resources resources;
		private LayoutInflater inflater;
		/**
		 * Rows are filled only when this is 1, and every construction in this class passes 1.
		 */
		private int num;

		public MaterialAdapter(Context context, List<Material> billof,
				int textViewResourceId,int num) {
			mContext = context;
			this.billof = billof;
			this.resourceId = textViewResourceId;
			this.resources = mContext.getResources();
			this.num=num;
	        inflater = (LayoutInflater) context
	                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return billof.size();
		}

		@Override
		public Object getItem(int position) {
			return billof.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position is used as the id, so ids shift after a row is removed.
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return 1;
		}

		@Override
		public int getItemViewType(int position) {
			// position % 1 is 0 for every position, which matches the single view type and makes
			// the menu creator give every row its delete item.
			return position % 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			TextView yunbi_name;

			// 数量
			TextView yunbi_sum;
			// 规格
			TextView add_yunbi;
			// 时间
			TextView yunbi_time;
			// 提示图片
			ImageView tishi_img;

			Material mter = (Material) getItem(position); 
			ViewHolder viewHolder;
			// A new row is inflated once and its views are cached in a ViewHolder tag, so a
			// recycled row skips the findViewById calls.
			if (convertView == null) {
				convertView = inflater.inflate(resourceId, null);
				yunbi_name = (TextView) convertView.findViewById(R.id.yunbi_name);
				yunbi_sum = (TextView) convertView.findViewById(R.id.yunbi_sum);
				add_yunbi = (TextView) convertView.findViewById(R.id.add_yunbi);
				yunbi_time = (TextView) convertView.findViewById(R.id.yunbi_time);
				tishi_img= (ImageView) convertView.findViewById(R.id.tishi_img);
				viewHolder = new ViewHolder(yunbi_name, yunbi_sum, add_yunbi,
						yunbi_time,tishi_img );
				convertView.setTag(viewHolder);
				

			} else {
				viewHolder = (ViewHolder) convertView.getTag();
				yunbi_name= viewHolder.yunbi_name;
				yunbi_sum = viewHolder.yunbi_sum;
				add_yunbi = viewHolder.add_yunbi;
				yunbi_time = viewHolder.yunbi_time;
				tishi_img = viewHolder.tishi_img;
			}

			if(num==1){
				// 材料名称
				yunbi_name.setText(mter.getJ_name());
				// 数量
				yunbi_sum.setText(mter.getJ_cNumber()+mter.getJ_baseUnit());
				// 规格
				add_yunbi.setText("规格:  "+mter.getJ_Spec());
				// 时间
				yunbi_time.setText(mter.getToData());
				// issubmit 1 with j_status 1 shows the qc image, issubmit 2 shows the bh image,
				// and anything else hides it. The explicit GONE is needed because a recycled row
				// keeps its last visibility.
				if(mter.getIssubmit()==1 && mter.getJ_status()==1){
					tishi_img.setVisibility(View.VISIBLE);
					tishi_img.setImageResource(R.drawable.qc);
				}else if(mter.getIssubmit()==2){
					tishi_img.setImageResource(R.drawable.bh);
					tishi_img.setVisibility(View.VISIBLE);
				}else{
					tishi_img.setVisibility(View.GONE);
				}
						
			}
			

			return convertView;
		}
		/**
		 * Caches the five child views of one row so a recycled row can be filled without looking
		 * them up again.
		 */
		class ViewHolder {
			TextView yunbi_name;
			TextView yunbi_sum;
			TextView add_yunbi;
			TextView yunbi_time;
			ImageView tishi_img;

			public ViewHolder(TextView yunbi_name, TextView yunbi_sum,
					TextView add_yunbi, TextView yunbi_time,
					ImageView tishi_img) {
				super();
				this.yunbi_name = yunbi_name;
				this.yunbi_sum = yunbi_sum;
				this.add_yunbi = add_yunbi;
				this.yunbi_time = yunbi_time;
				this.tishi_img = tishi_img;

			}

		}
	}
}
