/*
 * Runs the photo-frame editor screen. It starts from the picture in Constant.bitmap, and a gallery
 * pick or camera shot can replace it. The picture sits in an ImageView that one finger drags and
 * two fingers pinch-zoom through the shared matrix and savedMatrix pair. Inside editorView it
 * stacks a frame overlay, ImageFilter effects, a NativeStackBlur layer in mask, text stickers and
 * image stickers, and toolbar buttons switch which horizontal panel is showing. Filters read the
 * field bitmap and the blur slider reads blurSource, so every new picture must update both fields.
 * Saving renders editorView to a JPEG with an unused numbered name, and the back key asks whether
 * to stay, exit, or save and exit.
 */
package com.weltalin.photoframes.countdown.firework.pip.photo.frames;

import android.annotation.SuppressLint;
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

public class Image_picker extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request codes passed to startActivityForResult in onClick and matched again in
     * onActivityResult. Each must differ from the other so the two results are told apart.
     */
    private static final int CAMERA_REQUEST = 2;
    private static final int PICK_REQUEST = 1;
    private ImageView addframe;
    HorizontalScrollView emojiScroll;
    private RelativeLayout textPanel;
    RelativeLayout editorView;
    private ViewGroup rootLayout;
    EditText write;
    /**
     * matrix is the transform currently drawn on the picture, and savedMatrix is a snapshot taken
     * when a gesture starts. Each move rebuilds matrix from the snapshot, so movement does not add
     * up across events.
     */
    Matrix matrix = new Matrix();
    Matrix savedMatrix = new Matrix();
    /**
     * mode is the gesture state machine used by dragAndZoom: NONE between gestures, DRAG with one
     * finger down and ZOOM once a second finger lands far enough from the first.
     */
    int mode = NONE;
    static final int NONE = 0;
    static final int DRAG = 1;
    static final int ZOOM = 2;
    /**
     * start is where the first finger went down, mid is the midpoint between two fingers that
     * zooming scales around, and oldDist is their distance when the second finger landed.
     */
    PointF start = new PointF();
    PointF mid = new PointF();
    float oldDist = 1f;
    /**
     * bitmap is the unfiltered source that every filter button starts from. When
     * filteredBlurSource is set, the blur slider uses it in place of blurSource.
     */
    Bitmap bitmap,filteredBlurSource;
    /**
     * Full-size decode of a gallery pick, kept before it is scaled down into bitmap.
     */
    Bitmap decoded;
    int sampleSizeCompress = 4;
    private ImageView view;
    private ImageView gallery;
    private ImageView selectcam;
    private ImageView frameOverlay;
    private ImageView mask;
    private ImageView selectframe;
    private ImageView noframe;
    ImageView hdrFilter;
    ImageView grayFilter;
    ImageView showEdit;
    ImageView showEmoji;
    /**
     * The newest text sticker made by the done button. Each press of done replaces this reference,
     * so the colour and edit handlers reach only the latest one.
     */
    public StickerTextView stickerTextView;
    public AutoResizeTextView tv_main;
    ImageView done;
    ImageView red;
    ImageView green;
    ImageView purple;
    HorizontalScrollView textColors;
    ImageView selectFilter;
    ImageView noFilter;
    ImageView oldFilter;
    ImageView lomoFilter;
    ImageView softGlowFilter;
    ImageView oilFilter;
    ImageView neonFilter;
    ImageView pixelateFilter;
    ImageView invertFilter;
    ImageView blockFilter;
    ImageView averageBlurFilter;
    ImageView sharpenFilter;
    ImageView tower;
    ImageView heart;
    ImageView box;
    ImageView tvFilter;
    ImageView donetxt;
    ImageView editagain,editagainemoji,donetxtemoji;

    ImageView smile;
    ImageView laugh;
    ImageView heartface;
    ImageView selectframeselected;
    ImageView selectfilterselected;
    ImageView showtextEditorselected;
    ImageView showEmojiselected;
    private Bitmap preCurrentBackgroundImage;
    private int mScreenWidth;
    private int mScreenHeight;
    private int mImageWidth;
    private int mImageHeight;
    ImageView blurButton;
    SeekBar intensity;
    Bitmap blur;
    LinearLayout blurPanel;
    ImageView blurdone;
    ImageView cancel,frame6,frame7,frame8,frame9,frame10,frame11,frame12,frame13;
 ImageView    emoji4 ,  emoji5 ,  emoji6 ,  emoji7
 ,  emoji8 ,  emoji9 ,  emoji10 ,  emoji11
 ,  emoji12 ,  emoji13 ,  emoji14 ,  emoji15
 ,  emoji16 ,  emoji17 ,  emoji18 ,  emoji19;
    /**
     * Offset between the finger's raw screen position and textPanel's margins, recorded on
     * ACTION_DOWN by ChoiceTouchListener and subtracted on each move.
     */
    private int _xDelta;
    private int _yDelta;
    ImageView sticker,sticker1,sticker2,sticker3,sticker4,sticker5,sticker6,sticker7,sticker8,sticker9,sticker10,sticker11,sticker12,sticker13,sticker14,sticker15,sticker16,sticker17,sticker18,sticker19,sticker20;
    ImageView stickerselected;
    HorizontalScrollView stickerScroll;

 ImageView text1, text2, text3, text4, text5, text6, text7, text8, text9;
    LinearLayout texteditredo,showemojiredo;

    ImageView save;
    /**
     * Starting scale put into matrix in initViews, so the first touch shows the picture at half
     * its pixel size.
     */
    private float mScaleFactor = 0.5f;
    private float mRotationDegree = 0.f;
    private float mFocusX = 0.f;
    private float mFocusY = 0.f;

    /**
     * The newest image sticker added from the emoji or sticker panels. Each tap replaces this
     * reference, and earlier stickers stay in editorView.
     */
    StickerImageView iv_sticker ;
    HorizontalScrollView filterScroll;
    HorizontalScrollView frameScroll;
    String photoName,fname;
    /**
     * A single dialog shared by every filter button. It is shown before a filter runs and
     * cancelled by BackgroundJob.
     */
    private ProgressDialog progressDialog;
    Uri uri;

    Bitmap  maskbitmap;
    Bitmap filterbitmap,maskimg;
    Bitmap   createBitmap;
    Bitmap blurSource;
    /**
     * Builds the screen from Constant.bitmap, sets up every control, shows the first frame, and
     * enables the drawing cache that save reads.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_picker);
        view = findViewById(R.id.imageV);
        view.performClick();
        // The activity's own onClick handles this view, but its id has no case in that switch, so
        // taps on the picture do nothing there. Touches are handled by the touch listener set in
        // initViews.
        view.setOnClickListener(this);
        // The starting picture comes from the static Constant.bitmap field rather than from the
        // Intent, so it has to be set before this activity starts.
        bitmap = Constant.bitmap;
        // The blur slider blurs blurSource into the mask layer: the photo that is shown.
        blurSource = bitmap;
        view.setImageBitmap(bitmap);
        // Created once here so each filter handler can show it and BackgroundJob can cancel the
        // same instance.
        progressDialog = new ProgressDialog(Image_picker.this);
        progressDialog.setMessage("Applying...");
        // initViews must run before showFirstFrame, because frameOverlay and mask are only looked
        // up there. In the other order, showFirstFrame would dereference null fields.
        initViews();
        showFirstFrame();
        // Lets save read editorView's rendered pixels through getDrawingCache. save turns it on
        // again before reading.
        editorView.setDrawingCacheEnabled(true);
    }
    /**
     * Puts the first frame drawable on the overlay and makes the mask layer visible. It does the
     * same thing as the addframe button, so the screen never opens without a frame.
     */
    private void showFirstFrame(){
        frameOverlay.setVisibility(View.VISIBLE);
        mask.setVisibility(View.VISIBLE);
        frameOverlay.setImageResource(R.drawable.simple1);
    }

    /**
     * Looks up every control by id and attaches its listener. Most handlers only toggle visibility
     * between the frame, filter, text, emoji and sticker panels, while the rest add stickers,
     * apply filters or set the text colour.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {

        rootLayout = findViewById(R.id.root_layout);

        textPanel = findViewById(R.id.img);
        textPanel.performClick();
        // ChoiceTouchListener lets the user drag the text-entry panel by rewriting its margins.
        textPanel.setOnTouchListener(new ChoiceTouchListener());

        showEdit = findViewById(R.id.showtextEditor);
        write = findViewById(R.id.text);
        showEmoji = findViewById(R.id.showEmoji);

        done = findViewById(R.id.done);
        // Turns the typed text into a new StickerTextView inside editorView, so it becomes part of
        // the saved image. It then swaps the input controls for the colour row and shows save
        // again.
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textPanel.setVisibility(View.GONE);
                // A new sticker is made on every press. Older ones stay in editorView but are no
                // longer reachable through stickerTextView. The EditText is not cleared, so
                // reopening text mode shows the previous text.
                stickerTextView = new StickerTextView(getApplicationContext());
                stickerTextView.setText(String.valueOf(write.getText()));
                editorView.addView(stickerTextView);
                // The new sticker's controls are shown straight away. donetxt or a tap on
                // rootLayout hides them again.
                stickerTextView.setControlItemsHidden(false);

                textColors.setVisibility(View.VISIBLE);
                save.setVisibility(View.VISIBLE);
                done.setVisibility(View.GONE);
                write.setVisibility(View.GONE);
            }
        });

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        mScreenHeight = displayMetrics.heightPixels;
        mScreenWidth = displayMetrics.widthPixels;


        // This matrix only takes effect once dragAndZoom switches the view to MATRIX scaling on
        // the first touch. From then on the picture is drawn at 0.5 of its pixel size from the
        // view's top-left, plus any drag or zoom.
        matrix.postScale(mScaleFactor, mScaleFactor);
        // Returning true consumes every touch, so the MOVE and UP events of the same gesture keep
        // arriving here.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dragAndZoom(view, event);

                return true;
            }
        });

        red = findViewById(R.id.red);
        green = findViewById(R.id.green);
        purple = findViewById(R.id.purple);
        selectcam = findViewById(R.id.cam);
        selectcam.setOnClickListener(this);
        gallery = findViewById(R.id.gallery);
        gallery.setOnClickListener(this);
        addframe = findViewById(R.id.frames);
        mask = findViewById(R.id.mask);
        // Field names and view ids do not match in several lookups here: hdrFilter is the view
        // greyfilter, grayFilter is filter1, and the sepia ids hold the soft glow, oil, neon and
        // pixelate buttons. Follow the id when tracing a layout button to its handler.
        hdrFilter = findViewById(R.id.greyfilter);
        grayFilter = findViewById(R.id.filter1);
        selectframe = findViewById(R.id.selectframe);
        noframe = findViewById(R.id.noframe);
        frameOverlay = findViewById(R.id.frameadd);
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
        // Container whose drawing cache save writes to disk. Every sticker added to it ends up in
        // the saved JPEG.
        editorView = findViewById(R.id.saveEditor);

        tvFilter = findViewById(R.id.gausianbluer);
        invertFilter = findViewById(R.id.sharpen);
        smile =findViewById(R.id.smile);
        heartface =findViewById(R.id.heartem);
        laugh =findViewById(R.id.laugh);

        emojiScroll = findViewById(R.id.schrollemoji);

        donetxt = findViewById(R.id.donetxt);
        editagain = findViewById(R.id.editagain);

        blockFilter = findViewById(R.id.invert);
        noFilter = findViewById(R.id.nofilter);
        oldFilter = findViewById(R.id.doHighlight);
        lomoFilter = findViewById(R.id.doGamma);

        //selected
        selectframeselected =findViewById(R.id.selectframeselected);
        // Each toolbar button has a highlighted twin. The panel handlers show one and hide the
        // other to mark the active tool.
        selectfilterselected = findViewById(R.id.selectfilterselected);
        showtextEditorselected = findViewById(R.id.showtextEditorselected);
        showEmojiselected = findViewById(R.id.showEmojiselected);
        // The blur button only opens blurPanel. The blurring itself happens in the slider listener
        // below.
        blurButton = findViewById(R.id.blurr);
        intensity =findViewById(R.id.intensity);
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
        sticker10 = findViewById(R.id.sticker10);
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
        stickerselected =findViewById(R.id.stickerselected);
        stickerScroll =findViewById(R.id.stickerschroll);
        text1 = findViewById(R.id.text1);
        text2 = findViewById(R.id.text2);
        text3 = findViewById(R.id.text3);
        text4 = findViewById(R.id.text4);
        text5= findViewById(R.id.text5);
        text6= findViewById(R.id.text6);
        text7= findViewById(R.id.text7);
        text8= findViewById(R.id.text8);
        text9= findViewById(R.id.text9);
        texteditredo = findViewById(R.id.texteditredo);
        showemojiredo = findViewById(R.id.showemojiredo);
        editagainemoji = findViewById(R.id.editagainemoji);
        donetxtemoji = findViewById(R.id.donetxtemoji);

        save = findViewById(R.id.save);
        save.setOnClickListener(this);


        blurButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                blurPanel.setVisibility(View.VISIBLE);
            }
        });

        // The slider value is used directly as the stack-blur radius, in the range 0 to 50. For
        // example, dragging to 25 calls NativeStackBlur.process(source, 25). The initial 10 is set
        // before the listener is attached, so it causes no blur.
        intensity.setMax(50);
        intensity.setProgress(10);
        // Each call blurs the full-size source from scratch rather than blurring the previous
        // result again, so moving back down to a smaller radius gives a lighter blur.
        intensity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser){
                // Every progress change, from the user or not, blurs the whole source again.
                // filteredBlurSource is used when it is set, otherwise blurSource, and the result goes into
                // mask, not into the main picture.
                if(filteredBlurSource == null){
                    mask.setImageBitmap(NativeStackBlur.process(blurSource, intensity.getProgress()));
                }else {
                    mask.setImageBitmap(NativeStackBlur.process(filteredBlurSource, intensity.getProgress()));
                }
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });

        // Only hides the panel. mask keeps the last blurred image until the slider moves again or
        // the picture changes.
        blurdone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                blurPanel.setVisibility(View.GONE);
            }
        });

        // The frame panel is the one showing when the screen opens.
        frameScroll.setVisibility(View.VISIBLE);
        selectframe = findViewById(R.id.selectframe);
        selectframe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other toolbar handlers, this one shows the frame panel without hiding
                // the other panels.
                selectframeselected.setVisibility(View.VISIBLE);
                frameScroll.setVisibility(View.VISIBLE);
            }
        });
        // Opens the text-entry mode: shows the input, done button and textPanel, and hides save and
        // every other panel until done is pressed.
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
                save.setVisibility(View.GONE);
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
        // Repeats the showEdit handler, so tapping either the plain or the highlighted text icon
        // opens text mode the same way.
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
        // Leaves text mode without creating a sticker. Whatever was typed stays in the EditText
        // for next time.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textPanel.setVisibility(View.GONE);
                save.setVisibility(View.VISIBLE);
            }
        });
        // Opens the sticker panel, resets the other toolbar icons to their plain state and hides
        // save. Save only comes back through done, cancel, donetxt or donetxtemoji.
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
        // There is one frameOverlay view, so each frame button replaces the previous frame's
        // drawable rather than stacking another frame.
        addframe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frameOverlay.setVisibility(View.VISIBLE);
                mask.setVisibility(View.VISIBLE);
                frameOverlay.setImageResource(R.drawable.simple1);
            }
        });
        tower.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frameOverlay.setVisibility(View.VISIBLE);
                mask.setVisibility(View.VISIBLE);
                frameOverlay.setImageResource(R.drawable.simple2);
            }
        });
        heart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frameOverlay.setVisibility(View.VISIBLE);
                mask.setVisibility(View.VISIBLE);
                frameOverlay.setImageResource(R.drawable.simple3);
            }
        });
        box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frameOverlay.setVisibility(View.VISIBLE);
                mask.setVisibility(View.VISIBLE);
                frameOverlay.setImageResource(R.drawable.simple4);
            }
        });

        // Frame buttons frame6 to frame11 map to drawables simple5 to simple10, one below their
        // own number.
        frame6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frameOverlay.setVisibility(View.VISIBLE);
                mask.setVisibility(View.VISIBLE);
                frameOverlay.setImageResource(R.drawable.simple5);
            }
        });

        frame7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frameOverlay.setVisibility(View.VISIBLE);
                mask.setVisibility(View.VISIBLE);
                frameOverlay.setImageResource(R.drawable.simple6);
            }
        });

        frame8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frameOverlay.setVisibility(View.VISIBLE);
                mask.setVisibility(View.VISIBLE);
                frameOverlay.setImageResource(R.drawable.simple7);
            }
        });

        frame9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frameOverlay.setVisibility(View.VISIBLE);
                mask.setVisibility(View.VISIBLE);
                frameOverlay.setImageResource(R.drawable.simple8);
            }
        });

        frame10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frameOverlay.setVisibility(View.VISIBLE);
                mask.setVisibility(View.VISIBLE);
                frameOverlay.setImageResource(R.drawable.simple9);
            }
        });

        frame11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frameOverlay.setVisibility(View.VISIBLE);
                mask.setVisibility(View.VISIBLE);
                frameOverlay.setImageResource(R.drawable.simple10);
            }
        });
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

        // Opens the filter panel and hides every other panel. Unlike the text, emoji and sticker
        // handlers, it leaves save's visibility unchanged.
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
        // Every filter is applied to the unfiltered bitmap, so filters do not stack. Picking OLD
        // after GRAY gives OLD on the original picture.
        grayFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.show();

                // The filter runs here on the main thread, and only the displayed view changes.
                // bitmap and blurSource stay unfiltered, so the blur slider still blurs the
                // original picture.
                view.setImageBitmap(ImageFilter.applyFilter(bitmap, ImageFilter.Filter.GRAY));
                // BackgroundJob does no image work. It keeps the progress dialog up for about 800
                // ms after the filter has been drawn, then cancels it.
                new BackgroundJob().execute();


            }
        });
        hdrFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.show();
                view.setImageBitmap(ImageFilter.applyFilter(bitmap, ImageFilter.Filter.HDR));
                new BackgroundJob().execute();
            }
        });
        averageBlurFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.show();
                view.setImageBitmap(ImageFilter.applyFilter(bitmap, ImageFilter.Filter.AVERAGE_BLUR));
                new BackgroundJob().execute();
            }
        });
        sharpenFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.show();
                view.setImageBitmap(ImageFilter.applyFilter(bitmap, ImageFilter.Filter.SHARPEN));
                new BackgroundJob().execute();
            }
        });
        softGlowFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.show();
                view.setImageBitmap(ImageFilter.applyFilter(bitmap, ImageFilter.Filter.SOFT_GLOW));
                new BackgroundJob().execute();
            }
        });

        oilFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.show();
                view.setImageBitmap(ImageFilter.applyFilter(bitmap, ImageFilter.Filter.OIL));

                new BackgroundJob().execute();
            }
        });

        neonFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.show();
                view.setImageBitmap(ImageFilter.applyFilter(bitmap, ImageFilter.Filter.NEON));
                new BackgroundJob().execute();
            }
        });
        pixelateFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.show();
                view.setImageBitmap(ImageFilter.applyFilter(bitmap, ImageFilter.Filter.PIXELATE));
                new BackgroundJob().execute();
            }
        });


        tvFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.show();
                view.setImageBitmap(ImageFilter.applyFilter(bitmap, ImageFilter.Filter.TV));
                new BackgroundJob().execute();
            }
        });
        invertFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.show();
                view.setImageBitmap(ImageFilter.applyFilter(bitmap, ImageFilter.Filter.INVERT));
                new BackgroundJob().execute();
            }
        });

        blockFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.show();
                view.setImageBitmap(ImageFilter.applyFilter(bitmap, ImageFilter.Filter.BLOCK));
                new BackgroundJob().execute();

            }
        });

        // Shows bitmap itself, which holds the unfiltered source, so this undoes whichever filter
        // is displayed.
        noFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.show();
                view.setImageBitmap(bitmap);
                new BackgroundJob().execute();
            }
        });
        oldFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.show();
                view.setImageBitmap(ImageFilter.applyFilter(bitmap, ImageFilter.Filter.OLD));
                new BackgroundJob().execute();
            }
        });
        lomoFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.show();
                view.setImageBitmap(ImageFilter.applyFilter(bitmap, ImageFilter.Filter.LOMO));
                new BackgroundJob().execute();
            }
        });

        // A tap on the background hides the controls of the newest text sticker, if one exists.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stickerTextView != null) {
                    stickerTextView.setControlItemsHidden(true);
                }
            }
        });
        // When both kinds of sticker exist, the text sticker wins and the image sticker's controls
        // stay visible. For example, after adding text and then an emoji, this hides only the text
        // controls. Save is shown either way.
        donetxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stickerTextView != null){
                    stickerTextView.setControlItemsHidden(true);
                }else if (iv_sticker != null){
                    iv_sticker.setControlItemsHidden(true);
                }
                save.setVisibility(View.VISIBLE);
            }
        });

        // Shows the newest text sticker's controls again. Save visibility is left as it is.
        editagain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stickerTextView != null){
                    stickerTextView.setControlItemsHidden(false);
                }
            }
        });



        // Hiding save here means the user ends this edit through donetxtemoji, which shows save
        // again.
        editagainemoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iv_sticker != null){

                    iv_sticker.setControlItemsHidden(false);
                }
                save.setVisibility(View.GONE);
            }
        });
        donetxtemoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iv_sticker != null){
                    iv_sticker.setControlItemsHidden(true);
                }
                save.setVisibility(View.VISIBLE);
            }
        });

        // Opens the emoji panel, marks its icon as selected, and hides the other panels, the text
        // panel and save.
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

        // The colour buttons recolour only the main text view of the sticker most recently created
        // by done. Earlier text stickers keep their colour.
        red.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AutoResizeTextView tv = stickerTextView.getMainView();
                tv.setTextColor(getResources().getColor(R.color.Redtxt));
            }
        });

        green.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AutoResizeTextView tv = stickerTextView.getMainView();
                tv.setTextColor(getResources().getColor(R.color.Greentxt));
            }
        });

        purple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AutoResizeTextView tv = stickerTextView.getMainView();
                tv.setTextColor(getResources().getColor(R.color.purpletxt));
            }
        });
        // Buttons text1 to text9 follow the same pattern, each with the colour resource of the
        // same name.
        text1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AutoResizeTextView tv = stickerTextView.getMainView();
                tv.setTextColor(getResources().getColor(R.color.text1));
            }
        });

        text2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AutoResizeTextView tv = stickerTextView.getMainView();
                tv.setTextColor(getResources().getColor(R.color.text2));
            }
        });

        text3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AutoResizeTextView tv = stickerTextView.getMainView();
                tv.setTextColor(getResources().getColor(R.color.text3));
            }
        });

        text4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AutoResizeTextView tv = stickerTextView.getMainView();
                tv.setTextColor(getResources().getColor(R.color.text4));
            }
        });

        text5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AutoResizeTextView tv = stickerTextView.getMainView();
                tv.setTextColor(getResources().getColor(R.color.text5));
            }
        });

        text6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AutoResizeTextView tv = stickerTextView.getMainView();
                tv.setTextColor(getResources().getColor(R.color.text6));
            }
        });

        text7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AutoResizeTextView tv = stickerTextView.getMainView();
                tv.setTextColor(getResources().getColor(R.color.text7));
            }
        });

        text8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AutoResizeTextView tv = stickerTextView.getMainView();
                tv.setTextColor(getResources().getColor(R.color.text8));
            }
        });

        text9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AutoResizeTextView tv = stickerTextView.getMainView();
                tv.setTextColor(getResources().getColor(R.color.text9));
            }
        });



        // Each tap adds a new StickerImageView with that emoji to editorView, where it is saved
        // with the picture. The tap also moves iv_sticker to it, so only this newest sticker
        // answers editagainemoji, donetxtemoji and taps on editorView.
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


        //stickers
        sticker1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sticker buttons work like the emoji ones. Each stickerN button adds the
                // drawable of the same name as a new StickerImageView and makes it the newest
                // iv_sticker.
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



        // Tapping the editor area hides the controls of the newest image sticker only. Text
        // sticker controls are hidden by rootLayout taps or donetxt.
        editorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (iv_sticker != null) {
                    iv_sticker.setControlItemsHidden(true);
                }
            }
        });
    }

    /**
     * Each MOVE rebuilds matrix from the savedMatrix snapshot plus one translation or scale, so
     * offsets are measured from where the gesture began. Drag example: down at (100,100) and move
     * to (130,90) gives saved plus a (30,-10) shift. Zoom example: fingers 200 px apart at
     * POINTER_DOWN and 300 px apart now give scale 1.5 about their midpoint.
     */
    private void dragAndZoom(View v, MotionEvent event) {
        ImageView view = (ImageView) v;
        // Set on every event because the MATRIX scale type is what makes setImageMatrix take
        // effect.
        view.setScaleType(ImageView.ScaleType.MATRIX);
        float scale;

        // Masking strips the pointer-index bits, so a second finger's POINTER_DOWN matches
        // whatever its index is.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            // first touch
            case MotionEvent.ACTION_DOWN:
                // Snapshots the current transform so later moves of this drag are applied relative
                // to it.
                savedMatrix.set(matrix);
                start.set(event.getX(), event.getY());
                mode = DRAG;
                break;
            // second touch
            case MotionEvent.ACTION_POINTER_DOWN:
                oldDist = spacing(event);
                // A second finger within 5 px of the first is ignored and mode stays DRAG. This
                // also keeps the later newDist / oldDist division away from a near-zero divisor.
                if (oldDist > 5f) {
                    savedMatrix.set(matrix);
                    midPoint(mid, event);
                    // Only pointers 0 and 1 are measured, so a third finger does not change the
                    // zoom.
                    mode = ZOOM;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.set(savedMatrix);
                    matrix.postTranslate(event.getX() - start.x, event.getY()
                            - start.y); // create the transformation in the
                    // matrix of points
                } else if (mode == ZOOM) {
                    // pinch zooming
                    float newDist = spacing(event);
                    if (newDist > 5f) {
                        // Moves closer than 5 px apart are skipped and leave the last drawn matrix
                        // on screen.
                        matrix.set(savedMatrix);
                        scale = (newDist / oldDist); // setting the scaling of
                        // the
                        // matrix...if scale > 1 means
                        // zoom in...if scale < 1 means
                        // zoom out
                        matrix.postScale(scale, scale, mid.x, mid.y);
                    }
                }
                break;
            // Lifting any finger ends the gesture. The finger still down then does nothing until
            // all fingers lift and a new ACTION_DOWN starts over.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                mode = NONE;
                break;
        }
        // Applied after every event, including DOWN and UP where matrix has not changed.
        view.setImageMatrix(matrix); // display the transformation on the screen
    }

    /**
     * Straight-line distance between pointers 0 and 1. For example, (100,100) and (400,500) differ
     * by (-300,-400), giving 500. It needs two pointers, which holds for its callers: POINTER_DOWN
     * and ZOOM-mode moves.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Writes the average of pointers 0 and 1 into the given point rather than allocating a new
     * one. For example, (100,100) and (300,500) give (200,300).
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Handles the camera, gallery and save buttons. Any other id registered with this listener,
     * such as the picture view, matches no case.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cam:
                // No output file is given, so the camera result arrives in the Intent extras
                // handled in onActivityResult.
                Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                startActivityForResult(cameraIntent, CAMERA_REQUEST);
                break;
            case R.id.gallery:
                // Asks any app that can return content of an image type, through a chooser. The
                // picked Uri comes back in onActivityResult under PICK_REQUEST.
                Intent intent = new Intent();

                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent, "Select Picture"),
                        PICK_REQUEST);

                break;
            case R.id.save:
                // save() writes the file on the main thread before returning, so the activity
                // closes only after the JPEG is written. A failed write keeps it open.
                if (save()) {
                    finish();
                }

        }
    }

    /**
     * Returns true only when the JPEG was written. The rendered editorView goes to a numbered file
     * in a fixed folder under external storage, which is then passed to the media scanner.
     */
    private boolean save() {

        editorView.setDrawingCacheEnabled(true);
        // The drawing cache is editorView as currently rendered, so the picture, frame, mask and
        // every sticker visible inside it all end up in the file.
        Bitmap bitmap = editorView.getDrawingCache();
        String root = Environment.getExternalStorageDirectory().toString();
        File newDir = new File(root + "/Christmas Photo Frames");

        // mkdirs returns false when the folder already exists, so its result is ignored. If the
        // folder cannot be created, opening the stream below fails and the catch reports it.
        newDir.mkdirs();
        // The first n tried is in the range 0 to 9999.
        int n = new Random().nextInt(10000);
        photoName = "Christmas_Photo_Frames" + n + ".jpg";
        File file = new File(newDir, photoName);
        // A number already in use moves on to the next free one, so no saved image is replaced.
        while (file.exists()) {
            // For example, if 4821 is taken the loop tries 4822 and then 4823. A start of 9999 can
            // run past four digits to 10000.
            photoName = "Christmas_Photo_Frames" + ++n + ".jpg";
            file = new File(newDir, photoName);
        }
        // The full path goes to standard error, which shows up in the device log.
        System.err.print("Path of saved image."+file.getAbsolutePath());
        // The stream is closed whether or not the write succeeds.
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 90. PNG-style transparency is not kept in this format.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } catch (Exception e) {
            // Nothing was saved: say so and keep the screen open, so the edit is not lost.
            Toast.makeText(Image_picker.this, "Could not save the image", Toast.LENGTH_SHORT).show();
            return false;
        }

        // Makes the new file visible to gallery apps. The callback only logs the path and the Uri
        // the scanner assigned.
        MediaScannerConnection.scanFile(this, new String[] { file.toString() }, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("ExternalStorage", "Scanned " + path + ":");
                        Log.i("ExternalStorage", "-> uri=" + uri);
                    }
                });

        // The message joins "saved" and the file name with no space between them.
        Toast.makeText(Image_picker.this, "saved" + photoName, Toast.LENGTH_SHORT).show();
        return true;
    }

    /**
     * Only a successful result changes the picture. A gallery pick is decoded, scaled and shown,
     * and a camera shot is shown as returned; each also becomes the new blur source.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful gallery pick or camera shot changes the picture. A cancelled pick, or
        // any other request code, leaves the current bitmap unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == PICK_REQUEST) {
                // The picked content Uri; this local variable shadows the uri field.
                Uri uri = data.getData();
                try {
                    // Decodes the whole image at full resolution before scaling, so very large
                    // picks are held in memory twice for a moment.
                    decoded = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);

                    // scale the picked image to a width of 450 px, keeping its aspect ratio
                    int nh = (int) (decoded.getHeight() * (450.0 / decoded.getWidth()));
                    // Example: a 3000x2000 pick gives 450.0 / 3000 = 0.15 and nh = 300, so bitmap
                    // becomes 450x300. The last argument turns on bilinear filtering for a
                    // smoother downscale.
                    bitmap = Bitmap.createScaledBitmap(decoded, 450,
                            nh, true);
                    // Keeps the blur slider in step with the new picture. mask still holds the
                    // previous blur result until the slider moves.
                    blurSource = bitmap;
                    view.setImageBitmap(bitmap);

                } catch (IOException e) {
                    // A failed decode is only printed. bitmap, blurSource and the view keep the
                    // previous picture.
                    e.printStackTrace();
                }
            } else if (requestCode == CAMERA_REQUEST) {
                // The camera hands back a small photo in the "data" extra.
                bitmap = (Bitmap) data.getExtras().get("data");
                // Unlike the gallery branch, the camera image is not scaled to 450 px wide; its
                // size is whatever the camera app returned.
                blurSource = bitmap;
                view.setImageBitmap(bitmap);
            }
        }

    }



    /**
     * super is not called, so the back key never closes the screen directly; the choice dialog
     * always appears first.
     */
    @Override
    public void onBackPressed() {
        alert();
    }

    /**
     * Three-way exit dialog. Every button dismisses the dialog; Stay does nothing else.
     */
    private void alert() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);


        builder.setMessage(R.string.text)
                .setPositiveButton("Stay", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // User clicked OK button
                    }
                })
                .setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Closes the screen without saving, discarding the edits.
                        Image_picker.this.finish();
                    }

                })
                .setNeutralButton("Save & Exit", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // The screen closes only if the JPEG was written. On failure save has
                        // already shown its message and the editor stays open.
                        if (save()) {
                            finish();
                        }

                    }



                });


        AlertDialog alertDialog = builder.create();

        alertDialog.show();

    }

    /**
     * A raw AsyncTask whose background step only waits. onPostExecute then runs on the main thread
     * and cancels the shared progressDialog. Two quick filter taps start two jobs, and the first
     * to finish cancels the dialog for both.
     */
    private class BackgroundJob extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            try {
                // The 800 ms pause is the only work done off the main thread. The filter has
                // already been applied before execute was called.
                Thread.sleep(800);
            } catch (InterruptedException e) {
                // An interrupted wait is printed and the job still returns, so the dialog is
                // cancelled early rather than left open.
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
     * Moves textPanel by rewriting its margins so it follows the finger. It uses raw screen
     * coordinates, so moving the view during the drag does not change the reference point.
     */
    private final class ChoiceTouchListener implements View.OnTouchListener {
        @SuppressWarnings("deprecation")
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            final int X = (int) event.getRawX();
            final int Y = (int) event.getRawY();
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    // The cast requires textPanel's parent to be a RelativeLayout; with any other
                    // parent, the cast fails at runtime.
                    RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                    // Example: a touch at raw (500,800) on a panel with margins (100,200) stores
                    // deltas (400,600). A move to (550,900) then sets the margins to (150,300).
                    _xDelta = X - lParams.leftMargin;
                    _yDelta = Y - lParams.topMargin;
                    break;
                case MotionEvent.ACTION_MOVE:
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                    // The new margins are the finger position minus the stored deltas, so the
                    // point first touched stays under the finger.
                    layoutParams.leftMargin = X - _xDelta;
                    layoutParams.topMargin = Y - _yDelta;
                    layoutParams.rightMargin = -250;
                    layoutParams.bottomMargin = -250;
                    view.setLayoutParams(layoutParams);
                    break;
            }
            // Redraws the root layout so the moved panel is shown in its new place.
            rootLayout.invalidate();
            // Consuming every event keeps the MOVE events of the same drag coming to this
            // listener.
            return true;
        }
    }
}
