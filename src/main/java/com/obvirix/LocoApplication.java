package com.obvirix;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.media.AudioManager;

import com.lacronicus.easydatastorelib.DataStore;
import com.obvirix.models.config.Configuration;
import com.obvirix.models.UaEvent;
import com.obvirix.models.coins.Coin;
import com.obvirix.util.AudioBuilder;
import com.obvirix.util.Ua;

import java.util.HashMap;

import rx.Subscription;
import rx.functions.Action2;
import rx.subjects.BehaviorSubject;

/**
 * The older version's application object. The app has one Application (com.belsanix.ivory.LocoAppV3):
 * it hands itself to attach() when it starts, and getInstance() then answers with this context
 * around it, which also holds the stored preferences and the coin balance.
 */
public class LocoApplication extends ContextWrapper {

    private static LocoApplication instance;

    private PreferencesStore preferences;

    /** True while one of this version's screens is in front (reminders then stay quiet). */
    public static boolean isForeground;

    private boolean appActive;
    private boolean remindersPaused;
    private final BehaviorSubject<Coin> coins = BehaviorSubject.create();

    public interface LogoutCallback {
        void onLogout();

        void onError(Throwable t);
    }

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

    /**
     * Stores a new coin balance and tells the balance subscribers.
     */
    public void setCoinBalance(long balance) {
        Coin coin = getPreferences().getCoins().get();
        if (coin == null) coin = new Coin(balance, balance);
        coin.setCurrentBalance(balance);
        getPreferences().getCoins().set(coin);
        coins.onNext(coin);
    }

    /**
     * Calls back with (current balance, total earned), now and at each change.
     */
    public Subscription fetchCoins(Action2<Long, Long> onCoins) {
        return coinUpdates().subscribe(coin -> onCoins.call(coin.getCurrentBalance(), coin.getTotalEarning()));
    }

    /**
     * Calls back with (total earned, current balance), now and at each change.
     */
    public Subscription subscribeToBalance(Action2<Long, Long> onBalance) {
        return coinUpdates().subscribe(coin -> onBalance.call(coin.getTotalEarning(), coin.getCurrentBalance()));
    }

    private BehaviorSubject<Coin> coinUpdates() {
        if (!coins.hasValue()) {
            Coin coin = getPreferences().getCoins().get();
            coins.onNext(coin == null ? new Coin(0, 0) : coin);
        }
        return coins;
    }

    /**
     * Forgets the signed-in user and its tokens, then calls back.
     */
    public void signOut(LogoutCallback callback) {
        try {
            getPreferences().getAccessToken().set(null);
            getPreferences().getUserSelf().set(null);
            getPreferences().getCoins().set(null);
            coins.onNext(new Coin(0, 0));
            callback.onLogout();
        } catch (RuntimeException e) {
            callback.onError(e);
        }
    }

    public boolean isAppActive() {
        return appActive;
    }

    public void setAppActive(boolean appActive) {
        this.appActive = appActive;
    }

    public boolean isRemindersPaused() {
        return remindersPaused;
    }

    public void setRemindersPaused(boolean remindersPaused) {
        this.remindersPaused = remindersPaused;
    }

    public Configuration getConfiguration() {
        return getPreferences().getConfiguration().get();
    }

    public boolean isPackageInstalled(String packageName) {
        try {
            getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
