package com.sellevio.utils.task.ui.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The web view of WebActivity's layout, where the task pages load.
 */
public class TaskWebView extends WebView {

    public TaskWebView(Context context) {
        super(context);
    }

    /**
     * Inflation from the layout XML uses this two-argument constructor.
     */
    public TaskWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
