package com.app.ui.main.navmenu;

import android.view.View;
import android.widget.TextView;

import com.app.appbase.AppBaseFragment;
import com.bramero.R;

/**
 * The header bar of a screen: back, the screen's title, and the action icons that the host
 * screen's layout names in this fragment's android:tag (for example "iv_wallet"); a tap on an
 * icon goes to the host's onToolbarItemClick.
 */
public class ToolBarFragment extends AppBaseFragment {

    public interface ToolbarFragmentInterFace {
        void onToolbarItemClick(View view);
    }

    private static final int[] ITEMS = {R.id.iv_wallet, R.id.iv_edit_profile, R.id.iv_delete_all};

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        getView().findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView) getView().findViewById(R.id.tv_title)).setText(getActivity().getTitle());
        String shown = getTag() == null ? "" : getTag();
        for (int id : ITEMS) {
            View item = getView().findViewById(id);
            item.setVisibility(shown.contains(getResources().getResourceEntryName(id)) ? View.VISIBLE : View.GONE);
            item.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            getActivity().onBackPressed();
        } else if (getActivity() instanceof ToolbarFragmentInterFace) {
            ((ToolbarFragmentInterFace) getActivity()).onToolbarItemClick(v);
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_toolbar;
    }
}
