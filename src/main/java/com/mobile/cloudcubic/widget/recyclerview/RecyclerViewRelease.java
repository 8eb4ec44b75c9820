/*
 * RecyclerView base offering shortcuts for linear and grid layout managers and an optional
 * drag-to-reorder mode. setItemTouchHelper, or the lazy getItemTouchHelper, builds a single
 * ItemTouchHelper whose callback lets rows be dragged. Each move step reorders the
 * RecycleAdapter's list, notifies the adapter and reports both positions to the
 * DeleteRecyclerListener, which also receives drag offsets while a row is held.
 */
package com.mobile.cloudcubic.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

/**
 * RecyclerView：设置布局管理器，可拖动排序（拖动时交换适配器数据并回调 onSwap）
 */
public class RecyclerViewRelease extends RecyclerView {
    private ItemTouchHelper mItemTouchHelper;
    private DeleteRecyclerListener mDeleteListener;
    private int mDeleteType;

    public RecyclerViewRelease(Context context) {
        super(context);
    }

    public RecyclerViewRelease(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewRelease(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setLinearLayoutManager(Context context) {
        setLinearLayoutManager(context, RecyclerView.VERTICAL);
    }

    /*orientation：0 横向 1 纵向*/
    public void setLinearLayoutManager(Context context, int orientation) {
        setLayoutManager(new LinearLayoutManager(context, orientation, false));
    }

    public void setGridLayoutManager(Context context, int spanCount) {
        setLayoutManager(new GridLayoutManager(context, spanCount));
    }

    public void setDeleteRecyclerListener(DeleteRecyclerListener listener) {
        setDeleteRecyclerListener(listener, 0);
    }

    public void setDeleteRecyclerListener(DeleteRecyclerListener listener, int type) {
        this.mDeleteListener = listener;
        this.mDeleteType = type;
    }

    /**
     * Creates and attaches the helper on first access, so calling this method alone turns dragging
     * on.
     */
    public ItemTouchHelper getItemTouchHelper() {
        if (mItemTouchHelper == null) {
            setItemTouchHelper();
        }
        return mItemTouchHelper;
    }

    /*开启拖动排序*/
    public void setItemTouchHelper() {
        // Repeated calls keep the first helper rather than creating and attaching another.
        if (mItemTouchHelper != null) {
            return;
        }
        mItemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, ViewHolder viewHolder) {
                // Linear lists drag only up and down; grids also allow left and right so that
                // items can move across columns.
                int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                    dragFlags |= ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                }
                // Swipe flags are 0, so only dragging is enabled.
                return makeMovementFlags(dragFlags, 0);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, ViewHolder viewHolder, ViewHolder target) {
                int from = viewHolder.getAdapterPosition();
                int to = target.getAdapterPosition();
                // A position of -1 (NO_POSITION) means the holder is not bound to the adapter, so
                // the move is refused.
                if (from < 0 || to < 0) {
                    return false;
                }
                Adapter adapter = recyclerView.getAdapter();
                if (adapter instanceof RecycleAdapter) {
                    List list = ((RecycleAdapter) adapter).getListData();
                    if (list != null && from < list.size() && to < list.size()) {
                        // Adjacent swaps move the dragged item to the target and shift the rows in
                        // between by one, which matches notifyItemMoved. For example, A,B,C,D
                        // moved from 0 to 2 becomes B,C,A,D, whereas a single swap would give
                        // C,B,A,D.
                        if (from < to) {
                            for (int i = from; i < to; i++) Collections.swap(list, i, i + 1);
                        } else {
                            for (int i = from; i > to; i--) Collections.swap(list, i, i - 1);
                        }
                    }
                }
                if (adapter != null) {
                    // Runs for any adapter, so a non-RecycleAdapter is notified while its data
                    // stays in the old order.
                    adapter.notifyItemMoved(from, to);
                }
                if (mDeleteListener != null) {
                    mDeleteListener.onSwap(from, to);
                }
                return true;
            }

            @Override
            public void onSwiped(ViewHolder viewHolder, int direction) {
                if (mDeleteListener != null) {
                    mDeleteListener.onDelete(viewHolder);
                }
            }

            @Override
            public void onChildDraw(android.graphics.Canvas c, RecyclerView recyclerView, ViewHolder viewHolder,
                                    float dX, float dY, int actionState, boolean isCurrentlyActive) {
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                // Offsets are forwarded only while the user still holds the row, not during the
                // settle animation after release.
                if (mDeleteListener != null && isCurrentlyActive) {
                    mDeleteListener.onSmoothScrollBy(dX, dY);
                }
            }
        });
        mItemTouchHelper.attachToRecyclerView(this);
    }

    public interface DeleteRecyclerListener {
        void onDelete(ViewHolder viewHolder);

        void onSwap(int oldPosition, int newPosition);

        void onSmoothScrollBy(float dx, float dy);
    }
}
