// Stand-in for Play Core in-app updates (com.google.android.play.core.install.model.InstallStatus).
package com.google.android.play.core.install.model;

public final class InstallStatus {
    public static final int INSTALLED = 4;
    public static final int DOWNLOADED = 11;

    private InstallStatus() {
    }
}
