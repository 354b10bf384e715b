/*
 * An Android editing screen that puts one photo under a chosen frame image and lets the user
 * decorate and save the result. The photo starts from Constant.bitmap and can be replaced from the
 * gallery or camera in onActivityResult. Both entry points must update bitmap and blurSource
 * together, because filters read the first and the blur slider reads the second. The user can drag
 * and pinch the photo through a Matrix, apply library filters that always start from the
 * unfiltered bitmap, blur a copy into the mask view, and add movable emoji, sticker and text views
 * to editorView. Tab buttons switch which scroll strip is visible. save() renders editorView's
 * drawing cache to a JPEG, and the screen closes only when that write succeeds.
 */
package com.weltalin.photoframes.countdown.firework.pip.photo.frames;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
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
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

import net.alhazmy13.imagefilter.ImageFilter;

public class NewYearFrames extends AppCompatActivity implements View.OnClickListener {
    /**
     * The current unfiltered photo. Every filter button starts from this bitmap rather than from
     * what is on screen, so picking filters one after another swaps the effect instead of stacking
     * it. It is replaced by gallery and camera results.
     */
    Bitmap bitmap;
    private RelativeLayout textPanel;
    private ScaleGestureDetector mScaleDetector;
    private ImageView view;

    private ProgressDialog progressDialog;
    /**
     * The most recently added emoji or sticker. Each emoji or sticker tap assigns a new view here,
     * so the show and hide control buttons only ever reach the latest one. Earlier stickers stay
     * in editorView with their controls as they were left.
     */
    StickerImageView iv_sticker;
    /**
     * matrix is the transform shown on the photo view. savedMatrix is a snapshot taken when a
     * gesture starts; each move rebuilds matrix from the snapshot, so the offsets of one gesture
     * do not compound.
     */
    Matrix matrix = new Matrix();
    Matrix savedMatrix = new Matrix();
    /**
     * Gesture state for dragAndZoom. ACTION_DOWN sets DRAG, a second finger sets ZOOM, and lifting
     * any finger sets NONE.
     */
    int mode = NONE;
    static final int NONE = 0;
    static final int DRAG = 1;
    static final int ZOOM = 2;
    /**
     * Position of the first finger at ACTION_DOWN. A drag translates by the current position minus
     * this point.
     */
    PointF start = new PointF();
    /**
     * Midpoint between the two fingers when zoom starts. It is the pivot for postScale, so the
     * image grows around the spot between the fingers.
     */
    PointF mid = new PointF();
    /**
     * Finger spacing when the second finger went down. The zoom factor is the current spacing
     * divided by this value.
     */
    float oldDist = 1f;
    private ImageView addframe;
    private ImageView frameOverlay;

    private ImageView selectcam;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult to tell a
     * gallery pick from a camera shot.
     */
    private static final int PICK_REQUEST=1;
    private static final int CAMERA_REQUEST=2;

    private ImageView gallery;
    private ImageView noframe;
    private ImageView mask;

    /**
     * Offset between the finger's raw screen position and the text panel's margins, set on
     * ACTION_DOWN and used on each ACTION_MOVE so the panel keeps its grip point under the finger.
     */
    private int _xDelta;
    private int _yDelta;

    private int mImageWidth;
    private int mImageHeight;
    String photoName;

    Bitmap maskimg;
    HorizontalScrollView  textColors,stickerScroll,frameScroll,emojiScroll,filterScroll;
    ImageView softGlowFilter,oilFilter,neonFilter,pixelateFilter,averageBlurFilter,sharpenFilter,grayFilter,tower,heart,box,tvFilter,invertFilter,blockFilter,noFilter,
    showEdit,done,showEmoji;
    /**
     * The latest text sticker created by the done button. The colour buttons recolour only this
     * one.
     */
    public StickerTextView stickerTextView;
    EditText write;
    ImageView red,green,purple;
    ImageView  hdrFilter,oldFilter,lomoFilter;
    ImageView text1,text2,text3,text4,text5,text6,text7,text8,text9;

    ImageView laugh,heartface,smile,save,sticker1,sticker2,sticker3,sticker4,sticker5,sticker6,
    sticker7,sticker8,sticker9,sticker10,sticker11,sticker12,sticker13,sticker14,sticker15,sticker16,
    sticker17,sticker18,sticker19,sticker20,cancel,editagain,donetxt,emoji4,emoji5,emoji6,emoji7,emoji8,emoji9,emoji10,emoji11,emoji12,emoji13,emoji14,emoji15,emoji16,emoji17,emoji18,emoji19,
    sticker,selectFilter,frame6,frame7,frame8,frame9,frame10,frame11,frame12,frame13;
    private ViewGroup rootLayout;
    Bitmap filteredBlurSource,blurSource;
    public AutoResizeTextView tv_main;
    LinearLayout blurPanel,texteditredo,showemojiredo;
    ImageView editagainemoji,donetxtemoji,stickerselected,showEmojiselected,selectframe,
    selectframeselected,selectfilterselected,showtextEditorselected;
    RelativeLayout editorView;
    Bitmap decoded;

    String fname;
    SeekBar intensity;
    Bitmap blur;
    ImageView blurButton,blurdone ;

    Uri uri;
    Bitmap createBitmap;
    private Bitmap preCurrentBackgroundImage;
    int sampleSizeCompress = 4;
    private int mScreenWidth;
    private int mScreenHeight;
    /**
     * Initial zoom posted into matrix in initViews. A value of .5 halves the photo, so a 1000 px
     * wide bitmap is drawn 500 px wide once the matrix is applied.
     */
    private float mScaleFactor = .5f;
    private float mRotationDegree = 0.f;
    private float mFocusX = 0.f;
    private float mFocusY = 0.f;

    Bitmap maskbitmap ,filterbitmap;


    /**
     * Reads the shared photo, shows it, prepares the progress dialog that the filter buttons use,
     * wires every control, and shows the first frame. Constant.bitmap must be set before this
     * screen starts, since both the display and the blur source come from it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_year_frames);

        view = findViewById(R.id.imageV);
        view.performClick();
        view.setOnClickListener(this);
        bitmap = Constant.bitmap;
        // The blur slider blurs blurSource into the mask layer: the photo that is shown.
        blurSource = bitmap;
        view.setImageBitmap(bitmap);
        // One dialog is shared by all filter buttons. Each click shows it and a BackgroundJob
        // cancels it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Applying...");

        // initViews must run before showFirstFrame, because frameOverlay and mask are only looked
        // up there.
        initViews();

        showFirstFrame();

        // Drawing cache is what save() reads to capture the composed picture. save() turns it on
        // again before reading it.
        editorView.setDrawingCacheEnabled(true);


    }

    /**
     * Shows the default frame drawable over the photo and makes the mask layer visible, matching
     * what the first frame button does.
     */
    private void showFirstFrame() {

        frameOverlay.setVisibility(View.VISIBLE);
        mask.setVisibility(View.VISIBLE);
        frameOverlay.setImageResource(R.drawable.wishing1);
    }

    /**
     * Looks up every view and attaches all listeners. Most handlers only toggle visibility of tab
     * icons and scroll strips. The rest either change the frame drawable, apply a filter to
     * bitmap, or add a new sticker view to editorView.
     */
    private void initViews() {

        rootLayout = findViewById(R.id.root_layout);

        textPanel = findViewById(R.id.img);
        textPanel.performClick();

        // The text entry panel is dragged by changing its RelativeLayout margins; see
        // ChoiceTouchListener.
        textPanel.setOnTouchListener(new ChoiceTouchListener());


        showEdit = findViewById(R.id.showtextEditor);
        write = findViewById(R.id.text);
        showEmoji = findViewById(R.id.showEmoji);

        // Confirms typed text. Each press builds a new StickerTextView from the EditText contents
        // and adds it to editorView. Earlier text stickers remain on screen, but stickerTextView
        // then points at the new one. The colour strip and save button come back, and the entry
        // controls are hidden.
        done = findViewById(R.id.done);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {

                textPanel.setVisibility(View.GONE);
               stickerTextView = new StickerTextView(getApplicationContext());
                stickerTextView.setText(String.valueOf(write.getText()));
                editorView.addView(stickerTextView);
                // Controls are left showing so the new text can be moved and sized right away.
                stickerTextView.setControlItemsHidden(false);
                textColors.setVisibility(View.VISIBLE);
                save.setVisibility(View.VISIBLE);
                done.setVisibility(View.GONE);
                write.setVisibility(View.GONE);
            }
        });


        // Screen size in pixels is read from the default display and kept in mScreenWidth and
        // mScreenHeight.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        mScreenHeight = metrics.heightPixels;
        mScreenWidth = metrics.widthPixels;

        // The scale is only posted into the matrix here. It reaches the screen the first time
        // dragAndZoom calls setImageMatrix, because that is also where the scale type is switched
        // to MATRIX.
        matrix.postScale(mScaleFactor, mScaleFactor);




        // Returning true consumes the whole touch stream. Without it the view would not receive
        // the MOVE and POINTER events that drag and zoom rely on.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                dragAndZoom(view, event);
                return true;

            }
        });


        // Colour swatches for text; their listeners are attached further down.
        red = findViewById(R.id.red);
        green = findViewById(R.id.green);
        purple = findViewById(R.id.purple);
        selectcam = findViewById(R.id.cam);
        selectcam.setOnClickListener(this);

        gallery = findViewById(R.id.gallery);
        gallery.setOnClickListener(this);

        addframe = findViewById(R.id.frames);

        mask = findViewById(R.id.mask);

        hdrFilter =  findViewById(R.id.greyfilter);

        grayFilter = findViewById(R.id.filter1);

        selectframe = findViewById(R.id.selectframe);

        noframe = findViewById(R.id.noframe);

        frameOverlay = findViewById(R.id.frameadd);

        filterScroll = findViewById(R.id.filterscroll);

        softGlowFilter =  findViewById(R.id.sepia1);
        oilFilter =  findViewById(R.id.sepia2);
        neonFilter =  findViewById(R.id.sepia3);
        pixelateFilter =  findViewById(R.id.sepia4);
        selectFilter =  findViewById(R.id.selectfilter);


        frameScroll = findViewById(R.id.framesscroll);

        textColors = findViewById(R.id.textClr);

        averageBlurFilter = findViewById(R.id.filtercont100);
        sharpenFilter = findViewById(R.id.offset32);

        tower = findViewById(R.id.towerframe);
        heart = findViewById(R.id.heart) ;
        box = findViewById(R.id.box) ;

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





        // Blur controls: blurButton opens blurPanel, intensity sets the radius, and blurdone hides
        // the panel.
        blurButton = findViewById(R.id.blurr);
        intensity = findViewById(R.id.intensity);
        blurPanel = findViewById(R.id.blurinlayout);
        blurdone = findViewById(R.id.blurrdone);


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
        emoji13 = findViewById(R.id.emoji13);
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
        sticker10= findViewById(R.id.sticker10);
        sticker11 = findViewById(R.id.sticker11);
        sticker12 = findViewById(R.id.sticker12);
        sticker13 = findViewById(R.id.sticker13);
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
        cancel = findViewById(R.id.cancel);
        texteditredo =findViewById(R.id.texteditredo) ;
        showemojiredo =findViewById(R.id.showemojiredo) ;
        editagainemoji = findViewById(R.id.editagainemoji) ;
        donetxtemoji = findViewById(R.id.donetxtemoji) ;

        save = findViewById(R.id.save) ;
        save.setOnClickListener(this);


        // Only reveals the slider panel. Nothing is blurred until the slider value changes.
        blurButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {

                blurPanel.setVisibility(View.VISIBLE);
            }
        });

        // Progress is set before the listener is attached, so no blur is drawn at startup. The
        // first blur appears only when the user moves the slider.
        intensity.setMax(50);
        intensity.setProgress(10);

        // The blur radius is the seek bar value, from 0 to 50. Each change re-blurs from the
        // source bitmap rather than from the previous blur, so the strength never accumulates.
        // filteredBlurSource is used when set, otherwise blurSource, and the result is shown in the mask
        // view.
        intensity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                if (filteredBlurSource == null){
                    mask.setImageBitmap(NativeStackBlur.process(blurSource,intensity.getProgress()));
                }else{
                    mask.setImageBitmap(NativeStackBlur.process(filteredBlurSource,intensity.getProgress()));
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Hides the slider panel. The last blurred image stays in the mask view.
        blurdone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                blurPanel.setVisibility(View.GONE);
            }
        });

        // The frame strip is the tab open at start.
        frameScroll.setVisibility(View.VISIBLE);
        selectframe = findViewById(R.id.selectframe);
        // Re-shows the frame strip and marks the frame tab as selected. The other strips are not
        // hidden here, so they stay as they were.
        selectframe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectframeselected.setVisibility(View.VISIBLE);
                frameScroll.setVisibility(View.VISIBLE);

            }
        });
        // Switches to text mode. It marks the text tab as selected, shows the entry field, panel
        // and done button, and hides every other strip. Save is hidden here, so it only returns
        // through done, cancel or donetxtemoji. The sticker, filter and emoji tab icons go back to
        // their unselected form.
        showEdit.setOnClickListener(new View.OnClickListener() {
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
        // Tapping the already highlighted text tab runs the same steps as showEdit, so the text
        // editor opens again either way.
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
        // Sticker tab. It shows the sticker strip and the emoji edit row (showemojiredo), whose
        // buttons act on iv_sticker. It hides the text panel and the other strips, and resets the
        // other tab icons.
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
            }
        });


        // Each frame button swaps the drawable of the overlay above the photo and makes the
        // overlay and mask visible. The photo, its matrix and any stickers are left unchanged.
        addframe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                frameOverlay.setVisibility(View.VISIBLE);
                mask.setVisibility(View.VISIBLE);
                frameOverlay.setImageResource(R.drawable.wishing1);

            }
        });

        tower.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frameOverlay.setVisibility(View.VISIBLE);
                mask.setVisibility(View.VISIBLE);
                frameOverlay.setImageResource(R.drawable.wishing2);
            }
        });

        heart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frameOverlay.setVisibility(View.VISIBLE);
                mask.setVisibility(View.VISIBLE);
                frameOverlay.setImageResource(R.drawable.wishing3);
            }
        });

        box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frameOverlay.setVisibility(View.VISIBLE);
                mask.setVisibility(View.VISIBLE);
                frameOverlay.setImageResource(R.drawable.wishing4);
            }
        });

        frame6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frameOverlay.setVisibility(View.VISIBLE);
                mask.setVisibility(View.VISIBLE);
                frameOverlay.setImageResource(R.drawable.wishing5);
            }
        });

        frame7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frameOverlay.setVisibility(View.VISIBLE);
                mask.setVisibility(View.VISIBLE);
                frameOverlay.setImageResource(R.drawable.wishing6);
            }
        });

        frame8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frameOverlay.setVisibility(View.VISIBLE);
                mask.setVisibility(View.VISIBLE);
                frameOverlay.setImageResource(R.drawable.wishing7);
            }
        });

        frame9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frameOverlay.setVisibility(View.VISIBLE);
                mask.setVisibility(View.VISIBLE);
                frameOverlay.setImageResource(R.drawable.wishing8);
            }
        });

        frame10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frameOverlay.setVisibility(View.VISIBLE);
                mask.setVisibility(View.VISIBLE);
                frameOverlay.setImageResource(R.drawable.wishing9);
            }
        });

        frame11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frameOverlay.setVisibility(View.VISIBLE);
                mask.setVisibility(View.VISIBLE);
                frameOverlay.setImageResource(R.drawable.wishing10);
            }
        });



        // This button and frame13 only make the overlay and mask visible. The overlay keeps
        // whichever frame drawable it already shows.
        frame12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frameOverlay.setVisibility(View.VISIBLE);
                mask.setVisibility(View.VISIBLE);
            }
        });

        frame13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frameOverlay.setVisibility(View.VISIBLE);
                mask.setVisibility(View.VISIBLE);
            }
        });

        // Filter tab. It shows the filter strip, hides the frame, text colour, emoji and sticker
        // strips and the text panel, and resets the other tab icons to unselected.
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

        // for filter
        grayFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // applying loading dialog..
                progressDialog.show();
                // The filter runs on the UI thread, on the unfiltered bitmap, and the result goes
                // to the photo view. The mask layer used by the blur slider reads blurSource, so
                // it is not affected by filters.
                view.setImageBitmap(ImageFilter.applyFilter(bitmap, ImageFilter.Filter.GRAY));
                // The job only waits about 800 ms in the background and then cancels the dialog,
                // so the dialog stays up at least that long after the filter is done.
                new BackgroundJob().execute();
            }
        });

        hdrFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.show();
                view.setImageBitmap(net.alhazmy13.imagefilter.ImageFilter.applyFilter(
                        bitmap, net.alhazmy13.imagefilter.ImageFilter.Filter.HDR));

                new BackgroundJob().execute();
            }
        });


        averageBlurFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.show();
                view.setImageBitmap(net.alhazmy13.imagefilter.ImageFilter.applyFilter(
                        bitmap, net.alhazmy13.imagefilter.ImageFilter.Filter.AVERAGE_BLUR));

                new BackgroundJob().execute();
            }
        });

        sharpenFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.show();
                view.setImageBitmap(net.alhazmy13.imagefilter.ImageFilter.applyFilter(
                        bitmap, net.alhazmy13.imagefilter.ImageFilter.Filter.SHARPEN));

                new BackgroundJob().execute();
            }
        });

        softGlowFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.show();
                view.setImageBitmap(net.alhazmy13.imagefilter.ImageFilter.applyFilter(
                        bitmap, net.alhazmy13.imagefilter.ImageFilter.Filter.SOFT_GLOW));

                new BackgroundJob().execute();
            }
        });

        oilFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.show();
                view.setImageBitmap(net.alhazmy13.imagefilter.ImageFilter.applyFilter(
                        bitmap, net.alhazmy13.imagefilter.ImageFilter.Filter.OIL));

                new BackgroundJob().execute();
            }
        });
        neonFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.show();
                view.setImageBitmap(net.alhazmy13.imagefilter.ImageFilter.applyFilter(
                        bitmap, net.alhazmy13.imagefilter.ImageFilter.Filter.NEON));

                new BackgroundJob().execute();
            }
        });
        pixelateFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.show();
                view.setImageBitmap(net.alhazmy13.imagefilter.ImageFilter.applyFilter(
                        bitmap, net.alhazmy13.imagefilter.ImageFilter.Filter.PIXELATE));

                new BackgroundJob().execute();
            }
        });

        tvFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.show();
                view.setImageBitmap(net.alhazmy13.imagefilter.ImageFilter.applyFilter(
                        bitmap, net.alhazmy13.imagefilter.ImageFilter.Filter.TV));

                new BackgroundJob().execute();
            }
        });

        invertFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.show();
                view.setImageBitmap(net.alhazmy13.imagefilter.ImageFilter.applyFilter(
                        bitmap, net.alhazmy13.imagefilter.ImageFilter.Filter.INVERT));

                new BackgroundJob().execute();
            }
        });

        blockFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.show();
                view.setImageBitmap(net.alhazmy13.imagefilter.ImageFilter.applyFilter(
                        bitmap, net.alhazmy13.imagefilter.ImageFilter.Filter.BLOCK));

                new BackgroundJob().execute();
            }
        });

        noFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.show();
                // Shows the unfiltered bitmap again, which undoes any filter. The job still runs
                // so the dialog closes the same way as for the others.
                view.setImageBitmap(bitmap);

                new BackgroundJob().execute();
            }
        });

        oldFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.show();
                view.setImageBitmap(net.alhazmy13.imagefilter.ImageFilter.applyFilter(
                        bitmap, net.alhazmy13.imagefilter.ImageFilter.Filter.OLD));

                new BackgroundJob().execute();
            }
        });

        lomoFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.show();
                view.setImageBitmap(net.alhazmy13.imagefilter.ImageFilter.applyFilter(
                        bitmap, net.alhazmy13.imagefilter.ImageFilter.Filter.LOMO));

                new BackgroundJob().execute();
            }
        });


        // A tap on the background hides the move and resize handles of the latest text sticker, if
        // one exists.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stickerTextView != null)
                {
                    stickerTextView.setControlItemsHidden(true);
                }
            }
        });


        donetxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Only one sticker is handled per press. When a text sticker exists, an image
                // sticker's controls are left as they are.
                if(stickerTextView != null){
                    stickerTextView.setControlItemsHidden(true);
                }
                else if(iv_sticker !=null){
                    iv_sticker.setControlItemsHidden(true);
                }


            }
        });

        // Shows the handles of the latest text sticker again so it can be moved or resized.
        editagain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(stickerTextView !=null){
                    stickerTextView.setControlItemsHidden(false);
                }

            }
        });


        // Shows the latest image sticker's handles and hides save, so the saved picture is not
        // taken while handles are visible from this path.
        editagainemoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(iv_sticker !=null){
                    iv_sticker.setControlItemsHidden(false);
                }

                save.setVisibility(View.GONE);
            }
        });

        // Hides the latest image sticker's handles and brings save back.
        donetxtemoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(iv_sticker !=null){
                    iv_sticker.setControlItemsHidden(true);
                }

                save.setVisibility(View.VISIBLE);


            }
        });

        // Closes the text panel without creating a sticker; whatever was typed stays in the
        // EditText.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textPanel.setVisibility(View.GONE);
                save.setVisibility(View.VISIBLE);
            }
        });

        // Emoji tab. It shows the emoji strip and the emoji edit row, hides the text panel, save
        // and the other strips, and resets the other tab icons.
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

            }
        });

        red.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Nothing happens until the done button has created a text sticker.
                if(stickerTextView != null)
                {
                    AutoResizeTextView atextview = stickerTextView.getMainView();
                    atextview.setTextColor(getResources().getColor(R.color.Redtxt));
                }

            }
        });
        green.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(stickerTextView != null)
                {
                    AutoResizeTextView atextview = stickerTextView.getMainView();
                    atextview.setTextColor(getResources().getColor(R.color.Greentxt));
                }
            }
        });
        purple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recolours the text inside the latest text sticker. Text stickers made earlier
                // keep their colour.
                AutoResizeTextView atextview = stickerTextView.getMainView();
                atextview.setTextColor(getResources().getColor(R.color.purpletxt));
            }
        });

        text1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AutoResizeTextView atextview = stickerTextView.getMainView();
                atextview.setTextColor(getResources().getColor(R.color.text1));
            }
        });
        text2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoResizeTextView atextview = stickerTextView.getMainView();
                atextview.setTextColor(getResources().getColor(R.color.text2));
            }
        });
        text3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoResizeTextView atextview = stickerTextView.getMainView();
                atextview.setTextColor(getResources().getColor(R.color.text3));
            }
        });
        text4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoResizeTextView atextview = stickerTextView.getMainView();
                atextview.setTextColor(getResources().getColor(R.color.text4));
            }
        });
        text5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoResizeTextView atextview = stickerTextView.getMainView();
                atextview.setTextColor(getResources().getColor(R.color.text5));
            }
        });
        text6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoResizeTextView atextview = stickerTextView.getMainView();
                atextview.setTextColor(getResources().getColor(R.color.text6));
            }
        });
        text7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoResizeTextView atextview = stickerTextView.getMainView();
                atextview.setTextColor(getResources().getColor(R.color.text7));
            }
        });
        text8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoResizeTextView atextview = stickerTextView.getMainView();
                atextview.setTextColor(getResources().getColor(R.color.text8));
            }
        });
        text9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoResizeTextView atextview = stickerTextView.getMainView();
                atextview.setTextColor(getResources().getColor(R.color.text9));
            }
        });

        // Every tap adds a new StickerImageView built from the application context. Repeated taps
        // stack several copies, and iv_sticker tracks only the newest.
        smile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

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

        /* for stickers */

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


        // Tapping the editor area hides the handles of the latest image sticker. Text sticker
        // handles are hidden by the root layout and donetxt instead.
        editorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(iv_sticker != null){
                    iv_sticker.setControlItemsHidden(true);
                }

            }
        });
    }

    /**
     * Applies one touch event to the photo's matrix. On the first finger it snapshots the matrix
     * and records the start point (DRAG). On a second finger it records spacing and midpoint
     * (ZOOM). On any finger lifted it stops. On move it rebuilds the matrix from the snapshot plus
     * either a translation or a scale. Example: fingers 100 px apart at POINTER_DOWN and 150 px
     * apart on a move give scale 1.5 around the midpoint.
     */
    private void dragAndZoom(View v, MotionEvent event) {
        ImageView view = (ImageView) v;
        // MATRIX scale type is required for setImageMatrix to take effect. Setting it on every
        // event also means the initial half scale only appears on the first touch.
        view.setScaleType(ImageView.ScaleType.MATRIX);
        float scale;

        // Masking drops the pointer index bits, so the second finger's down and up events match
        // ACTION_POINTER_DOWN and ACTION_POINTER_UP.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                savedMatrix.set(matrix);
                start.set(event.getX(), event.getY());
                mode = DRAG;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                oldDist = spacing(event);
                // A spacing of 5 px or less is ignored, which keeps a near-zero divisor out of
                // newDist / oldDist. In that case mode stays DRAG.
                if (oldDist > 5f) {
                    savedMatrix.set(matrix);
                    midPoint(mid, event);
                    mode = ZOOM;
                }
                break;
            case MotionEvent.ACTION_UP:
            // Lifting either finger ends the gesture. The remaining finger does not resume
            // dragging until a fresh ACTION_DOWN records a new start point.
            case MotionEvent.ACTION_POINTER_UP:
                mode = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    // Restarting from savedMatrix makes the translation total since ACTION_DOWN.
                    // Adding each move's delta to the live matrix would instead compound across
                    // events.
                    matrix.set(savedMatrix);
                    matrix.postTranslate(event.getX() - start.x, event.getY()
                            - start.y); // create the transformation
                    // in the matrix of
                    // points
                } else if (mode == ZOOM) {
                    float newDist = spacing(event);
                    if (newDist > 5f) {
                        matrix.set(savedMatrix);
                        scale = newDist / oldDist;
                        matrix.postScale(scale, scale, mid.x, mid.y);
                    }
                }
                break;
        }
        // Runs for every event type, so the view always shows the latest matrix.
        view.setImageMatrix(matrix); // display the transformation on screen
    }
    /**
     * Straight-line distance between pointers 0 and 1. Fingers at (0,0) and (30,40) give 50. It
     * needs at least two pointers, which holds because it is only called for pointer-down and ZOOM
     * moves.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Writes the average of pointers 0 and 1 into point, reusing the caller's object. Fingers at
     * (100,200) and (300,400) give (200,300).
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Handles the camera, gallery and save buttons. Other ids registered with this listener, such
     * as the photo view, match no case and do nothing.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.cam:
                Intent cameraIntent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                // The result comes back to onActivityResult under CAMERA_REQUEST.
                startActivityForResult(cameraIntent, CAMERA_REQUEST);
                break;
            case R.id.gallery:
                Intent intent=new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                // Any image type is accepted through the system chooser; the picked content Uri
                // arrives under PICK_REQUEST.
                startActivityForResult(Intent.createChooser(intent,"Select Picture"), PICK_REQUEST);
                break;

            // The image is saved first and the screen closes right after, unless the write
            // failed. Save is also how the screen exits from the toolbar.
            case R.id.save:
                if (save()) {
                    finish();
                }
                break;

        }
    }
    /**
     * Saves whatever editorView currently draws (photo, frame, stickers and text) as a JPEG. The
     * file goes in a folder under the external storage root and gets a random number from 0 to
     * 9999 in its name, or the next free number after it. Returns false if nothing was written.
     */
    private boolean save() {

        // The local bitmap hides the photo field, so saving never touches the photo used by
        // filters.
        editorView.setDrawingCacheEnabled(true);
        Bitmap bitmap = editorView.getDrawingCache();
        String root = Environment.getExternalStorageDirectory().toString();
        File newDir = new File(root + "/Christmas Photo Frames");
        // If the folder cannot be created, opening the stream below throws and the method returns
        // false.
        newDir.mkdirs();
        // Example: n = 42 names the file ...42.jpg; if that exists the loop tries 43, 44 and so
        // on. Numbers may pass 9999 while searching.
        int n = new Random().nextInt(10000);
        photoName = "Christmas_Photo_Frames" + n + ".jpg";
        File file = new File(newDir, photoName);
        // A number already in use moves on to the next free one, so no saved image is replaced.
        while (file.exists()) {
            photoName = "Christmas_Photo_Frames" + ++n + ".jpg";
            file = new File(newDir, photoName);
        }
        System.err.print("Path of saved image." + file.getAbsolutePath());

        // The stream is closed whether or not the write succeeds.
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 90 out of 100. The drawing cache has no transparency to keep, which
            // suits JPEG.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } catch (Exception e) {
            // Nothing was saved: say so and keep the screen open, so the edit is not lost.
            Toast.makeText(this, "Could not save the image", Toast.LENGTH_SHORT).show();
            return false;
        }

        // Asks the media scanner to index the new file so gallery apps can list it. The callback
        // only logs the path and Uri.
        MediaScannerConnection.scanFile(this,
                new String[]{file.toString()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("ExternalStorage", "Scanned " + path + ":");
                        Log.i("ExternalStorage", "-> uri=" + uri);
                    }
                });
        Toast.makeText(this, "saved" + photoName, Toast.LENGTH_SHORT).show();
        return true;
    }


        /**
         * Only a successful gallery pick or camera shot is handled. Any other request code or
         * result leaves the current photo unchanged.
         */
        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            // A gallery image is scaled to 450 px wide, keeping its aspect ratio. Example: 1200 x
            // 900 gives nh = (int)(900 x 0.375) = 337, so the result is 450 x 337. The full-size
            // decode stays in decoded. blurSource is reset so the slider blurs the new photo. The
            // matrix is not reset, so the current pan and zoom carry over. On IOException the old
            // photo stays.
            if (resultCode==RESULT_OK&&requestCode==PICK_REQUEST)
            {
                Uri uri = data.getData();
                try {
                    decoded = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);

                    int nh = (int) (decoded.getHeight() * (450.0 / decoded.getWidth()));
                    bitmap = Bitmap.createScaledBitmap(decoded, 450, nh, true);
                    blurSource = bitmap;

                    view.setImageBitmap(bitmap);

                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (resultCode==RESULT_OK&&requestCode==CAMERA_REQUEST) {
                // The camera hands back a small photo in the "data" extra.
                bitmap = (Bitmap) data.getExtras().get("data");
                // Kept in step with bitmap so filters and blur both act on the camera photo.
                blurSource = bitmap;
                view.setImageBitmap(bitmap);
            }


    }


    /**
     * Back goes through the exit dialog instead of closing the screen directly.
     */
    @Override
    public void onBackPressed() {

        alert();
    }

    /**
     * Three choices: Stay only closes the dialog, Exit finishes without saving, and Save & Exit
     * finishes only when save() reports that the file was written. After a failed save the screen
     * stays open behind the error toast.
     */
    private void alert() {

        AlertDialog.Builder bPs = new AlertDialog.Builder(this);
        bPs.setMessage(R.string.text).setPositiveButton("Stay", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {

            }
        }).setNegativeButton("Exit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }).setNeutralButton("Save & Exit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (save()) {
                    finish();
                }
            }
        });
        AlertDialog alert = bPs.create();
        alert.show();
    }



    /**
     * Sleeps about 800 ms on a worker thread, then cancels the shared progress dialog on the UI
     * thread in onPostExecute. It does no image work itself. If the sleep is interrupted, the
     * dialog is simply cancelled sooner.
     */
    private class BackgroundJob extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            try {
                Thread.sleep(800);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            progressDialog.cancel();
        }
    }


    /**
     * Moves the view it is attached to by editing its RelativeLayout margins. Raw screen
     * coordinates are used because the view itself moves, so coordinates local to the view would
     * shift under the finger. Example: a down at raw X 300 with leftMargin 100 stores a delta of
     * 200; a move to 350 sets leftMargin to 150.
     */
    private final class ChoiceTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent event) {

            final int X = (int) event.getRawX();
            final int Y = (int) event.getRawY();

            switch (event.getAction() & MotionEvent.ACTION_MASK){

                case MotionEvent.ACTION_DOWN:

                    RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                    _xDelta = X - lParams.leftMargin;
                    _yDelta = Y - lParams.topMargin;
                    break;

                case MotionEvent.ACTION_MOVE:

                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                    layoutParams.leftMargin = X - _xDelta;
                    layoutParams.topMargin = Y - _yDelta;
                    // Negative right and bottom margins keep RelativeLayout from squeezing the
                    // view when a large left or top margin pushes it toward the far edge, so it
                    // can slide partly off screen at full size.
                    layoutParams.rightMargin = -250;
                    layoutParams.bottomMargin = -250;
                    view.setLayoutParams(layoutParams);
                    break;
            }

            // The parent is redrawn after each event so the moved panel is repainted. Returning
            // true keeps the MOVE events coming to this listener.
            rootLayout.invalidate();
            return true;
        }

    }
}
