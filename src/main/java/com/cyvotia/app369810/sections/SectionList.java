/*
 * Wires the section list view to a new SectionAdapter and the given click listener, both indexing
 * the configured modules in the same order.
 */
package com.cyvotia.app369810.sections;

import android.app.Activity;
import android.widget.ListView;

import com.cyvotia.app369810.R;

public final class SectionList {

    public static final void bind(Activity activity, SectionClickListener l) {
        final ListView listView = (ListView) activity.findViewById(R.id.section_list);
        final SectionAdapter adapter = new SectionAdapter(activity);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(l);
    }
}
