/*
 * Anchor view that toggles a popup with a collect action and a comment action to its left, for a
 * row whose index comes from the anchor's tag. The collect label is filled from mCollectValue each
 * time the popup is built. Both actions call the same onItemClick, so the listener must tell them
 * apart by the clicked view's id. A tap on an action, a second anchor tap, or an outside touch
 * dismiss the popup and clear isShowWindow.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mobile.cloudcubic.R;

public class MessageMenuItem extends View implements View.OnClickListener,View.OnTouchListener{
    private PopupWindow window;
    private Context context;
    private boolean isShowWindow;
    private int menuCount;
    private int position;
    private onItemClickListenner listenner;
    private TextView conllectTx;
    /**
     * Label for the collect action, applied on the next show.
     */
    private String mCollectValue;

    public interface onItemClickListenner{
        public void onItemClick(View view, int position);
    }

    public MessageMenuItem(Context context) {
        this(context,null);
        init(context);
    }
    public MessageMenuItem(Context context, AttributeSet attrs) {
        this(context, attrs,0);
        init(context);
    }
    public MessageMenuItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    private void init(Context context){
        this.context = context;
        isShowWindow = false;
        window = new PopupWindow(context,null,R.style.menuWindowStyle);
        window.setOutsideTouchable(true);
        window.setTouchable(true);
        window.setAnimationStyle(R.style.AnimatorPopWindowStyle);
        int width = (int) context.getResources().getDimension(R.dimen.menu_width);
        int height = (int) context.getResources().getDimension(R.dimen.menu_height);
        // Truncated to whole pixels. Used as the horizontal gap between popup and anchor and as
        // every edge of the touch delegate rect.
        menuCount = (int) context.getResources().getDimension(R.dimen.menu_count);
        window.setWidth(width);
        window.setHeight(height);
        TouchDelegate dlg = new TouchDelegate(new Rect(menuCount, menuCount, menuCount, menuCount), this);
        this.setTouchDelegate(dlg);
        this.setOnClickListener(this);
    }
    @Override
    public void setVisibility(int visibility) {
        if(visibility == View.VISIBLE) {
            // 可见，缩放
            Animation scaleAnimation = new ScaleAnimation(0, 1, 1, 1, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 1);
            scaleAnimation.setDuration(200);
            scaleAnimation.setFillAfter(false);
            this.startAnimation(scaleAnimation);
        }
        else {
            // 不可见，缩放
            Animation scaleAnimation = new ScaleAnimation(1, 0, 1, 1, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 1);
            scaleAnimation.setDuration(200);
            scaleAnimation.setFillAfter(false);
            this.startAnimation(scaleAnimation);
        }
        super.setVisibility(visibility);
    }


    private void isShowMenu(){
        if (!isShowWindow){
            window.dismiss();
        }else {
            // Inflated anew on each show, so conllectTx always refers to the latest popup.
            View view  = LayoutInflater.from(context).inflate(R.layout.widget_message_menu_item,null);
            View leftItem = view.findViewById(R.id.collect_menu_item);
            View rightItem = view.findViewById(R.id.comment_menu_item);
            conllectTx = (TextView) view.findViewById(R.id.collect_tx);
            conllectTx.setText(mCollectValue);
            leftItem.setOnClickListener(this);
            rightItem.setOnClickListener(this);
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            view.setOnTouchListener(this);
            window.setContentView(view);
            // Dividing by 2.3 rather than 2 places the popup lower than centered. With popup
            // height 100 and anchor height 40, y is -60 after truncating 60.87, so the popup's
            // center sits 10 px above the anchor's bottom instead of at the anchor's center.
            window.showAsDropDown(this, -window.getWidth() - menuCount, -(int) ((window.getHeight() + getHeight())/2.3));
        }
    }

    /**
     * 设置收藏的值
     */
    public void setCollectText(String value){
        this.mCollectValue = value;
    }
    
    public void setItemClick(onItemClickListenner listenner){
        this.listenner = listenner;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.collect_menu_item:
                // Both actions pass the same position, and the listener reads v.getId() to tell
                // collect from comment. A listener must be set before either is tapped.
                listenner.onItemClick(v, position);
                window.dismiss();
                isShowWindow = false;
                break;
            case R.id.comment_menu_item:
                listenner.onItemClick(v,position);
                window.dismiss();
                isShowWindow = false;
                break;
            case R.id.menu_item:
                if (isShowWindow){
                    isShowWindow =false;
                }else {
                    isShowWindow =true;
                }
                // The anchor's tag must be an Integer, because a null tag throws on unboxing.
                position = (int) v.getTag();
                isShowMenu();
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touches outside the popup close it and are consumed. isShowWindow is reset.
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE){
            if (window != null && window.isShowing()){
                window.dismiss();
            }
            isShowWindow = false;
            return true;
        }
        return false;
    }

}
