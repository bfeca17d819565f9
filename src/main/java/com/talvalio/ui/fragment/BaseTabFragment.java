/*
 * Hosts a tab page inside a shared layout; subclasses set a tab name through setPageName and put
 * their content into the frame container. When the view is created and whenever the tab is
 * selected, the tab name is compared with four resource strings to set the static tab1Active flag.
 * On each resume, any current toast is cancelled and the activity goes to
 * AlertDialogHelper.showActivationFailed before the base resume runs.
 */
package com.talvalio.ui.fragment;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.drarinor.applib.util.ToastUtils;
import com.talvalio.MainApplication;
import com.talvalio.R;
import com.talvalio.base.test.AsyncTaskFragment;
import com.talvalio.common.manager.AlertDialogHelper;
import com.talvalio.util.AppUtils;

/**
 * 承载Tab页面的Fragment
 * 
 */
public class BaseTabFragment extends AsyncTaskFragment implements View.OnClickListener {

	/**
	 * Static, so it is shared by all tab instances and the last update wins: true when the tab1
	 * name matches, false for tabs 2 to 4, unchanged for any other or null name.
	 */
	public static boolean tab1Active = false;

	protected FrameLayout fragmentContainer;

	private View mainView;

	protected String tabName;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.view_tab_base_fragment, container, false);
		fragmentContainer = (FrameLayout) v.findViewById(R.id.fl_baseFragmentContainer);
		mainView = v.findViewById(R.id.ll_main);

		// tabName has to be set through setPageName before the view is created; with a null name
		// no branch matches and the flag keeps its old value.
		updateTabFlag(tabName);

		return v;
	}

	@Override
	public void onResume() {
		ToastUtils.cancelCurrentToast();
		Activity activity = getActivity();
		// The dialog is skipped while the activity is finishing.
		if (!activity.isFinishing()) {
			AlertDialogHelper.showActivationFailed(activity);
		}
		super.onResume();

	}

	private void applyStatusBarMode(boolean dark) {
		if (AppUtils.getSdkVersion() >= Build.VERSION_CODES.KITKAT) {
			AppUtils.setTranslucentStatus(getActivity(), dark);
		}
	}

	private void updateTabFlag(String tabName) {
		if (MainApplication.getResString(R.string.fragment_tab1).equals(tabName)) {
			tab1Active = true;
		} else if (MainApplication.getResString(R.string.fragment_tab2).equals(tabName)) {
			tab1Active = false;
		} else if (MainApplication.getResString(R.string.fragment_tab3).equals(tabName)) {
			tab1Active = false;
		} else if (MainApplication.getResString(R.string.fragment_tab4).equals(tabName)) {
			tab1Active = false;
		}
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Does nothing if called before onCreateView has set the container.
	 */
	protected void addContentView(View v) {
		if (fragmentContainer != null)
			fragmentContainer.addView(v);
	}

	@Override
	protected void setPageName(String pageName) {
		tabName = pageName;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public void onTabSelected() {
		updateTabFlag(tabName);

	}

	public void onTabDeselected() {
	}

}
