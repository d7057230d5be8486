/*
 * Three kinds of how-to-play screen, each carrying a fixed integer code.
 */
package com.obvirix.enums.rules;

public enum HowToPlayType
{

	SIGN_UP(10), LOGIN(20), HOW_TO_PLAY(30);

	private int code;

	private HowToPlayType(int code) { this.code = code; }

	public int getCode() { return code; }
}
