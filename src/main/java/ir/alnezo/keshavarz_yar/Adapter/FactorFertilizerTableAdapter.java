/*
 * Renders fertilizer rows as a name, a whole-number amount with its unit, and a price formatted by
 * FunctionsClass.priceDecimalFormat. Each bind only reads the Fertilizer at that position; nothing
 * is written back.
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
import ir.alnezo.keshavarz_yar.datamodel.Fertilizer;
import ir.alnezo.keshavarz_yar.functions.FunctionsClass;

import java.text.DecimalFormat;
import java.util.List;

public class FactorFertilizerTableAdapter extends RecyclerView.Adapter<FactorFertilizerTableAdapter.FertilizerTableViewHolder> {
    private Context context;
    private List<Fertilizer> fertilizerList;

    public FactorFertilizerTableAdapter(Context context, List<Fertilizer> fertilizerList) {
        this.context = context;
        this.fertilizerList = fertilizerList;
    }

    @NonNull
    @Override
    public FertilizerTableViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_factor_fertilizer_table, parent, false);

        return new FertilizerTableViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FertilizerTableViewHolder holder, int position) {

        final Fertilizer fertilizer = fertilizerList.get(position);
        holder.name.setText(fertilizer.getName());

        // The pattern "##" has no fraction digits, so the amount is rounded to a whole number with
        // DecimalFormat's default half-even rounding: 12.5 shows as 12 and 13.5 as 14.
        DecimalFormat df = new DecimalFormat("##");
        // The amount is kept as a string; text that is not a number makes parseDouble throw
        // NumberFormatException while the row is being bound.
        double amount = Double.parseDouble(fertilizer.getAmount());
        holder.amount.setText(df.format(amount) + " " + fertilizer.getUnitFA());

        holder.price.setText(FunctionsClass.priceDecimalFormat(fertilizer.getPrice()));

    }

    @Override
    public int getItemCount() {
        return fertilizerList.size();
    }

    public class FertilizerTableViewHolder extends RecyclerView.ViewHolder {

        private TextView name;
        private TextView amount;
        private TextView price;

        public FertilizerTableViewHolder(@NonNull View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.layout_factor_fertilizer_content1);
            amount = itemView.findViewById(R.id.layout_factor_fertilizer_content2);
            price = itemView.findViewById(R.id.layout_factor_fertilizer_content3);
        }
    }
}
