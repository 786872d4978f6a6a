/*
 * Compares names by UTF-16 code unit, so case matters ("B" sorts before "a") and directories get
 * no special place.
 */
package com.selvatec.apputils;

import java.io.File;
import java.util.Comparator;

/**
 * Orders files by name.
 */
public class SortFileName implements Comparator<File> {
    @Override
    public int compare(File f1, File f2) {
        return f1.getName().compareTo(f2.getName());
    }
}
