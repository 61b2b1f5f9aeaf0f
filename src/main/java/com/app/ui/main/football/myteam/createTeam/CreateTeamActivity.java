/*
 * Builds a football team for the selected match. It loads the player types, then the match's
 * players, and shows one PlayersFragment page per type in a tabbed ViewPager. Pages report taps
 * through the updateSelectedPlayer callback, which toggles the player in selectedPlayer and
 * recomputes per-position counts, per-side counts and spent credits; pages read these back through
 * the same callback. The two web requests run one after the other, because building the pages
 * needs the types. Continue passes the picks to ChooseCaptionActivity, and when that returns OK
 * this screen finishes with the contest JSON it was started with.
 */
package com.app.ui.main.football.myteam.createTeam;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
import com.app.model.PlayerPreviewFootballResponseModel;
import com.app.model.PlayerTypeModel;
import com.app.model.TeamModel;
import com.app.model.webresponsemodel.PlayerTypeResponseModel;
import com.app.model.webresponsemodel.PlayersResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.main.football.myteam.createTeam.fragment.PlayersFragment;
import com.app.ui.main.football.myteam.playerpreview.TeamPreviewDialog;
import com.app.ui.main.football.myteam.selectcaption.ChooseCaptionActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.bramero.R;

import java.util.ArrayList;
import java.util.List;

public class CreateTeamActivity extends AppBaseActivity {

    private ImageView iv_team_one, iv_team_two;
    private LinearLayout ll_team_detail;
    private TextView tv_max_player_in_a_team, tv_selected_player, tv_team_one, tv_team2players, tv_team_two, tv_credit_limit, tv_team1players;
    private ProgressBarView progressBar_team;
    TabLayout tabs;
    public ViewPager view_pager;
    /**
     * Sum of getCredit over the counted players. It is reset and rebuilt on each calculateData
     * call.
     */
    public float totalSelectedPlayerCredits = 0f;
    /**
     * Per-position counts of selected players. calculateData rebuilds them, and getPlayerCount
     * reads them with types 1 to 4.
     */
    int totalSelectedGoalKeeper = 0, totalSelectedDefender = 0, totalSelectedMidDefender = 0, totalSelectedForward = 0;
    /**
     * Counts of selected players per side. A player whose team name equals team1, ignoring case,
     * counts for side one; any other player counts for side two.
     */
    public int totalTeam1Players = 0, totalTeam2Players = 0;
    private List<PlayerModel> goalKeeper = new ArrayList<PlayerModel>();
    private List<PlayerModel> defender = new ArrayList<PlayerModel>();
    private List<PlayerModel> midDefender = new ArrayList<PlayerModel>();
    private List<PlayerModel> forward = new ArrayList<PlayerModel>();
    /**
     * Current picks, in pick order. Membership is tested with contains and remove, so it relies on
     * PlayerModel equality.
     */
    List<PlayerModel> selectedPlayer = new ArrayList<>();
    /**
     * Type settings from the server: team size, credit budget and per-side maximum. It stays null
     * until the types response succeeds.
     */
    private PlayerTypeResponseModel.DataBean playerTypeModels;
    List<PlayerTypeModel> playerType;
    TextView tv_team_preview, tv_continue;

    public List<PlayerModel> getSelectedPlayer() {
        return selectedPlayer;
    }

    /**
     * Positions follow the server's order of types, which is also the order of the pages.
     */
    public PlayerTypeModel getPlayerTypes(int pos) {
        return playerType.get(pos);
    }

    LinearLayout ll_bottom;


    /**
     * Read from MyApplication on each call, so a match must be selected there before this screen
     * runs.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    /**
     * Edit mode comes from the EDIT extra and is false when the intent has no extras.
     */
    public boolean isEdit() {
        if (getIntent().getExtras() != null) {
            return getIntent().getExtras().getBoolean("EDIT", false);
        }
        return false;
    }

    /**
     * The DATA extra holds JSON of the players already in the team. Returns null when the extra is
     * absent or isValidString rejects it.
     */
    public PlayersResponseModel getPlayersResponseModel() {
        if (getIntent().getExtras() != null) {
            String data = getIntent().getExtras().getString("DATA");
            if (isValidString(data))
                return new Gson().fromJson(data, PlayersResponseModel.class);
        }
        return null;
    }

    public TeamModel getTeamModel() {
        if (getIntent().getExtras() != null) {
            String data = getIntent().getExtras().getString("DATA1");
            if (isValidString(data))
                return new Gson().fromJson(data, TeamModel.class);
        }
        return null;
    }

    /**
     * The DATA2 extra is kept as raw JSON and handed back unchanged when the caption screen
     * succeeds.
     */
    public String getContestJson() {
        if (getIntent().getExtras() != null) {

            return getIntent().getExtras().getString("DATA2");
        }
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
        adapter = new ViewPagerAdapter(getFm());
        ll_bottom = findViewById(R.id.ll_bottom);
        tv_team_preview = findViewById(R.id.tv_team_preview);
        tv_continue = findViewById(R.id.tv_continue);
        tv_team_preview.setOnClickListener(this);
        tv_continue.setOnClickListener(this);
        // Starts the request chain: types first. The players request is sent only after the types
        // response succeeds.
        getPlayersTypes();
        view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (adapter == null)
                    return;
                adapter.getItem(position).onPageSelected();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_team_preview) {
            teamPreview();


        } else if (id == R.id.tv_continue) {
            // Continue needs at least getTmsize players. Otherwise the message gives the
            // shortfall: with a size of 11 and 8 picked, it reads "Pick 3 more players to complete
            // your team". Until the player types have arrived there is no size to check.
            if (playerTypeModels == null)
                return;
            if (getSelectedPlayer().size() >= playerTypeModels.getTmsize()) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("EDIT", isEdit());
                // Sends the picks as JSON under DATA, the same key this screen reads in edit mode,
                // and the team model under DATA1.
                bundle.putString("DATA", new Gson().toJson(selectedPlayer));
                bundle.putString("DATA1", new Gson().toJson(getTeamModel()));
                goToChooseCaptionActivity(bundle);
            } else {
                showErrorMsg(String.format("Pick %s more players to complete your team", playerTypeModels.getTmsize() - getSelectedPlayer().size()));
            }

        }

    }


    private void goToChooseCaptionActivity(Bundle bundle) {
        Intent intent = new Intent(CreateTeamActivity.this, ChooseCaptionActivity.class);
        if (bundle != null)
            intent.putExtras(bundle);
        // onActivityResult matches on request code 103.
        startActivityForResult(intent, 103);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * Sorts the picks into the four position lists for the preview dialog. These lists are fields
     * reused on every preview, so they are cleared first. A player with none of the four positions
     * is left out.
     */
    private void teamPreview() {
        goalKeeper.clear();
        midDefender.clear();
        forward.clear();
        defender.clear();

        for (PlayerModel player : getSelectedPlayer()) {
            if (player.isGoalKeeper()) {
                goalKeeper.add(player);
            } else if (player.isDefender()) {
                defender.add(player);
            } else if (player.isMidFielder()) {
                midDefender.add(player);
            } else if (player.isForward()) {
                forward.add(player);
            }
        }

        PlayerPreviewFootballResponseModel.DataBean.PlayersBean playersBean = new PlayerPreviewFootballResponseModel.DataBean.PlayersBean();
        playersBean.setGoalKeeper(goalKeeper);
        playersBean.setDefender(defender);
        playersBean.setMidDefender(midDefender);
        playersBean.setForward(forward);

        PlayerPreviewFootballResponseModel.DataBean dataBean = new PlayerPreviewFootballResponseModel.DataBean();
        dataBean.setId("0");
        dataBean.setTeam1_name(getMatchModel().getTeam1());
        dataBean.setTeam2_name(getMatchModel().getTeam2());
        dataBean.setPlayers(playersBean);


        // A new dialog is built for each preview, holding the current picks and both side names.
        TeamPreviewDialog dialog = TeamPreviewDialog.getInstance(null);
        dialog.setTeam(dataBean);
        dialog.show(getFm(), dialog.getClass().getSimpleName());
    }


    /**
     * Must run after playerTypeModels is set, because the budget, per-side maximum and team size
     * come from it. An empty logo URL falls back to the bundled placeholder.
     */
    private void setHeaderData() {
        MatchModel matchModel = getMatchModel();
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
        Log.e("tv_team_two++", String.valueOf(totalTeam2Players));
        tv_credit_limit.setText(String.valueOf(playerTypeModels.getCredits()));
        // The per-side maximum fills the format placeholder of the string resource.
        tv_max_player_in_a_team.setText(String.format(getResources().getString(R.string.max_7_players_from_a_team), playerTypeModels.getMxfromteam()));

        // Shows picks against team size; with a size of 11 and no picks it reads 0/11.
        tv_selected_player.setText(selectedPlayer.size()+"/"+playerTypeModels.getTmsize());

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
        // The progress dialog is dismissed for every response before the request id decides which
        // handler runs.
        dismissProgressBar();
        switch (webRequest.getWebRequestId()) {
            case WebRequestConstants.ID_PLAYER_TYPE:
                handlePlayerTypeResponse(webRequest);
                break;
            case WebRequestConstants.ID_PLAYERS:
                handlePlayersResponse(webRequest);
                break;

        }

    }


    /**
     * On success the types are stored both in MyApplication and in this activity. Only then is the
     * header filled and the players request sent.
     */
    private void handlePlayerTypeResponse(WebRequest webRequest) {
        PlayerTypeResponseModel model = webRequest.getResponsePojo(PlayerTypeResponseModel.class);
        if (model == null)
            return;
        if (!model.isError()) {
            PlayerTypeResponseModel.DataBean data = model.getData();
            MyApplication.getInstance().setPlayerTypeModels(data);
            playerTypeModels = data;
            playerType = data.getList();
            setHeaderData();
            getPlayersList();
        } else {
            // No error message is shown once the activity is finishing.
            if (isFinishing()) {
                return;
            }
            showErrorMsg(model.getMsg());
        }
    }

    ViewPagerAdapter adapter;

    private void handlePlayersResponse(WebRequest webRequest) {
        PlayersResponseModel model = webRequest.getResponsePojo(PlayersResponseModel.class);
        // Without types there are no pages to build, so a players response that arrives first is
        // ignored.
        if (model == null || playerType == null)
            return;
        if (!model.isError()) {
            // In edit mode, each player already in the team is found in the server list by equals
            // and marked selected. selectedPlayer is then replaced by the players from the DATA
            // extra.
            PlayersResponseModel responseModel = getPlayersResponseModel();
            if (responseModel != null) {
                List<PlayerModel> allPlayers = model.getData();
                for (PlayerModel player : responseModel.getData()) {
                    int index = allPlayers.indexOf(player);
                    if (index != -1) {
                        allPlayers.get(index).setSelected(true);
                    }
                }
                // Clearing first keeps the list from holding earlier picks along with the extra's
                // players.
                selectedPlayer.clear();
                selectedPlayer.addAll(responseModel.getData());
            }

            // One page is created per player type, in the server's order. A player whose ptype
            // matches no type name appears on no page. A page's type id is taken from its first
            // player, or from its place (1 to 4) when the type has no players.
            for (int i = 0; i < playerType.size(); i++) {
                List<PlayerModel> data = new ArrayList<>();
                // The whole server list is filtered once per type, so each player is tested
                // against every type name.
                for (PlayerModel player : model.getData()) {
                    if (playerType.get(i).getName().equals(player.getPtype())) {
                        data.add(player);
                    }
                }
                PlayersFragment fragment = new PlayersFragment();
                fragment.setPlayersList(data);
                fragment.setType(data.isEmpty() ? i + 1 : (int) data.get(0).getPlayertype());
                fragment.setMin(playerType.get(i).getMin());
                fragment.setMax(playerType.get(i).getMax());

                fragment.setUpdateSelectedPlayer(updateSelectedPlayer);
                // Every tab starts with a count of 0; calculateData then rewrites the titles.
                adapter.addFragment(fragment, playerType.get(i).getName() + " (0)");
                adapter.notifyDataSetChanged();
            }
            // The adapter is attached only after every page has been added.
            view_pager.setAdapter(adapter);
            tabs.setupWithViewPager(view_pager);
            calculateData();
        } else {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(model.getMsg());
        }


    }

    /**
     * Maps type 1 to goalkeepers, 2 to defenders, 3 to midfielders and 4 to forwards. Any other
     * value gives 0.
     */
    public int getPlayerCount(long playertype) {
        return playertype == 1 ? totalSelectedGoalKeeper : playertype == 2 ? totalSelectedDefender : playertype == 3 ? totalSelectedMidDefender : playertype == 4 ? totalSelectedForward : 0;
    }

    /**
     * Recomputes every total from selectedPlayer instead of adjusting it, so a toggle on any page
     * leaves all counts in step. The shown count is the list size, while the per-position counts
     * include only players whose isSelected is true.
     */
    private void calculateData() {


        tv_selected_player.setText(String.valueOf(selectedPlayer.size()) + "/" + playerTypeModels.getTmsize());
        progressBar_team.changeColor(selectedPlayer.size());
        progressBar_team.setMaxPlayer(selectedPlayer.size());
        totalSelectedPlayerCredits = 0f;
        totalSelectedGoalKeeper = 0;
        totalSelectedDefender = 0;
        totalSelectedMidDefender = 0;
        totalSelectedForward = 0;
        totalTeam1Players = 0;
        totalTeam2Players = 0;
        // A player with none of the four positions adds nothing to any count or to the credits.
        for (PlayerModel model : selectedPlayer) {
            if (model.isSelected() && model.isGoalKeeper()) {
                totalSelectedGoalKeeper++;
                totalSelectedPlayerCredits += model.getCredit();
                if (model.getTeamname().equalsIgnoreCase(getMatchModel().getTeam1()))
                    totalTeam1Players++;
                else totalTeam2Players++;
            } else if (model.isSelected() && model.isDefender()) {
                totalSelectedDefender++;
                totalSelectedPlayerCredits += model.getCredit();
                if (model.getTeamname().equalsIgnoreCase(getMatchModel().getTeam1()))
                    totalTeam1Players++;
                else totalTeam2Players++;
            } else if (model.isSelected() && model.isMidFielder()) {
                totalSelectedMidDefender++;
                totalSelectedPlayerCredits += model.getCredit();
                if (model.getTeamname().equalsIgnoreCase(getMatchModel().getTeam1()))
                    totalTeam1Players++;
                else totalTeam2Players++;
            } else if (model.isSelected() && model.isForward()) {
                totalSelectedForward++;
                totalSelectedPlayerCredits += model.getCredit();
                if (model.getTeamname().equalsIgnoreCase(getMatchModel().getTeam1()))
                    totalTeam1Players++;
                else totalTeam2Players++;
            }
        }
        updateTeamPlayer();

        // Titles are set by tab index: tabs 0 to 3 get GK, DEF, MID and FWD with their counts, for
        // example "DEF (3)".
        tabs.getTabAt(0).setText("GK (" + totalSelectedGoalKeeper + ")");
        tabs.getTabAt(1).setText("DEF (" + totalSelectedDefender + ")");
        tabs.getTabAt(2).setText("MID (" + totalSelectedMidDefender + ")");
        tabs.getTabAt(3).setText("FWD (" + totalSelectedForward + ")");
    }

    /**
     * Counts only players marked selected, so it can differ from selectedPlayer.size().
     */
    private int getTotalSelectedPlayers() {
        return totalSelectedGoalKeeper + totalSelectedDefender + totalSelectedMidDefender + totalSelectedForward;
    }

    /**
     * Callback shared by every page. Pages toggle picks through updatePlayer and read the shared
     * totals through the getters, so all pages see the same numbers.
     */
    PlayersFragment.UpdateSelectedPlayer updateSelectedPlayer = new PlayersFragment.UpdateSelectedPlayer() {
        @Override
        public void updatePlayer(PlayerModel model) {
            // A second tap on the same player removes it; every total is then recomputed.
            if (selectedPlayer.contains(model)) {
                selectedPlayer.remove(model);
            } else {
                selectedPlayer.add(model);
            }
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
        public int getPlayerCountByType(int type) {
            return getPlayerCount(type);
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

    private void updateTeamPlayer() {
        tv_team1players.setText(String.valueOf(totalTeam1Players));
        tv_team2players.setText(String.valueOf(totalTeam2Players));
        // Shows the remaining budget. With 100 credits and picks worth 9 and 8.5, it shows 82.5.
        tv_credit_limit.setText(String.valueOf(playerTypeModels.getCredits() - totalSelectedPlayerCredits));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After success on the caption screen, this screen returns RESULT_OK with DATA2 so its
        // caller gets back the contest JSON it passed in. Any other result leaves this screen
        // open.
        if (requestCode == 103) {
            if (resultCode == RESULT_OK) {
                Bundle bundle = new Bundle();
                bundle.putString("DATA2", getContestJson());
                Intent intent = new Intent();
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                supportFinishAfterTransition();
            }
        }
    }

    /**
     * Last sort key and direction passed to performFilterOnOtherFragment. They hold -1 and 0 until
     * the first call.
     */
    public int currentSortBy = -1;
    public int currentSortType = 0;

    /**
     * Calls onPageSelected on pages 0 to 3, skipping the one on screen.
     */
    public void refreshOtherFragmentData() {
        int currentPos = view_pager.getCurrentItem();
        for (int i = 0; i < 4; i++) {
            if (currentPos != i) {
                adapter.getItem(i).onPageSelected();
            }
        }
    }

    /**
     * Stores the sort, then applies it to pages 0 to 3, skipping the one on screen.
     */
    public void performFilterOnOtherFragment(int sortBy, int sortType) {
        this.currentSortBy = sortBy;
        this.currentSortType = sortType;
        int currentPos = view_pager.getCurrentItem();
        for (int i = 0; i < 4; i++) {
            if (currentPos != i) {
                ((PlayersFragment) adapter.getItem(i)).performFilter(sortBy, sortType);
            }
        }
    }
}
