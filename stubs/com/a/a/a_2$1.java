// Stand-in for the contextual action bar library's close-button listener (shrunk name a_2$1): finishes the bar.
package com.a.a;

import android.view.View;

public final class a_2$1 implements View.OnClickListener {
    private final a_2 a;

    public a_2$1(a_2 cab) {
        a = cab;
    }

    @Override
    public void onClick(View view) {
        a.a();
    }
}
