/*
 * Shows the kabaddi match screen: a slider in the collapsing app bar above three swipeable tabs
 * for fixtures, live matches and results. initializeComponent looks up the views first, because
 * setupUi, addSlider and setupViewPager all read those fields, and then runs the three setup steps
 * in that order. The app bar height is set once layout is done. Each page change is passed on to
 * the fragment of the page that became selected.
 */
package com.app.ui.main.kabaddi.main;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.app.appbase.AppBaseFragment;
import com.app.appbase.ViewPagerAdapter;
import com.app.ui.main.kabaddi.main.live.LiveFragment;
import com.app.ui.main.kabaddi.main.pastresult.PastResultFragment;
import com.app.ui.main.kabaddi.main.upcoming.UpcomingFragment;
import com.app.ui.main.slider.SliderFragment;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.bramero.R;
import com.utilities.DeviceScreenUtil;

public class KabaddiFragment extends AppBaseFragment {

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
        // The post delays the resize until the view has been laid out, so getWidth returns the
        // real width and not 0. The height is width / 2.22 plus 16dp: a 1080px wide bar gives
        // round(486.49) = 486px, plus 16dp converted to pixels.
        coordinatorLayout.post(new Runnable() {
            @Override
            public void run() {
                int width = app_bar_layout.getWidth();
                CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) app_bar_layout.getLayoutParams();
                layoutParams.height = Math.round(width / 2.22f) + DeviceScreenUtil.getInstance().convertDpToPixel(16.0f);
                app_bar_layout.setLayoutParams(layoutParams);
            }
        });
    }

    private void addSlider() {
        SliderFragment sliderFragment = new SliderFragment();
        sliderFragment.setMainContainer(app_bar_layout);
        // The slider is added through the child fragment manager into R.id.container, so it
        // belongs to this fragment, and it is given the app bar as its main container.
        FragmentTransaction fragmentTransaction = getChildFm().beginTransaction();
        fragmentTransaction.add(R.id.container, sliderFragment);
        fragmentTransaction.commit();
    }

    public void setupViewPager() {
        viewPagerAdapter = new ViewPagerAdapter(getChildFm());
        // Tab order follows the order of addFragment calls: Fixtures at 0, Live at 1, Results at
        // 2.
        viewPagerAdapter.addFragment(new UpcomingFragment(), "Fixtures");
        viewPagerAdapter.addFragment(new LiveFragment(), "Live");
        viewPagerAdapter.addFragment(new PastResultFragment(), "Results");

        viewpager_match.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Calls onPageSelected on the fragment that the adapter holds for the newly
                // selected position.
                viewPagerAdapter.getItem(position).onPageSelected();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        viewpager_match.setAdapter(viewPagerAdapter);
        home_tabs.setupWithViewPager(viewpager_match);
    }

    @Override
    public int getLayoutResourceId() {
        // Inflates fragment_cricket, which must contain every id looked up in initializeComponent.
        return R.layout.fragment_cricket;
    }
}
