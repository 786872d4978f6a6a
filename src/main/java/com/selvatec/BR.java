/*
 * Binding property id table; its only entry, _all, is id 0.
 */
package com.selvatec;

public class BR {
    public static final int _all = 0;
}
