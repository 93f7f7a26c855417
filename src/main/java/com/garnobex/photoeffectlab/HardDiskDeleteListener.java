package com.garnobex.photoeffectlab;

import android.content.DialogInterface;

import java.io.File;

class HardDiskDeleteListener implements DialogInterface.OnClickListener {
    final HardDisk hardDisk;
    final int position;

    HardDiskDeleteListener(HardDisk hardDisk, int position) {
        this.hardDisk = hardDisk;
        this.position = position;
    }

    /**
     * YES deletes the picture file, then lists the folder again to refresh the grid.
     */
    public void onClick(DialogInterface dialogInterface, int which) {
        new File(hardDisk.store.items.get(position)).delete();
        new Thread(hardDisk.store).start();
    }
}
