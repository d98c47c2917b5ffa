package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ad service's entry point, which no registry here serves: it shows no ads and
 * only records that the app initialised it, with which id.
 */
public final class MobileAds {
  private static String initializedAppId;

  private MobileAds() {}

  /**
   * Only records the id; the real SDK starts initialising.
   */
  public static void initialize(Context context, String appId) {
    initializedAppId = appId;
  }

  /** The id of the last initialize call, or null before any. */
  public static String getInitializedAppId() {
    return initializedAppId;
  }
}
