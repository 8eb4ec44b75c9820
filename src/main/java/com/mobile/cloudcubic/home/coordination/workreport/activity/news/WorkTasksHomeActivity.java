/*
 * An activity with two tabs: a task list fragment and a statistics fragment. Two radio buttons
 * switch between them by hiding one fragment and showing the other. Keywords from the search bar,
 * and results returned by the search and filter screens, are packed into AllChange objects and
 * posted on EventBus. Replys events coming back set the class name used for later searches and
 * drive the count badge on the first tab. The intent extras isRegular, projectId and projectName
 * are read once in onCreate and passed on to both fragments and to every add screen.
 */
package com.mobile.cloudcubic.home.coordination.workreport.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseFragmentObjectActivity;
import com.mobile.cloudcubic.home.coordination.workreport.activity.AddMissionActivity;
import com.mobile.cloudcubic.home.coordination.workreport.activity.AddReportActivity;
import com.mobile.cloudcubic.home.coordination.workreport.activity.NextLevelSettingActivity;
import com.mobile.cloudcubic.home.coordination.workreport.bean.AllChange;
import com.mobile.cloudcubic.home.coordination.workreport.bean.Replys;
import com.mobile.cloudcubic.home.coordination.workreport.fragment.AllTasksFragment;
import com.mobile.cloudcubic.home.coordination.workreport.fragment.StatisticsFragment;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.SearchView;

import io.rong.eventbus.EventBus;

public class WorkTasksHomeActivity extends BaseFragmentObjectActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Root view of the add dialog, inflated once in showAddDialog and reused on every later show.
     */
    private View v;
    private ImageView closeIv, addIv;
    private TextView addDailyTv, addWeekTv, addMonthTv, addMissionTv;
    private RadioButton allCb, mineCb;
    private RelativeLayout allReal, mineReal;
    private String TAG = "ReportHome";
    private AlertDialog dialog;
    /**
     * Used for every fragment transaction in this activity, both the first add and each tab
     * switch.
     */
    private FragmentManager manager = getSupportFragmentManager();
    private Fragment allFragment, mineFragment;
    private SearchView searchView;
    /**
     * 0 while the task list tab is checked and 1 while the statistics tab is checked; it decides
     * whether a Replys count is shown and is copied into keyword searches.
     */
    private int allType = 0;
    /**
     * Last Replys.str received; a keyword search falls back to "dailylist" when no reply has
     * arrived yet.
     */
    private String getClass;
    private TextView countTv;
    private int isRegular;
    private int projectId;
    private String projectName;
    private int tabIndex;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_worktasks_home_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // isRegular is 0 unless the caller passes it; only 0 gets the search and filter icons
        // here, and later branches also key on 1 or "not 1".
        isRegular = getIntent().getIntExtra("isRegular", 0);
        projectName = getIntent().getStringExtra("projectName");
        if (isRegular == 0) {
            setOperationImage1(R.mipmap.icon_all_search_sel);
            setOperationImage(R.mipmap.icon_all_screen);
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title")))
            setTitleContent(getIntent().getStringExtra("title"));
        projectId = getIntent().getIntExtra("projectId", 0);
        tabIndex = getIntent().getIntExtra("tabIndex", 0);

        initView();
        initData();
        // Registered after initView and initData, so countTv and allFragment exist before any
        // Replys event can reach onEventMainThread; onDestroy undoes this registration.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        addIv = (ImageView) findViewById(R.id.iv_add);
        allReal = (RelativeLayout) findViewById(R.id.real_all);
        mineReal = (RelativeLayout) findViewById(R.id.real_mine);
        allCb = (RadioButton) findViewById(R.id.cb_all);
        mineCb = (RadioButton) findViewById(R.id.cb_mine);
        countTv = (TextView) findViewById(R.id.tv_count);
        allReal.setOnClickListener(this);
        mineReal.setOnClickListener(this);
        addIv.setOnClickListener(this);
        allCb.setOnCheckedChangeListener(this);
        mineCb.setOnCheckedChangeListener(this);

        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setHintImage(R.drawable.serach3);
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                // The text may carry a "&keyword=" prefix, which is stripped only for the
                // emptiness test. For example "&keyword=" alone counts as empty and shows the
                // toast, while "&keyword=abc" is posted with the prefix kept.
                if (TextUtils.isEmpty(editcon.replace("&keyword=", ""))) {
                    ToastUtils.showShortToast(WorkTasksHomeActivity.this, "搜索内容不能为空!");
                } else {
                    AllChange allChange = new AllChange();
                    // Every AllChange posted by this activity uses changType 1; only the filled
                    // fields differ between a keyword search and a filter result.
                    allChange.changType = 1;
                    allChange.allType = allType;
                    if (TextUtils.isEmpty(getClass)) {
                        getClass = "dailylist";
                    }
                    allChange.className = getClass;
                    allChange.keyWord = editcon.trim();
                    EventBus.getDefault().post(allChange);
                }


            }
        });
        searchView.setHint("请输入关键字进行搜索");
    }

    /*初始化fragment*/
    private void initData() {
        // The list fragment is created and added right away; the statistics fragment is created
        // lazily the first time its tab is checked.
        allFragment = new AllTasksFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("isRegular", isRegular);
        bundle.putInt("projectId", projectId);
        bundle.putString("projectName", projectName);
        allFragment.setArguments(bundle);
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(R.id.line_space, allFragment);
        ft.commit();

        try {
            // When choiseType is 1, isFromMain is stored as 1 if dataCount is positive and 0
            // otherwise, and the list fragment is then told to select index 2.
            if (getIntent().getIntExtra("choiseType", 0) == 1) {
                if (getIntent().getIntExtra("dataCount", 0) > 0)
                    SharePreferencesUtils.setBasePreferencesInteger(this, "isFromMain", 1);
                else
                    SharePreferencesUtils.setBasePreferencesInteger(this, "isFromMain", 0);
                // commit only schedules the transaction, so the 500 ms delay gives the fragment
                // time to be attached before setChoiseIndex runs on it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((AllTasksFragment) allFragment).setChoiseIndex(2);
                    }
                }, 500);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the flag is reset to 0, so no earlier value of 1 is left behind.
            SharePreferencesUtils.setBasePreferencesInteger(this, "isFromMain", 0);
        }
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // On the statistics tab the operation icon opens the next-level settings screen. On the
        // task list tab it opens the filter screen with request code 0x156C, except when isRegular
        // is 1.
        if (mineCb.isChecked()) {
            startActivity(new Intent(this, NextLevelSettingActivity.class));
        } else if (isRegular != 1) {
            startActivityForResult(new Intent(this, WorkScreenActivity.class), 0x156C);
            overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onIntentClick1(View v) {
        // Its result comes back through onActivityResult with request code 0x126.
        startActivityForResult(new Intent(this, WorkSearchActivity.class), 0x126);
        overridePendingTransition(0, 0);
    }

    /**
     * The onEventMainThread name makes EventBus deliver this on the main thread, where countTv can
     * be changed. The count is saved to lastAllCount even when 0, so switching tabs can restore
     * the badge later.
     */
    public void onEventMainThread(Replys replys) {
        Log.e(TAG, "onEventMainThread: " + replys.str);
        getClass = replys.str;
        if (allType == 0) {
            lastAllCount = replys.count;
            if (replys.count > 0) {
                countTv.setVisibility(View.VISIBLE);
                countTv.setText(replys.count + "");
                // The badge background follows the number of digits: 5 gets raoit_1, 42 gets
                // raoit_2 and 150 gets raoit_3.
                if (replys.count > 9 && replys.count < 100) {
                    countTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.raoit_2));
                } else if (replys.count > 99) {
                    countTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.raoit_3));
                } else {
                    countTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.raoit_1));
                }
            } else {
                countTv.setVisibility(View.GONE);
            }
        } else {
            // While the statistics tab is checked the badge stays hidden, but getClass is still
            // updated above.
            countTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The plus button opens the mission screen directly rather than the add dialog.
            case R.id.iv_add://添加
                Intent intent_;
                intent_ = new Intent(this, AddMissionActivity.class);

                intent_.putExtra("isRegular", isRegular);
                intent_.putExtra("projectId", projectId);
                intent_.putExtra("projectName", projectName);
                startActivity(intent_);

                break;
            case R.id.iv_close:
                dialog.dismiss();
                break;
            case R.id.tv_add_daily:
                dialog.dismiss();
                intent_ = new Intent(this, AddReportActivity.class);
                // The report type sent is 1 for daily, 2 for weekly and 3 for monthly; every add
                // screen also receives isRegular, projectId and projectName.
                intent_.putExtra("type", 1);

                intent_.putExtra("isRegular", isRegular);
                intent_.putExtra("projectId", projectId);
                intent_.putExtra("projectName", projectName);
                startActivity(intent_);
                break;
            case R.id.tv_add_weekly:
                dialog.dismiss();
                intent_ = new Intent(this, AddReportActivity.class);
                intent_.putExtra("type", 2);

                intent_.putExtra("isRegular", isRegular);
                intent_.putExtra("projectId", projectId);
                intent_.putExtra("projectName", projectName);
                startActivity(intent_);
                break;
            case R.id.tv_add_month:
                dialog.dismiss();
                intent_ = new Intent(this, AddReportActivity.class);
                intent_.putExtra("type", 3);

                intent_.putExtra("isRegular", isRegular);
                intent_.putExtra("projectId", projectId);
                intent_.putExtra("projectName", projectName);
                startActivity(intent_);
                break;
            case R.id.tv_add_mission:
                // This option only closes the dialog and opens nothing.
                dialog.dismiss();
                break;
            case R.id.real_all:
                // Tapping either row only checks its button; the tab switch itself happens in
                // onCheckedChanged.
                allCb.setChecked(true);
                break;
            case R.id.real_mine:
                mineCb.setChecked(true);
                break;
        }
    }

    /**
     * Builds the bottom sheet once and afterwards only shows it again, so its labels and listeners
     * are set up a single time.
     */
    private void showAddDialog() {
        if (dialog == null) {
            dialog = new AlertDialog.Builder(this, R.style.ActionSheetDialogStyle).create();
            v = LayoutInflater.from(this).inflate(R.layout.home_workreport_home_add, null);
            closeIv = (ImageView) v.findViewById(R.id.iv_close);
            addDailyTv = (TextView) v.findViewById(R.id.tv_add_daily);
            addWeekTv = (TextView) v.findViewById(R.id.tv_add_weekly);
            addMonthTv = (TextView) v.findViewById(R.id.tv_add_month);
            addMissionTv = (TextView) v.findViewById(R.id.tv_add_mission);

            closeIv.setOnClickListener(this);
            addDailyTv.setOnClickListener(this);
            addWeekTv.setOnClickListener(this);
            addMonthTv.setOnClickListener(this);
            addMissionTv.setOnClickListener(this);

            // With isRegular 1 the three report options are relabelled as daily, weekly and
            // monthly meetings, but they still send types 1 to 3.
            if (isRegular == 1){
                addDailyTv.setText("日例会");
                addWeekTv.setText("周例会");
                addMonthTv.setText("月例会");
            }


            // The dialog is shown before setContentView and the window changes, so the custom
            // layout and full-width bottom placement apply to the window created on show.
            dialog.show();
            dialog.setContentView(v);
            Window dialog_window = dialog.getWindow();
            dialog_window.setGravity(Gravity.BOTTOM);
            //获取对话框当前的参数值
            WindowManager.LayoutParams p = dialog_window.getAttributes();
            p.width = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog_window.setAttributes(p);
        } else {
            dialog.show();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.cb_all:
                    allType = 0;
                    // Restores the badge from the last Replys count; -1 means no count has arrived
                    // yet, so the badge stays hidden.
                    if (lastAllCount > 0) {
                        countTv.setVisibility(View.VISIBLE);
                        countTv.setText(lastAllCount + "");
                        if (lastAllCount > 9 && lastAllCount < 100) {
                            countTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.raoit_2));
                        } else if (lastAllCount > 99) {
                            countTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.raoit_3));
                        }
                    } else {
                        countTv.setVisibility(View.GONE);
                    }
                    mineCb.setChecked(false);
                    manager.beginTransaction().hide(mineFragment).show(allFragment).commit();
                    // The search and filter icons come back only when isRegular is 0; otherwise
                    // both icons are cleared.
                    if (isRegular == 0) {
                        setOperationImage1(R.mipmap.icon_all_search_sel);
                        setOperationImage(R.mipmap.icon_all_screen);
                    } else {
                        setOperationImage1(0);
                        setOperationImage(0);
                    }
                    setTitleContent("工作任务");
                    break;
                case R.id.cb_mine:
                    allType = 1;
                    countTv.setVisibility(View.GONE);
                    allCb.setChecked(false);
                    // Created, given the same arguments as the list fragment and added only once;
                    // later switches only hide and show it.
                    if (mineFragment == null) {
                        mineFragment = new StatisticsFragment();
                        Bundle bundle = new Bundle();
                        bundle.putInt("isRegular", isRegular);
                        bundle.putInt("projectId", projectId);
                        bundle.putString("projectName", projectName);
                        mineFragment.setArguments(bundle);
                        manager.beginTransaction().add(R.id.line_space, mineFragment).commit();
                    }
                    // Runs as a separate transaction after the add, whether or not the fragment
                    // was just created.
                    manager.beginTransaction().hide(allFragment).show(mineFragment).commit();
                    setOperationImage1(0);
                    setOperationImage(R.mipmap.icon_company_information_nor);
                    setTitleContent("统计");
                    break;
            }
        }
    }

    @Override
    public void onSuccess(String data, int code) {

    }

    @Override
    public void onFailure(Object result, int code) {

    }

    @Override
    protected String setTitleString() {
        return "工作任务";
    }

    /**
     * -1 until the first Replys event arrives; it is read when switching back to the task list
     * tab.
     */
    private int lastAllCount = -1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AllChange allChange = new AllChange();
        allChange.changType = 1;
        allChange.allType = ((AllTasksFragment) allFragment).getChoseIndex();
        if (requestCode == 0x126 && resultCode == 0x152) {
            // Unlike the search bar, the keyword here is prefixed with "&keyword=" before it is
            // posted.
            allChange.keyWord = "&keyword=" + data.getStringExtra("searchStr");
        } else if (requestCode == 0x156C && resultCode == 0x152) {
            // All three values share one try block, so if "fliterdate" is not numeric, dataType
            // and state also keep their defaults.
            try {
                allChange.dateType = Integer.parseInt(data.getStringExtra("fliterdate"));
                allChange.dataType = Integer.parseInt(data.getStringExtra("fliterType"));
                allChange.state = Integer.parseInt(data.getStringExtra("fliterState"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // The date range is set only for a non-empty start time; for example "" leaves both
            // dates unset, while a given start time copies the end time along with it.
            if (data.getStringExtra("starttime").length() > 0) {
                allChange.beginDateTime = data.getStringExtra("starttime");
                allChange.endDateTime = data.getStringExtra("endtime");
            }
            allChange.userIdStra = data.getStringExtra("userIdStra");
            allChange.executorUserIdStr = data.getStringExtra("executorUserIdStr");
        }
        EventBus.getDefault().post(allChange);
    }
}
