/*
 * Stores up to 10 int values by index and records in presentMask which indices have been set.
 */
package unnamed;

public final class SparseIntFlags {
    public int presentMask;
    public final int[] values = new int[10];

    public final int getValueOrDefault() {
        // 128 is 1 << 7, so this returns slot 7 once it has been set and 65535 otherwise.
        if ((this.presentMask & 128) != 0) {
            return this.values[7];
        }
        return 65535;
    }

    public final void setValue(int index, int value) {
        // Indices outside 0..9 are ignored; index 7 sets bit 128.
        if (index >= 0) {
            int[] iArr = this.values;
            if (index < iArr.length) {
                this.presentMask = (1 << index) | this.presentMask;
                iArr[index] = value;
            }
        }
    }
}
