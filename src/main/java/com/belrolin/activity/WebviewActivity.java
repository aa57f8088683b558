/*
 * Shows a URL from the launching intent in a WebView and, for some modes, turns the page's result
 * into an activity result. After each page load, MyWebViewClient injects JavaScript that sends the
 * body HTML to MyJavaScriptInterface.showHTML. For open-for modes 101, 103 and 105, a body
 * containing an XML declaration is scanned for the Estado and ErrorCode values. The scan builds a
 * result intent for the caller, sometimes after a profile update call, and then finishes. In mode
 * 104, navigations are intercepted and a path containing RATING_SUCCESS ends the activity with
 * RESULT_OK. onCreate runs init, getIntentData and setData in that order, because setData needs
 * both the views and the extras.
 */
package com.belrolin.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.belrolin.R;
import com.belrolin.database.CommonData;
import com.belrolin.model.booking.BookingMain;
import com.belrolin.model.rides.Result;
import com.belrolin.model.userdetail.UserDetailMain;
import com.belrolin.retrofit.APIError;
import com.belrolin.retrofit.MultipartParams;
import com.belrolin.retrofit.ResponseResolver;
import com.belrolin.retrofit.RestClient;
import com.belrolin.util.LocaleHelper;
import com.belrolin.util.customview.ProgressDialog;
import com.belrolin.util.customview.ProgressDialogDark;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebviewActivity extends BaseActivity {

    /**
     * Path fragment checked only in mode 104. Any navigation whose path contains it returns
     * RESULT_OK and closes the screen.
     */
    private static final String RATING_SUCCESS = "transvip/blank_page";
    /**
     * Non-greedy captures of the text between the tags. They are applied only after showHTML has
     * unescaped the HTML entities.
     */
    public static final String REGEX_STATUS_CODE = "<Estado>(.*?)</Estado>";
    public static final String REGEX_ERROR_CODE = "<ErrorCode>(.*?)</ErrorCode>";

    private WebView webView;
    private String mWebviewUrl = "";
    private String mPaymentMode = "";
    private String mTransactionId = "";
    private TextView tvBack, tvHeader;
    private View vDummy;
    /**
     * Replaced by the intent extra in getIntentData, and becomes null if that extra is absent.
     */
    private String mJobId = "0";
    /**
     * Picks the behaviour. 101, 103 and 105 are handled in showHTML. 104 and 106 enable DOM
     * storage. 103 and 105 also hide the page behind the dark loader.
     */
    private int mOpenFor;
    private String mHeaderText = "";
    private boolean mIsFromSignin = false;
    private boolean mIsBannerRequired = false;
    private double mJobAmount;
    private int mPaymentModeId;

    /**
     * This and the booking object are read from the extras and handed back unchanged in the mode
     * 103 result.
     */
    private Result mRideData;
    private BookingMain mBookingMain;

    /**
     * These keys are used both to read the launching intent and to write the result intent, so
     * callers read results with the same constants.
     */
    public static final String WEBVIEW_OPEN_FOR = "webview_open_for";
    public static final String WEBVIEW_STATUS = "status";
    public static final String WEBVIEW_PAYMENT_MODE = "webview_payment_mode";
    public static final String WEBVIEW_JOB_ID = "webview_job_id";
    public static final String WEBVIEW_STATUS_CODE = "webview_status_code";
    public static final String WEBVIEW_URL = "webview_url";
    public static final String WEBVIEW_PAYMENT_MODE_ID = "webview_payment_mode_id";
    public static final String WEBVIEW_PAYMENT_BANNER_REQUIRED = "webview_payment_banner_required";
    public static final String WEBVIEW_BOOKING_OBJ = "webview_booking_obj";
    public static final String WEBVIEW_MY_RIDES_OBJ = "webview_my_rides_obj";
    public static final String WEBVIEW_TRANSACTION_ID = "webview_transaction_id";
    public static final String WEBVIEW_JOB_AMOUNT = "webview_job_amount";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        init();
        getIntentData();
        setData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.toolbar_onboarding_ll_back:
            case R.id.tvBack:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private void init() {
        tvBack = findViewById(R.id.tvBack);
        tvHeader = findViewById(R.id.toolbar_tv_header);
        vDummy = findViewById(R.id.webview_v_dummy);
        webView = findViewById(R.id.webView);

        tvBack.setOnClickListener(this);
        findViewById(R.id.toolbar_onboarding_ll_back).setOnClickListener(this);

        // The custom client keeps navigation inside this WebView and drives the loader and the
        // HTML hand-off.
        webView.setWebViewClient(new MyWebViewClient());
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes every page load from the network instead of a cached copy.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    private void getIntentData() {

        if (getIntent() != null) {
            mIsFromSignin = getIntent().getBooleanExtra("intent_is_from_signin", false);
            mHeaderText = getIntent().getStringExtra("intent_header_text");
            mWebviewUrl = getIntent().getStringExtra(WEBVIEW_URL);
            mJobId = getIntent().getStringExtra(WEBVIEW_JOB_ID);
            mOpenFor = getIntent().getIntExtra(WEBVIEW_OPEN_FOR, 0);
            mPaymentModeId = getIntent().getIntExtra(WEBVIEW_PAYMENT_MODE_ID, 0);
            mPaymentMode = getIntent().getStringExtra(WEBVIEW_PAYMENT_MODE);
            mIsBannerRequired = getIntent().getBooleanExtra(WEBVIEW_PAYMENT_BANNER_REQUIRED, false);
            mBookingMain = getIntent().getParcelableExtra(WEBVIEW_BOOKING_OBJ);
            mRideData = getIntent().getParcelableExtra(WEBVIEW_MY_RIDES_OBJ);
            mJobAmount = getIntent().getDoubleExtra(WEBVIEW_JOB_AMOUNT, 0);
            mTransactionId = getIntent().getStringExtra(WEBVIEW_TRANSACTION_ID);
        }
    }

    private void setData() {

        // The sign-in flow uses the onboarding toolbar with the passed header text; every other
        // caller gets the standard toolbar.
        if (mIsFromSignin) {
            findViewById(R.id.toolbar).setVisibility(View.GONE);
            findViewById(R.id.toolbar_onboarding).setVisibility(View.VISIBLE);
            tvHeader.setText(mHeaderText);
        } else {
            findViewById(R.id.toolbar).setVisibility(View.VISIBLE);
            findViewById(R.id.toolbar_onboarding).setVisibility(View.GONE);
        }

        if (mOpenFor == 104 || mOpenFor == 106) {
            webView.getSettings().setDomStorageEnabled(true);
        }

        // The object is registered as HtmlViewer, the name the JavaScript in onPageFinished calls.
        // It is added before loadUrl so the first page can already reach it.
        webView.addJavascriptInterface(new MyJavaScriptInterface(this), "HtmlViewer");
        webView.loadUrl(mWebviewUrl);

        // For payment and cancellation the page stays hidden behind vDummy with the dark loader.
        // showHTML dismisses the loader after setting the result.
        if (mOpenFor == 103) {

            showBlankView();
            ProgressDialogDark.showProgressDialog(this, getString(R.string.after_payment_pay_loader));

        } else if (mOpenFor == 105) {

            showBlankView();
            ProgressDialogDark.showProgressDialog(this, getString(R.string.after_payment_cancel_loader));

        }
    }

    /**
     * Posted to the main thread because showHTML also calls this, and JavascriptInterface methods
     * do not run on the main thread.
     */
    private void showBlankView() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                vDummy.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * With true, it posts is_card_added=1. On success it also marks the cached user detail and
     * returns status true with the banner flag. On failure it calls itself with false. The false
     * path returns status false without the banner extra. Both paths finish the activity with
     * RESULT_OK.
     */
    private void updateCardDetails(final boolean addCardStatus) {
        if (addCardStatus) {
            MultipartParams.Builder builder = new MultipartParams.Builder();
            builder.add("access_token", CommonData.getAccessToken());
            builder.add("is_card_added", 1);

            MultipartParams params = builder.build();

            RestClient.getApiInterface(false).postUpdateProfile(params.getMap()).enqueue(new ResponseResolver<UserDetailMain>(this, false, false) {
                @Override
                public void success(UserDetailMain userDetailMain) {

                    // The cached copy is updated so other screens see the added card without
                    // fetching the profile again.
                    UserDetailMain userDetailMainToStore = CommonData.getUserDetail();
                    userDetailMainToStore.getData().setIsCardAdded(1);
                    CommonData.setUserDetail(userDetailMainToStore);

                    Intent intent = new Intent();
                    intent.putExtra(WEBVIEW_STATUS, addCardStatus);
                    intent.putExtra(WEBVIEW_PAYMENT_MODE, mPaymentMode);
                    intent.putExtra(WEBVIEW_PAYMENT_MODE_ID, mPaymentModeId);
                    intent.putExtra(WEBVIEW_PAYMENT_BANNER_REQUIRED, mIsBannerRequired);
                    intent.putExtra(WEBVIEW_JOB_ID, mJobId);
                    setResult(RESULT_OK, intent);
                    finish();
                }

                @Override
                public void failure(APIError error) {
                    updateCardDetails(false);
                }
            });
        } else {
            Intent intent = new Intent();
            intent.putExtra(WEBVIEW_STATUS, false);
            intent.putExtra(WEBVIEW_PAYMENT_MODE, mPaymentMode);
            intent.putExtra(WEBVIEW_PAYMENT_MODE_ID, mPaymentModeId);
            intent.putExtra(WEBVIEW_JOB_ID, mJobId);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Its showHTML is reached from page JavaScript via the HtmlViewer name and runs off the main
     * thread.
     */
    private class MyJavaScriptInterface {

        private Context context;

        /**
         * Instantiate the interface and set the context
         */
        MyJavaScriptInterface(Context c) {
            context = c;
        }

        @JavascriptInterface
        public void showHTML(String html) {

            // Only XML responses are acted on. Any other page is ignored and the activity stays
            // open.
            if (html.contains("xml version=\"1.0\"")) {

                Intent intent = new Intent();

                // The XML arrives entity-escaped inside the body. Unescaping exposes the tags to
                // the regexes, and removing newlines lets a tag's value match, since dot does not
                // cross line breaks.
                html = html.replace("&lt;", "<");
                html = html.replace("&gt;", ">");
                html = html.replace("\n", "");

                Log.e("HTML", "" + html);

                Pattern pattern = Pattern.compile(REGEX_STATUS_CODE);
                Matcher matcher = pattern.matcher(html);

                Pattern patternInsufficientFund = Pattern.compile(REGEX_ERROR_CODE);
                Matcher matcherInsufficientFund = patternInsufficientFund.matcher(html);

                boolean status;

                // A matching XML body in any other mode, such as 104 or 106, falls through every
                // case and does nothing.
                switch (mOpenFor) {

                    // save card
                    case 101:

                        showBlankView();

                        status = false;
                        int statusCode = -1;
                        // The last Estado value wins. For example, "<Estado>0</Estado>" gives 0
                        // and status true, while a body without the tag keeps -1 and status false.
                        while (matcher.find()) {
                            statusCode = Integer.parseInt(matcher.group(1));
                        }
                        status = 0 == statusCode;

                        updateCardDetails(status);

                        break;

                    // payment
                    case 103:

                        status = false;
                        int paymentStatusCode = -1;
                        while (matcher.find()) {
                            paymentStatusCode = Integer.parseInt(matcher.group(1));
                        }
                        status = 0 == paymentStatusCode;

                        int statusCodeFund = -1;
                        // The error code is read only when the payment failed. On success it stays
                        // -1 and is still returned under WEBVIEW_STATUS_CODE.
                        if (!status) {
                            while (matcherInsufficientFund.find()) {
                                statusCodeFund = Integer.parseInt(matcherInsufficientFund.group(1));
                            }
                        }

                        intent.putExtra(WEBVIEW_STATUS, status);
                        intent.putExtra(WEBVIEW_STATUS_CODE, statusCodeFund);
                        intent.putExtra(WEBVIEW_JOB_ID, mJobId);
                        intent.putExtra(WEBVIEW_BOOKING_OBJ, mBookingMain);
                        intent.putExtra(WEBVIEW_MY_RIDES_OBJ, mRideData);
                        setResult(RESULT_OK, intent);
                        finish();

                        ProgressDialogDark.dismissProgressDialog();

                        break;

                    // payment cancellation
                    case 105:

                        status = false;
                        paymentStatusCode = -1;
                        while (matcher.find()) {
                            paymentStatusCode = Integer.parseInt(matcher.group(1));
                        }
                        status = 0 == paymentStatusCode;

                        // The cancellation result echoes the amount and transaction id that came
                        // in through the extras, next to the parsed status.
                        intent.putExtra(WEBVIEW_STATUS, status);
                        intent.putExtra(WEBVIEW_JOB_AMOUNT, mJobAmount);
                        intent.putExtra(WEBVIEW_JOB_ID, mJobId);
                        intent.putExtra(WEBVIEW_TRANSACTION_ID, mTransactionId);
                        setResult(RESULT_OK, intent);
                        finish();

                        ProgressDialogDark.dismissProgressDialog();

                        break;

                }
            }
        }
    }

    private class MyWebViewClient extends WebViewClient {

        /**
         * This older overload loads every URL itself in the same WebView.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // In mode 104 every navigation is consumed (true) without being loaded, and the screen
            // finishes only when the path matches RATING_SUCCESS. In other modes false lets the
            // WebView load the URL normally.
            if (mOpenFor == 104) {

                final Uri uri = request.getUrl();

                if (uri != null) {
                    if (uri.getPath().contains(RATING_SUCCESS)) {
                        setResult(RESULT_OK);
                        finish();
                    }
                }
                return true;
            } else {
                return false;
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Modes 103 and 105 use the dark loader from setData instead, so the plain loader is
            // neither shown nor dismissed for them.
            if (!(mOpenFor == 103 || mOpenFor == 105))
                ProgressDialog.dismissProgressDialog();

            // Runs on every finished page in every mode and passes the body's innerHTML to
            // showHTML, which decides whether to act.
            view.loadUrl("javascript:HtmlViewer.showHTML(document.getElementsByTagName('body')[0].innerHTML);");
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            if (!(mOpenFor == 103 || mOpenFor == 105))
                ProgressDialog.showProgressDialog(WebviewActivity.this, getString(R.string.loading));

            super.onPageStarted(view, url, favicon);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }
}
