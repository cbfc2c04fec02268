// Stand-in written for this app for the photo editor library of this package; implements only what the app calls.
package ja.burhanrashid52.photoeditor;

public enum ViewType {
    IMAGE, TEXT, EMOJI
}
