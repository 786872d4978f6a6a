// Stand-in for AhoyOnboarder (com.codemybrainsout.onboarder.AhoyOnboarderCard): one onboarding page:
// an icon, a title and a description, with colour resources and text sizes in pixels (0: default).
package com.codemybrainsout.onboarder;

public class AhoyOnboarderCard {

    final String title;
    final String description;
    final int iconResourceId;
    int backgroundColor;
    int titleColor;
    int descriptionColor;
    float titleTextSize;
    float descriptionTextSize;

    public AhoyOnboarderCard(String title, String description, int iconResourceId) {
        this.title = title;
        this.description = description;
        this.iconResourceId = iconResourceId;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public void setDescriptionColor(int descriptionColor) {
        this.descriptionColor = descriptionColor;
    }

    public void setTitleTextSize(float titleTextSize) {
        this.titleTextSize = titleTextSize;
    }

    public void setDescriptionTextSize(float descriptionTextSize) {
        this.descriptionTextSize = descriptionTextSize;
    }
}
