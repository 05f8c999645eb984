package com.payu;

import android.app.Activity;

public class PayuMainActivity extends Activity {
}
