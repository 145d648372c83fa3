/*
 * Sets up the app's single screen: it shows the layout, starts an asynchronous Remote Config
 * fetch-and-activate chain, and keeps an analytics instance. It creates the shared static sound
 * player once, and adds the main menu fragment only on a fresh start. PianoView reads both the
 * player and the analytics field through this class.
 */
package com.eldenix.notequiz;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import android.os.Bundle;

import app.piano.MainMenuFragment;
import app.piano.NoteSoundPlayer;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.ActivateStep;
import com.google.firebase.remoteconfig.ConfigFetchHandler;
import com.google.firebase.remoteconfig.FetchStep;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.HandOnStep;
import com.google.firebase.remoteconfig.RemoteConfigComponent;

public class MainActivity extends AppCompatActivity implements NoteSoundPlayer.SoundsLoadedListener {

    /**
     * Static, so it outlives activity recreation. PianoView uses it while drawing and when
     * attaching or detaching, so it must be set before any PianoView attaches.
     */
    public static NoteSoundPlayer keyboardController;
    public FirebaseAnalytics analytics;
    // Remote Configuration values
    public FirebaseRemoteConfig remoteConfig;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Fetch and activate the Firebase Remote Config values
        FirebaseApp firebaseApp = FirebaseApp.getInstance();
        firebaseApp.checkNotDeleted();
        remoteConfig = firebaseApp.components.get(RemoteConfigComponent.class).getDefault();
        ConfigFetchHandler fetchHandler = remoteConfig.fetchHandler;
        // Uses the stored fetch interval, or the library default when none is saved.
        long minimumFetchInterval = fetchHandler.metadata.settings.getLong("minimum_fetch_interval_in_seconds", ConfigFetchHandler.DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS);
        // Runs cached config, then a fetch limited by that interval, then HandOnStep, then
        // activation. None of this blocks, so new values may not be active yet when onCreate
        // returns.
        fetchHandler.cache.get().continueWith(fetchHandler.executor, new FetchStep(fetchHandler, minimumFetchInterval))
                .continueWith(HandOnStep.INSTANCE)
                .continueWith(remoteConfig.executor, new ActivateStep(remoteConfig, 1));

        // Get Firebase Analytics instance
        analytics = FirebaseAnalytics.getInstance(this);

        // A recreated activity reuses the existing player, whose listener stays the activity that
        // created it.
        if(keyboardController == null) {
            // Initialize keyboard controller with a Context and a SoundsLoadedListener.
            keyboardController = new NoteSoundPlayer(this, this);
        }

        // After recreation the fragment manager restores the menu itself, so adding it again would
        // stack a duplicate.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.container, new MainMenuFragment(), null);
            transaction.commit();
        }

    }

    // NoteSoundPlayer callback (interface)
    @Override
    public void onSoundsLoaded() {
    }

}
