/*
 * Runs the main screen: one activity that swaps fragments into a single container inside a scroll
 * view, with a side drawer whose header layout serves as the whole navigation menu. onCreate picks
 * the first fragment from the new-user flag and may then stack a payment-result fragment chosen
 * from the launch URI. Every fragment change goes through showFragment, which adds a back-stack
 * entry and scrolls to the top. Back navigation runs through onBackPressed and backstackFragment,
 * which pop entries and remove the shown fragment. Drawer entries show fragments, open
 * ActivityWebView with an address from SplashActivity, launch external apps or restart this
 * activity.
 */
package ir.alnezo.keshavarz_yar.View.Activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import ir.alnezo.keshavarz_yar.Adapter.PdfFilesAdapter;
import ir.alnezo.keshavarz_yar.Apis.ApiService;
import ir.alnezo.keshavarz_yar.MyApplication;
import ir.alnezo.keshavarz_yar.R;
import ir.alnezo.keshavarz_yar.Util;
import ir.alnezo.keshavarz_yar.View.Custom.CustomTypefaceSpan;
import ir.alnezo.keshavarz_yar.View.Fragment.AboutUsFragment;
import ir.alnezo.keshavarz_yar.View.Fragment.BlogFragment;
import ir.alnezo.keshavarz_yar.View.Fragment.ChargeFragment;
import ir.alnezo.keshavarz_yar.View.Fragment.ChargePaymentSuccessfulFragment;
import ir.alnezo.keshavarz_yar.View.Fragment.FactorFragment;
import ir.alnezo.keshavarz_yar.View.Fragment.FaqFragment;
import ir.alnezo.keshavarz_yar.View.Fragment.HelpFragment;
import ir.alnezo.keshavarz_yar.View.Fragment.HomeFragment;
import ir.alnezo.keshavarz_yar.View.Fragment.OrderPaymentSuccessfulFragment;
import ir.alnezo.keshavarz_yar.View.Fragment.OrdersFragment;
import ir.alnezo.keshavarz_yar.View.Fragment.PaymentUnsuccessfulFragment;
import ir.alnezo.keshavarz_yar.View.Fragment.TermsFragment;
import ir.alnezo.keshavarz_yar.View.Fragment.TransactionsFragment;
import ir.alnezo.keshavarz_yar.View.Fragment.UserProfileFragment;
import ir.alnezo.keshavarz_yar.datamodel.User;
import ir.alnezo.keshavarz_yar.functions.FunctionsClass;
import ir.alnezo.keshavarz_yar.sharedPrefs.UserSharedPref;

import java.io.File;
import java.util.List;

/**
 * The drawer and the fragment manager are the shared state: drawer listeners call showFragment and
 * then close the drawer, and the back logic reads the back-stack count.
 */
public class IndexActivity extends AppCompatActivity {

    /**
     * Wraps the fragment container; it is reset to the top after each fragment change.
     */
    private NestedScrollView scrollView;
    private ImageView backBtn;
    /**
     * Used by onCreate for the register flag. The drawer header builds its own separate instance.
     */
    private UserSharedPref sharedPref;
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    /**
     * Read once from the launch intent and false when the extra is absent, so a restart from the
     * Home entry lands on HomeFragment.
     */
    private boolean isNewUser;
    /**
     * Holds the transaction most recently begun by showFragment; each call overwrites it.
     */
    private FragmentTransaction transaction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index);
        isNewUser = getIntent().getBooleanExtra("isNewUser", false);

        // Order matters: setupViews creates sharedPref, which is read just below, and setupToolbar
        // assigns drawerLayout, which the header listeners close.
        setupViews();
        setupToolbar();
        setupNavigationView();

        // A new user goes straight to the profile fragment. Otherwise the register flag is stored
        // as true if it is not already set, and home is shown.
        if (isNewUser) {
            showFragment(new UserProfileFragment(), null);
        } else {
            if (!sharedPref.getUserRegisterStatus())
                sharedPref.saveUserRegisterStatus(true);
            showFragment(new HomeFragment(), null);
        }

        // The launch URI carries a payment result after the text ':://'. For example, a URI ending
        // ':://credit' splits into two parts, and the second, 'credit', selects the charge-success
        // fragment. Any text other than 'success' or 'credit' shows the failure fragment. The
        // result fragment is pushed on top of the one chosen above, so back returns to it.
        Uri response = getIntent().getData();
        if (response != null && !response.toString().isEmpty()) {
            String result = response.toString().split(":://")[1];

            switch (result) {
                case "success":
                    showFragment(new OrderPaymentSuccessfulFragment(), null);
                    break;
                case "credit":
                    showFragment(new ChargePaymentSuccessfulFragment(), null);
                    break;
                default:
                    showFragment(new PaymentUnsuccessfulFragment(), null);
                    break;
            }
        }

        setupButtons();
    }

    private void setupViews() {

        backBtn = findViewById(R.id.main_toolbar_exit_icon);
        scrollView = findViewById(R.id.index_scroll_view);
        sharedPref = new UserSharedPref(IndexActivity.this);

    }

    private void setupToolbar() {

        drawerLayout = findViewById(R.id.index_drawer_layout);

        Toolbar toolbar = findViewById(R.id.main_toolbar);
        // The toolbar must become the support action bar before getSupportActionBar can return it
        // for configuration.
        setSupportActionBar(toolbar);
        Util.setTypefaceToolbar(this, toolbar);
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        // An empty title keeps the app label off the toolbar.
        actionBar.setTitle("");
        // The two 0 arguments are the open and close description resources. syncState then sets
        // the toolbar icon to match whether the drawer is currently open.
        final ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, 0, 0);
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();

    }

    /**
     * Replaces a menu item's title with a copy spanned from start to end in the app font.
     * SPAN_INCLUSIVE_INCLUSIVE lets text inserted at either edge take the font as well.
     */
    private void applyFontToMenuItem(MenuItem menuItem) {

        Typeface font = MyApplication.getIranianSansFont(this);
        SpannableString newTitle = new SpannableString(menuItem.getTitle());
        newTitle.setSpan(new CustomTypefaceSpan(this, "", font), 0, newTitle.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        menuItem.setTitle(newTitle);

    }

    private void setupNavigationView() {

        navigationView = findViewById(R.id.index_navigation_view);
        setupNavigationViewHeader();

    }

    /**
     * Builds the drawer from an inflated header layout rather than menu items, so each entry is a
     * plain view with its own click listener. The name and balance load asynchronously, and the
     * header shows whatever the layout defines until the reply arrives.
     */
    private void setupNavigationViewHeader() {

        View menu = navigationView.inflateHeaderView(R.layout.layout_menu);
        TextView userName = menu.findViewById(R.id.menu_user_name);
        TextView userBalance = menu.findViewById(R.id.menu_user_balance);
        TextView addCreditBtn = menu.findViewById(R.id.menu_add_credit_btn);
        LinearLayout homeLayout = menu.findViewById(R.id.menu_home_layout);
        LinearLayout aboutUsLayout = menu.findViewById(R.id.menu_about_us_layout);
        LinearLayout magazineLayout = menu.findViewById(R.id.menu_magazine_layout);
        LinearLayout userProfileLayout = menu.findViewById(R.id.menu_user_profile_layout);
        LinearLayout faqLayout = menu.findViewById(R.id.menu_faq_layout);
        LinearLayout shopLayout = menu.findViewById(R.id.menu_new_layout);
        LinearLayout usersPanelLayout = menu.findViewById(R.id.menu_new_layout1);
        LinearLayout sendTicketLayout = menu.findViewById(R.id.menu_new_layout2);
        ImageView telegramBtn = menu.findViewById(R.id.btn_telegram_nav);
        ImageView youtubeBtn = menu.findViewById(R.id.btn_youtube_nav);
        ImageView aparatBtn = menu.findViewById(R.id.btn_aparat_nav);
        ImageView instagramBtn = menu.findViewById(R.id.btn_instagram_nav);
        LinearLayout orderListLayout = menu.findViewById(R.id.menu_order_list_layout);
        LinearLayout transactionListLayout = menu.findViewById(R.id.menu_transaction_list_layout);
        LinearLayout pdfFilesListLayout = menu.findViewById(R.id.menu_pdfList_layout);
        LinearLayout catalogLayout = menu.findViewById(R.id.menu_catalog_layout);
        LinearLayout termsLayout = menu.findViewById(R.id.menu_terms_layout);
        LinearLayout helpLayout = menu.findViewById(R.id.menu_help_layout);
        LinearLayout exitLayout = menu.findViewById(R.id.menu_exit_layout);

        ApiService apiService = new ApiService(this);
        // This local instance shadows the field; the callback saves the received credit through
        // it.
        UserSharedPref sharedPref = new UserSharedPref(this);
        // On success, fills the name, sets the balance to the credit formatted by
        // priceDecimalFormat plus a fixed currency label, and caches the credit. On an error code,
        // shows the shared error dialog for that code.
        apiService.getUserProfile(sharedPref.getUserToken(), new ApiService.OnUserProfileReceived() {
            @Override
            public void onReceived(User user) {
                userName.setText(user.getName());
                userBalance.setText(FunctionsClass.priceDecimalFormat(user.getCredit()) + " تومان ");
                sharedPref.saveUserBalance(user.getCredit());
            }

            @Override
            public void OnErrorResponse(int code) {
                FunctionsClass.showErrorDialog(code, IndexActivity.this);
            }
        });

        addCreditBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fragment entries all follow one pattern: show a fresh instance, then close the
                // drawer.
                Fragment chargeFragment = new ChargeFragment();
                showFragment(chargeFragment, null);
                drawerLayout.closeDrawers();
            }
        });

        homeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Restarts this activity without the isNewUser extra. finishAffinity closes this
                // instance and the activities below it that share its affinity, so the new
                // instance starts with an empty back stack on HomeFragment.
                startActivity(new Intent(IndexActivity.this, IndexActivity.class));
                finishAffinity();

            }
        });

        aboutUsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment aboutUsFragment = new AboutUsFragment();
                showFragment(aboutUsFragment, null);
                drawerLayout.closeDrawers();
            }
        });

        magazineLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment blogFragment = new BlogFragment();
                showFragment(blogFragment, null);
                drawerLayout.closeDrawers();
            }
        });

        userProfileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment updateUserProfileFragment = new UserProfileFragment();
                showFragment(updateUserProfileFragment, null);
                drawerLayout.closeDrawers();
            }
        });

        faqLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment faqFragment = new FaqFragment();
                showFragment(faqFragment, null);
                drawerLayout.closeDrawers();
            }
        });

        shopLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Web entries pass an address constant from SplashActivity under the webview_url
                // key.
                Intent intent = new Intent(IndexActivity.this, ActivityWebView.class);
                intent.putExtra("webview_url", SplashActivity.GET_SHOP_URL);
                startActivity(intent);
                drawerLayout.closeDrawers();
            }
        });


        usersPanelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(IndexActivity.this, ActivityWebView.class);
                intent.putExtra("webview_url", SplashActivity.GET_USERS_PANEL_URL);
                startActivity(intent);
                drawerLayout.closeDrawers();
            }
        });

        sendTicketLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(IndexActivity.this, ActivityWebView.class);
                intent.putExtra("webview_url", SplashActivity.GET_SEND_TICKET_URL);
                startActivity(intent);
                drawerLayout.closeDrawers();
            }
        });


        telegramBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // setPackage limits the view intent to the Telegram app, so when it is not
                    // installed startActivity throws and a long toast is shown instead. The catch
                    // covers any exception, not only a missing activity.
                    Intent telegramIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(SplashActivity.GET_TELEGRAM_ADDRESS));
                    telegramIntent.setPackage("org.telegram.messenger");
                    startActivity(telegramIntent);
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "تلگرام روی گوشی شما نصب نیست", Toast.LENGTH_LONG).show();
                }
            }
        });


        instagramBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tries the Instagram app first. If no activity in that package handles the
                // address, the same address is sent again without a package so another installed
                // handler can open it.
                Uri uri = Uri.parse(SplashActivity.GET_INSTAGRAM_ADDRESS);
                Intent instagramIntent = new Intent(Intent.ACTION_VIEW, uri);
                instagramIntent.setPackage("com.instagram.android");
                try {
                    startActivity(instagramIntent);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(SplashActivity.GET_INSTAGRAM_ADDRESS)));
                }
            }
        });

        aparatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike Telegram and Instagram, these two video links always open inside
                // ActivityWebView.
                Intent intent = new Intent(IndexActivity.this, ActivityWebView.class);
                intent.putExtra("webview_url", SplashActivity.GET_APARAT_ADDRESS);
                startActivity(intent);
                drawerLayout.closeDrawers();
            }
        });

        youtubeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(IndexActivity.this, ActivityWebView.class);
                intent.putExtra("webview_url", SplashActivity.GET_YOUTUBE_ADDRESS);
                startActivity(intent);
                drawerLayout.closeDrawers();
            }
        });


        orderListLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment ordersFragment = new OrdersFragment();
                showFragment(ordersFragment, null);
                drawerLayout.closeDrawers();
            }
        });

        transactionListLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment transactionsFragment = new TransactionsFragment();
                showFragment(transactionsFragment, null);
                drawerLayout.closeDrawers();
            }
        });

        pdfFilesListLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a new dialog on each tap, listing the files returned by getPdfFilesList.
                // The adapter receives the dialog and the drawer along with the list.
                List<File> pdfList = FunctionsClass.getPdfFilesList(IndexActivity.this);
                Dialog dialog = new Dialog(IndexActivity.this, R.style.MyDialogTheme);
                dialog.setContentView(R.layout.layout_pdf_files_dialog);
                RecyclerView pdfRecycler = dialog.findViewById(R.id.dialog_pdf_files_recycler);
                pdfRecycler.setLayoutManager(new LinearLayoutManager(IndexActivity.this, LinearLayoutManager.VERTICAL, false));
                pdfRecycler.setAdapter(new PdfFilesAdapter(IndexActivity.this, pdfList, dialog, drawerLayout));
                dialog.show();
            }
        });

        catalogLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a fixed catalog address with an implicit view intent, so the system
                // chooses the handler. It does not go through ActivityWebView.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("https://catalog.example/fa/catalog"));
                startActivity(i);
                drawerLayout.closeDrawers();
            }
        });

        termsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment termsFragment = new TermsFragment();
                showFragment(termsFragment, null);
                drawerLayout.closeDrawers();
            }
        });

        helpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment helpFragment = new HelpFragment();
                showFragment(helpFragment, null);
                drawerLayout.closeDrawers();
            }
        });

        exitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exit is handed to exitApp, and the drawer is not closed here.
                FunctionsClass.exitApp(IndexActivity.this);
            }
        });

    }

    private void setupButtons() {

        // The toolbar icon only calls onBackPressed, so it follows the same drawer-then-back-stack
        // rules as the system back key.
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }

    /**
     * Every fragment switch goes through here. The simple class name becomes the fragment's tag,
     * but the back-stack entry itself is unnamed, so entries can only be popped in order. The
     * bundle may be null, which leaves the fragment with no arguments.
     */
    public void showFragment(Fragment fragment, Bundle bundle) {

        String backStateName = fragment.getClass().getSimpleName();

        transaction = getSupportFragmentManager().beginTransaction();
        // The first pair animates enter and exit on push, and the second pair runs when this entry
        // is popped.
        transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        transaction.replace(R.id.index_fragments_container, fragment, backStateName);
        transaction.addToBackStack(null);
        fragment.setArguments(bundle);
        // commitAllowingStateLoss lets a switch go ahead even after state has been saved, but such
        // a switch is not restored afterwards. The commit itself runs later, asynchronously.
        transaction.commitAllowingStateLoss();
        // Scrolls the shared scroll view up so the new fragment is not shown at the old offset.
        FunctionsClass.scrollTop(scrollView);

    }

    /**
     * Pops one entry, or two when a FactorFragment is showing, and pairs each pop with
     * removeCurrentFragment. popBackStack is queued, so the removal finds the fragment still on
     * screen before the pop runs. With only one entry left, it first starts finishing the
     * activity.
     */
    public void backstackFragment() {
        if (getSupportFragmentManager().getBackStackEntryCount() == 1)
            supportFinishAfterTransition();
        if (getSupportFragmentManager().findFragmentById(R.id.index_fragments_container) instanceof FactorFragment) {
            getSupportFragmentManager().popBackStack();
            removeCurrentFragment();
        }
        getSupportFragmentManager().popBackStack();
        removeCurrentFragment();
        // Closes any keyboard left open by a form in the removed fragment.
        hideKeyboard();
    }

    /**
     * Removes whatever fragment the container holds at call time, in its own transaction. If the
     * container is empty, it commits an empty transaction.
     */
    private void removeCurrentFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.index_fragments_container);

        if (fragment != null)
            transaction.remove(fragment);

        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer. With one entry left, which is the first fragment shown
        // in onCreate, it finishes the task; otherwise it pops through backstackFragment. The
        // framework's default back handling is never called.
        if (drawerLayout.isDrawerOpen(GravityCompat.START))
            drawerLayout.closeDrawers();
        else if (getSupportFragmentManager().getBackStackEntryCount() == 1)
            finishAffinity();
        else
            backstackFragment();
    }


    /**
     * Uses the window token of the focused view; with no focused view there is nothing to hide.
     */
    private void hideKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
