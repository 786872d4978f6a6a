/*
 * Shows a list of ShapeObject items in a RecyclerView with text filtering and drag-to-reorder.
 * Adapter positions go through toListIndex: while filteredItemsIndex is null they map to the same
 * list index, and after a filter has published they map through that list of matching indices.
 * ItemFilter builds the index list on a worker thread and publishResults installs it; onItemMove
 * swaps entries in paletteIcons at the mapped indices. backupPaletteIcons is a separate list
 * filled at construction, and getPaletteIcons returns it rather than the live list.
 */
package com.selvatec.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.selvatec.R;
import com.selvatec.pojo.ShapeObject;
import com.selvatec.views.ShapeView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class PaletteIconsRecyclerViewAdapter  extends RecyclerView.Adapter<PaletteIconsRecyclerViewAdapter.PaletteHolder> implements Filterable, ItemTouchHelperAdapter {
    private Context context;
    private CallBack callBack;
    /**
     * Live list that binding, clicks, filtering and moves all read; setPaletteIcons and
     * refreshView replace it.
     */
    public ArrayList<ShapeObject> paletteIcons;

    private ItemFilter mFilter = new ItemFilter();
    String filterString;

    /**
     * Null means no filter is active; otherwise each entry is an index into paletteIcons. Once a
     * filter has published it stays non-null, and an empty constraint gives every index because
     * any string contains "".
     */
    public List<Integer> filteredItemsIndex;
    private static final String TAG = "PaletteIconsGridViewAda";


    public ArrayList<ShapeObject> backupPaletteIcons;


    public PaletteIconsRecyclerViewAdapter(Context context, ArrayList<ShapeObject> paletteIcons, CallBack callBack) {
        this.context = context;
        this.paletteIcons = paletteIcons;
        this.callBack = callBack;
        // A new ArrayList holding the same elements, so later swaps in paletteIcons or replacement
        // of that list leave this order unchanged.
        backupPaletteIcons = new ArrayList<>(paletteIcons);
    }

    public ArrayList<ShapeObject> getPaletteIcons(){
        return backupPaletteIcons;

    }

    /**
     * Unfiltered, the count is the list size; filtered, it is the number of matching indices,
     * which is also what the zero case returns.
     */
    public int getCount() {

        if (filteredItemsIndex==null)
            return paletteIcons.size();
        else if( filteredItemsIndex.size()==0 )
            return 0;
        else
            return filteredItemsIndex.size();
    }

    public Object getItem(int i) {
        return i;
    }


    public class PaletteHolder extends RecyclerView.ViewHolder{
        ShapeView shapeView;
        TextView tvName;

        public PaletteHolder(View v)
        {
            super(v);
            shapeView = v.findViewById(R.id.paletteIconImageDescription);
            tvName = v.findViewById(R.id.tvFullName);
        }

        public void bindView(ShapeObject shapeObject){
            shapeView.setAbbreviation(shapeObject.getAbbreviation());
            shapeView.setShape(shapeObject.getShape());
            shapeView.setFilled(shapeObject.isFilled());
            shapeView.setIconName(shapeObject.getPaletteName());
            tvName.setText(shapeObject.getPaletteName());
            shapeView.setIconPath(shapeObject.getIconPath());


            shapeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The layout position is mapped to a list index, so a filtered grid still
                    // reports the right object. With filteredItemsIndex [2, 5], tapping the second
                    // cell passes paletteIcons.get(5).
                    callBack.onItemClick(paletteIcons.get(toListIndex(getLayoutPosition())));
                }
            });

        }
    }




    public interface CallBack{
        void onItemClick(ShapeObject shapeObject);
    }

    @Override
    public PaletteHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.palette_icon_grid, parent, false);
        return new PaletteHolder(v);
    }

    @Override
    public void onBindViewHolder(PaletteHolder holder, int position) {
        holder.bindView(paletteIcons.get(toListIndex(position)));
    }

    @Override
    public int getItemCount() {
        return getCount();
    }

    private int toListIndex(int position) {
        // Example: with filteredItemsIndex [3, 7, 9], position 1 maps to list index 7; with no
        // filter, position 1 maps to 1.
        return filteredItemsIndex == null ? position : filteredItemsIndex.get(position);
    }


    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // The swap happens in the underlying list at the mapped indices while filteredItemsIndex
        // stays the same. With filter [2, 5], moving position 0 to 1 swaps paletteIcons[2] and
        // [5], and position 0 then shows the object that was at index 5. notifyItemMoved takes
        // adapter positions, not list indices.
        Collections.swap(paletteIcons, toListIndex(fromPosition), toListIndex(toPosition));
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onItemDismiss(int position) {

    }

    public void setPaletteIcons(ArrayList<ShapeObject> paletteIcons){
        // Neither notifies the view nor clears filteredItemsIndex, so any active indices must
        // still fit the new list, and the grid changes only after a later notify.
        this.paletteIcons = paletteIcons;
    }




    @Override
    public Filter getFilter() {
        return mFilter;
    }

    private class ItemFilter extends Filter{

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // Runs on the Filter's worker thread. constraint must be non-null, since toString is
            // called on it; lowering its case and each field's case makes the match
            // case-insensitive.
            filterString = constraint.toString().toLowerCase();
            FilterResults results = new FilterResults();
            final int count = paletteIcons.size();

            final List<Integer> result = new ArrayList<Integer>(count);

            for (int i = 0; i < count; i++){
                // An item matches when its abbreviation or palette name contains the constraint.
                // Example: "Ab" becomes "ab", which matches an abbreviation "CAB" or a name
                // "Slab".
                if (paletteIcons.get(i).getAbbreviation().toLowerCase().contains(filterString)||paletteIcons.get(i).getPaletteName().toLowerCase().contains(filterString)){
                    result.add(i);
                }

            }


            results.values = result;
            results.count = result.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            // Runs on the UI thread. The empty list made here is replaced at once by the index
            // list from performFiltering, and that list drives getCount and toListIndex after the
            // refresh.
            filteredItemsIndex = new ArrayList<>();
            filteredItemsIndex = (ArrayList<Integer>) results.values;
            notifyDataSetChanged();

        }
    }

    /**
     * Unboxes the list into an int array in iteration order, using one iterator step per slot.
     */
    private int[] convertIntegers(List<Integer> myList)
    {
        int[] ret = new int[myList.size()];
        Iterator<Integer> iterator = myList.iterator();
        for (int i = 0; i < ret.length; i++)
        {
            ret[i] = iterator.next().intValue();
        }
        return ret;
    }


    public void refreshView(ArrayList<ShapeObject> items){
        // Keeps the current filteredItemsIndex, so its indices must be valid in the new list.
        paletteIcons = items;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int i) {
        // The id is the position, so ids change when items move or a filter applies.
        return i;
    }
}
