/*
 * A small stand-in for the AwesomeValidation library, which no registry serves. It keeps the
 * rules added for an Activity's EditTexts and, on validate(), shows each failing field's message
 * as the field's error (the BASIC style).
 */
package com.basgeekball.awesomevalidation;

import android.app.Activity;
import android.widget.EditText;

import com.basgeekball.awesomevalidation.utility.custom.SimpleCustomValidation;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class AwesomeValidation {

    private final List<Rule> rules = new ArrayList<>();

    public AwesomeValidation(ValidationStyle style) {
        // BASIC is the only style: errors are shown with EditText.setError.
    }

    public void addValidation(Activity activity, int viewId, final SimpleCustomValidation validation, int errMsgRes) {
        rules.add(new Rule(activity, viewId, errMsgRes) {
            @Override
            boolean passes(String text) {
                return validation.compare(text);
            }
        });
    }

    public void addValidation(Activity activity, int viewId, String regex, int errMsgRes) {
        final Pattern pattern = Pattern.compile(regex);
        rules.add(new Rule(activity, viewId, errMsgRes) {
            @Override
            boolean passes(String text) {
                return pattern.matcher(text).matches();
            }
        });
    }

    public void addValidation(final Activity activity, int confirmViewId, final int otherViewId, int errMsgRes) {
        rules.add(new Rule(activity, confirmViewId, errMsgRes) {
            @Override
            boolean passes(String text) {
                return text.equals(textOf(activity, otherViewId));
            }
        });
    }

    /**
     * Checks the rules in the order they were added. A field takes the message of its first
     * failing rule; a field whose rules all pass has its error cleared.
     */
    public boolean validate() {
        Map<EditText, Boolean> fields = new LinkedHashMap<>();
        for (Rule rule : rules) {
            EditText field = (EditText) rule.activity.findViewById(rule.viewId);
            if (Boolean.FALSE.equals(fields.get(field))) {
                continue;
            }
            boolean passed = rule.passes(field.getText().toString());
            fields.put(field, passed);
            if (!passed) {
                field.setError(rule.activity.getString(rule.errMsgRes));
            }
        }
        boolean allPassed = true;
        for (Map.Entry<EditText, Boolean> entry : fields.entrySet()) {
            if (entry.getValue()) {
                entry.getKey().setError(null);
            } else {
                allPassed = false;
            }
        }
        return allPassed;
    }

    private static String textOf(Activity activity, int viewId) {
        return ((EditText) activity.findViewById(viewId)).getText().toString();
    }

    private abstract static class Rule {
        final Activity activity;
        final int viewId;
        final int errMsgRes;

        Rule(Activity activity, int viewId, int errMsgRes) {
            this.activity = activity;
            this.viewId = viewId;
            this.errMsgRes = errMsgRes;
        }

        abstract boolean passes(String text);
    }
}
