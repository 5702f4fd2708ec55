/*
 * Stand-in for br.com.simplepass:loading-button-android, which no registry here serves: the
 * listener that CircularProgressButton calls when its busy state ends.
 */
package br.com.simplepass.loading_button_lib.interfaces;

public interface OnAnimationEndListener {
    void onAnimationEnd();
}
