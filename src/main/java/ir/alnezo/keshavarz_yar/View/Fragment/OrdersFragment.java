/*
 * Fetches the current user's orders with the stored token and shows them in a reversed vertical
 * list, or a not-found text when there are none. setupViews, called from onViewCreated, finds the
 * list, spinner and empty text and builds ApiService and UserSharedPref. setupRecyclerView uses
 * them from onActivityCreated. Every outcome hides the spinner if it was showing, and errors go to
 * the shared error dialog.
 */
package ir.alnezo.keshavarz_yar.View.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ir.alnezo.keshavarz_yar.Adapter.OrdersListAdapter;
import ir.alnezo.keshavarz_yar.Apis.ApiService;
import ir.alnezo.keshavarz_yar.R;
import ir.alnezo.keshavarz_yar.datamodel.Order;
import ir.alnezo.keshavarz_yar.functions.FunctionsClass;
import ir.alnezo.keshavarz_yar.sharedPrefs.UserSharedPref;

import java.util.List;

public class OrdersFragment extends Fragment {
    private View view;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    /**
     * Shown only when the server returns an empty list; it is never hidden again here.
     */
    private TextView notFound;
    private ApiService apiService;
    private UserSharedPref sharedPref;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return view = inflater.inflate(R.layout.fragment_orders,container,false);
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
        recyclerView = view.findViewById(R.id.fragment_orders_recycler);
        progressBar = view.findViewById(R.id.fragment_orders_progress);
        notFound = view.findViewById(R.id.fragment_orders_not_found);
        apiService = new ApiService(getActivity());
        sharedPref = new UserSharedPref(getActivity());
    }

    /**
     * The spinner is not made visible here. onReceived hides it only if it is already visible, and
     * an error hides it.
     */
    private void setupRecyclerView()
    {
        // The call returns at once; the list or the error code comes later through the
        // OnOrdersReceive callback.
        apiService.getUserOrdersList(sharedPref.getUserToken(), new ApiService.OnOrdersReceive() {
            @Override
            public void onReceived(List<Order> ordersList) {

                if (progressBar.getVisibility()==View.VISIBLE)
                {
                    progressBar.setVisibility(View.GONE);
                }

                // ordersList must not be null, since size() is called on it. An empty list shows
                // notFound and leaves the recycler as the layout set it.
                if (ordersList.size()>0)
                {
                    // reverseLayout is true, so item 0 sits at the bottom: for orders [A, B, C]
                    // the screen shows C, B, A from top to bottom.
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(),RecyclerView.VERTICAL,true);
                    recyclerView.setLayoutManager(linearLayoutManager);

                    OrdersListAdapter adapter = new OrdersListAdapter(getActivity(),ordersList);
                    recyclerView.setAdapter(adapter);

                    if (recyclerView.getVisibility()==View.GONE)
                    {
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                }else
                {
                    if (notFound.getVisibility()==View.GONE)
                    {
                        notFound.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void OnErrorResponse(int errorCode) {

                // Errors are shown in a shared dialog chosen by errorCode, after the progress bar is
                // hidden.
                progressBar.setVisibility(View.GONE);
                FunctionsClass.showErrorDialog(errorCode,getActivity());

            }
        });
    }
}
