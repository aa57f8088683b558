/*
 * Shared base for the app's fragments: it pulls in the constant interfaces, builds a Socket.IO
 * client for each fragment instance as it is created, and offers a bottom-sheet prompt with one or
 * two buttons. Subclasses register themselves as click listeners and override onClick, calling
 * super first. connectSocket connects the instance's socket on demand and returns it to the
 * caller.
 */
package com.belrolin.fragment;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.belrolin.R;
import com.belrolin.constant.ApiKeyConstant;
import com.belrolin.constant.AppConstant;
import com.belrolin.constant.HereConstants;
import com.belrolin.constant.SocketConstant;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.net.URISyntaxException;

public abstract class BaseFragment extends Fragment implements AppConstant, ApiKeyConstant, SocketConstant, HereConstants, View.OnClickListener {

    /**
     * Holds the sheet from the latest showBottomMessage call, and each call replaces it; the
     * button handlers dismiss whatever sheet this field holds when they are clicked.
     */
    private BottomSheetDialog bottomSheetDialog;
    private Socket mSocket;

    {
        // This is an instance initializer, so it runs for every fragment instance before its
        // constructor body. The socket uses only the websocket transport, reconnects
        // automatically, and with forceNew each instance gets its own connection. A malformed
        // address is rethrown unchecked, so construction fails.
        try {
            IO.Options options = new IO.Options();
            options.transports = new String[]{"websocket"};
            options.reconnection = true;
            options.forceNew = true;
            mSocket = IO.socket("https://liveapi.rides.example/",options);
        } catch (URISyntaxException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Empty default, so subclasses can pass this to setOnClickListener and still call
     * super.onClick.
     */
    @Override
    public void onClick(View v) {

    }

    public void showBottomMessage(Context context, String msg, String btnPositiveTitle, View.OnClickListener onClickOk) {
        showBottomMessage(context, msg, btnPositiveTitle, null, onClickOk, null);
    }

    /**
     * A null or empty btnNegativeTitle hides the second button. Null callbacks still let the sheet
     * be dismissed. The fragment must be attached, because getLayoutInflater inflates the layout.
     */
    public void showBottomMessage(Context context, String msg, String btnPositiveTitle, String btnNegativeTitle, View.OnClickListener onClickOk, View.OnClickListener onClickCancel) {
        View view = getLayoutInflater().inflate(R.layout.dialog_base, null, false);

        bottomSheetDialog = new BottomSheetDialog(context);

        Button btnPositive = view.findViewById(R.id.base_dialog_positive);
        Button btnNegative = view.findViewById(R.id.base_dialog_negative);
        TextView tvContent = view.findViewById(R.id.base_dialog_content);

        bottomSheetDialog.setContentView(view);
        // The sheet can't be closed by the back button or an outside touch, so its buttons are the
        // only way out.
        bottomSheetDialog.setCancelable(false);

        if (btnNegativeTitle != null && !btnNegativeTitle.isEmpty()) {
            btnNegative.setText(btnNegativeTitle);
            btnNegative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bottomSheetDialog.dismiss();
                    if (onClickCancel != null) {
                        onClickCancel.onClick(view);
                    }
                }
            });
        } else {
            btnNegative.setVisibility(View.GONE);
        }

        btnPositive.setText(btnPositiveTitle);
        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetDialog.dismiss();
                if (onClickOk != null) {
                    onClickOk.onClick(view);
                }
            }
        });

        tvContent.setText(msg);


        bottomSheetDialog.show();
    }

    /**
     * Connects only when not already connected, so repeated calls return the same socket, which
     * may still be connecting.
     */
    public Socket connectSocket(){
        if (!mSocket.connected()){
            mSocket.connect();
        }
        return mSocket;
    }

}
