/*
 * Greets a user who has just finished registration, then moves them on to adding a card. manageUI
 * builds the message from the cached user's first name, set in bold, and builds a label with the
 * app name in the app colour. The next button opens AddCardNewActivity with intent_is_from_welcome
 * set and logs a registration-finished event tagged with the language.
 */
package com.belrolin.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.belrolin.R;
import com.belrolin.database.CommonData;
import com.belrolin.util.LocaleHelper;
import com.belrolin.util.LogEvent;

import io.github.inflationx.calligraphy3.CalligraphyTypefaceSpan;
import io.github.inflationx.calligraphy3.TypefaceUtils;

/**
 * Activity launched when registration process is completed
 */
public class WelcomeActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvMessage, tvLabel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        init();
        setListeners();
        manageUI();
    }


    private void init() {
        tvMessage = findViewById(R.id.welcome_tv_message);
        tvLabel = findViewById(R.id.welcome_tv_label);
    }

    private void setListeners() {
        // Marked activated so the next button shows in its activated state from the start.
        findViewById(R.id.welcome_iv_next).setActivated(true);
        findViewById(R.id.welcome_iv_next).setOnClickListener(this);
    }

    private void manageUI() {
        // The first name is wrapped between "¡" and "," and parsed by Html.fromHtml, so any markup
        // in the name is interpreted instead of shown.
        SpannableString userName = new SpannableString(Html.fromHtml("¡" + CommonData.getUserDetail().getData().getFirstName() + ","));

        // Tries the bold font from assets first. If loading throws, a plain bold StyleSpan over
        // the same range is used instead.
        try {
            userName.setSpan(new CalligraphyTypefaceSpan(TypefaceUtils.load(getAssets(), "fonts/ProximaNovaBold.ttf")), 0, userName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            userName.setSpan(new StyleSpan(Typeface.BOLD), 0, userName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            e.printStackTrace();
        }

        tvMessage.append(userName);
        tvMessage.append(" " + getString(R.string.welcome_tv_message));

        SpannableString appName = new SpannableString(Html.fromHtml("<b>" + getString(R.string.app_name) + "</b>"));
        appName.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.app_color)), 0, appName.length(), 0);

        tvLabel.setText(getString(R.string.welcome_tv_label_first) + " ");
        tvLabel.append(appName);
        tvLabel.append(" " + getString(R.string.welcome_tv_label_second));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.welcome_iv_next:
                startActivity(new Intent(this, AddCardNewActivity.class).putExtra("intent_is_from_welcome", true));

                Bundle bundle = new Bundle();
                // "en" maps to "eng"; any other stored language, such as "es", maps to "esp".
                bundle.putString("idioma", CommonData.getLanguage().equals("en") ? "eng" : "esp");
                LogEvent.log("registro_finalizacion", bundle);
                break;
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, the whole task is also moved to the background.
        moveTaskToBack(true);
    }
}
