/*
 * Shows one player's header (name, credits, points and image) from a PlayerModel passed as JSON
 * under the "DATA" extra, then requests that player's point records for the selected match's
 * series. initializeComponent wires the views and the recycler first, and only sends the request
 * if the model parses. The reply comes back through onWebRequestResponse, which routes
 * ID_PLAYER_DETAIL to handlePlayerPointsResponse. That handler refills the list the adapter was
 * built on and shows the no-record text when the server returns an empty list or an error.
 */
package com.app.ui.main.cricket.myteam.playerDetail;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.appbase.AppBaseActivity;
import com.app.model.MatchModel;
import com.app.model.PlayerModel;
import com.app.model.PlayerPointsModel;
import com.app.model.webresponsemodel.PlayerPointsResponse;
import com.app.ui.MyApplication;
import com.app.ui.main.cricket.myteam.playerDetail.adapter.PlayerPointDetailsAdapter;
import com.google.gson.Gson;
import com.medy.retrofitwrapper.WebRequest;
import com.bramero.R;
import com.rest.WebRequestConstants;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

public class PlayerDetailActivity extends AppBaseActivity {
	PlayerPointDetailsAdapter adapter;
	RecyclerView recycler_view;
	TextView tv_no_record_found;
	ImageView iv_player_image;
	TextView tv_player_credits;
	TextView tv_player_total_points;
	/**
	 * This instance is handed to the adapter, so it is cleared and refilled in place; assigning a
	 * new list would leave the adapter showing the old one.
	 */
	List<PlayerPointsModel> list = new ArrayList<>();

	/**
	 * Returns null when there are no extras or the "DATA" string fails isValidString. Otherwise
	 * Gson builds a fresh PlayerModel from the JSON on each call.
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
		tv_no_record_found = findViewById(R.id.tv_no_record_found);
		// Stays hidden until a response reports nothing to show.
		updateViewVisibility(tv_no_record_found, View.GONE);
		tv_player_credits = findViewById(R.id.tv_player_credits);
		iv_player_image = findViewById(R.id.iv_player_image);
		tv_player_total_points = findViewById(R.id.tv_player_total_points);
		// The recycler and adapter are set up before the null check, so the list view exists even
		// when no player was passed.
		initializeRecyclerView();
		if (getPlayerModel() == null) {
			return;
		}
		// The request is only sent here; its result arrives later in onWebRequestResponse, after
		// the header below has been filled.
		getPlayerDetail();
		PlayerModel model = getPlayerModel();
		setHeaderTitle(model.getPname());
		tv_player_credits.setText(model.getCreditText());
		tv_player_total_points.setText(String.valueOf(model.getPts()));
		loadImage(this, iv_player_image, null, model.getPimg(), R.drawable.no_image);
	}

	private void initializeRecyclerView() {
		recycler_view = findViewById(R.id.recycler_view);
		adapter = new PlayerPointDetailsAdapter(list);
		recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
		recycler_view.setAdapter(adapter);
		recycler_view.setNestedScrollingEnabled(true);
		ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
			@Override
			public void onItemClicked(RecyclerView recyclerView, int position, View v) {
				v.getId();
			}
		});
	}

	private void getPlayerDetail() {
		MatchModel selectedMatchModel = MyApplication.getInstance().getSelectedMatch();
		// Without a selected match or a player model, no request is sent and no progress bar is
		// shown.
		if (selectedMatchModel == null || getPlayerModel() == null) {
			return;
		}
		String userID = "";
		String seriesID = selectedMatchModel.getSeriesid();
		// Dismissed at the top of onWebRequestResponse.
		displayProgressBar(false, "Wait...");
		getWebRequestHelper().getPlayerDetail(userID, seriesID, getPlayerModel(), selectedMatchModel.getMtype(), this);
	}

	@Override
	public void onWebRequestResponse(WebRequest webRequest) {
		// Dismissing before the switch closes the progress bar for any request id, not only the
		// one handled here.
		dismissProgressBar();
		super.onWebRequestResponse(webRequest);
		switch (webRequest.getWebRequestId()) {
			case WebRequestConstants.ID_PLAYER_DETAIL:
				handlePlayerPointsResponse(webRequest);
				break;
		}
	}

	private void handlePlayerPointsResponse(WebRequest webRequest) {
		PlayerPointsResponse response = webRequest.getResponsePojo(PlayerPointsResponse.class);
		if (response == null) {
			return;
		}
		// Example: data with three entries clears the list, adds all three and refreshes the
		// adapter. Empty data clears the list, shows the no-record text and refreshes, so the old
		// rows disappear. Null data returns early and leaves the old rows.
		if (!response.isError()) {
			List<PlayerPointsModel> list = response.getData();
			if (list == null) {
				return;
			}
			this.list.clear();
			if (list.size() > 0) {
				this.list.addAll(list);
			} else {
				updateView(list);
			}
			// The adapter is not refreshed once the activity is finishing.
			if (!isFinishing()) {
				adapter.notifyDataSetChanged();
			}
		} else {
			if (isFinishing()) {
				return;
			}
			updateView(null);
		}
	}

	/**
	 * A null or empty list shows the no-record text; a list with any entries hides it.
	 */
	private void updateView(List<PlayerPointsModel> list) {
		if (list != null && list.size() > 0) {
			updateViewVisibility(tv_no_record_found, View.GONE);
		} else {
			updateViewVisibility(tv_no_record_found, View.VISIBLE);
		}
	}

	@Override
	public int getLayoutResourceId() {
		return R.layout.activity_player_detail;
	}
}
