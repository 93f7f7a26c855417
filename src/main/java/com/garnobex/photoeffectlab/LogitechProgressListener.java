/*
 * Picasso callback for one LogitechActivity thumbnail that hides the progress bar at its position
 * whether the load succeeds or fails, so a failed thumbnail stops showing progress too.
 */
package com.garnobex.photoeffectlab;

import android.view.View;

import com.squareup.picasso.Callback;

class LogitechProgressListener implements Callback {
  final LogitechActivity activity;
  final int position;

  LogitechProgressListener(LogitechActivity logitechActivity, int position) {
    activity = logitechActivity;
    this.position = position;
  }

  public void onError() {
    activity.progressBars[position].setVisibility(View.GONE);
  }

  public void onSuccess() {
    activity.progressBars[position].setVisibility(View.GONE);
  }
}
