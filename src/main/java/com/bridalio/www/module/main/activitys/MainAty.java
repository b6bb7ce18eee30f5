/*
 * Main screen activity with the ac_main layout; MainAty_ sets that layout and builds its launch
 * intents.
 */
package com.bridalio.www.module.main.activitys;

import android.app.Activity;

import cn.elleto.wm.R;

import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.ac_main)
public class MainAty extends Activity {
}
