/*
 * Builds and pays an invoice from the rations passed in the fragment arguments. onActivityCreated
 * must run calculateFactor before setupRecyclerView and setupButtons, because the table and the
 * order both use the factorList it produces. calculateFactor flattens the fertilizers of every
 * portion into one list and applies the saved price list. FunctionsClass then converts the amounts
 * into purchasable units and prices them. The total is the sum of those line prices plus shipping,
 * and paying follows the same spinner and callback pattern as the charge page.
 */
package ir.alnezo.keshavarz_yar.View.Fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.simplepass.loading_button_lib.customViews.CircularProgressButton;

import ir.alnezo.keshavarz_yar.Adapter.FactorFertilizerTableAdapter;
import ir.alnezo.keshavarz_yar.Apis.ApiService;
import ir.alnezo.keshavarz_yar.DataFakeGenerator;
import ir.alnezo.keshavarz_yar.R;
import ir.alnezo.keshavarz_yar.datamodel.Fertilizer;
import ir.alnezo.keshavarz_yar.datamodel.Portion;
import ir.alnezo.keshavarz_yar.functions.FunctionsClass;
import ir.alnezo.keshavarz_yar.sharedPrefs.UserSharedPref;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The invoice of the computed rations ("portionList" and "shipping_cost" arguments): each
 * fertilizer priced with the saved price list in purchasable units, the shipping cost and the
 * total. Its button sends the order and opens the payment page that the server returns.
 */
public class FactorFragment extends Fragment {
    private View view;
    private RecyclerView recyclerView;
    private TextView shippingCostText;
    private TextView totalPriceText;
    private CircularProgressButton payBtn;
    private ApiService apiService;
    private UserSharedPref sharedPref;

    private List<Portion> portionList;
    private String shippingCost;
    /**
     * The list starts empty, so if the price list cannot be parsed the table shows nothing and an
     * empty list is sent with the order.
     */
    private List<Fertilizer> factorList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_factor, container, false);
        // The fragment must be created with arguments holding a parcelable list under
        // "portionList". Otherwise getArguments() or the loop in calculateFactor fails.
        portionList = getArguments().getParcelableArrayList("portionList");
        // "shipping_cost" must be numeric text, because calculateFactor passes it to
        // Double.parseDouble.
        shippingCost = getArguments().getString("shipping_cost");
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        setupViews();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // These three calls run in this order because the last two read the factorList that
        // calculateFactor assigns.
        calculateFactor();
        setupRecyclerView();
        setupButtons();
    }

    private void setupViews() {
        recyclerView = view.findViewById(R.id.fragment_factor_recycler);
        shippingCostText = view.findViewById(R.id.fragment_factor_shipping_cost);
        totalPriceText = view.findViewById(R.id.fragment_factor_total_price);
        payBtn = view.findViewById(R.id.fragment_factor_pay_btn);
        apiService = new ApiService(getActivity());
        sharedPref = new UserSharedPref(getActivity());
    }

    private void calculateFactor() {
        List<Fertilizer> fertilizerList = new ArrayList<>();
        // Nothing is merged at this step, so one fertilizer that appears in two portions gives two
        // entries.
        for (Portion portion : portionList)
            fertilizerList.addAll(portion.getFertilizerList());
        try {
            // The price list is stored as JSON text. A JSONException while parsing it skips the
            // price update, and factorList stays empty.
            List<Fertilizer> prices = DataFakeGenerator.parseProductPrices(new JSONArray(sharedPref.getProductPricesJsonArray()));
            // updateFertilizerPrices applies the parsed prices first, and the result goes to
            // unitConversionAndPriceCalculation, whose list replaces factorList.
            factorList = FunctionsClass.unitConversionAndPriceCalculation(FunctionsClass.updateFertilizerPrices(fertilizerList, prices));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The total starts from shipping and adds each line price. With shipping "20000" and
        // prices "150000" and "30000", the total is 200000.0, which is formatted from the string
        // "200000.0".
        double totalPrice = Double.parseDouble(shippingCost);
        for (Fertilizer fertilizer : factorList)
            totalPrice += Double.parseDouble(fertilizer.getPrice());
        shippingCostText.setText(FunctionsClass.priceDecimalFormat(shippingCost) + " تومان ");
        totalPriceText.setText(FunctionsClass.priceDecimalFormat("" + totalPrice) + " تومان ");
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        // The adapter gets the list built by calculateFactor.
        recyclerView.setAdapter(new FactorFertilizerTableAdapter(getActivity(), factorList));
    }

    private void setupButtons() {
        payBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payBtn.startAnimation();
                // The priced list and the shipping string from the arguments are sent unchanged,
                // with the user's stored token.
                apiService.sendOrder(sharedPref.getUserToken(), factorList, shippingCost, new ApiService.OnPaymentUrlReceived() {
                    @Override
                    public void onReceived(String paymentUrl) {
                        payBtn.revertAnimation();
                        // On success the spinner stops and the returned payment address opens in
                        // an outside viewer.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(paymentUrl)));
                    }

                    @Override
                    public void OnErrorResponse(int code) {
                        payBtn.revertAnimation();
                        // On failure the spinner stops and the error code picks the dialog
                        // message.
                        FunctionsClass.showErrorDialog(code, getActivity());
                    }
                });
            }
        });
    }
}
