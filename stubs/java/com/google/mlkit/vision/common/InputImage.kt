// Stand-in for ML Kit's InputImage: holds the picture as a java.awt BufferedImage for the Tesseract
// backed TextRecognizer.
package com.google.mlkit.vision.common

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import java.awt.image.BufferedImage
import java.io.IOException
import javax.imageio.ImageIO

class InputImage private constructor(internal val image: BufferedImage) {
    companion object {
        /** Only upright images (rotationDegrees 0, all the app passes) are supported. */
        @JvmStatic
        fun fromBitmap(bitmap: Bitmap, rotationDegrees: Int): InputImage {
            require(rotationDegrees == 0) { "Unsupported rotation: $rotationDegrees" }
            val w = bitmap.width
            val h = bitmap.height
            val pixels = IntArray(w * h).also { bitmap.getPixels(it, 0, w, 0, 0, w, h) }
            return InputImage(BufferedImage(w, h, BufferedImage.TYPE_INT_RGB).apply { setRGB(0, 0, w, h, pixels, 0, w) })
        }

        /** Reads the image now; throws IOException when [uri] cannot be opened or decoded. */
        @JvmStatic
        @Throws(IOException::class)
        fun fromFilePath(context: Context, uri: Uri): InputImage {
            val stream = context.contentResolver.openInputStream(uri) ?: throw IOException("Cannot open $uri")
            return InputImage(stream.use { ImageIO.read(it) } ?: throw IOException("Unsupported image format: $uri"))
        }
    }
}
