/*
 * Builds a three-step picture picker over the shared DCIM and Pictures trees. onCreate walks both
 * trees depth first and keeps each folder that directly holds a .jpg or .jpeg file. ItemAdapter
 * lists those folders by name. onItemSelected, given a folder index, fills galleryItems and swaps
 * the list for a thumbnail grid. showPreview records previewPath and shows one picture large, and
 * a tap on that view returns a file Uri for it as the result. Both adapters read the activity's
 * folders and galleryItems lists by position, and give each row or cell a click listener built
 * from the adapter and that position.
 */
package com.garnobex.photoeffectlab;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The app's own picture picker for GET_CONTENT image/jpeg: the folders of DCIM and Pictures that
 * hold JPEG files, then a folder's pictures, then one picture large; a tap on it returns its
 * file Uri.
 */
public class GalleryActivity extends AppCompatActivity implements View.OnClickListener {
    AdManager config = AdManager.getInstance();
    /**
     * Filled once in onCreate, in walk order. An ItemAdapter position indexes straight into this
     * list.
     */
    ArrayList<File> folders = new ArrayList<>();
    /**
     * Cleared and refilled by each onItemSelected call; PreviewAdapter reads it by position.
     */
    ArrayList<GalleryItem> galleryItems = new ArrayList<>();
    ListView folderList;
    GridView previewGrid;
    ImageView preview;
    PreviewAdapter previewAdapter;
    /**
     * Set by showPreview and read by onClick to build the result Uri.
     */
    String previewPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery);
        folderList = (ListView) findViewById(R.id.folders);
        previewGrid = (GridView) findViewById(R.id.grid);
        preview = (ImageView) findViewById(R.id.preview);
        // DCIM is walked first, so its folders come ahead of those under Pictures in the list.
        findFolders(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        findFolders(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        // The adapters are attached only after both walks, so the list starts with every folder
        // found.
        folderList.setAdapter(new ItemAdapter());
        previewAdapter = new PreviewAdapter();
        previewGrid.setAdapter(previewAdapter);
        preview.setOnClickListener(this);
    }

    /**
     * Adds the folder when it holds JPEG files, then its sub-folders.
     */
    private void findFolders(File folder) {
        // A folder is kept only when it holds a JPEG itself. Its sub-folders are visited either
        // way, so a DCIM that holds only a Camera folder of pictures still yields Camera. Parents
        // are added before their children.
        if (jpegFiles(folder).size() > 0) {
            folders.add(folder);
        }
        // listFiles gives null for a missing or unreadable folder, which ends the walk on that
        // branch.
        File[] files = folder.listFiles();
        if (files != null) {
            // File compares by path name, so sibling folders are visited in name order.
            Arrays.sort(files);
            for (File file : files) {
                if (file.isDirectory()) {
                    findFolders(file);
                }
            }
        }
    }

    /**
     * Returns the folder's own regular files whose name ends in .jpg or .jpeg, sorted by path. For
     * example, A.JPG and b.jpeg are kept, while c.png and a directory named d.jpg are dropped. An
     * unreadable folder gives an empty list.
     */
    private ArrayList<File> jpegFiles(File folder) {
        ArrayList<File> jpegs = new ArrayList<>();
        File[] files = folder.listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                // Lowercasing the name makes the extension match ignore case.
                String name = file.getName().toLowerCase();
                if (file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg"))) {
                    jpegs.add(file);
                }
            }
        }
        return jpegs;
    }

    void onItemSelected(int position) {
        // The folder is listed again now, not at onCreate, so pictures added since then appear in
        // the grid.
        galleryItems.clear();
        for (File file : jpegFiles(folders.get(position))) {
            galleryItems.add(new GalleryItem(file.getPath()));
        }
        // The adapter is told before the grid is shown, so it draws the new items.
        previewAdapter.notifyDataSetChanged();
        folderList.setVisibility(View.GONE);
        previewGrid.setVisibility(View.VISIBLE);
    }

    void showPreview(String path) {
        previewPath = path;
        // Picasso's fit() waits until the view has a measured size, then scales the picture to fit
        // inside it.
        Picasso.with(this).load(new File(path)).fit().centerInside().into(preview);
        preview.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        setResult(RESULT_OK, new Intent().setData(Uri.fromFile(new File(previewPath))));
        finish();
    }

    static class GalleryItem {
        final String path;

        GalleryItem(String path) {
            this.path = path;
        }
    }

    class ItemAdapter extends BaseAdapter {
        final GalleryActivity activity = GalleryActivity.this;

        public int getCount() {
            return folders.size();
        }

        public Object getItem(int position) {
            return folders.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled row when one is given. The root of simple_list_item_1 is a
            // TextView, so the cast holds.
            TextView row = (TextView) (convertView != null ? convertView
                    : getLayoutInflater().inflate(android.R.layout.simple_list_item_1, parent, false));
            // Text is 35 px on a 720 px wide screen and scales with the width using integer
            // division. At 360 px wide it is 35*360/720 = 17 px.
            row.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35 * config.screenWidth / 720);
            row.setText(folders.get(position).getName());
            // A new listener on every bind means a recycled row carries its current position.
            row.setOnClickListener(new GalleryItemClickListener(this, position));
            return row;
        }
    }

    class PreviewAdapter extends BaseAdapter {
        final GalleryActivity activity = GalleryActivity.this;

        public int getCount() {
            return galleryItems.size();
        }

        public Object getItem(int position) {
            return galleryItems.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView thumb = (ImageView) convertView;
            // Each cell is a square one third of the screen wide; at 1080 px that is 360 px.
            int size = config.screenWidth / 3;
            if (thumb == null) {
                thumb = new ImageView(activity);
                // Only new views get layout params; recycled views keep their square size.
                thumb.setLayoutParams(new AbsListView.LayoutParams(size, size));
            }
            // resize with centerCrop fills the square and cuts off the overflow of non-square
            // pictures.
            Picasso.with(activity).load(new File(galleryItems.get(position).path)).resize(size, size).centerCrop().into(thumb);
            thumb.setOnClickListener(new GalleryPreviewClickListener(this, position));
            return thumb;
        }
    }
}
