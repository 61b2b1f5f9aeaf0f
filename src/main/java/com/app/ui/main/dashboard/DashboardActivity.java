/*
 * Runs the signed-in home screen. initializeComponent wires the menu, the Home and My Matches tabs
 * and a horizontal strip of sports built on the game-type list held by MyApplication, then
 * requests the sports. The game-type response refills that list and selects a sport, which stores
 * it, clears and re-requests that sport's team rules, and swaps in the matching fragment. The
 * showMyMatches flag picks between home and my-matches fragments and survives sport changes. A
 * timer in MyApplication runs only between onResume and onPause.
 */
package com.app.ui.main.dashboard;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.model.GameTypeModel;
import com.app.model.webresponsemodel.GameTypeResponseModel;
import com.app.model.webresponsemodel.PlayerTypeResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.dialogs.ConfirmationDialog;
import com.app.ui.main.cricket.main.CricketFragment;
import com.app.ui.main.cricket.myMatches.MyMatchesCricketFragment;
import com.app.ui.main.cricket.myMatches.adapter.MyGameTypeAdapter;
import com.app.ui.main.football.main.FootballFragment;
import com.app.ui.main.football.myMatches.MyMatchesFootBallFragment;
import com.app.ui.main.kabaddi.main.KabaddiFragment;
import com.app.ui.main.kabaddi.myMatches.MyMatchesKabaddiFragment;
import com.app.ui.main.navmenu.faq.FaqActivity;
import com.app.ui.main.navmenu.livescore.NewLiveScoreActivity;
import com.app.ui.main.navmenu.myaccount.MyAccountActivity;
import com.app.ui.main.navmenu.profile.ProfileActivity;
import com.app.ui.main.navmenu.referFriend.ReferFriendActivity;
import com.app.ui.main.navmenu.support.SupportActivity;
import com.app.ui.main.navmenu.verification.VerificationActivity;
import com.app.ui.main.notification.NotificationActivity;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.bramero.R;
import com.utilities.ItemClickSupport;

import java.util.List;

/**
 * Home of a signed-in user: the sports from the server to choose from, the chosen sport's home
 * (Home) or the user's own matches of it (My Matches), and a menu.
 */
public class DashboardActivity extends AppBaseActivity {

    private TextView tv_title;
    private MyGameTypeAdapter gameTypeAdapter;
    /**
     * False until My Matches is tapped; showSport reads it each time, so changing sport keeps the
     * tab the user is on.
     */
    private boolean showMyMatches;

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        tv_title = findViewById(R.id.tv_title);
        findViewById(R.id.iv_menu).setOnClickListener(this);
        findViewById(R.id.tv_home).setOnClickListener(this);
        findViewById(R.id.tv_my_matches).setOnClickListener(this);

        // The strip scrolls horizontally, one item per sport.
        RecyclerView rv_game_type = findViewById(R.id.rv_game_type);
        rv_game_type.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The strip starts on whatever game types MyApplication already holds; the response
        // handler refills that same list object.
        gameTypeAdapter = new MyGameTypeAdapter(this, MyApplication.getInstance().getGameTypeModels());
        rv_game_type.setAdapter(gameTypeAdapter);
        ItemClickSupport.addTo(rv_game_type).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                selectGameType(position);
            }
        });
        // The reply arrives in onWebRequestResponse under ID_GAME_TYPE.
        getWebRequestHelper().getGameType(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The menu is built on each tap, and its item clicks go to onMenuClick.
            case R.id.iv_menu:
                PopupMenu popupMenu = new PopupMenu(this, v);
                popupMenu.inflate(R.menu.menu_dashboard);
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        return onMenuClick(item.getItemId());
                    }
                });
                popupMenu.show();
                break;
            case R.id.tv_home:
                showMyMatches = false;
                // Rebuilds the fragment for the current sport with the new tab.
                showSport();
                break;
            case R.id.tv_my_matches:
                showMyMatches = true;
                showSport();
                break;
        }
    }

    /**
     * Returns true for each handled menu id; any other id returns false, so the popup treats it as
     * unhandled.
     */
    public boolean onMenuClick(int itemId) {
        switch (itemId) {
            case R.id.menu_my_account:
                startActivity(new Intent(this, MyAccountActivity.class));
                return true;
            case R.id.menu_notifications:
                // Opened over the dashboard, so back just closes the list.
                startActivity(new Intent(this, NotificationActivity.class).putExtra(WebRequestConstants.NOT_BACK_BTN, false));
                return true;
            case R.id.menu_live_score:
                startActivity(new Intent(this, NewLiveScoreActivity.class));
                return true;
            case R.id.menu_profile:
                startActivity(new Intent(this, ProfileActivity.class));
                return true;
            case R.id.menu_verification:
                startActivity(new Intent(this, VerificationActivity.class));
                return true;
            case R.id.menu_refer_friend:
                startActivity(new Intent(this, ReferFriendActivity.class));
                return true;
            case R.id.menu_faq:
                startActivity(new Intent(this, FaqActivity.class));
                return true;
            case R.id.menu_support:
                startActivity(new Intent(this, SupportActivity.class));
                return true;
            case R.id.menu_logout:
                confirmLogout();
                return true;
        }
        return false;
    }

    private void confirmLogout() {
        Bundle bundle = new Bundle();
        bundle.putString("message", "Are you sure want to logout?");
        ConfirmationDialog dialog = ConfirmationDialog.getInstance(bundle);
        dialog.setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Any button closes the dialog, but only the positive one signs out.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    // The stored user is cleared before the login screen opens.
                    getUserPrefs().clearLoggedInUser();
                    MyApplication.getInstance().moveToLoginActivity(null);
                }
            }
        });
        dialog.show(getFm(), ConfirmationDialog.class.getSimpleName());
    }

    private void selectGameType(int position) {
        List<GameTypeModel> gameTypes = MyApplication.getInstance().getGameTypeModels();
        // The chosen model becomes the app-wide game type, which the player-type request below
        // sends.
        MyApplication.getInstance().setGemeType(gameTypes.get(position));
        // The sport's team rules (team size, credits, teams per match), which my teams and team
        // choice read before any team is created.
        MyApplication.getInstance().setPlayerTypeModels(null);
        getWebRequestHelper().getPlayerType(MyApplication.getInstance().getGemeType(), this);
        // Highlights the tapped sport in the strip.
        gameTypeAdapter.setSelectedPosition(position);
        showSport();
    }

    /**
     * Shows the chosen sport's home or its my-matches tabs, by the game type's name.
     */
    private void showSport() {
        AppBaseFragment fragment;
        // Any sport name other than football or kabaddi falls to the cricket fragments.
        switch (MyApplication.getInstance().getSelectedSport()) {
            case "football":
                fragment = showMyMatches ? new MyMatchesFootBallFragment() : new FootballFragment();
                break;
            case "kabaddi":
                fragment = showMyMatches ? new MyMatchesKabaddiFragment() : new KabaddiFragment();
                break;
            default:
                fragment = showMyMatches ? new MyMatchesCricketFragment() : new CricketFragment();
                break;
        }
        tv_title.setText(showMyMatches ? "My Matches" : "Home");
        // Replace drops the old fragment, so each tab or sport change builds a fresh one; the
        // commit is queued and runs after this method returns.
        getFm().beginTransaction().replace(R.id.fl_container, fragment).commit();
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // Player-type replies are handled here and return early, so they never reach the game-type
        // handling below.
        if (webRequest.getWebRequestId() == WebRequestConstants.ID_PLAYER_TYPE) {
            PlayerTypeResponseModel playerTypes = webRequest.getResponsePojo(PlayerTypeResponseModel.class);
            // An errored or unparsed reply leaves the rules null as set in selectGameType.
            if (playerTypes != null && !playerTypes.isError()) {
                MyApplication.getInstance().setPlayerTypeModels(playerTypes.getData());
            }
            return;
        }
        if (webRequest.getWebRequestId() != WebRequestConstants.ID_GAME_TYPE) return;
        GameTypeResponseModel pojo = webRequest.getResponsePojo(GameTypeResponseModel.class);
        // A missing, failed or empty-data reply leaves the current list and selection untouched.
        if (pojo == null || pojo.isError() || pojo.getData() == null) return;
        List<GameTypeModel> gameTypes = MyApplication.getInstance().getGameTypeModels();
        // Cleared and refilled in place, so the list object MyApplication holds stays the same
        // one.
        gameTypes.clear();
        gameTypes.addAll(pojo.getData());
        int selected = 0;
        for (int i = 0; i < gameTypes.size(); i++) {
            // selected stays 0 if nothing matches, and a later match overwrites an earlier one, so
            // the last matching index wins.
            if (gameTypes.get(i).getId().equals(MyApplication.getInstance().getGemeType())) selected = i;
        }
        // With no sports no selection is made and the shown fragment is left as it is.
        if (!gameTypes.isEmpty()) selectGameType(selected);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the app-wide timer while the dashboard is visible; onPause stops it.
        MyApplication.getInstance().startTimer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MyApplication.getInstance().stopTimer();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_dashboard;
    }
}
