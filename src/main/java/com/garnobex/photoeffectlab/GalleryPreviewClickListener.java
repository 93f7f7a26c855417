/*
 * Click listener for one PreviewAdapter cell that looks up the gallery item at its stored position
 * and asks GalleryActivity to preview that item's path.
 */
package com.garnobex.photoeffectlab;

import android.view.View;

class GalleryPreviewClickListener implements View.OnClickListener {
    final GalleryActivity.PreviewAdapter adapter;
    final int position;

    GalleryPreviewClickListener(GalleryActivity.PreviewAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View view) {
        GalleryActivity activity = this.adapter.activity;
        // The index is resolved at click time, so it must still be valid in galleryItems then.
        activity.showPreview(activity.galleryItems.get(this.position).path);
    }
}
