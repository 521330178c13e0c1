/*
 * Runs the recharge screen's user fetch on a new background thread, which refreshBalances starts
 * at most once per activity.
 */
package com.brivonex.marriage.feature.activity;

class RechargeRefreshThread extends Thread {

    final Zzf2RechargeActivity activity;

    RechargeRefreshThread(Zzf2RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.fetchUser();
    }
}
