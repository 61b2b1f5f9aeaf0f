/*
 * Lets the user join a private contest by typing its invite code for the match currently selected
 * in MyApplication. The activity fetches the user's teams for that match when it opens, then sends
 * the code to be checked when the join button is tapped. A valid code opens a confirmation dialog,
 * which leads either to ChooseTeamActivity to pick a team or to LowBalanceActivity. Both screens
 * are started with request code 106, and a successful result from either is passed back to this
 * activity's caller before it finishes.
 */
package com.app.ui.main.cricket.privateContests;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.appbase.AppBaseActivity;
import com.app.model.InviteCodeRequestModel;
import com.app.model.MatchModel;
import com.app.model.TeamModel;
import com.app.model.webrequestmodel.JoinContestRequestModel;
import com.app.model.webresponsemodel.EmptyResponseModel;
import com.app.model.webresponsemodel.PreJoinResponseModel;
import com.app.model.webresponsemodel.TeamResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.dialogs.joinconfirmdialog.ConfirmationJoinPrivateContestDialog;
import com.app.ui.main.cricket.myteam.chooseTeam.ChooseTeamActivity;
import com.app.ui.main.cricket.myteam.createTeam.CreateTeamActivity;
import com.app.ui.main.navmenu.myaccount.LowBalanceActivity;
import com.google.gson.Gson;
import com.medy.retrofitwrapper.WebRequest;
import com.bramero.R;
import com.rest.WebRequestConstants;

import java.util.ArrayList;
import java.util.List;

public class InviteCodeActivity extends AppBaseActivity {

    EditText et_invite_code;
    TextView tv_join_contest;
    /**
     * Cleared and refilled on each successful team response that carries data; it stays empty when
     * the server returns no teams.
     */
    List<TeamModel> myTeams = new ArrayList<>();
    /**
     * Set from the outcome of the team request: true on a non-error response, false on an error
     * response.
     */
    private boolean isTeamExists=false;

    private MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        et_invite_code = findViewById(R.id.et_invite_code);
        tv_join_contest = findViewById(R.id.tv_join_contest);
        tv_join_contest.setOnClickListener(this);
        // The team list is requested as soon as the views are bound, with the progress bar shown,
        // so it is usually loaded before the user submits a code.
        getAllTeam();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_invite_code;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_join_contest) {
            onSubmit();
        }
    }


    /**
     * The result comes back through onWebRequestResponse under ID_ALL_TEAM.
     */
    private void getAllTeam() {
        MatchModel matchModel = MyApplication.getInstance().getSelectedMatch();
        displayProgressBar(false);
        getWebRequestHelper().getAllTeam(matchModel, this);
    }

    /**
     * The code is trimmed first, so input made only of spaces counts as empty and shows an error
     * without sending a request.
     */
    private void onSubmit() {
        String ccode = et_invite_code.getText().toString().trim();
        if (TextUtils.isEmpty(ccode)) {
            showErrorMsg("Please enter contest code.");
            return;
        }
        InviteCodeRequestModel requestModel = new InviteCodeRequestModel();
        requestModel.ccode = ccode;
        requestModel.matchid = getMatchModel().getMatchid();

        displayProgressBar(false);
        // The response is routed to handleCheckInviteCodeResponse, which reads this same request
        // model back from the web request's extra data.
        getWebRequestHelper().checkInviteCode(requestModel, this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The progress bar is dismissed for every response, including ids that are not handled
        // below.
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        switch (webRequest.getWebRequestId()) {
            case WebRequestConstants.ID_ALL_TEAM:
                handleAllTeamsResponse(webRequest);
                break;
            case WebRequestConstants.ID_CHECK_INVITE_CODE:
                handleCheckInviteCodeResponse(webRequest);
                break;

        }
    }

    /**
     * An error response shows the server message only when it is a valid string. A null parsed
     * body, or a missing request model, does nothing.
     */
    private void handleCheckInviteCodeResponse(WebRequest webRequest) {
        InviteCodeRequestModel checkRequest = (InviteCodeRequestModel)
                webRequest.getExtraData("DATA");
        EmptyResponseModel responseModel = webRequest.getResponsePojo(EmptyResponseModel.class);
        if (responseModel == null) {
            return;
        }
        if (!responseModel.isError()) {
            if (checkRequest != null) {
                JoinContestRequestModel joinContestRequestModel = new JoinContestRequestModel();
                // Fees and poolcontestid start as "1". When the user proceeds, they are replaced
                // with the values from the dialog's PreJoinedModel.
                joinContestRequestModel.atype = "prejoin";
                joinContestRequestModel.ccode = checkRequest.ccode;
                joinContestRequestModel.matchid = checkRequest.matchid;
                joinContestRequestModel.fees = "1";
                joinContestRequestModel.poolcontestid = "1";
                openConfirmJoinPrivateContest(joinContestRequestModel);
            }

        } else {
            String msg = responseModel.getMsg();
            if (isValidString(msg)) {
                showErrorMsg(msg);
            }

        }
    }

    /**
     * A null body returns without touching any state, so isTeamExists and myTeams keep their
     * previous values.
     */
    private void handleAllTeamsResponse(WebRequest webRequest) {
        TeamResponseModel myTeamResponseModel = webRequest.getResponsePojo(TeamResponseModel.class);
        if (myTeamResponseModel == null) {
            return;
        }
        if (!myTeamResponseModel.isError()) {
            // The flag is set before the data null check, so it becomes true even when the
            // response carries no data.
            isTeamExists=true;
            TeamResponseModel.DataBean myTeamData = myTeamResponseModel.getData();
            if (myTeamData == null) {
                return;
            }
            List<TeamModel> teamList = myTeamData.getTeams();
            myTeams.clear();
            if (teamList != null && teamList.size() > 0) {
                myTeams.addAll(teamList);
            }
        } else {
            isTeamExists=false;
            myTeamResponseModel.getMsg();
        }
    }

    /**
     * The dialog gets the join request as JSON under "DATA". The listener captures joinRequest and
     * changes that same object in onProceed before passing it on.
     */
    private void openConfirmJoinPrivateContest(JoinContestRequestModel joinRequest) {
        Bundle bundle = new Bundle();
        bundle.putString("DATA", new Gson().toJson(joinRequest));

        ConfirmationJoinPrivateContestDialog confirmationJoinContestDialog = ConfirmationJoinPrivateContestDialog.getInstance(bundle);
        confirmationJoinContestDialog.setConfirmationJoinContestListener(new ConfirmationJoinPrivateContestDialog.ConfirmationJoinContestListener() {
            @Override
            public void onProceed(PreJoinResponseModel.PreJoinedModel preJoinedModel) {
                // A null model skips the join, but the dialog is still dismissed below.
                if (preJoinedModel != null) {
                    joinRequest.fees = preJoinedModel.getEnteryFeestext();
                    joinRequest.poolcontestid = preJoinedModel.getPoolcontestid();
                    joinPrivateContest(joinRequest);

                }
                confirmationJoinContestDialog.dismiss();
            }

            @Override
            public void lowBalance(PreJoinResponseModel.PreJoinedModel preJoinedModel) {
                confirmationJoinContestDialog.dismiss();
                Bundle bundle = new Bundle();
                bundle.putString("DATA", new Gson().toJson(preJoinedModel));
                goToLowBalanceActivity(bundle);

            }
        });
        confirmationJoinContestDialog.show(getFm(), confirmationJoinContestDialog.getClass().getSimpleName());

    }

    /**
     * ChooseTeamActivity receives two true flags under DATA and DATA5, the full join request as
     * JSON under DATA4, and the pool contest id under DATA1.
     */
    private void joinPrivateContest(JoinContestRequestModel joinContestRequestModel) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("DATA", true);
        bundle.putBoolean("DATA5", true);
        bundle.putString("DATA4", new Gson().toJson(joinContestRequestModel));
        bundle.putString("DATA1",joinContestRequestModel.poolcontestid);
        goToSwitchTeamActivity(bundle);

    }

    @Override
    public void goToCreateTeamActivity(Bundle bundle) {
        if(MyApplication.getInstance().getGemeType().equalsIgnoreCase("1")) {
            Intent intent = new Intent(InviteCodeActivity.this, CreateTeamActivity.class);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            startActivityForResult(intent, REQUEST_CREATE_TEAM);
        }
    }

    private void goToLowBalanceActivity(Bundle bundle) {
        Intent intent = new Intent(this, LowBalanceActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // The intent is built first, but nothing is started if the activity is already finishing.
        if (isFinishing()) {
            return;
        }
        startActivityForResult(intent, 106);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void goToSwitchTeamActivity(Bundle bundle) {
        Intent intent = new Intent(this, ChooseTeamActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Uses the same request code 106 as the low-balance screen, so onActivityResult treats a
        // success from either one the same way.
        startActivityForResult(intent, 106);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On success, the child's "DATA" string is copied into a new result intent so this
        // activity's caller receives it, and then this screen closes.
        if (requestCode == 106 && resultCode == RESULT_OK) {
            Intent intent = new Intent();
            intent.putExtra("DATA",data.getStringExtra("DATA"));
            setResult(RESULT_OK, intent);
            supportFinishAfterTransition();


        }
    }
}
