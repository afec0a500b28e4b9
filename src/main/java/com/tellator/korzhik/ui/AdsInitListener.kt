/*
 * Provides one shared listener for the ads SDK start-up. Its callback does nothing, so finishing
 * initialization triggers no further work.
 */
package com.tellator.korzhik.ui

import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

class AdsInitListener private constructor() : OnInitializationCompleteListener {
  override fun onInitializationComplete( status:  InitializationStatus) {
  }

  companion object {
    val instance = AdsInitListener()
  }
}
