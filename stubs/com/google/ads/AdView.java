// Stand-in for the AdMob SDK's AdView: a plain banner placeholder that fetches no ad. A tap on it
// stands for the user opening the ad and leaving for it, reported as the real banner reports it.
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class AdView extends TextView implements Ad {
  private final String id;
  private AdListener listener;

  public AdView(Activity activity, AdSize size, String id) {
    super(activity);
    this.id = id;
    float density = activity.getResources().getDisplayMetrics().density;
    setWidth((int) (size.width * density));
    setHeight((int) (size.height * density));
    setGravity(Gravity.CENTER);
    setBackgroundColor(Color.DKGRAY);
    setTextColor(Color.WHITE);
    setText("Ad");
    setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Log.i("AdView", "click " + AdView.this.id);
        if (listener != null) {
          listener.onPresentScreen(AdView.this);
          listener.onLeaveApplication(AdView.this);
          listener.onDismissScreen(AdView.this);
        }
      }
    });
  }

  public void setAdListener(AdListener listener) {
    Log.i("AdView", "setAdListener " + id);
    this.listener = listener;
  }

  /**
   * Only logs, so onReceiveAd and onFailedToReceiveAd are never called, whereas the SDK reports
   * each request's outcome to the listener.
   */
  public void loadAd(AdRequest request) {
    Log.i("AdView", "loadAd " + id);
  }
}
