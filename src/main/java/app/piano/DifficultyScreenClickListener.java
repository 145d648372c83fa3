/*
 * Opens the difficulty selection screen from the main menu. It replaces the container with a new
 * DifficultyFragment on the back stack, so Back returns to the menu, then logs a screen_view named
 * game_difficulty.
 */
package app.piano;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.eldenix.notequiz.MainActivity;
import com.eldenix.notequiz.R;

public final class DifficultyScreenClickListener implements View.OnClickListener {

    public final MainMenuFragment menuFragment;

    public DifficultyScreenClickListener(MainMenuFragment menuFragment) {
        this.menuFragment = menuFragment;
    }

    @Override
    public final void onClick(View v) {
        FragmentManager manager = menuFragment.getParentFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        DifficultyFragment difficultyFragment = new DifficultyFragment();

        ft.replace(R.id.container, difficultyFragment);
        // This back-stack entry is the one DifficultyClickListener pops when a game is started.
        ft.addToBackStack(null);
        ft.commit();
        
        Bundle bundle = new Bundle();
        bundle.putString("screen_name", "game_difficulty");
        
        ((MainActivity) menuFragment.requireActivity()).analytics.logEvent("screen_view", bundle);
    }
}
