/*
 * Loads the signed-in user's transactions from the server and shows them in a RecyclerView. If the
 * list is empty, it shows a not-found label instead, and on failure it shows an error dialog.
 * setupViews binds the views and creates the ApiService and UserSharedPref in onViewCreated.
 * onActivityCreated then starts the request, and the callback decides which of the progress bar,
 * list or label is visible.
 */
package ir.alnezo.keshavarz_yar.View.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ir.alnezo.keshavarz_yar.Adapter.TransactionsListAdapter;
import ir.alnezo.keshavarz_yar.Apis.ApiService;
import ir.alnezo.keshavarz_yar.R;
import ir.alnezo.keshavarz_yar.datamodel.Transaction;
import ir.alnezo.keshavarz_yar.functions.FunctionsClass;
import ir.alnezo.keshavarz_yar.sharedPrefs.UserSharedPref;

import java.util.List;

public class TransactionsFragment extends Fragment {
    private View view;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private TextView notFound;
    private ApiService apiService;
    private UserSharedPref sharedPref;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_transactions, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        setupViews();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupRecyclerView();
    }

    private void setupViews() {
        recyclerView = view.findViewById(R.id.fragment_transactions_recycler);
        progressBar = view.findViewById(R.id.fragment_transactions_progress);
        notFound = view.findViewById(R.id.fragment_transactions_not_found);
        // Both helpers are created from the host activity, so they are only available after
        // onViewCreated has run.
        apiService = new ApiService(getActivity());
        sharedPref = new UserSharedPref(getActivity());
    }

    private void setupRecyclerView() {
        // The stored user token authorizes the request. The list and adapter are only created once
        // the callback delivers data.
        apiService.getUserTransactionsList(sharedPref.getUserToken(), new ApiService.OnTransactionsReceive() {
            @Override
            public void onReceived(List<Transaction> transactions) {
                // The progress bar is hidden once data arrives, whether or not the list is empty.
                if (progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setVisibility(View.GONE);
                }
                if (transactions.size() > 0) {
                    // reverseLayout is true, so the first transaction sits at the bottom and the
                    // list starts at its end.
                    LinearLayoutManager manager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, true);
                    recyclerView.setLayoutManager(manager);
                    TransactionsListAdapter adapter = new TransactionsListAdapter(getActivity(), transactions);
                    recyclerView.setAdapter(adapter);
                    // The list becomes visible only when at least one transaction exists.
                    if (recyclerView.getVisibility() == View.GONE) {
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // An empty result shows the not-found label and leaves the list hidden.
                    if (notFound.getVisibility() == View.GONE) {
                        notFound.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void OnErrorResponse(int code) {
                // On error, neither the list nor the not-found label is shown. Only the dialog for
                // the given code appears.
                progressBar.setVisibility(View.GONE);
                FunctionsClass.showErrorDialog(code, getActivity());
            }
        });
    }
}
