/*
 * Robolectric tests of the Save activity, which reads the images in Photos.savedFolder(). With
 * files present, it lists them in a RecyclerView, and a tap offers a chooser to view one through a
 * content uri with read permission. An empty folder gets a toast and no adapter, and a missing
 * folder is created without a toast.
 */
package com.weltalin.photoframes.countdown.firework.pip.photo.frames;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SaveTest {

    /**
     * Writes a real JPEG file, closed by try-with-resources before the activity reads it.
     */
    private static void write(File file, Bitmap bitmap) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    @Test
    public void savedImagesShowInTheGridAndATapOpensOneThroughTheProvider() throws IOException {
        File folder = Photos.savedFolder();
        // mkdirs returns true only when it creates the folder, so this also checks that the test
        // starts without it.
        assertTrue(folder.mkdirs());
        write(new File(folder, "Christmas_Photo_Frames1.jpg"), Photos.photo());
        write(new File(folder, "Christmas_Photo_Frames2.jpg"), Photos.photo());

        Save save = Robolectric.buildActivity(Save.class).setup().get();
        RecyclerView grid = save.findViewById(R.id.recyclerViewMedia);
        // The RecyclerView creates child views only on layout, so without this exact 320 by 480
        // measure and layout getChildCount would be 0.
        grid.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 320, 480);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals(2, grid.getChildCount());

        // Tapping the first cell should start a chooser around an ACTION_VIEW intent.
        grid.getChildAt(0).performClick();
        Intent chooser = shadowOf(save).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The image is handed out as a content uri under the app's provider authority rather than
        // as a file path.
        assertEquals("content", view.getData().getScheme());
        assertEquals("com.weltalin.photoframes.countdown.firework.pip.photo.frames.provider",
                view.getData().getAuthority());
        assertEquals("image/jpeg", view.getType());
        // The read grant lets the app picked in the chooser open that uri.
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void anEmptyFolderSaysNoFilesFound() {
        assertTrue(Photos.savedFolder().mkdirs());
        Save save = Robolectric.buildActivity(Save.class).setup().get();
        assertEquals("No Files Found", ShadowToast.getTextOfLatestToast());
        assertNull(((RecyclerView) save.findViewById(R.id.recyclerViewMedia)).getAdapter());
    }

    @Test
    public void aFirstVisitCreatesTheFolder() {
        assertFalse(Photos.savedFolder().exists());
        Robolectric.buildActivity(Save.class).setup();
        assertTrue(Photos.savedFolder().isDirectory());
        // A missing folder counts as a first visit, not as empty, so no "No Files Found" toast
        // appears.
        assertNull(ShadowToast.getLatestToast());
    }
}
