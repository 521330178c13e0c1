/*
 * Decides whether MeTabFragment's "favorited" red dot shows by comparing the server's favorited
 * count with the count saved in AppState. On a 200 response it sets the dot's visibility and keeps
 * the new count in the fragment's favoritedCount. The fragment saves that value to AppState only
 * when the user opens the favorited list, so the dot stays until then.
 */
package com.brivonex.marriage.feature.a;

import android.text.TextUtils;
import android.view.View;

import com.zallavex.lesscode.core.aj;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.api.callback.RequestCallback;
import com.brivonex.marriage.platform.config.AppState;
import com.brivonex.marriage.platform.webservices.json.FavoriteCountJson;

class FavoriteCountCallback2 implements RequestCallback {

    final MeTabFragment meFragment;

    FavoriteCountCallback2(MeTabFragment meFragment) {
        this.meFragment = meFragment;
    }

    @Override
    public void onError(int code, String msg) {
        aj.a(meFragment.getActivity().getApplicationContext(), meFragment.getStringByIds(R.string.load_data_faiture));
    }

    @Override
    public void onSuccess(Object model) {
        handleFavoriteCount((FavoriteCountJson) model);
    }

    public void handleFavoriteCount(FavoriteCountJson countJson) {

        // Any other code leaves both the dot and the fragment's cached count as they were.
        if (countJson.getCode() == 200) {

            String latestFavoritedCount = countJson.getResult().getFavorited();

            // 本地收藏数量
            String localFavoriteCount = AppState.getFavoriteCount();
            // No saved count yet is treated as "0", so a first count of "3" compares 3 > 0 and
            // shows the dot.
            if (TextUtils.isEmpty(localFavoriteCount)) {
                localFavoriteCount = "0";
            }

            // 显示红点
            if (!localFavoriteCount.equals(latestFavoritedCount)) {
                // 现在收藏的人数要大于之前收藏的人数
                if (Integer.parseInt(latestFavoritedCount) > Integer.parseInt(localFavoriteCount)) {
                    meFragment.favoritePointRed.setVisibility(View.VISIBLE);
                } else {
                    meFragment.favoritePointRed.setVisibility(View.GONE);
                }
            } else {
                meFragment.favoritePointRed.setVisibility(View.GONE);
            }

            // 缓存
            meFragment.favoritedCount = latestFavoritedCount;
        }
    }
}
