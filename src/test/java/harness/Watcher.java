package harness;

import android.app.Activity;
import android.app.Dialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Prints what a player would see change: each toast, each dialog shown, and each text as it comes
 * into view or changes while shown.
 */
public final class Watcher {
    /** Each hooked text view, and whether it was shown at the last poll. */
    private final Map<TextView, Boolean> watched = new WeakHashMap<>();
    private int toasts;
    private int dialogs;

    public void poll(Activity activity) {
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
        }
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (; dialogs < shown.size(); dialogs++) {
            Dialog dialog = shown.get(dialogs);
            System.out.println("[dialog] " + visibleTexts(dialog.getWindow().getDecorView()));
        }
        if (activity != null && activity.getWindow() != null) {
            watch(activity.getWindow().getDecorView());
        }
    }

    /** The texts of the visible text views under root, in layout order. */
    public static List<String> visibleTexts(View root) {
        List<String> found = new ArrayList<>();
        collect(root, found);
        return found;
    }

    private static void collect(View view, List<String> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            found.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), found);
            }
        }
    }

    /**
     * Hooks every text view once, so that each change of a shown text is printed as it happens, and
     * prints a text when its view comes into view.
     */
    private void watch(View view) {
        if (view instanceof TextView) {
            final TextView text = (TextView) view;
            Boolean wasShown = watched.put(text, text.isShown());
            if (text.isShown() && !Boolean.TRUE.equals(wasShown) && text.getText().length() > 0) {
                System.out.println("[text] " + text.getText());
            }
            if (wasShown == null) {
                hook(text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                watch(group.getChildAt(i));
            }
        }
    }

    private static void hook(final TextView text) {
        text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (text.isShown() && s.length() > 0) {
                    System.out.println("[text] " + s);
                }
            }
        });
    }
}
