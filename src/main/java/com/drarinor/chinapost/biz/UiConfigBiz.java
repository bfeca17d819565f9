/*
 * Keeps locally stored UI configurations current by sending the server the newest stored update
 * time. Fetch requests (type "1") cover models 10 and 11, and sync requests (type "2") cover
 * models 20 and 21; each sends the later of its two models' latest times. Replies return through
 * UiConfigCallback or UiConfigFailCallback into dispatchResponse, which on success stores the
 * parsed list and, for the three handled codes, posts a MyEvent2 whose flag tells success.
 */
package com.drarinor.chinapost.biz;

import com.drarinor.applib.event.MyEvent2;
import com.drarinor.applib.util.AppLogger;
import com.drarinor.applib.util.DateUtil;
import com.drarinor.applib.util.ToastUtils;
import com.drarinor.chinapost.bean.BaseResponse;
import com.drarinor.chinapost.bean.UiConfig;
import com.drarinor.chinapost.biz.dao2.UiConfigManager;
import com.drarinor.chinapost.biz.net.netManager.AppNetManager;
import com.drarinor.chinapost.biz.net.protocol.EmptyCallback;
import com.drarinor.applib.util.EventBusUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UiConfigBiz {

    private static final String TAG = "UiConfigBiz";

    private static final String REQUEST_TYPE_FETCH = "1";
    private static final String REQUEST_TYPE_SYNC = "2";

    private static boolean enabled = true;

    /**
     * 获取界面配置 (模块 10 和 11)
     */
    public void fetchUiConfigs(String eventTag) {
        // 请求服务器
        EmptyCallback callback = new UiConfigCallback(this, eventTag);
        AppNetManager netManager = new AppNetManager();
        List<UiConfig> subList = new ArrayList<>();

        List<UiConfig> uiConfigs = UiConfigManager.loadUiConfigs();

        // Only the newest update time among models 10 and 11 is sent, paired with request type
        // "1"; the reply is tagged with the caller's eventTag.
        netManager.getUiConfigList(REQUEST_TYPE_FETCH, getLatestTypeOneUpdateTime(), callback);
    }

    /**
     * 同步界面配置 (模块 20 和 21)
     */
    public void syncUiConfigs() {
        String updateTime = getLatestTypeTwoUpdateTime();

        // 请求服务器
        EmptyCallback callback = new UiConfigFailCallback(this);
        AppNetManager netManager = new AppNetManager();
        // Sync replies are tagged "10004" by UiConfigFailCallback instead of a caller-chosen tag.
        netManager.getUiConfigList(REQUEST_TYPE_SYNC, updateTime, callback);
    }

    protected void dispatchResponse(BaseResponse response, String eventTag) {
        MyEvent2 event = new MyEvent2();

        // Codes other than timeout, OK and network error fall through the switch, and no event is
        // posted.
        switch (response.getCode()) {
            case RSP_TIMEOUT: {
                // 网络超时
                ToastUtils.showToast(response.getMsg());
                event.setMsgObj(false);
                event.setTagStr(eventTag);
                EventBusUtil.post(event, false);

            }
            break;

            case RSP_OK: {
                // 请求成功
                // parse data, and save data

                AppLogger.debug("--->", "EventTag: "+eventTag+", " +
                        parseUiConfigs(response).toString());

                // Parsing and saving happen in the argument of the debug call above, which Java
                // evaluates whether or not the log prints, so the data is stored before the
                // success event is posted.
                event.setMsgObj(true);
                event.setTagStr(eventTag);
                EventBusUtil.post(event, false);
            }
            break;

            case RSP_NET:{
                // 连接异常
                ToastUtils.showToast(response.getMsg());
                event.setMsgObj(false);
                event.setTagStr(eventTag);
                EventBusUtil.post(event, false);
            }
            break;
        }
    }

    private List<UiConfig> parseUiConfigs(BaseResponse response) {
        AppNetManager netManager = new AppNetManager();
        List<UiConfig> uiConfigs = new ArrayList<>();
        // Stored configurations are replaced only when collectUiConfigs reports success and yields
        // at least one entry; an empty reply keeps the old data.
        if (netManager.collectUiConfigs(response.getData(), uiConfigs)) {
            if (uiConfigs != null && uiConfigs.size()>0) {
                UiConfigManager.resetUiConfigs(uiConfigs);
            }
        }
        return uiConfigs;
    }

    private String getLatestTypeOneUpdateTime() {
        List<UiConfig> sub10 = new ArrayList<>();
        List<UiConfig> sub11 = new ArrayList<>();
        splitTypeOneConfigs(sub10, sub11);

        String latest10 = UiConfigManager.getLatestUpdateTime(sub10);
        String latest11 = UiConfigManager.getLatestUpdateTime(sub11);
        // Both latest times are parsed with one date-time format, the later wins and is formatted
        // back, so if model 10's newest entry is later than model 11's, model 10's time is sent.
        Date dt10 = DateUtil.parseDate(latest10, DateUtil.FORMAT_DATE_TIME);
        Date dt11 = DateUtil.parseDate(latest11, DateUtil.FORMAT_DATE_TIME);
        // after is strict, so on equal times dt11 is chosen, which yields the same value.
        Date freshest = dt10.after(dt11) ? dt10 : dt11;
        return DateUtil.formatDate(freshest, DateUtil.FORMAT_DATE_TIME);
    }

    private String getLatestTypeTwoUpdateTime() {
        List<UiConfig> sub20 = new ArrayList<>();
        List<UiConfig> sub21 = new ArrayList<>();
        splitTypeTwoConfigs(sub20, sub21);

        String latest20 = UiConfigManager.getLatestUpdateTime(sub20);
        String latest21 = UiConfigManager.getLatestUpdateTime(sub21);
        Date dt20 = DateUtil.parseDate(latest20, DateUtil.FORMAT_DATE_TIME);
        Date dt21 = DateUtil.parseDate(latest21, DateUtil.FORMAT_DATE_TIME);
        Date freshest = dt20.after(dt21) ? dt20 : dt21;
        return DateUtil.formatDate(freshest, DateUtil.FORMAT_DATE_TIME);
    }

    /**
     * Entries whose model id is neither "10" nor "11" are ignored; both output lists must be
     * non-null.
     */
    private void splitTypeOneConfigs(List<UiConfig> sub10, List<UiConfig> sub11) {
        List<UiConfig> uiConfigs = UiConfigManager.loadUiConfigs();
        for (UiConfig uiConfig : uiConfigs) {
            if ("10".equals(uiConfig.getModelId())) {
                sub10.add(uiConfig);
            } else if ("11".equals(uiConfig.getModelId())){
                sub11.add(uiConfig);
            }
        }
    }

    /**
     * Unlike the type-one split, this is public and accepts null for either list, so a caller can
     * collect only model 20 or only model 21.
     */
    public void splitTypeTwoConfigs(List<UiConfig> sub20, List<UiConfig> sub21) {
        List<UiConfig> uiConfigs = UiConfigManager.loadUiConfigs();
        for (UiConfig uiConfig : uiConfigs) {
            if ("20".equals(uiConfig.getModelId())) {
                if (sub20 != null)
                    sub20.add(uiConfig);
            } else if ("21".equals(uiConfig.getModelId())){
                if (sub21 != null)
                    sub21.add(uiConfig);
            }
        }
    }

}
