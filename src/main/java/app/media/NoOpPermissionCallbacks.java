/*
 * Lets code that needs an AppodealPermissionCallbacks pass an object that ignores both the storage
 * and coarse-location results and their request codes.
 */
package app.media;

import com.appodeal.ads.utils.PermissionsHelper;

/**
 * No-op implementation of {@link PermissionsHelper.AppodealPermissionCallbacks}.
 */
public final class NoOpPermissionCallbacks implements PermissionsHelper.AppodealPermissionCallbacks {

    @Override
    public void writeExternalStorageResponse(int requestCode) { /* no-op */ }
    @Override
    public void accessCoarseLocationResponse(int requestCode) { /* no-op */ }
}
