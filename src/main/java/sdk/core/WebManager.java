package sdk.core;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fineboost.utils.jsbridge.JSBridge;
import com.sellevio.utils.task.jsmodule.OfferModule;
import com.sellevio.utils.task.ui.WebActivity;
import com.sellevio.utils.task.ui.webview.TaskWebChromeClient;
import com.sellevio.utils.task.ui.webview.TaskWebView;
import com.tellelor.sdk.R;
import com.tellelor.sdk.adboost.modelview.OfferModelView;

import lib.core.TaskDetailManager;
import lib.core.TaskInfo;
import lib.core.TaskStore;

/**
 * Drives WebActivity's web view: the task list and detail pages (the templates in
 * SelfConstant.upZipTemplatePath, answered through the "offer" module), or a page given by URL,
 * with its back navigation, menu and file inputs.
 */
public class WebManager {

    private TaskWebChromeClient chromeClient;

    public TaskWebView prepareWebView(TaskWebView webView, String adType) {
        // The bridge runs through page script, so JavaScript must stay on.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        return webView;
    }

    public TaskWebChromeClient createChromeClient(WebActivity activity, JSBridge bridge, ProgressBar progressBar, TextView title,
                                                  TaskWebView webView, View loadingView, ViewGroup videoLayout, RelativeLayout nonVideoLayout) {
        return new TaskWebChromeClient(activity, bridge, progressBar, title, webView, loadingView, videoLayout, nonVideoLayout);
    }

    /**
     * Kept for onActivityResult, which hands chosen files back to it; the activity is not kept.
     */
    public void bindChromeClient(WebActivity activity, TaskWebChromeClient chromeClient) {
        this.chromeClient = chromeClient;
    }

    /** Injects the bridge once a page is loaded; the progress bar shows while it loads. */
    public WebViewClient createWebViewClient(JSBridge bridge, final ProgressBar progressBar) {
        return new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // A null progress bar is allowed.
                if (progressBar != null) progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (progressBar != null) progressBar.setVisibility(View.GONE);
                // Injected on every finished page, since a new page load drops the previous page's
                // scripts.
                JSBridge.injectJs(view);
            }
        };
    }

    /** The templates are files of this app. */
    public void initWebView(WebActivity activity, TaskWebView webView) {
        // Lets the web view load the template files from local storage.
        webView.getSettings().setAllowFileAccess(true);
    }

    public boolean loadAdUrl(String adUrl, TaskWebView webView) {
        // No URL: nothing loads, and false goes back to the caller.
        if (TextUtils.isEmpty(adUrl)) {
            return false;
        }
        webView.loadUrl(adUrl);
        return true;
    }

    /** The task pages' module again (another wall may have taken the bridge), and the tasks if not loaded. */
    public void onResumeAd(WebActivity activity, boolean isAdReady) {
        JSBridge.getConfig().clear().setProtocol("OfferBridge").registerModule(OfferModule.class);
        if (!isAdReady) {
            // Loads on the calling thread when the store has not been loaded.
            TaskStore.getInstance().load(activity);
        }
    }

    /** The task of the intent's id: its detail page, or without one its dialog. */
    public void showSingleTask(WebActivity activity) {
        TaskInfo task = TaskStore.getInstance().getTaskById(WebActivity.taskId);
        // An unknown id closes the page.
        if (task == null) {
            activity.finish();
        } else if (activity.isShowDetailTask()) {
            TaskDetailManager.getInstance().openTaskDetail(activity, task);
        } else {
            sdk.internal.TaskManager.getInstance().showDialog(activity, task);
        }
    }

    public void showTaskList(WebActivity activity) {
        activity.getWebView().loadUrl(OfferModelView.getTemplateUrl("offerwall.htm"));
    }

    /** The tasks again from the app config, with the current settings. */
    public void refreshTasks(WebActivity activity) {
        TaskStore.getInstance().load(activity);
    }

    public void handleBack(WebActivity activity, TaskWebView webView) {
        // The web history comes first; the page closes only when no entry is left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            activity.finish();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only results of the file chooser's request, and only once a chrome client is bound.
        if (requestCode == TaskWebChromeClient.FILE_CHOOSER && chromeClient != null) {
            chromeClient.onFileChosen(resultCode, intent);
        }
    }

    /** Up goes back (true); close closes the page. */
    public boolean onMenuItem(WebActivity activity, TaskWebView webView, MenuItem item, String taskId) {
        // Close finishes the page but still returns false; only home returns true.
        if (item.getItemId() == R.id.sellevio_task_menu_close) {
            activity.finish();
        }
        return item.getItemId() == android.R.id.home;
    }
}
