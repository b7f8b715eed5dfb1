package com.solnorix.validation.form.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Form rule on a TextView/EditText field, checked by
 * {@link com.solnorix.validation.form.FormValidator}: the text, a decimal number, must be at least value; empty text is left to NotEmpty.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface MinNumberValue {

    /**
     * Bound as decimal text, e.g. "9999.99".
     */
    String value();

    /**
     * Place of this rule among all rules of the form; lower runs first.
     */
    int order();

    /**
     * String resource shown when the rule fails.
     */
    int messageId();
}
