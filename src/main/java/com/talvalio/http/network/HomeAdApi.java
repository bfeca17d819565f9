/*
 * Loads the home-page image ads for the fixed position "APP_shouye_ad_pic" and builds an ImgAd
 * from each entry of the response's adList. It stores the whole list with
 * ImgAdManager.resetAPosition under that same position and returns only the first ad. A response
 * code other than "1000" is thrown as NormalException.
 */
package com.talvalio.http.network;

import com.drarinor.applib.global.NormalException;
import com.drarinor.applib.util.StringUtils;
import com.talvalio.model.BaseResponse;
import com.talvalio.model.entity.ImgAd;
import com.talvalio.model.manager.ImgAdManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeAdApi extends BaseApi {

    public static ImgAd getHomeAd() throws NormalException {
        Map<String, Object> data = new HashMap<>();
        data.put("positions", "APP_shouye_ad_pic");
        BaseResponse baseResponse = postCommand(data, "appgw.service.appService.getAdList");
        // The constant is on the left, so a null code also counts as a failure instead of throwing
        // NullPointerException.
        if (!("1000").equals(baseResponse.getCode())) {
            throw new NormalException(baseResponse.getMsg(), baseResponse.getCode());
        }

        List<ImgAd> imgAdList = new ArrayList<>();

        Map<String, Object> respData = baseResponse.getData();
        if (respData != null && respData.size() > 0) {
            List<Map<String, Object>> adList = (List<Map<String, Object>>) respData.get("adList");
            if (adList != null && adList.size() > 0) {
                for (Map<String, Object> adMap : adList) {

                    // Every entry becomes an ImgAd, because, unlike the goods parsing, there is no
                    // filter for empty maps.
                    String id = StringUtils.toSafeString(adMap.get("id"));
                    String imgUrl = StringUtils.toSafeString(adMap.get("imgUrl"));
                    String backgroundColor = StringUtils.toSafeString(adMap.get("backgroundColor"));
                    String targetUrl = StringUtils.toSafeString(adMap.get("targetUrl"));
                    String umengEvent = StringUtils.toSafeString(adMap.get("umengEvent"));
                    ImgAd imgAd = new ImgAd();
                    imgAd.setId(id);
                    imgAd.setImgUrl(imgUrl);
                    imgAd.setBackgroundColor(backgroundColor);
                    imgAd.setTargetUrl(targetUrl);
                    imgAd.setPosition("APP_shouye_ad_pic");
                    imgAd.setUmengEvent(umengEvent);
                    imgAdList.add(imgAd);
                }

            }
        }

        // This is called even when the list is empty, so the manager always receives this
        // request's result for the position.
        ImgAdManager.resetAPosition(imgAdList, "APP_shouye_ad_pic");

        // Returns null when no ad came back. With three ads, only the first is returned, although
        // all three were passed to the manager.
        return imgAdList.size() == 0 ? null : imgAdList.get(0);
    }
}
