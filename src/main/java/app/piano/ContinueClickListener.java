/*
 * Starts the next quiz round after an answer has been shown, working directly on the fields of the
 * shared GameFragment. On a wrong answer it first zeroes the score and level state. It then clears
 * the round state and gets the next level state from GameLevels.openLevel. After that it picks a
 * new hidden note, wipes the key highlights and plays the note. Finally it logs a continue_game
 * analytics event with the lowercase difficulty name.
 */
package app.piano;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.eldenix.notequiz.GameEnums;
import com.eldenix.notequiz.MainActivity;
import com.eldenix.notequiz.PianoView;
import com.eldenix.notequiz.R;

public final class ContinueClickListener implements View.OnClickListener {

    public final GameFragment gameFragment;

    public ContinueClickListener(GameFragment gameFragment) {
        this.gameFragment = gameFragment;
    }

    @Override
    public final void onClick(View v) {
        // A wrong answer resets score and level state to 0. This must happen before openLevel below,
        // which takes both values.
        if (!gameFragment.hiddenNote.equals(gameFragment.lastPlayedNote)) {
            gameFragment.score = 0;
            gameFragment.scoreTextView.setText(gameFragment.getString(R.string.score_text, 0));
            gameFragment.gameLevelState = 0;
        }

        // Clears the background and the click listeners on the layout and piano view before the
        // new round, so a later tap on them does not call anything set up for the finished round.
        gameFragment.requireView().setBackground(null);
        gameFragment.gameLayout.setOnClickListener(null);
        gameFragment.pianoView.setOnClickListener(null);
        gameFragment.quizGuideTextView.setTextColor(Color.GRAY);
        gameFragment.quizGuideTextView.setText(R.string.double_press_heard_note);
        gameFragment.finished = false;
        // lastPlayedNote is nulled so the new round starts with no answer recorded; until a key is
        // played, NotePlayClickListener can only fall back to hiddenNote.
        gameFragment.lastPlayedNote = null;
        gameFragment.gameLevelState = GameLevels.openLevel(
                gameFragment.pianoView, gameFragment.difficulty, gameFragment.score, gameFragment.gameLevelState);
        gameFragment.pickHiddenNote();
        PianoView pianoView = gameFragment.pianoView;
        pianoView.releaseAllKeys();
        // Resets the colour of every one of 88 keys by index, which needs pianoView.keyColors to
        // hold at least 88 entries.
        for (int i = 0; i < 88; i++) {
            pianoView.keyColors[i] = 0;
        }

        gameFragment.pianoView.setEnabled(true);
        gameFragment.currentTextView.setText("");
        gameFragment.octaveTextView.setText("");
        // Plays the newly picked hidden note for the player to identify.
        MainActivity.keyboardController.playNote(gameFragment.hiddenNote);
        
        Bundle bundle = new Bundle();
        bundle.putString("difficulty", GameEnums.difficultyName(gameFragment.difficulty).toLowerCase());
        
        ((MainActivity) gameFragment.requireActivity()).analytics.logEvent("continue_game", bundle);
    }
}
