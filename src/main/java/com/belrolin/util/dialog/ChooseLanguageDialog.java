/*
 * Shows a two-option radio group for English or Spanish, preselected from the stored user detail,
 * and reports the chosen value through onSuccessLanguage when Choose is tapped. The language is
 * kept as an int in lang: 0 for English, 1 for Spanish.
 */
package com.belrolin.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.belrolin.R;
import com.belrolin.database.CommonData;

public abstract class ChooseLanguageDialog extends Dialog implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private RadioGroup rgChooseLanguage;
    private RadioButton rbEnglish, rbSpanish;
    private Button btChoose;
    private Context mContext;
    /**
     * Starts as the stored value and is then changed only by onCheckedChanged; it is what
     * onSuccessLanguage receives.
     */
    private int lang;

    public ChooseLanguageDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_choose_language);
        init();
    }

    private void init() {
        btChoose = findViewById(R.id.btChoose);
        rgChooseLanguage = findViewById(R.id.rgChooseLanguage);
        rbEnglish = findViewById(R.id.rbEnglish);
        rbSpanish = findViewById(R.id.rbSpanish);
        setData();
    }

    private void setData() {
        try {
            lang = CommonData.getUserDetail().getData().getLang();
            // A stored value other than 0 or 1 checks neither button but still stays in lang until
            // the user picks.
            if (lang == 0)
                rbEnglish.setChecked(true);
            else if (lang == 1)
                rbSpanish.setChecked(true);
        } catch (Exception e) {
            e.printStackTrace();
            lang = 0;
            rbEnglish.setChecked(true);
        }
        // The listener is attached after the initial check so that seeding the buttons does not go
        // through onCheckedChanged.
        setListener();
    }

    private void setListener() {
        btChoose.setOnClickListener(this);
        rgChooseLanguage.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btChoose) {
            onSuccessLanguage(lang);
            dismiss();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        switch (i) {
            case R.id.rbEnglish:
                if (rbEnglish.isChecked())
                    lang = 0;
                break;
            case R.id.rbSpanish:
                if (rbSpanish.isChecked())
                    lang = 1;
                break;
        }
    }

    public abstract void onSuccessLanguage(int language);
}
