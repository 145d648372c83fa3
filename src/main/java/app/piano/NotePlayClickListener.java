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
        GameFragment fragment = this.gameFragment;
        // Replays the hidden note, or the last played note if there is no hidden note. If both are
        // null, nothing plays.
        if (fragment.hiddenNote != null) {
            MainActivity.keyboardController.playNote(fragment.hiddenNote);
        } else {
            if (fragment.lastPlayedNote != null) {
                MainActivity.keyboardController.playNote(fragment.lastPlayedNote);
            }
        }
    }
}
