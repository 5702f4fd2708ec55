/*
 * Shows each period of one sub-stage as a card with an image, a name and a description cut to
 * three lines. After layout, the card either offers "read more" (when the text is cut off) or
 * shows its button right away. Expanding shows the button too. The button opens the portion screen
 * with the sub-stage id and the period's position, the same keys the sub-stage list sends.
 */
package ir.alnezo.keshavarz_yar.Adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import ir.alnezo.keshavarz_yar.R;
import ir.alnezo.keshavarz_yar.View.Activity.IndexActivity;
import ir.alnezo.keshavarz_yar.View.Fragment.PortionFragment;
import ir.alnezo.keshavarz_yar.datamodel.Period;

import java.util.List;

public class SelectPeriodAdapter extends RecyclerView.Adapter<SelectPeriodAdapter.SelectPeriodViewHolder> {
    private Context context;
    private List<Period> periodList;
    private int width;
    /**
     * Shared by every card and sent with the tapped card's position, so both keys reach the
     * portion screen.
     */
    private String subStageId;

    public SelectPeriodAdapter(Context context, List<Period> periodList, int width, String subStageId) {
        this.context = context;
        this.periodList = periodList;
        this.width = width;
        this.subStageId = subStageId;
    }

    @NonNull
    @Override
    public SelectPeriodViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_period, parent, false);
        return new SelectPeriodViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SelectPeriodViewHolder holder, int position) {
        Period period = periodList.get(position);

        // Either path falls back to the default plant icon when the image fails to load.
        if (period.getIconUrl() != null && !period.getIconUrl().isEmpty())
            Picasso.with(context).load(period.getIconUrl()).error(R.drawable.plant).into(holder.image);
        else
            Picasso.with(context).load(period.getIconResourceId()).into(holder.image, new Callback() {
                // Nothing more is needed once the resource loads.
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {
                    // fall back to the default plant icon
                    Picasso.with(context).load(R.drawable.plant).into(holder.image);
                }
            });


        holder.title.setText(period.getName());

        holder.description.setText(period.getDescription());
        // A recycled card may still be expanded: it starts cut off again, with "read more" and the
        // button hidden until the listener below decides.
        holder.description.setMaxLines(3);
        holder.readMore.setVisibility(View.GONE);
        holder.button.setVisibility(View.GONE);
        // Line and ellipsis counts exist only after the text is laid out, so they are read in a
        // global layout listener. Before that, getLayout() returns null. The listener removes
        // itself once it has read a layout, so a bind leaves no listener behind.
        holder.description.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Layout layout = holder.description.getLayout();
                if (layout != null) {
                    // The listener is removed only after a layout exists; before that it stays and
                    // runs on the next layout pass.
                    holder.description.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int lines = layout.getLineCount();
                    // Keeps lines - 1 from being negative in the ellipsis check.
                    if (lines > 0) {
                        // show "read more" only when the description is cut off
                        if (layout.getEllipsisCount(lines - 1) > 0) {
                            if (holder.readMore.getVisibility() == View.GONE)
                                holder.readMore.setVisibility(View.VISIBLE);

                            // Expanding raises the limit to 100 lines and then shows the button.
                            // The button therefore appears only after expanding, or right away
                            // when nothing is cut off.
                            holder.readMore.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    holder.readMore.setVisibility(View.GONE);
                                    holder.description.setMaxLines(100);

                                    if (holder.button.getVisibility() == View.GONE)
                                        holder.button.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                        else {
                            // The whole text fits in three lines, so there is nothing to expand
                            // and the button is shown at once.
                            if (holder.button.getVisibility() == View.GONE)
                                holder.button.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });

        // The label is set on every bind, so a recycled card shows this period's name.
        holder.button.setText(" مشاهده جیره های " + period.getName());
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("subStageId", subStageId);
                // The row position from this bind is sent as "periodPosition".
                bundle.putInt("periodPosition", position);
                PortionFragment portionFragment = new PortionFragment();
                ((IndexActivity) context).showFragment(portionFragment, bundle);
            }
        });

    }

    @Override
    public int getItemCount() {
        return periodList.size();
    }

    /**
     * Holds the card's image, texts and button, looked up once per inflated view.
     */
    public class SelectPeriodViewHolder extends RecyclerView.ViewHolder {

        private ImageView image;
        private TextView title, description, readMore;
        private Button button;

        public SelectPeriodViewHolder(@NonNull View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.layout_period_image);
            title = itemView.findViewById(R.id.layout_period_title);
            description = itemView.findViewById(R.id.layout_period_description);
            readMore = itemView.findViewById(R.id.layout_period_read_more);
            button = itemView.findViewById(R.id.layout_period_btn);
        }
    }
}
