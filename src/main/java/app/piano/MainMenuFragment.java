/*
 * Shows the main menu layout, pins the activity to portrait while the menu is resumed, and sends
 * taps on its two buttons to click listeners that each receive this fragment.
 */
package app.piano;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.eldenix.notequiz.R;

public class MainMenuFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_menu, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Pins portrait here; GameFragment.onResume() sets it back to unspecified.
        requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The listeners are attached in onViewCreated, so a recreated view gets fresh ones bound
        // to the same fragment.
        view.findViewById(R.id.play_game_button).setOnClickListener(new DifficultyScreenClickListener(this));
        view.findViewById(R.id.tutorial_button).setOnClickListener(new TutorialClickListener(this));
    }
}
