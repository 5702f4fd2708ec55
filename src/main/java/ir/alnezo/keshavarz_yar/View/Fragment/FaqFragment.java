/*
 * Loads the FAQ list from the server with the stored user token and shows it as a vertical list.
 * setupViews finds the spinner and list and creates the ApiService and UserSharedPref from the
 * host activity. setupRecyclerView then uses them in onActivityCreated, which runs later. The
 * request shows the spinner; success fills the list through FaqAdapter, and an error hides the
 * spinner and opens the shared error dialog.
 */
package ir.alnezo.keshavarz_yar.View.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ir.alnezo.keshavarz_yar.Adapter.FaqAdapter;
import ir.alnezo.keshavarz_yar.Apis.ApiService;
import ir.alnezo.keshavarz_yar.R;
import ir.alnezo.keshavarz_yar.datamodel.Faq;
import ir.alnezo.keshavarz_yar.functions.FunctionsClass;
import ir.alnezo.keshavarz_yar.sharedPrefs.UserSharedPref;

import java.util.List;

public class FaqFragment extends Fragment {
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private View view;
    /**
     * Built from the host activity in setupViews; null until then, so setupRecyclerView must run
     * after it.
     */
    private ApiService apiService;
    private UserSharedPref sharedPref;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return view = inflater.inflate(R.layout.fragment_faq,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        setupViews();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupRecyclerView();
    }

    private void setupViews()
    {
        progressBar = view.findViewById(R.id.fragment_faq_progress);
        recyclerView = view.findViewById(R.id.fragment_faq_recycler);
        // Both helpers take the activity, so this runs in onViewCreated, when the fragment is
        // already attached.
        apiService = new ApiService(getActivity());
        sharedPref = new UserSharedPref(getActivity());
    }

    private void setupRecyclerView()
    {
        // The spinner shows while the request is in flight, and either callback hides it again.
        if (progressBar.getVisibility()==View.GONE)
        {
            progressBar.setVisibility(View.VISIBLE);
        }

        // The token comes from UserSharedPref. The result arrives later through the callback, not
        // as a return value.
        apiService.getFaqList(sharedPref.getUserToken(), new ApiService.OnFaqListReceived() {
            @Override
            public void onReceived(List<Faq> faqList) {

                if (progressBar.getVisibility()==View.VISIBLE)
                {
                    progressBar.setVisibility(View.GONE);
                }

                // A new non-reversed vertical layout manager is set on each success, so the first
                // FAQ is at the top.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(),RecyclerView.VERTICAL,false);
                recyclerView.setLayoutManager(linearLayoutManager);

                // An empty faqList still gets an adapter and a visible list; this screen has no
                // separate empty-state view.
                FaqAdapter adapter = new FaqAdapter(getActivity(),faqList);
                recyclerView.setAdapter(adapter);

                if (recyclerView.getVisibility()==View.GONE)
                {
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void OnErrorResponse(int errorCode) {
                progressBar.setVisibility(View.GONE);
                FunctionsClass.showErrorDialog(errorCode, getActivity());
            }
        });

    }
}
