/*
 * Shows a bottom input dialog for editing the title and content of one watermark entry. Calls must
 * go in this order: constructor, builder(), getShareDialog(), show(). builder() creates the views
 * and dialog that the later calls use. On submit, the edited entity and its list position are sent
 * in an "updateWaterMark" broadcast, and then the dialog closes.
 */
package com.mobile.cloudcubic.continuitycamera.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

/** 
 * @description：输入框
 */

public class WaterMarkConfigureInputUtils implements View.OnClickListener {
	private Context mContext;
	private Dialog dialog;
	private Display display;
	private EditText material_price, material_tax_rate;
	private TextView submit_tx;
	private WaterMarkEntity entity;
	private int position;

	@SuppressWarnings("deprecation")
	public WaterMarkConfigureInputUtils(Context context) {
		mContext = context;
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// The display is captured once at construction and read by builder() to size the dialog.
		display = windowManager.getDefaultDisplay();
	}

	public WaterMarkConfigureInputUtils builder() {
		// 获取Dialog布局
		View view = LayoutInflater.from(mContext).inflate(R.layout.continuitycamera_continutitycamera_watermarkconfigure_input_utils_main, null);
		material_price = (EditText) view.findViewById(R.id.material_price);// 水印标题
		material_tax_rate = (EditText) view.findViewById(R.id.material_tax_rate);// 水印内容
		submit_tx = (TextView) view.findViewById(R.id.submit_tx);// 提交
		submit_tx.setOnClickListener(this);

		// 定义Dialog布局和参数
		dialog = new Dialog(mContext, R.style.InputDialogStyle);
		dialog.setContentView(view);

		// 调整dialog背景大小
		WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
		// The dialog spans the full display width and sits at the bottom, like an input bar.
		layoutParams.width = display.getWidth();
		layoutParams.gravity = Gravity.BOTTOM;
		layoutParams.x = 0;// 设置x坐标
		layoutParams.y = 0;// 设置y坐标
		dialog.getWindow().setAttributes(layoutParams);

		return this;
	}

	/**
	 * @param entity   要编辑的水印条目
	 * @param position 条目在列表中的位置
	 * @return 
	 * @description：将水印标题和内容填入输入框
	 */
	public WaterMarkConfigureInputUtils getShareDialog(WaterMarkEntity entity, int position) {
		this.entity = entity;
		this.position = position;
		material_price.setText(entity.name);
		// Moves the cursor after the existing title so that typing continues at the end.
		Utils.setEditCursorLast(material_price);
		material_tax_rate.setText(entity.content);
		return this;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit_tx:
			// Writes the edits into the same entity object passed to getShareDialog, so any holder
			// of that reference sees the change before the broadcast arrives.
			entity.name = material_price.getText().toString();
			entity.content = material_tax_rate.getText().toString();
			Intent intent = new Intent();
			// Receivers of this action get the edited entity and the position so they can update
			// the matching list row.
			intent.setAction("updateWaterMark");
			intent.putExtra("entity", entity);
			intent.putExtra("position", position);
			mContext.sendBroadcast(intent);
			dismiss();
			break;
		}
	}

	public void show() {
		try {
			dialog.show();
			// The keyboard request waits 100 ms so the dialog window exists first. The timer
			// cancels itself on its single run, which ends its thread. Any exception thrown by
			// show is swallowed.
			final Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					timer.cancel();
					InputMethodManager inputMethodManager = (InputMethodManager) material_price.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					inputMethodManager.showSoftInput(material_price, 0);
				}
			}, 100);
		} catch (Exception e) {
		}
	}

	/**
	 * Exceptions from dismissing are swallowed, so calling this is harmless when the dialog cannot
	 * be dismissed.
	 */
	public void dismiss() {
		try {
			dialog.dismiss();
		} catch (Exception e) {
		}
	}
}
