// Stand-in for stripe-android (a billing service, not rebuilt): only the members the app calls.
package com.stripe.android.model;

public class Token {

    private final String id;

    public Token(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
