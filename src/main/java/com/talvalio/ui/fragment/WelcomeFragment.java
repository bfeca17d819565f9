/*
 * Shows one page of the welcome screens: an image decoded from a drawable resource and, on the
 * last page only, a start button. newInstance packs the image id and the last-page flag into the
 * arguments, onCreate reads them back, and onActivityCreated binds the views. Pressing start goes
 * through WelcomeStartClickListener, which calls enterMainActivity to open MainActivity and finish
 * the host activity.
 */
package com.talvalio.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.talvalio.MainApplication;
import com.talvalio.R;
import com.talvalio.base.BaseFragment;
import com.talvalio.ui.activity.MainActivity;

public class WelcomeFragment extends BaseFragment {
    private Button startButton;
    private ImageView imageView;
    private int imageResId;
    private boolean isLast;

    public static WelcomeFragment newInstance(int imageResId, boolean isLast) {
        WelcomeFragment fragment = new WelcomeFragment();
        Bundle args = new Bundle(2);
        args.putInt("imgId", imageResId);
        args.putBoolean("isLast", isLast);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Both values are read only when imgId is present. Otherwise imageResId stays 0 and isLast
        // stays false, so the start button is hidden.
        if (args != null && args.containsKey("imgId")) {
            imageResId = args.getInt("imgId");
            isLast = args.getBoolean("isLast");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_welcome, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View rootView = getView();
        startButton = (Button)rootView.findViewById(R.id.btn_start);
        if (isLast) {
            startButton.setVisibility(View.VISIBLE);
        } else {
            startButton.setVisibility(View.GONE);
        }
        // The listener is attached even on pages where the button is GONE; a GONE view cannot be
        // tapped, so it only fires on the last page.
        startButton.setOnClickListener(new WelcomeStartClickListener(this));
        imageView = (ImageView)rootView.findViewById(R.id.iv);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The image is decoded at its resource density with default options and set directly on
        // the ImageView, with no image loader involved.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), imageResId, options);
        imageView.setImageBitmap(bitmap);
    }

    final void enterMainActivity() {
        // MainActivity is started before the host is finished, so the back button does not return
        // to the welcome pages. getActivity() must be non-null, so this only works while the
        // fragment is attached.
        getActivity().startActivity(new Intent(getActivity(), MainActivity.class));
        getActivity().finish();
    }

    @Override
    public void initViews() {
    	// eventId is an inherited field, set here from the welcome-page string resource.
    	eventId = MainApplication.getResString(R.string.cxy_event_page_welcome);
    }
}
