package ir.alnezo.keshavarz_yar;

import static ir.alnezo.keshavarz_yar.TestSupport.await;
import static ir.alnezo.keshavarz_yar.TestSupport.awaitFragment;
import static ir.alnezo.keshavarz_yar.TestSupport.item;
import static ir.alnezo.keshavarz_yar.TestSupport.openIndex;
import static ir.alnezo.keshavarz_yar.TestSupport.shownText;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import ir.alnezo.keshavarz_yar.View.Activity.IndexActivity;
import ir.alnezo.keshavarz_yar.View.Fragment.CategoryFragment;
import ir.alnezo.keshavarz_yar.View.Fragment.HomeFragment;
import ir.alnezo.keshavarz_yar.View.Fragment.PortionFragment;
import ir.alnezo.keshavarz_yar.View.Fragment.SelectCultivateStageFragment;
import ir.alnezo.keshavarz_yar.View.Fragment.SelectCultivateSubStageFragment;
import ir.alnezo.keshavarz_yar.View.Fragment.SelectCultivateTypeFragment;
import ir.alnezo.keshavarz_yar.View.Fragment.SelectPeriodFragment;
import ir.alnezo.keshavarz_yar.View.Fragment.SelectProductFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuideTest {

    @Rule
    public ServerRule server = new ServerRule();
    private IndexActivity index;

    @Before
    public void openTheGuide() {
        server.signIn(ServerRule.KNOWN_USER);
        index = openIndex(false);
        awaitFragment(index, HomeFragment.class, "راهنمای کوددهی").getView().findViewById(R.id.layout_Koody).performClick();
        Fragment categories = shows(CategoryFragment.class, "راهنمای کوددهی", "گلخانه و صیفی", "زراعت و باغ");
        item(categories, R.id.fragment_category_recycler, 0).performClick();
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
        item(subStages, R.id.fragment_select_cultivate_sub_stage_recycler, 1).performClick();
        Fragment periods = shows(SelectPeriodFragment.class, "تغذیه پس از انتقال نشاء", "هفته اول", "هفته دوم");
        View secondWeek = item(periods, R.id.fragment_select_period_recycler, 1);
        await(() -> secondWeek.findViewById(R.id.layout_period_btn).getVisibility() == View.VISIBLE);
        secondWeek.findViewById(R.id.layout_period_btn).performClick();
        shows(PortionFragment.class, "انتقال نشاء", "محلول پاشی برگی", "آمینو اسید", "2 سی سی", "مقدار برای 1000 سی سی");
    }

    @Test
    public void aSingleCultivationTypeAndASinglePeriodAreSkipped() {
        Fragment products = shows(SelectProductFragment.class, "خیار");
        item(products, R.id.fragment_select_product_recycler, 1).performClick();
        Fragment stages = shows(SelectCultivateStageFragment.class, "مرحله رشد خیار", "رشد رویشی");
        item(stages, R.id.fragment_select_cultivate_stage_recycler, 0).performClick();
        index.onBackPressed();
        index.onBackPressed();
        products = shows(SelectProductFragment.class, "گوجه فرنگی");
        item(products, R.id.fragment_select_product_recycler, 0).performClick();
        item(shows(SelectCultivateTypeFragment.class, "کشت بهاره"), R.id.fragment_select_cultivate_type_recycler, 0).performClick();
        item(shows(SelectCultivateStageFragment.class, "کاشت و نشاء"), R.id.fragment_select_cultivate_stage_recycler, 0).performClick();
        item(shows(SelectCultivateSubStageFragment.class, "آماده سازی بستر"), R.id.fragment_select_cultivate_sub_stage_recycler, 0).performClick();
        shows(PortionFragment.class, "کود پایه", "سوپر فسفات تریپل", "500 گرم", "مقدار برای 100 متر مربع");
    }

    /**
     * Waits for the page, then checks that it shows every text and that its images have loaded.
     */
    private Fragment shows(Class<? extends Fragment> page, String... texts) {
        Fragment fragment = awaitFragment(index, page, texts[0]);
        await(() -> imagesLoaded(fragment.getView()));
        String shown = shownText(fragment.getView());
        for (String text : texts)
            assertTrue(text + " not in " + shown, shown.contains(text));
        return fragment;
    }

    private static boolean imagesLoaded(View view) {
        if (view instanceof ImageView)
            return view.getVisibility() != View.VISIBLE || ((ImageView) view).getDrawable() != null;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (!imagesLoaded(((ViewGroup) view).getChildAt(i)))
                    return false;
        return true;
    }
}
