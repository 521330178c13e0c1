/*
 * Shared helpers for the API layer. It holds the base service URLs, the response-code check used
 * by the request callbacks, and accessors for wrapped JSON results and lists that tolerate null.
 * It also builds thumbnail URLs, displays images through Universal Image Loader, and tests paged
 * lists for more pages. The isSuccess overloads chain down to the three-argument form, and
 * hasMorePages builds on getPager2.
 */
package com.brivonex.marriage.platform.config;

import android.os.Build;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zallavex.lesscode.core.ab;
import com.zallavex.lesscode.core.aj;
import com.zallavex.lesscode.core.z;
import com.brivonex.marriage.platform.webservices.json.wapper.ListJson;
import com.brivonex.marriage.platform.webservices.json.wapper.PagerJson;
import com.brivonex.marriage.platform.webservices.json.wapper.PduJson;

import java.util.List;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class PlatformUtils {

    /**
     * These base URLs are public and not final, so other code can reassign them at run time.
     * IMAGE_URL also feeds the placeholder checks in the thumbnail methods.
     */
    public static String API_URL = "http://api.platform.example/";
    public static String PAY_URL = "http://pay.platform.example/";
    public static String WEB_URL = "http://www.platform.example/";
    public static String MANAGE_URL = "http://manage.platform.example/";
    public static String IMAGE_URL = "http://image.platform.example/";

    public static String SOUND_URL = "http://sound.platform.example/";

    public static String SITE_URL = "http://www.site.example/";
    public static String UPDATE_URL = "http://updates.example/";

    public static ab loadMode = ab.WIFI_FAST;

    /**
     * IM 消息通信服务器URL
     */
    public static String IM_SOCKET_URL = "ws://im.platform.example:9282";

    public static boolean isSuccess(PduJson pdu) {
        return isSuccess(pdu, true);
    }

    public static boolean isSuccess(PduJson pdu, boolean displayToast) {
        return isSuccess(pdu, displayToast, false);
    }

    /**
     * The decision goes by code. 200 succeeds. 501 fails, and only if displayToast is set is its
     * message passed to aj.a with the app context. 500 fails only when downException is set, and
     * every other code fails. Example: code 500 with (true, false) returns true, but with (false,
     * true) returns false.
     */
    public static boolean isSuccess(PduJson pdu, boolean displayToast, boolean downException) {
        boolean isSuccess = false;
        if (200 == pdu.getCode()) {
            isSuccess = true;
        } else if (pdu.getCode() == 501) {
            if (displayToast) {
                aj.a(AppState.getContext(),
                        pdu.getMessage());
            }
            isSuccess = false;
        } else if (pdu.getCode() == 500) {
            // a 500 only counts as failure when downException is set
            isSuccess = !downException;
        } else {
            isSuccess = false;
        }
        return isSuccess;
    }

    public static <T> T getResult(PduJson<T> pdu) {
        if (pdu == null || pdu.getResult() == null) {
            return null;
        } else {
            return pdu.getResult();
        }

    }

    /**
     * Returns null when the wrapper, result or data is absent; an empty list is returned as it is.
     */
    public static <T> List<T> getListData(PduJson<ListJson<T>> pdu) {
        if (pdu == null || pdu.getResult() == null || pdu.getResult().getData() == null) {
            return null;
        } else {
            return pdu.getResult().getData();
        }

    }

    /**
     * Reads the pager nested inside the result's page object, and returns null if the wrapper,
     * result or page is absent.
     */
    public static <T> PagerJson getPager2(PduJson<ListJson<T>> pdu) {
        if (pdu == null || pdu.getResult() == null || pdu.getResult().getPage() == null) {
            return null;
        } else {
            return pdu.getResult().getPage().getPager();
        }

    }

    public static String getThumbnailHeightUrl(String url, int height) {
        StringBuilder tb = null;
        // An empty url, the bare image host, or the host followed by 0 or null counts as no image
        // and yields an empty string.
        if (TextUtils.isEmpty(url) || IMAGE_URL.equals(url) || (IMAGE_URL + "0").equals(url)
                || (IMAGE_URL + "null").equals(url)) {
            // no usable image url: the result is an empty string
        } else {
            tb = new StringBuilder(url + "?imageMogr2/thumbnail/");
            tb.append("x").append(height);
            appendWebpFormat(tb);
            z.a("url:" + tb.toString());
        }
        return tb == null ? "" : tb.toString();
    }

    public static String getThumbnailWidthUrl(String url, int width) {
        StringBuilder tb = null;
        if (TextUtils.isEmpty(url) || IMAGE_URL.equals(url) || (IMAGE_URL + "0").equals(url)
                || (IMAGE_URL + "null").equals(url)) {
            // no usable image url: the result is an empty string
        } else {
            tb = new StringBuilder(url + "?imageMogr2/thumbnail/");
            // Width goes before the x, so width 300 produces thumbnail/300x, whereas the height
            // variant produces x300.
            tb.append(width).append("x");
            appendWebpFormat(tb);
            z.a("url:" + tb.toString());
        }
        return tb == null ? "" : tb.toString();
    }

    public static void displayImage(String imageUrl, ImageView imageview,
                                    DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage(imageUrl, imageview, options);
    }

    public static void displayThumbnail(String imageUrl, ImageView imageview,
                                        int height, DisplayImageOptions options) {
        // With no usable source, the loader receives an empty string as the URL.
        imageUrl = getThumbnailHeightUrl(imageUrl, height);
        displayImage(imageUrl, imageview, options);
    }

    public static void displayWidthThumbnail(String imageUrl,
                                             ImageView imageview, int width,
                                             DisplayImageOptions options) {
        imageUrl = getThumbnailWidthUrl(imageUrl, width);
        displayImage(imageUrl, imageview, options);
    }

    private static void appendWebpFormat(StringBuilder sb) {
        // The webp suffix is added only on API level 14 or higher; older devices get a URL without
        // the format segment.
        if (android.os.Build.VERSION.SDK_INT >= 14) {
            sb.append("/format/webp");
        }
    }

    public static <T> boolean hasMorePages(PduJson<ListJson<T>> pdu,
                                           int pageSize) {
        // Returns false for an absent wrapper or result and for a null or empty data list; only a
        // non-empty page consults the pager.
        if (pdu != null && pdu.getResult() != null) {
            if (pdu.getResult().getData() == null
                    || pdu.getResult().getData().size() == 0) {
                return false;
            } else {
                return hasMorePages(getPager2(pdu), pageSize);
            }
        }
        return false;
    }

    public static boolean hasMorePages(PagerJson pager, int pageSize) {
        // True only if the pager exists and its pageLastNum exceeds pageSize. For example, 25
        // against 20 gives true, while exactly 20 gives false.
        return pager != null && pager.getPageLastNum() > pageSize;
    }
}
