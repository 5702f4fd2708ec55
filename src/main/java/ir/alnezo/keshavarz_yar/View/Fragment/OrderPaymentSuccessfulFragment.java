/*
 * Shows the order-payment success screen, whose button opens the orders list. onCreateView keeps
 * the root, onViewCreated finds the button, and onActivityCreated attaches its listener, in that
 * order. Unlike the charge screen, it shows a new OrdersFragment instead of going back.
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

public class OrderPaymentSuccessfulFragment extends Fragment {
    private View view;
    /**
     * Null until setupViews runs in onViewCreated; setupButtons relies on it having been found.
     */
    private Button goToOrdersListBtn;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return view = inflater.inflate(R.layout.fragment_order_payment_successful,container,false);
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
        goToOrdersListBtn = view.findViewById(R.id.fragment_order_payment_successful_btn);
    }

    private void setupButtons()
    {
        // The host must be an IndexActivity for the cast. A fresh OrdersFragment is created on
        // each click and passed with null as the second showFragment argument.
        goToOrdersListBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrdersFragment fragment = new OrdersFragment();
                ((IndexActivity)getActivity()).showFragment(fragment,null);
            }
        });
    }
}
