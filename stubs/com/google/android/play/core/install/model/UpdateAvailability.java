// Stand-in for Play Core in-app updates (com.google.android.play.core.install.model.UpdateAvailability).
package com.google.android.play.core.install.model;

public final class UpdateAvailability {
    public static final int UPDATE_AVAILABLE = 2;

    private UpdateAvailability() {
    }
}
