/*
 * Holds the shared URL scheme prefix length and a success or failure status for URL commands.
 */
package com.beltetia.client.urlcommand.command;

/**
 * 完成跳转URL对应功能的抽象类
 */
public abstract class UrlCommand {

	/**
	 * urlCommand统一前缀的长度
	 */
	public final static int PREFIX_LENGTH = "wlqq://".length();

	public enum CommandStatus {
		Success, Failure
	}
}
