/*
 * Speaks announcement text through one shared TextToSpeech engine, which is set to Chinese once
 * the engine reports it is ready. Callers take the single instance, call init to create the
 * engine, then startSpeaking to open the gate. playText stays silent until then, and again after
 * stopSpeaking, which also cuts off speech in progress.
 */
package com.altetro.tyxapp;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

/**
 * Speaks the ride's announcements with Android's TextToSpeech, in Chinese.
 */
public class TTSController implements TextToSpeech.OnInitListener {
    private static TTSController instance;
    private final Context context;
    private TextToSpeech tts;
    private boolean speaking;

    private TTSController(Context context) {
        // Keeps the application context, so the singleton holds no activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized TTSController getInstance(Context context) {
        if (instance == null) {
            instance = new TTSController(context);
        }
        return instance;
    }

    public void init() {
        if (tts == null) {
            tts = new TextToSpeech(context, this);
        }
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            tts.setLanguage(Locale.CHINA);
        }
    }

    public void startSpeaking() {
        speaking = true;
    }

    public void playText(String text) {
        if (speaking && tts != null) {
            // QUEUE_ADD plays each text after those already queued, and the text doubles as its
            // utterance id.
            tts.speak(text, TextToSpeech.QUEUE_ADD, null, text);
        }
    }

    public void stopSpeaking() {
        speaking = false;
        if (tts != null) {
            tts.stop();
        }
    }
}
