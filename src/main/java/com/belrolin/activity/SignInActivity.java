/*
 * Runs the sign-in screen. It offers an English/Spanish toggle, an email path that opens
 * EmailActivity with a shared-element transition, and Google sign-in. The chosen language is saved
 * through CommonData, and the visible texts are reloaded from a locale-adjusted context, including
 * a clickable privacy and terms line that opens WebviewActivity. Google sign-in starts the Google
 * sign-in intent with request code 22, and onActivityResult turns the result into
 * SocialUserDetails. Those details go either to a server account check by email or straight to
 * Util.userDataManager, and the Google client is signed out afterwards. onCreate calls init first
 * because the listeners, the language toggle and the sign-in flow all use the views and the
 * GoogleApiClient built there.
 */
package com.belrolin.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;

import com.facebook.CallbackManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.belrolin.R;
import com.belrolin.database.CommonData;
import com.belrolin.model.userdetail.UserDetailMain;
import com.belrolin.retrofit.APIError;
import com.belrolin.retrofit.CommonParams;
import com.belrolin.retrofit.ResponseResolver;
import com.belrolin.retrofit.RestClient;
import com.belrolin.util.LocaleHelper;
import com.belrolin.util.Util;
import com.belrolin.util.customview.ProgressDialog;
import com.belrolin.util.dialog.CustomAlertDialog;
import com.belrolin.util.facebookutil.SocialUserDetails;

/**
 * The connection-failure listener is required because enableAutoManage registers this activity to
 * receive Google client connection failures.
 */
public class SignInActivity extends BaseActivity implements GoogleApiClient.OnConnectionFailedListener {

    private TextView tvEspanol, tvEnglish, tvEmail, tvPrivacyPolicy, tvMessage, tvConnectWithSocial;
    /**
     * Created in init and handed every activity result in onActivityResult, whatever the request
     * code.
     */
    private CallbackManager mCallbackManager;
    private GoogleApiClient mGoogleApiClient;
    private Context mContext;
    /**
     * Holds the last no-network dialog so that it can be dismissed before a new one is shown.
     */
    private AlertDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signin);
        init();
        setListeners();
        // The location-data notice is shown on every creation of this activity, including
        // re-creation.
        popupPoliticaGoogle();
        // Applies the saved language: a stored "en" selects English, and any other stored value,
        // or none, selects Spanish and saves "es".
        checkForLanguage("en".equals(CommonData.getLanguage()));
    }

    /**
     * Shows an alert with a fixed Spanish title and message; its positive button only closes the
     * dialog.
     */
    private void popupPoliticaGoogle(){

            new AlertDialog.Builder(this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle("Nueva Politica de Seguridad ")
                    .setMessage("Acme Viajes puede usar y recolectar datos de ubicaci\u00f3n desde que abres la app, durante y hasta que termina el viaje que solicitas, " +
                            "incluso estando la app en segundo plano. Esto es para facilitar la solicitud, inicio y seguimiento de los viajes mejorando la experiencia " +
                            "usando la app y la seguridad durante el transporte.\n"+"Los datos recolectados no ser\u00e1n vendidos o compartidos con entes externos ni " +
                            "ser\u00e1n usados con fines publicitarios.")
                    .setPositiveButton("Acepto", new DialogInterface.OnClickListener()
                    {


                        public void onClick(DialogInterface dialog, int which) {

                        }

                    })
                    .show();
        }

    private void init() {
        mContext = this;
        tvMessage = findViewById(R.id.signin_tv_message);
        tvEmail = findViewById(R.id.signin_tv_email);
        tvConnectWithSocial = findViewById(R.id.signin_tv_connect_with_social);
        tvPrivacyPolicy = findViewById(R.id.signin_tv_privacy_policy);
        tvEspanol = findViewById(R.id.signin_tv_espanol);
        tvEnglish = findViewById(R.id.signin_tv_english);
        // Must exist before any activity result arrives, because onActivityResult calls it without
        // a null check.
        mCallbackManager = CallbackManager.Factory.create();
        // Builds mGoogleApiClient, which onClickGoogle, onActivityResult's sign-out and onStop all
        // use.
        initGooglePlus();
    }

    /**
     * <p>Used to set listeners to views</p>
     */

    private void setListeners() {
        tvEspanol.setOnClickListener(this);
        tvEnglish.setOnClickListener(this);
        tvEmail.setOnClickListener(this);
        findViewById(R.id.signin_tr_google).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.signin_tv_espanol:
                checkForLanguage(false);
                break;
            case R.id.signin_tv_english:
                checkForLanguage(true);
                break;
            case R.id.signin_tv_email:
                openEmailActivity();
                break;
            case R.id.signin_tr_google:
                onClickGoogle();
                break;
            default:
        }
    }

    /**
     * @param isEnglish check isEnglish and set language{@link CommonData#setLanguage(String)}
     */

    private void checkForLanguage(boolean isEnglish) {
        // The language code is saved before updateViews runs, so the texts are reloaded for the
        // newly chosen language.
        if (isEnglish) {
            CommonData.setLanguage("en");
            selectedLanguage(tvEnglish);
            deselectLanguage(tvEspanol);
        } else {
            CommonData.setLanguage("es");
            selectedLanguage(tvEspanol);
            deselectLanguage(tvEnglish);
        }
        updateViews();
    }

    /**
     * @param textView used to select selectedLanguage.
     */

    private void selectedLanguage(TextView textView) {
        // The selected language shows in bold with the underline drawable as its background.
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setBackground(null);
        textView.setBackground(getResources().getDrawable(R.drawable.language_select_underline));
    }

    /**
     * @param textView used to deselect selectedLanguage.
     */

    private void deselectLanguage(TextView textView) {
        // The second setBackground call replaces the drawable set just before it, so the
        // deselected view ends with no background and a normal typeface.
        textView.setTypeface(Typeface.DEFAULT);
        textView.setBackground(getResources().getDrawable(R.drawable.language_select_underline));
        textView.setBackground(null);
    }

    /**
     * <p>used to set text from string resources according to language selected.</p>
     */

    private void updateViews() {
        // Strings come from the resources of the context LocaleHelper.setLocale returns rather
        // than from the activity's own, so every text below follows the language just stored.
        Resources resources = LocaleHelper.setLocale(this).getResources();

        tvEmail.setText(resources.getString(R.string.signin_tv_enter_email));
        tvMessage.setText(resources.getString(R.string.signin_tv_message));
        tvConnectWithSocial.setText(resources.getString(R.string.signin_tv_connect_with_social));
        setPrivacyPolicyText(resources);


    }


    /**
     * @param resources set privacyPolicy text
     */

    private void setPrivacyPolicyText(Resources resources) {

        // The privacy and terms spannables each cover their whole string with both a click span
        // and a grey-brown colour span.
        SpannableString privacyPolicyText = new SpannableString(resources.getString(R.string.signin_tv_policy_second));
        ClickableSpan privacyPolicyClick = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                // When preventMultipleClicks returns false the tap is ignored, so rapid taps don't
                // open several web screens.
                if (!Util.preventMultipleClicks()) {
                    return;
                }
                // Resources are fetched again at tap time, so the web screen title matches the
                // language active at that moment.
                Resources resources = LocaleHelper.setLocale(SignInActivity.this).getResources();
                nextScreenIntent(Util.getDocumentURL(3), resources.getString(R.string.signin_webpages_tv_privacy_policy));
            }
        };
        privacyPolicyText.setSpan(privacyPolicyClick, 0, resources.getString(R.string.signin_tv_policy_second).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        privacyPolicyText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorGreyBrownish)), 0, resources.getString(R.string.signin_tv_policy_second).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString termsOfUseText = new SpannableString(resources.getString(R.string.signin_tv_policy_fourth));
        ClickableSpan termsOfUseClick = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                if (!Util.preventMultipleClicks()) {
                    return;
                }
                Resources resources = LocaleHelper.setLocale(SignInActivity.this).getResources();
                nextScreenIntent(Util.getDocumentURL(4), resources.getString(R.string.signin_webpages_tv_term_of_use));
            }
        };
        termsOfUseText.setSpan(termsOfUseClick, 0, resources.getString(R.string.signin_tv_policy_fourth).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        termsOfUseText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorGreyBrownish)), 0, resources.getString(R.string.signin_tv_policy_fourth).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Cleared first because this runs on every language change; appending alone would repeat
        // the sentence each time.
        tvPrivacyPolicy.setText("");
        // The sentence is assembled as first text, privacy link, third text, terms link, with
        // single spaces between the parts.
        tvPrivacyPolicy.append(resources.getString(R.string.signin_tv_policy_first) + " ");
        tvPrivacyPolicy.append(privacyPolicyText);
        tvPrivacyPolicy.append(" " + resources.getString(R.string.signin_tv_policy_third) + " ");
        tvPrivacyPolicy.append(termsOfUseText);
        // Without LinkMovementMethod, taps on the ClickableSpan parts would not reach their
        // onClick.
        tvPrivacyPolicy.setMovementMethod(LinkMovementMethod.getInstance());

    }

    /**
     * @param url   used to pass url to webview.
     * @param title used to set title in webview screen.
     */

    private void nextScreenIntent(String url, String title) {
        Intent intent = new Intent(mContext, WebviewActivity.class);
        // WebviewActivity receives the URL, a flag marking the sign-in screen as the caller, and
        // the header title.
        intent.putExtra("webview_url", url);
        intent.putExtra("intent_is_from_signin", true);
        intent.putExtra("intent_header_text", title);
        startActivity(intent);
    }

    private void onClickGoogle() {
        // When offline, any showing dialog is closed and replaced by a non-cancelable one whose
        // retry button calls this method again. No progress dialog or sign-in intent is started on
        // that path.
        if (!Util.isNetworkAvailable(mContext)) {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog = new CustomAlertDialog.Builder(mContext)
                    .setMessage(R.string.error_internet_not_connected)
                    .setPositiveButton(R.string.text_retry, new CustomAlertDialog.CustomDialogInterface.OnClickListener() {
                        @Override
                        public void onClick() {
                            onClickGoogle();
                        }
                    })
                    .show();
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setCancelable(false);
            return;
        }
        // The progress dialog stays up until handleGoogleResult dismisses it.
        ProgressDialog.showProgressDialog(mContext, "");


        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        // Request code 22 is the value onActivityResult checks to route the result to
        // handleGoogleResult.
        startActivityForResult(signInIntent, 22);
    }

    /**
     * <p>initialize google plus</p>
     */

    private void initGooglePlus() {
        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestId()
                .build();

        // Build a GoogleApiClient with access to the Google Sign-In API and the
        // options specified by gso.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the callback manager first, then to the superclass, and only
        // request code 22 is treated as a Google result.
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 22) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleGoogleResult(result);
        }
    }


    /**
     * @param result used to get result from google sign in.
     */

    private void handleGoogleResult(GoogleSignInResult result) {
        // The progress dialog is dismissed whether sign-in succeeded or failed.
        ProgressDialog.dismissProgressDialog();
        if (result.isSuccess()) {
            // Signed in successfully
            GoogleSignInAccount acct = result.getSignInAccount();
            String personPhotoUrl = "";
            String personGivenName = "";
            String personFamilyName = "";
            // Empty defaults cover a null display name, which leaves both given and family names
            // empty.
            String[] nameParts = {"", ""};
            if (acct.getDisplayName() != null) {
                // Splitting with a limit of 2 keeps everything after the first space as the family
                // name. For example, "First Middle Last" gives "First" and "Middle Last", while a
                // single word gives a one-element array and an empty family name.
                nameParts = acct.getDisplayName().split(" ", 2);
            }
            if (acct.getPhotoUrl() != null) {
                personPhotoUrl = acct.getPhotoUrl().toString();
            }
            if (nameParts.length != 1) {
                personFamilyName = nameParts[1];
            }

            personGivenName = nameParts[0];

            // The final false marks the details as not from Facebook, so checkForAccount sends
            // them as google_id.
            SocialUserDetails socialUserDetails = new SocialUserDetails(acct.getId(), personGivenName, personFamilyName, acct.getEmail(), personPhotoUrl, false);
            checkForEmail(socialUserDetails);
            // The Google client is signed out after the details are handed on; signOutFromGoogle
            // does this only while the client is connected.
            signOutFromGoogle();
        } else {
            signOutFromGoogle();
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    private void signOutFromGoogle() {
        // Sign-out is attempted only while the client is connected; otherwise the call does
        // nothing, and the result callback ignores the returned status.
        if (mGoogleApiClient.isConnected()) {
            Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(
                    new ResultCallback<Status>() {
                        @Override
                        public void onResult(Status status) {

                        }
                    });
        }
    }

    private void openEmailActivity() {
        Intent emailIntent = new Intent(this, EmailActivity.class);
        // These three views are shared with EmailActivity under the transition names "logo",
        // "email" and "message_text".
        Pair<View, String> p1 = Pair.create(findViewById(R.id.signin_iv_logo), "logo");
        Pair<View, String> p2 = Pair.create((View) tvEmail, "email");
        Pair<View, String> p3 = Pair.create(findViewById(R.id.signin_tv_message), "message_text");

        // The scene transition is used only on API 21 and above; older versions start
        // EmailActivity without it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, p1, p2, p3);
            startActivity(emailIntent, options.toBundle());
        } else {
            startActivity(emailIntent);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping the activity also signs the Google client out when it is connected.
        signOutFromGoogle();
    }

    /**
     * @param socialUserDetails
     * <p>Checks the account by e-mail if one is present, otherwise hands the social details to the user data manager.</p>
     */

    private void checkForEmail(SocialUserDetails socialUserDetails) {
        // A null or empty email skips the server check, and userDataManager is called with a null
        // response and mode 2.
        if (socialUserDetails.getEmail() != null && !socialUserDetails.getEmail().isEmpty()) {
            checkForAccount(socialUserDetails);
        } else {
            Util.userDataManager(mContext, null, false, "", -1, 2, socialUserDetails);
        }
    }

    private void checkForAccount(SocialUserDetails socialUserDetails) {
        CommonParams.Builder builder = new CommonParams.Builder();
        builder
                .add("email", socialUserDetails.getEmail())
                .add("device_token", CommonData.getFCMToken())
                .add("device_type", 0)
                .add("app_version", Integer.toString(179));
        // The social id is sent as facebook_id or google_id, depending on the details' Facebook
        // flag.
        if (socialUserDetails.isFacebookLogin()) {
            builder.add("facebook_id", socialUserDetails.getId());
        } else {
            builder.add("google_id", socialUserDetails.getId());
        }
        // Language "en" sends lang 0 and "es" sends lang 1; any other stored value sends no lang
        // parameter.
        String language = CommonData.getLanguage();
        if (language.equals("en")) {
            builder.add("lang", 0);
        } else if (language.equals("es")) {
            builder.add("lang", 1);
        }
        CommonParams commonParams = builder.build();

        RestClient.getApiInterface(false).checkForAccount(commonParams.getMap()).enqueue(new ResponseResolver<UserDetailMain>(this, true, true) {
            @Override
            public void success(UserDetailMain checkEmailMain) {
                // The server response goes to userDataManager with mode 1, unlike the mode 2 used
                // when there is no email.
                Util.userDataManager(mContext, checkEmailMain, false, "", -1, 1, socialUserDetails);
            }

            @Override
            public void failure(APIError error) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, the task is moved to the background.
        moveTaskToBack(true);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

}
