/*
 * Bottom sheet showing the strings of the photo_editor_emoji array in a five-column grid. The
 * inner adapter binds one string to each cell. A tap passes that string to the EmojiListener set
 * through setEmojiListener and then closes the sheet. The listener is optional; without one, a tap
 * only closes the sheet.
 */
package com.solvitec.remanamakula.Utils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.solvitec.remanamakula.R;

/**
 * Bottom sheet with a grid of emoji; a tap reports the emoji to the listener and closes the sheet.
 */
public class EmojiBSFragment extends BottomSheetDialogFragment {
    private EmojiListener mEmojiListener;

    public interface EmojiListener {
        void onEmojiClick(String emojiUnicode);
    }

    public void setEmojiListener(EmojiListener emojiListener) {
        mEmojiListener = emojiListener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bottom_sheet_emoji, container, false);
        RecyclerView rvEmoji = view.findViewById(R.id.rvEmoji);
        // With five columns, twelve emoji fill three rows: 5, 5 and 2.
        rvEmoji.setLayoutManager(new GridLayoutManager(getContext(), 5));
        rvEmoji.setAdapter(new EmojiAdapter(getResources().getStringArray(R.array.photo_editor_emoji)));
        return view;
    }

    /**
     * Non-static, so its click handler can reach mEmojiListener and dismiss() of the enclosing
     * fragment.
     */
    private class EmojiAdapter extends RecyclerView.Adapter<EmojiHolder> {
        private final String[] emojis;

        EmojiAdapter(String[] emojis) {
            this.emojis = emojis;
        }

        @NonNull
        @Override
        public EmojiHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new EmojiHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_emoji, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull EmojiHolder holder, int position) {
            final String emoji = emojis[position];
            holder.txtEmoji.setText(emoji);
            // The listener is read at click time, so one set after the sheet is shown is still
            // used.
            holder.itemView.setOnClickListener(v -> {
                if (mEmojiListener != null) {
                    mEmojiListener.onEmojiClick(emoji);
                }
                // Dismisses after every tap, with or without a listener.
                dismiss();
            });
        }

        @Override
        public int getItemCount() {
            return emojis.length;
        }
    }

    /**
     * Caches the cell's TextView so that binding does no view lookup.
     */
    static class EmojiHolder extends RecyclerView.ViewHolder {
        final TextView txtEmoji;

        EmojiHolder(@NonNull View itemView) {
            super(itemView);
            txtEmoji = itemView.findViewById(R.id.txtEmoji);
        }
    }
}
