/*
 * Shows a per-category breakdown of one player's points in the selected match. The PlayerModel
 * comes from the "DATA" extra as JSON. setupHeader fills the header, then either shows "Not in
 * playing XI" or requests the whole match's point details. The response data is a map keyed by
 * player id; the entry whose key matches the player's pid becomes a PlayerPointsDetailModel, and
 * setUpData shows a row for each nonzero category and hides the rest. All category rows start
 * hidden, so nothing appears until matching data arrives.
 */
package com.app.ui.main.cricket.myteam.playerDetail;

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
import com.bramero.R;
import com.rest.WebRequestConstants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayerPointsDetailActivity extends AppBaseActivity {
	ImageView iv_player_image;
	TextView tv_player_credits;
	TextView tv_player_total_points;
	List<PlayerPointsModel> list = new ArrayList<>();
	
	/**
	 * Each text view here is paired with a row container below of the same stem; setUpData sets
	 * the text and toggles the container together.
	 */
	private TextView tv_runs;
	private TextView tv_four;
	private TextView tv_six;
	private TextView tv_wickets;
	private TextView tv_maiden_overs;
	private TextView tv_catch;
	private TextView tv_catcher;
	private TextView tv_stumped;
	private TextView tv_run_out;
	private TextView tv_fifty;
	private TextView tv_hundred;
	private TextView tv_four_wicket;
	private TextView tv_five_wicket;
	private TextView tv_duck;
	private TextView tv_playing_point;
	private TextView tv_sr;
	private TextView tv_er;
	private TextView tv_total_points;
	private TextView tv_thrower;
	private TextView tv_did_not_play;
	
	private LinearLayout ll_runs_layout;
	private LinearLayout ll_four;
	private LinearLayout ll_six;
	private LinearLayout ll_wickets;
	private LinearLayout ll_maiden_over;
	private LinearLayout ll_catch;
	private LinearLayout ll_stumped;
	private LinearLayout ll_run_out;
	private LinearLayout ll_fifty;
	private LinearLayout ll_hundred;
	private LinearLayout ll_four_wicket;
	private LinearLayout ll_five_wicket;
	private LinearLayout ll_duck;
	private LinearLayout ll_playing_point;
	private LinearLayout ll_sr;
	private LinearLayout ll_er;
	private LinearLayout ll_total_points;
	private LinearLayout ll_thrower;
	/**
	 * ll_total_points is looked up, but no code here hides or shows it, so it keeps the visibility
	 * the layout gives it.
	 */
	private LinearLayout ll_catcher;
	

	/**
	 * Returns null when there are no extras or the "DATA" string fails isValidString. Otherwise
	 * Gson builds a new PlayerModel on each call, so each caller works on its own instance.
	 */
	private PlayerModel getPlayerModel() {
		PlayerModel model = null;
		Bundle bundle = getIntent().getExtras();
		if (bundle == null) {
			return model;
		}
		String json = bundle.getString("DATA");
		if (!isValidString(json)) {
			return model;
		}
		model = new Gson().fromJson(json, PlayerModel.class);
		return model;
	}

	@Override
	public void initializeComponent() {
		super.initializeComponent();
		tv_player_credits = findViewById(R.id.tv_player_credits);
		iv_player_image = findViewById(R.id.iv_player_image);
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
		
		ll_thrower = findViewById(R.id.ll_thrower);
		tv_thrower = findViewById(R.id.tv_thrower);
		
		ll_catcher = findViewById(R.id.ll_catcher);
		tv_catcher = findViewById(R.id.tv_catcher);
		
		ll_total_points = findViewById(R.id.ll_total_points);
		tv_total_points = findViewById(R.id.tv_total_points);
		tv_did_not_play = findViewById(R.id.tv_did_not_play);

		// Every category row and the not-playing message start hidden, so rows stay hidden on the
		// not-playing path and on any failed or unmatched response.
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
		updateViewVisibility(ll_thrower, View.GONE);
		updateViewVisibility(ll_catcher, View.GONE);
		updateViewVisibility(tv_did_not_play, View.GONE);

		// This must run after the hiding above, because setupHeader may make tv_did_not_play
		// visible; in the other order the message would be hidden again.
		setupHeader();
	}

	private void setupHeader() {
		if (getPlayerModel() == null) {
			return;
		}
		PlayerModel model = getPlayerModel();
		// Points arrive as a string and are parsed to a float before being compared with zero.
		float point = Float.parseFloat(model.getPoints());
		// Example: not playing with "0" shows the message and sends no request. Playing with "0"
		// sends the request. Not playing with "12.5" also sends the request.
		if (!model.isPlaying() && point == 0) {
			tv_did_not_play.setText("Not in playing XI");
			updateViewVisibility(tv_did_not_play, View.VISIBLE);
		} else {
			getPlayerDetail();
		}
		// The header is filled on both branches, whether or not a request was sent.
		setHeaderTitle(model.getPname());
		tv_player_credits.setText(model.getCreditText());
		tv_player_total_points.setText(String.valueOf(model.getPts()));
		loadImage(this, iv_player_image, null, model.getPimg(), R.drawable.no_image);
	}

	private void getPlayerDetail() {
		MatchModel selectedMatchModel = MyApplication.getInstance().getSelectedMatch();
		// Without a selected match, no request is sent, no progress bar appears, and every
		// category row stays hidden.
		if (selectedMatchModel == null) {
			return;
		}
		String userID = "";
		displayProgressBar(false, "Wait...");
		// The request is made per match, not per player; this player's entry is picked out of the
		// reply in handlePlayerPointsResponse.
		getWebRequestHelper().getPlayerPointsDetail(userID, selectedMatchModel.getMatchid(), this);
	}

	@Override
	public void onWebRequestResponse(WebRequest webRequest) {
		// Dismissing before the switch closes the progress bar whatever the request id.
		dismissProgressBar();
		super.onWebRequestResponse(webRequest);
		switch (webRequest.getWebRequestId()) {
			case WebRequestConstants.ID_PLAYER_POINTS_DETAILS:
				handlePlayerPointsResponse(webRequest);
				break;
		}
	}

	/**
	 * A JsonSyntaxException from Gson or a JSONException from building the object is caught and
	 * printed, so a bad entry leaves the rows hidden instead of ending the screen.
	 */
	private void handlePlayerPointsResponse(WebRequest webRequest) {
		
		try {
			EmptyResponseModel response = webRequest.getResponsePojo(EmptyResponseModel.class);
			if (response == null) {
				return;
			}
			if (!response.isError()) {
				if (response.getData() == null) {
					return;
				}
				
				// The pid of the passed player is needed to pick the matching entry, so without a
				// model nothing is shown.
				if (getPlayerModel() == null) {
					return;
				}
				
				// The data is keyed by player id; the matching entry is rebuilt as JSON and parsed into the model
				LinkedTreeMap jsonTreeMap = (LinkedTreeMap) response.getData();
				// Every entry is visited, with no break after a match.
				Iterator<Map.Entry> players = jsonTreeMap.entrySet().iterator();
				while (players.hasNext()) {
					
					Map.Entry player = players.next();
					// Keys are compared ignoring case, so keys "P7" and "p7" both match pid "p7".
					// In that case setUpData runs for each match and the last one visited decides
					// what is shown.
					if (((String)player.getKey()).equalsIgnoreCase(getPlayerModel().getPid())){
						LinkedTreeMap fieldMap = (LinkedTreeMap) player.getValue();
						
						// The entry's fields are copied into an org.json JSONObject and turned
						// back into a string so Gson can map them onto PlayerPointsDetailModel.
						// JSONObject.put throws JSONException for a non-finite number such as NaN.
						JSONObject fieldJson=new JSONObject();
						Iterator<Map.Entry> fields = fieldMap.entrySet().iterator();
						while (fields.hasNext()) {
							Map.Entry field = fields.next();
							fieldJson.put((String)field.getKey(), field.getValue());
						}
						
						// Gson throws JsonSyntaxException when a value cannot be read as the type
						// of its target field.
						PlayerPointsDetailModel model = new Gson().fromJson(fieldJson.toString(), PlayerPointsDetailModel.class);
						if (model != null) {
							setUpData(model);
						}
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
	 * Each category follows one rule: a nonzero value is formatted with getValidFormatText and its
	 * row is shown, and zero hides the row. For example, run 34 and four 0 shows the runs row and
	 * hides the fours row. Because zero hides explicitly, a later call clears rows left visible by
	 * an earlier one.
	 */
	private void setUpData(PlayerPointsDetailModel model) {

		if (model.getRun() != 0) {
			tv_runs.setText(model.getValidFormatText(model.getRun()));
			updateViewVisibility(ll_runs_layout, View.VISIBLE);
		} else {
			updateViewVisibility(ll_runs_layout, View.GONE);
		}

		if (model.getFour() != 0) {
			tv_four.setText(model.getValidFormatText(model.getFour()));
			updateViewVisibility(ll_four, View.VISIBLE);
		} else {
			updateViewVisibility(ll_four, View.GONE);
		}

		if (model.getSix() != 0) {
			tv_six.setText(model.getValidFormatText(model.getSix()));
			updateViewVisibility(ll_six, View.VISIBLE);
		} else {
			updateViewVisibility(ll_six, View.GONE);
		}

		if (model.getWicket() != 0) {
			tv_wickets.setText(model.getValidFormatText(model.getWicket()));
			updateViewVisibility(ll_wickets, View.VISIBLE);
		} else {
			updateViewVisibility(ll_wickets, View.GONE);
		}

		if (model.getMdnover() != 0) {
			tv_maiden_overs.setText(model.getValidFormatText(model.getMdnover()));
			updateViewVisibility(ll_maiden_over, View.VISIBLE);
		} else {
			updateViewVisibility(ll_maiden_over, View.GONE);
		}

		if (model.getCatchX() != 0) {
			tv_catch.setText(model.getValidFormatText(model.getCatchX()));
			updateViewVisibility(ll_catch, View.VISIBLE);
		} else {
			updateViewVisibility(ll_catch, View.GONE);
		}

		if (model.getStumped() != 0) {
			tv_stumped.setText(model.getValidFormatText(model.getStumped()));
			updateViewVisibility(ll_stumped, View.VISIBLE);
		} else {
			updateViewVisibility(ll_stumped, View.GONE);
		}

		if (model.getRunout() != 0) {
			tv_run_out.setText(model.getValidFormatText(model.getRunout()));
			updateViewVisibility(ll_run_out, View.VISIBLE);
		} else {
			updateViewVisibility(ll_run_out, View.GONE);
		}

		if (model.getFiftyBonus() != 0) {
			tv_fifty.setText(model.getValidFormatText(model.getFiftyBonus()));
			updateViewVisibility(ll_fifty, View.VISIBLE);
		} else {
			updateViewVisibility(ll_fifty, View.GONE);
		}

		if (model.getHundredBonus() != 0) {
			tv_hundred.setText(model.getValidFormatText(model.getHundredBonus()));
			updateViewVisibility(ll_hundred, View.VISIBLE);
		} else {
			updateViewVisibility(ll_hundred, View.GONE);
		}

		if (model.getFourwhb() != 0) {
			tv_four_wicket.setText(model.getValidFormatText(model.getFourwhb()));
			updateViewVisibility(ll_four_wicket, View.VISIBLE);
		} else {
			updateViewVisibility(ll_four_wicket, View.GONE);
		}

		if (model.getFivewhb() != 0) {
			tv_five_wicket.setText(model.getValidFormatText(model.getFivewhb()));
			updateViewVisibility(ll_five_wicket, View.VISIBLE);
		} else {
			updateViewVisibility(ll_five_wicket, View.GONE);
		}

		if (model.getDuck() != 0) {
			tv_duck.setText(model.getValidFormatText(model.getDuck()));
			updateViewVisibility(ll_duck, View.VISIBLE);
		} else {
			updateViewVisibility(ll_duck, View.GONE);
		}

		if (model.getPlayeingPoints() != 0) {
			tv_playing_point.setText(model.getValidFormatText(model.getPlayeingPoints()));
			updateViewVisibility(ll_playing_point, View.VISIBLE);
		} else {
			updateViewVisibility(ll_playing_point, View.GONE);
		}

		if (model.getThrower() != 0) {
			tv_thrower.setText(model.getValidFormatText(model.getThrower()));
			updateViewVisibility(ll_thrower, View.VISIBLE);
		} else {
			updateViewVisibility(ll_thrower, View.GONE);
		}

		if (model.getCatcher() != 0) {
			tv_catcher.setText(model.getValidFormatText(model.getCatcher()));
			updateViewVisibility(ll_catcher, View.VISIBLE);
		} else {
			updateViewVisibility(ll_catcher, View.GONE);
		}

		// Like every other category, a zero value here hides the row rather than showing 0.
		if (model.getTotalEr() != 0) {
			tv_er.setText(model.getValidFormatText(model.getTotalEr()));
			updateViewVisibility(ll_er, View.VISIBLE);
		} else {
			updateViewVisibility(ll_er, View.GONE);
		}

		if (model.getTotalSr() != 0) {
			tv_sr.setText(model.getValidFormatText(model.getTotalSr()));
			updateViewVisibility(ll_sr, View.VISIBLE);
		} else {
			updateViewVisibility(ll_sr, View.GONE);
		}

		// The total is written unconditionally, so a total of zero is still shown as formatted
		// text, unlike the category rows above.
		tv_total_points.setText(model.getValidFormatText(model.getTotalpoints()));

	}

	/**
	 * Every view id looked up in initializeComponent must exist in this layout.
	 */
	@Override
	public int getLayoutResourceId() {
		return R.layout.activity_player_points_detail;
	}
}
