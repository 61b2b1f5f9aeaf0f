/*
 * Shows the prize breakup for a private contest being created and starts the team-selection step
 * that completes it. The winner slabs arrive as PrivateBreakUpModel JSON in the "DATA" extra,
 * while contest size, prize pool and fee come from the PrizePoolRequestModel held by
 * MyApplication. The slab at selectedPosition drives the winners label and the rank list, and
 * PrizeBreakDialog can switch it. Tapping create fetches every team for the match; the response
 * handler then builds a prejoin JoinContestRequestModel and opens ChooseTeamActivity. A successful
 * result from that screen is passed back to this activity's caller before it finishes.
 */
package com.app.ui.main.cricket.privateContests.prizebreakup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.app.appbase.AppBaseActivity;
import com.app.model.IdBean;
import com.app.model.MatchModel;
import com.app.model.PrivateBreakUpModel;
import com.app.model.TeamModel;
import com.app.model.WinnerBreakUpRankModel;
import com.app.model.WinnerLavelModel;
import com.app.model.webrequestmodel.JoinContestRequestModel;
import com.app.model.webrequestmodel.PrizePoolRequestModel;
import com.app.model.webresponsemodel.PreJoinResponseModel;
import com.app.model.webresponsemodel.TeamResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.main.cricket.myteam.chooseTeam.ChooseTeamActivity;
import com.app.ui.main.cricket.privateContests.prizebreakup.adapter.PricePoolBreakUpAdapter;
import com.app.ui.main.cricket.privateContests.prizebreakup.dialog.PrizeBreakDialog;
import com.google.gson.Gson;
import com.medy.retrofitwrapper.WebRequest;
import com.bramero.R;
import com.rest.WebRequestConstants;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

public class PricePoolBreakUpActivity extends AppBaseActivity  {


    private TextView tv_contest_size,
            tv_prize_pool,
            tv_entry_fees,
            tv_winners;

    private RecyclerView recycler_view;
    private PricePoolBreakUpAdapter adapter;
    private TextView tv_create_contest;
    private LinearLayout ll_winners;


    /**
     * Holds every slab from the breakup model; it stays null until setUpData reads it, and it is
     * handed to PrizeBreakDialog as the list of choices.
     */
    private List<WinnerLavelModel> winnersLabels;

    /**
     * Backing rows for the adapter, passed to PricePoolBreakUpAdapter at creation; it is changed
     * in place and then followed by notifyDataSetChanged.
     */
    private List<WinnerBreakUpRankModel> list = new ArrayList<>();

    /**
     * Index into winnersLabels of the slab on screen; it starts at 0, so the first slab shows on
     * open.
     */
    private int selectedPosition = 0;

    /**
     * The slab currently selected; createContest reads its id and winner count and returns early
     * while this is null.
     */
    private WinnerLavelModel winnerLavelModel;

    /**
     * Filled from the teams response, and cleared even when the server returns no teams.
     */
    private List<TeamModel> myTeams = new ArrayList<>();

    /**
     * Null when extras are missing or "DATA" fails isValidString; otherwise parsed with Gson again
     * on each call.
     */
    @Nullable
    public PrivateBreakUpModel getPrivateBreakUpModel() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return null;
        }

        String json = bundle.getString("DATA");
        if (!isValidString(json)) {
            return null;
        }
        Gson gson = new Gson();
        return gson.fromJson(json, PrivateBreakUpModel.class);
    }

    public boolean isTeamCreated() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return false;
        }

        return bundle.getBoolean("DATA2");
    }

    @Nullable
    public PrizePoolRequestModel getPrizePoolRequestModel() {
        return MyApplication.getInstance().getPrizePoolRequestModel();
    }

    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_price_pool_break_up;
    }

    /**
     * Returns the same singleton match as getMatchModel.
     */
    @Nullable
    public MatchModel getSelectedMatch() {

        return MyApplication.getInstance().getSelectedMatch();
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        tv_contest_size = findViewById(R.id.tv_contest_size);
        tv_prize_pool = findViewById(R.id.tv_prize_pool);
        tv_entry_fees = findViewById(R.id.tv_entry_fees);
        ll_winners = findViewById(R.id.ll_winners);
        tv_winners = findViewById(R.id.tv_winners);

        recycler_view = findViewById(R.id.recycler_view);

        tv_create_contest = findViewById(R.id.tv_create_contest);

        ll_winners.setOnClickListener(this);
        tv_create_contest.setOnClickListener(this);

        // The adapter is created before setUpData, so setUpData finds it non-null and can notify
        // it.
        initializeRecyclerView();

        setUpData();
    }


    /**
     * The header is filled only when a prize pool model exists, and the rank list only when the
     * breakup has at least one slab; a missing piece ends the method early without clearing what
     * is already set.
     */
    private void setUpData() {
        PrivateBreakUpModel privateBreakUpModel = getPrivateBreakUpModel();
        if (privateBreakUpModel == null) {
            return;
        }
        PrizePoolRequestModel prizePoolRequestModel = getPrizePoolRequestModel();

        if (prizePoolRequestModel != null) {
            tv_contest_size.setText(prizePoolRequestModel.contestsize);
            // The currency symbol is prefixed as text, so with symbol "$" and tolwinprize 500 the
            // label reads "$500".
            tv_prize_pool.setText(currency_symbol + prizePoolRequestModel.tolwinprize);
            tv_entry_fees.setText(currency_symbol + prizePoolRequestModel.entry_fees);
        }

        winnersLabels = privateBreakUpModel.getWinnerslabs();
        if (winnersLabels == null) {
            return;
        }
        if (winnersLabels.size() <= 0) {
            return;
        }
        winnerLavelModel = winnersLabels.get(selectedPosition);
        if (winnerLavelModel == null) {
            return;
        }
        // A slab whose getWinner is 3 shows "3 Winners".
        tv_winners.setText(winnerLavelModel.getWinner() + " Winners");
        List<WinnerBreakUpRankModel> ranks = winnerLavelModel.getRanks();
        list.addAll(ranks);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }


    /**
     * Binds a vertical list to the shared list field through the adapter.
     */
    private void initializeRecyclerView() {
        recycler_view = findViewById(R.id.recycler_view);
        adapter = new PricePoolBreakUpAdapter(this, list);
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);
        recycler_view.setNestedScrollingEnabled(true);

        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {

            }
        });
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {

            case R.id.ll_winners:
                showDialog();
                break;

            case R.id.tv_create_contest:

                getAllTeam();

                break;
        }
    }

    /**
     * Shows the progress bar and requests every saved team for the selected match; the reply
     * arrives in onWebRequestResponse as ID_ALL_TEAM, which continues to createContest.
     */
    private void getAllTeam() {
        MatchModel matchModel = MyApplication.getInstance().getSelectedMatch();
        displayProgressBar(false);
        getWebRequestHelper().getAllTeam(matchModel, this);
    }

    /**
     * Builds the prejoin request from the stored prize-pool model, the selected match and the
     * current slab. Returns without navigating when either model or the slab is missing.
     */
    private void createContest(boolean isTeamCreated) {
        PrizePoolRequestModel model = getPrizePoolRequestModel();
        MatchModel matchModel = getSelectedMatch();
        if (model == null || matchModel == null || winnerLavelModel == null) {
            return;
        }
        JoinContestRequestModel requestModel = new JoinContestRequestModel();
        // The request is marked "prejoin" and passed as JSON to the next screen; it is not sent to
        // the server here.
        requestModel.atype = "prejoin";
        requestModel.contestsize = model.contestsize;
        requestModel.ismultiple = model.type;
        requestModel.joinfees = model.entry_fees;
        requestModel.matchid = matchModel.getMatchid();
        requestModel.name = model.name;

        IdBean idBean = winnerLavelModel.get_id();
        // A slab with no _id gives an empty prizebreakid.
        String id = idBean == null ? "" : idBean.get$oid();

        requestModel.prizebreakid = id;
        requestModel.winners = winnerLavelModel.getWinner();
        requestModel.winningprize = model.tolwinprize;


        // ChooseTeamActivity receives the request JSON under "DATA3", together with the two flags
        // "DATA" and "DATA5", both set to true.
        Bundle bundle = new Bundle();
        bundle.putBoolean("DATA", true);
        bundle.putBoolean("DATA5", true);

        Gson gson = new Gson();
        bundle.putString("DATA3", gson.toJson(requestModel));


        goToSwitchTeamActivity(bundle);
    }


    /**
     * The dialog gets every slab plus the current index. On a choice the slab, label, index and
     * rows change together, so createContest later uses the slab the user sees.
     */
    private void showDialog() {
        PrizeBreakDialog dialog = PrizeBreakDialog.getInstance(null);
        dialog.setWinnerLavelModel(winnersLabels);
        dialog.setSelectedPosition(selectedPosition);
        dialog.setPrizeBreakDialogListener(new PrizeBreakDialog.PrizeBreakDialogListener() {
            @Override
            public void onPositionSelect(int position, WinnerLavelModel winnerLavelModel) {
                if (adapter != null) {
                    PricePoolBreakUpActivity.this.winnerLavelModel = winnerLavelModel;
                    tv_winners.setText(winnerLavelModel.getWinner() + " Winners");
                    selectedPosition = position;
                    list.clear();
                    list.addAll(winnerLavelModel.getRanks());
                    adapter.notifyDataSetChanged();
                }
            }
        });
        dialog.show(getFm(), dialog.getClass().getSimpleName());
    }


    // Web request responses
    @Override
    public void onWebRequestResponse(WebRequest request) {
        // The progress bar is dismissed before dispatch, so it closes for every response id,
        // including ids not handled here.
        dismissProgressBar();
        super.onWebRequestResponse(request);
        int webRequestId = request.getWebRequestId();
        switch (webRequestId) {

            case WebRequestConstants.ID_CREATE_PRIVATE_CONTEST:
                handleCustomerPreJoinContestResponse(request);
                break;

            case WebRequestConstants.ID_ALL_TEAM:
                handleAllTeamsResponse(request);
                break;
        }
    }

    private void handleCustomerPreJoinContestResponse(WebRequest request) {
        PreJoinResponseModel responseModel = request.getResponsePojo(PreJoinResponseModel.class);
        if (responseModel == null) {
            return;
        }

        boolean error = responseModel.isError();
        if (!error) {
            responseModel.getData();

        } else {
            String msg = responseModel.getMsg();
            if (isValidString(msg)) {
                showErrorMsg(msg);
            }
        }
    }

    /**
     * Both success and error continue to createContest, with true or false; on error the server
     * message is also shown when it is a valid string. On success, teams are copied into myTeams
     * after navigation has already started.
     */
    private void handleAllTeamsResponse(WebRequest request) {
        TeamResponseModel responseModel = request.getResponsePojo(TeamResponseModel.class);
        if (responseModel == null) {
            return;
        }

        boolean error = responseModel.isError();
        if (!error) {

            createContest(true);

            TeamResponseModel.DataBean dataBean = responseModel.getData();
            if (dataBean == null) {
                return;
            }
            List<TeamModel> teams = dataBean.getTeams();
            myTeams.clear();
            if (teams != null && teams.size() > 0) {
                myTeams.addAll(teams);
            }
        } else {
            createContest(false);
            String msg = responseModel.getMsg();
            if (isValidString(msg)) {
                showErrorMsg(msg);
            }
        }
    }


    private void goToSwitchTeamActivity(@Nullable Bundle bundle) {
        Intent intent = new Intent(this, ChooseTeamActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Request code 105 links the result to onActivityResult below.
        startActivityForResult(intent, 105);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from team selection is forwarded: its "DATA" string is copied
        // into a new intent and set as this activity's result, then the screen closes, so the
        // caller receives that same string.
        if (requestCode == 105 && resultCode == RESULT_OK) {
            Intent intent = new Intent();
            String json = data.getStringExtra("DATA");
            intent.putExtra("DATA", json);

            setResult(RESULT_OK, intent);
            supportFinishAfterTransition();
        }
    }


}
