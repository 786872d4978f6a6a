/*
 * Pairs a palette name and a category with a list of attribute strings. All three start null, and
 * the setter stores the caller's list itself, so getPaletteAttributes returns that same object.
 */
package com.selvatec.pojo;

import java.util.List;

public class PaletteAttributesObject {

	String paletteName;
	
	String paletteCategory;
	
	List<String> paletteAttributes;

	public String getPaletteName() {
		return paletteName;
	}

	public void setPaletteName(String paletteName) {
		this.paletteName = paletteName;
	}

	public String getPaletteCategory() {
		return paletteCategory;
	}

	public void setPaletteCategory(String paletteCategory) {
		this.paletteCategory = paletteCategory;
	}

	public List<String> getPaletteAttributes() {
		return paletteAttributes;
	}

	public void setPaletteAttributes(List<String> paletteAttributes) {
		this.paletteAttributes = paletteAttributes;
	}
	
	
}
