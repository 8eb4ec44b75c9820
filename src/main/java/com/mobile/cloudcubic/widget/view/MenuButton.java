/*
 * Builds a floating menu: a square button drawn over three icon views that all sit at the bottom
 * center of the frame, and OpenMenu slides those icons out along Y. The frame's height is forced
 * to fit the button plus every item at full spread. OpenMenu and CloseMenu compute the same
 * per-item offsets, so closing returns each item from where opening sent it back to 0. Nothing
 * here records whether the menu is open, so the caller must alternate the two calls. Every click,
 * on the button or on any item, goes to one ItemClickListenter.
 */
package com.mobile.cloudcubic.widget.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.mobile.cloudcubic.R;

public class MenuButton extends FrameLayout implements View.OnClickListener{
    private ItemClickListenter listenter;
    private Context context;
    private boolean isOpen;
    private int openStyle;
    private int menuSize;//菜单组件的尺寸
    private int itemSize;//popItem的尺寸
    private int itemSpec;//item之间的距离
    private View menuBt;
    private ObjectAnimator translationOpen;//打开Item时的动画
    private ObjectAnimator translationClose;//关闭Itme时的动画
    /**
     * Icon of each popped item. Its length of three sets the item count for layout, measuring and
     * both animations.
     */
    private int [] backgrouds = {R.mipmap.icon_follow_up_nor,R.mipmap.icon_engineering_node_nor, R.mipmap.icon_completion_rate_nor};

    final int menuId = 34196;
    /**
     * Every item view gets this same id, so items are told apart by the index kept in their tag.
     */
    final int resId = 26150;


    public MenuButton(Context context,AttributeSet attributeSet){
        this(context,attributeSet,0);
    }
    public MenuButton(Context context){
        this(context,null);
    }
    public MenuButton(Context context,AttributeSet attributeSet,int defStyle){
        super(context,attributeSet,defStyle);
        init(context,attributeSet);
    }

    public void setItemOnClickListenner(ItemClickListenter listenter){
        this.listenter = listenter;
    }
    public void setMenuBg(int res){
        menuBt.setBackgroundResource(res);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width follows the parent spec, but height is fixed to fit the button plus every item at
        // full spread. Example: menuSize 140, itemSize 100 and itemSpec 10 give 140 + 110 × 3 =
        // 470 px.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(menuSize + (itemSize + itemSpec) * backgrouds.length, MeasureSpec.EXACTLY));
    }

    private void init(Context context,AttributeSet attributeSet){
        this.context = context;
        isOpen = false;
        // Attributes are read by index into R.styleable.MenuButton. Both sizes fall back to 100 px
        // and the open style falls back to 1.
        TypedArray array = context.obtainStyledAttributes(attributeSet,R.styleable.MenuButton);
        int buttonBackground = array.getResourceId(1,R.mipmap.icon_append_nor);
        openStyle = array.getInteger(3,1);
        menuSize = (int) array.getDimension(2,100);
        itemSize = (int) array.getDimension(0,100);
        array.recycle();
        itemSpec = (int) getResources().getDimension(R.dimen.itemSpec);
        // item
        for (int i=0; i<backgrouds.length;i++){
            // Items are added before the button, so they take child indexes 0 to 2, which the
            // animations reach with getChildAt(i). The button is added last and is drawn over
            // them.
            View view = new View(context);
            view.setId(resId);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(itemSize,itemSize);
            layoutParams.gravity = Gravity.BOTTOM|Gravity.CENTER;
            // Centers the item vertically on the button, since both are bottom-aligned. With
            // menuSize 140 and itemSize 100 the margin is 20.
            layoutParams.bottomMargin = (int) ((menuSize - itemSize) / 2f);
            view.setLayoutParams(layoutParams);
            view.setBackgroundResource(backgrouds[i]);
            view.setTag(i);
            view.setOnClickListener(this);
            addView(view);
        }
        // 菜单按钮
        menuBt = new View(context);
        menuBt.setId(menuId);
        FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(menuSize,menuSize);
        buttonParams.gravity = Gravity.BOTTOM|Gravity.CENTER;
        menuBt.setLayoutParams(buttonParams);
        setMenuBg(buttonBackground);
        menuBt.setOnClickListener(this);
        addView(menuBt);
    }

    /**
     * Rotates the button 45 degrees, then swaps in the selected icon when the turn ends. The
     * listener is added just after start but still gets the end, which arrives on a later frame.
     */
    public void OpenMenu(){
        // 执行旋转动画
        ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(menuBt,"rotation",0f,45f);
        rotationAnim.setDuration(500);
        rotationAnim.start();
        rotationAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                menuBt.setBackgroundResource(R.mipmap.icon_append_sel);
            }
            @Override
            public void onAnimationCancel(Animator animation) {}
            @Override
            public void onAnimationRepeat(Animator animation) {}
        });
        for (int i=0; i<backgrouds.length;i++){
            // 根据item的打开类型，创建translationY的值
            float translationY = 0;
            // Style 1 fans items upward with negative Y, style 2 fans them downward, and any other
            // value leaves them in place. With itemSpec 10 and itemSize 100, style 1 gives -110,
            // -220 and -330 for items 0, 1 and 2.
            if (openStyle == 1){
                //按照倒数序打开
                translationY = -(i + 1)*(itemSpec + itemSize);
            }else if (openStyle == 2){
                translationY = (i + 1)*(itemSpec + itemSize);
            }
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator translationOpen = ObjectAnimator.ofFloat(getChildAt(i),"translationY",0,translationY);
            ObjectAnimator animationAlpha = ObjectAnimator.ofFloat(getChildAt(i),"alpha",0.2f,1);
            ObjectAnimator angleAnim = ObjectAnimator.ofFloat(getChildAt(i),"rotation",0f,45f);
            // For each item, the slide, the 45-degree turn and the fade-in from 0.2 alpha run
            // together over 500 ms, and all items move at once.
            animatorSet.play(translationOpen).with(angleAnim).with(animationAlpha);
            animatorSet.setDuration(500);
            animatorSet.start();
        }
    }
    /**
     * Offsets must be computed exactly as in OpenMenu, or items would start closing from a
     * position other than where they were left.
     */
    public void CloseMenu(){
        ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(menuBt,"rotation",45f,0f);
        rotationAnim.setDuration(500);
        rotationAnim.start();
        rotationAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                menuBt.setBackgroundResource(R.mipmap.icon_append_nor);

            }
            @Override
            public void onAnimationCancel(Animator animation) {}
            @Override
            public void onAnimationRepeat(Animator animation) {}
        });
        for (int i=0; i<backgrouds.length;i++){
            float translationY = 0;
            if (openStyle == 1){
                translationY = -(i + 1)*(itemSpec + itemSize);
            }else if (openStyle == 2){
                translationY = (i + 1)*(itemSpec + itemSize);
            }
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator translationClose = ObjectAnimator.ofFloat(getChildAt(i),"translationY",translationY,0);
            // Items start closing 70 ms apart (0, 70 and 140 ms) and each part runs 400 ms, so the
            // last item finishes at 540 ms, after the button's 500 ms turn.
            translationClose.setStartDelay(i*70);
            ObjectAnimator animationAlpha = ObjectAnimator.ofFloat(getChildAt(i),"alpha",1,0.2f);
            animationAlpha.setStartDelay(i*70);
            ObjectAnimator angleAnim = ObjectAnimator.ofFloat(getChildAt(i),"rotation",45f,0f);
            angleAnim.setStartDelay(i*70);
            animatorSet.play(angleAnim).with(translationClose).with(animationAlpha);
            animatorSet.setDuration(400);
            animatorSet.start();
        }


    }


    public interface ItemClickListenter{
        public void itemOnClick(View v,int position);
    }

    @Override
    public void onClick(View v) {
        // Each click, whether on the button or on an item, reports position 0, and a listener must
        // be set first. The item index can be read from the view's tag; the button has no tag. The
        // click neither opens nor closes the menu.
        listenter.itemOnClick(v,0);
    }
}
