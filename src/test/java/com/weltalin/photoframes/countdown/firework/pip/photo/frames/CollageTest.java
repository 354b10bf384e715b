/*
 * Robolectric checks of the Collage activity and the CollageView it holds. open() puts small
 * single-colour pictures into Constant.collageBitmaps, builds the activity, and then measures and
 * lays out the saveEditor area at a fixed 200x200. drawn() renders the CollageView into an ARGB
 * bitmap, and assertCells samples the centre of each cell of the 2x2 grid that three pictures
 * produce; the fourth cell shows only the background texture. The cases cover filters, frame
 * textures, the blur slider, text stickers with saving, a gallery pick, and a collage with no
 * pictures.
 */
package com.weltalin.photoframes.countdown.firework.pip.photo.frames;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.telvifen.collage.CollageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.Arrays;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CollageTest {

    /**
     * For three pictures CollageView uses ceil(sqrt(3)) = 2 columns and (3 + 1) / 2 = 2 rows, so
     * each cell is (200 - 3 * 8) / 2 = 88 px square. NEAR and FAR are the centres of those cells.
     */
    private static final int SIZE = 200;
    /** Cell centres of the 2x2 grid for three pictures in 200x200: 8 + 44 and 8 + 88 + 8 + 44. */
    private static final int NEAR = 52, FAR = 148;

    private Collage collage;

    @Before
    public void setUp() {
        // Both fields are static and shared between cases, so they are cleared here. Otherwise one
        // case's pictures or photo would carry into the next.
        Constant.collageBitmaps = null;
        Constant.bitmap = null;
    }

    private void open(int... colours) {
        // With no colours the list stays null. nothingAddedShowsTheTextureAlone opens the collage
        // that way.
        if (colours.length > 0) {
            Constant.collageBitmaps = new java.util.ArrayList<>();
            for (int colour : colours) {
                // A 20x20 picture in an 88 px cell gets scale min(88 / 20, 88 / 20) = 4.4, so it
                // fills the whole cell and its centre pixel is the plain colour.
                Constant.collageBitmaps.add(Photos.photo(20, 20, colour, colour));
            }
        }
        collage = Robolectric.buildActivity(Collage.class).setup().get();
        View editor = collage.findViewById(R.id.saveEditor);
        // drawn() needs the CollageView to have a non-zero size from this layout, because
        // Bitmap.createBitmap rejects a zero width or height.
        editor.measure(View.MeasureSpec.makeMeasureSpec(SIZE, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(SIZE, View.MeasureSpec.EXACTLY));
        editor.layout(0, 0, SIZE, SIZE);
    }

    private Bitmap drawn() {
        CollageView view = collage.findViewById(R.id.collage);
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);
        // View.draw paints the background before onDraw, so the texture shows in the margins and
        // in any empty cell.
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private int texture(int id) {
        // The checks treat this single pixel as the colour the texture shows everywhere in the
        // view. nothingAddedShowsTheTextureAlone checks that this holds across all 200x200 pixels.
        return BitmapFactory.decodeResource(collage.getResources(), id).getPixel(0, 0);
    }

    private void tap(int id) {
        collage.findViewById(id).performClick();
    }

    /**
     * The order follows CollageView, which places picture i at column i % 2 and row i / 2. That
     * makes the order top left, top right, bottom left, bottom right.
     */
    private static void assertCells(Bitmap bitmap, int first, int second, int third, int fourth) {
        assertEquals(first, bitmap.getPixel(NEAR, NEAR));
        assertEquals(second, bitmap.getPixel(FAR, NEAR));
        assertEquals(third, bitmap.getPixel(NEAR, FAR));
        assertEquals(fourth, bitmap.getPixel(FAR, FAR));
    }

    @Test
    public void threePicturesFillThreeCellsOverTheTexture() {
        open(Color.RED, Color.GREEN, Color.BLUE);
        Bitmap bitmap = drawn();
        assertEquals(SIZE, bitmap.getWidth());
        int texture = texture(R.drawable.texture1);
        assertCells(bitmap, Color.RED, Color.GREEN, Color.BLUE, texture);
        // Pixel (2, 2) lies inside the 8 px margin, where only the texture is drawn.
        assertEquals(texture, bitmap.getPixel(2, 2));
    }

    @Test
    public void aFilterShowsEveryPictureFilteredAndNoFilterTheOriginals() {
        // Each filter starts a job that closes the "Applying..." dialog; it is run here, so it
        // cannot finish inside a later test.
        PausedExecutorService jobs = new PausedExecutorService();
        // Unlike Runnable::run, PausedExecutorService holds the jobs until runAll, so the dialog
        // is still open while the filters are checked.
        ShadowPausedAsyncTask.overrideExecutor(jobs);
        open(Color.RED, Color.GREEN, Color.BLUE);
        int texture = texture(R.drawable.texture1);
        tap(R.id.sharpen);
        // Each expected colour is the complement of its picture's colour, 255 minus every channel:
        // red becomes cyan, green becomes magenta and blue becomes yellow.
        assertCells(drawn(), Color.CYAN, Color.MAGENTA, Color.YELLOW, texture);
        tap(R.id.nofilter);
        assertCells(drawn(), Color.RED, Color.GREEN, Color.BLUE, texture);
        // blur, old and lomo filter the collage too, with no photo picked from the gallery
        tap(R.id.filtercont100);
        assertCells(drawn(), Color.RED, Color.GREEN, Color.BLUE, texture);
        tap(R.id.doHighlight);
        assertNotEquals(Color.RED, drawn().getPixel(NEAR, NEAR));
        tap(R.id.doGamma); // darkens the corners, with no sepia left
        // Pixel (12, 12) lies 4 px inside the first cell's corner. The check expects red dimmed
        // below 255 and green at 0.
        int corner = drawn().getPixel(12, 12);
        assertTrue(Color.red(corner) < 255 && Color.green(corner) == 0);
        // Runs the queued dialog jobs, then idles the main looper so the work they post can close
        // the dialog.
        jobs.runAll();
        shadowOf(getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aFrameButtonSwitchesTheTextureBehindThePictures() {
        open(Color.RED, Color.GREEN, Color.BLUE);
        int before = texture(R.drawable.texture1);
        int after = texture(R.drawable.texture2);
        assertNotEquals(before, after);
        tap(R.id.towerframe);
        // Only the background changes: the three pictures stay in their cells, and the empty cell
        // shows texture2.
        assertCells(drawn(), Color.RED, Color.GREEN, Color.BLUE, after);
    }

    @Test
    public void theSliderFillsTheMaskWithABlurredCopyOfTheCollage() {
        open(Color.RED, Color.GREEN, Color.BLUE);
        // The blur button is expected to make the blurinlayout panel, which holds the intensity
        // slider, visible.
        tap(R.id.blurr);
        assertEquals(View.VISIBLE, collage.findViewById(R.id.blurinlayout).getVisibility());
        ((SeekBar) collage.findViewById(R.id.intensity)).setProgress(20);

        Bitmap mask = ((BitmapDrawable) ((ImageView) collage.findViewById(R.id.mask))
                .getDrawable()).getBitmap();
        assertEquals(SIZE, mask.getWidth());
        assertEquals(SIZE, mask.getHeight());
        // The cell centre lies 44 px from the cell edge, beyond the reach of a radius 20 blur, so
        // it stays RED. At x = 8 the cell edge meets the margin, and the blur mixes RED with
        // texture into a third colour.
        assertEquals(Color.RED, mask.getPixel(NEAR, NEAR));
        int edge = mask.getPixel(8, NEAR);
        assertNotEquals(Color.RED, edge);
        assertNotEquals(texture(R.drawable.texture1), edge);
    }

    @Test
    public void doneAddsATextStickerAndSaveWritesTheJpegAndFinishes() {
        open(Color.RED, Color.GREEN, Color.BLUE);
        ((EditText) collage.findViewById(R.id.text)).setText("Merry Christmas");
        tap(R.id.done);
        android.view.ViewGroup editor = collage.findViewById(R.id.saveEditor);
        // The new sticker is expected as the last child of the editor area.
        View last = editor.getChildAt(editor.getChildCount() - 1);
        assertTrue(last instanceof StickerTextView);
        assertEquals("Merry Christmas",
                ((StickerTextView) last).getMainView().getText().toString());

        tap(R.id.save);
        File[] files = Photos.savedFolder().listFiles();
        assertEquals(1, files.length);
        // The name must be the fixed prefix, digits only, then .jpg.
        assertTrue(files[0].getName().matches("Christmas_Photo_Frames\\d+\\.jpg"));
        Bitmap saved = BitmapFactory.decodeFile(files[0].getPath());
        assertNotNull(saved);
        // The JPEG must match the 200 px width the editor area was laid out to in open().
        assertEquals(SIZE, saved.getWidth());
        assertTrue(collage.isFinishing());
    }

    @Test
    public void aGalleryPickShowsA450PxWideCopyOverTheCollage() {
        open(Color.RED, Color.GREEN, Color.BLUE);
        tap(R.id.gallery);
        // Clears the plain started-activity record. The for-result record then provides the
        // request code that receiveResult needs.
        shadowOf(collage).getNextStartedActivity();
        ShadowActivity.IntentForResult pick = shadowOf(collage).getNextStartedActivityForResult();
        shadowOf(collage).receiveResult(pick.intent, Activity.RESULT_OK, Photos.serve(
                Uri.parse("content://picker/over"), Photos.photo(900, 600, Color.CYAN, Color.CYAN)));
        Bitmap shown = ((BitmapDrawable) ((ImageView) collage.findViewById(R.id.imageV))
                .getDrawable()).getBitmap();
        // The 900 px wide pick must be shown 450 px wide.
        assertEquals(450, shown.getWidth());
        assertEquals(Color.CYAN, shown.getPixel(10, 10));
    }

    @Test
    public void nothingAddedShowsTheTextureAlone() {
        open();
        Bitmap bitmap = drawn();
        // Every pixel is read and compared with the texture colour. Any picture drawn with no
        // pictures added would break the match.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        int[] expected = new int[pixels.length];
        Arrays.fill(expected, texture(R.drawable.texture1));
        assertTrue(Arrays.equals(expected, pixels));
    }
}
