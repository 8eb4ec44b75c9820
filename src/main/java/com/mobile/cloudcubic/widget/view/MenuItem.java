/*
 * A small anchor view that, when tapped, toggles a popup with a left and a right action placed to
 * its left. Each show inflates a fresh popup layout and applies the hide flag, texts and icons set
 * beforehand. It wires both actions back to onClick, which forwards them to the
 * onItemClickListenner with the row position taken from the anchor's tag. isShowWindow tracks
 * whether the popup should be up. A tap on an action, a second tap on the anchor, or a touch
 * outside each dismiss the popup and clear that flag.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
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

public class MenuItem extends View implements View.OnClickListener,View.OnTouchListener{
    private PopupWindow window;
    private Context context;
    private boolean isShowWindow;
    private int menuCount;
    private View leftItem,rightItem;
    private TextView txOneView,txTwoView;
    private View iconOneView,iconTwoView;
    /**
     * Row index read from the anchor's tag on the last anchor tap, and passed to both action
     * callbacks.
     */
    private int position;
    /**
     * 1 hides the left action and 2 hides the right one; any other value shows both.
     */
    private int hideValue;
    private String str1,str2;
    private int icon1,icon2;


    private onItemClickListenner listenner;
    public interface onItemClickListenner{
        public void onLeftItemClick(View view, int position);
        public void onRightItemClick(View view, int position);
    }

    public MenuItem(Context context) {
        this(context,null);
        init(context);
    }
    public MenuItem(Context context, AttributeSet attrs) {
        this(context, attrs,0);
        init(context);
    }
    public MenuItem(Context context, AttributeSet attrs, int defStyleAttr) {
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
        // Visibility is applied at once; the animation only plays over the change.
        super.setVisibility(visibility);
    }


    private void isShowMenu(){
        if (!isShowWindow){
            window.dismiss();
        }else {
            // A new content view is inflated on every show, so leftItem and rightItem always point
            // at the latest popup.
            View view  = LayoutInflater.from(context).inflate(R.layout.widget_menu_item,null);
            leftItem = view.findViewById(R.id.left_item);
            rightItem = view.findViewById(R.id.right_item);
            iconOneView = view.findViewById(R.id.icon_one_view);
            txOneView = (TextView) view.findViewById(R.id.txt_one_tx);
            iconTwoView = view.findViewById(R.id.icon_tow_view);
            txTwoView = (TextView) view.findViewById(R.id.txt_two_tx);
            if (hideValue ==1){
                leftItem.setVisibility(GONE);
            }else if (hideValue ==2){
                rightItem.setVisibility(GONE);
            }
            // Texts and icons are applied only when the first text is non-empty. Otherwise the
            // layout's own texts and icons stay, even if the second text or the icons were set.
            if (!TextUtils.isEmpty(str1)){
                txOneView.setText(str1);
                txTwoView.setText(str2);
                iconOneView.setBackgroundResource(icon1);
                iconTwoView.setBackgroundResource(icon2);
            }
            leftItem.setOnClickListener(this);
            rightItem.setOnClickListener(this);
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            view.setOnTouchListener(this);
            window.setContentView(view);
            // Puts the popup's right edge menuCount px left of the anchor and centers it
            // vertically on the anchor. With popup height 100 and anchor height 40, y is -70, so
            // the popup's center lands 20 px above the anchor's bottom, at the anchor's own
            // center.
            window.showAsDropDown(this, -window.getWidth() - menuCount, -(window.getHeight() + getHeight()) / 2);
        }
    }
    /**
     * Takes effect on the next show, as do setContent and setIcon.
     */
    public void setHide(int value){
        this.hideValue = value;
    }
    public void setContent(String content,String content2){
        this.str1 = content;
        this.str2 = content2;
    }
    public void setIcon(int res,int res2){
        this.icon1 = res;
        this.icon2 = res2;
    }
    /**
     * Null until the popup has been shown once, and so is getRightItem.
     */
    public View getLeftItem(){
        return leftItem;
    }
    public View getRightItem(){
        return rightItem;
    }
    public void setItemClick(onItemClickListenner listenner){
        this.listenner = listenner;
    }

    @Override
    public void onClick(View v) {
        // The action cases need a listener to be set. The anchor toggles only when this view's id
        // is R.id.menu_item; with another id, tapping it does nothing.
        switch (v.getId()) {
            case R.id.left_item:
                listenner.onLeftItemClick(v, position);
                window.dismiss();
                isShowWindow = false;
                break;
            case R.id.right_item:
                listenner.onRightItemClick(v, position);
                window.dismiss();
                isShowWindow = false;
                break;
            case R.id.menu_item:
                if (isShowWindow) {
                    isShowWindow = false;
                } else {
                    isShowWindow = true;
                }
                if (v.getTag() != null) {
                    // A missing tag keeps the previous position.
                    position = (int) v.getTag();
                }
                isShowMenu();
                break;
        }
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touches outside the popup close it and are consumed. isShowWindow is reset to false.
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
