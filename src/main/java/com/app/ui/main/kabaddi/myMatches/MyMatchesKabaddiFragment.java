/*
 * Hosts three match tabs in a ViewPager linked to a TabLayout. initializeComponent finds both
 * views in the inflated layout and then builds the pager, so it needs getView() to be available.
 * Whenever a page is selected, the fragment at that index has its onPageSelected called.
 */
package com.app.ui.main.kabaddi.myMatches;

import androidx.viewpager.widget.ViewPager;

import com.app.appbase.AppBaseFragment;
import com.app.appbase.ViewPagerAdapter;
import com.app.ui.main.kabaddi.myMatches.live.MyLiveFragment;
import com.app.ui.main.kabaddi.myMatches.result.MyResultFragment;
import com.app.ui.main.kabaddi.myMatches.upcoming.MyUpcomingFragment;
import com.google.android.material.tabs.TabLayout;
import com.bramero.R;

public class MyMatchesKabaddiFragment extends AppBaseFragment {

    TabLayout tabs;
    ViewPager view_pager;
    ViewPagerAdapter viewPagerAdapter;

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_my_matches;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        tabs = getView().findViewById(R.id.tabs);
        view_pager = getView().findViewById(R.id.view_pager);
        setupViewPager();
    }
    private void setupViewPager() {

        // Fragments are added in tab order, so positions 0, 1 and 2 map to Fixtures, Live and
        // Results. The child fragment manager is used because these pages live inside this
        // fragment.
        viewPagerAdapter = new ViewPagerAdapter(getChildFm());
        viewPagerAdapter.addFragment(new MyUpcomingFragment(), "Fixtures");
        viewPagerAdapter.addFragment(new MyLiveFragment(), "Live");
        viewPagerAdapter.addFragment(new MyResultFragment(), "Results");

        view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                viewPagerAdapter.getItem(position).onPageSelected();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        view_pager.setAdapter(viewPagerAdapter);
        // This runs after setAdapter so the TabLayout can build one tab per adapter page, titled
        // from the adapter.
        tabs.setupWithViewPager(view_pager);
    }
}
