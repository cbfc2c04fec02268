/*
 * Adapter over three parallel static arrays, where index i of TOOLS, NAMES and ICONS describes row
 * i. The row count comes from TOOLS alone, so all three arrays must keep the same length and
 * order. A tap hands that row's ToolType to OnItemSelected.
 */
package com.solvitec.remanamakula.tools;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solvitec.remanamakula.R;

/**
 * One row per tool (icon and name); a tap reports that tool to the listener.
 */
public class EditingToolsAdapter extends RecyclerView.Adapter<EditingToolsAdapter.ViewHolder> {
    /**
     * Four rows in this order: Brightness, Text, Crop, Emoji; a tap on row 2 reports CROP.
     */
    private static final ToolType[] TOOLS = {ToolType.BRIGHTNESS, ToolType.TEXT, ToolType.CROP, ToolType.EMOJI};
    private static final String[] NAMES = {"Brightness", "Text", "Crop", "Emoji"};
    private static final int[] ICONS = {R.drawable.tool_brightness, R.drawable.tool_text,
            R.drawable.tool_crop, R.drawable.tool_emoji};

    private final OnItemSelected mOnItemSelected;

    public EditingToolsAdapter(OnItemSelected onItemSelected) {
        mOnItemSelected = onItemSelected;
    }

    public interface OnItemSelected {
        void onToolSelected(ToolType toolType);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_editing_tools, parent, false);
        return new ViewHolder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.txtTool.setText(NAMES[position]);
        holder.imgToolIcon.setImageResource(ICONS[position]);
        // The bound position is captured, which holds because the list never changes after
        // construction.
        holder.itemView.setOnClickListener(v -> mOnItemSelected.onToolSelected(TOOLS[position]));
    }

    @Override
    public int getItemCount() {
        return TOOLS.length;
    }

    /**
     * Keeps the icon and label views found once per inflated row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imgToolIcon;
        final TextView txtTool;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            imgToolIcon = itemView.findViewById(R.id.imgToolIcon);
            txtTool = itemView.findViewById(R.id.txtTool);
        }
    }
}
