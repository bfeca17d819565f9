/*
 * Builds the About screen: it shows the app version, fills two customer-service hotline views from
 * the settings manager and gives each a click listener, and shows a test note read from the asset
 * test_note.txt only when the debug_enable string resource reads as true. Everything is looked up
 * in onCreateView, so the hotline numbers and the test mode are read again each time the view is
 * recreated.
 */
package com.talvalio.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvalio.MainApplication;
import com.talvalio.R;
import com.talvalio.base.BaseFragment;
import com.talvalio.model.manager.AppBaseSettingManager;
import com.talvalio.util.AppUtils;
import com.talvalio.util.filecache.AssetTextReader;

public class AboutFragment extends BaseFragment {

    TextView hotlinePhone;
    TextView hotlinePhone2;

	Context context;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
        setPageName(getResources().getString(R.string.fragment_about));
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle speedBundle) {
		View view = inflater.inflate(R.layout.fragment_about, container, false);

		TextView tvVersion = (TextView) view.findViewById(R.id.text_version);
		tvVersion.setText(
                AppUtils.getVersionName(MainApplication.getInstance()));

        hotlinePhone = (TextView) view.findViewById(R.id.tv_hotlinePhone);
        hotlinePhone2 = (TextView) view.findViewById(R.id.tv_hotlinePhone2);

        String phoneNumber = AppBaseSettingManager.getCustomerServicePhoneNumber();
        // An empty or null number leaves whatever text the layout already gives the view; the
        // click listeners below are attached either way.
        if (!TextUtils.isEmpty(phoneNumber)) {
            hotlinePhone.setText(phoneNumber);
        }
        phoneNumber = AppBaseSettingManager.getSecondCustomerServicePhoneNumber();
        if (!TextUtils.isEmpty(phoneNumber)) {
            hotlinePhone2.setText(phoneNumber);
        }

        hotlinePhone.setOnClickListener(new AboutHotlineClickListener(this));
        hotlinePhone2.setOnClickListener(new AboutHotlineClickListener(this));

        // Boolean.valueOf gives true only for "true" in any letter case, so "1", "yes" or a
        // missing value all hide the test note.
        boolean testMode = Boolean.valueOf(MainApplication.getResString(R.string.debug_enable));
        View llVTestNote = view.findViewById(R.id.ll_about_test_note);
        if (testMode) {
            llVTestNote.setVisibility(View.VISIBLE);
            TextView tvTestNote = (TextView) view.findViewById(R.id.tv_test_note);
            String note = AssetTextReader.readAssetText("test_note.txt");
            tvTestNote.setText(note);
        } else {
            llVTestNote.setVisibility(View.GONE);
        }
        return view;
	}

	@Override
	public void initViews() {
		eventId = MainApplication.getResString(R.string.cxy_event_page_about_us);
	}
}
