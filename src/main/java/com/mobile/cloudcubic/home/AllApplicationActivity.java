/*
 * Lets the user pick which modules appear in a grid of chosen modules. The full catalog is shown
 * as sections in a scrolling list. Tapping a catalog item adds it to the grid, and a snapshot of
 * the item flies and shrinks toward the grid. Deleting a grid cell shrinks it away. onCreate takes
 * both lists from the intent, marks each catalog item whose name matches a chosen module, and
 * wires two adapters whose callbacks share the chosen list, the static mode string IsLongClick and
 * the isMove animation guard. The complete button leaves edit mode and calls save(), which posts
 * the chosen ids, writes the list to a private file and sets a per-user preference flag.
 */
package com.mobile.cloudcubic.home;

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
import com.mobile.cloudcubic.home.adapter.HomeModularAdapter;
import com.mobile.cloudcubic.home.adapter.MineModularAdapter;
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

/**
 * 全部应用
 */
public class AllApplicationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Scrolling list of catalog sections, filled by HomeModularAdapter from homeModular.
     */
    private ListViewScroll homeList;//页面数据
    private Button mCompleteBtn;

    private HomeModularAdapter adapter;
    private MineModularAdapter mineAdapter;

    /**
     * Edit-mode string pushed into both adapters: "A" means editing (complete button shown, header
     * action text cleared), "C" means normal. It is static, so onCreate resets it to "C" rather
     * than inheriting a value left by an earlier instance.
     */
    public static String IsLongClick = "C";

    /**
     * Read from the intent extra "client" (default 0) and passed to HomeModularAdapter and to
     * AllHomeIntentEntityUtils.goToIntent.
     */
    private int clientStatus;//客户端
    /**
     * Modules currently in the grid, in grid order. save() sends their dataIds in this order.
     */
    private ArrayList<HomeModular> modulars;
    /**
     * Catalog sections. Each Home holds parallel arrays indexed by item position (getMinePics,
     * getMinePicName, dataCount), and isSelect marks each item as chosen (1) or not (0).
     */
    private ArrayList<Home> homeModular;
    private DragGrid homeall_grid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);//添加需要自杀的activity

        IsLongClick = "C";
        // Either serializable extra may be null; the null case ends in the error dialog at the
        // bottom of onCreate.
        clientStatus = getIntent().getIntExtra("client", 0);
        homeModular = (ArrayList<com.mobile.cloudcubic.entity.Home>) getIntent().getSerializableExtra("modular_home");
        modulars = (ArrayList<com.mobile.cloudcubic.entity.HomeModular>) getIntent().getSerializableExtra("modular");

        homeList = (ListViewScroll) findViewById(R.id.gencenter_list);
        mCompleteBtn = (Button) findViewById(R.id.complete_btn);
        homeall_grid = (DragGrid) findViewById(R.id.homeall_grid);
        mCompleteBtn.setOnClickListener(this);

        setOperationContent("管理");
        if (modulars != null && homeModular != null) {
            if (modulars.size() != 0 && homeModular.size() != 0) {
                // The last entry of the passed chosen list is removed before matching, so it is
                // neither shown in the grid nor marked in the catalog.
                modulars.remove(modulars.size() - 1);

                // isSelect is rebuilt with the length of getMinePics, so every item of every
                // section starts unselected.
                for (int i = 0; i < homeModular.size(); i++) {
                    homeModular.get(i).isSelect = new int[homeModular.get(i).getMinePics().length];
                    for (int in = 0; in < homeModular.get(i).getMinePics().length; in++) {
                        homeModular.get(i).isSelect[in] = 0;
                    }
                }

                // Matching is by name across all sections, so a name that appears in two sections
                // is marked in both. Example: chosen names ["A","B"] and section names ["A","C"]
                // give isSelect [1,0].
                for (int im = 0; im < modulars.size(); im++) {
                    for (int k = 0; k < homeModular.size(); k++) {
                        for (int n = 0; n < homeModular.get(k).getMinePics().length; n++) {
                            if (homeModular.get(k).getMinePicName()[n].equals(modulars.get(im).name)) {
                                homeModular.get(k).isSelect[n] = 1;
                            }
                        }
                    }
                }

                // The adapter receives the same homeModular list object, so changes to isSelect
                // made here appear after its next notifyDataSetChanged.
                adapter = new HomeModularAdapter(this, homeModular, R.layout.home_all_minemodular_item, clientStatus);
                homeList.setAdapter(adapter);
                adapter.setOnClick(new HomeModularAdapter.IsClickAdd() {
                    @Override
                    public void click(final int id, final int dataId, final String menucode, final String name, final String iconStr, final int position, final int posi, View v) {

                        // Taps are ignored while a fly or shrink animation runs. isMove is set in
                        // onAnimationStart (or, for a delete, when the shrink is scheduled) and
                        // cleared in onAnimationEnd.
                        if (isMove) {
                            return;
                        }

                        // Bitmap snapshot of the tapped item, wrapped in a new ImageView that will
                        // be flown across the screen.
                        final ImageView moveImageView = getView(v);

                        if (moveImageView != null) { // 做动画
                            // The flight starts from the window position of the item's text view,
                            // not from the item's top-left corner.
                            TextView newTextView = (TextView) v.findViewById(R.id.text_sudo_item);
                            int[] startLocation = new int[2];
                            newTextView.getLocationInWindow(startLocation);

                            // posi is the section index and position is the item index inside that
                            // section.
                            homeModular.get(posi).isSelect[position] = 1;

                            // The local variable shadows the field, which is why the catalog is
                            // reached through AllApplicationActivity.this. dataCount is copied
                            // from the tapped section's dataCount array.
                            final HomeModular homeModular = new HomeModular();
                            homeModular.ids = id;
                            homeModular.dataCount = AllApplicationActivity.this.homeModular.get(posi).dataCount[position];
                            homeModular.dataIds = dataId;
                            homeModular.name = name;
                            homeModular.menucode = menucode;
                            homeModular.iconStr = iconStr;

                            // The module is appended before the animation runs. The grid adapter
                            // only sees it when the animation ends, or in the fallback below.
                            modulars.add(homeModular);

                            // With a single module there is no earlier grid cell to aim at, so a
                            // fixed end point is passed. MoveAnim remaps the x and replaces the y;
                            // on a 1080-pixel-wide screen, 1000 is not below 0.6·1080=648, so x
                            // becomes 25.
                            if (modulars.size() == 1) {
                                MoveAnim(moveImageView, startLocation, new int[]{1000, 116});
                            } else {
                                // The 50 ms delay lets the grid lay out before its last visible
                                // child is read. If no child is found, the grid is refreshed
                                // without an animation.
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        try {
                                            int[] ends = new int[2];
                                            // getChildAt takes an index among the visible
                                            // children, hence last minus first visible position. A
                                            // missing child makes getLocationInWindow throw, which
                                            // leads to the catch branch.
                                            View view = homeall_grid.getChildAt(homeall_grid.getLastVisiblePosition() - homeall_grid.getFirstVisiblePosition());
                                            view.getLocationInWindow(ends);

                                            MoveAnim(moveImageView, startLocation, ends);
                                        } catch (Exception e) {
                                            mineAdapter.setList(modulars);
                                            mineAdapter.setLong(IsLongClick);
                                            mineAdapter.notifyDataSetChanged();
                                        }
                                    }
                                }, 50L);
                            }
                        }
                    }

                    @Override
                    public void IsLong(String s) {
                        IsLongClick = s;
                        mineAdapter.setList(modulars);
                        mineAdapter.setLong(IsLongClick);
                        mineAdapter.notifyDataSetChanged();
                        if (IsLongClick.equals("A")) {
                            mCompleteBtn.setVisibility(View.VISIBLE);
                            setOperationContent("");
                        } else {
                            setOperationContent("管理");
                        }
                    }
                });

                mineAdapter = new MineModularAdapter(this, R.layout.home_all_modular_item);
                mineAdapter.setList(modulars);
                mineAdapter.setLong(IsLongClick);
                homeall_grid.setAdapter(mineAdapter);
                mineAdapter.setOnClick(new MineModularAdapter.MineModularClick() {
                    @Override
                    public void click(int k) {
                        // k indexes modulars. Navigation is delegated with the module's menucode,
                        // name, client status, a false flag and its dataCount.
                        HomeModular homeModular = modulars.get(k);
                        AllHomeIntentEntityUtils.goToIntent(AllApplicationActivity.this, homeModular.menucode, homeModular.name, clientStatus, false, homeModular.dataCount);
                    }

                    @Override
                    public void DeleteClick(final int position) {

                        // At least one module must remain in the grid; deleting the last one only
                        // shows a toast.
                        if (modulars.size() == 1) {
                            ToastUtils.showShortCenterToast(AllApplicationActivity.this, "至少保留一个模块");
                        } else {

                            if (isMove) {
                                return;
                            }

                            // Selection marks are cleared by name in every section, so the catalog
                            // shows the item as addable again.
                            for (int k = 0; k < homeModular.size(); k++) {
                                for (int n = 0; n < homeModular.get(k).getMinePicName().length; n++) {
                                    if (homeModular.get(k).getMinePicName()[n].equals(modulars.get(position).name)) {
                                        homeModular.get(k).isSelect[n] = 0;
                                    }
                                }
                            }

                            // The slot is first replaced by a blank, transparent placeholder so
                            // grid positions stay fixed while the shrink animation plays.
                            // ScaleAnim's end callback removes the entry at the same position.
                            HomeModular homeModular = new HomeModular();
                            homeModular.name = "";
                            homeModular.pics = R.drawable.transparent;
                            modulars.set(position, homeModular);
                            mineAdapter.notifyDataSetChanged();

                            // Grid child index is relative to the first visible position, as
                            // getChildAt expects.
                            View view = homeall_grid.getChildAt(position - homeall_grid.getFirstVisiblePosition());
                            final ImageView moveImageView = getView(view); // 做动画
                            if (moveImageView != null) {
                                RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.home_item_rela);
                                final int[] startLocation = new int[2];
                                relativeLayout.getLocationInWindow(startLocation);

                                // isMove is raised here instead of waiting for onAnimationStart,
                                // so taps during the 50 ms delay are already ignored.
                                isMove = true;
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        try {
                                            // Start and end are the same point, so the snapshot
                                            // shrinks in place.
                                            ScaleAnim(moveImageView, startLocation, startLocation, position);
                                        } catch (Exception e) {
                                            // Clearing the flag keeps later taps working if the
                                            // animation could not be started; the placeholder then
                                            // stays in the list.
                                            isMove = false;
                                        }
                                    }
                                }, 50L);
                            }
                        }
                    }

                    @Override
                    public void IsClickc(String s) {
                        // Mode change coming from the grid adapter. The mode is pushed to both
                        // adapters, but only the catalog adapter is refreshed here.
                        IsLongClick = s;
                        mineAdapter.setList(modulars);
                        mineAdapter.setLong(IsLongClick);
                        adapter.setLong(s);
                        adapter.notifyDataSetChanged();
                        if (IsLongClick.equals("A")) {
                            mCompleteBtn.setVisibility(View.VISIBLE);
                            setOperationContent("");
                        } else {
                            setOperationContent("管理");
                        }
                    }

                    @Override
                    public void getList(ArrayList<HomeModular> modulars) {
                        // The list handed back by the grid adapter replaces the field, so later
                        // saves, deletes and animations use its contents and order.
                        AllApplicationActivity.this.modulars = modulars;
                        mineAdapter.setList(AllApplicationActivity.this.modulars);
                        mineAdapter.setLong(IsLongClick);
                        mineAdapter.notifyDataSetChanged();
                    }
                });
            } else {
                // Reached when either list is empty. No adapters are created in this case.
                DialogBox.alertFins(this, "模块数据管理失败，请尝试回到首页下拉刷新或重新打开软件");
            }
        } else {
            DialogBox.alertFins(this, "模块数据管理失败，请尝试回到首页下拉刷新或重新打开软件");
        }
    }

    @Override
    public void onSuccess(String t, int flag) {
        // The loading dialog is hidden for every response. Flag 732 is the save request from
        // save(), and both status branches toast the server's msg. Flag 5414 opens
        // CustomerDefinedAddActivity, passing "title" only when the server sent a non-empty one.
        setLoadingDiaLog(false);
        if (flag == 732) {
            JSONObject parseObject = Utils.jsonIsTrue(t);
            if (parseObject.getIntValue("status") == 200) {
                ToastUtils.showShortCenterToast(this, parseObject.getString("msg"));
            } else {
                ToastUtils.showShortCenterToast(this, parseObject.getString("msg"));
            }
        } else if (flag == 5414) {
            JSONObject parseObject = Utils.jsonIsTrue(t);
            if (parseObject.getIntValue("status") == 200) {
                if (!TextUtils.isEmpty(parseObject.getString("title"))) {
                    startActivity(new Intent(AllApplicationActivity.this, CustomerDefinedAddActivity.class).putExtra("title", parseObject.getString("title")));
                } else {
                    startActivity(new Intent(AllApplicationActivity.this, CustomerDefinedAddActivity.class));
                }
            } else {
                DialogBox.alert(this, parseObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object t, int flag) {
        // Any failed request hides the loading dialog and shows the shared failure message.
        setLoadingDiaLog(false);
        ToastUtils.showShortCenterToast(this, Config.RequestFailure);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // Supplies the layout whose views onCreate looks up by id.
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
        // Header action "管理": enters edit mode "A" on both adapters and shows the complete button.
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
        if (v.getId() == R.id.complete_btn) {
            // Leaves edit mode on both adapters before saving, so the grid is redrawn without edit
            // controls.
            mCompleteBtn.setVisibility(View.GONE);
            setOperationContent("管理");
            IsLongClick = "C";
            mineAdapter.setList(modulars);
            mineAdapter.setLong("C");
            mineAdapter.notifyDataSetChanged();
            adapter.setLong("C");
            adapter.notifyDataSetChanged();

            save();
            // Besides the server and file save, a global marker is set and "modular"="true" is
            // stored in the per-user preferences file "cloudmodular"+username; commit writes
            // synchronously.
            Utils.ISHOMEMODULAR = 1;
            SharedPreferences njMobilePreferences = getSharedPreferences("cloudmodular" + Utils.getUsername(this), MODE_PRIVATE);
            SharedPreferences.Editor editor = njMobilePreferences.edit();
            editor.putString("modular", "true");
            editor.commit();
        }
    }

    /**
     * True while a fly or shrink animation runs; both tap handlers return early while it is set.
     */
    boolean isMove = false;

    /**
     * 移动动画
     *
     * @param moveView
     * @param startLocation
     * @param endLocation
     */
    private void MoveAnim(View moveView, int[] startLocation, int[] endLocation) {
        int[] initLocation = new int[2];
        moveView.getLocationInWindow(initLocation);
        // The snapshot is placed, through layout margins, at initLocation inside a new full-screen
        // overlay added to the decor view.
        final View mMoveView = getMoveView(getMoveViewGroup(), moveView, initLocation);
        // The target x is snapped by screen-width bands. Example for a width of 1080: a last cell
        // at x=50 (below 108) gives 378, x=400 (below 648) gives 756, and x=700 gives 25.
        if (endLocation[0] < (int) (DynamicView.dynamicWidth(AllApplicationActivity.this) * 0.1)) {
            endLocation[0] = (int) (DynamicView.dynamicWidth(AllApplicationActivity.this) * 0.35);
        } else if (endLocation[0] < (int) (DynamicView.dynamicWidth(AllApplicationActivity.this) * 0.6)) {
            endLocation[0] = (int) (DynamicView.dynamicWidth(AllApplicationActivity.this) * 0.7);
        } else {
            endLocation[0] = 25;
        }
        // The target y is always 580 pixels above the start, whatever the grid cell's own y is.
        endLocation[1] = startLocation[1] - 580;

        // The translation uses the start and end coordinates as offsets from the snapshot's
        // laid-out position.
        TranslateAnimation mTranslateAnimation = new TranslateAnimation(startLocation[0], endLocation[0], startLocation[1], endLocation[1]);
        mTranslateAnimation.setDuration(300);
        mTranslateAnimation.scaleCurrentDuration(1.0f);

        // The snapshot shrinks from 1.4x to nothing around its centre over the same 300 ms as the
        // move. AnimationSet(true) makes both parts share one interpolator.
        ScaleAnimation sa = new ScaleAnimation(1.4f, 0, 1.4f, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        sa.setDuration(300);

        AnimationSet mAnimationSet = new AnimationSet(true);
        // fillAfter is false, so the end state is not kept; the view is hidden and removed in
        // onAnimationEnd instead.
        mAnimationSet.setFillAfter(false);
        mAnimationSet.addAnimation(sa);
        mAnimationSet.addAnimation(mTranslateAnimation);
        mMoveView.startAnimation(mAnimationSet);
        // The listener is attached just after startAnimation. The animation only begins on the
        // next draw, so onAnimationStart still fires.
        mAnimationSet.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                isMove = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The grid is refreshed only now, so the new cell appears as the snapshot
                // disappears.
                mineAdapter.setList(modulars);
                mineAdapter.setLong(IsLongClick);
                mineAdapter.notifyDataSetChanged();
                isMove = false;
                mMoveView.setVisibility(View.GONE);
                removeMoveView(mMoveView);
            }
        });
    }


    /**
     * 缩放消失动画，结束后移除该位置的模块
     *
     * @param moveView
     * @param startLocation
     * @param endLocation
     */
    private void ScaleAnim(View moveView, int[] startLocation, int[] endLocation, final int position) {
        int[] initLocation = new int[2];
        moveView.getLocationInWindow(initLocation);
        final View mMoveView = getMoveView(getMoveViewGroup(), moveView, initLocation);

        // Start and end are identical, so this set only scales. The endLocation parameter is not
        // read.
        TranslateAnimation mTranslateAnimation = new TranslateAnimation(startLocation[0], startLocation[0], startLocation[1], startLocation[1]);
        mTranslateAnimation.setDuration(300);
        mTranslateAnimation.scaleCurrentDuration(1.0f);

        ScaleAnimation sa = new ScaleAnimation(1.4f, 0, 1.4f, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        sa.setDuration(300);

        AnimationSet mAnimationSet = new AnimationSet(true);
        mAnimationSet.setFillAfter(false);
        mAnimationSet.addAnimation(sa);
        mAnimationSet.addAnimation(mTranslateAnimation);
        mMoveView.startAnimation(mAnimationSet);
        mAnimationSet.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                isMove = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removes the placeholder inserted by DeleteClick. The index still matches because
                // isMove blocked other edits in the meantime.
                modulars.remove(position);

                // Refreshes the catalog so the cleared isSelect marks show.
                adapter.notifyDataSetChanged();
                mineAdapter.setList(modulars);
                mineAdapter.setLong(IsLongClick);
                mineAdapter.notifyDataSetChanged();
                isMove = false;
                mMoveView.setVisibility(View.GONE);
                removeMoveView(mMoveView);
            }
        });
    }

    /**
     * 生成movingView 添加到 decorView
     * *
     */
    private View getMoveView(ViewGroup moveViewGroup, View view, int[] initLocation) {
        int x = initLocation[0];
        int y = initLocation[1];
        // The view is added to the overlay before its layout params are replaced, and the margins
        // then position it at x,y.
        moveViewGroup.addView(view);
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mLayoutParams.leftMargin = x;
        mLayoutParams.topMargin = y;
        view.setLayoutParams(mLayoutParams);
        return view;
    }

    /**
     * 获取moving view的父布局 style根布局
     * *
     */
    private ViewGroup getMoveViewGroup() {
        // Each call adds another full-screen LinearLayout to the decor view. It is removed
        // again after the animation.
        ViewGroup moveViewGroup = (ViewGroup) getWindow().getDecorView();
        LinearLayout moveLinearLayout = new LinearLayout(this);
        moveLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        moveViewGroup.addView(moveLinearLayout);
        return moveLinearLayout;
    }

    /**
     * Removal is posted to the decor view so it runs after the current animation callback returns.
     * It removes the snapshot's parent overlay, not only the snapshot.
     */
    private void removeMoveView(final View moveView) {
        final ViewGroup decor = (ViewGroup) getWindow().getDecorView();
        decor.post(new Runnable() {
            public void run() {
                decor.removeView((View) moveView.getParent());
            }
        });
    }


    /**
     * 生成这个item视图的截图
     *
     * @param itemView getview 当前item view
     * @return
     */
    private ImageView getView(View itemView) {
        // Destroying and then enabling the cache forces a fresh capture. createBitmap copies it so
        // the image survives disabling the cache.
        itemView.destroyDrawingCache();
        itemView.setDrawingCacheEnabled(true);
        Bitmap cache = Bitmap.createBitmap(itemView.getDrawingCache());
        itemView.setDrawingCacheEnabled(false);
        ImageView iv = new ImageView(this);
        iv.setImageBitmap(cache);
        return iv;
    }

    private void save() {
        // Joins the dataIds with commas in grid order. Example: dataIds 3, 7 and 12 give "3,7,12".
        String str = "";
        for (int i = 0; i < modulars.size(); i++) {
            if (str.equals("")) {
                str += "" + modulars.get(i).dataIds;
            } else {
                str += "," + modulars.get(i).dataIds;
            }
        }

        Map<String, String> parames = ParameUtils.getParame();
        parames.put("id", str);
        // Sent with flag 732, so onSuccess toasts the server's reply.
        HttpClientManager.getInstance().volleyStringRequest_POST("/mobileHandle/ccuser/newusrmain.ashx?action=yzmanager", 732, parames, this);

        // The whole chosen list is also serialized to the private file
        // "cloudmodular<username>.txt". A missing file is only logged, while any other I/O error
        // also shows a dialog.
        try {
            FileOutputStream fos = this.openFileOutput("cloudmodular" + Utils.getUsername(this) + ".txt", Context.MODE_PRIVATE);
            ObjectOutputStream os = new ObjectOutputStream(fos);
            os.writeObject(modulars);
            os.close();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            DialogBox.alert(this, "没有可用数据存储");
        }


    }


}
