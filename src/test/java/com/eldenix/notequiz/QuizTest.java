/*
 * Plays the quiz end to end through Player: the difficulty screen, the start of a scored game,
 * single key presses, right and wrong answers, replaying the hidden note, and keeping a lost round
 * across activity recreation. Answers are given by pressing the same key twice. Each step is
 * checked through the game fragment's fields, the best scores saved in the default shared
 * preferences, the sounds played and the analytics lines logged. A finished round waits for a tap
 * on the game layout or the keyboard before the next one starts.
 */
package com.eldenix.notequiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.piano.DifficultyFragment;
import app.piano.GameFragment;
import app.piano.MainMenuFragment;
import app.piano.MarqueeDrawable;
import app.piano.MessageFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // These are the preferences the app saves best scores in, under the difficulty's name plus
        // _max_score.
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private static MessageFragment dialog(Player player) {
        for (Fragment fragment : player.activity().getSupportFragmentManager().getFragments()) {
            // Returns the first dialog fragment found, or null, which the tests use to show it is
            // gone or never came.
            if (fragment instanceof MessageFragment) return (MessageFragment) fragment;
        }
        return null;
    }

    /** Answers by pressing the key twice. */
    private static void answer(GameFragment game, int key) {
        // One press only names and plays the key, as the key press test shows; pressing the same
        // key again gives it as the answer.
        Player.press(game.pianoView, key);
        Player.press(game.pianoView, key);
    }

    private static void assertBetween(int from, int value, int to) {
        // The check is inclusive and works in either order, because a fading colour channel may
        // run upward or downward between its two end colours.
        assertTrue(value + " between " + from + " and " + to, value >= Math.min(from, to) && value <= Math.max(from, to));
    }

    private static int hiddenKey(GameFragment game) {
        // hiddenNote holds a name such as C4, so it is turned into a key index.
        return PianoView.noteToKeyIndex(game.hiddenNote);
    }

    private Button difficultyButton(Player player, String name) {
        // The difficulty buttons are tagged with their names.
        return player.activity().findViewById(R.id.container).findViewWithTag(name);
    }

    @Test
    public void difficultyScreenLocksByThePreviousBest() {
        Player player = new Player();
        player.tap(R.id.play_game_button);
        assertTrue(player.screen() instanceof DifficultyFragment);
        // Analytics events appear as log lines made of the event name and its bundle.
        assertTrue(Player.logged("screen_view Bundle[{screen_name=game_difficulty}]"));
        // The difficulty screen is held in portrait; the game screen releases that, as the next
        // test shows.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.activity().getRequestedOrientation());
        // With no saved best, the score shows as ?.
        assertEquals("Easy\nMax score: ?", difficultyButton(player, "Easy").getText().toString());
        Button medium = difficultyButton(player, "Medium");
        assertFalse(medium.isEnabled());
        // Medium is locked and disabled, and with nothing saved its required score also shows as
        // ?.
        assertEquals("\uD83D\uDD12 Medium \uD83D\uDD12\nRequired score: ?", medium.getText().toString());

        player.back();
        assertTrue(player.screen() instanceof MainMenuFragment);
        // The scores are written while the menu is showing, so the next visit builds its buttons
        // from them.
        prefs.edit().putInt("Easy_max_score", 12).putInt("Medium_max_score", 5).apply();
        player.tap(R.id.play_game_button);
        assertEquals("Easy\nMax score: 12", difficultyButton(player, "Easy").getText().toString());
        // Easy's best of 12 reaches Medium's required 10, so Medium opens.
        assertTrue(difficultyButton(player, "Medium").isEnabled());
        assertEquals("Medium\nMax score: 5", difficultyButton(player, "Medium").getText().toString());
        Button hard = difficultyButton(player, "Hard");
        // Medium's best of 5 is under Hard's 20, so Hard stays locked, now with the number shown.
        assertFalse(hard.isEnabled());
        assertEquals("\uD83D\uDD12 Hard \uD83D\uDD12\nRequired score: 20", hard.getText().toString());
    }

    @Test
    public void scoredGameOpensTheLevelAndPlaysAHiddenNote() {
        Player player = new Player();
        GameFragment game = player.play("Easy");

        // In GameEnums' numbering, mode 1 is the quiz and difficulty 1 is Easy.
        assertEquals(1, game.gameMode);
        assertEquals(1, game.difficulty);
        // The game releases the portrait lock the difficulty screen held.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, player.activity().getRequestedOrientation());
        for (int key = 0; key < 88; key++) {
            // Easy opens one octave, C4 (key 39) to B4 (key 50)
            assertEquals("key " + key, key < 39 || key > 50, game.pianoView.keyPressed[key]);
        }
        // The hidden note is picked from the open keys and played at once.
        int hidden = hiddenKey(game);
        assertTrue(hidden >= 39 && hidden <= 50);
        assertTrue(Player.played(game.hiddenNote));
        assertTrue(Player.logged("play_easy_game Bundle[{}]"));

        // The guide dialog appears on the first game and keeps its title bar.
        MessageFragment dialog = dialog(player);
        assertTrue(dialog.requireDialog().isShowing());
        assertEquals("How to play", dialog.requireDialog().getWindow().getAttributes().getTitle().toString());
        assertFalse(dialog.requireDialog().getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        TextView message = dialog.requireView().findViewById(R.id.message_text_view);
        assertTrue(message.getText().toString().startsWith("Listen to the hidden note"));
        player.tap(dialog.requireView().findViewById(R.id.dismiss_button));
        assertNull(dialog(player));

        // Once ever: neither a new game nor a new start shows it again.
        player.back();
        player.play("Easy");
        assertNull(dialog(player));
        // A new Player builds a new activity, and the dialog still stays away, so the record that
        // it was shown outlives the activity.
        assertNull(dialog(new Player()));
    }

    @Test
    public void keyPressNamesAndPlaysTheKey() {
        Player player = new Player();
        GameFragment game = player.play("Easy");
        // Clears the hidden note's playback so that only the key press is counted.
        Player.sounds().clearPlayed();

        Player.press(game.pianoView, 40);
        // Key 40 is the black key after C4. Its name shows both spellings, while its sound is
        // filed under the flat, Db4.
        assertEquals("C#/Db", game.currentTextView.getText().toString());
        // The 4th comes from getOrdinalEnding for octave 4.
        assertEquals("4th", game.octaveTextView.getText().toString());
        assertTrue(Player.played("Db4"));

        // B3 is out of play: striped, it can't be pressed
        Player.press(game.pianoView, 38);
        // The earlier name stays and no B3 sound plays, which is how the refused press shows.
        assertEquals("C#/Db", game.currentTextView.getText().toString());
        assertFalse(Player.played("B3"));
    }

    @Test
    public void rightAnswersScoreSaveTheBestAndUnlockTheNextDifficulty() {
        Player player = new Player();
        GameFragment game = player.play("Easy");

        // Ten right answers in a row; each one is a new best and is saved at once.
        for (int round = 1; round <= 10; round++) {
            int hidden = hiddenKey(game);
            answer(game, hidden);
            assertTrue(game.finished);
            // A right answer ends the round and disables the keyboard until a tap starts the next
            // round.
            assertFalse(game.pianoView.isEnabled());
            assertEquals(Color.GREEN, game.pianoView.keyColors[hidden]);
            // Every score here is a new best, so every round shows the max score suffix.
            assertEquals("Score: " + round + " max score", game.scoreTextView.getText().toString());
            assertEquals(round, prefs.getInt("Easy_max_score", 0));
            MarqueeDrawable background = (MarqueeDrawable) game.requireView().getBackground();
            // Ten is Medium's required score: only then does the unlock banner run.
            assertEquals(round == 10, background.isRunning());
            assertEquals(round == 10 ? "Level unlocked!" : "Right!", background.text);
            // A tap on the game layout starts the next round. None is made after round 10, so the
            // keys checked below are still those of round 10.
            if (round < 10) player.tap(game.gameLayout);
        }
        // The banner's text fades between its colour and the background, frame by frame.
        MarqueeDrawable banner = (MarqueeDrawable) game.requireView().getBackground();
        for (int frame = 0; frame < 60; frame++) {
            // 60 frames of 16 ms is almost a second of animation. On each frame, the red, green
            // and blue of the text colour must lie between the text colour and the background
            // colour.
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            int colour = banner.textPaint.getColor();
            assertBetween(Color.red(banner.textColor), Color.red(colour), Color.red(banner.backgroundColor));
            assertBetween(Color.green(banner.textColor), Color.green(colour), Color.green(banner.backgroundColor));
            assertBetween(Color.blue(banner.textColor), Color.blue(colour), Color.blue(banner.backgroundColor));
        }
        // Five points make a level: Easy's second level opens two octaves, C3 to B4.
        assertFalse(game.pianoView.keyPressed[27]);
        // The keys match openLevel for a score of 5 to 9: level 1, two octaves from octave 4 − 1 =
        // 3, keys 27 to 50, returning 2. Round 10 began on a score of 9, so its point does not
        // show until the next round.
        assertTrue(game.pianoView.keyPressed[26]);
        assertEquals(2, game.gameLevelState);
    }

    @Test
    public void wrongAnswerEndsTheGameAndContinueStartsAgain() {
        Player player = new Player();
        GameFragment game = player.play("Easy");
        answer(game, hiddenKey(game));
        player.tap(game.gameLayout);
        // Keys 39 and 40 are both open on Easy, and whichever one is not the hidden key is a sure
        // wrong answer.
        int wrong = hiddenKey(game) == 39 ? 40 : 39;

        answer(game, wrong);
        // The right key is shown in green next to the wrong one in red.
        assertEquals(Color.GREEN, game.pianoView.keyColors[hiddenKey(game)]);
        assertEquals(Color.RED, game.pianoView.keyColors[wrong]);
        assertFalse(game.pianoView.isEnabled());
        assertEquals("Wrong!", ((MarqueeDrawable) game.requireView().getBackground()).text);
        assertEquals("Tap to continue", game.quizGuideTextView.getText().toString());
        // The lost game logs the score reached; the best of 1 was already saved in the first
        // round.
        assertTrue(Player.logged("lost_game Bundle[{score=1, difficulty=easy}]"));
        assertEquals(1, prefs.getInt("Easy_max_score", 0));

        // Clears playbacks so the check below sees only the new round's hidden note.
        Player.sounds().clearPlayed();
        // After a loss, a tap on the keyboard view continues the game.
        player.tap(game.pianoView);
        assertEquals("Score: 0", game.scoreTextView.getText().toString());
        // Continuing starts over: the score is 0, the level is 1, key colours are cleared to 0,
        // the banner is removed and the guide text is back.
        assertEquals(0, game.score);
        assertEquals(1, game.gameLevelState);
        assertFalse(game.finished);
        assertTrue(game.pianoView.isEnabled());
        assertNull(game.requireView().getBackground());
        assertEquals(0, game.pianoView.keyColors[wrong]);
        assertEquals("", game.currentTextView.getText().toString());
        assertEquals("Double press the note you heard", game.quizGuideTextView.getText().toString());
        // The new hidden note is played at once.
        assertTrue(Player.played(game.hiddenNote));
        assertTrue(Player.logged("continue_game Bundle[{difficulty=easy}]"));
    }

    @Test
    public void noteIconReplaysTheHiddenNote() {
        Player player = new Player();
        GameFragment game = player.play("Easy");
        // Counts playbacks of the hidden note's own resource, so the single extra play from the
        // tap can be seen.
        int before = Player.sounds().getResourcePlaybacks(app.piano.NoteSoundPlayer.NOTE_IDS.get(game.hiddenNote)).size();

        player.tap(game.noteIcon);
        assertEquals(before + 1, Player.sounds().getResourcePlaybacks(app.piano.NoteSoundPlayer.NOTE_IDS.get(game.hiddenNote)).size());
    }

    @Test
    public void recreationKeepsTheRoundAndBackReturnsToTheMenu() {
        Player player = new Player();
        GameFragment game = player.play("Easy");
        // The dialog is dismissed first so that the fragment count below sees only the game.
        player.tap(dialog(player).requireView().findViewById(R.id.dismiss_button));
        answer(game, hiddenKey(game));
        player.tap(game.gameLayout);
        int wrong = hiddenKey(game) == 39 ? 40 : 39;
        answer(game, wrong);
        String hidden = game.hiddenNote;
        String comparison = game.currentTextView.getText().toString();

        // Recreating the activity builds a new fragment, which has to bring back the lost round
        // from its saved state.
        player.controller.recreate();
        Player.idle();
        GameFragment restored = player.game();
        // A different instance shows that the state came through saving, not through reusing the
        // old fragment.
        assertNotEquals(game, restored);
        assertEquals(hidden, restored.hiddenNote);
        assertEquals(1, restored.score);
        assertTrue(restored.finished);
        assertEquals(comparison, restored.currentTextView.getText().toString());
        assertEquals(Color.GREEN, restored.pianoView.keyColors[PianoView.noteToKeyIndex(hidden)]);
        assertEquals(Color.RED, restored.pianoView.keyColors[wrong]);
        assertEquals("Wrong!", ((MarqueeDrawable) restored.requireView().getBackground()).text);
        // A single fragment shows that the game was not added twice and the dialog did not come
        // back.
        assertEquals(1, player.activity().getSupportFragmentManager().getFragments().size());

        player.back();
        assertTrue(player.screen() instanceof MainMenuFragment);
        // Back replaces the game with the menu rather than stacking the menu on top of it.
        assertEquals(1, player.activity().getSupportFragmentManager().getFragments().size());
    }
}
