package com.weltalin.photoframes.countdown.firework.pip.photo.frames;

import android.graphics.Bitmap;

import java.util.List;

/**
 * Static hand-off between screens; collageBitmaps stays null until a collage pick stores a list.
 */
public class Constant {
   public static List<Bitmap> collageBitmaps=null;
   public static Bitmap bitmap;
    public static List<StickerImageView> stickers;
    public static StickerImageView sticker1;
}
