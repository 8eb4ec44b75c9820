/*
 * A composite item that inflates a layout with a title text and a second view, then sets the text
 * and the second view's background. Only the two-argument constructor, which XML inflation uses,
 * reads the custom tv_title and tv_desc attributes straight from the attribute set.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;

/**
 * @描述:自定义组合控件
 */

public class UpdateItemView extends RelativeLayout {

    private static final String NAMESPACE = "http://schemas.android.com/apk/res-auto";
    private TextView tv_title,tv_desc;

    /**
     * @param context
     * 获得控件内部的组件，并且赋值
     */
    private void initView(Context context) {
        View view=View.inflate(context, R.layout.main_mine_item_view,this);
        tv_title=view.findViewById(R.id.text_title);
        tv_desc=view.findViewById(R.id.chu_ko);
    }

    public UpdateItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public UpdateItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        // A missing tv_title gives null, which setText shows as empty. A missing tv_desc resource
        // falls back to 0, which setBackgroundResource treats as no background.
        String title=attrs.getAttributeValue(NAMESPACE,"tv_title");
        int desc=attrs.getAttributeResourceValue(NAMESPACE,"tv_desc",0);
        setTitle(title);
        setDesc(desc);

    }

    public UpdateItemView(Context context) {
        super(context);
        initView(context);
    }

    public void setDesc(int res){
        tv_desc.setBackgroundResource(res);
    }
    public void setTitle(String title){
        tv_title.setText(title);
    }
}
