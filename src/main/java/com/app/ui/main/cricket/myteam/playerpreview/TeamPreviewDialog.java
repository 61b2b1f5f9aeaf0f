/*
 * Shows a fantasy team as four role rows (wicket-keepers, batsmen, all-rounders, bowlers) inside a
 * full-screen bottom sheet. The data comes one of two ways. The caller can supply it ready-made
 * through setTeam, or supply a TeamModel, in which case initializeComponent requests the players
 * and handleTeamPlayersResponse sorts them into role lists and builds the team before rendering.
 * Both setters must run before the view is initialised, because initializeComponent reads
 * teamModel to choose the path. Rendering waits until the layout has a width, sizes every slot
 * from the longest row, creates the slots and then fills them. Tapping a slot opens the player's
 * points detail screen, except before the match starts.
 */
package com.app.ui.main.cricket.myteam.playerpreview;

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

import androidx.annotation.NonNull;

import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseDialogFragment;
import com.app.model.MatchModel;
import com.app.model.PlayerModel;
import com.app.model.PlayerPreviewModel;
import com.app.model.TeamModel;
import com.app.model.webresponsemodel.PlayerPreviewResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.main.cricket.myteam.playerDetail.PlayerPointsDetailActivity;
import com.base.BaseFragment;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.medy.retrofitwrapper.WebRequest;
import com.bramero.R;
import com.rest.WebRequestConstants;

import java.util.ArrayList;
import java.util.List;

public class TeamPreviewDialog extends AppBaseDialogFragment {

    PlayerView wicket_keeper;
    PlayerView batsman;
    PlayerView allrounder;
    PlayerView bowler;
    ImageView iv_close;
    private BottomSheetBehavior bottomSheetBehavior;
    private RelativeLayout bottom_sheet;
    TextView tv_team_name;
    ImageView iv_edit_team;
    /**
     * When set, the preview is fetched from the server and the team field is rebuilt from the
     * response.
     */
    TeamModel teamModel;

    /**
     * The team being drawn; setupView, setupData and the four row fillers all read it.
     */
    PlayerPreviewResponseModel.DataBean team;

    /**
     * Set before the dialog initialises to show this team without a network request.
     */
    public void setTeam(PlayerPreviewResponseModel.DataBean team) {
        this.team = team;
    }

    public void setTeamModel(TeamModel teamModel) {
        this.teamModel = teamModel;
    }

    /**
     * Reads the app-wide selected match, which decides credits versus points and supplies the team
     * names for a fetched team.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    /**
     * With null params, no arguments are set on the fragment.
     */
    public static TeamPreviewDialog getInstance(Bundle params) {
        TeamPreviewDialog dialog = new TeamPreviewDialog();
        if (params != null) {
            dialog.setArguments(params);
        }
        return dialog;
    }

    DialogInterface.OnClickListener onClickListener;

    public void setOnClickListener(DialogInterface.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // Asks for a centred, full-screen window so the bottom sheet can span the screen.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_team_preview;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();


        // The sheet container must be looked up before initializeBottomSheet, which attaches a
        // behavior to it.
        bottom_sheet = getView().findViewById(R.id.bottom_sheet);
        initializeBottomSheet();
        tv_team_name = getView().findViewById(R.id.tv_team_name);
        iv_edit_team = getView().findViewById(R.id.iv_edit_team);
        // The edit icon stays hidden in this read-only preview.
        updateViewVisibitity(iv_edit_team, View.GONE);
        iv_close = getView().findViewById(R.id.iv_close);
        wicket_keeper = getView().findViewById(R.id.wicket_keeper);
        batsman = getView().findViewById(R.id.batsman);
        allrounder = getView().findViewById(R.id.allrounder);
        bowler = getView().findViewById(R.id.bowler);
        // The close icon shares the dialog's onClick, which dispatches by view id.
        iv_close.setOnClickListener(this);

        // A TeamModel takes priority: its players are fetched and setupView runs from the
        // response; otherwise the team already supplied is drawn straight away.
        if (teamModel != null) {
            getTeamPlayers();
        } else {
            setupView();
        }
    }

    private void getTeamPlayers() {
        // The progress indicator stays up until onWebRequestResponse dismisses it, whatever the
        // result.
        displayProgressBar(false, "Wait...");
        // This dialog is the callback, so the reply arrives in onWebRequestResponse.
        getWebRequestHelper().getTeamPlayers(teamModel, this);
    }

    private void initializeBottomSheet() {
        bottomSheetBehavior = BottomSheetBehavior.from(bottom_sheet);
        // The sheet opens expanded; dragging it down to collapsed closes the whole dialog through
        // the callback below.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    dismiss();
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
    }

    private void setupView() {
        // With no team or no players there is nothing to size or fill, so the rows stay empty.
        if (team == null || team.getPlayers() == null) {
            return;
        }
        View dataLayout = getView().findViewById(R.id.ll_data_lay);

        // Posting defers the work until after layout, so getWidth returns the measured width
        // instead of 0.
        dataLayout.post(new Runnable() {
            @Override
            public void run() {
                int measuredWidth = dataLayout.getWidth();

                // Each row gets the same item size, sized for the longest row (at least 5 slots)
                List<PlayerModel> wicketkeeper = team.getPlayers().getWicketkeeper();
                int wk_size = 5;
                if (wicketkeeper.size() > wk_size) {
                    wk_size = wicketkeeper.size();
                }

                List<PlayerModel> batsman = team.getPlayers().getBatsman();
                int bat_size = wk_size;
                if (batsman.size() > bat_size) {
                    bat_size = batsman.size();
                }

                List<PlayerModel> allrounder = team.getPlayers().getAllrounder();
                int ar_size = bat_size;
                if (allrounder.size() > ar_size) {
                    ar_size = allrounder.size();
                }

                List<PlayerModel> bowler = team.getPlayers().getBowler();
                int bo_size = ar_size;
                if (bowler.size() > bo_size) {
                    bo_size = bowler.size();
                }

                // Float division then rounding gives each box's side: a 1080px row over 5 slots
                // gives 216px, and over 6 slots gives 180px.
                int perItemSize = Math.round(measuredWidth / (float) bo_size);
                // The size must be set on every row before setupItems, because setupItems applies
                // it while inflating.
                wicket_keeper.setPerItemSize(perItemSize);
                TeamPreviewDialog.this.batsman.setPerItemSize(perItemSize);
                TeamPreviewDialog.this.allrounder.setPerItemSize(perItemSize);
                TeamPreviewDialog.this.bowler.setPerItemSize(perItemSize);

                // Each row gets one slot per player in that role, and equal weights spread fewer
                // slots across the full width.
                wicket_keeper.setupItems(wicketkeeper.size());
                TeamPreviewDialog.this.batsman.setupItems(batsman.size());
                TeamPreviewDialog.this.allrounder.setupItems(allrounder.size());
                TeamPreviewDialog.this.bowler.setupItems(bowler.size());

                // Filling must come after setupItems, because the fillers walk the slots that
                // setupItems just created.
                setupData();
            }
        });
    }


    /**
     * The four fillers index team.getPlayers(), so they run only when a team exists.
     */
    private void setupData() {
        if (team != null) {
            tv_team_name.setText(team.getName());
            setupWicketKepperData();
            setupBatsmanData();
            setupAllrounderData();
            setupBowlerData();
        }
    }

    /**
     * Pairs slot i with wicket-keeper i; setupItems made exactly one slot per list entry. Each
     * slot gets the name, a value line, a captain or vice-captain badge, a photo, a side marker
     * and a click target.
     */
    private void setupWicketKepperData() {
        List<PlayerModel> list = team.getPlayers().getWicketkeeper();
        List<View> wkViews = wicket_keeper.getItemViews();
        for (int i = 0; i < wkViews.size(); i++) {
            View wkView = wkViews.get(i);
            ImageView iv_players_image = wkView.findViewById(R.id.iv_players_image);
            TextView tv_players_name = wkView.findViewById(R.id.tv_players_name);
            TextView tv_players_points = wkView.findViewById(R.id.tv_players_points);
            TextView tv_player_type = wkView.findViewById(R.id.tv_player_type);
            PlayerModel playerModel = list.get(i);
            tv_players_name.setText(playerModel.getPname());
            // Before the match starts, a slot shows the player's credit cost ("9.5 Cr"); after
            // that it shows the points earned ("42 Pts").
            if (getMatchModel().isFixtureMatch()) {
                tv_players_points.setText(playerModel.getCreditText() + " Cr");
            } else {
                tv_players_points.setText(playerModel.getPointsText() + " Pts");
            }
            // The captain check comes first, so a player whose id matches both fields gets the "c"
            // badge; any other player's badge is hidden.
            if (playerModel.getPid().equals(team.getCaptainid())) {
                tv_player_type.setText("c");
                updateViewVisibitity(tv_player_type, View.VISIBLE);
            } else if (playerModel.getPid().equals(team.getVicecaptainid())) {
                tv_player_type.setText("vc");
                updateViewVisibitity(tv_player_type, View.VISIBLE);
            } else {
                updateViewVisibitity(tv_player_type, View.GONE);
            }
            // A null image falls back to the placeholder; otherwise the host activity loads the
            // URL with the same placeholder. This cast requires the dialog to be hosted by an
            // AppBaseActivity.
            if (null == playerModel.getPimg()) {
                iv_players_image.setImageResource(R.drawable.dummy_player_icon);
            } else {
                ((AppBaseActivity) getContext()).loadImage(getContext(), iv_players_image, null, playerModel.getPimg(), R.drawable.dummy_player_icon);
            }

            // The activated state marks players from the first team, so the layout's state styling
            // can tell the two sides apart.
            if (playerModel.getTeamname().equals(team.getTeam1_name())) {
                tv_players_name.setActivated(true);
            } else {
                tv_players_name.setActivated(false);
            }

            // The tag carries the player to onClick. The click is handled only if the slot's id is
            // rl_player_view.
            wkView.setTag(playerModel);
            wkView.setOnClickListener(this);
        }
    }

    /**
     * Same binding as the wicket-keeper row, applied to the batsman slots and list.
     */
    private void setupBatsmanData() {
        List<PlayerModel> list = team.getPlayers().getBatsman();
        List<View> batsmanViews = batsman.getItemViews();
        for (int i = 0; i < batsmanViews.size(); i++) {
            View batsmanView = batsmanViews.get(i);
            ImageView iv_players_image = batsmanView.findViewById(R.id.iv_players_image);
            TextView tv_players_name = batsmanView.findViewById(R.id.tv_players_name);
            TextView tv_players_points = batsmanView.findViewById(R.id.tv_players_points);
            TextView tv_player_type = batsmanView.findViewById(R.id.tv_player_type);
            PlayerModel playerModel = list.get(i);
            tv_players_name.setText(playerModel.getPname());
            if (getMatchModel().isFixtureMatch()) {
                tv_players_points.setText(playerModel.getCreditText() + " Cr");
            } else {
                tv_players_points.setText(playerModel.getPointsText() + " Pts");
            }
            // Captain wins over vice-captain here too.
            if (playerModel.getPid().equals(team.getCaptainid())) {
                tv_player_type.setText("c");
                updateViewVisibitity(tv_player_type, View.VISIBLE);
            } else if (playerModel.getPid().equals(team.getVicecaptainid())) {
                tv_player_type.setText("vc");
                updateViewVisibitity(tv_player_type, View.VISIBLE);
            } else {
                updateViewVisibitity(tv_player_type, View.GONE);
            }
            if (null == playerModel.getPimg()) {
                iv_players_image.setImageResource(R.drawable.dummy_player_icon);
            } else {
                ((AppBaseActivity) getContext()).loadImage(getContext(), iv_players_image, null, playerModel.getPimg(), R.drawable.dummy_player_icon);
            }

            if (playerModel.getTeamname().equals(team.getTeam1_name())) {
                tv_players_name.setActivated(true);
            } else {
                tv_players_name.setActivated(false);
            }

            batsmanView.setTag(playerModel);
            batsmanView.setOnClickListener(this);
        }
    }


    /**
     * Same binding as the wicket-keeper row, applied to the all-rounder slots and list.
     */
    private void setupAllrounderData() {
        List<PlayerModel> list = team.getPlayers().getAllrounder();
        List<View> allrounderViews = allrounder.getItemViews();
        for (int i = 0; i < allrounderViews.size(); i++) {
            View allrounderView = allrounderViews.get(i);
            ImageView iv_players_image = allrounderView.findViewById(R.id.iv_players_image);
            TextView tv_players_name = allrounderView.findViewById(R.id.tv_players_name);
            TextView tv_players_points = allrounderView.findViewById(R.id.tv_players_points);
            TextView tv_player_type = allrounderView.findViewById(R.id.tv_player_type);
            PlayerModel playerModel = list.get(i);
            tv_players_name.setText(playerModel.getPname());
            if (getMatchModel().isFixtureMatch()) {
                tv_players_points.setText(playerModel.getCreditText() + " Cr");
            } else {
                tv_players_points.setText(playerModel.getPointsText() + " Pts");
            }
            if (playerModel.getPid().equals(team.getCaptainid())) {
                tv_player_type.setText("c");
                updateViewVisibitity(tv_player_type, View.VISIBLE);
            } else if (playerModel.getPid().equals(team.getVicecaptainid())) {
                tv_player_type.setText("vc");
                updateViewVisibitity(tv_player_type, View.VISIBLE);
            } else {
                updateViewVisibitity(tv_player_type, View.GONE);
            }
            if (null == playerModel.getPimg()) {
                iv_players_image.setImageResource(R.drawable.dummy_player_icon);
            } else {
                ((AppBaseActivity) getContext()).loadImage(getContext(), iv_players_image, null, playerModel.getPimg(), R.drawable.dummy_player_icon);
            }

            // Names are compared with the first team's name, so players from any other team end up
            // not activated.
            if (playerModel.getTeamname().equals(team.getTeam1_name())) {
                tv_players_name.setActivated(true);
            } else {
                tv_players_name.setActivated(false);
            }

            allrounderView.setTag(playerModel);
            allrounderView.setOnClickListener(this);
        }
    }

    /**
     * Same binding as the wicket-keeper row, applied to the bowler slots and list.
     */
    private void setupBowlerData() {
        List<PlayerModel> list = team.getPlayers().getBowler();
        List<View> bowlerViews = bowler.getItemViews();
        for (int i = 0; i < bowlerViews.size(); i++) {
            View bowlerView = bowlerViews.get(i);
            ImageView iv_players_image = bowlerView.findViewById(R.id.iv_players_image);
            TextView tv_players_name = bowlerView.findViewById(R.id.tv_players_name);
            TextView tv_players_points = bowlerView.findViewById(R.id.tv_players_points);
            TextView tv_player_type = bowlerView.findViewById(R.id.tv_player_type);
            PlayerModel playerModel = list.get(i);
            tv_players_name.setText(playerModel.getPname());
            if (getMatchModel().isFixtureMatch()) {
                tv_players_points.setText(playerModel.getCreditText() + " Cr");
            } else {
                tv_players_points.setText(playerModel.getPointsText() + " Pts");
            }
            if (playerModel.getPid().equals(team.getCaptainid())) {
                tv_player_type.setText("c");
                updateViewVisibitity(tv_player_type, View.VISIBLE);
            } else if (playerModel.getPid().equals(team.getVicecaptainid())) {
                tv_player_type.setText("vc");
                updateViewVisibitity(tv_player_type, View.VISIBLE);
            } else {
                updateViewVisibitity(tv_player_type, View.GONE);
            }

            // A null image uses the placeholder; any other value goes through the host activity's
            // loader.
            if (null == playerModel.getPimg()) {
                iv_players_image.setImageResource(R.drawable.dummy_player_icon);
            } else {
                ((AppBaseActivity) getContext()).loadImage(getContext(), iv_players_image, null, playerModel.getPimg(), R.drawable.dummy_player_icon);
            }

            if (playerModel.getTeamname().equals(team.getTeam1_name())) {
                tv_players_name.setActivated(true);
            } else {
                tv_players_name.setActivated(false);
            }
            // Tagging the slot lets onClick recover this bowler without another lookup.
            bowlerView.setTag(playerModel);
            bowlerView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatch is by view id: the close icon dismisses, and a player slot opens details.
        switch (view.getId()) {
            case R.id.iv_close: {
                dismiss();
            }
            break;
            case R.id.rl_player_view: {
                // Before the match starts there are no stats to show, so a toast explains this and
                // nothing opens.
                if (getMatchModel().isFixtureMatch()) {
                    showCustomToast("Player stats available after match start.");
                    return;
                }
                PlayerModel playerModel = (PlayerModel) view.getTag();
                Bundle bundle = new Bundle();
                Gson gson = new Gson();
                // The player travels as a JSON string under the "DATA" key, so the detail screen
                // must read that key and parse the same model.
                String data = gson.toJson(playerModel);
                bundle.putString("DATA", data);
                goToPlayerPointDetailActivity(bundle);
            }
            break;
        }
    }

    /**
     * A null bundle starts the detail screen with no extras. The alpha animations replace the
     * default transition.
     */
    private void goToPlayerPointDetailActivity(Bundle bundle) {
        Intent intent = new Intent(getActivity(), PlayerPointsDetailActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        // overridePendingTransition must follow startActivity to affect this transition.
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The progress indicator is dismissed before anything else, so it also closes for replies
        // that are not handled below.
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        switch (webRequest.getWebRequestId()) {
            // Only the team-players reply is acted on; other request ids fall through.
            case WebRequestConstants.ID_TEAM_PLAYERS:
                handleTeamPlayersResponse(webRequest);
                break;
        }
    }

    private void handleTeamPlayersResponse(WebRequest webRequest) {
        PlayerPreviewResponseModel responseModel = webRequest.getResponsePojo(PlayerPreviewResponseModel.class);
        // A reply that cannot be parsed, or one with no data, returns quietly and leaves the rows
        // empty.
        if (responseModel == null) {
            return;
        }
        if (!responseModel.isError()) {
            List<PlayerPreviewModel> data = responseModel.getData();
            if (data == null) {
                return;
            }

            List<PlayerModel> wkList = new ArrayList<>();
            List<PlayerModel> bowlerList = new ArrayList<>();
            List<PlayerModel> batsmanList = new ArrayList<>();
            List<PlayerModel> allRounderList = new ArrayList<>();

            // Each player goes into the first role it matches, checked in the order keeper,
            // batsman, all-rounder, bowler; a player matching none is left out of every row.
            for (PlayerPreviewModel playerPreviewModel : data) {
                PlayerModel playerModel = new PlayerModel();

                playerModel.setPid(playerPreviewModel.getPid());
                playerModel.setTeamname(playerPreviewModel.getTeamname());
                playerModel.setPts(playerPreviewModel.getPts());
                playerModel.setCredit(playerPreviewModel.getCredit());
                playerModel.setIscap(playerPreviewModel.getIscap());
                playerModel.setIsvcap(playerPreviewModel.getIsvcap());
                playerModel.setPlayertype(playerPreviewModel.getPlayertype());
                playerModel.setPimg(playerPreviewModel.getPimg());

                // The full name and the display name are both taken from the same response field.
                playerModel.setFullname(playerPreviewModel.getPname());
                playerModel.setPname(playerPreviewModel.getPname());

                if (playerPreviewModel.isWicketKeeper()) {
                    // The role code stored here matches the list the player is added to.
                    playerModel.setPtype("WK");
                    wkList.add(playerModel);
                } else if (playerPreviewModel.isBatsmen()) {
                    playerModel.setPtype("BAT");
                    batsmanList.add(playerModel);
                } else if (playerPreviewModel.isAllRounder()) {
                    playerModel.setPtype("AR");
                    allRounderList.add(playerModel);
                } else if (playerPreviewModel.isBowler()) {
                    playerModel.setPtype("BOWL");
                    bowlerList.add(playerModel);
                }
            }
            PlayerPreviewResponseModel.DataBean.PlayersBean players = new PlayerPreviewResponseModel.DataBean.PlayersBean();
            players.setWicketkeeper(wkList);
            players.setBatsman(batsmanList);
            players.setAllrounder(allRounderList);
            players.setBowler(bowlerList);

            PlayerPreviewResponseModel.DataBean team = new PlayerPreviewResponseModel.DataBean();
            team.setId("0");
            // The team names come from the selected match, so the first-team comparison in the row
            // fillers has a value to compare against.
            team.setTeam1_name(getMatchModel().getTeam1());
            team.setTeam2_name(getMatchModel().getTeam2());
            team.setPlayers(players);
            // teamModel is non-null on this path, because the request is only sent when it was
            // set.
            team.setName(teamModel.getTeamname());
            // The captain and the vice-captain are the players flagged as such in the response.
            for (PlayerPreviewModel playerPreviewModel : data) {
                // If several players carry the flag, the last one in response order is the one
                // kept.
                if (playerPreviewModel.getIscap() == 1) {
                    team.setCaptainid(playerPreviewModel.getPid());
                }
                if (playerPreviewModel.getIsvcap() == 1) {
                    team.setVicecaptainid(playerPreviewModel.getPid());
                }
            }

            // The built team replaces any team supplied earlier, so setupView and the fillers draw
            // the fetched data.
            setTeam(team);

            setupView();

        } else {
            // An error reply shows its message only when the message is a valid string; otherwise
            // the dialog stays silent.
            String errorMsg = responseModel.getMsg();
            if (isValidString(errorMsg)) {
                showErrorMsg(errorMsg);
            }
        }
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment fragment) {
        // No child fragments are hosted, so no container id is given.
        return 0;
    }
}
