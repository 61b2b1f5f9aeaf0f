/*
 * Shows the players of one role (wicketkeeper, batsman, allrounder or bowler, by type 1 to 4) in a
 * list on a team-building screen, and lets the user pick or drop players within the team rules.
 * Before the view is built, the host sets the list, type, min, max and an UpdateSelectedPlayer
 * callback. Limits come from the app-wide player type settings and the host's running counts. The
 * adapter overrides answer the limit checks, and onPlayerSelected runs them in order. Header taps
 * pick a sort field and direction; the host forwards them to every page through performFilter, and
 * updateSortArrow sorts through the Filter and comparator.
 */
package com.app.ui.main.cricket.myteam.createTeam.fragment;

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
import com.app.ui.main.cricket.myteam.createTeam.CreateTeamActivity;
import com.app.ui.main.cricket.myteam.createTeam.fragment.adapter.PlayersAdapter;
import com.app.ui.main.cricket.myteam.playerDetail.PlayerDetailActivity;
import com.google.gson.Gson;
import com.bramero.R;
import com.utilities.ItemClickSupport;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PlayersFragment extends AppBaseFragment {

    /**
     * The list this page shows and sorts; the comparator reorders it in place, so its order
     * follows the current header choice.
     */
    List<PlayerModel> players;
    TextView tv_title;
    LinearLayout ll_player, ll_points, ll_credit;
    ImageView iv_credit_arrow, iv_player_arrow, iv_points_arrow;
    RecyclerView recycler_view;
    PlayersAdapter adapter;
    UpdateSelectedPlayer updateSelectedPlayer;
    /**
     * type is the role code 1 to 4 used by getPlayerTypeFullName and the count queries. min and
     * max bound that role's picks. currentSortType is 0 for ascending and 1 for descending.
     */
    int type, min, max, currentSortType;
    /**
     * The arrow view of the active sort header, or null while no sort is chosen; the comparator
     * and updateSortArrow both switch on its id.
     */
    View currentSortBy = null;

    public void setPlayersList(List<PlayerModel> players) {
        this.players = players;
    }

    public PlayersFragment() {
        currentSortType = 0;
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

    public void setUpdateSelectedPlayer(UpdateSelectedPlayer updateSelectedPlayer) {
        this.updateSelectedPlayer = updateSelectedPlayer;
    }

    /**
     * Role settings on the host are zero-based, so callers pass type minus one; the cast needs a
     * CreateTeamActivity host.
     */
    private PlayerTypeModel getPlayerType(int type) {
        return ((CreateTeamActivity) getActivity()).getPlayerTypes(type);
    }

    public PlayerTypeResponseModel.DataBean getPlayerTypeModels() {
        return MyApplication.getInstance().getPlayerTypeModels();
    }

    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Hands back the view the fragment already holds instead of inflating a second one when
        // one exists.
        if (getView() == null)
            return super.onCreateView(inflater, container, savedInstanceState);
        else
            return getView();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_players;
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
        // Needs type, min and max set beforehand, otherwise the title is built from zeros.
        tv_title.setText(fragmentTitle(type));
        ll_player.setOnClickListener(this);
        ll_points.setOnClickListener(this);
        ll_credit.setOnClickListener(this);
        updateSortArrow();
        if (getActivity() != null) {
            // Applies the sort already chosen on the host so a freshly built page matches the
            // other pages.
            performFilter(((CreateTeamActivity) getActivity()).currentSortBy, ((CreateTeamActivity) getActivity()).currentSortType);
        }
    }

    @Override
    public void onPageSelected() {
        super.onPageSelected();
        // Redraws rows on page change so they reflect selections made on other pages, which change
        // the shared counts behind the limit checks.
        if (adapter != null && getView() != null && adapter != null && getActivity() != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public String fragmentTitle(int type) {
        String playerName = getPlayerTypeFullName(type);
        String title;
        // For type 2 with min 3 and max 5 the title is "Pick 3-5 batsman"; with min and max both 1
        // for type 1 it is "Pick 1 wicketkeeper".
        if (isValidString(playerName)) {
            title = "Pick %s " + playerName;
            if (min == max)
                return String.format(title, max);
            return String.format(title, min + "-" + max);
        }
        return "";
    }

    public String getMinPlayerMessage(int minPlayer, String playerName) {
        return String.format("Every team needs at least %s %s", minPlayer, playerName);
    }

    private void initializeRecyclerView() {
        recycler_view = getView().findViewById(R.id.recycler_view);
        // The anonymous subclass answers the adapter's rule questions from the host's live counts,
        // so updateSelectedPlayer must be set before any row is tapped.
        adapter = new PlayersAdapter(getActivity(), players) {
            @Override
            public Filter getFilter() {
                return filter;
            }

            @Override
            public boolean isMaxPlayerSelected() {
                // True once the whole team holds the configured team size, blocking any further
                // pick.
                return updateSelectedPlayer.getSelectedPlayerCount() >= getPlayerTypeModels().getTmsize();
            }

            @Override
            public boolean isMaxFrom1Team(String teamName) {
                int fromTeam;
                // Any team name that is not team 1 counts toward team 2.
                if (teamName.equalsIgnoreCase(getMatchModel().getTeam1())) {
                    fromTeam = updateSelectedPlayer.getTotalTeam1Players();
                } else {
                    fromTeam = updateSelectedPlayer.getTotalTeam2Players();
                }
                return fromTeam >= getPlayerTypeModels().getMxfromteam();
            }

            @Override
            public boolean isMaxPlayerType() {
                return updateSelectedPlayer.getPlayerCountByType(type) >= max;
            }

            @Override
            public boolean isMinPlayerFailed() {
                // Team size if this type gets one more player and every other type is filled to at least its minimum
                int changePlayerCount = updateSelectedPlayer.getPlayerCountByType(type) + 1;
                // Worked case, team size 11, minimums 1, 3, 1, 3: with 5 batsmen, 1 keeper, 0
                // allrounders and 3 bowlers, adding a batsman gives 6 + 1 + 1 + 3 = 11, allowed;
                // with 6 batsmen it gives 12, which fails.
                int atleastMin = 0;
                for (int i = 1; i < 5; i++) {
                    int typeCount = updateSelectedPlayer.getPlayerCountByType(i);
                    int min = getPlayerType(i - 1).getMin();
                    // The current type is skipped here because changePlayerCount already counts
                    // it, including the extra player.
                    if (i != type)
                        atleastMin += Math.max(typeCount, min);
                }
                int totalPlayer = atleastMin + changePlayerCount;
                return totalPlayer > getPlayerTypeModels().getTmsize();

            }

            @Override
            public boolean isCreditExceed(float playerCredit) {
                // The total from getSelectedPlayerTotalCredits is compared against the credit
                // budget, so here it acts as credits already spent.
                return updateSelectedPlayer.getSelectedPlayerTotalCredits() + (playerCredit) > getPlayerTypeModels().getCredits();
            }

            @Override
            public String getPlayerTypeName(PlayerModel playerModel) {
                int colorGray = getResources().getColor(R.color.colorGray);
                if (playerModel.getTeam_name().equalsIgnoreCase(getMatchModel().getTeam1()))
                    return "<font color='" + colorGray + "'>" + playerModel.getTeamname() + "</font>";
                return "<font color='" + colorGray + "'>" + playerModel.getTeamname() + "</font>";
            }
        };
        recycler_view.setLayoutManager(getFullHeightLinearLayoutManager());
        recycler_view.setAdapter(adapter);
        recycler_view.setNestedScrollingEnabled(true);
        // A tap on the player image opens the detail screen; a tap elsewhere on the row toggles
        // selection.
        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                PlayerModel playerModel = adapter.getItem(position);

                if (v.getId() == R.id.rl_player_image) {
                    Bundle bundle = new Bundle();
                    // The detail screen receives the player as Gson JSON under the "DATA" key.
                    bundle.putString("DATA", new Gson().toJson(playerModel));
                    goToPlayerDetailActivity(bundle);
                } else if (onPlayerSelected(playerModel)) {
                    if (getActivity() != null) {
                        ((CreateTeamActivity) getActivity()).refreshOtherFragmentData();
                    }
                }
            }
        });
    }

    private void goToPlayerDetailActivity(Bundle bundle) {
        Intent intent = new Intent(getActivity(), PlayerDetailActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);

    }

    /**
     * Returns true only when the player's selected state changed. Dropping a player is never
     * blocked. Picking passes, in order, team size, per-team maximum, this role's maximum, the
     * other roles' minimums, then credits, and the first failing check shows its message.
     */
    private boolean onPlayerSelected(PlayerModel model) {
        if (model.isSelected()) {
            model.setSelected(false);
            updateSelectedPlayer.updatePlayer(model);
            adapter.notifyDataSetChanged();
            return true;
        }
        if (!adapter.isMaxPlayerSelected()) {
            if (!adapter.isMaxFrom1Team(model.getTeamname())) {
                if (!adapter.isMaxPlayerType()) {
                    if (adapter.isMinPlayerFailed()) {
                        // Finds the first other role still below its minimum and names it, e.g.
                        // "Every team needs at least 1 allrounder".
                        for (int i = 1; i < 5; i++) {
                            int typeCount = updateSelectedPlayer.getPlayerCountByType(i);
                            int min = getPlayerType(i - 1).getMin();
                            if (typeCount < min && i != type) {
                                showErrorMsg(getMinPlayerMessage(getPlayerType(i - 1).getMin(), getPlayerTypeFullName(i)));
                                adapter.notifyDataSetChanged();
                                return false;
                            }
                        }
                    }
                    if (!adapter.isCreditExceed(model.getCredit())) {
                        model.setSelected(true);
                        updateSelectedPlayer.updatePlayer(model);
                        adapter.notifyDataSetChanged();
                        return true;
                    } else {
                        // With a budget of 100 and 92.5 spent, the message reads "Only 7.5 credit
                        // left".
                        showErrorMsg(String.format("Only %s credit left", getPlayerTypeModels().getCredits() - updateSelectedPlayer.getSelectedPlayerTotalCredits()));
                    }
                } else {
                    showErrorMsg(String.format("Only %s allowed", max + " " + getPlayerTypeFullName(type)));
                }
            } else {
                showErrorMsg(String.format("Max %s players from 1 team", getPlayerTypeModels().getMxfromteam()));
            }
        } else {
            showErrorMsg(String.format("you already selected %s players ", getPlayerTypeModels().getTmsize()));
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_player:
                // Tapping the active header flips between ascending and descending; tapping a
                // different header switches to it and starts ascending.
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
                    ((CreateTeamActivity) getActivity()).performFilterOnOtherFragment(0, currentSortType);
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
                    ((CreateTeamActivity) getActivity()).performFilterOnOtherFragment(1, currentSortType);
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
                    ((CreateTeamActivity) getActivity()).performFilterOnOtherFragment(2, currentSortType);
                }
                break;
        }
    }

    /**
     * Called by the host to mirror a sort picked on another page. Does nothing until the view and
     * adapter exist, and an unknown sort code leaves the current state unchanged.
     */
    public void performFilter(int sort, int sortType) {
        if (getView() == null || adapter == null || getActivity() == null)
            return;
        switch (sort) {
            case 0:
                currentSortBy = iv_player_arrow;
                currentSortType = sortType;
                updateSortArrow();
                break;
            case 1:
                currentSortBy = iv_points_arrow;
                currentSortType = sortType;
                updateSortArrow();
                break;
            case 2:
                currentSortBy = iv_credit_arrow;
                currentSortType = sortType;
                updateSortArrow();
                break;
        }
    }

    /**
     * With no sort chosen all three arrows are hidden and no sort runs. Otherwise only the active
     * arrow shows, turned -90 degrees for ascending or 90 for descending, and the list is
     * re-sorted.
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
            if (currentSortType == 0)
                currentSortBy.setRotation(-90);
            else
                currentSortBy.setRotation(90);
            // The constraint string is never read; the comparator takes the field and direction
            // from currentSortBy and currentSortType directly.
            adapter.getFilter().filter(String.valueOf(currentSortBy.getId()));
        }
    }

    /**
     * Any code outside 1 to 4 yields an empty name, which makes fragmentTitle return an empty
     * title.
     */
    private String getPlayerTypeFullName(int type) {
        switch (type) {
            case 1:
                return "wicketkeeper";
            case 2:
                return "batsman";
            case 3:
                return "allrounder";
            case 4:
                return "bowler";
        }
        return "";
    }

    Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Nothing is done on the filter's worker thread. Returning null hands publishResults
            // no new data; it sorts the players list in place on the main thread, which the
            // adapter and the sort fields belong to, then redraws.
            return null;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Sorts the fragment's players list in place from the current sort fields before
            // redrawing.
            Collections.sort(players, listSorter);
            if (adapter != null && getActivity() != null)
                adapter.notifyDataSetChanged();
        }
    };
    /**
     * Orders players by credit, name (ignoring case) or points, reversing both operands for
     * descending. Credits 9.0, 8.5, 10.0 ascending become 8.5, 9.0, 10.0. With no sort chosen it
     * returns 0, and since Collections.sort is stable the order stays unchanged.
     */
    Comparator listSorter = new Comparator() {
        @Override
        public int compare(Object o1, Object o2) {
            if (currentSortBy != null) {
                PlayerModel model1 = (PlayerModel) o1;
                PlayerModel model2 = (PlayerModel) o2;
                switch (currentSortBy.getId()) {
                    case R.id.iv_credit_arrow:
                        if (currentSortType == 1) {
                            return Float.compare(model2.getCredit(), model1.getCredit());
                        } else
                            return Float.compare(model1.getCredit(), model2.getCredit());
                    case R.id.iv_player_arrow:
                        if (currentSortType == 1)
                            return model2.getPname().compareToIgnoreCase(model1.getPname());
                        else
                            return model1.getPname().compareToIgnoreCase(model2.getPname());
                    case R.id.iv_points_arrow:
                        if (currentSortType == 1)
                            return Double.compare(model2.getPts(), model1.getPts());
                        else
                            return Double.compare(model1.getPts(), model2.getPts());
                }
            }
            return 0;
        }
    };

    /**
     * Implemented by the host to hold the picked team across all role pages. updatePlayer receives
     * a player after its selected flag has been changed; the other methods give the running counts
     * and credit total the limit checks compare against.
     */
    public interface UpdateSelectedPlayer {
        void updatePlayer(PlayerModel playerModel);

        int getSelectedPlayerCount();

        int getTotalTeam1Players();

        int getTotalTeam2Players();

        /**
         * Takes the role code 1 to 4, the same numbering as type.
         */
        int getPlayerCountByType(int playerType);

        float getSelectedPlayerTotalCredits();
    }
}
