/*
 * Picasso image-load callback tied to AsusuActivity whose success and error handlers both leave
 * the screen unchanged.
 */
package com.garnobex.photoeffectlab;

import com.squareup.picasso.Callback;

class AsusuLoadListener implements Callback {
    final AsusuActivity activity;

    AsusuLoadListener(AsusuActivity asusuActivity) {
        activity = asusuActivity;
    }

    public void onError() {
    }

    public void onSuccess() {
    }
}
