/*
 * Replays a note on click: the GameFragment's hidden note if set, otherwise the last played note,
 * and nothing when both are null.
 */
package app.piano;

import android.view.View;

import com.eldenix.notequiz.MainActivity;

public final class NotePlayClickListener implements View.OnClickListener {

    public final GameFragment gameFragment;

    public NotePlayClickListener(GameFragment gameFragment) {
        this.gameFragment = gameFragment;
    }

    @Override
    public final void onClick(View v) {
        if (gameFragment.hiddenNote != null) {
            MainActivity.keyboardController.playNote(gameFragment.hiddenNote);
        } else {
            // This branch is reached only while hiddenNote is null.
            if (gameFragment.lastPlayedNote != null) {
                MainActivity.keyboardController.playNote(gameFragment.lastPlayedNote);
            }
        }
    }
}
