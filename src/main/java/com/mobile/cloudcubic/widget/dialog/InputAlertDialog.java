/*
 * Builds and shows a modal text-input dialog from a layout. On confirm, it passes the entered text
 * to the caller's click listener as the tag of the tapped view, then closes. Each builder call
 * inflates a new layout and Dialog, and mDialog keeps only the latest one.
 */
package com.mobile.cloudcubic.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mobile.cloudcubic.MyApp;
import com.mobile.cloudcubic.R;

public class InputAlertDialog {
	private Context context;
    private Dialog mDialog;
    private EditText nameEt;
    public InputAlertDialog(Context context){
        // A null context falls back to MyApp.getContextObject() for inflating and building the
        // dialog.
        if(context == null){
            this.context = MyApp.getContextObject();
        }else{
            this.context = context;
        }

    }
    /*@name 标题名称
    @ optionName 选项名称
    @ listener 回调监听
    */
    public InputAlertDialog builder(String name,String optionName,final View.OnClickListener listener){
        View layout = LayoutInflater.from(context).inflate(R.layout.home_material_owner_added_stage_name_dialog, null);
        ((TextView)layout.findViewById(R.id.title_area_name_dialog)).setText(name);
        ((TextView)layout.findViewById(R.id.name_tx)).setText(optionName);
        // The option label is filled in but hidden, so optionName reaches the user only through
        // the input hint.
        layout.findViewById(R.id.name_tx).setVisibility(View.GONE);
        /*dialog输入框*/
        nameEt=(EditText)layout.findViewById(R.id.name_added_area_name_dialog);
        // A final copy lets the anonymous listeners reach this call's EditText.
        final EditText inputEt = nameEt;
        final Dialog dialog = new Dialog(context, R.style.AlertDialogStyle);
        nameEt.setHint("请输入"+optionName);
        layout.findViewById(R.id.input_delete_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inputEt.setText("");
            }
        });
        layout.findViewById(R.id.close_added_area_name_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        layout.findViewById(R.id.query_added_area_name_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener, confirm does nothing, not even dismiss. Because the dialog
                // is neither cancelable nor closed by outside touches, the close view is then the
                // only way out.
                if(listener!=null){
                    view.setTag(inputEt.getText().toString());
                    listener.onClick(view);
                    dialog.dismiss();
                }
            }
        });

        mDialog = dialog;
        mDialog.setContentView(layout);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
        return this;
    }
}
