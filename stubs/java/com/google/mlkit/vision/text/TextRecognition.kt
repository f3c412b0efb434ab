// Stand-in for ML Kit text recognition (TextRecognition, TextRecognizer, Text): reads the image with
// Tesseract through Tess4J on one background thread.
package com.google.mlkit.vision.text

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.latin.TextRecognizerOptions
import java.util.concurrent.Executors
import net.sourceforge.tess4j.Tesseract

object TextRecognition {
    @JvmStatic
    fun getClient(options: TextRecognizerOptions): TextRecognizer = TextRecognizer()
}

class TextRecognizer internal constructor() {
    /** Completes off the main thread with the recognised lines, or fails with the OCR error. */
    fun process(image: InputImage): Task<Text> {
        val source = TaskCompletionSource<Text>()
        ocrThread.execute {
            try {
                val lines = tesseract.doOCR(image.image).lines().map { it.trim() }.filter { it.isNotEmpty() }
                source.setResult(Text(lines.joinToString("\n")))
            } catch (e: Throwable) {
                source.setException(e as? Exception ?: IllegalStateException("Text recognition failed: $e", e))
            }
        }
        return source.task
    }

    /** Nothing is held per recognizer here: the Tesseract engine and its thread are shared. */
    fun close() {}

    private companion object {
        val ocrThread = Executors.newSingleThreadExecutor { Thread(it, "text-recognition").apply { isDaemon = true } }

        /** Used on [ocrThread] only: a Tesseract instance is not thread-safe. */
        val tesseract by lazy {
            Tesseract().apply {
                setDatapath("/usr/share/tesseract-ocr/5/tessdata")
                setLanguage("eng")
            }
        }
    }
}

/** [text]: the recognised lines joined by "\n", like ML Kit's. */
class Text internal constructor(val text: String)
