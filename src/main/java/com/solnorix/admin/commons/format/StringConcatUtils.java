package com.solnorix.admin.commons.format;

import com.solnorix.admin.commons.g.StringUtils;

/**
 * Another name of {@link StringUtils}.
 */
public class StringConcatUtils extends StringUtils {
}
