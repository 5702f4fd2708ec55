/*
 * Robolectric tests of the account pages reached from the index drawer: the user header, the
 * orders list and a single order, the transactions list and the FAQ. Each test signs an account
 * into the ServerRule fake server, opens IndexActivity and clicks a drawer entry. It then blocks
 * in awaitFragment until the page shows a known text, so the server's replies have arrived before
 * any assertion runs. Two tests rebind a recycled row to another position to prove that rows keep
 * no state from the item they showed last.
 */
package ir.alnezo.keshavarz_yar;

import static ir.alnezo.keshavarz_yar.TestSupport.await;
import static ir.alnezo.keshavarz_yar.TestSupport.awaitFragment;
import static ir.alnezo.keshavarz_yar.TestSupport.clickMenu;
import static ir.alnezo.keshavarz_yar.TestSupport.item;
import static ir.alnezo.keshavarz_yar.TestSupport.openIndex;
import static ir.alnezo.keshavarz_yar.TestSupport.shownFragment;
import static ir.alnezo.keshavarz_yar.TestSupport.shownText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ir.alnezo.keshavarz_yar.View.Activity.IndexActivity;
import ir.alnezo.keshavarz_yar.View.Fragment.FaqFragment;
import ir.alnezo.keshavarz_yar.View.Fragment.OrdersFragment;
import ir.alnezo.keshavarz_yar.View.Fragment.SingleOrderFragment;
import ir.alnezo.keshavarz_yar.View.Fragment.TransactionsFragment;
import ir.alnezo.keshavarz_yar.sharedPrefs.UserSharedPref;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AccountListsTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void drawerShowsTheUserAndOrdersOpenOneByOne() {
        server.signIn(ServerRule.KNOWN_USER);
        IndexActivity index = openIndex(false);
        View header = index.findViewById(R.id.index_navigation_view);
        await(() -> ((TextView) header.findViewById(R.id.menu_user_name)).getText().toString().equals("علی رضایی"));
        // The balance is read right after the awaited name with no wait of its own, so it must be
        // set no later than the name.
        assertEquals("150,000 تومان ", ((TextView) header.findViewById(R.id.menu_user_balance)).getText().toString());

        clickMenu(index, R.id.menu_order_list_layout);
        OrdersFragment orders = awaitFragment(index, OrdersFragment.class, "سفارش شماره ی 2");
        View newest = item(orders, R.id.fragment_orders_recycler, 1);
        // Position 1 holds the newest order yet sits higher on screen than position 0, so the list
        // shows later positions first.
        assertTrue(newest.getTop() < item(orders, R.id.fragment_orders_recycler, 0).getTop());
        assertTrue(shownText(newest).contains("ارسال شده به پست"));
        assertTrue(shownText(newest).contains("کد رهگیری: KY-1002"));
        // a row shown again for another order gives that order's code alone
        View oldest = item(orders, R.id.fragment_orders_recycler, 0);
        RecyclerView list = orders.getView().findViewById(R.id.fragment_orders_recycler);
        // Rebinding the oldest row's holder to position 1 checks that the tracking-code text is
        // replaced, not appended to what the row showed before.
        list.getAdapter().bindViewHolder(list.getChildViewHolder(oldest), 1);
        assertEquals("کد رهگیری: KY-1002", ((TextView) oldest.findViewById(R.id.layout_orders_tracking_code)).getText().toString());

        newest.performClick();
        // Each order line shows name, amount with unit and price on consecutive lines; 620,000 is
        // the 600,000 line price plus the 20,000 amount also shown.
        String order = shownText(awaitFragment(index, SingleOrderFragment.class, "KY-1002").getView());
        assertTrue(order, order.contains("سولفات پتاسیم\n10 کیلوگرم\n600,000\n"));
        assertTrue(order.contains("ارسال شده به پست"));
        assertTrue(order.contains("620,000"));
        assertTrue(order.contains("20,000"));
    }

    @Test
    public void transactionsAreListedAndAnEmptyListSaysSo() {
        server.signIn(ServerRule.KNOWN_USER);
        IndexActivity index = openIndex(false);
        clickMenu(index, R.id.menu_transaction_list_layout);
        String transactions = shownText(awaitFragment(index, TransactionsFragment.class, "200,000 تومان").getView());
        assertTrue(transactions.contains("50,000 تومان"));
        assertTrue(transactions.contains("2026-09-30"));

        // Signing in another account and opening a fresh IndexActivity makes both lists come back
        // empty, each showing its own not-found message instead of rows.
        server.signIn(ServerRule.USER_WITHOUT_ORDERS);
        IndexActivity other = openIndex(false);
        clickMenu(other, R.id.menu_transaction_list_layout);
        awaitFragment(other, TransactionsFragment.class, "تراکنشی یافت نشد");
        clickMenu(other, R.id.menu_order_list_layout);
        awaitFragment(other, OrdersFragment.class, "سفارشی یافت نشد");
    }

    @Test
    public void faqAnswersExpandAndCollapse() {
        server.signIn(ServerRule.KNOWN_USER);
        IndexActivity index = openIndex(false);
        clickMenu(index, R.id.menu_faq_layout);
        FaqFragment faq = awaitFragment(index, FaqFragment.class, "هزینه ارسال سفارش چقدر است؟");
        View first = item(faq, R.id.fragment_faq_recycler, 0);
        TextView question = first.findViewById(R.id.layout_faq_title);
        View answer = first.findViewById(R.id.layout_faq_content);
        // Answers start collapsed; each click toggles the answer and switches the question's
        // leading sign between plus and minus.
        assertEquals(View.GONE, answer.getVisibility());

        first.performClick();
        assertEquals(View.VISIBLE, answer.getVisibility());
        assertTrue(question.getText().toString().startsWith(" - "));
        first.performClick();
        assertEquals(View.GONE, answer.getVisibility());
        assertTrue(question.getText().toString().startsWith(" + "));

        // an expanded row shown again for another question starts collapsed
        first.performClick();
        RecyclerView list = faq.getView().findViewById(R.id.fragment_faq_recycler);
        // The row was expanded just before this rebinding, so the checks below show that binding
        // resets visibility and title colour to the collapsed look rather than keeping the old
        // state.
        list.getAdapter().bindViewHolder(list.getChildViewHolder(first), 1);
        assertEquals(View.GONE, answer.getVisibility());
        assertEquals(Color.parseColor("#767676"), question.getCurrentTextColor());
    }

    @Test
    public void aRefusedFaqRequestStopsTheSpinnerAndShowsTheDialog() {
        server.signIn(ServerRule.KNOWN_USER);
        IndexActivity index = openIndex(false);
        // Waits for the header's own request to succeed before breaking the token, so the refusal
        // comes from the FAQ request and not from the user request.
        await(() -> ((TextView) index.findViewById(R.id.menu_user_name)).getText().length() > 0);
        new UserSharedPref(index).saveUserToken("not-a-token");
        clickMenu(index, R.id.menu_faq_layout);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // After the refusal, the FAQ page's spinner must be hidden, not left running behind the
        // dialog.
        assertEquals(View.GONE, shownFragment(index).getView().findViewById(R.id.fragment_faq_progress).getVisibility());
    }
}
