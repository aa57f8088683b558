/*
 * Shows a titled list in an AppCompat AlertDialog and reports the tapped row back to the caller.
 * with() wraps a Context, and show() builds and displays the dialog in one call, giving the
 * listener both the row index and the string at that index.
 */
package com.belrolin.util.dialog.listdialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import java.util.List;

/**
 * A titled list to pick one item from.
 */
public class ListDialog {

    public interface OnListItemClickListener {
        void onListItemSelected(int index, String selectedItem);
    }

    private final Context mContext;

    private ListDialog(Context context) {
        mContext = context;
    }

    public static ListDialog with(Context context) {
        return new ListDialog(context);
    }

    /**
     * items must not be null. The dialog shows an array copied from items, but a click reads from
     * the list itself.
     */
    public void show(String title, final List<String> items, final OnListItemClickListener listener) {
        new AlertDialog.Builder(mContext)
                .setTitle(title)
                .setItems(items.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped row's position in the array built from items, so it
                        // also indexes items.
                        listener.onListItemSelected(which, items.get(which));
                    }
                })
                .show();
    }
}
