// Stand-in for AhoyOnboarder (com.codemybrainsout.onboarder.AhoyOnboarderActivity): an AppCompat
// screen that shows the cards given to setOnboardPages one at a time; its button reads "Next" and
// moves on, and on the last card reads "Finish" and calls onFinishButtonPressed().
package com.codemybrainsout.onboarder;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public abstract class AhoyOnboarderActivity extends AppCompatActivity {

    private FrameLayout background;
    private LinearLayout card;
    private ImageView icon;
    private TextView title;
    private TextView description;
    private Button button;
    private List<AhoyOnboarderCard> pages = new ArrayList<>();
    private int page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int margin = (int) dpToPixels(16, this);
        card = new LinearLayout(this);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setGravity(Gravity.CENTER_HORIZONTAL);
        card.setPadding(margin, margin, margin, margin);
        icon = new ImageView(this);
        title = new TextView(this);
        title.setGravity(Gravity.CENTER);
        description = new TextView(this);
        description.setGravity(Gravity.CENTER);
        card.addView(icon);
        card.addView(title);
        card.addView(description);
        button = new Button(this);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (page < pages.size() - 1) {
                    showPage(page + 1);
                } else {
                    onFinishButtonPressed();
                }
            }
        });
        background = new FrameLayout(this);
        FrameLayout.LayoutParams cardParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        cardParams.setMargins(margin, margin, margin, margin);
        background.addView(card, cardParams);
        FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END);
        buttonParams.setMargins(margin, margin, margin, margin);
        background.addView(button, buttonParams);
        // The stub builds its screen in code: a FrameLayout holding the card and then the button,
        // so the button is the content root's second child. The library swipes between cards in a
        // ViewPager instead.
        setContentView(background);
    }

    public abstract void onFinishButtonPressed();

    public float dpToPixels(int dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /** A diagonal blue-to-teal gradient behind the cards. */
    public void setGradientBackground() {
        background.setBackground(new GradientDrawable(GradientDrawable.Orientation.TL_BR,
                new int[]{0xFF3F51B5, 0xFF009688}));
    }

    public void setOnboardPages(List<AhoyOnboarderCard> pages) {
        this.pages = new ArrayList<>(pages);
        showPage(0);
    }

    private void showPage(int index) {
        page = index;
        AhoyOnboarderCard shown = pages.get(index);
        icon.setImageResource(shown.iconResourceId);
        title.setText(shown.title);
        description.setText(shown.description);
        card.setBackgroundColor(shown.backgroundColor != 0 ? ContextCompat.getColor(this, shown.backgroundColor) : 0);
        if (shown.titleColor != 0) {
            title.setTextColor(ContextCompat.getColor(this, shown.titleColor));
        }
        if (shown.descriptionColor != 0) {
            description.setTextColor(ContextCompat.getColor(this, shown.descriptionColor));
        }
        if (shown.titleTextSize > 0) {
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, shown.titleTextSize);
        }
        if (shown.descriptionTextSize > 0) {
            description.setTextSize(TypedValue.COMPLEX_UNIT_PX, shown.descriptionTextSize);
        }
        button.setText(index == pages.size() - 1 ? "Finish" : "Next");
    }
}
