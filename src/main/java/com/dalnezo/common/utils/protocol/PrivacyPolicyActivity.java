/*
 * Fills the screen with a WebView and loads one of two URL string resources, chosen by the
 * launching intent's extra.
 */
package com.dalnezo.common.utils.protocol;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.dalnezo.start.R;

/**
 * Shows the user agreement when the extra clickAct is "UA", and the privacy policy otherwise. Both
 * load from the network, the only loadMode asked for.
 */
public class PrivacyPolicyActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        // Calling equals on the literal makes a missing extra count as not UA, so the privacy
        // policy loads.
        boolean userAgreement = "UA".equals(getIntent().getStringExtra("clickAct"));
        webView.loadUrl(getString(userAgreement ? R.string.user_agreement_url : R.string.privacy_policy_url));
    }
}
