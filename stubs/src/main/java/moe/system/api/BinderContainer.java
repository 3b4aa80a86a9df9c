// Stand-in for the privileged API's BinderContainer (Shizuku-style), under the name moe.system.api.BinderContainer and its field `a` the code uses.
package moe.system.api;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carries a binder inside a Bundle.
 */
public class BinderContainer implements Parcelable {
    public IBinder a;

    public BinderContainer(IBinder binder) {
        this.a = binder;
    }

    protected BinderContainer(Parcel in) {
        this.a = in.readStrongBinder();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStrongBinder(a);
    }

    public static final Creator<BinderContainer> CREATOR = new Creator<BinderContainer>() {
        @Override
        public BinderContainer createFromParcel(Parcel in) {
            return new BinderContainer(in);
        }

        @Override
        public BinderContainer[] newArray(int size) {
            return new BinderContainer[size];
        }
    };
}
