package com.payUMoney;

import android.app.Activity;

public class PayuMoneyMainActivity extends Activity {
}
