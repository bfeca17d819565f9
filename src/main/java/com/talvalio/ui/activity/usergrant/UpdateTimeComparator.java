package com.talvalio.ui.activity.usergrant;

import android.text.TextUtils;

import com.talvalio.util.AppUtils2;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class UpdateTimeComparator implements Comparator<Object> {
    @Override
    public int compare(Object arg0, Object arg1) {
        String c_id1;
        String c_id2;
        if(arg0 instanceof List){
            if(arg1 instanceof  Map) {
                return -1;
            }
            else{
                Map map_temp0 = (Map)((List)arg0).get(0);
                c_id1 = AppUtils2.toTrimmedString(map_temp0.get("update_time"));

            }
        }else{
            Map map_temp0 = (Map)arg0;
            c_id1 = AppUtils2.toTrimmedString(map_temp0.get("update_time"));
        }
        if(arg1 instanceof List){
            if(arg0 instanceof  Map) {
                return 1;
            }else
            {
                Map map_temp0 = (Map)((List)arg1).get(0);
                c_id2 = AppUtils2.toTrimmedString(map_temp0.get("update_time"));

            }
        }else{
            Map map_temp1 = (Map)arg1;
            c_id2 = AppUtils2.toTrimmedString(map_temp1.get("update_time"));
        }
        if(TextUtils.isEmpty(c_id1)&&!TextUtils.isEmpty(c_id2)){
            return 1;
        } else if(!TextUtils.isEmpty(c_id1)&&TextUtils.isEmpty(c_id2)){
            return -1;
        }

        return c_id2.compareTo(c_id1);
    }
}
