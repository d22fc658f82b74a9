/*
 * Hands the caller's list of ready-made fragments to ViewPager2, so the page index equals the list
 * index.
 */
package com.brararex.app.module;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

/**
 * ViewPager2 的页面适配器, 每页一个给定的 Fragment
 */
public class ViewPagerAdapter extends FragmentStateAdapter {

    private List<Fragment> fragments;

    public ViewPagerAdapter(@NonNull FragmentActivity activity, List<Fragment> fragments) {
        super(activity);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // The instance held in the list is returned as is; no new fragment is built. The page
        // count comes from the list's current size, so the list and the pages stay in step only
        // while the list is left unchanged.
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
