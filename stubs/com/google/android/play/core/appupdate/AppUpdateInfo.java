// Stand-in for Play Core in-app updates (com.google.android.play.core.appupdate.AppUpdateInfo): always
// UPDATE_NOT_AVAILABLE (1), no update type allowed.
package com.google.android.play.core.appupdate;

public final class AppUpdateInfo {
    AppUpdateInfo() {
    }

    public int updateAvailability() {
        return 1;
    }

    public boolean isUpdateTypeAllowed(int appUpdateType) {
        return false;
    }
}
