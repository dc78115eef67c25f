// Stand-in for the support library's SearchView (shrunk names): a search button that opens a text field.
package android.support.v7.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.CollapsibleActionView;
import android.view.Gravity;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

/**
 * Unlike the support SearchView, this stub has no submit, close or voice button, and only
 * onActionViewCollapsed turns the field back into the button.
 */
public class SearchView extends LinearLayout implements CollapsibleActionView {
    private final ImageButton button;
    private final AutoCompleteTextView text;
    private c queryListener;
    private OnClickListener searchClickListener;

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        button = new ImageButton(context);
        button.setImageResource(android.R.drawable.ic_menu_search);
        button.setContentDescription("Search");
        button.setOnClickListener(v -> open());
        text = new AutoCompleteTextView(context);
        text.setId(com.brirelio.fontviewer.R.id.search_src_text);
        text.setSingleLine(true);
        text.setHint("Search");
        text.setVisibility(GONE);
        text.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Unlike the support SearchView, which skips text equal to the last query, this
                // stub tells the listener of every change.
                if (queryListener != null) queryListener.a(s.toString());
            }

            public void afterTextChanged(Editable s) {
            }
        });
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private void open() {
        button.setVisibility(GONE);
        text.setVisibility(VISIBLE);
        text.requestFocus();
        if (searchClickListener != null) searchClickListener.onClick(this);
    }

    public void setOnQueryTextListener(c listener) {
        queryListener = listener;
    }

    public void setOnSearchClickListener(OnClickListener listener) {
        searchClickListener = listener;
    }

    @Override
    public void onActionViewExpanded() {
        if (text.getVisibility() != VISIBLE) open();
    }

    @Override
    public void onActionViewCollapsed() {
        text.setText("");
        text.setVisibility(GONE);
        button.setVisibility(VISIBLE);
    }

    /** Query text listener. */
    public interface c {
        /** Called on each change of the query text. */
        boolean a(String newText);
    }
}
