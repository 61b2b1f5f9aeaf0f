/*
 * Builds a help menu of seven tappable rows. initializeComponent binds each row and registers the
 * activity as its click listener. onClick maps the tapped row's id to a page slug, formats it into
 * the FaqUrl template and passes the URL and a title to goToWebViewActivity. The support row
 * instead opens SupportActivity.
 */
package com.app.ui.main.navmenu.faq;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.app.appbase.AppBaseActivity;
import com.app.ui.main.navmenu.support.SupportActivity;
import com.rest.WebServices;
import com.bramero.R;

public class FaqActivity extends AppBaseActivity {

    /**
     * One row per menu entry, each bound in initializeComponent and dispatched by id in onClick.
     */
    private LinearLayout ll_faq, ll_about_us, ll_support, ll_how_to_play, ll_fantasy_point, ll_term_condition, ll_privacy_policy;

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        ll_faq = findViewById(R.id.ll_faq);
        ll_about_us = findViewById(R.id.ll_about_us);
        ll_support = findViewById(R.id.ll_support);
        ll_how_to_play = findViewById(R.id.ll_how_to_play);
        ll_fantasy_point = findViewById(R.id.ll_fantasy_point);
        ll_term_condition = findViewById(R.id.ll_term_condition);
        ll_privacy_policy = findViewById(R.id.ll_privacy_policy);

        // The activity itself is the listener for every row, so each id registered here needs a
        // matching case in onClick or its tap does nothing.
        ll_faq.setOnClickListener(this);
        ll_about_us.setOnClickListener(this);
        ll_support.setOnClickListener(this);
        ll_how_to_play.setOnClickListener(this);
        ll_fantasy_point.setOnClickListener(this);
        ll_term_condition.setOnClickListener(this);
        ll_privacy_policy.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each web page case puts the URL under "DATA" and the screen title under "DATA2" before
        // calling goToWebViewActivity.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.ll_faq:
                // String.format places the slug into the template's format specifier, so a
                // template ending in "%s" yields that base URL followed by "faqs"; a template
                // without a specifier drops the slug.
                bundle.putString("DATA", String.format(WebServices.FaqUrl(),"faqs"));
                bundle.putString("DATA2", "FAQs");
                goToWebViewActivity(bundle);
                break;
            case R.id.ll_about_us:
                bundle.putString("DATA",  String.format(WebServices.FaqUrl(),"aboutus"));
                bundle.putString("DATA2", "About Us");
                goToWebViewActivity(bundle);
                break;
            case R.id.ll_support:
                // Passes null, so SupportActivity starts with no extras.
                goToSupportActivity(null);
                break;
            case R.id.ll_how_to_play:
                bundle.putString("DATA",  String.format(WebServices.FaqUrl(),"hwtoply"));
                bundle.putString("DATA2", "How To Play");
                goToWebViewActivity(bundle);
                break;
            case R.id.ll_fantasy_point:
                bundle.putString("DATA",  String.format(WebServices.FaqUrl(),"FantasyPointSystem/mobile"));
                bundle.putString("DATA2", "Points");
                goToWebViewActivity(bundle);
                break;
            case R.id.ll_term_condition:
                bundle.putString("DATA",  String.format(WebServices.FaqUrl(),"termscon"));
                bundle.putString("DATA2", "Terms & Conditions");
                goToWebViewActivity(bundle);
                break;
            case R.id.ll_privacy_policy:
                bundle.putString("DATA",  String.format(WebServices.FaqUrl(),"prcypoly"));
                bundle.putString("DATA2", "Privacy Policy");
                goToWebViewActivity(bundle);
                break;

        }
    }

    private void goToSupportActivity(Bundle bundle) {
        Intent intent = new Intent(FaqActivity.this, SupportActivity.class);
        // Extras are attached only when a bundle is given, so a null bundle is allowed.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        // Replaces the default transition with a fade in and fade out.
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_faq;
    }
}
