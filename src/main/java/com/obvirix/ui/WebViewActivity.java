/*
 * Shows the page named by the "url" extra in a WebView, with an optional toolbar title and a
 * fullscreen landscape mode taken from intent extras. Before loading, it stores the current access
 * token as a cookie for three hosts. It hides a progress view once loading passes 70 percent. The
 * WebView is destroyed when the user leaves through back, the back button or the home item.
 */
package com.obvirix.ui;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvirix.ApplicationHelper;
import com.obvirix.models.AccessToken;
import com.obvirix.network.TokenApiSingleton;
import com.obvirix.util.LogWrapper;
import com.obvirix.util.functions.StringUtils;
import com.showtimeapp.R;

/**
 * Webview used to load a specific url
 */
public class WebViewActivity extends BaseActivity {


    String url, title;
    @BindView(R.id.progressBar)
    View mProgress;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTittle;
    @BindView(R.id.toolbar_back)
    View mToolbarBack;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before content is added, so this block and the
        // progress feature run ahead of super.onCreate.
        if (getIntent().getBooleanExtra("fullScreen", false)) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow()
                    .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // With "fullScreen" true, the title bar is removed, the window goes fullscreen and
            // hardware accelerated, and orientation follows the sensor between the two landscape
            // directions.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        getWindow().requestFeature(Window.FEATURE_PROGRESS);
        getWindow().setFeatureInt(Window.FEATURE_PROGRESS, Window.PROGRESS_VISIBILITY_ON);
        super.onCreate(savedInstanceState);
        applyStatusBarColor(ContextCompat.getColor(WebViewActivity.this, R.color.status_bar_color));

        ButterKnife.bind(this);

        mProgress.setVisibility(View.VISIBLE);
        mToolbarBack.setVisibility(View.VISIBLE);
        url = this.getIntent().getStringExtra("url");

        title = this.getIntent().getStringExtra("title");
        // The title view is made visible only for a non-null, non-empty title.
        if (!StringUtils.isNullOrEmpty(title)) {
            mToolbarTittle.setVisibility(View.VISIBLE);
            mToolbarTittle.setText(title);
        }

        webView = (WebView) findViewById(R.id.webview);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }

        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);





        // Without a token no cookie is set; otherwise each host gets "accessToken=<token>;
        // path=/", so requests from the page under any path carry it.
        AccessToken accessToken = TokenApiSingleton.getAccessToken();
        if (accessToken != null) {
            String cookie = "accessToken=" + accessToken.access_token + "; path=/";
            LogWrapper.logDebug("Cookie", "accessToken cookie set");
            CookieManager.getInstance().setCookie("https://quizshow-in.example/", cookie);
            CookieManager.getInstance().setCookie("https://quizshow.example/", cookie);
            CookieManager.getInstance().setCookie("https://pilot.quizshow.example/", cookie);
        }

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // For example, progress 71 hides the view but 70 does not; the visibility check
                // makes the hide and the invalidate happen only once.
                if (progress > 70) {
                    if (mProgress.getVisibility() == View.VISIBLE) {
                        mProgress.setVisibility(View.GONE);
                        webView.invalidate();
                    }
                }
            }
        });

        webView.getSettings().setJavaScriptEnabled(true);
        // Settings and the cookie are in place before loading starts, so the first request already
        // uses them.
        webView.loadUrl(url);
    }

    @Override
    protected Screen getScreen() {
        return Screen.OTHERS;
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu_web_activity, menu);
        return true;
    }

    @Override
    @OnClick(R.id.back_btn)
    public void onBackPressed(){
        finish();
        ApplicationHelper.destroyWebView(webView);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

            case R.id.refresh:
                webView.reload();
                return true;

            // Unknown items are reported as handled too, so they are not passed on to the
            // superclass handling.
            default:
                return true;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_view;
    }
}
