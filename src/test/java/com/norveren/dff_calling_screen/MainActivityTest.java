package com.norveren.dff_calling_screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.media.AudioTrack;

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
    public void ttsInitUnpacksTheVoiceAndSpeaks() {
        assertEquals("success: TTS INIT SUCCESS", DartSide.call(activity, "ttsInit", null));
        assertTrue(new File(activity.getFilesDir(), "xtts/xiaoyan").isFile());
        assertTrue(played.size() > 16000);
    }

    @Test
    public void ttsSpeckPlaysTextAndSkipsEmptyText() {
        DartSide.call(activity, "ttsInit", null);
        played.reset();
        assertNull(DartSide.call(activity, "ttsSpeck", ""));
        assertEquals(0, played.size());
        assertEquals("success: SPECK_END", DartSide.call(activity, "ttsSpeck", "你好"));
        assertTrue(played.size() > 16000);
    }

    @Test
    public void ttsStopStopsPlayback() {
        DartSide.call(activity, "ttsInit", null);
        DartSide.call(activity, "ttsSpeck", "你好");
        AudioTrack audioTrack = ReflectionHelpers.getStaticField(TTSManager.class, "audioTrack");
        assertEquals(AudioTrack.PLAYSTATE_PLAYING, audioTrack.getPlayState());
        assertEquals("success: TTS STOP SUCCESS", DartSide.call(activity, "ttsStop", null));
        assertEquals(AudioTrack.PLAYSTATE_PAUSED, audioTrack.getPlayState());
    }
}
