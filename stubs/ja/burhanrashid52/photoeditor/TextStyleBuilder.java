// Stand-in written for this app for the photo editor library of this package; implements only what the app calls.
package ja.burhanrashid52.photoeditor;

import android.widget.TextView;

public class TextStyleBuilder {
    private Integer textColor;

    public TextStyleBuilder withTextColor(int color) {
        textColor = color;
        return this;
    }

    void applyTo(TextView view) {
        if (textColor != null) {
            view.setTextColor(textColor);
        }
    }
}
