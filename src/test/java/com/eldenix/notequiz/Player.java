package com.eldenix.notequiz;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.piano.GameFragment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSoundPool;

/** Drives the app as a player would: starts it, taps its views and touches its keyboard. */
public final class Player {
    public final ActivityController<MainActivity> controller;

    public Player() {
        // The sound player is static and would outlive the Robolectric sandbox of an earlier test.
        MainActivity.keyboardController = null;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            synchronized (MainActivity.keyboardController) {
                if (MainActivity.keyboardController.noteSoundIds.size() == 88) break;
            }
            assertTrue("sounds not queued", System.currentTimeMillis() < end);
            SystemClock.sleep(5);
        }
    }

    public MainActivity activity() {
        return controller.get();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public Fragment screen() {
        return activity().getSupportFragmentManager().findFragmentById(R.id.container);
    }

    public GameFragment game() {
        return (GameFragment) screen();
    }

    /** Opens a difficulty from the main menu. */
    public GameFragment play(String difficulty) {
        tap(R.id.play_game_button);
        tap(activity().findViewById(R.id.container).findViewWithTag(difficulty));
        return game();
    }

    public void back() {
        activity().getOnBackPressedDispatcher().onBackPressed();
        idle();
    }

    public void tap(int id) {
        tap(activity().findViewById(id));
    }

    public void tap(View view) {
        assertTrue(view.performClick());
        idle();
    }

    public static ShadowSoundPool sounds() {
        return shadowOf(MainActivity.keyboardController.soundPool);
    }

    public static boolean played(String note) {
        return sounds().wasResourcePlayed(app.piano.NoteSoundPlayer.NOTE_IDS.get(note));
    }

    public static boolean logged(String text) {
        return ShadowLog.getLogs().stream().anyMatch(log -> log.msg.equals(text));
    }

    /** Where a key can be touched: its middle, below the black keys for a white key. */
    public static float[] spot(PianoView piano, int key) {
        float y = piano.getHeight() * (PianoView.isBlackKey(key) ? 0.5f : 0.9f);
        for (float x = 0; x < piano.getWidth(); x += 0.5f) {
            if (piano.getKeyAt(x, y) == key) {
                float start = x;
                while (piano.getKeyAt(x, y) == key) x += 0.5f;
                return new float[]{(start + x) / 2, y};
            }
        }
        throw new AssertionError("key " + key + " is not in view");
    }

    public static void touch(PianoView piano, int action, int pointer, float x, float y) {
        MotionEvent.PointerProperties properties = new MotionEvent.PointerProperties();
        properties.id = pointer;
        MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
        coords.x = x;
        coords.y = y;
        long now = SystemClock.uptimeMillis();
        piano.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1,
                new MotionEvent.PointerProperties[]{properties}, new MotionEvent.PointerCoords[]{coords},
                0, 0, 1, 1, 0, 0, 0, 0));
        idle();
    }

    /** Moves the zoom window to a key, as a drag on the mini keyboard would. */
    public static void show(PianoView piano, int key) {
        piano.setZoomOffset((PianoView.keys[key].whitePosition - piano.visibleWhiteKeys / 2f) / 52f);
        piano.clampZoomPosition();
    }

    /** Presses and lets go of a key, first bringing it into view. */
    public static void press(PianoView piano, int key) {
        show(piano, key);
        float[] at = spot(piano, key);
        touch(piano, MotionEvent.ACTION_DOWN, 0, at[0], at[1]);
        touch(piano, MotionEvent.ACTION_UP, 0, at[0], at[1]);
    }
}
