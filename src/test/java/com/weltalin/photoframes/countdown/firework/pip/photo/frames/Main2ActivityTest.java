package com.weltalin.photoframes.countdown.firework.pip.photo.frames;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Main2ActivityTest {

    private Main2Activity home;

    @Before
    public void setUp() {
        Constant.bitmap = null;
        Constant.collageBitmaps = null;
        // setup() takes the activity through create, start and resume, so its views can be found
        // and clicked.
        home = Robolectric.buildActivity(Main2Activity.class).setup().get();
    }

    /**
     * startActivityForResult queues the chooser among plain started activities as well as among
     * those for a result. Taking it off the plain queue here means a later getNextStartedActivity
     * returns the screen the result opens, not the chooser.
     */
    private ShadowActivity.IntentForResult tap(int id) {
        home.findViewById(id).performClick();
        shadowOf(home).getNextStartedActivity();
        return shadowOf(home).getNextStartedActivityForResult();
    }

    @Test
    public void eachTileAsksForImagesUnderItsOwnRequestCode() {
        int[] tiles = {R.id.simpleframes, R.id.blurframe, R.id.wishingcards, R.id.collage,
                R.id.alphabets, R.id.covers};
        // A tile's position fixes its request code, from 1 for simpleframes to 6 for covers. Only
        // positions 3 to 5 (collage, alphabets, covers) may return several images. For example,
        // alphabets at i = 4 expects code 5 with EXTRA_ALLOW_MULTIPLE true.
        for (int i = 0; i < tiles.length; i++) {
            assertEquals(View.VISIBLE, home.findViewById(tiles[i]).getVisibility());
            ShadowActivity.IntentForResult started = tap(tiles[i]);
            assertEquals(Intent.ACTION_CHOOSER, started.intent.getAction());
            Intent pick = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
            assertEquals("image/*", pick.getType());
            assertEquals(i + 1, started.requestCode);
            assertEquals(i >= 3, pick.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        }
    }

    @Test
    public void aPickedImageOpensItsScreenWithThePhoto() {
        int[] tiles = {R.id.simpleframes, R.id.blurframe, R.id.wishingcards, R.id.alphabets,
                R.id.covers};
        Class<?>[] screens = {Image_picker.class, ChrismisFrames.class, NewYearFrames.class,
                Alphabets.class, Covers.class};
        for (int i = 0; i < tiles.length; i++) {
            ShadowActivity.IntentForResult started = tap(tiles[i]);
            // A width of 40 + i makes each round's photo differ in size. sameAs compares size and
            // pixels, so it can only pass for the image just picked, not one left over from an
            // earlier round.
            Bitmap photo = Photos.photo(40 + i, 30, Color.RED, Color.BLUE);
            Intent result = Photos.serve(Uri.parse("content://picker/photo" + i), photo);
            // receiveResult matches the chooser intent to the request code it was started with, so
            // the activity sees the code of the tile just tapped.
            shadowOf(home).receiveResult(started.intent, Activity.RESULT_OK, result);

            Intent opened = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
            assertTrue(photo.sameAs(Constant.bitmap));
        }
    }

    @Test
    public void aCancelledPickOpensNothing() {
        ShadowActivity.IntentForResult started = tap(R.id.simpleframes);
        shadowOf(home).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(home).getNextStartedActivity());
        // setUp cleared Constant.bitmap, so null here shows a cancelled pick stored nothing.
        assertNull(Constant.bitmap);
    }

    @Test
    public void savedOpensTheSavedImages() {
        home.findViewById(R.id.saved).performClick();
        assertEquals(Save.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** The system's media store: answers the images table by _ID, as addToCollage asks. */
    public static class MediaStoreProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args,
                String sortOrder) {
            // The first selection argument is the image id. For 404 the provider returns no cursor
            // at all, and for 0 it returns an empty cursor. Any other id gives one row whose DATA
            // path is built from that id.
            if (args[0].equals("404")) {
                return null;
            }
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.DATA});
            if (!args[0].equals("0")) { // id 0: no such row
                cursor.addRow(new Object[]{args[0], "/sdcard/DCIM/" + args[0] + ".png"});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aCollagePickListsEachFoundImageInOrderAndOpensCollage() {
        // Registering under MediaStore.AUTHORITY routes the activity's media store queries to the
        // provider above.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        ShadowActivity.IntentForResult started = tap(R.id.collage);
        int[] colours = {Color.RED, Color.GREEN, Color.BLUE};
        // Each id gets colour i % 3: 11 red, 404 green, 12 blue, 13 red, 0 green. The provider
        // finds nothing for 404 or 0, so the expected list is red, blue, red, kept in pick order.
        String[] ids = {"11", "404", "12", "13", "0"};
        ClipData clip = null;
        for (int i = 0; i < ids.length; i++) {
            // The id after "image:" has to reach the provider as args[0] for the skipped ids and
            // the colour order to come out as expected.
            Uri uri = Uri.parse("content://com.android.providers.media.documents/document/image:"
                    + ids[i]);
            Photos.serve(uri, Photos.photo(20, 20, colours[i % 3], colours[i % 3]));
            ClipData.Item item = new ClipData.Item(uri);
            if (clip == null) {
                clip = new ClipData("images", new String[]{"image/*"}, item);
            } else {
                clip.addItem(item);
            }
        }
        Intent result = new Intent();
        result.setClipData(clip);
        shadowOf(home).receiveResult(started.intent, Activity.RESULT_OK, result);

        assertEquals(Collage.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertNotNull(Constant.collageBitmaps);
        assertEquals(3, Constant.collageBitmaps.size());
        int[] expected = {Color.RED, Color.BLUE, Color.RED};
        for (int i = 0; i < 3; i++) {
            assertEquals(expected[i], Constant.collageBitmaps.get(i).getPixel(5, 5));
        }

        // a pick of which nothing is found opens an empty collage, not the last one
        Intent none = Photos.serve(Uri.parse("content://media/document/image:0"), Photos.photo());
        shadowOf(home).receiveResult(tap(R.id.collage).intent, Activity.RESULT_OK, none);
        assertNotNull(shadowOf(home).getNextStartedActivity());
        assertTrue(Constant.collageBitmaps.isEmpty());
    }

    @Test
    public void severalImagesPickedForAlphabetsOrCoversOpenTheFirst() {
        int[] tiles = {R.id.alphabets, R.id.covers};
        Class<?>[] screens = {Alphabets.class, Covers.class};
        for (int i = 0; i < tiles.length; i++) {
            ShadowActivity.IntentForResult started = tap(tiles[i]);
            Bitmap first = Photos.photo(30, 30, Color.GREEN, Color.GREEN);
            // getData gives back the uri that serve registered, reused here as a clip item.
            Uri firstUri = Photos.serve(Uri.parse("content://picker/first" + i), first).getData();
            Uri secondUri = Photos.serve(Uri.parse("content://picker/second" + i),
                    Photos.photo()).getData();
            ClipData clip = new ClipData("images", new String[]{"image/*"},
                    new ClipData.Item(firstUri));
            clip.addItem(new ClipData.Item(secondUri));
            Intent result = new Intent();
            result.setClipData(clip);
            shadowOf(home).receiveResult(started.intent, Activity.RESULT_OK, result);

            Intent opened = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
            // The second item is the default red and blue photo. Matching the all-green one
            // therefore proves the first clip item was the one used.
            assertTrue(first.sameAs(Constant.bitmap));
        }
    }
}
