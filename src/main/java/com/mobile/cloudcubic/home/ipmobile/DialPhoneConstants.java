/*
 * Builds a bottom action sheet that offers three ways to handle a phone number: call it through
 * the device dialer, call it through an IP-call service, or copy it to the clipboard. The class
 * keeps one lazily created shared instance. Each setDial overload adds the items in the same order
 * (local call, IP call, then copy only when the number has no "*" mask), shows the sheet, and
 * leaves the real work to each item's listener, which runs when the user taps it. The overloads
 * differ in four ways: which string is checked for masking, whether an empty number is rejected,
 * whether the sheet has a title, and whether a local call is reported to the server. Callers must
 * pass an Activity as the Context, because the listeners cast it.
 */
package com.mobile.cloudcubic.home.ipmobile;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.network.HttpClientManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.runtimepermissions.PermissionUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description 封装IP电话与本机接口
 */
public class DialPhoneConstants {
    /**
     * Set once by getInstance and reused after that. It is the only field, so every caller shares
     * one instance that holds no other state.
     */
    private static DialPhoneConstants mInstance = null;

    /**
     * The outer null check skips locking once the instance exists. The second check inside the
     * lock stops two threads that both saw null from each creating an instance.
     */
    public static DialPhoneConstants getInstance() {
        if (mInstance == null) {
            synchronized (DialPhoneConstants.class) {
                if (mInstance == null) {
                    mInstance = new DialPhoneConstants();
                }
            }
        }
        return mInstance;
    }

    /**
     * Variant for screens that show a masked number. hintMobile is the displayed form and decides
     * whether the local call and copy are allowed. mobile is the real number handed to the dialer,
     * the IP service and the clipboard. Example: hintMobile "138****5678" blocks the local call
     * and hides the copy item, but the IP call still uses mobile. hintMobile must not be null,
     * because it is also tested while the sheet is being built.
     */
    public void setDial(final String hintMobile, final Context mContext, final String mobile) {
        // Items appear in the order they are added. The which index given to each listener is
        // never read, because each item has its own listener.
        ActionSheetDialog dialog = new ActionSheetDialog(mContext).builder()
                .setCancelable(false).setCanceledOnTouchOutside(false)
                .addSheetItem("本机呼叫", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {

                                // Any asterisk in the displayed number means the user may not see
                                // it. The local call is refused with an alert that points the user
                                // to the IP call.
                                if (hintMobile.contains("*")) {
                                    DialogBox.alert(mContext, "您没有查看该客户号码的权限，只能使用IP电话进行拨打");
                                } else {
                                    // For mobile "13800000000" the URI becomes "tel:13800000000".
                                    // ACTION_DIAL opens the dialer with the number filled in.
                                    String phone = "tel:" + mobile;
                                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(phone));
                                    // The dialer is launched only once CALL_PHONE is granted.
                                    // Otherwise an explanation dialog offers to request the
                                    // permission.
                                    if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                        new AlertDialog(mContext).builder().setTitle("应用权限").setMsg("使用本机呼叫功能需要获取拨打电话权限").setCancelable(false)
                                                .setPositiveButton("获取权限", new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        // Requests the permission with no callback, so this
                                                        // listener does not start the dial afterwards. After
                                                        // granting, the user has to pick the item again.
                                                        PermissionUtils.requestCustomerMultiPermissions((Activity) mContext, new String[]{Manifest.permission.CALL_PHONE}, null);
                                                    }
                                                }).setNegativeButton("不使用功能", new View.OnClickListener() {
                                            // The decline button has an empty handler, so nothing
                                            // else happens when the user declines.
                                            @Override
                                            public void onClick(View v) {
                                            }
                                        }).show();
                                    } else {
                                        mContext.startActivity(intent);
                                    }
                                }
                            }
                        });
        // The IP call has no asterisk check, so it stays available for masked numbers.
        dialog.addSheetItem("IP电话呼叫", ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // 打电话
                        if (Utils.getIPMobile((Activity) mContext, "boolean_params_card") == 1) {
                            // Runs only when the value stored under "boolean_params_card" is
                            // exactly 1. It passes the current username and the target number to
                            // MobileConstants.
                            MobileConstants.getInstance().callDial(mContext, Utils.getUsername((Activity) mContext), mobile);
                        } else {
                            // Any other stored value shows a prompt saying the service has not
                            // been bought or has expired. The title is the app's activity_name
                            // string wrapped in square brackets.
                            new AlertDialog(mContext).builder().setTitle("[" + mContext.getResources().getString(R.string.activity_name) + "]").setMsg("您还未购买装企通或您的装企通已过期，立即前往充值中心").setCancelable(false)
                                    .setPositiveButton("确定", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Confirming opens CardPackageActivity, the recharge
                                            // center named in the prompt. Cancelling has an empty
                                            // handler.
                                            mContext.startActivity(new Intent(mContext, CardPackageActivity.class));
                                        }
                                    }).setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }).show();
                        }
                    }
                });
        // The copy item is added only for unmasked numbers, so a masked number gives a sheet with
        // two items instead of three.
        if (!hintMobile.contains("*")){
            dialog.addSheetItem("复制号码", ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            // Any exception from the clipboard copy is caught and printed here, so
                            // it does not escape the click handler.
                            try {
                                Utils.copy(mContext, mobile);//复制内容到粘贴板
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
        // Nothing above runs until the user taps an item; building the sheet only registers the
        // listeners.
        dialog.show();
    }

    /**
     * Variant that tests mobile itself for masking. It also reports each local dial that reaches
     * the dialer to the server for projectId, and the reply goes to mHttpListener. mobile must not
     * be null, because it is tested while the sheet is being built.
     */
    public void setDial(final Context mContext, final String mobile, final HttpManagerIn mHttpListener, final int projectId) {
        ActionSheetDialog dialog = new ActionSheetDialog(mContext).builder()
                .setCancelable(false).setCanceledOnTouchOutside(false)
                .addSheetItem("本机呼叫", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // A null or empty number is refused before the mask check. Only
                                // the local-call item checks this; the IP item passes mobile on as
                                // it is.
                                if (TextUtils.isEmpty(mobile)) {
                                    DialogBox.alert(mContext, "号码为空，请重新打开尝试");
                                } else {
                                    // This variant has no separate display string, so the mask is
                                    // detected in the number that would be dialed.
                                    if (mobile.contains("*")) {
                                        DialogBox.alert(mContext, "您没有查看该客户号码的权限，只能使用IP电话进行拨打");
                                    } else {
                                        String phone = "tel:" + mobile;
                                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(phone));
                                        // Same permission gate as the other overloads. When
                                        // permission is missing, no dial starts and no follow-up
                                        // record is posted.
                                        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                            new AlertDialog(mContext).builder().setTitle("应用权限").setMsg("使用本机呼叫功能需要获取拨打电话权限").setCancelable(false)
                                                    .setPositiveButton("获取权限", new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
                                                            PermissionUtils.requestCustomerMultiPermissions((Activity) mContext, new String[]{Manifest.permission.CALL_PHONE}, null);
                                                        }
                                                    }).setNegativeButton("不使用功能", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                }
                                            }).show();
                                        } else {
                                            // The follow-up record is posted only after the dialer
                                            // has been started, so a refused or empty number sends
                                            // nothing. ACTION_DIAL only opens the dialer, so the
                                            // post does not prove a call was placed.
                                            mContext.startActivity(intent);
                                            // Form body: clientMobile is the dialed number and
                                            // flowUpMobile is the current user's username.
                                            Map<String,String> map = new HashMap<String,String>();
                                            map.put("clientMobile",mobile);
                                            map.put("flowUpMobile",Utils.getUsername((Activity)mContext));
                                            // projectId goes into the query string and second is
                                            // always 0 here. For example, projectId 42 gives
                                            // "...action=add&isnew=1&projectId=42&second=0". The
                                            // code 0x1253 is passed with the request alongside
                                            // mHttpListener.
                                            HttpClientManager.getInstance().volleyStringRequest_POST("/mobileHandle/myproject/mobileflowup.ashx?action=add&isnew=1&projectId=" + projectId + "&second=0", 0x1253, map, mHttpListener);
                                        }
                                    }
                                }
                            }
                        });
        // Same IP-call flow as the other overloads. This path posts no follow-up record.
        dialog.addSheetItem("IP电话呼叫", ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // 打电话
                        if (Utils.getIPMobile((Activity) mContext, "boolean_params_card") == 1) {
                            MobileConstants.getInstance().callDial(mContext, Utils.getUsername((Activity) mContext), mobile);
                        } else {
                            new AlertDialog(mContext).builder().setTitle("[" + mContext.getResources().getString(R.string.activity_name) + "]").setMsg("您还未购买装企通或您的装企通已过期，立即前往充值中心").setCancelable(false)
                                    .setPositiveButton("确定", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            mContext.startActivity(new Intent(mContext, CardPackageActivity.class));
                                        }
                                    }).setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }).show();
                        }
                    }
                });
        // Copy is hidden for masked numbers; here the mask is read from mobile.
        if (!mobile.contains("*")){
            dialog.addSheetItem("复制号码", ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            try {
                                Utils.copy(mContext, mobile);//复制内容到粘贴板
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
        // Shows the sheet; the dial, the post and the copy all wait for a tap.
        dialog.show();
    }

    /**
     * Same checks as the projectId variant, but with no server report. The local call refuses
     * empty and masked numbers, and masked numbers also lose the copy item. mobile must not be
     * null, because it is tested while the sheet is being built.
     */
    public void setDial(final Context mContext, final String mobile) {
        ActionSheetDialog dialog = new ActionSheetDialog(mContext).builder()
                .setCancelable(false).setCanceledOnTouchOutside(false)
                .addSheetItem("本机呼叫", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // Empty check comes first, so an empty string never reaches the
                                // mask test or the tel: URI.
                                if (TextUtils.isEmpty(mobile)) {
                                    DialogBox.alert(mContext, "号码为空，请重新打开尝试");
                                } else {
                                    if (mobile.contains("*")) {
                                        DialogBox.alert(mContext, "您没有查看该客户号码的权限，只能使用IP电话进行拨打");
                                    } else {
                                        String phone = "tel:" + mobile;
                                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(phone));
                                        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                            new AlertDialog(mContext).builder().setTitle("应用权限").setMsg("使用本机呼叫功能需要获取拨打电话权限").setCancelable(false)
                                                    .setPositiveButton("获取权限", new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
                                                            PermissionUtils.requestCustomerMultiPermissions((Activity) mContext, new String[]{Manifest.permission.CALL_PHONE}, null);
                                                        }
                                                    }).setNegativeButton("不使用功能", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                }
                                            }).show();
                                        } else {
                                            // Only the dialer is launched; nothing is sent to the
                                            // server.
                                            mContext.startActivity(intent);
                                        }
                                    }
                                }
                            }
                        });
        // IP item is always added, whether or not the number is masked.
        dialog.addSheetItem("IP电话呼叫", ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // 打电话
                        if (Utils.getIPMobile((Activity) mContext, "boolean_params_card") == 1) {
                            // Depends on the same stored flag being exactly 1 as the other
                            // overloads.
                            MobileConstants.getInstance().callDial(mContext, Utils.getUsername((Activity) mContext), mobile);
                        } else {
                            new AlertDialog(mContext).builder().setTitle("[" + mContext.getResources().getString(R.string.activity_name) + "]").setMsg("您还未购买装企通或您的装企通已过期，立即前往充值中心").setCancelable(false)
                                    .setPositiveButton("确定", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            mContext.startActivity(new Intent(mContext, CardPackageActivity.class));
                                        }
                                    }).setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }).show();
                        }
                    }
                });
        // The mask test here also decides whether the sheet has two items or three.
        if (!mobile.contains("*")){
            dialog.addSheetItem("复制号码", ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            try {
                                Utils.copy(mContext, mobile);//复制内容到粘贴板
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
        // Shows the sheet; every action waits for the user's choice.
        dialog.show();
    }

    /**
     * Titled variant: the sheet shows title at the top. The local call skips both the empty check
     * and the mask check, so mobile is dialed as given. The copy item is still hidden for masked
     * numbers, so mobile must not be null.
     */
    public void setDial(final Context mContext, final String mobile, String title) {
        // setTitle is the only builder step that differs from the other overloads.
        ActionSheetDialog dialog = new ActionSheetDialog(mContext).builder().setTitle(title)
                .setCancelable(false).setCanceledOnTouchOutside(false)
                .addSheetItem("本机呼叫", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // mobile goes straight into the tel: URI with no checks before it.
                                String phone = "tel:" + mobile;
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(phone));
                                // The permission gate still applies, so without CALL_PHONE the
                                // user gets the request dialog instead of the dialer.
                                if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                    new AlertDialog(mContext).builder().setTitle("应用权限").setMsg("使用本机呼叫功能需要获取拨打电话权限").setCancelable(false)
                                            .setPositiveButton("获取权限", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    PermissionUtils.requestCustomerMultiPermissions((Activity) mContext, new String[]{Manifest.permission.CALL_PHONE}, null);
                                                }
                                            }).setNegativeButton("不使用功能", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                        }
                                    }).show();
                                } else {
                                    // Starts the dialer; this variant posts nothing to the server.
                                    mContext.startActivity(intent);
                                }
                            }
                        });
        // Same IP-call path, with the stored flag check and the recharge prompt as the fallback.
        dialog.addSheetItem("IP电话呼叫", ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // 打电话
                        if (Utils.getIPMobile((Activity) mContext, "boolean_params_card") == 1) {
                            // Uses the current username with the unmodified mobile.
                            MobileConstants.getInstance().callDial(mContext, Utils.getUsername((Activity) mContext), mobile);
                        } else {
                            // Reached for any stored flag other than 1; confirming leads to
                            // CardPackageActivity.
                            new AlertDialog(mContext).builder().setTitle("[" + mContext.getResources().getString(R.string.activity_name) + "]").setMsg("您还未购买装企通或您的装企通已过期，立即前往充值中心").setCancelable(false)
                                    .setPositiveButton("确定", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            mContext.startActivity(new Intent(mContext, CardPackageActivity.class));
                                        }
                                    }).setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }).show();
                        }
                    }
                });
        // The copy item still depends on there being no asterisk, even though the local call above
        // ignores masks.
        if (!mobile.contains("*")){
            dialog.addSheetItem("复制号码", ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            try {
                                Utils.copy(mContext, mobile);//复制内容到粘贴板
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
        // Shows the titled sheet; nothing runs until an item is tapped.
        dialog.show();
    }
}
