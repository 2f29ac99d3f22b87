/*
 * A Parcelable that travels as a binder: writing it to a parcel creates, on first write, a stub
 * that wraps this object and writes that stub's binder, so the receiving side refers back to this
 * instance.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class BinderCarrier implements Parcelable {

    public static final Parcelable.Creator<BinderCarrier> CREATOR = new IndexedCreator(18);

    public ReceiverBinder binder;

    public void onReceiveResult(int i, Bundle bundle) {
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // Locking on this keeps concurrent writes from creating two stubs; every later write
        // reuses the stored one.
        synchronized (this) {
            ReceiverBinder receiverBinder = this.binder;
            if (receiverBinder == null) {
                receiverBinder = new ReceiverBinderStub(this);
                this.binder = receiverBinder;
            }
            parcel.writeStrongBinder(receiverBinder.asBinder());
        }
    }
}
