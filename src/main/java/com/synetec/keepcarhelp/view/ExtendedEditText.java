/*
 * Keeps its own list of every TextWatcher passed to addTextChangedListener and mirrors removals
 * into it. clearTextChangedListeners then uses that list to take all of them off at once.
 */
package com.synetec.keepcarhelp.view;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/**
 * EditText that remembers its TextWatchers so that a list row can drop the watchers of the row it
 * showed before (clearTextChangedListeners) before it binds the next one.
 */
public class ExtendedEditText extends EditText {

    /**
     * Made on the first add; null means none were ever added.
     */
    private List<TextWatcher> watchers;

    public ExtendedEditText(Context context) {
        super(context);
    }

    public ExtendedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtendedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        if (watchers == null) {
            watchers = new ArrayList<TextWatcher>();
        }
        watchers.add(watcher);
        super.addTextChangedListener(watcher);
    }

    @Override
    public void removeTextChangedListener(TextWatcher watcher) {
        if (watchers != null) {
            watchers.remove(watcher);
        }
        super.removeTextChangedListener(watcher);
    }

    /** Removes every TextWatcher added through addTextChangedListener. */
    public void clearTextChangedListeners() {
        if (watchers != null) {
            for (TextWatcher watcher : watchers) {
                // Calls the parent's remove directly. The overridden one would also remove from
                // watchers while this loop iterates it, which makes the ArrayList iterator throw
                // ConcurrentModificationException.
                super.removeTextChangedListener(watcher);
            }
            watchers.clear();
        }
    }
}
