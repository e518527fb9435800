package com.nokia.phone.sdk.concept.ui.widgets;

/**
 * A filter optimized for checking single characters. The <code>contains()</code> method
 * can be used to check if the character is in this filter's allowed character list.
 */
public class CharFilter {
    public static final char[] EMPTY = new char[] {};
    protected char[] chars = CharFilter.EMPTY;

    /**
     * Determine whether the specified character is part of this filter.
     * @param ch Character to lookup.
     * @return boolean
     */
    public boolean contains(char ch) {
        for(int i = 0; i < chars.length; i++) {
            if (chars[i] == ch) return true;
        }

        return false;
    }
}
