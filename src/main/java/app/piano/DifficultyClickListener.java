/*
 * Starts a game at the difficulty bound to one button, as built by DifficultyFragment. It pops the
 * difficulty screen and replaces the container with a new GameFragment in mode 0 that carries the
 * difficulty ordinal. It then logs a screen_view and a play_<difficulty>_game event.
 */
package app.piano;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.eldenix.notequiz.GameEnums;
import com.eldenix.notequiz.MainActivity;
import com.eldenix.notequiz.R;

public final class DifficultyClickListener implements View.OnClickListener {

    public final DifficultyFragment difficultyFragment;
    public final int difficulty;


    public DifficultyClickListener(DifficultyFragment difficultyFragment, int difficulty) {
        this.difficultyFragment = difficultyFragment;
        this.difficulty = difficulty;
    }

    @Override
    public final void onClick(View v) {
        FragmentManager manager = difficultyFragment.getParentFragmentManager();
        // The pop is queued before this commit, so the difficulty screen's back-stack entry goes
        // first and Back from the game skips past that screen.
        manager.popBackStack();
        FragmentTransaction ft = manager.beginTransaction();
        GameFragment gameFragment = new GameFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("mode", 0);
        gameFragment.setArguments(arguments);
        // The difficulty is stored only after the arguments bundle is attached through setArguments.
        gameFragment.requireArguments().putInt("difficulty", GameEnums.ordinal(difficulty));
        ft.replace(R.id.container, gameFragment);
        ft.addToBackStack(null);
        ft.commit();
        MainActivity activity = (MainActivity) difficultyFragment.requireActivity();
        
        Bundle screenBundle = new Bundle();
        // The screen name is the lowercased difficulty name followed by "_game".
        screenBundle.putString("screen_name", GameEnums.difficultyName(difficulty).toLowerCase() + "_game");

        activity.analytics.logEvent("screen_view", screenBundle);
        
        activity.analytics.logEvent("play_" + GameEnums.difficultyName(difficulty).toLowerCase() + "_game", new Bundle());
    }
}
