package com.instamojo;

import android.app.Activity;

public class InstamojoActivity extends Activity {
}
