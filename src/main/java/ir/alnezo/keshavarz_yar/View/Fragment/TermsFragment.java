/*
 * Shows the static terms page; it only inflates its layout and keeps the root view, with no data,
 * arguments or listeners.
 */
package ir.alnezo.keshavarz_yar.View.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import ir.alnezo.keshavarz_yar.R;

public class TermsFragment extends Fragment {
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_terms, container, false);

        return view;
    }
}
