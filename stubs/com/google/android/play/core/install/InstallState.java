// Stand-in for Play Core in-app updates (com.google.android.play.core.install.InstallState).
package com.google.android.play.core.install;

public abstract class InstallState {
    public abstract int installStatus();
}
