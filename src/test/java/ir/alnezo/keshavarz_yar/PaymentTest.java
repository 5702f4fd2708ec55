/*
 * Tests the two payment flows end to end against the fake server: paying an invoice for computed
 * portions, and buying account credit. Both follow the same path. The app opens a payment page
 * through ACTION_VIEW, resultLink acts as the browser by reading that page's redirect target, and
 * openLink opens IndexActivity with the resulting deep link. The result screen depends on one
 * thing: whether markPaid was called with the page's last path segment before the link is
 * followed.
 */
package ir.alnezo.keshavarz_yar;

import static ir.alnezo.keshavarz_yar.TestSupport.await;
import static ir.alnezo.keshavarz_yar.TestSupport.awaitFragment;
import static ir.alnezo.keshavarz_yar.TestSupport.calculate;
import static ir.alnezo.keshavarz_yar.TestSupport.calculatePage;
import static ir.alnezo.keshavarz_yar.TestSupport.clickMenu;
import static ir.alnezo.keshavarz_yar.TestSupport.nextStarted;
import static ir.alnezo.keshavarz_yar.TestSupport.open;
import static ir.alnezo.keshavarz_yar.TestSupport.openGuide;
import static ir.alnezo.keshavarz_yar.TestSupport.openIndex;
import static ir.alnezo.keshavarz_yar.TestSupport.shownText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import ir.alnezo.keshavarz_yar.View.Activity.IndexActivity;
import ir.alnezo.keshavarz_yar.View.Fragment.ChargeFragment;
import ir.alnezo.keshavarz_yar.View.Fragment.ChargePaymentSuccessfulFragment;
import ir.alnezo.keshavarz_yar.View.Fragment.FactorFragment;
import ir.alnezo.keshavarz_yar.View.Fragment.HomeFragment;
import ir.alnezo.keshavarz_yar.View.Fragment.OrderPaymentSuccessfulFragment;
import ir.alnezo.keshavarz_yar.View.Fragment.OrdersFragment;
import ir.alnezo.keshavarz_yar.View.Fragment.PaymentUnsuccessfulFragment;
import ir.alnezo.keshavarz_yar.View.Fragment.PortionFragment;
import ir.alnezo.keshavarz_yar.View.Fragment.TransactionsFragment;
import ir.alnezo.keshavarz_yar.sharedPrefs.UserSharedPref;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void theInvoicePricesTheRationsAndPaymentLeadsToTheResultPages() throws Exception {
        IndexActivity index = openGuide(server);
        // The orchard calculation with the input "10" produces the rations that the invoice then
        // prices.
        calculate(calculatePage(index, "ss_orchard", 0), "10");
        awaitFragment(index, PortionFragment.class, "محاسبه فاکتور").getView().findViewById(R.id.fragment_portion_shop_btn).performClick();
        String invoice = shownText(awaitFragment(index, FactorFragment.class, "اوره").getView());
        // 2000 g of urea is 2 kg, raised to its 25 kg package; 1500 g of potassium sulphate to 5 kg
        assertTrue(invoice, invoice.contains("اوره\n25 کیلوگرم\n750,000\n"));
        assertTrue(invoice.contains("سولفات پتاسیم\n5 کیلوگرم\n300,000\n"));
        // The invoice total is the two item lines plus this extra amount: 750,000 + 300,000 +
        // 25,000 = 1,075,000.
        assertTrue(invoice.contains("25,000 تومان"));
        assertTrue(invoice.contains("1,075,000 تومان"));

        index.findViewById(R.id.fragment_factor_pay_btn).performClick();
        String page = paymentPage(index);
        // new URL(base, "/pay/") swaps the base path for /pay/, so the page must sit on the API
        // host under /pay/.
        assertTrue(page, page.startsWith(new URL(new URL(index.getString(R.string.api_base_url)), "/pay/").toString()));

        // This is followed before markPaid, so it lands on the failure page, whose button returns
        // to Home.
        IndexActivity failed = openLink(resultLink(page));
        awaitFragment(failed, PaymentUnsuccessfulFragment.class, "پرداخت انجام نشد");
        failed.findViewById(R.id.fragment_payment_unsuccessful_btn).performClick();
        awaitFragment(failed, HomeFragment.class, "");

        // The page's last path segment identifies the payment; after markPaid the same page leads
        // to the success screen.
        server.server().markPaid(Uri.parse(page).getLastPathSegment());
        IndexActivity paid = openLink(resultLink(page));
        awaitFragment(paid, OrderPaymentSuccessfulFragment.class, "").getView()
                .findViewById(R.id.fragment_order_payment_successful_btn).performClick();
        // The order list must show order number 3 as paid, with the same total as the invoice.
        String orders = shownText(awaitFragment(paid, OrdersFragment.class, "سفارش شماره ی 3").getView());
        assertTrue(orders, orders.contains("پرداخت شده"));
        assertTrue(orders.contains("1,075,000 تومان"));
    }

    @Test
    public void aChargeNeedsAnAmountAndAPaidOneRaisesTheBalance() throws Exception {
        server.signIn(ServerRule.KNOWN_USER);
        IndexActivity index = openIndex(false);
        // Waiting for the stored balance lets the charge screen show the starting amount of
        // 150,000.
        await(() -> !new UserSharedPref(index).getUserBalance().isEmpty());
        clickMenu(index, R.id.menu_add_credit_btn);
        ChargeFragment charge = awaitFragment(index, ChargeFragment.class, "150,000 تومان");
        EditText amount = charge.getView().findViewById(R.id.fragment_charge_amount);
        // An empty amount sets an error on the field and starts no payment page.
        charge.getView().findViewById(R.id.fragment_charge_btn).performClick();
        assertEquals("مبلغ نمیتواند خالی باشد", amount.getError().toString());
        assertNull(nextStarted(index));

        amount.setText("50000");
        charge.getView().findViewById(R.id.fragment_charge_btn).performClick();
        String page = paymentPage(index);
        server.server().markPaid(Uri.parse(page).getLastPathSegment());
        IndexActivity credited = openLink(resultLink(page));
        awaitFragment(credited, ChargePaymentSuccessfulFragment.class, "").getView()
                .findViewById(R.id.fragment_charge_payment_successful_btn).performClick();
        awaitFragment(credited, HomeFragment.class, "");
        clickMenu(credited, R.id.menu_transaction_list_layout);
        awaitFragment(credited, TransactionsFragment.class, "50,000 تومان");
        TextView balance = credited.findViewById(R.id.index_navigation_view).findViewById(R.id.menu_user_balance);
        // The balance grows by the 50,000 charged: 150,000 + 50,000 = 200,000, shown with a
        // trailing space.
        await(() -> balance.getText().toString().equals("200,000 تومان "));
    }

    /**
     * The address of the payment page that the screen hands to the browser.
     */
    private static String paymentPage(IndexActivity index) {
        // Holds the intent found by the polling lambda, since a lambda cannot assign a local
        // variable.
        AtomicReference<Intent> page = new AtomicReference<>();
        await(() -> {
            page.set(nextStarted(index));
            return page.get() != null;
        });
        assertEquals(Intent.ACTION_VIEW, page.get().getAction());
        return page.get().getDataString();
    }

    /**
     * What a browser does with the payment page: follow it to the app's result link.
     */
    private static String resultLink(String page) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(page).openConnection();
        // Redirects are turned off so that the 302 and its Location header are read instead of
        // followed.
        connection.setInstanceFollowRedirects(false);
        assertEquals(302, connection.getResponseCode());
        return connection.getHeaderField("Location");
    }

    private static IndexActivity openLink(String link) {
        return open(IndexActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }
}
