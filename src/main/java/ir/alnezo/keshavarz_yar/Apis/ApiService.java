/*
 * Each public method builds an optional JSON body, then hands request the HTTP verb, a path below
 * the base URL, the token and a parse step (an OnReply). request does the network work on a pooled
 * thread and posts the outcome to the main thread. There the status is checked before the parse
 * step runs, so only a 200 reaches parsing, and a reply that fails to parse is reported as an
 * error with code 200. A successful verify is the one place that writes state: it stores the token
 * in UserSharedPref.
 */
package ir.alnezo.keshavarz_yar.Apis;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import ir.alnezo.keshavarz_yar.R;
import ir.alnezo.keshavarz_yar.datamodel.Blog;
import ir.alnezo.keshavarz_yar.datamodel.City;
import ir.alnezo.keshavarz_yar.datamodel.Faq;
import ir.alnezo.keshavarz_yar.datamodel.Fertilizer;
import ir.alnezo.keshavarz_yar.datamodel.Order;
import ir.alnezo.keshavarz_yar.datamodel.Province;
import ir.alnezo.keshavarz_yar.datamodel.Transaction;
import ir.alnezo.keshavarz_yar.datamodel.User;
import ir.alnezo.keshavarz_yar.sharedPrefs.UserSharedPref;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Talks JSON over HTTP to the server named by R.string.api_base_url. Requests run on a background
 * thread and every callback runs on the main thread. A request that cannot reach the server
 * reports 5000, and a reply with any status but 200 reports that status (401: the token was
 * refused).
 */
public class ApiService {

    /**
     * Lies outside the HTTP status range, so callers can tell a failed connection from any server
     * reply.
     */
    public static final int NO_CONNECTION = 5000;
    /**
     * Shared by every instance. A cached pool starts a thread for each concurrent request and
     * reuses idle ones, so parallel calls do not wait on each other.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final Context context;
    /**
     * Read once in the constructor. Paths are appended to it as is, with no separator added, so
     * any separator must already be part of this string.
     */
    private final String baseUrl;
    /**
     * Posts callbacks to the main looper, so callers may update views from them.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The Context is kept because phoneVerify needs it to open UserSharedPref.
     */
    public ApiService(Context context) {
        this.context = context;
        this.baseUrl = context.getString(R.string.api_base_url);
    }

    public interface OnError {
        /**
         * Receives either NO_CONNECTION or the HTTP status. A 200 whose body fails to parse also
         * arrives here, as 200.
         */
        void OnErrorResponse(int code);
    }

    public interface OnUserLogin extends OnError {
        void onCodeSend(boolean isCodeSend);
    }

    public interface OnPhoneVerify extends OnError {
        void onVerify(boolean verify);

        /**
         * Called only after onVerify(true).
         */
        void isNewUser(boolean isNewUser);
    }

    public interface OnUserProfileReceived extends OnError {
        void onReceived(User user);
    }

    public interface OnUserProfileUpdated extends OnError {
        void onUpdated(boolean isUpdated);
    }

    public interface OnCitiesListReceive extends OnError {
        void onReceived(List<Province> provinceList);
    }

    public interface OnFaqListReceived extends OnError {
        void onReceived(List<Faq> faqList);
    }

    public interface OnOrdersReceive extends OnError {
        void onReceived(List<Order> ordersList);
    }

    public interface OnTransactionsReceive extends OnError {
        void onReceived(List<Transaction> transactions);
    }

    public interface OnFertilizerListReceived extends OnError {
        void onReceived(JSONArray jsonArray);

        /**
         * Called right after onReceived, with the cost as the server's string.
         */
        void onShippingCostReceived(String shippingCost);
    }

    public interface OnBlogListReceived extends OnError {
        void onReceived(List<Blog> blogList);
    }

    public interface OnPaymentUrlReceived extends OnError {
        void onReceived(String paymentUrl);
    }

    private interface OnReply {
        /**
         * Runs on the main thread with the raw body of a 200 reply. A JSONException it throws is
         * turned into OnErrorResponse(200), even if part of the result was already delivered.
         */
        void onReply(String body) throws JSONException;
    }

    /**
     * Asks the server to send a login code to the phone.
     */
    public void userLogin(String phone, final OnUserLogin callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("phone", phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The token is null, so login goes out without an Authorization header.
        request("POST", "login", null, body, callback, new OnReply() {
            @Override
            public void onReply(String reply) throws JSONException {
                // A reply without a readable "status" ends in OnErrorResponse(200) instead of
                // onCodeSend.
                callback.onCodeSend(new JSONObject(reply).getBoolean("status"));
            }
        });
    }

    /**
     * Checks the code. A right code stores the user's token before isNewUser is called.
     */
    public void phoneVerify(String phone, String code, final OnPhoneVerify callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("phone", phone);
            body.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request("POST", "verify", null, body, callback, new OnReply() {
            @Override
            public void onReply(String reply) throws JSONException {
                JSONObject object = new JSONObject(reply);
                // A false status skips both the token and is_new_user, so the server need not send
                // them in that case.
                boolean verified = object.getBoolean("status");
                // Order matters: the token is saved before onVerify too, so that callback already
                // sees it in UserSharedPref. If is_new_user is missing, onVerify(true) has already
                // run by the time the parse error becomes OnErrorResponse(200).
                if (verified)
                    new UserSharedPref(context).saveUserToken(object.getString("token"));
                callback.onVerify(verified);
                if (verified)
                    callback.isNewUser(object.getBoolean("is_new_user"));
            }
        });
    }

    public void getUserProfile(String token, final OnUserProfileReceived callback) {
        request("GET", "user", token, null, callback, new OnReply() {
            @Override
            public void onReply(String reply) throws JSONException {
                // All seven fields are required. A missing one ends in OnErrorResponse(200), and
                // no User is delivered.
                JSONObject object = new JSONObject(reply);
                User user = new User();
                user.setName(object.getString("name"));
                user.setPhone(object.getString("phone"));
                user.setEmail(object.getString("email"));
                user.setCredit(object.getString("credit"));
                user.setProvincesId(object.getInt("province_id"));
                user.setCityId(object.getInt("city_id"));
                user.setCultivateType(object.getInt("cultivate_type"));
                callback.onReceived(user);
            }
        });
    }

    public void updateUserProfile(String token, String name, String email, int cityId, int cultivateType,
                                  final OnUserProfileUpdated callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("name", name);
            body.put("email", email);
            body.put("city_id", cityId);
            body.put("cultivate_type", cultivateType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Uses the same "user" path as getUserProfile; the POST with a body is what makes this an
        // update.
        request("POST", "user", token, body, callback, new OnReply() {
            @Override
            public void onReply(String reply) throws JSONException {
                callback.onUpdated(new JSONObject(reply).getBoolean("status"));
            }
        });
    }

    public void getCitiesList(String token, final OnCitiesListReceive callback) {
        request("GET", "provinces", token, null, callback, new OnReply() {
            @Override
            public void onReply(String reply) throws JSONException {
                // The reply is a bare array of provinces, each with its own "cities" array. A
                // province whose array is empty gets an empty city list.
                JSONArray array = new JSONArray(reply);
                List<Province> provinceList = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    Province province = new Province();
                    province.setId(object.getInt("id"));
                    province.setName(object.getString("name"));
                    List<City> cityList = new ArrayList<>();
                    JSONArray cities = object.getJSONArray("cities");
                    for (int j = 0; j < cities.length(); j++) {
                        City city = new City();
                        city.setId(cities.getJSONObject(j).getInt("id"));
                        city.setName(cities.getJSONObject(j).getString("name"));
                        cityList.add(city);
                    }
                    province.setCityList(cityList);
                    provinceList.add(province);
                }
                callback.onReceived(provinceList);
            }
        });
    }

    /**
     * Questions and answers are kept as plain strings, in reply order.
     */
    public void getFaqList(String token, final OnFaqListReceived callback) {
        request("GET", "faq", token, null, callback, new OnReply() {
            @Override
            public void onReply(String reply) throws JSONException {
                JSONArray array = new JSONArray(reply);
                List<Faq> faqList = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    Faq faq = new Faq();
                    faq.setQuestion(array.getJSONObject(i).getString("question"));
                    faq.setAnswer(array.getJSONObject(i).getString("answer"));
                    faqList.add(faq);
                }
                callback.onReceived(faqList);
            }
        });
    }

    public void getUserOrdersList(String token, final OnOrdersReceive callback) {
        request("GET", "orders", token, null, callback, new OnReply() {
            @Override
            public void onReply(String reply) throws JSONException {
                JSONArray array = new JSONArray(reply);
                List<Order> orderList = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    Order order = new Order();
                    // Order ids, prices, discount and shipping cost stay strings. Only the status
                    // and each item's id are read as ints.
                    order.setId(object.getString("id"));
                    order.setOrderId(object.getString("order_id"));
                    order.setCreatedAt(object.getString("created_at"));
                    order.setStatus(object.getInt("status"));
                    order.setPaidPrice(object.getString("paid_price"));
                    order.setDiscount(object.getString("discount"));
                    order.setShippingCost(object.getString("shipping_cost"));
                    List<Fertilizer> fertilizerList = new ArrayList<>();
                    JSONArray items = object.getJSONArray("items");
                    for (int j = 0; j < items.length(); j++) {
                        JSONObject item = items.getJSONObject(j);
                        Fertilizer fertilizer = new Fertilizer();
                        fertilizer.setId(item.getInt("id"));
                        fertilizer.setName(item.getString("name"));
                        fertilizer.setAmount(item.getString("amount"));
                        fertilizer.setUnitFA(item.getString("unit_fa"));
                        fertilizer.setUnitEN(item.getString("unit_en"));
                        fertilizer.setPrice(item.getString("price"));
                        fertilizerList.add(fertilizer);
                    }
                    order.setFertilizerList(fertilizerList);
                    orderList.add(order);
                }
                callback.onReceived(orderList);
            }
        });
    }

    /**
     * Amounts and dates stay as the server's strings; TransactionsListAdapter formats the amount
     * when it shows it.
     */
    public void getUserTransactionsList(String token, final OnTransactionsReceive callback) {
        request("GET", "transactions", token, null, callback, new OnReply() {
            @Override
            public void onReply(String reply) throws JSONException {
                JSONArray array = new JSONArray(reply);
                List<Transaction> transactions = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    Transaction transaction = new Transaction();
                    transaction.setAmount(array.getJSONObject(i).getString("amount"));
                    transaction.setDescription(array.getJSONObject(i).getString("description"));
                    transaction.setCreatedAt(array.getJSONObject(i).getString("created_at"));
                    transactions.add(transaction);
                }
                callback.onReceived(transactions);
            }
        });
    }

    /**
     * Hands over the price list ({id, name, price, package_unit} items) first, then the shipping
     * cost.
     */
    public void getFertilizerList(String token, final OnFertilizerListReceived callback) {
        request("GET", "products", token, null, callback, new OnReply() {
            @Override
            public void onReply(String reply) throws JSONException {
                JSONObject object = new JSONObject(reply);
                // The products array is passed through unparsed. If shipping_cost is missing,
                // onReceived has still run before the error is reported.
                callback.onReceived(object.getJSONArray("products"));
                callback.onShippingCostReceived(object.getString("shipping_cost"));
            }
        });
    }

    /**
     * Only title, description_html and link are read from each post.
     */
    public void getBlogList(String token, final OnBlogListReceived callback) {
        request("GET", "blogs", token, null, callback, new OnReply() {
            @Override
            public void onReply(String reply) throws JSONException {
                JSONArray array = new JSONArray(reply);
                List<Blog> blogList = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    Blog blog = new Blog();
                    blog.setTitle(array.getJSONObject(i).getString("title"));
                    blog.setDescriptionHtml(array.getJSONObject(i).getString("description_html"));
                    blog.setLink(array.getJSONObject(i).getString("link"));
                    blogList.add(blog);
                }
                callback.onReceived(blogList);
            }
        });
    }

    /**
     * Sends the priced invoice lines as an order; the reply is the address of its payment page.
     */
    public void sendOrder(String token, List<Fertilizer> fertilizerList, String shippingCost, OnPaymentUrlReceived callback) {
        JSONObject body = new JSONObject();
        try {
            JSONArray items = new JSONArray();
            // Each line sends only id, amount and unit_en; name and price stay on the client. An
            // empty list sends an empty "items" array.
            for (Fertilizer fertilizer : fertilizerList) {
                JSONObject item = new JSONObject();
                item.put("id", fertilizer.getId());
                item.put("amount", fertilizer.getAmount());
                item.put("unit_en", fertilizer.getUnitEN());
                items.put(item);
            }
            body.put("items", items);
            body.put("shipping_cost", shippingCost);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestPayment("orders", token, body, callback);
    }

    /**
     * Asks for a credit charge of the amount; the reply is the address of its payment page.
     */
    public void chargeCredit(String token, String amount, OnPaymentUrlReceived callback) {
        JSONObject body = new JSONObject();
        try {
            // The amount goes out as a JSON string, not a number.
            body.put("amount", amount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestPayment("charge", token, body, callback);
    }

    /**
     * Shared by orders and credit charges: both POST and expect a "payment_url" string in the
     * reply.
     */
    private void requestPayment(String path, String token, JSONObject body, final OnPaymentUrlReceived callback) {
        request("POST", path, token, body, callback, new OnReply() {
            @Override
            public void onReply(String reply) throws JSONException {
                callback.onReceived(new JSONObject(reply).getString("payment_url"));
            }
        });
    }

    /**
     * Runs the call on EXECUTOR and posts the outcome to the main thread. A failed connection or a
     * non-200 status goes to OnErrorResponse; otherwise onReply runs.
     */
    private void request(final String method, final String path, final String token, final JSONObject body,
                         final OnError onError, final OnReply onReply) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // Assigned once inside the try so the posted Runnable can capture them as finals.
                final int code;
                final String reply;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + path).openConnection();
                    // Allows 10 s to connect and 30 s for each read. A timeout is an IOException,
                    // so it reports NO_CONNECTION.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(30000);
                    connection.setRequestMethod(method);
                    connection.setRequestProperty("Accept", "application/json");
                    // The token is sent as the whole header value, with no scheme prefix added.
                    if (token != null && !token.isEmpty())
                        connection.setRequestProperty("Authorization", token);
                    if (body != null) {
                        // Enables a request body. GET calls pass a null body and skip this step.
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                        OutputStream out = connection.getOutputStream();
                        out.write(body.toString().getBytes("UTF-8"));
                        out.close();
                    }
                    // Sends the request, if it has not been sent yet, and waits for the status
                    // line.
                    code = connection.getResponseCode();
                    // Statuses of 400 and above come with the error stream, which can be null;
                    // read turns a null stream into an empty string.
                    reply = read(code < 400 ? connection.getInputStream() : connection.getErrorStream());
                    connection.disconnect();
                } catch (IOException e) {
                    // Any I/O failure, from building the URL to reading the body, is reported as
                    // NO_CONNECTION and stops here.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onError.OnErrorResponse(NO_CONNECTION);
                        }
                    });
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only 200 counts as success. A 201 or 204 goes to OnErrorResponse like
                        // any failure.
                        if (code != HttpURLConnection.HTTP_OK) {
                            onError.OnErrorResponse(code);
                            return;
                        }
                        try {
                            onReply.onReply(reply);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // code is always 200 at this point, so a 200 reply that fails to parse
                            // reports 200.
                            onError.OnErrorResponse(code);
                        }
                    }
                });
            }
        });
    }

    /**
     * Reads the stream to its end in 4096-byte chunks and decodes it as UTF-8, whatever charset
     * the server declares. A null stream gives an empty string.
     */
    private static String read(InputStream in) throws IOException {
        if (in == null)
            return "";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = in.read(buffer)) != -1)
            out.write(buffer, 0, count);
        in.close();
        return out.toString("UTF-8");
    }
}
