/*
 * Blank-string checks.
 */
package com.cyvotia.app245315.util;

public final class StringUtils {
    
    public final static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
    
    /**
     * Also true for the word null in any case with spaces around it, such as " NULL ".
     */
    public final static boolean isBlankOrNull(String s) {
        if (isEmpty(s)) {
            return true;
        } else {
            return s.trim().equalsIgnoreCase("null");
        }
    }
}
