package com.velberia.mobile3d.iloli91;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Opens a Weibo sign-in page in a WebView. When the page goes to an address that carries the
 * sign-in answer, that whole address goes to the listener once and the dialog closes; any other
 * address loads in the WebView.
 */
public class WeiboDialog extends Dialog
{
    private final String mUrl;
    private final WeiboAuthListener mListener;
    private boolean bCompleted = false;

    public WeiboDialog(Context context, String url, WeiboAuthListener listener)
    {
        super(context);
        mUrl = url;
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        WebView webView = new WebView(getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                if (url.contains("code=")) // also "error_code="
                {
                    if (!bCompleted)
                    {
                        bCompleted = true;
                        mListener.onComplete(url);
                        dismiss();
                    }
                }
                else
                {
                    view.loadUrl(url);
                }
                return true;
            }
        });
        setContentView(webView);
        webView.loadUrl(mUrl);
    }
}
