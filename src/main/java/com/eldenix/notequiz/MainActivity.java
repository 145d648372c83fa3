package com.eldenix.notequiz;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import android.os.Bundle;

import app.piano.MainMenuFragment;
import app.piano.NoteSoundPlayer;
import b.c.b.c_2;
import b.c.b.v.d_2;
import b.c.b.v.k;
import b.c.b.v.m.f;
import b.c.b.v.m.j;

import com.google.firebase.analytics.FirebaseAnalytics;

public class MainActivity extends AppCompatActivity implements NoteSoundPlayer.SoundsLoadedListener {

    /**
     * Static so it is built once per process and reused when the activity is recreated. PianoView
     * reaches it through this field, so it must be set before any PianoView is attached or drawn.
     */
    public static NoteSoundPlayer keyboardController;
    public FirebaseAnalytics analytics;
    // Remote Configuration values
    public d_2 remoteConfig;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Fetch and activate the Firebase Remote Config values
        c_2 firebaseApp = c_2.b();
        firebaseApp.a();
        remoteConfig = firebaseApp.g.a(k.class).c();
        j fetchHandler = remoteConfig.f;
        long minimumFetchInterval = fetchHandler.i.c.getLong("minimum_fetch_interval_in_seconds", j.a);
        fetchHandler.g.a().f(fetchHandler.e, new f(fetchHandler, minimumFetchInterval))
                .l(b.c.b.v.c_2.a_5)
                .m(remoteConfig.b, new b.c.b.v.a_2(remoteConfig, 1));

        // Get Firebase Analytics instance
        analytics = FirebaseAnalytics.getInstance(this);

        if(keyboardController == null) {
            // Initialize keyboard controller with a Context and a SoundsLoadedListener.
            keyboardController = new NoteSoundPlayer(this, this);
        }

        // Only on a fresh start. After recreation the fragment manager restores the existing
        // fragment, and adding another would stack a second menu on top.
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
