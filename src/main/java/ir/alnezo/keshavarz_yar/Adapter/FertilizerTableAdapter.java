/*
 * Renders a numbered table of fertilizers, each row a row number, the name, and the amount with
 * its unit. It only reads the list. Unlike the factor table it shows no price and keeps up to one
 * decimal place.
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

import java.text.DecimalFormat;
import java.util.List;

public class FertilizerTableAdapter extends RecyclerView.Adapter<FertilizerTableAdapter.FertilizerTableViewHolder> {
    private Context context;
    private List<Fertilizer> fertilizerList;

    public FertilizerTableAdapter(Context context, List<Fertilizer> fertilizerList) {
        this.context = context;
        this.fertilizerList = fertilizerList;
    }

    @NonNull
    @Override
    public FertilizerTableViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_fertilizer_table , parent , false);

        return new FertilizerTableViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FertilizerTableViewHolder holder, int position) {

        final Fertilizer fertilizer = fertilizerList.get(position);

        // Row numbers add one to the adapter position, so the first fertilizer is labelled 1.
        holder.rowNumber.setText("" + (position + 1));
        holder.name.setText(fertilizer.getName());

        // "0.#" keeps at least one integer digit and at most one fraction digit, dropping a
        // trailing zero: 2.0 shows as 2, 0.5 as 0.5, and 2.25 as 2.2 under half-even rounding.
        DecimalFormat df1 = new DecimalFormat("0.#");
        // An amount string that is not numeric makes parseDouble throw NumberFormatException
        // during the bind.
        holder.amount.setText(df1.format(Double.parseDouble(fertilizer.getAmount())) +" " + fertilizer.getUnitFA());

    }

    @Override
    public int getItemCount() {
        return fertilizerList.size();
    }

    public class FertilizerTableViewHolder extends RecyclerView.ViewHolder {

        private TextView rowNumber;
        private TextView name;
        private TextView amount;

        public FertilizerTableViewHolder(@NonNull View itemView) {
            super(itemView);

            rowNumber = itemView.findViewById(R.id.layout_fertilizer_content1);
            name = itemView.findViewById(R.id.layout_fertilizer_content2);
            amount = itemView.findViewById(R.id.layout_fertilizer_content3);
        }
    }
}
