/*
 * Robolectric tests of the fertilizer calculator. Before each test, openGuide yields an
 * IndexActivity backed by the fake server. calculatePage opens the input page for a sub-stage and
 * period, and calculate enters values into its fields in order and submits. Bad input must leave
 * the page in place with a toast. Good input opens PortionFragment, where each amount is checked
 * against hand-worked numbers.
 */
package ir.alnezo.keshavarz_yar;

import static ir.alnezo.keshavarz_yar.TestSupport.awaitFragment;
import static ir.alnezo.keshavarz_yar.TestSupport.calculate;
import static ir.alnezo.keshavarz_yar.TestSupport.calculatePage;
import static ir.alnezo.keshavarz_yar.TestSupport.openGuide;
import static ir.alnezo.keshavarz_yar.TestSupport.shownFragment;
import static ir.alnezo.keshavarz_yar.TestSupport.shownText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.RadioGroup;

import ir.alnezo.keshavarz_yar.View.Activity.IndexActivity;
import ir.alnezo.keshavarz_yar.View.Fragment.CalculateFragment;
import ir.alnezo.keshavarz_yar.View.Fragment.PortionFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CalculateTest {

    @Rule
    public ServerRule server = new ServerRule();
    private IndexActivity index;

    @Before
    public void openTheGuide() {
        index = openGuide(server);
    }

    @Test
    public void anEmptyOrNonNumericFieldIsRefused() {
        CalculateFragment page = calculatePage(index, "ss_transplant", 0);
        String rows = shownText(page.getView());
        assertTrue(rows.contains("حجم آب آبیاری (لیتر)") && rows.contains("حجم سم پاش (لیتر)"));

        // Only the first field is filled, so the empty second field is refused and the toast names
        // it.
        calculate(page, "500");
        assertEquals("مقدار «حجم سم پاش (لیتر)» را به عدد وارد کنید", ShadowToast.getTextOfLatestToast());
        // A number followed by a word is refused the same way as an empty field.
        calculate(page, "500", "20 لیتر");
        assertEquals("مقدار «حجم سم پاش (لیتر)» را به عدد وارد کنید", ShadowToast.getTextOfLatestToast());
        // Neither refusal navigates away from the calculator page.
        assertSame(page, shownFragment(index));
    }

    @Test
    public void eachAmountIsScaledByTheEnteredValueAndItsUnitConstant() {
        // The values fill the inputs in the order shown: 500 litres of irrigation water, then 20
        // litres of spray.
        calculate(calculatePage(index, "ss_transplant", 0), "500", "20");
        String rations = shownText(awaitFragment(index, PortionFragment.class, "محاسبه فاکتور").getView());
        // 1000 cc and 2000 g for 1000 litres of water, with 500 litres
        assertTrue(rations, rations.contains("اسید هیومیک\n500 سی سی\n"));
        assertTrue(rations.contains("کود کامل ۲۰-۲۰-۲۰\n1000 گرم\n"));
        assertTrue(rations.contains("مقدار برای 500 لیتر آب"));
        // 2 cc and 1.5 g for 1000 cc of spray, with 20 litres (× 1000 cc a litre)
        assertTrue(rations.contains("آمینو اسید\n40 سی سی\n"));
        assertTrue(rations.contains("سولفات روی\n30 گرم\n"));
        assertTrue(rations.contains("مقدار برای  20 لیتر"));
        assertTrue(rations.contains("دریافت فایل PDF"));
    }

    @Test
    public void theHeightOptionPicksItsBaseAmount() {
        CalculateFragment page = calculatePage(index, "ss_orchard", 0);
        assertTrue(shownText(page.getView()).contains("بیشتر از ۴ متر"));
        ((RadioGroup) page.getView().findViewById(R.id.layout_input_height_group)).check(R.id.layout_input_height_option3);
        calculate(page, "10");
        String rations = shownText(awaitFragment(index, PortionFragment.class, "محاسبه فاکتور").getView());
        // With the third height option and 10 trees, 6000 g of urea means a base of 600 g per
        // tree; the second option with 20 trees gives 8000 g, so 400 g per tree.
        assertTrue(rations, rations.contains("اوره\n6000 گرم\n"));
        assertTrue(rations.contains("سولفات پتاسیم\n4500 گرم\n"));
        assertTrue(rations.contains("مقدار برای 10 درخت"));

        // Going back returns to the same calculator page, where another height option can be
        // picked.
        index.onBackPressed();
        CalculateFragment again = awaitFragment(index, CalculateFragment.class, "بیشتر از ۴ متر");
        ((RadioGroup) again.getView().findViewById(R.id.layout_input_height_group)).check(R.id.layout_input_height_option2);
        calculate(again, "20");
        assertTrue(shownText(awaitFragment(index, PortionFragment.class, "محاسبه فاکتور").getView()).contains("اوره\n8000 گرم\n"));
    }

    @Test
    public void theWaterAmountFollowsTheEnteredValue() {
        calculate(calculatePage(index, "ss_seed", 0), "300");
        String rations = shownText(awaitFragment(index, PortionFragment.class, "محاسبه فاکتور").getView());
        // 300 kg of seed gives 3 kg of biological fertilizer, 1 kg per 100 kg of seed, and 600
        // litres of water, 2 litres per kilogram.
        assertTrue(rations, rations.contains("کود بیولوژیک\n3 کیلوگرم\n"));
        assertTrue(rations.contains("برای 300 کیلوگرم بذر در  600 لیتر آب"));
    }
}
