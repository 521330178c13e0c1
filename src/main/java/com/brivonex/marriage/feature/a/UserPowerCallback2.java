/*
 * Handles the power request made by MeTabFragment's UpdateUserPowerEvent handler. On success it
 * ignores the returned UserPower and calls reloadUser, so the fragment refetches and redraws the
 * user. On error it passes a fixed reopen-the-app message to aj.a with the application context.
 */
package com.brivonex.marriage.feature.a;

import com.zallavex.lesscode.core.aj;
import com.brivonex.marriage.platform.api.callback.RequestCallback;
import com.brivonex.marriage.platform.model.UserPower;

class UserPowerCallback2 implements RequestCallback {

    final MeTabFragment meFragment;

    UserPowerCallback2(MeTabFragment meFragment) {
        this.meFragment = meFragment;
    }

    @Override
    public void onError(int code, String msg) {
        aj.a(meFragment.getActivity().getApplicationContext(),
                "如果仍然提示开通服务，请重新打开应用");
    }

    @Override
    public void onSuccess(Object model) {
        handleUserPower((UserPower) model);
    }

    public void handleUserPower(UserPower userPower) {
        meFragment.reloadUser();
    }
}
