// Stand-in for stripe-android (a billing service, not rebuilt): only the type the app names.
package com.stripe.android.view;

import android.content.Context;
import android.widget.LinearLayout;

public class CardInputWidget extends LinearLayout {

    public CardInputWidget(Context context) {
        super(context);
    }
}
