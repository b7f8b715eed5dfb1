package com.solnorix.admin.commons.listener;

import com.solnorix.admin.commons.d.SafeClickListener;

/**
 * Another name of {@link SafeClickListener}.
 */
public abstract class BaseClickListener extends SafeClickListener {
}
