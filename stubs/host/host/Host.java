// The host's part of the start: Robolectric stands for the Android device. Host launches the manifest's
// launcher activity, runs the main looper while the network answers, follows the activities the app
// starts or finishes (with their results), prints what each screen shows and does a user's taps and typing.
package host;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.FirebaseMessagingService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URL;
import java.time.Duration;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.BackendServer;
import backend.Driver;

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
            } catch (IOException e) {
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
                        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) return stack.get(i).newIntent(intent).get();
                        stack.remove(i).pause().stop().destroy(); // a standard activity is finished and started anew
                        break;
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
        for (long ran = System.currentTimeMillis() - 20, now; (now = System.currentTimeMillis()) < end; ran = now) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(1, now - ran))); // the device clock runs as time passes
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

    // The device's dialer and SMS app, which the app hands a call or a message to (their screens are outside the app).
    {
        for (String[] outsideApp : new String[][]{{Intent.ACTION_DIAL, "tel"}, {Intent.ACTION_VIEW, "sms"}}) {
            ComponentName component = new ComponentName("device." + outsideApp[1], "device." + outsideApp[1] + ".App");
            IntentFilter filter = new IntentFilter(outsideApp[0]);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            filter.addDataScheme(outsideApp[1]);
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
        }
    }

    /** The push service: hands the app's messaging service a message with the data fields flag, message and pushData. */
    public void push(String flag, String message, String pushData) {
        Intent intent = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).setPackage(app.getPackageName());
        intent.putExtra("flag", flag);
        intent.putExtra("message", message);
        if (pushData != null) intent.putExtra("pushData", pushData);
        try {
            Class<? extends Service> service = Class.forName(app.getPackageManager().resolveService(intent, 0).serviceInfo.name).asSubclass(Service.class);
            Robolectric.buildService(service, intent).create().startCommand(0, 1).destroy();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        settle();
    }

    /** The user taps the latest notification: the system starts its content intent and clears it. */
    public void openNotification() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        if (shown.isEmpty()) throw new IllegalArgumentException("no notification");
        Intent intent = shadowOf(shown.get(shown.size() - 1).contentIntent).getSavedIntent();
        manager.cancelAll();
        start(intent);
        settle();
    }

    /** The web view's engine: the text and links of the page shown, or with a link's text, a tap on that link. */
    public String web(String link) {
        WebView view = webView(current().getWindow().getDecorView());
        if (view == null) throw new IllegalArgumentException("no web page is shown");
        String url = shadowOf(view).getLastLoadedUrl();
        String html;
        try (InputStream in = new URL(url).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "(the page " + url + " does not load here: " + e + ")\n";
        }
        StringBuilder page = new StringBuilder("(web page " + url + ")\n").append(html.replaceAll("<a [^>]*>.*?</a>|<[^>]*>", " ").replaceAll("\\s+", " ").trim()).append("\n");
        Matcher links = Pattern.compile("<a [^>]*href=\"([^\"]*)\"[^>]*>(.*?)</a>").matcher(html);
        while (links.find()) {
            if (link == null) {
                page.append("[link] ").append(links.group(2)).append("\n");
            } else if (link.equals(links.group(2))) {
                String target = URI.create(url).resolve(links.group(1)).toString();
                if (!shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, linkTap(target))) view.loadUrl(target);
                settle();
                return "";
            }
        }
        if (link != null) throw new IllegalArgumentException("the page has no link \"" + link + "\"");
        return page.toString();
    }

    private static WebView webView(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static WebResourceRequest linkTap(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    /** The driver's side plays one step of the current ride (see backend.Driver). */
    public String driver() {
        String said = Driver.step(backend.state, backend.hub);
        settle(1500);
        return said;
    }

    /** The user scrolls a list (@id) to its end. */
    public void scroll(String what) {
        RecyclerView list = (RecyclerView) find(what);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        settle();
    }

    /** The user pulls a view (@id) down from its top, as to refresh it. */
    public void pull(String what) {
        View view = find(what);
        long start = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x, 0, 0));
        for (int y = 20; y <= 800; y += 20) {
            view.dispatchTouchEvent(MotionEvent.obtain(start, start + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(start, start + 820, MotionEvent.ACTION_UP, x, 800, 0));
        endAnimations(view);
        settle();
    }

    /** The screen draws the view animations that the gesture started through to their end (the host draws no frames). */
    private static void endAnimations(View view) {
        if (view.getAnimation() != null) {
            view.getAnimation().getTransformation(AnimationUtils.currentAnimationTimeMillis() + 60000, new Transformation());
            try {
                Method ended = View.class.getDeclaredMethod("onAnimationEnd");
                ended.setAccessible(true);
                ended.invoke(view);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) endAnimations(((ViewGroup) view).getChildAt(i));
        }
    }
}
