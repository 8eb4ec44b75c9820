/*
 * Turns AppBarLayout scroll offsets into four coarse states and reports a state only when it
 * changes. onStateValueChanged fires on every offset, while onStateChanged fires on transitions
 * only.
 */
package com.mobile.cloudcubic.home.project.dynamic_new;

import com.google.android.material.appbar.AppBarLayout;

/**
 * AppBarLayout 展开/折叠状态监听；滑过 ratio 比例后为 TRANSFER
 */
public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    public enum State {
        EXPANDED, TRANSFER, COLLAPSED, IDLE
    }

    /**
     * ratio is the fraction of the total scroll range at which the bar counts as TRANSFER.
     */
    private final double ratio;
    /**
     * The state starts as IDLE, so a first offset that also falls in the IDLE band triggers no
     * onStateChanged call.
     */
    private State mCurrentState = State.IDLE;

    public AppBarStateChangeListener(double ratio) {
        this.ratio = ratio;
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // This is called before the state check, on every offset change, even when the state stays
        // the same.
        onStateValueChanged(appBarLayout, verticalOffset);
        int range = appBarLayout.getTotalScrollRange();
        int offset = Math.abs(verticalOffset);
        State state;
        // Example with range 300 and ratio 0.5: offset 0 gives EXPANDED, 1 to 149 gives IDLE, 150
        // to 299 gives TRANSFER, and 300 or more gives COLLAPSED.
        if (offset == 0) {
            state = State.EXPANDED;
        } else if (offset >= range) {
            state = State.COLLAPSED;
        } else if (offset >= range * ratio) {
            state = State.TRANSFER;
        } else {
            state = State.IDLE;
        }
        if (state != mCurrentState) {
            mCurrentState = state;
            onStateChanged(appBarLayout, state, verticalOffset);
        }
    }

    /**
     * 每次偏移变化时回调
     */
    public void onStateValueChanged(AppBarLayout appBarLayout, int verticalOffset) {
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state, int verticalOffset);
}
