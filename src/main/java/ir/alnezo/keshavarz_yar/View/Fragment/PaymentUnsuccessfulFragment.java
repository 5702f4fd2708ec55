/*
 * Shows the failed-payment message. The button is bound in onViewCreated and its click listener is
 * set in onActivityCreated. A click casts the host activity to IndexActivity and calls
 * backstackFragment, so this fragment must be hosted by IndexActivity, or the cast throws
 * ClassCastException.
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

/**
 * Shown when the payment-result link reports a failed payment. Its button returns to the previous
 * fragment.
 */
public class PaymentUnsuccessfulFragment extends Fragment {
    private Button button;
    private View view;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root is stored so that setupViews can find the button in it.
        return view = inflater.inflate(R.layout.fragment_payment_unsuccessful, container, false);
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

    private void setupViews() {
        // The button must exist in fragment_payment_unsuccessful. Otherwise button is null and
        // setupButtons fails.
        button = view.findViewById(R.id.fragment_payment_unsuccessful_btn);
    }

    private void setupButtons() {
        // The host activity is looked up on each click, not stored when the listener is set.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((IndexActivity) getActivity()).backstackFragment();
            }
        });
    }
}
