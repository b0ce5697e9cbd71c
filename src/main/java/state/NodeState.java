package state;

import fragment.Node;

/**
 * A state handed down a tree of nodes: each node that it reaches passes itself to applyTo.
 */
public interface NodeState
{
	void applyTo(Node node);
}
