/*
 * One wheel slice: the label drawn on it and its fill colour as an ARGB int.
 */
package com.normelor.ambspinearn.library;

public class LuckyItem {
    public String text;
    public int color;
}
