package com.solnorix.admin.commons.util;

import com.solnorix.admin.commons.g.StringUtils;

/**
 * Another name of {@link StringUtils}.
 */
public class TextCheckUtil extends StringUtils {
}
