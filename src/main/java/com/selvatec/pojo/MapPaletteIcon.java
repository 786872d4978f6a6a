/*
 * Declares a class with no members, so its instances carry only what Object provides.
 */
package com.selvatec.pojo;

public class MapPaletteIcon {
}
