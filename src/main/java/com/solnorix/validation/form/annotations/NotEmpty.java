package com.solnorix.validation.form.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Form rule on a TextView/EditText field, checked by
 * {@link com.solnorix.validation.form.FormValidator}: the trimmed text must not be empty.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface NotEmpty {

    /**
     * Place of this rule among all rules of the form; lower runs first.
     */
    int order();

    /**
     * String resource shown when the rule fails.
     */
    int messageId();
}
