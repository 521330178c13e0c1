/*
 * Handles the favorite-count response for MeFragment. On a 200 code it compares the server's
 * favorited count with the count AppState stored as last seen, and sets the fragment's favorite
 * red dot from that comparison. It also keeps the server value in the fragment, so a tap on the
 * row can store it as seen. On error it passes a load-failure string to aj.a.
 */
package com.brivonex.marriage.feature.a;

import android.text.TextUtils;
import android.view.View;

import com.zallavex.lesscode.core.aj;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.api.callback.RequestCallback;
import com.brivonex.marriage.platform.config.AppState;
import com.brivonex.marriage.platform.webservices.json.FavoriteCountJson;

class FavoriteCountCallback implements RequestCallback {

    final MeFragment fragment;

    FavoriteCountCallback(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object o) {
        FavoriteCountJson favoriteCountJson = (FavoriteCountJson) o;
        handleFavoriteCount(favoriteCountJson);
    }

    @Override
    public void onError(int i, String s) {
        aj.a(fragment.getActivity().getApplicationContext(), fragment.getStringByIds(R.string.load_data_faiture));
    }

    /**
     * Any code other than 200 changes nothing, so the dot and the fragment's favoritedCount stay
     * as they were.
     */
    public void handleFavoriteCount(FavoriteCountJson favoriteCountJson) {
        if (favoriteCountJson.getCode() == 200) {
            String favoritedCount = favoriteCountJson.getResult().getFavorited();
            String count = AppState.getFavoriteCount();
            // An empty stored count is treated as "0", so on a first load a favorited count of "2"
            // shows the dot.
            if (TextUtils.isEmpty(count)) {
                count = "0";
            }
            // If the stored count equals favorited, the dot is hidden. Otherwise it shows when
            // favorited exceeds the stored count. Example: stored "3" and favorited "4" show the
            // dot.
            if (!count.equals(favoritedCount)) {
                if (Integer.parseInt(favoritedCount) > Integer.parseInt(count)) {
                    fragment.favoriteRedDot.setVisibility(View.VISIBLE);
                } else {
                    fragment.favoriteRedDot.setVisibility(View.GONE);
                }
            } else {
                fragment.favoriteRedDot.setVisibility(View.GONE);
            }
            fragment.favoritedCount = favoritedCount;
        }
    }


}
