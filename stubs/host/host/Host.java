// The host's part of the start: Robolectric stands for the Android device. Host launches the manifest's
// launcher activity, runs the main looper while the network answers, follows the activities the app
// starts or finishes (with their results), prints what each screen shows and does a user's taps and typing.
package host;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import com.belrolin.database.CommonData;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.Account;
import backend.BackendServer;
import backend.BookingRoutes;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.webkit.WebResourceRequest;
import com.google.firebase.messaging.FirebaseMessagingService;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import backend.Driver;

import static org.robolectric.Shadows.shadowOf;

public class Host {
    private static BackendServer backend;
    public final Application app = RuntimeEnvironment.getApplication();
    public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<String> outside = new ArrayList<>();
    private Intent lastOutside;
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
                        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) return stack.get(i).newIntent(intent).get();
                        stack.remove(i).pause().stop().destroy(); // a standard activity is finished and started anew
                        break;
                    }
                }
            }
            if (!stack.isEmpty() && !background) top().pause();
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            if (!stack.isEmpty() && !background) top().stop();
            background = false;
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
        long last = System.currentTimeMillis();
        while (System.currentTimeMillis() < end) {
            long now = System.currentTimeMillis();
            frame(Math.max(20, now - last)); // the device's clock (SystemClock) runs with the real time while the host settles
            last = now;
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
                if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) permissionRequest = next;
            }
            changed = true;
        }
        changed |= runServices();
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
            out.append("[").append(name(view)).append(": ").append(field.getText().length() > 0 ? field.getText() : field.getHint())
                    .append(field.getError() != null ? " (error: " + field.getError() + ")" : "").append("]\n");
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
        StringBuilder out = new StringBuilder("== " + current().getClass().getSimpleName() + (dialog() != null ? " (dialog)" : "")
                + (background ? " (in the background)" : "") + " ==\n" + screen());
        List<Toast> toasts = shadowOf(app).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) out.append("(toast) ").append(ShadowToast.getTextOfLatestToast()).append("\n");
        for (String target : outside) out.append("(opens outside the app) ").append(target).append("\n");
        outside.clear();
        if (!out.toString().equals(lastScreen)) System.out.print(out);
        lastScreen = out.toString();
    }

    /** The visible view whose text (or @id) is the given one: in the dialog if one is open, else on the screen. */
    public View find(String what) {
        View found = find(root(), view -> what.startsWith("@") ? view.getId() != View.NO_ID && what.equals("@" + name(view))
                : view instanceof TextView && what.contentEquals(((TextView) view).getText()));
        if (found == null) throw new IllegalArgumentException("nothing shows \"" + what + "\"");
        return found;
    }

    /** The first shown view that matches. */
    private static View find(View view, Predicate<View> match) {
        if (!view.isShown()) return null;
        if (match.test(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), match);
                if (found != null) return found;
            }
        }
        return null;
    }

    public void tap(String what) {
        View view = find(what);
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        if (view.isFocusableInTouchMode()) view.requestFocus(); // a touch focuses a field
        view.performClick();
        settle();
    }

    public void type(String field, String text) {
        find(field).requestFocus();
        ((EditText) find(field)).setText(text);
        settle(100);
    }

    public void back() {
        Dialog dialog = dialog();
        if (dialog != null) dialog.onBackPressed();
        else current().onBackPressed();
        settle();
    }

    /** Closes every screen and starts the app again from its launcher, keeping what it stored, as reopening it does. */
    public void restart() {
        while (!stack.isEmpty()) stack.remove(stack.size() - 1).pause().stop().destroy();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) if (dialog.isShowing()) dialog.dismiss();
        launch();
        settle();
    }

    /**
     * The device's part of the location: the user allows the location permission (answering the app's pending
     * request, if any) and the GPS reports a fix at lat, lng.
     */
    public void location(double lat, double lng) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        answerPermissions(true);
    }

    /** The user answers the system's permission dialog, if the app opened one: allow or deny. */
    public void answerPermissions(boolean allow) {
        Intent request = permissionRequest;
        permissionRequest = null;
        if (request != null && current() != null) {
            String[] names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
            int[] results = new int[names.length];
            java.util.Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
            if (allow) shadowOf(app).grantPermissions(names);
            shadowOf(current()).receiveResult(request, Activity.RESULT_OK, new Intent()
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        }
        settle();
    }

    /** The app is in the background: its top screen is stopped (the home key), until the user brings it back. */
    private boolean background;

    /** The home key: the app's top screen is paused and stopped, the app goes on in the background. */
    public void home() {
        if (!background && current() != null) top().pause().stop();
        background = true;
        settle();
    }

    /** The user brings the app back from the background (its top screen restarts and resumes). */
    public void bringBack() {
        if (background && current() != null) top().restart().resume();
        background = false;
        settle();
    }

    /** The backend ends the signed-in account's sessions, as a server does when a session runs out. */
    public void expire() {
        Account account = backend().state.byToken(CommonData.getAccessToken());
        if (account == null) throw new IllegalStateException("no account is signed in");
        backend().state.endSessions(account);
    }

    /** The system's permission dialog the app opened and the user has not answered yet. */
    private Intent permissionRequest;

    /** Runs the services the app started; an IntentService handles its intent and stops, as on the device. */
    private boolean runServices() {
        boolean ran = false;
        for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ran = true) {
            try {
                Robolectric.buildIntentService(Class.forName(service.getComponent().getClassName()).asSubclass(IntentService.class), service)
                        .create().handleIntent().destroy();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return ran;
    }

    /** One frame of the device: its clock moves on 20 ms and running animations (drawer, scrollers) take a step, as drawing does. */
    private void frame(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        if (current() != null) computeScroll(current().getWindow().getDecorView());
    }

    private static void computeScroll(View view) {
        view.computeScroll();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) computeScroll(((ViewGroup) view).getChildAt(i));
        }
    }

    /** The system's image picker: answers the app's pending pick with the file at path, as the picked image's uri. */
    public void pick(String path) {
        File file = new File(path).getAbsoluteFile();
        if (!file.isFile()) throw new IllegalArgumentException("no file " + file);
        ShadowActivity.IntentForResult asked;
        do {
            asked = shadowOf(current()).getNextStartedActivityForResult();
        } while (asked != null && !Intent.ACTION_GET_CONTENT.equals(asked.intent.getAction()));
        if (asked == null) throw new IllegalStateException("the app asks for no image");
        shadowOf(current()).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        settle();
    }

    /** Swipes the list (@id) to its end. */
    public void scroll(String list) {
        RecyclerView view = (RecyclerView) find(list);
        view.scrollToPosition(view.getAdapter().getItemCount() - 1);
        settle();
    }

    /** The address the visible web view was told to load (the host's WebView loads no page). */
    public String page() {
        View view = find(root(), WebView.class::isInstance);
        if (view == null) throw new IllegalArgumentException("no web page shows");
        return shadowOf((WebView) view).getLastLoadedUrl();
    }

    /** Taps the link (a clickable span) that shows this text within a longer text. */
    public void tapLink(String text) {
        View view = find(root(), shown -> link(shown, text) != null);
        if (view == null) throw new IllegalArgumentException("no link shows \"" + text + "\"");
        link(view, text).onClick(view);
        settle();
    }

    /** The view's link (a clickable span) that shows this text, or null. */
    private static ClickableSpan link(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText() instanceof Spanned) {
            Spanned shown = (Spanned) ((TextView) view).getText();
            for (ClickableSpan link : shown.getSpans(0, shown.length(), ClickableSpan.class)) {
                if (text.equals(shown.subSequence(shown.getSpanStart(link), shown.getSpanEnd(link)).toString().trim())) return link;
            }
        }
        return null;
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

    /** Stands for the store: a new version of the app comes out, "forced" or "optional" for this one ("none" withdraws it). */
    public static void release(String kind) {
        backend().state.forceUpdate = kind.equals("forced") ? 1 : 0;
        backend().state.manualUpdate = kind.equals("optional") ? 1 : 0;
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
        WebView view = (WebView) find(current().getWindow().getDecorView(), WebView.class::isInstance);
        if (view == null) throw new IllegalArgumentException("no web page is shown");
        String url = shadowOf(view).getLastLoadedUrl();
        String html;
        try (InputStream in = new URL(url.replace(" ", "%20")).openStream()) { // as a browser sends it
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

    /** The user comes back from the outside activity the app last opened (the store page...), which gives no result. */
    public void comeBack() {
        shadowOf(current()).receiveResult(lastOutside, Activity.RESULT_CANCELED, null);
        settle();
    }

    /** Turns the wheel of a NumberPicker (@id) to the shown value, as a user's swipe does (the picker tells its listener). */
    public void turn(String picker, String value) {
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
}
