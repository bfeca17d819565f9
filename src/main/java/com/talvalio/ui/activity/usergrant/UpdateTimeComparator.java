/*
 * Sorts entries newest first by their "update_time" string; each entry is a Map or a List whose
 * first element is a Map. A List always sorts before a Map. An entry without a time sorts after
 * one that has a time. Otherwise the time strings are compared in reverse order.
 */
package com.talvalio.ui.activity.usergrant;

import android.text.TextUtils;

import com.talvalio.util.AppUtils2;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class UpdateTimeComparator implements Comparator<Object> {
    @Override
    public int compare(Object arg0, Object arg1) {
        String updateTime1;
        String updateTime2;
        if(arg0 instanceof List){
            if(arg1 instanceof  Map) {
                return -1;
            }
            else{
                Map itemMap = (Map)((List)arg0).get(0);
                updateTime1 = AppUtils2.toTrimmedString(itemMap.get("update_time"));

            }
        }else{
            Map itemMap = (Map)arg0;
            updateTime1 = AppUtils2.toTrimmedString(itemMap.get("update_time"));
        }
        if(arg1 instanceof List){
            if(arg0 instanceof  Map) {
                return 1;
            }else
            {
                Map itemMap = (Map)((List)arg1).get(0);
                updateTime2 = AppUtils2.toTrimmedString(itemMap.get("update_time"));

            }
        }else{
            Map itemMap = (Map)arg1;
            updateTime2 = AppUtils2.toTrimmedString(itemMap.get("update_time"));
        }
        if(TextUtils.isEmpty(updateTime1)&&!TextUtils.isEmpty(updateTime2)){
            return 1;
        } else if(!TextUtils.isEmpty(updateTime1)&&TextUtils.isEmpty(updateTime2)){
            return -1;
        }

        // Reversed comparison. For "12:00" against "09:00", "09:00".compareTo("12:00") is
        // negative, so the 12:00 entry sorts first.
        return updateTime2.compareTo(updateTime1);
    }
}
