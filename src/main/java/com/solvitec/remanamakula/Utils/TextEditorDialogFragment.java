/*
 * Dialog for adding text in a chosen colour. mColorCode starts as white. Tapping a swatch in
 * llColors sets it from that swatch's background colour, and showColor then recolours the text and
 * dims every other swatch. Done passes the text and colour to the TextEditor listener only when
 * the text is not blank, and closes the dialog in every case. The static show() returns the
 * fragment, so the listener can be set afterwards; it only has to be set before Done is pressed.
 */
package com.solvitec.remanamakula.Utils;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.solvitec.remanamakula.R;

/**
 * Asks for a text and a colour; Done hands a non-blank text and the chosen colour to the listener.
 */
public class TextEditorDialogFragment extends DialogFragment {
    public static final String TAG = "TextEditorDialogFragment";
    private TextEditor mTextEditor;
    /**
     * The starting colour; if no swatch has exactly this colour, all swatches start dimmed.
     */
    private int mColorCode = Color.WHITE;

    public interface TextEditor {
        void onDone(String inputText, int colorCode);
    }

    /**
     * Returns the fragment so the caller can attach the listener at once; the listener is only
     * read when Done is clicked.
     */
    public static TextEditorDialogFragment show(AppCompatActivity activity) {
        TextEditorDialogFragment fragment = new TextEditorDialogFragment();
        fragment.show(activity.getSupportFragmentManager(), TAG);
        return fragment;
    }

    public void setOnTextEditorListener(TextEditor textEditor) {
        mTextEditor = textEditor;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.add_text_dialog, container, false);
        final EditText etAddText = view.findViewById(R.id.etAddText);
        final LinearLayout llColors = view.findViewById(R.id.llColors);
        // Each swatch's colour is its background.
        for (int i = 0; i < llColors.getChildCount(); i++) {
            llColors.getChildAt(i).setOnClickListener(v -> {
                // This cast requires every swatch background to be a ColorDrawable, and the same
                // holds in showColor.
                mColorCode = ((ColorDrawable) v.getBackground()).getColor();
                showColor(etAddText, llColors);
            });
        }
        // Applies the starting colour before any tap, so the text and swatch highlighting agree
        // from the start.
        showColor(etAddText, llColors);
        view.findViewById(R.id.tvDone).setOnClickListener(v -> {
            String inputText = etAddText.getText().toString();
            // The trim only decides whether the text is blank; the untrimmed text is what gets
            // passed, so "  hi " arrives as typed and "   " is dropped.
            if (!inputText.trim().isEmpty() && mTextEditor != null) {
                mTextEditor.onDone(inputText, mColorCode);
            }
            dismiss();
        });
        return view;
    }

    /** Draws the text in the chosen colour, and that colour's swatch fully opaque. */
    private void showColor(EditText etAddText, LinearLayout llColors) {
        etAddText.setTextColor(mColorCode);
        for (int i = 0; i < llColors.getChildCount(); i++) {
            View swatch = llColors.getChildAt(i);
            // The whole colour int is compared, alpha included, so two swatches with the same
            // colour would both be shown fully opaque.
            swatch.setAlpha(((ColorDrawable) swatch.getBackground()).getColor() == mColorCode ? 1f : 0.4f);
        }
    }
}
