/*
 * Backs a general settings screen. In onCreate it reads stored integer preferences to set the
 * starting state of three switches: calendar reminders, uncompressed image upload and launcher
 * shortcuts. It then attaches listeners that write each new value back and trigger side effects:
 * the reminder switch sends a broadcast or deletes reminder calendar events, and the shortcut
 * switch goes through a confirm dialog to setupShortcuts or goes to removeShortcuts.
 * setupShortcuts builds three dynamic shortcuts with the add* builders. Row clicks are routed by
 * onClick to an install-permission check, an input-method choice dialog and the system app-details
 * page.
 */
package com.mobile.cloudcubic.mine;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.annotation.RequiresApi;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.PunchTheClockStatisticsActivity;
import com.mobile.cloudcubic.home.coordination.workreport.activity.news.WorkReportHomeActivity;
import com.mobile.cloudcubic.login.activity.DecorateLoginActivity;
import com.mobile.cloudcubic.service.SendLocationService;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.CalendarSchedule;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.zxing.CaptuActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * 通用设置
 **/
public class SettingGeneralActivity extends BaseActivity implements OnClickListener, CompoundButton.OnCheckedChangeListener {

    private LinearLayout feedback_linear;
    private LinearLayout mOpenNotificationLinear;
    /**
     * Kept as a field so the cancel button of the confirm dialog, an inner class, can reset it.
     */
    private Switch mOpenShortcutsSw;
    private LinearLayout shortcuts_linear;
    private Switch mOpenOriginalDrawingSw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hands this activity to SysApplication.addActivity before any views are looked up.
        SysApplication.getInstance().addActivity(this);
        feedback_linear = (LinearLayout) findViewById(R.id.feedback_linear);
        mOpenNotificationLinear = (LinearLayout) findViewById(R.id.open_notificationlinear);
        shortcuts_linear = (LinearLayout) findViewById(R.id.shortcuts_linear);

        //开启日历提醒
        Switch opensw = (Switch) findViewById(R.id.open_schedule_sw);
        // The stored value is inverted relative to the switch: 0 means reminders on and 1 means
        // off, so the switch is checked only when the value is exactly 0.
        int open = 0;
        open = SharePreferencesUtils.getBasePreferencesInteger(this, "open_Schedule");
        if (open == 0) {
            opensw.setChecked(true);
        } else {
            opensw.setChecked(false);
        }
        // The listener is attached after setChecked, so setting the initial state does not run the
        // save logic; the other two switches follow the same order.
        opensw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean ischecked) {
                if (ischecked) {
                    SharePreferencesUtils.setBasePreferencesInteger(SettingGeneralActivity.this, "open_Schedule", 0);
                    // Enabling stores 0 and passes the action string CloudCubic.notify to
                    // BRConstants.sendBroadcastActivity.
                    BRConstants.sendBroadcastActivity(SettingGeneralActivity.this, new String[]{"CloudCubic.notify"});
                } else {
                    SharePreferencesUtils.setBasePreferencesInteger(SettingGeneralActivity.this, "open_Schedule", 1);
                    // Disabling stores 1 first, then deletes calendar events under the app's name
                    // that carry any of the five reminder title tags; an exception here is only
                    // logged, so the preference stays 1 even if the deletion fails.
                    try {
                        final String scheduleName = getResources().getString(R.string.activity_name);
                        CalendarSchedule calendarSchedule = new CalendarSchedule();
                        calendarSchedule.deleteCalendarEvent(SettingGeneralActivity.this, scheduleName, new String[]{"[打卡提醒]", "[汇报提醒]", "[日报提醒]", "[周报提醒]", "[月报提醒]"});
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("MainActivity", "获取应用名称失败" + e.toString());
                    }
                }
            }
        });

        //开启原图上传
        mOpenOriginalDrawingSw = (Switch) findViewById(R.id.open_original_drawing_sw);
        // noCompressUpload uses a direct mapping: only 1 checks the switch, and the listener
        // writes back 1 or 0.
        if (1 == SharePreferencesUtils.getBasePreferencesInteger(this, "noCompressUpload")) {
            mOpenOriginalDrawingSw.setChecked(true);
        } else {
            mOpenOriginalDrawingSw.setChecked(false);
        }
        mOpenOriginalDrawingSw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean ischecked) {
                if (ischecked) {
                    SharePreferencesUtils.setBasePreferencesInteger(SettingGeneralActivity.this, "noCompressUpload", 1);
                } else {
                    SharePreferencesUtils.setBasePreferencesInteger(SettingGeneralActivity.this, "noCompressUpload", 0);
                }
            }
        });

        //开启应用快捷方式
        mOpenShortcutsSw = (Switch) findViewById(R.id.open_shortcuts_sw);
        // openShortcuts is written only by setupShortcuts and removeShortcuts, so the switch shows
        // 1 as on and any other value as off.
        if (1 == SharePreferencesUtils.getBasePreferencesInteger(this, "openShortcuts")) {
            mOpenShortcutsSw.setChecked(true);
        } else {
            mOpenShortcutsSw.setChecked(false);
        }
        mOpenShortcutsSw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean ischecked) {
                // Turning on asks for confirmation first; the preference is written only after the
                // user confirms and setupShortcuts runs.
                if (ischecked) {
                    new AlertDialog(SettingGeneralActivity.this).builder()
                            .setMsg("帐号退出后将默认关闭，需重新手动打开，是否开启？").setCancelable(false)
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    setupShortcuts();
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Unchecking here fires this same listener again with false, so
                            // cancelling also runs removeShortcuts and stores 0.
                            mOpenShortcutsSw.setChecked(false);
                        }
                    }).show();
                } else {
                    removeShortcuts();
                }
            }
        });

        // The upload row is hidden for pack types above 1; for example, type 2 hides it while 0 or
        // 1 keeps it.
        if (ProjectDisUtils.getAppPackType() > 1) {
            findViewById(R.id.upload_linear).setVisibility(View.GONE);
        }

        feedback_linear.setOnClickListener(this);
        mOpenNotificationLinear.setOnClickListener(this);
        findViewById(R.id.open_clear_data_linear).setOnClickListener(this);
        findViewById(R.id.keyboard_linear).setOnClickListener(this);
        // The shortcut row is visible only when the device runs API 26 or higher and
        // permission_params_nb equals 1; otherwise it is GONE, though the switch keeps its stored
        // state.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int nb = SharePreferencesUtils.getBasePreferencesInteger(SettingGeneralActivity.this, "permission_params_nb");
                if (nb == 1) {
                    shortcuts_linear.setVisibility(View.VISIBLE);
                } else {
                    shortcuts_linear.setVisibility(View.GONE);
                }
            } else {
                shortcuts_linear.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // Supplies the layout whose views onCreate looks up by id.
        setContentView(R.layout.mine_setting_general_main);
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected String setTitleString() {
        return "通用设置";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    public void onSuccess(String result, int id) {
        // Both callbacks only hide the loading dialog; the result or error passed in is not read.
        setLoadingDiaLog(false);
    }

    @Override
    public void onFailure(Object error, int id) {
        setLoadingDiaLog(false);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Despite its id, this row checks whether the app may install unknown packages, and
            // below API 26 the click does nothing. If the permission is missing, a dialog offers
            // to open the system page for it; otherwise a toast says the permission is already
            // granted.
            case R.id.feedback_linear:
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        if (!isHasInstallPermissionWithO(this)) {
                            new AlertDialog(this).builder()
                                    .setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                                    .setMsg("前往设置找到[" + getResources().getString(R.string.activity_name) + "]并开启")
                                    .setCancelable(false).setNegativeButton("取消", new OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            }).setPositiveButton("确定", new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // This inner version check satisfies the RequiresApi
                                    // annotation on the method it calls.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        startInstallPermissionSettingActivity(SettingGeneralActivity.this);
                                    }
                                }
                            }).show();
                        } else {
                            ToastUtils.showShortCenterToast(this, "应用已获取权限");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.keyboard_linear:
                choseSingleData(this);
                break;
            // Opens the app details page directly, while the notification row below shows an
            // explanatory dialog first and then does the same.
            case R.id.open_clear_data_linear:
                goToSet();
                break;
            case R.id.open_notificationlinear:
                new AlertDialog(this).builder()
                        .setTitle("确定将打开应用信息，选中通知项打开锁屏通知即可").setCancelable(false)
                        .setPositiveButton("确定", new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                goToSet();
                            }
                        }).setNegativeButton("取消", new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
                break;
        }
    }


    private void choseSingleData(Context mContext) {
        // A one-element array so the anonymous listeners can update the choice; -1 means nothing
        // is chosen yet.
        final int[] which = {-1};
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(mContext);
        builder.setTitle("请正确选择当前软键盘使用的方式")
                .setSingleChoiceItems(new String[]{"拼音输入", "手写输入"}, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int i) {

                        which[0] = i;
                        // The choice is saved as soon as an item is tapped, as index plus one
                        // (pinyin 1, handwriting 2), so pressing cancel afterwards does not undo
                        // it.
                        SharePreferencesUtils.setBasePreferencesInteger(SettingGeneralActivity.this, "InputType", i + 1);
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        //如果用户不选择直接点确定的话
                        if (which[0] == -1) {
                            // Pressing OK with no selection still closes this dialog, so a toast
                            // is shown and a fresh dialog is built to ask again; this repeats
                            // until an item is picked or cancel is pressed.
                            ToastUtils.showShortCenterToast(SettingGeneralActivity.this, "请选择方式");
                            choseSingleData(SettingGeneralActivity.this);
                        } else {
                            dialog.dismiss();

                        }
                    }
                })
                .setNegativeButton("取消", null)
                .setCancelable(false)
                .create()
                .show();
    }

    private void goToSet() {
        Intent mIntent = new Intent();
        // FLAG_ACTIVITY_NEW_TASK lets the settings screen open in its own task.
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From API 9 the standard app-details action with a package URI for this app is used. API
        // 8 and below target the legacy InstalledAppDetails class and pass the package name as an
        // extra.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            mIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            mIntent.setData(Uri.fromParts("package", getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            mIntent.setAction(Intent.ACTION_VIEW);
            mIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            mIntent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
        }
        startActivity(mIntent);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Stores location_state as the string true or false in the Cloudcubic_Location
        // preferences, then starts or stops SendLocationService to match.
        if (b) {
            //保存设置状态
            SharedPreferences.Editor editor = getSharedPreferences("Cloudcubic_Location", MODE_PRIVATE).edit();
            editor.putString("location_state", "true");
            // commit writes synchronously, so the state is saved before startService is called.
            editor.commit();

            //开启后台定位
            Intent startintent = new Intent(this, SendLocationService.class);
            startService(startintent);

        } else {
            //保存设置状态
            SharedPreferences.Editor editor = getSharedPreferences("Cloudcubic_Location", MODE_PRIVATE).edit();
            editor.putString("location_state", "false");
            editor.commit();
            //关闭后台定位
            Intent closeIntent = new Intent(this, SendLocationService.class);
            stopService(closeIntent);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private boolean isHasInstallPermissionWithO(Context context) {
        // Returns false for a null context or when the check throws, so any failure counts as
        // permission not granted.
        if (context == null) {
            return false;
        }
        try {
            return context.getPackageManager().canRequestPackageInstalls();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 启动安装权限页面
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startInstallPermissionSettingActivity(Context context) {
        if (context == null) {
            return;
        }
        // The context is cast to Activity so the unknown-sources settings page can be started for
        // a result with request code 0.
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        ((Activity) context).startActivityForResult(intent, 0);
    }

    /**
     * 开启应用快捷方式
     */
    private void setupShortcuts() {
        // Below API 26 nothing happens and the preference is not set to 1, so the switch would
        // read as off on the next visit.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);
            List<ShortcutInfo> infos = new ArrayList<>();
            infos.add(addSign());
            infos.add(addReport());
            infos.add(addScan());
            // setDynamicShortcuts replaces the whole dynamic set with these three, ids 1, 2 and 3,
            // so enabling the switch again does not add duplicates.
            shortcutManager.setDynamicShortcuts(infos);
            SharePreferencesUtils.setBasePreferencesInteger(SettingGeneralActivity.this, "openShortcuts", 1);
        }
    }

    /**
     * 移除应用快捷方式
     */
    private void removeShortcuts() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);
            //先禁用已固定的快捷方式
            List<ShortcutInfo> set = shortcutManager.getPinnedShortcuts();
            // Every shortcut the user has pinned for this app is disabled one by one with the
            // message 暂无; disabling is used for pinned ones, and the three dynamic ids are then
            // removed by name below.
            Iterator iterator = set.iterator();
            while (iterator.hasNext()) {
                ShortcutInfo info = (ShortcutInfo) iterator.next();
                shortcutManager.disableShortcuts(Arrays.asList(info.getId()), "暂无");
            }
            // These ids must match the ones given in addSign, addReport and addScan.
            shortcutManager.removeDynamicShortcuts(Arrays.asList("1"));
            shortcutManager.removeDynamicShortcuts(Arrays.asList("2"));
            shortcutManager.removeDynamicShortcuts(Arrays.asList("3"));
            // Written after the removals, so the stored 0 reflects that the shortcuts were taken
            // down.
            SharePreferencesUtils.setBasePreferencesInteger(SettingGeneralActivity.this, "openShortcuts", 0);
        }
    }

    /**
     * @return 打卡
     */
    private ShortcutInfo addSign() {
        // Returns null below API 26; setupShortcuts only calls it inside its own API 26 check, so
        // no null reaches the list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent = new Intent(this, PunchTheClockStatisticsActivity.class);
            intent.setAction(Intent.ACTION_VIEW);
            // Id 1 is the one removeShortcuts removes; changing it here requires changing it there
            // too.
            return new ShortcutInfo.Builder(this, "1")
                    .setShortLabel("签到")
                    .setLongLabel("上下班打卡")
                    .setIcon(Icon.createWithResource(this, R.drawable.sign_shortcut))
                    .setIntent(intent)
                    .build();
        } else {
            return null;
        }
    }

    /**
     * @return 汇报
     */
    private ShortcutInfo addReport() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent = new Intent(this, WorkReportHomeActivity.class);
            intent.setAction(Intent.ACTION_VIEW);
            // The title extra travels with the intent to WorkReportHomeActivity when the shortcut
            // is tapped.
            intent.putExtra("title", "工作汇报");
            // Id 2 ties this shortcut to the second removal in removeShortcuts.
            return new ShortcutInfo.Builder(this, "2")
                    .setShortLabel("汇报")
                    .setLongLabel("工作汇报")
                    .setIcon(Icon.createWithResource(this, R.drawable.report_shortcut))
                    .setIntent(intent)
                    .build();
        } else {
            return null;
        }
    }

    /**
     * @return 扫码
     */
    private ShortcutInfo addScan() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // The target is fixed when the shortcut is built, not when it is tapped. If
            // Utils.isUser returns false, the shortcut points to the login screen, and
            // Utils.loginError is set to 5 right away as a side effect of building it.
            if (!Utils.isUser(this)) {
                Utils.loginError = 5;
                intent.setClass(this, DecorateLoginActivity.class);
            } else {
                Bundle bundle = new Bundle();
                // Otherwise the scanner receives a Bundle holding num 1 under the data extra.
                bundle.putInt("num", 1);
                intent.putExtra("data", bundle);
                intent.setClass(this, CaptuActivity.class);
            }
            // Id 3 ties this shortcut to the third removal in removeShortcuts.
            return new ShortcutInfo.Builder(this, "3")
                    .setShortLabel("扫码")
                    .setLongLabel("扫一扫")
                    .setIcon(Icon.createWithResource(this, R.mipmap.icon_device_sweep))
                    .setIntent(intent)
                    .build();
        } else {
            return null;
        }
    }

}
