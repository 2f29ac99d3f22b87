/*
 * Represents one variable of a linear system: its id, computed value, priority and the rows that
 * reference it. LinkedVariableRow registers and unregisters client rows and maintains
 * usageInRowCount as entries come and go. When the variable becomes a constant or gains a defining
 * row, each client row is told to substitute it and the client list is emptied. reset returns the
 * variable to a fresh state for reuse.
 */
package unnamed;

import java.util.Arrays;

public final class SolverVariable implements Comparable {
    public boolean inGoal;
    public float computedValue;
    public int id = -1;
    public int definitionId = -1;
    public int type = 0;
    public boolean isConstant = false;
    public final float[] targetVector = new float[9];
    public final float[] pivotVector = new float[9];
    /**
     * Rows referencing this variable, without duplicates; only the first clientCount slots are
     * meaningful.
     */
    public LinearRow[] clientRows = new LinearRow[16];
    public int clientCount = 0;
    public int usageInRowCount = 0;
    public int priority;

    public SolverVariable(int priority) {
        this.priority = priority;
    }

    /**
     * A row already present, compared by identity, is ignored; otherwise it is appended, with the
     * array doubling when full, so the 17th row grows it from 16 to 32.
     */
    public final void addClientRow(LinearRow linearRow) {
        for (int i = 0; i < this.clientCount; i++) {
            if (this.clientRows[i] == linearRow) {
                return;
            }
        }
        if (this.clientCount >= this.clientRows.length) {
            this.clientRows = Arrays.copyOf(this.clientRows, this.clientRows.length * 2);
        }
        this.clientRows[this.clientCount] = linearRow;
        this.clientCount++;
    }

    /**
     * Removes the first identical row by shifting later ones left, which keeps order; an absent
     * row leaves the list unchanged.
     */
    public final void removeClientRow(LinearRow linearRow) {
        int i = this.clientCount;
        for (int i2 = 0; i2 < i; i2++) {
            if (this.clientRows[i2] == linearRow) {
                for (int i3 = i2; i3 < i - 1; i3++) {
                    this.clientRows[i3] = this.clientRows[i3 + 1];
                }
                this.clientCount--;
                return;
            }
        }
    }

    /**
     * Priority goes back to 5; targetVector is not cleared, and clientRows keeps its grown length.
     */
    public final void reset() {
        this.priority = 5;
        this.type = 0;
        this.id = -1;
        this.definitionId = -1;
        this.computedValue = 0.0f;
        this.isConstant = false;
        int i = this.clientCount;
        for (int i2 = 0; i2 < i; i2++) {
            this.clientRows[i2] = null;
        }
        this.clientCount = 0;
        this.usageInRowCount = 0;
        this.inGoal = false;
        Arrays.fill(this.pivotVector, 0.0f);
    }

    @Override // java.lang.Comparable
    public final int compareTo(Object obj) {
        return this.id - ((SolverVariable) obj).id;
    }

    public final void updateFromRow(LinearSystem linearSystem, float value) {
        this.computedValue = value;
        this.isConstant = true;
        // The loop walks the count captured before it starts, so client-list changes made by the
        // row callbacks do not shorten it; afterwards the list is emptied.
        int i = this.clientCount;
        this.definitionId = -1;
        for (int i2 = 0; i2 < i; i2++) {
            this.clientRows[i2].updateFromSystem(linearSystem, this, false);
        }
        this.clientCount = 0;
    }

    /**
     * Hands the defining row to every current client row for substitution, then empties the client
     * list.
     */
    public final void updateReferences(LinearSystem linearSystem, LinearRow linearRow) {
        int i = this.clientCount;
        for (int i2 = 0; i2 < i; i2++) {
            this.clientRows[i2].updateFromDefinition(linearSystem, linearRow, false);
        }
        this.clientCount = 0;
    }

    @Override
    public final String toString() {
        return "" + this.id;
    }
}
