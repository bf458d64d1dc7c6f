package com.alvatro.ads;

import android.view.View;

final class MraidView$1 implements View.OnClickListener {
	final MraidView this$0;

    MraidView$1(MraidView mraidview) {
        this$0 = mraidview;
    }

    @Override
    public final void onClick(View view) {
        this$0.handleClick();
    }
}
