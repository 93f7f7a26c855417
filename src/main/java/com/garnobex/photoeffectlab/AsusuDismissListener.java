/*
 * Dialog button listener holding an AsusuActivity reference; its empty click handler leaves
 * closing the dialog to the dialog itself.
 */
package com.garnobex.photoeffectlab;

import android.content.DialogInterface;

class AsusuDismissListener implements DialogInterface.OnClickListener {
    final AsusuActivity activity;

    AsusuDismissListener(AsusuActivity asusuActivity) {
        activity = asusuActivity;
    }

    public void onClick(DialogInterface dialogInterface, int which) {
    }
}
