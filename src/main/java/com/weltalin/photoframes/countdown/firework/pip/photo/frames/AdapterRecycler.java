/*
 * Shows image files, given as path strings, as rows of a RecyclerView and opens a tapped image in
 * another app. The constructor keeps the caller's list rather than copying it, so the item count
 * and each bind read whatever that list holds at the time. Each bind decodes its file into the
 * row's ImageView and adds a click listener, which builds a content URI through the app's
 * FileProvider and offers a chooser to view the file.
 */
package com.weltalin.photoframes.countdown.firework.pip.photo.frames;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

public class AdapterRecycler extends RecyclerView.Adapter<AdapterRecycler.ViewHolder> {
    Context context;
    /**
     * This is the caller's list object; getItemCount and onBindViewHolder both index into it.
     */
    private ArrayList<String> paths;
    LayoutInflater inflater;

    public AdapterRecycler(Context context, ArrayList<String> list) {
        this.context = context;
        this.paths = list;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Each onCreateViewHolder call overwrites this, so it only refers to the most recently
     * inflated row.
     */
    View view;
    @Override
    @NonNull
    public AdapterRecycler.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        view = inflater.inflate(R.layout.activity_recycler_view_media_adapter, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // The file is decoded at full size on every bind. decodeFile returns null when a file
        // cannot be decoded, and the ImageView is then left empty.
        final Bitmap myBitmap = BitmapFactory.decodeFile(paths.get(position));
        holder.imageViewImageMedia.setImageBitmap(myBitmap);

        holder.imageViewImageMedia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured when this row was bound.
                openFile(new File(paths.get(position)));
            }
        });
    }

    @Override
    public int getItemCount() {
        return paths.size();

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageViewImageMedia;
        Button Scan;
        TextView snck;



        public ViewHolder(View itemView) {
            super(itemView);

            imageViewImageMedia = itemView.findViewById(R.id.imageViewImageMedia);

               }
    }


    public void openFile(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String mimeType = MimeTypes.getMimeType(file.getName());

        // Share the file through the app's FileProvider with a read grant
        Uri fileUri = FileProvider.getUriForFile(context,
                "com.weltalin.photoframes.countdown.firework.pip.photo.frames.provider", file);
        intent.setDataAndType(fileUri, mimeType);
        // The read grant lets the chosen app open the content URI. If starting the chooser throws,
        // the exception is caught and nothing is shown.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(Intent.createChooser(intent, "Open file"));
        } catch (Exception e) {

        }

    }

}
