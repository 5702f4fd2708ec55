/*
 * Robolectric tests that walk the fertilizer guide page by page. Before each test, the index opens
 * the guide from the home page and picks the first category. Each step then clicks a list row and
 * checks the next page with shows, which waits for the page's first text and for its images. Some
 * tests edit Config.dataJsonObject, the guide's data held in a static field, to add image
 * addresses, remove sub-stages or lengthen text before navigating. The After method drops that
 * data so the next test does not see these edits.
 */
package ir.alnezo.keshavarz_yar;

import static ir.alnezo.keshavarz_yar.TestSupport.await;
import static ir.alnezo.keshavarz_yar.TestSupport.awaitFragment;
import static ir.alnezo.keshavarz_yar.TestSupport.item;
import static ir.alnezo.keshavarz_yar.TestSupport.openIndex;
import static ir.alnezo.keshavarz_yar.TestSupport.shownFragment;
import static ir.alnezo.keshavarz_yar.TestSupport.shownText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import ir.alnezo.keshavarz_yar.Apis.Config;
import ir.alnezo.keshavarz_yar.View.Activity.IndexActivity;
import ir.alnezo.keshavarz_yar.View.Fragment.CategoryFragment;
import ir.alnezo.keshavarz_yar.View.Fragment.HomeFragment;
import ir.alnezo.keshavarz_yar.View.Fragment.PortionFragment;
import ir.alnezo.keshavarz_yar.View.Fragment.SelectCultivateStageFragment;
import ir.alnezo.keshavarz_yar.View.Fragment.SelectCultivateSubStageFragment;
import ir.alnezo.keshavarz_yar.View.Fragment.SelectCultivateTypeFragment;
import ir.alnezo.keshavarz_yar.View.Fragment.SelectPeriodFragment;
import ir.alnezo.keshavarz_yar.View.Fragment.SelectProductFragment;

import java.net.URL;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class GuideTest {

    @Rule
    public ServerRule server = new ServerRule();
    private IndexActivity index;

    @Before
    public void openTheGuide() {
        server.signIn(ServerRule.KNOWN_USER);
        index = openIndex(false);
        // The home page's guide tile opens the category list, which is checked for its title and
        // both categories before the first is picked.
        awaitFragment(index, HomeFragment.class, "راهنمای کوددهی").getView().findViewById(R.id.layout_Koody).performClick();
        Fragment categories = shows(CategoryFragment.class, "راهنمای کوددهی", "گلخانه و صیفی", "زراعت و باغ");
        item(categories, R.id.fragment_category_recycler, 0).performClick();
    }

    /**
     * Some tests change the guide's data: the next guide page to open loads it anew.
     */
    @After
    public void dropTheGuidesData() {
        // The field is static, so it survives from one test to the next unless it is cleared here.
        Config.dataJsonObject = null;
    }

    @Test
    public void everyChoiceLeadsToTheNextPageDownToThePeriodsRations() {
        Fragment products = shows(SelectProductFragment.class, "محصول خود را انتخاب کنید", "گوجه فرنگی", "خیار");
        item(products, R.id.fragment_select_product_recycler, 0).performClick();
        Fragment cultivates = shows(SelectCultivateTypeFragment.class, "نوع کشت گوجه فرنگی", "کشت بهاره", "کشت زمستانه");
        item(cultivates, R.id.fragment_select_cultivate_type_recycler, 0).performClick();
        Fragment stages = shows(SelectCultivateStageFragment.class, "مرحله رشد گوجه بهاره", "کاشت و نشاء", "گلدهی");
        item(stages, R.id.fragment_select_cultivate_stage_recycler, 0).performClick();
        Fragment subStages = shows(SelectCultivateSubStageFragment.class, "زیرمراحل کاشت", "آماده سازی بستر", "انتقال نشاء");
        // Position 1 is the transplant sub-stage, which has two periods and so shows the period
        // page.
        item(subStages, R.id.fragment_select_cultivate_sub_stage_recycler, 1).performClick();
        Fragment periods = shows(SelectPeriodFragment.class, "تغذیه پس از انتقال نشاء", "هفته اول", "هفته دوم");
        View secondWeek = item(periods, R.id.fragment_select_period_recycler, 1);
        // The period button is not visible at once, so the test waits for it before clicking.
        await(() -> secondWeek.findViewById(R.id.layout_period_btn).getVisibility() == View.VISIBLE);
        secondWeek.findViewById(R.id.layout_period_btn).performClick();
        shows(PortionFragment.class, "انتقال نشاء", "محلول پاشی برگی", "آمینو اسید", "2 سی سی", "مقدار برای 1000 سی سی");
    }

    @Test
    public void aSingleCultivationTypeAndASinglePeriodAreSkipped() {
        Fragment products = shows(SelectProductFragment.class, "خیار");
        // The cucumber has one cultivation type, so its click leads straight to the stage page.
        item(products, R.id.fragment_select_product_recycler, 1).performClick();
        Fragment stages = shows(SelectCultivateStageFragment.class, "مرحله رشد خیار", "رشد رویشی");
        item(stages, R.id.fragment_select_cultivate_stage_recycler, 0).performClick();
        // Two back presses reach the product page again, which holds only if the skipped
        // cultivation page was never put on the back stack.
        index.onBackPressed();
        index.onBackPressed();
        products = shows(SelectProductFragment.class, "گوجه فرنگی");
        item(products, R.id.fragment_select_product_recycler, 0).performClick();
        item(shows(SelectCultivateTypeFragment.class, "کشت بهاره"), R.id.fragment_select_cultivate_type_recycler, 0).performClick();
        item(shows(SelectCultivateStageFragment.class, "کاشت و نشاء"), R.id.fragment_select_cultivate_stage_recycler, 0).performClick();
        // Bed preparation has a single period, so its click opens the rations directly, with no
        // period page in between.
        item(shows(SelectCultivateSubStageFragment.class, "آماده سازی بستر"), R.id.fragment_select_cultivate_sub_stage_recycler, 0).performClick();
        shows(PortionFragment.class, "کود پایه", "سوپر فسفات تریپل", "500 گرم", "مقدار برای 100 متر مربع");
    }

    @Test
    public void pagesShowImagesGivenByAddressAndAStageWithoutSubStagesStaysListed() throws Exception {
        JSONObject pages = Config.dataJsonObject.getJSONObject("pageData");
        JSONObject stagePage = pages.getJSONObject("cultivateStagePage").getJSONObject("cul_tomato_spring");
        // Resolving an absolute path against the base URL keeps the base's scheme, host and port
        // and replaces its whole path with /images/blog1.png.
        String image = new URL(new URL(index.getString(R.string.api_base_url)), "/images/blog1.png").toString();
        // The cultivation page, the stage page, the first stage's sub-stage page and the
        // transplant periods page each get the image address, so shows must see each of them load
        // an image.
        for (JSONObject page : new JSONObject[]{pages.getJSONObject("cultivatePage").getJSONObject("p_tomato"), stagePage,
                stagePage.getJSONArray("stages").getJSONObject(0).getJSONObject("subStages"), pages.getJSONObject("periodsPage").getJSONObject("ss_transplant")})
            page.getJSONObject("image").put("url", image);
        // Removing the second stage's subStages key leaves a stage with nothing below it.
        stagePage.getJSONArray("stages").getJSONObject(1).remove("subStages");

        item(shows(SelectProductFragment.class, "گوجه فرنگی"), R.id.fragment_select_product_recycler, 0).performClick();
        item(shows(SelectCultivateTypeFragment.class, "نوع کشت گوجه فرنگی"), R.id.fragment_select_cultivate_type_recycler, 0).performClick();
        Fragment stages = shows(SelectCultivateStageFragment.class, "مرحله رشد گوجه بهاره", "گلدهی");
        item(stages, R.id.fragment_select_cultivate_stage_recycler, 1).performClick();
        // Clicking that stage opens nothing new: the same stage fragment stays shown.
        assertSame(stages, shownFragment(index));
        item(stages, R.id.fragment_select_cultivate_stage_recycler, 0).performClick();
        item(shows(SelectCultivateSubStageFragment.class, "زیرمراحل کاشت"), R.id.fragment_select_cultivate_sub_stage_recycler, 1).performClick();
        View firstWeek = item(shows(SelectPeriodFragment.class, "هفته اول"), R.id.fragment_select_period_recycler, 0);
        await(() -> firstWeek.findViewById(R.id.layout_period_btn).getVisibility() == View.VISIBLE);
        firstWeek.findViewById(R.id.layout_period_btn).performClick();
        shows(PortionFragment.class, "انتقال نشاء", "محلول ریشه");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // lays text out with real widths, so a long description is cut off
    public void aRowShownAgainForAnotherItemShowsThatItemsOwnState() throws Exception {
        JSONObject firstWeek = Config.dataJsonObject.getJSONObject("pageData").getJSONObject("periodsPage")
                .getJSONObject("ss_transplant").getJSONArray("periods").getJSONObject(0);
        // Two hundred copies of a phrase make the first week's description far longer than three
        // lines, so its read-more link appears.
        firstWeek.put("periodDescription", String.join(" ", Collections.nCopies(200, "تقویت ریشه نشاء")));
        // With an empty title, the first portion row hides its title view, as checked below.
        firstWeek.getJSONObject("portionsPage").getJSONArray("table").getJSONObject(0).put("title", "");
        Bundle bundle = new Bundle();
        bundle.putString("subStageId", "ss_transplant");

        // Opening the period page directly with only a subStageId bundle skips the walk through
        // the earlier pages.
        index.showFragment(new SelectPeriodFragment(), bundle);
        RecyclerView periods = awaitFragment(index, SelectPeriodFragment.class, "هفته دوم").getView().findViewById(R.id.fragment_select_period_recycler);
        View card = item(shownFragment(index), R.id.fragment_select_period_recycler, 0);
        TextView description = card.findViewById(R.id.layout_period_description);
        View readMore = card.findViewById(R.id.layout_period_read_more);
        await(() -> readMore.getVisibility() == View.VISIBLE);
        readMore.performClick();
        // After read-more expanded card 0, binding its holder to position 1 must put the line
        // limit back to three.
        periods.getAdapter().bindViewHolder(periods.getChildViewHolder(card), 1);
        assertEquals(3, description.getMaxLines());
        periods.getAdapter().bindViewHolder(periods.getChildViewHolder(card), 0);
        // Bound back to position 0, the card again offers read-more, and its period button stays
        // hidden.
        await(() -> readMore.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, card.findViewById(R.id.layout_period_btn).getVisibility());

        // periodPosition selects which period's portions the rations page shows, here the first
        // week.
        bundle.putInt("periodPosition", 0);
        index.showFragment(new PortionFragment(), bundle);
        RecyclerView portions = awaitFragment(index, PortionFragment.class, "محلول پاشی برگی").getView().findViewById(R.id.fragment_portion_recycler);
        View row = item(shownFragment(index), R.id.fragment_portion_recycler, 0);
        assertEquals(View.GONE, row.findViewById(R.id.layout_portion_title).getVisibility());
        // Rebinding the hidden-title row to position 1 must show that item's own title again.
        portions.getAdapter().bindViewHolder(portions.getChildViewHolder(row), 1);
        assertEquals("محلول پاشی برگی\n", shownText(row.findViewById(R.id.layout_portion_title)));
    }

    /**
     * Waits for the page, then checks that it shows every text and that its images have loaded.
     */
    private Fragment shows(Class<? extends Fragment> page, String... texts) {
        // The first text is the one awaited, so at least one must be given; an empty array throws
        // ArrayIndexOutOfBoundsException.
        Fragment fragment = awaitFragment(index, page, texts[0]);
        await(() -> imagesLoaded(fragment.getView()));
        String shown = shownText(fragment.getView());
        for (String text : texts)
            assertTrue(text + " not in " + shown, shown.contains(text));
        return fragment;
    }

    private static boolean imagesLoaded(View view) {
        // A hidden ImageView counts as loaded; a visible one counts only once it has a drawable.
        if (view instanceof ImageView)
            return view.getVisibility() != View.VISIBLE || ((ImageView) view).getDrawable() != null;
        // Groups are searched depth-first and fail at the first child still waiting; any other
        // view counts as loaded.
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (!imagesLoaded(((ViewGroup) view).getChildAt(i)))
                    return false;
        return true;
    }
}
