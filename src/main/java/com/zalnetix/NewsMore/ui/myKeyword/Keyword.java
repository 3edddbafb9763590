/*
 * Holds one saved keyword: the id used for deletion and its text.
 */
package com.zalnetix.NewsMore.ui.myKeyword;

public class Keyword {
    public int id;
    public String text;
}
