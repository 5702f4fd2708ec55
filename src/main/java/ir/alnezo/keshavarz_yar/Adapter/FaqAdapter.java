/*
 * Lists questions with their answers hidden, and a tap on a row expands or collapses it in place.
 * The answer's visibility is the only record of a row's state, so nothing survives a rebind: a row
 * that scrolls away and back is collapsed again.
 */
package ir.alnezo.keshavarz_yar.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ir.alnezo.keshavarz_yar.R;
import ir.alnezo.keshavarz_yar.datamodel.Faq;

import java.util.List;

public class FaqAdapter extends RecyclerView.Adapter<FaqAdapter.FaqViewHolder> {
    private Context context;
    private List<Faq> faqList;

    public FaqAdapter(Context context, List<Faq> faqList) {
        this.context = context;
        this.faqList = faqList;
    }

    @NonNull
    @Override
    public FaqViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_faq, parent, false);

        return new FaqViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FaqViewHolder holder, int position) {

        final Faq faq = faqList.get(position);
        // " + " marks a collapsed row and " - " an expanded one; the answer's visibility decides
        // which state a tap switches to. A row bound again, for this or another question, starts
        // collapsed.
        holder.title.setText(" + " + faq.getQuestion());
        // Color and visibility are reset along with the prefix; dropping either would let a
        // recycled holder show one question's expanded styling on another.
        holder.title.setTextColor(Color.parseColor("#767676"));
        holder.content.setText(faq.getAnswer());
        holder.content.setVisibility(View.GONE);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            // setOnClickListener replaces the previous bind's listener, and this one captures the
            // current holder and Faq, so a tap always toggles the question now shown.
            @Override
            public void onClick(View v) {
                // Both branches rewrite prefix and color from the current question, so the title
                // stays in step with the answer: collapsed pairs " + " and the collapsed color
                // with a hidden answer, expanded pairs " - " and the other color with a visible
                // one.
                if (holder.content.getVisibility() == View.GONE) {
                    holder.title.setText(" - " + faq.getQuestion());
                    holder.title.setTextColor(Color.parseColor("#70dcb4"));
                    if (holder.content.getVisibility() == View.GONE) {
                        holder.content.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.title.setText(" + " + faq.getQuestion());
                    holder.title.setTextColor(Color.parseColor("#767676"));
                    if (holder.content.getVisibility() == View.VISIBLE) {
                        holder.content.setVisibility(View.GONE);
                    }
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return faqList.size();
    }

    public class FaqViewHolder extends RecyclerView.ViewHolder {

        private TextView title;
        private TextView content;

        public FaqViewHolder(@NonNull View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.layout_faq_title);
            content = itemView.findViewById(R.id.layout_faq_content);
        }
    }
}
