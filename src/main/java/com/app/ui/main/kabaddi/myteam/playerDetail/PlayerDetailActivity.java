/*
 * Shows one kabaddi player's profile header (name, credits, total points, image) and a list of
 * point entries fetched for that player. The player arrives as JSON in the "DATA" intent extra and
 * is read again each time it is needed. The series id comes from the application's selected match.
 * The request is sent during initializeComponent, and onWebRequestResponse later fills the shared
 * list that backs the RecyclerView adapter, or shows the "no record" text.
 */
package com.app.ui.main.kabaddi.myteam.playerDetail;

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
import com.app.ui.main.kabaddi.myteam.playerDetail.adapter.PlayerPointDetailsAdapter;
import com.google.gson.Gson;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.bramero.R;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

public class PlayerDetailActivity extends AppBaseActivity {

    /**
     * The same list instance is handed to the adapter, so clearing or refilling it here and then
     * calling notifyDataSetChanged is how rows get updated.
     */
    List<PlayerPointsModel> list = new ArrayList<>();
    TextView tv_player_credits, tv_player_total_points, tv_no_record_found;
    ImageView iv_player_image;
    RecyclerView recycler_view;
    PlayerPointDetailsAdapter adapter;

    @Override
    public int getLayoutResourceId() {

        return R.layout.activity_player_detail;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        tv_no_record_found = findViewById(R.id.tv_no_record_found);
        updateViewVisibility(tv_no_record_found, View.GONE);

        tv_player_credits = findViewById(R.id.tv_player_credits);
        iv_player_image = findViewById(R.id.iv_player_image);
        tv_player_total_points = findViewById(R.id.tv_player_total_points);

        initializeRecyclerView();

        // Without a player extra the screen stays empty, and no request is made.
        if (getPlayerModel() == null) return;
        getPlayerDetail();

        PlayerModel playerModel = getPlayerModel();

        setHeaderTitle(playerModel.getFullname());
        tv_player_credits.setText(playerModel.getCreditText());
        tv_player_total_points.setText(String.valueOf(playerModel.getPts()));

        loadImage(this, iv_player_image, null, playerModel.getPimg(), R.drawable.no_image);
    }

    private void initializeRecyclerView() {
        recycler_view = findViewById(R.id.recycler_view);
        adapter = new PlayerPointDetailsAdapter(list);

        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);
        recycler_view.setNestedScrollingEnabled(true);

        //perform item click
        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {

                switch (v.getId()) {

                }
            }
        });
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
        // Both the selected match and the player are required, because the request needs the
        // series id, the player and the match type.
        if (matchModel == null || getPlayerModel() == null) return;

        String seriesId = matchModel.getSeriesid();

        displayProgressBar(false, "Wait...");

        // The response comes back through onWebRequestResponse on this activity, which is passed
        // as the callback.
        getWebRequestHelper().getPlayerDetail("/kabaddi",seriesId, getPlayerModel(),matchModel.getMtype(),this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);

        // Only the player-detail request id is handled. Other responses are left to the superclass
        // call above.
        if (webRequest.getWebRequestId() == WebRequestConstants.ID_PLAYER_DETAIL) {
            handlePlayerPointsResponse(webRequest);
        }
    }

    private void handlePlayerPointsResponse(WebRequest webRequest) {
        PlayerPointsResponse model = webRequest.getResponsePojo(PlayerPointsResponse.class);
        if (model == null) return;

        if (!model.isError()) {
            List<PlayerPointsModel> data = model.getData();
            if (data == null) return;

            // The old rows are cleared first, so a fresh response replaces the list instead of
            // appending to it. An empty data list leaves the list empty and shows the "no record"
            // text. A non-empty one leaves that text hidden, as set in initializeComponent.
            list.clear();
            if(data.size()>0) {
                list.addAll(data);
            }else{
                updateView(data);
            }

            // Skips the adapter refresh when the activity is already closing.
            if (isFinishing()) return;
            adapter.notifyDataSetChanged();

        } else {
            if (isFinishing()) return;
            // An error response is treated like an empty result, so the "no record" text is shown.
            updateView(null);
        }
    }

    /**
     * Shows the "no record" text for null or empty data, and hides it when there is at least one
     * entry.
     */
    private void updateView(List<PlayerPointsModel> data){
        if (data != null && data.size() > 0) {
            updateViewVisibility(tv_no_record_found, View.GONE);
        } else {
            updateViewVisibility(tv_no_record_found, View.VISIBLE);
        }
    }
}
