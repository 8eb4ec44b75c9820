/*
 * Fragment counterpart of the activity bases. onCreateView creates the LoadingDialog, asks the
 * subclass to inflate its view through the abstract onCreate, then finds the title bar inside that
 * view and wires the back button and both operation buttons to the abstract click callbacks. The
 * back area is hidden by default, and the dialog lives until the fragment's onDestroy.
 */
package com.mobile.cloudcubic.basedata;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.network.HttpClientManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.widget.dialog.LoadingDialog;

/**
 * 基类用来处理页面标题等一些公共操作
 */
public abstract class BaseObjectFragment extends Fragment implements HttpManagerIn {
	// 背景布局
	private View allBack, allOperation, allOperation1;
	// 标题名称
	private TextView allTitleName;
	private Button backBtn, operationBtn, operationBtn1;
	// 弹出提示框
	private LoadingDialog mDialog;

	/**
	 * Must return a view containing the title bar ids, because init calls methods on those views
	 * without null checks.
	 */
	protected abstract View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	protected abstract String setTitleString();

	protected abstract void onBackClick(View view);

	protected abstract void onIntentClick(View view);

	protected abstract void onIntentClick1(View view);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Created before the subclass's onCreate, so setLoadingDiaLog and setLoadingContent
		// already work while the subclass builds its view.
		mDialog = new LoadingDialog(getActivity(), R.style.LodingDialogStyle);
		View view = onCreate(inflater, container, savedInstanceState);
		init(view);
		return view;
	}

	public HttpClientManager _Volley() {
		return HttpClientManager.getInstance();
	}

	/**
	 * 初始化基本组件
	 */
	private void init(View view) {
		allBack = view.findViewById(R.id.all_back);
		allOperation = view.findViewById(R.id.all_operation);
		allOperation1 = view.findViewById(R.id.all_operation1);
		backBtn = (Button) view.findViewById(R.id.all_back_btn);
		operationBtn = (Button) view.findViewById(R.id.all_operation_btn);
		operationBtn1 = (Button) view.findViewById(R.id.all_operation_btn1);
		allTitleName = (TextView) view.findViewById(R.id.all_titlename);
		allTitleName.setText(setTitleString());// 标题名称
		// Every fragment built on this base starts with the back area hidden. setBackImage changes
		// only its background, not its visibility.
		allBack.setVisibility(View.GONE);
		backBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				onBackClick(arg0);// 重写，监听按钮
			}
		});
		operationBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				onIntentClick(arg0);// 重写，监听按钮
			}
		});
		operationBtn1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				onIntentClick1(arg0);// 重写，监听按钮
			}
		});
	}

	/**
	 * 显示数据加载
	 */
	protected void setLoadingDiaLog(boolean isLoading) {
		// The dialog is null only after onDestroy, so calls from late callbacks do nothing.
		if (mDialog != null) {
			if (isLoading)
				mDialog.show();
			else
				mDialog.dismiss();
		}
	}

	/**
	 * 设置返回键图片
	 */
	protected void setBackImage(int imageId) {
		allBack.setBackgroundResource(imageId);
	}

	/**
	 * 设置操作键图片
	 */
	protected void setOperationImage(int imageId) {
		allOperation.setBackgroundResource(imageId);
	}
	
	/**
	 * 设置操作键1图片
	 */
	protected void setOperationImage1(int imageId) {
		allOperation1.setBackgroundResource(imageId);
	}

	/**
	 * 设置操作键内容
	 */
	protected void setOperationContent(String context) {
		operationBtn.setText(context);
	}

	/**
	 * 设置加载内容
	 */
	protected void setLoadingContent(String context) {
		if (mDialog != null)
			mDialog.setText(context);
	}
	
	protected Button getAllOperationButton(){
		return operationBtn;
	}
	
	protected View getAllOperationView(){
		return allOperation;
	}
	
	/**
	 * 设置标题内容
	 */
	protected void setTitleContent(String content) {
		allTitleName.setText(content);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// This runs in the fragment's onDestroy, which follows onDestroyView, so the dialog stays
		// usable until the fragment itself is destroyed.
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
	}
}
