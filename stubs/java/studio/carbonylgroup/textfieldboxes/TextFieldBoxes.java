package studio.carbonylgroup.textfieldboxes;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import asd.makemyplan.R;

/**
 * Stand-in for TextFieldBoxes (studio.carbonylgroup.textfieldboxes, not served by any registry
 * here): a box around the EditText placed inside it in the layout, with a label above and an error
 * line below. The length limits come from the layout attributes app:stub_minCharacters and
 * app:stub_maxCharacters (res/values/stub_attrs.xml); 0 or absent means no limit.
 */
public class TextFieldBoxes extends LinearLayout {
    private final int minCharacters, maxCharacters;
    private final TextView labelView, errorView;
    private EditText editText;
    private SimpleTextChangedWatcher textChangedWatcher;

    public TextFieldBoxes(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.stub_TextFieldBoxes);
        minCharacters = a.getInt(R.styleable.stub_TextFieldBoxes_stub_minCharacters, 0);
        maxCharacters = a.getInt(R.styleable.stub_TextFieldBoxes_stub_maxCharacters, 0);
        a.recycle();
        labelView = new TextView(context);
        labelView.setVisibility(GONE);
        addView(labelView);
        errorView = new TextView(context);
        errorView.setTextColor(Color.RED);
        errorView.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addView(errorView);
        for (int i = 0; i < getChildCount(); i++)
            if (getChildAt(i) instanceof EditText)
                editText = (EditText) getChildAt(i);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                boolean isError = !validate();
                if (textChangedWatcher != null)
                    textChangedWatcher.onTextChanged(s.toString(), isError);
            }
        });
    }

    public void setLabelText(String labelText) {
        labelView.setText(labelText);
        labelView.setVisibility(VISIBLE);
    }

    public void setSimpleTextChangeWatcher(SimpleTextChangedWatcher textChangedWatcher) {
        this.textChangedWatcher = textChangedWatcher;
    }

    /**
     * True when the text's length is within the limits; that also clears a shown error.
     */
    public boolean validate() {
        int length = editText.getText().length();
        // The check covers length alone: the stub shows no character counter, and a failed check
        // writes no error text, which appears only through setError.
        boolean valid = (minCharacters <= 0 || length >= minCharacters) && (maxCharacters <= 0 || length <= maxCharacters);
        if (valid)
            errorView.setVisibility(GONE);
        return valid;
    }

    public void setError(String errorText, boolean giveFocus) {
        errorView.setText(errorText);
        errorView.setVisibility(VISIBLE);
        if (giveFocus)
            editText.requestFocus();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        for (int i = 0; i < getChildCount(); i++)
            getChildAt(i).setEnabled(enabled);
    }
}
