/*
 * Shows one news item's web page in a WebView. The item arrives as JSON, either inside a
 * notification bundle or as a plain intent extra. onCreate picks the source, records it in
 * openedFromNotification and parses the item with Gson. It then reports the read and loads the
 * URL. That flag later decides what the back button does and which "opened_via" value analytics
 * gets, so it must be set before markNewsAsRead runs.
 */
package com.obvirix.activities.news

import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.google.gson.GsonBuilder
import com.obvirix.ApplicationHelper
import com.obvirix.activities.HomeActivity
import com.obvirix.models.news.NewsItem
import com.obvirix.network.ApiSingleton
import com.obvirix.ui.BaseActivity
import com.showtimeapp.R
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class NewsItemActivity : BaseActivity() {
    private lateinit var newsItem: NewsItem

    override fun getScreen(): Screen? {
        return BaseActivity.Screen.NEWS_ITEM
    }

    private val tag = "NewsItemActivity"

    @BindView(R.id.news_item_webview)
    lateinit var webView: WebView

    private var openedFromNotification = false

    override fun getLayoutId(): Int = R.layout.activity_news_item

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(tag, "onCreate of NewsItemActivity")
        ButterKnife.bind(this)
        // The notification bundle takes precedence over the "NEWS_ITEM" extra, and the flag is set
        // even if the bundle turns out to hold no JSON.
        if (intent.getBundleExtra("notifData") != null) {
            openedFromNotification = true
            val fromNotif = intent.getBundleExtra("notifData").getString("notif_news")
            // With no JSON there is nothing to show, so the activity closes before the lateinit
            // newsItem can be read by markNewsAsRead or loadUrl.
            if (fromNotif == null) {
                finish()
                return
            }
            newsItem = GsonBuilder().setLenient().create().fromJson<NewsItem>(fromNotif, NewsItem::class.java)
        } else {
            // NewsItemAdapter starts this screen with this key, holding the item serialized by
            // Gson.
            val intentExtraItemString = intent.getStringExtra("NEWS_ITEM")
            if (intentExtraItemString == null) {
                finish()
                return
            }
            newsItem = GsonBuilder().setLenient().create().fromJson<NewsItem>(intentExtraItemString, NewsItem::class.java)
        }
        // Runs only after newsItem is assigned, because both the request and the analytics payload
        // read its fields.
        markNewsAsRead()
        webView.settings.javaScriptEnabled = true
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webView.webViewClient = WebViewClient()
        webView.loadUrl(newsItem.url)
    }

    @OnClick(R.id.news_item_back_btn)
    fun onBackButtonPressed(btn: View) {
        if (openedFromNotification) {
            openScreen(HomeActivity::class.java, true)
        } else {
            finish()
        }
    }

    /**
     * Sends two independent reports: a server request, and a local analytics event that is logged
     * without waiting for the request.
     */
    private fun markNewsAsRead() {
        // The request runs on a new thread and its result is handled on the main thread; errors
        // are only printed.
        ApiSingleton.instance().fetchNewsApi().flatMap { api -> api.markAsRead(newsItem.id) }.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ newsReadStatusResponse ->
                    if (newsReadStatusResponse.readCount == 1) {
                        ApplicationHelper.getInstance().logSimpleEvent("news_read_total")
                    }
                }, { throwable -> throwable.printStackTrace() })
        val analyticsObject = JSONObject()
        // If any put throws JSONException, the event is not logged and the exception is dropped.
        try {
            analyticsObject.put("news_headline", newsItem.title)
            analyticsObject.put("news_source", newsItem.source)
            analyticsObject.put("news_id", newsItem.id)
            if (openedFromNotification) {
                analyticsObject.put("opened_via", "notification")
            } else {
                analyticsObject.put("opened_via", "homescreen")
            }

            // Wrapping the categories in a JSONArray sends them to analytics as an array value,
            // not a string.
            analyticsObject.put("news_category", JSONArray(newsItem.categories))


            ApplicationHelper.getInstance().logEvent("click_news_card", analyticsObject)
        } catch (ignored: JSONException) {
        }

    }
}
