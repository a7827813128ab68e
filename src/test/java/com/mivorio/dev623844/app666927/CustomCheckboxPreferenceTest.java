/*
 * Checks that binding a CustomCheckboxPreference lifts the single-line limit from its title, so
 * that long titles wrap.
 */
package com.mivorio.dev623844.app666927;

import static org.junit.Assert.assertEquals;

import android.support.v7.preference.PreferenceViewHolder;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CustomCheckboxPreferenceTest
{
    @Test
    public void longTitleStaysOnSeveralLinesAfterBinding()
    {
        LinearLayout row = new LinearLayout(RuntimeEnvironment.getApplication());
        TextView title = new TextView(RuntimeEnvironment.getApplication());
        // The row is built by hand, and its title carries android.R.id.title, the id a preference
        // row uses for its title.
        title.setId(android.R.id.title);
        // setSingleLine(true) limits the view to one line, so a later MAX_VALUE can only come from
        // the binding.
        title.setSingleLine(true);
        row.addView(title);
        CustomCheckboxPreference preference = new CustomCheckboxPreference(RuntimeEnvironment.getApplication());
        preference.setTitle("A title far too long to fit on the one line of a narrow preference row");

        preference.onBindViewHolder(PreferenceViewHolder.createInstanceForTests(row));
        assertEquals(Integer.MAX_VALUE, title.getMaxLines());
    }
}
