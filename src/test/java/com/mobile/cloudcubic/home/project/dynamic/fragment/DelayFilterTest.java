/*
 * Switches the project summary to its third page, the delay tab, and reads that fragment's filter
 * chips. It checks that three chips come from the list reply, and that tapping the second chip
 * sends a new list request whose JSON body asks for state 2.
 */
package com.mobile.cloudcubic.home.project.dynamic.fragment;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.MaterialsJobSupport;
import com.mobile.cloudcubic.home.project.dynamic_new.ProjectSummaryNewActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** 项目概况 延期页签: 状态筛选项来自列表答复, 点选后按该状态重新取列表 */
public class DelayFilterTest extends MaterialsJobSupport {

    @Test
    public void delayTabFiltersByState() {
        ProjectSummaryNewActivity hub = launch(ProjectSummaryNewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProjectSummaryNewActivity.class).putExtra("projectId", 101));
        idleUntil(() -> texts(hub.findViewById(R.id.enhance_tab_layout)).contains("延期"));
        ((ViewPager) hub.findViewById(R.id.approval_tab_viewpage)).setCurrentItem(2);
        // Three chips are expected; the wait fails if the reply has a different number of states.
        idleUntil(() -> filter(hub) != null && filter(hub).getAdapter().getItemCount() == 3);
        RecyclerView chips = filter(hub);
        // A holder of view type 0 is bound to position 1 by hand, giving the second chip with
        // working listeners.
        RecyclerView.ViewHolder holder = chips.getAdapter().createViewHolder(chips, 0);
        chips.getAdapter().bindViewHolder(holder, 1);
        assertTrue(texts(holder.itemView).contains("已通过"));
        holder.itemView.findViewById(R.id.btn_btn).performClick();
        // The body is matched as raw text, so it must contain "state":2 exactly, with no space
        // after the colon.
        idleUntil(() -> server.calls().stream().anyMatch(c -> "list".equalsIgnoreCase(c.action)
                && c.params.get("body") != null && c.params.get("body").contains("\"state\":2")));
    }

    /**
     * The chip list is assumed to be the first child of the fragment's root view. The cast fails
     * if that child is not a RecyclerView.
     */
    private static RecyclerView filter(ProjectSummaryNewActivity hub) {
        for (Fragment f : hub.getSupportFragmentManager().getFragments()) {
            if (f instanceof DelayNewFragment && f.getView() != null) {
                return (RecyclerView) ((ViewGroup) f.getView()).getChildAt(0);
            }
        }
        return null;
    }
}
