package ir.alnezo.keshavarz_yar.Apis;

/**
 * The type of SplashActivity's retrofitApi field. Nothing calls through it: every request goes
 * through ApiService.
 */
public interface RetrofitApiInterface {
}
