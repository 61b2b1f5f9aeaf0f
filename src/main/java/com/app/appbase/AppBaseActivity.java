/*
 * Gives every screen a fixed start-up order and a set of shared helpers. onCreate calls
 * beforeSetContentView, then sets the layout from getLayoutResourceId, then calls
 * initializeComponent, so views can be found only in the last of the three. The web helper and
 * validator are built on first use and kept for the life of the activity. The user and the
 * preferences are fetched from MyApplication's instance on every call, and edits to the user are
 * stored only by updateUserInPrefs. The activity holds at most one progress dialog, and at most
 * one local SMS receiver, which passes each text to onOTPReceived.
 */
package com.app.appbase;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.app.model.UserModel;
import com.app.preferences.UserPrefs;
import com.app.ui.MyApplication;
import com.app.ui.webview.WebViewActivity;
import com.bramero.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.medy.retrofitwrapper.WebRequest;
import com.medy.retrofitwrapper.WebServiceResponseListener;
import com.rest.WebRequestHelper;
import com.utilities.Validate;

import java.util.Locale;

/**
 * Base of every screen: sets the layout, then initializeComponent; gives the screens the web
 * helper, the stored user, field checks, progress and message display, and image loading.
 */
public abstract class AppBaseActivity extends AppCompatActivity implements View.OnClickListener, WebServiceResponseListener {

    /**
     * Local broadcast carrying a received SMS text under the "message" extra.
     */
    public static final String ACTION_SMS_RECEIVED = "com.smsreceiver.SMS_RECEIVED";

    public static final String currency_symbol = "\u20B9";

    /**
     * Null until getWebRequestHelper first builds it with this activity; fragments reach the same
     * instance through their host.
     */
    private WebRequestHelper webRequestHelper;
    private Validate validate;
    /**
     * Holds only the dialog now on screen; displayProgressBar replaces it and dismissProgressBar
     * sets it back to null.
     */
    private ProgressDialog progressDialog;
    /**
     * Null until startSMSListener registers a receiver; once set, it blocks a second registration.
     */
    private BroadcastReceiver smsReceiver;

    public abstract int getLayoutResourceId();

    /**
     * Runs in onCreate before the layout is set.
     */
    public void beforeSetContentView() {
    }

    /**
     * Runs after setContentView, so this is the first hook in which a subclass can look up its
     * views.
     */
    public void initializeComponent() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order is fixed: this hook runs before any view exists, and initializeComponent runs
        // after the layout is in place.
        beforeSetContentView();
        setContentView(getLayoutResourceId());
        initializeComponent();
    }

    /**
     * Does nothing here; a subclass that sets this activity as a view's click listener must
     * override it to react.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * Replies to requests sent with this activity as listener arrive here; the base ignores them,
     * so a screen that sends requests overrides it.
     */
    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
    }

    public FragmentManager getFm() {
        return getSupportFragmentManager();
    }

    public WebRequestHelper getWebRequestHelper() {
        if (webRequestHelper == null) {
            webRequestHelper = new WebRequestHelper(this);
        }
        return webRequestHelper;
    }

    public UserPrefs getUserPrefs() {
        return MyApplication.getInstance().getUserPrefs();
    }

    public UserModel getUserModel() {
        return MyApplication.getInstance().getUserModel();
    }

    /**
     * Stores the changes made on getUserModel().
     */
    public void updateUserInPrefs() {
        // Passes the same object getUserModel returns, so callers edit that object first and then
        // call this to keep the change.
        getUserPrefs().updateLoggedInUser(getUserModel());
    }

    public Validate getValidate() {
        if (validate == null) {
            validate = new Validate();
        }
        return validate;
    }

    public boolean isValidString(String string) {
        // Delegates to the web helper, so the first call also creates that helper.
        return getWebRequestHelper().isValidString(string);
    }

    public void displayProgressBar(boolean cancelable) {
        displayProgressBar(cancelable, "Loading...");
    }

    public void displayProgressBar(boolean cancelable, String message) {
        // Dismisses any dialog already showing, so repeated calls leave one dialog on screen and
        // the field always points at the visible one.
        dismissProgressBar();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
    }

    public void dismissProgressBar() {
        // The isShowing check makes the call harmless when nothing is shown; the field is cleared
        // either way.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    public void showErrorMsg(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    public void showErrorMsg(String msg, int gravity) {
        Toast toast = Toast.makeText(this, msg, Toast.LENGTH_LONG);
        // With zero offsets the toast sits right at the gravity given, e.g. Gravity.CENTER puts it
        // in the middle of the screen.
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }

    public void showCustomToast(String msg) {
        // Messages the helper's isValidString rejects show nothing, whereas showErrorMsg toasts
        // whatever it is given.
        if (isValidString(msg)) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the placeholder, then the image at url (a web address or a file path) with the
     * progress bar shown until it has loaded or failed.
     */
    public void loadImage(Context context, ImageView imageView, final ProgressBar progressBar, String url, int placeholder) {
        loadImage(context, imageView, progressBar, url, placeholder, Target.SIZE_ORIGINAL);
    }

    /**
     * As above, decoding the image at most size pixels square.
     */
    public void loadImage(Context context, ImageView imageView, final ProgressBar progressBar, String url, int placeholder, int size) {
        // The bar is shown only when there is a URL to wait for; without one it is hidden at once.
        if (progressBar != null) progressBar.setVisibility(isValidString(url) ? View.VISIBLE : View.GONE);
        // An invalid URL is passed as null, so Glide falls back to its error drawable, which here
        // is the same placeholder. override(size) with Target.SIZE_ORIGINAL keeps the source size.
        Glide.with(context).load(isValidString(url) ? url : null).placeholder(placeholder).error(placeholder).override(size)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (progressBar != null) progressBar.setVisibility(View.GONE);
                        // Returning false lets Glide go on and set the error drawable on the view.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (progressBar != null) progressBar.setVisibility(View.GONE);
                        // Returning false here as well lets Glide put the loaded drawable into the
                        // view.
                        return false;
                    }
                }).into(imageView);
    }

    /**
     * Opens a page: "DATA" holds its URL and "DATA2" its title.
     */
    public void goToWebViewActivity(Bundle bundle) {
        Intent intent = new Intent(this, WebViewActivity.class);
        // With a null bundle the page opens with no URL or title extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public static final int REQUEST_CREATE_TEAM = 103;

    /**
     * Opens the team creation screen of the selected sport, whose result comes back under
     * REQUEST_CREATE_TEAM.
     */
    public void goToCreateTeamActivity(Bundle bundle) {
        Class<?> screen;
        // Only "football" and "kabaddi" are matched; every other value opens the cricket screen.
        switch (MyApplication.getInstance().getSelectedSport()) {
            case "football":
                screen = com.app.ui.main.football.myteam.createTeam.CreateTeamActivity.class;
                break;
            case "kabaddi":
                screen = com.app.ui.main.kabaddi.myteam.createTeam.CreateTeamActivity.class;
                break;
            default:
                screen = com.app.ui.main.cricket.myteam.createTeam.CreateTeamActivity.class;
                break;
        }
        Intent intent = new Intent(this, screen);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Started for a result, so the calling screen's onActivityResult gets the outcome under
        // REQUEST_CREATE_TEAM.
        startActivityForResult(intent, REQUEST_CREATE_TEAM);
    }

    /**
     * The screen's title, shown in its header bar.
     */
    public void setHeaderTitle(String title) {
        // Sets the window title always, and the header's tv_title text only when the layout has
        // that view.
        setTitle(title);
        TextView tv_title = findViewById(R.id.tv_title);
        if (tv_title != null) {
            tv_title.setText(title);
        }
    }

    public void updateViewVisibility(View view, int visibility) {
        // The view is touched only when its visibility actually changes.
        if (view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Shows the header bar's delete-all icon while the screen lists something (count above 0).
     */
    public void updateDeleteAllVisibility(int count) {
        // Layouts without iv_delete_all are left alone.
        View iv_delete_all = findViewById(R.id.iv_delete_all);
        if (iv_delete_all != null) {
            updateViewVisibility(iv_delete_all, count > 0 ? View.VISIBLE : View.GONE);
        }
    }

    public LinearLayoutManager getVerticalLinearLayoutManager() {
        // Vertical and not reversed.
        return new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    }

    public LinearLayoutManager getFullHeightLinearLayoutManager() {
        // The one-argument constructor also lays out vertically and not reversed, so this gives
        // the same layout as getVerticalLinearLayoutManager.
        return new LinearLayoutManager(this);
    }

    public void hideKeyboard() {
        // A focused view is needed for its window token; when nothing has focus the keyboard is
        // left as it is.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * An amount with two decimals, e.g. "39.50".
     */
    public String getValidDecimalFormat(double amount) {
        // Locale.ENGLISH keeps a dot as the decimal separator in any device language; the value is
        // rounded half up, e.g. 39.499 gives "39.50".
        return String.format(Locale.ENGLISH, "%.2f", amount);
    }

    /**
     * Puts the text on the clipboard; false when there is none.
     */
    public boolean copyToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null || text == null) {
            return false;
        }
        // The clip is labelled with the app name; only the text is what gets pasted.
        clipboard.setPrimaryClip(ClipData.newPlainText(getString(R.string.app_name), text));
        return true;
    }

    /**
     * Shares a code with friends; the screens that offer sharing say how.
     */
    public void shareWithFriends(String code) {
    }

    /**
     * Opens the dialer with the number filled in, so the call needs no phone permission.
     */
    public void makeDirectCall(String number) {
        // The number is appended as given, e.g. "12345" becomes "tel:12345".
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }

    public void printLog(String tag, String msg) {
        MyApplication.getInstance().printLog(tag, msg);
    }

    public BroadcastReceiver getSmsReceiver() {
        // Null until startSMSListener runs; no method here unregisters it, so a screen can pass it
        // to LocalBroadcastManager.unregisterReceiver.
        return smsReceiver;
    }

    /**
     * Listens, once per screen, for received SMS texts and hands each to onOTPReceived.
     */
    public void startSMSListener() {
        // Later calls return here, so the same screen never registers a second receiver.
        if (smsReceiver != null) return;
        smsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String message = intent.getStringExtra("message");
                // Broadcasts without a "message" extra are ignored.
                if (message != null) onOTPReceived(message);
            }
        };
        // Registered with LocalBroadcastManager, so it receives only ACTION_SMS_RECEIVED
        // broadcasts sent inside this app's process.
        LocalBroadcastManager.getInstance(this).registerReceiver(smsReceiver, new IntentFilter(ACTION_SMS_RECEIVED));
    }

    /**
     * Receives the whole SMS text; a screen that expects a code overrides this to take the code
     * out of it.
     */
    public void onOTPReceived(String messageText) {
    }
}
