/*
 * Deprecated RecyclerView adapter that renders each service from its base ArrayAdapter's items as
 * an item_provider row, with getNameOrSlash as the title.
 */
package co.touchlab.inputmethod.latin.monkey.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.touchlab.inputmethod.latin.R;
import co.touchlab.inputmethod.latin.monkey.model.RServiceItem;

import com.facebook.drawee.view.SimpleDraweeView;

@Deprecated
public class ProvidersArrayAdapter extends ArrayAdapter<RServiceItem, ProvidersArrayAdapter.SearchItemViewHolder> {


    public ProvidersArrayAdapter(Context context) {
        super(context);
    }

    @Override
    public SearchItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int pos) {
        // Inflated without attaching to the parent because RecyclerView adds the row itself.
        View view = getLayoutInflater().inflate(R.layout.item_provider, viewGroup, false);
        return new SearchItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SearchItemViewHolder vh, int pos) {
        RServiceItem service = getItem(pos);
        vh.title.setText(service.getNameOrSlash());
    }

    /**
     * Static holder that caches the icon and title views, found once per inflated row.
     */
    public static class SearchItemViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView icon;
        TextView title;

        public SearchItemViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.image);
            title = view.findViewById(R.id.title);
        }
    }
}
