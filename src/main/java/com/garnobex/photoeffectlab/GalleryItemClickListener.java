/*
 * Click listener bound to one row of GalleryActivity's ItemAdapter; it captures the row position
 * at creation and forwards it to the activity's onItemSelected.
 */
package com.garnobex.photoeffectlab;

import android.view.View;

class GalleryItemClickListener implements View.OnClickListener {
     final GalleryActivity.ItemAdapter adapter;
      final int position;

     GalleryItemClickListener(GalleryActivity.ItemAdapter itemAdapter, int position) {
          adapter = itemAdapter;
         this.position = position;
     }

     public void onClick(View view) {
          adapter.activity.onItemSelected(position);
     }
}
