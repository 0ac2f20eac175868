/*
 * Shows a web page inside a WebView built in code, with a progress bar and title-bar controls,
 * taking the URL from its launching Intent. init builds the WebView before reading the URL from
 * the extra under ExtraData, since loading needs the view to exist. The back icon steps back
 * through page history before leaving, while the right-hand button closes at once. onDestroy takes
 * the WebView apart and drops it.
 */
package com.calravik.qimi.act;

import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.InjectView;

import com.calravik.qimi.R;

public class MainWebActivity extends BaseActivity {
    @InjectView(R.id.title)
    AppCompatTextView title;
    @InjectView(R.id.web_progress)
    ProgressBar web_progress;
    @InjectView(R.id.finish_back)
    AppCompatImageView finish_back;
    @InjectView(R.id.right_botton)
    LinearLayout right_botton;
    @InjectView(R.id.title_right_text)
    AppCompatTextView title_right_text;
    @InjectView(R.id.webview_layout)
    LinearLayout webview_layout;
    private WebView web_main_act;

    /**
     * Intent extra key under which the caller puts the URL to load.
     */
    public static final String ExtraData = "main_web_need_data";

    @Override
    public int setContentViewLayout() {
        return R.layout.main_pay_web_act_layout;
    }

    @Override
    public void init() {
        initTitle();
        initWebView();
        initIntent();
        initBackAct();
    }

    /**加载组件内容*/
    private void initTitle(){
        title.setText("授权");
    }

    /**初始化webview对象,并启用JavaScript*/
    private void initWebView() {
        // Clears the container first so that only the WebView made here sits in it.
        webview_layout.removeAllViews();
        web_main_act = new WebView(getApplicationContext());
        web_main_act.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        webview_layout.addView(web_main_act);
        WebSettings webSettings = web_main_act.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Setting any WebViewClient keeps link navigation inside this WebView instead of handing
        // it to another app.
        web_main_act.setWebViewClient(new WebViewClient() {
        });
        web_main_act.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress runs from 0 to 100; at 100 the bar hides, and any lower value, such as
                // 40, shows it filled to that point.
                if (newProgress == 100) {
                    web_progress.setVisibility(View.GONE);
                } else {
                    web_progress.setVisibility(View.VISIBLE);
                    web_progress.setProgress(newProgress);
                }
            }
        });
    }

    /**解析需要加载的链接地址*/
    private void initIntent() {
        Intent intent = getIntent();
        String loadUrl = intent.getStringExtra(ExtraData);
        // A missing or empty extra leaves the WebView blank.
        if (!TextUtils.isEmpty(loadUrl)) {
            lodingWebView(loadUrl);
        }
    }

    /**给webview加载url*/
    private void lodingWebView(String url) {
        web_main_act.loadUrl(url);
    }

    /**添加退出按钮*/
    private void initBackAct(){
        finish_back.setVisibility(View.VISIBLE);
        right_botton.setVisibility(View.VISIBLE);
        title_right_text.setVisibility(View.VISIBLE);
        finish_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With page history, for example after following one link, back returns to the
                // earlier page; otherwise the activity is left through finishActivity.
                if(web_main_act != null&&web_main_act.canGoBack()){
                    web_main_act.goBack();
                }else{
                    finishActivity();
                }
            }
        });
        // The icon font draws the close glyph held in R.string.image_close; the size of 20 is in
        // scaled pixels.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/iconfont.ttf");
        title_right_text.setTypeface(typeface);
        title_right_text.setText(R.string.image_close);
        title_right_text.setTextSize(20);
        title_right_text.setTextColor(getResources().getColor(R.color.yellow_oval));
        right_botton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops and destroys the WebView before detaching it and clearing the field, all before
        // the superclass teardown.
        web_main_act.stopLoading();
        web_main_act.removeAllViews();
        web_main_act.destroy();
        webview_layout.removeAllViews();
        web_main_act=null;
        super.onDestroy();
    }
}
