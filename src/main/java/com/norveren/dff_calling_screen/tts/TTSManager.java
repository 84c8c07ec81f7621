/*
 * Speaks text through the AIKit speech SDK and plays the audio on one shared 16 kHz mono 16-bit
 * AudioTrack. initSDK prepares the working folder, starts the SDK with credentials from string
 * resources and registers the listeners; it must run before speck. speck opens a session and
 * writes the text. The SDK then delivers audio chunks to onResult, which appends them to
 * cacheArray. On the end event, onEvent plays the whole buffer and answers the pending Flutter
 * result. The static mResult holds that pending reply and also serves as a busy flag.
 */
package com.norveren.dff_calling_screen.tts;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import com.iflytek.aikit.core.AiEvent;
import com.iflytek.aikit.core.AiHandle;
import com.iflytek.aikit.core.AiHelper;
import com.iflytek.aikit.core.AiListener;
import com.iflytek.aikit.core.AiRequest;
import com.iflytek.aikit.core.AiResponse;
import com.iflytek.aikit.core.AiText;
import com.iflytek.aikit.core.AuthListener;
import com.iflytek.aikit.core.BaseLibrary;
import com.norveren.dff_calling_screen.R;

import io.flutter.plugin.common.MethodChannel;

import java.util.List;

public class TTSManager {
    private static final String TAG = "AudioPlayByKeyUtils";
    /**
     * Handle of the latest session. Each call to start replaces it, and the listener reads it to
     * end that session.
     */
    private static AiHandle aiHandler;
    //音频文件AudioTrack配置
    private static final int sampleRateInHz = 16 * 1000;
    //单声道输出
    private static final int channelConfig = AudioFormat.CHANNEL_OUT_MONO;
    private static final int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    /**
     * Minimum stream buffer for 16000 Hz mono 16-bit audio, where one second of sound is 16000 × 2
     * = 32000 bytes.
     */
    private static final int bufferSizeInBytes = AudioTrack.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
    private static final AudioTrack audioTrack = new AudioTrack(
            AudioManager.STREAM_MUSIC,
            sampleRateInHz,
            channelConfig,
            audioFormat,
            bufferSizeInBytes,
            AudioTrack.MODE_STREAM);
    /**
     * Reply for the utterance now in progress. While it is non-null, new requests count as busy.
     * Each path that answers it resets it to null, so it is answered once.
     */
    private static MethodChannel.Result mResult = null;
    /**
     * Set to null at the start of each speck and after playback; onResult grows it.
     */
    private static byte[] cacheArray = null;//缓存播放数据


    /**
     * Returns false if copying the assets or setting up the SDK throws an exception.
     */
    public static boolean initSDK(Context context){

        try {
            String  mWorkDir=FileUtils.createXttsDirAndCopyFile(context);
            //启动
            BaseLibrary.Params params = BaseLibrary.Params.builder()
                    .appId(context.getString(R.string.appId))
                    .apiKey(context.getString(R.string.apiKey))
                    .apiSecret(context.getString(R.string.apiSecret))
                    .workDir(mWorkDir)
                    .authInterval(60 * 60 * 24)
                    .ability(context.getString(R.string.engineId))//初始化能力
                    .build();
            // The SDK is initialised before listeners are registered. The engine-specific listener
            // receives the result, event and error callbacks for synthesis.
            AiHelper.getInst().init(context, params);//初始化SDK
            AiHelper.getInst().registerListener(coreListener); // 注册SDK回调
            AiHelper.getInst().registerListener(context.getString(R.string.engineId), aiRespListener);


            try {
                // A fixed 2 s pause holds the calling thread (TTSMethodChannel's background one)
                // before the first utterance. Its null result leaves mResult null, so later calls
                // are not blocked.
                Thread.sleep(2000);
                speck("准备就绪", context,null);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return true;
        }catch (Exception e){
            Log.e(TAG,"语音合成初始化出现异常"+e.getMessage());
            return false;
        }

    }

    /**
     * Returns at once. The result is answered immediately on empty text, while busy, or on a
     * failed start or write; otherwise the listener answers it later.
     */
    public static void speck(String content, Context context, MethodChannel.Result result){
        if(content.isEmpty()){
            Log.e(TAG,"播报内容不能为空!");
            if (result != null) result.error("SPECK_ERROR", "播放异常", "播报内容不能为空");
            return;
        }
        //当前正在播报中，则不处理，避免重复播报
        if(mResult!=null){
            // A request made while another reply is pending is dropped and answered with an error.
            if (result != null) result.error("SPECK_ERROR", "播放异常", "正在播报中");
            return;
        }

        // The reply is claimed before the session starts, so a request arriving during synthesis
        // sees the engine as busy. A null result claims nothing.
        mResult = result;
        // Leftover audio is cleared so that this session's chunks are not appended to an earlier
        // one.
        cacheArray = null;
        AiRequest.Builder paramBuilder = audioParam();
        //开启合成会话
        aiHandler = AiHelper.getInst().start(context.getString(R.string.engineId), paramBuilder.build(), null);

        // On failure the claim on mResult is released, so later requests are not blocked.
        if (!aiHandler.isSuccess()) {
            Log.e(TAG, "ERROR::START | handle code:" + aiHandler.getCode());
            if (mResult != null) {
                mResult.error("FAILED", "播放异常", "handle code:" + aiHandler.getCode());
                mResult = null;
            }
            return;
        }
        AiRequest.Builder contentParams = contentParams(content);
        // Only a return of 0 counts as success; any other code is reported back as "write code:"
        // followed by the number.
        int ret = AiHelper.getInst().write(contentParams.build(), aiHandler);
        if (ret != 0) {
            Log.e(TAG,"start write failed" + ret);
            if (mResult != null) {
                mResult.error("FAILED", "播放异常", "write code:" + ret);
                mResult = null;
            }
            return;
        }else {
            Log.d(TAG,"合成写入成功");
        }
    }


    // Pause, then flush, so that the next speck plays from a clean track.
    public static void stop(){
        audioTrack.pause();
        audioTrack.flush();
    }

    /**
     * Wraps the text as the payload named "text". audioParam sets the text encoding to UTF-8.
     */
    private static AiRequest.Builder contentParams(String content) {
        AiRequest.Builder aiRequestBuilder = AiRequest.builder();
        AiText text = (AiText) AiText.get("text")
                .data(content)
                .valid();
        aiRequestBuilder.payload(text);//待合成文本
        return aiRequestBuilder;
    }


    private static AiRequest.Builder audioParam() {
        AiRequest.Builder paramBuilder = AiRequest.builder();
        // Sets the session parameters: the voice name, then reg and rdn as given, and UTF-8 text
        // encoding.
        paramBuilder.param("vcn", "xiaoyan");//合成发音人
        paramBuilder.param("reg", 0);
        paramBuilder.param("rdn", 1);
        paramBuilder.param("textEncoding", "UTF-8");
        return paramBuilder;
    }
    /**
     * Only logs SDK status, labelled by type: authorisation, HTTP, or anything else.
     */
    private static final AuthListener coreListener = (type, code) -> {
        Log.i(TAG, "core listener code:" + code);
        switch (type) {
            case AUTH:
                Log.i(TAG, "SDK状态：授权结果码" + code + "[" + type + "]");
                break;
            case HTTP:
                Log.i(TAG, "SDK状态：HTTP认证结果" + code + "[" + type + "]");
                break;
            default:
                Log.i(TAG, "SDK状态：其他错误" + code + "[" + type + "]");
                break;
        }
    };


    //异步操作SDK 回调
    private static final AiListener aiRespListener = new AiListener() {
        @Override
        public void onResult(int handleID, List<AiResponse> outputData, Object usrContext) {
            // Audio may arrive over several calls, and each non-null chunk is appended to the
            // cache. For example, chunks of 3200 and 1600 bytes give a 4800-byte array, which is
            // 0.15 s at 32000 bytes per second.
            if (outputData != null && !outputData.isEmpty()) {
                int size = outputData.size();

                for (int idx = 0; idx < size; idx++) {
                    byte[] arr = outputData.get(idx).getValue();
                    if (arr != null) {
                        if (cacheArray == null) {
                            Log.d(TAG, "write cache array");
                            cacheArray = arr;
                        } else {
                            byte[] temp = new byte[cacheArray.length + arr.length];
                            System.arraycopy(cacheArray, 0, temp, 0, cacheArray.length);
                            System.arraycopy(arr, 0, temp, cacheArray.length, arr.length);
                            cacheArray = temp;
                        }
                    }
                }
            }
        }

        @Override
        public void onEvent(int handleID, int event, List<AiResponse> eventData, Object usrContext) {
            // The session is ended first, then the track plays and all buffered audio is written
            // in one go.
            if (event == AiEvent.EVENT_END.getValue()) {
                //合成结束
                if (aiHandler != null) {
                    // A non-zero return from end is only logged; playback still goes ahead.
                    int ret = AiHelper.getInst().end(aiHandler);
                    if (ret != 0) {
                        Log.e(TAG, "end failed" + ret);
                    }
                }
                //合成完成，开始播放
                if (cacheArray != null) {
                    Log.d(TAG, "开始播放");

                    // play() comes first: a stream write into a stopped or paused track is cut
                    // short at its buffer size, and into a playing one blocks until all but the
                    // last buffer is queued.
                    audioTrack.play();
                    audioTrack.write(cacheArray, 0, cacheArray.length);
                    try {
                        // A fixed 1.5 s then lets that last buffer play out before SPECK_END is sent.
                        Thread.sleep(1500);
                        if (mResult != null) {
                            mResult.success("SPECK_END");
                            mResult = null;
                        }
                        cacheArray = null;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else if (mResult != null) {
                    // Nothing was synthesised, so there is nothing to play.
                    mResult.success("SPECK_END");
                    mResult = null;
                }
            } else if (event == AiEvent.EVENT_PROGRESS.getValue()) {
                //合成进度
                Log.d(TAG, String.valueOf(cacheArray != null));
            } else if (event == AiEvent.EVENT_TIMEOUT.getValue()) {
                //合成超时
                if (mResult != null) {
                    // A timeout answers the reply but leaves the session handle and the cache as
                    // they are; the next speck clears the cache.
                    mResult.error("SPECK_ERROR", "播放异常", "播放超时");
                    mResult = null;
                }

            } else if (event == AiEvent.EVENT_UNKNOWN.getValue()) {
                //其他情况
                if (mResult != null) {
                    mResult.error("SPECK_ERROR", "播放异常", "未知错误");
                    mResult = null;
                }

            }
        }

        @Override
        public void onError(int handleID, int err, String msg, Object usrContext) {
            // Errors that arrive before any session has started are ignored. Otherwise the reply
            // fails and the session is ended.
            if (aiHandler == null) return;

            if (mResult != null) {
                // The caller gets a generic message; the SDK's err code and msg are not passed on.
                mResult.error("FAILED", "播放异常", "未知错误");
                mResult = null;
            }
            int ret = AiHelper.getInst().end(aiHandler);
            if (ret != 0) {
                Log.e(TAG, "end failed" + ret);
            }
        }
    };

}
