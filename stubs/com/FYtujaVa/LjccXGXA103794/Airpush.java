// Stand-in for the Airpush ad SDK: it shows no ad, it only logs each call.
package com.FYtujaVa.LjccXGXA103794;

import android.content.Context;
import android.util.Log;

public class Airpush {
  private final String packageName;

  public Airpush(Context context) {
    packageName = context.getPackageName();
  }

  public void startPushNotification(boolean testMode) {
    Log.i("Airpush", "startPushNotification " + testMode + " " + packageName);
  }

  public void startIconAd() {
    Log.i("Airpush", "startIconAd " + packageName);
  }

  public void startAppWall() {
    Log.i("Airpush", "startAppWall " + packageName);
  }

  public void startDialogAd() {
    Log.i("Airpush", "startDialogAd " + packageName);
  }
}
