/*
 * Runs the app's start screen: it restores login state from default shared preferences, checks
 * connectivity, then loads a company in the background and uses its delivery zone type to show
 * either a postcode search or a city-and-area search. A search validates the input, may confirm
 * the postcode is complete, fetches branches and opens a store dialog for the first one returned.
 * The activity keeps the basket (orderItems) and the chosen city, area, branch and customer in
 * public fields, and its public methods such as addBasket, setCity and openCheckout change this
 * state or open dialogs; the toolbar basket badge changes only through setBasket. Drawer items
 * switch between a logged-in and a logged-out set, and a background check of the store page can
 * prompt for an update. Each instance adds itself to a static list in onCreate and leaves it on
 * destroy or window detach.
 */
package evnelia.com.evnelia.activity;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blueplustechnologies.core.model.Area;
import com.blueplustechnologies.core.model.Branch;
import com.blueplustechnologies.core.model.City;
import com.blueplustechnologies.core.model.Company;
import com.blueplustechnologies.core.model.Customer;
import com.blueplustechnologies.core.model.OrderItem;
import com.blueplustechnologies.core.model.OrderItemOption;
import com.blueplustechnologies.core.model.ShoppingCart;
import com.blueplustechnologies.core.service.CompanyService;
import com.blueplustechnologies.core.service.PostCodeAnywhereService;
import com.blueplustechnologies.core.service.api.v1.BranchService;
import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.ordertiger.R;
import com.zopim.android.sdk.api.ZopimChat;
import com.zopim.android.sdk.prechat.ZopimChatActivity;

import io.branch.referral.BranchError;
import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.springframework.web.client.RestTemplate;

import evnelia.com.evnelia.dialog.AddNewAddressDialog;
import evnelia.com.evnelia.dialog.BasketDialog;
import evnelia.com.evnelia.dialog.ChangePasswordDialog;
import evnelia.com.evnelia.dialog.CheckOutDialog;
import evnelia.com.evnelia.dialog.ContactUsDialog;
import evnelia.com.evnelia.dialog.CreateAccountDialog;
import evnelia.com.evnelia.dialog.DeliveryAddressDialog;
import evnelia.com.evnelia.dialog.LoginDialog;
import evnelia.com.evnelia.dialog.OrderHistoryDialog;
import evnelia.com.evnelia.dialog.SelectAreaDialog;
import evnelia.com.evnelia.dialog.SelectCityDialog;
import evnelia.com.evnelia.dialog.SelectStoreDialog;
import evnelia.com.evnelia.dialog.StoreDialog;
import evnelia.com.evnelia.dialog.UserInfoDialog;
import evnelia.com.evnelia.util.CheckConnectInternet;
import evnelia.com.evnelia.util.Util;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {
    /**
     * Address of the store page; set in getCurrentVersion and read by GetVersionCode on a
     * background thread, so it is empty until a company has loaded.
     */
    private String urlOfAppFromPlayStore = "";
    /**
     * Created in checkInternet during onCreate and reused by the search handlers in onClick, which
     * rely on onCreate having set it first.
     */
    private CheckConnectInternet checkConnectInternet;
    /**
     * Shared progress dialog; each search replaces it with a new one, and whichever async callback
     * ends the search cancels the current one.
     */
    private ProgressDialog mProgressBar;

    /**
     * Drawer menu items looked up once in onCreate; updateNavigationViewIsLogin and
     * updateNavigationViewIsLogout switch their visibility, so those methods can run only after
     * the lookup.
     */
    private MenuItem itemOrder;
    private MenuItem itemHistoryOrder;
    private MenuItem itemLogin;
    private MenuItem itemCreateAccount;
    private MenuItem itemLogout;
    private MenuItem itemUserInfo;
    private MenuItem itemUpdatePassword;
    private MenuItem itemHelpSupport;
    private MenuItem itemLiveChat;
    private MenuItem itemContactSupport;
    private MenuItem itemDeliveryAddress;
    /**
     * Toolbar cart item, bound in onCreateOptionsMenu rather than onCreate because it belongs to
     * the options menu, not the drawer.
     */
    private MenuItem itemBasket;
    private TextView tvName;
    private TextView tvMail;

    /**
     * The two basket views live inside the cart item's action view; they are bound in
     * onCreateOptionsMenu and written only by setBasket.
     */
    private TextView tvAmountBasket;
    private TextView tvCity;
    private TextView tvArea;
    private TextView tvPriceBasket;

    /**
     * scrCityArea and scrZipcode are the two search panels; setUI shows exactly one of them, and
     * lnCity and lnArea are the tap targets that open the city and area pickers.
     */
    private LinearLayout scrCityArea;
    private LinearLayout lnCity;
    private LinearLayout lnArea;
    private LinearLayout scrZipcode;

    private TextView tvEnterPostCode;
    private EditText edtPostCode;
    private TextInputLayout tilPostCode;
    private ImageView imgTopBanner;
    private ImageView imgBottomBanner;
    private LinearLayout lnHeader;
    private LinearLayout lnContainer;
    private LinearLayout lnTopBanner;
    private Button btnShowRestaurants;
    private View navHeaderView;

    /**
     * Last text read from the postcode field in onClick; it is also passed to getBranches during
     * city and area searches, holding whatever was last entered or staying empty.
     */
    public String postCode = "";
    /**
     * The basket. addBasket changes it in place, while updateBasket and clearAllBasket swap in a
     * new list, so a reference to the collection taken before a swap keeps the old contents.
     */
    public Collection<OrderItem> orderItems = new LinkedList<OrderItem>();
    /**
     * Written only by updateNavigationViewIsLogin and updateNavigationViewIsLogout and persisted
     * by onSaveInstanceState.
     */
    public boolean isLogin = false;
    /**
     * Copied from the company in setUI; "CITYAREA" selects the city and area panel and picks the
     * empty-result message in getBranches.
     */
    public String deliveryZoneType = "";
    /**
     * Restored in getSharedPreferences; because onSaveInstanceState removes the stored password,
     * passwordRemember reads back as empty after any save.
     */
    public boolean isRemember = false;
    public String userNameRemember = "";
    public String passwordRemember = "";
    public Collection<City> cities = new LinkedList<>();
    public Collection<Area> areas = new LinkedList<>();
    /**
     * Chosen through setCity and setArea; setCity clears area, and the show-restaurants button
     * needs both before it searches.
     */
    public City city;
    public Area area;
    /**
     * Logged-in customer, set by updateNavigationViewIsLogin and serialized to preferences on save
     * and logout.
     */
    public Customer customer;
    /**
     * Branch from the latest search (the first result in getBranches); checkout, contact support
     * and the phone call read it.
     */
    public Branch branch;
    /**
     * Loaded in findCompany; its locale feeds the postcode check, its zone type feeds the branch
     * lookup and it is passed to the currency formatter in setBasket.
     */
    public Company company;
    /**
     * Branch tied to the logged-in customer, kept apart from the searched branch; it is saved with
     * the customer and handed to the password dialog.
     */
    public Branch branchCustomer;
    public Collection<Integer> listPosition = new LinkedList<Integer>();

    /**
     * Request code sent with the CALL_PHONE permission request and matched in
     * onRequestPermissionsResult.
     */
    public static final int REQUEST_CALL = 1;
    private String latestVersion;
    /**
     * versionName of the installed package, read in getCurrentVersion and compared as a float with
     * the store version.
     */
    private String currentVersion;
    public int menuId = -1;
    /**
     * Holds the update dialog returned by builder.show() in showUpdateDialog.
     */
    private Dialog dialog;
    /**
     * Static, so it outlives any single activity; instances are added in onCreate and removed in
     * onDestroy or onDetachedFromWindow.
     */
    private static List<MainActivity> instances = new ArrayList<MainActivity>();

    /**
     * List.remove returns false and changes nothing when the instance is already gone, so running
     * both removal paths is harmless.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        instances.remove(this);

    }

    /**
     * Drops the instance as soon as its window detaches, which can come before onDestroy; the
     * later remove in onDestroy then finds nothing.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        instances.remove(this);
    }

    /**
     * Pairs with deactivateApp in onPause so the events SDK tracks when the screen is in the
     * foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AppEventsLogger.activateApp(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppEventsLogger.deactivateApp(this);
    }

    /**
     * Login state goes to default SharedPreferences rather than the Bundle, so
     * getSharedPreferences in a later onCreate can read it even after the app restarts. A null
     * customer or branch is written by Gson as "null" and reads back as null.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        //save all data but the remembered password to sharedPreferences
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor prefsEditor = mPrefs.edit();
        Gson gson = new Gson();

        String jsonCustommer = gson.toJson(customer);
        String jsonBranchCustommer = gson.toJson(branchCustomer);
        prefsEditor.putString("customer", jsonCustommer);
        prefsEditor.putString("branchCustomer", jsonBranchCustommer);
        prefsEditor.putBoolean("isLogin", isLogin);
        prefsEditor.putBoolean("isRemember", isRemember);
        prefsEditor.putString("userNameRemember", userNameRemember);
        // Deletes any stored password on every save, even though isRemember and the user name are
        // kept.
        prefsEditor.remove("passwordRemember");

        // commit writes synchronously and returns only after the data is stored, unlike apply.
        prefsEditor.commit();
    }

    /**
     * Built at the end of onCreate; onStart connects it and starts indexing, and onStop ends
     * indexing and then disconnects.
     */
    private GoogleApiClient client;

    @Override
    protected void onStart() {
        super.onStart();

        client.connect();
        // This local variable of the referral library's Branch type hides the activity's branch
        // field inside onStart. The session starts with the current intent's data URI, and a
        // failed start is only logged.
        io.branch.referral.Branch branch = io.branch.referral.Branch.getInstance();
        branch.initSession(new io.branch.referral.Branch.BranchReferralInitListener() {
            @Override
            public void onInitFinished(JSONObject referringParams, BranchError error) {
                if (error != null) {
                    Log.i("MyApp", error.getMessage());
                }
            }
        }, this.getIntent().getData(), this);

        // Started after connect() with the same action object that onStop passes to end().
        AppIndex.AppIndexApi.start(client, getIndexApiAction());
    }

    /**
     * Replacing the intent lets the next onStart pass the new link's data to the referral session.
     */
    @Override
    public void onNewIntent(Intent intent) {
        this.setIntent(intent);
    }

    /**
     * Initializes the analytics, chat and crash SDKs, binds the views, applies the one
     * literal-matched styling block, looks up drawer items, restores login state, then checks
     * connectivity, which starts the company load. Views and menu items must be bound before
     * getSharedPreferences and checkInternet, since both lead to code that touches them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before anything else so getInstances sees this activity during the rest of
        // setup.
        instances.add(this);
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        ZopimChat.init(getString(R.string.zopim_key));
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // A null title leaves the toolbar showing no title text.
        getSupportActionBar().setTitle(null);

        FloatingActionButton fab = findViewById(R.id.fab);
        // The chat button starts hidden; its listener only matters if another path makes it
        // visible.
        fab.setVisibility(View.GONE);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this.getApplicationContext(), ZopimChatActivity.class));
            }
        });

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Links the toolbar's drawer icon to the DrawerLayout; syncState sets the icon to match
        // whether the drawer is open.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        imgTopBanner = findViewById(R.id.img_top_banner);
        imgBottomBanner = findViewById(R.id.img_bottom_banner);
        lnContainer =  findViewById(R.id.ln_container);
        lnTopBanner =  findViewById(R.id.ln_top_banner);
        scrZipcode = findViewById(R.id.scr_zipcode);
        // btnFind is declared further down the class; onClick tells it apart from the other views
        // by reference equality.
        btnFind = findViewById(R.id.btn_find);
        tilPostCode =  findViewById(R.id.text_input_post_code);
        edtPostCode =  findViewById(R.id.edt_post_code);
        tvEnterPostCode =  findViewById(R.id.tv_enter_postcode);
        btnFind.setOnClickListener(this);
        scrCityArea =  findViewById(R.id.scr_city_area);
        lnCity =  findViewById(R.id.ln_city);
        lnArea = findViewById(R.id.ln_area);
        tvCity = findViewById(R.id.tv_city);
        tvArea = findViewById(R.id.tv_area);
        // cấu hình theo khách hàng tùy chỉnh font
        if ("EMPIRE CHINESE".equals("FERAS SWEETS")) {
            ViewGroup mContainer = (ViewGroup) findViewById(android.R.id.content).getRootView();
            Util.overrideFonts(getApplicationContext(), mContainer);
        }

        if ("EMPIRE CHINESE".equals("HIFOOD")) {
            imgTopBanner.setImageResource(R.drawable.img_top_banner2);
            toolbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary2));
            lnContainer.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
            lnTopBanner.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary2));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lnTopBanner.setLayoutParams(layoutParams);
        }

        if ("EMPIRE CHINESE".equals("WINGBOX")
                || "EMPIRE CHINESE".equals("BASE PIZZA")
                || "EMPIRE CHINESE".equals("PALAZZO PIZZA")
                || "EMPIRE CHINESE".equals("PIZZA SPRINT")
                || "EMPIRE CHINESE".equals("ORIENT TAKEAWAY")
                || "EMPIRE CHINESE".equals("OMORE ROSTERS")) {
            lnContainer.setBackground(getResources().getDrawable(R.drawable.background_main));
            imgBottomBanner.setVisibility(View.INVISIBLE);
            edtPostCode.setTextColor(getResources().getColor(R.color.black));
            tilPostCode.setBackground(getResources().getDrawable(R.drawable.border_box_white_translation));
            tvEnterPostCode.setGravity(Gravity.CENTER);
        }
        // Both literals here are equal, so this is the styling block that runs: main background,
        // hidden bottom banner, black postcode text, bordered input box, centred prompt and a
        // bordered postcode row.
        if ("EMPIRE CHINESE".equals("EMPIRE CHINESE")) {
            lnContainer.setBackground(getResources().getDrawable(R.drawable.background_main));
            imgBottomBanner.setVisibility(View.INVISIBLE);
            edtPostCode.setTextColor(getResources().getColor(R.color.black));
            tilPostCode.setBackground(getResources().getDrawable(R.drawable.border_box_white_translation));
            tvEnterPostCode.setGravity(Gravity.CENTER);
            LinearLayout lnPostCode = findViewById(R.id.ln_postcode);
            lnPostCode.setBackground(getResources().getDrawable(R.drawable.border_empirechinese));
        }
        if ("EMPIRE CHINESE".equals("LAHORE KARAHI")) {
            lnContainer.setBackground(getResources().getDrawable(R.drawable.background_main));
            imgBottomBanner.setVisibility(View.INVISIBLE);
            tvEnterPostCode.setGravity(Gravity.CENTER);
            LinearLayout lnPostCode = findViewById(R.id.ln_postcode);
            LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            llParams.setMargins(10, -10, 10, 100);
            lnPostCode.setLayoutParams(llParams);
            btnFind.setBackground(getResources().getDrawable(R.drawable.border_button_white));
            btnFind.setTextColor(getResources().getColor(R.color.colorPrimary));
        }

        if ("EMPIRE CHINESE".equals("WOK CHINA")
                || "EMPIRE CHINESE".equals("NEW LUCKY STAR")
                || "EMPIRE CHINESE".equals("WEST POOL")
                || "EMPIRE CHINESE".equals("ITALIAN PIZZA CONNECTION")
                || "EMPIRE CHINESE".equals("PIZZA COSTA")
                || "EMPIRE CHINESE".equals("PIZZA OMORE")
                || "EMPIRE CHINESE".equals("CURTIS CARRIBEAN")
                || "EMPIRE CHINESE".equals("BODRUM KEBAB")
                || "EMPIRE CHINESE".equals("ISTANBUL MANGAL")
                || "EMPIRE CHINESE".equals("SALAAM BANGLA")
                || "EMPIRE CHINESE".equals("OREGANO LEAVES PIZZERIA")
                || "EMPIRE CHINESE".equals("PINK GARLIC PIZZA")
                || "EMPIRE CHINESE".equals("ROBERTS TAKEAWAY")
                || "EMPIRE CHINESE".equals("SANGHATPUR GATE")
                || "EMPIRE CHINESE".equals("AKASH TANDOORI")
                || "EMPIRE CHINESE".equals("OCEANS TAKEAWAY")
                || "EMPIRE CHINESE".equals("PIZZA MARINO")
                || "EMPIRE CHINESE".equals("NOM NOMS")
                || "EMPIRE CHINESE".equals("ROSS TAKEAWAY")
                || "EMPIRE CHINESE".equals("SALT & VINEGAR")
                || "EMPIRE CHINESE".equals("REAL BURGER")
                || "EMPIRE CHINESE".equals("MELTMONGERS")
                || "EMPIRE CHINESE".equals("CHICK O LAND")
                || "EMPIRE CHINESE".equals("CHINA DELIGHT")
                || "EMPIRE CHINESE".equals("SHROPSHIRE TAKEAWAYS")
                || "EMPIRE CHINESE".equals("DOS BANDIDOS")
                || "EMPIRE CHINESE".equals("PIZZA 2 GO")
                || "EMPIRE CHINESE".equals("GANGES INDIAN TAKEAWAY")) {

            lnContainer.setBackground(getResources().getDrawable(R.drawable.background_main));
            imgBottomBanner.setVisibility(View.INVISIBLE);
            tvEnterPostCode.setGravity(Gravity.CENTER);
            LinearLayout lnPostCode = findViewById(R.id.ln_postcode);
            LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            llParams.setMargins(10, -10, 10, 100);
            lnPostCode.setLayoutParams(llParams);

        }

        if ("EMPIRE CHINESE".equals("MARMARIS GRILL")) {
            lnContainer.setBackground(getResources().getDrawable(R.drawable.background_main));
            imgBottomBanner.setVisibility(View.INVISIBLE);
            tvEnterPostCode.setGravity(Gravity.CENTER);
            LinearLayout lnPostCode = findViewById(R.id.ln_postcode);
            LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            llParams.setMargins(10, -10, 10, 100);
            lnPostCode.setLayoutParams(llParams);
            FrameLayout.LayoutParams layoutparams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            llParams.setMargins(0, 0, 0, 0);
            imgTopBanner.setLayoutParams(layoutparams);
            imgTopBanner.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        if ("EMPIRE CHINESE".equals("HAPPYVIEW")) {
            lnContainer.setBackground(getResources().getDrawable(R.drawable.background_main));
            imgBottomBanner.setVisibility(View.INVISIBLE);
        }

        if ("EMPIRE CHINESE".equals("PAYA")) {
            FrameLayout.LayoutParams llParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            llParams.setMargins(0, 0, 0, 0);
            imgTopBanner.setLayoutParams(llParams);
            imgTopBanner.setScaleType(ImageView.ScaleType.FIT_XY);

            LinearLayout.LayoutParams frParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            frParams.setMargins(0, 20, 0, 0);
            imgBottomBanner.setLayoutParams(frParams);
            imgBottomBanner.setScaleType(ImageView.ScaleType.FIT_XY);
        }

        if ("EMPIRE CHINESE".equals("BURGERPLUS")) {
            LinearLayout.LayoutParams frParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            frParams.setMargins(0, 0, 0, 0);
            imgBottomBanner.setLayoutParams(frParams);
            imgBottomBanner.setScaleType(ImageView.ScaleType.FIT_XY);
        }

        if ("EMPIRE CHINESE".equals("BURGH HEATH TANDOORI")) {
            LinearLayout.LayoutParams frParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            frParams.setMargins(0, 0, 0, 0);
            imgBottomBanner.setLayoutParams(frParams);
            imgBottomBanner.setScaleType(ImageView.ScaleType.FIT_XY);

            lnTopBanner.setBackground(getResources().getDrawable(R.drawable.pic_top));
            tvEnterPostCode.setGravity(Gravity.CENTER);
        }
        if ("EMPIRE CHINESE".equals("ROUND HOUSE PIZZA")) {
            lnContainer.setBackground(getResources().getDrawable(R.drawable.background_main));
            lnTopBanner.setVisibility(View.INVISIBLE);
        }
        if ("EMPIRE CHINESE".equals("FERAS SWEETS")) {
            lnContainer.setBackground(getResources().getDrawable(R.drawable.background_main));
        }

        if ("EMPIRE CHINESE".equals("FORTUNE INN") || "EMPIRE CHINESE".equals("SUPER STAR")) {
            lnContainer.setBackground(getResources().getDrawable(R.drawable.background_main));
            imgBottomBanner.setVisibility(View.INVISIBLE);
            tvEnterPostCode.setGravity(Gravity.CENTER);
            LinearLayout lnPostCode = findViewById(R.id.ln_postcode);
            LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            llParams.setMargins(10, -10, 10, 100);
            lnPostCode.setLayoutParams(llParams);

            ViewGroup.MarginLayoutParams marginParams = new ViewGroup.MarginLayoutParams(imgTopBanner.getLayoutParams());
            marginParams.setMargins(0, 0, 0, 0);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(marginParams);
            imgTopBanner.setLayoutParams(layoutParams);
        }
        if ("EMPIRE CHINESE".equals("THE EXPRESS PIZZERIA")) {
            lnContainer.setBackground(getResources().getDrawable(R.drawable.background_main));
            imgBottomBanner.setVisibility(View.INVISIBLE);
            tvEnterPostCode.setGravity(Gravity.CENTER);
            LinearLayout lnPostCode = findViewById(R.id.ln_postcode);
            LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            llParams.setMargins(10, -10, 10, 100);
            lnPostCode.setLayoutParams(llParams);
            FrameLayout.LayoutParams layoutparams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutparams.setMargins(0, 0, 0, 0);
            imgTopBanner.setLayoutParams(layoutparams);
            imgTopBanner.setScaleType(ImageView.ScaleType.FIT_XY);
        }

        // Each drawer item is fetched once by id so the login and logout updaters can toggle
        // visibility without searching the menu again.
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        itemOrder = navigationView.getMenu().findItem(R.id.nav_order);
        itemHistoryOrder = navigationView.getMenu().findItem(R.id.nav_history_order);
        itemLogin = navigationView.getMenu().findItem(R.id.nav_log_in);
        itemCreateAccount = navigationView.getMenu().findItem(R.id.nav_create_account);
        itemLogout = navigationView.getMenu().findItem(R.id.nav_log_out);
        itemUserInfo = navigationView.getMenu().findItem(R.id.nav_user_info);
        itemUpdatePassword = navigationView.getMenu().findItem(R.id.nav_update_password);
        itemHelpSupport = navigationView.getMenu().findItem(R.id.nav_help_support);
        itemLiveChat = navigationView.getMenu().findItem(R.id.nav_live_chat);
        itemContactSupport = navigationView.getMenu().findItem(R.id.nav_contact_support);
        itemDeliveryAddress = navigationView.getMenu().findItem(R.id.nav_delivery_address);
        // Index 0 is the single header of the navigation view; its name and mail views are filled
        // on login.
        navHeaderView = navigationView.getHeaderView(0);
        lnHeader = navHeaderView.findViewById(R.id.ln_header);
        tvName = navHeaderView.findViewById(R.id.tv_name);
        tvMail = navHeaderView.findViewById(R.id.tv_mail);
        // Runs after the header and menu lookups because it calls one of the navigation updaters,
        // which write to those views.
        getSharedPreferences();
        btnShowRestaurants = findViewById(R.id.btn_show_restaurants);
        btnShowRestaurants.setOnClickListener(this);
        lnCity.setOnClickListener(this);
        lnArea.setOnClickListener(this);
        // checkInternet starts the company load; the API client is built afterwards, which is
        // still before onStart connects it.
        checkInternet();
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    /**
     * Reads the saved customer, customer branch, login flag and remembered credentials, and then
     * calls the login or logout drawer updater depending on the stored flag.
     */
    private void getSharedPreferences() {
        //retrieve data from sharedPreferences
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        Gson gson = new Gson();
        String jsonCustomer = mPrefs.getString("customer", "");
        String jsonBanchCustomer = mPrefs.getString("branchCustomer", "");
        // This local isLogin hides the field; the field is set by the updater that runs below.
        boolean isLogin = mPrefs.getBoolean("isLogin", false);
        isRemember = mPrefs.getBoolean("isRemember", false);
        userNameRemember = mPrefs.getString("userNameRemember", "");
        passwordRemember = mPrefs.getString("passwordRemember", "");

        // A missing key gives an empty string, which Gson parses to null, so a never-saved state
        // yields a null customer; it is used only when the stored login flag is true.
        Customer customer = gson.fromJson(jsonCustomer, Customer.class);
        Branch branchCustomer = gson.fromJson(jsonBanchCustomer, Branch.class);
        if (isLogin) {
            updateNavigationViewIsLogin(branchCustomer, customer);
        } else {
            updateNavigationViewIsLogout();
        }

    }

    /**
     * Creates the connectivity helper that onClick reuses; with a connection it loads the company,
     * otherwise it shows a blocking notice.
     */
    private void checkInternet() {
        checkConnectInternet = new CheckConnectInternet(getApplicationContext());
        if (checkConnectInternet.checkMobileInternetConnect()) {
            findCompany();
        } else {
            showNoConnect();
        }

    }

    /**
     * Not cancelable, so the only way out is OK, which finishes the activity; there is no retry.
     */
    private void showNoConnect() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.no_internet)).setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        MainActivity.this.finish();
                    }
                })
                .create().show();
    }


    /**
     * Shows a non-cancelable progress dialog, fetches the company on an AsyncTask and applies it
     * to the UI on the main thread. The progress dialog is cancelled whether or not a company
     * comes back.
     */
    private void findCompany() {
        mProgressBar = new ProgressDialog(this);
        mProgressBar.setCancelable(false);
        mProgressBar.setMessage("Waiting ...");
        mProgressBar.show();
        final CompanyService companyService = new CompanyService();
        companyService.setRestTemplate(new RestTemplate());
        new AsyncTask<Void, Void, Company>() {

            @Override
            protected Company doInBackground(Void... params) {

                // Runs on the background thread, keeping the network call off the main thread.
                return companyService.findById(3);

            }

            @Override
            protected void onPostExecute(Company company) {
                // A null result shows a toast and leaves both search panels as laid out, with no
                // company stored.
                if (company != null) {
                    setUI(company);
                    mProgressBar.cancel();
                } else {
                    Toast.makeText(getApplicationContext(), "RESPONSE ERROR", Toast.LENGTH_LONG).show();
                    mProgressBar.cancel();
                }
            }
        }.execute();
    }

    /**
     * Stores the company, shows one of the two search panels and refreshes the basket badge; it
     * also starts the store version check each time a company loads.
     */
    private void setUI(Company company) {
        getCurrentVersion();

        // The literals differ, so the top banner becomes visible here.
        if ("EMPIRE CHINESE".equals("ROUND HOUSE PIZZA")) {
            lnTopBanner.setVisibility(View.INVISIBLE);
        } else {
            lnTopBanner.setVisibility(View.VISIBLE);
        }
        this.company = company;
        this.deliveryZoneType = company.getDeliveryZoneType();
        // Only an exact "CITYAREA" shows the city and area panel; any other value, including
        // empty, shows the postcode panel.
        if (deliveryZoneType.equals("CITYAREA")) {
            scrZipcode.setVisibility(View.GONE);
            scrCityArea.setVisibility(View.VISIBLE);
        } else {
            scrZipcode.setVisibility(View.VISIBLE);
            scrCityArea.setVisibility(View.GONE);
        }
        setBasket();

    }

    /**
     * Recomputes the badge from orderItems: total price and total quantity. Example: one item with
     * product price 5.00, quantity 2 and a single option priced 1.50 gives 5.00×2 + 1.50×2 =
     * 13.00, and the count reads "2".
     */
    public void setBasket() {
        if (orderItems.size() > 0) {
            itemBasket.setVisible(false);
        } else {
            itemBasket.setVisible(false);
        }
        double totalPrice = 0.0;
        for (int i = 0; i < orderItems.size(); i++) {
            // The collection is a plain Collection, so items are reached by index through
            // toArray().
            OrderItem orderItem = (OrderItem) orderItems.toArray()[i];
            totalPrice = totalPrice + orderItem.getProduct().getPrice().doubleValue() * orderItem.getQuantity();
            for (int j = 0; j < orderItem.getOrderItemOptions().size(); j++) {
                OrderItemOption orderItemOption = (OrderItemOption) orderItem.getOrderItemOptions().toArray()[j];
                // An option's price is multiplied by the item quantity whether or not it has
                // option groups; an option entry with no option adds the product price times
                // quantity once more.
                if (orderItemOption.getOption() != null) {
                    if (orderItemOption.getOption().getOptionGroups() != null && orderItemOption.getOption().getOptionGroups().size() > 0) {
                        totalPrice = totalPrice + orderItemOption.getOption().getPrice().doubleValue() * orderItem.getQuantity();
                    } else {
                        totalPrice = totalPrice + orderItemOption.getOption().getPrice().doubleValue() * orderItem.getQuantity();
                    }
                } else {
                    totalPrice = totalPrice + orderItem.getProduct().getPrice().doubleValue() * orderItem.getQuantity();
                }
            }
        }
        // Counts units, not lines: two lines with quantities 2 and 3 show "5".
        int countItem = 0;
        for (OrderItem orderItem : orderItems) {
            countItem = countItem + orderItem.getQuantity();
        }

        tvAmountBasket.setText(countItem + "");


        // The currency text comes from Util using the loaded company, so this runs after
        // findCompany has stored one.
        tvPriceBasket.setText(Util.convertStringCurrencyFomatter(company, totalPrice));
    }

    /**
     * The first back press closes an open drawer; only when the drawer is closed does back reach
     * the default behaviour.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Inflates the toolbar menu and binds the cart's action view and its two text views; setBasket
     * writes to those views afterwards.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.main, menu);
        itemBasket = menu.findItem(R.id.action_cart);
        View view = menu.findItem(R.id.action_cart).getActionView();

        // A custom action view handles its own clicks instead of routing them to
        // onOptionsItemSelected, so the basket dialog is opened from this listener.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog gets the current basket collection object, not a copy made here.
                BasketDialog basketDialog = new BasketDialog(orderItems);
                basketDialog.show(getSupportFragmentManager(), "");
            }
        });
        tvAmountBasket = view.findViewById(R.id.tv_amount_basket);
        tvPriceBasket = view.findViewById(R.id.tv_basket);
        // Returning true makes the menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }

    /**
     * Maps each drawer item id to a dialog, the chat screen or logout; nav_order has no action of
     * its own.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.nav_order) {

        } else if (id == R.id.nav_history_order) {
            OrderHistoryDialog orderHistoryDialog = new OrderHistoryDialog(customer, false);
            orderHistoryDialog.show(getSupportFragmentManager(), "order_history");
        } else if (id == R.id.nav_log_in) {
            LoginDialog loginDialog = new LoginDialog(false);

            loginDialog.show(getSupportFragmentManager(), "");
        } else if (id == R.id.nav_create_account) {
            CreateAccountDialog createAccountDialog = new CreateAccountDialog(company, false);
            createAccountDialog.show(getSupportFragmentManager(), "");

        } else if (id == R.id.nav_delivery_address) {
            DeliveryAddressDialog deliveryAddressDialog = new DeliveryAddressDialog(customer);
            deliveryAddressDialog.show(getSupportFragmentManager(), "");
        } else if (id == R.id.nav_user_info) {

            UserInfoDialog userInfoDialog = new UserInfoDialog(customer);
            userInfoDialog.show(getSupportFragmentManager(), "");
        } else if (id == R.id.nav_update_password) {
            ChangePasswordDialog changePasswordDialog = new ChangePasswordDialog(branchCustomer, customer);
            changePasswordDialog.show(getSupportFragmentManager(), "");
        } else if (id == R.id.nav_live_chat) {
            startActivity(new Intent(this, ZopimChatActivity.class));
        } else if (id == R.id.nav_contact_support) {
            ContactUsDialog contactUsDialog = new ContactUsDialog(branch);
            contactUsDialog.show(getSupportFragmentManager(), "");
        } else if (id == R.id.nav_log_out) {
            // Logout stores the flag as false first, then resets the drawer; the customer object
            // stays in memory and in preferences.
            resetSharedPreferences();
            updateNavigationViewIsLogout();
            Toast.makeText(getApplicationContext(), "Logout Success", Toast.LENGTH_LONG).show();
        }

        // The drawer closes after any item, and returning true marks the item as selected.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;

    }

    /**
     * Writes the current customer and branch as they are, with the login flag forced to false, so
     * the next start shows the logged-out drawer.
     */
    private void resetSharedPreferences() {
        //save all data to sharedPreferences
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor prefsEditor = mPrefs.edit();
        Gson gson = new Gson();

        String jsonCustommer = gson.toJson(customer);
        String jsonBranchCustommer = gson.toJson(branchCustomer);
        prefsEditor.putString("customer", jsonCustommer);
        prefsEditor.putString("branchCustomer", jsonBranchCustommer);
        prefsEditor.putBoolean("isLogin", false);
        prefsEditor.commit();
    }

    /**
     * Assigned in onCreate and compared by reference in onClick.
     */
    private Button btnFind;

    /**
     * Handles the find button, the city and area rows and the show-restaurants button, telling
     * them apart by reference equality with the stored views.
     */
    @Override
    public void onClick(View v) {
        if (v == btnFind) {
            InputMethodManager imm = (InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden using the window token of the postcode panel, which shares
            // the window with the focused field.
            imm.hideSoftInputFromWindow(scrZipcode.getWindowToken(), 0);
            tilPostCode.setErrorEnabled(false);
            postCode = edtPostCode.getText().toString();
            // Empty input and inputs shorter than five characters are rejected here: "AB1" (length
            // 3) asks for a full code, while "AB1 2CD" (length 7) moves on.
            if (postCode.equals("")) {
                tilPostCode.setErrorEnabled(true);
                tilPostCode.setError("Please enter Post Code");
            } else if (postCode.length() < 5) {
                tilPostCode.setErrorEnabled(true);
                tilPostCode.setError("Please enter Full Post Code");
            } else {
                if (checkConnectInternet.checkMobileInternetConnect()) {
                    // The literals are equal, so this path runs: a progress dialog is shown and
                    // the postcode check starts.
                    if ("RESTAURANT".equals("RESTAURANT")) {
                        mProgressBar = new ProgressDialog(v.getContext());
                        mProgressBar.setCancelable(false);
                        mProgressBar.setMessage("Waiting ...");
                        mProgressBar.show();
                        // The progress dialog stays open through the postcode check and the branch
                        // lookup and is cancelled in their callbacks.
                        checkisFullPostCode();
                    } else {
                        SelectStoreDialog selectStoreDialog = new SelectStoreDialog(postCode, (city != null) ? city.getCity() : "", (area != null) ? area.getArea() : "");
                        selectStoreDialog.show(getSupportFragmentManager(), "select_store_dialog");
                    }


                } else {
                    Toast.makeText(getApplicationContext(), "Internet not available", Toast.LENGTH_LONG).show();
                }
            }
        } else if (v == lnCity) {
            SelectCityDialog selectCityDialog = new SelectCityDialog(false);
            selectCityDialog.show(getSupportFragmentManager(), "");

        } else if (v == lnArea) {
            // The area picker needs the chosen city's id, so a city has to be picked first.
            if (city != null) {
                SelectAreaDialog selectAreaDialog = new SelectAreaDialog(city.getId(), false);
                selectAreaDialog.show(getSupportFragmentManager(), "");
            } else {
                Toast.makeText(getApplicationContext(), "Please select city", Toast.LENGTH_LONG).show();
            }
        } else if (v == btnShowRestaurants) {
            // Searches only when both city and area are set and a connection exists; each missing
            // piece has its own message.
            if (city != null) {
                if (area != null) {
                    if (checkConnectInternet.checkMobileInternetConnect()) {
                        if ("RESTAURANT".equals("RESTAURANT")) {
                            mProgressBar = new ProgressDialog(v.getContext());
                            mProgressBar.setCancelable(false);
                            mProgressBar.setMessage("Waiting ...");
                            mProgressBar.show();
                            getBranches();
                        } else {
                            SelectStoreDialog selectStoreDialog = new SelectStoreDialog(postCode, (city != null) ? city.getCity() : "", (area != null) ? area.getArea() : "");
                            selectStoreDialog.show(getSupportFragmentManager(), "select_store_dialog");
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.area_required), Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.city_area_required), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Asks the postcode service, in the background, whether the entered code is complete for the
     * company's locale. If it is, the branch lookup follows with the progress dialog still
     * showing; otherwise an error is shown on the field and the progress dialog is cancelled.
     */
    private void checkisFullPostCode() {
        final PostCodeAnywhereService postCodeAnywhereService = new PostCodeAnywhereService();
        postCodeAnywhereService.setRestTemplate(new RestTemplate());
        new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... params) {

                return postCodeAnywhereService.isFullPostCode(Util.getCompanyLocale(company), postCode);

            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                if (aBoolean) {
                    getBranches();
                } else {
                    tilPostCode.setErrorEnabled(true);
                    tilPostCode.setError(getString(R.string.full_postcode_required));
                    mProgressBar.cancel();
                }

            }
        }.execute();
    }

    /**
     * Fetches branches for the company's delivery zone type using the postcode and, when set, the
     * city and area names (empty otherwise), then opens a store dialog for the first result or
     * shows a no-results message.
     */
    private void getBranches() {
        final BranchService branchService = new BranchService();
        branchService.setRestTemplate(new RestTemplate());
        new AsyncTask<Void, Void, Collection<Branch>>() {

            @Override
            protected Collection<Branch> doInBackground(Void... params) {

                return branchService.getBranchesWithDeliveryZoneType(company.getDeliveryZoneType(), postCode, postCode, (city != null) ? city.getCity() : "", (area != null) ? area.getArea() : "", 3);

            }

            @Override
            protected void onPostExecute(Collection<Branch> branches) {
                if (branches != null && branches.size() > 0) {
                    mProgressBar.cancel();
                    // The first branch in the collection's iteration order replaces the branch
                    // field, which later checkout, contact and call actions use.
                    branch = (Branch) branches.toArray()[0];
                    StoreDialog dialog = new StoreDialog(branch);
                    dialog.show(getSupportFragmentManager(), "store_dialog");
                } else {
                    mProgressBar.cancel();
                    // The empty-result message depends on the zone type: one for city and area
                    // searches, another for postcode searches.
                    if (deliveryZoneType.equals("CITYAREA")) {
                        // The literals differ, so the negation is true and city and area searches
                        // show the toast.
                        if (!"EMPIRE CHINESE".equals("FERAS SWEETS")) {
                            Toast.makeText(getApplicationContext(), "No restaurants for cuisines entered", Toast.LENGTH_SHORT).show();
                        } else {
                            sendMailFirasSweet();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "No stores deliver to the postcode entered", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }.execute();
    }

    /**
     * Asks the user whether to send an email; Yes opens a chooser for an ACTION_SEND email and
     * Cancel does nothing.
     */
    private void sendMailFirasSweet() {
        new AlertDialog.Builder(MainActivity.this).setMessage("We are not there yet, send us your email to be the 1st to know")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        Intent emailIntent = new Intent(Intent.ACTION_SEND);
                        // The message/rfc822 type narrows the chooser to apps that handle email.
                        emailIntent.setType("message/rfc822");
                        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"info@shop.example"});
                        try {
                            startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                        } catch (ActivityNotFoundException ex) {
                            Toast.makeText(getApplicationContext(), "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                    }
                })
                .create().show();
    }

    // cập nhật view khi không đăng nhập
    private void updateNavigationViewIsLogout() {
        // None of the listed literals match, so the header is collapsed to 40dp and hidden, and
        // help is hidden.
        if (!"EMPIRE CHINESE".equals("HIFOOD")
                && !"EMPIRE CHINESE".equals("DES PARDES")
                && !"EMPIRE CHINESE".equals("WANG FU")
                && !"EMPIRE CHINESE".equals("SHROPSHIRE TAKEAWAYS")) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.dpAsPixels(MainActivity.this, 40));
            lnHeader.setLayoutParams(layoutParams);
            navHeaderView.setVisibility(View.INVISIBLE);
            itemHelpSupport.setVisible(false);

        }
        tvName.setText("");
        tvMail.setText("");
        // Only the field changes here; the stored flag is written by onSaveInstanceState or
        // resetSharedPreferences.
        isLogin = false;
        itemOrder.setVisible(true);
        itemHistoryOrder.setVisible(false);
        itemLogin.setVisible(true);
        itemCreateAccount.setVisible(true);
        itemDeliveryAddress.setVisible(false);
        itemUserInfo.setVisible(false);
        itemUpdatePassword.setVisible(false);
        itemLiveChat.setVisible(true);
        itemContactSupport.setVisible(false);
        itemLogout.setVisible(false);
        if ("EMPIRE CHINESE".equals("SHROPSHIRE TAKEAWAYS")) {
            itemLiveChat.setVisible(false);
            itemContactSupport.setVisible(true);
        }
    }

    // cập nhât view khi đăng nhap
    public void updateNavigationViewIsLogin(Branch branch, Customer customer) {
        // The header grows to 120dp and becomes visible to show the customer's name and email.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.dpAsPixels(MainActivity.this, 120));
        lnHeader.setLayoutParams(layoutParams);
        navHeaderView.setVisibility(View.VISIBLE);
        itemHelpSupport.setVisible(false);
        tvName.setText(customer.getFirstName() + " " + customer.getLastName());
        tvMail.setText(customer.getEmail());
        isLogin = true;
        // Both arguments are copied into the fields that checkout, the drawer dialogs and later
        // saves use.
        this.branchCustomer = branch;
        this.customer = customer;
        itemOrder.setVisible(true);
        itemHistoryOrder.setVisible(true);
        itemLogin.setVisible(false);
        itemCreateAccount.setVisible(false);
        itemDeliveryAddress.setVisible(true);
        itemUserInfo.setVisible(true);
        itemUpdatePassword.setVisible(true);
        itemLiveChat.setVisible(true);
        itemContactSupport.setVisible(false);
        itemLogout.setVisible(true);
    }

    // mở thông tin để đặt hàng
    public void openCheckout() {
        // Wraps the current basket collection in a new ShoppingCart and opens checkout with the
        // searched branch and the current customer.
        ShoppingCart shoppingCart = new ShoppingCart();
        shoppingCart.setItems(orderItems);

        CheckOutDialog checkOutDialog = new CheckOutDialog(branch, customer, shoppingCart, false);
        checkOutDialog.show(getSupportFragmentManager(), "checkout_dialog");
    }

    // mở dialog nhập user và passwrod liên quan đến đăng nhập
    public void openLogin() {
        // Opens the same login dialog as the drawer's login item, for callers outside the drawer.
        LoginDialog loginDialog = new LoginDialog(false);
        loginDialog.show(getSupportFragmentManager(), "");
    }

    // mở dialog liên quan đến nhập thông tin khách hàng
    public void openContactSupport() {
        // Uses the branch from the latest search.
        ContactUsDialog contactUsDialog = new ContactUsDialog(branch);
        contactUsDialog.show(getSupportFragmentManager(), "");
    }

    // liên quan đến địa điểm của khách hàng
    public void openDeliveryAddress() {
        // Opens the address list for the current customer, as the drawer item does.
        DeliveryAddressDialog deliveryAddressDialog = new DeliveryAddressDialog(customer);
        deliveryAddressDialog.show(getSupportFragmentManager(), "");
    }

    // thêm vị trí của khách
    public void openAddNewAddress() {
        AddNewAddressDialog addNewAddressDialog = new AddNewAddressDialog();
        addNewAddressDialog.show(getSupportFragmentManager(), "");
    }

    public void clearAllBasket() {
        // Swaps in an empty list instead of clearing the old one, and does not refresh the badge;
        // callers need setBasket for that.
        orderItems = new LinkedList<>();
    }

    /**
     * Adds an item to the basket, merging it into an existing line when the product matches by
     * name, id, menu id and category id and, for products with option groups, the options also
     * match index by index.
     */
    public void addBasket(OrderItem orderItem) {

        boolean loop = false;

        // sit pizza khong co option
        if (orderItem.getProduct().getOptionGroups().size() <= 0) {
            for (int i = 0; i < orderItems.size(); i++) {

                OrderItem orderItemI = (OrderItem) orderItems.toArray()[i];

                if (orderItemI.getProduct().getName().equals(orderItem.getProduct().getName())
                        && orderItemI.getProduct().getId().intValue() == orderItem.getProduct().getId().intValue()
                        && orderItemI.getProduct().getMenuId().intValue() == orderItem.getProduct().getMenuId().intValue()
                        && orderItemI.getProduct().getCategoryId().intValue() == orderItem.getProduct().getCategoryId().intValue()
                        ) {
                    orderItemI.setQuantity(orderItemI.getQuantity() + orderItem.getQuantity());
                    loop = true;
                    break;
                }
            }
            if (!loop) {
                orderItems.add(orderItem);
            }

        } else {
            if (orderItems.size() != 0) {
                for (int i = 0; i < orderItems.size(); i++) {
                    // loop is set to true at the start of each pass and reset on any mismatch, so
                    // after the scan it is true only when a line matched fully and the loop broke.
                    loop = true;
                    OrderItem orderItemI = (OrderItem) orderItems.toArray()[i];

                    if (orderItemI.getProduct().getName().equals(orderItem.getProduct().getName())
                            && orderItemI.getProduct().getId().intValue() == orderItem.getProduct().getId().intValue()
                            && orderItemI.getProduct().getMenuId().intValue() == orderItem.getProduct().getMenuId().intValue()
                            && orderItemI.getProduct().getCategoryId().intValue() == orderItem.getProduct().getCategoryId().intValue()
                            ) {
                        // Options are compared by position, so the same options in a different
                        // order count as a different line and are added separately.
                        if (orderItemI.getOrderItemOptions().size() == orderItem.getOrderItemOptions().size()) {
                            for (int j = 0; j < orderItemI.getOrderItemOptions().size(); j++) {
                                OrderItemOption orderItemOption = (OrderItemOption) orderItem.getOrderItemOptions().toArray()[j];
                                OrderItemOption orderItemOptionI = (OrderItemOption) orderItemI.getOrderItemOptions().toArray()[j];
                                if (orderItemOption.getOption().getName().equals(orderItemOptionI.getOption().getName())
                                        && orderItemOption.getOption().getOptionGroupId().intValue() == orderItemOptionI.getOption().getOptionGroupId().intValue()
                                        && orderItemOption.getOption().getId().intValue() == orderItemOptionI.getOption().getId().intValue()) {
                                } else {
                                    loop = false;
                                    break;
                                }
                            }
                            if (loop) {
                                break;
                            }

                        } else {
                            loop = false;

                        }

                    } else {
                        loop = false;
                    }

                }
                // With no full match, the item becomes a new line; otherwise the second pass below
                // adds the quantity to each line whose product and all options match.
                if (!loop) {
                    orderItems.add(orderItem);
                } else {
                    for (int i = 0; i < orderItems.size(); i++) {

                        OrderItem orderItemI = (OrderItem) orderItems.toArray()[i];
                        if (orderItemI.getProduct().getName().equals(orderItem.getProduct().getName())
                                && orderItemI.getProduct().getId().intValue() == orderItem.getProduct().getId().intValue()
                                && orderItemI.getProduct().getMenuId().intValue() == orderItem.getProduct().getMenuId().intValue()
                                && orderItemI.getProduct().getCategoryId().intValue() == orderItem.getProduct().getCategoryId().intValue()
                                ) {
                            int count = 0;
                            if (orderItemI.getOrderItemOptions().size() == orderItem.getOrderItemOptions().size()) {

                                for (int j = 0; j < orderItem.getOrderItemOptions().size(); j++) {
                                    OrderItemOption orderItemOption = (OrderItemOption) orderItem.getOrderItemOptions().toArray()[j];
                                    OrderItemOption orderItemOptionI = (OrderItemOption) orderItemI.getOrderItemOptions().toArray()[j];


                                    if (orderItemOption.getOption().getName().equals(orderItemOptionI.getOption().getName())
                                            && orderItemOption.getOption().getOptionGroupId().intValue() == orderItemOptionI.getOption().getOptionGroupId().intValue()
                                            && orderItemOption.getOption().getId().intValue() == orderItemOptionI.getOption().getId().intValue()
                                            ) {
                                        count++;
                                    }
                                }
                                // count equals the option count only when every option matched at
                                // its index, e.g. [Large, Cheese] with [Large, Cheese]; qty 1 + 2
                                // gives 3.
                                if (count == orderItemI.getOrderItemOptions().size()) {

                                    orderItemI.setQuantity(orderItemI.getQuantity() + orderItem.getQuantity());
                                }
                            }
                        }
                    }
                }
            } else {
                // An empty basket takes the item directly.
                orderItems.add(orderItem);
            }
        }
    }

    /**
     * Replaces the item at position by copying into an ArrayList, setting it there and rebuilding
     * a new LinkedList. An index outside 0..size-1 makes ArrayList.set throw
     * IndexOutOfBoundsException, and the badge is not refreshed here.
     */
    public void updateBasket(OrderItem orderItem, int position) {
        ArrayList<OrderItem> orderItemList = new ArrayList<>();
        orderItemList.addAll(orderItems);
        orderItemList.set(position, orderItem);
        orderItems = new LinkedList<>();
        for (OrderItem item : orderItemList) {
            orderItems.add(item);
        }
    }

    public void setCity(City city) {
        // Saves the city and resets the area, since an area belongs to one city and the area
        // picker is keyed on the city's id.
        this.city = city;
        tvCity.setText(Html.fromHtml("City:\r\n"
                + "<br><b>" + "\t\t"
                + "<font color='red'>" + city.getCity() + "</font>" + "</b>"
                + "</br>"));
        area = null;
        tvArea.setText("Area");
        // The literals differ, so the plain city name in the primary colour replaces the formatted
        // text, and the area prompt is shown in the secondary dark text colour.
        if (!"EMPIRE CHINESE".equals("HIFOOD")) {
            tvCity.setText(city.getCity());
            tvCity.setTextColor(getResources().getColor(R.color.colorPrimary));
            tvArea.setText(getResources().getString(R.string.select_your_area));
            tvArea.setTextColor(getResources().getColor(android.R.color.secondary_text_dark));
        }


    }

    public void setArea(Area area) {
        // Saves the chosen area; the show-restaurants button reads it together with city.
        this.area = area;
        tvArea.setText("Area:\r\n" + "\t\t" + area.getArea());
        tvArea.setText(Html.fromHtml("Area:\r\n"
                + "<br><b>" + "\t\t"
                + "<font color='red'>" + area.getArea() + "</font>" + "</b>"
                + "</br>"));

        // The literals differ, so the label ends up showing the plain area name in the primary
        // colour.
        if (!"EMPIRE CHINESE".equals("HIFOOD")) {
            tvArea.setText(area.getArea());
            tvArea.setTextColor(getResources().getColor(R.color.colorPrimary));
        }
    }

    /**
     * Fetches the store page on a background thread, reads the published version text and, back on
     * the main thread, opens the update dialog when that version is higher than the installed one.
     */
    private class GetVersionCode extends AsyncTask<Void, String, String> {
        @Override
        protected String doInBackground(Void... voids) {

            String newVersion = null;
            try {
                // Jsoup fetches and parses the page with a 30 second timeout, sending a desktop
                // browser user agent and a referrer header.
                Document document = Jsoup.connect(urlOfAppFromPlayStore).timeout(30000)
                        .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("http://www.google.com")
                        .get();
                // Takes the own text of the first div whose itemprop is softwareVersion.
                newVersion = document.select("div[itemprop=softwareVersion]").first().ownText();

            } catch (Exception e) {
                // Any failure, including a network error or a missing element, becomes null, which
                // onPostExecute ignores.
                newVersion = null;
            }
            return newVersion;
        }

        @Override
        protected void onPostExecute(String onlineVersion) {
            super.onPostExecute(onlineVersion);
            // Null or empty results end the check silently.
            if (onlineVersion != null && !onlineVersion.isEmpty()) {
                Log.e("update", "Current version " + currentVersion + "playstore version " + onlineVersion);
                // Both versions are parsed as floats: installed "1.2" against store "1.3" gives
                // 1.2 < 1.3, so the update dialog opens.
                if (Float.valueOf(currentVersion) < Float.valueOf(onlineVersion)) {
                    //show dialog
                    showUpdateDialog();
                }
            }
        }
    }

    /**
     * Reads the installed versionName, sets the store page address and starts GetVersionCode; it
     * runs each time setUI runs.
     */
    private void getCurrentVersion() {
        PackageManager pm = this.getPackageManager();
        PackageInfo pInfo = null;

        try {
            pInfo = pm.getPackageInfo(this.getPackageName(), 0);

        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        currentVersion = pInfo.versionName;

        urlOfAppFromPlayStore = "https://play.google.com/store/apps/details?id=com.ordertiger.empirechinese";
        System.out.println(urlOfAppFromPlayStore);
        new GetVersionCode().execute();
    }

    /**
     * Places a direct phone call to the given branch when CALL_PHONE is granted; otherwise it only
     * requests the permission, and the call is placed later from onRequestPermissionsResult.
     */
    public void checkPerCallSuport(Branch branch) {
        // runtime call phone
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL);
        } else {
            String phone = "02000000000";

            // The literals differ, so the branch's own phone number replaces the default.
            if (!"EMPIRE CHINESE".equals("HIFOOD")) {
                phone = branch.getPhone();
            }
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + phone));
            startActivity(intent);
        }
    }


    /**
     * On a grant for REQUEST_CALL, rechecks the permission and calls the phone number of the
     * activity's branch field, not the branch passed to checkPerCallSuport. An empty result array
     * counts as a denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CALL:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // ACTION_CALL needs CALL_PHONE, so the permission is checked again before the
                    // intent is started.
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                        String phone = "02000000000";
                        if (!"EMPIRE CHINESE".equals("HIFOOD")) {
                            phone = branch.getPhone();
                        }
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:" + phone));
                        startActivity(intent);
                    }
                } else {
                    Toast.makeText(this, "Permission denied", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * Describes a completed view of the main page; onStart and onStop each build one and pass it
     * to the indexing API.
     */
    public Action getIndexApiAction() {
        Thing object = new Thing.Builder()
                .setName("Main Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    /**
     * Ends indexing before disconnecting, because the end call goes through the connected client.
     */
    @Override
    public void onStop() {
        super.onStop();
        AppIndex.AppIndexApi.end(client, getIndexApiAction());
        client.disconnect();
    }


    /**
     * Builds an update prompt whose Update button opens the app's store listing; it is not
     * cancelable, so back presses and outside taps do not close it.
     */
    private void showUpdateDialog() {
        final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle("A New Update is Available");


        builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.ordertiger.empirechinese")));
                dialog.dismiss();
            }
        });

        // The literals differ, so no Cancel button is added and Update is the only button.
        if ("release".equals("debug")) {
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
        }
        builder.setCancelable(false);

        // show() builds and displays the dialog and returns it, and it is kept in the dialog
        // field.
        dialog = builder.show();
    }

    /**
     * Returns the static list itself, so callers see live additions and removals and can change
     * it.
     */
    public static List<MainActivity> getInstances() {
        return instances;
    }
}
