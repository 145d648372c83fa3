/*
 * Runs one game screen on top of a PianoView. It restores its state from the arguments and the
 * saved bundle, then binds the views. For mode ordinal 0 it opens a level through GameLevels and
 * picks a random hidden note, which it plays through the shared NoteSoundPlayer on MainActivity.
 * Key presses come back through the PianoKeyListener callbacks, which show the note name and, on
 * release, look for a chord among the keys flagged in pressedKeys. hiddenNote, lastPlayedNote,
 * score and finished are saved and restored, so a recreated view redraws the same note, result and
 * key colors.
 */
package app.piano;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.eldenix.notequiz.GameEnums;
import com.eldenix.notequiz.MainActivity;
import com.eldenix.notequiz.PianoView;
import com.eldenix.notequiz.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class GameFragment extends Fragment implements PianoView.PianoKeyListener {
    /**
     * A value from GameEnums.gameModeValues. Some code compares it to 1 directly, while
     * onViewCreated switches on its ordinal.
     */
    public int gameMode;
    public int difficulty;
    public ViewGroup gameLayout;
    public PianoView pianoView;
    public TextView currentTextView;
    public TextView octaveTextView;
    public TextView chordLabelTextView;
    public TextView chordTextView;
    public TextView quizGuideTextView;
    public ImageView noteIcon;
    public TextView scoreTextView;
    /**
     * The note the player must find, written in the flat-with-octave form made by
     * noteNameWithOctave, such as "Db4". It stays null until pickHiddenNote runs.
     */
    public String hiddenNote;
    /**
     * Written in the same form as hiddenNote, because showComparison parses its octave by skipping
     * one or two leading characters.
     */
    public String lastPlayedNote;
    public long lastPressTime;
    public int score;
    /**
     * When this is true at view creation, the round's result is redrawn instead of only the last
     * note.
     */
    public boolean finished;
    public boolean firstRunDialogShown;
    public SharedPreferences prefs;
    /**
     * Boxed so it can hold the zoom read in onDestroyView; onSaveInstanceState unboxes it once the
     * view is gone.
     */
    public Float zoomOffset;
    /**
     * Passed into GameLevels.openLevel and replaced by its return value, and saved with the
     * instance state so a recreated fragment hands the same value back.
     */
    public int gameLevelState;

    /**
     * Suffixes loaded from R.array.ordinal_endings; getOrdinalEnding falls back to the last entry.
     */
    public String[] ordinalEndings;

    /**
     * One flag per key of an 88-key keyboard, indexed like PianoView keys. detectChords reads
     * these flags and keyReleased clears them.
     */
    public final boolean[] pressedKeys = new boolean[88];

    /**
     * On a first creation every state field keeps its default, including a null hiddenNote, which
     * onViewCreated takes as the signal to pick a note.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ordinalEndings = getResources().getStringArray(R.array.ordinal_endings);
        prefs = PreferenceManager.getDefaultSharedPreferences(requireContext());
        // The arguments hold positions into the GameEnums value arrays, not the values themselves,
        // so a position out of range throws ArrayIndexOutOfBoundsException.
        gameMode = GameEnums.gameModeValues()[requireArguments().getInt("mode")];
        // only this mode has a difficulty
        if (gameMode == 1) {
            difficulty = GameEnums.gameDifficultyValues()[requireArguments().getInt("difficulty")];
        }

        if (savedInstanceState != null) {
            // getFloat gives 0 when the key is absent, so after a restore zoomOffset is never
            // null.
            zoomOffset = savedInstanceState.getFloat("zoomOffset");
            hiddenNote = savedInstanceState.getString("hiddenNote");
            lastPlayedNote = savedInstanceState.getString("lastPlayedNote");
            score = savedInstanceState.getInt("score");
            finished = savedInstanceState.getBoolean("finished");
            firstRunDialogShown = savedInstanceState.getBoolean("firstRunDialogShown");
            gameLevelState = savedInstanceState.getInt("gameLevelState");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_game, container, false);
    }

    /**
     * The zoom is read before super and before pianoView is cleared, because onSaveInstanceState
     * can run after the view is gone and then falls back to this cached value. Every view
     * reference is then dropped while the fragment lives without a view.
     */
    @Override
    public void onDestroyView() {
        zoomOffset = pianoView.getZoomOffset();
        super.onDestroyView();

        scoreTextView = null;
        noteIcon = null;
        quizGuideTextView = null;
        chordTextView = null;
        chordLabelTextView = null;
        octaveTextView = null;
        currentTextView = null;
        pianoView = null;
        gameLayout = null;
    }

    /**
     * Every key on the piano is released, so a press still held when the fragment pauses is let
     * go.
     */
    @Override
    public void onPause() {
        super.onPause();

        pianoView.releaseAllKeys();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // pianoView is null after onDestroyView(), so the offset cached there is used instead.
        outState.putFloat("zoomOffset", pianoView != null ? pianoView.getZoomOffset() : zoomOffset);
        outState.putString("hiddenNote", hiddenNote);
        outState.putString("lastPlayedNote", lastPlayedNote);
        outState.putInt("score", score);
        outState.putBoolean("finished", finished);
        outState.putBoolean("firstRunDialogShown", firstRunDialogShown);
        outState.putInt("gameLevelState", gameLevelState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Frees the orientation that MainMenuFragment.onResume() pins to portrait.
        requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    /**
     * Runs again each time the view is recreated, so each step tolerates restored state. The score
     * text uses the restored score, a note is picked only if none was saved, and the result is
     * redrawn from finished and lastPlayedNote.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        gameLayout = view.findViewById(R.id.game_layout);
        pianoView = view.findViewById(R.id.piano_view);
        currentTextView = view.findViewById(R.id.current_text_view);
        octaveTextView = view.findViewById(R.id.octave_text_view);
        chordLabelTextView = view.findViewById(R.id.chord_label_text_view);
        chordTextView = view.findViewById(R.id.chord_text_view);
        quizGuideTextView = view.findViewById(R.id.quiz_guide_text_view);
        noteIcon = view.findViewById(R.id.note_icon);
        scoreTextView = view.findViewById(R.id.score_text_view);

        quizGuideTextView.setVisibility(gameMode == 1 ? View.VISIBLE : View.GONE);
        scoreTextView.setText(getString(R.string.score_text, score));
        pianoView.setPianoKeyListener(this);
        noteIcon.setOnClickListener(new NotePlayClickListener(this));

        switch (GameEnums.ordinal(gameMode)) {
            case 0:
                // openLevel receives the current score and the saved level state, and its return
                // value is stored back so the next save carries it.
                gameLevelState = GameLevels.openLevel(pianoView, difficulty, score, gameLevelState);

                // A saved note is reused; only a null one triggers a pick, and at this point
                // pianoView is bound and can be read for held keys.
                if (hiddenNote == null) {
                    pickHiddenNote();
                }

                // The instance-state flag stops a second dialog when the view is recreated, and
                // the preference written just below stops it on later launches.
                if (!firstRunDialogShown && !prefs.contains("first-run-dialog-shown")) {
                    firstRunDialogShown = true;

                    MessageFragment dialogFragment = new MessageFragment();
                    Bundle args = new Bundle();
                    args.putString("title", getString(R.string.first_run_message_title));
                    args.putString("message", getString(R.string.first_run_message));
                    dialogFragment.setArguments(args);

                    // show the dialog through a new transaction
                    dialogFragment.show(getParentFragmentManager(), null);

                    prefs.edit().putBoolean("first-run-dialog-shown", true).apply();
                }

                break;
            case 1:
                scoreTextView.setVisibility(View.GONE);
                noteIcon.setVisibility(View.GONE);

                break;
        }

        if (lastPlayedNote != null) {
            // A finished round is redrawn without recalculation. showResult(false) skips the
            // unlock animation, the hidden key turns green, and the played key turns red only if
            // it differs.
            if (finished) {
                showResult(false);
                showComparison(lastPlayedNote, hiddenNote);
                pianoView.setKeyColor(PianoView.noteToKeyIndex(hiddenNote), Color.GREEN);
                if (!hiddenNote.equals(lastPlayedNote))
                    pianoView.setKeyColor(PianoView.noteToKeyIndex(lastPlayedNote), Color.RED);
            } else {
                // A round still open shows only the name and octave of the last pressed note.
                showNote(PianoView.noteToKeyIndex(lastPlayedNote));
            }
        }

        if (hiddenNote != null) {
            // Played on every view creation, so the note is heard again after a rotation.
            MainActivity.keyboardController.playNote(hiddenNote);
        }
    }

    /**
     * Matches chords of exactly three or four pressed keys, testing interval patterns above each
     * pressed key from the lowest up. Every key of a pattern lies at or above k, so only the
     * lowest pressed key can match, and the first match breaks the loop, so at most one chord is
     * reported. Example: keys 40, 43 and 48 fail the dim, root major and root minor tests, then
     * match the 3-and-8 pattern and are reported as noteName(48) major.
     */
    public final void detectChords() {
        final ArrayList<String> detectedChords = new ArrayList<>();
        int pressedKeyCount = 0;
        for (int i = 0; i < 88; i++) {
            if (pressedKeys[i]) {
                pressedKeyCount++;
            }
        }
        // k stops at 81 so that k+6 in the unguarded dim test stays inside the array; the other
        // tests bound k against their widest interval.
        for (int k = 0; k < 82; k++) {
            if (pressedKeys[k]) {
                if (pressedKeyCount == 4) {
                    // Dominant 7 is 0,4,7,10; Maj7 is 0,4,7,11; Min7 is 0,3,7,10.
                    if (k < 78 && pressedKeys[k + 4] && pressedKeys[k + 7] && pressedKeys[k + 10]) {
                        detectedChords.add(String.format("%s7", noteName(k)));
                        break;
                    } else if (k < 77 && pressedKeys[k + 4] && pressedKeys[k + 7] && pressedKeys[k + 11]) {
                        detectedChords.add(String.format("%s Maj7", noteName(k)));
                        break;
                    } else if (k < 78 && pressedKeys[k + 3] && pressedKeys[k + 7] && pressedKeys[k + 10]) {
                        detectedChords.add(String.format("%s Min7", noteName(k)));
                        break;
                    }
                }
                if (pressedKeyCount == 3) {
                    // Intervals 3 and 6 above k form a diminished triad on k, and 81+6 is 87, the
                    // top key.
                    if (pressedKeys[k + 3] && pressedKeys[k + 6]) {
                        detectedChords.add(String.format("%s Dim", noteName(k)));
                        break;
                    } else if (k < 81 && pressedKeys[k + 4] && pressedKeys[k + 7]) {
                        detectedChords.add(String.format("%s major", noteName(k)));
                        break;
                    } else if (k < 81 && pressedKeys[k + 3] && pressedKeys[k + 7]) {
                        detectedChords.add(String.format("%s minor", noteName(k)));
                        break;
                    } else if (k < 80 && pressedKeys[k + 3] && pressedKeys[k + 8]) {
                        detectedChords.add(String.format("%s major", noteName(k + 8)));
                        break;
                    } else if (k < 80 && pressedKeys[k + 5] && pressedKeys[k + 8]) {
                        detectedChords.add(String.format("%s minor", noteName(k + 5)));
                        break;
                    } else if (k < 80 && pressedKeys[k + 4] && pressedKeys[k + 8]) {
                        detectedChords.add(String.format("%s Aug", noteName(k)));
                        break;
                    } else if (k < 79 && pressedKeys[k + 5] && pressedKeys[k + 9]) {
                        detectedChords.add(String.format("%s major", noteName(k + 5)));
                        break;
                    } else if (k < 79 && pressedKeys[k + 4] && pressedKeys[k + 9]) {
                        detectedChords.add(String.format("%s minor", noteName(k + 9)));
                        break;
                    }
                }
            }
        }
        // The newline join can handle several names, though the breaks above add at most one.
        if (!detectedChords.isEmpty()) {
            boolean first = true;
            StringBuilder sb = new StringBuilder();
            for (String str : detectedChords) {
                if (first) {
                    first = false;
                } else {
                    sb.append('\n');
                }
                sb.append(str);
            }
            chordTextView.setText(sb);
            chordTextView.setVisibility(View.VISIBLE);

            // Each time a chord is shown, an analytics event records how many names were found.
            Bundle params = new Bundle();
            params.putInt("chord_count", detectedChords.size());
            ((MainActivity) requireActivity()).analytics.logEvent("chords_detected", params);
        } else {
            chordTextView.setVisibility(View.GONE);
        }
        // The label follows the chord text, so both appear and vanish together.
        chordLabelTextView.setVisibility(chordTextView.getVisibility());
    }

    /**
     * Maps 1 to length-1 onto entries 0 to length-2, and every other number, zero and negatives
     * included, onto the last entry. With four entries, 1, 2 and 3 take their own suffix, while 0,
     * 4 and 11 all take the fourth.
     */
    public final String getOrdinalEnding(int number) {
        return number >= 1 && number < ordinalEndings.length ? ordinalEndings[number - 1] : ordinalEndings[ordinalEndings.length - 1];
    }

    /**
     * Returns from alone in green when both strings are equal. Otherwise it returns from, struck
     * through and red, then a space, then to in green. Example: "C" and "D" give "C D" with offset
     * 2: the red strike covers 0 to 1, the space at 1 is uncoloured, and the green span runs from
     * 2 to 3.
     */
    public final Spannable buildStrikethroughNote(String from, String to) {
        SpannableStringBuilder str = new SpannableStringBuilder();
        int offset = 0;

        str.append(from);
        if (!from.equals(to)) {
            str.append(' ');
            offset = str.length();

            str.setSpan(new StrikethroughSpan(), 0, offset - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            str.setSpan(new ForegroundColorSpan(Color.RED), 0, offset - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            str.append(to);
        }
        // When from equals to, offset stays 0 and the green span covers the whole text.
        str.setSpan(new ForegroundColorSpan(Color.GREEN), offset, str.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        return str;
    }

    /**
     * The key's name is shown at once, but nothing here records it in lastPlayedNote or
     * pressedKeys.
     */
    public void onKeyPressed(int keyIndex) {
        showNote(keyIndex);
        // PianoView plays tutorial presses itself.
        if (gameMode == 1) {
            MainActivity.keyboardController.playNote(noteNameWithOctave(keyIndex));
        }
    }

    /**
     * The chord text is recomputed whenever a key comes up, so it follows the remaining set of
     * pressed keys.
     */
    public void keyReleased(int keyIndex) {
        pressedKeys[keyIndex] = false;

        detectChords();
    }

    /**
     * A name without octave, used for the note display and for chord labels.
     */
    public final String noteName(int keyIndex) {
        return formatNoteName(PianoView.getOctave(keyIndex), PianoView.getNoteLetter(keyIndex), PianoView.isBlackKey(keyIndex));
    }

    /**
     * A black key gets its sharp and flat spellings joined by a slash, so letter 1 gives "C#/Db";
     * a white key gets its bare letter.
     */
    public final String formatNoteName(int octave, int letter, boolean black) {
        if (black) {
            return String.format("%s/%s", buildNoteName(octave, letter, true, true, false), buildNoteName(octave, letter, true, false, false));
        }
        return buildNoteName(octave, letter, false, false, false);
    }

    /**
     * letter here indexes "CDEFGAB". With black and sharp both true the letter one below gets
     * '#', so letter must be at least 1; with sharp false the key's own letter gets 'b'. The
     * octave, when wanted, follows the accidental.
     */
    public final String buildNoteName(int octave, int letter, boolean black, boolean sharp, boolean includeOctave) {
        StringBuilder sb = new StringBuilder();
        //noinspection SpellCheckingInspection
        sb.append("CDEFGAB".charAt(sharp && black ? letter - 1 : letter));
        if (black) {
            sb.append(sharp ? '#' : 'b');
        }
        if (includeOctave) {
            sb.append(octave);
        }
        return sb.toString();
    }

    /**
     * Always uses the flat spelling with octave, such as "Db4" or "C4". playNote and
     * pickHiddenNote look sounds up by this string, so a sound is found only if its
     * resource-derived key is spelled the same way.
     */
    public final String noteNameWithOctave(int keyIndex) {
        return buildNoteName(PianoView.getOctave(keyIndex), PianoView.getNoteLetter(keyIndex), PianoView.isBlackKey(keyIndex), false, true);
    }

    /**
     * Candidates are keys not held down on the piano whose name already has a sound id in the
     * player. The lookup takes the player's lock, the same one the loading thread holds while
     * adding ids. The shuffled list's first entry is taken, or the second if the first repeats the
     * previous note and another exists. With no candidates, get(0) throws
     * IndexOutOfBoundsException, so at least one load must have been requested.
     */
    public final void pickHiddenNote() {
        final String previousHiddenNote = hiddenNote;
        final ArrayList<String> candidates = new ArrayList<>();
        for (int i = 0; i < 88; i++) {
            if (!pianoView.keyPressed[i]) {
                String note = noteNameWithOctave(i);
                NoteSoundPlayer player = MainActivity.keyboardController;
                boolean hasSound;
                synchronized (player) {
                    hasSound = player.noteSoundIds.containsKey(note);
                }
                if (hasSound) {
                    candidates.add(note);
                }
            }
        }
        Collections.shuffle(candidates, new Random());
        hiddenNote = candidates.get(0);
        if (hiddenNote.equals(previousHiddenNote) && candidates.size() > 1) {
            hiddenNote = candidates.get(1);
        }
        Log.d("GameFragment", "Picked hidden note is " + hiddenNote);
    }

    /**
     * Compares hiddenNote with lastPlayedNote, so both must be set, and later taps on the layout
     * or the piano go to ContinueClickListener. The background becomes an animated unlock banner
     * only when the answer is right, a next difficulty exists, the score equals exactly what that
     * difficulty requires, and calculateScore is true. Redraws after a restore pass false and so
     * get the still banner.
     */
    public final void showResult(boolean calculateScore) {
        int textColor;
        boolean success = hiddenNote.equals(lastPlayedNote);

        textColor = getResources().getColor(success ? R.color.success_text_color : R.color.fail_text_color);

        quizGuideTextView.setTextColor(textColor);
        quizGuideTextView.setText(R.string.tap_to_continue);

        gameLayout.setOnClickListener(new ContinueClickListener(this));
        pianoView.setOnClickListener(new ContinueClickListener(this));

        // This is the difficulty after the current one in GameEnums order, or 0 when the current
        // one is last; 0 then means there is no level to unlock.
        int nextDifficulty = GameEnums.ordinal(difficulty) < GameEnums.gameDifficultyValues().length - 1 ? GameEnums.gameDifficultyValues()[GameEnums.ordinal(difficulty) + 1] : 0;
        if (success && nextDifficulty != 0 && score == GameEnums.requiredScore(nextDifficulty) && calculateScore) {
            MarqueeDrawable bg = new MarqueeDrawable(getString(R.string.level_unlocked), getResources().getDimension(R.dimen.game_text_size), getResources().getColor(R.color.success_background_color), getResources().getColor(R.color.background_color));
            requireView().setBackground(bg);
            bg.start();
        } else {
            // This banner is never started, so its text keeps its first color.
            MarqueeDrawable bg = new MarqueeDrawable(getString(success ? R.string.result_success : R.string.result_fail), getResources().getDimension(R.dimen.game_text_size), getResources().getColor(R.color.light_background_color), getResources().getColor(R.color.background_color));
            requireView().setBackground(bg);
        }
    }

    /**
     * Shows the display name and the octave with its suffix; octave 4 becomes "4" plus the ending
     * getOrdinalEnding gives for 4.
     */
    public final void showNote(int keyIndex) {
        int octave = PianoView.getOctave(keyIndex);
        int note = PianoView.getNoteLetter(keyIndex);
        boolean isBlackKey = PianoView.isBlackKey(keyIndex);

        currentTextView.setText(formatNoteName(octave, note, isBlackKey));
        String octaveText = octave + getOrdinalEnding(octave);
        octaveTextView.setText(octaveText);
    }

    /**
     * from and to must be flat-with-octave names. The octave starts after one character, or after
     * two when the second character is 'b', so "Db4" parses to 4 and "C3" to 3. Both octaves then
     * go through buildStrikethroughNote the same way the names do.
     */
    public final void showComparison(String from, String to) {
        currentTextView.setText(buildStrikethroughNote(noteName(PianoView.noteToKeyIndex(from)), noteName(PianoView.noteToKeyIndex(to))));

        int octave1 = Integer.parseInt(from.substring(from.charAt(1) == 'b' ? 2 : 1));
        int octave2 = Integer.parseInt(to.substring(to.charAt(1) == 'b' ? 2 : 1));
        String octaveText1 = octave1 + getOrdinalEnding(octave1);
        String octaveText2 = octave2 + getOrdinalEnding(octave2);
        octaveTextView.setText(buildStrikethroughNote(octaveText1, octaveText2));
    }
}
