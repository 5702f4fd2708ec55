/*
 * Shows the charge-payment success screen, whose only button returns the user to the previous
 * screen through the hosting IndexActivity. onCreateView keeps the inflated root, onViewCreated
 * looks the button up in it, and onActivityCreated attaches the click listener, so the button
 * lookup has to happen before the listener step.
 */
package ir.alnezo.keshavarz_yar.View.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import ir.alnezo.keshavarz_yar.R;
import ir.alnezo.keshavarz_yar.View.Activity.IndexActivity;

public class ChargePaymentSuccessfulFragment extends Fragment {
    /**
     * Found in setupViews and used in setupButtons, so it is null until onViewCreated has run.
     */
    private Button button;
    private View view;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root is stored in the field because the later setup methods read it rather than the
        // lifecycle parameters.
        return view = inflater.inflate(R.layout.fragment_charge_payment_successful,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        setupViews();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupButtons();
    }

    private void setupViews()
    {
        button = view.findViewById(R.id.fragment_charge_payment_successful_btn);
    }

    private void setupButtons()
    {
        // The click pops the back stack through IndexActivity, so the host must be an
        // IndexActivity or the cast throws ClassCastException.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((IndexActivity)getActivity()).backstackFragment();
            }
        });
    }
}
