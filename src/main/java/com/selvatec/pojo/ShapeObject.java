/*
 * Describes one palette shape: a shape code from the SHAPE_ constants, a palette name, an
 * abbreviation, a fill flag, color strings and an optional icon path. Objects come from the
 * no-argument constructor, the field constructor, or a JSONObject whose keys match the field
 * names, and are changed afterwards only through the setters.
 */
package com.selvatec.pojo;

import android.support.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public class ShapeObject {

    /**
     * Values meant for the shape field; nothing here checks that shape holds one of them.
     */
    public static final int SHAPE_CIRCLE = 0;
    public static final int SHAPE_SQUARE = 1;
    public static final int SHAPE_TRIANGLE = 2;

    private int shape;
    @NonNull
    private String paletteName;
    @NonNull
    private String abbreviation;
    @NonNull
    private String color;

    private boolean filled = false;

    @NonNull
    private String textColor;

    /**
     * Defaults to "", but the field constructor stores whatever it is given, including null.
     */
    private String iconPath = "";

    public ShapeObject() {
        this.color = "";
        this.textColor = "";
        this.abbreviation = "";
        this.paletteName = "";
    }

    public ShapeObject(int shape, @NonNull String paletteName, @NonNull String abbreviation, @NonNull String color, boolean filled, String iconPath) {
        this.shape = shape;
        this.paletteName = paletteName;
        this.abbreviation = abbreviation;
        this.color = color;
        // The text color starts equal to the shape color; setTextColor can change it afterwards.
        this.textColor = color;
        this.filled = filled;
        this.iconPath = iconPath;
    }

    /**
     * Every key except iconPath is required. A missing or mistyped key throws JSONException, which
     * is only printed. Fields read before that key keep their values; string fields read after it
     * stay "". For example, without "color", paletteName and shape are set but color, textColor
     * and abbreviation are "".
     */
    public ShapeObject(@NonNull JSONObject jsonObject) {
        // Runs the no-argument constructor first, so any string field the try block never reaches
        // is "" rather than null.
        this();
        try {
            this.paletteName = jsonObject.getString("paletteName");
            this.shape = jsonObject.getInt("shape");
            this.color = jsonObject.getString("color");
            this.textColor = jsonObject.getString("textColor");
            this.abbreviation = jsonObject.getString("abbreviation");
            this.filled = jsonObject.getBoolean("filled");
            if (jsonObject.has("iconPath"))
                this.iconPath = jsonObject.getString("iconPath");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public int getShape() {
        return shape;
    }

    public void setShape(int shape) {
        this.shape = shape;
    }

    @NonNull
    public String getPaletteName() {
        return paletteName;
    }

    public void setPaletteName(@NonNull String paletteName) {
        this.paletteName = paletteName;
    }

    @NonNull
    public String getAbbreviation() {
        return abbreviation;
    }

    public void setAbbreviation(@NonNull String abbreviation) {
        this.abbreviation = abbreviation;
    }

    @NonNull
    public String getColor() {
        return color;
    }

    public void setColor(@NonNull String color) {
        this.color = color;
    }

    public boolean isFilled() {
        return filled;
    }

    public void setFilled(boolean filled) {
        this.filled = filled;
    }

    @NonNull
    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(@NonNull String textColor) {
        this.textColor = textColor;
    }
}
