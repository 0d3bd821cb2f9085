/*
 * Queues spoken alerts on one shared TextToSpeech engine. instantiation must run first: until it
 * has, startSpeaking ignores every alert. After it, alerts wait in pending until onInit reports
 * success; they are then spoken in arrival order, and later alerts go straight to the engine.
 * Every utterance uses QUEUE_ADD, so alerts never cut each other off.
 */
package com.synetec.keepcarhelp.util;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import com.synetec.keepcarhelp.modle.SpeechBroadcastModle;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 语音播报: reads push alerts aloud with the system text-to-speech engine (Chinese). The engine
 * starts asynchronously: texts asked for before it is ready are kept and spoken once it is; if no
 * engine can be started, nothing is spoken.
 */
public class SpeechBroadcastUtils implements TextToSpeech.OnInitListener {

    private static SpeechBroadcastUtils instance;

    public static SpeechBroadcastUtils getInstence() {
        if (instance == null) {
            instance = new SpeechBroadcastUtils();
        }
        return instance;
    }

    private TextToSpeech textToSpeech;
    private boolean ready;
    /**
     * Alerts asked for between instantiation and a successful onInit, in the order they came.
     */
    private final List<String> pending = new ArrayList<>();

    /** Starts the engine once; later calls keep it. */
    public void instantiation(Context context) {
        if (textToSpeech == null) {
            ready = false;
            // The engine is bound to the application context, not the caller's, and is kept until
            // an onInit failure drops it.
            textToSpeech = new TextToSpeech(context.getApplicationContext(), this);
        }
    }

    @Override
    public void onInit(int status) {
        if (status != TextToSpeech.SUCCESS || textToSpeech == null) {
            // No engine: drop it, so the next instantiation tries again.
            pending.clear();
            if (textToSpeech != null) {
                textToSpeech.shutdown();
                textToSpeech = null;
            }
            return;
        }
        // Locale.CHINA is tried first; if its data is missing or unsupported, plain Chinese is
        // tried. The engine is marked ready whatever that second call returns.
        int language = textToSpeech.setLanguage(Locale.CHINA);
        if (language == TextToSpeech.LANG_MISSING_DATA || language == TextToSpeech.LANG_NOT_SUPPORTED) {
            textToSpeech.setLanguage(Locale.CHINESE);
        }
        ready = true;
        // Spoken in the order they were asked for, then cleared so none is said twice.
        for (String text : pending) {
            speak(text);
        }
        pending.clear();
    }

    /** Speaks the alert after whatever is being spoken; an empty alert is skipped. */
    public void startSpeaking(SpeechBroadcastModle modle) {
        if (modle == null || modle.alert == null || modle.alert.trim().length() == 0) {
            return;
        }
        if (ready) {
            speak(modle.alert);
        } else if (textToSpeech != null) {
            // Before onInit, alerts are held. With no engine at all, whether never started or
            // dropped after a failed init, they are discarded.
            pending.add(modle.alert);
        }
    }

    @SuppressWarnings("deprecation")
    private void speak(String text) {
        // API 21 added the four-argument speak with an utterance id. The text's hash is used as
        // that id, so two identical alerts share one id.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            textToSpeech.speak(text, TextToSpeech.QUEUE_ADD, null, String.valueOf(text.hashCode()));
        } else {
            textToSpeech.speak(text, TextToSpeech.QUEUE_ADD, null);
        }
    }
}
