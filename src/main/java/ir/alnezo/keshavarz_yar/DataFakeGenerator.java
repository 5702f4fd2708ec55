/*
 * Turns sections of one JSON document into model lists for a chain of choices: categories, the
 * products of a category, a product's cultivates, a cultivate's stages and sub-stages, and a
 * sub-stage's periods with their portion tables and fertilizers, plus input fields, height options
 * and a price list. Callers pass the id chosen at one step into the next method. getProductList
 * and getCultivateStageList take the root object and also read the sibling "cultivatePage" and
 * "periodsPage" sections to set their flags. Every method catches JSONException, prints it and
 * returns what it has built so far instead of throwing.
 */
package ir.alnezo.keshavarz_yar;

import ir.alnezo.keshavarz_yar.datamodel.Category;
import ir.alnezo.keshavarz_yar.datamodel.Cultivate;
import ir.alnezo.keshavarz_yar.datamodel.CultivateStage;
import ir.alnezo.keshavarz_yar.datamodel.CultivateSubStage;
import ir.alnezo.keshavarz_yar.datamodel.Fertilizer;
import ir.alnezo.keshavarz_yar.datamodel.Input;
import ir.alnezo.keshavarz_yar.datamodel.InputHeight;
import ir.alnezo.keshavarz_yar.datamodel.Period;
import ir.alnezo.keshavarz_yar.datamodel.Portion;
import ir.alnezo.keshavarz_yar.datamodel.Product;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataFakeGenerator {

    /**
     * Builds one Category per array element. The try block is inside the loop and the add comes
     * after it, so the list length always equals the array length. A JSONException on one element
     * still adds that category with whatever was set before the failure: a missing "name" leaves
     * it with an id but no name.
     */
    public static List<Category> getCategoryList(JSONArray jsonArray) {
        List<Category> categoryList = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {
            Category category = new Category();
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                category.setId(jsonObject.getString("id"));
                category.setName(jsonObject.getString("name"));
                if (!jsonObject.isNull("image")) {
                    JSONObject image = jsonObject.getJSONObject("image");
                    // A non-empty "url" wins. A missing, null or empty "url" falls back to
                    // "resourceId", a string parsed as an int. The same rule is repeated for every
                    // item type below.
                    if (!image.isNull("url") && !image.getString("url").isEmpty()) {
                        category.setIconUrl(image.getString("url"));
                    } else {
                        category.setIconResourceId(Integer.parseInt(image.getString("resourceId")));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            categoryList.add(category);
        }

        return categoryList;
    }

    /**
     * Reads root.productsPage.products[categoryId]. A missing or null entry for the category gives
     * an empty list. A JSONException mid-array ends the loop, and only the products added before
     * it are returned.
     */
    public static List<Product> getProductList(String categoryId, JSONObject jsonObject) {
        List<Product> productList = new ArrayList<>();

        try {
            JSONObject productsJsonObject = jsonObject.getJSONObject("productsPage").getJSONObject("products");
            if (productsJsonObject.has(categoryId) && !productsJsonObject.isNull(categoryId)) {
                JSONArray productsArray = productsJsonObject.getJSONArray(categoryId);
                for (int i = 0; i < productsArray.length(); i++) {
                    Product product = new Product();
                    JSONObject object = productsArray.getJSONObject(i);
                    product.setId(object.getString("id"));
                    if (!object.isNull("image")) {
                        JSONObject image = object.getJSONObject("image");
                        if (!image.isNull("url") && !image.getString("url").isEmpty()) {
                            product.setIconUrl(image.getString("url"));
                        } else {
                            product.setIconResourceId(Integer.parseInt(image.getString("resourceId")));
                        }
                    }
                    product.setName(object.getString("name"));

                    // A product with a single cultivate skips the cultivate choice and uses that one directly
                    if (jsonObject.getJSONObject("cultivatePage").has(product.getId()))
                        product.setHasCultivate(jsonObject.getJSONObject("cultivatePage")
                                .getJSONObject(product.getId()).getJSONArray("cultivates").length() > 1);
                    else product.setHasCultivate(true);

                    // The cultivate id is read only for a product listed in "cultivatePage" with
                    // one cultivate or fewer. An empty "cultivates" array also leaves hasCultivate
                    // false, so getJSONObject(0) throws. That ends the whole loop without adding
                    // this product. A product missing from "cultivatePage" gets hasCultivate true
                    // and no cultivate id.
                    if (!product.hasCultivate())
                        product.setCultivateId(jsonObject.getJSONObject("cultivatePage")
                                .getJSONObject(product.getId()).getJSONArray("cultivates")
                                .getJSONObject(0).getString("id"));
                    productList.add(product);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return productList;
    }

    /**
     * Unlike getProductList, jsonObject here is the cultivate page itself, keyed by product id,
     * not the root. A missing product id throws at once and gives an empty list.
     */
    public static List<Cultivate> getCultivateList(JSONObject jsonObject, String productId) {
        List<Cultivate> cultivateList = new ArrayList<>();

        try {
            JSONArray jsonArray = jsonObject.getJSONObject(productId).getJSONArray("cultivates");
            for (int i = 0; i < jsonArray.length(); i++) {
                Cultivate cultivate = new Cultivate();
                JSONObject object = jsonArray.getJSONObject(i);
                cultivate.setId(object.getString("id"));
                if (!object.isNull("image")) {
                    JSONObject image = object.getJSONObject("image");
                    if (!image.isNull("url") && !image.getString("url").isEmpty()) {
                        cultivate.setIconUrl(image.getString("url"));
                    } else {
                        cultivate.setIconResourceId(Integer.parseInt(image.getString("resourceId")));
                    }
                }
                // The display name comes from the "title" key, not "name".
                cultivate.setName(object.getString("title"));

                cultivateList.add(cultivate);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return cultivateList;
    }

    /**
     * Takes the root object, because stages sit under cultivateStagePage[cultivateId] and each
     * sub-stage's period flag is looked up in the root's "periodsPage".
     */
    public static List<CultivateStage> getCultivateStageList(JSONObject jsonObject, String cultivateId) {
        List<CultivateStage> cultivateStageList = new ArrayList<>();

        try {
            JSONArray jsonArray = jsonObject.getJSONObject("cultivateStagePage").getJSONObject(cultivateId).getJSONArray("stages");
            for (int i = 0; i < jsonArray.length(); i++) {
                CultivateStage cultivateStage = new CultivateStage();
                JSONObject object = jsonArray.getJSONObject(i);
                cultivateStage.setId(object.getString("id"));
                if (!object.isNull("image")) {
                    JSONObject image = object.getJSONObject("image");
                    if (!image.isNull("url") && !image.getString("url").isEmpty()) {
                        cultivateStage.setIconUrl(image.getString("url"));
                    } else {
                        cultivateStage.setIconResourceId(Integer.parseInt(image.getString("resourceId")));
                    }
                }
                cultivateStage.setTitle(object.getString("title"));
                // The nested "subStages" object holds its own "stages" array of sub-stages. A
                // missing or null "subStages" leaves the stage without a sub-stage list.
                if (object.has("subStages") && !object.isNull("subStages")) {
                    List<CultivateSubStage> cultivateSubStageList = new ArrayList<>();
                    JSONObject subStages = object.getJSONObject("subStages");
                    JSONArray stages = subStages.getJSONArray("stages");
                    for (int j = 0; j < stages.length(); j++) {
                        CultivateSubStage cultivateSubStage = new CultivateSubStage();
                        JSONObject stageObject = stages.getJSONObject(j);
                        cultivateSubStage.setId(stageObject.getString("id"));
                        cultivateSubStage.setTitle(stageObject.getString("title"));
                        // A sub-stage only offers a period choice when it has more than one period
                        if (jsonObject.getJSONObject("periodsPage").has(cultivateSubStage.getId()))
                            cultivateSubStage.setHasPeriod(jsonObject.getJSONObject("periodsPage")
                                    .getJSONObject(cultivateSubStage.getId()).getJSONArray("periods").length() > 1);
                        // A sub-stage id absent from "periodsPage" never has setHasPeriod called,
                        // so it keeps the field's default.
                        cultivateSubStageList.add(cultivateSubStage);
                    }
                    cultivateStage.setCultivateSubStageList(cultivateSubStageList);
                }
                // A stage whose "subStages" is missing or null is still listed, with no sub-stage
                // page.
                cultivateStage.setCultivateSubStageJsonObject(object.optJSONObject("subStages"));

                cultivateStageList.add(cultivateStage);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return cultivateStageList;
    }

    /**
     * jsonObject is the periods page keyed by sub-stage id. Each period builds a tree: period,
     * then its portions from portionsPage.table, then each portion's headers and fertilizers. Any
     * missing required key ends the outer loop, so the period being built is dropped.
     */
    public static List<Period> getPeriodsList(JSONObject jsonObject, String subStageId) {
        List<Period> periodList = new ArrayList<>();
        try {
            JSONArray jsonArray = jsonObject.getJSONObject(subStageId).getJSONArray("periods");
            for (int i = 0; i < jsonArray.length(); i++) {
                Period period = new Period();
                JSONObject object = jsonArray.getJSONObject(i);

                period.setName(object.getString("periodName"));
                // "periodDescription" is optional. When the key is absent, setDescription is not
                // called.
                if (object.has("periodDescription"))
                    period.setDescription(object.getString("periodDescription"));
                if (!object.isNull("image")) {
                    JSONObject image = object.getJSONObject("image");
                    if (!image.isNull("url") && !image.getString("url").isEmpty()) {
                        period.setIconUrl(image.getString("url"));
                    } else {
                        period.setIconResourceId(Integer.parseInt(image.getString("resourceId")));
                    }
                }
                List<Portion> listPortion = new ArrayList<>();
                // Each portion row must have "inputId", "title", "description", "amountRatio",
                // "headers" and "fertilizers". "waterRatio" and "hasHeight" are optional.
                JSONArray table = object.getJSONObject("portionsPage").getJSONArray("table");
                for (int j = 0; j < table.length(); j++) {
                    Portion portion = new Portion();
                    JSONObject portionObject = table.getJSONObject(j);
                    portion.setInputId(portionObject.getString("inputId"));
                    portion.setTitle(portionObject.getString("title"));
                    portion.setDescription(portionObject.getString("description"));
                    portion.setAmountRatio(portionObject.getInt("amountRatio"));
                    if (portionObject.has("waterRatio"))
                        portion.setWaterRatio(portionObject.getInt("waterRatio"));
                    if (portionObject.has("hasHeight"))
                        portion.setHasHeight(portionObject.getBoolean("hasHeight"));
                    // The height input id is derived by a suffix, so inputId "area" gives
                    // "area_height". That id is what getInputHeight is later looked up with.
                    if (portion.hasHeight())
                        portion.setHeightInputId(portion.getInputId() + "_height");

                    List<String> headerList = new ArrayList<>();
                    // The header strings are copied in array order, so tableHeaders lines up with
                    // the column order given in the JSON.
                    for (int k = 0; k < portionObject.getJSONArray("headers").length(); k++) {
                        String header = portionObject.getJSONArray("headers").getString(k);
                        headerList.add(header);
                    }
                    portion.setTableHeaders(headerList);

                    List<Fertilizer> fertilizerList = new ArrayList<>();
                    JSONArray fertilizerArray = portionObject.getJSONArray("fertilizers");
                    for (int k = 0; k < fertilizerArray.length(); k++) {
                        Fertilizer fertilizer = new Fertilizer();
                        JSONObject fertilizerObject = fertilizerArray.getJSONObject(k);
                        // The fertilizer id is an int here, while every other id in this class is
                        // read as a string.
                        fertilizer.setId(fertilizerObject.getInt("id"));
                        fertilizer.setName(fertilizerObject.getString("name"));
                        fertilizer.setAmount(fertilizerObject.getString("amount"));
                        // The JSON keys run one above the setter names: "amount_2" fills amount1
                        // and "amount_3" fills amount2. Both are optional, while "amount" is
                        // required.
                        if (fertilizerObject.has("amount_2"))
                            fertilizer.setAmount1(fertilizerObject.getString("amount_2"));
                        if (fertilizerObject.has("amount_3"))
                            fertilizer.setAmount2(fertilizerObject.getString("amount_3"));
                        fertilizer.setUnitFA(fertilizerObject.getString("unit_fa"));
                        fertilizer.setUnitEN(fertilizerObject.getString("unit_en"));
                        fertilizer.setPrice(fertilizerObject.getString("price"));

                        fertilizerList.add(fertilizer);
                    }
                    portion.setFertilizerList(fertilizerList);
                    listPortion.add(portion);
                }
                period.setPortionList(listPortion);
                periodList.add(period);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return periodList;
    }

    /**
     * Looks up each requested id in inputJsonObject and keeps the order of inputIds. Ids not
     * present are skipped, so the result can be shorter than the request. A duplicated id yields
     * two Inputs. The try block sits inside the loop, so a malformed entry is skipped and later
     * ids are still read.
     */
    public static List<Input> getInputList(JSONObject inputJsonObject, List<String> inputIds) {
        List<Input> inputList = new ArrayList<>();
        for (int k = 0; k < inputIds.size(); k++) {
            try {
                if (inputJsonObject.has(inputIds.get(k))) {
                    Input input = new Input();
                    JSONObject inputObject = inputJsonObject.getJSONObject(inputIds.get(k));
                    input.setId(inputIds.get(k));
                    input.setLabel(inputObject.getString("label"));
                    input.setHint(inputObject.getString("hint"));
                    // unitConversionConstant must be an integer per input. Unlike the other
                    // parsers, a failure here drops the whole Input, because it is added only
                    // after every field is set.
                    input.setUnitConversionConstant(inputObject.getInt("unitConversionConstant"));
                    inputList.add(input);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return inputList;
    }

    /**
     * Always returns a non-null InputHeight. An unknown id returns an empty one. An entry missing
     * a key keeps the fields set before it: with "option_3" absent, label, option1 and option2 are
     * filled.
     */
    public static InputHeight getInputHeight(JSONObject jsonObject, String inputHeightId) {
        InputHeight inputHeight = new InputHeight();
        if (jsonObject.has(inputHeightId)) {
            try {
                JSONObject inputHeightObject = jsonObject.getJSONObject(inputHeightId);
                inputHeight.setLabel(inputHeightObject.getString("label"));
                inputHeight.setOption1(inputHeightObject.getString("option_1"));
                inputHeight.setOption2(inputHeightObject.getString("option_2"));
                inputHeight.setOption3(inputHeightObject.getString("option_3"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return inputHeight;
    }

    /**
     * Parses a flat price list into Fertilizer objects carrying only id, name, price and package
     * unit. The amount and unit fields that getPeriodsList fills stay unset here.
     */
    public static List<Fertilizer> parseProductPrices(JSONArray jsonArray) {

        List<Fertilizer> fertilizers = new ArrayList<Fertilizer>();

        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                Fertilizer fertilizer = new Fertilizer();
                JSONObject productObject = jsonArray.getJSONObject(i);

                fertilizer.setId(productObject.getInt("id"));
                fertilizer.setName(productObject.getString("name"));
                fertilizer.setPrice(productObject.getString("price"));
                // "package_unit" arrives as a string and is parsed to an int, so "25" becomes 25.
                fertilizer.setPackageUnit(Integer.parseInt(productObject.getString("package_unit")));

                fertilizers.add(fertilizer);
            }
        } catch (JSONException e) {
            // A bad element ends the loop, so the returned list holds only the fertilizers before
            // it, in array order.
            e.printStackTrace();
        }
        return fertilizers;
    }
}
