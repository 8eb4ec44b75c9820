/*
 * Shows a loading dialog with a settable text label, and pressing back also finishes the owning
 * Activity. Both constructors cast the context to Activity before inflating, so any other context
 * throws at construction.
 */
package com.mobile.cloudcubic.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mobile.cloudcubic.R;

public class LoadingDialog extends Dialog {
	private Activity mContext;
	private TextView dialogTx;
	public LoadingDialog(Context context) {
		super(context);
		mContext = (Activity) context;
		init();
	}

	public LoadingDialog(Context context, int theme) {
		super(context, theme);
		mContext = (Activity) context;
		init();
	}

	/*初始化*/
	private void init() {
		View layout = LayoutInflater.from(mContext).inflate(
				R.layout.all_loading_activity, null);
		setContentView(layout);
		dialogTx = (TextView)layout.findViewById(R.id.loading_tx);
		setCancelable(true);
		setCanceledOnTouchOutside(false);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back dismisses the dialog and finishes the Activity, and the key is still passed on to
		// Dialog's default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dismiss();
			mContext.finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	public void setText(String tx){
		// setText is ignored if the layout has no loading_tx view.
		if(dialogTx!=null){
			dialogTx.setText(tx);
		}
	}
}
