package com.minerex.utils;

/**
 * Loads the whole picture into a ZoomableImageView, which fits it to the screen when it is set.
 */
public class ImageZommableLoader extends BigImageLoader {
}
