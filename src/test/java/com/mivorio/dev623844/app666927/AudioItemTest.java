/*
 * Round-trips an AudioItem through a Parcel. The 7 written after the item must read back as 7,
 * which holds only if the item reads exactly the bytes it wrote.
 */
package com.mivorio.dev623844.app666927;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AudioItemTest
{
    @Test
    public void itemGoesThroughAParcelAndBack()
    {
        // Built from an empty parcel, whose reads yield zeros and nulls, so the test needs no
        // field values.
        AudioItem item = AudioItem.CREATOR.createFromParcel(Parcel.obtain());
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(item, 0);
        parcel.writeInt(7);
        parcel.setDataPosition(0);
        assertNotNull(parcel.readParcelable(AudioItem.class.getClassLoader()));
        assertEquals(7, parcel.readInt());
        parcel.recycle();
    }
}
