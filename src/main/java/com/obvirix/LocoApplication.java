package com.obvirix;

import android.app.Application;
import android.content.ContextWrapper;
import android.media.AudioManager;

import com.lacronicus.easydatastorelib.DataStore;
import com.obvirix.models.UaEvent;
import com.obvirix.models.coins.Coin;
import com.obvirix.util.AudioBuilder;
import com.obvirix.util.Ua;

import java.util.HashMap;

/**
 * The older version's application object. The app has one Application (com.belsanix.ivory.LocoAppV3):
 * it hands itself to attach() when it starts, and getInstance() then answers with this context
 * around it, which also holds the stored preferences and the coin balance.
 */
public class LocoApplication extends ContextWrapper {

    private static LocoApplication instance;

    private PreferencesStore preferences;

    private LocoApplication(Application application) {
        super(application);
    }

    public static void attach(Application application) {
        instance = new LocoApplication(application);
    }

    public static LocoApplication getInstance() {
        return instance;
    }

    public synchronized PreferencesStore getPreferences() {
        if (preferences == null) {
            preferences = DataStore.create(this, PreferencesStore.class);
        }
        return preferences;
    }

    /**
     * The stored coin account's balance; 0 before one is stored.
     */
    public long getCoinBalance() {
        Coin coin = getPreferences().getCoins().get();
        return coin == null ? 0 : coin.getCurrentBalance();
    }

    public long getTotalCoins() {
        Coin coin = getPreferences().getCoins().get();
        return coin == null ? 0 : coin.getTotalEarning();
    }

    /**
     * Plays only the sounds that Config enables; the app ships no sound files, so it is the
     * platform's click effect at the given volume.
     */
    public void playSound(AudioBuilder audio) {
        if (Boolean.TRUE.equals(Config.soundEnabled.get(audio.getSound()))) {
            ((AudioManager) getSystemService(AUDIO_SERVICE)).playSoundEffect(AudioManager.FX_KEY_CLICK, audio.getVolume());
        }
    }

    /**
     * Logs an event with its message and properties (no stack trace).
     */
    public void addEventProperties(String name, String message, HashMap properties) {
        UaEvent event = new UaEvent(name, message, "");
        if (properties != null) event.addProperties(properties);
        Ua.getInstance().log(event);
    }
}
