package util

import android.graphics.Bitmap

/** The longest side, in pixels, that a kid's photo keeps. */
private const val MAX_PHOTO_SIZE = 300

/**
 * Scales the image down, keeping its proportions, so that its longer side is at most
 * MAX_PHOTO_SIZE pixels; a smaller image comes back as it is. A null image throws.
 */
fun resizeBitmap(image: Bitmap?): Bitmap {
    val bitmap = image!!
    val longest = maxOf(bitmap.width, bitmap.height)
    if (longest <= MAX_PHOTO_SIZE) {
        return bitmap
    }
    val width = maxOf(1, bitmap.width * MAX_PHOTO_SIZE / longest)
    val height = maxOf(1, bitmap.height * MAX_PHOTO_SIZE / longest)
    return Bitmap.createScaledBitmap(bitmap, width, height, true)
}
