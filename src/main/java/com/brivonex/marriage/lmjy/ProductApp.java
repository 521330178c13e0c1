/*
 * Fills AppInfo with the release build's settings when the application is created.
 * PlatformApplication calls onAppCreate before configureServerUrls, so the region set here decides
 * which server addresses the app uses.
 */
package com.brivonex.marriage.lmjy;

import com.brivonex.marriage.platform.PlatformApplication;
import com.brivonex.marriage.platform.config.AppInfo;
import com.brivonex.marriage.platform.config.CacheOptionsBuilder;
import com.brivonex.marriage.platform.config.DisplayOptionsBuilder;

// 正式应用程序代码
public class ProductApp extends PlatformApplication {

    @Override
    protected void onAppCreate() {
        super.onAppCreate();
        initAppInfo();
    }

    protected void initAppInfo() {
        AppInfo.debugEnabled = false;

        // Must be "debug", "preview" or "release" to match a branch in configureServerUrls. Any
        // other value leaves the server URLs unchanged.
        AppInfo.defaultRegion = "release"; // [debug preview release]

        // 应用程序渠道标识
        AppInfo.defaultSource = "1602001";

        AppInfo.buildType = 75;

        // 应用程序版本号
        AppInfo.versionName = "v3.4.0.0427";

        // 应用程序名称
        AppInfo.codeName = "lmjy";

        // The channel is the source up to the first "-": "1602001-3" gives "1602001". The current
        // source has no dash, so the channel equals the source.
        if (AppInfo.defaultSource.contains("-")) {
            AppInfo.defaultChannel = AppInfo.defaultSource.split("-")[0];
        } else {
            AppInfo.defaultChannel = AppInfo.defaultSource;
        }

        AppInfo.pushAppId = "PLACEHOLDER_PUSH_APP_ID"; // 小米
        AppInfo.pushAppKey = "PLACEHOLDER_PUSH_APP_KEY"; // 小米
        AppInfo.sampleSize = 1;
        AppInfo.retryLimit = 7;
        // HomePagerAdapter calls isSinglePage on this handler to choose between one and two home
        // tabs.
        AppInfo.setPrimaryHandler(new DisplayOptionsBuilder().setMode(2).setPrimaryFlag(true).setSecondaryFlag(true).build());
        AppInfo.setSecondaryHandler(new CacheOptionsBuilder().setMode(0).build());

        AppInfo.channelName  = "PLACEHOLDER_APP_ID";
        AppInfo.packageLabel = "PLACEHOLDER_MERCHANT_ID";
        AppInfo.buildFlavor  = "PLACEHOLDER_API_KEY";

    }
}
