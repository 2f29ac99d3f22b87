/*
 * Two-argument functions used as fold steps, with kind choosing the step. Kind 0 appends an
 * entry's text to a running string and puts ", " only between items, so folding A then B from ""
 * gives "A, B". Any other kind adds an Entry to a Tree: the entry's key is removed first, so a
 * duplicate key is replaced, and any Interceptor stored under Key.KEY is pulled out and kept as
 * the outermost part of the result.
 */
package unnamed;

import kotlin.jvm.functions.Function2;

public final class Combiner implements Function2 {
    public final int kind;

    public Combiner(int kind) {
        this.kind = kind;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                String str = (String) obj;
                Entry entry = (Entry) obj2;
                str.getClass();
                if (str.length() == 0) {
                    return entry.toString();
                }
                return str + ", " + entry;
            default:
                Tree tree = (Tree) obj;
                Entry entry2 = (Entry) obj2;
                tree.getClass();
                // Removing the key first means the new entry replaces an older one with the same
                // key instead of sitting beside it.
                Tree tree2 = tree.without(entry2.getKey());
                EmptyTree emptyTree = EmptyTree.INSTANCE;
                if (tree2 == emptyTree) {
                    return entry2;
                }
                Key key = Key.KEY;
                Interceptor interceptor = (Interceptor) tree2.findValue(key);
                // With no interceptor, the new entry is simply put in front of what remains.
                if (interceptor == null) {
                    return new Node(entry2, tree2);
                }
                // The interceptor is taken out and wrapped around everything else, so it stays
                // outermost after each step.
                Tree tree3 = tree2.without(key);
                if (tree3 == emptyTree) {
                    return new Node(interceptor, entry2);
                }
                return new Node(interceptor, new Node(entry2, tree3));
        }
    }
}
