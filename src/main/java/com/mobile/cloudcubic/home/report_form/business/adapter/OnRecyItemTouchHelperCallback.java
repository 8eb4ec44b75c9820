/*
 * Drives drag-to-reorder for the page configuration list. Every item may be dragged up, down, left
 * or right, and each step of a move is passed to the adapter, which swaps the two items. The
 * constructor flags switch long-press dragging and swiping.
 */
package com.mobile.cloudcubic.home.report_form.business.adapter;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 页面配置：拖动排序（长按由页面手动开始拖动）
 */
public class OnRecyItemTouchHelperCallback extends ItemTouchHelper.Callback {
    private final PageConfigurationRecyclerAdapter adapter;
    private final boolean longPressDrag;
    private final boolean swipeDisabled;

    public OnRecyItemTouchHelperCallback(PageConfigurationRecyclerAdapter adapter, boolean longPressDrag, boolean swipeDisabled) {
        this.adapter = adapter;
        this.longPressDrag = longPressDrag;
        this.swipeDisabled = swipeDisabled;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int drag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        // Swipe directions are granted only when swipeDisabled is false; even then onSwiped does
        // nothing, so a swipe removes no item.
        return makeMovementFlags(drag, swipeDisabled ? 0 : ItemTouchHelper.START | ItemTouchHelper.END);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return longPressDrag;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
        // Passes on the adapter positions of the dragged holder and the target holder; returning
        // true tells ItemTouchHelper the move happened.
        adapter.onMove(from.getAdapterPosition(), to.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
