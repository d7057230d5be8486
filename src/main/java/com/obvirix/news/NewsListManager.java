package com.obvirix.news;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obvirix.adapters.news.NewsItemAdapter;
import com.obvirix.models.news.NewsItem;
import com.obvirix.network.ApiSingleton;
import com.obvirix.network.NewsApi;
import com.obvirix.util.functions.AndroidUtils;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The home screen's news row: each refresh loads the news cards into the list, and shows the
 * section only when there is news.
 */
public class NewsListManager {
    private final View section;
    private final RecyclerView list;

    public NewsListManager(View section, RecyclerView list) {
        this.section = section;
        this.list = list;
        list.setLayoutManager(new LinearLayoutManager(list.getContext(), LinearLayoutManager.HORIZONTAL, false));
    }

    public void refresh() {
        ApiSingleton.instance().fetchNewsApi()
                .flatMap(NewsApi::fetchNews)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showNews, Throwable::printStackTrace);
    }

    private void showNews(List<NewsItem> items) {
        section.setVisibility(items == null || items.isEmpty() ? View.GONE : View.VISIBLE);
        if (items == null || items.isEmpty()) return;
        // Cards are 3/4 of the screen wide, so the next one peeks in.
        int itemWidth = AndroidUtils.getScreenWidth(list.getContext()) * 3 / 4;
        list.setAdapter(new NewsItemAdapter(list.getContext(), items, itemWidth));
    }
}
