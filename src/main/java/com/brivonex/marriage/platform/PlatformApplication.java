/*
 * Sets up the app's global services when the process starts. onCreate publishes the instance and
 * context and derives storage paths. It then lets the subclass fill AppInfo through onAppCreate
 * before configureServerUrls and the push registration read AppInfo, so that order must stay.
 * After that it opens the LitePal database, configures the shared image loader and, only in the
 * main process, registers for push, then calls onAppReady. It also limits notification sounds to
 * one every five seconds.
 */
package com.brivonex.marriage.platform;

import android.app.ActivityManager;
import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zallavex.lesscode.core.a_2;
import com.brivonex.marriage.platform.config.AppInfo;
import com.brivonex.marriage.platform.config.AppState;
import com.brivonex.marriage.platform.config.PlatformUtils;
import com.squareup.leakcanary.RefWatcher;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.File;
import java.util.List;

import org.litepal.LitePalApplication;
import org.litepal.tablemanager.Connector;

public abstract class PlatformApplication extends LitePalApplication {

    /**
     * Comes from createRefWatcher, which by default returns RefWatcher.DISABLED.
     */
    private RefWatcher refWatcher;
    /**
     * Time in milliseconds of the last sound played. It starts at 0, so the first call passes the
     * five-second check.
     */
    private long lastRingtoneTime = 0;

    /**
     * Set at the start of onCreate and null before that.
     */
    public static PlatformApplication instance;

    /**
     * The given context's application context must be a PlatformApplication, or the cast throws
     * ClassCastException.
     */
    public static RefWatcher getRefWatcher(Context context) {
        PlatformApplication application = (PlatformApplication) context.getApplicationContext();
        return application.refWatcher;
    }

    /**
     * The app's folder on external storage, where picked and taken photos may be kept.
     */
    public static String getFilePath() {
        // Built from appDirName, which initPaths sets to the package name, so it is meaningful
        // only after onCreate has run.
        return new File(Environment.getExternalStorageDirectory(), AppState.appDirName).getPath();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppState.setContext(this);
        // Runs before anything that builds file paths from AppState.
        initPaths();
        refWatcher = createRefWatcher();

        onAppCreate();
        // Runs after onAppCreate so the region chosen by the subclass is already in AppInfo.
        configureServerUrls();

        // Reads AppInfo.debugEnabled, so it too must follow onAppCreate.
        a_2.a()
                .a(getApplicationContext())
                .a(AppInfo.debugEnabled, "feng")
                .a(null, 3, R.mipmap.ic_launcher)
                .b();

        AppState.getDeviceId2();

        // LitePal opens or creates its database here, during start-up.
        Connector.getDatabase();

        initImageLoader();

        // Every process of the app runs onCreate, so push registration is limited to the process
        // named after the package.
        if (isMainProcess()) {
            MiPushClient.registerPush(this, AppInfo.pushAppId, AppInfo.pushAppKey);
        }

        onAppReady();
    }

    private void initPaths() {
        AppState.appDirName = this.getPackageName();
        // These are names relative to a base folder, for example the package name followed by
        // "/audio".
        AppState.audioDirPath = (getPackageName() + "/audio");
        AppState.recordDirPath = (getPackageName() + "/record");
        AppState.downloadDirPath = (getPackageName() + "/download");
    }

    /**
     * Compares this process's PID with each running process and returns true only when that
     * entry's name equals the package name.
     */
    private boolean isMainProcess() {
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    private void initImageLoader() {
        // Uses one eighth of the maximum heap, so a 256 MB heap gives a 32 MB cache.
        int memoryCacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .memoryCacheSize(memoryCacheSize)
                .memoryCache(new WeakMemoryCache())
                .threadPoolSize(2)
                .defaultDisplayImageOptions(AppState.getDefaultImageOptions())
                .build();
        ImageLoader.getInstance().init(config);
    }

    public void playNotificationRingtone() {
        long now = System.currentTimeMillis();
        long delta = now - lastRingtoneTime;
        // Plays only when the sound setting is "1" and more than 5000 ms have passed since the
        // last sound. Calls at 0 s and 3 s play once, and a call at 6 s plays again.
        if (AppState.getSoundSetting().equals("1") && delta > 5 * 1000) {
            lastRingtoneTime = System.currentTimeMillis();
            Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), soundUri);
            if (r != null) {
                try {
                    // Errors from play are logged and swallowed so the caller is not interrupted.
                    r.play();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * If the region matches none of the three branches, all four PlatformUtils URLs keep their
     * earlier values.
     */
    protected void configureServerUrls() {
        if ("debug".equals(AppInfo.defaultRegion)) {
            PlatformUtils.API_URL = "http://192.168.3.128/";
            PlatformUtils.PAY_URL = "http://192.168.3.128:9002/";
            PlatformUtils.WEB_URL = "http://192.168.3.128:9000/";
            PlatformUtils.IM_SOCKET_URL = "ws://192.168.3.96:9282";
        } else if ("preview".equals(AppInfo.defaultRegion)) {
            PlatformUtils.API_URL = "http://sapi.app-backend.example/";
            PlatformUtils.PAY_URL = "http://pay.app-backend.example/";
            PlatformUtils.WEB_URL = "http://www.app-backend.example/";
            PlatformUtils.IM_SOCKET_URL = "ws://im.app-backend.example:9282";
        } else if ("release".equals(AppInfo.defaultRegion)) {
            PlatformUtils.API_URL = "https://api.app-backend.example/";
            PlatformUtils.PAY_URL = "https://pay.app-backend.example/";
            PlatformUtils.WEB_URL = "https://www.app-backend.example/";
            PlatformUtils.IM_SOCKET_URL = "wss://im.app-backend.example:9282";
        }
    }

    /**
     * Hook for subclasses to fill AppInfo. It runs before the server URLs and push registration
     * read those values.
     */
    protected void onAppCreate() {

    }

    /**
     * Last step of onCreate, called after every service above has been set up.
     */
    protected void onAppReady() {

    }

    /**
     * Subclasses may override this to return an active leak watcher.
     */
    protected RefWatcher createRefWatcher() {
        return RefWatcher.DISABLED;
    }

}
