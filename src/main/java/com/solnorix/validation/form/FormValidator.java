/*
 * Checks a form object's text fields against rule annotations. collectRules walks the form's class
 * and its superclasses up to the first android. or java. class, turns each rule annotation on each
 * TextView-typed field into a Rule, then sorts the rules by order. validate reads each bound
 * view's trimmed text, stops at the first Rule whose passes returns false, and hands that view and
 * its resolved message to the callback. Rules are collected again on every validate call, and the
 * form must not be null.
 */
package com.solnorix.validation.form;

import android.widget.TextView;

import com.solnorix.validation.form.annotations.MaxNumberValue;
import com.solnorix.validation.form.annotations.MinNumberValue;
import com.solnorix.validation.form.annotations.MinValue;
import com.solnorix.validation.form.annotations.NotEmpty;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 表单校验: reads the rule annotations on the TextView fields of a form object (an activity or
 * fragment, including fields declared in its own superclasses), runs the rules in their order and
 * stops at the first that fails, reporting it to the callback.
 */
public final class FormValidator {

    /**
     * Told about the rule that failed.
     */
    public interface Callback {
        /**
         * Called at most once per validate call, with the message already resolved from the rule's
         * string resource through the view's context.
         */
        void onValidationFailed(TextView view, String message);
    }

    private FormValidator() {
    }

    /**
     * @return true when every rule passes
     */
    public static boolean validate(Object form, Callback callback) {
        List<Rule> rules = collectRules(form);
        for (Rule rule : rules) {
            TextView view = rule.view(form);
            if (view == null) {
                // not bound (e.g. hidden part of the form): nothing to check
                continue;
            }
            // Null text counts as empty and surrounding spaces are trimmed, so "  " fails NotEmpty
            // and " 12 " is read as 12.
            String text = view.getText() == null ? "" : view.getText().toString().trim();
            if (!rule.passes(text)) {
                // A null callback is allowed: the result is still false, just unreported.
                if (callback != null) {
                    callback.onValidationFailed(view, view.getContext().getString(rule.messageId()));
                }
                // Later rules are not run, so only one message is shown even when several fields
                // fail.
                return false;
            }
        }
        return true;
    }

    private static List<Rule> collectRules(Object form) {
        List<Rule> rules = new ArrayList<Rule>();
        // Subclass fields are collected before superclass fields, so among rules of equal order
        // the subclass's come first.
        for (Class<?> type = form.getClass(); type != null && !isFrameworkClass(type); type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                // The declared field type decides, so an EditText field qualifies because EditText
                // extends TextView.
                if (!TextView.class.isAssignableFrom(field.getType())) {
                    continue;
                }
                for (Annotation annotation : field.getDeclaredAnnotations()) {
                    // Each of the four rule annotations on a field becomes its own Rule, so one
                    // field can carry several.
                    if (annotation instanceof NotEmpty || annotation instanceof MinValue
                            || annotation instanceof MaxNumberValue || annotation instanceof MinNumberValue) {
                        rules.add(new Rule(field, annotation));
                    }
                }
            }
        }
        // stable sort: rules of equal order keep their field order
        Collections.sort(rules, new Comparator<Rule>() {
            @Override
            public int compare(Rule a, Rule b) {
                // Compares instead of subtracting, so orders far apart, such as Integer.MIN_VALUE
                // and 1, cannot overflow into the wrong sign.
                return a.order() < b.order() ? -1 : (a.order() == b.order() ? 0 : 1);
            }
        });
        return rules;
    }

    private static boolean isFrameworkClass(Class<?> type) {
        String name = type.getName();
        // Ends the walk at framework superclasses, so their own fields are neither scanned nor
        // made accessible.
        return name.startsWith("android.") || name.startsWith("java.");
    }

    private static final class Rule {
        private final Field field;
        private final Annotation annotation;

        Rule(Field field, Annotation annotation) {
            this.field = field;
            this.annotation = annotation;
            // Lets view read private fields of the form.
            field.setAccessible(true);
        }

        TextView view(Object form) {
            try {
                return (TextView) field.get(form);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        int order() {
            if (annotation instanceof NotEmpty) {
                return ((NotEmpty) annotation).order();
            } else if (annotation instanceof MinValue) {
                return ((MinValue) annotation).order();
            } else if (annotation instanceof MaxNumberValue) {
                return ((MaxNumberValue) annotation).order();
            } else {
                // Only the four annotation types admitted by collectRules reach a Rule, so this
                // branch is MinNumberValue.
                return ((MinNumberValue) annotation).order();
            }
        }

        int messageId() {
            if (annotation instanceof NotEmpty) {
                return ((NotEmpty) annotation).messageId();
            } else if (annotation instanceof MinValue) {
                return ((MinValue) annotation).messageId();
            } else if (annotation instanceof MaxNumberValue) {
                return ((MaxNumberValue) annotation).messageId();
            } else {
                return ((MinNumberValue) annotation).messageId();
            }
        }

        /**
         * Number rules leave empty text to NotEmpty; text that is not a number fails them.
         */
        boolean passes(String text) {
            if (annotation instanceof NotEmpty) {
                return text.length() > 0;
            }
            if (text.length() == 0) {
                // Empty text passes every number rule; adding NotEmpty to the field makes it
                // required.
                return true;
            }
            try {
                if (annotation instanceof MinValue) {
                    // The long bound is compared exactly through BigDecimal: with value 10, "12.5"
                    // passes and "9.99" fails.
                    return new BigDecimal(text).compareTo(BigDecimal.valueOf(((MinValue) annotation).value())) >= 0;
                } else if (annotation instanceof MaxNumberValue) {
                    // compareTo ignores scale, so with bound "9999.99" the text "9999.990" passes
                    // and "10000" fails.
                    return new BigDecimal(text).compareTo(new BigDecimal(((MaxNumberValue) annotation).value())) <= 0;
                } else {
                    return new BigDecimal(text).compareTo(new BigDecimal(((MinNumberValue) annotation).value())) >= 0;
                }
            } catch (NumberFormatException e) {
                // Text such as "12a", or a bound that is not a number, ends here and fails the
                // rule.
                return false;
            }
        }
    }
}
