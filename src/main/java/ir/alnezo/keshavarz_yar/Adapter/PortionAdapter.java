/*
 * Binds each portion to a card with an optional title and description, three table headings and a
 * nested vertical list of that portion's fertilizers. The third heading is a template: "xx" is
 * replaced with a formatted amount and, when a water ratio is set, "ww" is replaced with the
 * amount times that ratio. A nonzero user-entered value takes precedence over the portion's own
 * amount ratio and, for two unit labels, changes the unit word that is shown.
 */
package ir.alnezo.keshavarz_yar.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ir.alnezo.keshavarz_yar.R;
import ir.alnezo.keshavarz_yar.datamodel.Portion;

import java.text.DecimalFormat;
import java.util.List;

/**
 * The adapter keeps the caller's list itself and only reads it by position, so the item count and
 * every bind follow that list.
 */
public class PortionAdapter extends RecyclerView.Adapter<PortionAdapter.PortionViewHolder> {
    private Context context;
    private List<Portion> portionList;

    public PortionAdapter(Context context, List<Portion> portionList) {
        this.context = context;
        this.portionList = portionList;
    }

    @NonNull
    @Override
    public PortionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_portion, parent, false);
        return new PortionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PortionViewHolder holder, int position) {
        Portion portion = portionList.get(position);

        // A title that is null, empty or the literal text "null" hides the view instead of being
        // shown. Both views are shown again first, since a recycled row may have hidden them.
        holder.title.setVisibility(View.VISIBLE);
        holder.description.setVisibility(View.VISIBLE);
        if (portion.getTitle() != null && !portion.getTitle().isEmpty() && !portion.getTitle().equals("null"))
            holder.title.setText(portion.getTitle());
        else
            holder.title.setVisibility(View.GONE);

        if (portion.getDescription() != null && !portion.getDescription().isEmpty() && !portion.getDescription().equals("null"))
            holder.description.setText(portion.getDescription());
        else  holder.description.setVisibility(View.GONE);

        // The headers list must hold at least three entries; the first two are shown as they are,
        // and the third is built below.
        holder.tableHeading1.setText(portion.getTableHeaders().get(0));
        holder.tableHeading2.setText(portion.getTableHeaders().get(1));

        // At most one decimal place and no trailing zero: 3.0 is shown as "3" and 12.34 as "12.3",
        // while the integer part is never cut, so 1234.5 stays "1234.5".
        DecimalFormat df = new DecimalFormat("###.#");

        double amountRatio;
        String tableHeader3;
        // Zero counts as "no user value", so the portion's stored amount ratio is used in that
        // case.
        if (portion.getUserEnteredValue() != 0) {
            amountRatio = portion.getUserEnteredValue();
            // The third header must contain "xx" with text after it, because headerInfo[1] is
            // read; that text, trimmed, is the unit. For the two listed units, everything after
            // the first "xx" is replaced by the value and a different unit word, so a header "A xx
            // U" with value 2.5 becomes "A  2.5 " plus the new unit.
            String[] headerInfo = portion.getTableHeaders().get(2).split("xx");
            switch (headerInfo[1].trim()){
                case "گرم":
                    tableHeader3 = headerInfo[0] + " " + df.format(amountRatio) + " " + "کیلوگرم";
                    break;
                case "سی سی":
                    tableHeader3 = headerInfo[0] + " " + df.format(amountRatio) + " "+ "لیتر";
                    break;
                // Any other unit keeps the header text and only puts the value in place of each
                // "xx".
                default:
                    tableHeader3 = portion.getTableHeaders().get(2).replace("xx",df.format(amountRatio));
            }
        } else {
            amountRatio = portion.getAmountRatio();
            tableHeader3 = portion.getTableHeaders().get(2).replace("xx", df.format(amountRatio));
        }
        // The header must contain "ww" with at least one character after it, since split drops a
        // trailing empty piece and array[1] is read. With an amount of 2 and a water ratio of 1.5,
        // the text before "ww", a space, "3" and the rest are joined.
        if (portion.getWaterRatio() != 0) {
            double waterRatio = portion.getWaterRatio();
            String[] array = tableHeader3.split("ww");
            tableHeader3 = array[0] + " " + df.format(amountRatio * waterRatio) + array[1];
        }

        holder.tableHeading3.setText(tableHeader3);

        // A new layout manager and fertilizer table adapter are made on every bind, so a recycled
        // card never keeps the previous portion's rows.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        holder.recyclerView.setLayoutManager(layoutManager);

        FertilizerTableAdapter adapter = new FertilizerTableAdapter(context, portion.getFertilizerList());
        holder.recyclerView.setAdapter(adapter);
    }

    @Override
    public int getItemCount() {
        return portionList.size();
    }

    /**
     * Looks up the views once per inflated card, so binding doesn't search the view tree again.
     */
    public class PortionViewHolder extends RecyclerView.ViewHolder {

        private TextView title, description, tableHeading1, tableHeading2, tableHeading3;
        private RecyclerView recyclerView;

        public PortionViewHolder(@NonNull View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.layout_portion_title);
            description = itemView.findViewById(R.id.layout_portion_description);
            tableHeading1 = itemView.findViewById(R.id.layout_portion_h1);
            tableHeading2 = itemView.findViewById(R.id.layout_portion_h2);
            tableHeading3 = itemView.findViewById(R.id.layout_portion_h3);
            recyclerView = itemView.findViewById(R.id.layout_portion_table_recycler);
        }
    }
}
