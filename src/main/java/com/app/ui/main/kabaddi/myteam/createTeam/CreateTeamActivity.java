/*
 * Runs the kabaddi team-building screen. It fetches the player type rules, then the match's
 * players, builds one PlayersFragment per type inside a tabbed ViewPager, and keeps running totals
 * as players are picked. The two requests run in order: the players handler needs the type list,
 * and the type handler starts the players request only after storing the rules. Fragments report
 * picks through the shared updateSelectedPlayer callback, which toggles the player in
 * selectedPlayer and calls calculateData to recount roles, credits and per-team counts and to
 * refresh the header and tab labels. Continue passes the picks on to ChooseCaptionActivity, and a
 * successful result from that screen is handed back to the caller before this screen closes.
 */
package com.app.ui.main.kabaddi.myteam.createTeam;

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
import com.app.model.webresponsemodel.PlayerPreviewKabaddiResponseModel;
import com.app.model.webresponsemodel.PlayerTypeResponseModel;
import com.app.model.webresponsemodel.PlayersResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.main.kabaddi.myteam.createTeam.fragment.PlayersFragment;
import com.app.ui.main.kabaddi.myteam.playerpreview.TeamPreviewDialog;
import com.app.ui.main.kabaddi.myteam.selectcaption.ChooseCaptionActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.bramero.R;

import java.util.ArrayList;
import java.util.List;

public class CreateTeamActivity extends AppBaseActivity {


    private TextView tv_max_player_in_a_team, tv_selected_player, tv_team_one, tv_team1players, tv_team_two, tv_team2players, tv_credit_limit;
    private ImageView iv_team_one, iv_team_two;
    private LinearLayout ll_team_detail;
    private ProgressBarView progressBar_team;

    TextView tv_continue;
    TextView tv_team_preview;
    LinearLayout ll_bottom;

    public ViewPager view_pager;
    ViewPagerAdapter adapter;
    TabLayout tabs;

    /**
     * Sum of the credits of the selected players, rebuilt from scratch in calculateData.
     * updateTeamPlayer shows the credit limit minus this value.
     */
    public float totalSelectedPlayerCredits = 0;

    /**
     * Per-role counts of selected players, rebuilt by calculateData and read through
     * getPlayerCount.
     */
    int totalSelectedDefender = 0;
    int totalSelectedRaider = 0;
    int totalSelectedAllrounder = 0;

    /**
     * Selected players from the match's first and second team. A player whose team name does not
     * match the first team, ignoring case, is counted for the second team.
     */
    public int totalTeam1Players = 0;
    public int totalTeam2Players = 0;
    /**
     * Team rules from the server: team size, credit budget and the maximum per team. This stays
     * null until the player type response arrives, and it must be set before setHeaderData,
     * calculateData or updateTeamPlayer run, because they read it directly.
     */
    private PlayerTypeResponseModel.DataBean playerTypeModels;

    /**
     * Scratch lists reused by teamPreviewKabddi. They are cleared and refilled on each preview.
     */
    private List<PlayerModel> defender = new ArrayList<>();
    private List<PlayerModel> raider = new ArrayList<>();
    private List<PlayerModel> allrounder = new ArrayList<>();

    List<PlayerTypeModel> playerType;
    /**
     * Current picks, shared with the fragments through getSelectedPlayer and changed by the
     * updateSelectedPlayer callback. contains and remove match players through PlayerModel
     * equality.
     */
    List<PlayerModel> selectedPlayer = new ArrayList<>();

    /**
     * Last sort chosen in any tab, stored by performFilterOnOtherFragment. currentSortBy starts at
     * -1 until a choice is stored.
     */
    public int currentSortBy = -1;
    public int currentSortType = 0;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_create_team_kabddi;
    }


    public List<PlayerModel> getSelectedPlayer() {
        return selectedPlayer;
    }

    public PlayerTypeModel getPlayerTypes(int pos) {
        return playerType.get(pos);
    }

    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    public boolean isEdit() {
        if (getIntent().getExtras() != null) {
            return getIntent().getExtras().getBoolean("EDIT", false);
        }
        return false;
    }

    /**
     * Decodes the earlier picks passed as JSON under DATA. It returns null when the intent has no
     * extras or isValidString rejects the value. The JSON is parsed again on every call.
     */
    public PlayersResponseModel getPlayersResponseModel() {

        if (getIntent().getExtras() != null) {
            String json = getIntent().getExtras().getString("DATA");
            if (isValidString(json)) {
                return new Gson().fromJson(json, PlayersResponseModel.class);
            }
        }

        return null;
    }

    /**
     * Decodes the team passed as JSON under DATA1 in the same way. onClick serialises it again to
     * pass it on to the caption screen.
     */
    public TeamModel getTeamModel() {

        if (getIntent().getExtras() != null) {
            String json = getIntent().getExtras().getString("DATA1");
            if (isValidString(json)) {
                return new Gson().fromJson(json, TeamModel.class);
            }


        }

        return null;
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

        // The adapter stays empty here. Fragments are added, and the adapter is attached to the
        // pager, only after the players arrive in handlePlayersResponse.
        adapter = new ViewPagerAdapter(getFm());

        ll_bottom = findViewById(R.id.ll_bottom);
        tv_team_preview = findViewById(R.id.tv_team_preview);
        tv_continue = findViewById(R.id.tv_continue);
        tv_team_preview.setOnClickListener(this);
        tv_continue.setOnClickListener(this);

        // Starts the request chain. The types are fetched first, and their handler then requests
        // the players.
        getPlayersTypes();

        view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                if (adapter == null)
                    return;

               // Tells the fragment of the newly shown tab, through its onPageSelected hook, that
               // it is now on screen.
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

            // Continue is allowed once the selection reaches the team size. Otherwise the
            // shortfall is shown: with a team size of 7 and 5 picked, the message is "Pick 2 more
            // players". Until the player types have arrived there is no team size to check.
            if (playerTypeModels == null)
                return;
            if (getSelectedPlayer().size() >= playerTypeModels.getTmsize()) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("EDIT", isEdit());
                // The picks travel as JSON under DATA, the same key that getPlayersResponseModel
                // reads. The team travels under DATA1.
                bundle.putString("DATA", new Gson().toJson(selectedPlayer));
                bundle.putString("DATA1", new Gson().toJson(getTeamModel()));
                goToChooseCaptionActivity(bundle);
            } else {
                showErrorMsg(String.format("Pick %s more players to complete your team", (playerTypeModels.getTmsize() - getSelectedPlayer().size())));
            }

        } else if (id == R.id.tv_team_preview) {
            teamPreviewKabddi();
        }
    }


    private void goToChooseCaptionActivity(Bundle bundle) {
        Intent intent = new Intent(this, ChooseCaptionActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // The result comes back with REQUEST_CREATE_TEAM and is handled in onActivityResult.
        startActivityForResult(intent, REQUEST_CREATE_TEAM);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void teamPreviewKabddi() {

        // These lists are fields reused across previews, so they are cleared first; without that,
        // players would repeat. Each pick goes to the first role it matches, checked as defender,
        // then raider, then all-rounder. A pick matching none of them is left out.
        defender.clear();
        raider.clear();
        allrounder.clear();

        for (PlayerModel model : getSelectedPlayer()) {
            if (model.isDefender()) {
                defender.add(model);
            } else if (model.isRaider()) {
                raider.add(model);
            } else if (model.isAllRounderKabaddi()) {
                allrounder.add(model);
            }
        }

        PlayerPreviewKabaddiResponseModel.DataBean.PlayersBean playersBean = new PlayerPreviewKabaddiResponseModel.DataBean.PlayersBean();
        playersBean.setDefender(defender);
        playersBean.setRaider(raider);
        playersBean.setAllrounder(allrounder);

        PlayerPreviewKabaddiResponseModel.DataBean dataBean = new PlayerPreviewKabaddiResponseModel.DataBean();
        // The preview is built locally from the current picks, with id "0" and the match's two
        // team names.
        dataBean.setId("0");
        dataBean.setTeam1_name(getMatchModel().getTeam1());
        dataBean.setTeam2_name(getMatchModel().getTeam2());

        dataBean.setPlayers(playersBean);

        TeamPreviewDialog teamPreviewDialog = TeamPreviewDialog.getInstance(null);
        teamPreviewDialog.setTeam(dataBean);
        teamPreviewDialog.show(getFm(), teamPreviewDialog.getClass().getSimpleName());
    }

    private void setHeaderData() {
        MatchModel matchModel = getMatchModel();

        // An empty logo URL shows the bundled placeholder instead of starting an image load.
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

        // The string resource is a format string, and its placeholder receives the server's
        // per-team maximum.
        String maxPlayerInATeam = String.format(getResources().getString(R.string.max_7_players_from_a_team), playerTypeModels.getMxfromteam());
        tv_max_player_in_a_team.setText(maxPlayerInATeam);
        // Shows picked against team size, for example "3/7".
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
        // The progress bar is dismissed for either request before the response is routed.
        dismissProgressBar();
        // 14: player types, 15: players list
        switch (webRequest.getWebRequestId()) {
            case WebRequestConstants.ID_PLAYER_TYPE:
                handlePlayerTypeResponse(webRequest);

                break;

            case WebRequestConstants.ID_PLAYERS:
                handlePlayersResponse(webRequest);
                break;


        }


    }

    private void handlePlayerTypeResponse(WebRequest webRequest) {
        PlayerTypeResponseModel playerTypeResponseModel = webRequest.getResponsePojo(PlayerTypeResponseModel.class);
        // A response that could not be parsed leaves the screen unchanged.
        if (playerTypeResponseModel == null)
            return;

        if (!playerTypeResponseModel.isError()) {

            PlayerTypeResponseModel.DataBean dataBean = playerTypeResponseModel.getData();
            // The rules are also stored app-wide. refreshOtherFragmentData and
            // performFilterOnOtherFragment read the tab count from there.
            MyApplication.getInstance().setPlayerTypeModels(dataBean);
            this.playerTypeModels = dataBean;
            playerType = dataBean.getList();
            // setHeaderData must run after playerTypeModels is assigned, because it reads the
            // credits, team size and per-team maximum from it.
            setHeaderData();

            getPlayersList();

        } else {
            // No error is shown once the activity is closing.
            if (isFinishing())
                return;
            showErrorMsg(playerTypeResponseModel.getMsg());
        }
    }

    private void handlePlayersResponse(WebRequest webRequest) {
        PlayersResponseModel playersResponseModel = webRequest.getResponsePojo(PlayersResponseModel.class);
        // Without the type list there is nothing to group the players by, so the response is
        // dropped.
        if (playersResponseModel == null || playerType == null)
            return;

        if (!playersResponseModel.isError()) {

            // In edit mode the earlier picks come with the intent. Players in the new list that
            // equal an earlier pick, found through indexOf, are flagged selected so the fragments
            // show them as picked, and selectedPlayer is replaced with the earlier pick objects.
            // For example, earlier picks A and C against a fresh list A, B, C flag A and C and set
            // selectedPlayer to [A, C].
            PlayersResponseModel earlierPicks = getPlayersResponseModel();

            if (earlierPicks != null) {
                List<PlayerModel>  players = playersResponseModel.getData();

                for (PlayerModel  player : earlierPicks.getData()){

                    int index = players.indexOf(player);
                    if (index != -1){
                            players.get(index).setSelected(true);
                    }
                }
                selectedPlayer.clear();
                selectedPlayer.addAll(earlierPicks.getData());
            }

            // Builds one tab per player type, in the server's order. A player goes to the tab
            // whose type name equals its ptype string, so a player whose ptype matches no type
            // name appears in no tab.
            for (int i = 0; i < playerType.size(); i++) {


                List<PlayerModel> list = new ArrayList<>();
                for (PlayerModel player : playersResponseModel.getData()) {
                    if (playerType.get(i).getName().equals(player.getPtype())) {
                        list.add(player);
                    }
                }


                PlayersFragment playerFragment = new PlayersFragment();
                playerFragment.setPlayersList(list);
                // The fragment type id is read from the first player of the group, or from the
                // type's place (5 to 7) when the response has no player of that type.
                playerFragment.setType(list.isEmpty() ? i + 5 : (int) list.get(0).getPlayertype());
                playerFragment.setMin(playerType.get(i).getMin());
                playerFragment.setMax(playerType.get(i).getMax());

                playerFragment.setUpdateSelectedPlayer(updateSelectedPlayer);
                // Tab titles start with a count of 0. calculateData below relabels the first three
                // tabs with real counts.
                adapter.addFragment(playerFragment, playerType.get(i).getName() + " (" + 0 + ")");
                adapter.notifyDataSetChanged();
            }

            // The adapter is attached only after all fragments have been added, and then the tabs
            // are linked to the pager.
            view_pager.setAdapter(adapter);
            tabs.setupWithViewPager(view_pager);
            calculateData();

        } else {
            if (isFinishing())
                return;
            showErrorMsg(playersResponseModel.getMsg());
        }

    }

    /**
     * One callback shared by every fragment. updatePlayer adds a player that is not in
     * selectedPlayer and removes one that is, then recounts. The getters expose the totals kept in
     * this activity.
     */
    PlayersFragment.UpdateSelectedPlayer updateSelectedPlayer = new PlayersFragment.UpdateSelectedPlayer() {
        @Override
        public void updatePlayer(PlayerModel playerModel) {
            if (selectedPlayer.contains(playerModel)){
                selectedPlayer.remove(playerModel);
            } else {
                selectedPlayer.add(playerModel);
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
        public int getPlayerCountByType(int playerTypeId) {
            return getPlayerCount(playerTypeId);
        }

        @Override
        public float getSelectedPlayerTotalCredits() {
            return totalSelectedPlayerCredits;
        }

        @Override
        public int getSelectedPlayerCount() {
            // Sums the role totals, so only picks flagged selected with a known role are counted.
            // This can differ from selectedPlayer.size().
            return getTotalSelectedPlayers();
        }
    };

    // Player type ids: 5 defender, 6 raider, 7 all-rounder
    public int getPlayerCount(long type) {

        if (type == 5L) {
            return totalSelectedDefender;
        } else if (type == 6L) {
            return totalSelectedRaider;
        } else if (type == 7L) {
            return totalSelectedAllrounder;
        }
        // Any type id other than 5, 6 or 7 gives 0.
        return 0;

    }

    private void calculateData() {
        // The header and the progress bar use the raw list size. With a team size of 7 and 4
        // picks, the header reads "4/7". The totals below count only picks flagged selected with
        // one of the three roles.
        tv_selected_player.setText(String.valueOf(selectedPlayer.size()) + "/" + playerTypeModels.getTmsize());
        progressBar_team.changeColor(selectedPlayer.size());
        progressBar_team.setMaxPlayer(selectedPlayer.size());

        // All totals are reset and rebuilt from selectedPlayer on each call, so repeated toggles
        // cannot leave stale counts.
        totalSelectedPlayerCredits = 0;
        totalSelectedDefender = 0;
        totalSelectedRaider = 0;
        totalSelectedAllrounder = 0;

        totalTeam1Players = 0;
        totalTeam2Players = 0;

        for (PlayerModel playerModel : selectedPlayer) {
            if (playerModel.isSelected() && playerModel.isDefender()) {
                totalSelectedDefender++;
                totalSelectedPlayerCredits += playerModel.getCredit();

                // A player counts for team 1 when its team name matches the match's first team,
                // ignoring case. Every other team name counts for team 2.
                if (playerModel.getTeamname().equalsIgnoreCase(getMatchModel().getTeam1())) {
                    totalTeam1Players++;
                } else {
                    totalTeam2Players++;
                }
            } else if (playerModel.isSelected() && playerModel.isRaider()) {
                totalSelectedRaider++;
                totalSelectedPlayerCredits += playerModel.getCredit();

                if (playerModel.getTeamname().equalsIgnoreCase(getMatchModel().getTeam1())) {
                    totalTeam1Players++;
                } else {
                    totalTeam2Players++;
                }
            } else if (playerModel.isSelected() && playerModel.isAllRounderKabaddi()) {
                totalSelectedAllrounder++;
                totalSelectedPlayerCredits += playerModel.getCredit();

                if (playerModel.getTeamname().equalsIgnoreCase(getMatchModel().getTeam1())) {
                    totalTeam1Players++;
                } else {
                    totalTeam2Players++;
                }
            }
        }


        updateTeamPlayer();

        // Labels the first three tabs by fixed position as DEF, RAID and AR with their counts.
        // This relies on there being at least three tabs, in that role order.
        tabs.getTabAt(0).setText("DEF" + " (" + totalSelectedDefender + ")");
        tabs.getTabAt(1).setText("RAID" + " (" + totalSelectedRaider + ")");
        tabs.getTabAt(2).setText("AR" + " (" + totalSelectedAllrounder + ")");
    }

    private int getTotalSelectedPlayers() {
        return (totalSelectedAllrounder + totalSelectedDefender + totalSelectedRaider);
    }

    private void updateTeamPlayer() {
        tv_team1players.setText(String.valueOf(totalTeam1Players));
        tv_team2players.setText(String.valueOf(totalTeam2Players));
        // Shows the credits left: the credit limit minus the credits spent. A limit of 100 with
        // picks worth 9 and 8.5 shows 82.5.
        tv_credit_limit.setText(String.valueOf(playerTypeModels.getCredits() - totalSelectedPlayerCredits));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_CREATE_TEAM:
                // Only a successful result from the caption screen closes this one, so the user
                // can still change picks after backing out. The contest JSON received under DATA2
                // is handed back unchanged under the same key.
                if (resultCode == RESULT_OK) {
                    Bundle bundle = new Bundle();
                    bundle.putString("DATA2",getContestJson());

                    data = new Intent();
                    data.putExtras(bundle);
                    setResult(RESULT_OK, data);
                    supportFinishAfterTransition();
                }
                break;
        }
    }

    public String getContestJson() {

        if (getIntent().getExtras() != null) {
            return getIntent().getExtras().getString("DATA2");
        }
        return null;
    }

    public void refreshOtherFragmentData() {

        // Every tab except the visible one gets its onPageSelected refresh. The loop bound is the
        // app-wide type count stored by handlePlayerTypeResponse, which equals the number of
        // fragments added.
        int position = view_pager.getCurrentItem();
        for (int i = 0; i < MyApplication.getInstance().getPlayerTypeModels().getList().size(); i++) {

            if (position != i) {
               adapter.getItem(i).onPageSelected();
            }
        }
    }

    public void performFilterOnOtherFragment(int sortBy, int sortType) {
        // The sort choice is stored and then applied to every tab except the current one. The cast
        // relies on each pager item being a PlayersFragment, which is what handlePlayersResponse
        // adds.
        this.currentSortBy = sortBy;
        this.currentSortType = sortType;
        int position = view_pager.getCurrentItem();
        for (int i = 0; i < MyApplication.getInstance().getPlayerTypeModels().getList().size(); i++) {

            if (position != i) {
                PlayersFragment fragment = (PlayersFragment) adapter.getItem(i);
                fragment.performFilter(sortBy, sortType);
            }
        }
    }
}
