package com.weltalin.photoframes.countdown.firework.pip.photo.frames;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

/** Photos made by the tests, served through the content resolver as the system's picker would. */
final class Photos {

    private Photos() {
    }

    /** A photo whose left half is one colour and right half another. */
    static Bitmap photo(int width, int height, int left, int right) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                bitmap.setPixel(x, y, x < width / 2 ? left : right);
            }
        }
        return bitmap;
    }

    static Bitmap photo() {
        return photo(120, 80, Color.rgb(200, 40, 40), Color.rgb(40, 60, 220));
    }

    /** Serves the photo as a PNG at the uri and returns the picker's result holding it. */
    static Intent serve(Uri uri, Bitmap photo) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        final byte[] bytes = png.toByteArray();
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(bytes));
        return new Intent().setData(uri);
    }

    static File savedFolder() {
        return new File(Environment.getExternalStorageDirectory(), "Christmas Photo Frames");
    }

    /**
     * The host's MediaStore.Images.Media.getBitmap returns a blank bitmap; this lets the system's
     * own code read the picked image through the content resolver. Named in robolectric.properties.
     */
    @Implements(MediaStore.Images.Media.class)
    public static class SystemMediaStore {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) {
            return reflector(Media.class).getBitmap(resolver, uri);
        }

        @ForType(MediaStore.Images.Media.class)
        interface Media {
            @Static
            @Direct
            Bitmap getBitmap(ContentResolver resolver, Uri uri);
        }
    }
}
