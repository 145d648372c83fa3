/*
 * Robolectric tests of the tutorial mode of GameFragment. Tapping the tutorial button opens a game
 * in mode 2 that hides the score, the note icon and the quiz guide, and logs an analytics event.
 * Each press in that mode shows the key's note and octave and plays its sound. Several held
 * touches drive chord detection, while chordOf sets pressedKeys directly and calls detectChords.
 * Together they cover triads, inversions, sevenths and shapes that name no chord.
 */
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
    /**
     * Clears every key first so nothing from an earlier call stays pressed, then marks the given
     * indices and runs detection. The chord text and its label must share visibility, and null
     * means the chord was hidden. For example, 39, 43, 46 sit 0, 4 and 7 semitones above C4,
     * giving "C major".
     */
    private static String chordOf(GameFragment game, int... keys) {
        Arrays.fill(game.pressedKeys, false);
        for (int key : keys) game.pressedKeys[key] = true;
        game.detectChords();
        assertEquals(game.chordTextView.getVisibility(), game.chordLabelTextView.getVisibility());
        return game.chordTextView.getVisibility() == View.VISIBLE ? game.chordTextView.getText().toString() : null;
    }

    @Test
    public void tutorialPlaysAndNamesEveryPressAndTheHeldChord() {
        Player player = new Player();
        player.tap(R.id.tutorial_button);
        GameFragment game = player.game();
        assertEquals(2, game.gameMode);
        assertEquals(View.GONE, game.scoreTextView.getVisibility());
        assertEquals(View.GONE, game.noteIcon.getVisibility());
        assertEquals(View.GONE, game.quizGuideTextView.getVisibility());
        assertTrue(Player.logged("play_tutorial Bundle[{}]"));

        PianoView piano = game.pianoView;
        // Each row holds a key index, the note text, the octave text and the sound name. Key 40,
        // one above C4, shows C#/Db and plays Db4.
        String[][] presses = {{"0", "A", "0th", "A0"}, {"40", "C#/Db", "4th", "Db4"}, {"87", "C", "8th", "C8"}};
        for (String[] press : presses) {
            Player.press(piano, Integer.parseInt(press[0]));
            assertEquals(press[1], game.currentTextView.getText().toString());
            assertEquals(press[2], game.octaveTextView.getText().toString());
            assertTrue(Player.played(press[3]));
        }

        // Three fingers hold C4 E4 G4; lifting one leaves no chord.
        Player.show(piano, 43);
        int[] chord = {39, 43, 46};
        for (int finger = 0; finger < 3; finger++) {
            float[] at = Player.spot(piano, chord[finger]);
            // The first finger must use ACTION_DOWN and later fingers ACTION_POINTER_DOWN, each
            // with its own pointer index.
            Player.touch(piano, finger == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_POINTER_DOWN, finger, at[0], at[1]);
        }
        assertEquals(View.VISIBLE, game.chordLabelTextView.getVisibility());
        assertEquals("C major", game.chordTextView.getText().toString());
        assertTrue(Player.logged("chords_detected Bundle[{chord_count=1}]"));
        float[] at = Player.spot(piano, 43);
        // Lifting pointer 1 (E4, key 43) leaves two keys, and two keys name no chord.
        Player.touch(piano, MotionEvent.ACTION_POINTER_UP, 1, at[0], at[1]);
        assertEquals(View.GONE, game.chordTextView.getVisibility());
        assertEquals(View.GONE, game.chordLabelTextView.getVisibility());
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
        // 39, 43, 48 are C, E and A, which the test expects to be named from A.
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
        // Offsets 0, 3, 7 and 11 from C4 match none of the named seventh shapes.
        assertEquals(null, chordOf(game, 39, 42, 46, 50));
    }
}
