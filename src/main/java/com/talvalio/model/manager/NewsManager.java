package com.talvalio.model.manager;

import android.text.TextUtils;

import com.drarinor.applib.util.AppLogger;
import com.drarinor.applib.util.DateUtil;
import com.talvalio.dao.NewsDao;
import com.talvalio.dao.NewsStateDao;
import com.talvalio.dao.NewsTagDao;
import com.talvalio.model.News;
import com.talvalio.model.NewsState;
import com.talvalio.model.NewsTag;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class NewsManager {
    public static final String TAG = NewsManager.class.getSimpleName();

    public static final long MAX_NEWS_STATE_SIZE = 300L; // 最大的News状态缓存数
    public static final int NEWS_STATE_CUT_STEP = 200; // 最大的News状态缓存数超出时，裁减步长

    /**
     * 重置所有首页资讯缓存
     */
    public static boolean resetHeadLineNews(final List<News> allRecords){
        try {
            final Boolean result = (Boolean) NewsDao.getInstance().runInTransaction(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    // Headline news are those whose tags contain "sy520". All of them are deleted
                    // before the new set is written, so a null or empty list leaves no headline
                    // news.
                    List<News> deletedNewsList = getTargetTagNewsList("sy520");
                    if (deletedNewsList.size() > 0) {
                        NewsDao.getInstance().deleteAll(deletedNewsList,News.class);
                    }
                    if (null != allRecords && allRecords.size() > 0) {
                        for(News newsItem : allRecords) {
                            // createOrUpdate overwrites a stored row with the same id.
                            NewsDao.getInstance().createOrUpdate(newsItem);
                            // Makes sure each id has a NewsState row, which may also trim the
                            // oldest states.
                            syncNewsState(newsItem.getId());//同步资讯已读状态
                        }
                    }
                    return true;
                }
            });
            return result;
        } catch (SQLException exception) {
            AppLogger.logError(TAG, "重置所有首页资讯缓存出错", exception);
        }
        return false;
    }

    /**
     * 重置考试专区，热点专区缓存
     */
    public synchronized static boolean resetOtherNews(final List<News> allRecords){
        try {
            final Boolean result = NewsDao.getInstance().runInTransaction(new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    // Deletes only news without the "sy520" tag, so headline rows are kept.
                    List<News> deletedNewsList = getOtherNewsList();
                    if (deletedNewsList.size() > 0){
                        NewsDao.getInstance().deleteAll(deletedNewsList,News.class);
                    }
                    if (null != allRecords && allRecords.size() > 0) {
                        for(News newsItem : allRecords) {
                            // createIfNotExists leaves a row whose id already exists, such as a
                            // headline item that survived the delete above, unchanged.
                            NewsDao.getInstance().createIfNotExists(newsItem); // 不存在时添加
                            syncNewsState(newsItem.getId());//同步资讯已读状态
                        }
                    }
                    return true;
                }
            });
            return result;
        } catch (SQLException exception) {
            AppLogger.logError(TAG, "重置所有非首页资讯缓存出错", exception);
        }
        return false;
    }

    /**
     * 追加资讯
     */
    public static boolean insertNewsIfNotExists(final List<News> waitNewsList){
        try {
            final boolean result = (Boolean) NewsDao.getInstance().runInTransaction(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    if (waitNewsList != null && waitNewsList.size() > 0) {
                        for (News news : waitNewsList) {
                            NewsDao.getInstance().createIfNotExists(news);
                            syncNewsState(news.getId());//同步资讯已读状态
                        }
                    }
                    return true;
                }
            });
            return result;
        } catch (SQLException exception) {
            AppLogger.logError(TAG, "追加资讯缓存出错", exception);
        }
        return false;
    }

    /**
     * 同步单个资讯状态
     */
    public static NewsState syncNewsState(final String newsId) {
        try {
            NewsState result = NewsStateDao.getInstance().runInTransaction(new Callable<NewsState>() {
                @Override
                public NewsState call() throws Exception {
                    // createIfNotExists returns the existing row when there is one, so a stored
                    // read flag is kept. Trimming runs after the insert so the new row is counted.
                    NewsState targetNewsState = NewsStateDao.getInstance().createIfNotExists(new NewsState(newsId));
                    delOldNewsStateIfNeed();
                    return targetNewsState;
                }
            });
            return result;
        } catch (SQLException exception) {
            AppLogger.logError(TAG, "根据id同步资讯状态出错", exception);
        }
        // null means the transaction failed.
        return null;
    }

    /**
     * 批量修改已读状态 (更新Map中的isRead字段值)
     */
    public static void syncNewsState(final List<Map<String, Object>> newsInfoList) {
        // A null or empty list returns without touching the database.
        if(newsInfoList == null || newsInfoList.size() == 0){
            return;
        }
        List<NewsState> newsStateList =null;
        try {
            // The state table is read once. The loop below does a linear scan per item, kept small
            // because the table is trimmed at about 300 rows.
            newsStateList = NewsStateDao.getInstance().queryAll(NewsState.class);//数据太大?（不是，最多300个）
            if(newsStateList == null){
                newsStateList = new ArrayList<>();
            }
            List<NewsState> wantSaveObjs = new ArrayList<>();
            NewsState targetNewsState = null;
            String newsId = null;
            // The maps are changed in place: each one gets an "isRead" Boolean.
            for(Map<String, Object> newsInfoItem : newsInfoList){
                newsId = (String) newsInfoItem.get("id");
                targetNewsState = null;
                // 在前300条中找TARGET存不存在
                for(NewsState newsStateItem : newsStateList){
                    if(newsStateItem.getId().equals(newsId)){
                        targetNewsState = newsStateItem;
                        break;
                    }
                }
                // Ids with no state are reported unread and queued for one batch insert after the
                // loop.
                if(targetNewsState == null){
                    wantSaveObjs.add(new NewsState(newsId));
                    newsInfoItem.put("isRead", false);//没读过
                }else{
                    boolean isRead  = targetNewsState.isRead();
                    newsInfoItem.put("isRead", isRead);
                }
            }
            // If this insert fails, the maps already hold isRead values that have no stored rows
            // behind them.
            NewsStateDao.getInstance().addAll(wantSaveObjs);
            delOldNewsStateIfNeed();
        } catch (SQLException exception) {
            AppLogger.logError(TAG, "批量同步资讯状态出错", exception);
        }
    }

    /**
     * NewsState 状态表中的超出限制的数据删除
     * @return -1: NewsState 表都没达到300条
     */
    public static int delOldNewsStateIfNeed(){
        // -1 means nothing was removed or an error occurred; otherwise this is the result of
        // deleteAll.
        int delNum = -1;
        try {
            long tableCount = NewsStateDao.getInstance().countAll(NewsState.class);
            // Trimming happens only with strictly more than 300 rows; exactly 300 is left alone.
            if(tableCount > MAX_NEWS_STATE_SIZE){
                // 裁剪下，只裁剪200条
                List<NewsState> newsStateList = NewsStateDao.getInstance().queryBuilder(NewsState.class).orderBy("insertTime", true).query();
                // Checked again against the list because the count and the query are separate
                // reads.
                if (newsStateList != null && newsStateList.size() > MAX_NEWS_STATE_SIZE) {
                    delNum = NewsStateDao.getInstance().deleteAll(newsStateList.subList(0, NEWS_STATE_CUT_STEP - 1), NewsState.class); // 删除超过的那些
                }
            }
        } catch (SQLException exception) {
            AppLogger.logError(TAG, "删除旧资讯状态出错", exception);
        }
        return delNum;
    }

    /**
     * 根据id查news state
     */
    public static NewsState queryNewsStateById(String newsId) {
        NewsState newsState = null;
        try {
            newsState = NewsStateDao.getInstance().queryById(newsId, NewsState.class);
        } catch (SQLException exception) {
            AppLogger.logError(TAG, "根据id查资讯状态出错", exception);
        }
        return newsState;
    }

    public static int insertNewsStateInTransaction(final NewsState newsState) {
        // -1 means failure; otherwise this is the row count returned by create.
        int result = -1;
        try {
            result = (Integer) NewsStateDao.getInstance().runInTransaction(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    // This uses >= so the table is trimmed before this insert would take it past
                    // 300. delOldNewsStateIfNeed uses >, and trims only once the table is already
                    // over the limit.
                    boolean isExist = NewsStateDao.getInstance().countAll(NewsState.class) >= MAX_NEWS_STATE_SIZE;
                    if(isExist){
                        List<NewsState> newsStateList = NewsStateDao.getInstance().queryBuilder(NewsState.class).orderBy("insertTime", true).query();
                        if(newsStateList != null && newsStateList.size() >= MAX_NEWS_STATE_SIZE){
                            NewsStateDao.getInstance().deleteAll(newsStateList.subList(0, NEWS_STATE_CUT_STEP - 1), NewsState.class); // 删除超过的那些
                        }
                    }
                    int count = NewsStateDao.getInstance().create(newsState);
                    return count;
                }
            });
        } catch (SQLException exception) {
            AppLogger.logError(TAG, "插入资讯状态出错", exception);
        }
        return result;
    }

    //================更新历史资讯===============

    /**
     * 更新资讯新闻状态
     */
    public synchronized static int updateNewsState(final String id,final boolean isRead) {
        try {
            if(NewsStateDao.getInstance().exists(id,NewsState.class) ){
                NewsState newsState = queryNewsStateById(id);
                if (newsState != null) {
                    newsState.setRead(isRead);
                }
                NewsStateDao.getInstance().update(newsState);
            }
        } catch (SQLException exception) {
            AppLogger.logError(TAG, "根据id和已读状态更新资讯状态出错", exception);
        }
        return -1;
    }

    /**
     * 重置所有资讯类型栏目
     */
    public static void resetNewsTags(final List<NewsTag> tagList) {
        // A null or empty list keeps the cached tags instead of clearing them.
        if (tagList == null || tagList.size() == 0) {
            return;
        }
        try {
            NewsTagDao.getInstance().replaceAll(NewsTag.class, tagList);
        } catch (SQLException exception) {
            AppLogger.logError(TAG, "更新所有资讯栏目标签缓存出错", exception);
        }
    }

    public static synchronized List<NewsTag> getNewsTags() {
        boolean isAnyException = false;
        List<NewsTag> tagList = null;
        try {
            tagList = NewsTagDao.getInstance().queryAll(NewsTag.class);
        } catch (Exception exception) {
            isAnyException = true;
            AppLogger.logError(TAG, "获取所有资讯栏目标签缓存出错", exception);
        } finally {
            // tagList is never null past this point: an error or a null result becomes an empty
            // list.
            if (isAnyException || tagList == null) {
                tagList = new ArrayList<>();
            }
        }

        // 首页资讯栏目不要
        for (NewsTag newsTag : tagList) {
            if ("sy520".equals(newsTag.getTag())) {
                tagList.remove(newsTag);
                break;
            }
        }
        return tagList;
    }

    /**
     * 根据tag获取新闻列表
     */
    public static synchronized List<News> getTargetTagNewsList(String tag) {
        List<News> newsList = new ArrayList<>();
        List<News> allNewsList = null;
        try {
            // The whole news table is loaded and filtered in memory. The result is never null and
            // is empty on error.
            allNewsList = NewsDao.getInstance().queryAll(News.class);
        } catch (Exception exception) {
            AppLogger.logError(TAG, "获取所有资讯缓存出错", exception);
        }
        if (allNewsList != null) {
            for (News news : allNewsList) {
                if (news.getTags().contains(tag)) {
                    newsList.add(news);
                }
            }
        }
        return newsList;
    }

    // 考试专区 & 生活提醒 & 热点专区
    public static List<News> getOtherNewsList() {
        List<News> newsList = new ArrayList<>();
        List<News> allNewsList = null; // 这个很大，优化
        try {
            allNewsList = NewsDao.getInstance().queryAll(News.class);
        } catch (Exception exception) {
            AppLogger.logError(TAG, "获取所有资讯缓存出错", exception);
        }

        if (allNewsList != null) {
            for (News news : allNewsList) {
                // This is the complement of getTargetTagNewsList("sy520").
                if (!news.getTags().contains("sy520")) {
                    newsList.add(news);
                }
            }
        }
        return newsList;
    }

    /**
     * 根据tag获取特定新闻数据集合
     */
    public static List<Map<String, Object>> getTargetTagNewsDatasForDisp(String tag) {
        List<News> newsList = getTargetTagNewsList(tag);
        List<Map<String, Object>> result = convertToDispInfo(newsList);
        return result;
    }

    /**
     * 将news转换为显示 news 对象
     * @param newsList 新闻对象
     * @return map 泛型 List
     */
    public static List<Map<String, Object>> convertToDispInfo(final List<News> newsList) {
        final List<Map<String, Object>> newsDatas = new ArrayList<>();
        try {
            // All state lookups share one transaction. On failure, the returned list holds only
            // the items converted before the error.
            NewsStateDao.getInstance().runInTransaction(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    for (News news : newsList) {
                        Map<String, Object> _newsDataItem = news.genMapInfo();
                        NewsState _queryNewsState = queryNewsStateById(news.getId());
                        // A missing state row counts as unread.
                        _newsDataItem.put("isRead", _queryNewsState == null ? false : _queryNewsState.isRead()); // 已读状态
                        newsDatas.add(_newsDataItem);
                    }
                    return null;
                }
            });
        } catch (Exception exception) {
            AppLogger.logThrowable("", exception);
        }
        return newsDatas;
    }

    public static Map<String, Object> convertToDispMapInfo(News news) {
        Map<String, Object> _newDataItem = news.genMapInfo();
        NewsState _queryNewsState = queryNewsStateById(news.getId());
        _newDataItem.put("isRead", _queryNewsState == null ? false : _queryNewsState.isRead()); // 已读状态
        return _newDataItem;
    }

    public static String getHeadLineNewsMaxUpdateTime(){
        // The baseline is returned, in the same format, when no item has a parseable time later
        // than it.
        Date maxDate = DateUtil.parseDate("1700-01-01 00:00:00",DateUtil.FORMAT_DATE_TIME);
        List<News> heatNewsList = getTargetTagNewsList("sy520");
        for(News newsItem : heatNewsList){
            maxDate = findLater(maxDate,newsItem.getUpdateTime());
        }
        return DateUtil.formatDate(maxDate,DateUtil.FORMAT_DATE_TIME);
    }

    public static String getNewsTagMaxUpdateTime(){
        Date maxDate = DateUtil.parseDate("1700-01-01 00:00:00",DateUtil.FORMAT_DATE_TIME);
        List<NewsTag> newsTagList = getNewsTags();
        for(NewsTag tagItem : newsTagList){
            maxDate = findLater(maxDate,tagItem.getUpdateTime());
        }
        return DateUtil.formatDate(maxDate,DateUtil.FORMAT_DATE_TIME);
    }

    /**
     * An empty or unparseable updateTime leaves compareDate as it is. Only a strictly later date
     * replaces it, so an equal one keeps compareDate.
     */
    public static Date findLater(Date compareDate,String updateTime){
        if(!TextUtils.isEmpty(updateTime)){
            Date date = DateUtil.parseDate(updateTime, DateUtil.FORMAT_DATE_TIME);
            if(date != null && !TextUtils.isEmpty(date.toString())){
                if(date.after(compareDate)){
                    return date;
                }
            }
        }
        return compareDate;
    }

    public static class NewsComparatorByTimeDesc implements Comparator<News> {
        @Override
        public int compare(News newsLeft, News newsRight) {
            Date leftDate = DateUtil.parseDate(newsLeft.getUpdateTime(),DateUtil.FORMAT_DATE_TIME);
            Date rightDate =  DateUtil.parseDate(newsRight.getUpdateTime(),DateUtil.FORMAT_DATE_TIME);
            // The fallback compares the raw strings in reverse, which keeps descending order for
            // text that does not parse.
            if(leftDate == null || rightDate == null){
                return newsRight.getUpdateTime().compareTo(newsLeft.getUpdateTime());
            }
            // Returns a positive value when the right item is later, so newer items sort first.
            return leftDate.equals(rightDate) ? 0 : (rightDate.after(leftDate) ? 1 : -1);
        }
    }
}
