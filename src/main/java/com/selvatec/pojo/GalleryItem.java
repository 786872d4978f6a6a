package com.selvatec.pojo;

/**
 * One picture shown in the gallery grid: its file path, display name and whether it is picked.
 */
public class GalleryItem {

	String uri;
	String name;
	boolean selected;

	public GalleryItem(String uri, String name, boolean selected) {
		this.uri = uri;
		this.name = name;
		this.selected = selected;
	}

	public String getUri() {
		return uri;
	}

	public String getName() {
		return name;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
