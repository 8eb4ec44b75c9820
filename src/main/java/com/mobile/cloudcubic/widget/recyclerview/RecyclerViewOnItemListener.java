/*
 * Row click callback that passes the RecyclerView along with the clicked row position.
 */
package com.mobile.cloudcubic.widget.recyclerview;

import androidx.recyclerview.widget.RecyclerView;

/*行点击回调：所在列表和行位置*/
public interface RecyclerViewOnItemListener {
    void onItemClick(RecyclerView recyclerView, int position);
}
