// Stand-in for the Appodeal ads SDK (com.appodeal.ads.utils.PermissionsHelper): only its callback interface.
package com.appodeal.ads.utils;

public final class PermissionsHelper {
    private PermissionsHelper() {
    }

    public interface AppodealPermissionCallbacks {
        void writeExternalStorageResponse(int requestCode);

        void accessCoarseLocationResponse(int requestCode);
    }
}
