/*
 * A single-line box whose listener hears each open, close, term change, clear and search. Editing
 * closes by moving focus to this view itself and hiding the keyboard. The suggestion list is
 * rebuilt after every text or focus change, fills only while the box has focus, and is capped at
 * eight rows.
 */
package org.cryse.widget.persistentsearch;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Stand-in for PersistentSearchView (org.cryse.widget.persistentsearch, not served by any registry
 * here): a search box with a home button and, when a voice delegate is set, a voice button, over a
 * list of suggestions from the suggestions builder. Typing reports each new term; choosing a
 * suggestion puts its value in the box and closes editing; the search key reports a search.
 */
public class PersistentSearchView extends LinearLayout {

    public interface HomeButtonListener {
        void onHomeButtonClick();
    }

    public interface SearchListener {
        void onSearchEditOpened();

        void onSearchEditClosed();

        /**
         * Return true when the back press was handled; false closes editing.
         */
        boolean onSearchEditBackPressed();

        void onSearchExit();

        void onSearch(String string);

        void onSearchTermChanged(String term);

        void onSearchCleared();
    }

    private static final int MAX_SUGGESTIONS = 8;
    private final EditText editText;
    private final TextView voiceButton;
    private final LinearLayout suggestionList;
    private HomeButtonListener homeButtonListener;
    private SearchListener searchListener;
    private VoiceRecognitionDelegate voiceRecognitionDelegate;
    private volatile SearchSuggestionsBuilder suggestionsBuilder;
    /**
     * Set while setTextQuietly writes the box, so text from a chosen suggestion or a voice match
     * fires neither onSearchTermChanged nor onSearchCleared, though suggestions still refresh.
     */
    private boolean isSettingText;

    public PersistentSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Taking the focus back from the box is how editing closes.
        setFocusable(true);
        setFocusableInTouchMode(true);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        TextView homeButton = button("Back");
        homeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (homeButtonListener != null)
                    homeButtonListener.onHomeButtonClick();
            }
        });
        editText = new EditText(context);
        editText.setSingleLine(true);
        editText.setHint("Search");
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        voiceButton = button("Voice");
        voiceButton.setVisibility(GONE);
        voiceButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                voiceRecognitionDelegate.startVoiceRecognition("Speak now");
            }
        });
        row.addView(homeButton);
        row.addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        row.addView(voiceButton);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        suggestionList = new LinearLayout(context);
        suggestionList.setOrientation(VERTICAL);
        suggestionList.setVisibility(GONE);
        addView(suggestionList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        listenToBox();
    }

    private TextView button(String word) {
        TextView button = new TextView(getContext());
        button.setText(word);
        int pad = Math.round(12 * getResources().getDisplayMetrics().density);
        button.setPadding(pad, pad, pad, pad);
        return button;
    }

    private void listenToBox() {
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                refreshSuggestions();
                if (searchListener == null)
                    return;
                if (hasFocus)
                    searchListener.onSearchEditOpened();
                else
                    searchListener.onSearchEditClosed();
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!isSettingText && searchListener != null) {
                    if (s.length() == 0)
                        searchListener.onSearchCleared();
                    else
                        searchListener.onSearchTermChanged(s.toString());
                }
                refreshSuggestions();
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (searchListener != null)
                    searchListener.onSearch(getSearchText());
                closeEditing();
                return true;
            }
        });
        editText.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP)
                    return false;
                // A released back key is always consumed; editing closes and onSearchExit follows
                // only when no listener claims the press.
                if (searchListener == null || !searchListener.onSearchEditBackPressed()) {
                    closeEditing();
                    if (searchListener != null)
                        searchListener.onSearchExit();
                }
                return true;
            }
        });
    }

    private void closeEditing() {
        requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    private void setTextQuietly(String text) {
        isSettingText = true;
        editText.setText(text);
        editText.setSelection(editText.length());
        isSettingText = false;
    }

    private void refreshSuggestions() {
        suggestionList.removeAllViews();
        SearchSuggestionsBuilder builder = suggestionsBuilder;
        if (builder != null && editText.hasFocus()) {
            String text = getSearchText();
            for (final SearchItem item : TextUtils.isEmpty(text) ? builder.buildEmptySearchSuggestion(MAX_SUGGESTIONS)
                    : builder.buildSearchSuggestion(MAX_SUGGESTIONS, text)) {
                // The builder may return more than it was asked for, so rows stop at
                // MAX_SUGGESTIONS.
                if (suggestionList.getChildCount() == MAX_SUGGESTIONS)
                    break;
                TextView row = button(item.getTitle());
                row.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setTextQuietly(item.getValue());
                        closeEditing();
                    }
                });
                suggestionList.addView(row);
            }
        }
        suggestionList.setVisibility(suggestionList.getChildCount() > 0 ? VISIBLE : GONE);
    }

    public void setHomeButtonListener(HomeButtonListener homeButtonListener) {
        this.homeButtonListener = homeButtonListener;
    }

    public void setSearchListener(SearchListener searchListener) {
        this.searchListener = searchListener;
    }

    public void setVoiceRecognitionDelegate(VoiceRecognitionDelegate delegate) {
        voiceRecognitionDelegate = delegate;
        voiceButton.setVisibility(delegate != null ? VISIBLE : GONE);
    }

    /**
     * May be called from any thread; the list is rebuilt on the UI thread.
     */
    public void setSuggestionBuilder(SearchSuggestionsBuilder suggestionsBuilder) {
        this.suggestionsBuilder = suggestionsBuilder;
        post(new Runnable() {
            @Override
            public void run() {
                refreshSuggestions();
            }
        });
    }

    public String getSearchText() {
        return editText.getText().toString();
    }

    /**
     * Puts the best (first) of the recognised phrases in the box for editing.
     */
    public void populateEditText(List<String> matches) {
        setTextQuietly(matches.get(0));
        editText.requestFocus();
    }
}
