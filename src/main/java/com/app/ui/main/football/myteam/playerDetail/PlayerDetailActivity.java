/*
 * Shows one player's name, credits, points and photo, taken from a PlayerModel passed as JSON in
 * the intent. It then asks the server for a list of PlayerPointsModel rows for the series of the
 * currently selected match. onWebRequestResponse copies the returned rows into the list given to
 * PlayerPointDetailsAdapter and refreshes it. It shows the no-record text instead when the reply
 * is empty or flagged as an error. Without a player in the intent, the screen keeps an empty list
 * and no request is made.
 */
package com.app.ui.main.football.myteam.playerDetail;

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
import com.app.ui.main.football.myteam.playerDetail.adapter.PlayerPointDetailsAdapter;
import com.google.gson.Gson;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.bramero.R;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * PlayerDetailActivity is responsible for displaying the player details
 * with his all the details
 */

public class PlayerDetailActivity extends AppBaseActivity {
    TextView tv_player_total_points, tv_player_credits;
    ImageView iv_player_image;
    RecyclerView recycler_view;
    /**
     * Created eagerly and handed to the adapter's constructor; replies clear and refill this same
     * instance instead of replacing it.
     */
    List<PlayerPointsModel> list = new ArrayList<>();
    PlayerPointDetailsAdapter adapter;

    TextView tv_no_record_found;

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        tv_no_record_found = findViewById(R.id.tv_no_record_found);
        // Starts hidden and becomes visible only through updateView, after a reply with no rows or
        // an error.
        updateViewVisibility(tv_no_record_found, View.GONE);

        tv_player_credits = findViewById(R.id.tv_player_credits);
        iv_player_image = findViewById(R.id.iv_player_image);
        tv_player_credits = findViewById(R.id.tv_player_credits);
        tv_player_total_points = findViewById(R.id.tv_player_total_points);
        // The recycler view is set up before the null check below, so it exists even when no
        // player was passed and the method returns early.
        initializeRecyclerView();
        // With no usable "DATA" extra there is no player to show or request, so both the request
        // and the header are skipped.
        if (getPlayerModel() == null) return;
        getPlayerDetail();

        PlayerModel model = getPlayerModel();

        setHeaderTitle(model.getPname());
        tv_player_credits.setText(model.getCreditText());
        tv_player_total_points.setText(String.valueOf(model.getPts()));
        loadImage(PlayerDetailActivity.this, iv_player_image, null, model.getPimg(),
                R.drawable.no_image);

    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_player_detail;
    }

    /**
     * Initialize Recycler view
     */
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

    /**
     * @return player model parsed from the intent's "DATA" extra, or null
     */
    private PlayerModel getPlayerModel() {
        // Reads and parses the extra again on every call, so each caller gets a new object built
        // from the same JSON. Returns null when there are no extras or the string fails
        // isValidString.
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
     * Get Player Detail from Server in the form of PlayerPointsModel
     */
    private void getPlayerDetail() {
        MatchModel model = MyApplication.getInstance().getSelectedMatch();
        // Both the selected match and the player are required; if either is missing, no request is
        // sent and no progress bar is shown.
        if (model == null || getPlayerModel() == null) return;
        String seriesId = model.getSeriesid();
        displayProgressBar(false, "Wait...");
        // Sends the series id, the player and the match type, with this activity as the receiver
        // of the reply.
        getWebRequestHelper().getPlayerDetail("/football", seriesId, getPlayerModel(),
                model.getMtype(), this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The progress bar is dismissed for every reply, whatever its id, before the base class
        // handles it; only the player-detail id is processed further here.
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        if (webRequest.getWebRequestId() == WebRequestConstants.ID_PLAYER_DETAIL) {
           handlePlayerPointsResponse(webRequest);
        }
    }

    /**
     * Handle player points response
     *
     * @param webRequest webRequest
     */
    private void handlePlayerPointsResponse(WebRequest webRequest) {
        PlayerPointsResponse model = webRequest.getResponsePojo(PlayerPointsResponse.class);
        if (model == null) return;
        if (!model.isError()) {
            // This local list shadows the field; this.list below is the instance the adapter was
            // built with.
            List<PlayerPointsModel> list = model.getData();
            if (list == null) {
                return;
            }
            // Clearing first keeps rows from an earlier reply from mixing with the new ones.
            // Filling in place keeps the instance passed to the adapter's constructor.
            this.list.clear();
            // Example: a reply with 3 rows copies them and leaves the no-record text hidden, as
            // initializeComponent set it. A reply with 0 rows leaves the list empty and shows the
            // text.
            if (list.size() > 0) {
                this.list.addAll(list);
            } else {
                updateView(list);
            }

            // The adapter refresh is skipped once the activity is finishing.
            if (isFinishing()) return;
            adapter.notifyDataSetChanged();
        } else {
            if (isFinishing()) return;
            // An error reply shows the no-record text; the list keeps whatever it held before.
            updateView(null);
        }
    }

    /**
     * Shows the no-record message when the list is empty, hides it otherwise
     *
     * @param list PlayerPointsModel
     */
    private void updateView(List<PlayerPointsModel> list) {
        // Example: null or a list of size 0 makes the text VISIBLE, while a list of size 2 makes
        // it GONE.
        if (list != null && list.size() > 0) {
            updateViewVisibility(tv_no_record_found, View.GONE);
        } else {
            updateViewVisibility(tv_no_record_found, View.VISIBLE);
        }
    }

}
