/*
 * Lists the players of one type on one page of the team builder, with column headers for sorting
 * and rules for picking players. CreateTeamActivity hosts the page and supplies the player list,
 * the type id, the min and max counts, and the UpdateSelectedPlayer callback before the view is
 * built. initializeComponent binds the views, builds the adapter and applies the activity's
 * current sort. Tapping a row toggles the player after checks that read shared counts from the
 * callback and limits from MyApplication; a change asks the activity to refresh its other pages.
 * Tapping a header changes the sort column or direction, sorts through the Filter, and passes the
 * choice on through performFilterOnOtherFragment.
 */
package com.app.ui.main.kabaddi.myteam.createTeam.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.appbase.AppBaseFragment;
import com.app.model.MatchModel;
import com.app.model.PlayerModel;
import com.app.model.PlayerTypeModel;
import com.app.model.webresponsemodel.PlayerTypeResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.main.kabaddi.myteam.createTeam.CreateTeamActivity;
import com.app.ui.main.kabaddi.myteam.createTeam.fragment.adapter.PlayersAdapter;
import com.app.ui.main.kabaddi.myteam.playerDetail.PlayerDetailActivity;
import com.google.gson.Gson;
import com.bramero.R;
import com.utilities.ItemClickSupport;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PlayersFragment extends AppBaseFragment {

    TextView tv_title;

    LinearLayout ll_player;
    ImageView iv_player_arrow;

    LinearLayout ll_points;
    ImageView iv_points_arrow;

    LinearLayout ll_credit;
    ImageView iv_credit_arrow;

    RecyclerView recycler_view;

    /**
     * type is a player type id (5 to 7, or 1 to 3, per getPlayerTypeFullName); min and max bound
     * how many players of this type may be picked.
     */
    int type, min, max;

    /**
     * The filter sorts this list in place, so the caller also sees the new order.
     */
    List<PlayerModel> players;
    PlayersAdapter adapter;

    /**
     * These setters must run before initializeComponent, which reads the values to build the title
     * and the adapter.
     */
    public void setPlayersList(List<PlayerModel> players) {
        this.players = players;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setMin(int min) {
        this.min = min;
    }


    public void setMax(int max) {
        this.max = max;
    }

    String title = "";

    public void setUpdateSelectedPlayer(UpdateSelectedPlayer updateSelectedPlayer) {
        this.updateSelectedPlayer = updateSelectedPlayer;
    }

    UpdateSelectedPlayer updateSelectedPlayer;

    /**
     * position is a zero-based index (typeId - 5, so type 5 maps to 0). The host activity must be
     * a CreateTeamActivity or the cast throws.
     */
    private PlayerTypeModel getPlayerType(int position) {
        CreateTeamActivity activity = (CreateTeamActivity) getActivity();
        return activity.getPlayerTypes(position);
    }

    public PlayerTypeResponseModel.DataBean getPlayerTypeModels() {
        return MyApplication.getInstance().getPlayerTypeModels();
    }

    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If a view already exists, it is returned as is, so the page is not inflated again.
        if (getView() == null) {
            return super.onCreateView(inflater, container, savedInstanceState);
        } else {
            return getView();
        }
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        tv_title = getView().findViewById(R.id.tv_title);
        ll_player = getView().findViewById(R.id.ll_player);
        iv_player_arrow = getView().findViewById(R.id.iv_player_arrow);
        ll_points = getView().findViewById(R.id.ll_points);
        iv_points_arrow = getView().findViewById(R.id.iv_points_arrow);
        ll_credit = getView().findViewById(R.id.ll_credit);
        iv_credit_arrow = getView().findViewById(R.id.iv_credit_arrow);

        initializeRecyclerView();
        tv_title.setText(fragmentTitle(type));

        ll_player.setOnClickListener(this);
        ll_points.setOnClickListener(this);
        ll_credit.setOnClickListener(this);

        // This must run after initializeRecyclerView, because updateSortArrow calls
        // adapter.getFilter() whenever a sort column is set; with no column set, it only hides all
        // three arrows.
        updateSortArrow();

        if (getActivity() != null) {
            CreateTeamActivity activity = (CreateTeamActivity) getActivity();
            // Applies the sort column (0 name, 1 points, 2 credit) and direction that the activity
            // shares across pages.
            performFilter(activity.currentSortBy, activity.currentSortType);
        }
    }

    @Override
    public void onPageSelected() {
        super.onPageSelected();
        // Redraws the rows so that the adapter's limit checks, which read shared counts, reflect
        // picks made while this page was not shown.
        if (adapter != null && getView() != null) {
            if (adapter != null && getActivity() != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Example: type 6 with min 1 and max 4 gives "Pick 1-4 Raider"; with min = max = 2 it gives
     * "Pick 2 Raider". A type with no name gives an empty title.
     */
    public String fragmentTitle(int type) {
        String playerTypeName = getPlayerTypeFullName(type);
        if (isValidString(playerTypeName)) {
            String format = "Pick %s " + playerTypeName;
            if (min == max) {
                return String.format(format, max);
            } else {
                return String.format(format, min + "-" + max);
            }
        } else {
            return "";
        }
    }

    public String getMinPlayerMessage(int selectedMin, String playerTypeName) {
        // Example: selectedMin 2 and "Defender" give "Every team needs at least 2 Defender".
        return String.format("Every team needs at least %s %s", selectedMin, playerTypeName);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_players;
    }

    /**
     * Used only to sort: performFiltering returns no results, and publishResults sorts `players`
     * in place and redraws on the main thread, where the adapter reads the list.
     */
    Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence s) {
            return null;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            Collections.sort(players, listSorter);
            if (adapter != null && getActivity() != null) {
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Picks the field from the id of the active arrow view. currentSortType 1 compares p2 to p1,
     * giving descending order; 0 gives ascending. Names compare without regard to case. With no
     * column set, every pair compares equal and the order is kept.
     */
    Comparator listSorter = new Comparator() {
        public int compare(Object o1, Object o2) {
            if (currentSortBy != null) {
                PlayerModel p1 = (PlayerModel) o1;
                PlayerModel p2 = (PlayerModel) o2;
                switch (currentSortBy.getId()) {
                    case R.id.iv_player_arrow:
                        if (currentSortType == 1) {
                            return p2.getPname().compareToIgnoreCase(p1.getPname());
                        } else {
                            return p1.getPname().compareToIgnoreCase(p2.getPname());
                        }
                    case R.id.iv_points_arrow:
                        if (currentSortType == 1) {
                            return Double.compare(p2.getPts(), p1.getPts());
                        } else {
                            return Double.compare(p1.getPts(), p2.getPts());
                        }

                    case R.id.iv_credit_arrow:
                        if (currentSortType == 1) {
                            return Float.compare(p2.getCredit(), p1.getCredit());
                        } else {
                            return Float.compare(p1.getCredit(), p2.getCredit());
                        }

                }
            }
            return 0;
        }
    };

    private void initializeRecyclerView() {
        recycler_view = getView().findViewById(R.id.recycler_view);
        // These overrides connect the adapter's checks to the callback's shared counts and the
        // match limits in MyApplication.
        adapter = new PlayersAdapter(getActivity(), players) {
            @Override
            public Filter getFilter() {
                return filter;
            }

            @Override
            public boolean isMaxPlayerSelected() {
                // Example: with tmsize 7 and 7 players already picked, this returns true and
                // blocks further picks.
                return updateSelectedPlayer.getSelectedPlayerCount() >= getPlayerTypeModels().getTmsize();
            }

            @Override
            public boolean isMaxFrom1Team(String fullTeamName) {
                // A name that matches team1 (case ignored) counts toward team1; any other name
                // counts toward team2.
                int selectedPlayerFromTeam = fullTeamName.equalsIgnoreCase(getMatchModel().getTeam1()) ? updateSelectedPlayer.getTotalTeam1Players() : updateSelectedPlayer.getTotalTeam2Players();
                return selectedPlayerFromTeam >= getPlayerTypeModels().getMxfromteam();
            }

            @Override
            public boolean isMaxPlayerType() {
                return updateSelectedPlayer.getPlayerCountByType(type) >= max;
            }

            // True when adding one more player of this type leaves too few slots for the other types' minimums
            @Override
            public boolean isMinPlayerFailed() {
                int selectedMax = updateSelectedPlayer.getPlayerCountByType(type);
                int playerLeft = 0;
                for (int typeId = 5; typeId < 8; typeId++) {
                    int selected = updateSelectedPlayer.getPlayerCountByType(typeId);
                    int typeMin = getPlayerType(typeId - 5).getMin();
                    if (typeId != type) {
                        // Counts the larger of the picks so far and the minimum, so each other
                        // type holds the slots it has used or still needs.
                        playerLeft = playerLeft + Math.max(selected, typeMin);
                    }
                }
                // Example: tmsize 7, this type has 2 picked; type 5 has 1 picked with min 2,
                // giving 2; type 7 has 0 picked with min 1, giving 1. Then 2 + 1 + 3 = 6, which is
                // not over 7, so the pick is allowed.
                return (selectedMax + 1 + playerLeft) > getPlayerTypeModels().getTmsize();
            }

            @Override
            public boolean isCreditExceed(float credit) {
                // getSelectedPlayerTotalCredits serves as the credit already spent. With 92.5
                // spent, a player costing 8 and a limit of 100, 100.5 > 100 blocks the pick.
                return (updateSelectedPlayer.getSelectedPlayerTotalCredits() + credit) > getPlayerTypeModels().getCredits();
            }


            @Override
            public String getPlayerTypeName(PlayerModel item) {
                // Returns the team name wrapped in a font tag whose color attribute is the int
                // value of colorGray.
                if (item.getTeam_name().equalsIgnoreCase(getMatchModel().getTeam1())) {
                    return "<font color='" + getResources().getColor(R.color.colorGray) + "'>" + item.getTeamname() + "</font>";
                } else {
                    return "<font color='" + getResources().getColor(R.color.colorGray) + "'>" + item.getTeamname() + "</font>";
                }
            }
        };
        recycler_view.setLayoutManager(getFullHeightLinearLayoutManager());
        recycler_view.setAdapter(adapter);
        recycler_view.setNestedScrollingEnabled(true);

        // A click on rl_player_image opens the detail screen; a click anywhere else tries to
        // toggle the player. Other pages are refreshed only when the toggle succeeds.
        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                PlayerModel playerModel = adapter.getItem(position);
                if (v.getId() == R.id.rl_player_image) {
                    Bundle bundle = new Bundle();
                    // The player is passed to the detail screen as JSON under the key "DATA".
                    bundle.putString("DATA", new Gson().toJson(playerModel));
                    goToPlayerDetailActivity(bundle);
                } else {
                    if (onPlayerSelected(playerModel)) {
                        if (getActivity() != null) {
                            CreateTeamActivity activity = (CreateTeamActivity) getActivity();
                            activity.refreshOtherFragmentData();
                        }
                    }
                }

            }
        });
    }

    private void goToPlayerDetailActivity(Bundle sendData) {
        Intent intent = new Intent(getActivity(), PlayerDetailActivity.class);
        if (sendData != null) {
            intent.putExtras(sendData);
        }
        startActivity(intent);
        // Called right after startActivity so that the alpha fade animations apply to this
        // transition.
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * Returns true only when the selection changed. Deselecting is checked first, so removing a
     * player is never blocked by any limit. The checks for a new pick run in a fixed order, and
     * only the first one that fails shows its message.
     */
    private boolean onPlayerSelected(PlayerModel playerModel) {
        if (playerModel.isSelected()) {
            playerModel.setSelected(false);
            updateSelectedPlayer.updatePlayer(playerModel);
            adapter.notifyDataSetChanged();
            return true;
        } else if (adapter.isMaxPlayerSelected()) {
            showErrorMsg(String.format("you already selected %s players ", getPlayerTypeModels().getTmsize()));
            return false;
        } else if (adapter.isMaxFrom1Team(playerModel.getTeamname())) {
            showErrorMsg(String.format("Max %s players from 1 team", getPlayerTypeModels().getMxfromteam()));
            return false;
        } else if (adapter.isMaxPlayerType()) {
            showErrorMsg(String.format("Only %s allowed", this.max + " " + getPlayerTypeFullName(this.type)));
            return false;
        }
        // Reports the first other type, in order 5, 6, 7, that is still below its minimum. If every
        // other type already meets its minimum, no message is shown and the credit check runs next.
        if (adapter.isMinPlayerFailed()) {
            for (int typeId = 5; typeId < 8; typeId++) {
                int selected = updateSelectedPlayer.getPlayerCountByType(typeId);
                int typeMin = getPlayerType(typeId - 5).getMin();
                if (selected < typeMin && typeId != type) {
                    showErrorMsg(getMinPlayerMessage(getPlayerType(typeId - 5).getMin(), getPlayerTypeFullName(typeId)));
                    adapter.notifyDataSetChanged();
                    return false;
                }
            }
        }
        if (adapter.isCreditExceed(playerModel.getCredit())) {
            // Example: a limit of 100 with 92.5 spent shows "Only 7.5 credit left".
            showErrorMsg(String.format("Only %s credit left", getPlayerTypeModels().getCredits() - updateSelectedPlayer.getSelectedPlayerTotalCredits()));
            return false;
        }
        // The flag is set before updatePlayer so that the callback sees the player as selected.
        playerModel.setSelected(true);
        updateSelectedPlayer.updatePlayer(playerModel);
        adapter.notifyDataSetChanged();
        return true;
    }

    /**
     * Implemented by the host; it holds the selection state that all type pages read and update.
     */
    public interface UpdateSelectedPlayer {
        void updatePlayer(PlayerModel playerModel);

        int getSelectedPlayerCount();

        int getTotalTeam1Players();

        int getTotalTeam2Players();

        int getPlayerCountByType(int playerTypeId);

        float getSelectedPlayerTotalCredits();
    }


    @Override
    public void onClick(View v) {
        // Tapping the active column flips the direction; tapping another column switches to it in
        // ascending order (0). The index sent to the activity (0 name, 1 points, 2 credit) matches
        // the cases in performFilter.
        switch (v.getId()) {
            case R.id.ll_player:
                if (currentSortBy != null) {
                    if (currentSortBy.getId() != iv_player_arrow.getId()) {
                        currentSortBy = iv_player_arrow;
                        currentSortType = 0;
                    } else {
                        currentSortType = currentSortType == 0 ? 1 : 0;
                    }
                } else {
                    currentSortBy = iv_player_arrow;
                    currentSortType = 0;
                }
                updateSortArrow();
                if (getActivity() != null) {
                    CreateTeamActivity activity = (CreateTeamActivity) getActivity();
                    activity.performFilterOnOtherFragment(0, currentSortType);
                }
                break;
            case R.id.ll_points:
                if (currentSortBy != null) {
                    if (currentSortBy.getId() != iv_points_arrow.getId()) {
                        currentSortBy = iv_points_arrow;
                        currentSortType = 0;
                    } else {
                        currentSortType = currentSortType == 0 ? 1 : 0;
                    }
                } else {
                    currentSortBy = iv_points_arrow;
                    currentSortType = 0;
                }
                updateSortArrow();
                if (getActivity() != null) {
                    CreateTeamActivity activity = (CreateTeamActivity) getActivity();
                    activity.performFilterOnOtherFragment(1, currentSortType);
                }
                break;
            case R.id.ll_credit:
                if (currentSortBy != null) {
                    if (currentSortBy.getId() != iv_credit_arrow.getId()) {
                        currentSortBy = iv_credit_arrow;
                        currentSortType = 0;
                    } else {
                        currentSortType = currentSortType == 0 ? 1 : 0;
                    }
                } else {
                    currentSortBy = iv_credit_arrow;
                    currentSortType = 0;
                }
                updateSortArrow();
                if (getActivity() != null) {
                    CreateTeamActivity activity = (CreateTeamActivity) getActivity();
                    activity.performFilterOnOtherFragment(2, currentSortType);
                }
                break;
        }
    }

    /**
     * The arrow view of the active column, null until a column is chosen; its id selects the
     * comparator branch and the arrow to show.
     */
    View currentSortBy = null;
    int currentSortType = 0;

    /**
     * The parameters shadow the fields. Nothing happens until the view and the adapter exist, and
     * an index other than 0 to 2 leaves the sort unchanged.
     */
    public void performFilter(int currentSortBy, int currentSortType) {
        if (getView() != null && adapter != null && getActivity() != null) {
            switch (currentSortBy) {
                case 0:
                    this.currentSortBy = iv_player_arrow;
                    this.currentSortType = currentSortType;
                    updateSortArrow();
                    break;
                case 1:
                    this.currentSortBy = iv_points_arrow;
                    this.currentSortType = currentSortType;
                    updateSortArrow();
                    break;
                case 2:
                    this.currentSortBy = iv_credit_arrow;
                    this.currentSortType = currentSortType;
                    updateSortArrow();
                    break;
            }
        }
    }

    /**
     * Shows only the active column's arrow, rotated -90 for ascending and 90 for descending, then
     * starts the filter. Filter.filter runs performFiltering on a worker thread and publishResults
     * on the main thread, so the sort lands on a later frame.
     */
    private void updateSortArrow() {
        if (currentSortBy == null) {
            updateViewVisibitity(iv_player_arrow, View.INVISIBLE);
            updateViewVisibitity(iv_points_arrow, View.INVISIBLE);
            updateViewVisibitity(iv_credit_arrow, View.INVISIBLE);
        } else {
            switch (currentSortBy.getId()) {
                case R.id.iv_player_arrow:
                    updateViewVisibitity(iv_player_arrow, View.VISIBLE);
                    updateViewVisibitity(iv_points_arrow, View.INVISIBLE);
                    updateViewVisibitity(iv_credit_arrow, View.INVISIBLE);
                    break;
                case R.id.iv_points_arrow:
                    updateViewVisibitity(iv_player_arrow, View.INVISIBLE);
                    updateViewVisibitity(iv_points_arrow, View.VISIBLE);
                    updateViewVisibitity(iv_credit_arrow, View.INVISIBLE);
                    break;
                case R.id.iv_credit_arrow:
                    updateViewVisibitity(iv_player_arrow, View.INVISIBLE);
                    updateViewVisibitity(iv_points_arrow, View.INVISIBLE);
                    updateViewVisibitity(iv_credit_arrow, View.VISIBLE);
                    break;
            }

            if (currentSortType == 0) {
                currentSortBy.setRotation(-90f);
            } else {
                currentSortBy.setRotation(90);
            }

            // The constraint string is ignored by the filter; the comparator reads the sort fields
            // directly.
            adapter.getFilter().filter(String.valueOf(currentSortBy.getId()));

        }
    }

    /**
     * Ids 5 to 7 and 1 to 3 map to the same three names. Any other id returns an empty string,
     * which makes fragmentTitle return an empty title.
     */
    private String getPlayerTypeFullName(int type) {
        switch (type) {
            case 5:
                return "Defender";
            case 6:
                return "Raider";
            case 7:
                return "All Rounder";
            case 1:
                return "Defender";
            case 2:
                return "Raider";
            case 3:
                return "All Rounder";
        }
        return "";
    }
}
