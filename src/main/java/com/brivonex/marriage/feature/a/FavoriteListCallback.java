/*
 * Handles the favorite-list response that MeFragment requests with an empty argument. It takes the
 * first entry's other user id as the latest visitor and stores it on the fragment. It shows the
 * visit red dot only when that id is non-empty and differs from the id AppState recorded at the
 * last visit-row tap.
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

class FavoriteListCallback implements RequestCallback {

    final MeFragment fragment;

    FavoriteListCallback(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object o) {
        FavoriteListJson favoriteListJson = (FavoriteListJson) o;
        handleFavoriteList(favoriteListJson);
    }

    @Override
    public void onError(int i, String s) {
    }

    public void handleFavoriteList(FavoriteListJson favoriteListJson) {
        List<?> favoriteList = PlatformUtils.getListData(favoriteListJson);
        // A null or empty list leaves visitorUserId and the dot unchanged; onError ignores
        // failures the same way.
        if (null != favoriteList && favoriteList.size() > 0) {
            Favorite f = (Favorite)favoriteList.get(0);
            fragment.visitorUserId = f.getAnother_userId();
            if(!TextUtils.isEmpty(fragment.visitorUserId) && !fragment.visitorUserId.equals(AppState.getLatestVisitUserId())){
                fragment.visitRedDot.setVisibility(View.VISIBLE);
            }else{
                fragment.visitRedDot.setVisibility(View.GONE);
            }
        }
    }

}
