/*
 * Lists department members in a ListView. Each row shows a letter header, an avatar, a name, a
 * company, an optional coloured position badge and a call button. The header appears only where a
 * row's initial letter differs from the previous row's, so the list must arrive sorted by pinyin
 * for the headers to group correctly. Tapping the call button opens an action sheet with three
 * choices: device dialing, IP-phone calling or starting a chat. Each choice finds its member
 * through the row position stored in the button's tag. letterIndexes maps a letter to a row index
 * for getLetterPosition lookups.
 */
package com.mobile.cloudcubic.free.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.entity.DepartmentMember;
import com.mobile.cloudcubic.free.staff.EmployeeActivity;
import com.mobile.cloudcubic.home.city.PinyinUtils;
import com.mobile.cloudcubic.home.ipmobile.CardPackageActivity;
import com.mobile.cloudcubic.home.ipmobile.MobileConstants;
import com.mobile.cloudcubic.network.HttpClientManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.runtimepermissions.PermissionUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.CircleImageView;

import java.util.HashMap;
import java.util.List;

/*** 层级空的员工 **/
public class EmptyEmployeeAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Stored by reference, so changes the caller makes show up after notifyDataSetChanged; click
     * handlers read it at click time, not bind time.
     */
    private List<DepartmentMember> mList;
    /**
     * Supplied by the caller and only read in getLetterPosition.
     */
    private HashMap<String, Integer> letterIndexes;
    private LayoutInflater mInflater;
    private Context context;
    /**
     * Only the value 1 makes getView set the call button visible; the three-argument constructor
     * leaves it at 0.
     */
    private int isCall;

    public EmptyEmployeeAdapter(Context context, List<DepartmentMember> list, HashMap<String, Integer> letterIndexes) {
        this.context = context;
        this.mList = list;
        this.letterIndexes = letterIndexes;
        this.mInflater = LayoutInflater.from(context);
    }

    public EmptyEmployeeAdapter(Context context, List<DepartmentMember> list, HashMap<String, Integer> letterIndexes, int isCall) {
        this.isCall = isCall;
        this.context = context;
        this.mList = list;
        this.letterIndexes = letterIndexes;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty rather than failing.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        // There is no bounds check, so an out-of-range position throws from the list.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        }
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Passing the parent with false gives the row the parent's layout params without
            // attaching it.
            convertView = mInflater.inflate(R.layout.free_staff_empty_employee_item, parent, false);
            holder = new ViewHolder();
            holder.letter = (TextView) convertView.findViewById(R.id.tv_item_listview_letter);
            holder.headIv = (CircleImageView) convertView.findViewById(R.id.id_head);
            holder.nameTv = (TextView) convertView.findViewById(R.id.id_name);
            holder.postTv = (TextView) convertView.findViewById(R.id.id_post);
            holder.positionTx = (TextView) convertView.findViewById(R.id.position_tx);
            holder.tellTv = convertView.findViewById(R.id.id_tell);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The header is shown when this row's letter differs from the previous row's: "B" after
        // "A" shows "B", and "A" after "A" hides it. Row 0 is compared with an empty string
        // instead of a previous row.
        String letter = PinyinUtils.getCopyLetter(mList.get(position).pinyin);
        String currentLetter = "";
        if (position >= 1) {
            currentLetter = PinyinUtils.getCopyLetter(mList.get(position - 1).pinyin);
        }
        // Both branches set visibility because a recycled row may carry the other state.
        if (!TextUtils.equals(letter, currentLetter)) {
            holder.letter.setVisibility(View.VISIBLE);
            holder.letter.setText(letter);
        } else {
            holder.letter.setVisibility(View.GONE);
        }
        ImagerLoaderUtil.getInstance(context).displayMyImage(mList.get(position).img, holder.headIv, R.drawable.userhead_portrait);
        holder.nameTv.setText(mList.get(position).name);
        holder.postTv.setText(mList.get(position).company);
        // A null or empty positionStr hides the badge; otherwise it is shown with the member's RGB
        // colour.
        if (mList.get(position).positionStr == null) {
            holder.positionTx.setVisibility(View.GONE);
        } else {
            if (!mList.get(position).positionStr.equals("")) {
                holder.positionTx.setVisibility(View.VISIBLE);
                holder.positionTx.setText(mList.get(position).positionStr);
                holder.positionTx.setBackgroundResource(R.drawable.shape_depart_green);
                // mutate() gives this view its own drawable state, so recolouring one row does not
                // recolour other views that use the same resource.
                GradientDrawable myGrad = (GradientDrawable) holder.positionTx.getBackground().mutate();
                // Stroke (1px) and fill use the same RGB, so the badge shows as a solid block of
                // the member's colour.
                myGrad.setStroke(1, Color.rgb(mList.get(position).colorR, mList.get(position).colorG, mList.get(position).colorB));
                myGrad.setColor(Color.rgb(mList.get(position).colorR, mList.get(position).colorG, mList.get(position).colorB));
            } else {
                holder.positionTx.setVisibility(View.GONE);
            }
        }
        if (mList.get(position) != null) {
            // Only members with state 0 get a wired call button; any other state hides it.
            if (mList.get(position).state == 0) {
                if (isCall == 1) {
                    holder.tellTv.setVisibility(View.VISIBLE);
                }
                // The position in the tag is how onClick finds the member, since one listener
                // serves every row.
                holder.tellTv.setTag(position);
                holder.tellTv.setOnClickListener(this);
                holder.tellTv.setBackgroundDrawable(new BitmapDrawable(Utils.readBitMap(context, R.drawable.icon_call)));
            } else {
                holder.tellTv.setVisibility(View.GONE);
            }
        } else {
            holder.tellTv.setVisibility(View.GONE);
        }
        return convertView;
    }

    public int getLetterPosition(String letter) {
        Integer integer = letterIndexes.get(letter);
        return integer == null ? -1 : integer;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_tell:
                // The position is captured by every sheet listener below, and each looks up mList
                // again when tapped.
                int position = (int) v.getTag();
                ActionSheetDialog dialog = new ActionSheetDialog(context).builder().setCancelable(false).setCanceledOnTouchOutside(false);
                dialog.addSheetItem("本机呼叫", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // An empty number and a number containing "*" each produce an
                                // alert instead of a call; only a plain number reaches the dialer.
                                if (TextUtils.isEmpty(mList.get(position).mobile)) {
                                    DialogBox.alert(context, "号码为空，请重新打开尝试");
                                } else {
                                    if (mList.get(position).mobile.contains("*")) {
                                        DialogBox.alert(context, "您没有查看该客户号码的权限，只能使用IP电话进行拨打");
                                    } else {
                                        String s = "tel:" + mList.get(position).mobile;
                                        final Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(s));
                                        // The dial intent starts only if CALL_PHONE is already
                                        // granted; the grant button only requests the permission
                                        // and does not dial.
                                        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                            new AlertDialog(context).builder().setTitle("应用权限").setMsg("使用本机呼叫功能需要获取拨打电话权限")
                                                    .setCancelable(false).setPositiveButton("获取权限", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    // Requires the adapter's context to be an Activity,
                                                    // or this cast throws.
                                                    PermissionUtils.requestCustomerMultiPermissions((Activity) context, new String[]{Manifest.permission.CALL_PHONE}, null);
                                                }
                                            }).setNegativeButton("不使用功能", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {

                                                }
                                            }).show();
                                        } else {
                                            context.startActivity(intent);
                                        }
                                    }
                                }
                            }
                        });
                dialog.addSheetItem("IP电话呼叫", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // Only a result of 1 places the IP call through MobileConstants; any other
                        // value prompts the user to open CardPackageActivity.
                        if (Utils.getIPMobile((Activity) context, "boolean_params_card") == 1) {
                            MobileConstants.getInstance().callDial(context, Utils.getUsername((Activity) context), mList.get(position).mobile);
                        } else {
                            new AlertDialog(context).builder().setTitle("[" + context.getResources().getString(R.string.activity_name) + "]")
                                    .setMsg("您还未购买装企通或您的装企通已过期，立即前往充值中心").setCancelable(false).setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    context.startActivity(new Intent(context, CardPackageActivity.class));
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }).show();
                        }
                    }
                });
                dialog.addSheetItem("发送聊天消息", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // The target mobile is kept in a static field before the request so the
                        // activity can use it when the reply arrives. The context must implement
                        // HttpManagerIn, and the number 732 tags the reply so the handler can tell
                        // which request it answers.
                        EmployeeActivity.targetId = mList.get(position).mobile;
                        HttpClientManager.getInstance().volleyRequest_GET("/mobileHandle/friends/newfriend.ashx?action=checkfriendexists&v=1.1&username=" + mList.get(position).mobile, 732, (HttpManagerIn) context);
                    }
                });
                dialog.show();
                break;
        }
    }

    /**
     * Caches the row's views on the recycled convertView so findViewById runs once per inflated
     * row.
     */
    class ViewHolder {
        private TextView letter;
        private CircleImageView headIv;
        private TextView nameTv;
        private TextView postTv;
        private TextView positionTx;
        private View tellTv;
    }
}
