// Stand-in for ML Kit text recognition (its recognizer cannot run here without an initialised MlKitContext): only the members this app calls.
package com.google.mlkit.vision.text;

import com.google.mlkit.vision.interfaces.Detector;

public interface TextRecognizer extends Detector<Text> {
}
