/*
 * Robolectric checks of Image_picker, the simple-frames editor. Each case starts it on a fresh
 * photo from Photos.photo() placed in Constant.bitmap, then drives its buttons, slider, touch
 * handling, activity results and back dialog. Views are read back as bitmaps through shown(), and
 * new stickers are found as the last children of the saveEditor area. Saves are checked on disk in
 * Photos.savedFolder(). touch() builds events with explicit pointer ids and coordinates, so the
 * drag and pinch matrix values can be worked out by hand.
 */
package com.weltalin.photoframes.countdown.firework.pip.photo.frames;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImagePickerTest {

    private Bitmap photo;
    private Image_picker editor;

    @Before
    public void setUp() {
        photo = Photos.photo();
        // A new photo is made for every case, so the identity checks against it are not affected
        // by earlier cases.
        Constant.bitmap = photo;
        editor = open();
    }

    private static Image_picker open() {
        return Robolectric.buildActivity(Image_picker.class).setup().get();
    }

    private void tap(int id) {
        editor.findViewById(id).performClick();
    }

    private Bitmap shown(int id) {
        return ((BitmapDrawable) ((ImageView) editor.findViewById(id)).getDrawable()).getBitmap();
    }

    private RelativeLayout editorArea() {
        return editor.findViewById(R.id.saveEditor);
    }

    @Test
    public void opensWithThePhotoAndTheFirstFrameAndAFrameButtonChangesIt() {
        assertSame(photo, shown(R.id.imageV));
        Bitmap simple1 = BitmapFactory.decodeResource(editor.getResources(), R.drawable.simple1);
        assertTrue(simple1.sameAs(shown(R.id.frameadd)));
        // towerframe must replace simple1 with a different frame.
        tap(R.id.towerframe);
        assertFalse(simple1.sameAs(shown(R.id.frameadd)));
    }

    @Test
    public void aFilterChangesTheShownPixelsAndNoFilterRestoresThem() {
        // The filter's AsyncTask job runs inline on the calling thread instead of on a background
        // thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        tap(R.id.filter1);
        // Pixel (0, 0) must become grey with equal channels, while the photo object keeps rgb(200,
        // 40, 40). The filter therefore works on a copy.
        int grey = shown(R.id.imageV).getPixel(0, 0);
        assertEquals(Color.red(grey), Color.green(grey));
        assertEquals(Color.green(grey), Color.blue(grey));
        assertEquals(Color.rgb(200, 40, 40), photo.getPixel(0, 0));
        tap(R.id.nofilter);
        // The no-filter button must show the very same photo object again.
        assertSame(photo, shown(R.id.imageV));
        // Runs the main-looper work that closes the dialog shown while the filter was applied.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void doneAddsATextStickerThatAColourButtonColours() {
        tap(R.id.showtextEditor);
        // The text button is expected to reveal the img panel, where the text is typed.
        assertEquals(View.VISIBLE, editor.findViewById(R.id.img).getVisibility());
        ((EditText) editor.findViewById(R.id.text)).setText("Merry Christmas");
        tap(R.id.done);
        View added = editorArea().getChildAt(editorArea().getChildCount() - 1);
        StickerTextView sticker = (StickerTextView) added;
        assertEquals("Merry Christmas", sticker.getMainView().getText().toString());
        tap(R.id.red);
        // The red button must change the text colour of the sticker just added to R.color.Redtxt.
        assertEquals(editor.getResources().getColor(R.color.Redtxt),
                sticker.getMainView().getCurrentTextColor());
    }

    @Test
    public void emojiAndStickerButtonsAddImageStickersThatMoveAndDelete() {
        int before = editorArea().getChildCount();
        tap(R.id.smile);
        tap(R.id.sticker1);
        // Both buttons add one sticker each. The second one, the sticker1 image, is the child at
        // index before + 1.
        assertEquals(before + 2, editorArea().getChildCount());
        StickerImageView sticker = (StickerImageView) editorArea().getChildAt(before + 1);

        long now = SystemClock.uptimeMillis();
        // The sticker's drag uses raw coordinates. Going from (75, 75) to (95, 115) moves it by
        // (20, 40) from its start at (0, 0), which gives getX 20 and getY 40.
        sticker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 75, 75, 0));
        sticker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 95, 115, 0));
        assertEquals(20f, sticker.getX(), 0.01f);
        assertEquals(40f, sticker.getY(), 0.01f);

        sticker.setControlItemsHidden(true);
        // Child 1 is the delete control, because StickerView adds the main view, then the delete
        // control, then the resize handle.
        assertEquals(View.INVISIBLE, sticker.getChildAt(1).getVisibility());
        sticker.setControlItemsHidden(false);
        // Clicking the delete control removes the sticker from the editor area, so one child fewer
        // remains.
        sticker.getChildAt(1).performClick();
        assertEquals(before + 1, editorArea().getChildCount());
    }

    @Test
    public void theSliderBlursThePhotoIntoTheMaskLayer() {
        ((SeekBar) editor.findViewById(R.id.intensity)).setProgress(30);
        Bitmap blurred = shown(R.id.mask);
        // The blurred mask must keep the photo's width.
        assertEquals(photo.getWidth(), blurred.getWidth());
        // At row 40 of the middle column, the blurred pixel must differ from the photo at that
        // column and at the column before it. The blur has therefore changed pixels around the
        // middle column.
        int edge = blurred.getPixel(photo.getWidth() / 2, 40);
        assertNotEquals(photo.getPixel(photo.getWidth() / 2, 40), edge);
        assertNotEquals(photo.getPixel(photo.getWidth() / 2 - 1, 40), edge);
    }

    private static MotionEvent touch(int action, float... xy) {
        // The arguments come in x, y pairs, one pair per pointer. Each pointer's id equals its
        // index, which the pinch relies on to pair fingers across events.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Down time and event time are 0, meta and button state are 0, precision is 1 in x and y,
        // and device, edge flags, source and flags are all 0.
        return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void aDragMovesThePhotoAndAPinchScalesItByTheFingerSpacing() {
        ImageView image = editor.findViewById(R.id.imageV);
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        // A one-finger drag from (100, 100) to (130, 90) shows up as a translation of (30, -10),
        // while the scale stays at 0.5.
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 130, 90));
        float[] values = new float[9];
        image.getImageMatrix().getValues(values);
        assertEquals(0.5f, values[Matrix.MSCALE_X], 0.001f);
        assertEquals(30f, values[Matrix.MTRANS_X], 0.001f);
        assertEquals(-10f, values[Matrix.MTRANS_Y], 0.001f);
        // ACTION_UP ends the drag, so the next ACTION_DOWN starts a new gesture.
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 130, 90));

        // The second finger's index, 1, goes into the pointer-index bits of ACTION_POINTER_DOWN,
        // as Android encodes it for a second pointer.
        int secondDown = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        image.dispatchTouchEvent(touch(secondDown, 100, 100, 200, 100));
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 100, 250, 100));
        image.getImageMatrix().getValues(values);
        // 100 px apart, then 150: 1.5 times the 0.5 scale, about the first midpoint (150, 100).
        assertEquals(0.75f, values[Matrix.MSCALE_X], 0.001f);
        // With scale factor 1.5 about (150, 100), the translation becomes 1.5 * 30 + 150 - 225 =
        // -30 in x and 1.5 * -10 + 100 - 150 = -65 in y.
        assertEquals(30f * 1.5f + 150f - 1.5f * 150f, values[Matrix.MTRANS_X], 0.001f);
        assertEquals(-10f * 1.5f + 100f - 1.5f * 100f, values[Matrix.MTRANS_Y], 0.001f);
    }

    @Test
    public void theGalleryPickSwapsInA450PxWideCopyAndTheCameraAsksForAPhoto() {
        tap(R.id.gallery);
        shadowOf(editor).getNextStartedActivity();
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        Intent result = Photos.serve(Uri.parse("content://picker/big"),
                Photos.photo(900, 600, Color.GREEN, Color.YELLOW));
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, result);
        // A 900x600 pick must become 450x300, which keeps its 3:2 shape.
        assertEquals(450, shown(R.id.imageV).getWidth());
        assertEquals(300, shown(R.id.imageV).getHeight());
        assertEquals(Color.GREEN, shown(R.id.imageV).getPixel(10, 10));

        tap(R.id.cam);
        ShadowActivity.IntentForResult camera = shadowOf(editor).getNextStartedActivityForResult();
        // The camera button must start an IMAGE_CAPTURE request for a result.
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.intent.getAction());
    }

    private void assertSavedTheEditorArea() {
        File[] saved = Photos.savedFolder().listFiles();
        // Exactly one JPEG must exist, named with the fixed prefix and digits, and sized like the
        // laid-out editor area. The editor must then be finishing.
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("Christmas_Photo_Frames\\d+\\.jpg"));
        Bitmap image = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(editorArea().getWidth(), image.getWidth());
        assertEquals(editorArea().getHeight(), image.getHeight());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void saveWritesTheEditorAreaAsAJpegAndCloses() {
        tap(R.id.save);
        assertSavedTheEditorArea();
    }

    private void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // The main looper is idled so the work the button click posts has run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AlertDialog back() {
        // onBackPressed must open an AlertDialog instead of closing the editor.
        editor.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void backAsksToStayExitOrSaveAndExit() {
        // The positive button keeps the editor open and writes nothing, not even the folder.
        press(back(), DialogInterface.BUTTON_POSITIVE);
        assertFalse(editor.isFinishing());
        assertFalse(Photos.savedFolder().exists());

        // The negative button closes the editor without saving.
        press(back(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(editor.isFinishing());
        assertFalse(Photos.savedFolder().exists());

        // A new editor is opened because the one before is already finishing. The neutral button
        // then saves the area and closes.
        editor = open();
        press(back(), DialogInterface.BUTTON_NEUTRAL);
        assertSavedTheEditorArea();
    }
}
