/*
 * Shows one button per difficulty, found by a tag equal to the difficulty name, and labels it with
 * a lock or with the saved best score. A difficulty unlocks only when the saved max score of the
 * entry before it, in gameDifficultyValues order, reaches its required score; the first entry is
 * checked against 0. Scores come from the default SharedPreferences under "<name>_max_score",
 * opened in onCreate before the view exists. Each button gets its own DifficultyClickListener, and
 * onResume locks the activity to portrait.
 */
package app.piano;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.eldenix.notequiz.GameEnums;
import com.eldenix.notequiz.R;

public class DifficultyFragment extends Fragment {

    public SharedPreferences preferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = PreferenceManager.getDefaultSharedPreferences(requireContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_difficulty, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Loop order matters: previousScore carries each entry's saved best into the next entry's
        // unlock check.
        int[] values = GameEnums.gameDifficultyValues();

        int previousScore = 0;
        for (int i = 0; i < values.length; i++) {
            int value = values[i];
            int savedMaxScore = preferences.getInt(GameEnums.difficultyName(value) + "_max_score", 0);

            Button button = view.findViewWithTag(GameEnums.difficultyName(value));
            button.setAllCaps(false);

            SpannableStringBuilder text = new SpannableStringBuilder();
            text.append(button.getText());
            int requiredScore = GameEnums.requiredScore(value);
            // Example: a previous best of 12 against a required 20 gives 12 < 20, so the button is
            // disabled; a best of 20 or more unlocks it. The first difficulty unlocks only if its
            // required score is 0 or less.
            if (previousScore < requiredScore) {
                button.setEnabled(false);
                // The same marker string is put on both sides of the label of a locked button.
                text.insert(0, "\uD83D\uDD12 ");
                text.append(" \uD83D\uDD12");
                text.append('\n');
                int start = text.length();
                // A previous best of 0 means nothing was scored there, so an unknown-score message
                // replaces the required number.
                if (previousScore > 0) {
                    text.append(getResources().getString(R.string.required_score_, requiredScore));
                } else {
                    text.append(getResources().getString(R.string.required_score_unknown));
                }
                // Only the appended second line, from start to the end, is drawn at half size; the
                // label above keeps its size.
                text.setSpan(new RelativeSizeSpan(0.5f), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                text.append('\n');
                int start = text.length();
                if (savedMaxScore > 0) {
                    text.append(getResources().getString(R.string.max_score_, savedMaxScore));
                } else {
                    text.append(getResources().getString(R.string.max_score_unknown));
                }
                text.setSpan(new RelativeSizeSpan(0.5f), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            button.setText(text);
            button.setOnClickListener(new DifficultyClickListener(this, value));
            // Updated after labelling, so the next difficulty is judged by this one's best even
            // when this one is itself locked.
            previousScore = savedMaxScore;
        }
    }
}
