/*
 * A ListView with a stretchable header for the home screen. The header holds a full-size image, an
 * optional slogan layer and a search/action bar. When the list is at the top and the user drags
 * down, onTouchEvent grows the header up to twice its base height. On release, finishPull may call
 * the refresh listener and then pullBackAnimation eases the header back to its base height. Scroll
 * events go through InternalScrollerListener, which moves the header image at a slower rate before
 * passing them on. The action bar's buttons ask the user to log in before they open their screens.
 */
package com.mobile.cloudcubic.home;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.ViewConfigurationCompat;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.event.SignActivity;
import com.mobile.cloudcubic.login.activity.DecorateLoginActivity;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.zxing.CaptuActivity;
import com.mobile.cloudcubic.zxing.ShowCodeActivity;

public class PullToZoomListView extends ListView {
    /**
     * The last touch coordinates, updated on each stretching move so that dy is the change since
     * the previous event rather than since ACTION_DOWN.
     */
    private float mLastMotionY;
    private float mLastMotionX;
    private int mTouchSlop;
    /**
     * The pointer that drives the current pull. It is INVALID_POINTER when no pull is active, and
     * finishPull and getPointerIndex set it back to that value.
     */
    protected int mActivePointerId = INVALID_POINTER;
    private static final int INVALID_POINTER = -1;
    /**
     * The list's header. Its bottom edge is compared with mHeaderHeight to decide whether the
     * header is fully shown (equal), stretched (greater) or partly scrolled off (less).
     */
    private FrameLayout mHeaderContainer;
    /**
     * The caller's listener, kept by the overridden setOnScrollListener and passed each event by
     * InternalScrollerListener.
     */
    private AbsListView.OnScrollListener mScrollListener;

    private Context mContext;
    private ImageView mHeaderImg;

    /**
     * A progress layout that is made visible while the header is stretched and hidden again on
     * ACTION_UP or ACTION_CANCEL.
     */
    private View view;
    private View inflaView;
    private View homeView;
    private int mScreenHeight;
    private int mScreenWidth;
    /**
     * Quintic ease-out: f(t) = (t-1)^5 + 1. For example, t = 0.5 gives -0.03125 + 1 = 0.96875, so
     * most of the pull-back happens early in the animation.
     */
    private static final Interpolator sInterpolator = new Interpolator() {
        @Override
        public float getInterpolation(float t) {
            t -= 1.0f;
            return t * t * t * t * t + 1.0f;
        }
    };

    private OnRefreshListener mRefreshListener;
    /**
     * The header scale limited to the range 1 to mMaxScale. It is the value finishPull tests
     * against REFRESH_SCALE and the start value of the pull-back animation.
     */
    private float mScale;
    /**
     * The header-to-base height ratio before limiting. It is read from the header bottom on
     * ACTION_DOWN and recomputed on each stretching move.
     */
    private float mLastScale;

    private int mHeaderHeight;
    private final float mMaxScale = 2.0f;
    /**
     * Multiplied by mScale to get the pull-back time, so a scale of 2.0 settles in 400 ms.
     */
    private static final int MIN_SETTLE_DURATION = 200; // ms
    private final float REFRESH_SCALE = 1.2f;
    /**
     * Set on ACTION_DOWN so that only one synthetic ACTION_CANCEL reaches the ListView per
     * gesture, once stretching starts.
     */
    private boolean isNeedCancelParent;
    /**
     * 位置信息
     */
    private String city, cityarea;

    /**
     * 适配控件
     */
    private RelativeLayout home_color_rela, head_search_rela, message_rela;
    private TextView home_address_tx, searchtoser_tx, samllarch_tx, code_tx, sweep_tx, sign_tx, messagenum_tx, news_tx;

    public PullToZoomListView(Context context) {
        super(context);
        init(context);
    }

    public PullToZoomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullToZoomListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @SuppressWarnings("deprecation")
    private void init(Context context) {
        mContext = context;
        // Mode 0 is private. An empty saved "citys" value makes setAddressText show the address it
        // is given instead.
        SharedPreferences c_shared = context.getSharedPreferences("cloudcity",
                0);
        cityarea = c_shared.getString("citys", "");

        final ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration);

        mHeaderContainer = new FrameLayout(context);
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenHeight = dm.heightPixels;
        mScreenWidth = dm.widthPixels;

        // Gives the header a 350:180 aspect ratio. For example, a width of 1080 gives 1080 * 180 /
        // 350 = 555.4, truncated to 555 px.
        mHeaderHeight = (int) (mScreenWidth * ((double) 180 / (double) 350));
        AbsListView.LayoutParams headerParams = new AbsListView.LayoutParams(mScreenWidth, mHeaderHeight);
        mHeaderContainer.setLayoutParams(headerParams);

        mHeaderImg = new ImageView(context);
        FrameLayout.LayoutParams imglay = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        mHeaderImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mHeaderImg.setLayoutParams(imglay);

        // Inflated with no parent and hidden. onTouchEvent shows it only during a stretch.
        view = LayoutInflater.from(context).inflate(R.layout.home_view_progressbar_main, null);
        view.setVisibility(View.GONE);
        inflaView = LayoutInflater.from(context).inflate(R.layout.home_view_slogan_main, null);
        homeView = LayoutInflater.from(context).inflate(R.layout.home_view_head_search, null);
        Adaptation(homeView);
        mHeaderContainer.addView(mHeaderImg);
        // The order of addView is the drawing order: the image at the bottom, the slogan layer
        // (left out when the pack type is 6), then the search bar on top.
        if (ProjectDisUtils.getAppPackType() != 6) {
            mHeaderContainer.addView(inflaView);
        }
        mHeaderContainer.addView(homeView);

        addHeaderView(mHeaderContainer);
        // The superclass setter is called because this class's override only stores the listener.
        // This keeps the internal listener installed, so the parallax always runs and the caller's
        // listener is still reached.
        super.setOnScrollListener(new InternalScrollerListener());//PullToZoomListView中设置监听，为了同时能被调用
    }

    /**
     * Finds the action-bar views, sizes them as fractions of the screen width and attaches their
     * click handlers.
     */
    private void Adaptation(View view) {
        home_color_rela = (RelativeLayout) view.findViewById(R.id.home_color_rela);
        head_search_rela = (RelativeLayout) view.findViewById(R.id.head_search_rela);
        message_rela = (RelativeLayout) view.findViewById(R.id.message_rela);

        home_address_tx = (TextView) view.findViewById(R.id.home_address_tx);
        searchtoser_tx = (TextView) view.findViewById(R.id.searchtoser_tx);
        samllarch_tx = (TextView) view.findViewById(R.id.samllarch_tx);
        code_tx = (TextView) view.findViewById(R.id.code_tx);
        sweep_tx = (TextView) view.findViewById(R.id.sweep_tx);
        sign_tx = (TextView) view.findViewById(R.id.sign_tx);
        messagenum_tx = (TextView) view.findViewById(R.id.messagenum_tx);


        // For example, a width of 1080 gives a right margin of 75 px, a bar height of 0.095 * 1080
        // = 102 px and a 43 px badge.
        DynamicView.dynamicMarginRela(0, 0, (int) (mScreenWidth * (0.07f)), 0, messagenum_tx);
        DynamicView.dynamicSizeRela(RelativeLayout.LayoutParams.FILL_PARENT, (int) (mScreenWidth * (0.095f)), head_search_rela);//自适应高度
        DynamicView.dynamicPadding((int) (mScreenWidth * (0.07f)), (int) (mScreenWidth * (0.018f)), (int) (mScreenWidth * (0.09f)), (int) (mScreenWidth * (0.018f)), head_search_rela);
        DynamicView.dynamicPadding(0, (int) (mScreenWidth * (0.008f)), 0, 0, message_rela);
        DynamicView.dynamicSizeRela((int) (mScreenWidth * (0.04f)), (int) (mScreenWidth * (0.04f)), messagenum_tx);

        DynamicView.dynamicSizeRela((int) (mScreenWidth * (0.062f)), LinearLayout.LayoutParams.FILL_PARENT, samllarch_tx);//小橙通自适应宽度
        DynamicView.dynamicSizeRela((int) (mScreenWidth * (0.062f)), LinearLayout.LayoutParams.FILL_PARENT, code_tx);//自适应宽度
        DynamicView.dynamicSizeRela((int) (mScreenWidth * (0.062f)), LinearLayout.LayoutParams.FILL_PARENT, sweep_tx);//自适应宽度
        DynamicView.dynamicSizeRela((int) (mScreenWidth * (0.061f)), LinearLayout.LayoutParams.FILL_PARENT, sign_tx);//自适应宽度

        home_address_tx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setOnRefreshListener must have been called before this click, because the
                // listener is used here without a null check.
                mRefreshListener.onCity();
            }
        });

        /**
         * 小橙通
         */
        samllarch_tx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Not logged in: Utils.loginError is set to 5 and the login screen opens instead
                // of the search screen. The code, scan and sign buttons follow the same pattern.
                if (!Utils.isUser((Activity) mContext)) {
                    Utils.loginError = 5;
                    mContext.startActivity(new Intent(v.getContext(),
                            DecorateLoginActivity.class));
                } else {
                    Intent i = new Intent(mContext,
                            HomeNewSearchActivity.class);
                    mContext.startActivity(i);
                }
            }
        });

        /**
         * 我的二维码
         */
        code_tx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.isUser((Activity) mContext)) {
                    Utils.loginError = 5;
                    mContext.startActivity(new Intent(v.getContext(),
                            DecorateLoginActivity.class));
                } else {
                    Intent i = new Intent(mContext,
                            ShowCodeActivity.class);
                    Bundle b = new Bundle();
                    // The code screen receives a "data" bundle with num = 2, while the scan screen
                    // below receives num = 1.
                    b.putInt("num", 2);
                    i.putExtra("data", b);
                    mContext.startActivity(i);
                }
            }
        });

        /**
         * 扫一扫
         */
        sweep_tx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.isUser((Activity) mContext)) {
                    Utils.loginError = 5;
                    mContext.startActivity(new Intent(v.getContext(),
                            DecorateLoginActivity.class));
                } else {
                    Intent i = new Intent(mContext,
                            CaptuActivity.class);
                    Bundle b = new Bundle();
                    b.putInt("num", 1);
                    i.putExtra("data", b);
                    mContext.startActivity(i);
                }
            }
        });

        /**
         * 考勤签到
         */
        sign_tx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.isUser((Activity) mContext)) {
                    Utils.loginError = 5;
                    mContext.startActivity(new Intent(v.getContext(),
                            DecorateLoginActivity.class));
                } else {
                    Intent i = new Intent(v.getContext(), SignActivity.class);
                    mContext.startActivity(i);
                }
            }
        });

    }

    /**
     * @Description: 动态设置上面的位置
     */
    public void setAddressText(String address) {
        // "company" is checked before "city", and only the first matching marker is removed (for
        // example "Xcity" becomes "X"). Otherwise a saved city preference takes priority over the
        // given address. address must not be null.
        if (address.contains("company")) {
            home_address_tx.setText(address.replace("company", ""));
        } else if (address.contains("city")) {
            home_address_tx.setText(address.replace("city", ""));
        } else {
            if (cityarea.equals("")) {
                city = address;
                home_address_tx.setText(address);
            } else {
                city = cityarea;
                home_address_tx.setText(city);
            }
        }
    }

    /**
     * 经纬度
     */
    private double latitude;
    private double longitude;

    /**
     * Only stores the coordinates.
     */
    public void setCoordinate(double letite, double longite) {
        latitude = letite;
        longitude = longite;
    }

    /**
     * 消息
     * messageNum: 消息数量
     */
    private int cloudStatus;
    public void setMessageText(int messageNum, int status) {
        // status is stored in cloudStatus. A count of 0 hides the badge, counts above 9 show "9+",
        // and any other count is shown as its number.
        cloudStatus = status;
        if (messageNum == 0) {//等于0
            message_rela.setVisibility(View.GONE);
        } else {
            if (messageNum > 9) {
                message_rela.setVisibility(View.VISIBLE);
                messagenum_tx.setText("9+");
            } else {
                message_rela.setVisibility(View.VISIBLE);
                messagenum_tx.setText(messageNum + "");
            }
        }
    }

    //方法实现 滑动上去的效果
    @Override
    public void setScrollY(int y) {
        // This override changes the bar colour instead of scrolling. y is used as the alpha, so y
        // = 128 gives a roughly half-opaque bar, and any value above 255 gives a fully opaque bar.
        if (y > 255) {
            home_color_rela.setBackgroundColor(Color.argb(255, 57, 58, 62));
        } else {//57,58,62
            home_color_rela.setBackgroundColor(Color.argb(y, 57, 58, 62));
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        final int action = (event.getAction()) & (MotionEvent.ACTION_MASK);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                /* Remember where the motion event started */
                final int downPointerIndex
                        = MotionEventCompat.getActionIndex(event);
                // The start of a new drag takes mLastScale from the header's current bottom, so a
                // drag that begins while the header is still stretched continues from that
                // stretch.
                mActivePointerId = MotionEventCompat
                        .getPointerId(event, downPointerIndex);
                if (mActivePointerId != INVALID_POINTER) {
                    final float x = MotionEventCompat.getX(event, downPointerIndex);
                    mLastMotionX = x;
                    final float y = MotionEventCompat.getY(event, downPointerIndex);
                    mLastMotionY = y;

                    abortAnimation();
                    mLastScale = mHeaderContainer.getBottom() / (float) mHeaderHeight;
                    isNeedCancelParent = true;
                }
                break;

            case MotionEvent.ACTION_MOVE: {
                // When the tracked pointer is not in this event, the first pointer is adopted and
                // the last Y is reset to its position, so the header does not jump.
                int activePointerIndex = getPointerIndex(event, mActivePointerId);
                if (activePointerIndex == -1) {
                    activePointerIndex = 0;
                    mActivePointerId = MotionEventCompat.getPointerId(event, activePointerIndex);
                    mLastMotionY = MotionEventCompat.getY(event, activePointerIndex);
                }
                if (mActivePointerId == INVALID_POINTER) {
                    finishPull();
                    isNeedCancelParent = true;
                    break;
                }

                // Stretching happens only while the header's bottom is at or below its base
                // height, meaning the list is at the top. Otherwise only the Y is tracked, so a
                // later stretch starts without a jump.
                if (mHeaderContainer.getBottom() >= mHeaderHeight) {
                    ViewGroup.LayoutParams headerParams = mHeaderContainer.getLayoutParams();
                    final float y = MotionEventCompat.getY(event, activePointerIndex);
                    final float dy = y - mLastMotionY;

                    // f2 lies halfway between the old scale and the raw new one. Example with a
                    // 555 px header at scale 1 and dy = -10: f1 = 545 / 555 = 0.982 and f2 =
                    // 0.991, so the push goes to the ListView as a normal scroll.
                    float f1 = (y - mLastMotionY + mHeaderContainer.getBottom()) / mHeaderHeight;
                    float f2 = (f1 - mLastScale) / 2 + mLastScale;
                    // 未拉伸且继续上推时保持原高度
                    if (mLastScale <= 1 && f2 <= mLastScale) {
                        headerParams.height = mHeaderHeight;
                        mHeaderContainer.setLayoutParams(headerParams);
                        return super.onTouchEvent(event);
                    }
                    // Half the drag is applied, reduced further by base/current height, so the
                    // header resists more as it grows. Example with base 555: at height 555 with
                    // dy 40, (20 + 555) / 555 = 1.036. At height 1110 with dy 40, (10 + 1110) /
                    // 555 = 2.018, which clamp limits to 2.
                    mLastScale = (0.5f * dy
                            * (mHeaderHeight / (float) headerParams.height) + headerParams.height)
                            * 1.0f
                            / mHeaderHeight;
                    mScale = clamp(mLastScale, 1f, mMaxScale);

                    Log.v("zgy", "=======mScale=====" + mLastScale + ",f = " + f2);
                    view.setVisibility(View.VISIBLE);
                    headerParams.height = (int) (mHeaderHeight * mScale);
                    mHeaderContainer.setLayoutParams(headerParams);
                    mLastMotionY = y;
                    // A cancelled copy of the event makes the ListView drop its pressed state and
                    // its own scroll tracking. The copy comes from obtain, so it is recycled, and
                    // returning true keeps this move from reaching the ListView.
                    if (isNeedCancelParent) {
                        isNeedCancelParent = false;
                        MotionEvent evt = MotionEvent.obtain(event);
                        evt.setAction(MotionEvent.ACTION_CANCEL);
                        super.onTouchEvent(evt);
                        evt.recycle();
                    }
                    return true;
                } else {
                    mLastMotionY = MotionEventCompat.getY(event, activePointerIndex);
                }
                break;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Releasing ends the pull, and the progress view is hidden whether or not the
                // header was stretched.
                finishPull();
                view.setVisibility(View.GONE);
                break;

            case MotionEvent.ACTION_POINTER_UP: {
                final int index = MotionEventCompat.getActionIndex(event);
                final int activePtrId = MotionEventCompat.getPointerId(event, index);
                // Lifting the tracked finger ends the pull and clears mActivePointerId. The next
                // ACTION_MOVE then falls back to pointer index 0, taking over a finger that is
                // still down.
                if (activePtrId == mActivePointerId) {
                    finishPull();
                }
                break;
            }
        }
        return super.onTouchEvent(event);
    }

    private float clamp(float n, float min, float max) {
        // For example, 2.3 becomes 2.0 and 0.8 becomes 1.0.
        return Math.min(Math.max(n, min), max);
    }

    private void abortAnimation() {
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Only stores the listener. The listener actually attached to the view is the one
        // installed in init.
        mScrollListener = l;
    }

    private void finishPull() {
        mActivePointerId = INVALID_POINTER;
        // Does nothing unless the header is stretched past its base height. With mScale = 1.25 the
        // refresh fires; with 1.15 the header only springs back.
        if (mHeaderContainer.getBottom() > mHeaderHeight) {
            Log.v("zgy", "===super====onTouchEvent========");

            if (mScale > REFRESH_SCALE && mRefreshListener != null) {
                mRefreshListener.onRefresh();
            }
            pullBackAnimation();
        }
    }

    private class InternalScrollerListener implements OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (mScrollListener != null) {
                mScrollListener.onScrollStateChanged(view, scrollState);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // How far the header has scrolled off the top. While it is partly visible, the image
            // content moves down by 30% of that distance (100 px gives scrollTo(0, -30)), so the
            // image moves more slowly than the list. The image is reset only when its offset is
            // not already 0.
            float distance = mHeaderHeight - mHeaderContainer.getBottom();
            if (distance > 0 && distance < mHeaderHeight) {
                mHeaderImg.scrollTo(0, -(int) (distance * 0.3));
            } else if (mHeaderImg.getScrollY() != 0) {
                mHeaderImg.scrollTo(0, 0);
            }
            if (mScrollListener != null) {
                mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        }
    }

    private void pullBackAnimation() {
        // Animates the scale from its released value down to 1, so the header ends at exactly
        // mHeaderHeight.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(mScale, 1);
        valueAnimator.setInterpolator(sInterpolator);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (Float) animation.getAnimatedValue();
                // The cast holds because init gave the header container AbsListView.LayoutParams.
                AbsListView.LayoutParams localLayoutParams = (AbsListView.LayoutParams) mHeaderContainer.getLayoutParams();
                localLayoutParams.height = ((int) (mHeaderHeight * f));
                mHeaderContainer.setLayoutParams(localLayoutParams);
            }
        });
        // The duration is proportional to the stretch. For example, a scale of 1.5 gives 300 ms.
        valueAnimator.setDuration((long) (mScale * MIN_SETTLE_DURATION));
        valueAnimator.start();
    }

    /*
     * 计算刷新
     */
    public void computeRefresh() {
    }

    private int getPointerIndex(MotionEvent event, int id) {
        // Has a side effect: when the id is not in the event, mActivePointerId is also set back to
        // INVALID_POINTER.
        int activePointerIndex = MotionEventCompat.findPointerIndex(event, id);
        if (activePointerIndex == -1) {
            mActivePointerId = INVALID_POINTER;
        }
        return activePointerIndex;
    }

    /**
     * 设置刷新监听
     */

    public void setOnRefreshListener(OnRefreshListener refreshListener) {
        // finishPull checks this listener for null, but the address click handler uses it without
        // a check.
        mRefreshListener = refreshListener;
    }


    /**
     * 获取headView, 可以对头部进行自定义
     */
    public ImageView getHeaderImageView() {
        // The image uses CENTER_CROP, so a picture the caller sets here is enlarged, not
        // stretched, as the header grows.
        return mHeaderImg;
    }

    /**
     * 刷新监听器
     */
    public interface OnRefreshListener {
        /**
         * Called by finishPull when the header is released at a scale above 1.2.
         */
        void onRefresh();

        /**
         * Called when the address text in the action bar is tapped.
         */
        void onCity();
    }

}
