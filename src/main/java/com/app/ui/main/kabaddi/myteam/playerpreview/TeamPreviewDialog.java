/*
 * Shows a kabaddi team in a full-screen bottom sheet, laid out as defender, raider and all-rounder
 * rows of player tiles with names, credits or points, and captain or vice-captain badges. The team
 * is either handed in through setTeam or, when a TeamModel is set, fetched by a team-players web
 * request, and handleTeamPlayersResponse converts the reply into the same structure. Both paths
 * end in setupView, which waits for layout, sizes the three PlayerView rows and then fills them
 * through setupData. Tapping a player opens PlayerPointsDetailActivity with that player as JSON,
 * unless the selected match is still a fixture.
 */
package com.app.ui.main.kabaddi.myteam.playerpreview;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.appbase.AppBaseDialogFragment;
import com.app.model.MatchModel;
import com.app.model.PlayerModel;
import com.app.model.PlayerPreviewModel;
import com.app.model.TeamModel;
import com.app.model.webresponsemodel.PlayerPreviewKabaddiResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.main.kabaddi.myteam.playerDetail.PlayerPointsDetailActivity;
import com.base.BaseFragment;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.squareup.picasso.Picasso;
import com.bramero.R;

import java.util.ArrayList;
import java.util.List;

public class TeamPreviewDialog extends AppBaseDialogFragment {
    private RelativeLayout bottom_sheet;
    private BottomSheetBehavior bottomSheetBehavior;
    /**
     * When set before the views are initialized, the players are fetched for this team instead of
     * being read from team.
     */
    TeamModel teamModel;
    ImageView iv_close, iv_edit_team;
    PlayerView defender, raider, allrounder;
    DialogInterface.OnClickListener onClickListener;
    /**
     * The team being drawn, either supplied by the caller or built from the web response; its
     * players and captain ids drive every tile.
     */
    PlayerPreviewKabaddiResponseModel.DataBean team;
    TextView tv_team_name;

    /**
     * On the direct path this must be called before initializeComponent runs, because the rows are
     * built only once from it there.
     */
    public void setTeam(PlayerPreviewKabaddiResponseModel.DataBean team) {
        this.team = team;
    }

    public void setTeamModel(TeamModel teamModel) {
        this.teamModel = teamModel;
    }

    /**
     * Read again on each call from the application-wide selection; it decides between credits and
     * points and whether player taps open details.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    public static TeamPreviewDialog getInstance(Bundle bundle) {
        TeamPreviewDialog fragment = new TeamPreviewDialog();
        if (bundle != null)
            fragment.setArguments(bundle);
        return fragment;
    }
    public void setOnClickListener(DialogInterface.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // Both window dimensions are set to match the parent, so the sheet inside can span the
        // screen.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment fragment) {
        return 0;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_team_preview_kabaddi;
    }

    /**
     * Locates the views, hides the edit button and routes the close button to onClick, then either
     * starts the fetch or renders the supplied team directly.
     */
    @Override
    public void initializeComponent() {
        super.initializeComponent();
        bottom_sheet = getView().findViewById(R.id.bottom_sheet);
        initializeBottomSheet();
        tv_team_name =  getView().findViewById(R.id.tv_team_name);
        iv_edit_team = getView().findViewById(R.id.iv_edit_team);
        updateViewVisibitity(iv_edit_team,View.GONE);
        iv_close = getView().findViewById(R.id.iv_close);
        defender = getView().findViewById(R.id.defender);
        raider = getView().findViewById(R.id.raider);
        allrounder = getView().findViewById(R.id.allrounder);


        iv_close.setOnClickListener(this);
        if(teamModel!=null)
            getTeamPlayers();
        else
            setupView();
    }

    /**
     * The progress bar stays up until onWebRequestResponse dismisses it; this dialog is the
     * callback for the request.
     */
    private void getTeamPlayers() {
        displayProgressBar(false, "Wait...");
        getWebRequestHelper().getTeamPlayers(teamModel, this);
    }

    /**
     * The sheet opens expanded, and once it is dragged down to the collapsed state the whole
     * dialog is dismissed.
     */
    private void initializeBottomSheet() {
        bottomSheetBehavior = BottomSheetBehavior.from(bottom_sheet);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View view, int newState) {
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    dismiss();
                }
            }

            @Override
            public void onSlide(View view, float slideOffset) {

            }
        });
    }

    /**
     * Returns quietly when there is no team or no players, leaving the rows empty.
     */
    private void setupView() {
        if (team == null || team.getPlayers() == null)
            return;

        View view = getView().findViewById(R.id.ll_data_lay);
        // Posting defers the work until after layout, so getWidth returns the measured width
        // rather than 0.
        view.post(new Runnable() {
            @Override
            public void run() {
                int totalWidth = view.getWidth();
                // item size is based on the largest row, with room for at least five players
                List<PlayerModel> defenderList = team.getPlayers().getDefender();
                float maxItems = 5;
                if(defenderList.size()>maxItems)
                    maxItems = defenderList.size();

                List<PlayerModel> raiderList = team.getPlayers().getRaider();
                if(raiderList.size()>maxItems)
                    maxItems = raiderList.size();

                List<PlayerModel> allrounderList = team.getPlayers().getAllrounder();
                if(allrounderList.size()>maxItems)
                    maxItems = allrounderList.size();
                // For a width of 1000 with 3 defenders, 7 raiders and 4 all-rounders, maxItems is
                // 7 and each square is round(142.86) = 143; with every row at 5 or fewer, it is
                // 1000 / 5 = 200.
                int maxSize = Math.round(totalWidth/maxItems);

                // Sizes go in before setupItems, because PlayerView reads the size at the moment
                // it inflates each tile.
                defender.setPerItemSize(maxSize);
                raider.setPerItemSize(maxSize);
                allrounder.setPerItemSize(maxSize);

                defender.setupItems(defenderList.size());
                raider.setupItems(raiderList.size());
                allrounder.setupItems(allrounderList.size());

                // Runs only after all three rows hold exactly one tile per player, so the fill
                // loops can index the lists by tile position.
                setupData();
            }
        });

    }

    /**
     * Sets the team name, then fills the rows in a fixed order; the fill methods assume
     * team.getPlayers() is present.
     */
    private void setupData() {
        if(team==null)
            return;
        tv_team_name.setText(team.getName());
        setupDefenderData();
        setupRaiderData();
        setupAllrounderData();
    }

    /**
     * Fills defender tile i from defender i. In a fixture match the tile shows credits with " Cr",
     * otherwise points with " Pts". A pid equal to the captain id shows "c", one equal to the
     * vice-captain id shows "vc", and any other pid hides the badge. The image loads from its URL
     * when that is a valid string, and falls back to the placeholder drawable otherwise. The name
     * is activated for players whose team name equals team 1's name.
     */
    private void setupDefenderData() {
        List<PlayerModel> defenderList = team.getPlayers().getDefender();
        List<View> views = defender.getItemViews();
        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);
            ImageView iv_players_image = view.findViewById(R.id.iv_players_image);
            TextView tv_players_name = view.findViewById(R.id.tv_players_name);
            TextView tv_players_points = view.findViewById(R.id.tv_players_points);
            TextView tv_player_type = view.findViewById(R.id.tv_player_type);
            iv_players_image.setOnClickListener(this);

            PlayerModel model = defenderList.get(i);
            iv_players_image.setTag(model);
            tv_players_name.setText(model.getPname());
            if(getMatchModel().isFixtureMatch()) {
                tv_players_points.setText(model.getCreditText() + " Cr");
            }else {

                tv_players_points.setText(model.getPointsText() + " Pts");
            }
            if (model.getPid().equals(team.getCaptainid())) {
                tv_player_type.setText("c");
                updateViewVisibitity(tv_player_type,View.VISIBLE);
            } else if (model.getPid().equals(team.getVicecaptainid())) {
                tv_player_type.setText("vc");
                updateViewVisibitity(tv_player_type,View.VISIBLE);

            } else
                updateViewVisibitity(tv_player_type,View.GONE);

            if (isValidString(model.getPimg()))
                Picasso.get().load(model.getPimg()).into(iv_players_image);
            else
                iv_players_image.setImageResource(R.drawable.dummy_player_icon);

            if (model.getTeamname().equals(team.getTeam1_name()))
                tv_players_name.setActivated(true);
            else
                tv_players_name.setActivated(false);


            // The PlayerModel is attached as a tag to both the image and the whole tile, so
            // onClick can recover which player was tapped.
            iv_players_image.setTag(model);
            iv_players_image.setOnClickListener(this);
            view.setTag(model);
            view.setOnClickListener(this);
        }
    }

    /**
     * Repeats the defender steps for the raider row: credits or points, badge, image or
     * placeholder, team-1 activation, then the tags and the click listener.
     */
    private void setupRaiderData() {
        List<PlayerModel> raiderList = team.getPlayers().getRaider();
        List<View> views = raider.getItemViews();
        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);
            ImageView iv_players_image = view.findViewById(R.id.iv_players_image);
            TextView tv_players_name = view.findViewById(R.id.tv_players_name);
            TextView tv_players_points = view.findViewById(R.id.tv_players_points);
            TextView tv_player_type = view.findViewById(R.id.tv_player_type);

            PlayerModel model = raiderList.get(i);
            tv_players_name.setText(model.getPname());
            if(getMatchModel().isFixtureMatch()) {
                tv_players_points.setText(model.getCreditText() + " Cr");
            }else {

                tv_players_points.setText(model.getPointsText() + " Pts");
            }
            if (model.getPid().equals(team.getCaptainid())) {
                tv_player_type.setText("c");
                updateViewVisibitity(tv_player_type,View.VISIBLE);
            } else if (model.getPid().equals(team.getVicecaptainid())) {
                tv_player_type.setText("vc");
                updateViewVisibitity(tv_player_type,View.VISIBLE);

            } else
                updateViewVisibitity(tv_player_type,View.GONE);

            if (isValidString(model.getPimg()))
                Picasso.get().load(model.getPimg()).into(iv_players_image);
            else
                iv_players_image.setImageResource(R.drawable.dummy_player_icon);

            if (model.getTeamname().equals(team.getTeam1_name()))
                tv_players_name.setActivated(true);
            else
                tv_players_name.setActivated(false);


            iv_players_image.setTag(model);
            iv_players_image.setOnClickListener(this);
            view.setTag(model);
            view.setOnClickListener(this);
        }
    }

    /**
     * Repeats the same steps for the all-rounder row, which setupItems sized from getAllrounder.
     */
    private void setupAllrounderData() {
        List<PlayerModel> list = team.getPlayers().getAllrounder();
        List<View> views = allrounder.getItemViews();
        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);
            ImageView iv_players_image = view.findViewById(R.id.iv_players_image);
            TextView tv_players_name = view.findViewById(R.id.tv_players_name);
            TextView tv_players_points = view.findViewById(R.id.tv_players_points);
            TextView tv_player_type = view.findViewById(R.id.tv_player_type);
            PlayerModel model = list.get(i);
            tv_players_name.setText(model.getPname());
            if(getMatchModel().isFixtureMatch()) {
                tv_players_points.setText(model.getCreditText() + " Cr");
            }else {

                tv_players_points.setText(model.getPointsText() + " Pts");
            }
            if (model.getPid().equals(team.getCaptainid())) {
                tv_player_type.setText("c");
                updateViewVisibitity(tv_player_type,View.VISIBLE);
            } else if (model.getPid().equals(team.getVicecaptainid())) {
                tv_player_type.setText("vc");
                updateViewVisibitity(tv_player_type,View.VISIBLE);

            } else
                updateViewVisibitity(tv_player_type,View.GONE);

            if (isValidString(model.getPimg()))
                Picasso.get().load(model.getPimg()).into(iv_players_image);
            else
                iv_players_image.setImageResource(R.drawable.dummy_player_icon);

            if (model.getTeamname().equals(team.getTeam1_name()))
                tv_players_name.setActivated(true);
            else
                tv_players_name.setActivated(false);


            iv_players_image.setTag(model);
            iv_players_image.setOnClickListener(this);
            view.setTag(model);
            view.setOnClickListener(this);
        }
    }

    /**
     * Only the close button and the ids iv_players_image and rl_player_view are handled; any other
     * clicked id does nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close: {
                dismiss();
                break;
            }
            case R.id.iv_players_image:
            case R.id.rl_player_view: {
                // Before the match starts there are no stats to show, so the tap only shows a
                // toast and returns.
                if(getMatchModel().isFixtureMatch()) {
                    showCustomToast("Player stats available after match start.");
                    return;
                }
                // The model comes from the tag set in the fill loops and is passed on as JSON
                // under the key "DATA".
                PlayerModel model = (PlayerModel) view.getTag();

                Bundle bundle = new Bundle();
                bundle.putString("DATA", new Gson().toJson(model));
                goToPlayerPointDetailActivity(bundle);
                break;
            }
        }
    }

    /**
     * Starts the detail screen with the given extras and uses a fade in place of the default
     * transition.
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
        // The progress bar is dismissed for every response before the base class handles it; only
        // the team-players id is processed here.
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        switch (webRequest.getWebRequestId()) {
            case WebRequestConstants.ID_TEAM_PLAYERS: {
                handleTeamPlayersResponse(webRequest);
                break;
            }
        }
    }

    /**
     * Does nothing on a missing body or missing data, and on an error reply shows the server
     * message only when that message is a valid string.
     */
    private void handleTeamPlayersResponse(WebRequest webRequest) {
        PlayerPreviewKabaddiResponseModel responseModel = webRequest.getResponsePojo(PlayerPreviewKabaddiResponseModel.class);
        if (responseModel == null)
            return;
        if (!responseModel.isError()) {
            List<PlayerPreviewModel> list = responseModel.getData();
            if (list == null)
                return;

            List<PlayerModel> defenderList = new ArrayList<>();
            List<PlayerModel> raiderList = new ArrayList<>();
            List<PlayerModel> allrounderList = new ArrayList<>();
            // Copies each previewed player into a PlayerModel and sorts it by role into DEF, RAID
            // or AR; a player matching none of the three role checks is left out of every row.
            for (PlayerPreviewModel model : list) {
                PlayerModel newModel = new PlayerModel();
                newModel.setPid(model.getPid());
                newModel.setTeamname(model.getTeamname());
                newModel.setPts(model.getPts());
                newModel.setCredit(model.getCredit());
                newModel.setIscap(model.getIscap());
                newModel.setIsvcap(model.getIsvcap());
                newModel.setPlayertype(model.getPlayertype());
                newModel.setPimg(model.getPimg());
                newModel.setFullname(model.getPname());
                newModel.setPname(model.getPname());

                if (model.isDefender()) {
                    newModel.setPtype("DEF");
                    defenderList.add(newModel);
                } else if (model.isRaider()) {
                    newModel.setPtype("RAID");
                    raiderList.add(newModel);
                } else if (model.isAllRounderK()) {
                    newModel.setPtype("AR");
                    allrounderList.add(newModel);
                }
            }
            PlayerPreviewKabaddiResponseModel.DataBean.PlayersBean playersBean = new PlayerPreviewKabaddiResponseModel.DataBean.PlayersBean();
            playersBean.setDefender(defenderList);
            playersBean.setRaider(raiderList);
            playersBean.setAllrounder(allrounderList);

            PlayerPreviewKabaddiResponseModel.DataBean team = new PlayerPreviewKabaddiResponseModel.DataBean();
            // The c/vc badges compare pids against the team's captain and vice-captain ids, taken
            // from the players flagged as such in the response.
            team.setId("0");
            // The team names come from the selected match, so the activated styling in the fill
            // loops compares against that match's team 1.
            team.setTeam1_name(getMatchModel().getTeam1());
            team.setTeam2_name(getMatchModel().getTeam2());
            team.setPlayers(playersBean);
            // teamModel is non-null here, because this request is sent only from getTeamPlayers,
            // which initializeComponent calls only when teamModel is set.
            team.setName(teamModel.getTeamname());
            // When more than one player carries a flag, the one later in the list wins.
            for (PlayerPreviewModel model : list) {
                if (model.getIscap() == 1)
                    team.setCaptainid(model.getPid());
                if (model.getIsvcap() == 1)
                    team.setVicecaptainid(model.getPid());
            }
            setTeam(team);
            // Renders through the same path as a team supplied through setTeam.
            setupView();
        } else {
            String msg = responseModel.getMsg();
            if (isValidString(msg))
                showErrorMsg(msg);
        }
    }
}
