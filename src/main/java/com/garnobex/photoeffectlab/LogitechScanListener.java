/*
 * Media scanner completion listener created with a SaveImageTask; its callback is empty, so a
 * finished scan triggers nothing further here.
 */
package com.garnobex.photoeffectlab;

import android.media.MediaScannerConnection;
import android.net.Uri;

class LogitechScanListener implements MediaScannerConnection.OnScanCompletedListener {
  final LogitechActivity.SaveImageTask saveImageTask;

  LogitechScanListener(LogitechActivity.SaveImageTask task) {
    saveImageTask = task;
  }

  public void onScanCompleted(String path, Uri uri) {
  }
}
