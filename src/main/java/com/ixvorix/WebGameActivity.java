/*
 * Hosts an HTML5 game in a WebView and connects it to a native ad and analytics manager. onCreate
 * configures the view, installs GameWebClient for load errors and JsBridge for calls from the
 * page, loads the URL passed in the launching Intent, and starts a progress animation while a
 * splash image covers the screen. Page calls on JsBridge are forwarded to the AdBannerManager
 * singleton. Results come back as EventBus events handled by adEvent and argEvent, which run
 * JavaScript in the page. Lifecycle callbacks tell the page about start, resume, pause and stop
 * through callJsFunction. reportEvent sends a session-length event, and the shared isClosing flag
 * keeps onPause and onDestroy from sending a second report after closeWebView or onBackPressed has
 * already sent one.
 */
package com.ixvorix;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.qq.e.base.IInApp;
import com.tencent.smtt.sdk.WebView;
import com.tz.csyxdj.mig.R;

import app.assets.zip.Log2;
import app.assets.zip.SpUtils;
import app.config2.AppConfig;
import app.pay.bridge.AdBannerManager;
import app.pay.bridge.ArgHolder;
import app.pay.bridge.JsonEntity;
import app.strings.StringDecoder2;
import app.strings.StringTable;
import app.webview.callback.BaseHandler;
import app.webview.callback.CancelSource;
import app.webview.callback.StopHandle;
import app.webview.callback.UrlProvider;
import app.webview.client.ValueCallback2;
import app.webview.client.WebChromeClient2;
import app.webview.client.WebClientBase;
import app.webview.client.WebSettings2;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class WebGameActivity extends Activity implements IInApp {
    /**
     * Set by JsBridge.openAd and read by onBackPressed to close that ad on exit. It is static, so
     * every instance shares it. It starts empty, so a back press closes no ad until the page has
     * opened one, and closeAd does not reset it.
     */
    public static String currentAdId = "";
    public WebView webView;
    public ImageView splashImage;

    /**
     * Holds the most recently built alert. Each load error or exit prompt replaces it with a new
     * dialog.
     */
    public AlertDialog dialog = null;
    /**
     * When true, a load error shows a blocking dialog. When false, the error is only logged. The
     * page changes it through setIsShowExtTip.
     */
    public boolean isShowExtTip = true;
    /**
     * Filled from the load-complete message in h5SendMessageToJava and added to every reportEvent
     * payload. It stays empty if that message never arrives.
     */
    public String pageTag = "";

    /**
     * Set just before finish() by closeWebView and onBackPressed, after they have reported.
     * onPause and onDestroy check it and skip their own report.
     */
    public boolean isClosing = false;
    public ProgressBar progressBar = null;
    /**
     * Alias for this, set first in onCreate. The bridge uses it for runOnUiThread, and it is the
     * object registered with EventBus and AppConfig.
     */
    public Activity activity = null;

    static {
        // Runs one StringTable.decode call when the class loads and discards the result.
        StringTable.decode(new byte[]{}, 220);
    }

    @SuppressLint("HandlerLeak")
    public Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 2:
                    // Clears any queued copy of message 2 so a repeated request does not start a
                    // second timer later.
                    uiHandler.removeMessages(2);

                    // Uses a one-element array because the TimerTask can only capture effectively
                    // final locals but has to change the count.
                    final int[] current_progress = {0};
                    progressBar.setProgress(current_progress[0]);

                    Timer timer2 = new Timer();
                    // Adds 1 every 400 ms starting now, so reaching 100 takes about 100 ticks,
                    // roughly 40 seconds. The task then pins the value at 100 and cancels itself.
                    timer2.scheduleAtFixedRate(new TimerTask() {
                        @Override
                        public void run() {
                            current_progress[0] = current_progress[0] + 1;
                            progressBar.setProgress(current_progress[0]);
                            if (progressBar.getProgress() >= 100) {
                                progressBar.setProgress(100);
                                cancel();
                            }
                        }
                    }, new Date(), 400);
                    break;
                case 3:
                    // Starts from whatever progress the slow animation has reached and adds 5
                    // every 1000 ms. For example, from 30 the bar shows 35, 40, 45 over the next
                    // seconds.
                    int pprogress = progressBar.getProgress();

                    Log.d(StringDecoder2.decode(new byte[]{}, 137), StringTable.decode(new byte[]{}, 61) + pprogress);
                    final int[] pprogressnow = {pprogress};
                    final int[] times = {0};
                    Timer timer1 = new Timer();
                    timer1.scheduleAtFixedRate(new TimerTask() {
                        @Override
                        public void run() {
                            pprogressnow[0] = pprogressnow[0] + 5;

                            if(times[0]>=100){
                                progressBar.setProgress(100);
                                cancel();
                            }
                            progressBar.setProgress(pprogressnow[0]);

                        }
                    }, new Date(), 1000);
                    break;
                case 1:
                    // Clears pending polls first so at most one poll is queued at a time. The
                    // webView null check ends polling once the view has been destroyed.
                    uiHandler.removeMessages(1);
                    if(webView==null)
                        return;
                    // Runs a script in the page and inspects its string result in the callback.
                    webView.evaluateJavascript(StringTable.decode(new byte[]{}, 233),
                            new ValueCallback2<String>(){
                                @Override
                                public void onReceiveValue(String idx){
                                    Log2.debug(StringDecoder2.decode(new byte[]{}, 152), StringDecoder2.decode(new byte[]{}, 48) + idx);
                                    // A matching result reveals the game and stops polling. Any
                                    // other result, including one from an unready page, schedules
                                    // another poll 300 ms later.
                                    if(idx.equals(StringDecoder2.decode(new byte[]{}, 1))){
                                        showGameView();
                                        uiHandler.removeMessages(1);
                                    } else {
                                        uiHandler.sendEmptyMessageDelayed(1, 300);
                                    }
                                }
                            });
                    break;
            }}
    };
    /**
     * WebView client that drops in-page navigations and turns load errors into page notifications
     * plus an optional blocking dialog.
     */
    public class GameWebClient extends WebClientBase {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d(StringTable.decode(new byte[]{}, 238), StringDecoder2.decode(new byte[]{}, 114));
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.d(StringDecoder2.decode(new byte[]{}, 138), StringTable.decode(new byte[]{}, 31));
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Only logs. The splash is removed later by showGameView, which is called from the
            // bridge or from the message-1 poll, not from here.
            Log.d(StringDecoder2.decode(new byte[]{}, 17), StringTable.decode(new byte[]{}, 233));
        }


        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, UrlProvider request, BaseHandler error) {
            Log.d(StringDecoder2.decode(new byte[]{}, 121), StringTable.decode(new byte[]{}, 3) + error);
            callJsFunction(StringDecoder2.decode(new byte[]{}, 203), error.toString());
            if (isShowExtTip) {
                dialog = new AlertDialog.Builder(WebGameActivity.this)
                        .setTitle(StringTable.decode(new byte[]{}, 35))
                        .setMessage(StringTable.decode(new byte[]{}, 86))
                        .setIcon(R.drawable.dialog_icon)
                        .setPositiveButton(StringTable.decode(new byte[]{}, 172), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Tears down the view before nulling the field. The null checks in
                                // callJsFunction, notifyWebPage and the others then skip the
                                // destroyed view, and finish() closes the screen.
                                webView.removeAllViews();
                                webView.destroy();
                                webView = null;
                                finish();
                                dialog.dismiss();
                            }
                        }).setNegativeButton(StringDecoder2.decode(new byte[]{}, 197), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The negative choice only logs, so the dialog closes and the
                                // partly loaded page stays on screen.
                                Log.d(StringDecoder2.decode(new byte[]{}, 114), StringTable.decode(new byte[]{}, 169));
                            }
                        }).create();
                // Together with setCancelable(false), this leaves the two buttons as the only way
                // out: touching outside or pressing back does nothing.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            } else {
                Log.d(StringDecoder2.decode(new byte[]{}, 189), StringDecoder2.decode(new byte[]{}, 204));
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Log.d(StringDecoder2.decode(new byte[]{}, 245), StringTable.decode(new byte[]{}, 79) + description);
            callJsFunction(StringDecoder2.decode(new byte[]{}, 79), description);
            if (isShowExtTip) {
                dialog = new AlertDialog.Builder(WebGameActivity.this)
                        .setTitle(StringTable.decode(new byte[]{}, 121))
                        .setMessage(StringTable.decode(new byte[]{}, 88))
                        .setIcon(R.drawable.dialog_icon)
                        .setPositiveButton(StringTable.decode(new byte[]{}, 28), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                webView.removeAllViews();
                                webView.destroy();
                                webView = null;
                                finish();
                                dialog.dismiss();
                            }
                        }).setNegativeButton(StringTable.decode(new byte[]{}, 66), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Log.d(StringTable.decode(new byte[]{}, 215), StringDecoder2.decode(new byte[]{}, 167));
                            }
                        }).create();
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            } else {
                Log.d(StringTable.decode(new byte[]{}, 224), StringDecoder2.decode(new byte[]{}, 208));
            }
        }
    }

    /**
     * Exposed to the page under a single interface name by addJavascriptInterface in onCreate. Its
     * methods are called on a WebView background thread rather than the UI thread, which is why
     * the methods that touch views post or run that work on the UI thread.
     */
    public final class JsBridge {
        @JavascriptInterface
        public void startGame() {
            //h5->java 游戏加载完成
            Log2.debugTagged(StringDecoder2.decode(new byte[]{}, 27), StringTable.decode(new byte[]{}, 113));

            // showGameView posts the visibility change to the view, so calling it from the bridge
            // thread is fine.
            showGameView();
        }

        @JavascriptInterface
        public String isMoreGameBtn() {
            Log2.debugTagged(StringDecoder2.decode(new byte[]{}, 12), StringDecoder2.decode(new byte[]{}, 29));
            boolean hasBtn = AdBannerManager.getInstance().isMoreGameBtn();
            // The page receives one of two strings, lowercased, because bridge methods return
            // strings rather than booleans.
            return   (hasBtn ? StringTable.decode(new byte[]{}, 111) : StringTable.decode(new byte[]{}, 206)).toLowerCase();
        }

        @JavascriptInterface
        public String isAdReady(String type) {
            Log2.debugTagged(StringDecoder2.decode(new byte[]{}, 239), StringTable.decode(new byte[]{}, 165) + type);
            boolean isReady = AdBannerManager.getInstance().isAdReady(type);
            // Asks the manager whether an ad of the given type is ready and maps the boolean to
            // one of two strings for the page.
            return   isReady ? StringTable.decode(new byte[]{}, 210) : StringTable.decode(new byte[]{}, 82);
        }

        @JavascriptInterface
        public void moreGame() {
            Log2.debugTagged(StringDecoder2.decode(new byte[]{}, 154), StringDecoder2.decode(new byte[]{}, 99));
            AdBannerManager.getInstance().openMoreGame();
        }


        @JavascriptInterface
        public void startLevel(String level) {
            Log2.debugTagged(StringDecoder2.decode(new byte[]{}, 240), StringTable.decode(new byte[]{}, 247) + level);
            // Level start, finish and fail calls pass the page's strings to the manager unchanged.
            // Score and cause are not parsed here.
            AdBannerManager.getInstance().startLevel(level);
        }

        @JavascriptInterface
        public void finishLevel(String level, String score) {
            Log2.debugTagged(StringTable.decode(new byte[]{}, 215), StringDecoder2.decode(new byte[]{}, 86) + level + StringTable.decode(new byte[]{}, 49) + score);
            AdBannerManager.getInstance().finishLevel(level, score);
        }

        @JavascriptInterface
        public void failLevel(String level , String cause) {
            Log2.debugTagged(StringTable.decode(new byte[]{}, 196), StringDecoder2.decode(new byte[]{}, 222) + level + StringDecoder2.decode(new byte[]{}, 138) + cause);
            AdBannerManager.getInstance().failLevel(level, cause);
        }

        @JavascriptInterface
        public void openAd(String type) {
            Log2.debugTagged(StringTable.decode(new byte[]{}, 22), StringTable.decode(new byte[]{}, 11) + type);
            // Remembers the type before opening the ad so onBackPressed can close it if the player
            // leaves while it is showing.
            currentAdId = type;
            AdBannerManager.getInstance().openAd(type);
        }

        @JavascriptInterface
        public void closeAd(String type) {
            Log2.debugTagged(StringTable.decode(new byte[]{}, 183), StringDecoder2.decode(new byte[]{}, 132) + type);
            AdBannerManager.getInstance().closeAd(type);
        }

        @JavascriptInterface
        public void setIsShowExtTip(int isShow) {
            // Only the value 1 enables the error dialog. Any other value, such as 0 or 2, disables
            // it.
            isShowExtTip = (1 == isShow) ? true : false;
            Log2.debug(StringDecoder2.decode(new byte[]{}, 61), StringDecoder2.decode(new byte[]{}, 79) + isShowExtTip);
        }

        @JavascriptInterface
        public void setCommonParameter(String param) {
            Log2.debugTagged(StringTable.decode(new byte[]{}, 9), StringTable.decode(new byte[]{}, 19) + param);
            // Passes the raw parameter string to the manager without parsing it.
            AdBannerManager.getInstance().setCommonParameter(param);
        }

        @JavascriptInterface
        public void tjCustomEvent(String eventId, String eventData) {
            Log2.debugTagged(StringTable.decode(new byte[]{}, 70), StringDecoder2.decode(new byte[]{}, 12) + eventId + StringTable.decode(new byte[]{}, 180) + eventData);
            // Forwards a custom analytics event. Both the id and the data are passed through as
            // given.
            AdBannerManager.getInstance().TJCustomEvent(eventId, eventData);
        }

        // 打开隐私政策网页
        @JavascriptInterface
        public void openPrivacyPolicy() {
            Log2.debugTagged(StringTable.decode(new byte[]{}, 32), StringTable.decode(new byte[]{}, 171));
            AdBannerManager.getInstance().openPrivacyPolicy();
        }

        // 展示用户协议
        @JavascriptInterface
        public void openUserAgreement() {
            Log2.debugTagged(StringDecoder2.decode(new byte[]{}, 235), StringTable.decode(new byte[]{}, 38));
            AdBannerManager.getInstance().openUserAgreement();
        }

        // 展示用户协议
        @JavascriptInterface
        public void openUserAgreementNoCompany() {
            Log2.debugTagged(StringDecoder2.decode(new byte[]{}, 148), StringTable.decode(new byte[]{}, 147));
            AdBannerManager.getInstance().openUserAgreementNoCompany();
        }

        // web 展示用户协议
        @JavascriptInterface
        public void openUserAgreementByWeb() {
            Log2.debugTagged(StringTable.decode(new byte[]{}, 243), StringTable.decode(new byte[]{}, 204));
            AdBannerManager.getInstance().openUserAgreementByWeb();
        }

        @JavascriptInterface
        public void openYsAd(String adName, int ysDuration, int deltaTime, int yaoyueTiji, int yaoyuePool) {
            Log2.debugTagged(StringTable.decode(new byte[]{}, 104), StringTable.decode(new byte[]{}, 156) + adName);
            // Forwards the ad name, duration and the two trailing ints to the manager. deltaTime
            // is only received here.
            AdBannerManager.getInstance().openYsAd(adName, ysDuration, yaoyueTiji, yaoyuePool);
        }

        // 网页主动关闭webview
        @JavascriptInterface
        public void closeWebView() {
            // Called from the bridge thread, so the teardown is posted to the WebView's own
            // thread. A null view means it was already closed, and the call does nothing.
            Log2.debugTagged(StringTable.decode(new byte[]{}, 170), StringDecoder2.decode(new byte[]{}, 192));
            if(webView==null)
                return;
            webView.post(new Runnable() {
                @Override
                public void run() {
                    // Notifies the page before destroy, because callJsFunction does nothing once
                    // webView is null.
                    callJsFunction(StringTable.decode(new byte[]{}, 142), StringDecoder2.decode(new byte[]{}, 127));
                    webView.removeAllViews();
                    webView.destroy();
                    webView = null;
                    reportEvent(StringDecoder2.decode(new byte[]{}, 198));
                    // Set after reporting and before finish(), so the onPause and onDestroy that
                    // follow skip a duplicate report.
                    isClosing = true;
                    finish();
                }
            });
        }

        // 游戏内退出
        @JavascriptInterface
        public void exitGame(){
            Log2.debugTagged(StringTable.decode(new byte[]{}, 71), StringTable.decode(new byte[]{}, 96));
            // If the manager offers its own exit flow, that flow is used. Otherwise a confirmation
            // dialog is built on the UI thread because this method runs on the bridge thread.
            if (AdBannerManager.getInstance().isSupportExit()) {
                AdBannerManager.getInstance().openExitGame();
            } else {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        dialog = new AlertDialog.Builder(WebGameActivity.this)
                                .setTitle(StringTable.decode(new byte[]{}, 20))
                                .setMessage(StringTable.decode(new byte[]{}, 69))
                                .setIcon(R.drawable.dialog_icon)
                                .setPositiveButton(StringTable.decode(new byte[]{}, 16), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Confirming tells the page first, then asks the manager
                                        // to exit the application.
                                        callJsFunction(StringDecoder2.decode(new byte[]{}, 224), StringDecoder2.decode(new byte[]{}, 48));
                                        AdBannerManager.getInstance().applicationExit();
                                    }
                                }).setNegativeButton(StringDecoder2.decode(new byte[]{}, 167), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Declining tells the page and dismisses the dialog, so
                                        // play continues.
                                        callJsFunction(StringTable.decode(new byte[]{}, 242), StringDecoder2.decode(new byte[]{}, 161));
                                        dialog.dismiss();
                                    }
                                }).create();
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                });
            }
        }

        // H5调用Java方法
        @SuppressWarnings({ "null", "rawtypes", "unused" })
        @JavascriptInterface
        public String h5CallJavaMethod(String methodName, String methodParameter, String methodParameterTypes) {
            // Parses both strings into maps keyed by a shared prefix plus a 1-based index. For two
            // parameters, the loop reads the prefix plus "1" and the prefix plus "2" from each
            // map.
            Map methodParameter1 = SpUtils.parseStringMap(methodParameter);
            Map methodParameterType2 = SpUtils.parseStringMap(methodParameterTypes);
            List<Map> paramValues = new ArrayList<Map>();

            // The loop count comes from the value map's size, so values must use indices 1 to n
            // with no gaps, and each index needs a matching type entry.
            for (int i = 0; i < methodParameter1.size(); i++) {
                Map<String, Object> val = new HashMap<String, Object>();
                String typeString = (String) methodParameterType2.get(StringTable.decode(new byte[]{}, 39) + (i + 1));

                // Three type names are recognised. An unrecognised name leaves the entry with only
                // its value and no class.
                if (typeString.equals(StringTable.decode(new byte[]{}, 248))) {
                    val.put(StringDecoder2.decode(new byte[]{}, 64), String.class);
                } else if (typeString.equals(StringDecoder2.decode(new byte[]{}, 151))) {
                    val.put(StringTable.decode(new byte[]{}, 46), Integer.class);
                } else if (typeString.equals(StringDecoder2.decode(new byte[]{}, 157))) {
                    val.put(StringTable.decode(new byte[]{}, 150), Boolean.class);
                }

                // Stores the raw value string from the parsed map. Conversion to the declared
                // class is left to doMethod.
                val.put(StringTable.decode(new byte[]{}, 135), methodParameter1.get(StringDecoder2.decode(new byte[]{}, 168) + (i + 1)));
                paramValues.add(val);
            }

            AdBannerManager adBannerManagerInstance = AdBannerManager.getInstance();

            // The manager looks up the named method and applies the list of typed values. Its
            // result comes back as an Object.
            Object object = adBannerManagerInstance.doMethod(methodName, paramValues);

            Log2.debugTagged(StringTable.decode(new byte[]{}, 159), StringTable.decode(new byte[]{}, 159) + object);
            // A non-null result reaches the page as a string through concatenation. A null result
            // is returned as null.
            if (object != null) {
                return object + "";
            }
            return null;
        }

        // h5向java发送信息
        @SuppressWarnings({ "null", "rawtypes", "unused" })
        @JavascriptInterface
        public void h5SendMessageToJava(String paramString) {
            Log2.debugTagged(StringTable.decode(new byte[]{}, 254), StringTable.decode(new byte[]{}, 213) + paramString);
            // Parses the message on the bridge thread, then handles it on the UI thread because it
            // changes the progress bar and splash.
            final Map paramsMap = SpUtils.parseStringMap(paramString);
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    // The first recognised key marks the game as loaded: the bar is filled and
                    // hidden, the game is shown, and a load-time event is sent.
                    if (paramsMap.containsKey(StringTable.decode(new byte[]{}, 47))) {
                        progressBar.setProgress(100);
                        progressBar.setVisibility(View.INVISIBLE);
                        showGameView();

                        long now = System.currentTimeMillis();
                        // Reads a stored timestamp, with 0 as the default. For example, a stored
                        // 1000 and a current 4500 give 3500, which is added to the map as the
                        // string "3500". With nothing stored, the difference is the full current
                        // time.
                        long before = SpUtils.getLong(StringDecoder2.decode(new byte[]{}, 71), StringDecoder2.decode(new byte[]{}, 255), 0L);
                        long delt = now - before;

                        paramsMap.put(StringTable.decode(new byte[]{}, 167), delt + "");
                        // Removes one entry before the map is serialised, so that entry is not
                        // sent with the event.
                        paramsMap.remove(StringTable.decode(new byte[]{}, 17));

                        JSONObject obj = new JSONObject(paramsMap);
                        // Keeps a value from the message as pageTag so later reportEvent calls
                        // include it. The value must be a string or the cast fails.
                        pageTag = (String) paramsMap.get(StringTable.decode(new byte[]{}, 25));
                        Log2.debugTagged(StringDecoder2.decode(new byte[]{}, 166), StringTable.decode(new byte[]{}, 217) + before + StringDecoder2.decode(new byte[]{}, 95) + now + StringDecoder2.decode(new byte[]{}, 105) + delt + StringTable.decode(new byte[]{}, 70) + obj.toString());
                        AdBannerManager.getInstance().TJCustomEvent(StringDecoder2.decode(new byte[]{}, 225), obj.toString());
                    }
                    else if(paramsMap.containsKey(StringDecoder2.decode(new byte[]{}, 234))) {
                        Log2.debugTagged(StringDecoder2.decode(new byte[]{}, 170), StringDecoder2.decode(new byte[]{}, 62));
                        progressBar.setProgress(100);
                        progressBar.setVisibility(View.INVISIBLE);
                        showGameView();
                    }
                }
            });

        }
    }


    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        AppConfig.getInstance().setActivity(activity);
        // Registration makes adEvent and argEvent receive events. onDestroy unregisters the same
        // object.
        EventBus.getDefault().register(activity);
        setContentView(R.layout.activity_web_game);
        webView = (WebView) findViewById(R.id.web_view);
        splashImage = (ImageView)findViewById(R.id.splash_image);
        // The splash covers the WebView until showGameView hides it.
        splashImage.setVisibility(View.VISIBLE);
        progressBar = (ProgressBar)findViewById(R.id.progress_bar);
        // A static call, so remote debugging is switched on for every WebView in the process, not
        // just this one.
        WebView.setWebContentsDebuggingEnabled(true);
        WebSettings2 settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLayoutAlgorithm(WebSettings2.LayoutAlgorithm.NARROW_COLUMNS);//自适应屏幕
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAppCacheEnabled(true);

        // Turns off file access for the WebView.
        settings.setAllowFileAccess(false); // private-file 被屏蔽
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(true);//内置缩放工具
        settings.setSupportZoom(true);
        settings.setDisplayZoomControls(true);
        // This value is replaced further down by ON_DEMAND, which is the setting that takes
        // effect.
        settings.setPluginState(WebSettings2.PluginState.ON);//设置Plugin的状态
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        // Sets the largest possible cap, so the app cache size is effectively not limited by this
        // setting.
        settings.setAppCacheMaxSize(Long.MAX_VALUE);//设置appCache最大值

        // Mode 0 is the private mode, so each directory is created if needed inside the app's own
        // storage. Their paths are then handed to the WebView settings below.
        String databasePath = WebGameActivity.this.getDir(StringTable.decode(new byte[]{}, 63), 0).getPath();
        String geolocationDatabasePath = WebGameActivity.this.getDir(StringTable.decode(new byte[]{}, 205), 0).getPath();
        String appcacheCachePath = WebGameActivity.this.getDir(StringTable.decode(new byte[]{}, 7), 0).getPath();
        settings.setDatabasePath(databasePath);
        settings.setGeolocationDatabasePath(geolocationDatabasePath);
        settings.setAppCachePath(appcacheCachePath);
        settings.setPluginState(WebSettings2.PluginState.ON_DEMAND);

        // The second argument is the name the page uses to reach JsBridge methods.
        webView.setWebViewClient(new GameWebClient());
        webView.addJavascriptInterface(new JsBridge(), StringDecoder2.decode(new byte[]{}, 181));

        // Handles the page's alert, confirm and beforeunload calls by cancelling them and
        // returning true, so the WebView shows no dialog of its own. prompt is also cancelled but
        // returns false.
        webView.setWebChromeClient(new WebChromeClient2() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     final CancelSource result) {
                result.cancel();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url,
                                       String message, final CancelSource result) {
                result.cancel();
                return true;
            }

            @Override
            public boolean onJsBeforeUnload(WebView view, String url,
                                            String message, final CancelSource result) {
                result.cancel();
                return true;
            }

            @Override
            public boolean onJsPrompt(WebView view, String url,
                                      String message, String defaultValue, StopHandle result) {
                result.cancel();
                return false;
            }
        });

        // The game URL comes from an Intent extra set by whichever screen started this activity.
        String url = getIntent().getStringExtra(StringDecoder2.decode(new byte[]{}, 235));
        Log2.debugTagged(StringDecoder2.decode(new byte[]{}, 95), StringTable.decode(new byte[]{}, 248) + url);
        webView.loadUrl(url);
        webView.setVisibility(View.VISIBLE);
        // Starts the 40-second progress animation 100 ms after the load begins.
        uiHandler.sendEmptyMessageDelayed(2,100);

        // From API 28, the layout extends into the display cutout only on elongated screens. The
        // short side divided by the long side is rounded to one decimal: 1080x2340 gives 0.5,
        // which is below 0.8, so it qualifies. 1600x2000 gives 0.8 and does not.
        if (Build.VERSION.SDK_INT >= 28){
            int width = getResources().getDisplayMetrics().widthPixels;
            int height = getResources().getDisplayMetrics().heightPixels;
            double screenRatio = width < height ? divideDouble(width, height,1) : divideDouble(height, width, 1);
            if (screenRatio < 0.8){
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                getWindow().setAttributes(lp);
            }
        }else{
            // 全屏显示
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // Sticky immersive mode hides the status and navigation bars. A swipe shows them only
        // briefly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
            );
        }

        //记录启动时间
        long creatTime = System.currentTimeMillis();
        Log2.debugTagged(StringDecoder2.decode(new byte[]{}, 205), StringTable.decode(new byte[]{}, 37) + creatTime);
        // Records the creation time in SpUtils under a store name and a key.
        SpUtils.putLong(StringTable.decode(new byte[]{}, 121), StringTable.decode(new byte[]{}, 179), creatTime);

        // 设备全沉浸
        boolean immersiveSwitch = AppConfig.getInstance().isEnabled();
        if(immersiveSwitch){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        // Each visibility change creates its own flag, handler and runnable.
                        final boolean[] isFlag = {false};

                        final Handler handler = new Handler();
                        final Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                isFlag[0] = true;
                                AppConfig.getInstance().setActivity(activity);
                            }
                        };

                        Log.d(StringTable.decode(new byte[]{}, 214), StringDecoder2.decode(new byte[]{}, 20) + visibility + StringTable.decode(new byte[]{}, 162));
                        // Despite its name, this is true when the navigation-hide bit is set in
                        // the new visibility value.
                        boolean statusBarVisiable = (visibility &View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)==View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                        if (statusBarVisiable){
                            Log.d(StringDecoder2.decode(new byte[]{}, 8), StringDecoder2.decode(new byte[]{}, 138));
                            if (!isFlag[0]) {
                                handler.removeCallbacks(runnable);
                            }

                        }else{
                            Log.d(StringTable.decode(new byte[]{}, 149), StringDecoder2.decode(new byte[]{}, 137));
                            // When the bit is clear, meaning the bars are showing, the activity is
                            // registered with AppConfig again after 6000 ms.
                            handler.postDelayed(runnable,6000);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        splashImage.setVisibility(View.VISIBLE);
        this.overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
    }


    @Subscribe(threadMode=ThreadMode.MAIN)
    public void  adEvent(JsonEntity entity){
        if (entity != null) {
            String platform = entity.getTitle();
            String method = entity.getMethod();
            int type = entity.getKind();
            Log2.debugTagged(StringDecoder2.decode(new byte[]{}, 120), StringDecoder2.decode(new byte[]{}, 42) + entity.getPriority() + StringTable.decode(new byte[]{}, 157) + platform);
            if (entity.getPriority() == 0) {
                notifyWebPage(platform);
                return;
            }
            if (entity.getPriority() == 3) {
                if(method.equals(StringDecoder2.decode(new byte[]{}, 232)))
                    return;
                Log2.debugTagged(StringTable.decode(new byte[]{}, 45), StringTable.decode(new byte[]{}, 204) + type);
                if (type==0) {
                    handleAdResult(true, entity);
                } else {
                    handleAdResult(false, entity);
                }
            }
        }
    }

    // The bridge's other events (pay results, CD key, real name, ad shown...) go to the page as [code, args...].
    @Subscribe(threadMode=ThreadMode.MAIN)
    public void argEvent(ArgHolder holder){
        // The code goes first, then each argument. JSONObject.wrap turns maps, collections and
        // arrays into JSON values, so a code of 5 with arguments "ok" and 1 produces [5,"ok",1].
        JSONArray data = new JSONArray();
        data.put(holder.getCode());
        for (Object arg : holder.getArgs()) {
            data.put(JSONObject.wrap(arg));
        }
        notifyWebPage(data.toString());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(activity);
        Log2.debugTagged(StringDecoder2.decode(new byte[]{}, 65), StringDecoder2.decode(new byte[]{}, 18));
        callJsFunction(StringTable.decode(new byte[]{}, 52), StringDecoder2.decode(new byte[]{}, 189));
        if(isClosing){
            Log2.debugTagged(StringTable.decode(new byte[]{}, 213), StringDecoder2.decode(new byte[]{}, 11));
            return;
        }
        reportEvent(StringDecoder2.decode(new byte[]{}, 3));
    }

    @Override
    public void onPause() {
        super.onPause();
        Log2.debugTagged(StringTable.decode(new byte[]{}, 152), StringDecoder2.decode(new byte[]{}, 13));
        callJsFunction(StringDecoder2.decode(new byte[]{}, 65), StringTable.decode(new byte[]{}, 162));
        if(isClosing){
            Log2.debugTagged(StringTable.decode(new byte[]{}, 117), StringTable.decode(new byte[]{}, 90));
            return;
        }
        reportEvent(StringTable.decode(new byte[]{}, 40));
    }

    @Override
    public void onResume() {
        super.onResume();
        onWindowFocusChanged(true);
        AppConfig.getInstance().setActivity(this);
        Log2.debugTagged(StringDecoder2.decode(new byte[]{}, 57), StringDecoder2.decode(new byte[]{}, 199));
        callJsFunction(StringDecoder2.decode(new byte[]{}, 73), StringTable.decode(new byte[]{}, 63));
    }

    @Override
    public void onStart() {
        // Each lifecycle callback from here on passes a fixed function name and argument to the
        // page through callJsFunction.
        super.onStart();
        Log2.debugTagged(StringDecoder2.decode(new byte[]{}, 93), StringDecoder2.decode(new byte[]{}, 114));
        callJsFunction(StringTable.decode(new byte[]{}, 104), StringDecoder2.decode(new byte[]{}, 161));
    }

    @Override
    public void onStop() {
        super.onStop();
        Log2.debugTagged(StringDecoder2.decode(new byte[]{}, 241), StringTable.decode(new byte[]{}, 61));
        callJsFunction(StringDecoder2.decode(new byte[]{}, 38), StringDecoder2.decode(new byte[]{}, 194));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only logs. The focus value is not used.
        Log2.debugTagged(StringDecoder2.decode(new byte[]{}, 97), StringDecoder2.decode(new byte[]{}, 164));
    }

    /**
     * Inserts the data verbatim between two script fragments, so callers must pass valid
     * JavaScript such as JSON text. It does nothing once the view is destroyed.
     */
    public void notifyWebPage(String data) {
        if(webView==null)
            return;
        webView.evaluateJavascript(StringTable.decode(new byte[]{}, 29) + data + StringDecoder2.decode(new byte[]{}, 142),
                new ValueCallback2<String>() {
                    @Override
                    public void onReceiveValue(String ret) {
                        Log2.debug(StringDecoder2.decode(new byte[]{}, 116), StringDecoder2.decode(new byte[]{}, 60));
                    }
                });
    }

    /**
     * Puts data.toString() between two script fragments and runs the result in the page. The
     * callback only logs.
     */
    public void handleAdResult(boolean stat, JsonEntity data) {
        Log2.debug(StringTable.decode(new byte[]{}, 33), StringDecoder2.decode(new byte[]{}, 11) + data.toString());
        if(webView==null)
            return;
        webView.evaluateJavascript(StringTable.decode(new byte[]{}, 39) + data.toString() + StringDecoder2.decode(new byte[]{}, 221),
                new ValueCallback2<String>() {

                    @Override
                    public void onReceiveValue(String idx) {
                        Log2.debug(StringDecoder2.decode(new byte[]{}, 202), StringDecoder2.decode(new byte[]{}, 44));
                    }
                });
    }

    /**
     * Joins the function name, a separator and the arguments into one command, then wraps it for
     * evaluation. The arguments are inserted as given, not escaped. Calls made after teardown,
     * such as from onDestroy, are skipped by the null check.
     */
    public void callJsFunction(String fn, String args) {
        if(webView==null)
            return;
        Log2.debug(StringTable.decode(new byte[]{}, 239), StringTable.decode(new byte[]{}, 189) + fn + StringTable.decode(new byte[]{}, 75) + args);
        String js_command = fn + StringDecoder2.decode(new byte[]{}, 107) + args;
        webView.evaluateJavascript(StringDecoder2.decode(new byte[]{}, 190) + js_command + StringTable.decode(new byte[]{}, 77),
                new ValueCallback2<String>() {
                    @Override
                    public void onReceiveValue(String idx) {
                        Log2.debug(StringTable.decode(new byte[]{}, 218), StringDecoder2.decode(new byte[]{}, 25));
                    }
                });
    }

    // 显示游戏页面并隐藏启动图
    public void showGameView() {
        // Posts the change to the view's queue, so it can be called from bridge threads as well as
        // the main thread. A null view means teardown has already happened.
        if(webView==null)
            return;
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.setVisibility(View.VISIBLE);
                splashImage.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Computes elapsed time from a stored start time, with 0 as the default. For example, a start
     * of 10000 and a current time of 70000 give "60000". This elapsed time is sent together with
     * pageTag and the given reason as one JSON event.
     */
    public void reportEvent(String finishGame){
        long creatTime = SpUtils.getLong(StringTable.decode(new byte[]{}, 187), StringDecoder2.decode(new byte[]{}, 58), 0L);
        long now = System.currentTimeMillis();
        long delt = now - creatTime;
        HashMap map = new HashMap();
        map.put(StringTable.decode(new byte[]{}, 236), pageTag);
        map.put(StringTable.decode(new byte[]{}, 105), finishGame);
        map.put(StringTable.decode(new byte[]{}, 200), "" + delt);
        JSONObject obj = new JSONObject(map);
        Log2.debugTagged(StringTable.decode(new byte[]{}, 229), StringTable.decode(new byte[]{}, 38) + creatTime + StringTable.decode(new byte[]{}, 1) + now + StringDecoder2.decode(new byte[]{}, 103) + delt + StringTable.decode(new byte[]{}, 182) + obj.toString());
        AdBannerManager.getInstance().TJCustomEvent(StringDecoder2.decode(new byte[]{}, 173), obj.toString());
    }


    @Override
    public void onBackPressed() {
        Log2.debugTagged(StringDecoder2.decode(new byte[]{}, 51), StringDecoder2.decode(new byte[]{}, 191));
        if(webView==null)
            return;
        webView.post(new Runnable() {
            @Override
            public void run() {
                callJsFunction(StringTable.decode(new byte[]{}, 151), StringDecoder2.decode(new byte[]{}, 176));
                webView.removeAllViews();
                webView.destroy();
                webView = null;
                // Closes the last ad the page opened, if any, before the activity goes away.
                if (currentAdId.length() > 0) {
                    AdBannerManager.getInstance().closeAd(currentAdId);
                }
                reportEvent(StringTable.decode(new byte[]{}, 0));
                // Set before finish() so the following onPause and onDestroy do not report again.
                isClosing = true;
                finish();
            }
        });
    }

    /**
     * Builds each BigDecimal from the decimal string form of the double and divides with half-up
     * rounding to the given scale. With 1080, 2340 and scale 1, the quotient 0.4615... becomes
     * 0.5. A zero divisor makes BigDecimal throw ArithmeticException.
     */
    public double divideDouble(double value1, double value2, int scale){
        BigDecimal b1 = new BigDecimal(Double.toString(value1));
        BigDecimal b2 = new BigDecimal(Double.toString(value2));
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
