/*
 * Picasso callback for one HardDisk grid cell, bound to that cell's view holder, that shows the
 * holder's progress view when the image load fails and hides it when the image arrives.
 */
package com.garnobex.photoeffectlab;

import android.view.View;

import com.squareup.picasso.Callback;

class HardDiskProgressListener implements Callback {
     final HardDisk.ImageAdapter adapter;
      final HardDisk.ImageAdapter.ViewHolder holder;

     HardDiskProgressListener(HardDisk.ImageAdapter imageAdapter, HardDisk.ImageAdapter.ViewHolder viewHolder) {
         adapter = imageAdapter;
          holder = viewHolder;
      }

     public void onError() {
          holder.progressView.setVisibility(View.VISIBLE);
     }

     public void onSuccess() {
          holder.progressView.setVisibility(View.GONE);
     }
}
