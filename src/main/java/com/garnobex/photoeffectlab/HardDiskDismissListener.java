/*
 * Dialog button listener holding a HardDisk reference; its click handler is empty, so pressing the
 * button only closes the dialog.
 */
package com.garnobex.photoeffectlab;

import android.content.DialogInterface;

class HardDiskDismissListener implements DialogInterface.OnClickListener {
      final HardDisk hardDisk;

      HardDiskDismissListener(HardDisk hardDisk) {
          this.hardDisk = hardDisk;
      }

      public void onClick(DialogInterface dialogInterface, int which) {
      }
}
