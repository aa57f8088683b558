// The host's part of the start: Robolectric stands for the Android device. Host launches the manifest's
// launcher activity, runs the main looper while the network answers, follows the activities the app
// starts or finishes (with their results), prints what each screen shows and does a user's taps and typing.
package host;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

public class Host {
    private static BackendServer backend;
    public final Application app = RuntimeEnvironment.getApplication();
    public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<String> outside = new ArrayList<>();
    private String lastScreen = "";
    /** Print each screen before the app leaves it (the start does; tests don't). */
    public boolean printing;
    private int toastsSeen;
    private Intent lastOutside;
    /** When the device's clock (SystemClock) read 0: it runs with the real time while the host settles. */
    private final long booted = System.currentTimeMillis() - SystemClock.uptimeMillis();

    /** Starts the backend stand-in once and points the app's addresses at it (the setting belrolin.server). */
    public static BackendServer backend() {
        if (backend == null) {
            System.setProperty("java.vm.name", "Dalvik"); // the device's VM: Retrofit answers on the main thread
            try {
                backend = BackendServer.start(0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("belrolin.server", "127.0.0.1:" + backend.port());
        }
        return backend;
    }

    public Activity launch() {
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    public Activity start(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                while (!stack.isEmpty()) stack.remove(stack.size() - 1).pause().stop().destroy();
            } else if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
                for (int i = stack.size() - 1; i >= 0; i--) {
                    if (stack.get(i).get().getClass() == cls) {
                        while (stack.size() > i + 1) stack.remove(stack.size() - 1).pause().stop().destroy();
                        return stack.get(i).newIntent(intent).get();
                    }
                }
            }
            if (!stack.isEmpty()) top().pause();
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            if (!stack.isEmpty()) top().stop();
            stack.add(controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public ActivityController<? extends Activity> top() {
        return stack.get(stack.size() - 1);
    }

    public Activity current() {
        return stack.isEmpty() ? null : top().get();
    }

    /** Runs the main looper for at least ms, and on while the app still starts, finishes or shows something. */
    public void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(0, System.currentTimeMillis() - booted - SystemClock.uptimeMillis())));
            if (follow()) end = Math.max(end, System.currentTimeMillis() + 300);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    public void settle() {
        settle(600);
    }

    /** Waits up to ms for a screen of the given class. */
    public <T extends Activity> T await(Class<T> cls, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end && !cls.isInstance(current())) settle(100);
        return cls.isInstance(current()) ? cls.cast(current()) : null;
    }

    private boolean follow() {
        boolean changed = false;
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (printing) print();
            if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                start(next);
            } else {
                outside.add(next.getAction() + " " + next.getDataString());
                lastOutside = next;
            }
            changed = true;
        }
        while (!stack.isEmpty() && top().get().isFinishing()) {
            if (printing) print();
            ActivityController<? extends Activity> done = stack.remove(stack.size() - 1);
            done.pause().stop().destroy();
            if (!stack.isEmpty()) {
                Activity caller = top().get();
                try {
                    shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done.get()).getResultCode(), shadowOf(done.get()).getResultIntent());
                } catch (RuntimeException notForResult) {
                    // started without a result
                }
                top().restart().resume();
            }
            changed = true;
        }
        return changed;
    }

    /** The activities outside the app that it asked for (store page, dialer, browser...). */
    public List<String> outside() {
        return outside;
    }

    public Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) if (shown.get(i).isShowing()) return shown.get(i);
        return null;
    }

    private View root() {
        Dialog dialog = dialog();
        return dialog != null ? dialog.getWindow().getDecorView() : current().getWindow().getDecorView();
    }

    /** The texts a user sees: the open dialog's, else the screen's. */
    public String screen() {
        StringBuilder out = new StringBuilder();
        texts(root(), out);
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (!view.isShown()) return;
        if (view instanceof EditText) {
            EditText field = (EditText) view;
            out.append("[").append(name(view)).append(": ").append(field.getText().length() > 0 ? field.getText() : field.getHint()).append("]\n");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append("\n");
        } else if (view instanceof WebView) {
            out.append("(web page) ").append(shadowOf((WebView) view).getLastLoadedUrl()).append("\n");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    private static String name(View view) {
        return view.getId() == View.NO_ID ? "?" : view.getResources().getResourceEntryName(view.getId());
    }

    /** Prints the screen (and its dialog and new toasts) when it changed since the last print. */
    public void print() {
        if (current() == null) {
            System.out.println("== (the app has no screen) ==");
            return;
        }
        StringBuilder out = new StringBuilder("== " + current().getClass().getSimpleName() + (dialog() != null ? " (dialog)" : "") + " ==\n" + screen());
        List<Toast> toasts = shadowOf(app).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) out.append("(toast) ").append(ShadowToast.getTextOfLatestToast()).append("\n");
        for (String target : outside) out.append("(opens outside the app) ").append(target).append("\n");
        outside.clear();
        if (!out.toString().equals(lastScreen)) System.out.print(out);
        lastScreen = out.toString();
    }

    /** The visible view whose text (or @id) is the given one: in the dialog if one is open, else on the screen. */
    public View find(String what) {
        View found = find(root(), what);
        if (found == null) throw new IllegalArgumentException("nothing shows \"" + what + "\"");
        return found;
    }

    private static View find(View view, String what) {
        if (!view.isShown()) return null;
        if (what.startsWith("@") ? view.getId() != View.NO_ID && what.equals("@" + name(view))
                : view instanceof TextView && what.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), what);
                if (found != null) return found;
            }
        }
        return null;
    }

    public void tap(String what) {
        View view = find(what);
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        settle();
    }

    public void type(String field, String text) {
        ((EditText) find(field)).setText(text);
        settle(100);
    }

    public void back() {
        Dialog dialog = dialog();
        if (dialog != null) dialog.onBackPressed();
        else current().onBackPressed();
        settle();
    }

    /** Taps the link (a clickable span) that shows this text within a longer text. */
    public void tapLink(String text) {
        if (!tapLink(root(), text)) throw new IllegalArgumentException("no link shows \"" + text + "\"");
        settle();
    }

    private static boolean tapLink(View view, String text) {
        if (!view.isShown()) return false;
        if (view instanceof TextView && ((TextView) view).getText() instanceof Spanned) {
            Spanned shown = (Spanned) ((TextView) view).getText();
            for (ClickableSpan link : shown.getSpans(0, shown.length(), ClickableSpan.class)) {
                if (text.equals(shown.subSequence(shown.getSpanStart(link), shown.getSpanEnd(link)).toString().trim())) {
                    link.onClick(view);
                    return true;
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (tapLink(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** Stands for Google's account chooser: the user picks this account (email null: one without an e-mail). */
    public void google(String email, String displayName) {
        Intent account = new Intent()
                .putExtra(GoogleSignInAccount.EXTRA_ID, String.valueOf(Math.abs((long) (email + displayName).hashCode())))
                .putExtra(GoogleSignInAccount.EXTRA_EMAIL, email)
                .putExtra(GoogleSignInAccount.EXTRA_DISPLAY_NAME, displayName);
        shadowOf(current()).receiveResult(new Intent(GoogleSignInAccount.ACTION_SIGN_IN), Activity.RESULT_OK, account);
        settle();
    }

    /** The user closes the app and opens it again from the launcher. */
    public Activity restart() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        for (Dialog shown : ShadowDialog.getShownDialogs()) shown.dismiss();
        Activity activity = start(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK));
        settle(3000);
        return activity;
    }

    /** Stands for the store: a new version of the app comes out, "forced" or "optional" for this one ("none" withdraws it). */
    public static void release(String kind) {
        backend().state.forceUpdate = kind.equals("forced") ? 1 : 0;
        backend().state.manualUpdate = kind.equals("optional") ? 1 : 0;
    }

    /** The user comes back from the outside activity the app last opened (the store page...), which gives no result. */
    public void comeBack() {
        shadowOf(current()).receiveResult(lastOutside, Activity.RESULT_CANCELED, null);
        settle();
    }
}
