/*
 * Shows one innings' scorecard by splitting a CustomScoreModel's players into batsmen and bowlers
 * and binding each group to its own RecyclerView through BatsManAdapter and BowlingAdapter, then
 * filling the extras and total lines and showing or hiding the extras, total and not-playing rows.
 * setCustomScoreModel has to run before initializeComponent, because setUpList reads the model
 * only at that point. The two player lists are the same objects the adapters hold, so clearing or
 * refilling them changes what the adapters show.
 */
package com.app.ui.main.navmenu.livescore.details.fragment;

import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.appbase.AppBaseFragment;
import com.app.model.fullScoreBoard.CustomScoreModel;
import com.app.ui.main.navmenu.livescore.details.fragment.adapter.BatsManAdapter;
import com.app.ui.main.navmenu.livescore.details.fragment.adapter.BowlingAdapter;
import com.bramero.R;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

public class ScoreFragment extends AppBaseFragment {

    TextView tv_title_batsman, tv_runWicketOver, tv_extras, tv_total, tv_did_not_bat;
    RecyclerView recycler_view_batsman;
    RecyclerView recycler_view_bowler;

    BatsManAdapter batsManAdapter;
    BowlingAdapter bowlingAdapter;
    /**
     * Handed by reference to the adapter built in setUpList; it is cleared and refilled there but
     * never replaced.
     */
    List<CustomScoreModel.PlayerBean> batsMan = new ArrayList<CustomScoreModel.PlayerBean>();
    List<CustomScoreModel.PlayerBean> bowler = new ArrayList<CustomScoreModel.PlayerBean>();
    CustomScoreModel scoreModel;
    RelativeLayout rl_not_playing, rl_total, rl_extras;


    /**
     * Only stores the model for setUpList to read later; no view is refreshed here.
     */
    public void setCustomScoreModel(CustomScoreModel scoreModel) {
        this.scoreModel = scoreModel;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_score;
    }



    @Override
    public void initializeComponent() {
        super.initializeComponent();


        tv_title_batsman = getView().findViewById(R.id.tv_title_batsman);
        tv_runWicketOver = getView().findViewById(R.id.tv_runWicketOver);

        rl_extras = getView().findViewById(R.id.rl_extras);
        tv_extras = getView().findViewById(R.id.tv_extras);

        rl_total = getView().findViewById(R.id.rl_total);
        tv_total = getView().findViewById(R.id.tv_total);

        rl_not_playing = getView().findViewById(R.id.rl_not_playing);
        tv_did_not_bat = getView().findViewById(R.id.tv_did_not_bat);


        setUpList();

    }

    /**
     * Both lists are cleared first so a repeated call does not duplicate players. A null model
     * stops here, leaving the recyclers without adapters and the rows as the layout defines them.
     */
    private void setUpList() {


        batsMan.clear();
        bowler.clear();

        if (scoreModel == null) {
            return;
        }

        // Each player lands in exactly one list, in the model's order: isBowler true goes to
        // bowler, anything else to batsMan.
        for (CustomScoreModel.PlayerBean player : scoreModel.getPlayer()) {
            if (player.isBowler()) {
                bowler.add(player);
            } else {
                batsMan.add(player);
            }
        }

        recyclerViewBatsMan();
        recyclerViewBowling();

        CustomScoreModel.ExtrasBean extras = scoreModel.getExtras();
        if (extras != null) {
            updateViewVisibility(rl_extras, View.VISIBLE);
            updateViewVisibility(rl_total, View.VISIBLE);

            // For example, extras 12 with bye 1, legbye 4, wide 5, noball 2 and penalty 0 gives
            // "<b>12</b>( b 1, lb 4, w 5, nb 2, p 0)", shown with 12 in bold.
            String breakdown = "( b " + extras.getBye() + ", lb " + extras.getLegbye() + ", w " + extras.getWide() + ", nb " + extras.getNoball() + ", p " + extras.getPenalty() + ")";

            String html = "<b>" + extras.getExtras() + "</b>" + breakdown;
            tv_extras.setText(Html.fromHtml(html), TextView.BufferType.SPANNABLE);

            // The breakdown string is reused for the total: runs 180, wickets 6 and overs 20 give
            // "<b>180</b>(6 wkts, 20 Ov)".
            breakdown = "(" + extras.getWickets() + " wkts, " + extras.getOvers() + " Ov)";
            html = "<b>" + extras.getRuns() + "</b>" + breakdown;

            tv_total.setText(Html.fromHtml(html), TextView.BufferType.SPANNABLE);

        } else {
            // The total row is hidden along with extras because its figures are read from the same
            // extras object.
            updateViewVisibility(rl_extras, View.GONE);
            updateViewVisibility(rl_total, View.GONE);
        }

        if (scoreModel.isCompleted()) {
            updateViewVisibility(rl_not_playing, View.VISIBLE);
        } else {
            updateViewVisibility(rl_not_playing, View.GONE);
        }

    }

    /**
     * Assumes scoreModel is non-null, which setUpList guarantees by calling this only after its
     * null check.
     */
    private void recyclerViewBatsMan() {


        tv_title_batsman.setText(scoreModel.getFull_name());
        tv_runWicketOver.setText(scoreModel.getRunWicketOver());

        recycler_view_batsman = getView().findViewById(R.id.recycler_view_batsman);

        batsManAdapter = new BatsManAdapter(getActivity(), batsMan);

        recycler_view_batsman.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view_batsman.setAdapter(batsManAdapter);
        // Nested scrolling is off so this list does not scroll on its own inside the enclosing
        // scrolling layout.
        recycler_view_batsman.setNestedScrollingEnabled(false);

        ItemClickSupport.addTo(recycler_view_batsman).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {

                switch (v.getId()) {

                }
            }
        });

    }


    /**
     * Same wiring as the batting list, over the bowler list.
     */
    private void recyclerViewBowling() {

        if (scoreModel == null) {
            return;
        }
        recycler_view_bowler = getView().findViewById(R.id.recycler_view_bowler);

        bowlingAdapter = new BowlingAdapter(getActivity(), bowler);

        recycler_view_bowler.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view_bowler.setAdapter(bowlingAdapter);
        recycler_view_bowler.setNestedScrollingEnabled(false);

        ItemClickSupport.addTo(recycler_view_bowler).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                switch (v.getId()) {
                }
            }
        });
    }


}
