package com.dralavia.videodownloaderforinstagram.common;

import java.util.Comparator;

/** Sorts folder names alphabetically, ignoring case. */
public class PathNameComparator implements Comparator<String> {
    @Override
    public int compare(String a, String b) {
        return a.compareToIgnoreCase(b);
    }
}
