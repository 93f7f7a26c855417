/*
 * Seek bar listener that blends the original image with the selected effect at the slider's
 * progress, shows the blend and stores it in resultBitmap.
 */
package com.garnobex.photoeffectlab;

import android.widget.SeekBar;

class LogitechSeekBarListener implements SeekBar.OnSeekBarChangeListener {
  final LogitechActivity activity;

  LogitechSeekBarListener(LogitechActivity logitechActivity) {
    activity = logitechActivity;
  }

  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    // Progress changes are ignored while the selected effect's bitmap is still null, so the label
    // and the image stay as they were.
    if (activity.effectBitmaps[activity.selectedIndex] != null) {
      activity.seekText.setText("" + progress);
      activity.resultBitmap = activity.blendBitmaps(activity.originalBitmap, activity.effectBitmaps[activity.selectedIndex], progress);
      activity.imageView.setImageBitmap(activity.resultBitmap);
    }
  }

  public void onStartTrackingTouch(SeekBar seekBar) {
  }

  public void onStopTrackingTouch(SeekBar seekBar) {
  }
}
