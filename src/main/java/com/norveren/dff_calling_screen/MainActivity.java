/*
 * Hosts the Flutter UI and starts crash reporting when it is created. Once Flutter configures the
 * engine, it builds the TTS method channel on that engine and installs its handler, so Dart calls
 * can reach the native speech code.
 */
package com.norveren.dff_calling_screen;

import android.os.Bundle;

import com.tencent.bugly.crashreport.CrashReport;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;

public class MainActivity extends FlutterActivity {

    TTSMethodChannel ttsMethodChannel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }

    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
        ttsMethodChannel = new TTSMethodChannel(flutterEngine, getContext());
        // Without this call the channel exists, but no handler answers calls from Dart.
        ttsMethodChannel.setMethodChannel();
    }
}
