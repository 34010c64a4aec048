/*
 * Android launch activity that hosts the Flutter engine and UI, adding nothing of its own.
 */
package com.renravo.l1lccy;

import io.flutter.embedding.android.FlutterActivity;

public class MainActivity extends FlutterActivity {
}
