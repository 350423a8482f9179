/*
 * Confirm/cancel dialog whose title, message and button labels can be set before or after it is
 * shown. The setters store strings in fields. onCreate, which runs the first time the dialog is
 * shown, inflates dialog_self, copies any non-null stored strings into the views and wires both
 * buttons to the listeners. setTitle and setMessage also update the views directly once those
 * views exist. Neither button closes the dialog by itself; a listener has to dismiss it.
 */
package com.gartalor.yunmu.yunmu.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.gartalor.yunmu.yunmu.R;

/**
 * 自定义的确定/取消对话框
 */
public class SelfDialog extends Dialog {

    private TextView titleTv;
    private TextView messageTv;
    private Button yes;
    private Button no;
    private String titleStr;
    private String messageStr;
    private String yesStr;
    private String noStr;
    private onYesOnclickListener yesOnclickListener;
    private onNoOnclickListener noOnclickListener;

    public SelfDialog(Context context) {
        super(context);
    }

    /**
     * The label is applied only in onCreate, so calling this after the first show changes the
     * listener, which is read at click time, but not the label.
     */
    public void setYesOnclickListener(String text, onYesOnclickListener onYesOnclickListener) {
        yesStr = text;
        yesOnclickListener = onYesOnclickListener;
    }

    public void setNoOnclickListener(String text, onNoOnclickListener onNoOnclickListener) {
        noStr = text;
        noOnclickListener = onNoOnclickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; Android rejects feature requests once content has been
        // added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_self);
        // Only touches outside are ignored; the cancelable flag is left unchanged, so the back key
        // can still close the dialog.
        setCanceledOnTouchOutside(false);
        titleTv = (TextView) findViewById(R.id.tv_selfdialog_title);
        messageTv = (TextView) findViewById(R.id.tv_selfdialog_message);
        yes = (Button) findViewById(R.id.btn_selfdialog_yes);
        no = (Button) findViewById(R.id.btn_selfdialog_no);
        if (titleStr != null) titleTv.setText(titleStr);
        if (messageStr != null) messageTv.setText(messageStr);
        if (yesStr != null) yes.setText(yesStr);
        if (noStr != null) no.setText(noStr);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, tapping the button does nothing.
                if (yesOnclickListener != null) yesOnclickListener.onYesClick();
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noOnclickListener != null) noOnclickListener.onNoClick();
            }
        });
    }

    @Override
    public void setTitle(CharSequence title) {
        // String.valueOf turns a null title into the text "null".
        titleStr = String.valueOf(title);
        if (titleTv != null) titleTv.setText(titleStr);
    }

    public void setMessage(String message) {
        messageStr = message;
        if (messageTv != null) messageTv.setText(messageStr);
    }

    public interface onYesOnclickListener {
        void onYesClick();
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }
}
