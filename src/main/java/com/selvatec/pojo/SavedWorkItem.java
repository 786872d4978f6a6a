/*
 * Plain holder of path strings for one My Works entry, filled through setters; nothing is checked
 * or derived, so each field stays null until it is set.
 */
package com.selvatec.pojo;

/**
 * One entry of My Works: a saved work folder or an @folder, with the paths of its files.
 */
public class SavedWorkItem {
    private String absolutePath;
    private String name;
    private String thumbnailPath;
    private String resourcePath;
    private String layoutPath;
    private String typeOfProject;

    public String getAbsolutePath() {
        return absolutePath;
    }

    public void setAbsolutePath(String absolutePath) {
        this.absolutePath = absolutePath;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    /**
     * resourcePath and layoutPath can be set but have no getter, so nothing reads them back
     * through this class.
     */
    public void setResourcePath(String resourcePath) {
        this.resourcePath = resourcePath;
    }

    public void setLayoutPath(String layoutPath) {
        this.layoutPath = layoutPath;
    }

    public String getTypeOfProject() {
        return typeOfProject;
    }

    public void setTypeOfProject(String typeOfProject) {
        this.typeOfProject = typeOfProject;
    }
}
