package com.weltalin.photoframes.countdown.firework.pip.photo.frames;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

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

        assertSame(photo, shown(editor, R.id.imageV));
        assertTrue(shown(editor, R.id.frameadd).sameAs(
                BitmapFactory.decodeResource(editor.getResources(), firstFrame)));

        View area = editor.findViewById(R.id.saveEditor);
        assertTrue(area.getWidth() > 0 && area.getHeight() > 0);
        editor.findViewById(R.id.save).performClick();

        File[] saved = Photos.savedFolder().listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("Christmas_Photo_Frames\\d+\\.jpg"));
        Bitmap jpeg = BitmapFactory.decodeFile(saved[0].getPath());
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
        opensWithFrameAndSavesTheEditorArea(Alphabets.class, R.drawable.simple1);
    }

    @Test
    public void coversOpensWithSimple1AndSaves() {
        opensWithFrameAndSavesTheEditorArea(Covers.class, R.drawable.simple1);
    }
}
