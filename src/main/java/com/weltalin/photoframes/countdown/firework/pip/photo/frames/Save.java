/*
 * Lists the saved output folder in a two-column grid. onCreate sets up the RecyclerView and calls
 * getFromSdcard. That method reads the entries of a fixed folder on external storage into the
 * paths field and gives this list to AdapterRecycler. If the folder is missing, it is created and
 * the screen stays empty with no message. If the folder is empty or the path is not a directory, a
 * toast is shown instead.
 */
package com.weltalin.photoframes.countdown.firework.pip.photo.frames;

import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

public class Save extends AppCompatActivity {
    private RecyclerView mRecyclerViewMediaList;
    private GridLayoutManager mGridLayoutManager;
    File[]listFile;

    /**
     * Appended to the storage root's string form, so the leading slash supplies the separator. For
     * example, a root of "/storage/emulated/0" gives "/storage/emulated/0/Christmas Photo Frames".
     */
    private static final String SAVE_FOLDER = "/Christmas Photo Frames";
    /**
     * The adapter gets this same list object.
     */
    private ArrayList<String> paths = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save);

        mRecyclerViewMediaList = findViewById(R.id.recyclerViewMedia);
        mRecyclerViewMediaList.setHasFixedSize(true);
        // Span count 2 lays the saved images out two per row.
        mGridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        mRecyclerViewMediaList.setLayoutManager(mGridLayoutManager);
        // Keeps up to 20 off-screen item views before they go to the shared recycled pool.
        mRecyclerViewMediaList.setItemViewCacheSize(20);
        mRecyclerViewMediaList.setDrawingCacheEnabled(true);
        mRecyclerViewMediaList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        mRecyclerViewMediaList.setNestedScrollingEnabled(false);
        // getFromSdcard clears and fills the paths field directly. The argument passed here is that
        // same field.
        getFromSdcard(paths);
    }

    public void getFromSdcard(ArrayList<String> list) {
        // Clearing first means a repeated call does not add the same entries twice.
        paths.clear();
        File file = new File(Environment.getExternalStorageDirectory() + SAVE_FOLDER);
        // A folder that is just being created has no entries, so the method ends without setting
        // an adapter or showing a toast.
        if (!file.exists()) {
            file.mkdirs();
        } else if (file.isDirectory()) {
            // Every entry is listed as returned, in no fixed order. Subfolders are included as
            // paths too.
            // listFiles gives null when the folder cannot be read; that shows as no files.
            listFile = file.listFiles();
            for (int i = 0; listFile != null && i < listFile.length; i++) {
                paths.add(listFile[i].getAbsolutePath());
            }
            // The adapter is set only when at least one entry was found.
            if (paths.size() != 0 && paths != null) {
                RecyclerView.Adapter recyclerViewMediaAdapter = new AdapterRecycler(this, paths);
                mRecyclerViewMediaList.setAdapter(recyclerViewMediaAdapter);
            } else {
                Toast.makeText(Save.this, "No Files Found", Toast.LENGTH_SHORT).show();
            }

        } else {

            // Reached when the path exists but is not a directory.
            Toast.makeText(this, "No Files Found", Toast.LENGTH_SHORT).show();
        }
    }
}
