/*
 * Declares the single execute action that a parsed push message performs.
 */
package com.solnorix.commons.push.command;

public interface PushCommand {
    public void execute();
}
