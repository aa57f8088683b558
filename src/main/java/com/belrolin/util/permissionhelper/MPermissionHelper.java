/*
 * Requests runtime permissions for a host, which must be either a support Fragment or an Activity,
 * and routes the results back. requestPermissions may show a rationale dialog before the system
 * request. The host's own result handler must forward its arguments to onRequestPermissionsResult
 * here. That method splits the results, then either reports denials, runs the host's
 * @AfterPermissionGranted method, or calls onPermissionsGranted. Any host that is not a Fragment
 * is cast to Activity, so other types throw ClassCastException.
 */
package com.belrolin.util.permissionhelper;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.belrolin.R;
import com.belrolin.util.dialog.CustomAlertDialog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission requests for an Activity or a Fragment host, answered through
 * PermissionCallbacks or the host's @AfterPermissionGranted method.
 */
public class MPermissionHelper {

    /**
     * Returns false at the first permission not granted. An empty perms array returns true.
     */
    public static boolean hasPermissions(Context context, String... perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks for the permissions; when the system says a rationale should be shown, the rationale
     * is shown first and the request follows its OK.
     */
    public static void requestPermissions(final Object host, String rationale, final int requestCode, final String... perms) {
        boolean showRationale = false;
        for (String perm : perms) {
            // OR-ing across the permissions means one permission needing a rationale is enough to
            // show the dialog for the whole request.
            showRationale |= host instanceof Fragment
                    ? ((Fragment) host).shouldShowRequestPermissionRationale(perm)
                    : ActivityCompat.shouldShowRequestPermissionRationale((Activity) host, perm);
        }
        if (!showRationale) {
            executeRequest(host, requestCode, perms);
            return;
        }
        // For a Fragment, requireContext throws if the fragment is not attached.
        Context context = host instanceof Fragment ? ((Fragment) host).requireContext() : (Activity) host;
        new CustomAlertDialog.Builder(context)
                .setMessage(rationale)
                .setPositiveButton(R.string.text_ok, new CustomAlertDialog.CustomDialogInterface.OnClickListener() {
                    @Override
                    public void onClick() {
                        // In the rationale case, the system request is sent only from this OK
                        // handler.
                        executeRequest(host, requestCode, perms);
                    }
                }).show();
    }

    /**
     * Suppresses the deprecation warning for Fragment.requestPermissions. The Fragment form
     * delivers the result to the fragment, and the Activity form to the activity.
     */
    @SuppressWarnings("deprecation")
    private static void executeRequest(Object host, int requestCode, String... perms) {
        if (host instanceof Fragment) {
            ((Fragment) host).requestPermissions(perms, requestCode);
        } else {
            ActivityCompat.requestPermissions((Activity) host, perms, requestCode);
        }
    }

    /**
     * Reports a request's result: onPermissionsDenied when any permission is refused; otherwise,
     * with runAnnotatedMethod, the host's @AfterPermissionGranted(requestCode) method if it has
     * one, else onPermissionsGranted.
     */
    public static void onRequestPermissionsResult(boolean runAnnotatedMethod, Object host, int requestCode,
                                                  String[] permissions, int[] grantResults, PermissionCallbacks callbacks) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        // Stops at the shorter array. An empty result leaves both lists empty, and then no
        // callback fires at all.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        if (!denied.isEmpty()) {
            callbacks.onPermissionsDenied(requestCode, denied);
        } else if (!granted.isEmpty() && !(runAnnotatedMethod && runAnnotatedMethod(host, requestCode))) {
            callbacks.onPermissionsGranted(requestCode, granted);
        }
    }

    private static boolean runAnnotatedMethod(Object host, int requestCode) {
        // getDeclaredMethods covers only the host's own class, not its superclasses. The first
        // method whose value equals requestCode wins, and it must take no parameters because
        // invoke passes none.
        for (Method method : host.getClass().getDeclaredMethods()) {
            AfterPermissionGranted annotation = method.getAnnotation(AfterPermissionGranted.class);
            if (annotation != null && annotation.value() == requestCode) {
                try {
                    method.setAccessible(true);
                    method.invoke(host);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    // An exception thrown inside the annotated method arrives wrapped in
                    // InvocationTargetException and is rethrown unchecked, so it propagates out of
                    // onRequestPermissionsResult.
                    throw new RuntimeException(e);
                }
                return true;
            }
        }
        return false;
    }
}
