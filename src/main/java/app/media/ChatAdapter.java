/*
 * Shows a list of strings as selectable text rows in a RecyclerView, inflating one row layout per
 * item. Selection is tracked by hand in the selected list. Binding highlights rows equal to the
 * name stored in GameState for the current type. A tap clears every tracked row, highlights the
 * tapped one and forwards its position to listener. The adapter keeps the caller's list by
 * reference rather than copying it.
 */
package app.media;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tellator.korzhik.R;

import java.util.ArrayList;
import java.util.Iterator;

public class ChatAdapter extends RecyclerView.Adapter {

    /**
     * Read directly by getItemCount and binding, so changes made by the caller show up once the
     * RecyclerView rebinds.
     */
    public ArrayList<String> items;

    /**
     * Chooses which GameState name is compared against each item during binding.
     */
    public String type;

    /**
     * Views currently drawn as highlighted, added on bind and on tap; a view rebound to a matching
     * row is added again, and clearSelection removes every copy.
     */
    public ArrayList<TextView> selected = new ArrayList<>();

    public ChatAdapter(ArrayList<String> items, String type) {
        this.items = items;
        this.type = type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_anunner, parent, false);
        return new MessageHolder(v);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        MessageHolder messageHolder = (MessageHolder) holder;
        // Only the "tim1" and "tim2" types get a preselected row. Matching uses equals, so every
        // row with an identical string is preselected. A recycled view drops the highlight of the
        // row it showed before.
        messageHolder.text.setSelected(false);
        if (("tim2".equals(type) && GameState.selectedNameTim2.equals(items.get(position))) ||
                ("tim1".equals(type) && GameState.selectedName.equals(items.get(position)))) {
            messageHolder.text.setSelected(true);
            selected.add(messageHolder.text);
        }
        messageHolder.text.setText(items.get(position));
        messageHolder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearSelection();
                messageHolder.text.setSelected(true);
                selected.add(messageHolder.text);
                // position is the value captured at bind time. listener must be set before the
                // first tap.
                listener.onItemClick(position, v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Finds the row's TextView once at creation; taps are handled by the listener that binding
     * sets on that TextView.
     */
    public static class MessageHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView text;

        public MessageHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.chat_message_text);
        }

        @Override
        public void onClick(View view) {

        }
    }

    /**
     * Unhighlights each tracked view and removes it through the iterator, emptying the list in the
     * same pass without ConcurrentModificationException.
     */
    public void clearSelection() {
        if (selected.size() != 0) {
            Iterator<TextView> view = selected.iterator();
            while (view.hasNext()) {
                try {
                    view.next().setSelected(false);
                    view.remove();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /////// OnItemClickListener /////////////////////////////////////////////////////////////////////
    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    /**
     * Set by the caller; it receives the tapped position and view after the highlight has moved to
     * that row.
     */
    public OnItemClickListener listener;
}
