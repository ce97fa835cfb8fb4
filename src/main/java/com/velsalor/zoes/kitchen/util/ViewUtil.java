package com.velsalor.zoes.kitchen.util;

import android.graphics.Paint;
import android.util.TypedValue;
import android.widget.TextView;

public class ViewUtil {

    private ViewUtil()
    {

    }

    /**
     * Shrinks text toward one line of the view's current width, between the min and max pixel
     * sizes. Before layout the width is 0, so it returns without changing anything.
     */
    public static void resizeText(TextView textView, int maxFontSizePixel, int minFontSizePixel)
    {
        Paint paint = textView.getPaint();
        int textViewWidth = textView.getWidth();

        if (textViewWidth == 0)
            return;

        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, maxFontSizePixel); //setting maximum font size for adjust the text, if needed
        float textWidth = paint.measureText(textView.getText().toString());

        // Example: a 300px view and 400px of text at max 40px give a ratio of 0.75 and a size of
        // 30px. Empty text gives Infinity, so the size stays at max.
        float ratio = textViewWidth / textWidth;

        if (ratio <= 1f) //resize only needed if the text is wider than the view
        {
            float newSize = maxFontSizePixel * ratio;

            if (newSize < minFontSizePixel)
                newSize = minFontSizePixel; //can't go smaller than minimal font size

            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, newSize);
        }
    }

}
