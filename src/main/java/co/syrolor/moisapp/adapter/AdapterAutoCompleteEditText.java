/*
 * Backs an autocomplete text field with SimpleTextDAO rows, showing each item's name and narrowing
 * the list by a case-insensitive substring match. The constructor keeps its own copy of the
 * starting items in tempItems, and filtering always scans that copy. Because of this, items
 * dropped from the shown list can come back on a later, wider query. publishResults empties the
 * adapter and refills it with the matches, and getView draws rows from items, the list handed to
 * the ArrayAdapter superclass.
 */
package co.syrolor.moisapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import co.syrolor.moisapp.R;
import co.syrolor.moisapp.data.SimpleTextDAO;

import java.util.ArrayList;
import java.util.List;

public class AdapterAutoCompleteEditText extends ArrayAdapter<SimpleTextDAO>
{
    Context context;
    int resource, textViewResourceId;
    /**
     * items is the list given to the superclass, which clear() and add() change; tempItems is a
     * fixed snapshot of the start; suggestions holds the latest matches.
     */
    List<SimpleTextDAO> items, tempItems, suggestions;
 
    public AdapterAutoCompleteEditText(Context context, int resource, int textViewResourceId, List<SimpleTextDAO> items) {
        super(context, resource, textViewResourceId, items);
        this.context = context;
        this.resource = resource;
        this.textViewResourceId = textViewResourceId;
        this.items = items;
        // The copy is what keeps the original entries, because clear() in publishResults must not
        // also empty the source the filter scans.
        ArrayList<SimpleTextDAO> temp = new ArrayList<SimpleTextDAO>(items);
        tempItems = temp;
        suggestions = new ArrayList<SimpleTextDAO>();
    }
 
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.row_autocompletetextview, parent, false);
        }
        // position indexes items, the list passed to the superclass, so rows follow the filtered
        // contents.
        SimpleTextDAO people = items.get(position);
        if (people != null) {
            TextView lblName = (TextView) view.findViewById(R.id.lbl_name);
            if (lblName != null) {
                lblName.setText(people.getName());
            }
        }
        return view;
    }
 
    @Override
    public Filter getFilter() {
        return nameFilter;
    }
 
    /**
     * Custom Filter implementation for custom suggestions we provide.
     */
    Filter nameFilter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
        	SimpleTextDAO p = (SimpleTextDAO) resultValue;
            String str = p.getName();
            return str;
        }
 
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            if (constraint != null) {
                // Each call builds a new suggestions list, so a running filter leaves the list the
                // previously published result still points at untouched.
                suggestions = new ArrayList<SimpleTextDAO>();
                for (SimpleTextDAO people : tempItems) {
                    // Both sides are lower-cased, so "APP" matches "Apple" and "Pineapple" but not
                    // "Pear".
                    if (people.getName().toLowerCase().contains(constraint.toString().toLowerCase())) {
                        suggestions.add(people);
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
                return filterResults;
            } else {
                // No constraint: offer every original item
                FilterResults filterResults = new FilterResults();
                filterResults.values = tempItems;
                filterResults.count = tempItems.size();
                return filterResults;
            }
        }
 
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            List<SimpleTextDAO> filterList = (ArrayList<SimpleTextDAO>) results.values;
            // Zero matches leave the shown list as it was rather than emptying it, and each add is
            // followed by a refresh of the attached view.
            if (results != null && results.count > 0) {
                clear();
                for (SimpleTextDAO people : filterList) {
                    add(people);
                    notifyDataSetChanged();
                }
            }
        }
    };
}
