package com.talvalio.http.network;

import com.drarinor.applib.global.NormalException;
import com.drarinor.applib.util.StringUtils;
import com.talvalio.MainApplication;
import com.talvalio.model.BaseResponse;
import com.talvalio.model.Law;
import com.talvalio.model.LawTag;
import com.talvalio.model.LawTagSy;
import com.talvalio.model.manager.LawManager;
import com.talvalio.model.manager.UserManager;
import com.talvalio.util.AppUtils;
import com.talvalio.util.AppUtils2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 法规：按栏目分页查询（资讯服务 appgw.service.news.getNews 的法规栏目）
 */
public class LawNet extends BaseApi {

    /**
     * @param disableUtilSuccess 第一页标签加载成功前页面切换不可用（由页面处理）
     * @return 显示用的法规列表，末页的最后一项带 endFlag
     */
    public static List<Map<String, Object>> queryLawsByTag(String tag, int page, boolean disableUtilSuccess) throws NormalException {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("version", AppUtils.getVersionName(MainApplication.getInstance()));
        params.put("tag", tag);
        params.put("page", page + "");
        params.put("size", "10");
        BaseResponse response = postCommand(params, "appgw.service.news.getNews");
        if (!"1000".equals(response.getCode())) {
            throw new NormalException(response.getMsg(), response.getCode());
        }
        Map<String, Object> data = response.getData();
        List<Law> laws = new ArrayList<Law>();
        if (data.get("newsList") instanceof List) {
            for (Object item : (List) data.get("newsList")) {
                Map map = (Map) item;
                laws.add(new Law(s(map, "newsId"), s(map, "newsTitle"), s(map, "newsIconUrl"), s(map, "topIconUrl"),
                        s(map, "newsSummary"), s(map, "newsUrl"), s(map, "updatetime"),
                        map.get("tags") instanceof List ? (List<String>) map.get("tags") : Collections.singletonList(tag), tag,
                        s(map, "tagName"), s(map, "dateTime"), s(map, "readCount"), s(map, "source")));
            }
        }
        if (page == 1) {
            LawManager.resetOtherLaw(laws);
        } else {
            LawManager.insertLawIfNotExists(laws);
        }
        List<Map<String, Object>> list = LawManager.convertToDispInfo(laws);
        if (list.size() > 0 && "1".equals(data.get("endFlag"))) {
            list.get(list.size() - 1).put("endFlag", true);
        }
        return list;
    }

    /**
     * 法规栏目（法规列表页的栏目 columns 和首页快捷查询的栏目 syColumns）：有更新时重置本地栏目
     */
    public static void fetchLawColumns() throws NormalException {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("updateTime", LawManager.getLawTagMaxUpdateTime());
        params.put("platform", "Android");
        BaseResponse response = postCommand(params, "appgw.service.news.getLawColumn");
        if (!"1000".equals(response.getCode())) {
            throw new NormalException(response.getMsg(), response.getCode());
        }
        Map<String, Object> data = response.getData();
        if ("1".equals(data.get("updateFlag"))) {
            List<LawTag> lawTags = new ArrayList<LawTag>();
            List<LawTagSy> lawTagsSy = new ArrayList<LawTagSy>();
            for (Object column : (List) data.get("columns")) {
                lawTags.add(toLawTag((Map) column, new LawTag()));
            }
            for (Object column : (List) data.get("syColumns")) {
                lawTagsSy.add((LawTagSy) toLawTag((Map) column, new LawTagSy()));
            }
            LawManager.resetLawTags(lawTags);
            LawManager.resetLawTagsSy(lawTagsSy);
        }
    }

    private static LawTag toLawTag(Map column, LawTag lawTag) {
        lawTag.setTag(s(column, "columnTag"));
        lawTag.setName(s(column, "columnTitle"));
        lawTag.setEventId(s(column, "eventId"));
        lawTag.setUpdateTime(s(column, "updateTime"));
        return lawTag;
    }

    /** 法规详情页地址：带上设备与版本参数 */
    public static String buildUrlWithParams(String url) {
        return url + (url.contains("?") ? "&" : "?") + "deviceId=" + AppUtils2.toTrimmedString(UserManager.getUser().getDeviceId())
                + "&version=" + AppUtils.getVersionName(MainApplication.getInstance());
    }

    private static String s(Map map, String key) {
        return StringUtils.toSafeString(map.get(key));
    }
}
