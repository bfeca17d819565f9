/*
 * Lists driving licenses by driver name and tracks one selected license, marking that row's select
 * button as selected. The selection lives in selectedLicense, which getView defaults to the first
 * license and DrivingLicenseClickListener overwrites directly on a row tap before calling
 * notifyDataSetChanged. Rows are matched to the selection by drivingLicenseId, and every notify
 * also runs the list-view height helper. The license list is held by reference, not copied.
 */
package com.drarinor.chinapost.view.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drarinor.applib.util.DensityUtil;
import com.drarinor.chinapost.AppResources;
import com.drarinor.chinapost.bean.DrivingLicense;
import com.drarinor.chinapost.view.base.AppCompatBaseActivity;

import java.util.Comparator;
import java.util.List;

public class DrivingLicenseAdapter extends BaseAdapter {

    public static final String TAG = DrivingLicenseAdapter.class.getSimpleName();

    /**
     * Package-private so DrivingLicenseClickListener can read it by position; it is the caller's
     * list itself, shared rather than copied.
     */
    List<DrivingLicense> licenses;
    private AppCompatBaseActivity context;
    /**
     * Package-private so the click listener can set it directly; it stays null until a row is
     * tapped, setSelectedLicense is given a license, or getView applies the default.
     */
    DrivingLicense selectedLicense;
    private ListView listView;
    private String label = "";

    public Object getItem(int position) {
        return getLicense(position);
    }

    public DrivingLicenseAdapter(AppCompatBaseActivity context, ListView listView, List<DrivingLicense> licenses,
                                 String label){
        this.context = context;
        this.licenses = licenses;
        this.listView = listView;
        this.label = label;
    }

    @Override
    public int getCount() {
        return licenses.size();
    }

    public DrivingLicense getLicense(int position){
        return licenses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Replaces the reference without notifying, so callers refresh afterwards.
     */
    public void setLicenses(List<DrivingLicense> licenses) {
        this.licenses = licenses;
    }

    public List<DrivingLicense> getLicenses(){
        return licenses;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        DrivingLicenseViewHolder viewHolder;
        if (null == rowView) {
            rowView = LayoutInflater.from(context).inflate(AppResources.LayoutRes.epo_item_select_driving_license_adapter, null);
            viewHolder = new DrivingLicenseViewHolder(rowView);
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (DrivingLicenseViewHolder) rowView.getTag();
        }

        //没有选中的行驶证时 默认选中第一个元素
        if(licenses.size() > 0 && null == selectedLicense
                && !TextUtils.isEmpty(licenses.get(0).getCellphone())){
            // The default is applied only while rendering, so getSelectedLicense returns null
            // until a row has been drawn; the first license is picked only if its cellphone is
            // non-empty, so a first entry without a phone leaves nothing selected.
            selectedLicense = licenses.get(0);
        }

        DrivingLicense license = licenses.get(position);
        viewHolder.driverNameText.setText(license.getDriverName());
        // Matches by license id with equals, so each listed license needs a non-null id; a
        // different object with the same id still counts as selected.
        if(selectedLicense != null && license.getDrivingLicenseId().equals(selectedLicense.getDrivingLicenseId())){
            viewHolder.selectButton.setSelected(true);
        }else{
            viewHolder.selectButton.setSelected(false);
        }
        // A new listener per bind carries this row's position into the click.
        viewHolder.wholeItem.setOnClickListener(new DrivingLicenseClickListener(this, position));

        return rowView;
    }

    public DrivingLicense getSelectedLicense(){
        return selectedLicense;
    }

    /**
     * Null is ignored, so this can change the selection but never clear it.
     */
    public void setSelectedLicense(DrivingLicense selectedLicense){
        if(null != selectedLicense){
            this.selectedLicense = selectedLicense;
        }
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        DensityUtil.setListViewHeight(listView);
    }

    class DrivingLicenseViewHolder {
        private ImageButton selectButton;
        private TextView driverNameText;
        private LinearLayout wholeItem;

        DrivingLicenseViewHolder(View convertView) {
            selectButton = (ImageButton) convertView.findViewById(AppResources.IdRes.epo_ib_select);
            driverNameText = (TextView) convertView.findViewById(AppResources.IdRes.epo_tv_driverName);
            wholeItem = (LinearLayout) convertView.findViewById(AppResources.IdRes.epo_ll_wholeItem);
        }
    }

    /**
     * Places a license after the other when its own cellphone is empty and before it otherwise,
     * without reading the second license's cellphone; the raw Comparator casts both arguments to
     * DrivingLicense.
     */
    public class CellphoneComparator implements Comparator{
        @Override
        public int compare(Object x1, Object x2) {
            return compareByCellphone((DrivingLicense) x1, (DrivingLicense) x2);
        }

        public int compareByCellphone(DrivingLicense leftLicense, DrivingLicense rightLicense){
            int result = -1;
            String leftCellphone = leftLicense.getCellphone();
            if(TextUtils.isEmpty(leftCellphone)){
                result = 1;
            }
            return result;
        }
    }
}
