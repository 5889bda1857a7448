/*
 * Holds two values fixed at construction; with no equals or hashCode, two pairs compare by
 * identity only.
 */
package com.ixnelio.common.utils;

/**
 * An immutable pair of two values.
 */
public class Pair<F, S> {

    private final F mFirst;
    private final S mSecond;

    public Pair(F first, S second) {
        mFirst = first;
        mSecond = second;
    }

    public F first() {
        return mFirst;
    }

    public S second() {
        return mSecond;
    }
}
