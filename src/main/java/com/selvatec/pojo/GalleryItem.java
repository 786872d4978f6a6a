package com.selvatec.pojo;

/**
 * One file of the gallery grid: its path, its name and whether it is selected.
 */
public class GalleryItem {
    private String uri;
    private String name;
    private boolean selected;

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

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
