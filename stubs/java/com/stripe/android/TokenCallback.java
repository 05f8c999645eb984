// Stand-in for stripe-android (a billing service, not rebuilt): only the members the app calls.
package com.stripe.android;

import com.stripe.android.model.Token;

public abstract class TokenCallback {
    public abstract void onSuccess(Token token);

    public abstract void onError(Exception error);
}
