/*
 * Called once for each newly created row, before that row's SwipeMenuLayout is built.
 */
package com.mobile.cloudcubic.swipemenulistview;

/*为每一行创建侧滑菜单*/
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
