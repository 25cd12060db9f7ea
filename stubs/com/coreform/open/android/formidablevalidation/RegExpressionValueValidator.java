// Replaces com.coreform.open.android.formidablevalidation.RegExpressionValueValidator: working
// replacement. The whole text of the field must match the expression, else the field shows the error.
package com.coreform.open.android.formidablevalidation;

import android.widget.EditText;

import java.util.regex.Pattern;

public class RegExpressionValueValidator {

    private final EditText mEditText;
    private final Pattern mPattern;
    private final String mErrorMessage;

    public RegExpressionValueValidator(EditText editText, String regex, String errorMessage) {
        mEditText = editText;
        mPattern = Pattern.compile(regex);
        mErrorMessage = errorMessage;
    }

    boolean validateAndSetError() {
        if (mPattern.matcher(mEditText.getText().toString()).matches()) {
            return true;
        }
        mEditText.setError(mErrorMessage);
        return false;
    }
}
