/*
 * Wraps an AMap marker with the POI it was built from, its marker kind, a violation-type bitmask
 * and its normal and pressed icon resources. Violation types are single-bit flags that can be
 * combined: parseDetailTypes turns a map of code to count into that bitmask plus per-type
 * CountDetail entries, getIconResIds and getTypeName resolve single flags to resources, and
 * typeToCode maps flags back to string codes. Static lookups find wrappers by AMap marker id or by
 * POI id, and applySelection switches icon, anchor and bounce for the selected marker.
 */
package com.talvalio.widget.amap;

import android.graphics.Point;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.view.animation.BounceInterpolator;

import com.amap.api.maps.AMap;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.PoiItem;
import com.talvalio.MainApplication;
import com.talvalio.R;
import com.talvalio.util.ViolationUtils;
import com.talvalio.widget.amap.ViolationPoiItem.CountDetail;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 高德地图Marker的封装.
 */
public class MyMarker {
    //高德地图Marker对象
    Marker marker;
    //生成高德地图Marker时所需要的信息，Marker的信息都保存在PoiItem里
    private PoiItem poiItem;
    //Marker类型：地图热点、停车场
    private MarkerType markerType;
    //地图热点的类型
    private int detailType = 0;
    //地图热点默认显示资源
    private int iconRsId = -1;
    //地图热点被点击以后显示的资源
    private int iconPressRsId = -1;

    public MyMarker(Marker marker, PoiItem poiItem, MarkerType type, int detailType, int iconRsId, int iconPressRsId) {
        this.marker = marker;
        this.poiItem = poiItem;
        this.markerType = type;
        this.detailType = detailType;
        this.iconRsId = iconRsId;
        this.iconPressRsId = iconPressRsId;
    }

    public Marker getMarker() {
        return marker;
    }

    public PoiItem getPoiItem() {
        return this.poiItem;
    }

    /**
     * An absent marker yields an empty id, which the marker-id lookups then compare against real
     * ids.
     */
    public String getMarkerId() {
        return marker != null ? marker.getId() : "";
    }

    public MarkerType getMarkerType() {
        return this.markerType;
    }

    public int getDetailType() {
        return this.detailType;
    }

    /**
     * Each isXxx test checks one bit of the mask, so several can be true at once: detailType 9
     * (overspeed | red light) answers true to both isOverspeed and isRedLight.
     */
    public boolean isOverspeed() {
        return (detailType & TYPE_OVERSPEED) == TYPE_OVERSPEED;
    }

    public boolean isIllegallyParked() {
        return (detailType & TYPE_ILLEGALLY_PARKED) == TYPE_ILLEGALLY_PARKED;
    }

    public boolean isInfract() {
        return (detailType & TYPE_INFRACT) == TYPE_INFRACT;
    }

    public boolean isRedLight() {
        return (detailType & TYPE_RED_LIGHT) == TYPE_RED_LIGHT;
    }

    public boolean isSeatbelt() {
        return (detailType & TYPE_SEATBELT) == TYPE_SEATBELT;
    }

    public boolean isOther() {
        return (detailType & TYPE_OTHER) == TYPE_OTHER;
    }

    /**
     * Unlike the bit tests, this needs the whole mask to be zero.
     */
    public boolean isTypeNone() {
        return detailType == TYPE_NONE;
    }

    /**
     * Each flag has its own bit so they can be ORed into one detailType; TYPE_ALL sits on bit 6,
     * apart from the six type bits.
     */
    public static final int TYPE_OVERSPEED = 1 << 0;            //超速
    public static final int TYPE_ILLEGALLY_PARKED = 1 << 1;        //违停
    public static final int TYPE_INFRACT = 1 << 2;                //闯禁
    public static final int TYPE_RED_LIGHT = 1 << 3;                //闯红灯
    public static final int TYPE_SEATBELT = 1 << 4;                //不系安全带
    public static final int TYPE_OTHER = 1 << 5;                //其他
    public static final int TYPE_ALL = 1 << 6;                    //全部

    public static final int TYPE_NONE = 0;                        //无类型

    /**
     * String codes matched by codeToDetailType and produced by typeToCode; TYPE_OTHER has no code
     * of its own.
     */
    public static final String CODE_OVERSPEED = "1";
    public static final String CODE_ILLEGALLY_PARKED = "2";
    public static final String CODE_INFRACT = "3";
    public static final String CODE_RED_LIGHT = "4";
    public static final String CODE_SEATBELT = "5";
    public static final String CODE_NONE = "0";
    public static final String CODE_ALL = "0,1,2,3,4,5";

    /**
     * The POI must be a ViolationPoiItem or the cast fails. The buffer is compared with its bare
     * prefix to know whether anything was appended yet, so a subtype without a name adds neither
     * text nor separator: subtypes 1 and 8 give the prefix and two names joined by a slash, and no
     * details give an empty string.
     */
    public String buildTypeText() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("违章类型：");
        ViolationPoiItem vp = (ViolationPoiItem) getPoiItem();
        List<CountDetail> countDetails = vp.getCountDetails();
        if (countDetails != null && countDetails.size() > 0) {
            for (ViolationPoiItem.CountDetail ctd : countDetails) {
                if (!"违章类型：".equals(buffer.toString())) {
                    buffer.append("/");
                }
                buffer.append(getTypeName(ctd.subType));
            }
        }
        return "违章类型：".equals(buffer.toString()) ? "" : buffer.toString();
    }

    /**
     * Only single flags have a name; combined masks, TYPE_ALL and TYPE_NONE give an empty string.
     */
    private String getTypeName(int type) {
        String typeText = "";
        int rsId = -1;
        switch (type) {
            case MyMarker.TYPE_OVERSPEED:
                rsId = R.string.hot_point_overspeed;
                break;
            case MyMarker.TYPE_ILLEGALLY_PARKED:
                rsId = R.string.hot_point_illegally_parked;
                break;
            case MyMarker.TYPE_INFRACT:
                rsId = R.string.hot_point_infract;
                break;
            case MyMarker.TYPE_RED_LIGHT:
                rsId = R.string.hot_point_red_light;
                break;
            case MyMarker.TYPE_SEATBELT:
                rsId = R.string.hot_point_seatbelt;
                break;
            case MyMarker.TYPE_OTHER:
                rsId = R.string.hot_point_other;
                break;
        }
        if (rsId != -1) {
            typeText = MainApplication.getResString(rsId);
        }
        return typeText;
    }

    public int getIconRsId() {
        return iconRsId;
    }

    public int getIconPressRsId() {
        return iconPressRsId;
    }

    public String getPoiId() {
        return poiItem != null ? poiItem.getPoiId() : "";
    }

    /**
     * 获得不同的地图热点对应的显示资源.
     *
     * @param detailType "标记类型"，有单一的如超速、闯禁、闯红灯，还有全部的
     * @return
     */
    public static int[] getIconResIds(int detailType) {
        // Switches on the exact value, so only a single flag gets its own icons; a combined mask
        // such as 3 (overspeed | illegally parked), 0 or TYPE_ALL falls to the multi-type pair.
        // Index 0 holds the normal icon, index 1 the pressed one.
        int[] resIds = new int[2];
        switch (detailType) {
            case TYPE_OVERSPEED:
                resIds[0] = R.drawable.img_mark_overspeed;
                resIds[1] = R.drawable.img_mark_overspeed_press;
                break;
            case TYPE_ILLEGALLY_PARKED:
                resIds[0] = R.drawable.img_mark_illegally_parked;
                resIds[1] = R.drawable.img_mark_illegally_parked_press;
                break;
            case TYPE_INFRACT:
                resIds[0] = R.drawable.img_mark_infract;
                resIds[1] = R.drawable.img_mark_infract_press;
                break;
            case TYPE_RED_LIGHT:
                resIds[0] = R.drawable.img_mark_red_light;
                resIds[1] = R.drawable.img_mark_red_light_press;
                break;
            case TYPE_SEATBELT:
                resIds[0] = R.drawable.img_mark_seatbelt;
                resIds[1] = R.drawable.img_mark_seatbelt_press;
                break;
            case TYPE_OTHER:
                resIds[0] = R.drawable.img_mark_other;
                resIds[1] = R.drawable.img_mark_other_press;
                break;
            default:
                resIds[0] = R.drawable.img_mark_multi;
                resIds[1] = R.drawable.img_mark_multi_press;
                break;
        }
        return resIds;
    }

    public void removeMarker() {
        if (marker != null) {
            marker.remove();
        }
    }

    public void setIconRes(int rs) {
        // -1 is the unset default of both icon fields, so passing it leaves the current icon in
        // place.
        if (marker != null && rs != -1) {
            marker.setIcon(BitmapDescriptorFactory.fromResource(rs));
        }
    }

    public void setAnchor(float u, float v) {
        if (marker != null) {
            marker.setAnchor(u, v);
        }
    }

    /**
     * Apply Marker Selected effect.
     *
     * @param selected true则使用按下状态的图标并跳动，false使用默认图标
     * @param aMap
     */
    public void applySelection(boolean selected, AMap aMap) {
        // Selection raises the anchor from 0.80 to 0.85 along with the pressed icon; deselection
        // restores the 0.80 that MarkerTask gives a new marker.
        if (selected) {
            setIconRes(iconPressRsId);
            setAnchor(0.5f, 0.85f);

            animateBounce(aMap);
        } else {
            setIconRes(iconRsId);
            setAnchor(0.5f, 0.80f);
        }
    }

    public void animateBounce(AMap aMap) {
        if (marker != null) {
            // The no-argument Handler binds to the calling thread's Looper, so this must run on a
            // Looper thread such as the UI thread.
            final Handler handler = new Handler();
            final long start = SystemClock.uptimeMillis();
            Projection proj = aMap.getProjection();
            LatLng markerLatlng = marker.getPosition();
            // The start position is the marker's screen point moved 50 pixels up and projected
            // back to map coordinates; BounceTask receives both positions, the start time and the
            // interpolator.
            Point markerPoint = proj.toScreenLocation(markerLatlng);
            markerPoint.offset(0, -50);
            final LatLng startLatLng = proj.fromScreenLocation(markerPoint);
            final BounceInterpolator interpolator = new BounceInterpolator();

            handler.post(new BounceTask(this, start, interpolator, markerLatlng, startLatLng, handler));
        }
    }

    public static PoiItem findPoiItemByMarker(Marker marker, List<MyMarker> myMarkers) {
        PoiItem poi = null;
        if (marker != null && myMarkers != null) {
            // The loop has no break, so when several wrappers share a marker id the last one in
            // list order wins; findMarkerByMarker and findMarkerByPoi follow the same rule.
            for (MyMarker mk : myMarkers) {
                if (marker.getId().equals(mk.getMarkerId())) {
                    poi = mk.getPoiItem();
                }
            }
        }
        return poi;
    }

    public static MyMarker findMarkerByMarker(Marker marker, List<MyMarker> myMarkers) {
        MyMarker myMarker = null;
        if (marker != null && myMarkers != null) {
            for (MyMarker mk : myMarkers) {
                if (marker.getId().equals(mk.getMarkerId())) {
                    myMarker = mk;
                }
            }
        }
        return myMarker;
    }

    public static MyMarker findMarkerByPoi(PoiItem poiItem, List<MyMarker> myMarkers) {
        MyMarker myMarker = null;
        if (poiItem != null && myMarkers != null) {
            for (MyMarker mk : myMarkers) {
                if (poiItem.getPoiId().equals(mk.getPoiId())) {
                    myMarker = mk;
                }
            }
        }
        return myMarker;
    }

    public static List<PoiItem> extractPoiItems(List<MyMarker> myMarkers) {
        // Returns a new list; wrappers without a POI are skipped and a null input gives an empty
        // list.
        List<PoiItem> pois = new ArrayList<PoiItem>();
        if (myMarkers != null) {
            for (MyMarker mk : myMarkers) {
                if (mk.getPoiItem() != null) {
                    pois.add(mk.getPoiItem());
                }
            }
        }
        return pois;
    }

    /**
     * 将整数编号的违章类型转换为字符串编号类型
     *
     * @param type
     * @return
     */
    public static String typeToCode(int type) {
        // Only exact single flags and TYPE_ALL have codes; TYPE_OTHER, combined masks and unknown
        // values map to CODE_NONE.
        String code = CODE_NONE;
        switch (type) {
            case MyMarker.TYPE_OVERSPEED:
                code = CODE_OVERSPEED;
                break;
            case MyMarker.TYPE_ILLEGALLY_PARKED:
                code = CODE_ILLEGALLY_PARKED;
                break;
            case MyMarker.TYPE_INFRACT:
                code = CODE_INFRACT;
                break;
            case MyMarker.TYPE_RED_LIGHT:
                code = CODE_RED_LIGHT;
                break;
            case MyMarker.TYPE_SEATBELT:
                code = CODE_SEATBELT;
                break;
            case MyMarker.TYPE_ALL:
                code = CODE_ALL;
                break;
        }
        return code;
    }

    /**
     * 根据违章详细条数的HashMap填充ViolationItem中的CountDetail列表
     *
     * @param strHashMap key=违章类型, value=条数
     * @param countDetails
     * @return
     */
    public static int parseDetailTypes(Map<String, String> strHashMap, @NonNull List<CountDetail> countDetails) {
        int detailType = TYPE_NONE;
        // The caller's list is cleared first, so afterwards it holds only this map's entries.
        countDetails.clear();

        if (strHashMap != null && strHashMap.size() > 0) {
            Set<String> keys = strHashMap.keySet();
            Iterator<String> it = keys.iterator();
            while (it.hasNext()) {
                String category = it.next();
                int subType = codeToDetailType(category);
                // Zero counts and values that fail to parse (default 0) add nothing, and every
                // unknown key becomes its own TYPE_OTHER entry. Example: {1:3, 9:2, 2:0} gives
                // mask 1|32 = 33 and two details, in the map's iteration order.
                int count = ViolationUtils.CastUtils.toIntOrDefault(strHashMap.get(category), 0);
                if (count > 0) {
                    detailType |= subType;
                    countDetails.add(new CountDetail(subType, count));
                }
            }
        }

        return detailType;
    }

    /**
     * 将字符串编号类型转换为整型编号类型
     *
     * @param category
     * @return <p/>
     * 字串：    类别：
     * 1    超速
     * 2    违停
     * 3    闯禁
     * 4    闯红灯
     * 5    不系安全带
     * x    其他
     */
    private static int codeToDetailType(String category) {
        // Any code other than 1 to 5, including CODE_NONE and null, maps to TYPE_OTHER.
        int type = TYPE_OTHER;
        if (CODE_OVERSPEED.equals(category)) {
            type = TYPE_OVERSPEED;
        } else if (CODE_ILLEGALLY_PARKED.equals(category)) {
            type = TYPE_ILLEGALLY_PARKED;
        } else if (CODE_INFRACT.equals(category)) {
            type = TYPE_INFRACT;
        } else if (CODE_RED_LIGHT.equals(category)) {
            type = TYPE_RED_LIGHT;
        } else if (CODE_SEATBELT.equals(category)) {
            type = TYPE_SEATBELT;
        }

        return type;
    }

    public static enum MarkerType {
        HOT_POINT,      //地图热点
        PARK,           //停车场
        GAS_STATION,    //加油站
        BANK,           //银行
    }


    @Override
    public String toString() {
        return new StringBuffer()
                .append("MyMarker [")
                .append("marker=")
                .append(marker)
                .append(", poiItem=")
                .append(poiItem)
                .append(", type=")
                .append(markerType)
                .append(", mkDetailType=")
                .append(detailType)
                .append(", iconRsId=")
                .append(iconRsId)
                .append(", iconPressRsId=")
                .append(iconPressRsId)
                .append("]")
                .toString();
    }

}
