/*
 * Manages one static loading dialog styled with TransparentDialog and laid out from
 * dialog_loading.
 */
package com.telsanex.tiantianbiting.utils;

import android.app.Dialog;
import android.content.Context;

import com.telsanex.tiantianbiting.R;

/**
 * 加载框。同一时间只显示一个，dismiss 在没有加载框时什么也不做
 */
public class DialogUtils {
    /**
     * Shared by all callers: the screen that shows a dialog last owns it, and a dismiss from any
     * screen closes it.
     */
    private static Dialog dialog;

    public static void showLoadingDialog(Context context) {
        dismiss();
        dialog = new Dialog(context, R.style.TransparentDialog);
        dialog.setContentView(R.layout.dialog_loading);
        dialog.show();
    }

    public static void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when the dialog was already closed, so the next show starts from nothing.
        dialog = null;
    }
}
