/*
 * Hosts three verification pages (identity, PAN card, account) in a tabbed pager and, when the
 * profile response arrives, copies the verification flags into the stored logged-in user and
 * blocks taps on tabs the user may not open yet. initializeComponent builds the pager before it
 * requests the profile, so the tab strip exists by the time the response handler reaches into it.
 * Selecting a page calls that page's own onPageSelected so it can refresh its data.
 */
package com.app.ui.main.navmenu.verification;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.app.appbase.AppBaseActivity;
import com.app.appbase.ViewPagerAdapter;
import com.app.model.UserModel;
import com.app.model.webresponsemodel.ProfileResponseModel;
import com.app.ui.main.navmenu.verification.account.AccountFragment;
import com.app.ui.main.navmenu.verification.mobile.MobileFragment;
import com.app.ui.main.navmenu.verification.panCard.PanCardFragment;
import com.google.android.material.tabs.TabLayout;
import com.medy.retrofitwrapper.WebRequest;
import com.bramero.R;
import com.rest.WebRequestConstants;

/**
 * this class is used to show verification
 * area in navigation menu
 */
public class VerificationActivity extends AppBaseActivity
{
    ViewPager view_pager;
    TabLayout tabs;
    ViewPagerAdapter adapter;
    /**
     * Holds the user from the latest profile response; only its verification flags are copied onto
     * the stored user.
     */
    UserModel userModel;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_verification;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        tabs = findViewById(R.id.tabs);
        view_pager = findViewById(R.id.view_pager);
        // setupViewPager must run before the profile request so the tab views exist when
        // handleUserProfileResponse indexes them.
        setupViewPager();
        getUserDetail();
    }

    private void getUserDetail()
    {
        getWebRequestHelper().getProfileDetail(this);
    }

    private void setupViewPager()
    {
        // The order of these addFragment calls fixes the tab positions (0 identity, 1 PAN card, 2
        // account), and the touch blocking in handleUserProfileResponse depends on these indices.
        adapter = new ViewPagerAdapter(getFm());
        adapter.addFragment(new MobileFragment(),"Identity");
        adapter.addFragment(new PanCardFragment(),"Pan Card");
        adapter.addFragment(new AccountFragment(),"Account");
        view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }

            @Override
            public void onPageSelected(int position)
            {
                // Lets the newly shown fragment reload its data; the account page, for example,
                // fetches its bank details here.
                adapter.getItem(position).onPageSelected();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        view_pager.setAdapter(adapter);
        tabs.setupWithViewPager(view_pager);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest)
    {
        super.onWebRequestResponse(webRequest);
        // Only the profile request is handled here; any other ID is left to the base class call
        // above.
        switch (webRequest.getWebRequestId()) {
            case WebRequestConstants.ID_GET_USER_PROFILE:
                handleUserProfileResponse(webRequest);
                break;
        }
    }

    private void handleUserProfileResponse(WebRequest webRequest)
    {
        ProfileResponseModel responsePojo = webRequest.getResponsePojo(ProfileResponseModel.class);
        if(responsePojo == null)
            return;

        if (!responsePojo.isError() && responsePojo.getData()!=null)
        {

            // Stops if the activity is closing, so the prefs and views are not touched after the
            // screen is left.
            if (isFinishing())
                return;

            userModel=responsePojo.getData();
            if(userModel==null)
                return;

            // Updates the four flags on the stored user, keeping its other fields, then saves it
            // back through the user prefs.
            UserModel user=getUserModel();
            user.setIsbankdverify(userModel.getIsbankdverify());
            user.setIsemailverify(userModel.getIsemailverify());
            user.setIsphoneverify(userModel.getIsphoneverify());
            user.setIspanverify(userModel.getIspanverify());
            getUserPrefs().updateLoggedInUser(user);

           // The TabLayout's first child is the strip that holds one view per tab, in adapter
           // order.
           LinearLayout tabStrip = ((LinearLayout)tabs.getChildAt(0));
           // A touch listener that returns true consumes every touch, so the tab ignores taps;
           // when neither email nor phone is verified, the PAN card tab (1) and the account tab
           // (2) are both locked.
           if (!userModel.isEmailVerify() && !userModel.isPhoneVerify())
           {
               tabStrip.getChildAt(1).setOnTouchListener(new View.OnTouchListener()
               {
                   @Override
                   public boolean onTouch(View view, MotionEvent motionEvent)
                   {
                       return true;
                   }
               });

               tabStrip.getChildAt(2).setOnTouchListener(new View.OnTouchListener()
               {
                   @Override
                   public boolean onTouch(View view, MotionEvent motionEvent)
                   {
                       return true;
                   }
               });
           }
           // This check is separate from the one above: with the phone verified but the PAN not,
           // the PAN card tab stays open and only the account tab is locked.
           if (!userModel.isPanVerify())
           {
               tabStrip.getChildAt(2).setOnTouchListener(new View.OnTouchListener()
               {
                   @Override
                   public boolean onTouch(View view, MotionEvent motionEvent)
                   {
                       return true;
                   }
               });
           }
        }
    }
}
