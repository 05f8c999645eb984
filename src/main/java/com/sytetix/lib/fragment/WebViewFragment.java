package com.sytetix.lib.fragment;

import android.support.v4.app.Fragment;

public class WebViewFragment extends Fragment {
}
