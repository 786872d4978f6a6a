/*
 * Draws a square image view that shows, in order of preference, a bitmap from a file path, a
 * drawable resource looked up from the icon name, or a circle or rectangle with a centred
 * abbreviation. Setters that change appearance store the value and then call initialize, which
 * rebuilds the background, text and border paints from the current fields. draw uses those paints
 * on every pass. The icon path and icon name setters don't rebuild paints, because draw reads
 * those fields directly. Width and height are kept equal by setWidthVar and by every constructor.
 */
package com.selvatec.views;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.selvatec.R;
import com.selvatec.pojo.ShapeObject;

import java.io.File;

public class ShapeView extends AppCompatImageView {
    private String abbreviation;
    private Paint borderPaint;
    private Paint textPaint;
    private boolean filled = false;
    private boolean existing = true;
    private int shape;
    public static final int STROKE_WIDTH = 2;
    private int width = 60;
    private int height = 60;
    /**
     * Used as the background paint's alpha in the 0 to 255 range, so the default 0xFF is fully
     * opaque.
     */
    private int tranparent = 0xFF;
    private Paint background;
    private String iconName = "";

    public int getWidthVar() {
        return width;
    }

    /**
     * Sets both sides so the view stays square, then rebuilds the paints because the text size is
     * derived from the width.
     */
    public void setWidthVar(int w) {
        width = w;
        height = w;
        initialize();
    }

    private String iconPath = "";

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String path) {
        this.iconPath = path;
    }

    public String getAbbreviation() {
        return abbreviation;
    }

    public void setAbbreviation(String abbreviation) {
        this.abbreviation = abbreviation;
        initialize();
    }

    public int getShape() {
        return shape;
    }

    public void setShape(int shape) {
        this.shape = shape;
        initialize();
    }

    public boolean isFilled() {
        return this.filled;
    }

    public void setFilled(boolean isFilled) {
        this.filled = isFilled;
        initialize();
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public boolean isExisting() {
        return this.existing;
    }

    public void setExisting(boolean isExisting) {
        this.existing = isExisting;
        initialize();
    }

    /**
     * The value only reaches the paint through initialize, since the paints are rebuilt from the
     * fields. A value of 0 makes both the background fill and any drawn bitmap invisible.
     */
    public void setTransparent(int value) {
        this.tranparent = value;
        initialize();
    }

    /**
     * Shape is not taken from shapeObject, so it keeps the field default of 0 and draws a circle
     * unless setShape is called.
     */
    public ShapeView(Context context, ShapeObject shapeObject) {
        super(context);
        // Both sides start at the shape_object_side dimension; setWidthVar changes them.
        width = height = (int) getResources().getDimension(R.dimen.shape_object_side);
        this.abbreviation = shapeObject.getAbbreviation();
        this.filled = shapeObject.isFilled();
        initialize();
    }

    public ShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttribs(context, attrs);
    }

    public ShapeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttribs(context, attrs);
    }

    private void initialize() {
        int strokeColorNonExisting = getResources().getColor(R.color.palette_blue);
        int strokeColorExisting = getResources().getColor(R.color.palette_red);
        int backgroundColor = getResources().getColor(R.color.palette_background);

        background = new Paint();
        background.setAntiAlias(true);
        background.setColor(backgroundColor);
        background.setStyle(Paint.Style.FILL_AND_STROKE);
        background.setAlpha(tranparent);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        // Integer division: a width of 60 gives 20, and 64 gives 21.
        textPaint.setTextSize(width / 3);
        textPaint.setFakeBoldText(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // When filled, the shape's body has the border colour, so the text takes the background
        // colour to stay readable. Otherwise the text matches the border: red when existing, blue
        // when not.
        textPaint.setColor(filled ? backgroundColor : (existing ? strokeColorExisting : strokeColorNonExisting));

        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(filled ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);
        borderPaint.setColor(existing ? strokeColorExisting : strokeColorNonExisting);
        borderPaint.setStrokeWidth(STROKE_WIDTH);
    }

    private void initAttribs(Context context, AttributeSet attrs) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.ShapeView);
        // attribute indices: 0 = abbreviation, 1 = existing, 2 = filled, 3 = shape
        abbreviation = attributes.getString(0) != null ? attributes.getString(0) : "";
        filled = attributes.getBoolean(2, false);
        // A view inflated from XML defaults to shape 1, a rectangle, while the ShapeObject
        // constructor defaults to 0.
        shape = attributes.getInteger(3, 1);
        existing = attributes.getBoolean(1, true);
        width = height = (int) getResources().getDimension(R.dimen.shape_object_side);
        attributes.recycle();
        initialize();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Resources resources = getResources();
        // An icon name of "Red Box" becomes "red_box_existing". getIdentifier returns 0 when no
        // drawable has that name.
        String icon = getIconName().toLowerCase().replace(" ", "_") + "_existing";
        int drawableId = resources.getIdentifier(icon, "drawable", getContext().getPackageName());
        String filePath = getIconPath();
        // A readable file wins over the drawable. Both bitmaps are scaled into the same rectangle,
        // inset by STROKE_WIDTH at the sides and by 1 at the top and bottom.
        if (filePath != null && new File(filePath).isFile() && !filePath.equals("")) {
            canvas.drawBitmap(BitmapFactory.decodeFile(filePath), null, new RectF(STROKE_WIDTH, 1, width - STROKE_WIDTH, height - 1), background);
        } else if (drawableId != 0) {
            canvas.drawBitmap(BitmapFactory.decodeResource(resources, drawableId), null, new RectF(STROKE_WIDTH, 1, width - STROKE_WIDTH, height - 1), background);
        } else {
            // shape 0 is a circle, shape 1 a rectangle
            switch (shape) {
                case 0:
                    // The fill is drawn before the border so the outline stays visible. A width of
                    // 60 gives a radius of 28, which keeps the stroke inside the view.
                    canvas.drawCircle(width / 2, height / 2, width / 2 - STROKE_WIDTH, background);
                    canvas.drawCircle(width / 2, height / 2, width / 2 - STROKE_WIDTH, borderPaint);
                    break;
                case 1:
                    canvas.drawRect(STROKE_WIDTH, 1, width - STROKE_WIDTH, height - 1, background);
                    canvas.drawRect(STROKE_WIDTH, 1, width - STROKE_WIDTH, height - 1, borderPaint);
                    break;
            }
            // Shape values other than 0 and 1 draw no outline, but the abbreviation is still
            // drawn.
            if (abbreviation.isEmpty())
                return;
            // ascent is negative, so subtracting half of it lowers the baseline. With an ascent of
            // -15 and a height of 60, the baseline is 37.5.
            float textHeight = textPaint.ascent();
            canvas.drawText(abbreviation, width / 2, height / 2 - textHeight / 2, textPaint);
        }
    }

}
