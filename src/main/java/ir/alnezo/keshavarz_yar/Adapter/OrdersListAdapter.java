/*
 * Shows a list of orders, each row with a title built from the order id, the creation date as
 * given, a status label, the paid price with a currency word, and the tracking code. Tapping a row
 * passes the whole Order as a Parcelable to SingleOrderFragment through
 * IndexActivity.showFragment. The context given to the constructor must therefore be an
 * IndexActivity.
 */
package ir.alnezo.keshavarz_yar.Adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ir.alnezo.keshavarz_yar.R;
import ir.alnezo.keshavarz_yar.View.Activity.IndexActivity;
import ir.alnezo.keshavarz_yar.View.Fragment.SingleOrderFragment;
import ir.alnezo.keshavarz_yar.datamodel.Order;
import ir.alnezo.keshavarz_yar.functions.FunctionsClass;

import java.util.List;

public class OrdersListAdapter extends RecyclerView.Adapter<OrdersListAdapter.OrderListViewHolder> {
    private Context context;
    private List<Order> orderList;

    public OrdersListAdapter(Context context, List<Order> orderList) {
        this.context = context;
        this.orderList = orderList;
    }

    @NonNull
    @Override
    public OrderListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_orders , parent , false);

        return new OrderListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OrderListViewHolder holder, int position) {

        final Order order = orderList.get(position);

        holder.title.setText("سفارش شماره ی " + order.getId());
        holder.date.setText(order.getCreatedAt());

        // Starting from an empty string matters: codes 1, 2 and 3 each map to one fixed label, and
        // any other code falls through the switch and clears the view rather than keeping a
        // recycled row's old status.
        String status = "";
        switch (order.getStatus())
        {
            case 1:{
                status = "پرداخت شده";
                break;
            }
            case 2:{
                status = "ارسال شده به پست";
                break;
            }
            case 3:{
                status = "تحویل داده شده";
                break;
            }
        }
        holder.status.setText(status);

        // The paid price goes through FunctionsClass.priceDecimalFormat and then gets the currency
        // word with a space on each side.
        holder.price.setText(FunctionsClass.priceDecimalFormat(order.getPaidPrice()) + " تومان ");

        // The label and this order's tracking id replace whatever the row showed before.
        holder.trackingCode.setText("کد رهگیری: " + order.getOrderId());

        // The listener is replaced on every bind and captures this row's Order, so a recycled row
        // opens the order it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SingleOrderFragment singleOrderFragment = new SingleOrderFragment();

                Bundle bundle = new Bundle();
                // The Order travels under the key "order"; changing that key here means changing
                // it wherever the bundle is read.
                bundle.putParcelable("order", order);
                ((IndexActivity) context).showFragment(singleOrderFragment, bundle);
            }
        });
    }

    @Override
    public int getItemCount() {
        return orderList.size();
    }

    public class OrderListViewHolder extends RecyclerView.ViewHolder {

        private TextView title;
        private TextView date;
        private TextView status;
        private TextView price;
        private TextView trackingCode;

        public OrderListViewHolder(@NonNull View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.layout_orders_title);
            date = itemView.findViewById(R.id.layout_orders_date);
            status = itemView.findViewById(R.id.layout_orders_status);
            price = itemView.findViewById(R.id.layout_orders_price);
            trackingCode = itemView.findViewById(R.id.layout_orders_tracking_code);
        }
    }
}
