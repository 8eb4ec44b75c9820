/*
 * Lets the user choose which modules appear in a personal grid. The list shows every available
 * module in groups, and each module is flagged as selected or not. The drag grid shows the chosen
 * modules. Adding a module appends it to modulars and flies a snapshot toward the grid. Deleting
 * one swaps in a transparent placeholder, shrinks a snapshot in place and drops the item when the
 * animation ends. The edit mode string "A" or "C" is pushed into both adapters, and isMove blocks
 * taps while an animation runs; the complete button posts the chosen ids, serializes the list to a
 * per-user file and sets a preferences flag.
 */
package com.mobile.cloudcubic.fragment.decoration;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.entity.Home;
import com.mobile.cloudcubic.entity.HomeModular;
import com.mobile.cloudcubic.fragment.decoration.adapter.DecorationHomeModularAdapter;
import com.mobile.cloudcubic.fragment.decoration.adapter.DecorationMineModularAdapter;
import com.mobile.cloudcubic.home.AllHomeIntentEntityUtils;
import com.mobile.cloudcubic.home.customer.addcustom.CustomerDefinedAddActivity;
import com.mobile.cloudcubic.network.HttpClientManager;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ParameUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.DragGrid;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Map;

public class DecorationAllApplicationActivity extends BaseActivity implements View.OnClickListener{
	private ListViewScroll homeList;
	private Button mCompleteBtn;
	/**
	 * Groups of available modules. Each group holds parallel arrays indexed by slot (minePicName,
	 * isSelect, dataCount), and isSelect[k] is 1 when that slot's name appears in modulars.
	 */
	private ArrayList<Home> homeModular;
	/**
	 * Modules currently in the user's grid, in display order. This order is the dataIds order that
	 * save() posts.
	 */
	private ArrayList<HomeModular> modulars;
	private DecorationHomeModularAdapter adapter;
	private DecorationMineModularAdapter mineAdapter;
	private DragGrid homeall_grid;
	/**
	 * Edit mode string passed to both adapters: "A" shows the complete button and "C" restores the
	 * operation label. The field is static, so it outlives this activity and is reset in onCreate.
	 */
	public static String  IsLongClick = "C";
	/**
	 * Comes from the "client" intent extra and is 0 when absent. It is handed to the list adapter
	 * and to navigation on grid taps.
	 */
	private int clientStatus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		clientStatus = getIntent().getIntExtra("client", 0);
		homeModular = (ArrayList<Home>) getIntent().getSerializableExtra("modular_home");
		modulars = (ArrayList<HomeModular>) getIntent().getSerializableExtra("modular");

		homeList = (ListViewScroll) findViewById(R.id.gencenter_list);
		mCompleteBtn = (Button) findViewById(R.id.complete_btn);
		homeall_grid = (DragGrid) findViewById(R.id.homeall_grid);
		mCompleteBtn.setOnClickListener(this);

		setOperationContent("管理");

		//上一个界面没有成功获取mine 列表，提示并退出
		if(modulars == null){
			ToastUtils.showShortCenterToast(this,"模块管理失败，请尝试重新打开软件");
			finish();
			return;
		}

		//去除列表最后的空item
		modulars.remove(modulars.size()-1);

		//重置所有模块的选中状态
		for(int i=0;i<homeModular.size();i++){
			// Each group gets a fresh flag array sized to its slot count, so flags from an earlier
			// visit are dropped before the loop below rebuilds them.
			homeModular.get(i).isSelect = new int[homeModular.get(i).getMinePicName().length];
			for(int j=0;j<homeModular.get(i).getMinePicName().length;j++){
				homeModular.get(i).isSelect[j] = 0;
			}
		}

		// Flags every slot whose name matches a grid module. Matching is by name, so slots in two
		// groups that share a name are both flagged.
		for(int i=0;i<modulars.size();i++){
			for(int j=0;j<homeModular.size();j++){
				for(int k=0;k<homeModular.get(j).getMinePicName().length;k++){
					if(homeModular.get(j).getMinePicName()[k].equals(modulars.get(i).name)){
						homeModular.get(j).isSelect[k] = 1;
					}
				}
			}
		}

		adapter = new DecorationHomeModularAdapter(this,homeModular,R.layout.home_all_minemodular_item,clientStatus);
		homeList.setAdapter(adapter);

		adapter.setOnClick(new DecorationHomeModularAdapter.IsClickAdd() {

			@Override
			public void click(int ids, int dataIds, String menucode, String name, String pics,int posit, int posi, View v) {
				// Taps are ignored while isMove is set. It is raised when a delete is accepted or
				// in onAnimationStart, and cleared in onAnimationEnd of either animation.
				if (isMove) return;
				// getView snapshots the tapped cell, and it is this snapshot that flies, not the
				// cell itself.
				ImageView iamge = getView(v);
				if(iamge!=null){
					TextView text_sudo_item = (TextView) v.findViewById(R.id.text_sudo_item);
					int[] startLocation=new int[2];
					text_sudo_item.getLocationInWindow(startLocation);
					// The module is flagged and appended immediately. The grid shows it once the
					// fly animation ends, or at once when the delayed animation cannot start.
					homeModular.get(posi).isSelect[posit] = 1;
					HomeModular modular = new HomeModular();
					modular.ids = ids;
					// dataCount is read from the group's array at the same slot index as the flag,
					// which keeps the two aligned.
					modular.dataCount = homeModular.get(posi).dataCount[posit];
					modular.dataIds = dataIds;
					modular.name = name;
					modular.menucode = menucode;
					modular.iconStr = pics;
					modulars.add(modular);
					//新添加了一个
					if(modulars.size() == 1){
						// With only the new module in the list there is no earlier grid cell to
						// aim at, so a fixed target is passed and MoveAnim replaces both of its
						// coordinates. For example, on a 1080 px width, 1000 is past 0.6 × 1080 =
						// 648, so x becomes 25.
						MoveAnim(iamge,startLocation,new int[]{1000,116});
					}else{
						final ImageView moveImageView = iamge;
						final int[] startLocationTemp = startLocation;
						//延迟执行动画
						new Handler().postDelayed(new Runnable() {
							public void run() {
								try {
									int[] endLocationTemp = new int[2];
									// The grid has not been given the new module yet. The last
									// visible child is therefore the previous last cell, and its
									// window position becomes the target.
									homeall_grid.getChildAt(homeall_grid.getLastVisiblePosition()-homeall_grid.getFirstVisiblePosition()).getLocationInWindow(endLocationTemp);
									MoveAnim(moveImageView, startLocationTemp, endLocationTemp);
								}catch (Exception e){
									// If the lookup or the animation throws, the grid is refreshed
									// directly so the added module still appears, without
									// animation.
									mineAdapter.setList(modulars);
									mineAdapter.setLong(IsLongClick);
									mineAdapter.notifyDataSetChanged();
								}
							}
						}, 50);
					}
				}
			}

			@Override
			public void IsLong(String isChange) {
				// Called by the list adapter when its edit mode changes. The new mode is pushed to
				// the grid adapter and the header is updated to match.
				IsLongClick = isChange;
				mineAdapter.setList(modulars);
				mineAdapter.setLong(IsLongClick);
				mineAdapter.notifyDataSetChanged();
				if(IsLongClick.equals("A")){
					mCompleteBtn.setVisibility(View.VISIBLE);
					setOperationContent("");
				}else{
					setOperationContent("管理");
				}
			}
		});

		// Reset here because the field is static and may still hold "A" from an earlier instance.
		IsLongClick = "C";
		mineAdapter = new DecorationMineModularAdapter(this,R.layout.home_all_modular_item);
		mineAdapter.setList(modulars);
		mineAdapter.setLong(IsLongClick);
		homeall_grid.setAdapter(mineAdapter);

		mineAdapter.setOnClick(new DecorationMineModularAdapter.MineModularClick() {
			@Override
			public void click(int position) {
				// position indexes modulars directly, which is the same list the grid adapter was
				// given.
				HomeModular modular = modulars.get(position);
				AllHomeIntentEntityUtils.goToIntent(DecorationAllApplicationActivity.this,modular.menucode,modular.name,clientStatus,false,modular.dataCount);
			}

			@Override
			public void DeleteClick(final int position) {
				// This check runs before the isMove check, so the last-module message shows even
				// during an animation.
				if(modulars.size()==1){
					ToastUtils.showShortCenterToast(DecorationAllApplicationActivity.this,"至少保留一个模块");
					return;
				}
				if(isMove) return;
				// Clears the flag of every slot whose name matches the module being removed. The
				// list then shows it as addable again once ScaleAnim's end refreshes it.
				for(int i=0;i<homeModular.size();i++){
					for(int j=0;j<homeModular.get(i).getMinePicName().length;j++){
						if(homeModular.get(i).getMinePicName()[j].equals(modulars.get(position).name)){
							homeModular.get(i).isSelect[j] = 0;
						}
					}
				}

				HomeModular modular = new HomeModular();
				modular.name = "";
				modular.iconStr = "transparent";
				modular.pics = R.drawable.transparent ;
				// The placeholder keeps the cell occupied and the positions unchanged until
				// ScaleAnim's end removes index position. Removing now would shift later cells
				// under the animation.
				modulars.set(position,modular);
				mineAdapter.notifyDataSetChanged();
				// Child indexes are relative to the first visible position; for example, position
				// 9 with first visible 4 is child 5.
				final View itemView = homeall_grid.getChildAt(position-homeall_grid.getFirstVisiblePosition());
				final ImageView moveImageView = getView(itemView);
				if(moveImageView!=null){
					RelativeLayout relative = (RelativeLayout)itemView.findViewById(R.id.home_item_rela);
					final int[] startLocation=new int[2];
					relative.getLocationInWindow(startLocation);
					// endLocation is the same array as startLocation, so the snapshot shrinks in
					// place.
					final int[] endLocation = startLocation;
					// Raised before the post, so any add or delete arriving in the 50 ms gap is
					// ignored.
					isMove = true;
					//延迟执行动画
					new Handler().postDelayed(new Runnable() {
						public void run() {
							try {
								ScaleAnim(moveImageView,startLocation,endLocation,position);
							}catch (Exception e){
								// Only onAnimationEnd clears the flag otherwise, so without this
								// reset every later tap would stay blocked.
								isMove = false;
							}
						}
					}, 50);
				}
			}

			@Override
			public void IsClickc(String isChange) {
				// Works like IsLong, but also pushes the mode into the list adapter and refreshes
				// it.
				IsLongClick = isChange;
				mineAdapter.setList(modulars);
				mineAdapter.setLong(IsLongClick);
				adapter.setLong(isChange);
				adapter.notifyDataSetChanged();
				if(IsLongClick.equals("A")){
					mCompleteBtn.setVisibility(View.VISIBLE);
					setOperationContent("");
				}else{
					setOperationContent("管理");
				}
			}

			@Override
			public void getList(ArrayList<HomeModular> listss) {
				// Adopts the list the grid adapter hands back, so later saves, taps and deletes
				// use its order.
				modulars = listss;
				mineAdapter.setList(modulars);
				mineAdapter.setLong(IsLongClick);
				mineAdapter.notifyDataSetChanged();
			}
		});

	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_all_main);
	}

	@Override
	protected String setTitleString() {
		return "全部应用";
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {
		// The title bar's operation action switches both adapters into mode "A" and shows the
		// complete button.
		mCompleteBtn.setVisibility(View.VISIBLE);
		setOperationContent("");
		IsLongClick = "A";
		mineAdapter.setList(modulars);
		mineAdapter.setLong("A");
		mineAdapter.notifyDataSetChanged();
		adapter.setLong("A");
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.complete_btn:
				// Leaves edit mode for both adapters, then persists the current modulars order.
				mCompleteBtn.setVisibility(View.GONE);
				setOperationContent("管理");
				IsLongClick = "C";
				mineAdapter.setList(modulars);
				mineAdapter.setLong("C");
				mineAdapter.notifyDataSetChanged();
				adapter.setLong("C");
				adapter.notifyDataSetChanged();
				save();
				// ISHOMEMODULAR and the "modular" preference are set right after save() sends its
				// request, without waiting for the server reply.
				Utils.ISHOMEMODULAR = 1;
				// The preferences file name is per user, and commit() writes synchronously.
				SharedPreferences.Editor editor = getSharedPreferences("cloudeemodular" + Utils.getUsername(DecorationAllApplicationActivity.this), Context.MODE_PRIVATE).edit();
				editor.putString("modular", "true");
				editor.commit();
				break;
		}
	}

	@Override
	public void onSuccess(String jsonString, int reqCode) {
		setLoadingDiaLog(false);
		switch (reqCode){
			// This is the reply to save(). The server's msg is shown whatever the status.
			case 732:
				JSONObject jsonObject = Utils.jsonIsTrue(jsonString);
				if(jsonObject.getIntValue("status") == 200){
					ToastUtils.showShortCenterToast(this,jsonObject.getString("msg"));
				}else{
					ToastUtils.showShortCenterToast(this,jsonObject.getString("msg"));
				}
				break;
			case 5414:
				JSONObject json = Utils.jsonIsTrue(jsonString);
				// A non-200 status shows the message in a dialog and opens nothing.
				if(json.getIntValue("status") != 200){
					DialogBox.alert(DecorationAllApplicationActivity.this, json.getString("msg"));//显示提示控件
					return;
				}

				// The title extra is passed on only when it is non-empty.
				if(!TextUtils.isEmpty(json.getString("title"))){
					startActivity(new Intent(DecorationAllApplicationActivity.this, CustomerDefinedAddActivity.class).putExtra("title",json.getString("title")));
				}else{
					startActivity(new Intent(DecorationAllApplicationActivity.this, CustomerDefinedAddActivity.class));
				}

				break;
		}
	}

	@Override
	public void onFailure(Object t, int reqCode) {
		// Any failed request clears the loading dialog and shows one generic message.
		setLoadingDiaLog(false);
		ToastUtils.showShortCenterToast(this, Config.RequestFailure);
	}

	/**
	 * 位移动画
	 */
	private boolean isMove = false;
	private void MoveAnim(View moveView, int[] startLocation, int[] endLocation) {
		// end_Location is the caller's own array, so the overwritten target is visible to the
		// caller as well.
		final int[] start_Location = startLocation;
		final int[] end_Location = endLocation;
		int moveViewLocation[] = new int[2] ;
		moveView.getLocationInWindow(moveViewLocation);
		final View mMoveView = getMoveView(getMoveViewGroup(), moveView, moveViewLocation);
		// Target x is chosen by band of the width from DynamicView. For example, with width 1000,
		// an x below 100 becomes 350, one below 600 becomes 700, and anything else becomes 25.
		if(end_Location[0]<(int)(DynamicView.dynamicWidth(DecorationAllApplicationActivity.this)*0.1)){
			end_Location[0] = (int) (DynamicView.dynamicWidth(DecorationAllApplicationActivity.this)*0.35);
		}else if(end_Location[0]<(int)(DynamicView.dynamicWidth(DecorationAllApplicationActivity.this)*0.6)){
			end_Location[0] = (int) (DynamicView.dynamicWidth(DecorationAllApplicationActivity.this)*0.7);
		}else{
			end_Location[0] = 25;
		}

		// The y target is always replaced by a point 580 px above the start, so the passed y is
		// never used.
		end_Location[1] = start_Location[1]-580;
		// The movement and a shrink from 1.4x to zero about the centre run together for 300 ms.
		// With fillAfter false, nothing of the end state is kept.
		TranslateAnimation transAnim = new TranslateAnimation(start_Location[0], end_Location[0], start_Location[1], end_Location[1]);
		transAnim.setDuration(300);
		transAnim.scaleCurrentDuration(1f);
		ScaleAnimation scaleAnim = new ScaleAnimation(1.4f, 0.0f, 1.4f, 0.0f, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
		scaleAnim.setDuration(300);
		AnimationSet set = new AnimationSet(true);
		set.setFillAfter(false);
		set.addAnimation(scaleAnim);
		set.addAnimation(transAnim);
		mMoveView.startAnimation(set);
		set.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {
				isMove = true;
			}
			@Override
			public void onAnimationRepeat(Animation arg0) {
			}
			@Override
			public void onAnimationEnd(Animation arg0) {
				// Only now does the grid receive the list containing the new module, so it appears
				// as the snapshot vanishes.
				mineAdapter.setList(modulars);
				mineAdapter.setLong(IsLongClick);
				mineAdapter.notifyDataSetChanged();
				isMove = false;
				// The snapshot is hidden and then its wrapping layer is taken off the decor view.
				mMoveView.setVisibility(View.GONE);
				removeMoveLayer(mMoveView);
			}
		});
	}

	/**
	 * 原地缩放动画
	 */
	private void ScaleAnim(View moveView, int[] startLocation, int[] endLocation,final int position) {
		final int[] start_Location = startLocation;
		int moveViewLocation[] = new int[2] ;
		moveView.getLocationInWindow(moveViewLocation);
		final View mMoveView = getMoveView(getMoveViewGroup(), moveView, moveViewLocation);
		// The from and to points are equal, so there is no movement and only the shrink shows.
		TranslateAnimation transAnim = new TranslateAnimation(start_Location[0], start_Location[0], start_Location[1], start_Location[1]);
		transAnim.setDuration(300);
		transAnim.scaleCurrentDuration(1f);
		ScaleAnimation scaleAnim = new ScaleAnimation(1.4f, 0.0f, 1.4f, 0.0f, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
		scaleAnim.setDuration(300);
		AnimationSet set = new AnimationSet(true);
		set.setFillAfter(false);
		set.addAnimation(scaleAnim);
		set.addAnimation(transAnim);
		mMoveView.startAnimation(set);
		set.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {
				isMove = true;
			}
			@Override
			public void onAnimationRepeat(Animation arg0) {
			}
			@Override
			public void onAnimationEnd(Animation arg0) {
				// position is the placeholder's index from DeleteClick, and removing it shifts
				// later cells up. The list adapter is notified so the flags cleared there become
				// visible.
				modulars.remove(position);
				adapter.notifyDataSetChanged();
				mineAdapter.setList(modulars);
				mineAdapter.setLong(IsLongClick);
				mineAdapter.notifyDataSetChanged();
				isMove = false;
				mMoveView.setVisibility(View.GONE);
				removeMoveLayer(mMoveView);
			}
		});
	}

	private void removeMoveLayer(final View moveView) {
		final ViewGroup decor = (ViewGroup) getWindow().getDecorView();
		decor.post(new Runnable() {
			public void run() {
				// Removes the moving view's parent, which is the full-size layer added by
				// getMoveViewGroup. The removal is posted so the hierarchy changes after the
				// running animation callback returns.
				decor.removeView((View) moveView.getParent());
			}
		});
	}

	/**
	 * 创建移动的ITEM对应的ViewGroup布局容器
	 */
	private ViewGroup getMoveViewGroup() {
		// Each call adds a new full-size LinearLayout on top of the decor view, and
		// removeMoveLayer takes it off again.
		ViewGroup moveViewGroup = (ViewGroup) getWindow().getDecorView();
		LinearLayout moveLinearLayout = new LinearLayout(this);
		moveLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
		moveViewGroup.addView(moveLinearLayout);
		return moveLinearLayout;
	}

	/**
	 * 创建移动的ITEM
	 */
	private View getMoveView(ViewGroup viewGroup, View view, int[] initLocation) {
		int x = initLocation[0];
		int y = initLocation[1];
		// The view must have no parent; callers pass the fresh ImageView returned by getView.
		viewGroup.addView(view);
		LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		// The margins place the view at its captured window coordinates inside the full-size
		// layer.
		mLayoutParams.leftMargin = x;
		mLayoutParams.topMargin = y;
		view.setLayoutParams(mLayoutParams);
		return view;
	}

	/**
	 * 将控件截图变成图片控件
	 */
	private ImageView getView(View v) {
		// Dropping the old cache first makes the snapshot show the cell's current look.
		v.destroyDrawingCache();
		v.setDrawingCacheEnabled(true);
		// The bitmap is built while the cache is still enabled, since the cache is turned off on
		// the next line.
		Bitmap cache = Bitmap.createBitmap(v.getDrawingCache());
		v.setDrawingCacheEnabled(false);
		ImageView iv = new ImageView(this);
		iv.setImageBitmap(cache);
		return iv;
	}

	private void save(){
		String ids ="";
		// Joins dataIds with commas in grid order; for example, 3, 7 and 12 give "3,7,12", and an
		// empty list gives "".
		for(int i=0;i<modulars.size();i++){
			if(ids.equals("")){
				ids += modulars.get(i).dataIds+"";
			}else{
				ids += ","+modulars.get(i).dataIds;
			}
		}
		Map<String,String> map = ParameUtils.getParame();
		map.put("id", ids);
		HttpClientManager manager = HttpClientManager.getInstance();
		// The reply arrives in onSuccess under request code 732.
		manager.volleyStringRequest_POST("/mobileHandle/ccuser/newusrmain.ashx?action=manager", 732,map,this);
		//存储用户模块配置
		try {
			// The list is also serialized to a per-user file in private storage, replacing any
			// earlier contents.
			FileOutputStream fileOut = openFileOutput("cloudeemodular" + Utils.getUsername(this) + ".txt", Context.MODE_PRIVATE);
			ObjectOutputStream outStream = new ObjectOutputStream(fileOut);
			outStream.writeObject(modulars);
			outStream.close();
			fileOut.close();
		}catch (FileNotFoundException e) {
			// A missing file is only logged, while other write errors also alert the user.
			e.printStackTrace();
		}catch (IOException e) {
			e.printStackTrace();
			DialogBox.alert(DecorationAllApplicationActivity.this, "没有可用数据存储");
			return;
		}
	}

}
