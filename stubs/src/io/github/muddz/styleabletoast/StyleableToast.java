/*
 * Small replacement for the StyleableToast library (not served on Maven Central): a short toast whose
 * text colour and background come from a style resource (android:textColor, android:colorBackground).
 * It serves the two argument orders the app calls.
 */
package io.github.muddz.styleabletoast;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.TextView;
import android.widget.Toast;

public class StyleableToast {
    private final Toast toast;

    private StyleableToast(Toast toast) {
        this.toast = toast;
    }

    public static StyleableToast makeText(Context context, String text, int style) {
        // obtainStyledAttributes wants the attributes in ascending id order
        TypedArray a = context.obtainStyledAttributes(style,
                new int[] {android.R.attr.colorBackground, android.R.attr.textColor});
        TextView view = new TextView(context);
        view.setText(text);
        view.setBackgroundColor(a.getColor(0, Color.DKGRAY));
        view.setTextColor(a.getColor(1, Color.WHITE));
        a.recycle();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());
        view.setPadding(padding, padding / 2, padding, padding / 2);
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        return new StyleableToast(toast);
    }

    public static StyleableToast makeText(Context context, int style, String text) {
        return makeText(context, text, style);
    }

    public void show() {
        toast.show();
    }
}
