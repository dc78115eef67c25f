// Stand-in for the support library's TextInputLayout: a vertical layout with an error line under the field.
package android.support.design.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TextInputLayout extends LinearLayout {
    private TextView error;

    public TextInputLayout(Context context) {
        this(context, null);
    }

    public TextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Shows the message under the field; null or empty hides it. */
    public void setError(CharSequence message) {
        if (error == null) {
            error = new TextView(getContext());
            error.setTextColor(0xFFD32F2F);
            addView(error);
        }
        error.setText(message);
        error.setVisibility(TextUtils.isEmpty(message) ? GONE : VISIBLE);
    }

    /** False clears and hides the error. */
    public void setErrorEnabled(boolean enabled) {
        if (!enabled && error != null) {
            error.setText(null);
            error.setVisibility(GONE);
        }
    }
}
