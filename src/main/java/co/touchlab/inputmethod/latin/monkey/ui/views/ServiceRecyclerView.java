/*
 * Displays service items from the data manager in a horizontally scrolling two-row grid and shows
 * a short toast with an item's name when it is tapped. Each constructor leads to init, which
 * inflates the layout, fills the adapter and wires the recycler; updateProviderList reloads the
 * items later.
 */
package co.touchlab.inputmethod.latin.monkey.ui.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import co.touchlab.inputmethod.latin.R;
import co.touchlab.inputmethod.latin.monkey.cache.DataManager;
import co.touchlab.inputmethod.latin.monkey.model.RServiceItem;
import co.touchlab.inputmethod.latin.monkey.ui.adapter.ProvidersArrayAdapter;
import co.touchlab.inputmethod.latin.monkey.ui.views.recycler.RecyclerItemClickListener;

@Deprecated
public class ServiceRecyclerView extends FrameLayout
{
    private RecyclerView mRecycler;
    private ProvidersArrayAdapter mAdapter;

    public ServiceRecyclerView(Context context)
    {
        this(context, null);
    }

    public ServiceRecyclerView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    /**
     * The one- and two-argument constructors end here, while the four-argument one calls init
     * itself, so init runs once per instance.
     */
    public ServiceRecyclerView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ServiceRecyclerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context)
    {
        // Inflating into this view must come before findViewById below, or R.id.recycler would not
        // be found.
        LayoutInflater.from(context).inflate(R.layout.layout_source_list_view, this);
        mAdapter = new ProvidersArrayAdapter(context);
        // Items are fetched once here; later changes to the services appear only after
        // updateProviderList.
        mAdapter.setItems(DataManager.gi().getAllServices());

        final RecyclerItemClickListener.OnItemClickListener listener =
                new RecyclerItemClickListener.OnItemClickListener()
                {
                    @Override
                    public void onItemClick(View view, int position)
                    {
                        // The position comes from the touch listener and is looked up in the list
                        // from the adapter's most recent setItems call.
                        final RServiceItem item = mAdapter.getItem(position);
                        Toast.makeText(view.getContext(), item.getNameOrSlash(),
                                Toast.LENGTH_SHORT).show();
                    }
                };
        // A span count of 2 with horizontal orientation gives two rows that scroll sideways, and
        // false keeps the item order unreversed.
        final GridLayoutManager layoutManager =
                new GridLayoutManager(context, 2, GridLayoutManager.HORIZONTAL, false);

        mRecycler = findViewById(R.id.recycler);
        mRecycler.setHasFixedSize(true);

        mRecycler.setLayoutManager(layoutManager);
        mRecycler.setAdapter(mAdapter);
        mRecycler.addOnItemTouchListener(new RecyclerItemClickListener(context, listener));
    }

    public void updateProviderList()
    {
        // mAdapter is assigned in init during construction, so this check passes once any
        // constructor has returned.
        if(mAdapter != null)
        {
            mAdapter.setItems(DataManager.gi().getAllServices());
        }
    }
}
