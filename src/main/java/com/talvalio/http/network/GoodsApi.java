/*
 * Fetches the first page of five goods from the app gateway and converts each non-empty map in the
 * response's goodsList into a Goods through toGoods. It hands the whole list to GoodsManager.reset
 * and returns it. A response code other than "1000" is thrown as NormalException carrying the
 * server message and code. Any exception while converting is wrapped in a NormalException with a
 * fixed message.
 */
package com.talvalio.http.network;

import com.drarinor.applib.global.NormalException;
import com.drarinor.applib.util.StringUtils;
import com.talvalio.model.BaseResponse;
import com.talvalio.model.entity.Goods;
import com.talvalio.model.manager.GoodsManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsApi extends BaseApi {

    public static List<Goods> getGoodsList() throws NormalException {
        Map<String, Object> data = new HashMap<>();
        // Both paging values are sent as strings, so every call asks for page 1 with at most 5
        // items.
        data.put("page", "1");
        data.put("pageSize", "5");
        BaseResponse baseResponse = postCommand(data, "appgw.service.appService.getGoodsList");

        if (!baseResponse.getCode().equals("1000")) {
            throw new NormalException(baseResponse.getMsg(), baseResponse.getCode());
        }

        Map<String, Object> baseResponseData = baseResponse.getData();
        try {
            List<Goods> goodsList = new ArrayList<>();

            // This raw cast treats the gateway data as a list of maps; a value of another shape
            // raises an exception that the catch below wraps.
            List<Map<String, Object>> goodsMHList = (List) baseResponseData.get("goodsList");

            if (goodsMHList != null && goodsMHList.size() > 0) {

                for (Map<String, Object> goodsMH : goodsMHList) {
                    // Empty maps are skipped, so a response like [{}, {...}] yields a single
                    // Goods.
                    if (goodsMH.size() > 0) {
                        goodsList.add(toGoods(goodsMH));
                    }
                }

            }

            // Reset runs even when the list is empty, so a response without goodsList still passes
            // an empty list to the manager.
            GoodsManager.reset(goodsList);
            return goodsList;
        } catch (Exception e) {
            throw new NormalException("解释首页车主特惠数据出错", e);
        }


    }

    /**
     * Copies thirteen known keys from a goods map into a new Goods, passing each through
     * StringUtils.toSafeString. It returns null for a null or empty map, and getGoodsList already
     * filters out empty maps.
     */
    private static Goods toGoods(Map<String, Object> goodsMH) {
        if (goodsMH == null || goodsMH.size() == 0) {
            return null;
        }

        Object numIid = goodsMH.get("numIid");
        Object title = goodsMH.get("title");
        Object reservePrice = goodsMH.get("reservePrice");// 原价
        Object finalPrice = goodsMH.get("finalPrice");
        Object pictUrl = goodsMH.get("pictUrl");
        Object itemUrl = goodsMH.get("itemUrl");
        Object volume = goodsMH.get("volume");
        Object category = goodsMH.get("category");
        Object categoryName = goodsMH.get("categoryName");
        Object customTitle = goodsMH.get("customTitle");
        Object describe = goodsMH.get("describe");
        Object isPost = goodsMH.get("isPost");
        Object umengId = goodsMH.get("umengId");

        Goods goods = new Goods();
        goods.setNumIid(StringUtils.toSafeString(numIid));
        goods.setTitle(StringUtils.toSafeString(title));
        goods.setReservePrice(StringUtils.toSafeString(reservePrice));
        goods.setFinalPrice(StringUtils.toSafeString(finalPrice));
        goods.setPictUrl(StringUtils.toSafeString(pictUrl));
        goods.setItemUrl(StringUtils.toSafeString(itemUrl));
        goods.setVolume(StringUtils.toSafeString(volume));
        goods.setCategory(StringUtils.toSafeString(category));
        goods.setCategoryName(StringUtils.toSafeString(categoryName));
        goods.setCustomTitle(StringUtils.toSafeString(customTitle));
        goods.setDescribe(StringUtils.toSafeString(describe));
        goods.setIsPost(StringUtils.toSafeString(isPost));
        // The umengId key is stored as the event id, so the response key and the Goods field have
        // different names here.
        goods.setEventId(StringUtils.toSafeString(umengId));

        return goods;
    }

}
