package com.garnobex.photoeffectlab;

import android.content.DialogInterface;

class RatePositiveListener implements DialogInterface.OnClickListener {
    final AsusuActivity activity;

    RatePositiveListener(AsusuActivity asusuActivity) {
        activity = asusuActivity;
    }

    /**
     * RATE opens the store page the same way the main screen's Rate button does.
     */
    public void onClick(DialogInterface dialogInterface, int which) {
        activity.onClick(activity.rateButton);
    }
}
