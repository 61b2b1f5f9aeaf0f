/*
 * Shows the contests offered for the match currently selected in the application, grouped under
 * category headers, with header counts for the user's teams and joined contests. Each resume
 * reloads in a fixed order: the joined contests come first, and their response always triggers the
 * contest list request. The joined list must be filled before the rows bind, because the adapter
 * looks each row up in it. Clicks on rows, header buttons and the toolbar open other screens with
 * keys DATA, DATA1 and DATA2 in a Bundle. A balance response drives a join-or-add-cash
 * confirmation dialog, and a match timer listener refreshes the title and countdown while the
 * screen is visible.
 */
package com.app.ui.main.kabaddi.contests;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.appbase.AppBaseActivity;
import com.app.model.ContestCategoryModel;
import com.app.model.ContestModel;
import com.app.model.MatchModel;
import com.app.model.WalletModel;
import com.app.model.webresponsemodel.JoinContestResponseModel;
import com.app.model.webresponsemodel.MatchContestResponseModel;
import com.app.model.webresponsemodel.WalletResponseModel;
import com.app.ui.MatchTimerListener;
import com.app.ui.MyApplication;
import com.app.ui.dialogs.ContestJoinConfirmationDialog;
import com.app.ui.main.kabaddi.allContest.AllContestsActivity;
import com.app.ui.main.kabaddi.contestDetail.ContestsDetailActivity;
import com.app.ui.main.kabaddi.contests.adapter.ContestsAdapter;
import com.app.ui.main.kabaddi.joinedContests.JoinedContestsActivity;
import com.app.ui.main.kabaddi.myteam.chooseTeam.ChooseTeamActivity;
import com.app.ui.main.kabaddi.myteam.myTeams.MyTeamsActivity;
import com.app.ui.main.navmenu.ToolBarFragment;
import com.app.ui.main.navmenu.myaccount.AddCashActivity;
import com.app.ui.main.navmenu.myaccount.MyAccountActivity;
import com.app.uitilites.RecyclerSectionItemDecoration;
import com.google.gson.Gson;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.bramero.R;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

public class ContestsActivity extends AppBaseActivity implements MatchTimerListener, ToolBarFragment.ToolbarFragmentInterFace {

	/**
	 * onActivityResult handles only this request code, and it continues from team creation into
	 * team choice.
	 */
	public static final int REQUEST_CREATE_TEAM = 103;
	public static final int REQUEST_JOIN_CONTEST = 104;
	public static final int REQUEST_SWITCH_TEAM = 105;
	public static final int REQUEST_LOW_BALANCE = 106;
	TextView tv_team_one;
	LinearLayout ll_timer;
	ImageView iv_clock;
	TextView tv_timer_time;
	LinearLayout ll_coupon_header;
	LinearLayout ll_coupon;
	CardView cv_contest_code;
	CardView cv_create_contest;
	TextView tv_entry_fees;
	TextView tv_contest_size;
	SwipeRefreshLayout swipeRefresh;
	ProgressBar pb_data;
	TextView tv_no_record_found;
	/**
	 * The same list instance is shared by the adapter and the section decoration, so responses
	 * must clear and refill it in place rather than assign a new list.
	 */
	List<ContestCategoryModel> contestCategoryModels = new ArrayList<>();
	ContestsAdapter adapter;
	RecyclerView recycler_view;
	LinearLayout ll_create_team;
	TextView tv_my_teams_total;
	LinearLayout ll_joined_contests;
	TextView tv_joined_contests_total;
	/**
	 * Contests the user has already joined in this match; the adapter matches rows against these
	 * with indexOf, which relies on ContestModel equality.
	 */
	private List<ContestModel> joinedContestList = new ArrayList<>();
	/**
	 * Match summary from the last successful contest response; it stays null until then, and click
	 * handlers check it before reading team counts.
	 */
	private MatchContestResponseModel.Details details;

	@Override
	public int getLayoutResourceId() {
		return R.layout.activity_contest;
	}

	@Override
	public void initializeComponent() {
		super.initializeComponent();
		tv_team_one = findViewById(R.id.tv_team_one);
		ll_timer = findViewById(R.id.ll_timer);
		iv_clock = findViewById(R.id.iv_clock);
		tv_timer_time = findViewById(R.id.tv_timer_time);
		ll_coupon_header = findViewById(R.id.ll_coupon_header);
		ll_coupon = findViewById(R.id.ll_coupon);
		// The coupon area, the empty-state text and the joined-contests link start hidden; only
		// updateData later shows the joined link, and only once the user has at least one team.
		updateViewVisibility(ll_coupon, View.GONE);
		cv_contest_code = findViewById(R.id.cv_contest_code);
		cv_create_contest = findViewById(R.id.cv_create_contest);
		tv_entry_fees = findViewById(R.id.tv_entry_fees);
		tv_contest_size = findViewById(R.id.tv_contest_size);
		setupSwipeLayout();
		pb_data = findViewById(R.id.pb_data);
		tv_no_record_found = findViewById(R.id.tv_no_record_found);
		updateViewVisibility(tv_no_record_found, View.GONE);
		ll_create_team = findViewById(R.id.ll_create_team);
		tv_my_teams_total = findViewById(R.id.tv_my_teams_total);
		ll_joined_contests = findViewById(R.id.ll_joined_contests);
		tv_joined_contests_total = findViewById(R.id.tv_joined_contests_total);
		updateViewVisibility(ll_joined_contests, View.GONE);
		cv_contest_code.setOnClickListener(this);
		cv_create_contest.setOnClickListener(this);
		tv_entry_fees.setOnClickListener(this);
		tv_contest_size.setOnClickListener(this);
		ll_create_team.setOnClickListener(this);
		ll_joined_contests.setOnClickListener(this);
		initializeRecyclerView();

	}

	/**
	 * A pull to refresh restarts the full chain, joined contests first and contest list second, so
	 * both lists are refetched together.
	 */
	private void setupSwipeLayout() {
		swipeRefresh = findViewById(R.id.swipeRefresh);
		swipeRefresh.setColorSchemeResources(R.color.colorOrange, R.color.colorGreen, R.color.colorPrimary);
		swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				swipeRefresh.setRefreshing(true);
				getJoinedContestList();
			}
		});
	}

	/**
	 * Sets up the grouped contest list, its section headers and its click routing.
	 */
	private void initializeRecyclerView() {
		recycler_view = findViewById(R.id.recycler_view);
		adapter = new ContestsAdapter(this, contestCategoryModels) {
			@Override
			public ContestModel getJoinedContestModel(ContestModel contestModel) {
				// Returns the joined copy of the row's contest so the adapter can show joined
				// state; a contest not joined yields null.
				int index = joinedContestList.indexOf(contestModel);
				if (index == -1) {
					return null;
				}
				return joinedContestList.get(index);
			}
		};
		recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
		int height = getResources().getDimensionPixelOffset(R.dimen.dp40);
		RecyclerSectionItemDecoration sectionItemDecoration =
				new RecyclerSectionItemDecoration(this,
						height,
						true,
						getSectionCallback(contestCategoryModels));
		recycler_view.addItemDecoration(sectionItemDecoration);
		recycler_view.setAdapter(adapter);
		recycler_view.setNestedScrollingEnabled(true);
		new ItemClickSupport(recycler_view) {
			@Override
			public void onChildItemClicked(RecyclerView recyclerView, int groupPosition, int childPosition, View v) {
				// Positions come from ItemClickSupport as a category index and a contest index
				// within that category's pools; a null category or contest ignores the click.
				ContestCategoryModel contestCategoryModel = contestCategoryModels.get(groupPosition);
				if (contestCategoryModel == null) {
					return;
				}
				ContestModel contestModel = contestCategoryModel.getContestPools().get(childPosition);
				if (contestModel == null) {
					return;
				}
				Bundle bundle = new Bundle();
				switch (v.getId()) {
					// The row's entry fee button: with one or more teams the user goes straight to
					// team choice for this contest, and with none to team creation, carrying the
					// contest as JSON in DATA2. With details still null the click does nothing.
					case R.id.tv_entry_fees:
						if (details == null) {
							break;
						}
						int totalteams = details.getTotalteams();
						if (totalteams > 0) {
							bundle.putBoolean("DATA", true);
							bundle.putString("DATA2", new Gson().toJson(contestModel));
							bundle.putString("DATA1", String.valueOf(contestModel.getId()));
							goToSwitchTeamActivity(bundle);
						} else {
							bundle.putString("DATA2", new Gson().toJson(contestModel));
							goToCreateTeamActivity(bundle);
						}
						break;
					// Any other part of the row opens the contest detail screen, passing the
					// contest id as a string in DATA.
					default:
						bundle.putString("DATA", String.valueOf(contestModel.getId()));
						goToContestsDetailActivity(bundle);
						break;
				}
			}
		}.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
			@Override
			public void onItemClicked(RecyclerView recyclerView, int position, View v) {
				switch (v.getId()) {
					case R.id.tv_entry_fees:

						break;
				}
			}

		});
	}

	/**
	 * Each position here indexes the shared category list, so headers follow whatever that list
	 * holds when the decoration draws.
	 */
	private RecyclerSectionItemDecoration.SectionCallback getSectionCallback(final List<ContestCategoryModel> categoryModels) {
		return new RecyclerSectionItemDecoration.SectionCallback() {
			@Override
			public boolean isSection(int position) {
				// A header is drawn when the title changes, and position 0 always gets one.
				return position == 0
						|| !categoryModels.get(position).getTitle()
						.equals(categoryModels.get(position - 1).getTitle());
			}

			@Override
			public String getSectionImage(int position) {
				return categoryModels.get(position).getContestlogo();
			}

			@Override
			public CharSequence getSectionHeader(int position) {
				return categoryModels.get(position).getTitle();
			}

			@Override
			public CharSequence getSectionSubHeader(int position) {
				return categoryModels.get(position).getSubtitle();
			}
		};
	}

	/**
	 * The match comes from application-wide state, so it may be null when no match has been
	 * selected; each caller checks for that.
	 */
	public MatchModel getMatchModel() {
		return MyApplication.getInstance().getSelectedMatch();
	}

	/**
	 * Step one of the reload chain; with no selected match nothing is requested and the spinner is
	 * left as it was.
	 */
	private void getJoinedContestList() {
		if (getMatchModel() == null) {
			return;
		}
		swipeRefresh.setRefreshing(true);
		getWebRequestHelper().getJoinedContests(getMatchModel(), this);
	}

	/**
	 * Step two of the chain, called from the joined-contests handler whether or not that request
	 * succeeded.
	 */
	private void getContestMatchList() {
		if (getMatchModel() == null) {
			return;
		}

		swipeRefresh.setRefreshing(true);
		getWebRequestHelper().getMatchContestListFront(getMatchModel(), this);
	}

	//region Web Response
	@Override
	public void onWebRequestResponse(WebRequest webRequest) {
		// The spinner is stopped on every response before dispatch, so the error and early-return
		// paths also clear it.
		swipeRefresh.setRefreshing(false);
		super.onWebRequestResponse(webRequest);
		switch (webRequest.getWebRequestId()) {
			case WebRequestConstants.ID_GET_USER_BALANCE:
				handleUserBalanceResponse(webRequest);
				break;
			case WebRequestConstants.ID_MATCH_CONTEST_FRONT:
				handleContestsResponse(webRequest);
				break;
			case WebRequestConstants.ID_JOINED_CONTEST:
				handleJoinedContestsResponse(webRequest);
				break;
		}
	}

	/**
	 * The old joined list is kept when the response is missing or flagged as an error, and cleared
	 * on success even when the data is null or empty. Either way the contest list is requested
	 * next.
	 */
	private void handleJoinedContestsResponse(WebRequest webRequest) {
		JoinContestResponseModel joinContestResponseModel = webRequest.getResponsePojo(JoinContestResponseModel.class);
		if (joinContestResponseModel != null && !joinContestResponseModel.isError()) {
			List<ContestModel> contestModelList = joinContestResponseModel.getData();
			joinedContestList.clear();
			if (contestModelList != null && contestModelList.size() > 0) {
				joinedContestList.addAll(contestModelList);
			}
		}
		getContestMatchList();
	}

	/**
	 * A null response is ignored. On success the details and categories are replaced; on error the
	 * server message is shown only when it is a valid string.
	 */
	private void handleContestsResponse(WebRequest webRequest) {
		MatchContestResponseModel matchContestResponseModel = webRequest.getResponsePojo(MatchContestResponseModel.class);
		if (matchContestResponseModel == null) {
			return;
		}
		if (!matchContestResponseModel.isError()) {
			details = matchContestResponseModel.getDetails();
			List<ContestCategoryModel> categoryModels = matchContestResponseModel.getData();
			contestCategoryModels.clear();
			if (categoryModels != null && categoryModels.size() > 0) {
				contestCategoryModels.addAll(categoryModels);
				// Header counts are refreshed only when at least one category arrived, so an empty
				// result leaves the previous team and joined counts on screen.
				updateData();
			}
			// Skips notifying the adapter when the activity is already finishing.
			if (isFinishing()) {
				return;
			}
			adapter.notifyDataSetChanged();
		} else {
			String msg = matchContestResponseModel.getMsg();
			if (isValidString(msg)) {
				showErrorMsg(msg);
			}
		}
	}
	//endregion

	private void handleUserBalanceResponse(WebRequest webRequest) {
		// The contest being joined travels with the request as extra data under DATA. The stored
		// wallet is updated before the null checks, so it changes even when no dialog follows.
		ContestModel contestModel = (ContestModel) webRequest.getExtraData("DATA");
		WalletResponseModel walletResponseModel = webRequest.getResponsePojo(WalletResponseModel.class);
		if (walletResponseModel != null && !walletResponseModel.isError()) {
			getUserModel().setWalletModel(walletResponseModel.getData());
			final WalletModel walletModel = walletResponseModel.getData();
			if (walletModel == null || contestModel == null) {
				return;
			}
			Bundle bundle = new Bundle();
			// A balance that covers the fee, equal to it included, takes the join path. For
			// example, a balance of 50 and a fee of 50 gives "Join Contest". The same test is
			// repeated in the dialog listener, and both must stay in sync.
			if (walletModel.getWalletbalance() >= contestModel.getJoinfee()) {
				// The %s placeholders show the balance and fee as formatted by their own types,
				// for example "Your current balance is ₹120.0 and joining amount is 50.0" for
				// double values.
				String contestJoinConfirmMsg = String.format("Your current balance is ₹%s and joining amount is %s",
						walletModel.getWalletbalance(), contestModel.getJoinfee());
				bundle.putString("message", "Are you sure?");
				bundle.putString("message_sec", contestJoinConfirmMsg);
				bundle.putString("neg_btn", "No, Cancel it!");
				bundle.putString("pos_btn", "Yes, Join Contest!");
			} else {
				String lowBalanceMsg = String.format("Your current balance is ₹%s, for joining contest you have to add balance", walletModel.getWalletbalance());
				bundle.putString("message", "Are you sure?");
				bundle.putString("message_sec", lowBalanceMsg);
				bundle.putString("neg_btn", "No, Cancel it!");
				bundle.putString("pos_btn", "Yes, Add Balance!");
			}
			addContestJoinConfirmationDialog(bundle, contestModel, walletModel);
		}
	}

	/**
	 * Only the positive button acts, and every button press dismisses the dialog. The balance is
	 * checked again against the same wallet snapshot that built the message, so the chosen action
	 * matches the button text.
	 */
	private void addContestJoinConfirmationDialog(Bundle bundle, final ContestModel contestModel, final WalletModel walletModel) {
		ContestJoinConfirmationDialog dialog = ContestJoinConfirmationDialog.getInstance(bundle);
		dialog.setOnClickListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
					case DialogInterface.BUTTON_POSITIVE:
						if (walletModel.getWalletbalance() >= contestModel.getJoinfee()) {
							Bundle bundle = new Bundle();
							// Team choice for joining receives the wallet as JSON in DATA, the
							// contest as JSON in DATA2 and its id in DATA1, while the row path
							// passes a boolean in DATA instead.
							bundle.putString("DATA", new Gson().toJson(walletModel));
							bundle.putString("DATA2", new Gson().toJson(contestModel));
							bundle.putString("DATA1", String.valueOf(contestModel.getId()));
							goToSwitchTeamActivity(bundle);
						} else {
							goToAddCashActivity(null);
						}
						break;
				}
				dialog.dismiss();
			}
		});
		dialog.show(getFm(), "Confirm Join");
	}

	/**
	 * Every goTo method here follows one pattern: extras are added only when a bundle is given,
	 * and each uses the same alpha enter and exit transition.
	 */
	private void goToSwitchTeamActivity(Bundle bundle) {
		Intent intent = new Intent(this, ChooseTeamActivity.class);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
		overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
	}

	private void goToAddCashActivity(Bundle bundle) {
		Intent intent = new Intent(this, AddCashActivity.class);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
		overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
	}


	/**
	 * Sets the team button text and the joined-contests link. For example, 1 team gives "My Team
	 * (1)", 3 teams give "My Teams (3)", and 0 teams give "Create Team" with the link hidden. A
	 * joined count of 0 leaves the count text empty, and 2 gives "(2)".
	 */
	private void updateData() {
		if (details == null) {
			return;
		}
		int totalTeams = details.getTotalteams();
		int totalJoinedContest = details.getTotaljc();
		if (totalTeams > 0) {
			if (totalTeams == 1) {
				tv_my_teams_total.setText("My Team (" + totalTeams + ")");
			} else {
				tv_my_teams_total.setText("My Teams (" + totalTeams + ")");
			}
			updateViewVisibility(ll_joined_contests, View.VISIBLE);
			if (totalJoinedContest > 0) {
				tv_joined_contests_total.setText("(" + details.getTotaljc() + ")");
			} else {
				tv_joined_contests_total.setText("");
			}
		} else {
			tv_my_teams_total.setText("Create Team");
			updateViewVisibility(ll_joined_contests, View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		switch (v.getId()) {
			// The two header buttons open the all-contests screen and differ only in the DATA
			// flag, true for entry fee and false for contest size.
			case R.id.tv_entry_fees:
				bundle.putBoolean("DATA", true);
				goToAllContestActivity(bundle);
				break;
			case R.id.tv_contest_size:
				bundle.putBoolean("DATA", false);
				goToAllContestActivity(bundle);
				break;
			case R.id.ll_create_team:
				// Users with teams see their teams, and users with none, or before details has
				// loaded, go to team creation.
				if (details != null && details.getTotalteams() > 0) {
					goToMyTeamsActivity(null);
				} else {
					goToCreateTeamActivity(null);
				}
				break;
			case R.id.ll_joined_contests:
				goToJoinedContestsActivity(null);
				break;
		}
	}

	private void goToContestsDetailActivity(Bundle bundle) {
		Intent intent = new Intent(this, ContestsDetailActivity.class);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
		overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
	}

	private void goToMyTeamsActivity(Bundle bundle) {
		Intent intent = new Intent(this, MyTeamsActivity.class);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
		overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
	}

	private void goToAllContestActivity(Bundle bundle) {
		Intent intent = new Intent(this, AllContestsActivity.class);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
		overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
	}

	private void goToJoinedContestsActivity(Bundle bundle) {
		Intent intent = new Intent(this, JoinedContestsActivity.class);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
		overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each return to the screen reloads both lists; the timer listener is registered here and
		// removed in onPause, so countdown updates reach only a visible screen.
		getJoinedContestList();
		MyApplication.getInstance().addMatchTimerListener(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MyApplication.getInstance().removeMatchTimerListener(this);
	}

	@Override
	public void onMatchTimeUpdate() {
		setMatchData();
	}

	/**
	 * Called on every timer tick. It rebuilds the "Team1 vs Team2" title and the remaining time
	 * from the application's server date, and tints both the text and the clock icon with the
	 * match's timer colour.
	 */
	private void setMatchData() {
		if (getMatchModel() != null) {
			tv_team_one.setText(getMatchModel().getTeam1() + " vs " + getMatchModel().getTeam2());
			tv_timer_time.setText(getMatchModel().getRemainTimeText(MyApplication.getInstance().getServerdate()));
			tv_timer_time.setTextColor(getResources().getColor(getMatchModel().getTimerColor()));
			iv_clock.setColorFilter(ContextCompat.getColor(this, getMatchModel().getTimerColor()));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case REQUEST_CREATE_TEAM:
				// Team creation hands back the contest it was opened for in DATA2, and team choice
				// continues with it.
				if (resultCode == Activity.RESULT_OK && getContestModel(data) != null) {
					Bundle bundle = new Bundle();
					bundle.putBoolean("DATA", true);
					bundle.putString("DATA2", new Gson().toJson(getContestModel(data)));
					bundle.putString("DATA1", String.valueOf(getContestModel(data).getId()));
					goToSwitchTeamActivity(bundle);
					supportFinishAfterTransition();
				}
				break;
		}
	}

	/**
	 * Parses the contest that the row and result paths pass as JSON.
	 */
	public ContestModel getContestModel(Intent intent) {
		// The contest in the intent's DATA2, or null when it is absent or invalid.
		Bundle bundle = intent == null ? null : intent.getExtras();
		if (bundle != null) {
			String contestJson = bundle.getString("DATA2");
			if (isValidString(contestJson)) {
				return new Gson().fromJson(contestJson, ContestModel.class);
			}
		}
		return null;
	}

	@Override
	public void onToolbarItemClick(View view) {
		switch (view.getId()) {
			// Only the wallet icon reacts, opening the account screen without extras.
			case R.id.iv_wallet:
				goToMyAccountActivity(null);
				break;
		}
	}

	private void goToMyAccountActivity(Bundle bundle) {
		Intent intent = new Intent(this, MyAccountActivity.class);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
		overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
	}
}
