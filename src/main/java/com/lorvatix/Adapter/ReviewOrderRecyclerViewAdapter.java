/*
 * Keeps each row as a two-element String array that the row's EditTexts write into directly. The
 * adapter's list is therefore the only record of what the user typed, and getOrderDetailsList
 * reads it without touching any views. Each ViewHolder points at its current array through bound,
 * which is switched off while the holder is being rebound.
 */
package com.lorvatix.Adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvatix.databinding.ReviewOrderRowLayoutBinding;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Editable review-order (cart) list of the PayU top-up screen. Each row
 * (review_order_row_layout) has a key and a value field and a delete icon; the list starts with
 * one empty row. getOrderDetailsList returns the rows with a non-empty key as one-entry maps
 * {key: value}, which the screen passes to PayUCheckoutProConfig.setCartDetails.
 */
public class ReviewOrderRecyclerViewAdapter extends RecyclerView.Adapter<ReviewOrderRecyclerViewAdapter.ViewHolder> {

    /**
     * Each entry is {key, value}; the ViewHolder watchers change these arrays in place.
     */
    private final ArrayList<String[]> items = new ArrayList<>();

    public ReviewOrderRecyclerViewAdapter() {
        // Starts with one blank row, so the user has fields to type into from the start.
        items.add(new String[]{"", ""});
    }

    public ArrayList<HashMap<String, String>> getOrderDetailsList() {
        ArrayList<HashMap<String, String>> list = new ArrayList<>();
        for (String[] item : items) {
            // Rows with a blank key are skipped even when their value is filled, and both parts
            // are trimmed. For example, rows {" a ", "1 "} and {"", "2"} give [{a=1}]. Each map
            // holds one pair, so a repeated key survives as separate maps, in row order.
            if (!item[0].trim().isEmpty()) {
                HashMap<String, String> map = new HashMap<>();
                map.put(item[0].trim(), item[1].trim());
                list.add(map);
            }
        }
        return list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(ReviewOrderRowLayoutBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String[] item = items.get(position);
        // bound is cleared before setText, because setText fires the watchers. Without this, they
        // would write this item's text into the array the holder edited before.
        holder.bound = null;
        holder.binding.etReviewOrderKey.setText(item[0]);
        holder.binding.etReviewOrderValue.setText(item[1]);
        holder.bound = item;
        holder.binding.ivDeleteOrderItem.setOnClickListener(v -> {
            // The position is read at click time because earlier deletions shift rows, so the
            // position known at bind time could remove the wrong row. NO_POSITION means the holder
            // is no longer in the list, so the click is ignored.
            int pos = holder.getAdapterPosition();
            if (pos != RecyclerView.NO_POSITION) {
                items.remove(pos);
                notifyItemRemoved(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ReviewOrderRowLayoutBinding binding;
        /** The item the fields currently edit; null while rebinding. */
        String[] bound;

        ViewHolder(ReviewOrderRowLayoutBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // The watchers are added once per holder, not on every bind, so they never pile up;
            // index 0 writes the key and index 1 writes the value.
            binding.etReviewOrderKey.addTextChangedListener(new FieldWatcher(0));
            binding.etReviewOrderValue.addTextChangedListener(new FieldWatcher(1));
        }

        private class FieldWatcher implements TextWatcher {
            private final int index;

            FieldWatcher(int index) {
                this.index = index;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (bound != null) {
                    bound[index] = s.toString();
                }
            }
        }
    }
}
