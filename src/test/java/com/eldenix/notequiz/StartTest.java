/*
 * Checks how the app starts: the main menu and its two buttons, and the order and effect of
 * loading the 88 note sounds. Drawing runs natively here, so pixels read from the drawn keyboard
 * show whether a key looks loaded.
 */
package com.eldenix.notequiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.widget.Button;

import app.piano.MainMenuFragment;
import app.piano.NoteSoundPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    @Test
    public void opensTheMainMenu() {
        Player player = new Player();

        assertTrue(player.screen() instanceof MainMenuFragment);
        Button play = player.activity().findViewById(R.id.play_game_button);
        Button tutorial = player.activity().findViewById(R.id.tutorial_button);
        assertEquals("Play", play.getText().toString());
        assertEquals("Tutorial", tutorial.getText().toString());
        // isShown is true only when the view and every one of its parents are visible.
        assertTrue(play.isShown() && tutorial.isShown());
    }

    private static int distanceFromOctave4(String note) {
        // The octave is the name's last character, so Bb0 is 4 away from octave 4 and C4 is 0
        // away.
        return Math.abs(4 - (note.charAt(note.length() - 1) - '0'));
    }

    private static int pixel(PianoView piano, float[] at) {
        Bitmap bitmap = Bitmap.createBitmap(piano.getWidth(), piano.getHeight(), Bitmap.Config.ARGB_8888);
        // Draws the whole keyboard into a new bitmap so one pixel can be read.
        piano.draw(new Canvas(bitmap));
        return bitmap.getPixel((int) at[0], (int) at[1]);
    }

    @Test
    public void loadsSoundsNearestOctave4FirstAndReachesTheStandIns() {
        Player player = new Player();
        assertNotNull(player.activity().analytics);
        assertTrue(Player.logged("Activated 0 values"));

        // Sound ids count up in load order.
        Map<String, Integer> ids = MainActivity.keyboardController.noteSoundIds;
        // Every pair of notes is compared: a note nearer octave 4 must have the smaller id, so
        // C4's id is below C3's and C3's is below A0's.
        for (String a : ids.keySet()) {
            for (String b : ids.keySet()) {
                if (distanceFromOctave4(a) < distanceFromOctave4(b)) {
                    assertTrue(a + " before " + b, ids.get(a) < ids.get(b));
                }
            }
        }

        // A key is striped until its sound has loaded.
        player.tap(R.id.tutorial_button);
        PianoView piano = player.game().pianoView;
        float[] c4 = Player.spot(piano, 39);
        // The sound pool here reports nothing loaded until it is told, so C4 starts unloaded and
        // its key is not plain white.
        assertTrue(MainActivity.keyboardController.isNotLoaded(39));
        assertNotEquals(Color.WHITE, pixel(piano, c4));
        // Reporting C4's resource as loaded must mark the key loaded and invalidate the view, so
        // the next draw shows it plain white.
        Player.sounds().notifyResourceLoaded(NoteSoundPlayer.NOTE_IDS.get("C4"), true);
        assertFalse(MainActivity.keyboardController.isNotLoaded(39));
        assertTrue(piano.isDirty());
        assertEquals(Color.WHITE, pixel(piano, c4));
    }
}
