package app.piano;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.eldenix.notequiz.MainActivity;
import com.eldenix.notequiz.R;

public final class DifficultyScreenClickListener implements View.OnClickListener {

    public final MainMenuFragment menuFragment;

    public DifficultyScreenClickListener(MainMenuFragment menuFragment) {
        this.menuFragment = menuFragment;
    }

    @Override
    public final void onClick(View v) {
        Fragment fragment = menuFragment;
        a.k.a.k manager = (a.k.a.k) fragment.U();
        a.k.a.a_2 ft = new a.k.a.a_2(manager);
        // The difficulty screen replaces the container content. Its screen_view is logged as
        // "game_difficulty".
        DifficultyFragment difficultyFragment = new DifficultyFragment();

        ft.e(R.id.container, difficultyFragment);
        ft.c(null);
        ft.g();
        
        Bundle bundle = new Bundle();
        bundle.putString("screen_name", "game_difficulty");
        
        ((MainActivity) com.eldenix.notequiz.R()).analytics.a("screen_view", bundle);
    }
}
