/*
 * Sets MeTabFragment's visitor red dot from the first entry of the favorite list that
 * loadVisitPoint requests. That entry's another user id is stored on the fragment. The dot shows
 * only when this id differs from the id AppState saved when the visitor page was last opened.
 */
package com.brivonex.marriage.feature.a;

import android.text.TextUtils;
import android.view.View;

import com.brivonex.marriage.platform.api.callback.RequestCallback;
import com.brivonex.marriage.platform.config.AppState;
import com.brivonex.marriage.platform.config.PlatformUtils;
import com.brivonex.marriage.platform.model.Favorite;
import com.brivonex.marriage.platform.webservices.json.FavoriteListJson;

import java.util.List;

class FavoriteListCallback2 implements RequestCallback {

    final MeTabFragment meFragment;

    FavoriteListCallback2(MeTabFragment meFragment) {
        this.meFragment = meFragment;
    }

    @Override
    public void onError(int code, String msg) {

    }

    @Override
    public void onSuccess(Object model) {
        handleFavoriteList((FavoriteListJson) model);
    }

    public void handleFavoriteList(FavoriteListJson favoriteListJson) {

        List<Favorite> dataList = PlatformUtils.getListData(favoriteListJson);

        // A null or empty list changes nothing, and the previously stored anotherUserId is kept.
        if (dataList != null && dataList.size() > 0) {

            // Index 0 is taken as the newest entry.
            Favorite latestFavorite = dataList.get(0);
            // 最后一次访问的用户
            meFragment.anotherUserId = latestFavorite.getAnother_userId();

            if (TextUtils.isEmpty(meFragment.anotherUserId)) {
                meFragment.visitPointRed.setVisibility(View.GONE);
            } else {

                if (meFragment.anotherUserId.equals(AppState.getLatestVisitUserId())) {
                    meFragment.visitPointRed.setVisibility(View.GONE);
                } else {

                    meFragment.visitPointRed.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
