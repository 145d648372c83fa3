/*
 * Starts the tutorial from the main menu. A new GameFragment with argument mode 1 replaces the
 * container and goes on the back stack, then screen_view "tutorial" and play_tutorial events are
 * logged. Unlike the mode 0 game from DifficultyClickListener, no difficulty argument is set.
 */
package app.piano;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.eldenix.notequiz.MainActivity;
import com.eldenix.notequiz.R;

public final class TutorialClickListener implements View.OnClickListener {

    public final MainMenuFragment menuFragment;

    public TutorialClickListener(MainMenuFragment menuFragment) {
        this.menuFragment = menuFragment;
    }

    @Override
    public final void onClick(View v) {
        FragmentManager manager = menuFragment.getParentFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        GameFragment gameFragment = new GameFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("mode", 1);
        // Arguments are attached before the commit, so the fragment can read mode once it is
        // created.
        gameFragment.setArguments(bundle);
        ft.replace(R.id.container, gameFragment);
        ft.addToBackStack(null);
        ft.commit();
        MainActivity activity = (MainActivity) menuFragment.requireActivity();
        
        Bundle screenBundle = new Bundle();
        screenBundle.putString("screen_name", "tutorial");
        
        activity.analytics.logEvent("screen_view", screenBundle);
        
        activity.analytics.logEvent("play_tutorial", new Bundle());
    }
}
