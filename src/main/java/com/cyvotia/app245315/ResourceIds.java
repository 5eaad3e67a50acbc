/*
 * Exposes one public static int array holding a single int value.
 */
package com.cyvotia.app245315;

public final class ResourceIds {
    public static final int[] STYLEABLE_IDS = new int[]{
            2130771968
    };
}
