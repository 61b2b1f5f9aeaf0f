/*
 * Shows a player's header (name, credits, points and photo) from a PlayerModel passed as JSON in
 * the intent. Unless the player did not play and has zero points, it fetches the point breakdown
 * for the selected match. The reply is read as a map keyed by player id. The entry whose key
 * matches the player's pid is turned into a PlayerPointsDetailModel, and setUpData shows one row
 * for each nonzero statistic. All statistic rows start hidden in initializeComponent, so a failed,
 * empty or unmatched reply leaves them hidden.
 */
package com.app.ui.main.football.myteam.playerDetail;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.appbase.AppBaseActivity;
import com.app.model.MatchModel;
import com.app.model.PlayerModel;
import com.app.model.PlayerPointsDetailModel;
import com.app.model.PlayerPointsModel;
import com.app.model.webresponsemodel.EmptyResponseModel;
import com.app.ui.MyApplication;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.LinkedTreeMap;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.bramero.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayerPointsDetailActivity extends AppBaseActivity {
    TextView tv_player_total_points, tv_player_credits;
    ImageView iv_player_image;

    /**
     * Shown in place of the breakdown when the player did not play and has zero points; no request
     * is made in that case.
     */
    private TextView tv_did_not_play;

    List<PlayerPointsModel> list = new ArrayList<>();

    /**
     * Each statistic has a container row and a value view; setUpData toggles the container's
     * visibility and writes the value into the view.
     */
    private LinearLayout ll_runs_layout;
    private TextView tv_runs;
    private LinearLayout ll_four;
    private TextView tv_four;
    private LinearLayout ll_six;
    private TextView tv_six;
    private LinearLayout ll_wickets;
    private TextView tv_wickets;
    private LinearLayout ll_maiden_over;
    private TextView tv_maiden_overs;
    private LinearLayout ll_catch;
    private TextView tv_catch;
    private LinearLayout ll_stumped;
    private TextView tv_stumped;
    private LinearLayout ll_run_out;
    private TextView tv_run_out;
    private LinearLayout ll_fifty;
    private TextView tv_fifty;
    private LinearLayout ll_hundred;
    private TextView tv_hundred;
    private LinearLayout ll_four_wicket;
    private TextView tv_four_wicket;
    private LinearLayout ll_five_wicket;
    private TextView tv_five_wicket;
    private LinearLayout ll_duck;
    private TextView tv_duck;
    private LinearLayout ll_playing_point;
    private TextView tv_playing_point;
    private LinearLayout ll_sr;
    private TextView tv_sr;
    private LinearLayout ll_er;
    private TextView tv_er;
    /**
     * Unlike the other containers, the total-points container is never hidden by this class. Its
     * value is written for any reply that reaches setUpData, zero included.
     */
    private LinearLayout ll_total_points;
    private TextView tv_total_points;

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        tv_player_credits = findViewById(R.id.tv_player_credits);
        iv_player_image = findViewById(R.id.iv_player_image);
        tv_player_credits = findViewById(R.id.tv_player_credits);
        tv_player_total_points = findViewById(R.id.tv_player_total_points);

        ll_runs_layout = findViewById(R.id.ll_runs_layout);
        tv_runs = findViewById(R.id.tv_runs);
        ll_four = findViewById(R.id.ll_four);
        tv_four = findViewById(R.id.tv_four);
        ll_six = findViewById(R.id.ll_six);
        tv_six = findViewById(R.id.tv_six);
        ll_wickets = findViewById(R.id.ll_wickets);
        tv_wickets = findViewById(R.id.tv_wickets);
        ll_maiden_over = findViewById(R.id.ll_maiden_over);
        tv_maiden_overs = findViewById(R.id.tv_maiden_overs);
        ll_catch = findViewById(R.id.ll_catch);
        tv_catch = findViewById(R.id.tv_catch);
        ll_stumped = findViewById(R.id.ll_stumped);
        tv_stumped = findViewById(R.id.tv_stumped);
        ll_run_out = findViewById(R.id.ll_run_out);
        tv_run_out = findViewById(R.id.tv_run_out);
        ll_fifty = findViewById(R.id.ll_fifty);
        tv_fifty = findViewById(R.id.tv_fifty);
        ll_hundred = findViewById(R.id.ll_hundred);
        tv_hundred = findViewById(R.id.tv_hundred);
        ll_four_wicket = findViewById(R.id.ll_four_wicket);
        tv_four_wicket = findViewById(R.id.tv_four_wicket);
        ll_five_wicket = findViewById(R.id.ll_five_wicket);
        tv_five_wicket = findViewById(R.id.tv_five_wicket);
        ll_duck = findViewById(R.id.ll_duck);
        tv_duck = findViewById(R.id.tv_duck);
        ll_playing_point = findViewById(R.id.ll_playing_point);
        tv_playing_point = findViewById(R.id.tv_playing_point);
        ll_sr = findViewById(R.id.ll_sr);
        tv_sr = findViewById(R.id.tv_sr);
        ll_er = findViewById(R.id.ll_er);
        tv_er = findViewById(R.id.tv_er);
        ll_total_points = findViewById(R.id.ll_total_points);
        tv_total_points = findViewById(R.id.tv_total_points);
        tv_did_not_play = findViewById(R.id.tv_did_not_play);
        // Every statistic row and the did-not-play text are hidden before setupHeader runs. That
        // order lets setupHeader reveal the did-not-play text and lets setUpData reveal only rows
        // that have data.
        updateViewVisibility(ll_runs_layout, View.GONE);
        updateViewVisibility(ll_four, View.GONE);
        updateViewVisibility(ll_six, View.GONE);
        updateViewVisibility(ll_wickets, View.GONE);
        updateViewVisibility(ll_maiden_over, View.GONE);
        updateViewVisibility(ll_catch, View.GONE);
        updateViewVisibility(ll_stumped, View.GONE);
        updateViewVisibility(ll_run_out, View.GONE);
        updateViewVisibility(ll_fifty, View.GONE);
        updateViewVisibility(ll_hundred, View.GONE);
        updateViewVisibility(ll_four_wicket, View.GONE);
        updateViewVisibility(ll_five_wicket, View.GONE);
        updateViewVisibility(ll_duck, View.GONE);
        updateViewVisibility(ll_playing_point, View.GONE);
        updateViewVisibility(ll_sr, View.GONE);
        updateViewVisibility(ll_er, View.GONE);
        updateViewVisibility(tv_did_not_play, View.GONE);
        setupHeader();
    }

    /**
     * setup Header
     */
    private void setupHeader() {
        // With no player JSON passed, the method returns and the screen keeps its hidden defaults.
        if (getPlayerModel() == null) return;
        PlayerModel model = getPlayerModel();
        // getPoints must return a numeric string. parseFloat throws on null or non-numeric text,
        // and that exception propagates out of setupHeader.
        float point = Float.parseFloat(model.getPoints());
        // Example: isPlaying false with points "0" gives 0.0 == 0, so the message is shown and
        // nothing is fetched. isPlaying false with "4.5", or isPlaying true with "0", both fetch
        // the breakdown.
        if (!model.isPlaying() && point == 0) {
            tv_did_not_play.setText("Player not played.");
            updateViewVisibility(tv_did_not_play, View.VISIBLE);
        } else {
            getPlayerDetail();
        }
        // The header is filled in both branches, so a player who did not play still shows name,
        // credits, points and photo.
        setHeaderTitle(model.getPname());
        tv_player_credits.setText(model.getCreditText());
        tv_player_total_points.setText(String.valueOf(model.getPts()));
        loadImage(PlayerPointsDetailActivity.this, iv_player_image, null, model.getPimg(),
                R.drawable.no_image);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_player_points_detail;
    }


    /**
     * @return player model parsed from the intent's "DATA" extra, or null
     */
    private PlayerModel getPlayerModel() {
        // Parses the extra again on each call. handlePlayerPointsResponse calls it once per map
        // entry, so each key comparison uses a freshly parsed object; null is returned when there
        // are no extras or the string fails isValidString.
        PlayerModel playerModel = null;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String data = bundle.getString("DATA");
            if (isValidString(data))
                playerModel = new Gson().fromJson(data, PlayerModel.class);
        }
        return playerModel;
    }

    /**
     * Get Player points detail of the selected match from Server
     */
    private void getPlayerDetail() {
        MatchModel model = MyApplication.getInstance().getSelectedMatch();
        // Without a selected match, no request is sent and no progress bar is shown, so the
        // statistic rows stay hidden.
        if (model == null) {
            return;
        }
        displayProgressBar(false, "Wait...");
        // Only the match id is sent, with this activity as the receiver. The reply is treated as a
        // map of entries keyed by player id, and this player's entry is picked out in
        // handlePlayerPointsResponse.
        getWebRequestHelper().getPlayerPointsDetail("/football", model.getMatchid(), this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // Dismissed for every reply before the base class handles it; only the points-detail id is
        // processed further.
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        if (webRequest.getWebRequestId() == WebRequestConstants.ID_PLAYER_POINTS_DETAILS) {
            handlePlayerPointsResponse(webRequest);
        }
    }

    /**
     * Handle player points response
     *
     * @param webRequest webRequest
     */
    private void handlePlayerPointsResponse(WebRequest webRequest) {
        // Only JsonSyntaxException and JSONException are caught; they are printed and the rows
        // stay as they were.
        try {
            EmptyResponseModel model = webRequest.getResponsePojo(EmptyResponseModel.class);
            // An error flag, a missing data body or a missing player in the intent each end
            // handling with the rows unchanged.
            if (model == null || model.isError()) return;
            if (model.getData() == null) return;
            if (getPlayerModel() == null) return;
            // The untyped data is cast to Gson's LinkedTreeMap of player id to a map of stat name
            // to value. The cast is unchecked and relies on the reply having that shape.
            LinkedTreeMap<String, LinkedTreeMap<String, Object>> map =
                    (LinkedTreeMap<String, LinkedTreeMap<String, Object>>) model.getData();
            for (Map.Entry entry : map.entrySet()) {
                String key = (String) entry.getKey();
                // Keys are compared case-insensitively with the player's pid. Every matching entry
                // is applied in map order, so if two keys differ only in case, the later entry's
                // values are the ones left on screen.
                if (key.equalsIgnoreCase(getPlayerModel().getPid())) {
                    LinkedTreeMap<String, Object> playerStats = (LinkedTreeMap<String, Object>) entry.getValue();
                    // The inner map is copied into a JSONObject and serialized so Gson can bind it
                    // to PlayerPointsDetailModel by field name. JSONObject.put throws
                    // JSONException for values it rejects, such as non-finite numbers.
                    JSONObject jsonObject = new JSONObject();
                    for (Map.Entry<String, Object> e : playerStats.entrySet()) {
                        jsonObject.put(e.getKey(), e.getValue());
                    }
                    PlayerPointsDetailModel detailModel = new Gson().fromJson(jsonObject.toString(), PlayerPointsDetailModel.class);
                    // setUpData runs only when Gson produced a model from the JSON.
                    if (detailModel != null) {
                        setUpData(detailModel);
                    }
                }
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows each statistic row with its value only when that value is nonzero, and hides the row
     * otherwise. Example: run 45, four 0 and six 2 shows runs "45" and sixes "2" and hides the
     * fours row. Both branches set visibility, so a later call with new data also hides rows that
     * were visible before.
     */
    private void setUpData(PlayerPointsDetailModel detailModel) {
        if (detailModel.getRun() != 0) {
            tv_runs.setText(String.valueOf(detailModel.getRun()));
            updateViewVisibility(ll_runs_layout, View.VISIBLE);
        } else
            updateViewVisibility(ll_runs_layout, View.GONE);

        if (detailModel.getFour() != 0) {
            tv_four.setText(String.valueOf(detailModel.getFour()));
            updateViewVisibility(ll_four, View.VISIBLE);
        } else
            updateViewVisibility(ll_four, View.GONE);

        if (detailModel.getSix() != 0) {
            tv_six.setText(String.valueOf(detailModel.getSix()));
            updateViewVisibility(ll_six, View.VISIBLE);
        } else
            updateViewVisibility(ll_six, View.GONE);

        if (detailModel.getWicket() != 0) {
            tv_wickets.setText(String.valueOf(detailModel.getWicket()));
            updateViewVisibility(ll_wickets, View.VISIBLE);
        } else
            updateViewVisibility(ll_wickets, View.GONE);

        if (detailModel.getMdnover() != 0) {
            tv_maiden_overs.setText(String.valueOf(detailModel.getMdnover()));
            updateViewVisibility(ll_maiden_over, View.VISIBLE);
        } else
            updateViewVisibility(ll_maiden_over, View.GONE);

        if (detailModel.getCatchX() != 0) {
            tv_catch.setText(String.valueOf(detailModel.getCatchX()));
            updateViewVisibility(ll_catch, View.VISIBLE);
        } else
            updateViewVisibility(ll_catch, View.GONE);

        if (detailModel.getStumped() != 0) {
            tv_stumped.setText(String.valueOf(detailModel.getStumped()));
            updateViewVisibility(ll_stumped, View.VISIBLE);
        } else
            updateViewVisibility(ll_stumped, View.GONE);

        if (detailModel.getRunout() != 0) {
            tv_run_out.setText(String.valueOf(detailModel.getRunout()));
            updateViewVisibility(ll_run_out, View.VISIBLE);
        } else
            updateViewVisibility(ll_run_out, View.GONE);

        if (detailModel.getFiftyBonus() != 0) {
            tv_fifty.setText(String.valueOf(detailModel.getFiftyBonus()));
            updateViewVisibility(ll_fifty, View.VISIBLE);
        } else
            updateViewVisibility(ll_fifty, View.GONE);

        if (detailModel.getHundredBonus() != 0) {
            tv_hundred.setText(String.valueOf(detailModel.getHundredBonus()));
            updateViewVisibility(ll_hundred, View.VISIBLE);
        } else
            updateViewVisibility(ll_hundred, View.GONE);

        if (detailModel.getFourwhb() != 0) {
            tv_four_wicket.setText(String.valueOf(detailModel.getFourwhb()));
            updateViewVisibility(ll_four_wicket, View.VISIBLE);
        } else
            updateViewVisibility(ll_four_wicket, View.GONE);

        if (detailModel.getFivewhb() != 0) {
            tv_five_wicket.setText(String.valueOf(detailModel.getFivewhb()));
            updateViewVisibility(ll_five_wicket, View.VISIBLE);
        } else
            updateViewVisibility(ll_five_wicket, View.GONE);

        if (detailModel.getDuck() != 0) {
            tv_duck.setText(String.valueOf(detailModel.getDuck()));
            updateViewVisibility(ll_duck, View.VISIBLE);
        } else
            updateViewVisibility(ll_duck, View.GONE);

        if (detailModel.getPlayeingPoints() != 0) {
            tv_playing_point.setText(String.valueOf(detailModel.getPlayeingPoints()));
            updateViewVisibility(ll_playing_point, View.VISIBLE);
        } else
            updateViewVisibility(ll_playing_point, View.GONE);

        if (detailModel.getTotalEr() != 0) {
            tv_er.setText(String.valueOf(detailModel.getTotalEr()));
            updateViewVisibility(ll_er, View.VISIBLE);
        } else
            updateViewVisibility(ll_er, View.GONE);

        if (detailModel.getTotalSr() != 0) {
            tv_sr.setText(String.valueOf(detailModel.getTotalSr()));
            updateViewVisibility(ll_sr, View.VISIBLE);
        } else
            updateViewVisibility(ll_sr, View.GONE);

        // The total is written without a zero check, so a total of 0 is displayed rather than
        // hidden like the other statistics; its container's visibility is not changed here.
        tv_total_points.setText(String.valueOf(detailModel.getTotalpoints()));


    }

}
