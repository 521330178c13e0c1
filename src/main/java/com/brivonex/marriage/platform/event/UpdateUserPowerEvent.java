package com.brivonex.marriage.platform.event;

/**
 * toast tells the subscribers to show that the power is being updated.
 */
public class UpdateUserPowerEvent {

    private boolean toast;

    public UpdateUserPowerEvent() {
    }

    public UpdateUserPowerEvent(boolean toast) {
        this.toast = toast;
    }

    public boolean isToast() {
        return toast;
    }
}
