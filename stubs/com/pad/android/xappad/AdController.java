// Stand-in for the LeadBolt ad SDK's AdController: it shows no ad, it only logs each call.
package com.pad.android.xappad;

import android.content.Context;
import android.util.Log;

public class AdController {
  private final String id;

  public AdController(Context context, String id) {
    this.id = id;
  }

  public void loadNotification() {
    Log.i("AdController", "loadNotification " + id);
  }

  public void loadIcon() {
    Log.i("AdController", "loadIcon " + id);
  }
}
