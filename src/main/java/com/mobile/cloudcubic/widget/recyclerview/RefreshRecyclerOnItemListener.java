/*
 * Row click callback carrying only the clicked adapter position.
 */
package com.mobile.cloudcubic.widget.recyclerview;

/*行点击回调：行位置*/
public interface RefreshRecyclerOnItemListener {
    void onItemClick(int position);
}
