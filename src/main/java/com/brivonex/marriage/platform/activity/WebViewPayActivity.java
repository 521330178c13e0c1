/*
 * A WebViewActivity that reports true from statusPayWebview and closes on back press without
 * calling the superclass handler.
 */
package com.brivonex.marriage.platform.activity;

public class WebViewPayActivity extends WebViewActivity {

    @Override
    protected boolean statusPayWebview() {
        return true;
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
