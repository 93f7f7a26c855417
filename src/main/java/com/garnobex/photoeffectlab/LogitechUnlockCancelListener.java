/*
 * Negative-button listener of the unlock dialog; its handler is empty, so declining leaves the
 * effect locked and only closes the dialog.
 */
package com.garnobex.photoeffectlab;

import android.content.DialogInterface;

class LogitechUnlockCancelListener implements DialogInterface.OnClickListener {
    final LogitechEffectClickListener owner;

    LogitechUnlockCancelListener(LogitechEffectClickListener owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialogInterface, int which) {

    }
}
