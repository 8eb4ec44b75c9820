/*
 * Switches the fragments in one container as a RadioGroup's checked button changes. The
 * constructor adds the first fragment and registers itself as the listener. onCheckedChanged maps
 * the checked id to its child index, adds that fragment on first use, and shows it while hiding
 * all others in one transaction. Child order in the group must match the fragments list.
 */
package com.mobile.cloudcubic.config;

import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

/**
 * 底部RadioGroup切换容器中的Fragment
 */
public class FragmentTabAdapter implements RadioGroup.OnCheckedChangeListener {
    private List<Fragment> fragments;
    private RadioGroup rgs;
    private FragmentActivity fragmentActivity;
    private int fragmentContentId;
    private int currentTab;

    public FragmentTabAdapter(FragmentActivity fragmentActivity, List<Fragment> fragments, int fragmentContentId, RadioGroup rgs) {
        this.fragments = fragments;
        this.rgs = rgs;
        this.fragmentActivity = fragmentActivity;
        this.fragmentContentId = fragmentContentId;
        // 默认显示第一页
        FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();
        // fragments must be non-empty; index 0 is shown without any check event.
        ft.add(fragmentContentId, fragments.get(0));
        ft.commit();
        rgs.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        for (int i = 0; i < rgs.getChildCount(); i++) {
            // Buttons past the end of the fragment list are ignored.
            if (rgs.getChildAt(i).getId() == checkedId && i < fragments.size()) {
                Fragment fragment = fragments.get(i);
                FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();
                // Each fragment is added only once; later switches just show and hide it.
                if (!fragment.isAdded()) {
                    ft.add(fragmentContentId, fragment);
                }
                for (int j = 0; j < fragments.size(); j++) {
                    if (j == i) {
                        ft.show(fragments.get(j));
                    } else {
                        ft.hide(fragments.get(j));
                    }
                }
                ft.commit();
                currentTab = i;
            }
        }
    }
}
