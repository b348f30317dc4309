package studio.carbonylgroup.textfieldboxes;

/**
 * Stand-in for TextFieldBoxes' SimpleTextChangedWatcher (see TextFieldBoxes).
 */
public interface SimpleTextChangedWatcher {
    void onTextChanged(String theNewText, boolean isError);
}
