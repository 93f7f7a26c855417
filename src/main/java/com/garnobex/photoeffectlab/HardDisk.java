/*
 * Shows the files in the app's folder under the shared Pictures directory as a grid of square
 * cells. onCreate starts Store on a new thread. Store lists that folder newest first, puts the
 * list into both its own items and AdManager's imagePaths, then sends message 1 to a Handler whose
 * callback is built with this activity. ImageAdapter reads store.items by position. Each cell gets
 * a click listener for the picture and another for the delete mark, both built with the adapter
 * and the position. onItemAction asks YES or NO, giving the position to the YES listener.
 */
package com.garnobex.photoeffectlab;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Grid of the pictures the editor saved, newest first. A tap opens Cabinet at that index; the
 * delete mark asks before deleting.
 */
public class HardDisk extends AppCompatActivity {
    /**
     * Supplies screenWidth and appName, and receives the listed paths in imagePaths.
     */
    AdManager config = AdManager.getInstance();
    /**
     * One Runnable is reused for every listing; each run replaces items with a new list.
     */
    Store store = new Store();
    GridView gridView;
    TextView emptyView;
    ImageAdapter adapter;
    /**
     * The Handler is made while the activity is constructed on the main thread, so Store's message
     * 1 is handled there, not on the listing thread.
     */
    Handler handler = new Handler(new HardDiskUpdateCallback(this));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is set before the content view is attached.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.hard_disk);
        gridView = (GridView) findViewById(R.id.grid);
        emptyView = (TextView) findViewById(R.id.empty);
        // 35 px on a 720 px wide screen, scaled to the real width.
        emptyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35 * config.screenWidth / 720);
        // Listing runs off the main thread, so the grid has nothing to show until message 1 is
        // handled.
        new Thread(store).start();
    }

    void onItemAction(int position) {
        // YES gets the position so it can act on that entry; NO gets only the activity.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage("Delete this picture?");
        dialog.setPositiveButton("YES", new HardDiskDeleteListener(this, position));
        dialog.setNegativeButton("NO", new HardDiskDismissListener(this));
        dialog.create().show();
    }

    /**
     * Lists the files in the folder the editor saves to, newest first, then sends message 1.
     * Cabinet pages through the same list.
     */
    class Store implements Runnable {
        ArrayList<String> items = new ArrayList<>();

        public void run() {
            // The folder is Pictures/<appName>. If it is missing, listFiles gives null and the
            // list comes out empty.
            File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), config.appName);
            ArrayList<String> found = new ArrayList<>();
            File[] files = folder.listFiles();
            if (files != null) {
                // The comparator puts b before a, so the newest file comes first. For example,
                // times 100, 300 and 200 sort as 300, 200, 100. Equal times keep their listed
                // order because object sorting is stable.
                Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
                for (File file : files) {
                    // Sub-folders are left out; only plain files are listed.
                    if (file.isFile()) {
                        found.add(file.getPath());
                    }
                }
            }
            // The whole new list replaces items in one assignment, and the old list is left as it
            // was.
            items = found;
            // The same list object goes to config, so another screen sees the same order by index.
            config.imagePaths = found;
            // Message 1 is sent only after both assignments.
            handler.sendEmptyMessage(1);
        }
    }

    class ImageAdapter extends BaseAdapter {
        final HardDisk activity = HardDisk.this;

        public int getCount() {
            // The count follows store.items, which changes only when a Store run replaces it.
            return store.items.size();
        }

        public Object getItem(int position) {
            return store.items.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // The cell side is a third of the screen width.
            int size = config.screenWidth / 3;
            if (convertView == null) {
                // Holders are built only for newly inflated cells; recycled cells get theirs back
                // from the tag.
                convertView = getLayoutInflater().inflate(R.layout.saved_item, parent, false);
                convertView.setLayoutParams(new AbsListView.LayoutParams(size, size));
                holder = new ViewHolder();
                holder.imageView = (ImageView) convertView.findViewById(R.id.image);
                holder.deleteView = (ImageView) convertView.findViewById(R.id.delete);
                holder.progressView = (ProgressBar) convertView.findViewById(R.id.progressBar1);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The spinner is shown on every bind, because a recycled cell may have hidden it for
            // its earlier picture. The Picasso callback is given the holder.
            holder.progressView.setVisibility(View.VISIBLE);
            Picasso.with(activity).load(new File(store.items.get(position))).resize(size, size).centerCrop()
                    .into(holder.imageView, new HardDiskProgressListener(this, holder));
            // Listeners are rebuilt on every bind so they carry the cell's current position.
            holder.imageView.setOnClickListener(new HardDiskCabinetClickListener(this, position));
            holder.deleteView.setOnClickListener(new HardDiskItemClickListener(this, position));
            return convertView;
        }

        /**
         * Caches the cell's three child views so binds skip findViewById.
         */
        class ViewHolder {
            ImageView imageView;
            ImageView deleteView;
            ProgressBar progressView;
        }
    }
}
