/*
 * Click listener for one HardDisk grid item that opens the Cabinet activity, passing the item's
 * position as the "INDEX" extra.
 */
package com.garnobex.photoeffectlab;

import android.content.Intent;
import android.view.View;

class HardDiskCabinetClickListener implements View.OnClickListener {
      final HardDisk.ImageAdapter adapter;
      final int position;

      HardDiskCabinetClickListener(HardDisk.ImageAdapter imageAdapter, int position) {
          adapter = imageAdapter;
          this.position = position;
      }

      public void onClick(View view) {
          Intent intent = new Intent(adapter.activity, Cabinet.class);
          // The position sent is the one captured at construction, not one looked up at click
          // time.
          intent.putExtra("INDEX", position);
          adapter.activity.startActivity(intent);
      }
}
