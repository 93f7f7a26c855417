/*
 * Handler callback for LogitechActivity's art building that maps progress message codes 1, 2 and 3
 * to the loading label's text; any other code leaves the label unchanged.
 */
package com.garnobex.photoeffectlab;

import android.os.Handler;
import android.os.Message;

class LogitechStatusCallback implements Handler.Callback {
  final LogitechActivity activity;

  LogitechStatusCallback(LogitechActivity logitechActivity) {
    activity = logitechActivity;
  }

  public boolean handleMessage(Message message) {
    if (message.what == 1) {
      activity.loadingText.setText("Optimizing Art...");
    } else if (message.what == 2) {
      activity.loadingText.setText("Creating Art...");
    } else if (message.what == 3) {
      activity.loadingText.setText("Almost Done!");
    }
    // Returning false lets the Handler continue its own dispatch.
    return false;
  }
}
