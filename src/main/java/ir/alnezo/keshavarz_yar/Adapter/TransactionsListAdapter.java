/*
 * Binds Transaction records to display-only rows of three text fields. The first is the amount,
 * formatted by FunctionsClass.priceDecimalFormat and followed by the toman currency word; the
 * others are the description and the creation date.
 */
package ir.alnezo.keshavarz_yar.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ir.alnezo.keshavarz_yar.R;
import ir.alnezo.keshavarz_yar.datamodel.Transaction;
import ir.alnezo.keshavarz_yar.functions.FunctionsClass;

import java.util.List;

/**
 * The user's transactions: amount, description and date.
 */
public class TransactionsListAdapter extends RecyclerView.Adapter<TransactionsListAdapter.TransactionViewHolder> {
    private Context context;
    /**
     * Kept as given, not copied, and read on every bind and for the item count.
     */
    private List<Transaction> transactionList;

    public TransactionsListAdapter(Context context, List<Transaction> transactionList) {
        this.context = context;
        this.transactionList = transactionList;
    }

    @NonNull
    @Override
    public TransactionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_transactions, parent, false);
        return new TransactionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TransactionViewHolder holder, int position) {
        // Each bind sets all three fields, so a recycled row never keeps text from an earlier
        // transaction.
        Transaction transaction = transactionList.get(position);
        holder.amount.setText(FunctionsClass.priceDecimalFormat(transaction.getAmount()) + " تومان ");
        holder.description.setText(transaction.getDescription());
        // created_at is shown unchanged, in whatever format the server sent it.
        holder.date.setText(transaction.getCreatedAt());
    }

    @Override
    public int getItemCount() {
        return transactionList.size();
    }

    /**
     * Looks up its three views once, when the row is inflated, so binding only has to set text.
     */
    public class TransactionViewHolder extends RecyclerView.ViewHolder {
        private TextView amount;
        private TextView description;
        private TextView date;

        public TransactionViewHolder(@NonNull View itemView) {
            super(itemView);
            amount = itemView.findViewById(R.id.layout_transactions_amount);
            description = itemView.findViewById(R.id.layout_transactions_description);
            date = itemView.findViewById(R.id.layout_transactions_date);
        }
    }
}
