/*
 * Shows the stored kids in one horizontal list. onCreate loads them through DataService, then
 * onCreateView inflates the layout, sets a horizontal layout manager and attaches a
 * KidsHomeAdapter over that list when it holds at least one kid.
 */
package home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galveno.armahamypro.R;

import database.DataService;

import java.util.ArrayList;

import models.Kid;

public class HomeKidsFragment extends Fragment {

    public ArrayList<Kid> kids = new ArrayList<>();
    public RecyclerView recyclerView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_horizontal_home_kid, container, false);

        recyclerView = (RecyclerView)view.findViewById(R.id.cardView);

        recyclerView.setHasFixedSize(true);


        // With one kid or none, the list's left edge is set to 400 pixels.
        if(kids.size() <= 1){
            recyclerView.setLeft(400);
        }

        // Items are laid out in a single row, left to right.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);

        // With no kids no adapter is set, so the RecyclerView stays empty.
        if (kids.size() > 0 & recyclerView != null) {
            final KidsHomeAdapter homeKidsAdapter = new KidsHomeAdapter(this, getActivity(), kids);
            recyclerView.setAdapter(homeKidsAdapter);
        }

        recyclerView.setLayoutManager(layoutManager);

        return view;
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onCreateView reads the list filled here. If it is not filled before onCreateView runs,
        // onCreateView sees the empty initial list.
        final DataService kidsHelper = new DataService(getActivity());
        // The adapter later receives this same list reference, not a copy.
        kids = kidsHelper.getKids();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }
}
