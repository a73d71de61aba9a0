package com.garlevio.android.voicestorm.activity;

import androidx.fragment.app.Fragment;

/**
 * Base of the app's screen parts.
 */
public class BaseFragment2 extends Fragment {
}
