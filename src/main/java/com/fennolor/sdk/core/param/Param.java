package com.fennolor.sdk.core.param;

/**
 * One named value of the channel's config.
 */
public class Param {
	private String name;
	private String value;
	private boolean required;

	public Param(String _name, String _value, boolean _required) {
		name = _name;
		value = _value;
		required = _required;
	}

	public String getStringValue() {
		return value;
	}
}
