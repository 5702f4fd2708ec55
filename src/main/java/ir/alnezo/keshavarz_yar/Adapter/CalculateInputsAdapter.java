/*
 * Shows one row per Input, each a label and an edit box whose hint comes from that Input, and
 * copies every edit back into the same Input object. The adapter keeps the caller's list
 * reference, so after typing the caller reads the entered values through getInputList. The first
 * bind of row 0 moves focus to its box and opens the soft keyboard, using the fragment's activity
 * to reach the input method service.
 */
package ir.alnezo.keshavarz_yar.Adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ir.alnezo.keshavarz_yar.R;
import ir.alnezo.keshavarz_yar.View.Fragment.CalculateFragment;
import ir.alnezo.keshavarz_yar.datamodel.Input;

import java.util.List;

public class CalculateInputsAdapter extends RecyclerView.Adapter<CalculateInputsAdapter.CalculateInputsViewHolder> {
    private Context context;
    private List<Input> inputList;
    private CalculateFragment fragment;
    /**
     * Set on the first bind of row 0 and never cleared, so the keyboard is opened at most once per
     * adapter instance.
     */
    private boolean keyboardShown;

    public CalculateInputsAdapter(Context context, List<Input> inputList, CalculateFragment fragment) {
        this.context = context;
        this.inputList = inputList;
        this.fragment = fragment;
    }

    /**
     * Returns the list given to the constructor, whose Inputs hold whatever the user has typed so
     * far.
     */
    public List<Input> getInputList() {
        return inputList;
    }

    @NonNull
    @Override
    public CalculateInputsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_inputs , parent , false);

        return new CalculateInputsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CalculateInputsViewHolder holder, int position) {

        final Input input = inputList.get(position);

        holder.label.setText(input.getLabel());
        holder.editText.setHint(input.getHint());

        // The watcher stores the whole current text after each change, so clearing the box stores
        // an empty string rather than keeping the old value.
        holder.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                input.setUserEnteredValue(s.toString());
            }
        });

        // Binding the first row the first time moves focus to it and opens the soft keyboard, so
        // input can start without a tap. A later bind of that row leaves focus and keyboard as
        // they are.
        if (position == 0 && !keyboardShown)
        {
            keyboardShown = true;
            holder.editText.requestFocus();
            InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,InputMethodManager.HIDE_IMPLICIT_ONLY);
        }

    }

    @Override
    public int getItemCount() {
        return inputList.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Returning the position makes every row its own view type, so a recycled holder is only
        // rebound at the position it was created for, and the watchers it carries keep writing to
        // that row's Input while the list is unchanged.
        return position;
    }

    public class CalculateInputsViewHolder extends RecyclerView.ViewHolder {

        private TextView label;
        private EditText editText;

        public CalculateInputsViewHolder(@NonNull View itemView) {
            super(itemView);

            label = itemView.findViewById(R.id.layout_inputs_label);
            editText = itemView.findViewById(R.id.layout_inputs_edit_text);
        }
    }

}
