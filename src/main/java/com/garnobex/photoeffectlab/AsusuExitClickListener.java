/*
 * Dialog button listener that closes AsusuActivity by calling finish on the activity passed to its
 * constructor when the button is clicked.
 */
package com.garnobex.photoeffectlab;

import android.content.DialogInterface;

class AsusuExitClickListener implements DialogInterface.OnClickListener {
    final AsusuActivity activity;

    AsusuExitClickListener(AsusuActivity asusuActivity) {
        activity = asusuActivity;
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        activity.finish();
    }
}
