package com.weltalin.photoframes.countdown.firework.pip.photo.frames;

import android.graphics.Bitmap;

import java.util.List;

/**
 * Static hand-off between screens; arrayList stays null until a collage pick stores a list.
 */
public class Constant {
   public static List<Bitmap> arrayList=null;
   public static Bitmap bitmap;
    public static List<StickerImageView> stickers;
    public static StickerImageView sticker1;
}
