/*
 * Click listener for one HardDisk grid item that hands its construction-time position to the
 * activity's onItemAction.
 */
package com.garnobex.photoeffectlab;

import android.view.View;

class HardDiskItemClickListener implements View.OnClickListener {
  final HardDisk.ImageAdapter adapter;
  final int position;

  HardDiskItemClickListener(HardDisk.ImageAdapter imageAdapter, int position) {
    adapter = imageAdapter;
    this.position = position;
  }

  public void onClick(View view) {
    adapter.activity.onItemAction(position);
  }
}
