/*
 * Shows a kabaddi player's header and a per-category breakdown of match points, with one row per
 * scoring category. The player comes from the "DATA" intent extra as JSON. If the player is marked
 * not playing and has zero points, a "Player not played." message is shown and no request is made.
 * Otherwise the match-wide points map is requested for the selected match id. The response handler
 * picks this player's entry by id, turns it into a KabaddiPlayerPointsDetailModel and passes it to
 * setUpData. setUpData then shows only the categories with a non-zero value.
 */
package com.app.ui.main.kabaddi.myteam.playerDetail;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.appbase.AppBaseActivity;
import com.app.model.KabaddiPlayerPointsDetailModel;
import com.app.model.MatchModel;
import com.app.model.PlayerModel;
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

    List<PlayerPointsModel> list = new ArrayList<>();
    TextView tv_player_credits, tv_player_total_points;
    ImageView iv_player_image;

    /**
     * Each category has a LinearLayout row and a TextView inside it. The row is toggled, and the
     * text holds the formatted value. ll_total_points is never hidden here, so the total row is
     * always visible.
     */
    private LinearLayout ll_playing_points, ll_green_card, ll_yellow_card, ll_red_card, ll_touch, ll_red_bonus,
            ll_unsuccess_raid, ll_success_tackle, ll_super_tackle, ll_push_all_out, ll_get_all_out,  ll_total_points;
    private TextView tv_playing_points, tv_green_card, tv_yellow_card, tv_red_card, tv_touch,
            tv_red_bonus, tv_unsuccess_raid, tv_success_tackle, tv_super_tackle, tv_push_all_out,
            tv_get_all_out, tv_total_points, tv_did_not_play;

    @Override
    public int getLayoutResourceId() {

        return R.layout.activity_kabaddi_player_points_detail;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        tv_player_credits = findViewById(R.id.tv_player_credits);
        iv_player_image = findViewById(R.id.iv_player_image);
        tv_player_total_points = findViewById(R.id.tv_player_total_points);

        ll_playing_points =  findViewById(R.id.ll_playing_points);
        tv_playing_points =  findViewById(R.id.tv_playing_points);
        ll_green_card =  findViewById(R.id.ll_green_card);
        tv_green_card =  findViewById(R.id.tv_green_card);
        ll_yellow_card =  findViewById(R.id.ll_yellow_card);
        tv_yellow_card =  findViewById(R.id.tv_yellow_card);
        ll_red_card =  findViewById(R.id.ll_red_card);
        tv_red_card =  findViewById(R.id.tv_red_card);
        ll_touch =  findViewById(R.id.ll_touch);
        tv_touch =  findViewById(R.id.tv_touch);
        ll_red_bonus =  findViewById(R.id.ll_red_bonus);
        tv_red_bonus =  findViewById(R.id.tv_red_bonus);
        ll_unsuccess_raid =  findViewById(R.id.ll_unsuccess_raid);
        tv_unsuccess_raid =  findViewById(R.id.tv_unsuccess_raid);
        ll_success_tackle =  findViewById(R.id.ll_success_tackle);
        tv_success_tackle =  findViewById(R.id.tv_success_tackle);
        ll_super_tackle =  findViewById(R.id.ll_super_tackle);
        tv_super_tackle =  findViewById(R.id.tv_super_tackle);
        ll_push_all_out =  findViewById(R.id.ll_push_all_out);
        tv_push_all_out =  findViewById(R.id.tv_push_all_out);
        ll_get_all_out =  findViewById(R.id.ll_get_all_out);
        tv_get_all_out =  findViewById(R.id.tv_get_all_out);
        ll_total_points =  findViewById(R.id.ll_total_points);
        tv_total_points =  findViewById(R.id.tv_total_points);
        tv_did_not_play =  findViewById(R.id.tv_did_not_play);

        // Every category row, and the "not played" text, start hidden, so nothing partial shows
        // before the response arrives or when the player did not play.
        updateViewVisibility(ll_playing_points, View.GONE);
        updateViewVisibility(ll_green_card, View.GONE);
        updateViewVisibility(ll_yellow_card, View.GONE);
        updateViewVisibility(ll_red_card, View.GONE);
        updateViewVisibility(ll_touch, View.GONE);
        updateViewVisibility(ll_red_bonus, View.GONE);
        updateViewVisibility(ll_unsuccess_raid, View.GONE);
        updateViewVisibility(ll_success_tackle, View.GONE);
        updateViewVisibility(ll_super_tackle, View.GONE);
        updateViewVisibility(ll_push_all_out, View.GONE);
        updateViewVisibility(ll_get_all_out, View.GONE);
        updateViewVisibility(tv_did_not_play, View.GONE);

        setupHeader();
    }

    private void setupHeader(){
        if (getPlayerModel() == null) return;

        PlayerModel playerModel = getPlayerModel();
        // The points string is parsed as a float so that values such as "0" and "0.0" both compare
        // equal to zero in the check below.
        float points = Float.parseFloat(playerModel.getPoints());

        // The points request is skipped only when both conditions hold. A non-playing player with
        // non-zero points still gets the breakdown.
        if(playerModel.isPlaying()==false && points==0){
            tv_did_not_play.setText("Player not played.");
            updateViewVisibility(tv_did_not_play, View.VISIBLE);
        }else{
            getPlayerDetail();
        }

        setHeaderTitle(playerModel.getPname());
        tv_player_credits.setText(playerModel.getCreditText());
        tv_player_total_points.setText(String.valueOf(playerModel.getPts()));

        loadImage(this, iv_player_image, null, playerModel.getPimg(), R.drawable.no_image);
    }

    /**
     * Parses the "DATA" extra with Gson on every call, so each call returns a new PlayerModel. It
     * returns null when there are no extras or the string fails isValidString.
     */
    private PlayerModel getPlayerModel() {
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            String json = bundle.getString("DATA");

            if (isValidString(json)) {
                return new Gson().fromJson(json, PlayerModel.class);
            }
        }
        return null;
    }

    private void getPlayerDetail() {

        MatchModel matchModel = MyApplication.getInstance().getSelectedMatch();
        if (matchModel == null) return;

        String matchId = matchModel.getMatchid();

        displayProgressBar(false, "Wait...");

        // The request asks for points by match id, not by player. The response covers the whole
        // match, and the handler filters it to this player.
        getWebRequestHelper().getPlayerPointsDetail("/kabaddi", matchId, this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);

        // Only the points-details request id is handled. Other responses are left to the
        // superclass call above.
        if (webRequest.getWebRequestId() == WebRequestConstants.ID_PLAYER_POINTS_DETAILS) {
            handlePlayerPointsResponse(webRequest);
        }
    }

    /**
     * The response is read as an untyped model because its data is an object keyed by player id.
     * Gson represents untyped JSON objects as LinkedTreeMap, so data becomes a map from player id
     * to a map of field name to value. Only JsonSyntaxException and JSONException are caught, and
     * they are logged.
     */
    private void handlePlayerPointsResponse(WebRequest webRequest) {
        try{
            EmptyResponseModel model = webRequest.getResponsePojo(EmptyResponseModel.class);

            if (model == null) return;

            if (!model.isError() && model.getData() != null) {

                LinkedTreeMap<String, LinkedTreeMap<String, Object>> data = (LinkedTreeMap<String, LinkedTreeMap<String, Object>>)model.getData();
                if(getPlayerModel() != null) {
                    for (Map.Entry<String, LinkedTreeMap<String, Object>> entry : data.entrySet()) {
                        String playerId = entry.getKey();

                        // Player ids are compared ignoring case. Every entry whose key matches is
                        // rendered, so setUpData runs once per matching key.
                        if (playerId.equalsIgnoreCase(getPlayerModel().getPid())) {
                            LinkedTreeMap<String, Object> fields = entry.getValue();

                            // The field map is copied into a JSONObject and turned back into a
                            // string. That lets Gson bind the same fields by name into the typed
                            // KabaddiPlayerPointsDetailModel. For example, the fields
                            // {"touch":2,"totalpoints":5} become that JSON text, and then a model
                            // whose touch and totalpoints values are filled in.
                            JSONObject mainObject = new JSONObject();
                            for (Map.Entry<String, Object> field : fields.entrySet()) {
                                String key = field.getKey();
                                Object value = field.getValue();

                                // JSONObject.put declares JSONException, which is why that
                                // exception is caught below.
                                mainObject.put(key, value);
                            }

                            String json = mainObject.toString();
                            printLog("Player data",json);

                            // Fields in the JSON that the model lacks are ignored by Gson, and
                            // missing ones keep the model's default values.
                            KabaddiPlayerPointsDetailModel playerPointsDetail = new Gson().fromJson(json, KabaddiPlayerPointsDetailModel.class);

                            if(playerPointsDetail!=null){
                                setUpData(playerPointsDetail);
                            }
                        }
                    }
                }

            }
        }catch (JsonSyntaxException e) {
            // A parse failure leaves the category rows as they were, which after
            // initializeComponent means hidden.
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies one rule to each category: a value of exactly zero hides its row, and any other
     * value, negative penalties included, fills the text with getValidFormatText and shows the
     * row. For example, greencard 0 and yellowcard -1 leave the green-card row hidden and show the
     * yellow-card row with the formatted -1. The fields are set again on every call, so a later
     * call overwrites an earlier one.
     */
    private void setUpData(KabaddiPlayerPointsDetailModel playerPointsDetail){

        if(playerPointsDetail.getPlayeingPoints()!=0){
            tv_playing_points.setText(playerPointsDetail.getValidFormatText(playerPointsDetail.getPlayeingPoints()));
            updateViewVisibility(ll_playing_points, View.VISIBLE);
        }else{
            updateViewVisibility(ll_playing_points, View.GONE);
        }

        if(playerPointsDetail.getGreencard()!=0){
            tv_green_card.setText(playerPointsDetail.getValidFormatText(playerPointsDetail.getGreencard()));
            updateViewVisibility(ll_green_card, View.VISIBLE);
        }else{
            updateViewVisibility(ll_green_card, View.GONE);
        }

        if(playerPointsDetail.getYellowcard()!=0){
            tv_yellow_card.setText(playerPointsDetail.getValidFormatText(playerPointsDetail.getYellowcard()));
            updateViewVisibility(ll_yellow_card, View.VISIBLE);
        }else{
            updateViewVisibility(ll_yellow_card, View.GONE);
        }

        if(playerPointsDetail.getRedcard()!=0){
            tv_red_card.setText(playerPointsDetail.getValidFormatText(playerPointsDetail.getRedcard()));
            updateViewVisibility(ll_red_card, View.VISIBLE);
        }else{
            updateViewVisibility(ll_red_card, View.GONE);
        }

        if(playerPointsDetail.getTouch()!=0){
            tv_touch.setText(playerPointsDetail.getValidFormatText(playerPointsDetail.getTouch()));
            updateViewVisibility(ll_touch, View.VISIBLE);
        }else{
            updateViewVisibility(ll_touch, View.GONE);
        }

        if(playerPointsDetail.getRaidbonus()!=0){
            tv_red_bonus.setText(playerPointsDetail.getValidFormatText(playerPointsDetail.getRaidbonus()));
            updateViewVisibility(ll_red_bonus, View.VISIBLE);
        }else{
            updateViewVisibility(ll_red_bonus, View.GONE);
        }

        if(playerPointsDetail.getUnsuccessraid()!=0){
            tv_unsuccess_raid.setText(playerPointsDetail.getValidFormatText(playerPointsDetail.getUnsuccessraid()));
            updateViewVisibility(ll_unsuccess_raid, View.VISIBLE);
        }else{
            updateViewVisibility(ll_unsuccess_raid, View.GONE);
        }

        if(playerPointsDetail.getSuccesstackle()!=0){
            tv_success_tackle.setText(playerPointsDetail.getValidFormatText(playerPointsDetail.getSuccesstackle()));
            updateViewVisibility(ll_success_tackle, View.VISIBLE);
        }else{
            updateViewVisibility(ll_success_tackle, View.GONE);
        }

        if(playerPointsDetail.getSupertackle()!=0){
            tv_super_tackle.setText(playerPointsDetail.getValidFormatText(playerPointsDetail.getSupertackle()));
            updateViewVisibility(ll_super_tackle, View.VISIBLE);
        }else{
            updateViewVisibility(ll_super_tackle, View.GONE);
        }

        if(playerPointsDetail.getPushallout()!=0){
            tv_push_all_out.setText(playerPointsDetail.getValidFormatText(playerPointsDetail.getPushallout()));
            updateViewVisibility(ll_push_all_out, View.VISIBLE);
        }else{
            updateViewVisibility(ll_push_all_out, View.GONE);
        }

        if(playerPointsDetail.getGetallout()!=0){
            tv_get_all_out.setText(playerPointsDetail.getValidFormatText(playerPointsDetail.getGetallout()));
            updateViewVisibility(ll_get_all_out, View.VISIBLE);
        }else{
            updateViewVisibility(ll_get_all_out, View.GONE);
        }

        // The total is written even when it is zero, unlike the category rows, because its row is
        // never hidden.
        tv_total_points.setText(playerPointsDetail.getValidFormatText(playerPointsDetail.getTotalpoints()));
    }
}
