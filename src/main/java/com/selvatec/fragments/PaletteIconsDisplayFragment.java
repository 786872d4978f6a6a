/*
 * Shows the palette icons held in the shared BaseActivity.shapeObjects list as a searchable,
 * drag-reorderable list, either as its own dialog or inside PaletteDialogFragment. Search text
 * filters that list into a new list that replaces the adapter's data. A tap on an item copies it
 * into a new PaletteIcon, which becomes the DrawState selection and is handed to the host activity
 * through IDialogCallBack. On dismiss the whole shared list is written to preferences as JSON. The
 * host activity must implement IDialogCallBack, since onCreate casts it.
 */
package com.selvatec.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.selvatec.R;
import com.selvatec.activities.BaseActivity;
import com.selvatec.adapters.OnStartDragListener;
import com.selvatec.adapters.PaletteIconsRecyclerViewAdapter;
import com.selvatec.adapters.SimpleItemTouchHelperCallback;
import com.selvatec.apputils.AppUtils;
import com.selvatec.callbackinterfaces.IDialogCallBack;
import com.selvatec.constants.Constants;
import com.selvatec.pojo.DrawItem;
import com.selvatec.pojo.PaletteIcon;
import com.selvatec.pojo.ShapeObject;
import com.selvatec.state.DrawState;
import com.selvatec.util.PrefUtils;

import java.util.ArrayList;

public class PaletteIconsDisplayFragment extends DialogFragment implements PaletteIconsRecyclerViewAdapter.CallBack, SearchView.OnQueryTextListener, SearchView.OnCloseListener, OnStartDragListener {
    int position;
    TextView noFavouriteSelectedMsg;

    RecyclerView recyclerView;

    TextView noResultFound;
    TextView clearText;
    GestureDetector mGestureDetector = null;
    SearchView search;
    View rootView;
    private DrawItem selectedItem;
    /**
     * Proposed flag given to each PaletteIcon built in onItemClick and written back to the
     * selected item in onDestroy.
     */
    private boolean isProposed;
    private PaletteIconsRecyclerViewAdapter paletteIconsRecyclerViewAdapter = null;
    private ItemTouchHelper mItemTouchHelper;

    /**
     * Serializes BaseActivity.shapeObjects, not any search result list, and stores it before
     * super.onDismiss closes the dialog.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        String shapeJson  = AppUtils.convertToJsonString(BaseActivity.shapeObjects);
        PrefUtils.setPaletteIconsString(getActivity(), shapeJson);
        super.onDismiss(dialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws ClassCastException unless the host activity implements IDialogCallBack;
        // onItemClick uses this reference later.
        mDialogCallback = (IDialogCallBack) getActivity();
    }

    /**
     * Last view touched on the list, set by the RecyclerView touch listener.
     */
    private View gridItem;
    IDialogCallBack mDialogCallback;


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_paletteicons_layout, container, false);
        search = rootView.findViewById(R.id.autoCompleteTextViewForPaletteIcon);
        search.setOnQueryTextListener(this);
        search.setOnCloseListener(this);

        noResultFound = rootView.findViewById(R.id.noResultFound);
        clearText = rootView.findViewById(R.id.clear_text);
        recyclerView = rootView.findViewById(R.id.paletteIconsListView);

        selectedItem = DrawState.getSelectedItem();
        // The default proposed flag comes from Constants. If the current selection is a
        // PaletteIcon, its own flag wins, so items picked now carry the same flag.
        isProposed = Constants.isProposed;
        if (selectedItem != null && selectedItem instanceof PaletteIcon) {
            isProposed = ((PaletteIcon) selectedItem).isProposed();
        }
        boolean b = isProposed;

        GestureListener mGestureListener = new GestureListener();
        mGestureDetector = new GestureDetector(getContext(), mGestureListener);
        // Returns false so the RecyclerView still receives the event for scrolling, taps and
        // drags; the detector only observes it.
        View.OnTouchListener touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gridItem = v;
                mGestureDetector.onTouchEvent(event);
                return false;
            }
        };
        recyclerView.setOnTouchListener(touchListener);
        recyclerView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        noFavouriteSelectedMsg = rootView.findViewById(R.id.noFavouriteSelected);
        // position is an int field, so it is 0 unless it is set elsewhere, and in that case the
        // full list is bound. Position 1 only makes the root focusable and binds no adapter.
        if (position == 0) {
            rootView.setFocusableInTouchMode(true);
            paletteIconsListner();
        } else if (position == 1) {
            rootView.setFocusableInTouchMode(true);
        }
        return rootView;
    }

    /**
     * Posted to the search view rather than run directly, so the keyboard request runs on a later
     * pass of the message queue after the focus callback returns. The getActivity check covers a
     * fragment that is already detached when the post runs.
     */
    private Runnable mShowImeRunnable = new Runnable() {
        public void run() {
            // Show the soft keyboard for the search view
            if (getActivity() != null) {
                InputMethodManager imm = (InputMethodManager)
                        getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(search, 0);
                }
            }
        }
    };

    /**
     * Sizes the dialog window as a fraction of the display, chosen by the screen_type resource and
     * the orientation. For a 1080x1920 portrait phone the window becomes 918 by 1440; turned to
     * 1920x1080 landscape it becomes 1152 by 972. A screen type matching none of the three
     * branches leaves width and height at 0.
     */
    private void fixDialogBounds() {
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

        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back is always consumed here. If there is a selection whose touch point is off a
                // line, the selection is cleared and the base view redrawn so it no longer shows
                // it. Otherwise the dialog is only dismissed.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (DrawState.getSelectedItem() != null && !DrawState.getSelectedItem().isTouchPointOnLine()) {
                        DrawState.setSelectedItem(null);
                        dismiss();
                        if (getActivity() instanceof BaseActivity) {
                            ((BaseActivity) getActivity()).invaliDateBaseView();
                        }
                    }else{
                        dismiss();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The cast and the call sit in try, so a null selection or one that is not a PaletteIcon
        // only prints a stack trace during destruction.
        try {
            ((PaletteIcon) selectedItem).setProposed(isProposed);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume so the size is recomputed for the current orientation. The dialog
        // window exists by this point; inside PaletteDialogFragment there is no own dialog.
        if (getShowsDialog()) {
            fixDialogBounds();
        }

        search.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                return false;
            }
        });

        // When focus is gained, the keyboard request is posted. When focus is lost, any pending
        // request is cancelled and the keyboard is hidden.
        search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                setImeVisibility(hasFocus);
            }
        });

    }

    private void setGridViewColumns() {
        String deviceScreenType = getResources().getString(R.string.screen_type);
        if (deviceScreenType.equalsIgnoreCase(getResources().getString(R.string.phone))) {
        } else if (deviceScreenType.equalsIgnoreCase(getResources().getString(R.string.tablet7))) {
        } else if (deviceScreenType.equalsIgnoreCase(getResources().getString(R.string.tablet10))) {
        }
    }

    public void dismissDialog() {
        // Inside PaletteDialogFragment's tab viewer, closing the picker closes that dialog.
        if (getParentFragment() instanceof DialogFragment) {
            ((DialogFragment) getParentFragment()).dismiss();
        } else {
            dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Makes search and list visible and binds the complete shared list, creating the adapter on
     * first use.
     */
    private void paletteIconsListner() {
        search.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
        initiazeAndNotifyAdapter(BaseActivity.shapeObjects);
    }

    private void setImeVisibility(final boolean visible) {
        if (visible) {
            search.post(mShowImeRunnable);
        } else {
            // Removing the pending runnable first keeps a show request queued just before the
            // focus loss from reopening the keyboard after it is hidden.
            search.removeCallbacks(mShowImeRunnable);
            InputMethodManager imm = (InputMethodManager) getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(search.getWindowToken(), 0);
            }
        }
    }


    @Override
    public void onItemClick(ShapeObject item) {
        PaletteIcon pi = new PaletteIcon();
        pi.setPaletteName(item.getPaletteName());
        pi.setShape(item.getShape());
        pi.setFilled(item.isFilled());
        pi.setIconPath(item.getIconPath());
        pi.setAbbreviation(item.getAbbreviation());
        pi.setProposed(this.isProposed);
        DrawState.setSelectedItem(pi);
        dismissDialog();
        if(getActivity() instanceof BaseActivity){
            ((BaseActivity)getActivity()).invaliDateBaseView();
        }
        mDialogCallback.setPaletteIconOnSurfaceView(pi);
        dismissDialog();

    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        ArrayList<ShapeObject> searchObjectList = new ArrayList<>();
        for (ShapeObject obj : BaseActivity.shapeObjects) {
            if (obj.getAbbreviation().toLowerCase().contains(query.toLowerCase()) || obj.getPaletteName().toLowerCase().contains(query.toLowerCase())) {
                searchObjectList.add(obj);
            }
        }
        initiazeAndNotifyAdapter(searchObjectList);
        return true;
    }

    /**
     * Creates the adapter and attaches the ItemTouchHelper only on the first call. Later calls
     * replace the adapter's data and refresh it, so the touch helper is never attached to the list
     * twice.
     */
    private void initiazeAndNotifyAdapter(ArrayList<ShapeObject> searchObjectList) {
        if (paletteIconsRecyclerViewAdapter == null) {
            paletteIconsRecyclerViewAdapter = new PaletteIconsRecyclerViewAdapter(getContext(),searchObjectList,this);
            recyclerView.setAdapter(paletteIconsRecyclerViewAdapter);
            ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(paletteIconsRecyclerViewAdapter);
            mItemTouchHelper = new ItemTouchHelper(callback);
            mItemTouchHelper.attachToRecyclerView(recyclerView);
        }else{
            paletteIconsRecyclerViewAdapter.setPaletteIcons(searchObjectList);
            paletteIconsRecyclerViewAdapter.notifyDataSetChanged();
        }


    }

    @Override
    public boolean onQueryTextChange(String newText) {
        ArrayList<ShapeObject> searchObjectList = new ArrayList<>();
        for (ShapeObject obj : BaseActivity.shapeObjects) {
             if (obj.getAbbreviation().toLowerCase().contains(newText.toLowerCase()) || obj.getPaletteName().toLowerCase().contains(newText.toLowerCase())) {
                searchObjectList.add(obj);
            }
        }
        initiazeAndNotifyAdapter(searchObjectList);
        return true;
    }

    @Override
    public boolean onClose() {
        initiazeAndNotifyAdapter(BaseActivity.shapeObjects);
        return true;
    }

    /**
     * Observes touches on the list for mGestureDetector; the RecyclerView itself handles taps,
     * scrolling and drags.
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        mItemTouchHelper.startDrag(viewHolder);
    }
}
