package com.eldenix.notequiz;

/**
 * The GameMode and GameDifficulty enums, held as ints: value = ordinal + 1, and 0 means none.
 */
public final class GameEnums {
    private static final String[] DIFFICULTY_NAMES = {"Easy", "Medium", "Hard"};
    private static final int[] REQUIRED_SCORES = {0, 10, 20};

    /** 1 = quiz, 2 = tutorial. */
    public static int[] gameModeValues() {
        return new int[]{1, 2};
    }

    /** 1 = Easy, 2 = Medium, 3 = Hard, in the order they unlock. */
    public static int[] gameDifficultyValues() {
        return new int[]{1, 2, 3};
    }

    /** The ordinal of a mode or difficulty value. */
    public static int ordinal(int value) {
        return value - 1;
    }

    /** The difficulty's name. */
    public static String difficultyName(int difficulty) {
        return DIFFICULTY_NAMES[ordinal(difficulty)];
    }

    /** The best score on the difficulty before that opens this one. */
    public static int requiredScore(int difficulty) {
        return REQUIRED_SCORES[ordinal(difficulty)];
    }
}
