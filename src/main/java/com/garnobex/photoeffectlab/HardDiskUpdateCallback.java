/*
 * Handler callback that refreshes HardDisk's grid when a message with what == 1 arrives. It
 * creates and attaches the ImageAdapter on first use or notifies the existing one, then shows
 * either the grid or the empty view depending on whether the store holds any items. Other message
 * codes are ignored.
 */
package com.garnobex.photoeffectlab;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class HardDiskUpdateCallback implements Handler.Callback {
      final HardDisk hardDisk;

      HardDiskUpdateCallback(HardDisk hardDisk) {
          this.hardDisk = hardDisk;
      }

      public boolean handleMessage(Message message) {
          if (message.what == 1) {
              if (hardDisk.store.items.size() > 0) {
                  if (hardDisk.adapter == null) {
                      hardDisk.adapter = hardDisk.new ImageAdapter();
                     hardDisk.gridView.setAdapter(hardDisk.adapter);
                  } else {
                      hardDisk.adapter.notifyDataSetChanged();
                  }
                  hardDisk.gridView.setVisibility(View.VISIBLE);
                  hardDisk.emptyView.setVisibility(View.GONE);
              } else {
                  hardDisk.gridView.setVisibility(View.GONE);
                  hardDisk.emptyView.setVisibility(View.VISIBLE);
              }
          }
          // Returning false lets the Handler's own handleMessage run as well.
          return false;
      }
}
