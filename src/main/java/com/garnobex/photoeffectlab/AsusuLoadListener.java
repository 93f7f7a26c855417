package com.garnobex.photoeffectlab;

import lib.image.loader.LoadCallback;

/**
 * Image load callback that ignores both success and failure.
 */
class AsusuLoadListener implements LoadCallback {
    final AsusuActivity activity;

    AsusuLoadListener(AsusuActivity asusuActivity) {
        activity = asusuActivity;
    }

    public void onError() {
    }

    public void onSuccess() {
    }
}
