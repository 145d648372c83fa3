package app.piano;

public final class NoteTable {
    public static final class GameConstants {
        /** The octave of middle C, whose sounds load first. */
        public static final int baseOctave = 4;
    }
}
