/*
 * Lists string keys as rows, each with a title and a button, in a RecyclerView. Binding maps each
 * known key to a string resource and dims and disables the row when the matching GameState flag is
 * true. Taps on the title or the button go to two static listeners shared by every adapter
 * instance. Taps are forwarded only while this instance's enabled field is true. The key list is
 * used by reference.
 */
package app.media;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tellator.korzhik.R;

import java.util.ArrayList;

import me.grantland.widget.AutofitTextView;

public class PulerAdapter extends RecyclerView.Adapter {

    public ArrayList<String> items;

    /**
     * Used only to resolve the title strings during binding.
     */
    public Activity activity;

    /**
     * Checked at tap time rather than at bind time, so changing it takes effect at once without
     * rebinding; it does not change how the rows look.
     */
    public boolean enabled = true;

    public PulerAdapter(ArrayList<String> items, Activity activity) {
        this.items = items;
        this.activity = activity;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_puler, parent, false);
        return new PulerViewHolder(v);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {

        PulerViewHolder pulerViewHolder = (PulerViewHolder) holder;
        // Keys outside the six cases leave the title and enabled state as the recycled view last
        // had them, since neither is reset before the switch.
        switch (items.get(position)) {
            case "el_paradoks":
                pulerViewHolder.title.setText(activity.getString(R.string.el_paradox));
                // A true flag disables the row; both branches are needed because a recycled holder
                // may carry the other state.
                if (GameState.elParadox) {
                    disableItem(pulerViewHolder.title, pulerViewHolder.button);
                } else {
                    enableItem(pulerViewHolder.title, pulerViewHolder.button);
                }
                break;

            case "risk_te":
                pulerViewHolder.title.setText(activity.getString(R.string.risk_te_chisht));
                if (GameState.riskTe) {
                    disableItem(pulerViewHolder.title, pulerViewHolder.button);
                } else {
                    enableItem(pulerViewHolder.title, pulerViewHolder.button);
                }
                break;

            case "megamind":
                pulerViewHolder.title.setText(activity.getString(R.string.megamind));
                if (GameState.megamind) {
                    disableItem(pulerViewHolder.title, pulerViewHolder.button);
                } else {
                    enableItem(pulerViewHolder.title, pulerViewHolder.button);
                }
                break;

            case "asa_oves":
                pulerViewHolder.title.setText(activity.getString(R.string.asa_oves));
                if (GameState.asaOves) {
                    disableItem(pulerViewHolder.title, pulerViewHolder.button);
                } else {
                    enableItem(pulerViewHolder.title, pulerViewHolder.button);
                }
                break;

            case "dba_lava":
                pulerViewHolder.title.setText(activity.getString(R.string.dba_lava));
                if (GameState.dbaLava) {
                    disableItem(pulerViewHolder.title, pulerViewHolder.button);
                } else {
                    enableItem(pulerViewHolder.title, pulerViewHolder.button);
                }
                break;

            case "blibel":
                pulerViewHolder.title.setText(activity.getString(R.string.blibel));
                if (GameState.blibel) {
                    disableItem(pulerViewHolder.title, pulerViewHolder.button);
                } else {
                    enableItem(pulerViewHolder.title, pulerViewHolder.button);
                }
                break;
        }

        // Listeners are replaced on every bind and capture this bind's position; textListener must
        // be set before a tap on an enabled adapter, since it is not null-checked.
        pulerViewHolder.title.setOnClickListener(view -> {
            if (enabled) {
                textListener.onItemClick(position, view);
            }
        });

        pulerViewHolder.button.setOnClickListener(view -> {
            if (enabled) {
                buttonListener.onItemClick(position, view);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the title and button once, when the recycler_puler layout is inflated.
     */
    public static class PulerViewHolder extends RecyclerView.ViewHolder {

        public AutofitTextView title;

        public Button button;

        public PulerViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.recycler_pul);
            button = itemView.findViewById(R.id.descr_button);
        }
    }

    /**
     * Sets both views to disabled, non-clickable and 50% opaque; enableItem reverses each of these
     * three properties.
     */
    public final void disableItem(AutofitTextView title, Button button) {
        title.setEnabled(false);
        title.setClickable(false);
        title.setAlpha(0.5f);
        button.setEnabled(false);
        button.setClickable(false);
        button.setAlpha(0.5f);
    }

    public final void enableItem(AutofitTextView title, Button button) {
        title.setEnabled(true);
        title.setClickable(true);
        title.setAlpha(1f);
        button.setEnabled(true);
        button.setClickable(true);
        button.setAlpha(1f);
    }

    /////// OnButtonClickListener /////////////////////////////////////////////////////////////////////
    public interface OnButtonClickListener {
        void onItemClick(int position, View v);
    }

    /**
     * Static, so it is shared by all PulerAdapter instances and the last assignment wins; it also
     * outlives any one adapter.
     */
    public static OnButtonClickListener buttonListener;

    /////// OnTextClickListener /////////////////////////////////////////////////////////////////////
    public interface OnTextClickListener {
        void onItemClick(int position, View v);
    }

    /**
     * Static like buttonListener; it receives the position and the title view when an enabled
     * adapter's title is tapped.
     */
    public static OnTextClickListener textListener;
}
