/*
 * Displays the details of one Order passed in as a Parcelable argument. It shows the date, status,
 * tracking id and price figures, and lists the order's fertilizer rows in a vertical RecyclerView.
 * Views are bound in onViewCreated, and onActivityCreated then builds the list and fills the text
 * fields.
 */
package ir.alnezo.keshavarz_yar.View.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ir.alnezo.keshavarz_yar.Adapter.FactorFertilizerTableAdapter;
import ir.alnezo.keshavarz_yar.R;
import ir.alnezo.keshavarz_yar.datamodel.Order;
import ir.alnezo.keshavarz_yar.functions.FunctionsClass;

public class SingleOrderFragment extends Fragment {
    private View view;
    private RecyclerView recyclerView;
    private TextView totalPriceBeforeDiscount;
    private TextView totalPrice;
    private TextView discount;
    private TextView date;
    private TextView status;
    private TextView trackingOrder;
    private TextView shippingCost;
    /**
     * This default instance is replaced in onCreateView by the "order" argument, which must be
     * present.
     */
    private Order order = new Order();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_single_order, container, false);
        order = this.getArguments().getParcelable("order");
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        setupViews();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupRecyclerView();
        setupInformationIntoViews();
    }

    private void setupViews() {
        recyclerView = view.findViewById(R.id.fragment_single_order_recycler);
        totalPriceBeforeDiscount = view.findViewById(R.id.fragment_single_order_total_price_before_discount);
        totalPrice = view.findViewById(R.id.fragment_single_order_total_price);
        discount = view.findViewById(R.id.fragment_single_order_total_discount);
        status = view.findViewById(R.id.fragment_single_order_status);
        trackingOrder = view.findViewById(R.id.fragment_single_order_tracking_order);
        date = view.findViewById(R.id.fragment_single_order_date);
        shippingCost = view.findViewById(R.id.fragment_single_order_shipping_cost);
    }

    private void setupInformationIntoViews() {
        // The creation date is shown exactly as the Order stores it, with no parsing or
        // reformatting.
        date.setText(order.getCreatedAt());
        // Reconstructs the pre-discount total as paid + discount - shipping. For example, paid
        // 120000, discount 20000 and shipping 15000 give 125000. All three strings must parse as
        // long values.
        totalPriceBeforeDiscount.setText(FunctionsClass.priceDecimalFormat("" + (Long.parseLong(order.getPaidPrice()) + Long.parseLong(order.getDiscount()) - Long.parseLong(order.getShippingCost()))));
        totalPrice.setText(FunctionsClass.priceDecimalFormat(order.getPaidPrice()));
        // Only status codes 1, 2 and 3 map to a fixed label. Any other value leaves the status
        // text empty.
        int statusInt = order.getStatus();
        String statusString = "";
        if (statusInt == 1) {
            statusString = "\u067e\u0631\u062f\u0627\u062e\u062a \u0634\u062f\u0647";
        } else if (statusInt == 2) {
            statusString = "\u0627\u0631\u0633\u0627\u0644 \u0634\u062f\u0647 \u0628\u0647 \u067e\u0633\u062a";
        } else if (statusInt == 3) {
            statusString = "\u062a\u062d\u0648\u06cc\u0644 \u062f\u0627\u062f\u0647 \u0634\u062f\u0647";
        }
        status.setText(statusString);
        // Discount and shipping cost go through the same price formatter as the totals. The
        // tracking field shows the order id as is.
        discount.setText(FunctionsClass.priceDecimalFormat(order.getDiscount()));
        trackingOrder.setText(order.getOrderId());
        shippingCost.setText(FunctionsClass.priceDecimalFormat(order.getShippingCost()));
    }

    private void setupRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        // One row per fertilizer entry in the order.
        FactorFertilizerTableAdapter myAdapter = new FactorFertilizerTableAdapter(getActivity(), order.getFertilizerList());
        recyclerView.setAdapter(myAdapter);
    }
}
