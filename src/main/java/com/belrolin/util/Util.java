/*
 * Gathers static helpers that the activities call directly: network and permission checks, unit
 * and number formatting, dialer, SMS and share intents, locale switching, a chained date-then-time
 * picker, and RUT formatting and check-digit validation. At its centre is userDataManager, which
 * reads a UserDetailMain response and stores user, token and contract data in CommonData through
 * saveData. It then picks the next screen, logs analytics bundles for some steps and hands the
 * Intent to startNewActivity, which can clear the task and finish the caller. Two static fields
 * carry state across calls for the whole process: the single coming-soon dialog and the time of
 * the last accepted click. The class is final with a private constructor, so it is never
 * instantiated.
 */
package com.belrolin.util;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.belrolin.R;
import com.belrolin.activity.DashboardActivity;
import com.belrolin.activity.EmailActivity;
import com.belrolin.activity.OTPActivity;
import com.belrolin.activity.OTPActivityNew;
import com.belrolin.activity.PasswordActivity;
import com.belrolin.activity.PhoneNumberActivity;
import com.belrolin.activity.RateDriverActivity;
import com.belrolin.activity.RegisterActivity;
import com.belrolin.activity.SignInActivity;
import com.belrolin.activity.SplashActivity;
import com.belrolin.activity.WelcomeActivity;
import com.belrolin.constant.AppConstant;
import com.belrolin.database.CommonData;
import com.belrolin.model.userdetail.UserDatum;
import com.belrolin.model.userdetail.UserDetailMain;
import com.belrolin.retrofit.RestClient;
import com.belrolin.util.calander.CalenderUtils;
import com.belrolin.util.dialog.CustomAlertDialog;
import com.belrolin.util.facebookutil.SocialUserDetails;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This is a util class.
 */
public final class Util implements AppConstant {

    public static final int TEN = 10;

    /**
     * JPEG quality, on the 0 to 100 scale, that getBitmapFromURL passes to Bitmap.compress when it
     * caches a downloaded image.
     */
    private static final int COMPRESS = 90;

    /**
     * The one coming-soon dialog that may be on screen. It is static so that a later call can
     * dismiss it before showing a new one, and so that the OK listener can reach it to dismiss
     * itself.
     */
    private static AlertDialog mDialog;

    /**
     * Uptime in milliseconds of the last click that preventMultipleClicks accepted. It starts at
     * zero, so the first check measures against boot time.
     */
    private static long mLastClickTime = 0;

    /**
     * Minimum gap in milliseconds between two accepted clicks. It is shared by every view that
     * calls preventMultipleClicks.
     */
    private static final int MULTIPLE_CLICK_THRESHOLD = 1500;

    /**
     * Constructor
     */
    private Util() {
    }

    /**
     * This method is used to check whether internet connection is available or not.
     *
     * @param context Context.
     * @return boolean connected or not
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, and the null check
        // treats that as offline. A network that exists but is still connecting also yields false.
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * This method is used to display Toast message.
     *
     * @param context Context.
     * @param message message to display.
     */
    public static void showToast(Context context, String message) {
        // A null context, a null message or an empty message is ignored without error, so callers
        // can pass server messages without checking them first.
        if (context != null && message != null && !message.isEmpty()) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * This method is used to restart the application. Clears cached data and executed when Session is expired
     *
     * @param context Context.
     */
    public static void restartAppOnSessionExpired(Context context) {
        // The toast is shown while the context is still usable, and only then does
        // CommonData.clearData wipe the stored data before the splash screen starts.
        Util.showToast(context, context.getString(R.string.session_expired));
        CommonData.clearData();

        Intent intent = new Intent(context, SplashActivity.class);
        // NEW_TASK lets a non-Activity context start the screen. CLEAR_TASK with CLEAR_TOP removes
        // every screen of the old session, so Back cannot return to them.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Returns the ratio of pixels of this display compared to a baseline display.
     *
     * @param context Context
     * @return Ratio referred by default display
     */
    private static float getPixelScaleFactor(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Divides the physical horizontal dpi by the 160 dpi baseline instead of using the logical
        // density, so a 320 xdpi screen gives a factor of 2.0. Results can therefore differ from
        // dipToPixels, which uses the density.
        return (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    /**
     * This method is used to change dp to px
     *
     * @param context Context
     * @param dp      DP
     * @return PX
     */
    public static int dpToPx(Context context, int dp) {
        // Rounds to the nearest whole pixel. At factor 2.0, 16 dp gives 32 px; at factor 2.65, 5
        // dp gives 13.25, which rounds to 13.
        return (Math.round(dp * getPixelScaleFactor(context)));
    }

    /**
     * This method is used to change px to dp
     *
     * @param context Context
     * @param px      PX
     * @return DP
     */
    public static int pxToDp(Context context, int px) {
        // Uses the same factor as dpToPx but divides, so a round trip can be off by one after
        // rounding. At factor 2.0, 32 px gives 16 dp.
        return (Math.round(px / getPixelScaleFactor(context)));
    }

    /**
     * This method is used to format thousand value
     *
     * @param thousand Text number
     * @return Formatted string
     */
    public static String thousandFormatter(int thousand) {
        // German grouping uses dots whatever the device locale is, so 1234567 becomes "1.234.567"
        // and -1500 becomes "-1.500".
        NumberFormat numbFormat = NumberFormat.getNumberInstance(Locale.GERMAN);
        return numbFormat.format(thousand);
    }

    /**
     * Logs a Base64 "SHA" digest of every signing certificate of one fixed package, one
     * error-level line per signature; the activity is used only to reach the PackageManager. Any
     * failure, such as the package not being installed, is printed and swallowed, so nothing is
     * returned or thrown.
     */
    public static void keyHashGenerate(Activity context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    "com.transvip.customer",
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.e("MY KEY HASH: ", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Get Bitmap from URL
    public static File getBitmapFromURL(Activity context, String src) {
        // Downloads src synchronously on the calling thread, decodes it and re-encodes it as JPEG
        // in the app cache directory. It returns that file, or shows an error toast and returns
        // null when any step throws.
        try {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            Bitmap myBitmap;
            try (InputStream input = connection.getInputStream()) {
                myBitmap = BitmapFactory.decodeStream(input);
            } finally {
                connection.disconnect();
            }
            // The file name includes the Bitmap's string form, so each decoded image gets its own
            // name. If decodeStream cannot decode the data it returns null, the compress call
            // below then throws, and control lands in the catch block.
            File file = new File(context.getCacheDir(), "Social" + myBitmap + ".jpg");
            // createNewFile creates the file only if it is absent, and the FileOutputStream below
            // overwrites it in either case.
            file.createNewFile();

            // The whole JPEG is first built in memory and then written to the file in a single
            // call.
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            myBitmap.compress(Bitmap.CompressFormat.JPEG, COMPRESS, bos);
            byte[] bitmapData = bos.toByteArray();

            try (FileOutputStream fos = new FileOutputStream(file)) {
                fos.write(bitmapData);
                fos.flush();
            }
            return file;
        } catch (Exception e) {
            Toast.makeText(context, context.getResources().getString(R.string.error_some_error_occurred), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Converts through TypedValue using the logical density and keeps the fraction, so 10 dp at
     * density 2.75 gives 27.5 px. dpToPx, by contrast, rounds and uses the physical dpi.
     */
    public static float dipToPixels(Activity activity, float dipValue) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics);
    }

    //Call this method to update language type
    public static void updateLocale(@NonNull Activity activity) {
        // Reads the saved language code. When none is saved, both the default locale and the
        // resources stay as they are.
        String languageToLoad = CommonData.getLanguage();
        if (languageToLoad != null) {
            Locale locale = new Locale(languageToLoad);
            // Sets the JVM default locale, which later String and date formatting use, as well as
            // the configuration of the application resources, so strings loaded afterwards use the
            // chosen language.
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.setLocale(locale);
            activity.getApplicationContext().getResources().updateConfiguration(config, activity.getResources().getDisplayMetrics());
        }
    }

    /**
     * To open default Android app for calling
     *
     * @param phoneNumber phone number
     */
    public static void openPhoneCaller(Context context, String phoneNumber) {
        // ACTION_DIAL only opens the dialer with the number filled in and needs no call
        // permission; the user still has to press call.
        Intent callIntent = new Intent(Intent.ACTION_DIAL);
        callIntent.setData(Uri.parse("tel:" + phoneNumber));
        // resolveActivity returns null when no app handles the intent, so on a device without a
        // dialer nothing happens instead of an ActivityNotFoundException.
        if (callIntent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(callIntent);
        }
    }

    /**
     * To open default Android app for SMS
     *
     * @param phoneNumber phone number
     */
    public static void openSMSCaller(@NonNull Context context, String phoneNumber) {
        // Uri.fromParts encodes the number as the sms scheme-specific part, so characters such as
        // '+' or spaces are escaped. The same resolveActivity guard as in openPhoneCaller applies
        // here.
        Intent sendSMS = new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", phoneNumber, null));
        if (sendSMS.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(sendSMS);
        }
    }

    /**
     * To round-off the decimal value
     *
     * @param value  decimal value
     * @param places no. of places to round-off
     * @return rounded value
     */
    public static double round(double value, int places) {
        // Rounds half away from zero at the given number of places, so round(3.14159, 2) is 3.14
        // and round(2.5, 0) is 3.0. A negative places value rounds to tens, hundreds and so on, so
        // places -1 turns 1234.0 into 1230.0.
        return BigDecimal.valueOf(value).setScale(places, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * To format decimal value up to two decimal places
     *
     * @param value decimal value
     * @return formatted value, available up to two decimal places
     */
    public static double round(double value, boolean isToRoundUpForPrice) {
        // Formats the value as text with exactly two decimals and parses it back, so the result
        // has at most two places; for example, 12.346 becomes 12.35.
        DecimalFormat df = new DecimalFormat("0.00");
        // English symbols force '.' as the decimal separator. With a comma locale,
        // Double.parseDouble would fail on text such as "12,35".
        df.setDecimalFormatSymbols(DecimalFormatSymbols.getInstance(Locale.ENGLISH));
        // With the flag set, any remainder rounds away from zero, so a price of 12.341 becomes
        // 12.35 instead of 12.34. Without the flag, DecimalFormat's default half-even mode
        // applies.
        if (isToRoundUpForPrice) {
            df.setRoundingMode(RoundingMode.UP);
        }
        return Double.parseDouble(df.format(value));
    }

    /**
     * To show "coming soon" popup dialog
     *
     * @param context Context
     */
    public static void showComingSoonDialog(Activity context) {
        // Only one coming-soon dialog is kept. A visible earlier one is dismissed before the field
        // is overwritten, so repeated taps never stack dialogs.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }

        mDialog = new CustomAlertDialog.Builder(context).setMessage(R.string.string_coming_soon)
                .setPositiveButton(R.string.text_ok, new CustomAlertDialog.CustomDialogInterface.OnClickListener() {
                    @Override
                    public void onClick() {
                        // Reads the static field at click time. That field holds this dialog,
                        // because any newer call would have dismissed it first.
                        mDialog.dismiss();
                    }
                }).show();
    }

    /**
     * Picks the next screen after the sign-in, sign-up or password step given by type, stores user
     * data where a branch needs it and logs analytics bundles for some types, then starts the
     * screen through startNewActivity. userDetail and its data must be non-null for every type
     * except 2, and socialDetails is read by types 1, 2 and 3. The saved language must be non-null
     * for types 1, 5 and 11, because it is compared with equals.
     */
    public static void userDataManager(Context context, UserDetailMain userDetail, boolean isFromNotification, String jobId, int flag, int type, SocialUserDetails socialDetails) {
        Intent intent = null;
        // Only branches that set this to true clear the task and finish the caller. The others
        // push the next screen on top, so Back returns to the caller.
        boolean isFinish = false;
        switch (type) {

            case 1:
                // Type 1 is a social sign-in. This flag turns false only for a new account, and
                // that also skips the analytics event below.
                boolean isExistingUser = true;
                // A complete account needs three things: it exists, it has a non-empty phone
                // number and its OTP flag is 1. Such an account has its data saved and goes to the
                // dashboard in a fresh task.
                if (userDetail.getData().isAccountExists() && userDetail.getData().getPhoneNumber() != null &&
                        !userDetail.getData().getPhoneNumber().isEmpty() && userDetail.getData().getOtpVerified() == 1) {
                    intent = new Intent(context, DashboardActivity.class);
                    isFinish = true;
                    saveData(userDetail);
                } else if (userDetail.getData().isAccountExists() && (userDetail.getData().getPhoneNumber() == null || userDetail.getData().getPhoneNumber().isEmpty())) {
                    intent = new Intent(context, PhoneNumberActivity.class);
                    saveData(userDetail);
                } else {
                    // Any other case is treated as a new account. Registration is prefilled from
                    // the social profile with the edit icon hidden, and any stored access token is
                    // cleared.
                    intent = new Intent(context, RegisterActivity.class);
                    intent.putExtra("intent_social_details", socialDetails);
                    intent.putExtra("intent_hide_edit_icon", true);
                    CommonData.clearAccessToken();
                    isExistingUser = false;
                }

                // only sign-ins of existing accounts are logged
                if (isExistingUser) {
                    Bundle bundle = new Bundle();
                    // The provider comes from the social details. The language is "eng" for "en"
                    // and "esp" for every other code. The time comes from CalenderUtils with a
                    // literal 'Z' suffix in the pattern.
                    bundle.putString("inicio_sesion_por", socialDetails.isFacebookLogin() ? "facebook" : "google");
                    bundle.putString("idioma", CommonData.getLanguage().equals("en") ? "eng" : "esp");
                    bundle.putString("fecha_hora_evento", CalenderUtils.getCurrentDate("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"));
                    LogEvent.log("inicio_sesion", bundle);
                }
                break;


            case 2:
                // Type 2 opens the email screen with the social details and marks it as coming
                // from social sign-in. It never reads userDetail.
                intent = new Intent(context, EmailActivity.class);
                intent.putExtra("intent_social_details", socialDetails);
                intent.putExtra("intent_is_from_social_signin", true);
                break;


            case 3:

                // Type 3 sends an existing account to the password screen and a new one to
                // registration with the edit icon shown; the new-account branch also clears the
                // stored token. In both cases the event logs "1" when the account exists and "0"
                // otherwise.
                if (userDetail.getData().isAccountExists()) {
                    intent = new Intent(context, PasswordActivity.class);
                    intent.putExtra("intent_social_details", socialDetails);
                } else {
                    intent = new Intent(context, RegisterActivity.class);
                    intent.putExtra("intent_social_details", socialDetails);
                    intent.putExtra("intent_hide_edit_icon", false);
                    CommonData.clearAccessToken();

                }

                Bundle bundleContinueSignup = new Bundle();
                bundleContinueSignup.putString("nuevo_email", userDetail.getData().isAccountExists() ? "1" : "0");
                bundleContinueSignup.putString("fecha_hora_evento", CalenderUtils.getCurrentDate("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"));
                LogEvent.log("inicio_sesion_ingreso_email", bundleContinueSignup);

                break;


            case 6:
                // Type 6 applies the same phone and OTP checks as type 1 and adds the rating flag.
                // A rating flag of 1 opens the dashboard and 0 opens the rating screen for the
                // unrated job, both forwarding the notification flag and job id; getUnRatedTasks
                // must be non-null when the flag is 0.
                if (userDetail.getData().getPhoneNumber() != null && !userDetail.getData().getPhoneNumber().isEmpty()
                        && userDetail.getData().getOtpVerified() == 1 && userDetail.getData().getRatingCheck() == 1) {
                    saveData(userDetail);
                    intent = new Intent(context, DashboardActivity.class);
                    intent.putExtra("intent_notification_flag", flag);
                    intent.putExtra("job_id", jobId);
                } else if (userDetail.getData().getPhoneNumber() != null && !userDetail.getData().getPhoneNumber().isEmpty()
                        && userDetail.getData().getOtpVerified() == 1 && userDetail.getData().getRatingCheck() == 0) {
                    saveData(userDetail);
                    intent = new Intent(context, RateDriverActivity.class);
                    intent.putExtra("intent_is_from_notification", isFromNotification);
                    intent.putExtra("rate_booking_id", userDetail.getData().getUnRatedTasks().getJobId());
                    intent.putExtra("job_id", jobId);
                    intent.putExtra("intent_notification_flag", flag);
                } else {
                    // An incomplete profile loses its token and restarts at sign-in without any
                    // data being saved. Every outcome of type 6 finishes the caller.
                    CommonData.clearAccessToken();
                    intent = new Intent(context, SignInActivity.class);
                }
                isFinish = true;
                break;


            case 4:
                // Type 4 stores the user and token directly instead of through saveData, so the
                // contract id and name are not updated here.
                CommonData.setUserDetail(userDetail);
                CommonData.saveAccessToken(userDetail.getData().getAccessToken());
                intent = new Intent(context, PhoneNumberActivity.class);
                intent.putExtra("intent_is_from_signup", true);
                break;


            case 5:
                // Type 5 saves the data before any check, so every outcome, including an
                // incomplete profile, leaves the user and token stored.
                saveData(userDetail);
                if (userDetail.getData().getPhoneNumber() != null && !userDetail.getData().getPhoneNumber().isEmpty()
                        && userDetail.getData().getOtpVerified() == 1 && userDetail.getData().getRatingCheck() == 1) {
                    intent = new Intent(context, DashboardActivity.class);
                    isFinish = true;
                } else if (userDetail.getData().getPhoneNumber() != null && !userDetail.getData().getPhoneNumber().isEmpty()
                        && userDetail.getData().getOtpVerified() == 1 && userDetail.getData().getRatingCheck() == 0) {
                    intent = new Intent(context, RateDriverActivity.class);
                    intent.putExtra("intent_is_from_notification", isFromNotification);
                    intent.putExtra("rate_booking_id", userDetail.getData().getUnRatedTasks().getJobId());
                    intent.putExtra("job_id", jobId);
                    intent.putExtra("intent_notification_flag", flag);
                    isFinish = true;
                } else {
                    // A profile with a phone number but an OTP flag of 0 opens the OTP screen in
                    // sign-in mode. A missing phone number goes to the phone number screen.
                    if (userDetail.getData().getPhoneNumber() != null && !userDetail.getData().getPhoneNumber().isEmpty()) {
                        if (userDetail.getData().getOtpVerified() == 0) {
                            intent = new Intent(context, OTPActivityNew.class);
                            intent.putExtra("email", userDetail.getData().getEmail());
                            intent.putExtra("mobile", userDetail.getData().getPhoneNumber());
                            intent.putExtra("intent_country_code", userDetail.getData().getCountryCode());
                            intent.putExtra("intent_is_from_signup", false);
                        }
                    } else {
                        intent = new Intent(context, PhoneNumberActivity.class);
                    }

                }
                // The email sign-in event is logged for every outcome of type 5, including
                // incomplete profiles.
                Bundle bundleDashboard = new Bundle();
                bundleDashboard.putString("inicio_sesion_por", "email");
                bundleDashboard.putString("idioma", CommonData.getLanguage().equals("en") ? "eng" : "esp");
                bundleDashboard.putString("fecha_hora_evento", CalenderUtils.getCurrentDate("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"));
                LogEvent.log("inicio_sesion", bundleDashboard);
                break;

            case 9:
                // Type 9 saves the data and replaces the task with the welcome screen.
                intent = new Intent(context, WelcomeActivity.class);
                isFinish = true;
                saveData(userDetail);

                break;

            case 7:
                // Types 7 and 8 differ only in two ways: the target once the OTP flag is 1
                // (welcome for 7, dashboard for 8) and the sign-up flag passed to the OTP screen
                // (true for 7, false for 8). Neither type saves user data.
                if (userDetail.getData().getOtpVerified() == 1) {
                    intent = new Intent(context, WelcomeActivity.class);
                    isFinish = true;
                } else {
                    intent = new Intent(context, OTPActivityNew.class);
                    intent.putExtra("email", userDetail.getData().getEmail());
                    intent.putExtra("mobile", userDetail.getData().getPhoneNumber());
                    intent.putExtra("intent_country_code", userDetail.getData().getCountryCode());
                    intent.putExtra("intent_is_from_signup", true);

                }

                break;

            case 8:
                if (userDetail.getData().getOtpVerified() == 1) {
                    intent = new Intent(context, DashboardActivity.class);
                    isFinish = true;

                } else {
                    intent = new Intent(context, OTPActivityNew.class);
                    intent.putExtra("email", userDetail.getData().getEmail());
                    intent.putExtra("mobile", userDetail.getData().getPhoneNumber());
                    intent.putExtra("intent_country_code", userDetail.getData().getCountryCode());
                    intent.putExtra("intent_is_from_signup", false);

                }

                break;

            case 10:
                // Type 10 passes the access token only as an extra, so the stored token is
                // unchanged, and opens the password screen in forgot-password mode.
                intent = new Intent(context, PasswordActivity.class);
                intent.putExtra("intent_is_from_forgot_password", true);
                intent.putExtra("intent_access_token", userDetail.getData().getAccessToken());
                break;

            case 11:
                // Type 11 stores the user and token, replaces the task with the dashboard and logs
                // the new-password event.
                CommonData.setUserDetail(userDetail);
                CommonData.saveAccessToken(userDetail.getData().getAccessToken());
                intent = new Intent(context, DashboardActivity.class);
                isFinish = true;
                Bundle bundleChangePass = new Bundle();
                bundleChangePass.putString("idioma", CommonData.getLanguage().equals("en") ? "eng" : "esp");
                bundleChangePass.putString("fecha_hora_evento", CalenderUtils.getCurrentDate("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"));
                LogEvent.log("ingreso_nueva_contrasena", bundleChangePass);
                break;

        }

        startNewActivity(context, intent, isFinish);

    }

    /**
     * Stores the user object, its access token and its contract id in CommonData. The contract
     * name is stored only when the corporate flag is 1, and getContractDetails must then be
     * non-null; for any other flag value the previously stored name is left as it was.
     */
    public static void saveData(UserDetailMain userDetail) {
        CommonData.setUserDetail(userDetail);
        CommonData.saveAccessToken(userDetail.getData().getAccessToken());
        CommonData.setContractId(userDetail.getData().getContract_id());
        if (userDetail.getData().getIsCorporateProfile() == 1)
            CommonData.setContractName(userDetail.getData().getContractDetails().getContractName());
    }

    /**
     * With isFinish, the new screen starts a fresh task and the caller is finished, so Back cannot
     * return to earlier screens. In that case the context must be an Activity, or the cast throws
     * ClassCastException.
     */
    private static void startNewActivity(Context context, Intent intent, boolean isFinish) {
        if (isFinish)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        if (isFinish)
            ((Activity) context).finish();
    }

    /**
     * To check the login state of user. and redirect to onboard screen
     * Function to redirect to particular screen after handling login/signup for all types
     *
     * @param context Context
     */
    public static void userDataManager(Context context, UserDetailMain userDetail, boolean isFromNotification, String jobId, int flag) {
        Intent intent;
        UserDatum userDatum = userDetail.getData();
        // User and token are stored before routing, whatever the outcome.
        CommonData.setUserDetail(userDetail);
        CommonData.saveAccessToken(userDatum.getAccessToken());
        // An unverified OTP takes priority over a pending rating. The phone number is also stored
        // on its own before the OTP screen opens.
        if (userDatum.getOtpVerified() == 0) {
            CommonData.setPhoneNumber(userDatum.getPhoneNumber());
            intent = new Intent(context, OTPActivity.class);
        } else if (userDatum.getRatingCheck() == 0) {
            intent = new Intent(context, RateDriverActivity.class);
            intent.putExtra("intent_is_from_notification", isFromNotification);
            intent.putExtra("rate_booking_id", userDatum.getUnRatedTasks().getJobId());
            intent.putExtra("job_id", jobId);
            intent.putExtra("intent_notification_flag", flag);
        } else {
            intent = new Intent(context, DashboardActivity.class);
            intent.putExtra("intent_notification_flag", flag);
            intent.putExtra("job_id", jobId);
        }
        // Every outcome replaces the task and finishes the caller, so the context must be an
        // Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        ((Activity) context).finish();
    }

    /**
     * To refer app to others.
     *
     * @param activity activity from where this function calls
     */
    public static void referAppToOther(Activity activity) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        // Sends the referral string from resources, with a fixed suffix appended, as plain text to
        // any app that accepts ACTION_SEND.
        sendIntent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.string_refer_text) + "(link)");
        sendIntent.setType("text/plain");
        activity.startActivity(sendIntent);
    }

    /**
     * To open date and time picker at once
     *
     * @param context    Context
     * @param tvDateTime textView in which date has to set
     * @param min        minimum date
     * @param minHour    mini hour
     * @param minMin     minimum minute
     */
    public static void showDateTimePicker(Context context, TextView tvDateTime, long min, String minHour, String minMin) {
        // currentDate seeds both pickers with the present moment. date collects the chosen day and
        // then the chosen time, and both listeners capture it.
        final Calendar currentDate = Calendar.getInstance();
        final Calendar date = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The time picker opens only after a day is chosen. It uses 12-hour mode (the last
                // argument is false) and starts at the current time.
                date.set(year, monthOfYear, dayOfMonth);
                new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                        Calendar c = Calendar.getInstance();
                        c.setTimeInMillis(date.getTime().getTime());
                        int sel_mon = c.get(Calendar.MONTH);
                        int sel_day = c.get(Calendar.DATE);

                        Calendar minDate = Calendar.getInstance();
                        minDate.setTimeInMillis(min);
                        int now_min_mon = minDate.get(Calendar.MONTH);
                        int now_min_day = minDate.get(Calendar.DATE);

                        // When a minimum is given and the chosen day and month are not past its
                        // day and month, the time must be at least minHour:minMin. With "14" and
                        // "30", the times 14:15 and 13:50 are rejected and 14:30 passes. A
                        // rejection shows a toast and reopens the whole picker sequence. minHour
                        // and minMin must be numeric strings, or parseInt throws.
                        if (min != 0 && sel_day <= now_min_day && sel_mon <= now_min_mon) {
                            if (Integer.parseInt(minHour) > hourOfDay) {
                                Toast.makeText(context, context.getString(R.string.error_select_a_time_in_the_future), Toast.LENGTH_SHORT).show();
                                showDateTimePicker(context, tvDateTime, min, minHour, minMin);
                                return;
                            } else if (Integer.parseInt(minHour) == hourOfDay && Integer.parseInt(minMin) > minute) {
                                Toast.makeText(context, context.getString(R.string.error_select_a_time_in_the_future), Toast.LENGTH_SHORT).show();
                                showDateTimePicker(context, tvDateTime, min, minHour, minMin);
                                return;
                            }
                        }

                        // The time is stored only after validation, so a rejected choice never
                        // reaches the text view.
                        date.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        date.set(Calendar.MINUTE, minute);

                        // The text is the day, month and two-digit year separated by slashes, then
                        // a comma and the 24-hour time. The US locale keeps the digits in ASCII.
                        String dateVal = new SimpleDateFormat("dd/MM/yy, HH:mm", Locale.US).format(date.getTime());

                        if (min != 0)
                            tvDateTime.setText(dateVal);

                        // A min of 0 means no given minimum, so the full chosen date-time is
                        // compared with now instead. A past choice shows a toast and reopens the
                        // pickers; otherwise the text is set.
                        if (min == 0) {
                            Log.v("sd","The choosen one "+date.getTime());
                            Date givenDate = date.getTime();
                            Date currentdate = new Date();
                            if (givenDate.before(currentdate)) {
                                Toast.makeText(context, context.getString(R.string.error_please_select_a_time_in_the_future), Toast.LENGTH_SHORT).show();
                                showDateTimePicker(context, tvDateTime, min, minHour, minMin);
                            } else {
                                tvDateTime.setText(dateVal);
                            }
                        }
                    }
                }, currentDate.get(Calendar.HOUR_OF_DAY), currentDate.get(Calendar.MINUTE), false).show();
            }
        }, currentDate.get(Calendar.YEAR), currentDate.get(Calendar.MONTH), currentDate.get(Calendar.DATE));

        // setMinDate(0) allows every date from the epoch on, so the date picker is restricted only
        // when a minimum is passed.
        datePickerDialog.getDatePicker().setMinDate(min);
        datePickerDialog.show();

    }

    /**
     * Builds a document page URL from an index and the saved language. "en" gives lang 0, "es"
     * gives 1, and any other code falls back to 0. The index picks the page name and the
     * documentType title, so index 2 with "es" yields contactUs.html with lang=1, userType=1 and
     * documentType=Contact Us. An index outside 0 to 4 leaves both empty. The saved language must
     * be non-null.
     */
    public static String getDocumentURL(int documentTypeURL) {
        //lang=0 for english & lang=1 for spanish
        String lang = "0";
        if (CommonData.getLanguage().equals("en"))
            lang = "0";
        else if (CommonData.getLanguage().equals("es"))
            lang = "1";

        //docType=0 for faq, 1 for about us, 2 for contact us, 3 for privacy policy, 4 for terms of use
        String docType = "";
        String lblTitle = "";
        switch (documentTypeURL) {
            case 0:
                docType = "frequentQuestions";
                lblTitle = "FAQs";
                break;
            case 1:
                docType = "aboutUs";
                lblTitle = "About Us";
                break;
            case 2:
                docType = "contactUs";
                lblTitle = "Contact Us";
                break;
            case 3:
                docType = "privacyPolicy";
                lblTitle = "Privacy Policy";
                break;
            case 4:
                docType = "termsOfUse";
                lblTitle = "Terms of Use";
                break;
        }

        final String url = RestClient.address("https://admin.rideshare.example/") + docType + ".html?" +
                "lang" + "=" + lang +
                "&" +
                "userType" + "=" + "1" +
                "&" +
                "documentType=" + lblTitle;
        return url;
    }

    /**
     * To prevent multiple clicks from both same and different views.
     *
     * @return true, if clicks are okay, false otherwise.
     */
    public static boolean preventMultipleClicks() {
        // elapsedRealtime is monotonic, so changing the wall clock cannot open or close the
        // window. A rejected click does not move the timestamp: with clicks at 0, 1000 and 1600
        // ms, the second is refused and the third accepted.
        if (SystemClock.elapsedRealtime() - mLastClickTime < MULTIPLE_CLICK_THRESHOLD) {
            return false;
        }
        // The timestamp is static, so one window covers every view and screen that calls this
        // method.
        mLastClickTime = SystemClock.elapsedRealtime();
        return true;
    }

    /**
     * To check permission generically for any type of permission
     *
     * @param context     Context
     * @param permissions array of permissions
     * @return boolean value indicates whether all permissions are provided or not
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        // runtime permissions exist from Android M on
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // An empty permission list returns true. The loop stops at the first permission that
            // is not granted.
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        // Below Android M, runtime grants do not exist, so true is returned without any check.
        return true;
    }

    /**
     * Rebuilds a RUT string with dot grouping and a hyphen before the last character. Dots and
     * hyphens are stripped, the last character becomes the check part, and the rest is grouped in
     * threes from the right, so both "123456785" and "12.345.678-5" give "12.345.678-5". Input of
     * two characters or fewer is returned unchanged, and null gives an empty string.
     */
    public static String FormatterRUT(String valor) {
        String retorno = "";

        try {
            if (valor != null) {
                if (valor.length() > 2) {
                    Log.i("MaskWatcher", "FormatearRUT valor" + valor);
                    valor = valor.replace(".", "");
                    valor = valor.replace("-", "");
                    // retorno is built from right to left: it starts as "-" plus the last
                    // character, and each earlier character is added in front of it.
                    retorno = "-" + valor.substring(valor.length() - 1);
                    int aux = 0;
                    for (int i = valor.length() - 2; i >= 0; i--) {
                        retorno = valor.substring(i, i + 1) + retorno;
                        aux++;
                        // A dot goes before every third character counted from the check part, but
                        // never before the first character. Eight characters before the check part
                        // therefore group as 2.3.3, seven as 1.3.3 and six as 3.3.
                        if (aux == 3 && i != 0) {
                            retorno = "." + retorno;
                            aux = 0;
                        }
                    }
                    valor = retorno;

                }
                Log.e("MaskWatcher", "" + valor);
                return valor;
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

        return retorno;
    }

    // Validation for RUT
    public static boolean isRutOk(String rut) {
        Pattern expresionRegular = Pattern.compile("[0-9\\.]*-[(0-9)K]{1}", Pattern.CASE_INSENSITIVE);
        // Weights for the first eight characters of the nine-character padded value. The expected
        // check digit is 11 minus the weighted sum mod 11, where 11 maps to 0 and 10 maps to K.
        int peso[] = new int[]{3, 2, 7, 6, 5, 4, 3, 2};
        char[] caracteres;
        int sumatoria = 0;
        int resto = 0;
        int dv = 0;
        char dvRuc = 0;
        // rut must be non-null. Separators and surrounding spaces are dropped and the text is
        // upper-cased, so a lowercase k is treated as K.
        rut = rut.replace(".", "").replace("-", "").trim().toUpperCase();
        Matcher esRut = expresionRegular.matcher(rut);
        if (esRut.matches())
            return true;
        // Values longer than nine characters fail. Shorter ones are padded with leading zeros so
        // that the weights always line up with the same positions, so "12345-6" becomes
        // "000123456".
        if (rut.length() > 9)
            return false;
        while (rut.length() < 9) {
            rut = "0" + rut;
        }
        // Sums each of the first eight characters times its weight. The last character is the
        // check part and is not summed.
        for (int j = 0; j < rut.length() - 1; j++) {
            if (j != rut.length()) {
                caracteres = rut.substring(j, j + 1).toCharArray();
                sumatoria += peso[j] * (caracteres[0] - '0');
            }
        }
        // For "12.345.678-5", the products 3, 4, 21, 24, 25, 24, 21 and 16 sum to 138. Since 138
        // mod 11 is 6, the expected digit is 11 - 6 = 5 and the value is accepted. A remainder of
        // 0 gives 11, stored as 0; a remainder of 1 gives 10, which matches only a trailing K.
        resto = sumatoria % 11;
        dv = 11 - resto;
        if (dv == 11) dv = 0;
        if (dv == 10 && rut.endsWith("K"))
            return true;
        // Otherwise the last character must equal the digit character for dv. Adding 48, the code
        // of '0', turns 5 into '5'.
        dvRuc = rut.substring(rut.length() - 1, rut.length()).toCharArray()[0];
        if (dvRuc == (char) (dv + 48)) return true;
        else return false;
    }

}
