/*
 * Mutable holder for two int values, both starting at zero.
 */
package com.cyvotia.app245315.util;

public final class IntPair {
    public int first;
    public int second;
}
