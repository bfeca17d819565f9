/*
 * Fetches one news item by id off the main thread and opens its URL in an in-app web view, with a
 * progress dialog shown from onPreExecute until the result is handled. On failure, the server's
 * message is toasted instead. For the news-list action it also refreshes the cached copy in its
 * tag list, updates the read state and works out which tab holds the item, reporting that index or
 * -1 to an optional listener. doInBackground and onPostExecute delegate to the protected loadNews
 * and showNews.
 */
package com.talvalio.common.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Toast;

import com.drarinor.applib.helper.ProgressDialogs;
import com.talvalio.common.manager.WebviewManager;
import com.talvalio.http.network.NewsApi;
import com.talvalio.model.BaseResponse;
import com.talvalio.model.News;
import com.talvalio.model.NewsTag;
import com.talvalio.model.manager.NewsManager;

import java.util.List;
import java.util.Map;

public class NewsLoadTask extends AsyncTask<Void, Void, News> {
    public static String NEWS_LIST_ACTION = "newsListGetOneNews";
    public static String MESSAGE_ACTION = "messageGetOneNews";

    private String actionType;
    String newsId = "";
    ProgressDialog progressDialog = null;
    Activity activity;
    /**
     * Written in loadNews on the worker thread and read in showNews; AsyncTask makes background
     * writes visible to onPostExecute.
     */
    int tagIndex = 0;
    private List<NewsTag> newsTags ;
    NewsTagIndexListener callback;
    String errorMessage = "";
    public interface NewsTagIndexListener {
        public void onTagIndex(int index);
    }

    /**
     * With no listener, no tab index is reported.
     */
    public NewsLoadTask(@Nullable String actionType, Activity activity, String newsId) {
        this.actionType = actionType;
        this.newsId = newsId;
        this.activity = activity;
    }

    public NewsLoadTask(@Nullable String actionType,Activity activity, String newsId,NewsTagIndexListener callback) {
        this.actionType = actionType;
        this.newsId = newsId;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = ProgressDialogs.showProgressDialog(activity, false);
    }

    @Override
    protected News doInBackground(Void... params) {
        return loadNews(params);
    }

    protected News loadNews(Void... params) {
        BaseResponse response = NewsApi.queryNewsById(newsId);
        newsTags = NewsManager.getNewsTags();
        News news = null;
        // Only code "1000" leads to parsing; any other code keeps the server message for showNews
        // to toast.
        if (response.getCode().equals("1000")) {
            news = NewsApi.parseNews(response.getData());
            news.setId(newsId);
        } else {
            errorMessage = response.getMsg();
        }
        if (NEWS_LIST_ACTION.equals(actionType) && news != null) {
            String tag = "";
            int rightNewsPosition = -1;
            List<News> newsList = NewsManager.getTargetTagNewsList(news.getTagName());
            // 更新等于最新消息的id的position
            for (int i = 0; i < newsList.size(); i++) {
                News news1 = newsList.get(i);
                if (news.getId().equals(news1.getId())) {
                    rightNewsPosition = i;
                }
            }
            // 该消息id存在
            if (rightNewsPosition != -1) {
                // 更新该消息id
                newsList.set(rightNewsPosition,news);
                NewsManager.resetOtherNews(newsList);
            }
            NewsManager.syncNewsState(newsId);
            NewsManager.updateNewsState(newsId,true);
            // 找到该新闻最后一个标签对应的tab位置
            for (int position = 0; position < newsTags.size();position ++){
                // Compares the item's last tag with each tab. The last matching position wins, and
                // no match leaves tagIndex at 0.
                if (news.getTags().get(news.getTags().size() - 1).equals(newsTags.get(position).getTag())){
                    tagIndex = position;
                }
            }
        }
        return news;
    }

    @Override
    protected void onPostExecute(News result) {
        showNews(result);
    }

    protected void showNews(News result) {
        super.onPostExecute(result);
        // All UI work is skipped once the activity is finishing.
        if(!activity.isFinishing()){
            if (result != null) {
                Map<String, Object> dispInfo = NewsManager.convertToDispMapInfo(result);
                String url = (String) dispInfo.get("url");
                WebviewManager.openWebView(activity, NewsApi.appendDeviceParams(url));
            } else {
                if (!TextUtils.isEmpty(errorMessage)){
                    Toast.makeText(activity,errorMessage,Toast.LENGTH_SHORT).show();
                }
            }
            if (callback != null) {
                // An index of 0 is reported as -1, the same as no match. With tabs a, b, c, an
                // item whose last tag is c yields 2, while one whose last tag is a yields -1.
                if (NEWS_LIST_ACTION.equals(actionType) && tagIndex > 0) {
                    callback.onTagIndex(tagIndex);
                } else {
                    callback.onTagIndex(-1);
                }
            }
            if  (progressDialog.isShowing()){
                progressDialog.dismiss();
            }
        }
    }
}
