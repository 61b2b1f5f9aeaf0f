/*
 * Lists the user's saved teams for the selected match. The teams are fetched on start and fetched
 * again when the create-team screen returns RESULT_OK. Each row offers preview, clone and edit,
 * and each sends a web request behind a progress bar. onWebRequestResponse dismisses the bar and
 * hands the response to a handler by request id. Edit and clone responses become lists of selected
 * PlayerModel entries, passed as JSON in a Bundle to the create-team screen. Preview groups the
 * players by role into a TeamPreviewDialog. The Create Team button is shown only while the team
 * count is below the configured maximum, and its visibility also decides whether cloning is
 * allowed.
 */
package com.app.ui.main.kabaddi.myteam.myTeams;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.appbase.AppBaseActivity;
import com.app.model.MatchModel;
import com.app.model.PlayerModel;
import com.app.model.PlayerPreviewModel;
import com.app.model.TeamModel;
import com.app.model.webresponsemodel.PlayerPreviewKabaddiResponseModel;
import com.app.model.webresponsemodel.PlayerPreviewResponseModel;
import com.app.model.webresponsemodel.PlayerTypeResponseModel;
import com.app.model.webresponsemodel.PlayersResponseModel;
import com.app.model.webresponsemodel.TeamResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.main.kabaddi.myteam.myTeams.adapter.MyTeamsAdapter;
import com.app.ui.main.kabaddi.myteam.playerpreview.TeamPreviewDialog;
import com.google.gson.Gson;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.bramero.R;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

public class MyTeamsActivity extends AppBaseActivity
{
    RecyclerView recycler_view;
    MyTeamsAdapter adapter;
    TextView tv_create_team,tv_no_record_found;
    /**
     * The adapter is built on this same list, and handleAllTeamsResponse changes it in place
     * (clear, then addAll) before notifying the adapter.
     */
    List<TeamModel> myTeams;

    /**
     * The list is created here so it already exists when initializeComponent builds the adapter
     * around it.
     */
    public MyTeamsActivity()
    {
        myTeams=new ArrayList<>();
    }

    public MatchModel getMatchModel()
    {
        return MyApplication.getInstance().getSelectedMatch();
    }

    private PlayerTypeResponseModel.DataBean getPlayerTypeModel()
    {
        return MyApplication.getInstance().getPlayerTypeModels();
    }

    @Override
    public void initializeComponent()
    {
        super.initializeComponent();
        recycler_view=findViewById(R.id.recycler_view);
        tv_create_team=findViewById(R.id.tv_create_team);
        tv_no_record_found=findViewById(R.id.tv_no_record_found);
        // The button starts hidden and only updateButton shows it, after the first team list
        // arrives. Until then clone is also blocked.
        updateViewVisibility(tv_no_record_found,View.GONE);
        tv_create_team.setOnClickListener(this);
        updateViewVisibility(tv_create_team,View.GONE);
        initializeRecyclerView();
        // The fetch runs last, after the adapter exists, because the response handler calls
        // adapter.notifyDataSetChanged.
        getAllTeam();
    }


    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.tv_create_team:
                // A null bundle opens the create screen with no preselected players.
                goToCreateTeamActivity(null);
                break;
        }
    }

    private void initializeRecyclerView() {
        recycler_view=findViewById(R.id.recycler_view);
        adapter=new MyTeamsAdapter(this,myTeams);
        recycler_view.setLayoutManager(getFullHeightLinearLayoutManager());
        recycler_view.setAdapter(adapter);
        recycler_view.setNestedScrollingEnabled(true);
        // Clicks are routed by the id of the tapped child view, and pos indexes myTeams.
        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener()
        {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int pos, View v)
            {
                TeamModel teamModel=myTeams.get(pos);
                switch (v.getId())
                {
                    case R.id.ll_preview:
                        getTeamPlayers(teamModel);
                        break;

                    case R.id.ll_clone:
                        // Button visibility stands in for the team limit. It is GONE when the
                        // count has reached the maximum, when player type data is missing, or
                        // before the first list response, and cloning is refused in each of these
                        // cases.
                        if(tv_create_team.getVisibility() == View.GONE)
                        {
                            showErrorMsg("No more clone available");
                            return;
                        }
                        cloneTeam(teamModel);
                        break;

                    case R.id.ll_edit:
                        editPlayers(teamModel);
                        break;
                }
            }
        });
    }

    /**
     * Each of these requests passes the TeamModel along, and its response handler casts
     * getExtraData("DATA") back to TeamModel.
     */
    private void editPlayers(TeamModel teamModel)
    {
        displayProgressBar(false,"Wait...");
        getWebRequestHelper().editPlayers(teamModel,this);
    }

    private void cloneTeam(TeamModel teamModel) {
        displayProgressBar(false,"Wait...");
        getWebRequestHelper().cloneTeam(teamModel,this);
    }

    private void getTeamPlayers(TeamModel teamModel)
    {
        displayProgressBar(false,"Wait...");
        getWebRequestHelper().getTeamPlayers(teamModel,this);
    }

    private void getAllTeam()
    {
       // The team list is always for the match currently selected in MyApplication.
       MatchModel matchModel=MyApplication.getInstance().getSelectedMatch();
        displayProgressBar(false,"Wait...");
        getWebRequestHelper().getAllTeam(matchModel,this);
    }


    @Override
    public void onWebRequestResponse(WebRequest webRequest)
    {
        // The bar is dismissed before dispatch, for every request id, including ids this class
        // does not handle.
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        switch (webRequest.getWebRequestId())
        {
            case WebRequestConstants.ID_ALL_TEAM:
                handleAllTeamsResponse(webRequest);
                break;

            case WebRequestConstants.ID_EDIT_PLAYERS:
                handleEditPlayersResponse(webRequest);
                break;

            case WebRequestConstants.ID_CLONE_TEAM:
                handleCloneTeamResponse(webRequest);
                break;

            case WebRequestConstants.ID_TEAM_PLAYERS:
                handleTeamPlayersResponse(webRequest);
                break;
        }
    }

    private void handleAllTeamsResponse(WebRequest webRequest)
    {
        // An unparsable response returns silently with no message. The same is true of a null data
        // block below.
        TeamResponseModel responseModel= webRequest.getResponsePojo(TeamResponseModel.class);
        if(responseModel == null)
        {
            return;
        }
        if(!responseModel.isError())
        {
            TeamResponseModel.DataBean dataModel=responseModel.getData();
            if(dataModel == null)
            {
                return;
            }
            List<TeamModel> list=dataModel.getTeams();
            // Clearing first makes a refresh replace the list instead of appending to it. A null
            // or empty list from the server leaves no rows.
            myTeams.clear();
            if(list !=null && list.size() > 0)
            {
                myTeams.addAll(list);
            }
            // The list is already updated, but view updates are skipped once the activity is
            // finishing.
            if(isFinishing())
            {
                return;
            }
            adapter.notifyDataSetChanged();
            updateButton();
        }else {
            String msg=responseModel.getMsg();
            if(isValidString(msg))
            {
                showErrorMsg(msg);
            }
        }
    }

    private void updateButton()
    {
        // The label shows the next team number: with 2 saved teams it reads Create Team (3).
        tv_create_team.setText("Create Team ("+(myTeams.size()+1)+")");
        // With a maximum of 6, the button shows for 0 to 5 teams and hides at 6. Missing player
        // type data always hides it.
        if(getPlayerTypeModel() != null && myTeams.size() < getPlayerTypeModel().getMaxteam())
        {
            updateViewVisibility(tv_create_team,View.VISIBLE);
        }else{
            updateViewVisibility(tv_create_team,View.GONE);
        }
    }

    private void handleEditPlayersResponse(WebRequest webRequest)
    {
        // teamModel must not be null, since its id and name are read for every player.
        TeamModel teamModel= (TeamModel) webRequest.getExtraData("DATA");
        PlayerPreviewResponseModel responseModel= webRequest.getResponsePojo(PlayerPreviewResponseModel.class);
        if(responseModel == null)
        {
            return;
        }
        if(!responseModel.isError())
        {
            List<PlayerPreviewModel> list=responseModel.getData();
            if(list == null)
            {
                return;
            }
            List<PlayerModel> listPlayers=new ArrayList<>();
            // Every player is marked selected so the create screen opens with this team already
            // picked. The role checks run in the order defender, raider, all-rounder and the first
            // match sets ptype. A player matching none keeps its default ptype.
            for(PlayerPreviewModel model:list)
            {
                PlayerModel playerModel=new PlayerModel();
                playerModel.setPid(model.getPid());
                playerModel.setTeamname(model.getTeamname());
                playerModel.setPts(model.getPts());
                playerModel.setCredit(model.getCredit());
                playerModel.setIscap(model.getIscap());
                playerModel.setIsvcap(model.getIsvcap());
                playerModel.setPlayertype(model.getPlayertype());
                playerModel.setPimg(model.getPimg());
                playerModel.setFullname(model.getPname());
                playerModel.setPname(model.getPname());
                playerModel.setSelected(true);
                playerModel.setTeam_id(String.valueOf(teamModel.getId()));
                playerModel.setTeam_name(String.valueOf(teamModel.getTeamname()));
                if(model.isDefender())
                {
                    playerModel.setPtype("DEF");
                }else if(model.isRaider())
                {
                    playerModel.setPtype("RAID");
                }else if(model.isAllRounderK())
                {
                    playerModel.setPtype("AR");
                }
                listPlayers.add(playerModel);
            }
            PlayersResponseModel playersResponseModel=new PlayersResponseModel();
            playersResponseModel.setData(listPlayers);
            Bundle bundle=new Bundle();
            // EDIT true plus the team JSON under DATA1 tell the create screen to work on this
            // existing team. The player list goes under DATA.
            bundle.putBoolean("EDIT",true);
            bundle.putString("DATA",new Gson().toJson(playersResponseModel));
            bundle.putString("DATA1",new Gson().toJson(teamModel));
            goToCreateTeamActivity(bundle);
        }else {
            String msg=responseModel.getMsg();
            if(isValidString(msg))
            {
                showErrorMsg(msg);
            }
        }
    }
    /**
     * The mapping is the same as in edit, but EDIT is false and no DATA1 is sent, so the players
     * are handed over without the source team.
     */
    private void handleCloneTeamResponse(WebRequest webRequest)
    {
        TeamModel teamModel= (TeamModel) webRequest.getExtraData("DATA");
        PlayerPreviewResponseModel responseModel= webRequest.getResponsePojo(PlayerPreviewResponseModel.class);
        if(responseModel == null)
        {
            return;
        }
        if(!responseModel.isError())
        {
            List<PlayerPreviewModel> list=responseModel.getData();
            if(list == null)
            {
                return;
            }
            List<PlayerModel> listPlayers=new ArrayList<>();
            for(PlayerPreviewModel model:list)
            {
                PlayerModel playerModel=new PlayerModel();
                playerModel.setPid(model.getPid());
                playerModel.setTeamname(model.getTeamname());
                playerModel.setPts(model.getPts());
                playerModel.setCredit(model.getCredit());
                playerModel.setIscap(model.getIscap());
                playerModel.setIsvcap(model.getIsvcap());
                playerModel.setPlayertype(model.getPlayertype());
                playerModel.setPimg(model.getPimg());
                playerModel.setFullname(model.getPname());
                playerModel.setPname(model.getPname());
                playerModel.setSelected(true);
                playerModel.setTeam_id(String.valueOf(teamModel.getId()));
                playerModel.setTeam_name(String.valueOf(teamModel.getTeamname()));
                if(model.isDefender())
                {
                    playerModel.setPtype("DEF");
                }else if(model.isRaider())
                {
                    playerModel.setPtype("RAID");
                }else if(model.isAllRounderK())
                {
                    playerModel.setPtype("AR");
                }
                listPlayers.add(playerModel);
            }
            PlayersResponseModel playersResponseModel=new PlayersResponseModel();
            playersResponseModel.setData(listPlayers);
            Bundle bundle=new Bundle();
            bundle.putBoolean("EDIT",false);
            bundle.putString("DATA",new Gson().toJson(playersResponseModel));
            goToCreateTeamActivity(bundle);
        }else {
            String msg=responseModel.getMsg();
            if(isValidString(msg))
            {
                showErrorMsg(msg);
            }
        }
    }
    private void handleTeamPlayersResponse(WebRequest webRequest)
    {
        TeamModel teamModel= (TeamModel) webRequest.getExtraData("DATA");
        // The preview response is parsed with the kabaddi model, while edit and clone use
        // PlayerPreviewResponseModel.
        PlayerPreviewKabaddiResponseModel responseModel= webRequest.getResponsePojo(PlayerPreviewKabaddiResponseModel.class);
        if(responseModel == null)
        {
            return;
        }
        if(!responseModel.isError())
        {
            List<PlayerPreviewModel> list=responseModel.getData();
            if(list == null)
            {
                return;
            }
            List<PlayerModel> listDefenders=new ArrayList<>();
            List<PlayerModel> listRaider=new ArrayList<>();
            List<PlayerModel> listAllRounder=new ArrayList<>();

            for(PlayerPreviewModel model:list)
            {
                PlayerModel playerModel=new PlayerModel();
                playerModel.setPid(model.getPid());
                playerModel.setTeamname(model.getTeamname());
                playerModel.setPts(model.getPts());
                playerModel.setCredit(model.getCredit());
                playerModel.setIscap(model.getIscap());
                playerModel.setIsvcap(model.getIsvcap());
                playerModel.setPlayertype(model.getPlayertype());
                playerModel.setPimg(model.getPimg());
                playerModel.setFullname(model.getPname());
                playerModel.setPname(model.getPname());
                // Only the preview copies points. The players are not marked selected here.
                playerModel.setPoints(model.getPoints());
                playerModel.setTeam_id(String.valueOf(teamModel.getId()));
                playerModel.setTeam_name(String.valueOf(teamModel.getTeamname()));
                // Each player goes into exactly one role list. A player matching no role is left
                // out of the preview entirely.
                if(model.isDefender())
                {
                    playerModel.setPtype("DEF");
                    listDefenders.add(playerModel);
                }else if(model.isRaider())
                {
                    playerModel.setPtype("RAID");
                    listRaider.add(playerModel);
                }else if(model.isAllRounderK())
                {
                    playerModel.setPtype("AR");
                    listAllRounder.add(playerModel);
                }

            }
            PlayerPreviewKabaddiResponseModel.DataBean.PlayersBean playersBean=new PlayerPreviewKabaddiResponseModel.DataBean.PlayersBean();
            playersBean.setDefender(listDefenders);
            playersBean.setRaider(listRaider);
            playersBean.setAllrounder(listAllRounder);

            PlayerPreviewKabaddiResponseModel.DataBean dataBean=new PlayerPreviewKabaddiResponseModel.DataBean();
            dataBean.setId("0");
            // The team names come from the selected match, not from the response.
            dataBean.setTeam1_name(getMatchModel().getTeam1());
            dataBean.setTeam2_name(getMatchModel().getTeam2());
            dataBean.setPlayers(playersBean);
            // A second pass finds captain and vice-captain by flag value 1. If several players are
            // flagged, the last one wins. If none is flagged, the id stays unset.
            for(PlayerPreviewModel model:list)
            {
                if(model.getIscap() == 1)
                {
                    dataBean.setCaptainid(model.getPid());
                }
                if(model.getIsvcap() == 1)
                {
                    dataBean.setVicecaptainid(model.getPid());
                }
            }
            TeamPreviewDialog dialog= TeamPreviewDialog.getInstance(null);
            dialog.setTeam(dataBean);
            // The fragment manager from getFm shows the dialog, tagged with its class name.
            dialog.show(getFm(),dialog.getClass().getSimpleName());
        }else {
            String msg=responseModel.getMsg();
            if(isValidString(msg))
            {
                showErrorMsg(msg);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A team created or edited on the create screen shows up only through this refresh, and
        // only when that screen reports RESULT_OK.
        if(requestCode == REQUEST_CREATE_TEAM && resultCode == RESULT_OK)
        {
            getAllTeam();
        }
    }

    @Override
    public int getLayoutResourceId()
    {
        return R.layout.activity_my_teams;
    }
}
