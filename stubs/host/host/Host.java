// The host's part of the start: Robolectric stands for the Android device. Host launches the manifest's
// launcher activity, runs the main looper while the network answers, follows the activities the app
// starts or finishes (with their results), prints what each screen shows and does a user's taps and typing.
package host;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import backend.BookingRoutes;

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
            shadowOf(Looper.getMainLooper()).idle();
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

    /** The open dialog of the current screen (a dialog left open on a screen below is not in the user's view). */
    public Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) if (shown.get(i).isShowing() && ownedByCurrent(shown.get(i))) return shown.get(i);
        return null;
    }

    private boolean ownedByCurrent(Dialog dialog) {
        android.content.Context context = dialog.getContext();
        while (!(context instanceof Activity) && context instanceof android.content.ContextWrapper)
            context = ((android.content.ContextWrapper) context).getBaseContext();
        return !(context instanceof Activity) || context == current();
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

    /** Turns the wheel of a NumberPicker (@id) to the shown value, as a user's swipe does (the picker tells its listener). */
    public void pick(String picker, String value) {
        android.widget.NumberPicker wheel = (android.widget.NumberPicker) find(picker);
        String[] shown = wheel.getDisplayedValues();
        int index = shown == null ? Integer.parseInt(value) : java.util.Arrays.asList(shown).indexOf(value) + wheel.getMinValue();
        try {
            java.lang.reflect.Method turn = android.widget.NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
            turn.setAccessible(true);
            turn.invoke(wheel, index, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        settle(100);
    }

    /** Swipes a ViewPager (@id) one page on: left shows the next page, right the previous one. */
    public void swipe(String pager, String direction) {
        androidx.viewpager.widget.ViewPager pages = (androidx.viewpager.widget.ViewPager) find(pager);
        pages.setCurrentItem(pages.getCurrentItem() + (direction.equals("left") ? 1 : -1), true);
        settle();
    }

    /** The backend's drivers all on other passengers' rides, or free again (the world outside the app). */
    public void driversBusy(boolean busy) {
        BookingRoutes.driversBusy(backend().state, busy);
    }

    /** The user taps the notification of a push with this flag about a booking (e.g. 28, the scheduled-ride reminder). */
    public void tapNotification(int flag, String jobId) {
        start(new Intent(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).putExtra("intent_is_from_notification", true)
                .putExtra("intent_notification_flag", flag).putExtra("job_id", jobId).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK));
        settle();
    }
}
