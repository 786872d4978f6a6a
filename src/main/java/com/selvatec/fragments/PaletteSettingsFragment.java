/*
 * Lets the user edit or remove saved palette icons in a searchable dialog. The list is parsed from
 * the icon JSON in preferences and shown by PaletteIconSettingRecycleAdapter in the mode named by
 * the "Event" argument, with this fragment as the adapter's callback. Edit taps are passed on to
 * the host's callBack. Remove taps ask for confirmation, delete the icon file, drop the entry and
 * write the shortened list back to preferences. Each search keystroke builds a new adapter over a
 * filtered copy.
 */
package com.selvatec.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.selvatec.R;
import com.selvatec.apputils.AppUtils;
import com.selvatec.pojo.ShapeObject;
import com.selvatec.util.PrefUtils;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;

public class PaletteSettingsFragment extends DialogFragment implements PaletteIconSettingRecycleAdapter.CallBack, SearchView.OnQueryTextListener, SearchView.OnCloseListener {
    private static final String TAG = "PaletteSettingsFragment";
    int position;
    TextView noFavouriteSelectedMsg;
    RecyclerView recyclerView;

    TextView noResultFound;
    TextView clearText;
    SearchView search;
    View rootView;
    /**
     * Master list loaded from preferences. Search results are new lists holding the same
     * ShapeObject instances, which lets removeItem remove a filtered entry from here.
     */
    private ArrayList<ShapeObject> shapeObjectList;


    private View gridItem;
    private PaletteIconSettingRecycleAdapter adapter;
    private String event;

    /**
     * Must be called before any edit tap reaches editItem, which calls callBack without a null
     * check.
     */
    public void setCallBack(callBack callBack) {
        this.callBack = callBack;
    }

    callBack callBack;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_paletteicons_layout, container, false);
        search = rootView.findViewById(R.id.autoCompleteTextViewForPaletteIcon);
        search.setOnQueryTextListener(this);
        search.setOnCloseListener(this);
        // Starts unfocusable so opening the dialog does not focus the search field; the first
        // click makes it focusable.
        search.setFocusable(false);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search.setFocusable(true);
            }
        });

        noResultFound = rootView.findViewById(R.id.noResultFound);
        clearText = rootView.findViewById(R.id.clear_text);
        recyclerView = rootView.findViewById(R.id.paletteIconsListView);
        // The arguments bundle must be present. The string it holds under "Event" is passed to the
        // adapter, which calls equals on it.
        event = getArguments().getString("Event");
        // If parsing fails, the exception is only printed and shapeObjectList keeps its previous
        // value, which is null on first creation.
        try {
            shapeObjectList = AppUtils.createShapeObjectList(PrefUtils.getIconInfoAsString(getActivity()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        adapter = new PaletteIconSettingRecycleAdapter(shapeObjectList,this,event);
        recyclerView.setAdapter(adapter);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unlike PaletteIconsDisplayFragment there is no getShowsDialog check, so this fragment
        // must be shown as a dialog. The size follows the same table: a 7-inch tablet in landscape
        // at 1280x800 gets 576 by 680.
        getDialog().setCanceledOnTouchOutside(false);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenHeight = displayMetrics.heightPixels;
        int screenWidth = displayMetrics.widthPixels;
        String deviceScreenType = getResources().getString(R.string.screen_type);
        Window window = getDialog().getWindow();
        int width = 0;
        int height = 0;

        if (deviceScreenType.equalsIgnoreCase(getResources().getString(R.string.phone))) {
            if (screenWidth > screenHeight) {
                width = (int) (screenWidth * 0.6);
                height = (int) (screenHeight * 0.9);
            } else {
                width = (int) (screenWidth * 0.85);
                height = (int) (screenHeight * 0.75);
            }
        } else if (deviceScreenType.equalsIgnoreCase(getResources().getString(R.string.tablet7))) {
            if (screenWidth > screenHeight) {
                width = (int) (screenWidth * 0.45);
                height = (int) (screenHeight * 0.85);
            } else {
                width = (int) (screenWidth * 0.85);
                height = (int) (screenHeight * 0.75);
            }
        } else if (deviceScreenType.equalsIgnoreCase(getResources().getString(R.string.tablet10))) {
            width = (int) (screenWidth * 0.9);
            height = (int) (screenHeight * 0.9);
        }
        window.setLayout(width, height);
    }

    @Override
    public void editItem(ShapeObject o) {
        callBack.editPaletteObject(o);
    }

    @Override
    public void removeItem(final ShapeObject o) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Info!!");
        builder.setMessage(String.format("Do yo want to remove %s?",o.getPaletteName()));
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String iconPath = o.getIconPath();
                // The icon file is deleted only when a path is set and names an existing regular
                // file.
                if(iconPath != null) {
                    File file = new File(iconPath);
                    if(file.exists() && file.isFile()) {
                        file.delete();
                    }
                }
                shapeObjectList.remove(o);
                String s = AppUtils.convertToJsonString(shapeObjectList);
                // Saving right after removal keeps preferences in step with the list, so
                // refreshView would reload the same entries.
                PrefUtils.setPaletteIconsString(getActivity(), s);

                // Reapplying the current query rebuilds the shown list from the shortened master
                // list, so the removed entry disappears while the filter stays in effect.
                if (adapter != null) {
                    onQueryTextChange(search.getQuery().toString());
                }else {
                    adapter = new PaletteIconSettingRecycleAdapter(shapeObjectList, PaletteSettingsFragment.this, event);
                    recyclerView.setAdapter(adapter);
                }
            }
        });
        builder.setNegativeButton("No",null);
        builder.show();

    }

    /**
     * Reloads from preferences and shows every entry, discarding any search filter currently
     * applied.
     */
    public void refreshView() {
        try {
            shapeObjectList = AppUtils.createShapeObjectList(PrefUtils.getIconInfoAsString(getActivity()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        adapter = new PaletteIconSettingRecycleAdapter(shapeObjectList, this, event);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        ArrayList<ShapeObject> searchObjectList = new ArrayList<>();
        for (ShapeObject obj : shapeObjectList) {
            if (obj.getAbbreviation().toLowerCase().contains(query.toLowerCase()) || obj.getPaletteName().toLowerCase().contains(query.toLowerCase())) {
                searchObjectList.add(obj);
            }
        }
        adapter = new PaletteIconSettingRecycleAdapter(searchObjectList,this,event);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        ArrayList<ShapeObject> searchObjectList = new ArrayList<>();
        for (ShapeObject obj : shapeObjectList) {
            if (obj.getAbbreviation().toLowerCase().contains(newText.toLowerCase()) || obj.getPaletteName().toLowerCase().contains(newText.toLowerCase())) {
                searchObjectList.add(obj);
            }
        }
        adapter = new PaletteIconSettingRecycleAdapter(searchObjectList,this,event);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        return true;
    }

    @Override
    public boolean onClose() {
        return false;
    }

    /**
     * Implemented by the host that calls setCallBack, to receive the entry whose edit was
     * requested.
     */
    interface callBack{
        void editPaletteObject(ShapeObject o);
    }
}
