// Stand-in for ML Kit's Latin TextRecognizerOptions: the default options, which select nothing here.
package com.google.mlkit.vision.text.latin

class TextRecognizerOptions private constructor() {
    companion object {
        @JvmField
        val DEFAULT_OPTIONS = TextRecognizerOptions()
    }
}
