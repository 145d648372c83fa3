package com.eldenix.notequiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import app.piano.MainMenuFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void opensTheMainMenu() {
        Player player = new Player();

        assertTrue(player.screen() instanceof MainMenuFragment);
        Button play = player.activity().findViewById(R.id.play_game_button);
        Button tutorial = player.activity().findViewById(R.id.tutorial_button);
        assertEquals("Play", play.getText().toString());
        assertEquals("Tutorial", tutorial.getText().toString());
        assertTrue(play.isShown() && tutorial.isShown());
    }
}
