package com.talvalio.http.network;

import com.drarinor.applib.global.NormalException;
import com.drarinor.applib.util.StringUtils2;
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
        data.put("page", "1");
        data.put("pageSize", "5");
        BaseResponse baseResponse = postCommand(data, "appgw.service.appService.getGoodsList");

        if (!baseResponse.getCode().equals("1000")) {
            throw new NormalException(baseResponse.getMsg(), baseResponse.getCode());
        }

        Map<String, Object> baseResponseData = baseResponse.getData();
        try {
            List<Goods> goodsList = new ArrayList<>();

            List<Map<String, Object>> goodsMHList = (List) baseResponseData.get("goodsList");

            if (goodsMHList != null && goodsMHList.size() > 0) {

                for (Map<String, Object> goodsMH : goodsMHList) {
                    if (goodsMH.size() > 0) {
                        goodsList.add(toGoods(goodsMH));
                    }
                }

            }

            GoodsManager.reset(goodsList);
            return goodsList;
        } catch (Exception e) {
            throw new NormalException("解释首页车主特惠数据出错", e);
        }


    }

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
        goods.setNumIid(StringUtils2.toSafeString(numIid));
        goods.setTitle(StringUtils2.toSafeString(title));
        goods.setReservePrice(StringUtils2.toSafeString(reservePrice));
        goods.setFinalPrice(StringUtils2.toSafeString(finalPrice));
        goods.setPictUrl(StringUtils2.toSafeString(pictUrl));
        goods.setItemUrl(StringUtils2.toSafeString(itemUrl));
        goods.setVolume(StringUtils2.toSafeString(volume));
        goods.setCategory(StringUtils2.toSafeString(category));
        goods.setCategoryName(StringUtils2.toSafeString(categoryName));
        goods.setCustomTitle(StringUtils2.toSafeString(customTitle));
        goods.setDescribe(StringUtils2.toSafeString(describe));
        goods.setIsPost(StringUtils2.toSafeString(isPost));
        goods.setEventId(StringUtils2.toSafeString(umengId));

        return goods;
    }

}
