package app.piano;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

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
        Fragment difficultyFragment = this.difficultyFragment;
        final int difficulty = this.difficulty;
        // This call runs on the fragment's manager before a new transaction is built from it.
        a.k.a.k manager = (a.k.a.k) difficultyFragment.U();
        manager.L(manager.new i(null,
                -1, 0), false);
        a.k.a.k gameManager = (a.k.a.k) difficultyFragment.U();
        a.k.a.a_2 ft = new a.k.a.a_2(gameManager);
        GameFragment gameFragment = new GameFragment();
        Bundle arguments = new Bundle();
        // Mode 0 marks a scored game; the tutorial listener uses mode 1.
        arguments.putInt("mode", 0);
        gameFragment.Y(arguments);
        // The difficulty is stored only after the arguments bundle is attached through Y.
        gameFragment.S().putInt("difficulty", a.f.b.g.d(difficulty));
        ft.e(R.id.container, gameFragment);
        ft.c(null);
        ft.g();
        MainActivity activity = (MainActivity) com.eldenix.notequiz.R();
        
        Bundle screenBundle = new Bundle();
        // The screen name is the lowercased difficulty name plus "_game"; for example, "Hard"
        // becomes "hard_game".
        screenBundle.putString("screen_name", a.f.b.g.h(difficulty).toLowerCase() + "_game");

        activity.analytics.a("screen_view", screenBundle);
        
        // The second event name is built from the same lowercased name, wrapped in "play_" and
        // "_game".
        activity.analytics.a("play_" + a.f.b.g.h(difficulty).toLowerCase() + "_game", new Bundle());
    }
}
