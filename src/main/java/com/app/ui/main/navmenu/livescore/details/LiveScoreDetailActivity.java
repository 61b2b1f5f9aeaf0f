/*
 * Shows the full scoreboard for one match whose key arrives as the "DATA" string extra.
 * initializeComponent binds the views and calls getLiveScore, which sends the request; the reply
 * comes back through onWebRequestResponse, which stops the loading indicators and passes
 * score-board replies to handleLiveScoreResponse. That method fills the header through setData,
 * then for team A and then team B builds one JSONObject from the match, innings and player maps,
 * converts it with Gson into a CustomScoreModel, and adds one ScoreFragment tab per team. The
 * no-data label is shown or hidden only through updateNoDataView.
 */
package com.app.ui.main.navmenu.livescore.details;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.appbase.AppBaseActivity;
import com.app.model.fullScoreBoard.BeanModel;
import com.app.model.fullScoreBoard.CustomScoreModel;
import com.app.model.fullScoreBoard.FullScoreBoardModel;
import com.app.model.fullScoreBoard.InningsDetails;
import com.app.model.fullScoreBoard.InningsModel;
import com.app.model.fullScoreBoard.MessageModel;
import com.app.model.fullScoreBoard.ScoreMatchModel;
import com.app.model.fullScoreBoard.SeasonModel;
import com.app.model.fullScoreBoard.TeamModel;
import com.app.model.fullScoreBoard.TeamsModel;
import com.app.model.fullScoreBoard.TossModel;
import com.app.model.webresponsemodel.FullScoreBoardResponseModel;
import com.app.ui.main.navmenu.livescore.details.fragment.ScoreFragment;
import com.app.uitilites.wrapingViewPager.WrappingViewPager;
import com.app.uitilites.wrapingViewPager.WrappingViewPagerAdapter;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.medy.retrofitwrapper.WebRequest;
import com.bramero.R;
import com.rest.WebRequestConstants;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for one match's scoreboard. Every view field is set in initializeComponent before
 * getLiveScore runs, so response handling can use the fields without null checks, except
 * swipeRefresh.
 */
public class LiveScoreDetailActivity extends AppBaseActivity {

    /**
     * Header views: the two team names, logos with their loading spinners, score lines, status and
     * result, filled by setData.
     */
    private TextView tv_match_type;
    private ImageView iv_image_first;
    private ProgressBar pb_image_first;
    private TextView tv_team_one;
    private TextView tv_team_one_score;
    private ImageView iv_image_second;
    private ProgressBar pb_image_second;
    private TextView tv_team_two;
    private TextView tv_team_two_score;
    private TextView tv_match_start_time;
    private TextView tv_match_result;
    private TextView tv_no_record_found;

    /**
     * Match information rows (title, date, toss, venue), filled inside handleLiveScoreResponse
     * rather than setData.
     */
    private TextView tv_match;
    private TextView tv_date;
    private TextView tv_toss;
    private TextView tv_vanue;

    /**
     * Team A line-up views; tv_playing_11_one gets the comma-joined playing XI built from the team
     * A CustomScoreModel.
     */
    private TextView tv_team_one_name;
    private TextView tv_playing_11_one;
    private TextView tv_bench_one;

    /**
     * Team B counterparts of the team A views, filled the same way from the team B model.
     */
    private TextView tv_team_two_name;
    private TextView tv_playing_11_two;
    private TextView tv_bench_two;

    /**
     * Tab pager and adapter; handleLiveScoreResponse adds one ScoreFragment per team to the
     * adapter and only then attaches the adapter to the pager and the tabs.
     */
    WrappingViewPager view_pager;
    TabLayout tabs;
    WrappingViewPagerAdapter adapter;

    /**
     * Stays null until setupSwipeLayout runs, which is why getLiveScore and onWebRequestResponse
     * check it for null before touching it.
     */
    private SwipeRefreshLayout swipeRefresh;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_live_score_detail;
    }

    /**
     * Returns the match key from the intent's "DATA" extra, or null when there are no extras or no
     * such key. getLiveScore calls this twice, once to check it and once to pass it on.
     */
    public String getLiveDataModel(){
        String liveModel = null;
        Bundle bundle=getIntent().getExtras();
        if(bundle!=null)
            liveModel = bundle.getString("DATA");
        return  liveModel;
    }

    /**
     * Looks up every view before calling getLiveScore, because the response handler writes to
     * these fields. The adapter is created here but is attached to the pager only after a
     * successful parse.
     */
    @Override
    public void initializeComponent() {
        super.initializeComponent();

        tv_match_type = findViewById(R.id.tv_match_type);

        iv_image_first = findViewById(R.id.iv_image_first);
        pb_image_first = findViewById(R.id.pb_image_first);
        tv_team_one = findViewById(R.id.tv_team_one);
        tv_team_one_score = findViewById(R.id.tv_team_one_score);

        iv_image_second = findViewById(R.id.iv_image_second);
        pb_image_second = findViewById(R.id.pb_image_second);
        tv_team_two = findViewById(R.id.tv_team_two);
        tv_team_two_score = findViewById(R.id.tv_team_two_score);

        tv_match_start_time = findViewById(R.id.tv_match_start_time);
        tv_match_result = findViewById(R.id.tv_match_result);

        tv_no_record_found = findViewById(R.id.tv_no_record_found);
        // Hidden at the start so the label only appears once updateNoDataView(true) is called.
        updateViewVisibility(tv_no_record_found, View.GONE);

        tabs = findViewById(R.id.tabs);
        view_pager = findViewById(R.id.view_pager);
        adapter = new WrappingViewPagerAdapter(getFm());

        tv_match = findViewById(R.id.tv_match);
        tv_date = findViewById(R.id.tv_date);
        tv_toss = findViewById(R.id.tv_toss);
        tv_vanue = findViewById(R.id.tv_vanue);

        tv_team_one_name = findViewById(R.id.tv_team_one_name);
        tv_playing_11_one = findViewById(R.id.tv_playing_11_one);
        tv_bench_one = findViewById(R.id.tv_bench_one);

        tv_team_two_name = findViewById(R.id.tv_team_two_name);
        tv_playing_11_two = findViewById(R.id.tv_playing_11_two);
        tv_bench_two = findViewById(R.id.tv_bench_two);
        // Starts the first load as soon as the views are bound.
        getLiveScore();

    }

    /**
     * Binds the pull-to-refresh layout; each pull calls getLiveScore again, which reuses the same
     * request and response path as the first load.
     */
    private void setupSwipeLayout() {

        swipeRefresh = findViewById(R.id.swipeRefresh);
        // Cycles the refresh spinner through three app colours in the order given.
        swipeRefresh.setColorSchemeResources(R.color.colorOrange, R.color.colorGreen, R.color.colorPrimary);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getLiveScore();
            }
        });
    }

    /**
     * Fills the header from the inningsdetail part of the response; when inningsdetail is null,
     * nothing is written, not even the match type or status. Each team's name and logo are set
     * only if that team is present, and dummy_logo is the fallback drawable passed to loadImage.
     */
    private void setData(FullScoreBoardModel data){
        InningsDetails inningsdetail = data.getInningsdetail();
        if(inningsdetail != null){
            // capitalize comes from the model and is applied to the raw type and status strings
            // before display.
            tv_match_type.setText(data.capitalize(data.getType()));
            TeamModel teamA = inningsdetail.getTeam_a();
            TeamModel teamB = inningsdetail.getTeam_b();
            if(teamA != null) {
                // Team A Detail
                tv_team_one_name.setText(teamA.getFull_name());
                tv_team_one.setText(teamA.getFull_name());
                loadImage(this, iv_image_first, pb_image_first, teamA.getLogo(), R.drawable.dummy_logo);
            }
            if(teamB != null) {
                // Team B Detail
                tv_team_two_name.setText(teamB.getFull_name());
                tv_team_two.setText(teamB.getFull_name());
                loadImage(this, iv_image_second, pb_image_second, teamB.getLogo(), R.drawable.dummy_logo);
            }

            // Per-team score holders; get_$1 returns the summary score string shown under each
            // team name.
            InningsDetails.ABean teamAScore = inningsdetail.getA();
            InningsDetails.BBean teamBScore = inningsdetail.getB();

            if(teamAScore != null){
                String score = teamAScore.get_$1();
                // Wraps the score in an HTML font tag whose colour is the integer value of the
                // gray colour resource; Html.fromHtml turns it into styled text, set as SPANNABLE.
                String html_score = "<font color="+getResources().getColor(R.color.colorGray)+">"+score+"</font>";
                tv_team_one_score.setText(Html.fromHtml(html_score), TextView.BufferType.SPANNABLE);

            }
            if(teamBScore != null){
                String score = teamBScore.get_$1();
                String html_score = "<font color="+getResources().getColor(R.color.colorGray)+">"+score+"</font>";
                tv_team_two_score.setText(Html.fromHtml(html_score), TextView.BufferType.SPANNABLE);
            }
            // The status text goes into the start-time view, so that view shows the match status
            // rather than a time.
            tv_match_start_time.setText(data.capitalize(data.getStatus()));

            // The result line is written only when match, its msgs and the completed message are
            // all present; otherwise the view keeps its earlier text.
            ScoreMatchModel match = data.getMatch();
            if(match != null){
                MessageModel msgs = match.getMsgs();
                if(msgs != null){
                    if(msgs.getCompleted() != null){
                        tv_match_result.setText(msgs.getCompleted());
                    }
                }
            }
        }
    }

    /**
     * Sends the full-score request for the match key from the intent, passing this activity so the
     * reply reaches onWebRequestResponse. With no key, no request is made and the no-data label is
     * shown instead.
     */
    public void getLiveScore() {
        if(getLiveDataModel() != null) {
            if (swipeRefresh != null) {
                swipeRefresh.setRefreshing(true);
            }
            // Starts the progress bar with false as its argument; dismissProgressBar in
            // onWebRequestResponse hides it again.
            displayProgressBar(false);
            getWebRequestHelper().getFullScoreBoardUrl(getLiveDataModel(), "fullscore", this);
        }else{
            // No match key was passed to this screen
            updateNoDataView(true);
        }
    }

    /**
     * Runs the base handler first, then clears the progress bar and any running refresh spinner
     * before dispatching, so both stop whatever the request id is. Only ID_SCORE_BOARD replies are
     * parsed here.
     */
    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        dismissProgressBar();
        if (swipeRefresh != null) {
            if (swipeRefresh.isRefreshing()) {
                swipeRefresh.setRefreshing(false);
            }
        }
        switch (webRequest.getWebRequestId()) {
            case WebRequestConstants.ID_SCORE_BOARD:
                handleLiveScoreResponse(webRequest);
                break;
        }
    }

    /**
     * Turns a score-board reply into screen content. An error reply hides the no-data label and
     * stops; missing data shows the label; otherwise setData fills the header and, when the match
     * object is present, one tab and one line-up per team are built. A JSONException from any put
     * stops parsing and is only printed, leaving whatever views were already filled.
     */
    private void handleLiveScoreResponse(WebRequest webRequest) {
        // Preparing the score board model from the web-response
        FullScoreBoardResponseModel responseModel =
                webRequest.getResponsePojo(FullScoreBoardResponseModel.class);
        // A reply that cannot be mapped to the response model is dropped without changing any
        // view.
        if (responseModel == null) {
            return;
        }
        try {
            // We need to check if the response has any error or not.
            if (responseModel.isError()) {
                // Skips view updates when the activity is already closing.
                if (isFinishing()) {
                    return;
                }

                updateNoDataView(false);
                return;
            }

            // A missing data object is treated as "no live score" and shows the label.
            FullScoreBoardModel data = responseModel.getData();
            if(data == null){
                if (isFinishing()) {
                    return;
                }
                updateNoDataView(true);
                return;
            }

            // Header first, so the team names and scores appear even if the later match parsing
            // stops early.
            setData(data);

            // Everything below depends on the match object; without it only the header is shown
            // and the no-data label is hidden.
            ScoreMatchModel match = data.getMatch();
            if(match != null){

                /*********************    Parsing into JSON *********************/

                JSONObject jsonObject = new JSONObject();
                // One JSONObject holds the fields both teams share; team A's keys are added next
                // and then replaced by team B's, since put overwrites a key that already exists.
                jsonObject.put("man_of_match", match.getMan_of_match());
                jsonObject.put("status", match.getStatus());
                jsonObject.put("status_overview", match.getStatus_overview());
                // Builds the title from short name, related name and, if present, season name,
                // joined by ", ". For example "X vs Y", "Final" and season "Cup" give "X vs Y,
                // Final, Cup"; without a season it is "X vs Y, Final".
                String title = "";
                SeasonModel season = match.getSeason();
                if(season != null){
                    title = match.getShort_name()+", "+match.getRelated_name()+", "+season.getName();
                }else{
                    title = match.getShort_name()+", "+match.getRelated_name();
                }
                tv_match.setText(title);
                jsonObject.put("title", title);

                ScoreMatchModel.StartDateBean start_date = match.getStart_date();
                if(start_date != null){
                    tv_date.setText(start_date.getStr());
                    jsonObject.put("date", start_date.getStr());
                }

                TossModel toss = match.getToss();
                if(toss != null){
                    tv_toss.setText(toss.getStr());
                    jsonObject.put("toss", toss.getStr());
                }
                tv_vanue.setText(match.getVenue());
                jsonObject.put("venue", match.getVenue());
                // Map from player key to that player's raw data as Gson parsed it, looked up for
                // each key in a team's playing XI.
                final LinkedTreeMap<String, Object> players = match.getPlayers();
                // With no teams object the method returns here, so the adapter is never set on the
                // pager and the no-data label is not updated.
                ScoreMatchModel.TeamBean team = match.getTeams();
                if(team != null){
                    TeamsModel a = team.getA();
                    if(a != null){
                        // Team identity and the summary score come from inningsdetail, not from
                        // the teams object, so logo, names and runWicketOver are set only when
                        // inningsdetail exists.
                        InningsDetails inningsdetail = data.getInningsdetail();
                        if(inningsdetail != null){
                            TeamModel teamA = inningsdetail.getTeam_a();
                            if(teamA != null){
                                jsonObject.put("logo", teamA.getLogo());
                                jsonObject.put("short_name", teamA.getShort_name());
                                jsonObject.put("full_name", teamA.getFull_name());
                            }
                            jsonObject.put("runWicketOver", inningsdetail.getA().get_$1());
                        }
                        InningsModel matchInningsModel = match.getInnings();
                        // Always put under "extras", even when empty, so the converted model gets
                        // an extras object for every team; only innings a_1 (team A's first
                        // innings) is copied.
                        JSONObject matchInnings =  new JSONObject();
                        if(matchInningsModel != null){
                            // Team Extras
                            BeanModel matchInnings_a = matchInningsModel.getA_1();
                            if(matchInnings_a != null){
                                matchInnings.put("key", matchInnings_a.getKey());
                                matchInnings.put("runs", matchInnings_a.getRuns());
                                matchInnings.put("run_str", matchInnings_a.getRun_str());
                                matchInnings.put("run_rate", matchInnings_a.getRun_rate());
                                matchInnings.put("balls", matchInnings_a.getBalls());
                                matchInnings.put("dotballs", matchInnings_a.getDotballs());
                                matchInnings.put("fours", matchInnings_a.getFours());
                                matchInnings.put("sixes", matchInnings_a.getSixes());
                                matchInnings.put("wickets", matchInnings_a.getWickets());
                                matchInnings.put("extras", matchInnings_a.getExtras());
                                matchInnings.put("wide", matchInnings_a.getWide());
                                matchInnings.put("noball", matchInnings_a.getNoball());
                                matchInnings.put("legbye", matchInnings_a.getLegbye());
                                matchInnings.put("bye", matchInnings_a.getBye());
                                matchInnings.put("penalty", matchInnings_a.getPenalty());
                                matchInnings.put("overs", matchInnings_a.getOvers());
                            }
                        }

                        jsonObject.put("extras", matchInnings);

                        /*************************** Team One Detail ****************************/

                        TeamsModel.MatchBean matchA = a.getMatch();
                        // One JSON entry per playing-XI key, in the order the list gives, each
                        // keeping its "key" plus the chosen profile fields.
                        JSONArray playerList = new JSONArray();
                        for(String key : matchA.getPlaying_xi()) {
                            JSONObject playerJson = new JSONObject();
                            JSONObject playerBowling = new JSONObject();
                            // The raw player entry is a nested LinkedTreeMap; only seasonal_role,
                            // fullname, name and match are read, matched without regard to case
                            // but stored under the key's own spelling.
                            LinkedTreeMap<String, Object> playerData= (LinkedTreeMap<String, Object>) players.get(key);
                            playerJson.put("key", key);
                            for (Map.Entry<String, Object> entry : playerData.entrySet()) {
                                if(entry.getKey().equalsIgnoreCase("seasonal_role")){
                                    playerJson.put(entry.getKey(), entry.getValue());
                                }else if(entry.getKey().equalsIgnoreCase("fullname")){
                                    playerJson.put(entry.getKey(), entry.getValue());
                                }else if(entry.getKey().equalsIgnoreCase("name")){
                                    playerJson.put(entry.getKey(), entry.getValue());
                                }else if (entry.getKey().equalsIgnoreCase("match")) {

                                    // Goes match → innings → "1" → batting, so only the first
                                    // innings' figures are copied for each player.
                                    LinkedTreeMap allInnings = (LinkedTreeMap) ((LinkedTreeMap) entry.getValue()).get("innings");
                                    LinkedTreeMap firstInnings = (LinkedTreeMap) allInnings.get("1");
                                    LinkedTreeMap<String, Object> playerBatting = (LinkedTreeMap<String, Object>) firstInnings.get("batting");
                                    // Copies only eight batting fields (dismissed, dots, sixes,
                                    // runs, balls, fours, strike_rate, out_str) straight onto the
                                    // player object; other batting keys are dropped.
                                    if (playerBatting != null) {
                                        for (Map.Entry<String, Object> entry2 : playerBatting.entrySet()) {
                                            if(entry2.getKey().equalsIgnoreCase("dismissed")){
                                                playerJson.put(entry2.getKey(), entry2.getValue());
                                            }else if(entry2.getKey().equalsIgnoreCase("dots")){
                                                playerJson.put(entry2.getKey(), entry2.getValue());
                                            }else if(entry2.getKey().equalsIgnoreCase("sixes")){
                                                playerJson.put(entry2.getKey(), entry2.getValue());
                                            }else if(entry2.getKey().equalsIgnoreCase("runs")){
                                                playerJson.put(entry2.getKey(), entry2.getValue());
                                            }else if(entry2.getKey().equalsIgnoreCase("balls")){
                                                playerJson.put(entry2.getKey(), entry2.getValue());
                                            }else if(entry2.getKey().equalsIgnoreCase("fours")){
                                                playerJson.put(entry2.getKey(), entry2.getValue());
                                            }else if(entry2.getKey().equalsIgnoreCase("strike_rate")){
                                                playerJson.put(entry2.getKey(), entry2.getValue());
                                            }else if(entry2.getKey().equalsIgnoreCase("out_str")){
                                                playerJson.put(entry2.getKey(), entry2.getValue());
                                            }
                                        }
                                    }

                                    // Bowling data, unlike batting, is copied in full into a
                                    // nested "bowling" object, and an empty object is added when
                                    // there is none, so every player with a match entry carries a
                                    // bowling key.
                                    LinkedTreeMap<String, Object> bowlingData = (LinkedTreeMap<String, Object>) firstInnings.get("bowling");
                                    if (bowlingData != null) {
                                        for (Map.Entry<String, Object> entry2 : bowlingData.entrySet()) {
                                            playerBowling.put(entry2.getKey(), entry2.getValue());
                                        }
                                        playerJson.put("bowling", playerBowling);
                                    }else {
                                        playerJson.put("bowling", playerBowling);
                                    }
                                }
                            }
                            // Players without a match entry are still added, with only their
                            // profile fields.
                            playerList.put(playerJson);
                        }
                        jsonObject.put("player", playerList);

                        // Round-trips through text: the hand-built JSON is parsed by Gson into
                        // CustomScoreModel, so the key names used above must match that model's
                        // fields for the values to arrive.
                        String jsonTxt = jsonObject.toString();
                        Gson gson = new Gson();
                        CustomScoreModel customScoreModel = gson.fromJson(jsonTxt, CustomScoreModel.class);
                        // Serialises the model again only to print it to the log.
                        String jsonOut = gson.toJson(customScoreModel) + "\n";
                        printLog("batting Name ", jsonOut);
                        if(customScoreModel != null){
                            ScoreFragment playerFragment = new ScoreFragment();

                            playerFragment.setCustomScoreModel(customScoreModel);
                            if(adapter != null) {
                                // The tab title is the team's full_name as set above;
                                // notifyDataSetChanged tells the adapter its fragment list has
                                // grown.
                                adapter.addFragment(playerFragment, customScoreModel.getFull_name());
                                adapter.notifyDataSetChanged();
                            }

                            // Joins the players' full names with ", " and no separator before the
                            // first; for example "P", "Q", "R" become "P, Q, R".
                            StringBuilder playerNames = new StringBuilder();
                            for (CustomScoreModel.PlayerBean player : customScoreModel.getPlayer()) {
                                if (playerNames.length() > 0) {
                                    playerNames.append(", ").append(player.getFullname());
                                } else {
                                    playerNames.append(player.getFullname());
                                }
                            }
                            tv_playing_11_one.setText(playerNames.toString());
                        }
                    }
                    // Team B reuses the same jsonObject, so shared match fields stay as set, while
                    // logo, names, runWicketOver, extras and player are replaced with team B
                    // values before conversion.
                    TeamsModel b = team.getB();
                    if(b != null){
                        InningsDetails inningsdetail = data.getInningsdetail();
                        if(inningsdetail != null){
                            TeamModel teamB = inningsdetail.getTeam_b();
                            if(teamB != null){
                                jsonObject.put("logo", teamB.getLogo());
                                jsonObject.put("short_name", teamB.getShort_name());
                                jsonObject.put("full_name", teamB.getFull_name());
                            }
                            // Reads the B summary score the same way team A used getA.
                            jsonObject.put("runWicketOver", inningsdetail.getB().get_$1());
                        }

                        InningsModel matchInningsModel = match.getInnings();
                        JSONObject matchInnings =  new JSONObject();
                        if(matchInningsModel != null){
                            BeanModel matchInnings_b = matchInningsModel.getB_1();
                            if(matchInnings_b != null){
                                matchInnings.put("key", matchInnings_b.getKey());
                                matchInnings.put("runs", matchInnings_b.getRuns());
                                matchInnings.put("run_str", matchInnings_b.getRun_str());
                                matchInnings.put("run_rate", matchInnings_b.getRun_rate());
                                matchInnings.put("balls", matchInnings_b.getBalls());
                                matchInnings.put("dotballs", matchInnings_b.getDotballs());
                                matchInnings.put("fours", matchInnings_b.getFours());
                                matchInnings.put("sixes", matchInnings_b.getSixes());
                                matchInnings.put("wickets", matchInnings_b.getWickets());
                                matchInnings.put("extras", matchInnings_b.getExtras());
                                matchInnings.put("wide", matchInnings_b.getWide());
                                matchInnings.put("noball", matchInnings_b.getNoball());
                                matchInnings.put("legbye", matchInnings_b.getLegbye());
                                matchInnings.put("bye", matchInnings_b.getBye());
                                matchInnings.put("penalty", matchInnings_b.getPenalty());
                                matchInnings.put("overs", matchInnings_b.getOvers());
                            }
                        }
                        // Copies innings b_1 (team B's first innings) instead of a_1, and
                        // otherwise builds extras the same way as team A.
                        jsonObject.put("extras", matchInnings);

                        /******************** TEAM B DETAIL **********************/

                        TeamsModel.MatchBean matchB = b.getMatch();
                        JSONArray playerList = new JSONArray();
                        // Same player extraction as for team A, driven by team B's playing XI but
                        // using the shared players map.
                        for(String key : matchB.getPlaying_xi()) {
                            JSONObject playerJson = new JSONObject();
                            JSONObject playerBowling = new JSONObject();
                            LinkedTreeMap<String, Object> playerData= (LinkedTreeMap<String, Object>)players.get(key);
                            playerJson.put("key", key);
                            for (Map.Entry<String, Object> entry : playerData.entrySet()){
                                if(entry.getKey().equalsIgnoreCase("seasonal_role")){
                                    playerJson.put(entry.getKey(), entry.getValue());
                                }else if(entry.getKey().equalsIgnoreCase("fullname")){
                                    playerJson.put(entry.getKey(), entry.getValue());
                                }else if(entry.getKey().equalsIgnoreCase("name")){
                                    playerJson.put(entry.getKey(), entry.getValue());
                                }else if (entry.getKey().equalsIgnoreCase("match")) {
                                    LinkedTreeMap allInnings = (LinkedTreeMap) ((LinkedTreeMap) entry.getValue()).get("innings");
                                    LinkedTreeMap firstInnings = (LinkedTreeMap) allInnings.get("1");
                                    LinkedTreeMap<String, Object> playerBatting = (LinkedTreeMap<String, Object>) firstInnings.get("batting");
                                    if (playerBatting != null) {
                                        for (Map.Entry<String, Object> entry2 : playerBatting.entrySet()) {
                                            if(entry2.getKey().equalsIgnoreCase("dismissed")){
                                                playerJson.put(entry2.getKey(), entry2.getValue());
                                            }else if(entry2.getKey().equalsIgnoreCase("dots")){
                                                playerJson.put(entry2.getKey(), entry2.getValue());
                                            }else if(entry2.getKey().equalsIgnoreCase("sixes")){
                                                playerJson.put(entry2.getKey(), entry2.getValue());
                                            }else if(entry2.getKey().equalsIgnoreCase("runs")){
                                                playerJson.put(entry2.getKey(), entry2.getValue());
                                            }else if(entry2.getKey().equalsIgnoreCase("balls")){
                                                playerJson.put(entry2.getKey(), entry2.getValue());
                                            }else if(entry2.getKey().equalsIgnoreCase("fours")){
                                                playerJson.put(entry2.getKey(), entry2.getValue());
                                            }else if(entry2.getKey().equalsIgnoreCase("strike_rate")){
                                                playerJson.put(entry2.getKey(), entry2.getValue());
                                            }else if(entry2.getKey().equalsIgnoreCase("out_str")){
                                                playerJson.put(entry2.getKey(), entry2.getValue());
                                            }
                                        }
                                    }

                                    LinkedTreeMap<String, Object> bowlingData = (LinkedTreeMap<String, Object>) firstInnings.get("bowling");
                                    if (bowlingData != null) {
                                        for (Map.Entry<String, Object> entry2 : bowlingData.entrySet()) {
                                            playerBowling.put(entry2.getKey(), entry2.getValue());
                                        }
                                        playerJson.put("bowling", playerBowling);
                                    }else {
                                        playerJson.put("bowling", playerBowling);
                                    }
                                }
                            }
                            playerList.put(playerJson);
                        }
                        // Replaces team A's player list in the shared object before converting, so
                        // team B's model holds only team B players.
                        jsonObject.put("player", playerList);
                        String jsonTxt = jsonObject.toString();
                        Gson gson = new Gson();
                        CustomScoreModel customScoreModel = gson.fromJson(jsonTxt, CustomScoreModel.class);
                        String jsonOut = gson.toJson(customScoreModel) + "\n";
                        printLog("batting Name ", jsonOut);

                        // Adds team B's tab after team A's, so the tab order follows the order the
                        // teams are processed.
                        if(customScoreModel != null ){
                            ScoreFragment playerFragment = new ScoreFragment();
                            playerFragment.setCustomScoreModel(customScoreModel);
                            if(adapter != null) {
                                adapter.addFragment(playerFragment, customScoreModel.getFull_name());
                                adapter.notifyDataSetChanged();
                            }


                            // Same ", " join as for team A, written into the team B line-up view.
                            StringBuilder playerNames = new StringBuilder();
                            for (CustomScoreModel.PlayerBean player : customScoreModel.getPlayer()) {
                                if (playerNames.length() > 0) {
                                    playerNames.append(", ").append(player.getFullname());
                                } else {
                                    playerNames.append(player.getFullname());
                                }
                            }
                            tv_playing_11_two.setText(playerNames.toString());
                        }
                    }
                } else {
                    // Leaves without attaching the adapter or touching the no-data label.
                    return;
                }



                // The adapter is attached only after both teams' fragments have been added, and
                // setupWithViewPager builds the tabs from the adapter's page titles.
                view_pager.setAdapter(adapter);
                tabs.setupWithViewPager(view_pager);

            }



            // Reached after a successful parse or when the match object is absent; hides the
            // no-data label either way.
            updateNoDataView(false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Single place that toggles the no-data label; true sets the fixed message and shows it, false
     * hides it with GONE so it takes no layout space.
     */
    private void updateNoDataView(boolean showView) {
        if(!showView) {
            updateViewVisibility(tv_no_record_found, View.GONE);
        }else {
            tv_no_record_found.setText("No Live Score available");
            updateViewVisibility(tv_no_record_found, View.VISIBLE);
        }
    }

}
