// Stand-in for ML Kit text recognition (its recognizer cannot run here without an initialised MlKitContext): only the members this app calls.
package com.google.mlkit.vision.text.latin;

/** Recognition of Latin script (the only script here). */
public class TextRecognizerOptions {
    public static final TextRecognizerOptions DEFAULT_OPTIONS = new TextRecognizerOptions();

    private TextRecognizerOptions() {
    }
}
