/*
 * Carries the role that the game submits through SDKBase.submitUserInfo; only roleId and roleName
 * can be read back here, while lv, zoneId and zoneName are set only, and zoneId stays 0 until it
 * is set.
 */
package com.fennolor.sdk.core.open;

/**
 * The player's role, as the game submits it.
 */
public class UserInfo {
	private String lv;
	private String roleId;
	private String roleName;
	private int zoneId;
	private String zoneName;

	public void setLv(String _lv) {
		lv = _lv;
	}

	public void setRoleId(String _roleId) {
		roleId = _roleId;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleName(String _roleName) {
		roleName = _roleName;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setZoneId(int _zoneId) {
		zoneId = _zoneId;
	}

	public void setZoneName(String _zoneName) {
		zoneName = _zoneName;
	}
}
