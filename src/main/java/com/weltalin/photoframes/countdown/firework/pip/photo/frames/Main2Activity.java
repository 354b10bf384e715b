/*
 * Home screen that sends the user to an editor screen after an image is picked. Six tiles each
 * start the system image picker with their own request code. The saved tile opens the Save list
 * directly. onActivityResult switches on the request code, decodes the chosen image, puts it in
 * Constant.bitmap and then starts the matching editor, which reads that static field. For a
 * collage, the picked URIs go through addToCollage one at a time. It looks up each image's
 * MediaStore row before adding its bitmap to a fresh list, which is shared as
 * Constant.collageBitmaps.
 */
package com.weltalin.photoframes.countdown.firework.pip.photo.frames;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Main2Activity extends AppCompatActivity implements View.OnClickListener {

    /**
     * onActivityResult tells the tiles apart only by these codes, so each value must be distinct.
     */
    private static final int PICK_FRAMES = 1;
    private static final int PICK_CHRISTMAS = 2;
    private static final int PICK_NEW_YEAR = 3;
    private static final int PICK_COLLAGE = 4;
    private static final int PICK_ALPHABETS = 5;
    private static final int PICK_COVERS = 6;

    ImageView alphabets;
    ImageView christmas;
    ImageView covers;
    ImageView newYear;
    ImageView collage;
    ImageView saved;
    ImageView simpleFrames;
    private String imagePath;
    /**
     * A new list is assigned on each collage result. It is the same object as
     * Constant.collageBitmaps.
     */
    private List<Bitmap> collageBitmaps;

    /**
     * The last single image decoded by onActivityResult. It is also published through
     * Constant.bitmap.
     */
    Bitmap bitmap;
    Bitmap decoded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);

        simpleFrames = findViewById(R.id.simpleframes);
        simpleFrames.setOnClickListener(this);
        christmas = findViewById(R.id.blurframe);
        christmas.setOnClickListener(this);
        newYear = findViewById(R.id.wishingcards);
        newYear.setOnClickListener(this);
        collage = findViewById(R.id.collage);
        collage.setOnClickListener(this);
        alphabets = findViewById(R.id.alphabets);
        alphabets.setOnClickListener(this);
        covers = findViewById(R.id.covers);
        covers.setOnClickListener(this);
        saved = findViewById(R.id.saved);
        // The saved tile has its own listener and opens Save without a picker, so the shared
        // onClick switch has no case for it.
        saved.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Main2Activity.this, Save.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.simpleframes:
                Intent getImage = new Intent();
                getImage.setType("image/*");
                getImage.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(getImage, "Select Picture"), PICK_FRAMES);
                break;
            case R.id.blurframe:
                Intent getImage1 = new Intent();
                getImage1.setType("image/*");
                getImage1.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(getImage1, "Select Picture"), PICK_CHRISTMAS);

                break;
            case R.id.wishingcards:
                Intent getImage2 = new Intent();
                getImage2.setType("image/*");
                getImage2.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(getImage2, "Select Picture"), PICK_NEW_YEAR);
                break;
            case R.id.collage:
                Intent getImage3 = new Intent();
                getImage3.setType("image/*");
                getImage3.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                getImage3.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(getImage3, "Select Picture"), PICK_COLLAGE);
                // startActivityForResult returns without waiting for the pick, so this hint
                // appears while the picker is opening.
                Toast.makeText(Main2Activity.this,"Press&hold images to select!!",Toast.LENGTH_LONG).show();
                break;
            case R.id.alphabets:
                Intent getImage4 = new Intent();
                getImage4.setType("image/*");
                getImage4.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                getImage4.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(getImage4, "Select Picture"), PICK_ALPHABETS);
                break;
            case R.id.covers:
                Intent getImage5 = new Intent();
                getImage5.setType("image/*");
                getImage5.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                getImage5.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(getImage5, "Select Picture"), PICK_COVERS);
                break;
            }
        }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed picks fall through here with no action, so the Constant fields keep
        // whatever an earlier pick left in them.
        if (resultCode == RESULT_OK){
            switch (requestCode){
                case PICK_FRAMES:

                    // A single-pick result carries its image in getData.
                    Uri uri = data.getData();
                    try {
                        // Constant.bitmap is set before startActivity so that the editor can read
                        // it when it is created. If decoding throws IOException, the stack trace
                        // is printed and no editor is started.
                        bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
                        Constant.bitmap=bitmap;
                        Intent intent = new Intent(this,Image_picker.class);
                        startActivity(intent);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    break;
                case PICK_CHRISTMAS:

                    // Same path as the frames case, but the image goes to the ChrismisFrames
                    // editor.
                    Uri uri1 = data.getData();
                    try {
                        bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri1);
                        Constant.bitmap=bitmap;
                        Intent intent = new Intent(this,ChrismisFrames.class);
                        startActivity(intent);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                case PICK_NEW_YEAR:

                    // Same path again, ending in the NewYearFrames editor.
                    Uri uri2 = data.getData();
                    try {
                        bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri2);
                        Constant.bitmap=bitmap;
                        Intent intent = new Intent(this,NewYearFrames.class);
                        startActivity(intent);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;

                case PICK_COLLAGE:
                    // A new list is created for each collage pick, and addToCollage appends to
                    // it, so it must exist before the loop.
                    collageBitmaps = new ArrayList<>();
                    Constant.collageBitmaps = collageBitmaps;
                    // ClipData is present when the user picked several images. Its items are added
                    // in the order the picker returned them.
                    if (data.getClipData()!= null) {

                        int count = data.getClipData().getItemCount();
                        for(int i = 0; i < count; i++) {
                            Uri imageUri = data.getClipData().getItemAt(i).getUri();
                            addToCollage(imageUri);
                        }

                    } else if(data.getData()!= null){
                        // in case of only a single image will be copied.
                        Uri imgUri = data.getData();
                        addToCollage(imgUri);
                    }

                    // Collage is started even when nothing was added. Constant.collageBitmaps is then
                    // the new empty list, not the previous collage's.
                    Intent intent2 = new Intent(this,Collage.class);
                    startActivity(intent2);
                    break;
                case PICK_ALPHABETS:

                    // For alphabets only one image is read, even though the picker allowed
                    // several: the single data URI, or else the first of the ClipData.
                    Uri uri3 = data.getData() != null ? data.getData() : data.getClipData().getItemAt(0).getUri();
                    try {
                        bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri3);
                        Constant.bitmap=bitmap;
                        Intent intent3 = new Intent(this,Alphabets.class);
                        startActivity(intent3);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;

                case PICK_COVERS:

                    // Same single-image choice as in the alphabets case: the data URI first,
                    // otherwise the first ClipData item. The result goes to the Covers editor.
                    Uri uri4 = data.getData() != null ? data.getData() : data.getClipData().getItemAt(0).getUri();
                    try {
                        bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri4);
                        Constant.bitmap=bitmap;
                        Intent intent4 = new Intent(this,Covers.class);
                        startActivity(intent4);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;

            }

        }
    }

    /**
     * Takes the text after the last colon in the URI path as a MediaStore image ID. For example,
     * the path "/document/image:42" splits into "/document/image" and "42", which gives the ID
     * "42". With no colon in the path, the whole path is used as the ID.
     */
    public void addToCollage(Uri uri) {
        File file = new File(uri.getPath());
        String[] filePath = file.getPath().split(":");
        String image_id = filePath[filePath.length - 1];

        // A null projection returns every column. The ID is passed as a selection argument rather
        // than joined into the query string.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Images.Media._ID + " = ? ", new String[]{image_id}, null);
        if (cursor != null) {
            try {
                // If no row matches, the method returns and nothing is added. The finally block
                // still closes the cursor.
                if (!cursor.moveToFirst()) {
                    return;
                }
                // The DATA column holds the row's file path. It is stored in imagePath, while the
                // bitmap itself is read through the URI.
                imagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                try {
                    // The bitmap is appended only when the query found the image, so an image
                    // whose query returns null or no row is dropped from the collage.
                    collageBitmaps.add(MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The shared reference is reassigned after each add, so Constant.collageBitmaps
                // always points at the list being filled.
                Constant.collageBitmaps = collageBitmaps;
            } finally {
                // Runs on every exit from the try, including the early return above.
                cursor.close();
            }
        }
    }
}
