package com.sellevio.utils.task.ui.webview;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fineboost.utils.jsbridge.JSBridge;
import com.sellevio.utils.task.ui.WebActivity;

/**
 * WebActivity's chrome client: answers the page's prompt() calls through the JS bridge, shows the
 * load progress and page title, swaps the page for a full-screen video and back, and hands a
 * file input the file the user picks (the result reaches it through WebManager).
 * progressBar, title and loadingView may be null.
 */
public class TaskWebChromeClient extends WebChromeClient {

    /**
     * Request code of the file chooser launched in onShowFileChooser.
     */
    public static final int FILE_CHOOSER = 1;
    private final WebActivity activity;
    private final ProgressBar progressBar;
    private final TextView title;
    private final View loadingView;
    private final ViewGroup videoLayout;
    private final RelativeLayout nonVideoLayout;

    private View customView;
    private CustomViewCallback customViewCallback;
    private ValueCallback<Uri[]> filePathCallback;

    public TaskWebChromeClient(WebActivity activity, JSBridge bridge, ProgressBar progressBar,
                               TextView title, TaskWebView webView, View loadingView,
                               ViewGroup videoLayout, RelativeLayout nonVideoLayout) {
        this.activity = activity;
        this.progressBar = progressBar;
        this.title = title;
        this.loadingView = loadingView;
        this.videoLayout = videoLayout;
        this.nonVideoLayout = nonVideoLayout;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        // The activity is the host handed to module methods.
        result.confirm(JSBridge.callJsPrompt(activity, view, activity, message));
        // Returning true means the prompt is answered here through result, so WebView shows no
        // dialog of its own.
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (progressBar != null) {
            progressBar.setProgress(newProgress);
            // The bar hides once a load reaches 100 and shows again when a new load reports less.
            progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String pageTitle) {
        if (title != null) {
            title.setText(pageTitle);
        }
        super.onReceivedTitle(view, pageTitle);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // A second video while one shows: the new one is refused.
        if (customView != null) {
            // Reporting the refused view as hidden lets WebView drop it; the shown video stays.
            callback.onCustomViewHidden();
            return;
        }
        // The page is hidden before the video view is added, so only one of them is visible at a
        // time.
        nonVideoLayout.setVisibility(View.GONE);
        videoLayout.addView(view);
        videoLayout.setVisibility(View.VISIBLE);
        customView = view;
        customViewCallback = callback;
    }

    @Override
    public void onHideCustomView() {
        if (customView == null) {
            return;
        }
        videoLayout.removeView(customView);
        videoLayout.setVisibility(View.GONE);
        nonVideoLayout.setVisibility(View.VISIBLE);
        if (customViewCallback != null) {
            customViewCallback.onCustomViewHidden();
        }
        // Both are cleared so the next onShowCustomView is accepted.
        customView = null;
        customViewCallback = null;
    }

    @Override
    public View getVideoLoadingProgressView() {
        return loadingView;
    }

    @Override
    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
        // Only the latest callback is kept; returning true obliges a call to it, null included
        // when the user cancels, and onFileChosen makes that call.
        filePathCallback = callback;
        activity.startActivityForResult(params.createIntent(), FILE_CHOOSER);
        return true;
    }

    public void onFileChosen(int resultCode, Intent data) {
        if (filePathCallback != null) {
            // parseResult gives null when the pick was cancelled or returned no data.
            filePathCallback.onReceiveValue(FileChooserParams.parseResult(resultCode, data));
            // Cleared so a later result cannot answer the same input twice.
            filePathCallback = null;
        }
    }

    /** Leaves a full-screen video if one shows. Returns whether the back press was used. */
    public boolean onBackPressed() {
        if (customView != null) {
            onHideCustomView();
            return true;
        }
        return false;
    }
}
