/*
 * Carries the settings for one launch as a Parcelable, so they can travel in an Intent extra. The
 * no-argument constructor fills in defaults. writeToParcel flattens every field in a fixed order,
 * and the Parcel constructor, reached through CREATOR, reads them back in that same order.
 */
package app.launch;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import app.common.text.codec.impl.StringDecoder;
import app.common.text.codec.impl.StringDecoder2;

public class LaunchData implements Parcelable {
    public String channel;
    public String tag;
    public int position;
    public int scale;
    public int offset;
    public int quality;
    public int repeat;
    public String subtitle;
    public String description;
    public String title;
    public String link;
    public Bitmap icon;
    public int gravity;
    public String body;

    /**
     * Defaults: scale, quality, repeat and gravity start at 1, and position and offset at 0.
     * Subtitle and description are empty, and title, icon and link are null. Body is never set
     * here, so it stays null.
     */
    public LaunchData() {
        this.channel = StringDecoder.decode(new byte[]{}, 126);
        this.position = 0;
        this.scale = 1;
        this.offset = 0;
        this.repeat = 1;
        this.quality = 1;
        this.tag = StringDecoder2.decode(new byte[]{}, 104);
        this.subtitle = "";
        this.description = "";
        this.title = null;
        this.icon = null;
        this.link = null;
        this.gravity = 1;
    }

    /**
     * Reads must mirror writeToParcel exactly, because a Parcel has no field names. Swapping or
     * adding a read shifts every value after it; for example, reading link before body would give
     * body the link string.
     */
    public LaunchData(Parcel in) {
        channel = in.readString();
        tag = in.readString();
        position = in.readInt();
        scale = in.readInt();
        offset = in.readInt();
        quality = in.readInt();
        repeat = in.readInt();
        subtitle = in.readString();
        description = in.readString();
        title = in.readString();
        body = in.readString();
        link = in.readString();
        // Bitmap's class loader is passed so the icon can be rebuilt; a null icon written on the
        // other side comes back as null.
        icon = in.readParcelable(Bitmap.class.getClassLoader());
        gravity = in.readInt();
    }

    public static final Creator<LaunchData> CREATOR = new Creator<LaunchData>() {
        @Override
        public LaunchData createFromParcel(Parcel in) {
            return new LaunchData(in);
        }

        @Override
        public LaunchData[] newArray(int size) {
            return new LaunchData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // This order defines the layout that LaunchData(Parcel) relies on; body sits between title
        // and link in both places.
        parcel.writeString(channel);
        parcel.writeString(tag);
        parcel.writeInt(position);
        parcel.writeInt(scale);
        parcel.writeInt(offset);
        parcel.writeInt(quality);
        parcel.writeInt(repeat);
        parcel.writeString(subtitle);
        parcel.writeString(description);
        parcel.writeString(title);
        parcel.writeString(body);
        parcel.writeString(link);
        // The icon is written with flags 0 rather than the flags this method received.
        parcel.writeParcelable(icon, 0);
        parcel.writeInt(gravity);
    }
}
