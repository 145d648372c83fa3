/*
 * Orders map entries whose keys end in an octave digit so that entries nearer the base octave sort
 * first. INSTANCE can be shared because the comparator holds no state.
 */
package app.piano;

import java.util.Comparator;
import java.util.Map;

public final class KeyDistanceComparator implements Comparator<Map.Entry<String, Integer>> {

    public static final KeyDistanceComparator INSTANCE = new KeyDistanceComparator();

    // Orders note keys by how far their trailing octave digit lies from octave 4.
    @Override
    public final int compare(Map.Entry<String, Integer> e1, Map.Entry<String, Integer> e2) {
        int baseOctave = NoteTable.GameConstants.baseOctave;

        String keyStr1 = e1.getKey();
        // Only the last character is parsed, so a key must end in one digit or parseInt throws.
        // With a base octave of 4, "C5" and "C3" both give distance 1 and compare equal.
        int octave1 = Integer.parseInt(keyStr1.substring(keyStr1.length() - 1));

        String keyStr2 = e2.getKey();
        int octave2 = Integer.parseInt(keyStr2.substring(keyStr2.length() - 1));

        return Math.abs(baseOctave - octave1) - Math.abs(baseOctave - octave2);
    }
}
