// Stand-in for the SendDroid push ad SDK: it pushes nothing, it only logs each call.
package com.senddroid;

import android.content.Context;
import android.util.Log;

public class SendDroid {
  private final String id;

  public SendDroid(Context context, String id, String packageName, boolean testMode) {
    this.id = id;
    Log.i("SendDroid", "SendDroid " + id + " " + packageName);
  }

  public void setEnabled(boolean enabled) {
    Log.i("SendDroid", "setEnabled " + enabled + " " + id);
  }
}
