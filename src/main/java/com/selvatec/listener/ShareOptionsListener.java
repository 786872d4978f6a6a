package com.selvatec.listener;

import java.util.ArrayList;

/**
 * Tells the caller of ShareOptionsDialog which file types were chosen and whether to zip them.
 */
public interface ShareOptionsListener {
    void selectedItems(ArrayList<String> selectedFileTypes, boolean hasZippedOptions);
}
