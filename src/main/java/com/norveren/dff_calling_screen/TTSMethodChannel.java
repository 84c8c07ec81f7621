/*
 * Bridges a Flutter method channel to TTSManager, dispatching each Dart call by method name. The
 * constructor only creates the channel on the engine's binary messenger, so setMethodChannel must
 * be called afterwards to install the handler. Init replies later from the main looper, speak
 * hands its result object to TTSManager to answer, and stop replies at once.
 */
package com.norveren.dff_calling_screen;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.norveren.dff_calling_screen.tts.TTSManager;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

public class TTSMethodChannel {


    private final String TTS_TAG = "TTS";
    /**
     * The Dart side must use exactly this channel name, or its calls never arrive here.
     */
    public final String TTS_CHANNEL = "com.dianfafa.dff_call_screen/tts";

    FlutterEngine flutterEngine;
    private final MethodChannel ttsChannel;
    private final Context mContext;
    /**
     * Holds the result of the latest speak call, and each new speak call overwrites it.
     */
    MethodChannel.Result mResult;


    TTSMethodChannel(FlutterEngine flutterEngine, Context mContext) {
        this.flutterEngine = flutterEngine;
        ttsChannel = new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), TTS_CHANNEL);
        this.mContext = mContext;
    }

    public void setMethodChannel() {
        ttsChannel.setMethodCallHandler(((call, result) -> {
            switch (call.method) {
                // Init copies assets and waits, so it runs off the main thread; the reply goes back
                // on it.
                case "ttsInit":
                    new Thread(() -> {
                        boolean success = TTSManager.initSDK(mContext);
                        new Handler(Looper.getMainLooper()).post(() -> {
                            if (success) {
                                result.success("TTS INIT SUCCESS");
                            } else {
                                result.error("TTS_INIT_ERROR", "语音合成初始化出现异常", null);
                            }
                        });
                    }).start();
                    break;
                case "ttsSpeck":
                    mResult = result;
                    String msg = call.argument("text");
                    Log.d(TTS_TAG, String.valueOf(msg));
                    // A missing "text" argument is passed as an empty string, and no reply is sent
                    // here.
                    TTSManager.speck(msg == null ? "" : msg, mContext, mResult);
                    break;
                case "ttsStop":
                    TTSManager.stop();
                    result.success("TTS STOP SUCCESS");
                    break;
                default:
                    result.notImplemented();
                    break;
            }
        }));
    }


}
