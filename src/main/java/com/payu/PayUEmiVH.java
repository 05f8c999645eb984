/*
 * Holds the text view for one EMI list row, looked up once from that row's view.
 */
package com.payu;

import android.view.View;
import android.widget.TextView;

import sylarix.thecavalier.R;

class PayUEmiVH {
    TextView emiNameTextView;

    PayUEmiVH(View itemView) {
        emiNameTextView = (TextView) itemView.findViewById(R.id.text_view_emi_list);
    }
}
