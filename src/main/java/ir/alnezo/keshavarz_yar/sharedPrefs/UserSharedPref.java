/*
 * Keeps the user's session token, phone token, profile-complete flag, balance and a cached
 * product-price JSON string as key/value pairs in one private SharedPreferences file. Each
 * save/get pair shares a literal key, and writes use apply(), so later getters see the new value
 * at once while the disk write finishes in the background.
 */
package ir.alnezo.keshavarz_yar.sharedPrefs;

import android.content.Context;
import android.content.SharedPreferences;

public class UserSharedPref {

    private SharedPreferences sharedPreferences;
    private static final String USER_SHARED_PREF_NAME = "keshavarz_shared_pref";

    public UserSharedPref(Context context) {
        sharedPreferences = context.getSharedPreferences(USER_SHARED_PREF_NAME, Context.MODE_PRIVATE);
    }

    public void saveProductPricesJsonArray(String array){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("productPricesJsonArray", array);
        editor.apply();
    }
    public String getProductPricesJsonArray(){
        // Returns "" when nothing was saved, so callers must treat an empty string as no cached
        // prices.
        return sharedPreferences.getString("productPricesJsonArray", "");
    }


    public void saveUserToken(String token) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The stored value carries the "Bearer " prefix, so saving "abc" makes getUserToken return
        // "Bearer abc".
        editor.putString("userToken", "Bearer " + token);
        editor.apply();
    }
    public String getUserToken(){
        return sharedPreferences.getString("userToken", "");
    }

    public void saveUserPhoneToken(String token) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Stored as given, with no prefix.
        editor.putString("userPhoneToken", token);
        editor.apply();
    }
    public String getUserPhoneToken(){
        return sharedPreferences.getString("userPhoneToken", "");
    }

    public void emptyUserToken(){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Writes "" rather than removing the key, so getUserToken returns the same value as when
        // no token was ever saved.
        editor.putString("userToken", "");
        editor.apply();
    }

    public void saveUserRegisterStatus(boolean status){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isCompleteProfile", status);
        editor.apply();
    }

    public boolean getUserRegisterStatus(){
       // Stays false until saveUserRegisterStatus(true) is called.
       return  sharedPreferences.getBoolean("isCompleteProfile", false);
    }

    public void saveUserBalance(String balance){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("userProfileBalance", balance);
        editor.apply();
    }

    public String getUserBalance(){
        return sharedPreferences.getString("userProfileBalance", "");
    }
}
