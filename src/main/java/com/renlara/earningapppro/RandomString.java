package com.renlara.earningapppro;

import java.util.Random;

/** Draws strings of a fixed length from the given symbols, a new one on each call. */
public class RandomString {

    private final int length;
    private final Random random;
    private final String symbols;

    public RandomString(int length, Random random, String symbols) {
        this.length = length;
        this.random = random;
        this.symbols = symbols;
    }

    public String nextString() {
        char[] buf = new char[length];
        for (int i = 0; i < length; i++) {
            buf[i] = symbols.charAt(random.nextInt(symbols.length()));
        }
        return new String(buf);
    }
}
