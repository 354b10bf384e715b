/*
 * Lets the user decorate a photo: it shows the photo in a pannable, zoomable view, lays a frame
 * drawable over it and fills the area around the frame with a blurred copy of the photo. The photo
 * arrives in the shared Constant.bitmap and is held in bitmap. Picking a frame stores its mask in
 * maskimg, and setFrame cuts that mask out of the photo into blurSource. A filter cuts the same
 * mask out of a filtered copy into filteredBlurSource. Whichever of those two is current is
 * blurred at the seek bar's radius into the mask view. Text and image stickers are added to
 * editorView, and saving writes editorView's drawing cache to a JPEG and then closes the screen.
 */
package com.weltalin.photoframes.countdown.firework.pip.photo.frames;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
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

/**
 * The activity is its own click listener only for the gallery, camera and save buttons, which
 * onClick tells apart by view id. Every other button gets an anonymous listener in initViews.
 */
public class ChrismisFrames extends AppCompatActivity implements View.OnClickListener {
    /**
     * The photo ImageView. Its image matrix is driven by dragAndZoom, so moving or scaling it
     * never touches the bitmaps used for the blurred fill.
     */
    private ImageView view;
    ImageView red,green,purple,noFilter,lomoFilter,oldFilter,blockFilter;
    /**
     * frameOverlay shows the frame drawable above the photo, and mask shows the blurred cut-out
     * that fills the frame's area.
     */
    private ImageView selectcam,gallery,mask,addframe,frameOverlay;
    ImageView grayFilter, hdrFilter,tower,
            heart,box,averageBlurFilter,sharpenFilter,tvFilter,invertFilter,smile,heartface,laugh,donetxt,editagain;
    ImageView softGlowFilter,oilFilter,neonFilter,pixelateFilter;
    ImageView selectFilter,selectframeselected,selectfilterselected,showtextEditorselected
            ,showEmojiselected;
    /**
     * The text entry panel. ChoiceTouchListener drags it around by rewriting its RelativeLayout
     * margins.
     */
    private RelativeLayout textPanel;
    ImageView stickerselected;
    HorizontalScrollView filterScroll,frameScroll,textColors,emojiScroll,stickerScroll;
    EditText write;
    /**
     * Holds only the most recently created text sticker. The colour buttons and the done/edit
     * buttons act on that one, while older text stickers stay in editorView untouched.
     */
    public StickerTextView stickerTextView;
    /**
     * Holds only the most recently added emoji or sticker image. Hiding or showing controls
     * reaches just this one, not earlier stickers.
     */
    StickerImageView iv_sticker;
    /**
     * The two request codes are matched in onActivityResult to tell a camera shot from a gallery
     * pick.
     */
    private static final int CAMERA_REQUEST = 2;
    private static final int PICK_REQUEST = 1;
    ImageView blurButton,showEdit,showEmoji,donetxtemoji,
    text1,text2,text3,text4,text5,text6,text7,text8,text9,
            blurdone,save,cancel,editagainemoji,done;
    private ImageView selectframe,noframe;
    /**
     * bitmap is the working photo. blurSource is that photo with the frame mask cut out, and
     * filteredBlurSource is the same cut from a filtered copy. The mask view shows these blurred.
     */
    Bitmap filteredBlurSource,blurSource,bitmap,maskbitmap,maskimg,blur;
    ImageView frame6,frame7,frame8,frame9,frame10,frame11,frame12,frame13;
    ImageView sticker,sticker1,sticker2,sticker3,sticker4,sticker5,sticker6,sticker7,
            sticker8,sticker9,sticker10,sticker11,sticker12,sticker13,sticker14,sticker15,
            sticker16,sticker17,sticker18,sticker19,sticker20;
    ImageView emoji4,emoji5,emoji6,emoji7,emoji8,emoji9,emoji10,emoji11,emoji12,
            emoji13,emoji14,emoji15,emoji16,emoji17,emoji18,emoji19;
    public  AutoResizeTextView tv_main;
    SeekBar intensity;
    /**
     * matrix is the live transform of the photo view. savedMatrix is a snapshot taken when a
     * gesture starts, and each move rebuilds matrix from it so offsets do not pile up move after
     * move.
     */
    Matrix    matrix = new Matrix();
    Matrix savedMatrix = new Matrix();
    /**
     * Gesture state for dragAndZoom. A first finger down sets DRAG, a second finger far enough
     * away sets ZOOM, and any finger lifting resets it to NONE.
     */
    int       mode   = NONE;
    static final int NONE = 0;
    static final int DRAG = 1;
    static final int ZOOM = 2;
    /**
     * Position of the first finger at ACTION_DOWN. Drag offsets are measured from here, not from
     * the previous move event.
     */
    PointF start = new PointF();
    /**
     * Midpoint between the two fingers at the start of a pinch, used as the fixed pivot for
     * scaling.
     */
    PointF mid   = new PointF();
    /**
     * Finger spacing when the pinch began. Each zoom move divides the current spacing by it to get
     * the scale ratio.
     */
    float oldDist = 1f;
    LinearLayout blurPanel,showemojiredo,texteditredo;
    int sampleSizeCompress = 4;
    RelativeLayout editorView;
    /**
     * The filtered cut-out from the last filter tap, before setFilter punches the frame mask out
     * of it.
     */
    Bitmap filterbitmap;
    private ViewGroup rootLayout;
    /**
     * Offset between the raw touch point and the dragged view's left and top margins, captured at
     * touch-down so the view keeps its grip point under the finger.
     */
    private int _yDelta;
    private int _xDelta;
    /**
     * The full-size image from the last gallery pick, before it is scaled down into bitmap.
     */
    Bitmap decoded;
    Uri uri;
    /**
     * Name of the last file written by save. save sets it and shows it in the confirmation toast.
     */
    String photoName;
    String fname;
    private int mScreenHeight;
    private int mScreenWidth;
    private int mImageWidth;
    private int mImageHeight;
    /**
     * initViews folds this factor into matrix once, so the first touch that switches the photo to
     * matrix scaling shows it at half scale.
     */
    private float mScaleFactor = 0.5f;
    private float mRotationDegree = 0.f;
    private float mFocusX = 0.f;
    private float mFocusY = 0.f;
   private Bitmap preCurrentBackgroundImage;
    Bitmap createBitmap;
    /**
     * One dialog shared by every filter handler. Each tap shows it and a BackgroundJob closes it.
     */
    private ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be inflated before any findViewById call below can return the views.
        setContentView( R.layout.activity_chrismis_frames);
        view = findViewById(R.id.imageV);
        view.performClick();
        view.setOnClickListener(this);
        // The photo comes in through Constant.bitmap. It must be non-null here, because showFirstFrame
        // reads its width and height right away.
        bitmap = Constant.bitmap;
        view.setImageBitmap(bitmap);
        // Created once and reused, so repeated filter taps do not stack up new dialogs.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Applying...");
        // initViews must run before showFirstFrame, which uses frameOverlay, mask and the views bound
        // there. view must be bound before initViews, which sets its touch listener.
        initViews();
        showFirstFrame();
        // Turned on here so save can read editorView's rendered pixels through getDrawingCache.
        editorView.setDrawingCacheEnabled(true);

    }

    /**
     * Builds the default frame at start-up: the newyear1 overlay goes into frameOverlay, and the photo
     * with the newyear1_s mask cut out goes into blurSource. A blurred copy of blurSource is shown in
     * mask. This requires bitmap to be non-null and frameOverlay and mask to be bound already.
     */
    private void showFirstFrame() {
        frameOverlay.setVisibility(View.VISIBLE);
        mask.setVisibility(View.VISIBLE);
        frameOverlay.setImageResource(R.drawable.newyear1);
        // maskimg is kept in a field because setFilter scales this same mask later. A frame must
        // therefore be chosen, as done here at start-up, before any filter runs.
        maskimg = BitmapFactory.decodeResource(this.getResources(), R.drawable.newyear1_s);
        // view is bound in onCreate before this runs, so the cut-out is always built at start-up.
        if (view != null) {
            int iv_width = bitmap.getWidth();
            int iv_height = bitmap.getHeight();
            // A blank transparent canvas the size of the photo receives the photo and then has the
            // mask punched out of it.
            blurSource = Bitmap.createBitmap(iv_width, iv_height, Bitmap.Config.ARGB_8888);
            // The mask is stretched to exactly the photo's width and height so each mask pixel
            // lines up with the photo pixel it erases.
            maskbitmap = Bitmap.createScaledBitmap(maskimg, iv_width, iv_height, true);
            Canvas canvas = new Canvas(blurSource);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // DST_OUT keeps the photo only where the mask is transparent. A mask pixel with alpha
            // 255 clears the photo pixel, one with alpha 0 leaves it untouched, and one near 128
            // roughly halves its alpha.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            // The photo is drawn first with no paint so it becomes the destination that the mask
            // then erases.
            canvas.drawBitmap(bitmap, 0, 0, null);
            canvas.drawBitmap(maskbitmap, 0, 0, paint);
            paint.setXfermode(null);
            paint.setStyle(Paint.Style.STROKE);
        }

        // The start-up blur uses a fixed radius of 20. Later redraws take the seek bar's value
        // instead, which starts at 10, so the first re-blur is at a smaller radius than this one.
        final int radius = 20;
        // Only the blurred result goes to the mask view. blurSource itself stays sharp, so every
        // later blur restarts from it at the new radius instead of blurring an already blurred
        // image.
        mask.setImageBitmap(NativeStackBlur.process(blurSource, radius));


    }

    /**
     * Binds every view and wires every handler. It does no image work apart from putting the start
     * scale into matrix, and it needs view to be bound already for the touch listener below.
     */
    private void initViews() {
        rootLayout = findViewById(R.id.root_layout);

        textPanel =findViewById(R.id.img);
        textPanel.performClick();
        // The text panel is moved by dragging, not scrolled. The listener shifts it inside its
        // RelativeLayout parent.
        ChoiceTouchListener touchListener = new ChoiceTouchListener();
        textPanel.setOnTouchListener(touchListener);
        showEdit = findViewById(R.id.showtextEditor);
        write = findViewById(R.id.text);
        showEmoji =findViewById(R.id.showEmoji);
        done = findViewById(R.id.done);
        // Turns the typed text into a new StickerTextView inside editorView and switches to colour
        // picking. Each press creates another sticker, and stickerTextView then points at the
        // newest one.
        done.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                textPanel.setVisibility(View.GONE);
        stickerTextView = new StickerTextView(getApplicationContext());
                stickerTextView.setText(String.valueOf(write.getText()));
                editorView.addView(stickerTextView);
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
        // The half-scale factor is posted onto matrix once here, before any gesture, so
        // dragAndZoom's first snapshot already includes it.
        matrix.postScale(mScaleFactor,mScaleFactor);
        // Returning true consumes every touch event, so view's own touch handling, including the
        // click listener set in onCreate, does not run on these touches.
        view .setOnTouchListener(new View.OnTouchListener() {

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
        gallery= findViewById(R.id.gallery);
        gallery.setOnClickListener(this);
        addframe = findViewById(R.id.frames);
        mask = findViewById(R.id.mask);
        // Field names and view ids do not match for most filter buttons; hdrFilter, for instance,
        // is bound to greyfilter and grayFilter to filter1. The filter a button applies is set
        // only by its click handler further down, so go by the handler when changing one.
        hdrFilter = findViewById(R.id.greyfilter);
        grayFilter =findViewById(R.id.filter1);
        selectframe =findViewById(R.id.selectframe);
        noframe =findViewById(R.id.noframe);
        frameOverlay =findViewById(R.id.frameadd);
         filterScroll = findViewById(R.id.filterscroll);
        softGlowFilter = findViewById(R.id.sepia1);
        oilFilter = findViewById(R.id.sepia2);
        neonFilter= findViewById(R.id.sepia3);
        pixelateFilter= findViewById(R.id.sepia4);
        selectFilter =findViewById(R.id.selectfilter);
        frameScroll = findViewById(R.id.framesscroll);
        textColors = findViewById(R.id.textClr);
        averageBlurFilter =findViewById(R.id.filtercont100);
        sharpenFilter = findViewById(R.id.offset32);
         tower = findViewById(R.id.towerframe);
         heart = findViewById(R.id.heart);
         box = findViewById(R.id.box);
        // editorView is the container that save renders to a file. Stickers are added to it as
        // children so they appear in the saved image.
        editorView = findViewById(R.id.saveEditor);
      tvFilter = findViewById(R.id.gausianbluer);
      invertFilter = findViewById(R.id.sharpen);
      smile  = findViewById(R.id.smile);
       heartface  = findViewById(R.id.heartem);
       laugh  = findViewById(R.id.laugh);
        emojiScroll = findViewById(R.id.schrollemoji);
        donetxt = findViewById(R.id.donetxt);
        editagain = findViewById(R.id.editagain);
        blockFilter = findViewById(R.id.invert);
        noFilter = findViewById(R.id.nofilter);
        oldFilter  = findViewById(R.id.doHighlight);
        lomoFilter  = findViewById(R.id.doGamma);
        selectframeselected  = findViewById(R.id.selectframeselected);
        selectfilterselected  = findViewById(R.id.selectfilterselected);
        showtextEditorselected  = findViewById(R.id.showtextEditorselected);
        showEmojiselected  = findViewById(R.id.showEmojiselected);
      blurButton = findViewById(R.id.blurr);
     intensity  = findViewById(R.id.intensity);
      blurPanel  = findViewById(R.id.blurinlayout);
     blurdone = findViewById(R.id.blurrdone);
        frame6 = findViewById(R.id.frame6);
        frame7 = findViewById(R.id.frame7);
        frame8 = findViewById(R.id.frame8);
        frame9 = findViewById(R.id.frame9);
        frame10 = findViewById(R.id.frame10);
        frame11 = findViewById(R.id.frame11);
        frame12 = findViewById(R.id.frame12);
        frame13 = findViewById(R.id.frame13);
        emoji4 =  findViewById(R.id.emoji4);
        emoji5 =  findViewById(R.id.emoji5);
        emoji6 =  findViewById(R.id.emoji6);
        emoji7 =  findViewById(R.id.emoji7);
        emoji8 =  findViewById(R.id.emoji8);
        emoji9 =  findViewById(R.id.emoji9);
        emoji10 =  findViewById(R.id.emoji10);
        emoji11 =  findViewById(R.id.emoji11);
        emoji12 =  findViewById(R.id.emoji12);
        emoji13 =  findViewById(R.id.emoji13);
        emoji14 =  findViewById(R.id.emoji14);
        emoji15 =  findViewById(R.id.emoji15);
        emoji16 =  findViewById(R.id.emoji16);
        emoji17 =  findViewById(R.id.emoji17);
        emoji18 =  findViewById(R.id.emoji18);
        emoji19 =  findViewById(R.id.emoji19);
        sticker = findViewById(R.id.sticker);
        sticker1  = findViewById(R.id.sticker1);
        sticker2  = findViewById(R.id.sticker2);
        sticker3  = findViewById(R.id.sticker3);
        sticker4  = findViewById(R.id.sticker4);
        sticker5  = findViewById(R.id.sticker5);
        sticker6  = findViewById(R.id.sticker6);
        sticker7  = findViewById(R.id.sticker7);
        sticker8  = findViewById(R.id.sticker8);
        sticker9  = findViewById(R.id.sticker9);
        sticker10  = findViewById(R.id.sticker10);
        sticker11  = findViewById(R.id.sticker11);
        sticker12  = findViewById(R.id.sticker12);
        sticker13  = findViewById(R.id.sticker13);
        sticker14  = findViewById(R.id.sticker14);
        sticker15  = findViewById(R.id.sticker15);
        sticker16  = findViewById(R.id.sticker16);
        sticker17  = findViewById(R.id.sticker17);
        sticker18  = findViewById(R.id.sticker18);
        sticker19  = findViewById(R.id.sticker19);
        sticker20  = findViewById(R.id.sticker20);
        stickerselected = findViewById(R.id.stickerselected);
        stickerScroll = findViewById(R.id.stickerschroll);
        text1 =   findViewById(R.id.text1);
        text2 =   findViewById(R.id.text2);
        text3 =   findViewById(R.id.text3);
        text4 =   findViewById(R.id.text4);
        text5 =   findViewById(R.id.text5);
        text6 =   findViewById(R.id.text6);
        text7 =   findViewById(R.id.text7);
        text8 =   findViewById(R.id.text8);
        text9 =   findViewById(R.id.text9);
       cancel =   findViewById(R.id.cancel);
       texteditredo =   findViewById(R.id.texteditredo);
      showemojiredo =   findViewById(R.id.showemojiredo);
      editagainemoji =   findViewById(R.id.editagainemoji);
      donetxtemoji =   findViewById(R.id.donetxtemoji);
        save =   findViewById(R.id.save);
        save.setOnClickListener(this);
        // Opens the panel with the intensity seek bar; blurdone hides it again.
        blurButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                blurPanel.setVisibility(View.VISIBLE);

            }
        });
        // The seek bar's progress is used directly as the blur radius, so radii run from 0 to 50
        // and start at 10.
        intensity.setMax(50);
        intensity.setProgress(10);
        intensity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // After a filter, filteredBlurSource is non-null and the seek bar blurs that copy. Until
                // then, and after no-filter, a frame choice or a new photo, it blurs the
                // unfiltered cut-out. Each change re-blurs the full bitmap on the main thread.
                if (filteredBlurSource == null)
                    mask.setImageBitmap(NativeStackBlur.process(blurSource, intensity.getProgress()));
                else
                    mask.setImageBitmap(NativeStackBlur.process(filteredBlurSource, intensity.getProgress()));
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
                blurPanel.setVisibility(View.GONE);
            }
        });

        // The frame list is what shows first when the screen opens.
        frameScroll.setVisibility(View.VISIBLE);
        selectframe =   findViewById(R.id.selectframe);
        selectframe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectframeselected.setVisibility(View.VISIBLE);
                frameScroll.setVisibility(View.VISIBLE);
            }
        });
        // Switches the bottom bar to text mode: it shows the entry field, the text panel and the
        // done button, and hides every picker scroll and the save button until text is done or
        // cancelled.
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
        // Tapping the already highlighted text icon repeats the same switch as showEdit, so the
        // panel comes back if it was closed.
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
        // Switches the bottom bar to the sticker picker. It hides the text panel and the save
        // button, and it shows the redo row used to hide or show image sticker controls.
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
        // Each frame button sets an overlay drawable and its matching *_s mask together. maskimg
        // must be assigned before setFrame, which cuts with it.
        addframe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frameOverlay.setVisibility(View.VISIBLE);
                mask.setVisibility(View.VISIBLE);
                // This is the same frame and mask that showFirstFrame loads at start-up.
                frameOverlay.setImageResource(R.drawable.newyear1);
                maskimg = BitmapFactory.decodeResource(ChrismisFrames.this.getResources(), R.drawable.newyear1_s);

                setFrame(maskimg);
            }
        });
       // Frame buttons set the overlay and its matching mask together. tower uses newyear2, heart
       // newyear3 and box newyear4.
       tower.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               frameOverlay.setVisibility(View.VISIBLE);
               mask.setVisibility(View.VISIBLE);
               frameOverlay.setImageResource(R.drawable.newyear2);
               maskimg = BitmapFactory.decodeResource(ChrismisFrames.this.getResources(), R.drawable.newyear2_s);

               setFrame(maskimg);

           }
       });
        heart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frameOverlay.setVisibility(View.VISIBLE);
                mask.setVisibility(View.VISIBLE);
                frameOverlay.setImageResource(R.drawable.newyear3);
                maskimg = BitmapFactory.decodeResource(ChrismisFrames.this.getResources(), R.drawable.newyear3_s);

                setFrame(maskimg);
            }
        });
        box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frameOverlay.setVisibility(View.VISIBLE);
                mask.setVisibility(View.VISIBLE);
                frameOverlay.setImageResource(R.drawable.newyear4);
                maskimg = BitmapFactory.decodeResource(ChrismisFrames.this.getResources(), R.drawable.newyear4_s);

                setFrame(maskimg);
            }
        });
       // Button numbers and drawable numbers differ by one from here on: frame6 shows newyear5,
       // frame7 newyear6, frame8 newyear7 and frame9 newyear8.
       frame6.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               frameOverlay.setVisibility(View.VISIBLE);
               mask.setVisibility(View.VISIBLE);
               frameOverlay.setImageResource(R.drawable.newyear5);
               maskimg = BitmapFactory.decodeResource(ChrismisFrames.this.getResources(), R.drawable.newyear5_s);

               setFrame(maskimg);
           }
       });
        frame7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frameOverlay.setVisibility(View.VISIBLE);
                mask.setVisibility(View.VISIBLE);
                frameOverlay.setImageResource(R.drawable.newyear6);
                maskimg = BitmapFactory.decodeResource(ChrismisFrames.this.getResources(), R.drawable.newyear6_s);

                setFrame(maskimg);
            }
        });
        frame8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frameOverlay.setVisibility(View.VISIBLE);
                mask.setVisibility(View.VISIBLE);
                frameOverlay.setImageResource(R.drawable.newyear7);
                maskimg = BitmapFactory.decodeResource(ChrismisFrames.this.getResources(), R.drawable.newyear7_s);

                setFrame(maskimg);
            }
        });
        frame9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frameOverlay.setVisibility(View.VISIBLE);
                mask.setVisibility(View.VISIBLE);
                frameOverlay.setImageResource(R.drawable.newyear8);
                maskimg = BitmapFactory.decodeResource(ChrismisFrames.this.getResources(), R.drawable.newyear8_s);

                setFrame(maskimg);
            }
        });
        // frame10 and frame11 reuse newyear1 and newyear2, the same pairs as addframe and tower.
        frame10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frameOverlay.setVisibility(View.VISIBLE);
                mask.setVisibility(View.VISIBLE);
                frameOverlay.setImageResource(R.drawable.newyear1);
                maskimg = BitmapFactory.decodeResource(ChrismisFrames.this.getResources(), R.drawable.newyear1_s);

                setFrame(maskimg);
            }
        });
        frame11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frameOverlay.setVisibility(View.VISIBLE);
                mask.setVisibility(View.VISIBLE);
                frameOverlay.setImageResource(R.drawable.newyear2);
                maskimg = BitmapFactory.decodeResource(ChrismisFrames.this.getResources(), R.drawable.newyear2_s);

                setFrame(maskimg);
            }
        });
        // Switches the bottom bar to the filter picker and hides the text panel, the sticker
        // scroll, the emoji scroll and the colour row.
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
        grayFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The filtering below runs on the main thread inside this handler. BackgroundJob
               // does no image work; it only keeps the dialog up for a fixed 800 ms and then
               // closes it.
               progressDialog.show();
               // Every filter starts from the original bitmap and blurSource, not from the last
               // filtered image, so picking filters one after another never stacks them.
               view.setImageBitmap(ImageFilter.applyFilter(bitmap, ImageFilter.Filter.GRAY));
               // The filter is run on the cut-out as well as on the full photo, so the blurred
               // fill around the frame carries the same look as the photo shown inside it.
               filterbitmap = ImageFilter.applyFilter(blurSource,ImageFilter.Filter.GRAY);
               // setFilter fills filteredBlurSource, which the next line reads. It has to run
               // first, or that field could still be null after a frame change or no-filter.
               setFilter(filterbitmap);
              mask.setImageBitmap(NativeStackBlur.process(filteredBlurSource,intensity.getProgress()));

                // Starts the 800 ms timer that closes the dialog shown at the top of this handler.
                new BackgroundJob().execute();

            }
        });
     // Same steps as the gray handler with the HDR filter: the full photo goes to the view, and
     // the filtered cut-out becomes the new blur source.
     hdrFilter.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
             progressDialog.show();
             view.setImageBitmap(ImageFilter.applyFilter(bitmap, ImageFilter.Filter.HDR));
             filterbitmap = ImageFilter.applyFilter(blurSource,ImageFilter.Filter.HDR);
             setFilter(filterbitmap);
             mask.setImageBitmap(NativeStackBlur.process(filteredBlurSource,intensity.getProgress()));

             new BackgroundJob().execute();
         }
     });
               // Same steps with AVERAGE_BLUR. The mask view then carries this filter's blur plus
               // the stack blur at the seek bar radius.
               averageBlurFilter.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       progressDialog.show();
                       view.setImageBitmap(ImageFilter.applyFilter(bitmap, ImageFilter.Filter.AVERAGE_BLUR));
                       filterbitmap = ImageFilter.applyFilter(blurSource,ImageFilter.Filter.AVERAGE_BLUR);
                       setFilter(filterbitmap);
                       mask.setImageBitmap(NativeStackBlur.process(filteredBlurSource,intensity.getProgress()));

                       new BackgroundJob().execute();
                   }
               });
        // Same steps with SHARPEN. Each tap filters the original bitmap again, so tapping twice
        // gives the same image as tapping once.
        sharpenFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.show();
                view.setImageBitmap(ImageFilter.applyFilter(bitmap, ImageFilter.Filter.SHARPEN));
                filterbitmap = ImageFilter.applyFilter(blurSource,ImageFilter.Filter.SHARPEN);
                setFilter(filterbitmap);
                mask.setImageBitmap(NativeStackBlur.process(filteredBlurSource,intensity.getProgress()));

                new BackgroundJob().execute();
            }
        });

       // Same steps with SOFT_GLOW, starting from the unfiltered photo and cut-out.
       softGlowFilter.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               progressDialog.show();
               view.setImageBitmap(ImageFilter.applyFilter(bitmap, ImageFilter.Filter.SOFT_GLOW));
               filterbitmap = ImageFilter.applyFilter(blurSource,ImageFilter.Filter.SOFT_GLOW);
               setFilter(filterbitmap);
               mask.setImageBitmap(NativeStackBlur.process(filteredBlurSource,intensity.getProgress()));

               new BackgroundJob().execute();
           }
       });
        // Same steps with OIL.
        oilFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.show();
                view.setImageBitmap(ImageFilter.applyFilter(bitmap, ImageFilter.Filter.OIL));
                filterbitmap = ImageFilter.applyFilter(blurSource,ImageFilter.Filter.OIL);
                setFilter(filterbitmap);
                mask.setImageBitmap(NativeStackBlur.process(filteredBlurSource,intensity.getProgress()));

                new BackgroundJob().execute();
            }
        });
        // Same steps with NEON. Here the dialog is shown after the filtering rather than before,
        // and it still closes 800 ms after BackgroundJob starts.
        neonFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.setImageBitmap(ImageFilter.applyFilter(bitmap, ImageFilter.Filter.NEON));
                filterbitmap = ImageFilter.applyFilter(blurSource,ImageFilter.Filter.NEON);
                setFilter(filterbitmap);
                mask.setImageBitmap(NativeStackBlur.process(filteredBlurSource,intensity.getProgress()));
                progressDialog.show();
                new BackgroundJob().execute();
            }
        });
        // Same steps with PIXELATE.
        pixelateFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.show();
                view.setImageBitmap(ImageFilter.applyFilter(bitmap, ImageFilter.Filter.PIXELATE));
                filterbitmap = ImageFilter.applyFilter(blurSource,ImageFilter.Filter.PIXELATE);
                setFilter(filterbitmap);
                mask.setImageBitmap(NativeStackBlur.process(filteredBlurSource,intensity.getProgress()));

                new BackgroundJob().execute();
            }
        });
        // Same steps with TV.
        tvFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.show();
              view.setImageBitmap(ImageFilter.applyFilter(bitmap, ImageFilter.Filter.TV));
                filterbitmap = ImageFilter.applyFilter(blurSource,ImageFilter.Filter.TV);
                setFilter(filterbitmap);
                mask.setImageBitmap(NativeStackBlur.process(filteredBlurSource,intensity.getProgress()));

                new BackgroundJob().execute();
            }
        });
       // Same steps with INVERT. The fill around the frame is inverted too, because the cut-out
       // goes through the same filter.
       invertFilter.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               progressDialog.show();
               view.setImageBitmap(ImageFilter.applyFilter(bitmap, ImageFilter.Filter.INVERT));
               filterbitmap = ImageFilter.applyFilter(blurSource,ImageFilter.Filter.INVERT);
               setFilter(filterbitmap);
               mask.setImageBitmap(NativeStackBlur.process(filteredBlurSource,intensity.getProgress()));

               new BackgroundJob().execute();
           }
       });
        // Same steps with BLOCK.
        blockFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.show();
                view.setImageBitmap(ImageFilter.applyFilter(bitmap, ImageFilter.Filter.BLOCK));
                filterbitmap = ImageFilter.applyFilter(blurSource,ImageFilter.Filter.BLOCK);
                setFilter(filterbitmap);
                mask.setImageBitmap(NativeStackBlur.process(filteredBlurSource, intensity.getProgress()));

                new BackgroundJob().execute();
            }
        });
        // Restores the unfiltered photo and blurs the unfiltered cut-out. filteredBlurSource drops the
        // last filtered cut-out, so the seek bar blurs the unfiltered one too.
        noFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.show();
                view.setImageBitmap(bitmap);
                filteredBlurSource = null;
                // The fill is rebuilt from the sharp unfiltered cut-out at the seek bar's current
                // radius, so the radius the user chose is kept.
                mask.setImageBitmap(NativeStackBlur.process(blurSource,intensity.getProgress()));

                new BackgroundJob().execute();
            }
        });
        // Same steps with OLD.
        oldFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.show();
                view.setImageBitmap(ImageFilter.applyFilter(bitmap, ImageFilter.Filter.OLD));
                filterbitmap = ImageFilter.applyFilter(blurSource,ImageFilter.Filter.OLD);
                setFilter(filterbitmap);
                mask.setImageBitmap(NativeStackBlur.process(filteredBlurSource,intensity.getProgress()));

                new BackgroundJob().execute();
            }
        });
        // Same steps with LOMO.
        lomoFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.show();
                view.setImageBitmap(ImageFilter.applyFilter(bitmap, ImageFilter.Filter.LOMO));
                filterbitmap = ImageFilter.applyFilter(blurSource,ImageFilter.Filter.LOMO);
                setFilter(filterbitmap);
                mask.setImageBitmap(NativeStackBlur.process(filteredBlurSource,intensity.getProgress()));

                new BackgroundJob().execute();
            }
        });
      // A tap on the empty root hides the newest text sticker's controls. It does nothing before
      // any text sticker exists.
      rootLayout.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              if(stickerTextView != null)
                  stickerTextView.setControlItemsHidden(true);

              }
      });
        // Hides the controls of the newest text sticker if one exists. Only when none exists does
        // it fall back to the newest image sticker, so one tap never hides both.
        donetxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(stickerTextView != null){
                    stickerTextView.setControlItemsHidden(true);
                }
                else if(iv_sticker != null)
                {
                    iv_sticker.setControlItemsHidden(true);

                }

                }
        });
        // Shows the newest text sticker's controls again so it can be moved or resized.
        editagain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(stickerTextView != null){
                    stickerTextView.setControlItemsHidden(false);
                }
            }
        });
        // Shows the newest image sticker's controls and hides save while the sticker is being
        // edited.
        editagainemoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(iv_sticker != null){
                    iv_sticker.setControlItemsHidden(false);
               }
                save.setVisibility(View.GONE);
            }
        });
        // Hides the newest image sticker's controls and brings save back.
        donetxtemoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(iv_sticker != null){
                    iv_sticker.setControlItemsHidden(true);

                }
                save.setVisibility(View.VISIBLE);

            }
        });
      // Closes the text panel without creating a sticker; whatever is in the entry field is kept.
      cancel.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              textPanel.setVisibility(View.GONE);
              save.setVisibility(View.VISIBLE);
          }
      });

        // Switches the bottom bar to the emoji picker, hiding the other scrolls, the text panel
        // and the save button.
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
        // Recolours the inner text view of the newest text sticker. It reads stickerTextView, so
        // done must have created a text sticker before any colour button is used.
        red.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
       // The nine numbered swatches work like red, green and purple, each using the colour
       // resource with its own number.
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
        // Each tap adds a new StickerImageView with emoji1 to editorView. Earlier stickers stay on
        // screen, and only the new one is reachable through iv_sticker.
        smile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_sticker = new StickerImageView(getApplicationContext());
                iv_sticker.setImageResource(R.drawable.emoji1);

             editorView.addView(iv_sticker);
            }
        });
        // Same as smile with the emoji2 drawable.
        heartface.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_sticker = new StickerImageView(getApplicationContext());
                iv_sticker.setImageResource(R.drawable.emoji2);

                editorView.addView(iv_sticker);
            }
        });
        // Same as smile with the emoji3 drawable.
        laugh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_sticker = new StickerImageView(getApplicationContext());
                iv_sticker.setImageResource(R.drawable.emoji3);

                editorView.addView(iv_sticker);
            }
        });
        // From here the button and drawable numbers match: emoji4 adds emoji4, and so on up to
        // emoji15.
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

        // Sticker buttons follow the emoji pattern with the sticker drawables. sticker1 adds
        // sticker1 and so on, each tap adding a new view to editorView.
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
        // A tap on the editor area outside a sticker hides the newest image sticker's controls so
        // they do not show in a saved image.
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
     * Pans and pinch-zooms the photo through its image matrix. Each move rebuilds matrix from the
     * snapshot taken when the gesture began. For example, a finger down at (100,200) that moves to
     * (130,260) translates by (30,60) from savedMatrix, whatever the moves in between were.
     */
    private void dragAndZoom(View v, MotionEvent event) {

        ImageView view = (ImageView) v;
        // The scale type has to be MATRIX for setImageMatrix to take effect, so it is set on every
        // event, including the first touch.
        view.setScaleType(ImageView.ScaleType.MATRIX);


        // Masking drops the pointer index bits, so a second finger going down or up matches
        // POINTER_DOWN or POINTER_UP whichever finger it is.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {


            case MotionEvent.ACTION_DOWN:
                savedMatrix.set(matrix);
                start.set(event.getX(), event.getY());
                mode = DRAG;
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                oldDist = spacing(event);
                // Below 5 pixels the spacing is too small to divide by reliably, so the pinch is
                // ignored and the mode set at ACTION_DOWN stays.
                if (oldDist > 5f) {
                    savedMatrix.set(matrix);

                    midPoint(mid, event);
                    mode = ZOOM;
                }
                break;

            // Lifting either of two fingers ends the gesture. The finger still down does not
            // resume dragging until a new ACTION_DOWN.
            case MotionEvent.ACTION_POINTER_UP:
                mode = NONE;
                break;

            case MotionEvent.ACTION_UP:
                mode = NONE;
                break;

            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {

                    matrix.set(savedMatrix);
                    matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
                } else if (mode == ZOOM) {
                    float newDist = spacing(event);
                    if (newDist > 5f) {
                        matrix.set(savedMatrix);
                        // The ratio compares the current spacing with the spacing at pinch start.
                        // For example, fingers 100 pixels apart that spread to 150 give 1.5,
                        // applied to savedMatrix about the original midpoint.
                        float scale = (newDist / oldDist);
                        matrix.postScale(scale, scale, mid.x, mid.y);// setting the scaling of the
                        // matrix...if scale > 1 means
                        // zoom in...if scale < 1 means
                        // zoom out

                    }
                }
                break;
        }

        // The matrix is pushed on every event, including down and up, where it is unchanged.
        view.setImageMatrix(matrix);
    }

    /**
     * Straight-line distance between the first two pointers, for example (0,0) and (30,40) give
     * 50. It reads pointer index 1, so it is only called while a second finger is down.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Calculate the mid point of the first two fingers
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        // Halving the sums gives the midpoint, for example (100,100) and (300,200) give (200,150).
        point.set(x / 2, y / 2);
    }

    @Override
    public void onClick(View v) {
        // Only the gallery, camera and save ids are handled. A click from any other view that uses
        // this listener falls through and does nothing.
        switch (v.getId()) {
            case R.id.gallery:
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                // The chooser lets the user pick any app that returns an image; onActivityResult
                // receives the result under PICK_REQUEST.
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_REQUEST);

                break;
            case R.id.cam:
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // No output location is passed to the camera, which is why onActivityResult reads
                // the photo from the result's extras.
                startActivityForResult(cameraIntent, CAMERA_REQUEST);
                break;
            case R.id.save:
                // The activity closes right after save(), unless the write failed.
                if (save()) {
                    finish();
                }
                break;
        }
    }


    /**
     * Writes what editorView shows to a JPEG at quality 90 under the external storage root. It
     * then asks the media scanner to index the file. Returns false if nothing was written.
     */
    private boolean save() {
        // Enabled again in case it was switched off, because getDrawingCache needs it.
        editorView.setDrawingCacheEnabled(true);
        // The cache holds editorView as drawn on screen, so the saved image includes the stickers
        // added to it.
        Bitmap bitmap = editorView.getDrawingCache();
        String root = Environment.getExternalStorageDirectory().toString();
        // The folder sits directly under the external storage root. mkdirs is called on every
        // save, and its result is not needed when the folder already exists.
        File newDir = new File(root + "/Christmas Photo Frames");
        newDir.mkdirs();
        // The first number tried runs from 0 to 9999.
        int n = new Random().nextInt(10000);
        photoName = "Christmas_Photo_Frames" + n + ".jpg";
        File file = new File(newDir, photoName);
        // A number already in use moves on to the next free one, so no saved image is replaced.
        while (file.exists()) {
            photoName = "Christmas_Photo_Frames" + ++n + ".jpg";
            file = new File(newDir, photoName);
        }
        // The full path is printed to standard error to help find the saved image.
        System.err.print("Path of saved image." + file.getAbsolutePath());
        // The stream is closed whether or not the write succeeds.
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 90 of 100 trades file size for detail. JPEG has no alpha, so transparent
            // parts of the view are flattened.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } catch (Exception e) {
            // Nothing was saved: say so and keep the screen open, so the edit is not lost.
            Toast.makeText(ChrismisFrames.this, "Could not save the image", Toast.LENGTH_SHORT).show();
            return false;
        }
        // The scan runs asynchronously and makes the new file visible to gallery apps. The
        // callback only logs the path and the content uri it got.
        MediaScannerConnection.scanFile(this, new String[]{file.toString()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("ExternalStorage", "Scanned " + path + ":");
                        Log.i("ExternalStorage", "-> uri=" + uri);
                    }
                });

        Toast.makeText(ChrismisFrames.this, "saved" + photoName, Toast.LENGTH_SHORT).show();
        return true;
    }

    /**
     * Drags the touched view by rewriting its RelativeLayout margins. For example, a touch-down at
     * raw (400,600) on a view with margins 100 and 200 stores deltas 300 and 400. A move to raw
     * (450,650) then sets the margins to 150 and 250.
     */
    private final class ChoiceTouchListener implements View.OnTouchListener {


        @Override
        public boolean onTouch(View view, MotionEvent event) {

            // Raw screen coordinates are used because the view moves under the finger, and
            // coordinates relative to the view would shift with it.
            final int X = (int) event.getRawX();
            final int Y = (int) event.getRawY();
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    // The cast assumes the view sits in a RelativeLayout. The panel it is attached
                    // to in initViews meets that.
                    RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                    _xDelta = X - lParams.leftMargin;
                    _yDelta = Y - lParams.topMargin;
                    break;
                case MotionEvent.ACTION_UP:
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    break;
                case MotionEvent.ACTION_MOVE:
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                    layoutParams.leftMargin = X - _xDelta;
                    layoutParams.topMargin = Y - _yDelta;
                    layoutParams.rightMargin = -250;
                    layoutParams.bottomMargin = -250;
                    view.setLayoutParams(layoutParams);
                    break;
            }
            // The parent is redrawn after every event so the moved view is painted at its new
            // margins.
            rootLayout.invalidate();
            // Returning true keeps the rest of the gesture coming to this listener after
            // ACTION_DOWN.
            return true;
        }
    }

    /**
     * Rebuilds the cut-out for a new frame mask from the unfiltered photo in bitmap. It then shows
     * it blurred at the seek bar's current radius. filteredBlurSource, cut with the old mask, is dropped,
     * and bitmap must be non-null.
     */
    public void setFrame(Bitmap maskimg) {
        // Cleared first, so a later seek bar change blurs the new cut-out instead of one made with
        // the old mask.
        filteredBlurSource = null;
        if (view != null) {
            int iv_width = bitmap.getWidth();
            int iv_height = bitmap.getHeight();
            blurSource = Bitmap.createBitmap(iv_width, iv_height, Bitmap.Config.ARGB_8888);
            maskbitmap = Bitmap.createScaledBitmap(maskimg, iv_width, iv_height, true);
            Canvas canvas = new Canvas(blurSource);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            canvas.drawBitmap(bitmap, 0, 0, null);
            canvas.drawBitmap(maskbitmap, 0, 0, paint);
            paint.setXfermode(null);
            paint.setStyle(Paint.Style.STROKE);
        }

        // Uses the seek bar's radius rather than the fixed start-up radius, so the user's chosen
        // blur strength survives a frame change.
        mask.setImageBitmap( NativeStackBlur.process(blurSource, intensity.getProgress()));

    }
    /**
     * Punches the current frame mask out of a filtered copy and stores the result in filteredBlurSource.
     * From then on the seek bar blurs filteredBlurSource instead of blurSource. maskimg must already be set.
     */
    public void setFilter(Bitmap filterbitmap) {
        // view is bound in onCreate, so this branch always runs after start-up and
        // filteredBlurSource is non-null when the method ends.
        if (view != null) {
            int iv_width = filterbitmap.getWidth();
            int iv_height = filterbitmap.getHeight();
            filteredBlurSource = Bitmap.createBitmap(iv_width, iv_height, Bitmap.Config.ARGB_8888);
            // The mask is scaled to the filtered bitmap's own size. Callers pass a filter of
            // blurSource, so this is the photo size.
            maskbitmap = Bitmap.createScaledBitmap(maskimg, iv_width, iv_height, true);
            Canvas canvas = new Canvas(filteredBlurSource);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            canvas.drawBitmap(filterbitmap, 0, 0, null);
            canvas.drawBitmap(maskbitmap, 0, 0, paint);
            paint.setXfermode(null);
            paint.setStyle(Paint.Style.STROKE);
        }

        // Blurs the new filtered cut-out at the current seek bar radius.
        mask.setImageBitmap(NativeStackBlur.process(filteredBlurSource, intensity.getProgress()));

    }
    /**
     * Only closes the shared progress dialog after a pause: the 800 ms sleep runs on a worker
     * thread, and onPostExecute runs on the main thread. Each filter tap starts its own job, so
     * the first job to finish closes the dialog for all of them.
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
            // cancel acts on the one shared dialog, so a job started by an earlier tap can close a
            // dialog shown by a later one.
            progressDialog.cancel();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or shot leaves the current photo and frame as they are.
        if (resultCode == RESULT_OK) {

            // Gallery picks and camera shots replace the photo.
            if (requestCode == PICK_REQUEST) {
                Uri uri = data.getData();
                int nh;
                try {
                    decoded = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                    // The picked image is scaled to 450 pixels wide, keeping its aspect ratio. For
                    // example, 3000 by 4000 gives nh = 4000 times 0.15 = 600, so 450 by 600.
                    nh = (int) (decoded.getHeight() * (450.0 / decoded.getWidth()));
                    bitmap = Bitmap.createScaledBitmap(decoded, 450, nh, true);
                    // The cut-out and its blur are rebuilt from the new bitmap with the current
                    // frame's mask.
                    view.setImageBitmap(bitmap);
                    // maskimg was set by showFirstFrame at start-up, so it is non-null here even
                    // if no frame button has been tapped.
                    setFrame(maskimg);
                } catch (IOException e) {
                    // If decoding fails, the stack trace is printed and the previous photo and
                    // cut-out stay in place.
                    e.printStackTrace();
                }
            } else if (requestCode == CAMERA_REQUEST) {
                // The camera hands back a small photo in the "data" extra.
                bitmap = (Bitmap) data.getExtras().get("data");
                view.setImageBitmap(bitmap);
                // The camera image is used at the size the camera returned, without the 450-pixel
                // scaling, and setFrame stretches the mask to that size.
                setFrame(maskimg);
            }
            }


    }
    @Override
    public void onBackPressed() {
        alert();


    }
    private void alert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The Stay button has an empty handler, so tapping it only dismisses the dialog.
        builder.setMessage(R.string.text).setPositiveButton("Stay", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).setNegativeButton("Exit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Leaves without saving, and any unsaved edits are lost.
                finish();
            }
        }).setNeutralButton("Save & Exit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // If the save fails, save has already shown a toast and the screen stays open so
                // the edit can be retried.
                if (save()) {
                    finish();
                }
            }
        });

        // The dialog is built and shown anew on each back press.
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }

}
