// Stand-in for com.noober.background.drawable.DrawableCreator (noober BackgroundLibrary).
package com.noober.background.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/** Builds a rounded background: a fill (per pressed/selected state if given) and a stroke. */
public class DrawableCreator {
    private DrawableCreator() {
    }

    public static class Builder {
        private float cornersRadius;
        private Integer solidColor;
        private Integer pressedSolidColor;
        private Integer unPressedSolidColor;
        private Integer selectedSolidColor;
        private Integer unSelectedSolidColor;
        private float strokeWidth;
        private Integer strokeColor;

        public Builder setCornersRadius(float cornersRadius) {
            this.cornersRadius = cornersRadius;
            return this;
        }

        public Builder setSolidColor(int solidColor) {
            this.solidColor = solidColor;
            return this;
        }

        public Builder setPressedSolidColor(int pressedSolidColor, int unPressedSolidColor) {
            this.pressedSolidColor = pressedSolidColor;
            this.unPressedSolidColor = unPressedSolidColor;
            return this;
        }

        public Builder setSelectedSolidColor(int selectedSolidColor, int unSelectedSolidColor) {
            this.selectedSolidColor = selectedSolidColor;
            this.unSelectedSolidColor = unSelectedSolidColor;
            return this;
        }

        public Builder setStrokeWidth(float strokeWidth) {
            this.strokeWidth = strokeWidth;
            return this;
        }

        public Builder setStrokeColor(int strokeColor) {
            this.strokeColor = strokeColor;
            return this;
        }

        private GradientDrawable shape(Integer color) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setCornerRadius(cornersRadius);
            if (color != null) drawable.setColor(color);
            if (strokeWidth > 0 && strokeColor != null) drawable.setStroke((int) strokeWidth, strokeColor);
            return drawable;
        }

        public Drawable build() {
            if (pressedSolidColor == null && selectedSolidColor == null) return shape(solidColor);
            StateListDrawable states = new StateListDrawable();
            if (pressedSolidColor != null) states.addState(new int[]{android.R.attr.state_pressed}, shape(pressedSolidColor));
            if (selectedSolidColor != null) states.addState(new int[]{android.R.attr.state_selected}, shape(selectedSolidColor));
            Integer normal = unPressedSolidColor != null ? unPressedSolidColor
                    : unSelectedSolidColor != null ? unSelectedSolidColor : solidColor;
            states.addState(new int[]{}, shape(normal));
            return states;
        }
    }
}
