/*
 * Builds a waiting dialog with no title bar from dialog_custom_progress and sets the given message
 * text; the caller shows and dismisses it.
 */
package com.gartalor.yunmu.yunmu.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.gartalor.yunmu.yunmu.R;

/**
 * 带文字的等待对话框
 */
public class CustomProgressDialog extends Dialog {

    public CustomProgressDialog(Context context) {
        super(context);
    }

    public static CustomProgressDialog createDialog(Context context, String message) {
        CustomProgressDialog dialog = new CustomProgressDialog(context);
        // Window features must be requested before setContentView; Android raises an error if they
        // are requested after content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_custom_progress);
        ((TextView) dialog.findViewById(R.id.tv_progress_message)).setText(message);
        return dialog;
    }
}
