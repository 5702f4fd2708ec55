/*
 * Tests the main IndexActivity after sign-in: the home fragment, the drawer's menu entries, the
 * magazine list and a single post, logout, and the back button. The @Before step signs the known
 * user in on the fake server and opens the screen into the shared index field, so every test
 * starts from the same signed-in state. A screen is recognised by awaiting a fragment class
 * together with a text it shows. Outgoing navigation is checked through the next started intent,
 * and webPage confirms both the web view activity and its URL.
 */
package ir.alnezo.keshavarz_yar;

import static ir.alnezo.keshavarz_yar.TestSupport.await;
import static ir.alnezo.keshavarz_yar.TestSupport.awaitFragment;
import static ir.alnezo.keshavarz_yar.TestSupport.clickMenu;
import static ir.alnezo.keshavarz_yar.TestSupport.item;
import static ir.alnezo.keshavarz_yar.TestSupport.nextStarted;
import static ir.alnezo.keshavarz_yar.TestSupport.openIndex;
import static ir.alnezo.keshavarz_yar.TestSupport.shownFragment;
import static ir.alnezo.keshavarz_yar.TestSupport.shownText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import ir.alnezo.keshavarz_yar.View.Activity.ActivityWebView;
import ir.alnezo.keshavarz_yar.View.Activity.IndexActivity;
import ir.alnezo.keshavarz_yar.View.Activity.LoginActivity;
import ir.alnezo.keshavarz_yar.View.Custom.AppTextView;
import ir.alnezo.keshavarz_yar.View.Fragment.AboutUsFragment;
import ir.alnezo.keshavarz_yar.View.Fragment.BlogFragment;
import ir.alnezo.keshavarz_yar.View.Fragment.HelpFragment;
import ir.alnezo.keshavarz_yar.View.Fragment.HomeFragment;
import ir.alnezo.keshavarz_yar.View.Fragment.SingleBlogFragment;
import ir.alnezo.keshavarz_yar.View.Fragment.TermsFragment;
import ir.alnezo.keshavarz_yar.sharedPrefs.UserSharedPref;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Rule
    public ServerRule server = new ServerRule();
    private IndexActivity index;

    @Before
    public void openTheMainScreen() {
        // Sign-in is done before the screen opens, so the screen is built for a signed-in user.
        server.signIn(ServerRule.KNOWN_USER);
        index = openIndex(false);
    }

    @Test
    public void homeShowsInTheAppFont() {
        // assertSame needs the very same Typeface instance that getIranianSansFont returns. A
        // separately created but equal font would fail the check.
        View home = awaitFragment(index, HomeFragment.class, "راهنمای کوددهی").getView();
        assertTrue(shownText(home).contains("فروشگاه"));
        TextView name = index.findViewById(R.id.index_navigation_view).findViewById(R.id.menu_user_name);
        assertSame(MyApplication.getIranianSansFont(index), name.getTypeface());
        assertSame(MyApplication.getIranianSansFont(index), ((TextView) home.findViewById(R.id.layout_send_issues_title)).getTypeface());
    }

    @Test
    public void homeTilesOpenTheirWebPages() {
        // An empty expected text is passed where only the fragment's presence matters.
        View home = awaitFragment(index, HomeFragment.class, "").getView();
        home.findViewById(R.id.layout_shop).performClick();
        Intent shop = webPage("https://agriportal.example/webapp/shop");
        // The shop tile sends the token extra as an empty string rather than leaving it out.
        assertEquals("", shop.getStringExtra("webview_header_token"));
        home.findViewById(R.id.layout_issues).performClick();
        webPage("https://my.agriportal.example/tickets");
        home.findViewById(R.id.layout_users_panel).performClick();
        webPage("https://my.agriportal.example/panel");
    }

    @Test
    public void drawerItemsOpenTheirPagesAndLinks() {
        // The first three entries swap fragments inside this activity. The next five start
        // ActivityWebView with fixed URLs. The last three send ACTION_VIEW intents with data URIs,
        // and the second of those is pinned to one app package.
        clickMenu(index, R.id.menu_about_us_layout);
        awaitFragment(index, AboutUsFragment.class, "کشاورزیار همراه کشاورزان");
        clickMenu(index, R.id.menu_terms_layout);
        awaitFragment(index, TermsFragment.class, "قوانین و مقررات");
        clickMenu(index, R.id.menu_help_layout);
        awaitFragment(index, HelpFragment.class, "راهنمای کوددهی");

        clickMenu(index, R.id.menu_new_layout);
        webPage("https://agriportal.example/webapp/shop");
        clickMenu(index, R.id.menu_new_layout1);
        webPage("https://my.agriportal.example/panel");
        clickMenu(index, R.id.menu_new_layout2);
        webPage("https://my.agriportal.example/tickets");
        clickMenu(index, R.id.btn_aparat_nav);
        webPage("https://www.aparat.com/keshavarzyar");
        clickMenu(index, R.id.btn_youtube_nav);
        webPage("https://www.youtube.com/@keshavarzyar");

        clickMenu(index, R.id.menu_catalog_layout);
        assertEquals("https://catalog.example/fa/catalog", nextStarted(index).getDataString());
        clickMenu(index, R.id.btn_telegram_nav);
        Intent telegram = nextStarted(index);
        assertEquals("org.telegram.messenger", telegram.getPackage());
        assertEquals("https://t.me/keshavarzyar", telegram.getDataString());
        clickMenu(index, R.id.btn_instagram_nav);
        assertEquals("https://www.instagram.com/keshavarzyar", nextStarted(index).getDataString());

        // Home restarts IndexActivity and finishes the current instance instead of swapping
        // fragments.
        clickMenu(index, R.id.menu_home_layout);
        assertEquals(IndexActivity.class.getName(), nextStarted(index).getComponent().getClassName());
        assertTrue(index.isFinishing());
    }

    @Test
    public void exitLogsOutToTheLoginScreen() {
        // Exit leaves the stored token as an empty string and starts the login screen.
        clickMenu(index, R.id.menu_exit_layout);
        assertEquals(LoginActivity.class.getName(), nextStarted(index).getComponent().getClassName());
        assertEquals("", new UserSharedPref(index).getUserToken());
    }

    @Test
    public void theMagazineListsThePostsAndOpensOne() {
        clickMenu(index, R.id.menu_magazine_layout);
        BlogFragment magazine = awaitFragment(index, BlogFragment.class, "کود سرک گندم");
        // Clicking the first row of the list opens SingleBlogFragment for that post.
        item(magazine, R.id.fragment_blog_recycler, 0).performClick();
        View post = awaitFragment(index, SingleBlogFragment.class, "تغذیه گوجه فرنگی در گلخانه").getView();
        TextView body = post.findViewById(R.id.fragment_single_blog_content);
        assertTrue(body.getText().toString().contains("محلول پاشی را صبح زود انجام دهید."));
        // The inline image in the body is an ImageSpan. Its bounds stay zero-width until the
        // drawable is sized, so the test waits on the first span's width.
        ImageSpan image = ((Spanned) body.getText()).getSpans(0, body.length(), ImageSpan.class)[0];
        await(() -> image.getDrawable().getBounds().width() > 0);

        // Both buttons leave the app through ACTION_VIEW: the first opens the post's address, the
        // second the source site's root.
        post.findViewById(R.id.fragment_single_blog_show_in_browser_btn).performClick();
        assertEquals("https://vatan.bio/fa/blog/tomato", nextStarted(index).getDataString());
        post.findViewById(R.id.fragment_single_blog_resource).performClick();
        assertEquals("https://vatan.bio/fa/", nextStarted(index).getDataString());

        // the post's text view made in code can draw its strike line too
        AppTextView struck = new AppTextView(index);
        // Set before layout and draw so drawing takes the strike path; the check passes as long as
        // draw does not throw.
        struck.addStrike = true;
        struck.layout(0, 0, 100, 20);
        struck.draw(new Canvas(Bitmap.createBitmap(100, 20, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void backClosesTheDrawerThenStepsBackThenLeaves() {
        awaitFragment(index, HomeFragment.class, "");
        DrawerLayout drawer = index.findViewById(R.id.index_drawer_layout);
        // Opening without animation makes the drawer open at once.
        drawer.openDrawer(GravityCompat.START, false);
        clickMenu(index, R.id.menu_about_us_layout);
        clickMenu(index, R.id.menu_terms_layout);
        drawer.openDrawer(GravityCompat.START, false);

        // With the drawer open, back only closes it, and TermsFragment stays shown.
        index.onBackPressed();
        assertTrue(shownFragment(index) instanceof TermsFragment);
        // The drawer slides shut as frames are drawn.
        await(() -> {
            // Calling computeScroll on each poll advances the drawer's slide.
            drawer.computeScroll();
            return !drawer.isDrawerOpen(GravityCompat.START);
        });
        // The toolbar icon steps back like the back key. The stack was Home, AboutUs, Terms, so
        // this shows AboutUs, the next back shows Home, and a back on Home finishes the activity.
        index.findViewById(R.id.main_toolbar_exit_icon).performClick();
        assertTrue(shownFragment(index) instanceof AboutUsFragment);
        index.onBackPressed();
        Fragment home = shownFragment(index);
        assertTrue(home instanceof HomeFragment);
        assertFalse(index.isFinishing());
        index.onBackPressed();
        assertTrue(index.isFinishing());
    }

    /**
     * Takes the next started intent and returns it so callers can check more extras.
     */
    private Intent webPage(String url) {
        Intent intent = nextStarted(index);
        assertEquals(ActivityWebView.class.getName(), intent.getComponent().getClassName());
        assertEquals(url, intent.getStringExtra("webview_url"));
        return intent;
    }
}
