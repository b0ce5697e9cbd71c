/*
 * Keeps a list of child nodes, empties it when the view is destroyed, and forwards each dispatched
 * state to every child.
 */
package fragment;

import state.NodeState;

import java.util.ArrayList;

public abstract class ChildListFragment extends Node {
    public ArrayList<Node> children = new ArrayList<>();

    @Override
    public void onDestroyView() {
        children.clear();
        super.onDestroyView();
    }

    // Passes the state on to every child as well.
    @Override
    public final void dispatchToChildren(NodeState f) {
        // The node handles the state itself first, then each child in list order.
        super.dispatchToChildren(f);
        int N = children.size();
        for (int i = 0; i < N; i++) {
            children.get(i).dispatchToChildren(f);
        }
    }

    public abstract void onRefresh();
}
