// Stand-in for filepickerlibrary (com.github.developerpaul123.filepickerlibrary.enums.Scope): which
// files the picker may show. ALL sets no limit.
package com.github.developerpaul123.filepickerlibrary.enums;

public enum Scope {
    ALL
}
