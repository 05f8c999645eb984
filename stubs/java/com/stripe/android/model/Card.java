// Stand-in for stripe-android (a billing service, not rebuilt): only the members the app calls.
package com.stripe.android.model;

public class Card {

    private String number, cvc, currency, name;
    private Integer expMonth, expYear;

    public Card(String number, Integer expMonth, Integer expYear, String cvc) {
        this.number = number;
        this.expMonth = expMonth;
        this.expYear = expYear;
        this.cvc = cvc;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setName(String name) {
        this.name = name;
    }
}
