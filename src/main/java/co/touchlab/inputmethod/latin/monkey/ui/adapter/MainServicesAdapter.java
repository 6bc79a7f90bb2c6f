/*
 * Shows a list of services in a RecyclerView with two row kinds: items whose isMyslash() is true
 * get a plain row that reports taps, and the rest get a row with a colored icon and a switch that
 * reports toggles. Both row kinds keep the adapter position they were last bound to, and their
 * listeners pass that position to the callbacks given to the constructor, so the callbacks can
 * index into the same list the adapter displays.
 */
package co.touchlab.inputmethod.latin.monkey.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import co.touchlab.inputmethod.latin.R;
import co.touchlab.inputmethod.latin.monkey.ImageUtils;
import co.touchlab.inputmethod.latin.monkey.model.RServiceItem;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class MainServicesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Kept by reference and read on every count, type and bind call, so positions passed to the
     * callbacks index into this list.
     */
    private List<RServiceItem> mObjects;
    private OnMySlashClicked mOnClickListener;
    private OnSlashChecked mOnCheckedListener;

    public interface OnMySlashClicked {
        public void onMySlashClicked(int position);
    }

    public interface OnSlashChecked {
        public void onSlashChecked(int position, boolean checked);
    }

    public MainServicesAdapter(Context context,
                               List<RServiceItem> objects,
                               OnMySlashClicked onClickListener,
                               OnSlashChecked onCheckedListener) {
        mContext = context;
        mObjects = objects;
        mOnClickListener = onClickListener;
        mOnCheckedListener = onCheckedListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View serviceItemView;
        // View type 0 is what getItemViewType returns for isMyslash items; any other value gets
        // the row with the switch.
        if (viewType == 0) {
            serviceItemView = LayoutInflater.from(mContext).inflate(R.layout.slash_service_list_myslash, parent, false);
            holder = new MySlashViewHolder(serviceItemView);
        } else {
            serviceItemView = LayoutInflater.from(mContext).inflate(R.layout.slash_service_list_slash, parent, false);
            holder = new OtherSlashViewHolder(serviceItemView);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        return mObjects.get(position).isMyslash() ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the item so the cast matches the holder built for that type
        // in onCreateViewHolder.
        if (getItemViewType(position) == 0) {
            ((MySlashViewHolder) holder).update(mObjects.get(position), position);
        } else {
            ((OtherSlashViewHolder) holder).update(mObjects.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        return mObjects.size();
    }

    public class MySlashViewHolder extends RecyclerView.ViewHolder {

        /**
         * Refreshed on each bind, so a recycled holder reports the position of the item it
         * currently shows.
         */
        public int mPosition;
        public TextView mServiceName;
        public TextView mServiceDescription;
        public View mParent;

        public MySlashViewHolder(View v) {
            super(v);
            mParent = v;
            mServiceName = v.findViewById(R.id.slash);
            mServiceDescription = v.findViewById(R.id.description);
            mParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnClickListener.onMySlashClicked(mPosition);
                }
            });
        }

        public void update(RServiceItem serviceItem, int position) {
            // The slash is shown with a leading "/", so "gif" becomes "/gif".
            mServiceName.setText("/" + serviceItem.getSlash());
            mServiceDescription.setText(serviceItem.getDescription());
            mPosition = position;
        }
    }

    public class OtherSlashViewHolder extends RecyclerView.ViewHolder {

        public int mPosition;
        public SimpleDraweeView mServiceImage;
        public TextView mServiceName;
        public TextView mServiceDescription;
        public SwitchCompat mSlashSwitch;
        public View mParent;
        private CompoundButton.OnCheckedChangeListener mCheckedListener;

        public OtherSlashViewHolder(View v) {
            super(v);
            mParent = v;
            mServiceImage = v.findViewById(R.id.slash_icon);
            mServiceName = v.findViewById(R.id.slash);
            mServiceDescription = v.findViewById(R.id.description);
            mSlashSwitch = v.findViewById(R.id.slash_enabled);
            // Created once per holder and reattached on every bind instead of building a new
            // listener each time.
            mCheckedListener = new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    mOnCheckedListener.onSlashChecked(mPosition, isChecked);
                }
            };
        }

        public void update(RServiceItem serviceItem, int position) {
            ImageUtils.showColoredImage(mServiceImage, serviceItem);
            mServiceName.setText("/" + serviceItem.getSlash());
            mServiceDescription.setText(serviceItem.getDescription());

            // The listener is detached before setChecked, otherwise restoring a recycled row's
            // state would fire onSlashChecked as if the switch had been toggled, with the position
            // of the previously bound item.
            mSlashSwitch.setOnCheckedChangeListener(null);
            mSlashSwitch.setChecked(serviceItem.isEnabled());
            mSlashSwitch.setOnCheckedChangeListener(mCheckedListener);

            mPosition = position;
        }
    }
}
