package com.cyvotia.app245315.util;

import com.cyvotia.app245315.SystemManager;

/**
 * Converts dimensions based on the screen display metrics.
 * 
 */
public final class DimensionUtils {

    /**
     * Truncates toward zero. Example: 3 dp at density 1.5 is 4.5, which becomes 4 px.
     */
    public static int dpToPx(int dp) {      
        return dp != 0 ? (int) (dp * SystemManager.getInstance().getDisplayComponent().getDisplayMetrics().density) : dp;
    }
}
