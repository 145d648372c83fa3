/*
 * Checks the keyboard view's touch handling, drawing, measuring and key lookup, driving it with
 * single-finger MotionEvents built by Player. The touch tests open the tutorial, where the game
 * fragment records held keys in pressedKeys. The other tests build a bare PianoView and measure or
 * lay it out by hand. Zoom offsets here are fractions of the 52 white keys: offset × 52 is the
 * white key at the zoom window's left edge.
 */
package com.eldenix.notequiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View.MeasureSpec;

import app.piano.GameFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KeyboardTest {
    /**
     * Each call builds a new Player, which starts the app and waits until all 88 note sounds are
     * queued, then taps into the tutorial.
     */
    private static GameFragment tutorial() {
        Player player = new Player();
        player.tap(R.id.tutorial_button);
        return player.game();
    }

    @Test
    public void dragOnTheMiniKeyboardMovesTheZoomWindow() {
        PianoView piano = tutorial().pianoView;
        float start = piano.getZoomOffset();
        // A touch within the top tenth of the view's height lands on the mini keyboard, so it
        // drags the zoom window instead of pressing a key.
        float top = piano.getHeight() / 10f;

        Player.touch(piano, MotionEvent.ACTION_DOWN, 0, 100, top);
        // Putting a finger down moves nothing; only a move shifts the window.
        assertEquals(start, piano.getZoomOffset(), 0f);
        Player.touch(piano, MotionEvent.ACTION_MOVE, 0, 130, top);
        // The offset moves by the drag over the whole view width: on a view 1080 px wide, moving
        // 30 px adds 30 / 1080, about 0.028.
        assertEquals(start + 30f / piano.getWidth(), piano.getZoomOffset(), 1e-6f);
        Player.touch(piano, MotionEvent.ACTION_MOVE, 0, -5000, top);
        // Dragging far past the left end clamps the offset at 0 rather than letting it go
        // negative.
        assertEquals(0f, piano.getZoomOffset(), 0f);
        Player.touch(piano, MotionEvent.ACTION_UP, 0, -5000, top);
        // Lifting the finger resets the scrolling pointer to Integer.MIN_VALUE, the value for no
        // drag.
        assertEquals(Integer.MIN_VALUE, piano.scrollPointerId);
        // keyPressed is the array openLevel sets to true for keys out of play, and after the drag
        // every entry is still false.
        for (int key = 0; key < 88; key++) assertFalse(piano.keyPressed[key]);
    }

    @Test
    public void fingersHoldKeysAndSlideToTheNext() {
        GameFragment game = tutorial();
        PianoView piano = game.pianoView;
        // Centres the window on D4, key 41, so that C4, D4 and E4 are all in view.
        Player.show(piano, 41);
        float[] c4 = Player.spot(piano, 39);
        float[] d4 = Player.spot(piano, 41);
        float[] e4 = Player.spot(piano, 43);

        Player.touch(piano, MotionEvent.ACTION_DOWN, 0, c4[0], c4[1]);
        // Each event carries only the finger it names, so the view has to match keys to pointer
        // ids, not to a finger's index in the event.
        Player.touch(piano, MotionEvent.ACTION_POINTER_DOWN, 1, e4[0], e4[1]);
        assertTrue(game.pressedKeys[39] && game.pressedKeys[43]);
        assertTrue(Player.played("C4") && Player.played("E4"));

        // finger 0 slides from C4 to D4; finger 1 keeps E4
        Player.touch(piano, MotionEvent.ACTION_MOVE, 0, d4[0], d4[1]);
        // One move event lets go of C4 and presses D4, while finger 1 keeps E4.
        assertFalse(game.pressedKeys[39]);
        assertTrue(game.pressedKeys[41] && game.pressedKeys[43]);
        assertTrue(Player.played("D4"));
        // The name shown follows the latest key pressed.
        assertEquals("D", game.currentTextView.getText().toString());

        // Lifting finger 1 releases only its own key.
        Player.touch(piano, MotionEvent.ACTION_POINTER_UP, 1, e4[0], e4[1]);
        assertFalse(game.pressedKeys[43]);
        assertTrue(game.pressedKeys[41]);
    }

    /** The key a finger presses at (x, y), or -1 when it presses none. */
    private static int pressedAt(GameFragment game, float x, float y) {
        Player.touch(game.pianoView, MotionEvent.ACTION_DOWN, 0, x, y);
        int pressed = -1;
        // If several keys were held, the highest index wins, and -1 stays when none is.
        for (int key = 0; key < 88; key++) if (game.pressedKeys[key]) pressed = key;
        // Lifting straight away leaves no key held for the next probe.
        Player.touch(game.pianoView, MotionEvent.ACTION_UP, 0, x, y);
        return pressed;
    }

    @Test
    public void fingersPressTheKeysWhereTheyAreDrawn() {
        GameFragment game = tutorial();
        PianoView piano = game.pianoView;
        List<RectF> white = new ArrayList<>();
        List<RectF> black = new ArrayList<>();
        // The zoomed keys are the ones drawn below the top edge and wholly in view.
        piano.onDraw(new Canvas(Bitmap.createBitmap(piano.getWidth(), piano.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawRect(float left, float top, float right, float bottom, Paint paint) {
                // Only rects drawn below the top edge and wholly inside the width are kept, so
                // every probe below lands on a key that is fully shown.
                if (top > 0 && left >= 0 && right < piano.getWidth()) {
                    // Paints are compared by identity, so a rect drawn with the view's
                    // outlinePaint counts as a white key and one drawn with blackPaint as a black
                    // key.
                    if (paint == piano.outlinePaint) white.add(new RectF(left, top, right, bottom));
                    if (paint == piano.blackPaint) black.add(new RectF(left, top, right, bottom));
                }
            }
        });
        // At least an octave's worth of keys must be found, or the loops below would check little.
        assertTrue(white.size() >= 8 && black.size() >= 5);

        for (RectF key : white) {
            // Each white key is probed at its middle just under its top edge. A white key must be
            // found there, so no black key may cover that point.
            int pressed = pressedAt(game, key.centerX(), key.top + 1);
            assertTrue(pressed >= 0 && !PianoView.isBlackKey(pressed));
        }
        for (RectF key : black) {
            int pressed = pressedAt(game, key.centerX(), key.centerY());
            assertTrue(PianoView.isBlackKey(pressed));
            // edge is a tenth of the black key's width. Probes inset by it at opposite corners
            // must hit the same black key. Probes that far to the left or right of it, or just
            // below it, must hit a white key.
            float edge = key.width() / 10;
            assertEquals(pressed, pressedAt(game, key.left + edge, key.top + 1));
            assertEquals(pressed, pressedAt(game, key.right - edge, key.bottom - 1));
            for (float[] beside : new float[][]{{key.left - edge, key.centerY()}, {key.right + edge, key.centerY()}, {key.centerX(), key.bottom + 1}}) {
                int next = pressedAt(game, beside[0], beside[1]);
                assertTrue(next >= 0 && !PianoView.isBlackKey(next));
            }
        }
    }

    @Test
    public void measuringFitsTheKeyboardToTheScreen() {
        PianoView piano = new PianoView(RuntimeEnvironment.getApplication(), null);
        // portrait: three quarters of the width, 9 keys in the zoom window
        piano.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1920, MeasureSpec.AT_MOST));
        // Portrait: 1080 × 3 / 4 = 810 px, which is under the 1920 px allowed.
        assertEquals(810, piano.getMeasuredHeight());
        assertEquals(9, piano.visibleWhiteKeys);
        // landscape: a third of the width, 21 keys
        piano.measure(MeasureSpec.makeMeasureSpec(1920, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1080, MeasureSpec.AT_MOST));
        // Landscape: 1920 / 3 = 640 px.
        assertEquals(640, piano.getMeasuredHeight());
        assertEquals(21, piano.visibleWhiteKeys);
        // never taller than the room given
        piano.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(800, MeasureSpec.AT_MOST));
        // 810 px would pass the 800 px bound, so the height is capped at 800.
        assertEquals(800, piano.getMeasuredHeight());
        piano.measure(MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // With no bound on the height, a width of 800 px gives a height of 200 px.
        assertEquals(200, piano.getMeasuredHeight());
        piano.measure(MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY));
        // An exact height wins over the width rules.
        assertEquals(300, piano.getMeasuredHeight());
    }

    @Test
    public void keysAreFoundByPlaceAndName() {
        PianoView piano = new PianoView(RuntimeEnvironment.getApplication(), null);
        // 900 px over the 9 visible white keys gives 100 px per key.
        piano.layout(0, 0, 900, 400);
        // 9 keys of 100 px; an offset of 0.5 puts white key 26 (F4, key 44) at the left edge
        piano.setZoomOffset(0.5f);
        // y = 350 on a 400 px tall view is below the black keys, so x = 50 is in the first white
        // key in view, F4, and x = 150 is in the next white key, G4, key 46.
        assertEquals(44, piano.getKeyAt(50, 350));
        assertEquals(46, piano.getKeyAt(150, 350));
        // upper part: the black key between F4 and G4 (Gb4, 45); none left of F
        assertEquals(45, piano.getKeyAt(100, 200));
        // At y = 200 the black keys reach. x = 30 is left of the F4/Gb4 boundary, and there is no
        // black key between E and F, so F4 itself is found.
        assertEquals(44, piano.getKeyAt(30, 200));
        piano.setZoomOffset(0f);
        // A point left of the view finds no key.
        assertEquals(-1, piano.getKeyAt(-10, 350));
        // without zoom, all 52 white keys share the width
        piano.zoomEnabled = false;
        // 900 px over 52 white keys is about 17.3 px each, so x = 899 falls in the last white key,
        // C8.
        assertEquals(87, piano.getKeyAt(899, 350));

        // Keys count from A0 = 0, and C of octave o is 12 × o − 9, so C4 = 39 and Ab2 = 15 + 8 =
        // 23. Octaves change at C, which leaves A0 to B0 in octave 0.
        String[] names = {"A0", "Bb0", "B0", "C1", "C4", "Db4", "Ab2", "C8"};
        int[] keys = {0, 1, 2, 3, 39, 40, 23, 87};
        int[] octaves = {0, 0, 0, 1, 4, 4, 2, 8};
        int[] letters = {5, 6, 6, 0, 0, 1, 5, 0};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], keys[i], PianoView.noteToKeyIndex(names[i]));
            assertEquals(names[i], octaves[i], PianoView.getOctave(keys[i]));
            // Letters count from C = 0 to B = 6, and a flat takes its own letter's number, so Db4
            // gives 1 and Bb0 gives 6.
            assertEquals(names[i], letters[i], PianoView.getNoteLetter(keys[i]));
            // Only the three-character names carry a flat, and exactly those keys must be black.
            assertEquals(names[i], names[i].length() == 3, PianoView.isBlackKey(keys[i]));
        }
    }
}
