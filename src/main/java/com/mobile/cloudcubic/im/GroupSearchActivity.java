/*
 * Shows a searchable, letter-indexed list of chat groups and lets the user open a group or go on
 * to create one. On start it asks the server for recommended groups, and each search replaces the
 * list with the matching groups. Every GET is tagged with LIST_CODE or CREATE_CODE, and onSuccess
 * routes the reply by that code to Bind or gradeBind. Bind parses the rows into GroupModel
 * objects, initSort turns them into SortModel entries sorted by pinyin, and a tap on a row hands
 * that SortModel to AddGroupActivity under the key field.
 */
package com.mobile.cloudcubic.im;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.entity.GroupModel;
import com.mobile.cloudcubic.im.sort.CharacterParser;
import com.mobile.cloudcubic.im.sort.PinyinComparator;
import com.mobile.cloudcubic.im.sort.SideBar;
import com.mobile.cloudcubic.im.sort.SortAdapter;
import com.mobile.cloudcubic.im.sort.SortModel;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.SearchView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 好友--查找群
 */
public class GroupSearchActivity extends BaseActivity {
	private SearchView searchView;
	private ListView group_list;
	private final int LIST_CODE = 291; // 获取群组列表
	private TextView pic_text;
	private SideBar sideBar;
	private TextView dialog;
	private SortAdapter adapter;
	private CharacterParser characterParser;
	/**
	 * Sorted rows behind the adapter; item clicks index straight into this list, so it must stay
	 * the same list the adapter was built on.
	 */
	private List<SortModel> SourceDateList;
	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private PinyinComparator pinyinComparator;
	/**
	 * Rebuilt as an empty list at the start of each Bind call, before the reply is parsed.
	 */
	private List<GroupModel> GroupModellist;
	private final int CREATE_CODE = 292; // 判断用户是否可以创建群聊
	/**
	 * Bundle key under which the tapped SortModel is passed to AddGroupActivity.
	 */
	public static String key = "cloud";

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.im_groupsearch_main);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		searchView = (SearchView) findViewById(R.id.search_view);
		searchView.setHint("请输入群组名称");
		searchView.setHintImage(R.drawable.serach2);
		pic_text = (TextView) findViewById(R.id.mpic_showbao);
		sideBar = (SideBar) findViewById(R.id.sidrbarr);
		group_list = (ListView) findViewById(R.id.groupsear_list);
		setOperationContent("创建");
		SharedPreferences mDate = getSharedPreferences("cloudiomain", MODE_PRIVATE);
		boolean isdio = mDate.getBoolean("isdio", false);
		// The loading state is turned off again in onSuccess or onFailure once the request
		// returns.
		setLoadingDiaLog(true);
		if (isdio) {
			String url1 = Utils.getHost() + "/mobileHandle/friends/cgroup.ashx"
					+ "?action=getgroups" + "&type=recommend";
			initData(url1);
		} else {
			String url1 = Utils.getHost()
					+ "/mobileHandle/friends/cgroup.ashx"
					+ "?action=getgroups" + "&type=recommend";
			initData(url1);
		}
		searchView.setOnSearchClick(new SearchView.onSearch() {

			@Override
			public void startSearch(String editcon) {
				// Any "&keyword=" text is removed from the input before it is encoded and appended
				// as the strvalue parameter.
				editcon = editcon.replace("&keyword=", "");
				// If encoding fails, the unencoded text is appended as it is.
				try {
					editcon = URLEncoder.encode(editcon, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				String url = Utils.getHost()
						+ "/mobileHandle/friends/cgroup.ashx"
						+ "?action=selectgroups" + "&&strvalue=" + editcon;
				// Uses LIST_CODE, so search results replace the current list through Bind in the
				// same way as the initial load.
				initData(url);
			}
		});
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {
		String url = Utils.getHost() + "/mobileHandle/financial/myyunbi.ashx"
				+ "?action=myrecord";
		// The reply comes back tagged CREATE_CODE and is handled by gradeBind.
		initData1(url);
	}

	@Override
	public void onSuccess(String result, int what) {
		setLoadingDiaLog(false);
		// Replies are told apart only by the request code passed to _Volley(); a reply with any
		// other code only hides the loading state.
		if (what == LIST_CODE) {
			Bind(result);
		} else if (what == CREATE_CODE) {
			gradeBind(result);
		}
	}

	@Override
	public void onFailure(Object error, int what) {
		setLoadingDiaLog(false);
		Config.setRequestFailure(this, error);
	}

	/**
	 * 初始化排序、侧边栏和列表
	 * 
	 * @param GroupModellist
	 */
	private void initSort(List<GroupModel> GroupModellist) {

		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();
		// Runs again on every successful list reply, so the comparator, listeners and adapter are
		// recreated each time and the adapter is replaced rather than updated.
		pinyinComparator = new PinyinComparator();
		dialog = (TextView) findViewById(R.id.dialogg);
		sideBar.setTextView(dialog);

		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				// -1 means no row has that letter, so the list keeps its current scroll position.
				if (position != -1) {
					group_list.setSelection(position);
				}

			}
		});
		group_list
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The position maps directly into SourceDateList because the adapter was
						// built on that same sorted list.
						SortModel mod = SourceDateList
								.get(position);
						Bundle bundle = new Bundle();
						bundle.putSerializable(key, mod);
						Intent intent = new Intent();
						intent.setClass(GroupSearchActivity.this,
								AddGroupActivity.class);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				});
		// The list is sorted in place and the adapter is then built on that same list object.
		SourceDateList = filledData(GroupModellist);
		// 根据a-z进行排序源数据
		Collections.sort(SourceDateList, pinyinComparator);
		adapter = new SortAdapter(GroupSearchActivity.this, SourceDateList);
		group_list.setAdapter(adapter);

	}

	/**
	 * 为ListView填充数据
	 * 
	 * @param _group
	 * @return
	 */
	private List<SortModel> filledData(List<GroupModel> _group) {
		// Copies each GroupModel field into a new SortModel, storing the group name both as name
		// and as groupname, then derives the index letter.
		List<SortModel> mSortList = new ArrayList<SortModel>();
		for (int i = 0; i < _group.size(); i++) {
			SortModel sortModel = new SortModel();
			sortModel.setcreat_datetime(_group.get(i).getcreat_datetime());
			sortModel.setcreate_user_id(_group.get(i).getcreate_user_id());
			sortModel.setgroupid(_group.get(i).getgroupid());
			sortModel.setintroduce(_group.get(i).getintroduce());
			sortModel.setmax_number(_group.get(i).getmax_number());
			sortModel.setname(_group.get(i).getname());
			sortModel.setgroupname(_group.get(i).getname());
			sortModel.setnumber(_group.get(i).getnumber());
			sortModel.setportrait(_group.get(i).getportrait());
			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(_group.get(i).getname());
			// Takes the first pinyin character in upper case: pinyin starting with "zhang" gives
			// "Z", while a name starting with the digit "8" gives "8" and lands under "#" below.
			// An empty pinyin string would make substring throw.
			String sortString = pinyin.substring(0, 1).toUpperCase();

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}

			mSortList.add(sortModel);
		}
		return mSortList;

	}

	/**
	 * 加载群组列表
	 */
	private void initData(String url) {

		setLoadingDiaLog(true);
		// The reply reaches onSuccess with LIST_CODE and is handled by Bind.
		_Volley().volleyStringRequest_GET(url, LIST_CODE, this);
	}

	/**
	 * 请求是否可以创建群聊
	 */
	private void initData1(String url) {

		setLoadingDiaLog(true);
		_Volley().volleyStringRequest_GET(url, CREATE_CODE, this);
	}

	/**
	 * 判断用户是否可以创建群聊
	 */
	public void gradeBind(String result) {
		JSONObject jsonObject = Utils.jsonIsTrue(result);
		int status = jsonObject.getIntValue("status");
		String msg = jsonObject.getString("msg");
		// Status 200 opens CreateGroupActivity; any other status shows the server's msg in an
		// alert.
		if (status == 200) {
			String count = jsonObject.getString("grade");

			Integer.valueOf(count);

			Intent mInte = new Intent(GroupSearchActivity.this,
					CreateGroupActivity.class);
			startActivity(mInte);

		} else {
			DialogBox.alert(this, msg);
		}
	}

	public void Bind(String result) {

		JSONObject jsonObject = Utils.jsonIsTrue(result);

		GroupModellist = new ArrayList<>();
		int status = jsonObject.getIntValue("status");
		String msg = jsonObject.getString("msg");
		if (status == 200) {
			JSONArray jsonArray = jsonObject.getJSONArray("rows");
			// A missing or empty rows array leaves GroupModellist empty, and the size check
			// further down handles that case.
			if (jsonArray != null && jsonArray.size() > 0) {

				for (int i = 0; i < jsonArray.size(); i++) {
					JSONObject postListObject = JSON.parseObject(jsonArray.get(
							i).toString());
					GroupModel pModel = new GroupModel();
					pModel.setcreat_datetime(postListObject
							.getString("creat_datetime"));
					pModel.setcreate_user_id(postListObject
							.getString("create_user_id"));
					Log.d("etString", "" + postListObject.getString("id"));
					pModel.setgroupid(postListObject.getString("id"));
					pModel.setintroduce(postListObject.getString("introduce"));
					pModel.setmax_number(postListObject.getString("max_number"));
					pModel.setname(postListObject.getString("name"));
					pModel.setnumber(postListObject.getString("number"));
					Log.d("sonp", postListObject.getString("portrait") + "11");

					
					// 下载图片的url
					if (!"".equals(postListObject.getString("portrait")) && postListObject.getString("portrait") != null) {
						pModel.setportrait(postListObject.getString("portrait"));
					} else {
						pModel.setportrait(Utils.getHost() + "/images/defaultgroupportrait.png");
					}
					GroupModellist.add(pModel);

				}
				if (GroupModellist.size() > 0) {
					initSort(GroupModellist);
				}
			}
			// With no groups, initSort still runs on the empty list, so a search with no matches
			// clears the previous results instead of leaving them on screen.
			if (GroupModellist.size() == 0) {
				initSort(GroupModellist);
			}
			// With fewer than 20 groups the side bar is hidden, otherwise it is shown.
			if (GroupModellist.size() < 20) {
				sideBar.setVisibility(View.GONE);
			} else {
				sideBar.setVisibility(View.VISIBLE);
			}
		} else {
			// A non-200 status keeps whatever list is already shown and only displays msg.
			DialogBox.alert(this, msg);
		}
	}

	@Override
	protected String setTitleString() {
		return "查找群组";
	}
}
