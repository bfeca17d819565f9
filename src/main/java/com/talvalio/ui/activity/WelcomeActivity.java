/*
 * Shows the welcome pages as a swipeable pager with a row of dots. onCreate fills imageResIds with
 * four images before setupDots and buildPages both read it, so that list must be filled first. The
 * pager gets a WelcomePagerAdapter over prebuilt WelcomeFragments and a WelcomePageListener that
 * holds this activity.
 */
package com.talvalio.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.drarinor.applib.util.DensityUtil;
import com.talvalio.R;
import com.talvalio.base.BaseActivity2;
import com.talvalio.ui.fragment.WelcomeFragment;
import com.talvalio.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 描述：新版本欢迎页面
 * </p>
 *
 */
public class WelcomeActivity extends BaseActivity2 {

	private ViewPager viewPager;
	RadioGroup dotGroup;
	private List<Integer> imageResIds = new ArrayList<Integer>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setParentAndTag(this, this.getResources().getString(
				R.string.activity_welcome));
		AppUtils.setupActivity(this);
		setContentView(R.layout.activity_welcome);
		initViews();
		setupPages();
	}

	private void initViews() {

		viewPager = (ViewPager) findViewById(R.id.vp_welcome);
		dotGroup = (RadioGroup) findViewById(R.id.rg_dot_welcome);
	}

	private void setupPages() {

		// 设置欢迎图片
		imageResIds.add(R.drawable.img_welcome_activity_img1);
		imageResIds.add(R.drawable.img_welcome_activity_img2);
		imageResIds.add(R.drawable.img_welcome_activity_img3);
		imageResIds.add(R.drawable.img_welcome_activity_img4);
		setupDots();
		WelcomePagerAdapter pagerAdapter = new WelcomePagerAdapter(getSupportFragmentManager(),
				buildPages());
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new WelcomePageListener(this));
	}

	private void setupDots() {
		// One dp in pixels. Dots are 7 dp squares with 5 dp side margins, so if one dp is 3 px,
		// each dot is 21 px with 15 px margins.
		int dp = DensityUtil.dip2px(this, 1.0f);
		// 设置RadioButton属性
		RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(7 * dp, 7 * dp);
		params.setMargins(5 * dp, 0, 5 * dp, 0);
		for (int i = 0; i < imageResIds.size(); i++) {
			RadioButton button = new RadioButton(this);
			button.setButtonDrawable(android.R.color.transparent);
			button.setBackgroundResource(R.drawable.common_selector_dot_gray_white);
			// Dot ids equal page indexes, so check(0) marks the first page. The dots are not
			// clickable, so they only indicate position.
			button.setId(i);
			button.setLayoutParams(params);
			button.setClickable(false);
			dotGroup.addView(button);
		}

		dotGroup.check(0);

		// A single page needs no indicator.
		if (imageResIds.size() <= 1) {
			dotGroup.setVisibility(View.GONE);
		} else {
			dotGroup.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * <p>
	 * 描述：新版本欢迎页面的页面切换
	 * </p>
	 *
	 */
	class WelcomePagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {

		/**
		 * Fragments are created up front, so getItem returns the same instance for a position each
		 * time.
		 */
		private List<WelcomeFragment> pages;

		public WelcomePagerAdapter(FragmentManager fm,
				List<WelcomeFragment> pages) {
			super(fm);
			this.pages = pages;
		}

		@Override
		public Fragment getItem(int position) {
			return pages.get(position);
		}

		@Override
		public int getCount() {
			return pages.size();
		}
	}

	private List<WelcomeFragment> buildPages() {
		List<WelcomeFragment> list = new ArrayList<WelcomeFragment>();
		for (int i = 0; i < imageResIds.size(); i++) {
			// Only the last page is flagged true: with four images, pages 0 to 2 get false and
			// page 3 gets true.
			if (i < imageResIds.size() - 1) {
				list.add(WelcomeFragment.newInstance(imageResIds.get(i), false));
			} else {
				list.add(WelcomeFragment.newInstance(imageResIds.get(i), true));
			}
		}
		return list;
	}
}
