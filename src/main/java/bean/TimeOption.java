/*
 * A choice title paired with a lock-again delay in milliseconds, made Parcelable so it can be
 * passed in an Intent or Bundle; writeToParcel writes the title, then the milliseconds, and
 * CREATOR reads them back in that same order.
 */
package bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One choice of the lock-when dialog: its title and the time after which an unlocked app locks
 * again.
 */
public class TimeOption implements Parcelable {
    private final String title;
    private final long milliseconds;

    public TimeOption(String title, long milliseconds) {
        this.title = title;
        this.milliseconds = milliseconds;
    }

    public String getTitle() {
        return title;
    }

    public long getMilliseconds() {
        return milliseconds;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeLong(milliseconds);
    }

    public static final Creator<TimeOption> CREATOR = new Creator<TimeOption>() {
        @Override
        public TimeOption createFromParcel(Parcel source) {
            // Reads must keep the write order, title first and then the long, or the values come
            // back swapped or corrupt.
            return new TimeOption(source.readString(), source.readLong());
        }

        @Override
        public TimeOption[] newArray(int size) {
            return new TimeOption[size];
        }
    };
}
