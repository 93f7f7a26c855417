/*
 * Picasso callback for one Cabinet pager page that toggles that page's progress bar: hidden once
 * the image loads, made visible again when loading fails.
 */
package com.garnobex.photoeffectlab;

import android.view.View;
import android.widget.ProgressBar;

import com.squareup.picasso.Callback;

class CabinetProgressListener implements Callback {
    final Cabinet.ImagePagerAdapter imagePagerAdapter;
    final ProgressBar progressBar;

    CabinetProgressListener(Cabinet.ImagePagerAdapter imagePagerAdapter,
                            ProgressBar progressBar) {
        this.imagePagerAdapter = imagePagerAdapter;
        this.progressBar = progressBar;
    }

    public void onError() {
        // Failure and success set opposite visibilities, so a page whose image failed keeps its
        // progress bar on screen.
        progressBar.setVisibility(View.VISIBLE);
    }

    public void onSuccess() {
        progressBar.setVisibility(View.GONE);
    }
}
