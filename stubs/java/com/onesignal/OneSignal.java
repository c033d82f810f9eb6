// Stand-in for the OneSignal SDK 3 OneSignal (push-notification service; not rebuilt): the
// start-up builder ApplicationContext uses. No device is registered and no notification arrives
// (push popups are reached by starting PopupActivity).
package com.onesignal;

import android.content.Context;

public final class OneSignal {

    public enum OSInFocusDisplayOption {
        Notification
    }

    private OneSignal() {
    }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private OSInFocusDisplayOption inFocusDisplayOption;
        private boolean unsubscribeWhenNotificationsAreDisabled;

        private Builder() {
        }

        public Builder inFocusDisplaying(OSInFocusDisplayOption option) {
            inFocusDisplayOption = option;
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean set) {
            unsubscribeWhenNotificationsAreDisabled = set;
            return this;
        }

        /** Push set-up; with no push service here, the chosen options are only kept. */
        public void init() {
        }
    }
}
