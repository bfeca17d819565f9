/*
 * Shows the "add a car" row in the car list and opens AddCarActivity when the row is tapped.
 * newInstance stores carSize in the arguments bundle, and onCreate reads it back and caches the
 * hosting MainActivity. onActivityCreated binds the inflated views, replaces the default title and
 * description with server settings when they are present, and attaches AddCarClickListener.
 */
package com.talvalio.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvalio.R;
import com.talvalio.model.AppBaseSetting;
import com.talvalio.model.manager.AppBaseSettingManager;
import com.talvalio.ui.activity.AddCarActivity;
import com.talvalio.ui.activity.MainActivity;

public class AddCarFragment extends Fragment {
    private MainActivity activity;
    /**
     * Defaults to 0 when the arguments bundle has no carSize entry.
     */
    private int carSize = 0;

    /**
     * 添加车辆折叠条
     */
    public static AddCarFragment newInstance(int carSize) {
        AddCarFragment fragment = new AddCarFragment();
        Bundle args = new Bundle();
        args.putInt("carSize", carSize);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null && args.containsKey("carSize")) {
            carSize = args.getInt("carSize");
        }
        // The cast assumes the host is MainActivity; any other host throws ClassCastException
        // here.
        activity = (MainActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.item_tab1_fragment_car_list_adapter_add_car, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View rootView = getView();

        AddCarViewHolder holder = new AddCarViewHolder(rootView);
        holder.addLayout = (LinearLayout)rootView.findViewById(R.id.ll_wholeItemAdd);
        holder.iconView = (ImageView)rootView.findViewById(R.id.iv_addBig);
        holder.titleView = (TextView)rootView.findViewById(R.id.tv_itemTitle);
        holder.descriptionView = (TextView)rootView.findViewById(R.id.tv_itemDescription);

        // Both settings are optional. When a setting is missing or its value is empty, the text
        // from the layout is left in place.
        AppBaseSetting addCarTitle=AppBaseSettingManager.getAppBaseSettingByName("addCarTitle");
        AppBaseSetting addCarSummary=AppBaseSettingManager.getAppBaseSettingByName("addCarSummary");
        if(addCarTitle!=null && !TextUtils.isEmpty(addCarTitle.getModelValue())){
        	holder.titleView.setText(addCarTitle.getModelValue());
        }
        if(addCarSummary!=null && !TextUtils.isEmpty(addCarSummary.getModelValue())){
        	holder.descriptionView.setText(addCarSummary.getModelValue());
        }
        holder.addLayout.setOnClickListener(new AddCarClickListener(this));
    }

    final void openAddCarActivity() {
        Intent intent = new Intent(activity, AddCarActivity.class);
        // The activity starts AddCarActivity, not the fragment, so request code 111 is delivered
        // to MainActivity.onActivityResult rather than to this fragment.
        activity.startActivityForResult(intent, 111);
    }

    /**
     * Plain holder for the row's views. Only the root is set in the constructor; the other fields
     * are filled in onActivityCreated.
     */
    private class AddCarViewHolder {
        View rootView;
        LinearLayout addLayout;
        ImageView iconView;
        TextView titleView;
        TextView descriptionView;

        public AddCarViewHolder(View rootView) {
            this.rootView = rootView;
        }
    }
}
