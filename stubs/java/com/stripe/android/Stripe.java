// Stand-in for stripe-android (a billing service, not rebuilt): only the members the app calls.
package com.stripe.android;

import android.content.Context;

import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

import java.util.UUID;

/** Turns card details into a token; the charge itself is refused by the server's stand-in. */
public class Stripe {

    public Stripe(Context context, String publishableKey) {
    }

    public void createToken(Card card, String publishableKey, TokenCallback callback) {
        callback.onSuccess(new Token("tok_" + UUID.randomUUID()));
    }
}
