/*
 * Shows a loading dialog with a message over an undimmed screen, driven entirely by the static
 * show and close calls.
 */
package com.altetro.tyxapp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.altetro.tyxapp.R;

/**
 * A single shared loading dialog. show() reuses it while it is shown, until close() clears it.
 */
public class XDialog extends Dialog {
    public static XDialog dialog;
    TextView tvLoading;
    /**
     * onCreate reads this field, so the message must be set before a new instance is shown.
     */
    public static String msg;

    public XDialog(Context ctx) {
        super(ctx, R.style.dialog);
        this.setContentView(R.layout.dialog_loading);
    }

    /**
     * This runs during the first show(), so tvLoading stays null until the dialog is displayed.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.tvLoading = (TextView) this.findViewById(R.id.tvLoading);
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // A dim amount of zero leaves the screen behind the dialog undimmed.
        params.dimAmount = 0.0F;
        window.setAttributes(params);
        if(!TextUtils.isEmpty(msg)) {
            this.tvLoading.setText(msg);
        }

    }

    public static void show(Context ctx, boolean canel) {
        show(ctx, canel, "正在加载中...");
    }

    public static void show(Context ctx, boolean canel, String format, Object... args) {
        // The message is built with String.format; for example, ("%d%%", 50) gives "50%".
        show(ctx, canel, String.format(format, args));
    }

    public static void show(Context ctx, boolean canel, String message) {
        msg = message;
        // A dialog that was dismissed by the user is no longer showing, so a fresh one replaces
        // it.
        if(dialog == null || !dialog.isShowing()) {
            dialog = new XDialog(ctx);
            dialog.setCanceledOnTouchOutside(canel);
            dialog.show();
        } else {
            dialog.setCanceledOnTouchOutside(canel);
            // The reuse path sets the text directly, because onCreate does not run again for this
            // dialog.
            dialog.tvLoading.setText(msg);
        }

    }

    public static void close() {
        try {
            if(dialog != null) {
                dialog.dismiss();
                // Clearing the field makes the next show() build a new dialog.
                dialog = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }
}
