/*
 * Shows a football team as a full-screen bottom sheet, with goalkeepers, defenders, midfielders
 * and forwards each in its own PlayerView row. The team is either handed over ready-made through
 * setTeam, or fetched from the server for teamModel. In the second case, handleTeamPlayersResponse
 * regroups the flat reply by role into a DataBean and then takes the same display path. setupView
 * waits for layout, sizes every row's items from the longest line, and lets setupData fill each
 * item with name, credits or points, captain mark and photo. Tapping a player opens
 * PlayerPointsDetailActivity with that player as JSON, unless the selected match is still a
 * fixture.
 */
package com.app.ui.main.football.myteam.playerpreview;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseDialogFragment;
import com.app.model.MatchModel;
import com.app.model.PlayerModel;
import com.app.model.PlayerPreviewFootballResponseModel;
import com.app.model.PlayerPreviewModel;
import com.app.model.TeamModel;
import com.app.model.webresponsemodel.PlayerPreviewResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.main.football.myteam.playerDetail.PlayerPointsDetailActivity;
import com.base.BaseFragment;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.bramero.R;

import java.util.ArrayList;
import java.util.List;

public class TeamPreviewDialog extends AppBaseDialogFragment {
    TextView tv_team_name;
    ImageView iv_edit_team;
    ImageView iv_close;
    TeamModel teamModel;
    /**
     * One row per role; setupView creates their item views and the matching setup...Data method
     * fills them.
     */
    PlayerView goalKeeper, defender, midDefender, forward;
    /**
     * The team being drawn; setupView and setupData return without drawing anything while it is
     * null.
     */
    PlayerPreviewFootballResponseModel.DataBean team;
    DialogInterface.OnClickListener onClickListener;
    private BottomSheetBehavior bottomSheetBehavior;
    /**
     * Root of the bottom sheet; its behaviour decides when the dialog closes.
     */
    private RelativeLayout bottom_sheet;

    /**
     * Must be called before the view is initialised when no teamModel is set, because
     * initializeComponent then draws this team straight away.
     */
    public void setTeam(PlayerPreviewFootballResponseModel.DataBean team) {
        this.team = team;
    }

    /**
     * If this is set before initialisation, the players are fetched from the server and any team
     * given to setTeam is replaced by the reply.
     */
    public void setTeamModel(TeamModel teamModel) {
        this.teamModel = teamModel;
    }

    /**
     * Read fresh from the application on every call, so fixture status and side names follow
     * whichever match is selected at that moment.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    /**
     * A null bundle leaves the fragment's arguments unset.
     */
    public static TeamPreviewDialog getInstance(Bundle bundle) {
        TeamPreviewDialog teamPreviewDialog = new TeamPreviewDialog();
        if (bundle != null)
            teamPreviewDialog.setArguments(bundle);
        return teamPreviewDialog;
    }

    public void setOnClickListener(DialogInterface.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_team_preview_football;
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment baseFragment) {
        return 0;
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // Asks for a centred window that fills the screen in both directions.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        bottom_sheet = getView().findViewById(R.id.bottom_sheet);
        // The sheet is expanded and its collapse-to-dismiss callback is attached before any
        // content loads.
        initializeBottomSheet();
        tv_team_name = getView().findViewById(R.id.tv_team_name);
        iv_edit_team = getView().findViewById(R.id.iv_edit_team);
        // The edit icon is always hidden in this preview.
        updateViewVisibitity(iv_edit_team, View.GONE);
        iv_close = getView().findViewById(R.id.iv_close);
        goalKeeper = getView().findViewById(R.id.goalKeeper);
        defender = getView().findViewById(R.id.defender);
        midDefender = getView().findViewById(R.id.midDefender);
        forward = getView().findViewById(R.id.forward);
        iv_close.setOnClickListener(this);
        // With a teamModel, drawing waits for the server reply; otherwise the team passed to
        // setTeam is drawn at once.
        if (teamModel != null)
            getTeamPlayers();
        else
            setupView();
    }

    private void getTeamPlayers() {
        // The progress bar stays up until onWebRequestResponse dismisses it, which happens for
        // every response it receives.
        displayProgressBar(false, "Wait...");
        getWebRequestHelper().getTeamPlayers(teamModel, this);
    }

    private void initializeBottomSheet() {
        bottomSheetBehavior = BottomSheetBehavior.from(bottom_sheet);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // Dragging the sheet down to its collapsed state closes the whole dialog.
                if (newState == BottomSheetBehavior.STATE_COLLAPSED)
                    dismiss();
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }
        });
    }

    private void setupView() {
        // Without a team or its player groups nothing is drawn, and the rows stay empty.
        if (team == null || team.getPlayers() == null) {
            return;
        }
        final View dataLayout = getView().findViewById(R.id.ll_data_lay);
        // Posting defers the sizing until ll_data_lay has been laid out; before that, getWidth
        // returns 0 and every item would get a size of 0.
        dataLayout.post(new Runnable() {
            @Override
            public void run() {
                int parentWidth = dataLayout.getWidth();
                List<PlayerModel> goalKeeperList = team.getPlayers().getGoalKeeper();
                List<PlayerModel> defenderList = team.getPlayers().getDefender();
                List<PlayerModel> midDefenderList = team.getPlayers().getMidDefender();
                List<PlayerModel> forwardList = team.getPlayers().getForward();
                // The divisor starts at five, so short lines do not get oversized items, and is
                // raised to the longest line so that line still fits the width.
                float basePlayerCount = 5f;
                if (goalKeeperList.size() > basePlayerCount)
                    basePlayerCount = goalKeeperList.size();
                if (defenderList.size() > basePlayerCount)
                    basePlayerCount = defenderList.size();
                if (midDefenderList.size() > basePlayerCount)
                    basePlayerCount = midDefenderList.size();
                if (forwardList.size() > basePlayerCount)
                    basePlayerCount = forwardList.size();

                // For a width of 1000 px and lines of 1, 4, 4 and 2 players, the size is 1000 / 5
                // = 200 px. If one line had 6 players, 1000 / 6 = 166.67 rounds to 167 px, shared
                // by all four rows.
                int defaultItemSize = Math.round(parentWidth / basePlayerCount);
                // The size is set before setupItems, which applies perItemSize while it inflates
                // each item.
                goalKeeper.setPerItemSize(defaultItemSize);
                defender.setPerItemSize(defaultItemSize);
                midDefender.setPerItemSize(defaultItemSize);
                forward.setPerItemSize(defaultItemSize);

                // Each row gets exactly one item per player in its list, which is what lets the
                // fill methods use the same index for views and players.
                goalKeeper.setupItems(goalKeeperList.size());
                defender.setupItems(defenderList.size());
                midDefender.setupItems(midDefenderList.size());
                forward.setupItems(forwardList.size());
                // setupData runs only after the items exist, because every fill method iterates
                // over the rows' item views.
                setupData();
            }
        });

    }

    private void setupData() {
        if (team == null)
            return;
        // The team name is set here, inside the posted work, so it appears together with the
        // players.
        tv_team_name.setText(team.getName());
        setupGoalKeeperData();
        setupDefenderData();
        setupMidFielderData();
        setupForwardData();
    }

    /**
     * Fills each goalkeeper item from the list entry at the same index as the item.
     */
    private void setupGoalKeeperData() {
        List<PlayerModel> playerList = team.getPlayers().getGoalKeeper();
        List<View> itemViews = goalKeeper.getItemViews();
        for (int i = 0; i < itemViews.size(); i++) {
            View v = itemViews.get(i);
            ImageView iv_players_image = v.findViewById(R.id.iv_players_image);
            TextView tv_players_name = v.findViewById(R.id.tv_players_name);
            TextView tv_players_points = v.findViewById(R.id.tv_players_points);
            TextView tv_player_type = v.findViewById(R.id.tv_player_type);
            PlayerModel data = playerList.get(i);
            tv_players_name.setText(data.getPname());
            // For a fixture, credits are shown followed by " Cr"; once the match has started,
            // earned points are shown followed by " Pts".
            if (getMatchModel().isFixtureMatch())
                tv_players_points.setText(data.getCreditText() + " Cr");
            else
                tv_players_points.setText(data.getPointsText() + " Pts");
            // The captain id is checked first, so a player matching both ids shows only "c"; any
            // other player's badge is hidden.
            if (data.getPid().equals(team.getCaptainid())) {
                tv_player_type.setText("c");
                updateViewVisibitity(tv_player_type, View.VISIBLE);
            } else if (data.getPid().equals(team.getVicecaptainid())) {
                tv_player_type.setText("vc");
                updateViewVisibitity(tv_player_type, View.VISIBLE);
            } else {
                updateViewVisibitity(tv_player_type, View.GONE);
            }
            // Without an image URL the placeholder drawable is set directly; with one, the hosting
            // AppBaseActivity loads the image, passing the same placeholder.
            if (data.getPimg() != null)
                ((AppBaseActivity) getContext()).loadImage(getContext(), iv_players_image, null, data.getPimg(),
                        R.drawable.dummy_player_icon);
            else
                iv_players_image.setImageResource(R.drawable.dummy_player_icon);
            // The name's activated state is true only for players whose team name equals
            // team1_name, which lets the two sides be told apart.
            if (data.getTeamname().equals(team.getTeam1_name()))
                tv_players_name.setActivated(true);
            else
                tv_players_name.setActivated(false);
            // The tag carries the player to onClick, which reads it back when the item is tapped.
            v.setTag(data);
            v.setOnClickListener(this);
        }
    }

    /**
     * Repeats the goalkeeper steps for the defender row, again relying on one item per list entry.
     */
    private void setupDefenderData() {
        List<PlayerModel> playerList = team.getPlayers().getDefender();
        List<View> itemViews = defender.getItemViews();
        for (int i = 0; i < itemViews.size(); i++) {
            View v = itemViews.get(i);
            ImageView iv_players_image = v.findViewById(R.id.iv_players_image);
            TextView tv_players_name = v.findViewById(R.id.tv_players_name);
            TextView tv_players_points = v.findViewById(R.id.tv_players_points);
            TextView tv_player_type = v.findViewById(R.id.tv_player_type);
            PlayerModel data = playerList.get(i);
            tv_players_name.setText(data.getPname());
            if (getMatchModel().isFixtureMatch())
                tv_players_points.setText(data.getCreditText() + " Cr");
            else
                tv_players_points.setText(data.getPointsText() + " Pts");

            if (data.getPid().equals(team.getCaptainid())) {
                tv_player_type.setText("c");
                updateViewVisibitity(tv_player_type, View.VISIBLE);
            } else if (data.getPid().equals(team.getVicecaptainid())) {
                tv_player_type.setText("vc");
                updateViewVisibitity(tv_player_type, View.VISIBLE);
            } else {
                updateViewVisibitity(tv_player_type, View.GONE);
            }
            if (data.getPimg() != null)
                ((AppBaseActivity) getContext()).loadImage(getContext(), iv_players_image, null, data.getPimg(),
                        R.drawable.dummy_player_icon);
            else
                iv_players_image.setImageResource(R.drawable.dummy_player_icon);
            if (data.getTeamname().equals(team.getTeam1_name()))
                tv_players_name.setActivated(true);
            else
                tv_players_name.setActivated(false);
            v.setTag(data);
            v.setOnClickListener(this);
        }
    }

    /**
     * Repeats the same steps for the midfielder row, whose players come from getMidDefender.
     */
    private void setupMidFielderData() {
        List<PlayerModel> playerList = team.getPlayers().getMidDefender();
        List<View> itemViews = midDefender.getItemViews();
        for (int i = 0; i < itemViews.size(); i++) {
            View v = itemViews.get(i);
            ImageView iv_players_image = v.findViewById(R.id.iv_players_image);
            TextView tv_players_name = v.findViewById(R.id.tv_players_name);
            TextView tv_players_points = v.findViewById(R.id.tv_players_points);
            TextView tv_player_type = v.findViewById(R.id.tv_player_type);
            PlayerModel data = playerList.get(i);
            tv_players_name.setText(data.getPname());
            if (getMatchModel().isFixtureMatch())
                tv_players_points.setText(data.getCreditText() + " Cr");
            else
                tv_players_points.setText(data.getPointsText() + " Pts");
            if (data.getPid().equals(team.getCaptainid())) {
                tv_player_type.setText("c");
                updateViewVisibitity(tv_player_type, View.VISIBLE);
            } else if (data.getPid().equals(team.getVicecaptainid())) {
                tv_player_type.setText("vc");
                updateViewVisibitity(tv_player_type, View.VISIBLE);
            } else {
                updateViewVisibitity(tv_player_type, View.GONE);
            }
            if (data.getPimg() != null)
                ((AppBaseActivity) getContext()).loadImage(getContext(), iv_players_image, null, data.getPimg(),
                        R.drawable.dummy_player_icon);
            else
                iv_players_image.setImageResource(R.drawable.dummy_player_icon);
            if (data.getTeamname().equals(team.getTeam1_name()))
                tv_players_name.setActivated(true);
            else
                tv_players_name.setActivated(false);
            v.setTag(data);
            v.setOnClickListener(this);
        }
    }

    /**
     * Repeats the same steps for the forward row.
     */
    private void setupForwardData() {
        List<PlayerModel> playerList = team.getPlayers().getForward();
        List<View> itemViews = forward.getItemViews();
        for (int i = 0; i < itemViews.size(); i++) {
            View v = itemViews.get(i);
            ImageView iv_players_image = v.findViewById(R.id.iv_players_image);
            TextView tv_players_name = v.findViewById(R.id.tv_players_name);
            TextView tv_players_points = v.findViewById(R.id.tv_players_points);
            TextView tv_player_type = v.findViewById(R.id.tv_player_type);
            PlayerModel data = playerList.get(i);
            tv_players_name.setText(data.getPname());
            if (getMatchModel().isFixtureMatch())
                tv_players_points.setText(data.getCreditText() + " Cr");
            else
                tv_players_points.setText(data.getPointsText() + " Pts");
            if (data.getPid().equals(team.getCaptainid())) {
                tv_player_type.setText("c");
                updateViewVisibitity(tv_player_type, View.VISIBLE);
            } else if (data.getPid().equals(team.getVicecaptainid())) {
                tv_player_type.setText("vc");
                updateViewVisibitity(tv_player_type, View.VISIBLE);
            } else {
                updateViewVisibitity(tv_player_type, View.GONE);
            }
            if (data.getPimg() != null)
                ((AppBaseActivity) getContext()).loadImage(getContext(), iv_players_image, null, data.getPimg(),
                        R.drawable.dummy_player_icon);
            else
                iv_players_image.setImageResource(R.drawable.dummy_player_icon);
            if (data.getTeamname().equals(team.getTeam1_name()))
                tv_players_name.setActivated(true);
            else
                tv_players_name.setActivated(false);
            v.setTag(data);
            v.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            // Taps on player items arrive here. During a fixture no stats exist yet, so a toast is
            // shown instead of opening the details screen.
            case R.id.rl_player_view:
                if (getMatchModel().isFixtureMatch()) {
                    showCustomToast("Player stats available after match start.");
                    return;
                }
                PlayerModel playerModel = (PlayerModel) view.getTag();
                Bundle bundle = new Bundle();
                // The player is serialised to JSON under the key "DATA", and that bundle becomes
                // the details intent's extras.
                bundle.putString("DATA", new Gson().toJson(playerModel));
                goToPlayerPointDetailActivity(bundle);
                break;
        }

    }

    /**
     * Starts the details screen and then applies a fade transition to the hosting activity.
     */
    private void goToPlayerPointDetailActivity(Bundle bundle) {
        Intent intent = new Intent(getActivity(), PlayerPointsDetailActivity.class);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The progress bar is dismissed before dispatching any response; only the team-players
        // request is handled further here.
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        switch (webRequest.getWebRequestId()) {
            case WebRequestConstants.ID_TEAM_PLAYERS:
                handleTeamPlayersResponse(webRequest);
                break;
        }
    }

    /**
     * On success, regroups the flat player list by role into a DataBean and draws it through
     * setupView. On an error flag, shows the server message only if it is a valid string. A null
     * response or null data does nothing.
     */
    private void handleTeamPlayersResponse(WebRequest webRequest) {
        PlayerPreviewResponseModel responseModel = webRequest.getResponsePojo(PlayerPreviewResponseModel.class);
        if (responseModel == null)
            return;
        if (!responseModel.isError()) {
            List<PlayerPreviewModel> playerList = responseModel.getData();
            if (playerList == null)
                return;
            List<PlayerModel> keeperList = new ArrayList<>();
            List<PlayerModel> defenderList = new ArrayList<>();
            List<PlayerModel> midfielderList = new ArrayList<>();
            List<PlayerModel> forwardList = new ArrayList<>();
            PlayerModel playerModel;
            for (PlayerPreviewModel player : playerList) {
                // Each reply entry is copied field by field into a new PlayerModel, because the
                // row fill methods read PlayerModel.
                playerModel = new PlayerModel();
                playerModel.setPid(player.getPid());
                playerModel.setTeamname(player.getTeamname());
                playerModel.setPts(player.getPts());
                playerModel.setCredit(player.getCredit());
                playerModel.setIscap(player.getIscap());
                playerModel.setIsvcap(player.getIsvcap());
                playerModel.setPname(player.getPname());
                playerModel.setFullname(player.getFullname());
                playerModel.setPtypename(player.getPtypename());
                playerModel.setPtype(player.getPtype());
                playerModel.setPlayertype(player.getPlayertype());
                playerModel.setIsplaying(player.getIsplaying());
                playerModel.setPimg(player.getPimg());
                playerModel.setPoints(player.getPoints());

                // Role checks run in this order, and the first match overwrites the copied ptype
                // with a short code. A player matching none of the four roles is left out of every
                // row.
                if (player.isGoalKeeper()) {
                    playerModel.setPtype("GK");
                    keeperList.add(playerModel);
                } else if (player.isDefender()) {
                    playerModel.setPtype("DEF");
                    defenderList.add(playerModel);
                } else if (player.isMidFielder()) {
                    playerModel.setPtype("MID");
                    midfielderList.add(playerModel);
                } else if (player.isForward()) {
                    playerModel.setPtype("FWD");
                    forwardList.add(playerModel);
                }
            }
            PlayerPreviewFootballResponseModel.DataBean.PlayersBean playersBean = new PlayerPreviewFootballResponseModel.DataBean.PlayersBean();
            playersBean.setGoalKeeper(keeperList);
            playersBean.setDefender(defenderList);
            playersBean.setMidDefender(midfielderList);
            playersBean.setForward(forwardList);

            PlayerPreviewFootballResponseModel.DataBean dataBean = new PlayerPreviewFootballResponseModel.DataBean();
            // The built team gets the id "0" and its side names from the selected match, so the
            // team1 comparison in the fill methods uses that match's first team.
            dataBean.setId("0");
            dataBean.setTeam1_name(getMatchModel().getTeam1());
            dataBean.setTeam2_name(getMatchModel().getTeam2());
            dataBean.setPlayers(playersBean);
            // The team name comes from teamModel, which getTeamPlayers needs set before it sends
            // this request.
            dataBean.setName(teamModel.getTeamname());
            // The captain and the vice-captain are the players flagged as such in the response.
            for (PlayerPreviewModel player : playerList) {
                // If several players carry the same flag, the one later in the list wins.
                if (player.getIscap() == 1)
                    dataBean.setCaptainid(player.getPid());
                if (player.getIsvcap() == 1)
                    dataBean.setVicecaptainid(player.getPid());
            }
            // setupView is called here because initializeComponent skipped it while the reply was
            // pending.
            setTeam(dataBean);
            setupView();
        } else {
            String msg = responseModel.getMsg();
            if (isValidString(msg))
                showErrorMsg(msg);
        }
    }
}
