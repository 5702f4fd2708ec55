package ir.alnezo.keshavarz_yar;

import android.net.Uri;

import ir.alnezo.keshavarz_yar.Apis.ApiService;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import stub.KeshavarzServer;

/**
 * Starts the server stand-in on the port of the app's api_base_url setting for one test, and
 * signs users in through the app's own ApiService with the code the server prints.
 */
public class ServerRule extends ExternalResource {

    public static final String KNOWN_USER = "09120000001";
    public static final String USER_WITHOUT_ORDERS = "09120000002";

    private final ByteArrayOutputStream console = new ByteArrayOutputStream();
    private KeshavarzServer server;
    private boolean running;

    @Override
    protected void before() throws Throwable {
        TestSupport.grantInternet();
        server = new KeshavarzServer(Paths.get("stubs/server/data.json"), new PrintStream(console, true, "UTF-8"));
        server.start(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.api_base_url)).getPort());
        running = true;
    }

    @Override
    protected void after() {
        stop();
    }

    public void stop() {
        if (running)
            server.stop();
        running = false;
    }

    public KeshavarzServer server() {
        return server;
    }

    /**
     * The last code the server printed for the phone, or null.
     */
    public String printedCode(String phone) {
        Matcher matcher = Pattern.compile("login code for " + phone + ": (\\d+)")
                .matcher(new String(console.toByteArray(), StandardCharsets.UTF_8));
        String code = null;
        while (matcher.find())
            code = matcher.group(1);
        return code;
    }

    /**
     * Signs the phone in as the code screen does, so that the stored token is the server's.
     */
    public void signIn(String phone) {
        ApiService apiService = new ApiService(RuntimeEnvironment.getApplication());
        AtomicBoolean done = new AtomicBoolean();
        apiService.userLogin(phone, new ApiService.OnUserLogin() {
            @Override
            public void onCodeSend(boolean isCodeSend) {
                apiService.phoneVerify(phone, printedCode(phone), new ApiService.OnPhoneVerify() {
                    @Override
                    public void onVerify(boolean verify) {
                    }

                    @Override
                    public void isNewUser(boolean isNewUser) {
                        done.set(true);
                    }

                    @Override
                    public void OnErrorResponse(int code) {
                        throw new AssertionError("verify failed: " + code);
                    }
                });
            }

            @Override
            public void OnErrorResponse(int code) {
                throw new AssertionError("login failed: " + code);
            }
        });
        TestSupport.await(done::get);
    }
}
