/*
 * Binds a list of FaqItem to RecyclerView rows inflated from item_faq, putting each item's
 * question and answer into two text views. The list is kept by reference, not copied.
 */
package io.brilazo.vpn.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import io.brilazo.vpn.R;
import io.brilazo.vpn.model.FaqItem;

import java.util.List;

/**
 * Shows each FAQ item as its question above its answer.
 */
public class FaqAdapter extends RecyclerView.Adapter<FaqAdapter.ViewHolder> {

    private final Context context;
    private final List<FaqItem> items;

    public FaqAdapter(Context context, List<FaqItem> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent still
        // supplies the layout params.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_faq, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.question.setText(items.get(position).getQuestion());
        holder.answer.setText(items.get(position).getAnswer());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Looked up once when the holder is made, then reused on each rebind.
         */
        final TextView question, answer;

        ViewHolder(View view) {
            super(view);
            question = view.findViewById(R.id.question);
            answer = view.findViewById(R.id.answer);
        }
    }
}
