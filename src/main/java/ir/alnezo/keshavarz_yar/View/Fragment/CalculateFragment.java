/*
 * Reads one period's portions and the input definitions from the shared Config.dataJsonObject,
 * which must already be loaded. It then builds one numeric field per distinct inputId and one
 * radio group per distinct height input. On a click, it checks all fields, rewrites each
 * fertilizer amount of those portions in place, and opens PortionFragment with the changed
 * portions. The arguments subStageId and periodPosition choose which period is used.
 */
package ir.alnezo.keshavarz_yar.View.Fragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ir.alnezo.keshavarz_yar.Adapter.CalculateInputsAdapter;
import ir.alnezo.keshavarz_yar.Apis.Config;
import ir.alnezo.keshavarz_yar.DataFakeGenerator;
import ir.alnezo.keshavarz_yar.R;
import ir.alnezo.keshavarz_yar.View.Activity.IndexActivity;
import ir.alnezo.keshavarz_yar.datamodel.Fertilizer;
import ir.alnezo.keshavarz_yar.datamodel.Input;
import ir.alnezo.keshavarz_yar.datamodel.InputHeight;
import ir.alnezo.keshavarz_yar.datamodel.Portion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks for the inputs of one period's portions (one field per distinct inputId, and a height
 * choice for portions with hasHeight), scales every fertilizer amount by them and shows the
 * result in PortionFragment.
 */
public class CalculateFragment extends Fragment {
    private View view;
    private RecyclerView recyclerView;
    private LinearLayout heightsLayout;
    private Button calculateBtn;
    private CalculateInputsAdapter adapter;

    /**
     * Both come from the arguments, which must be set: subStageId picks the period list and
     * periodPosition one period in it (0 when absent).
     */
    private String subStageId;
    private int periodPosition;
    /**
     * Starts empty and keeps that value if the JSON below fails to load.
     */
    private List<Portion> portionList = new ArrayList<>();
    private JSONObject inputsJsonObject;
    /**
     * Maps each distinct heightInputId to one radio group, so portions that share a height input
     * also share one choice.
     */
    private Map<String, RadioGroup> heightGroups = new HashMap<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_calculate, container, false);
        subStageId = getArguments().getString("subStageId");
        periodPosition = getArguments().getInt("periodPosition", 0);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        setupViews();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            JSONObject pageData = Config.dataJsonObject.getJSONObject("pageData");
            inputsJsonObject = pageData.getJSONObject("inputsPage");
            // The portions read here are the objects that calculatePortions later changes in
            // place.
            portionList = DataFakeGenerator.getPeriodsList(pageData.getJSONObject("periodsPage"), subStageId).get(periodPosition).getPortionList();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Fields, height choices and the button are built only after the data is read, since each
        // of them uses portionList.
        setupRecyclerView();
        setupHeights();
        setupButtons();
    }

    private void setupViews() {
        recyclerView = view.findViewById(R.id.fragment_calculate_recycler);
        heightsLayout = view.findViewById(R.id.fragment_calculate_heights);
        calculateBtn = view.findViewById(R.id.fragment_calculate_btn);
    }

    private void setupRecyclerView() {
        // Collects distinct inputIds in first-seen order: portions [a, b, a] give fields [a, b],
        // so one entered value feeds every portion that shares an id.
        List<String> inputIds = new ArrayList<>();
        for (Portion portion : portionList)
            if (!inputIds.contains(portion.getInputId()))
                inputIds.add(portion.getInputId());

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        adapter = new CalculateInputsAdapter(getActivity(), DataFakeGenerator.getInputList(inputsJsonObject, inputIds), this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * One label and three options for each distinct height input; the first option starts
     * checked.
     */
    private void setupHeights() {
        // Cleared so the map holds only the groups added in this pass.
        heightGroups.clear();
        for (Portion portion : portionList) {
            if (!portion.hasHeight() || heightGroups.containsKey(portion.getHeightInputId()))
                continue;
            InputHeight inputHeight = DataFakeGenerator.getInputHeight(inputsJsonObject, portion.getHeightInputId());
            View heightView = getLayoutInflater().inflate(R.layout.layout_input_height, heightsLayout, false);
            ((TextView) heightView.findViewById(R.id.layout_input_height_label)).setText(inputHeight.getLabel());
            ((TextView) heightView.findViewById(R.id.layout_input_height_option1)).setText(inputHeight.getOption1());
            ((TextView) heightView.findViewById(R.id.layout_input_height_option2)).setText(inputHeight.getOption2());
            ((TextView) heightView.findViewById(R.id.layout_input_height_option3)).setText(inputHeight.getOption3());
            heightsLayout.addView(heightView);
            heightGroups.put(portion.getHeightInputId(), heightView.findViewById(R.id.layout_input_height_group));
        }
    }

    private void setupButtons() {
        calculateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Input> inputs = new HashMap<>();
                for (Input input : adapter.getInputList()) {
                    String value = input.getUserEnteredValue();
                    // Every input is checked before any portion is touched, so a bad value leaves
                    // the data unchanged. The toast names the first input that fails.
                    if (value == null || !isNumber(value)) {
                        Toast.makeText(getActivity(), "مقدار «" + input.getLabel() + "» را به عدد وارد کنید", Toast.LENGTH_LONG).show();
                        return;
                    }
                    inputs.put(input.getId(), input);
                }
                calculatePortions(inputs);

                Bundle bundle = new Bundle();
                bundle.putBoolean("hasPortionList", true);
                // The portions, now scaled, travel as Parcelables together with the sub-stage.
                bundle.putParcelableArrayList("portionList", new ArrayList<Parcelable>(portionList));
                bundle.putString("subStageId", subStageId);
                ((IndexActivity) getActivity()).showFragment(new PortionFragment(), bundle);
            }
        });
    }

    /**
     * amount = base amount × entered value × unitConversionConstant ÷ amountRatio, where the base
     * amount is amount, amount1 or amount2 for height option 1, 2 or 3.
     */
    private void calculatePortions(Map<String, Input> inputs) {
        for (Portion portion : portionList) {
            Input input = inputs.get(portion.getInputId());
            // Relies on inputs holding an entry for this inputId. Its value already passed
            // isNumber with the same trim, so parsing does not fail here.
            double value = Double.parseDouble(input.getUserEnteredValue().trim());
            int heightOption = 1;
            if (portion.hasHeight()) {
                RadioGroup group = heightGroups.get(portion.getHeightInputId());
                // The option is the checked button's position among the group's children, plus
                // one: the second button gives 2, which selects amount1. With nothing checked, the
                // id is -1, the lookup gives null, the index -1 and the option 0, so the plain
                // amount is used.
                heightOption = group.indexOfChild(group.findViewById(group.getCheckedRadioButtonId())) + 1;
            }
            portion.setUserEnteredValue(value);
            for (Fertilizer fertilizer : portion.getFertilizerList()) {
                String baseAmount = heightOption == 3 ? fertilizer.getAmount2()
                        : heightOption == 2 ? fertilizer.getAmount1() : fertilizer.getAmount();
                // Evaluated in double from the left, then stored as its decimal string: base "2",
                // value 3, constant 10 and ratio 5 give 2×3×10/5, stored as "12.0". The base
                // amount field is overwritten by the result.
                fertilizer.setAmount("" + Double.parseDouble(baseAmount) * value
                        * input.getUnitConversionConstant() / portion.getAmountRatio());
            }
        }
    }

    /**
     * Accepts anything Double.parseDouble accepts after trimming, such as " 1.5 " or "1e3".
     */
    private static boolean isNumber(String value) {
        try {
            Double.parseDouble(value.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
