package com.weltalin.photoframes.countdown.firework.pip.photo.frames;

/**
 * Opens the photo picked from the alphabets tile in the simple-frames editor.
 */
public class Alphabets extends Image_picker {
}
