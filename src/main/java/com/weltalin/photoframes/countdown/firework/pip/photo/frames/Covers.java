package com.weltalin.photoframes.countdown.firework.pip.photo.frames;

/**
 * Opens the photo picked from the covers tile in the simple-frames editor.
 */
public class Covers extends Image_picker {
}
