/*
 * Checks the TTS channel of a freshly started MainActivity in each test, sending calls through
 * DartSide and measuring sound by the bytes that a ShadowAudioTrack listener copies into played.
 * The tests cover an unknown method, ttsInit failing and succeeding, ttsSpeck refusing empty text
 * and recovering from a failed session, and ttsStop pausing the track. The later tests run ttsInit
 * first, since speaking needs the voice file it unpacks.
 */
package com.norveren.dff_calling_screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.AudioTrack;

import com.norveren.dff_calling_screen.tts.FileUtils;
import com.norveren.dff_calling_screen.tts.TTSManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final ByteArrayOutputStream played = new ByteArrayOutputStream();
    private MainActivity activity;

    @Before
    public void startApp() {
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> played.write(data, 0, data.length));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void unknownMethodIsNotImplemented() {
        assertEquals("notImplemented", DartSide.call(activity, "ttsFoo", null));
    }

    @Test
    public void ttsInitUnpacksTheVoiceAndSpeaks() throws IOException {
        // A work directory that can't be filled fails init.
        File workDir = new File(activity.getFilesDir(), "xtts");
        // A plain file in the work folder's place makes init fail; deleting it afterwards lets the
        // next init create the folder.
        Files.writeString(workDir.toPath(), "not a folder");
        assertEquals("error: TTS_INIT_ERROR 语音合成初始化出现异常 null", DartSide.call(activity, "ttsInit", null));
        Files.delete(workDir.toPath());

        // The main thread is free while init copies, waits 2 s and speaks.
        long sent = System.nanoTime();
        String[] reply = DartSide.send(activity, "ttsInit", null);
        // This is below init's 2 s wait, so the handler cannot have done its work before send
        // returned.
        assertTrue(System.nanoTime() - sent < 1_000_000_000L);
        assertEquals("success: TTS INIT SUCCESS", DartSide.await(reply));
        assertTrue(new File(workDir, "xiaoyan").isFile());
        // 16000 bytes is half a second at 16 kHz 16-bit mono, which runs at 32000 bytes/s.
        assertTrue(played.size() > 16000);
    }

    @Test
    public void ttsSpeckPlaysTextAndSkipsEmptyText() throws IOException {
        DartSide.call(activity, "ttsInit", null);
        // ttsInit has already played speech, so this clears played to count only ttsSpeck's
        // output.
        played.reset();
        assertEquals("error: SPECK_ERROR 播放异常 播报内容不能为空", DartSide.call(activity, "ttsSpeck", ""));
        assertEquals(0, played.size());

        // A session that fails to start is answered, and the next call goes through.
        File voice = new File(activity.getFilesDir(), "xtts/xiaoyan");
        // With the voice file removed the session fails to start; copyFile puts the asset back for
        // the next call.
        Files.delete(voice.toPath());
        assertTrue(DartSide.call(activity, "ttsSpeck", "你好").startsWith("error: FAILED"));
        FileUtils.copyFile(activity, "xtts/xiaoyan", voice.getPath());

        assertEquals("success: SPECK_END", DartSide.call(activity, "ttsSpeck", "你好"));
        assertTrue(played.size() > 16000);
    }

    @Test
    public void ttsStopStopsPlayback() {
        DartSide.call(activity, "ttsInit", null);
        DartSide.call(activity, "ttsSpeck", "你好");
        // The track is read by reflection from TTSManager's static field; it is still playing
        // after ttsSpeck replies, and ttsStop leaves it paused, not stopped.
        AudioTrack audioTrack = ReflectionHelpers.getStaticField(TTSManager.class, "audioTrack");
        assertEquals(AudioTrack.PLAYSTATE_PLAYING, audioTrack.getPlayState());
        assertEquals("success: TTS STOP SUCCESS", DartSide.call(activity, "ttsStop", null));
        assertEquals(AudioTrack.PLAYSTATE_PAUSED, audioTrack.getPlayState());
    }
}
