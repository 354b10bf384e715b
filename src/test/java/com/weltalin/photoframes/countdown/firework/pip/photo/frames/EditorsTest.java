/*
 * Runs one open, check and save sequence over several editors. It also checks that a camera result
 * and a failed write behave the same way in each of Image_picker, ChrismisFrames, NewYearFrames
 * and Collage. Every editor gets its photo through Constant.bitmap before the activity is built. A
 * save is checked by listing Photos.savedFolder() and decoding the single JPEG found there.
 */
package com.weltalin.photoframes.countdown.firework.pip.photo.frames;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditorsTest {

    private static Bitmap shown(Activity editor, int id) {
        return ((BitmapDrawable) ((ImageView) editor.findViewById(id)).getDrawable()).getBitmap();
    }

    /** Opens the editor on a photo, checks photo and first frame, saves, checks the JPEG. */
    private static void opensWithFrameAndSavesTheEditorArea(Class<? extends Activity> type,
            int firstFrame) {
        Bitmap photo = Photos.photo();
        Constant.bitmap = photo;
        Activity editor = Robolectric.buildActivity(type).setup().get();

        // assertSame requires the editor to show the very Bitmap object it was handed, not a copy.
        assertSame(photo, shown(editor, R.id.imageV));
        // decodeResource returns a new bitmap, so the frame is compared by pixels with sameAs.
        assertTrue(shown(editor, R.id.frameadd).sameAs(
                BitmapFactory.decodeResource(editor.getResources(), firstFrame)));

        View area = editor.findViewById(R.id.saveEditor);
        // The area must be laid out before saving. Otherwise the size checks on the JPEG would
        // compare against zero.
        assertTrue(area.getWidth() > 0 && area.getHeight() > 0);
        editor.findViewById(R.id.save).performClick();

        File[] saved = Photos.savedFolder().listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("Christmas_Photo_Frames\\d+\\.jpg"));
        Bitmap jpeg = BitmapFactory.decodeFile(saved[0].getPath());
        // The saved JPEG must have exactly the area's laid-out width and height.
        assertEquals(area.getWidth(), jpeg.getWidth());
        assertEquals(area.getHeight(), jpeg.getHeight());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void newYearFramesOpensWithWishing1AndSaves() {
        opensWithFrameAndSavesTheEditorArea(NewYearFrames.class, R.drawable.wishing1);
    }

    @Test
    public void alphabetsOpensWithSimple1AndSaves() {
        // Alphabets and Covers add nothing to Image_picker, so they are expected to open on
        // simple1 just as it does.
        opensWithFrameAndSavesTheEditorArea(Alphabets.class, R.drawable.simple1);
    }

    @Test
    public void coversOpensWithSimple1AndSaves() {
        opensWithFrameAndSavesTheEditorArea(Covers.class, R.drawable.simple1);
    }

    @Test
    public void newYearFramesSliderBlursThePhotoIntoTheMask() {
        Constant.bitmap = Photos.photo();
        Activity editor = Robolectric.buildActivity(NewYearFrames.class).setup().get();
        ((SeekBar) editor.findViewById(R.id.intensity)).setProgress(30);
        // The blurred mask must keep the photo's width, so the blur works on the photo at its own
        // size.
        assertEquals(Constant.bitmap.getWidth(), shown(editor, R.id.mask).getWidth());
    }

    private static final Class<?>[] EDITORS = {Image_picker.class, ChrismisFrames.class,
            NewYearFrames.class, Collage.class};

    @SuppressWarnings("unchecked")
    private static Activity open(Class<?> type) {
        Constant.bitmap = Photos.photo();
        // The unchecked cast holds because every entry in EDITORS is an Activity subclass.
        return Robolectric.buildActivity((Class<? extends Activity>) type).setup().get();
    }

    @Test
    public void theCameraPhotoReplacesThePictureInEveryEditor() {
        for (Class<?> type : EDITORS) {
            Activity editor = open(type);
            editor.findViewById(R.id.cam).performClick();
            ShadowActivity.IntentForResult camera = shadowOf(editor).getNextStartedActivityForResult();
            // The camera answer carries its picture in the "data" extra, which is where the
            // IMAGE_CAPTURE action returns a small bitmap.
            Bitmap taken = Photos.photo(64, 48, 0xFF00FF00, 0xFFFFFF00);
            shadowOf(editor).receiveResult(camera.intent, Activity.RESULT_OK,
                    new Intent().putExtra("data", taken));
            // The class name is the failure message, so a failing check names the editor
            // concerned. sameAs compares pixels, so a copy of the picture also passes.
            assertTrue(type.getName(), taken.sameAs(shown(editor, R.id.imageV)));
        }
    }

    @Test
    public void aFailedWriteKeepsEveryEditorOpenAndSaysSo() throws IOException {
        File folder = Photos.savedFolder();
        // The parent has to exist for createNewFile to succeed. The assertion also makes sure no
        // file was already there.
        folder.getParentFile().mkdirs();
        assertTrue(folder.createNewFile()); // a file where the folder should be
        for (Class<?> type : EDITORS) {
            Activity editor = open(type);
            editor.findViewById(R.id.save).performClick();
            // After the failed write, each editor must stay open and show the failure toast.
            assertFalse(type.getName(), editor.isFinishing());
            assertEquals("Could not save the image", ShadowToast.getTextOfLatestToast());
        }
    }
}
