/*
 * Dialog button listener that finishes the Splash activity; the no-internet dialog uses it, so
 * pressing OK leaves the splash screen.
 */
package com.garnobex.photoeffectlab;

import android.content.DialogInterface;

class SplashExitDialogListener implements DialogInterface.OnClickListener {
    final Splash splash;

    SplashExitDialogListener(Splash splash) {
        this.splash = splash;
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        splash.finish();
    }
}
