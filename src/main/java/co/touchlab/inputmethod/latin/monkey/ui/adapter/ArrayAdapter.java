/*
 * Base adapter that keeps a list and a LayoutInflater built once from the context; subclasses
 * create and bind the views.
 */
package co.touchlab.inputmethod.latin.monkey.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list of items.
 */
public abstract class ArrayAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private final LayoutInflater mInflater;
    /**
     * Starts empty, so getItemCount is 0 before setItems is called.
     */
    private List<T> mItems = new ArrayList<>();

    public ArrayAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    protected LayoutInflater getLayoutInflater() {
        return mInflater;
    }

    public T getItem(int position) {
        return mItems.get(position);
    }

    public void setItems(List<T> items) {
        // Keeps the given list itself and redraws every row. items must not be null, because
        // getItemCount reads its size.
        mItems = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }
}
