/*
 * Wraps an AlertDialog that is created and shown as soon as the constructor runs, then filled with
 * one of two custom layouts. getDialogType inflates dialog_custom_setup with a title, five message
 * views and a button. getDialogChcke inflates dialog_custom_chack with a title, one message view
 * and a button. The matching setters write text and click listeners into the views found by that
 * call, so the right layout must be loaded first or their fields are still null. dismiss closes
 * the inner AlertDialog, which is the dialog actually on screen.
 */
package com.gartalor.yunmu.yunmu.utils;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.gartalor.yunmu.yunmu.R;

/**
 * 自定义对话框
 */
public class CustomDialog extends Dialog {

    /** 下边的按钮 */
    private TextView mBtm;
    /** 提示框 */
    private final AlertDialog mAlertDialog;

    /**
     * Views of the setup layout, assigned only by getDialogType.
     */
    private TextView mMessage1;
    private TextView mMessage2;
    private TextView mMessage3;
    /**
     * Views of the check layout, assigned only by getDialogChcke.
     */
    private TextView mBtm_chack;
    private TextView mTitle_chack;
    private TextView mMessage_chack;

    public CustomDialog(Context context) {
        super(context);

        // 创建一个dialog
        mAlertDialog = new AlertDialog.Builder(context).create();

        // The dialog is already visible here, before either layout method runs.
        mAlertDialog.show();
    }
    public void getDialogChcke(Context context) {
        Window window = mAlertDialog.getWindow();
        View view = View.inflate(context, R.layout.dialog_custom_chack, null);
        // 左边标题
        mTitle_chack = (TextView) view.findViewById(R.id.tv_customdialog_chack_title);
        // 右边内容部分1
        mMessage_chack = (TextView) view.findViewById(R.id.tv_customdialog_message_chack);
        // 下边的按钮
        mBtm_chack = (TextView) view.findViewById(R.id.btn_customdialog_chack);
        // Replaces the content of the AlertDialog's window with the inflated layout; if both
        // layout methods are called, the last one stays on screen.
        window.setContentView(view);
    }
    public void getDialogType(Context context) {
        //获取dialog的window对象
        Window window = mAlertDialog.getWindow();
        View view = View.inflate(context, R.layout.dialog_custom_setup, null);
        // 左边标题
        mTitle = (TextView) view.findViewById(R.id.tv_customdialog_title);
        // 右边内容部分1
        mMessage = (TextView) view.findViewById(R.id.tv_customdialog_message);
        // 右边内容部分2
        mMessage1 = (TextView) view.findViewById(R.id.tv_customdialog1_message);
        // 右边内容部分3
        mMessage2 = (TextView) view.findViewById(R.id.tv_customdialog2_message);

        // 右边内容部分4
        mMessage3 = (TextView) view.findViewById(R.id.tv_customdialog3_message);
        // 下边的按钮
        mBtm = (TextView) view.findViewById(R.id.btn_customdialog);
        //设置显示的内容
        window.setContentView(view);
    }
    private TextView mMessage;
    private TextView mTitle;

    public void setBtm_chack(String btm_chack, View.OnClickListener click) {
        mBtm_chack.setText(btm_chack);
        mBtm_chack.setOnClickListener(click);
    }

    public void setMessage_chack(String message, View.OnClickListener click) {
        mMessage_chack.setText(message);
        mMessage_chack.setOnClickListener(click);
    }
    /**
     * Writes to the same view as setMessage_chack, so the later of the two calls decides what is
     * shown.
     */
    public void setMessage1_chack(String message, View.OnClickListener click) {
        mMessage_chack.setText(message);
        mMessage_chack.setOnClickListener(click);
    }

    public void setTitle_chack(String text, View.OnClickListener click) {
        mTitle_chack.setText(text);
        mTitle_chack.setOnClickListener(click);
    }

    public void setMessage1(String message, View.OnClickListener click) {
        mMessage1.setText(message);
        mMessage1.setOnClickListener(click);
    }

    public void setMessage2(String message, View.OnClickListener click) {
        mMessage2.setText(message);
        mMessage2.setOnClickListener(click);
    }
    public void setMessage3(String message, View.OnClickListener click) {
        mMessage3.setText(message);
        mMessage3.setOnClickListener(click);
    }

    public void setTitle(String text) {
        mTitle.setText(text);
    }

    public void setMessage(String text, View.OnClickListener click) {
        mMessage.setText(text);
        mMessage.setOnClickListener(click);
    }

    /**
     * Only a listener is set; the button keeps the text from the layout.
     */
    public void setBtm(View.OnClickListener click) {
        mBtm.setOnClickListener(click);
    }



    /**
     * Closes only the inner AlertDialog; the constructor never shows the Dialog this class
     * extends.
     */
    @Override
    public void dismiss() {
        if(mAlertDialog != null) {
            mAlertDialog.dismiss();
        }
    }

}
