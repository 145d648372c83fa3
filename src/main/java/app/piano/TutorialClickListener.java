package app.piano;

import android.os.Bundle;
import android.view.View;

import com.eldenix.notequiz.MainActivity;
import com.eldenix.notequiz.R;

public final class TutorialClickListener implements View.OnClickListener {

    public final MainMenuFragment menuFragment;

    public TutorialClickListener(MainMenuFragment menuFragment) {
        this.menuFragment = menuFragment;
    }

    @Override
    public final void onClick(View v) {
        MainMenuFragment menuFragment = this.menuFragment;
        a.k.a.k manager = (a.k.a.k) menuFragment.U();
        a.k.a.a_2 ft = new a.k.a.a_2(manager);
        GameFragment gameFragment = new GameFragment();
        Bundle bundle = new Bundle();
        // Mode 1 opens the game screen as a tutorial. Unlike a scored game, no difficulty argument
        // is set.
        bundle.putInt("mode", 1);
        gameFragment.Y(bundle);
        // The transaction is committed before the analytics events are logged.
        ft.e(R.id.container, gameFragment);
        ft.c(null);
        ft.g();
        MainActivity activity = (MainActivity) com.eldenix.notequiz.R();
        
        Bundle screenBundle = new Bundle();
        screenBundle.putString("screen_name", "tutorial");
        
        // A screen_view named "tutorial" is logged, followed by a separate "play_tutorial" event
        // with an empty bundle.
        activity.analytics.a("screen_view", screenBundle);
        
        activity.analytics.a("play_tutorial", new Bundle());
    }
}
