package app.piano;

import com.eldenix.notequiz.PianoView;

/**
 * The quiz's levels: which keys are in play.
 */
public final class GameLevels {
    /**
     * Opens difficulty + score / 5 octaves around middle C, from C of octave 4 - n / 2 up to B of
     * the last of the n octaves, clamped to A0 and C8; every other key is out of play. Returns the
     * level + 1, and when that differs from gameLevelState centres the zoom window on the open keys.
     */
    public static int openLevel(PianoView pianoView, int difficulty, int score, int gameLevelState) {
        int level = score / 5;
        int octaves = difficulty + level;
        int firstOctave = NoteTable.GameConstants.baseOctave - octaves / 2;
        // C of octave o is key 12 * o - 9 and its B is key 12 * o + 2.
        int first = Math.max(0, 12 * firstOctave - 9);
        int last = Math.min(87, 12 * (firstOctave + octaves - 1) + 2);
        for (int i = 0; i < 88; i++) {
            pianoView.keyPressed[i] = true;
        }
        pianoView.clearPressedKeys(first, last + 1);

        if (level + 1 != gameLevelState) {
            float centre = (PianoView.keys[first].whitePosition + PianoView.keys[last].whitePosition + 1) / 2f;
            pianoView.setZoomOffset((centre - pianoView.visibleWhiteKeys / 2f) / 52f);
        }
        return level + 1;
    }
}
