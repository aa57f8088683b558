/*
 * Shows the help screen with five rows: FAQ, about us, contact, privacy policy and terms. Tapping
 * a row looks up a document address by index through Util.getDocumentURL and opens it in
 * WebviewActivity. onCreateView inflates the view, init finds the rows, and setListener routes
 * every row to this fragment's onClick. onClick relies on the activity captured in onAttach.
 */
package com.belrolin.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrolin.R;
import com.belrolin.activity.WebviewActivity;
import com.belrolin.util.Util;

public class HelpFragment extends BaseFragment {

    /**
     * Set in onAttach. The cast there means the host context must be an Activity, or attaching
     * throws ClassCastException.
     */
    private Activity activity;
    private LinearLayout llFAQ,llAboutUs,llContactUs,llPrivacyPolicy,llTermsOfUse;

    public HelpFragment() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity=(Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_help, container, false);
        init(view);
        return view;
    }

    private void init(View view) {
        llFAQ=view.findViewById(R.id.help_ll_faq);
        llAboutUs=view.findViewById(R.id.help_ll_about_us);
        llContactUs=view.findViewById(R.id.help_ll_contact_us);
        llPrivacyPolicy=view.findViewById(R.id.help_ll_privacy_policy);
        llTermsOfUse=view.findViewById(R.id.help_ll_terms);

        // Listeners are attached only after every row has been found, because setListener uses
        // each field directly.
        setListener();
    }

    private void setListener() {

        llFAQ.setOnClickListener(this);
        llAboutUs.setOnClickListener(this);
        llContactUs.setOnClickListener(this);
        llPrivacyPolicy.setOnClickListener(this);
        llTermsOfUse.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each row maps to a fixed index from 0 to 4, for example the terms row to 4. Changing an
        // index changes which document that row opens.
        switch (v.getId()) {

            case R.id.help_ll_faq:
                nextScreenIntent(Util.getDocumentURL(0));
                break;

            case R.id.help_ll_about_us:
                nextScreenIntent(Util.getDocumentURL(1));
                break;

            case R.id.help_ll_contact_us:
                nextScreenIntent(Util.getDocumentURL(2));
                break;

            case R.id.help_ll_privacy_policy:
                nextScreenIntent(Util.getDocumentURL(3));
                break;

            case R.id.help_ll_terms:
                nextScreenIntent(Util.getDocumentURL(4));
                break;

        }
    }

    /**
     * The address travels under the extra key "webview_url", so the receiving activity gets it
     * only by reading that same key.
     */
    private void nextScreenIntent(String url) {
        Intent intent = new Intent(activity, WebviewActivity.class);
        intent.putExtra("webview_url", url);
        startActivity(intent);
    }

}
