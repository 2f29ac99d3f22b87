/*
 * Exercises three library pieces under Robolectric. The accessibility delegate must dispatch a
 * set-text action to a ViewCommand kept in a view tag. The linked solver row must keep its
 * variables ordered by id. The Combiner fold must build a Tree of keyed entries around an
 * interceptor. Each test builds its own objects, so the tests share no state.
 */
package com.example.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.view.accessibility.AccessibilityViewCommand;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AccessibilityDelegateCompat;
import unnamed.Combiner;
import unnamed.EmptyTree;
import unnamed.Entry;
import unnamed.Interceptor;
import unnamed.Key;
import unnamed.LinkedVariableRow;
import unnamed.Node;
import unnamed.SolverCache;
import unnamed.SolverVariable;
import unnamed.Tree;
import unnamed.ViewCommand;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    @Test
    public void aCompatActionHandsItsArgumentsToTheCommand() {
        View view = new View(RuntimeEnvironment.getApplication());
        ViewCommand command = new ViewCommand(AccessibilityNodeInfoCompat.ACTION_SET_TEXT);
        command.argumentClass = AccessibilityViewCommand.SetTextArguments.class;
        List<CharSequence> texts = new ArrayList<>();
        // The command records the text it receives, so the later assertion shows that the Bundle's
        // CharSequence arrived as SetTextArguments.
        command.argument = (host, arguments) -> texts.add(((AccessibilityViewCommand.SetTextArguments) arguments).getText());
        // The test expects the delegate to find the command under this tag and match it by id.
        view.setTag(R.id.tag_accessibility_actions, List.of(command));
        Bundle args = new Bundle();
        args.putCharSequence(AccessibilityNodeInfoCompat.ACTION_ARGUMENT_SET_TEXT_CHARSEQUENCE, "hola");

        assertTrue(new AccessibilityDelegateCompat().performAccessibilityActionCompat(view, command.getId(), args));
        assertEquals(List.of("hola"), texts);
    }

    @Test
    public void sparseRowKeepsIdOrderAndDetachesRemovedVariables() {
        SolverCache cache = new SolverCache();
        SolverVariable[] vars = new SolverVariable[4];
        for (int id = 0; id < vars.length; id++) {
            vars[id] = new SolverVariable(5);
            vars[id].id = id;
            // Each variable's id equals its slot in the cache, 0 to 3, so a lookup by id returns
            // the same object.
            cache.solverVariables[id] = vars[id];
        }
        LinkedVariableRow row = new LinkedVariableRow(null, cache);
        // Inserted in the order 3, 1, 2, so the assertions show the row orders by id, not by
        // insertion.
        row.put(vars[3], 3f);
        row.put(vars[1], 1f);
        row.put(vars[2], 2f);

        assertSame(vars[1], row.getVariable(0));
        assertSame(vars[2], row.getVariable(1));
        assertSame(vars[3], row.getVariable(2));
        // Removing vars[2] returns its value 2f. The remaining entries close up, so index 1 now
        // holds vars[3], and vars[2]'s clientCount drops to 0.
        assertEquals(2f, row.remove(vars[2], true), 0f);
        assertSame(vars[3], row.getVariable(1));
        assertEquals(0, vars[2].clientCount);
    }

    @Test
    public void foldKeepsTheInterceptorOutermostAndReplacesSameKey() {
        // keyA is shared by a and a2, so folding a2 must replace a rather than add a second entry.
        Key keyA = new Key(1);
        Key keyB = new Key(2);
        Entry a = () -> keyA;
        Entry b = () -> keyB;
        Entry a2 = () -> keyA;
        Interceptor interceptor = new Interceptor() {
        };
        Combiner fold = new Combiner(1);

        // Fold order is a, interceptor, b, a2; the interceptor goes in second, yet the resulting
        // tree's first node must still hold it.
        Tree tree = (Tree) fold.invoke(EmptyTree.INSTANCE, a);
        tree = (Tree) fold.invoke(tree, interceptor);
        tree = (Tree) fold.invoke(tree, b);
        tree = (Tree) fold.invoke(tree, a2);

        assertSame(interceptor, ((Node) tree).first);
        assertSame(a2, tree.findValue(keyA));
        assertSame(b, tree.findValue(keyB));
    }
}
