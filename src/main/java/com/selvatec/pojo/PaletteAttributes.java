/*
 * Wraps a list of PaletteAttributesObject entries; the list is null until
 * setPaletteAttributesObjects is called, and the setter keeps the caller's list.
 */
package com.selvatec.pojo;

import java.util.List;

public class PaletteAttributes {
	
	List<PaletteAttributesObject> paletteAttributesObjects;

	public List<PaletteAttributesObject> getPaletteAttributesObjects() {
		return paletteAttributesObjects;
	}

	public void setPaletteAttributesObjects(
			List<PaletteAttributesObject> paletteAttributesObjects) {
		this.paletteAttributesObjects = paletteAttributesObjects;
	}
	
	
	
}
