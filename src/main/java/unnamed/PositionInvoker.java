/*
 * Consumer that passes its stored row and column to applyPosition on the ConfigReceiver it
 * receives.
 */
package unnamed;

public final class PositionInvoker implements Consumer {
    public final int row;
    public final int column;

    public PositionInvoker(int row, int column) {
        this.row = row;
        this.column = column;
    }

    @Override
    public final void invoke(Object obj) {
        ((ConfigReceiver) obj).applyPosition(this.row, this.column);
    }
}
