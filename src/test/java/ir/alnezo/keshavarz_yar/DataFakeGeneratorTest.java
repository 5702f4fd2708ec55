/*
 * Unit tests of DataFakeGenerator, which turns the guide's JSON pages into data-model lists. Each
 * test feeds a small hand-written JSON tree and checks one reading rule. The rules cover what is
 * kept when fields are missing, which page a single choice lets the app skip, how table rows map
 * onto Portion and Fertilizer, and how inputs and prices are picked and parsed.
 */
package ir.alnezo.keshavarz_yar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ir.alnezo.keshavarz_yar.datamodel.Category;
import ir.alnezo.keshavarz_yar.datamodel.CultivateStage;
import ir.alnezo.keshavarz_yar.datamodel.Fertilizer;
import ir.alnezo.keshavarz_yar.datamodel.Input;
import ir.alnezo.keshavarz_yar.datamodel.Period;
import ir.alnezo.keshavarz_yar.datamodel.Portion;
import ir.alnezo.keshavarz_yar.datamodel.Product;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataFakeGeneratorTest {

    /**
     * Turns single quotes into double quotes so the JSON can be written inline without escapes;
     * text passed here must therefore hold no apostrophes of its own.
     */
    private static JSONObject json(String text) throws Exception {
        return new JSONObject(text.replace('\'', '"'));
    }

    @Test
    public void categoriesKeepAPartlyReadItemAndTakeTheUrlBeforeTheResource() throws Exception {
        List<Category> categories = DataFakeGenerator.getCategoryList(new JSONArray(("[{'id':'a','name':'A','image':{'url':'http://x/a.png','resourceId':'7'}},"
                + "{'id':'b','name':'B','image':{'url':'','resourceId':'7'}},{'id':'c'}]").replace('\'', '"')));
        // Item c has only an id, yet it is still in the list, with its missing name left null.
        assertEquals(3, categories.size());
        assertEquals("http://x/a.png", categories.get(0).getIconUrl());
        // An empty url falls back to the resourceId, whose string 7 is parsed to the int 7.
        assertEquals(7, categories.get(1).getIconResourceId());
        assertEquals("c", categories.get(2).getId());
        assertNull(categories.get(2).getName());
    }

    @Test
    public void aProductWithOneCultivationTypeSkipsTheChoice() throws Exception {
        JSONObject page = json("{'productsPage':{'products':{'c':[{'id':'one','name':'One','image':null},{'id':'two','name':'Two','image':null},"
                + "{'id':'free','name':'Free','image':null}]}},'cultivatePage':{'one':{'cultivates':[{'id':'k1'}]},"
                + "'two':{'cultivates':[{'id':'k1'},{'id':'k2'}]}}}");
        List<Product> products = DataFakeGenerator.getProductList("c", page);
        assertFalse(products.get(0).hasCultivate());
        assertEquals("k1", products.get(0).getCultivateId());
        assertTrue(products.get(1).hasCultivate());
        assertTrue(products.get(2).hasCultivate());
        // An unknown category id gives an empty list rather than failing.
        assertTrue(DataFakeGenerator.getProductList("missing", page).isEmpty());
    }

    @Test
    public void aSubStageWithOnePeriodSkipsTheChoiceAndAStageWithoutSubStagesIsKept() throws Exception {
        JSONObject page = json("{'periodsPage':{'s1':{'periods':[{}]},'s2':{'periods':[{},{}]}},'cultivateStagePage':{'k':{'stages':["
                + "{'id':'a','title':'A','image':null,'subStages':{'stages':[{'id':'s1','title':'S1'},{'id':'s2','title':'S2'}]}},"
                + "{'id':'b','title':'B','image':null},{'id':'c','title':'C','image':null,'subStages':{'stages':[]}}]}}}");
        List<CultivateStage> stages = DataFakeGenerator.getCultivateStageList(page, "k");
        // Stage B has no subStages key and stage C an empty one, yet both stay listed in their
        // original order.
        assertEquals(Arrays.asList("A", "B", "C"), Arrays.asList(stages.get(0).getTitle(), stages.get(1).getTitle(), stages.get(2).getTitle()));
        // Sub-stage s1 has one period, so hasPeriod is false and that choice is skipped; s2 has
        // two periods.
        assertFalse(stages.get(0).getCultivateSubStageList().get(0).hasPeriod());
        assertTrue(stages.get(0).getCultivateSubStageList().get(1).hasPeriod());
    }

    @Test
    public void periodsReadTheHeightAmountsWaterRatioAndHeightInput() throws Exception {
        JSONObject page = json("{'s':{'periods':[{'periodName':'P','image':null,'portionsPage':{'table':[{'inputId':'trees','title':'T',"
                + "'description':'D','amountRatio':2,'waterRatio':50,'hasHeight':true,'headers':['1','2','3'],'fertilizers':[{'id':8,"
                + "'name':'Urea','amount':'1','amount_2':'2','amount_3':'3','unit_fa':'g','unit_en':'g','price':'0'}]}]}}]}}");
        Period period = DataFakeGenerator.getPeriodsList(page, "s").get(0);
        Portion portion = period.getPortionList().get(0);
        // With hasHeight true, the height input id is the row's inputId with _height appended, so
        // trees becomes trees_height.
        assertEquals("trees_height", portion.getHeightInputId());
        assertEquals(50.0, portion.getWaterRatio(), 0);
        Fertilizer urea = portion.getFertilizerList().get(0);
        // The JSON keys amount, amount_2 and amount_3 land in getAmount, getAmount1 and
        // getAmount2.
        assertEquals(Arrays.asList("1", "2", "3"), Arrays.asList(urea.getAmount(), urea.getAmount1(), urea.getAmount2()));
    }

    @Test
    public void inputsFollowTheGivenIdsAndPricesParseThePackageUnit() throws Exception {
        JSONObject inputs = json("{'a':{'label':'A','hint':'h','unitConversionConstant':1000},'b':{'label':'B','hint':'h','unitConversionConstant':1}}");
        List<Input> list = DataFakeGenerator.getInputList(inputs, Arrays.asList("b", "missing", "a"));
        // The list follows the order of the given ids, b then a, and the id with no entry is
        // dropped.
        assertEquals(2, list.size());
        assertEquals("B", list.get(0).getLabel());
        assertEquals(1000, list.get(1).getUnitConversionConstant());

        List<Fertilizer> prices = DataFakeGenerator.parseProductPrices(new JSONArray("[{\"id\":3,\"name\":\"N\",\"price\":\"900\",\"package_unit\":\"25\"}]"));
        // package_unit arrives as the string 25 and is parsed to an int, while price stays the
        // string 900.
        assertEquals(25, prices.get(0).getPackageUnit());
        assertEquals("900", prices.get(0).getPrice());
    }
}
