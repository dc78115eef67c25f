// Stand-in for the support library's AlertDialog (shrunk names), over the framework AlertDialog.
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class AlertDialog extends android.app.AlertDialog {
    protected AlertDialog(Context context) {
        super(context);
    }

    /** What the builder collected. */
    public static class Params {
        /** Neutral button text and listener. */
        public CharSequence o;
        public DialogInterface.OnClickListener q;
        /** Told when the dialog is dismissed. */
        public DialogInterface.OnDismissListener s;
        CharSequence title;
        CharSequence message;
        View view;
        CharSequence positive;
        DialogInterface.OnClickListener onPositive;
        CharSequence negative;
        DialogInterface.OnClickListener onNegative;
        int itemsId;
        int checkedItem;
        DialogInterface.OnClickListener onItem;
    }

    public static class Builder {
        public final Params a = new Params();
        final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /** Title. */
        public Builder a(CharSequence title) {
            a.title = title;
            return this;
        }

        /** Message. */
        public Builder b(CharSequence message) {
            a.message = message;
            return this;
        }

        /** Custom content view. */
        public Builder a(View view) {
            a.view = view;
            return this;
        }

        /** Positive button. */
        public Builder a(CharSequence text, DialogInterface.OnClickListener listener) {
            a.positive = text;
            a.onPositive = listener;
            return this;
        }

        /** Negative button. */
        public Builder b(CharSequence text, DialogInterface.OnClickListener listener) {
            a.negative = text;
            a.onNegative = listener;
            return this;
        }

        /** A single-choice list of the array's strings; a click gives the listener its index. */
        public Builder setSingleChoiceItems(int itemsId, int checkedItem, DialogInterface.OnClickListener listener) {
            a.itemsId = itemsId;
            a.checkedItem = checkedItem;
            a.onItem = listener;
            return this;
        }

        /** Creates the dialog. */
        public AlertDialog a() {
            return build(new AlertDialog(context));
        }

        final <T extends AlertDialog> T build(T dialog) {
            Params p = a;
            if (p.title != null) {
                dialog.setTitle(p.title);
            }
            if (p.message != null) {
                dialog.setMessage(p.message);
            }
            if (p.itemsId != 0) {
                ListView list = new ListView(context);
                list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice,
                        context.getResources().getTextArray(p.itemsId)));
                list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                if (p.checkedItem >= 0) {
                    list.setItemChecked(p.checkedItem, true);
                }
                list.setOnItemClickListener((parent, view, position, id) -> {
                    if (p.onItem != null) {
                        p.onItem.onClick(dialog, position);
                    }
                });
                dialog.setView(list);
            } else if (p.view != null) {
                dialog.setView(p.view);
            }
            if (p.positive != null) {
                dialog.setButton(BUTTON_POSITIVE, p.positive, p.onPositive);
            }
            if (p.negative != null) {
                dialog.setButton(BUTTON_NEGATIVE, p.negative, p.onNegative);
            }
            if (p.o != null) {
                dialog.setButton(BUTTON_NEUTRAL, p.o, p.q);
            }
            if (p.s != null) {
                dialog.setOnDismissListener(p.s);
            }
            return dialog;
        }
    }
}
