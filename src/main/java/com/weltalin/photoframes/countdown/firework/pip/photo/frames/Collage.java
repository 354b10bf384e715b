/*
 * Runs a collage editing screen. It puts a shared list of pictures into a collage view and lets
 * the user change the background texture, apply one image filter to every picture, and blur a
 * snapshot of the collage into an overlay. The user can also place text and image stickers and
 * save the edited area as a JPEG in external storage. The behaviour lives in click listeners that
 * initViews attaches, and most toolbar handlers show one tool strip and hide the others by
 * toggling visibility. Each filter reads from the pictures list rather than from the last filtered
 * result, shows the shared progress dialog, and starts a short AsyncTask that dismisses it. Saving
 * captures editorView, so text and image stickers added to it become part of the file.
 */
package com.weltalin.photoframes.countdown.firework.pip.photo.frames;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.commit451.nativestackblur.NativeStackBlur;
import com.telvifen.collage.CollageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.alhazmy13.imagefilter.ImageFilter;

/**
 * Activity for the collage screen. It is its own listener for the save, camera and gallery buttons
 * through the onClick switch below, and every other button gets an anonymous listener in
 * initViews.
 */
public class Collage extends AppCompatActivity implements View.OnClickListener {
    /**
     * Background buttons. Each click in initViews sets one texture drawable as the collage
     * background, and the most recent click decides what the collage shows.
     */
    ImageView frame6,frame7,frame8,frame9,frame10,frame11,frame12,frame13;
    /**
     * After onCreate, both names hold the same list object, taken from Constant.collageBitmaps.
     */
    List<Bitmap> collageBitmaps,pictures;
    /**
     * Request codes passed to startActivityForResult. onActivityResult tells the gallery and
     * camera results apart by them, so the two values must stay different.
     */
    private static final int PICK_REQUEST=1;
    private static final int CAMERA_REQUEST=2;
    /**
     * Toolbar buttons. A tool and its "selected" twin swap visibility to mark which strip is open.
     * The filter buttons pass one ImageFilter.Filter each to filterCollage. Each emoji and sticker
     * button adds a new StickerImageView, and text1 to text9 recolour the latest text sticker.
     */
    ImageView blockFilter,selectFilter,softGlowFilter,oilFilter,neonFilter,pixelateFilter,tvFilter,invertFilter,noFilter,smile,heartface,laugh,showEdit,showEmoji,done,cancel,save,stickerselected,showtextEditorselected,
            selectframeselected,selectfilterselected,showEmojiselected,heart,box,blurButton,emoji4,emoji5,emoji6,emoji7,emoji8,emoji9,emoji10,emoji11,emoji12,emoji13,emoji14,emoji15,
            sticker,sticker1,sticker2,sticker3,sticker4,sticker5,sticker6,sticker7,sticker8,sticker9,sticker10,sticker11,sticker12,sticker13,sticker14,tower, editagain,donetxt,blurdone,
    sticker15,sticker16,sticker17,sticker18,sticker19,sticker20,text1,text2,text3,text4,text5,text6,text7,text8,text9,editagainemoji, donetxtemoji;
    /**
     * selectcam and the gallery button start the camera and the picture chooser through onClick.
     * addframe puts back the default texture1 background.
     */
    private ImageView selectcam,addframe,frameOverlay;
    String fname;
    /**
     * Name of the last file written by save(), used in the toast that confirms the save.
     */
    String photoName;
    int sampleSizeCompress = 4;

    /**
     * Screen size in pixels, read from the display metrics in initViews.
     */
    private int mScreenHeight;
    private int mScreenWidth;
    private int mImageWidth ;
    private int mImageHeight;

    static final int NONE = 0;
    static final int DRAG = 1;
    static final int ZOOM = 2;
    int mode = NONE;

    PointF start = new PointF();
    PointF mid = new PointF();
    float oldDist = 1f;

    /**
     * Factor that initViews applies to matrix on both axes. At 0.5, a point at (200, 100) maps to
     * (100, 50).
     */
    private float mScaleFactor = .5f;
    private float mRotationDegree = 0.f;


    private float mFocusX = 0.f;
    private float mFocusY = 0.f;
    /**
     * matrix starts as identity and is scaled once in initViews.
     */
    Matrix matrix = new Matrix();
    Matrix savedMatrix = new Matrix();
    /**
     * Tool strips under the toolbar. The text, sticker, emoji and filter handlers show their own
     * strip and set the others to GONE.
     */
    HorizontalScrollView filterScroll,frameScroll,textColors,stickerScroll,emojiScroll;
    /**
     * Overlay that shows the blurred snapshot. It keeps the last blurred bitmap after the blur
     * panel closes.
     */
    private ImageView mask;
    ImageView emoji16, emoji17, emoji18, emoji19;
    Bitmap maskbitmap,maskimg;
    private ImageView noframe;
    /**
     * Shown by each filter button and closed by BackgroundJob.onPostExecute through cancel().
     */
    private ProgressDialog progressDialog;
    /**
     * Blur strength slider, set to the range 0 to 50 in initViews. Its progress is the second
     * argument to NativeStackBlur.process.
     */
    SeekBar intensity;

    ImageView sharpenFilter;
    private ImageView selectframe;
    /**
     * Newest text sticker. Each press of Done replaces it, and earlier stickers stay in editorView
     * but can no longer be reached through this field. The colour buttons act on whatever it
     * holds.
     */
    public StickerTextView stickerTextView;
    /**
     * Newest image sticker. Each emoji or sticker click replaces it, and the earlier ones stay in
     * editorView.
     */
    StickerImageView iv_sticker;
    /**
     * Input field whose text becomes a new text sticker when Done is pressed.
     */
    EditText write;
    /**
     * A click on this layout hides the move and resize controls of the current text sticker.
     */
    private ViewGroup rootLayout;
    ImageView hdrFilter,oldFilter,lomoFilter;


    Uri uri;

    public AutoResizeTextView tv_main;
    /**
     * Full-size bitmap decoded from the last gallery pick. Its scaled copy goes into bitmap.
     */
    Bitmap decoded;
    private ImageView gallery;
    /**
     * Image shown in view: the 450-pixel-wide copy of a gallery pick, or the camera's bitmap.
     * save() uses a local variable of the same name.
     */
    Bitmap bitmap;
    /**
     * Snapshot of the collage taken when the blur button is pressed. The seek bar blurs from it,
     * so each blur starts from the unblurred image.
     */
    Bitmap blurSource;
    LinearLayout blurPanel;
    Bitmap blur;
    Bitmap filteredBlurSource;
    /**
     * Collage view that draws the pictures, filtered or not, over the chosen background texture.
     */
    CollageView collage;
    ImageView red,green,purple;
    ImageView averageBlurFilter;
    /**
     * Area that save() captures through its drawing cache. Text and image stickers are added here,
     * which is why they show up in the saved file.
     */
    RelativeLayout editorView;
    /**
     * Panel that holds the text input and its Done and Cancel buttons.
     */
    private RelativeLayout textPanel;
    /**
     * Rows of edit-again and done buttons. The text tool and the emoji or sticker tools show one
     * row and hide the other.
     */
    LinearLayout texteditredo,showemojiredo;
    private int _xDelta;
    private int _yDelta;
    /**
     * ImageView that shows a picture from the gallery or the camera.
     */
    private ImageView view;
    ImageView grayFilter;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // super.onCreate has to run before setContentView and the view lookups that follow.
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById, including those in initViews, or every
        // lookup returns null.
        setContentView(R.layout.activity_collage);
        // Reads the static list as it stands at this moment. Whatever it holds now is what the
        // collage shows and what every filter later starts from.
        collageBitmaps = Constant.collageBitmaps;
        collage = findViewById(R.id.collage);
        view = findViewById(R.id.imageV);
        // texture1 is the starting background, the same one the addframe button puts back.
        collage.setBackground(getResources().getDrawable(R.drawable.texture1));
        // pictures becomes the same list object as Constant.collageBitmaps. Changes made through
        // either name are seen through both.
        pictures = collageBitmaps;
        collage.createCollageBitmaps(pictures);
        // This single progress dialog is shared by every filter button. Each filter opens it, and
        // BackgroundJob closes it.
        progressDialog = new ProgressDialog(this);
        // One message serves every filter, since all filter buttons share this dialog.
        progressDialog.setMessage("Applying...");
        // Runs after setContentView and after progressDialog exists, so every lookup finds its
        // view and no filter listener can see a null dialog.
        initViews();
        // save() enables the drawing cache again before it reads it, so the capture does not
        // depend on this call.
        editorView.setDrawingCacheEnabled(true);
    }





    /**
     * Shows every picture of the collage with the filter applied, handing the filtered pictures
     * to the collage at once. pictures itself stays unfiltered for noFilter.
     */
    private void filterCollage(ImageFilter.Filter filter) {
        // A new list is built so that pictures stays unchanged and the next filter, or noFilter,
        // starts again from it.
        List<Bitmap> filtered = new ArrayList<>();
        for (Bitmap picture : pictures) {
            // One output per input in the same order, so the picture in slot i is replaced by its
            // own filtered version. An empty pictures list passes an empty list to the collage.
            filtered.add(ImageFilter.applyFilter(picture, filter));
        }
        // The collage shows the filtered list from here on, until another filter or noFilter hands
        // it a new one.
        collage.createCollageBitmaps(filtered);
    }

    private void initViews() {


        rootLayout = findViewById(R.id.root_layout);
        textPanel = findViewById(R.id.img);
        // Fires textPanel's click handling once while the screen is being set up.
        textPanel.performClick();
        showEdit = findViewById(R.id.showtextEditor);

        write = findViewById(R.id.text);


        showEmoji = findViewById(R.id.showEmoji);

        done = findViewById(R.id.done);
        // Done turns the typed text into a new sticker and switches the screen from typing back to
        // the colour strip and the save button.
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textPanel.setVisibility(View.GONE);

                // A fresh StickerTextView is made on every Done, so pressing Done twice leaves two
                // text stickers in editorView.
                stickerTextView = new StickerTextView(getApplicationContext());
                // String.valueOf turns the Editable into plain text. An empty field gives a
                // sticker with empty text.
                stickerTextView.setText(String.valueOf(write.getText()));

                // Adding the sticker to editorView rather than rootLayout is what puts it into the
                // image that save() captures.
                editorView.addView(stickerTextView);
                // The controls start visible so the new sticker can be moved at once. donetxt,
                // rootLayout or the next showEdit hide them.
                stickerTextView.setControlItemsHidden(false);
                done.setVisibility(View.GONE);
                save.setVisibility(View.VISIBLE);
                textColors.setVisibility(View.VISIBLE);
                write.setVisibility(View.GONE);
            }});
        DisplayMetrics displaymetrics = new DisplayMetrics();
        // getMetrics fills displaymetrics in place. Its pixel sizes are copied into the two fields
        // below.
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        mScreenHeight = displaymetrics.heightPixels;
        mScreenWidth = displaymetrics.widthPixels;



        // postScale multiplies the identity matrix, so matrix now scales both axes by
        // mScaleFactor, 0.5.
        matrix.postScale(mScaleFactor, mScaleFactor);







        // Text colour buttons. Their listeners act on stickerTextView, so a text sticker has to
        // exist first.
        red = findViewById(R.id.red);
        green = findViewById(R.id.green);
        purple = findViewById(R.id.purple);


        selectcam = findViewById(R.id.cam);
        // The activity handles these clicks itself in onClick, which starts the camera or the
        // picture chooser.
        selectcam.setOnClickListener(this);
        gallery = findViewById(R.id.gallery);
        gallery.setOnClickListener(this);

        addframe = findViewById(R.id.frames);
        mask = findViewById(R.id.mask);
        hdrFilter = findViewById(R.id.greyfilter);
        grayFilter = findViewById(R.id.filter1);

        selectframe = findViewById(R.id.selectframe);
noframe = findViewById(R.id.noframe);
        frameOverlay = findViewById(R.id.frameadd);
        // Strip of filter buttons. selectFilter opens it.
        filterScroll = findViewById(R.id.filterscroll);
        softGlowFilter = findViewById(R.id.sepia1);
        oilFilter = findViewById(R.id.sepia2);
        neonFilter = findViewById(R.id.sepia3);
        pixelateFilter = findViewById(R.id.sepia4);

        selectFilter = findViewById(R.id.selectfilter);

        frameScroll = findViewById(R.id.framesscroll);
        textColors = findViewById(R.id.textClr);
        averageBlurFilter = findViewById(R.id.filtercont100);
        sharpenFilter = findViewById(R.id.offset32);
        tower = findViewById(R.id.towerframe);
        heart = findViewById(R.id.heart);
        box = findViewById(R.id.box);
        editorView = findViewById(R.id.saveEditor);

        tvFilter = findViewById(R.id.gausianbluer);
        invertFilter = findViewById(R.id.sharpen);

        smile = findViewById(R.id.smile);
        heartface = findViewById(R.id.heartem);
        laugh = findViewById(R.id.laugh);
        emojiScroll = findViewById(R.id.schrollemoji);
        donetxt = findViewById(R.id.donetxt);
        editagain = findViewById(R.id.editagain);

        blockFilter = findViewById(R.id.invert);
        noFilter = findViewById(R.id.nofilter);
        oldFilter = findViewById(R.id.doHighlight);
        lomoFilter = findViewById(R.id.doGamma);
        selectframeselected = findViewById(R.id.selectframeselected);
        selectfilterselected = findViewById(R.id.selectfilterselected);
        showtextEditorselected = findViewById(R.id.showtextEditorselected);
        showEmojiselected = findViewById(R.id.showEmojiselected);


        // Blur tools: the button takes a snapshot, the seek bar blurs it into mask, and blurdone
        // closes the panel.
        blurButton = findViewById(R.id.blurr);
intensity = findViewById(R.id.intensity);
        blurPanel = findViewById(R.id.blurinlayout);
        blurdone = findViewById(R.id.blurrdone);

        cancel = findViewById(R.id.cancel);
        frame6 = findViewById(R.id.frame6);
        frame7 = findViewById(R.id.frame7);
        frame8 = findViewById(R.id.frame8);
        frame9 = findViewById(R.id.frame9);
        frame10 = findViewById(R.id.frame10);
        frame11 = findViewById(R.id.frame11);
        frame12 = findViewById(R.id.frame12);
        frame13 = findViewById(R.id.frame13);

        emoji4 = findViewById(R.id.emoji4);
        emoji5 = findViewById(R.id.emoji5);
        emoji6 = findViewById(R.id.emoji6);
        emoji7 = findViewById(R.id.emoji7);
        emoji8 = findViewById(R.id.emoji8);
        emoji9 = findViewById(R.id.emoji9);
        emoji10 = findViewById(R.id.emoji10);
        emoji11 = findViewById(R.id.emoji11);
        emoji12 = findViewById(R.id.emoji12);
        emoji13= findViewById(R.id.emoji13);
        emoji14 = findViewById(R.id.emoji14);
        emoji15 = findViewById(R.id.emoji15);
        emoji16 = findViewById(R.id.emoji16);
        emoji17 = findViewById(R.id.emoji17);
        emoji18 = findViewById(R.id.emoji18);
        emoji19 = findViewById(R.id.emoji19);



        sticker = findViewById(R.id.sticker);
        sticker1 = findViewById(R.id.sticker1);
        sticker2 = findViewById(R.id.sticker2);
        sticker3 = findViewById(R.id.sticker3);
        sticker4 = findViewById(R.id.sticker4);
        sticker5 = findViewById(R.id.sticker5);
        sticker6 = findViewById(R.id.sticker6);
        sticker7 = findViewById(R.id.sticker7);
        sticker8 = findViewById(R.id.sticker8);
        sticker9 = findViewById(R.id.sticker9);
        sticker10 = findViewById(R.id.sticker10);
        sticker11 = findViewById(R.id.sticker11);
        sticker12 = findViewById(R.id.sticker12);
        sticker13= findViewById(R.id.sticker13);
        sticker14 = findViewById(R.id.sticker14);
        sticker15 = findViewById(R.id.sticker15);
        sticker16 = findViewById(R.id.sticker16);
        sticker17 = findViewById(R.id.sticker17);
        sticker18 = findViewById(R.id.sticker18);
        sticker19 = findViewById(R.id.sticker19);
        sticker20 = findViewById(R.id.sticker20);
        stickerselected = findViewById(R.id.stickerselected);
        stickerScroll = findViewById(R.id.stickerschroll);


        text1 = findViewById(R.id.text1);
        text2 = findViewById(R.id.text2);
        text3 = findViewById(R.id.text3);
        text4 = findViewById(R.id.text4);
        text5 = findViewById(R.id.text5);
        text6 = findViewById(R.id.text6);
        text7 = findViewById(R.id.text7);
        text8 = findViewById(R.id.text8);
        text9 = findViewById(R.id.text9);
        texteditredo = findViewById(R.id.texteditredo);
        showemojiredo = findViewById(R.id.showemojiredo);
        editagainemoji = findViewById(R.id.editagainemoji);
        donetxtemoji = findViewById(R.id.donetxtemoji);



        save = findViewById(R.id.save);
        // save goes to the activity's onClick, which writes the file and closes the screen if the
        // write works.
        save.setOnClickListener(this);
        blurButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the blur panel on a copy of the collage as it is drawn now. Blur Done
                // closes it again, and the last blurred image stays in mask.
                blurSource = Bitmap.createBitmap(collage.getWidth(), collage.getHeight(), Bitmap.Config.ARGB_8888);
                // Drawing into a Canvas over blurSource copies the collage as it looks now, with
                // its background texture and current filter. Later filter changes do not update
                // the snapshot.
                collage.draw(new Canvas(blurSource));
                // The panel stays open until blurdone hides it.
                blurPanel.setVisibility(View.VISIBLE);
            }
        });

        // Maximum 50, so progress ranges from 0 to 50.
        intensity.setMax(50);
        // The listener is attached after this call, so setting the start value of 10 does not blur
        // anything. The first blur comes when the user moves the slider.
        intensity.setProgress(10);






        // Every change blurs the untouched source again, so moving the slider from 30 back to 10
        // gives a lighter blur instead of adding more blur. The blur button has to be pressed
        // first so that blurSource holds a snapshot.
        intensity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // filteredBlurSource is used when it has been set, otherwise blurSource.
                if(filteredBlurSource == null){
                    // intensity.getProgress() gives the same value as progress here. The result
                    // replaces whatever mask showed before.
                    mask.setImageBitmap(NativeStackBlur.process(blurSource, intensity.getProgress()));
                }
                else {
                    mask.setImageBitmap(NativeStackBlur.process(filteredBlurSource, intensity.getProgress()));
                }


            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        blurdone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the panel is hidden. mask keeps the last blurred bitmap.
                blurPanel.setVisibility(View.GONE);
            }
        });

        selectframe = findViewById(R.id.selectframe);
        // Shows the background strip and its highlighted icon. The other strips keep their current
        // visibility.
        selectframe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectframeselected.setVisibility(View.VISIBLE);

                frameScroll.setVisibility(View.VISIBLE);


            }
        });


        // Opens the text tool. It shows the input panel and Done, hides every strip and the save
        // button, and marks the text icon as selected.
        showEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectfilterselected.setVisibility(View.GONE);
                showtextEditorselected.setVisibility(View.VISIBLE);
                showEdit.setVisibility(View.VISIBLE);
                texteditredo.setVisibility(View.VISIBLE);
                showemojiredo.setVisibility(View.GONE);
                selectframeselected.setVisibility(View.GONE);
                // This call follows the VISIBLE one above for the same view, so showEdit ends up
                // hidden while its selected twin shows.
                showEdit.setVisibility(View.GONE);
                selectFilter.setVisibility(View.VISIBLE);
                showEmojiselected.setVisibility(View.GONE);
                showEmoji.setVisibility(View.VISIBLE);
               write.setVisibility(View.VISIBLE);
                textPanel.setVisibility(View.VISIBLE);
                done.setVisibility(View.VISIBLE);
                textColors.setVisibility(View.GONE);
               // save is hidden while typing and comes back with Done or Cancel.
               save.setVisibility(View.GONE);
                frameScroll.setVisibility(View.GONE);
                filterScroll.setVisibility(View.GONE);
                emojiScroll.setVisibility(View.GONE);
                stickerScroll.setVisibility(View.GONE);
                stickerselected.setVisibility(View.GONE);
                sticker.setVisibility(View.VISIBLE);
                selectframe.setVisibility(View.VISIBLE);

            }
        });
        // The selected text icon reopens the text tool with the same visibility steps as showEdit,
        // so a second tap brings back an input panel that was closed.
        showtextEditorselected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectfilterselected.setVisibility(View.GONE);
                showtextEditorselected.setVisibility(View.VISIBLE);
                showEdit.setVisibility(View.VISIBLE);
                texteditredo.setVisibility(View.VISIBLE);
                showemojiredo.setVisibility(View.GONE);
                showEdit.setVisibility(View.GONE);
                selectFilter.setVisibility(View.VISIBLE);
                showEmojiselected.setVisibility(View.GONE);
                showEmoji.setVisibility(View.VISIBLE);
                write.setVisibility(View.VISIBLE);
                selectframeselected.setVisibility(View.GONE);
                selectframe.setVisibility(View.VISIBLE);
                textPanel.setVisibility(View.VISIBLE);
                done.setVisibility(View.VISIBLE);
                textColors.setVisibility(View.GONE);
                save.setVisibility(View.GONE);
                frameScroll.setVisibility(View.GONE);
                filterScroll.setVisibility(View.GONE);
                emojiScroll.setVisibility(View.GONE);
                stickerScroll.setVisibility(View.GONE);
                stickerselected.setVisibility(View.GONE);
                sticker.setVisibility(View.VISIBLE);

            }
        });

        // Cancel closes the input panel and brings back save without making a sticker. The typed
        // text stays in write for the next time.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textPanel.setVisibility(View.GONE);
               save.setVisibility(View.VISIBLE);

            }
        });


        // Opens the sticker strip. It shows the emoji and sticker done and edit row, hides the
        // other strips, the text panel and save, and swaps the sticker icon for its selected twin.
        sticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                stickerselected.setVisibility(View.VISIBLE);
                sticker.setVisibility(View.GONE);
                stickerScroll.setVisibility(View.VISIBLE);
                selectFilter.setVisibility(View.VISIBLE);
                showEmoji.setVisibility(View.VISIBLE);
                showEdit.setVisibility(View.VISIBLE);
                showEmojiselected.setVisibility(View.GONE);
                showtextEditorselected.setVisibility(View.GONE);
                selectfilterselected.setVisibility(View.GONE);
                frameScroll.setVisibility(View.GONE);
                filterScroll.setVisibility(View.GONE);
                emojiScroll.setVisibility(View.GONE);
                textColors.setVisibility(View.GONE);
                showemojiredo.setVisibility(View.VISIBLE);
                textPanel.setVisibility(View.GONE);
                save.setVisibility(View.GONE);
        selectframeselected.setVisibility(View.GONE);
        selectframe.setVisibility(View.VISIBLE);


            }
        });



        // Each background button below replaces the collage background with one texture drawable.
        // Pictures, filters and stickers are left as they are.
        addframe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collage.setBackground(getResources().getDrawable(R.drawable.texture1));
            }
        });

        tower.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                collage.setBackground(getResources().getDrawable(R.drawable.texture2));
            }
        });
        heart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                collage.setBackground(getResources().getDrawable(R.drawable.texture3));
            }
        });

        box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                collage.setBackground(getResources().getDrawable(R.drawable.texture5));
            }
        });

        frame6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                collage.setBackground(getResources().getDrawable(R.drawable.texture6));
            }
        });


        frame7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                collage.setBackground(getResources().getDrawable(R.drawable.texture7));
            }
        });


        frame8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                collage.setBackground(getResources().getDrawable(R.drawable.texture8));

            }
        });
        frame9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                collage.setBackground(getResources().getDrawable(R.drawable.texture9));

            }
        });
        frame10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                collage.setBackground(getResources().getDrawable(R.drawable.texture10));

            }
        });

        frame11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                collage.setBackground(getResources().getDrawable(R.drawable.texture11));
            }
        });



        frame12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                collage.setBackground(getResources().getDrawable(R.drawable.texture12));
            }
        });
        frame13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The last button sets texture4, which no other button uses.
                collage.setBackground(getResources().getDrawable(R.drawable.texture4));
            }
        });




        // Opens the filter strip. It hides the text and emoji rows, the other strips and the text
        // panel, and swaps the filter icon for its selected twin.
        selectFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                texteditredo.setVisibility(View.GONE);
                showemojiredo.setVisibility(View.GONE);
                showEmojiselected.setVisibility(View.GONE);
                showEmoji.setVisibility(View.VISIBLE);
                showtextEditorselected.setVisibility(View.GONE);
                showtextEditorselected.setVisibility(View.GONE);
                showEdit.setVisibility(View.VISIBLE);
                showtextEditorselected.setVisibility(View.GONE);
                showEdit.setVisibility(View.VISIBLE);

                selectfilterselected.setVisibility(View.VISIBLE);

                selectFilter.setVisibility(View.GONE);
                filterScroll.setVisibility(View.VISIBLE);
                frameScroll.setVisibility(View.GONE);
                textColors.setVisibility(View.GONE);
                emojiScroll.setVisibility(View.GONE);
                stickerScroll.setVisibility(View.GONE);
                stickerselected.setVisibility(View.GONE);
                sticker.setVisibility(View.VISIBLE);
                textPanel.setVisibility(View.GONE);



            }
        });


        // The filter buttons below all follow these three steps: show the dialog, rebuild the
        // collage through filterCollage, and start a BackgroundJob to close the dialog.
        grayFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The filter work in these handlers runs on the UI thread before the job starts.
                // The dialog opened here is closed later by BackgroundJob's timer.
                progressDialog.show();
                // Every picture is filtered before this handler returns, so the time the filter
                // takes adds to the delay before the dialog can close.
                filterCollage(ImageFilter.Filter.GRAY);

                new BackgroundJob().execute();            }
        });

        // HDR is applied to each picture separately, with no blending between the pictures of the
        // collage.
        hdrFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.show();
                filterCollage(ImageFilter.Filter.HDR);
                new BackgroundJob().execute();            }
        });

        averageBlurFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.show();

                filterCollage(ImageFilter.Filter.AVERAGE_BLUR);

                new BackgroundJob().execute();            }
        });

        sharpenFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                progressDialog.show();
                filterCollage(ImageFilter.Filter.SHARPEN);
                new BackgroundJob().execute();            }
        });

        softGlowFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.show();
                filterCollage(ImageFilter.Filter.SOFT_GLOW);
                new BackgroundJob().execute();            }
        });

        oilFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.show();
                filterCollage(ImageFilter.Filter.OIL);
                new BackgroundJob().execute();               }
        });
        neonFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.show();
                filterCollage(ImageFilter.Filter.NEON);
                new BackgroundJob().execute();  }
        });
        pixelateFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.show();
                filterCollage(ImageFilter.Filter.PIXELATE);
                new BackgroundJob().execute();
            }
        });

        tvFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.show();
                filterCollage(ImageFilter.Filter.TV);
                new BackgroundJob().execute();            }
        });



        invertFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.show();
                filterCollage(ImageFilter.Filter.INVERT);
                new BackgroundJob().execute();            }
        });

        blockFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.show();
                filterCollage(ImageFilter.Filter.BLOCK);
                new BackgroundJob().execute();            }
        });
        // Clears any filter. The dialog and timer run anyway, so the screen responds the same way
        // as it does for a filter.
        noFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.show();
                // Passes pictures back to the collage unchanged, the same list that onCreate
                // loaded.
                collage.createCollageBitmaps(pictures);
                new BackgroundJob().execute();            }
        });

        oldFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.show();
                filterCollage(ImageFilter.Filter.OLD);
                new BackgroundJob().execute();            }
        });

        lomoFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.show();
                filterCollage(ImageFilter.Filter.LOMO);
                new BackgroundJob().execute();            }
        });

        // A tap outside the edit area hides the text sticker's controls. Image sticker controls
        // are left as they are.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (stickerTextView != null) {
                    stickerTextView.setControlItemsHidden(true);
                }
            }
        });



        // Hides the controls of the newest text sticker if one exists. Only when none exists yet
        // does it hide the newest image sticker's controls instead.
        donetxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stickerTextView != null) {
                    stickerTextView.setControlItemsHidden(true);
                }
                else if (iv_sticker != null) {
                    iv_sticker.setControlItemsHidden(true);
                }
            }
        });

        // Shows the text sticker's controls again so it can be moved or resized. Without a text
        // sticker it does nothing.
        editagain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stickerTextView != null) {
                    stickerTextView.setControlItemsHidden(false);
                }
            }
        });
        // Shows the image sticker's controls again and hides save until donetxtemoji, so the
        // capture is not taken while the controls show.
        editagainemoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(iv_sticker != null){
                    iv_sticker.setControlItemsHidden(false);
                }
                save.setVisibility(View.GONE);
            }
        });

        // Hides the newest image sticker's controls and brings back save, so the next capture
        // shows the sticker without its controls.
        donetxtemoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(iv_sticker != null){
                    iv_sticker.setControlItemsHidden(true);
                }
                save.setVisibility(View.VISIBLE);
            }
        });




        // Opens the emoji strip. It shows the emoji row, hides the text row, the other strips, the
        // text panel and save, and swaps the emoji icon for its selected twin.
        showEmoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showemojiredo.setVisibility(View.VISIBLE);
                texteditredo.setVisibility(View.GONE);
                showEmojiselected.setVisibility(View.VISIBLE);
                showtextEditorselected.setVisibility(View.GONE);
                showEdit.setVisibility(View.VISIBLE);
                selectfilterselected.setVisibility(View.GONE);
                selectFilter.setVisibility(View.VISIBLE);
                showEmoji.setVisibility(View.GONE);
                emojiScroll.setVisibility(View.VISIBLE);
                frameScroll.setVisibility(View.GONE);
                filterScroll.setVisibility(View.GONE);
                textColors.setVisibility(View.GONE);
                stickerScroll.setVisibility(View.GONE);
                stickerselected.setVisibility(View.GONE);
                sticker.setVisibility(View.VISIBLE);
                textPanel.setVisibility(View.GONE);
                save.setVisibility(View.GONE);
                selectframeselected.setVisibility(View.GONE);
                selectframe.setVisibility(View.VISIBLE);

                selectframe.setVisibility(View.VISIBLE);


            }
        });




        // Colour buttons recolour only the newest text sticker, through its inner
        // AutoResizeTextView. Earlier stickers keep their colours, and Done has to have made a
        // sticker first.
        red.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // getMainView returns the text view inside the sticker, so the colour applies to
                // the text and not to the sticker's frame or controls.
                AutoResizeTextView autoResizeTextView = stickerTextView.getMainView();

                autoResizeTextView.setTextColor(getResources().getColor(R.color.Redtxt));
            }
        });

        green.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoResizeTextView autoResizeTextView = stickerTextView.getMainView();

                autoResizeTextView.setTextColor(getResources().getColor(R.color.Greentxt));

            }
        });

        purple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoResizeTextView autoResizeTextView = stickerTextView.getMainView();

                autoResizeTextView.setTextColor(getResources().getColor(R.color.purpletxt));
            }
        });

        // text1 to text9 work like red, green and purple, each with its own colour resource.
        text1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                AutoResizeTextView autoResizeTextView = stickerTextView.getMainView();

                autoResizeTextView.setTextColor(getResources().getColor(R.color.text1));
            }
        });

        text2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoResizeTextView autoResizeTextView = stickerTextView.getMainView();

                autoResizeTextView.setTextColor(getResources().getColor(R.color.text2));
            }
        });
        text3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoResizeTextView autoResizeTextView = stickerTextView.getMainView();

                autoResizeTextView.setTextColor(getResources().getColor(R.color.text3));
            }
        });
        text4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoResizeTextView autoResizeTextView = stickerTextView.getMainView();

                autoResizeTextView.setTextColor(getResources().getColor(R.color.text4));
            }
        });
        text5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoResizeTextView autoResizeTextView = stickerTextView.getMainView();

                autoResizeTextView.setTextColor(getResources().getColor(R.color.text5));
            }
        });
        text6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoResizeTextView autoResizeTextView = stickerTextView.getMainView();

                autoResizeTextView.setTextColor(getResources().getColor(R.color.text6));
            }
        });
        text7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoResizeTextView autoResizeTextView = stickerTextView.getMainView();
                autoResizeTextView.setTextColor(getResources().getColor(R.color.text7));
            }
        });
        text8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoResizeTextView autoResizeTextView = stickerTextView.getMainView();

                autoResizeTextView.setTextColor(getResources().getColor(R.color.text8));
            }
        });
        text9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoResizeTextView autoResizeTextView = stickerTextView.getMainView();

                autoResizeTextView.setTextColor(getResources().getColor(R.color.text9));
            }
        });

        // Each emoji click adds a new image sticker to editorView and points iv_sticker at it.
        // Tapping the same emoji twice gives two separate stickers.
        smile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getApplicationContext is used as the sticker's context. The sticker is drawn
                // inside this activity's editorView.
                iv_sticker = new StickerImageView(getApplicationContext());
                iv_sticker.setImageResource(R.drawable.emoji1);
                editorView.addView(iv_sticker);

            }
        });

        heartface.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_sticker = new StickerImageView(getApplicationContext());
                iv_sticker.setImageResource(R.drawable.emoji2);
                editorView.addView(iv_sticker);
            }
        });

        laugh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_sticker = new StickerImageView(getApplicationContext());
                iv_sticker.setImageResource(R.drawable.emoji3);
                editorView.addView(iv_sticker);
            }
        });
        // The emoji buttons from here to emoji15 repeat this pattern with their own drawable.
        emoji4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_sticker = new StickerImageView(getApplicationContext());
                iv_sticker.setImageResource(R.drawable.emoji4);
                editorView.addView(iv_sticker);
            }
        });
        emoji5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_sticker = new StickerImageView(getApplicationContext());
                iv_sticker.setImageResource(R.drawable.emoji5);
                editorView.addView(iv_sticker);
            }
        });
        emoji6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_sticker = new StickerImageView(getApplicationContext());
                iv_sticker.setImageResource(R.drawable.emoji6);
                editorView.addView(iv_sticker);
            }
        });
        emoji7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_sticker = new StickerImageView(getApplicationContext());
                iv_sticker.setImageResource(R.drawable.emoji7);
                editorView.addView(iv_sticker);
            }
        });
        emoji8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_sticker = new StickerImageView(getApplicationContext());
                iv_sticker.setImageResource(R.drawable.emoji8);
                editorView.addView(iv_sticker);
            }
        });
        emoji9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_sticker = new StickerImageView(getApplicationContext());
                iv_sticker.setImageResource(R.drawable.emoji9);
                editorView.addView(iv_sticker);
            }
        });
        emoji10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_sticker = new StickerImageView(getApplicationContext());
                iv_sticker.setImageResource(R.drawable.emoji10);
                editorView.addView(iv_sticker);
            }
        });
        emoji11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_sticker = new StickerImageView(getApplicationContext());
                iv_sticker.setImageResource(R.drawable.emoji11);
                editorView.addView(iv_sticker);
            }
        });
        emoji12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_sticker = new StickerImageView(getApplicationContext());
                iv_sticker.setImageResource(R.drawable.emoji12);
                editorView.addView(iv_sticker);
            }
        });
        emoji13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_sticker = new StickerImageView(getApplicationContext());
                iv_sticker.setImageResource(R.drawable.emoji13);
                editorView.addView(iv_sticker);
            }
        });
        emoji14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_sticker = new StickerImageView(getApplicationContext());
                iv_sticker.setImageResource(R.drawable.emoji14);
                editorView.addView(iv_sticker);
            }
        });

        emoji15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_sticker = new StickerImageView(getApplicationContext());
                iv_sticker.setImageResource(R.drawable.emoji15);
                editorView.addView(iv_sticker);
            }
        });

        // The sticker buttons repeat the emoji pattern with sticker drawables, and each click adds
        // a new StickerImageView to editorView.
        sticker1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_sticker = new StickerImageView(getApplicationContext());
                iv_sticker.setImageResource(R.drawable.sticker1);
                editorView.addView(iv_sticker);
            }
        });
        sticker2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_sticker = new StickerImageView(getApplicationContext());
                iv_sticker.setImageResource(R.drawable.sticker2);
                editorView.addView(iv_sticker);
            }
        });
        sticker3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_sticker = new StickerImageView(getApplicationContext());
                iv_sticker.setImageResource(R.drawable.sticker3);
                editorView.addView(iv_sticker);
            }
        });
        sticker4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_sticker = new StickerImageView(getApplicationContext());
                iv_sticker.setImageResource(R.drawable.sticker4);
                editorView.addView(iv_sticker);
            }
        });
        sticker5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_sticker = new StickerImageView(getApplicationContext());
                iv_sticker.setImageResource(R.drawable.sticker5);
                editorView.addView(iv_sticker);
            }
        });

        sticker6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_sticker = new StickerImageView(getApplicationContext());
                iv_sticker.setImageResource(R.drawable.sticker6);
                editorView.addView(iv_sticker);
            }
        });

        sticker7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_sticker = new StickerImageView(getApplicationContext());
                iv_sticker.setImageResource(R.drawable.sticker7);
                editorView.addView(iv_sticker);
            }
        });

        sticker8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_sticker = new StickerImageView(getApplicationContext());
                iv_sticker.setImageResource(R.drawable.sticker8);
                editorView.addView(iv_sticker);
            }
        });
        sticker9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_sticker = new StickerImageView(getApplicationContext());
                iv_sticker.setImageResource(R.drawable.sticker9);
                editorView.addView(iv_sticker);
            }
        });
        sticker10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_sticker = new StickerImageView(getApplicationContext());
                iv_sticker.setImageResource(R.drawable.sticker10);
                editorView.addView(iv_sticker);
            }
        });
        sticker11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_sticker = new StickerImageView(getApplicationContext());
                iv_sticker.setImageResource(R.drawable.sticker11);
                editorView.addView(iv_sticker);
            }
        });
        sticker12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_sticker = new StickerImageView(getApplicationContext());
                iv_sticker.setImageResource(R.drawable.sticker12);
                editorView.addView(iv_sticker);
            }
        });
        sticker13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_sticker = new StickerImageView(getApplicationContext());
                iv_sticker.setImageResource(R.drawable.sticker13);
                editorView.addView(iv_sticker);
            }
        });
        sticker14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_sticker = new StickerImageView(getApplicationContext());
                iv_sticker.setImageResource(R.drawable.sticker14);
                editorView.addView(iv_sticker);
            }
        });

        sticker15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_sticker = new StickerImageView(getApplicationContext());
                iv_sticker.setImageResource(R.drawable.sticker15);
                editorView.addView(iv_sticker);
            }
        });
        sticker15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_sticker = new StickerImageView(getApplicationContext());
                iv_sticker.setImageResource(R.drawable.sticker15);
                editorView.addView(iv_sticker);
            }
        });
        sticker16.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_sticker = new StickerImageView(getApplicationContext());
                iv_sticker.setImageResource(R.drawable.sticker16);
                editorView.addView(iv_sticker);
            }
        });
        sticker17.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_sticker = new StickerImageView(getApplicationContext());
                iv_sticker.setImageResource(R.drawable.sticker17);
                editorView.addView(iv_sticker);
            }
        });
        sticker18.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_sticker = new StickerImageView(getApplicationContext());
                iv_sticker.setImageResource(R.drawable.sticker18);
                editorView.addView(iv_sticker);
            }
        });
        sticker19.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_sticker = new StickerImageView(getApplicationContext());
                iv_sticker.setImageResource(R.drawable.sticker19);
                editorView.addView(iv_sticker);
            }
        });
        sticker20.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_sticker = new StickerImageView(getApplicationContext());
                iv_sticker.setImageResource(R.drawable.sticker20);
                editorView.addView(iv_sticker);
            }
        });


        // A tap on the edit area hides the newest image sticker's controls, so they are left out
        // of the saved image.
        editorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (iv_sticker != null) {
                    iv_sticker.setControlItemsHidden(true);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {

        // Dispatches by view id for the three buttons registered with this activity as their
        // listener.
        switch (v.getId()){
            case R.id.save:

                // save() runs to completion before finish(), so the capture happens while
                // editorView is still on screen. A failed write keeps the screen open.
                if (save()) {
                    // Closes the screen only after the file is written and the media scan has been
                    // requested.
                    finish();
                }
                break;
            // Starts the camera with CAMERA_REQUEST; onActivityResult shows the photo it takes.
            case R.id.cam:
                // No output Uri is set, so the camera returns its picture in the result intent's
                // extras, where onActivityResult reads it.
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(cameraIntent,CAMERA_REQUEST);
                break;
            case   R.id.gallery:
                Intent intent=new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                // The result comes back to onActivityResult with PICK_REQUEST, and the picture's
                // Uri is in data.getData().
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_REQUEST);


                break;
        }

    }


    /**
     * Captures editorView into a randomly numbered JPEG in external storage, asks the media
     * scanner to index it, and then shows the file name. Returns false if nothing was written.
     */
    private boolean save() {
        // getDrawingCache returns a bitmap of editorView as it is drawn, with the collage, the
        // blur overlay and every sticker with its controls in their current state.
        editorView.setDrawingCacheEnabled(true);
        Bitmap bitmap = editorView.getDrawingCache();


        // The folder sits under the root of external storage, so writing needs storage permission
        // on the device.
        String root = Environment.getExternalStorageDirectory().toString();
        File newDir = new File(root + "/Christmas Photo Frames");
        // mkdirs creates any missing parent folders. Its result is not checked, so a folder that
        // already exists is fine.
        newDir.mkdirs();

        // nextInt(10000) gives 0..9999, so the first name tried runs from
        // Christmas_Photo_Frames0.jpg to Christmas_Photo_Frames9999.jpg.
        int n = new Random().nextInt(10000);
        photoName = "Christmas_Photo_Frames" + n +".jpg";

        File file = new File (newDir, photoName);
        // A number already in use moves on to the next free one, so no saved image is replaced.
        while (file.exists()) {
            // The pre-increment makes the name use the next number. If 42 is taken, the next name
            // tried is Christmas_Photo_Frames43.jpg. A start of 9999 can run on to 10000 and
            // beyond.
            photoName = "Christmas_Photo_Frames" + ++n + ".jpg";
            file = new File(newDir, photoName);
        }


        // Writes the full path to standard error, for reading in the device log.
        System.err.print("Path of saved image."+file.getAbsolutePath());

        // The stream is closed whether or not the write succeeds.
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 90 on the 0 to 100 JPEG scale. The whole captured bitmap is written at its
            // on-screen size.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            // Flushes the written bytes to the file before the stream closes.
            out.flush();
        } catch (Exception e) {
            // Nothing was saved: say so and keep the screen open, so the edit is not lost.
            Toast.makeText(this, "Could not save the image", Toast.LENGTH_SHORT).show();
            return false;
        }

        // scanFile only requests the scan and returns at once. The listener runs later, after the
        // file has been indexed and can be seen in the gallery.
        MediaScannerConnection.scanFile(this,
                new String[]{file.toString()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                        // Logs the scanned path and the content Uri the scanner gave it, under the
                        // ExternalStorage tag.
                        Log.i("ExternalStorage", "Scanned " + path + ":");
                        Log.i("ExternalStorage", "-> uri=" + uri);

                    }
                });

        // The name is appended with no space between, for example
        // "savedChristmas_Photo_Frames42.jpg".
        Toast.makeText(this, "saved"+photoName, Toast.LENGTH_SHORT).show();
        return true;
    }
    /**
     * Loads a gallery pick, scales it to 450 pixels wide, and shows it in view. A camera shot is
     * shown in view as it comes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Only results with RESULT_OK are handled, and within those PICK_REQUEST and
            // CAMERA_REQUEST.
            if(resultCode==RESULT_OK){
                if(requestCode==PICK_REQUEST)
                {
                     // A local uri is declared here, so the field of the same name is not changed.
                     Uri uri = data.getData();
                    try {
                        // The full-size decoded image is kept in decoded. The scaled copy below
                        // goes into bitmap.
                        decoded = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                        int nh;
                        // Keeps the aspect ratio at a width of 450. A 1200 x 900 picture gives 900
                        // x 0.375 = 337.5, which the cast cuts to 337, so the copy is 450 x 337. A
                        // 1000 x 2000 portrait gives 900.
                        nh = (int) (decoded.getHeight() * (450.0 / decoded.getWidth()));
                        // The filter flag set to true smooths the result while it scales.
                        bitmap = Bitmap.createScaledBitmap(decoded, 450, nh, true);
                        view.setImageBitmap(bitmap);
                    } catch (IOException e) {
                        // On a read failure, the stack trace is printed and view keeps its
                        // previous image.
                        e.printStackTrace();
                    }

                } else if (requestCode == CAMERA_REQUEST) {
                    // The camera hands back a small photo in the "data" extra.
                    bitmap = (Bitmap) data.getExtras().get("data");
                    view.setImageBitmap(bitmap);
                }
            }
    }

    @Override
    public void onBackPressed() {
        // The back key opens the exit dialog instead of leaving at once.
        alert();
    }

    private void alert() {
        // The dialog has three buttons, and each one runs a different exit path.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // Stay only closes the dialog. Exit finishes without saving. Save & Exit runs save() and
        // then finishes if the image was written.
        builder.setMessage(R.string.text)
                .setPositiveButton("Stay", new DialogInterface.OnClickListener() {
                    // Stay does nothing more, and the dialog closes itself when a button is
                    // tapped.
                    public void onClick(DialogInterface dialog, int id) {
                    }
                }).setNegativeButton("Exit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Closes the screen without saving. Stickers, text and filters are not kept.
                finish();
            }
        }).setNeutralButton("Save & Exit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Uses the same save path as the save button. If the write fails, the toast shows
                // and the screen stays open.
                if (save()) {
                    finish();
                }
            }
        });
        // create builds the dialog from the builder, and show displays it over the editor.
        AlertDialog alertDialog = builder.create();
        alertDialog.show();  }


    // Keeps the progress dialog up briefly, then dismisses it.
    private class BackgroundJob extends AsyncTask {

        /**
         * Runs on a worker thread and only waits. The filter itself was already applied on the UI
         * thread before execute.
         */
        @Override
        protected Object doInBackground(Object[] objects) {

            try {
                // Waits 800 ms so the dialog stays up for a moment even when the filter finished
                // quickly.
                Thread.sleep(800);
            } catch (InterruptedException e) {
                // On interruption the trace is printed and the task still returns, so
                // onPostExecute still runs and closes the dialog.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            // Runs on the UI thread after the wait. cancel closes the shared dialog, whichever
            // filter click showed it.
            progressDialog.cancel();
        }
    }
}
