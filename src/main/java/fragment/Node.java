package fragment;

import androidx.fragment.app.Fragment;

import state.NodeState;

/**
 * A fragment in a tree of nodes (onDestroyView is the fragment's own).
 */
public class Node extends Fragment
{
	/** Applies the state to this node; ChildListFragment then passes it on to its children. */
	public void dispatchToChildren(NodeState state)
	{
		state.applyTo(this);
	}
}
