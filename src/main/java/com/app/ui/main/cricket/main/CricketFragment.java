/*
 * Builds the cricket home screen: a slider header inside the app bar above three tabs for
 * fixtures, live and results. initializeComponent finds the views first, then sizes the header,
 * adds the slider and builds the pager. Each of those steps uses the view fields found in that
 * first step.
 */
package com.app.ui.main.cricket.main;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.app.appbase.AppBaseFragment;
import com.app.appbase.ViewPagerAdapter;
import com.app.ui.main.cricket.main.live.LiveFragment;
import com.app.ui.main.cricket.main.pastresult.PastResultFragment;
import com.app.ui.main.cricket.main.upcoming.UpcomingFragment;
import com.app.ui.main.slider.SliderFragment;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.bramero.R;
import com.utilities.DeviceScreenUtil;

public class CricketFragment extends AppBaseFragment {
    TabLayout home_tabs;
    ViewPager viewpager_match;
    CoordinatorLayout coordinatorLayout;
    AppBarLayout app_bar_layout;
    ViewPagerAdapter viewPagerAdapter;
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
        // The work is posted so it runs after layout, when getWidth returns the real width instead
        // of 0.
        coordinatorLayout.post(new Runnable() {
            @Override
            public void run() {
                int width = app_bar_layout.getWidth();
                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) app_bar_layout.getLayoutParams();
                // The header keeps a 2.22:1 shape plus 16dp. For example, a width of 1080px gives
                // 486px plus 16dp converted to pixels.
                params.height = Math.round(width / 2.22f) + DeviceScreenUtil.getInstance().convertDpToPixel(16.0f);
                app_bar_layout.setLayoutParams(params);
            }
        });
    }

    private void addSlider() {
        SliderFragment sliderFragment = new SliderFragment();
        // The slider receives the app bar as its container.
        sliderFragment.setMainContainer(app_bar_layout);
        // The slider is a child fragment and goes into R.id.container inside this fragment's own
        // layout.
        FragmentTransaction fragmentTransaction = getChildFm().beginTransaction();
        fragmentTransaction.add(R.id.container, sliderFragment);
        fragmentTransaction.commit();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_cricket;
    }

    public void setupViewPager()
    {
        viewPagerAdapter = new ViewPagerAdapter(getChildFm());
        // The page order here sets the tab order, and the labels become the tab titles.
        viewPagerAdapter.addFragment(new UpcomingFragment(), "Fixtures");
        viewPagerAdapter.addFragment(new LiveFragment(), "Live");
        viewPagerAdapter.addFragment(new PastResultFragment(), "Results");
        viewpager_match.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each page change tells the newly shown page fragment that it is now selected.
                viewPagerAdapter.getItem(position).onPageSelected();

            }
        });

        // The listener is added first, then the adapter is set. Tabs are linked last, because
        // setupWithViewPager builds them from the adapter's pages and titles.
        viewpager_match.setAdapter(viewPagerAdapter);
        home_tabs.setupWithViewPager(viewpager_match);
    }
}
