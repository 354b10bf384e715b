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

/**
 * Lists every file in the app's save folder in a two-column grid.
 */
public class Save extends AppCompatActivity {
    private RecyclerView mRecyclerViewMediaList;
    private GridLayoutManager mLinearLayoutManager;
    File[]listFile;

    private static final String WHATSAPP_STATUSES_LOCATION = "/Christmas Photo Frames";
    private ArrayList<String> List = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save);

        mRecyclerViewMediaList = findViewById(R.id.recyclerViewMedia);
        mRecyclerViewMediaList.setHasFixedSize(true);
        mLinearLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        mRecyclerViewMediaList.setLayoutManager(mLinearLayoutManager);
        mRecyclerViewMediaList.setItemViewCacheSize(20);
        mRecyclerViewMediaList.setDrawingCacheEnabled(true);
        mRecyclerViewMediaList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        mRecyclerViewMediaList.setNestedScrollingEnabled(false);
        // getFromSdcard clears and fills the List field directly. The argument passed here is that
        // same field.
        getFromSdcard(List);
    }

    public void getFromSdcard(ArrayList<String> list) {
        List.clear();
        File file = new File(Environment.getExternalStorageDirectory() + WHATSAPP_STATUSES_LOCATION);
        // On the first visit the folder is created and nothing is shown, not even the toast.
        if (!file.exists()) {
            file.mkdirs();
        } else if (file.isDirectory()) {
            // Every entry is listed as returned, in no fixed order. Subfolders are included as
            // paths too.
            // listFiles gives null when the folder cannot be read; that shows as no files.
            listFile = file.listFiles();
            for (int i = 0; listFile != null && i < listFile.length; i++) {
                List.add(listFile[i].getAbsolutePath());
            }
            // An empty folder shows a toast and sets no adapter.
            if (List.size() != 0 && List != null) {
                RecyclerView.Adapter recyclerViewMediaAdapter = new AdapterRecycler(this, List);
                mRecyclerViewMediaList.setAdapter(recyclerViewMediaAdapter);
            } else {
                Toast.makeText(Save.this, "No Files Found", Toast.LENGTH_SHORT).show();
            }

        } else {

            Toast.makeText(this, "No Files Found", Toast.LENGTH_SHORT).show();
        }
    }
}
