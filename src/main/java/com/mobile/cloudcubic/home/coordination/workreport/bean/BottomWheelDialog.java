/*
 * Bottom-anchored, full-width dialog holding a cyclic wheel of strings, which reports the chosen
 * index and text when the confirm button is tapped. The dialog and its wheel are built on the
 * first show call and reused afterwards, while the select listener is replaced on every call. The
 * wheel callbacks record the current choice in fields that onClick reads, and an optional dismiss
 * listener is told whenever the dialog closes.
 */
package com.mobile.cloudcubic.home.coordination.workreport.bean;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.widget.view.WheelView;

import java.util.ArrayList;

public class BottomWheelDialog implements View.OnClickListener{
    private Context context;
    private ArrayList<String> stringList;
    /**
     * Last index and text reported by the wheel; until the wheel reports anything, confirm passes
     * 0 and null.
     */
    private int select;
    private String string;
    private AlertDialog alertDialog;
    private SelectChangeListener listener;
    private MyDismissListener dismissListener;

    public BottomWheelDialog(Context context, ArrayList<String> list) {
        super();
        this.context = context;
        this.stringList = list;
    }


    public void show(final SelectChangeListener listener) {
        this.listener=listener;
        // Later calls reshow the same dialog, so the wheel keeps its previous position and
        // stringList is not read again.
        if (alertDialog == null) {
            View inflate = LayoutInflater.from(context).inflate(R.layout.home_coordination_attendance_statistice_wheel_view, null);
            WheelView wheelView=(WheelView)inflate.findViewById(R.id.wheelView);
            TextView tv_confirm=(TextView)inflate.findViewById(R.id.tv_confirm);
            tv_confirm.setOnClickListener(this);
            wheelView.setData(stringList);
            wheelView.setCyclic(true);
            wheelView.setItemNumber(3);
            wheelView.setOnSelectListener(new WheelView.OnSelectListener() {
                @Override
                public void endSelect(int id, String text) {
                    select=id;
                    string=text;
                }

                @Override
                public void selecting(int id, String text) {
                    // While scrolling only the text follows the wheel; the index is updated when
                    // the wheel settles in endSelect.
                    string=text;
                }
            });
            alertDialog = new AlertDialog.Builder(context ,R.style.ActionSheetDialogStyle).create();
            alertDialog.setCanceledOnTouchOutside(true);
            alertDialog.show();
            // The custom layout is set after show so it replaces the content AlertDialog installs
            // when it is first shown.
            alertDialog.setContentView(inflate);
            Window dialogWindow = alertDialog.getWindow();
            dialogWindow.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;  //设置宽
            dialogWindow.setAttributes(lp);

            alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if(dismissListener!=null){
                        dismissListener.dismiss();
                    }
                }
            });

        } else {
            alertDialog.show();
        }
    }

    public void setDismissListener(MyDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public interface SelectChangeListener{
        void select(int id, String text);
    }

    public interface MyDismissListener{
        void dismiss();
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.select(select,string);
        }
        // Dismissing here also fires the dismiss listener registered in show.
        alertDialog.dismiss();
    }
}
