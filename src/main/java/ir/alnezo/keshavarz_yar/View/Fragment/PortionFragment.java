/*
 * Shows one sub-stage page: an image, title and description read from the periodsPage section of
 * the shared Config.dataJsonObject under the subStageId key, above a vertical list of Portion
 * rows. The boolean argument hasPortionList picks one of two modes. With a list, the rows come
 * from the arguments. The main button then fetches the fertilizer list through ApiService, stores
 * the prices and opens FactorFragment, and a PDF export button appears behind a storage permission
 * check. Without a list, the rows come from DataFakeGenerator for periodPosition and the button
 * opens CalculateFragment. Arguments are read in onCreateView, views are bound in onViewCreated,
 * and onActivityCreated loads the JSON and fills everything in that order.
 */
package ir.alnezo.keshavarz_yar.View.Fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.simplepass.loading_button_lib.customViews.CircularProgressButton;
import br.com.simplepass.loading_button_lib.interfaces.OnAnimationEndListener;

import com.squareup.picasso.Picasso;

import ir.alnezo.keshavarz_yar.Adapter.PortionAdapter;
import ir.alnezo.keshavarz_yar.Apis.ApiService;
import ir.alnezo.keshavarz_yar.Apis.Config;
import ir.alnezo.keshavarz_yar.DataFakeGenerator;
import ir.alnezo.keshavarz_yar.R;
import ir.alnezo.keshavarz_yar.View.Activity.IndexActivity;
import ir.alnezo.keshavarz_yar.datamodel.Portion;
import ir.alnezo.keshavarz_yar.functions.FunctionsClass;
import ir.alnezo.keshavarz_yar.sharedPrefs.UserSharedPref;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PortionFragment extends Fragment {

    private View view;
    private RecyclerView recyclerView;
    private ImageView pageImage;
    private CardView imageRootLayout;
    private TextView pageTitle, pageDescription;
    private CircularProgressButton shopBtn, pdfListBtn;
    private PortionAdapter adapter;
    private TextView exportPDFBtn;

    /**
     * The periodsPage object, whose keys are sub-stage ids; it stays null if the lookup in
     * onActivityCreated fails.
     */
    private JSONObject periodPageJsonObject;
    private String subStageId;
    /**
     * Read once from the arguments; it decides where the rows come from, the button label and
     * action, how the description is built and whether PDF export is offered.
     */
    private boolean hasPortionList;
    /**
     * Index of the period whose portions are listed when no list is passed; it is read only in
     * that mode, so otherwise it keeps its default of 0.
     */
    private int periodPosition;
    /**
     * Set only in list mode, from the arguments; this is the list handed to FactorFragment and to
     * the PDF export.
     */
    private List<Portion> portionList;
    /**
     * Request code that onRequestPermissionsResult matches to recognise this storage request.
     */
    private static final int REQUEST_PERMISSION = 101;

    public PortionFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_portion, container, false);
        // getArguments() must be non-null, so the fragment has to be created with a Bundle; a
        // missing flag falls back to the period mode.
        hasPortionList = getArguments().getBoolean("hasPortionList", false);
        subStageId = getArguments().getString("subStageId");
        if (hasPortionList) {
            portionList = getArguments().getParcelableArrayList("portionList");

        } else {
            periodPosition = getArguments().getInt("periodPosition", 0);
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

        try {
            // Read here, after onViewCreated has already bound the views that are filled next. On
            // a JSONException the trace is printed and the field stays null.
            periodPageJsonObject = Config.dataJsonObject.getJSONObject("pageData").getJSONObject("periodsPage");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        setInformationIntoViews();
        setupRecyclerView();
        setupButtons();
    }

    private void setupViews() {

        recyclerView = view.findViewById(R.id.fragment_portion_recycler);
        pageImage = view.findViewById(R.id.fragment_portion_image);
        imageRootLayout = view.findViewById(R.id.fragment_portion_image_root);
        pageTitle = view.findViewById(R.id.fragment_portion_page_title);
        pageDescription = view.findViewById(R.id.fragment_portion_page_description);
        shopBtn = view.findViewById(R.id.fragment_portion_shop_btn);
        exportPDFBtn = view.findViewById(R.id.fragment_portion_export_pdf);
    }

    private void setInformationIntoViews() {

        try {

            // Any JSONException from here on skips the rest of the block, so every view after the
            // failing key keeps its layout default.
            JSONObject localJsonObject = periodPageJsonObject.getJSONObject(subStageId);

            if (localJsonObject.isNull("image")) {
                imageRootLayout.setVisibility(View.GONE);
            } else {
                // A null or empty url falls back to a bundled resource, whose int id is parsed
                // from the decimal string resourceId; otherwise Picasso loads the url string.
                if (localJsonObject.getJSONObject("image").isNull("url") || localJsonObject.getJSONObject("image").getString("url").isEmpty()) {
                    Picasso.with(getActivity()).load(Integer.parseInt(localJsonObject.getJSONObject("image").getString("resourceId"))).into(pageImage);
                } else {
                    Picasso.with(getActivity()).load(localJsonObject.getJSONObject("image").getString("url")).into(pageImage);
                }
            }

            // A missing, null or empty title hides the view rather than showing blank text.
            if (localJsonObject.isNull("pageTitle") || localJsonObject.getString("pageTitle").isEmpty()) {
                pageTitle.setVisibility(View.GONE);
            } else {
                pageTitle.setText(localJsonObject.getString("pageTitle"));
            }
            // Period mode shows only description; list mode joins description and description2,
            // and hides the view only when both are absent or empty.
            if (!hasPortionList) {
                if (localJsonObject.isNull("description") || localJsonObject.getString("description").isEmpty()) {
                    pageDescription.setVisibility(View.GONE);
                } else {
                    pageDescription.setText(localJsonObject.getString("description"));
                }
            } else {
                if ((localJsonObject.isNull("description") || localJsonObject.getString("description").isEmpty())
                        && (localJsonObject.isNull("description2") || localJsonObject.getString("description2").isEmpty())) {
                    pageDescription.setVisibility(View.GONE);
                } else {
                    // Example: "A" and "B" give "A\nB". "" and "B" give "\nB", so the text starts
                    // with a blank line. A missing or null part counts as "".
                    String descriptions = (localJsonObject.isNull("description") ? "" : localJsonObject.getString("description"))
                            + "\n" + (localJsonObject.isNull("description2") ? "" : localJsonObject.getString("description2"));
                    pageDescription.setText(descriptions);
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setupRecyclerView() {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        // A null or empty passed list falls back to the generated period list indexed by
        // periodPosition; in list mode that index is still 0.
        if (portionList != null && portionList.size() > 0) {
            adapter = new PortionAdapter(getActivity(), portionList);
        } else {
            adapter = new PortionAdapter(getActivity(), DataFakeGenerator.getPeriodsList(periodPageJsonObject, subStageId).get(periodPosition).getPortionList());

        }
        recyclerView.setAdapter(adapter);

    }

    private void setupButtons() {

        // Only the label changes here; the click action below branches on the same flag.
        if (hasPortionList)
            shopBtn.setText("محاسبه فاکتور");

        shopBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hasPortionList) {

                    // The button shows its progress animation until one of the callbacks below
                    // reverts it.
                    shopBtn.startAnimation();
                    // The request sends the stored user token, and the success path arrives
                    // through two separate callbacks.
                    new ApiService(getActivity()).getFertilizerList(new UserSharedPref(getActivity()).getUserToken(), new ApiService.OnFertilizerListReceived() {
                        @Override
                        public void onReceived(JSONArray jsonArray) {

                            // Stores the received array as a JSON string in shared preferences;
                            // this callback does not navigate.
                            new UserSharedPref(getActivity()).saveProductPricesJsonArray(jsonArray.toString());
                        }

                        @Override
                        public void onShippingCostReceived(final String shippingCost) {
                            // Navigation waits for the revert animation to end, so FactorFragment
                            // opens only after the button has returned to its normal state.
                            shopBtn.revertAnimation(new OnAnimationEndListener() {
                                @Override
                                public void onAnimationEnd() {

                                    Bundle bundle = new Bundle();
                                    // The cast holds because portionList came from
                                    // getParcelableArrayList, which returns an ArrayList.
                                    bundle.putParcelableArrayList("portionList", (ArrayList<? extends Parcelable>) portionList);
                                    bundle.putString("shipping_cost", shippingCost);
                                    FactorFragment factorFragment = new FactorFragment();
                                    ((IndexActivity) getActivity()).showFragment(factorFragment, bundle);

                                }
                            });

                        }

                        @Override
                        public void OnErrorResponse(int statusCode) {
                            // Stops the animation so the button can be tapped again, then reports
                            // the failure with the status code.
                            shopBtn.revertAnimation();
                            FunctionsClass.showErrorDialog(statusCode, getActivity());
                        }
                    });

                } else {
                    // Forwards the same sub-stage id and period index this fragment was given.
                    Bundle bundle = new Bundle();
                    bundle.putString("subStageId", subStageId);
                    bundle.putInt("periodPosition", periodPosition);
                    CalculateFragment calculateFragment = new CalculateFragment();
                    ((IndexActivity) getActivity()).showFragment(calculateFragment, bundle);
                }
            }
        });

        if (hasPortionList) {
            // The export button is shown only in list mode; in period mode it keeps its layout
            // visibility and gets no listener.
            if (exportPDFBtn.getVisibility() == View.GONE) {
                exportPDFBtn.setVisibility(View.VISIBLE);
            }
            exportPDFBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When permission is missing, the check starts a request and returns false;
                    // the file is then built in onRequestPermissionsResult once the user grants
                    // it.
                    if (checkStoragePermission()) {
                        FunctionsClass.generatePortionsPDFFile(getActivity(), portionList, pageTitle.getText().toString(), pageDescription.getText().toString(), subStageId);
                    }
                }
            });
        }

    }

    /**
     * Returns true only when storage write permission is granted. Otherwise it starts a request
     * with REQUEST_PERMISSION, whose result comes back to this fragment, and returns false.
     */
    private boolean checkStoragePermission() {
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Only the first result is checked. A grant for REQUEST_PERMISSION builds the PDF from the
     * current title and description text; any other request code, an empty result or a denial
     * shows the toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (requestCode == REQUEST_PERMISSION && grantResults != null && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            FunctionsClass.generatePortionsPDFFile(getActivity(), portionList, pageTitle.getText().toString(), pageDescription.getText().toString(), subStageId);
        } else {
            Toast.makeText(getActivity(), "دسترسی داده نشد !", Toast.LENGTH_LONG).show();
        }
    }
}
