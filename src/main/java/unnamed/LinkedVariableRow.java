/*
 * Holds one sparse row of a linear system as coefficients keyed by variable id. The coefficients
 * sit in parallel arrays and are threaded into a singly linked list through nextIndexes, kept
 * sorted by ascending id. Insertions and removals keep each SolverVariable's usageInRowCount and
 * client-row list in step with the row's entries, so the owner row is reachable from any variable
 * it contains. Slots released by remove are reused before the arrays double. Lookups by variable
 * or by position walk the list from head, bounded by size.
 */
package unnamed;

import java.util.Arrays;

public final class LinkedVariableRow {
    /**
     * Number of linked entries; also caps every list walk.
     */
    public int size = 0;
    /**
     * Tracks the array length and doubles on growth: 8, 16, 32.
     */
    public int capacity = 8;
    /**
     * Variable id per slot, or -1 for a slot released by remove.
     */
    public int[] variables = new int[8];
    /**
     * Slot of the next entry in ascending-id order, -1 at the end of the list.
     */
    public int[] nextIndexes = new int[8];
    public float[] values = new float[8];
    /**
     * First slot of the list, -1 when the row is empty.
     */
    public int head = -1;
    /**
     * Highest slot handed out so far; while full is false, the next new entry goes to tail + 1.
     */
    public int tail = -1;
    /**
     * Set once tail reaches the last slot; after that, new entries look for a released slot before
     * the arrays grow.
     */
    public boolean full = false;
    /**
     * Row registered as a client with each stored variable and detached from it on removal.
     */
    public final LinearRow owner;
    /**
     * Maps stored ids back to SolverVariable objects through cache.solverVariables.
     */
    public final SolverCache cache;

    public LinkedVariableRow(LinearRow linearRow, SolverCache solverCache) {
        this.owner = linearRow;
        this.cache = solverCache;
    }

    /**
     * Adds f to the variable's coefficient. Changes within ±0.001 are ignored, and a sum that
     * falls within that band removes the entry. removeFromDefinition decides whether the variable
     * also forgets this row.
     */
    public final void addOrUpdate(SolverVariable solverVariable, float f, boolean removeFromDefinition) {
        // For example, f = 0.0005 fails this test and returns with the row unchanged.
        if (!(f > -0.001f && f < 0.001f)) {
            int i = this.head;
            // An empty row always starts its list at slot 0, whatever tail held before.
            if (i == -1) {
                this.head = 0;
                this.values[0] = f;
                this.variables[0] = solverVariable.id;
                this.nextIndexes[0] = -1;
                solverVariable.usageInRowCount++;
                solverVariable.addClientRow(this.owner);
                this.size++;
                if (!this.full) {
                    int i2 = this.tail + 1;
                    this.tail = i2;
                    if (i2 >= this.variables.length) {
                        this.full = true;
                        this.tail = this.variables.length - 1;
                        return;
                    }
                    return;
                }
                return;
            }
            int i3 = 0;
            int i4 = -1;
            // The walk stops at a matching id or at the end; i4 finishes as the last slot with a
            // smaller id, which in the sorted list is the insertion predecessor.
            while (i != -1 && i3 < this.size) {
                int i5 = this.variables[i];
                int i6 = solverVariable.id;
                if (i5 == i6) {
                    float[] fArr = this.values;
                    float f2 = fArr[i] + f;
                    // Values that cancel out within the tolerance are treated as zero.
                    if (f2 > -0.001f && f2 < 0.001f) {
                        f2 = 0.0f;
                    }
                    fArr[i] = f2;
                    // The entry is unlinked either by moving head or by bypassing it from
                    // predecessor i4; when full, tail moves to this slot.
                    if (f2 == 0.0f) {
                        int i7 = this.head;
                        int[] iArr = this.nextIndexes;
                        if (i == i7) {
                            this.head = iArr[i];
                        } else {
                            iArr[i4] = iArr[i];
                        }
                        if (removeFromDefinition) {
                            solverVariable.removeClientRow(this.owner);
                        }
                        if (this.full) {
                            this.tail = i;
                        }
                        solverVariable.usageInRowCount--;
                        this.size--;
                        return;
                    }
                    // A nonzero sum only replaces the stored coefficient; counts and client lists
                    // stay as they were.
                    return;
                }
                if (i5 < i6) {
                    i4 = i;
                }
                i = this.nextIndexes[i];
                i3++;
            }
            // Slot for a new entry: normally tail + 1; when full, the slot at tail if remove
            // released it, otherwise past the end.
            int i8 = this.tail + 1;
            if (this.full) {
                i8 = this.variables.length;
                if (this.variables[this.tail] == -1) {
                    i8 = this.tail;
                }
            }
            int[] iArr2 = this.variables;
            // If that lands past the end while there are fewer entries than slots, the first slot
            // whose id is -1 is taken instead.
            if (i8 >= iArr2.length && this.size < iArr2.length) {
                int i9 = 0;
                while (true) {
                    if (i9 >= iArr2.length) {
                        break;
                    }
                    if (iArr2[i9] == -1) {
                        i8 = i9;
                        break;
                    }
                    i9++;
                }
            }
            // With no free slot, all three arrays double together and the entry takes the old
            // length; for example, 8 entries in 8 slots put the new one in slot 8 of 16, with tail
            // set to 7 and then advanced to 8 below.
            if (i8 >= iArr2.length) {
                i8 = iArr2.length;
                int i10 = this.capacity * 2;
                this.capacity = i10;
                this.full = false;
                this.tail = i8 - 1;
                this.values = Arrays.copyOf(this.values, i10);
                this.variables = Arrays.copyOf(this.variables, this.capacity);
                this.nextIndexes = Arrays.copyOf(this.nextIndexes, this.capacity);
            }
            this.variables[i8] = solverVariable.id;
            this.values[i8] = f;
            int[] iArr4 = this.nextIndexes;
            // The entry is spliced after its predecessor, or in front of head when no stored id is
            // smaller.
            if (i4 != -1) {
                iArr4[i8] = iArr4[i4];
                iArr4[i4] = i8;
            } else {
                iArr4[i8] = this.head;
                this.head = i8;
            }
            // Each stored entry counts once in usageInRowCount and registers this row as a client of
            // the variable; removal undoes both.
            solverVariable.usageInRowCount++;
            solverVariable.addClientRow(this.owner);
            this.size++;
            if (!this.full) {
                this.tail++;
            }
            // Once tail passes the last slot, full is set and tail is clamped to it.
            int i11 = this.tail;
            int[] iArr5 = this.variables;
            if (i11 >= iArr5.length) {
                this.full = true;
                this.tail = iArr5.length - 1;
                return;
            }
            return;
        }
    }

    /**
     * Detaches owner from each stored variable's client rows, skipping ids whose cache entry is
     * null, then empties the row by resetting its indices; array contents and usageInRowCount are
     * left as they are.
     */
    public final void clear() {
        int i = this.head;
        int i2 = 0;
        while (i != -1 && i2 < this.size) {
            SolverVariable solverVariable = this.cache.solverVariables[this.variables[i]];
            if (solverVariable != null) {
                solverVariable.removeClientRow(this.owner);
            }
            i = this.nextIndexes[i];
            i2++;
        }
        this.head = -1;
        this.tail = -1;
        this.full = false;
        this.size = 0;
    }

    /**
     * Returns the coefficient stored for the variable's id, or 0 when absent, so absence and a
     * zero coefficient read the same.
     */
    public final float get(SolverVariable solverVariable) {
        int i = this.head;
        int i2 = 0;
        while (i != -1 && i2 < this.size) {
            if (this.variables[i] == solverVariable.id) {
                return this.values[i];
            }
            i = this.nextIndexes[i];
            i2++;
        }
        return 0.0f;
    }

    public final int getSize() {
        return this.size;
    }

    /**
     * Returns the variable at position i in ascending-id order by walking from head, or null when
     * i is negative or not below size.
     */
    public final SolverVariable getVariable(int i) {
        int i2 = this.head;
        int i3 = 0;
        while (i2 != -1 && i3 < this.size) {
            if (i3 == i) {
                return this.cache.solverVariables[this.variables[i2]];
            }
            i2 = this.nextIndexes[i2];
            i3++;
        }
        return null;
    }

    /**
     * Same walk as getVariable, returning the coefficient at position i, or 0 outside that range.
     */
    public final float getValueAt(int i) {
        int i2 = this.head;
        int i3 = 0;
        while (i2 != -1 && i3 < this.size) {
            if (i3 == i) {
                return this.values[i2];
            }
            i2 = this.nextIndexes[i2];
            i3++;
        }
        return 0.0f;
    }

    /**
     * Sets the coefficient exactly, with no tolerance band; zero removes the entry and detaches
     * the owner from the variable. An existing entry is overwritten without touching counts, while
     * a new one uses the same slot choice and ordering as addOrUpdate.
     */
    public final void put(SolverVariable solverVariable, float f) {
        if (f == 0.0f) {
            remove(solverVariable, true);
            return;
        }
        int i = this.head;
        if (i == -1) {
            this.head = 0;
            this.values[0] = f;
            this.variables[0] = solverVariable.id;
            this.nextIndexes[0] = -1;
            solverVariable.usageInRowCount++;
            solverVariable.addClientRow(this.owner);
            this.size++;
            if (!this.full) {
                int i2 = this.tail + 1;
                this.tail = i2;
                if (i2 >= this.variables.length) {
                    this.full = true;
                    this.tail = this.variables.length - 1;
                    return;
                }
                return;
            }
            return;
        }
        int i3 = 0;
        int i4 = -1;
        while (i != -1 && i3 < this.size) {
            int i5 = this.variables[i];
            int i6 = solverVariable.id;
            if (i5 == i6) {
                this.values[i] = f;
                return;
            }
            if (i5 < i6) {
                i4 = i;
            }
            i = this.nextIndexes[i];
            i3++;
        }
        int i7 = this.tail + 1;
        if (this.full) {
            i7 = this.variables.length;
            if (this.variables[this.tail] == -1) {
                i7 = this.tail;
            }
        }
        int[] iArr = this.variables;
        if (i7 >= iArr.length && this.size < iArr.length) {
            int i8 = 0;
            while (true) {
                if (i8 >= iArr.length) {
                    break;
                }
                if (iArr[i8] == -1) {
                    i7 = i8;
                    break;
                }
                i8++;
            }
        }
        if (i7 >= iArr.length) {
            i7 = iArr.length;
            int i9 = this.capacity * 2;
            this.capacity = i9;
            this.full = false;
            this.tail = i7 - 1;
            this.values = Arrays.copyOf(this.values, i9);
            this.variables = Arrays.copyOf(this.variables, this.capacity);
            this.nextIndexes = Arrays.copyOf(this.nextIndexes, this.capacity);
        }
        this.variables[i7] = solverVariable.id;
        this.values[i7] = f;
        int[] iArr3 = this.nextIndexes;
        if (i4 != -1) {
            iArr3[i7] = iArr3[i4];
            iArr3[i4] = i7;
        } else {
            iArr3[i7] = this.head;
            this.head = i7;
        }
        solverVariable.usageInRowCount++;
        solverVariable.addClientRow(this.owner);
        this.size++;
        if (!this.full) {
            this.tail++;
        }
        // Besides the tail check, put also sets full as soon as size reaches the slot count.
        int i10 = this.size;
        int[] iArr4 = this.variables;
        if (i10 >= iArr4.length) {
            this.full = true;
        }
        int i11 = this.tail;
        if (i11 >= iArr4.length) {
            this.full = true;
            this.tail = iArr4.length - 1;
        }
    }

    /**
     * Unlinks the variable's entry and returns its previous coefficient, or 0 if it was not
     * stored. removeFromDefinition decides whether the owner is also dropped from the variable's
     * client rows; the usage count drops either way.
     */
    public final float remove(SolverVariable solverVariable, boolean removeFromDefinition) {
        int i = this.head;
        if (i != -1) {
            int i2 = 0;
            int i3 = -1;
            while (i != -1 && i2 < this.size) {
                if (this.variables[i] == solverVariable.id) {
                    int i4 = this.head;
                    int[] iArr = this.nextIndexes;
                    if (i == i4) {
                        this.head = iArr[i];
                    } else {
                        iArr[i3] = iArr[i];
                    }
                    if (removeFromDefinition) {
                        solverVariable.removeClientRow(this.owner);
                    }
                    solverVariable.usageInRowCount--;
                    this.size--;
                    // Marking the slot -1 lets a later insertion find and reuse it.
                    this.variables[i] = -1;
                    if (this.full) {
                        this.tail = i;
                    }
                    return this.values[i];
                }
                // i3 keeps the slot before i, which unlinking needs in order to bypass the match.
                int i5 = this.nextIndexes[i];
                i2++;
                i3 = i;
                i = i5;
            }
        }
        return 0.0f;
    }

    @Override
    public final String toString() {
        // Lists entries in list order as " -> coefficient : variable", where each variable prints
        // as its id.
        int i = this.head;
        String str = "";
        int i2 = 0;
        while (i != -1 && i2 < this.size) {
            str = str + " -> " + this.values[i] + " : " + this.cache.solverVariables[this.variables[i]];
            i = this.nextIndexes[i];
            i2++;
        }
        return str;
    }
}
