/*
 * Builds the entry grid in onCreate. initViews sets the content view; the recycler taken from it
 * gets a ColumnGridLayoutManager with 2 as its span argument and an EntryAdapter over the listed
 * names. The adapter turns each name into a ComponentName and labels the row from the manifest.
 * The holder keeps the bound component, so its click listener starts exactly that screen.
 */
package com.mivorio.dev623844.app666927;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Screen whose content is a grid of the screens named by getActivityClasses(). A tap on an entry
 * starts that screen.
 */
public abstract class MivorioRecyclerActivity
        extends MivorioActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        initViews();
        // The subclass layout must contain a view with id recycler, or the next line throws a
        // NullPointerException.
        RecyclerView recyclerView = findViewById(R.id.recycler);
        // DashboardTest sees 2 columns on a 400dp-wide portrait screen and 4 on an 800dp-wide
        // landscape one.
        recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, 2));
        recyclerView.setAdapter(new EntryAdapter(this, getActivityClasses()));
    }

    static final class EntryAdapter
            extends RecyclerView.Adapter<EntryAdapter.EntryHolder>
    {
        private final Context context;
        private final String[] activityNames;

        EntryAdapter(Context context, String[] activityNames)
        {
            this.context = context;
            this.activityNames = activityNames;
        }

        @Override
        public int getItemCount()
        {
            return this.activityNames.length;
        }

        @Override
        public void onBindViewHolder(EntryHolder holder, int position)
        {
            // Class names are the package name plus '.' plus the listed name; the label is the
            // activity's label in the manifest.
            ComponentName component = new ComponentName(this.context, this.context.getPackageName() + '.' + this.activityNames[position]);
            // Stored on the holder so that a recycled holder always starts the screen it currently
            // shows.
            holder.component = component;
            PackageManager packageManager = this.context.getPackageManager();
            try
            {
                holder.label.setText(packageManager.getActivityInfo(component, 0).loadLabel(packageManager));
            }
            catch (PackageManager.NameNotFoundException e)
            {
                // A name missing from the manifest still gets a row, labelled with the listed name
                // itself instead of a manifest label.
                holder.label.setText(this.activityNames[position]);
            }
        }

        @Override
        public EntryHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // The platform's one-line list row, whose text view has id text1; attachToRoot is
            // false because the RecyclerView adds the row itself.
            return new EntryHolder(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false));
        }

        static final class EntryHolder
                extends RecyclerView.ViewHolder
                implements View.OnClickListener
        {
            final TextView label;
            ComponentName component;

            EntryHolder(View view)
            {
                super(view);
                this.label = view.findViewById(android.R.id.text1);
                // Set once per holder; the listener reads component at click time, so it follows
                // every rebind.
                view.setOnClickListener(this);
            }

            @Override
            public void onClick(View view)
            {
                ActivityStarter.start(view.getContext(), new Intent().setComponent(this.component));
            }
        }
    }
}
