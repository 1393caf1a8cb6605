/*
 * Shows a list of strings as name rows, each styled the same way with a rounded background and
 * accent-colored text. Each holder is marked non-recyclable while bound, so RecyclerView does not
 * reuse it for another position. Any exception while binding is caught and printed.
 */
package app.wallpaper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorridex.hdlivewp.R;

import java.util.ArrayList;
import java.util.List;

public class StaticNameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    /**
     * Replaced by the constructor's list by reference, so the caller's later changes show here
     * after a notify call.
     */
    public List<String> names = new ArrayList<>();

    public StaticNameAdapter(Context context, List<String> names) {
        this.context = context;
        this.names = names;
    }

    @Override
    public long getItemId(int i) {
        // Ids equal positions, so they follow list order rather than the names themselves.
        return i;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_static_wallpaper_name, parent, false);
        return new NameViewHolder(rowView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        try {
            // Flagging the holder non-recyclable keeps RecyclerView from reusing it, so rows
            // scrolled back into view get freshly created holders.
            holder.setIsRecyclable(false);
            NameViewHolder nameViewHolder = (NameViewHolder) holder;
            // A detached holder's position is -1, which makes get throw; the catch below swallows
            // it and the row stays empty.
            String item = this.names.get(holder.getAdapterPosition());

            nameViewHolder.nameView.setText(item);

            // Background and text color are set the same way for every row, regardless of its
            // position or name.
            nameViewHolder.root.setBackground(context.getResources().getDrawable(R.drawable.rounded_bg_empty_black));
            nameViewHolder.nameView.setTextColor(context.getResources().getColor(R.color.colorAccent));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // The count comes from the held list, which must be non-null.
        return names.size();
    }

    public class NameViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public RelativeLayout root;

        public NameViewHolder(View itemView) {
            super(itemView);
            this.root = (RelativeLayout) itemView.findViewById(R.id.relStaticWallpaperNameRoot);
            this.nameView = (TextView) itemView.findViewById(R.id.txtStaticCategoryName);
        }
    }
}
