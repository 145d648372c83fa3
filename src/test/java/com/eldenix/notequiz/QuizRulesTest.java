/*
 * Checks the quiz rules that need no touches: which keys each level opens, how difficulties are
 * numbered and unlocked, octave ordinal endings, and the coloured spans that set a wrong answer
 * beside the right one. The tests call GameLevels or GameEnums directly, or use a PianoView or a
 * GameFragment made by hand and never attached.
 */
package com.eldenix.notequiz;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;

import app.piano.GameFragment;
import app.piano.GameLevels;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QuizRulesTest {
    /** The first and last open key after openLevel, and its result. */
    private static int[] level(int difficulty, int score, int gameLevelState, PianoView piano) {
        int result = GameLevels.openLevel(piano, difficulty, score, gameLevelState);
        // keyPressed marks keys out of play, so the first false entry is the first open key. The
        // run of false entries after it ends at the last open key.
        int first = 0;
        while (piano.keyPressed[first]) first++;
        int last = first;
        while (last < 87 && !piano.keyPressed[last + 1]) last++;
        // Every key after that run must be closed again, so the open keys form one unbroken range.
        for (int key = last + 1; key < 88; key++) assertTrue(piano.keyPressed[key]);
        return new int[]{first, last, result};
    }

    @Test
    public void levelsOpenOctavesAroundMiddleC() {
        // openLevel rewrites all 88 keys on every call, so one view can be reused. Hard with 20
        // points is level 4 and 3 + 4 = 7 octaves, starting at octave 4 − 3 = 1: keys 12 − 9 = 3
        // to 12 × 7 + 2 = 86, and it returns 5. With 50 points there are 13 octaves from octave
        // −2, giving −33 and 122, which are clamped to 0 and 87.
        PianoView piano = new PianoView(RuntimeEnvironment.getApplication(), null);
        // Easy, level 0: C4 to B4
        assertArrayEquals(new int[]{39, 50, 1}, level(1, 4, 0, piano));
        // Medium with 5 points: three octaves, C3 to B5
        assertArrayEquals(new int[]{27, 62, 2}, level(2, 5, 0, piano));
        // Hard with 20 points: seven octaves, C1 to B7
        assertArrayEquals(new int[]{3, 86, 5}, level(3, 20, 0, piano));
        // Hard with 50 points: thirteen octaves, clamped to A0 and C8
        assertArrayEquals(new int[]{0, 87, 11}, level(3, 50, 0, piano));

        // A new level centres the zoom window on the open keys; the same level leaves it alone.
        level(1, 0, 0, piano);
        // C4 is white key 23 and B4 is white key 29, so the centre is (23 + 29 + 1) / 2 = 26.5. An
        // offset of 22 / 52 puts the left edge 4.5 white keys before the centre, which is half of
        // a 9-key window.
        assertEquals(22f / 52f, piano.getZoomOffset(), 1e-6f);
        piano.setZoomOffset(0.1f);
        // Passing 1, the value the call returns for this level, leaves the offset as it was.
        level(1, 0, 1, piano);
        assertEquals(0.1f, piano.getZoomOffset(), 0f);
    }

    @Test
    public void difficultiesUnlockInOrder() {
        assertArrayEquals(new int[]{1, 2}, GameEnums.gameModeValues());
        int[] difficulties = GameEnums.gameDifficultyValues();
        assertArrayEquals(new int[]{1, 2, 3}, difficulties);
        String[] names = {"Easy", "Medium", "Hard"};
        int[] required = {0, 10, 20};
        for (int i = 0; i < 3; i++) {
            // Each value is its ordinal plus one, which leaves 0 free to mean none.
            assertEquals(i, GameEnums.ordinal(difficulties[i]));
            assertEquals(names[i], GameEnums.difficultyName(difficulties[i]));
            // requiredScore is the best score on the difficulty before that unlocks this one, so
            // Easy needs 0.
            assertEquals(required[i], GameEnums.requiredScore(difficulties[i]));
        }
    }

    @Test
    public void octavesTakeTheirOrdinalEnding() {
        GameFragment game = new GameFragment();
        // The fragment is never attached, so its endings are loaded from the app's resources by
        // hand.
        game.ordinalEndings = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.ordinal_endings);
        String[] expected = {"th", "st", "nd", "rd", "th", "th", "th"};
        for (int octave = 0; octave < expected.length; octave++) {
            // Octaves 1 to 3 take their own endings, while 0 and 4 to 6 take th.
            assertEquals(expected[octave], game.getOrdinalEnding(octave));
        }
        // A negative octave also gets th.
        assertEquals("th", game.getOrdinalEnding(-1));
    }

    @Test
    public void comparisonStrikesTheWrongNoteInRed() {
        GameFragment game = new GameFragment();
        // The first argument is struck through in red, and the second follows after a space in
        // another colour.
        Spannable wrong = game.buildStrikethroughNote("C", "D");
        assertEquals("C D", wrong.toString());
        StrikethroughSpan strike = wrong.getSpans(0, 3, StrikethroughSpan.class)[0];
        assertEquals(0, wrong.getSpanStart(strike));
        assertEquals(1, wrong.getSpanEnd(strike));
        ForegroundColorSpan[] colours = wrong.getSpans(0, 3, ForegroundColorSpan.class);
        assertEquals(2, colours.length);
        for (ForegroundColorSpan colour : colours) {
            boolean red = colour.getForegroundColor() == Color.RED;
            // The red span covers the struck C at 0 to 1, and the other span covers D at 2 to 3.
            assertEquals(red ? 0 : 2, wrong.getSpanStart(colour));
            assertEquals(red ? 1 : 3, wrong.getSpanEnd(colour));
        }

        // Equal notes are printed once, with no strike, and wholly green.
        Spannable right = game.buildStrikethroughNote("4th", "4th");
        assertEquals("4th", right.toString());
        assertEquals(0, right.getSpans(0, 3, StrikethroughSpan.class).length);
        ForegroundColorSpan green = right.getSpans(0, 3, ForegroundColorSpan.class)[0];
        assertEquals(Color.GREEN, green.getForegroundColor());
        assertEquals(0, right.getSpanStart(green));
        assertEquals(3, right.getSpanEnd(green));
    }
}
