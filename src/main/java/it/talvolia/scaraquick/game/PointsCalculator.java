package it.talvolia.scaraquick.game;

import it.talvolia.scaraquick.RoundActivity;

import java.util.Arrays;
import java.util.List;

/**
 * The scoring rule of RoundActivity.getPointForWord on its tables: the letters' points times the
 * multiplier of the word's length.
 */
public class PointsCalculator {

    private static final List<String> listAlfabeto = Arrays.asList(RoundActivity.alfabeto);
    /**
     * Indexed by length - 1: lengths 1 to 4 give 1, 5 to 7 give 2, 8 and 9 give 3, 10 gives 4.
     */
    private static final int[] arrayMoltiplicatore = {1, 1, 1, 1, 2, 2, 2, 3, 3, 4};

    public static int getPoints(String word) {
        int punti = 0;
        for (int i = 0; i < word.length(); i++)
            punti += RoundActivity.puntiAlfabeto[listAlfabeto.indexOf(String.valueOf(word.charAt(i)))];
        // A word of 5 letters worth 10 points scores 20; an empty word, a word over 10 letters or
        // a letter missing from alfabeto throws.
        return punti * arrayMoltiplicatore[word.length() - 1];
    }
}
