/*
 * Synchronizes news columns and articles from the gateway into NewsManager's local store and
 * returns data for display. fetchHeadLineNews first refreshes the column list through
 * fetchNewsColumns. It then asks only for headline news newer than the stored maximum update time
 * under tag "sy520", and returns that tag's list reread from the store. fetchNewsPage requests one
 * ten-item page of a tag, either replacing or adding to stored news, and returns display maps.
 * Both fetch methods are synchronized on the class, so concurrent calls run one at a time. Local
 * data is written only when the server's updateFlag is "1".
 */
package com.talvalio.http.network;

import android.text.TextUtils;

import com.drarinor.applib.global.NormalException;
import com.drarinor.applib.util.StringUtils;
import com.talvalio.MainApplication;
import com.talvalio.model.BaseResponse;
import com.talvalio.model.News;
import com.talvalio.model.NewsTag;
import com.talvalio.model.manager.NewsManager;
import com.talvalio.model.manager.UserManager;
import com.talvalio.util.AppUtils;
import com.talvalio.util.AppUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsApi extends BaseApi {
	public static final String NEWS_ID = "newsId";
	public static final String NEWS_TITLE = "newsTitle";
	public static final String NEWS_ICON_URL ="newsIconUrl";
	public static final String TOP_ICON_URL ="topIconUrl";
	public static final String NEWS_SUMMARY = "newsSummary";
	public static final String NEWS_URL = "newsUrl";
	public static final String TAGS = "tags";
	public static final String UPDATE_TIME = "updateTime";
	public static final String TAG_NAME = "tagName";
	public static final String DATE_TIME="dateTime";
	public static final String READ_COUNT = "readCount";
	public static final String PLATFORM = "platform";
	public static final String TAG = "tag";
	public static final String SIZE = "size";
	public static final String PAGE = "page";
	public static final String END_FLAG = "endFlag";

	/**
	 * 获取首页头条资讯并更新
	 * @throws NormalException
	 */
	public static synchronized List<News> fetchHeadLineNews() throws NormalException {
		// 更新头条资讯数据
		Map<String, Object> params = new HashMap<String, Object>();
		// The app version name is sent so the server can choose content for this client.
		params.put("version", AppUtils.getVersionName(MainApplication.getInstance()));
		// Columns are fetched first. If that fails, its NormalException propagates and the
		// headline request is never sent.
		fetchNewsColumns();
		// Only news updated after the newest stored headline time is requested, making the fetch
		// incremental.
		params.put(UPDATE_TIME, NewsManager.getHeadLineNewsMaxUpdateTime());
		params.put(TAG, "sy520");
		BaseResponse responseResult = postCommand(params, "appgw.service.news.getNews");
		if (!responseResult.getCode().equals("1000")) {
			throw new NormalException(responseResult.getMsg(), responseResult.getCode());
		}
		
		Map<String, Object> data = responseResult.getData();
		try {
			List<News> newsList = new ArrayList<News>();
			// When updateFlag is not "1", nothing is parsed or stored, and the stored headlines
			// are returned unchanged.
			if ("1".equals((String) data.get("updateFlag"))) {
				List<Map<String, Object>> items = (List<Map<String, Object>>)data.get("newsList");
				if(items != null && items.size() > 0) {
					for(Map<String, Object> item : items) {
						newsList.add(parseNews(item));
					}
				}
				//移除旧资讯数据
				NewsManager.resetHeadLineNews(newsList);
			}

			//再次读取头条新闻列表
			return NewsManager.getTargetTagNewsList("sy520");
			
		} catch(Exception e) {
			// Failures inside the try, including a null data map and casts of unexpected shapes,
			// surface as this NormalException.
			throw new NormalException("解释首页资讯数据出错", e);
		}
	}

	/**
	 * 获取非头条咨询数据
	 * @param tag
	 * @param page
	 * @param isRefreash 是否是下拉刷新模式，下拉刷新时需要移除本地既有资讯数据
	 * @throws NormalException 
	 */
	public static synchronized List<Map<String, Object>> fetchNewsPage(String tag, int page, boolean isRefreash) throws NormalException {
		Map<String, Object> params = new HashMap<String, Object>();

		// 版本号
		params.put("version", AppUtils.getVersionName(MainApplication.getInstance()));
		// 栏目标识
		params.put("tag", tag);
		// 页数
		params.put("page", page+"");
		// 每页数量
		params.put("size", "10");
		
		BaseResponse responseResult = postCommand(params, "appgw.service.news.getNews");
		if (!responseResult.getCode().equals("1000")) {
			throw new NormalException(responseResult.getMsg(), responseResult.getCode());
		}
		
		Map<String, Object> data = responseResult.getData();
		try {
			List<News> newsList = new ArrayList<News>();
			if ("1".equals((String) data.get("updateFlag"))) {
				List<Map<String, Object>> items = (List<Map<String, Object>>)data.get("newsList");
				if(items != null && items.size() > 0) {
					for(Map<String, Object> item : items) {
						newsList.add(parseNews(item));
					}
				}
				// A refresh replaces stored non-headline news. Any other call only inserts items
				// not already stored.
				if(isRefreash) {
					//移除旧资讯数据
					NewsManager.resetOtherNews(newsList);
				} else {
					//插入新资讯数据
					NewsManager.insertNewsIfNotExists(newsList);
				}
			}

			//转化成统一的显示格式
			List<Map<String, Object>> list = NewsManager.convertToDispInfo(newsList);
			
			//末页时标记最后一个list item
			if (list.size() > 0 && "1".equals(data.get(END_FLAG))) {
				list.get(list.size() - 1).put(END_FLAG, true);
			}
			
			return list;
			
		} catch(Exception e) {
			throw new NormalException("解释资讯数据出错", e);
		}
	}
	
	/**
	 * A missing key leaves an empty string, or an empty list for tags. A key present with a null
	 * value yields null, because only containsKey is checked. The update time is read from the
	 * lower-case key "updatetime", not from UPDATE_TIME ("updateTime"). tag and source go through
	 * StringUtils.toSafeString instead.
	 */
	public static News parseNews(Map<String, Object> item){
		String newsId = "";
		String newsTitle = "";
		String newsIconUrl = "";
		String topIconUrl = "";
		String newsSummary = "";
		String newsUrl = "";
		String updateTime = "";
		List<String> tags = new ArrayList<String>();
		String tag = StringUtils.toSafeString(item.get("tag"));
		String tagName = "";
		String dateTime = "";
		String readCount = "";
		String source = StringUtils.toSafeString(item.get("source"));
					
		newsId = item.containsKey(NEWS_ID) ? (String)item.get(NEWS_ID) : newsId;
		newsTitle = item.containsKey(NEWS_TITLE) ? (String) item.get(NEWS_TITLE) : newsTitle;
		newsIconUrl = item.containsKey(NEWS_ICON_URL) ? (String) item.get(NEWS_ICON_URL) : newsIconUrl;
		topIconUrl = item.containsKey(TOP_ICON_URL) ? (String) item.get(TOP_ICON_URL) : topIconUrl;
		newsSummary = item.containsKey(NEWS_SUMMARY) ? (String) item.get(NEWS_SUMMARY) : newsSummary;
		newsUrl = item.containsKey(NEWS_URL) ? (String) item.get(NEWS_URL) : newsUrl;
		updateTime = item.containsKey("updatetime") ? (String) item.get("updatetime") : updateTime;
		tags = item.containsKey(TAGS) ? (List<String>) item.get(TAGS) : tags;
		tagName = item.containsKey(TAG_NAME) ? (String) item.get(TAG_NAME) : tagName;
		dateTime = item.containsKey(DATE_TIME) ? (String) item.get(DATE_TIME) : dateTime;
		readCount = item.containsKey(READ_COUNT) ? (String) item.get(READ_COUNT) : readCount;
		
		News news = new News(newsId, newsTitle, newsIconUrl, topIconUrl, newsSummary, newsUrl, updateTime, tags, tag, tagName, dateTime, readCount, source);
		return news;
	}
	
	/**
	 * Returns the raw response without checking its code.
	 */
	public static BaseResponse queryNewsById(String newsId) {
		 Map<String, Object> params = new HashMap<String, Object>();
		 params.put("newsId", newsId);
		 return  postCommand(params, "appgw.service.news.getNewsById");
	}

	/**
	 * Requests only columns updated after the newest stored column time. When updateFlag is "1",
	 * the stored columns are reset to the parsed list, even if it is empty. Any column field that
	 * is absent defaults to "".
	 */
	public static void fetchNewsColumns() throws NormalException{
		Map<String, Object> params = new HashMap<String, Object>();
		params.put(UPDATE_TIME, NewsManager.getNewsTagMaxUpdateTime());
		params.put(PLATFORM, "Android");
		
		BaseResponse responseResult = postCommand(params, "appgw.service.news.getNewsColumn");
		if (!responseResult.getCode().equals("1000")) {
			throw new NormalException(responseResult.getMsg(), responseResult.getCode());
		}
		
		Map<String, Object> data = responseResult.getData();
		try {
			if ("1".equals((String) data.get("updateFlag"))) {
				List<Map<String, String>> columns = (List<Map<String, String>>)data.get("columns");
				List<NewsTag> newsTags = new ArrayList<NewsTag>();
				if(columns != null && columns.size() > 0) {
					for(Map<String, String> column : columns) {
						String columnTag = "";
						String columnTitle = "";
						String eventId ="";
						String updateTime = "";
					
						if(column.containsKey("columnTag")) {
							columnTag = column.get("columnTag");
						}
						if(column.containsKey("columnTitle")) {
							columnTitle = column.get("columnTitle");
						}
						eventId = column.containsKey("eventId") ? StringUtils.toSafeString(column.get("eventId")) : "";
						
						if(column.containsKey("updateTime")) {
							updateTime = column.get("updateTime");
						}
						
						NewsTag newsTag = new NewsTag();
						newsTag.setTag(columnTag);
						newsTag.setName(columnTitle);
						newsTag.setEventId(eventId);
						newsTag.setUpdateTime(updateTime);
						newsTags.add(newsTag);
					}
				}
				//重置资讯栏目数据
				NewsManager.resetNewsTags(newsTags);
			}
		} catch (Exception e) {
			throw new NormalException("解释资讯栏目数据出错", e);
		}
	}

	//为链接追加设备与账户参数
	public static String appendDeviceParams(String origin) {
		String newUrl = "";
		if(!TextUtils.isEmpty(origin)) {
			StringBuffer params_value = new StringBuffer();
			params_value.append(origin).append("&")
			.append("deviceId").append("=").append(AppUtils2.toTrimmedString(UserManager.getUser().getDeviceId())).append("&")
			.append("accountId").append("=").append(AppUtils2.toTrimmedString(UserManager.getUser().getAccountId()));
			newUrl = params_value.toString();
		}
		return newUrl;
	}
	
	//为链接追加来源设备与来源账户参数
	public static String appendFromDeviceParams(String origin) {
		String newUrl = "";
		if(!TextUtils.isEmpty(origin)) {
			StringBuffer params_value = new StringBuffer();
			params_value.append(origin).append("&")
			.append("fromDeviceId").append("=").append(AppUtils2.toTrimmedString(UserManager.getUser().getDeviceId())).append("&")
			.append("fromAccountId").append("=").append(AppUtils2.toTrimmedString(UserManager.getUser().getAccountId()));
			newUrl = params_value.toString();
		}
		return newUrl;
	}
}
