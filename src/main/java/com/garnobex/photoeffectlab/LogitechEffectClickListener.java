/*
 * Click handler for LogitechActivity's effect thumbnails. It walks thumbImages to find the clicked
 * view and hides the selection marker of each thumbnail it passes that is not the clicked one. For
 * the match it does one of three things: restores the original bitmap at index 0, shows or starts
 * building an unlocked effect, or opens an unlock dialog for a locked effect. An effect already in
 * effectBitmaps is shown directly, while a missing one is built by OptimizeArtTask.
 */
package com.garnobex.photoeffectlab;

import android.app.AlertDialog;
import android.view.View;

class LogitechEffectClickListener implements View.OnClickListener {
    final LogitechActivity activity;

    LogitechEffectClickListener(LogitechActivity logitechActivity) {
        super();
        this.activity = logitechActivity;
    }

    public void onClick(View view) {
        int i = 0;
        while (true) {
            if (i >= this.activity.thumbImages.length) {
                break;
            }

            if (view == this.activity.thumbImages[i]) {
                // Index 0 skips the lock check and makes resultBitmap the unmodified original; it
                // shows no selection marker of its own.
                if (i == 0) {
                    this.activity.imageView.setImageBitmap(this.activity.originalBitmap);
                    this.activity.resultBitmap = this.activity.originalBitmap;
                    this.activity.selectedIndex = 0;
                } else if (this.activity.config.lockedEffects[i].equalsIgnoreCase("0")) {
                    // Tapping the effect that is already selected and already built opens the
                    // adjustment panel instead of applying it again; the return ends the scan, so
                    // markers of later thumbnails are not touched.
                    if (this.activity.selectedIndex == i && this.activity.effectBitmaps[i] != null && this.activity.selectedIndex != 0) {
                        this.activity.setPanelVisible(true);
                        return;
                    } else {
                        this.activity.selectedIndex = i;
                        this.activity.selectImages[this.activity.selectedIndex].setVisibility(View.VISIBLE);
                        // The seek bar is reset on every new selection, whether the effect is
                        // built now or was built before.
                        this.activity.resetSeekBar();
                        // Before OptimizeArtTask starts for a missing effect, both retry counters
                        // are reset to 0, so each new build starts counting from zero.
                        if (this.activity.effectBitmaps[i] == null) {
                            this.activity.optimizeRetries = 0;
                            this.activity.artRetries = 0;
                            this.activity.new OptimizeArtTask().execute();
                        } else {
                            // A bitmap built earlier is reused without running the task again.
                            this.activity.resultBitmap = this.activity.effectBitmaps[this.activity.selectedIndex];
                            this.activity.imageView.setImageBitmap(this.activity.resultBitmap);
                        }
                    }
                } else {
                    // Locked effect: offer to unlock it with a rewarded video
                    this.activity.unlockIndex = i;
                    // unlockIndex is set before the dialog because LogitechAdListener later
                    // unlocks whatever index it holds. The dialog is not cancelable, so the user
                    // has to press one of its two buttons.
                    AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                    builder.setCancelable(false);
                    builder.setTitle("Unlock?");
                    builder.setMessage("Want to unlock this effect? Please watch video to unlock.");
                    builder.setPositiveButton("Watch", new LogitechUnlockConfirmListener(this));
                    builder.setNegativeButton("NO, THANKS", new LogitechUnlockCancelListener(this));
                    builder.create().show();
                }
            } else {
                // Each thumbnail other than the clicked one loses its selection marker, unless an
                // early return ended the loop before reaching it.
                this.activity.selectImages[i].setVisibility(View.GONE);
            }
            i++;
        }
    }
}
