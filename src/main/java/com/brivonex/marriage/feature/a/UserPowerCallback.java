/*
 * Answers the power request MeFragment sends on UpdateUserPowerEvent. Success ignores the returned
 * UserPower and only reloads the user, while failure passes a fixed message and the application
 * context to aj.a.
 */
package com.brivonex.marriage.feature.a;

import com.zallavex.lesscode.core.aj;
import com.brivonex.marriage.platform.api.callback.RequestCallback;
import com.brivonex.marriage.platform.model.UserPower;

class UserPowerCallback implements RequestCallback {

    final MeFragment fragment;

    UserPowerCallback(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object o) {
        UserPower userPower = (UserPower)o;
        handlePower(userPower);
    }

    public void handlePower(UserPower userPower) {
        fragment.loadUser();
    }

    @Override
    public void onError(int i, String s) {
        aj.a(fragment.getActivity().getApplicationContext(), "如果仍然提示开通服务，请重新打开应用");
    }
}
