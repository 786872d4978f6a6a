// Stand-in for filepickerlibrary (com.github.developerpaul123.filepickerlibrary.enums.Request):
// what the picker returns. DIRECTORY: a folder.
package com.github.developerpaul123.filepickerlibrary.enums;

public enum Request {
    DIRECTORY
}
