package io.flutter.embedding.android;

import android.app.Activity;

/**
 * Plain stand-in for the Flutter engine's host activity, which no registry here serves and which
 * is not rebuilt: a plain Activity, so that MainActivity comes up under its launch theme.
 */
public class FlutterActivity extends Activity {
}
