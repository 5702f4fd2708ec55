/*
 * Shows the stored credit balance and starts a top-up. Helpers and widgets are created in
 * onViewCreated, and onActivityCreated uses them, so that order must hold. A click checks that an
 * amount was entered, shows a spinner on the button, and sends the user token and the typed amount
 * to ApiService.chargeCredit. Both callbacks stop the spinner. Success opens the returned address
 * in an outside viewer, and failure shows the dialog chosen for the error code.
 */
package ir.alnezo.keshavarz_yar.View.Fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import br.com.simplepass.loading_button_lib.customViews.CircularProgressButton;

import ir.alnezo.keshavarz_yar.Apis.ApiService;
import ir.alnezo.keshavarz_yar.R;
import ir.alnezo.keshavarz_yar.functions.FunctionsClass;
import ir.alnezo.keshavarz_yar.sharedPrefs.UserSharedPref;

/**
 * Credit charge: shows the balance the drawer saved, and sends the entered amount to the server,
 * which answers with the payment page to open.
 */
public class ChargeFragment extends Fragment {
    private View view;
    private TextView balance;
    private EditText amount;
    private CircularProgressButton chargeBtn;
    private ApiService apiService;
    private UserSharedPref sharedPref;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is stored in the field and also returned.
        return view = inflater.inflate(R.layout.fragment_charge, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        setupViews();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // sharedPref is created in setupViews, so this needs onViewCreated to have run first. An
        // empty stored balance leaves the layout's default text in place.
        if (!sharedPref.getUserBalance().isEmpty())
            balance.setText(FunctionsClass.priceDecimalFormat(sharedPref.getUserBalance()) + " تومان ");
        setupButtons();
    }

    private void setupViews() {
        balance = view.findViewById(R.id.fragment_charge_balance);
        amount = view.findViewById(R.id.fragment_charge_amount);
        chargeBtn = view.findViewById(R.id.fragment_charge_btn);
        // Both helpers are created once per view and shared by the balance display and the click
        // handler.
        apiService = new ApiService(getActivity());
        sharedPref = new UserSharedPref(getActivity());
    }

    private void setupButtons() {
        chargeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked. The text, for example "50000", is sent as typed.
                if (amount.getText().toString().isEmpty()) {
                    amount.setError("مبلغ نمیتواند خالی باشد");
                    return;
                }
                // The progress animation stays on until one of the two callbacks reverts it.
                chargeBtn.startAnimation();
                apiService.chargeCredit(sharedPref.getUserToken(), amount.getText().toString(), new ApiService.OnPaymentUrlReceived() {
                    @Override
                    public void onReceived(String paymentUrl) {
                        chargeBtn.revertAnimation();
                        // ACTION_VIEW with the parsed address lets the system pick an app to open
                        // the payment page.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(paymentUrl)));
                    }

                    @Override
                    public void OnErrorResponse(int code) {
                        chargeBtn.revertAnimation();
                        // The error code decides which message showErrorDialog shows.
                        FunctionsClass.showErrorDialog(code, getActivity());
                    }
                });
            }
        });
    }
}
