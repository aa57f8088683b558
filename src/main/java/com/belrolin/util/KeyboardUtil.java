/*
 * Static helpers that show or hide the soft keyboard through InputMethodManager, doing nothing on
 * a null context.
 */
package com.belrolin.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class KeyboardUtil {

    private KeyboardUtil() {
        // Unused constructor
    }

    public static void showKeyboard(Context context, View view) {
        if(context == null)
            return;

        if(view != null)
            view.requestFocus();
        InputMethodManager inputMgr = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (inputMgr != null) {
            // toggleSoftInput toggles the keyboard, so calling this while the keyboard is already
            // showing can hide it.
            inputMgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    public static void hideKeyboard(Context context) {
        if(context == null)
            return;

        InputMethodManager inputMgr = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (inputMgr != null) {
            // The context must be an Activity; any other Context makes this cast throw.
            Activity activity = (Activity) context;
            // Hides the keyboard through the focused view's window token, then clears that focus;
            // nothing happens when no view has focus.
            if(activity.getCurrentFocus() != null) {
                inputMgr.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
                activity.getCurrentFocus().clearFocus();
            }
        }
    }

    public static void hideKeyboard(Context context, View view) {
        if (context == null)
            return;

        if (view != null) {
            InputMethodManager inputMgr = (InputMethodManager) ((Activity) context).getSystemService(Activity.INPUT_METHOD_SERVICE);

            if (inputMgr != null) {
                inputMgr.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } else {
            // Without a view, it falls back to the activity's currently focused view.
            KeyboardUtil.hideKeyboard(context);
        }
    }

}
