/*
 * Shows a list of sub-stages whose header and rows both come from the fragment's arguments rather
 * than from Config. A JSON string supplies the page image and title, and a parcelable list
 * supplies the CultivateSubStage rows. onCreateView parses both and onViewCreated binds the views.
 * onActivityCreated then fills the header and sets a vertical list adapter over the rows.
 */
package ir.alnezo.keshavarz_yar.View.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import ir.alnezo.keshavarz_yar.Adapter.SelectCultivateSubStageAdapter;
import ir.alnezo.keshavarz_yar.R;
import ir.alnezo.keshavarz_yar.datamodel.CultivateSubStage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectCultivateSubStageFragment extends Fragment {

    private View view;
    private RecyclerView recyclerView;
    private ImageView pageImage;
    private CardView imageRootLayout;
    private TextView pageTitle;

    private JSONObject cultivateSubStagePageJsonObject;
    /**
     * Starts empty so the adapter still gets a list if the argument read is skipped; an absent key
     * can still replace it with null.
     */
    private List<CultivateSubStage> cultivateSubStageList = new ArrayList<>();

    public SelectCultivateSubStageFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_select_cultivate_sub_stage, container, false);

        try {
            // Parsed first: if the string is not valid JSON, the exception also skips the next
            // line, leaving the page object null and the list empty.
            cultivateSubStagePageJsonObject = new JSONObject(getArguments().getString("cultivateSubStageJsonObject"));
            cultivateSubStageList = getArguments().getParcelableArrayList("cultivateSubStageList");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        setupViews();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setInformationIntoViews();
        setupRecyclerView();
    }

    private void setupViews() {

        recyclerView = view.findViewById(R.id.fragment_select_cultivate_sub_stage_recycler);
        pageImage = view.findViewById(R.id.fragment_select_cultivate_sub_stage_image);
        imageRootLayout = view.findViewById(R.id.fragment_select_cultivate_sub_stage_image_root);
        pageTitle = view.findViewById(R.id.fragment_select_cultivate_sub_stage_page_title);
    }

    private void setInformationIntoViews() {

        try {
            // With no image entry the card is hidden; an entry with a null or empty url loads the
            // bundled resource whose id is parsed from the decimal string resourceId, and any
            // other url is loaded directly.
            if (cultivateSubStagePageJsonObject.isNull("image")) {
                imageRootLayout.setVisibility(View.GONE);
            } else {
                if (cultivateSubStagePageJsonObject.getJSONObject("image").isNull("url") || cultivateSubStagePageJsonObject.getJSONObject("image").getString("url").isEmpty()) {
                    Picasso.with(getActivity()).load(Integer.parseInt(cultivateSubStagePageJsonObject.getJSONObject("image").getString("resourceId"))).into(pageImage);
                } else {
                    Picasso.with(getActivity()).load(cultivateSubStagePageJsonObject.getJSONObject("image").getString("url")).into(pageImage);
                }
            }

            // A missing pageTitle throws a JSONException, caught below; the image step above has
            // already run by then.
            pageTitle.setText(cultivateSubStagePageJsonObject.getString("pageTitle"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setupRecyclerView() {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        // The rows are exactly the list passed in the arguments; nothing is rebuilt from Config
        // here.
        SelectCultivateSubStageAdapter selectCultivateSubStageAdapter = new SelectCultivateSubStageAdapter(getActivity(), cultivateSubStageList);
        recyclerView.setAdapter(selectCultivateSubStageAdapter);
    }
}
