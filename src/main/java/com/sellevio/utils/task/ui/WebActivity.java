/*
 * Hosts the task web page, which is either the offer wall driven through JSBridge or an ad URL
 * loaded directly by WebManager. onCreate copies intent extras into fields, and adType, taskId and
 * singleTaskType are static, so they can be read elsewhere, for example by TaskShowMsg. It then
 * builds the web view and clients through WebManager. If WebManager did not load the ad URL
 * itself, OfferModule is registered on the bridge; otherwise the toolbar is shown. onResume picks
 * between a single task, the task list and a refresh. Back and menu handling go to the chrome
 * client or WebManager. onDestroy resets the flags, clears the cached task id key and drops its
 * references.
 */
package com.sellevio.utils.task.ui;

import android.content.Intent;
import android.os.Bundle;
import android.app.ActionBar;
import android.app.Activity;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toolbar;

import com.fineboost.analytics.DataAgent;
import com.fineboost.core.plugin.AppStart;
import com.fineboost.core.plugin.BaseAgent;
import com.fineboost.utils.DLog;
import com.fineboost.utils.jsbridge.JSBridge;
import com.fineboost.utils.jsbridge.JsModel;
import com.sellevio.utils.task.jsmodule.OfferModule;
import com.sellevio.utils.task.ui.webview.TaskWebChromeClient;
import com.sellevio.utils.task.ui.webview.TaskWebView;
import com.tellelor.sdk.R;

import sdk.core.WebManager;
import sdk.internal.TaskManager;

public class WebActivity extends Activity implements JsModel {

    private WebManager webManager;
    public TaskWebChromeClient webChromeClient;
    private JSBridge mJSBridge;

    private TaskWebView webView;
    private String enterType;
    /**
     * The static fields are overwritten by every new instance's onCreate, so they hold the values
     * of the latest one.
     */
    public static String taskId;
    public static String adType;
    public static String singleTaskType;
    private View loadingView;
    private ViewGroup videoLayout;
    private RelativeLayout nonVideoLayout;

    private boolean isLoadByWebView = false;  //是否由webView加载网页

    private Toolbar toolbar;

    private String TAG = "TaskWebActivity";

    /**
     * TaskShowMsg reads this to finish the activity instead of reloading the offer wall.
     */
    public boolean isSingleTask = false;
    public boolean isPushBack = false;
    public boolean isShowDetailTask = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.sellevio_activity_web);

            Intent intent = getIntent();
            enterType = intent.getStringExtra("enterType");
            taskId = intent.getStringExtra("id");

            isSingleTask = intent.getBooleanExtra("singleTask", false);
            singleTaskType = intent.getStringExtra("singleTaskType");

            if(webManager == null){
                webManager = new WebManager();
            }

            adType = intent.getStringExtra("adTypeKey");
            DLog.d(TAG + " 任务类型:" + adType + " taskId:" + taskId);

            // A single task without the detail flag returns here. The web view, bridge and chrome
            // client are never set up, and onResume and onBackPressed still run with them null.
            if(isSingleTask) {
                isShowDetailTask = intent.getBooleanExtra("showDetailTask", false);
                if(!isShowDetailTask)
                    return;
            }

            String adUrl = intent.getStringExtra("adUrl");

            DLog.d(TAG + " 任务类型:" + adType + " taskId:" + taskId + " enterType:" + enterType);
            mJSBridge = new JSBridge();
            initView();
            webView = (TaskWebView) findViewById(R.id.sellevio_task_webView);

            ProgressBar progressBar = null;
            // The progress bar is passed on only when there is an ad URL; otherwise null goes to
            // both clients.
            if(!TextUtils.isEmpty(adUrl)) {
                progressBar = (ProgressBar) findViewById(R.id.sellevio_task_progress);
            }

            // The view returned by WebManager replaces the one found in the layout, and the
            // clients below are attached to it.
            webView = webManager.prepareWebView(webView, adType);
            TextView titleView = (TextView) findViewById(R.id.sellevio_task_toolbar_title);
            webChromeClient =  webManager.createChromeClient(this, mJSBridge,
                    progressBar,titleView, webView, loadingView, videoLayout, nonVideoLayout);

            webManager.bindChromeClient(this, webChromeClient);

            webView.setWebChromeClient(webChromeClient);
            webView.setWebViewClient(webManager.createWebViewClient(mJSBridge, progressBar));

            webManager.initWebView(this, webView);
            // The result fixes the mode for the activity's life: false means the bridge-driven
            // offer wall, true means a page loaded by WebManager.
            isLoadByWebView = webManager.loadAdUrl(adUrl, webView);
            if(!isLoadByWebView){
                //JSBridge: 注册路由Module
                JSBridge.getConfig().clear();
                JSBridge.getConfig().setProtocol("OfferBridge").registerModule(OfferModule.class);
            } else {
                // A URL containing "youtube" keeps the toolbar hidden.
                if(adUrl.contains("youtube")){
                    return;
                }
                initToolBar();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            int size = TaskManager.getInstance().getAdCount(adType);
            DataAgent.onResume(this);
            boolean isAdReady = TaskManager.getInstance().isAdReady();
            DLog.d(TAG + " onResume adType:"+adType+" size:"+size);
            BaseAgent.onResume(this);

            if(webManager != null){
                webManager.onResumeAd(this, isAdReady);

                // With ads ready but none left of a non-empty adType, it returns before the list
                // or single-task step. For example, size 0, isAdReady true and adType "video"
                // return here.
                if(isAdReady && size <= 0 && (!TextUtils.isEmpty(adType))){
                    return;
                }
            }

            if(isSingleTask && webManager != null){
                DLog.d(TAG + " showTaskSingle");
                webManager.showSingleTask(this);
            } else {
                if ((!isLoadByWebView) && webManager != null) {
                    DLog.d(TAG + " showTaskList");
                    webManager.showTaskList(this);
                }
                if(webManager != null) {
                    webManager.refreshTasks(this);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // The chrome client gets the first chance to consume back. If it does, nothing more
            // happens, and a null client falls back to the default.
            if ((webChromeClient != null && !webChromeClient.onBackPressed())) {
                if ((!isLoadByWebView)) {
                    // In bridge mode an offer URL, or a page without history, leaves the activity,
                    // and any other page steps back. A null URL throws and is caught, so back then
                    // does nothing.
                    if ((webView.getUrl().contains("offer"))
                            || !webView.canGoBack()) {
                        super.onBackPressed();
                    } else {
                        webView.goBack();
                    }
                } else {
                    if (webManager != null) {
                        webManager.handleBack(this, webView);
                    }
                }
            } else if (webChromeClient == null) {
                super.onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if(webManager != null){
            webManager.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.sellevio_task_toolbar_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        DLog.d(TAG + " menu id:"+item.getItemId()+" title:"+item.getTitle());
        try {
            if(webManager != null && isLoadByWebView){
                // The task id is read from this activity's own intent rather than the static
                // field, which another instance may have overwritten.
                String taskId = this.getIntent().getStringExtra("id");
                // When WebManager reports the item as handled, normal back handling follows.
                if(webManager.onMenuItem(this, webView, item, taskId)){
                    onBackPressed();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return super.onOptionsItemSelected(item);
    }

    public String getEnterType() {
        return enterType;
    }

    public TaskWebView getWebView() {
        return this.webView;
    }

    public boolean isShowDetailTask() {
        return isShowDetailTask;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        DLog.d(TAG + " onDestroy");

        // Only instance flags are reset here; the static fields keep their last values.
        isPushBack = false;
        isShowDetailTask = false;
        isLoadByWebView = false;
        AppStart.cache.putString("taskIdKey", null);

        if (webManager != null) {
            webManager = null;
        }

        if (mJSBridge != null) {
            mJSBridge = null;
        }

        if (webView != null) {
            webView = null;
        }

        if (loadingView != null) {
            loadingView = null;
        }

        if (videoLayout != null) {
            videoLayout = null;
        }

        if (nonVideoLayout != null) {
            nonVideoLayout = null;
        }

        if(webChromeClient != null){
            webChromeClient = null;
        }

        if (toolbar != null){
            toolbar = null;
        }
    }

    private void initView() {
        try {
            videoLayout = (ViewGroup) findViewById(R.id.sellevio_task_videoLayout);
            nonVideoLayout = (RelativeLayout) findViewById(R.id.sellevio_task_nonVideoLayout);
            // Inflated without a parent; it is passed to the chrome client, which decides where to
            // show it.
            loadingView = getLayoutInflater().inflate(R.layout.sellevio_view_loading_video, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置标题栏
     */
    private void initToolBar(){
        try {
            // The toolbar is made visible and set as the action bar with an empty title, since the
            // page title goes to the separate title view. The up arrow's taps arrive in
            // onOptionsItemSelected.
            toolbar = (Toolbar) findViewById(R.id.sellevio_task_toolbar);
            toolbar.setVisibility(View.VISIBLE);
            toolbar.setTitle("");
            setActionBar(toolbar);
            ActionBar actionBar = getActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
