package com.solnorix.admin.commons.text;

import com.solnorix.admin.commons.g.StringUtils;

/**
 * Another name of {@link StringUtils}.
 */
public class ConcatUtils extends StringUtils {
}
