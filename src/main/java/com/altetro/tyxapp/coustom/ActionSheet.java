/*
 * Shows a bottom-anchored dialog whose direct children each act as a tappable item that reports
 * its position to a listener. The content comes either from a layout resource, inflated here, or
 * from a ViewGroup the caller has already built. The public overloads lead into two private
 * builders that share the same window setup. Both builders store the new dialog and the listener
 * in static fields, so dismiss() and every click handler act on the most recently shown sheet.
 */
package com.altetro.tyxapp.coustom;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.altetro.tyxapp.R;

public class ActionSheet {
    /**
     * Holds only the latest sheet, because each show overwrites it, and dismiss() reaches just
     * that one.
     */
    private static Dialog dialog;
    /**
     * Every item handler reads this field when it is clicked rather than capturing a listener, so
     * clicks go to whichever listener was set most recently.
     */
    private static ActionSheet.OnItemClickListener onItemClickListener;

    public static Dialog show(Context context, int ui, ActionSheet.OnItemClickListener listener) {
        // The empty title leaves the first child's text as it was inflated.
        return show("", context, ui, listener, null);
    }

    public static Dialog show(Context context, ViewGroup v, ActionSheet.OnItemClickListener listener) {
        return show(context, v, listener, null);
    }

    /**
     * Does nothing if no sheet has been shown. After dismissing, the field still refers to the old
     * dialog.
     */
    public static void dismiss() {
        if(dialog != null) {
            dialog.dismiss();
        }

    }

    public static Dialog show(String title, Context context, int ui, ActionSheet.OnItemClickListener listener) {
        return show(title, context, ui, listener, null);
    }

    private static Dialog show(String title, Context context, int ui, ActionSheet.OnItemClickListener listener, View.OnClickListener cancelClickListener) {
        dialog = new Dialog(context, R.style.ActionSheet);
        onItemClickListener = listener;
        // The layout is inflated without a parent, so its root must be a ViewGroup or the cast
        // throws ClassCastException.
        ViewGroup view = (ViewGroup) LayoutInflater.from(context).inflate(ui, null);

        for(int i = 0; i < view.getChildCount(); ++i) {
            // Only a TextView at position 0 receives the title. It is still wired as item 0, so
            // tapping the title reports index 0.
            if (i == 0 && view.getChildAt(i) instanceof TextView && !TextUtils.isEmpty(title)) {
                ((TextView) view.getChildAt(i)).setText(title);
            }

            // The position is copied into a final local so each anonymous listener keeps its own
            // value; for example, the third child reports 2.
            final int index = i;
            view.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    onItemClickListener.item(index, v);
                }
            });
        }

        Window window = dialog.getWindow();
        // Clearing the decor padding, together with the MATCH_PARENT width, lets the content reach
        // both screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        // A full-width sheet pinned to the bottom.
        lp.gravity = Gravity.BOTTOM;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Tapping outside the sheet cancels it without calling the item listener.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        dialog.show();
        return dialog;
    }

    /**
     * The given view becomes the dialog content as it is, so it must not already have a parent, or
     * adding it throws IllegalStateException.
     */
    private static Dialog show(Context context, ViewGroup view, ActionSheet.OnItemClickListener listener, View.OnClickListener cancelClickListener) {
        dialog = new Dialog(context, R.style.ActionSheet);
        onItemClickListener = listener;

        for(int i = 0; i < view.getChildCount(); ++i) {
            final int index = i;
            view.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    onItemClickListener.item(index, v);
                }
            });
        }

        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        dialog.show();
        return dialog;
    }

    public interface OnItemClickListener {
        void item(int index, View view);
    }
}
