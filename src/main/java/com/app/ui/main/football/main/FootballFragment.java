/*
 * Sets up the football home screen: a banner slider in the app bar above a tab strip that pages
 * among upcoming, live and past-result match lists. initializeComponent first finds the views in
 * the inflated layout and then, in order, sizes the app bar, adds the slider fragment and builds
 * the pager. All three steps depend on those fields already being set. The slider and page
 * fragments live in the child fragment manager, and each page is told when its tab becomes
 * selected.
 */
package com.app.ui.main.football.main;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.app.appbase.AppBaseFragment;
import com.app.appbase.ViewPagerAdapter;
import com.app.ui.main.football.main.live.LiveFragment;
import com.app.ui.main.football.main.pastresult.PastResultFragment;
import com.app.ui.main.football.main.upcoming.UpcomingFragment;
import com.app.ui.main.slider.SliderFragment;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.bramero.R;
import com.utilities.DeviceScreenUtil;

public class FootballFragment extends AppBaseFragment {


    TabLayout home_tabs;
    ViewPager viewpager_match;
    ViewPagerAdapter viewPagerAdapter;
    CoordinatorLayout coordinatorLayout;
    AppBarLayout app_bar_layout;

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        home_tabs = getView().findViewById(R.id.home_tabs);
        viewpager_match = getView().findViewById(R.id.viewpager_match);
        coordinatorLayout = getView().findViewById(R.id.coordinatorLayout);
        app_bar_layout = getView().findViewById(R.id.app_bar_layout);

        setupUi();
        addSlider();
        setupViewPager();

    }

    private void setupUi() {
        // Posting defers the work until after layout, when app_bar_layout has a real width; read
        // earlier, the width would be zero and the bar would shrink to just the 16dp margin.
        coordinatorLayout.post(new Runnable() {
            @Override
            public void run() {
                int width = app_bar_layout.getWidth();

                CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) app_bar_layout.getLayoutParams();
                // The height follows a 2.22:1 width-to-height ratio plus 16dp: a width of 1080 px
                // gives round(486.49) = 486 px, plus the pixel value of 16dp.
                layoutParams.height = Math.round(width / 2.22f) + DeviceScreenUtil.getInstance().convertDpToPixel(16.0f);
                app_bar_layout.setLayoutParams(layoutParams);
            }

        });
    }

    private void addSlider() {
        SliderFragment sliderFragment = new SliderFragment();
        // The slider receives the app bar as its container and is placed in R.id.container through
        // the child fragment manager.
        sliderFragment.setMainContainer(app_bar_layout);
        FragmentTransaction fragmentTransaction = getChildFm().beginTransaction();
        fragmentTransaction.add(R.id.container, sliderFragment);
        fragmentTransaction.commit();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_cricket;
    }

    public void setupViewPager() {

        viewPagerAdapter = new ViewPagerAdapter(getChildFm());
        // Page order here is the tab order: positions 0, 1 and 2 are Fixtures, Live and Results.
        viewPagerAdapter.addFragment(new UpcomingFragment(), "Fixtures");
        viewPagerAdapter.addFragment(new LiveFragment(), "Live");
        viewPagerAdapter.addFragment(new PastResultFragment(), "Results");

        viewpager_match.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Forwards the selection to the page fragment at that position, so a page can
                // react when its tab is chosen.
                viewPagerAdapter.getItem(position).onPageSelected();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewpager_match.setAdapter(viewPagerAdapter);
        // Tabs are linked after the adapter is set, so they take their titles from the adapter's
        // page titles.
        home_tabs.setupWithViewPager(viewpager_match);

    }
}
