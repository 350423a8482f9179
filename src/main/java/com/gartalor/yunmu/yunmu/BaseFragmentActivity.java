/*
 * Empty FragmentActivity subclass; it adds no fields or behavior.
 */
package com.gartalor.yunmu.yunmu;

import android.support.v4.app.FragmentActivity;

public class BaseFragmentActivity extends FragmentActivity {
}
