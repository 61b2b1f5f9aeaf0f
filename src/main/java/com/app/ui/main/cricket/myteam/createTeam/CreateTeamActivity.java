/*
 * Builds a fantasy cricket team for the match held by MyApplication. It first loads the player
 * types for the current game type, then loads the match's players and puts one PlayersFragment tab
 * per type into a ViewPager. Each fragment reports picks through a shared callback that toggles
 * membership in selectedPlayer. After each toggle, calculateData recounts credits, per-role totals
 * and per-team totals, and the fragments read those counts back through the same callback.
 * Continue hands the picks to ChooseCaptionActivity, and its OK result is passed back to this
 * activity's caller together with the contest JSON.
 */
package com.app.ui.main.cricket.myteam.createTeam;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.app.appbase.AppBaseActivity;
import com.app.appbase.ViewPagerAdapter;
import com.app.customViews.ProgressBarView;
import com.app.model.MatchModel;
import com.app.model.PlayerModel;
import com.app.model.PlayerTypeModel;
import com.app.model.TeamModel;
import com.app.model.webresponsemodel.PlayerPreviewResponseModel;
import com.app.model.webresponsemodel.PlayerTypeResponseModel;
import com.app.model.webresponsemodel.PlayersResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.main.cricket.myteam.createTeam.fragment.PlayersFragment;
import com.app.ui.main.cricket.myteam.playerpreview.TeamPreviewDialog;
import com.app.ui.main.cricket.myteam.selectcaption.ChooseCaptionActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.medy.retrofitwrapper.WebRequest;
import com.bramero.R;
import com.rest.WebRequestConstants;

import java.util.ArrayList;
import java.util.List;

public class CreateTeamActivity extends AppBaseActivity {

    /**
     * Sum of credits of the counted picks, rebuilt from zero on every calculateData run. It is
     * read by fragments through getSelectedPlayerTotalCredits.
     */
    public float totalSelectedPlayerCredits = 0f;
    public ViewPager view_pager;
    List<PlayerTypeModel> playerType;
    /**
     * Per-role pick counts for wicket-keeper, batsman, all-rounder and bowler, rebuilt by
     * calculateData and looked up by type code 1 to 4 in getPlayerCount.
     */
    int totalSelectedWckitKeeper = 0, totalSelectedBetsman = 0, totalSelectedAllrounder = 0, totalSelectedBowler = 0;
    ViewPagerAdapter adapter;
    /**
     * Counted picks from the match's first team and from every other team name, recalculated with
     * the role counts.
     */
    public int totalTeam1Players = 0, totalTeam2Players = 0;
    LinearLayout ll_bottom;
    TextView tv_team_preview, tv_continue;
    TabLayout tabs;
    private TextView tv_team_one, tv_team1players, tv_team_two, tv_team2players, tv_credit_limit, tv_selected_player, tv_max_player_in_a_team;
    private ImageView iv_team_one, iv_team_two;
    private LinearLayout ll_team_detail;
    private ProgressBarView progressBar_team;
    /**
     * Stays null until the player-type response arrives. Team size, credit limit and the per-team
     * maximum are read from it.
     */
    private PlayerTypeResponseModel.DataBean playerTypeModels;
    /**
     * Scratch lists that are refilled on every team preview.
     */
    private List<PlayerModel> wicketkeeper = new ArrayList<>();
    private List<PlayerModel> bowler = new ArrayList<>();
    private List<PlayerModel> batsman = new ArrayList<>();
    private List<PlayerModel> allrounder = new ArrayList<>();
    /**
     * The live pick list, shared by reference through getSelectedPlayer. It may be seeded from the
     * DATA extra when an existing team is loaded.
     */
    List<PlayerModel> selectedPlayer = new ArrayList<>();
    /**
     * Initial sort choice, kept until performFilterOnOtherFragment stores the one a fragment
     * applied.
     */
    public int currentSortBy = -1;
    public int currentSortType = 0;
    /**
     * Single callback handed to every fragment, so all tabs read and change the same selection and
     * counters.
     */
    PlayersFragment.UpdateSelectedPlayer updateSelectedPlayer = new PlayersFragment.UpdateSelectedPlayer() {
        @Override
        public void updatePlayer(PlayerModel model) {
            // Membership is decided by PlayerModel equality, so tapping an already picked player
            // removes it and tapping a new one adds it.
            if (selectedPlayer.contains(model))
                selectedPlayer.remove(model);
            else
                selectedPlayer.add(model);

            // Recounts everything right away, so the counts a fragment reads back after a toggle
            // already include that toggle.
            calculateData();
        }

        @Override
        public int getTotalTeam1Players() {
            return totalTeam1Players;
        }

        @Override
        public int getTotalTeam2Players() {
            return totalTeam2Players;
        }

        @Override
        public int getPlayerCountByType(int currentViewPagerFragment) {
            return getPlayerCount(currentViewPagerFragment);
        }

        @Override
        public float getSelectedPlayerTotalCredits() {
            return totalSelectedPlayerCredits;
        }

        @Override
        public int getSelectedPlayerCount() {
            return getTotalSelectedPlayers();
        }
    };

    public List<PlayerModel> getSelectedPlayer() {
        return selectedPlayer;
    }

    public PlayerTypeModel getPlayerTypes(int pos) {
        return playerType.get(pos);
    }

    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    /**
     * Reads the EDIT extra and defaults to false when there are no extras. The value is forwarded
     * unchanged to the caption screen.
     */
    public boolean isEdit() {
        if (getIntent().getExtras() != null)
            return getIntent().getExtras().getBoolean("EDIT", false);
        else
            return false;
    }

    /**
     * Parses the DATA extra as JSON into the picks of a team being edited. It returns null when
     * there are no extras or the string fails isValidString.
     */
    public PlayersResponseModel getPlayersResponseModel() {
        if (getIntent().getExtras() != null) {
            String data = getIntent().getExtras().getString("DATA");
            if (isValidString(data)) {
                Gson gson = new Gson();
                return gson.fromJson(data, PlayersResponseModel.class);
            }
        }
        return null;
    }

    /**
     * Same pattern for the DATA1 extra, which holds the team being edited.
     */
    public TeamModel getTeamModel() {
        if (getIntent().getExtras() != null) {
            String data = getIntent().getExtras().getString("DATA1");
            if (isValidString(data)) {
                Gson gson = new Gson();
                return gson.fromJson(data, TeamModel.class);
            }
        }
        return null;
    }

    /**
     * Contest JSON from DATA2. It is returned to the caller untouched after captain selection
     * succeeds.
     */
    public String getContestJson() {
        if (getIntent().getExtras() != null)
            return getIntent().getExtras().getString("DATA2");

        return null;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_create_team;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        tv_max_player_in_a_team = findViewById(R.id.tv_max_player_in_a_team);
        ll_team_detail = findViewById(R.id.ll_team_detail);
        tv_selected_player = findViewById(R.id.tv_selected_player);
        iv_team_one = findViewById(R.id.iv_team_one);
        tv_team_one = findViewById(R.id.tv_team_one);
        tv_team1players = findViewById(R.id.tv_team1players);
        tv_team_two = findViewById(R.id.tv_team_two);
        tv_team2players = findViewById(R.id.tv_team2players);
        iv_team_two = findViewById(R.id.iv_team_two);
        tv_credit_limit = findViewById(R.id.tv_credit_limit);

        progressBar_team = findViewById(R.id.progressBar_team);
        progressBar_team.initialize();

        tabs = findViewById(R.id.tabs);
        view_pager = findViewById(R.id.view_pager);
        // The adapter starts empty and is filled only when the players response arrives.
        adapter = new ViewPagerAdapter(
                getFm());

        ll_bottom = findViewById(R.id.ll_bottom);

        tv_team_preview = findViewById(R.id.tv_team_preview);
        tv_continue = findViewById(R.id.tv_continue);

        tv_team_preview.setOnClickListener(this);
        tv_continue.setOnClickListener(this);

        // Starts the chained loading: the player types come first, and their handler then requests
        // the players.
        getPlayersTypes();

        view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // A guard for page events that arrive before the adapter exists. Otherwise the
                // newly shown fragment is told it became visible.
                if (adapter == null) {
                    return;
                }

                adapter.getItem(position).onPageSelected();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_continue) {

            // Continue needs at least tmsize players. For example, with tmsize 11 and 8 picked,
            // the message asks for 3 more. Until the player types have arrived there is no size.
            if (playerTypeModels == null)
                return;
            if (getSelectedPlayer().size() >= playerTypeModels.getTmsize()) {
                Bundle bundle = new Bundle();
                // The selection is serialised as JSON. When no team was passed in, Gson writes the
                // text null for DATA1.
                bundle.putBoolean("EDIT", isEdit());
                bundle.putString("DATA", new Gson().toJson(selectedPlayer));
                bundle.putString("DATA1", new Gson().toJson(getTeamModel()));

                goToChooseCaptionActivity(bundle);
            } else {
                int playerRemaining = playerTypeModels.getTmsize() - getSelectedPlayer().size();
                showErrorMsg(String.format("Pick %s more players to complete your team", playerRemaining));
            }
        } else if (id == R.id.tv_team_preview) {
            teamPreview();
        }
    }

    private void goToChooseCaptionActivity(Bundle bundle) {
        Intent intent = new Intent(
                this,
                ChooseCaptionActivity.class);
        if (bundle != null)
            intent.putExtras(bundle);
        // Request code 103 is the one onActivityResult waits for.
        startActivityForResult(intent, 103);
        overridePendingTransition(
                R.anim.enter_alpha,
                R.anim.exit_alpha);
    }

    private void teamPreview() {
        // The lists are cleared first, because repeated previews would otherwise show the same
        // players twice.
        wicketkeeper.clear();
        batsman.clear();
        allrounder.clear();
        bowler.clear();
        // Each pick goes to the first matching role, checked in the order keeper, batsman,
        // all-rounder, bowler. A pick that matches none of them is left out of the preview.
        for (PlayerModel playerModel : getSelectedPlayer()) {
            if (playerModel.isWicketKeeper())
                wicketkeeper.add(playerModel);
            else if (playerModel.isBatsmen())
                batsman.add(playerModel);
            else if (playerModel.isAllRounder())
                allrounder.add(playerModel);
            else if (playerModel.isBowler())
                bowler.add(playerModel);
        }

        PlayerPreviewResponseModel.DataBean.PlayersBean bean = new PlayerPreviewResponseModel.DataBean.PlayersBean();
        bean.setWicketkeeper(wicketkeeper);
        bean.setBatsman(batsman);
        bean.setAllrounder(allrounder);
        bean.setBowler(bowler);
        PlayerPreviewResponseModel.DataBean dataBean = new PlayerPreviewResponseModel.DataBean();
        // Id "0" marks a team that has not been saved yet. Team names come from the selected
        // match.
        dataBean.setId("0");
        dataBean.setTeam1_name(getMatchModel().getTeam1());
        dataBean.setTeam2_name(getMatchModel().getTeam2());
        dataBean.setPlayers(bean);

        TeamPreviewDialog teamPreviewDialog = TeamPreviewDialog.getInstance(null);
        teamPreviewDialog.setTeam(dataBean);
        teamPreviewDialog.show(getFm(), teamPreviewDialog.getClass().getSimpleName());
    }

    /**
     * Must run only after playerTypeModels is set, since the credit limit, the per-team maximum
     * and the team size come from it.
     */
    private void setHeaderData() {
        MatchModel matchModel = getMatchModel();
        // An empty logo URL shows the bundled placeholder instead of loading an image.
        if (!matchModel.getTeam1logo().isEmpty()) {
            loadImage(this, iv_team_one, null, matchModel.getTeam1logo(), R.drawable.dummy_logo, 100);
        } else {
            iv_team_one.setImageDrawable(getResources().getDrawable(R.drawable.dummy_logo));
        }

        tv_team_one.setText(matchModel.getTeam1());
        tv_team1players.setText(String.valueOf(totalTeam1Players));
        if (!matchModel.getTeam2logo().isEmpty()) {
            loadImage(this, iv_team_two, null, matchModel.getTeam2logo(), R.drawable.dummy_logo, 100);
        } else {
            iv_team_two.setImageDrawable(getResources().getDrawable(R.drawable.dummy_logo));
        }
        tv_team_two.setText(matchModel.getTeam2());
        tv_team2players.setText(String.valueOf(totalTeam2Players));
        tv_credit_limit.setText(String.valueOf(playerTypeModels.getCredits()));
        // The format string takes the server's per-team maximum, so the text follows that number
        // and not the one in the resource name.
        String maxplayer = String.format(getResources().getString(R.string.max_7_players_from_a_team), playerTypeModels.getMxfromteam());
        tv_max_player_in_a_team.setText(maxplayer);
        tv_selected_player.setText(selectedPlayer.size() + "/" + playerTypeModels.getTmsize());
    }

    private void getPlayersTypes() {
        displayProgressBar(false, "Wait...");
        getWebRequestHelper().getPlayerType(MyApplication.getInstance().getGemeType(), this);
    }

    private void getPlayersList() {
        displayProgressBar(false, "Wait...");
        getWebRequestHelper().getPlayersList(getMatchModel().getMatchid(), this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        // The progress indicator is hidden before dispatching on the request id, whichever
        // response arrived.
        dismissProgressBar();
        switch (webRequest.getWebRequestId()) {
            // player types
            case WebRequestConstants.ID_PLAYER_TYPE:
                handlePlayerTypeResponse(webRequest);
                break;
            // players of the match
            case WebRequestConstants.ID_PLAYERS:
                handlePlayersResponse(webRequest);
                break;
        }
    }

    private void handlePlayerTypeResponse(WebRequest webRequest) {
        PlayerTypeResponseModel responseModel = webRequest.getResponsePojo(PlayerTypeResponseModel.class);

        // A response that cannot be parsed is dropped silently, so no tabs are built and no
        // players are requested.
        if (responseModel == null)
            return;

        if (responseModel.isError()) {
            // The error message is skipped when the activity is already closing.
            if (isFinishing())
                return;
            showErrorMsg(responseModel.getMsg());
        } else {
            PlayerTypeResponseModel.DataBean dataBean = responseModel.getData();
            // Stored both in the application and locally, so other screens can reach the same type
            // rules.
            MyApplication.getInstance().setPlayerTypeModels(dataBean);
            this.playerTypeModels = dataBean;

            playerType = dataBean.getList();

            setHeaderData();

            // Players are requested only after the types have arrived, because tabs and filtering
            // need the type list.
            getPlayersList();
        }
    }

    private void handlePlayersResponse(WebRequest webRequest) {
        PlayersResponseModel responseModel = webRequest.getResponsePojo(PlayersResponseModel.class);

        // Without the type list no tabs can be built, so the response is ignored.
        if (responseModel == null || playerType == null)
            return;

        if (responseModel.isError()) {
            if (isFinishing())
                return;
            showErrorMsg(responseModel.getMsg());
        } else {

            // When editing, each earlier pick found in the server list by equality is marked
            // selected there. The selection then becomes the earlier picks themselves, not the
            // server copies.
            PlayersResponseModel preplayers = getPlayersResponseModel();
            if (preplayers != null) {
                List<PlayerModel> data = responseModel.getData();
                for (PlayerModel player : preplayers.getData()) {
                    int index = data.indexOf(player);
                    if (index != -1) {
                        data.get(index).setSelected(true);
                    }
                }
                selectedPlayer.clear();
                selectedPlayer.addAll(preplayers.getData());
            }


            // One tab per player type, in the order the server lists them. The type code is read
            // from the first player; a type without players takes its code from its place (1 to 4).
            for (int pos = 0; pos < playerType.size(); pos++) {
                List<PlayerModel> playersList = new ArrayList<>();
                for (PlayerModel model : responseModel.getData()) {
                    if (playerType.get(pos).getName().equals(model.getPtype())) {
                        playersList.add(model);
                    }
                }
                PlayersFragment fragment = new PlayersFragment();
                fragment.setPlayersList(playersList);
                // The type code is taken from the first player because the tab position does not
                // always match the code. For example, an empty third tab falls back to code 3.
                fragment.setType(playersList.isEmpty() ? pos + 1 : (int) playersList.get(0).getPlayertype());
                fragment.setMin(playerType.get(pos).getMin());
                fragment.setMax(playerType.get(pos).getMax());
                fragment.setUpdateSelectedPlayer(updateSelectedPlayer);

                // The "(0)" label is temporary. calculateData overwrites the first four tab labels
                // right after the pager is set up.
                adapter.addFragment(fragment, playerType.get(pos).getName() + " (0)");
                adapter.notifyDataSetChanged();
            }
            view_pager.setAdapter(adapter);
            tabs.setupWithViewPager(view_pager);


            // Runs once here so that a preloaded team shows its counts and credits immediately.
            calculateData();
        }
    }

    /**
     * Type codes 1 to 4 map to keeper, batsman, all-rounder and bowler. Any other code returns 0.
     */
    public int getPlayerCount(long type) {
        if (type == 1)
            return totalSelectedWckitKeeper;
        else if (type == 2) {
            return totalSelectedBetsman;
        } else if (type == 3)
            return totalSelectedAllrounder;
        else if (type == 4)
            return totalSelectedBowler;
        else return 0;
    }

    private void calculateData() {
        // The label shows the raw list size against the team size, for example 8/11.
        tv_selected_player.setText(String.valueOf(selectedPlayer.size()) + "/" + playerTypeModels.getTmsize());

        progressBar_team.changeColor(selectedPlayer.size());

        progressBar_team.setMaxPlayer(selectedPlayer.size());

        totalSelectedPlayerCredits = 0;
        totalSelectedWckitKeeper = 0;
        totalSelectedBetsman = 0;
        totalSelectedAllrounder = 0;
        totalSelectedBowler = 0;
        totalTeam1Players = 0;
        totalTeam2Players = 0;

        // A pick is counted only if it is flagged selected and has one of the four roles. It is
        // counted for the first team when its team name matches the match's first team, ignoring
        // case, and for the second team otherwise.
        for (PlayerModel playerData : selectedPlayer) {
            if (playerData.isSelected() && playerData.isWicketKeeper()) {
                totalSelectedWckitKeeper++;
                totalSelectedPlayerCredits = totalSelectedPlayerCredits + playerData.getCredit();
                if (playerData.getTeamname().equalsIgnoreCase(getMatchModel().getTeam1()))
                    totalTeam1Players++;
                else
                    totalTeam2Players++;
            } else if (playerData.isSelected() && playerData.isBatsmen()) {
                totalSelectedBetsman++;
                totalSelectedPlayerCredits = totalSelectedPlayerCredits + playerData.getCredit();
                if (playerData.getTeamname().equalsIgnoreCase(getMatchModel().getTeam1()))
                    totalTeam1Players++;
                else
                    totalTeam2Players++;

            } else if (playerData.isSelected() && playerData.isAllRounder()) {
                totalSelectedAllrounder++;
                totalSelectedPlayerCredits = totalSelectedPlayerCredits + playerData.getCredit();
                if (playerData.getTeamname().equalsIgnoreCase(getMatchModel().getTeam1()))
                    totalTeam1Players++;
                else
                    totalTeam2Players++;
            } else if (playerData.isSelected() && playerData.isBowler()) {
                totalSelectedBowler++;
                totalSelectedPlayerCredits = totalSelectedPlayerCredits + playerData.getCredit();
                if (playerData.getTeamname().equalsIgnoreCase(getMatchModel().getTeam1()))
                    totalTeam1Players++;
                else
                    totalTeam2Players++;
            }
        }
        updateTeamPlayer();
        // Labels are written by position 0 to 3 with fixed role names, whatever names the server
        // gave the tabs.
        tabs.getTabAt(0).setText("WK (" + totalSelectedWckitKeeper + ")");
        tabs.getTabAt(1).setText("BAT (" + totalSelectedBetsman + ")");
        tabs.getTabAt(2).setText("AR (" + totalSelectedAllrounder + ")");
        tabs.getTabAt(3).setText("BOWL (" + totalSelectedBowler + ")");
    }

    private int getTotalSelectedPlayers() {
        return totalSelectedWckitKeeper
                + totalSelectedBetsman
                + totalSelectedAllrounder
                + totalSelectedBowler;
    }

    private void updateTeamPlayer() {
        tv_team1players.setText(String.valueOf(totalTeam1Players));
        tv_team2players.setText(String.valueOf(totalTeam2Players));
        // Shows the credits left. For example, a limit of 100 with picks worth 8.5 and 9 shows
        // 82.5.
        tv_credit_limit.setText(String.valueOf(playerTypeModels.getCredits() - totalSelectedPlayerCredits));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the caption screen ends team creation. The contest JSON is
        // returned so the caller can carry on, and any other result leaves this screen open for
        // further edits.
        if (requestCode == 103 && resultCode == RESULT_OK) {
            Bundle bundle = new Bundle();
            bundle.putString("DATA2", getContestJson());
            Intent intent = new Intent();
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            supportFinishAfterTransition();
        }
    }

    /**
     * Tabs 0 to 3 other than the visible one are told to refresh, so a pick made on one tab shows
     * up on the others.
     */
    public void refreshOtherFragmentData() {

        int currentItem = view_pager.getCurrentItem();
        for (int i = 0; i < 4; i++) {
            if (currentItem == i)
                continue;

            adapter.getItem(i).onPageSelected();
        }

    }

    /**
     * The sort is stored in the public fields and applied to every tab except the current one,
     * which has already applied it itself.
     */
    public void performFilterOnOtherFragment(int currentSortBy, int currentSortType) {
        this.currentSortBy = currentSortBy;
        this.currentSortType = currentSortType;
        int currentItem = view_pager.getCurrentItem();
        for (int i = 0; i < 4; i++) {
            if (currentItem == i)
                continue;

            ((PlayersFragment) adapter.getItem(i)).performFilter(currentSortBy, currentSortType);
        }
    }
}
