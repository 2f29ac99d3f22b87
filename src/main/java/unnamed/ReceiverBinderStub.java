package unnamed;

import android.os.Binder;
import android.os.IBinder;

/**
 * The binder that a BinderCarrier writes into a parcel.
 */
public final class ReceiverBinderStub extends Binder implements ReceiverBinder {
    public final BinderCarrier carrier;

    public ReceiverBinderStub(BinderCarrier carrier) {
        this.carrier = carrier;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
