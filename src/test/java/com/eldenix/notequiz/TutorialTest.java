package com.eldenix.notequiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;

import app.piano.GameFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TutorialTest {
    private static String chordOf(GameFragment game, int... keys) {
        Arrays.fill(game.pressedKeys, false);
        for (int key : keys) game.pressedKeys[key] = true;
        game.detectChords();
        assertEquals(game.chordTextView.getVisibility(), game.chordLabelTextView.getVisibility());
        return game.chordTextView.getVisibility() == View.VISIBLE ? game.chordTextView.getText().toString() : null;
    }

    @Test
    public void chordsAreNamedByTheirRoot() {
        Player player = new Player();
        player.tap(R.id.tutorial_button);
        GameFragment game = player.game();
        // C4 is key 39
        assertEquals("C major", chordOf(game, 39, 43, 46));
        assertEquals("C minor", chordOf(game, 39, 42, 46));
        assertEquals("C Dim", chordOf(game, 39, 42, 45));
        assertEquals("C Aug", chordOf(game, 39, 43, 47));
        assertEquals("C#/Db major", chordOf(game, 40, 44, 47));
        // inversions: E G C, G C E; C E A, E A C
        assertEquals("C major", chordOf(game, 43, 46, 51));
        assertEquals("C major", chordOf(game, 46, 51, 55));
        assertEquals("A minor", chordOf(game, 39, 43, 48));
        assertEquals("A minor", chordOf(game, 43, 48, 51));
        // sevenths
        assertEquals("C7", chordOf(game, 39, 43, 46, 49));
        assertEquals("C Maj7", chordOf(game, 39, 43, 46, 50));
        assertEquals("C Min7", chordOf(game, 39, 42, 46, 49));
        // the highest root a triad can have
        assertEquals("F#/Gb Dim", chordOf(game, 81, 84, 87));
        // no chord: two keys, five keys, or shapes that are none of these
        assertEquals(null, chordOf(game, 39, 43));
        assertEquals(null, chordOf(game, 39, 43, 46, 49, 52));
        assertEquals(null, chordOf(game, 39, 40, 41));
        assertEquals(null, chordOf(game, 39, 42, 46, 50));
    }
}
