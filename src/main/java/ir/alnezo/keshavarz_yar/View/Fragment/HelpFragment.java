/*
 * Only inflates the help layout; the root is kept in a field, but no views are looked up and
 * nothing here reads it.
 */
package ir.alnezo.keshavarz_yar.View.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import ir.alnezo.keshavarz_yar.R;

public class HelpFragment extends Fragment {
    private View view;

    @Nullable
    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
        return view = inflater.inflate(R.layout.fragment_help,container,false);
    }
}
