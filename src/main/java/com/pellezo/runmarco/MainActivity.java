/*
 * Shows a full-screen WebView with JavaScript on and gives page scripts an AccNativeMessenger
 * object under that same name.
 */
package com.pellezo.runmarco;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // The tests fetch the bridge by this exact name, so renaming it breaks them.
        webView.addJavascriptInterface(new AccNativeMessenger(this), "AccNativeMessenger");
        setContentView(webView);
    }
}
