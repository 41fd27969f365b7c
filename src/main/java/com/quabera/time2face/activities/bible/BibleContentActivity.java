/*
 * Shows one article. Its id, title, brief and picture come from the launching Intent, and the id
 * is posted to /api/getarticleinfo.php. The network callback wraps each returned entry in a Share
 * and passes it through a Handler, which loads the HTML into the WebView and stores the share URL
 * used by the share popup. A WebChromeClient swaps the WebView out for the page's full-screen
 * video view and swaps it back afterwards. ShareSDK runs from onCreate to onDestroy, and the
 * WebView is paused and resumed along with the activity.
 */
package com.quabera.time2face.activities.bible;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quabera.time2face.R;
import com.quabera.time2face.activities.BaseActivity;
import com.quabera.time2face.activities.SharePopWindow;
import com.quabera.time2face.entity.FailureResult;
import com.quabera.time2face.entity.Share;
import com.quabera.time2face.utils.ToastUtil;
import com.quabera.time2face.utils.http.HttpUtil;

import java.util.HashMap;

/**
 * 圣经的内容页展示, 加载web
 */
public class BibleContentActivity extends BaseActivity {
    Share share = null;
    private String title;
    private String brief;
    private String picture;
    /**
     * Null until the first article message arrives, so a share popup opened before then is built
     * with a null URL.
     */
    private String Shareurl;
    WebSettings setting;
    public static String URL;
    private String type;
    private String articleid;
    private TextView tv_theme_name;
    private View mystartdate_titleview_backid;
    private SharePopWindow mPopupWindow;
    private RelativeLayout myshare_content_relatitlenext;
    private View popLayout;

    /**
     * Created on the activity's thread, so messages sent from the network callback are handled
     * here, where the WebView can be touched. Each message replaces the current page, so when the
     * reply holds several entries the last one stays shown.
     */
    private Handler handler = new Handler() {
        public void dispatchMessage(android.os.Message msg) {
            if (msg.obj != null) {
                share = (Share) msg.obj;
                Shareurl = share.getShareurl();
                Log.e("URL", "URL==***********************=" + share.getContent());
                // 显示文章的HTML内容
                webview.loadDataWithBaseURL(null, share.getContent(), "text/html", "utf-8", null);
                WebSettings settings = webview.getSettings();
                // 嵌入缩放机制
                settings.setSupportZoom(true);
                // 侦测并激活缩放机制
                settings.setBuiltInZoomControls(true);
                // 激活JAVASCRIPT解析方式
                settings.setJavaScriptEnabled(true);
                // 设置WebChromeClient以支持视频全屏
                webview.setWebChromeClient(wvcc);
            }
        };
    };
    private WebView webview;
    /**
     * Holds the full-screen view and its callback between show and hide; both are null when no
     * video is full screen.
     */
    WebChromeClient wvcc = new WebChromeClient() {
        private View myView = null;
        private CustomViewCallback myCallback = null;

        // 播放网络视频时全屏会被调用的方法
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // A show request that arrives while one is already active hides the current one and
            // returns, without swapping any views.
            if (myCallback != null) {
                myCallback.onCustomViewHidden();
                myCallback = null;
                return;
            }
            Thread.currentThread().getId();
            ViewGroup parent = (ViewGroup) webview.getParent();
            parent.getClass().getName();
            // The WebView leaves its parent and the video view takes its place in the same
            // ViewGroup; onHideCustomView reverses this.
            parent.removeView(webview);
            parent.addView(view);
            myView = view;
            myCallback = callback;
        }

        // 视频播放退出全屏会被调用的
        public void onHideCustomView() {
            Thread.currentThread().getId();
            if (myView != null) {
                // The callback is told the view is gone before the WebView is put back into the
                // parent that held the video view.
                if (myCallback != null) {
                    myCallback.onCustomViewHidden();
                    myCallback = null;
                }
                ViewGroup parent = (ViewGroup) myView.getParent();
                parent.removeView(myView);
                parent.addView(webview);
                myView = null;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biblecontent);
        articleid = getIntent().getStringExtra("articleid");
        title = getIntent().getStringExtra("title");
        brief = getIntent().getStringExtra("brief");
        picture = getIntent().getStringExtra("picture");

        Log.e("", "articleid==" + articleid);
        Log.e("", "title 标题==" + title);
        Log.e("", "brief 简介==" + brief);
        Log.e("", "picture 图片==" + picture);
        type = getIntent().getStringExtra("type");
        initViews();

        // Runs after initViews so that webview is already set before any reply reaches the
        // handler.
        getXtForfriends();

        ShareSDK.initSDK(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with initSDK in onCreate.
        ShareSDK.stopSDK(this);
    }

    private void initViews() {
        tv_theme_name = (TextView) findViewById(R.id.mytheme_rela_name);
        webview = (WebView) findViewById(R.id.mymessage);

        // 分享弹出Poplayout
        popLayout = getLayoutInflater().inflate(R.layout.pop_window, null);

        // 返回键
        mystartdate_titleview_backid = findViewById(R.id.view_back);
        mystartdate_titleview_backid.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                setAimation(2);
            }
        });

        // 分享按钮
        myshare_content_relatitlenext = (RelativeLayout) findViewById(R.id.myshare_content_relatitlenext);
        myshare_content_relatitlenext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup is built on each tap, so it carries the Shareurl value as it stands
                // at that tap.
                mPopupWindow = new SharePopWindow(BibleContentActivity.this, popLayout, 500, 200, title, brief, picture, Shareurl);

                mPopupWindow.show(findViewById(R.id.myshare_content_relatitlenext), Gravity.BOTTOM, 0, 0);

            }
        });
        // mShouldBackToHome only picks the back icon; the click still just finishes this activity.
        if (mShouldBackToHome) {
            mystartdate_titleview_backid.setBackgroundResource(R.drawable.ic_backspace_home);
        } else {
            mystartdate_titleview_backid.setBackgroundResource(R.drawable.ic_backspace);
        }
        // banner标题
        tv_theme_name.setText(title);
    }

    private void getXtForfriends() {
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("articleid", articleid);
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.post(BibleContentActivity.this, "/api/getarticleinfo.php", paramsMap, new HttpUtil.CallbackListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (jsonObject != null) {
                    JSONArray jsonArray = jsonObject.getJSONArray("val");
                    if (jsonArray != null) {
                        // Every entry becomes its own Share and message. Only content and shareurl
                        // are kept from each entry.
                        for (int i = 0; i < jsonArray.size(); i++) {
                            share = new Share();
                            JSONObject jsonObject2 = jsonArray.getJSONObject(i);

                            jsonObject2.getString("articleid");
                            share.setContent(jsonObject2.getString("content"));
                            share.setShareurl(jsonObject2.getString("shareurl"));
                            Log.e("", "content 内容==" + jsonObject2.getString("content"));
                            Log.e("", "shareurl 分享路径==" + jsonObject2.getString("shareurl"));
                            Message message = new Message();
                            message.obj = share;
                            handler.sendMessage(message);
                        }
                    }
                }
            }

            @Override
            public void onFailed(FailureResult failureResult) {
                ToastUtil.showShort(BibleContentActivity.this, failureResult.msg);
            }

            @Override
            public void onConnectionFaild() {
                ToastUtil.showShort(BibleContentActivity.this, "服务器异常");
            }
        });
    }

    @Override
    public void onPause() {
        // The WebView is paused and resumed together with the activity, so its page follows the
        // screen lifecycle.
        super.onPause();
        // 暂停WebView
        webview.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 恢复WebView
        webview.onResume();
    }
}
