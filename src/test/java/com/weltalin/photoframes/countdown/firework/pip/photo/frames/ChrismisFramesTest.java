/*
 * Robolectric checks of the ChrismisFrames editor, each started on a 300x400 photo built from RED
 * and BLUE and handed over through Constant.bitmap before the activity is built. The cut-out kept
 * in blurSource is compared pixel by pixel with a frame's mask scaled to the photo size. Filters
 * are expected to put a grey copy in filteredBlurSource and leave blurSource alone. The intensity
 * slider is expected to blur whichever of the two is current and show it in the mask view. Cases
 * that tap a filter first make AsyncTask jobs run inline, so no job from one case can reach a
 * later one.
 */
package com.weltalin.photoframes.countdown.firework.pip.photo.frames;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.commit451.nativestackblur.NativeStackBlur;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChrismisFramesTest {

    /**
     * Color.rgb gives full alpha, so comparing a pixel with RED also checks that it is fully
     * opaque.
     */
    private static final int RED = Color.rgb(200, 40, 40);
    private static final int BLUE = Color.rgb(40, 60, 220);

    private Bitmap photo;
    private ChrismisFrames editor;

    @Before
    public void setUp() {
        // Set before buildActivity, so the photo is already in place when setup() drives the
        // activity through create, start and resume.
        photo = Photos.photo(300, 400, RED, BLUE);
        Constant.bitmap = photo;
        editor = Robolectric.buildActivity(ChrismisFrames.class).setup().get();
    }

    /**
     * The cast expects a BitmapDrawable. Any other drawable throws ClassCastException, and an
     * empty view throws NullPointerException.
     */
    private Bitmap shown(int id) {
        return ((BitmapDrawable) ((ImageView) editor.findViewById(id)).getDrawable()).getBitmap();
    }

    /**
     * Each call decodes a new Bitmap, so the checks compare with sameAs, never by identity.
     */
    private Bitmap resource(int id) {
        return BitmapFactory.decodeResource(editor.getResources(), id);
    }

    /** Where the scaled mask is opaque the cut is clear; where it is clear the cut is the photo. */
    private void assertCutWith(int maskId, Bitmap cut) {
        // Filtering blends the pixels along the mask edge. That is why the loop below checks only
        // fully opaque and fully clear pixels and skips the partly transparent ones.
        Bitmap mask = Bitmap.createScaledBitmap(resource(maskId), 300, 400, true);
        // These two samples make sure the scaled mask has both kinds of pixel at row 200, so the
        // loop cannot pass without checking anything.
        assertEquals(255, Color.alpha(mask.getPixel(10, 200)));
        assertEquals(0, Color.alpha(mask.getPixel(150, 200)));
        // All 300 * 400 = 120000 pixels are visited. An opaque mask pixel must give a clear cut
        // pixel, and a clear mask pixel must give the photo's pixel unchanged.
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 400; y++) {
                int alpha = Color.alpha(mask.getPixel(x, y));
                if (alpha == 255) {
                    assertEquals(0, Color.alpha(cut.getPixel(x, y)));
                } else if (alpha == 0) {
                    assertEquals(photo.getPixel(x, y), cut.getPixel(x, y));
                }
            }
        }
    }

    @Test
    public void startCutsTheFirstMaskOutOfThePhotoAndShowsItBlurred() {
        assertCutWith(R.drawable.newyear1_s, editor.blurSource);
        assertTrue(shown(R.id.frameadd).sameAs(resource(R.drawable.newyear1)));
        Bitmap blurred = shown(R.id.mask);
        assertEquals(300, blurred.getWidth());
        assertEquals(400, blurred.getHeight());
        // Column 0 lies outside the cut and stays clear after blurring. Column 75 lies far enough
        // inside the cut that the blur leaves plain RED there.
        assertEquals(0, Color.alpha(blurred.getPixel(0, 200)));
        assertEquals(RED, blurred.getPixel(75, 200));
        assertTrue(Color.alpha(blurred.getPixel(40, 200)) < 255); // blurred, not the raw cut
    }

    @Test
    public void aFrameButtonCutsWithItsOwnMask() {
        // The old cut-out and blurred bitmap are kept, so the checks after the tap can show that
        // new objects replaced them.
        Bitmap before = editor.blurSource;
        Bitmap blurredBefore = shown(R.id.mask);
        // Column 31 is inside the first mask's opening but covered by newyear2_s, so it goes from
        // RED to clear after the frame change.
        assertEquals(RED, before.getPixel(31, 200));

        editor.findViewById(R.id.towerframe).performClick();

        assertTrue(shown(R.id.frameadd).sameAs(resource(R.drawable.newyear2)));
        assertNotSame(before, editor.blurSource);
        assertCutWith(R.drawable.newyear2_s, editor.blurSource);
        assertEquals(0, Color.alpha(editor.blurSource.getPixel(31, 200)));
        assertNotSame(blurredBefore, shown(R.id.mask));
    }

    @Test
    public void aFilterCutsAGreyCopyAndTheSliderBlursThatCopy() {
        // the dialog's timer job runs here and now, so it cannot close a dialog in a later test
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        editor.findViewById(R.id.filter1).performClick();
        // Runs the work the tap posted to the main looper, so the filtered copy is in place before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();

        Bitmap grey = editor.filteredBlurSource;
        // The grey copy keeps the cut: column 10 stays clear, while columns 75 and 225 stay opaque
        // with equal red, green and blue.
        assertEquals(0, Color.alpha(grey.getPixel(10, 200)));
        for (int x : new int[]{75, 225}) {
            int pixel = grey.getPixel(x, 200);
            assertEquals(255, Color.alpha(pixel));
            assertEquals(Color.red(pixel), Color.green(pixel));
            assertEquals(Color.red(pixel), Color.blue(pixel));
        }
        // The two photo colours must map to different greys, and the unfiltered cut-out in
        // blurSource must keep RED.
        assertNotEquals(grey.getPixel(75, 200), grey.getPixel(225, 200));
        assertEquals(RED, editor.blurSource.getPixel(75, 200));

        // radius 10 leaves x = 40 (11 px inside the cut edge) untouched; radius 30 reaches it
        Bitmap atTen = shown(R.id.mask);
        // Before the slider moves, the shown mask must equal the grey copy at column 40, so the
        // grey copy is what gets blurred.
        assertEquals(grey.getPixel(40, 200), atTen.getPixel(40, 200));
        ((SeekBar) editor.findViewById(R.id.intensity)).setProgress(30);
        Bitmap atThirty = shown(R.id.mask);
        // Each slider change is expected to give a new bitmap. Column 75 is deep enough inside the
        // cut that even the wider blur leaves its grey unchanged.
        assertNotSame(atTen, atThirty);
        assertTrue(Color.alpha(atThirty.getPixel(40, 200)) < 255);
        assertEquals(grey.getPixel(75, 200), atThirty.getPixel(75, 200));
    }

    private void tap(int id) {
        editor.findViewById(id).performClick();
    }

    /** The slider shows the current cut-out blurred, not a filtered one left from before. */
    private void assertTheSliderBlursTheCutOut(int radius) {
        ((SeekBar) editor.findViewById(R.id.intensity)).setProgress(radius);
        // The expected image is NativeStackBlur applied to blurSource at the same radius. A mask
        // still built from a filtered copy would differ in pixels and fail sameAs.
        assertTrue(shown(R.id.mask).sameAs(NativeStackBlur.process(editor.blurSource, radius)));
    }

    @Test
    public void noFilterANewFrameOrANewPhotoLeaveNoFilteredCutOutBehind() {
        // Three ways of dropping a filter are tried in turn: the no-filter button, a frame change
        // and a new gallery photo. After each one the slider must blur the plain cut-out.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        tap(R.id.filter1);
        tap(R.id.nofilter);
        assertTheSliderBlursTheCutOut(30);

        tap(R.id.filter1);
        tap(R.id.towerframe);
        assertTheSliderBlursTheCutOut(20);

        tap(R.id.filter1);
        tap(R.id.gallery);
        // Clears the plain started-activity record. The pick is then read from the for-result
        // record, whose request code receiveResult needs to route the answer.
        shadowOf(editor).getNextStartedActivity();
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        Bitmap next = Photos.photo(900, 600, Color.GREEN, Color.YELLOW);
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK,
                Photos.serve(Uri.parse("content://picker/next"), next));
        // A 900 px wide pick is expected as a 450 px wide copy. Pixel (150, 150) of that copy must
        // show the new photo's GREEN.
        assertEquals(450, editor.blurSource.getWidth());
        assertEquals(Color.GREEN, editor.blurSource.getPixel(150, 150));
        assertTheSliderBlursTheCutOut(25);
        // Runs any main-looper work still queued before the case ends.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
