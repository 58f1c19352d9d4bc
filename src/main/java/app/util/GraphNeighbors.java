/*
 * Static helpers that pass straight through to a Guava ValueGraph's successors or predecessors of
 * a node, as raw Iterables.
 */
package app.util;

import com.google.common.graph.ValueGraph;

public final class GraphNeighbors {
    public static Iterable successors(ValueGraph graph, Object node) {
        return graph.successors(node);
    }

    public static Iterable predecessors(ValueGraph graph, Object node) {
        return graph.predecessors(node);
    }
}
