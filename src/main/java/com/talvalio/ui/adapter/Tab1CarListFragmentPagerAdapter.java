/*
 * Supplies a ViewPager with a replaceable list of fragments. getItemPosition always returns
 * POSITION_NONE, so each notifyDataSetChanged makes the pager rebuild every page. setFragments
 * first removes the previous fragments from the FragmentManager and runs that removal immediately,
 * then swaps in the new list and notifies.
 */
package com.talvalio.ui.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Fragment数组的Adapter
 */
public class Tab1CarListFragmentPagerAdapter extends FragmentPagerAdapter {
	private Activity activity;
	private List<Fragment> fragments;
	private FragmentManager mFragmentManager;

	public Tab1CarListFragmentPagerAdapter(Activity activity, FragmentManager fm,
			List<Fragment> fragments) {
		super(fm);
		this.activity = activity;
		this.fragments = fragments;
		this.mFragmentManager = fm;
		notifyDataSetChanged();
	}

	public synchronized void setFragments(List<Fragment> tabList) {
		// The removal is skipped while the activity is finishing or when there was no previous
		// list.
		if (!activity.isFinishing() && fragments != null) {
			FragmentTransaction ft = mFragmentManager.beginTransaction();
			for (Fragment f : fragments) {
				ft.remove(f);
			}
			ft.commit();
			// Running the transaction now ensures the old fragments are gone before
			// notifyDataSetChanged. Otherwise FragmentPagerAdapter could find them by tag and
			// reattach them instead of calling getItem for the new list.
			mFragmentManager.executePendingTransactions();
		}

		this.fragments = tabList;
		notifyDataSetChanged();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// Marking every item as gone forces the ViewPager to recreate all pages after a data
		// change, not just the changed ones.
		return POSITION_NONE;
	}
}
