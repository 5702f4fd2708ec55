package ir.alnezo.keshavarz_yar.Apis;

import org.json.JSONObject;

public class Config {

    /**
     * The fertilizer guide's data, parsed from assets/json/datascructures.json by the first guide
     * screen (CategoryFragment). Every later guide screen reads its "pageData".
     */
    public static JSONObject dataJsonObject;
}
