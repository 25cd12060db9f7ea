// Replaces com.coreform.open.android.formidablevalidation.ValidationManager: working replacement,
// only the members the app calls. Runs every added validator; each failing one sets its error.
package com.coreform.open.android.formidablevalidation;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public class ValidationManager {

    private final Map<String, RegExpressionValueValidator> mValidators =
            new LinkedHashMap<String, RegExpressionValueValidator>();

    public ValidationManager(Context context) {
    }

    public void add(String name, RegExpressionValueValidator validator) {
        mValidators.put(name, validator);
    }

    public boolean validateAllAndSetError() {
        boolean allValid = true;
        for (RegExpressionValueValidator validator : mValidators.values()) {
            allValid &= validator.validateAndSetError();
        }
        return allValid;
    }
}
